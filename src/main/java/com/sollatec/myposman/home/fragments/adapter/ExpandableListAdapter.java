/*
 * Feeds an expandable search-history list. Group headers come from a list of titles, and each
 * group's children come from a map keyed by those same titles. Group 0 gets special handling. Its
 * header shows a clear control, which posts a delete request in the background and at once
 * replaces the group's children with a single "No record found" entry. When group 0 holds exactly
 * six children, the sixth is drawn as a "More" row. Each child's icon is chosen from its search
 * type parsed as an integer, and every group expands itself whenever its header is drawn.
 */
package com.sollatec.myposman.home.fragments.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.SearchHistory;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<SearchHistory>> _listDataChild;
    /**
     * Supplies the stored "UserId" sent with the clear-history request.
     */
    private SessionManager objSessionManager;


    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<SearchHistory>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        objSessionManager = new SessionManager(context);
    }


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        try {
            // Looks up the group's title first, then takes the child at that index within the
            // title's list.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached only when the lookup throws, for example for an index past the end of the list.
        return "More";
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        SearchHistory childText = (SearchHistory) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            // Recycled views skip inflation and keep their earlier icon and visibility state.
            convertView = infalInflater.inflate(R.layout.list_item_search_sugg, null);
        }
        if (groupPosition == 0) {
            // With six children, positions 0 to 4 show history and position 5 shows "More". With
            // five or seven children, every row shows history.
            if (getChildrenCount(0) == 6) {
                if (childPosition == 5) {
                    TextView txtListChild = (TextView) convertView
                            .findViewById(R.id.txtName);
                    ImageView iv_search_sugg_icon = (ImageView) convertView.findViewById(R.id.iv_search_sugg_icon);
                    txtListChild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    // The child's own search text is ignored for this row, and only the "More"
                    // label and its icon are shown.
                    txtListChild.setText("More");
                    try {
                        iv_search_sugg_icon.setImageResource(R.drawable.search_more);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    TextView txtListChild = (TextView) convertView
                            .findViewById(R.id.txtName);
                    ImageView iv_search_sugg_icon = (ImageView) convertView.findViewById(R.id.iv_search_sugg_icon);
                    txtListChild.setText(childText.getSearchText());
                    txtListChild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    try {
                        // Types 1 to 6 each select a drawable and make the icon visible. Any other
                        // number, such as the "0" on the placeholder entry, makes it INVISIBLE, so
                        // the row keeps the icon's space. A null or non-numeric type throws
                        // NumberFormatException, which is caught, so the icon keeps its recycled
                        // state.
                        if (Integer.valueOf(childText.getSearchType()) == 1) {
                            iv_search_sugg_icon.setVisibility(View.VISIBLE);
                            iv_search_sugg_icon.setImageResource(R.drawable.search_dish_hdpi);
                        } else if (Integer.valueOf(childText.getSearchType()) == 2) {
                            iv_search_sugg_icon.setVisibility(View.VISIBLE);
                            iv_search_sugg_icon.setImageResource(R.drawable.search_rest_hdpi);
                        } else if (Integer.valueOf(childText.getSearchType()) == 3) {
                            iv_search_sugg_icon.setVisibility(View.VISIBLE);
                            iv_search_sugg_icon.setImageResource(R.drawable.search_cuisine_hdpi);
                        } else if (Integer.valueOf(childText.getSearchType()) == 4) {
                            iv_search_sugg_icon.setVisibility(View.VISIBLE);
                            iv_search_sugg_icon.setImageResource(R.drawable.search_location_hdpi);
                        } else if (Integer.valueOf(childText.getSearchType()) == 5) {
                            iv_search_sugg_icon.setVisibility(View.VISIBLE);
                            iv_search_sugg_icon.setImageResource(R.drawable.search_marshal_hdpi);
                        } else if (Integer.valueOf(childText.getSearchType()) == 6) {
                            iv_search_sugg_icon.setVisibility(View.VISIBLE);
                            iv_search_sugg_icon.setImageResource(R.drawable.search_person_hdpi);
                        } else {
                            iv_search_sugg_icon.setVisibility(View.INVISIBLE);
                            iv_search_sugg_icon.setImageResource(R.drawable.search_dish_hdpi);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Group 0 with any count other than six: every row is a history item, using the
                // same type-to-icon mapping.
                TextView txtListChild = (TextView) convertView
                        .findViewById(R.id.txtName);
                ImageView iv_search_sugg_icon = (ImageView) convertView.findViewById(R.id.iv_search_sugg_icon);
                txtListChild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                txtListChild.setText(childText.getSearchText());
                try {
                    if (Integer.valueOf(childText.getSearchType()) == 1) {
                        iv_search_sugg_icon.setVisibility(View.VISIBLE);
                        iv_search_sugg_icon.setImageResource(R.drawable.search_dish_hdpi);
                    } else if (Integer.valueOf(childText.getSearchType()) == 2) {
                        iv_search_sugg_icon.setVisibility(View.VISIBLE);
                        iv_search_sugg_icon.setImageResource(R.drawable.search_rest_hdpi);
                    } else if (Integer.valueOf(childText.getSearchType()) == 3) {
                        iv_search_sugg_icon.setVisibility(View.VISIBLE);
                        iv_search_sugg_icon.setImageResource(R.drawable.search_cuisine_hdpi);
                    } else if (Integer.valueOf(childText.getSearchType()) == 4) {
                        iv_search_sugg_icon.setVisibility(View.VISIBLE);
                        iv_search_sugg_icon.setImageResource(R.drawable.search_location_hdpi);
                    } else if (Integer.valueOf(childText.getSearchType()) == 5) {
                        iv_search_sugg_icon.setVisibility(View.VISIBLE);
                        iv_search_sugg_icon.setImageResource(R.drawable.search_marshal_hdpi);
                    } else if (Integer.valueOf(childText.getSearchType()) == 6) {
                        iv_search_sugg_icon.setVisibility(View.VISIBLE);
                        iv_search_sugg_icon.setImageResource(R.drawable.search_person_hdpi);
                    } else {
                        iv_search_sugg_icon.setVisibility(View.INVISIBLE);
                        iv_search_sugg_icon.setImageResource(R.drawable.search_dish_hdpi);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Groups other than 0 never get a "More" row and always use the type-to-icon mapping.
            TextView txtListChild = (TextView) convertView
                    .findViewById(R.id.txtName);
            ImageView iv_search_sugg_icon = (ImageView) convertView.findViewById(R.id.iv_search_sugg_icon);
            txtListChild.setText(childText.getSearchText());
            txtListChild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            try {
                if (Integer.valueOf(childText.getSearchType()) == 1) {
                    iv_search_sugg_icon.setVisibility(View.VISIBLE);
                    iv_search_sugg_icon.setImageResource(R.drawable.search_dish_hdpi);
                } else if (Integer.valueOf(childText.getSearchType()) == 2) {
                    iv_search_sugg_icon.setVisibility(View.VISIBLE);
                    iv_search_sugg_icon.setImageResource(R.drawable.search_rest_hdpi);
                } else if (Integer.valueOf(childText.getSearchType()) == 3) {
                    iv_search_sugg_icon.setVisibility(View.VISIBLE);
                    iv_search_sugg_icon.setImageResource(R.drawable.search_cuisine_hdpi);
                } else if (Integer.valueOf(childText.getSearchType()) == 4) {
                    iv_search_sugg_icon.setVisibility(View.VISIBLE);
                    iv_search_sugg_icon.setImageResource(R.drawable.search_location_hdpi);
                } else if (Integer.valueOf(childText.getSearchType()) == 5) {
                    iv_search_sugg_icon.setVisibility(View.VISIBLE);
                    iv_search_sugg_icon.setImageResource(R.drawable.search_marshal_hdpi);
                } else if (Integer.valueOf(childText.getSearchType()) == 6) {
                    iv_search_sugg_icon.setVisibility(View.VISIBLE);
                    iv_search_sugg_icon.setImageResource(R.drawable.search_person_hdpi);
                } else {
                    iv_search_sugg_icon.setVisibility(View.INVISIBLE);
                    iv_search_sugg_icon.setImageResource(R.drawable.search_dish_hdpi);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Both branches return the list size, so every group's count is simply the size of its
        // child list.
        if (groupPosition == 0) {
            // Throws NullPointerException if the title has no entry in the map.
            if (this._listDataChild.get(this._listDataHeader.get(groupPosition)).size() == 6) {
                return 6;
            } else {
                return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
            }
        } else {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One group per header title.
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_bottom_menu_search, null);
        }

        // Both header labels come from the same group layout, and the second one is the
        // clear-history control.
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);
        // Views are recycled across groups, so the control must be hidden or shown explicitly on
        // every call. Otherwise a header reused from group 0 would keep showing it.
        if (groupPosition != 0) {
            TextView lblListHeader1 = (TextView) convertView
                    .findViewById(R.id.lblListHeader1);
            lblListHeader1.setVisibility(View.GONE);
        } else {
            TextView lblListHeader1 = (TextView) convertView
                    .findViewById(R.id.lblListHeader1);
            // A fresh listener is attached each time group 0's header is drawn, replacing the
            // previous one.
            lblListHeader1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> mNVP = new HashMap<>();
                    // The request body maps the server field IntLocCustomerId to the session's
                    // stored UserId.
                    mNVP.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));

                    ClsAsyncCallPostClearSearchHistory objAsync = new ClsAsyncCallPostClearSearchHistory();

                    try {
                        // From Honeycomb on, execute() runs tasks one at a time on a serial
                        // executor, so the thread pool is used to let this request run alongside
                        // other tasks. Older versions use plain execute.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mNVP);
                        } else {
                            objAsync.execute(mNVP);
                        }

                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // The local list is cleared right away, without waiting for the server. Its
                    // entry is replaced by a type "0" placeholder, which getChildView draws with
                    // an invisible icon.
                    _listDataChild.get(_listDataHeader.get(0)).clear();
                    SearchHistory objSearchHistory = new SearchHistory();
                    objSearchHistory.setSearchText("No record found");
                    objSearchHistory.setSearchType("0");
                    _listDataChild.get(_listDataHeader.get(0)).add(objSearchHistory);
                    // Redraws the list so the placeholder replaces the old rows.
                    notifyDataSetChanged();
                }
            });
            lblListHeader1.setVisibility(View.VISIBLE);
        }
        // Assumes the parent is always the ExpandableListView. Calling expandGroup on every draw
        // re-expands any group whose header gets redrawn.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        mExpandableListView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Runs the clear-history POST off the main thread and receives the raw response text in
     * onPostExecute.
     */
    public class ClsAsyncCallPostClearSearchHistory extends AsyncTask<HashMap<String, Object>, Void, String> {

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            String res = "";
            // Sends the map as the request body to the delete-search-history endpoint and returns
            // the service's response string.
            res = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "DeleteSearchHistory/PostFunPubDeleteSearchHistory");
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            if (!res.contains("error") && !res.contains("not responding")) {
                res.length();
            }
        }
    }
}
