/*
 * Shows dishes recommended for a customer at a restaurant, grouped under menu headings in an
 * expandable list. onCreateView shows a wait dialog and starts a GET with the restaurant and
 * customer ids from the arguments. If dishes come back, prepareListData groups them. If none come
 * back, an empty-state message and a header appear and a second request fetches the full menu,
 * which is grouped the same way. Both tasks share lstDishCoBestDishes, the header list and the
 * child map, and a load-more link opens the wider recommendation screen for signed-in users.
 */
package com.sollatec.myposman.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsDishCoRecommandedDishItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsDishCoRecommanedDishesAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsForYOuDishCoDishRecommandedFragment extends Fragment {
    /**
     * Each group is a menu heading and its children are the dishes under that heading.
     */
    private ExpandableListView explv;

    Context mContext;
    SessionManager mSession;
    /**
     * Both default to "". With no arguments, bundle is null, the first getString throws into the
     * catch, and both ids stay "".
     */
    String strCheckInRestaurantID = "", strCheckInCustomerID = "";
    /**
     * Holds the most recently parsed response; each of the two tasks overwrites it.
     */
    ArrayList<ClsDishCoRecommandedDishItem> lstDishCoBestDishes;
    /**
     * Headings in order of first appearance. The map below holds each heading's dishes, and only
     * prepareListData fills either of them.
     */
    List<String> listDataHeader;
    HashMap<String, List<ClsDishCoRecommandedDishItem>> listDataChildinit;
    ClsDishCoRecommanedDishesAdapter listAdapter;
    ClsCustomProgressDialog dialog;
    TextView txtForLoadMoreDishCoRecommaned,txtNODishCoReccomendedDishes,txt_full_menu_header;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewItem = inflater.inflate(R.layout.fm_dishco_recommanded_dishes, container, false);

        mContext = getActivity();
        // The dialog is created here, before any request, so that onDestroyView can always dismiss
        // it.
        dialog = new ClsCustomProgressDialog(mContext);
        mSession = new SessionManager(mContext);

        txtForLoadMoreDishCoRecommaned = (TextView)viewItem.findViewById(R.id.txtForLoadMoreDishCoRecommaned);
        txtNODishCoReccomendedDishes = (TextView)viewItem.findViewById(R.id.txtNODishCoReccomendedDishes);
        txt_full_menu_header = (TextView)viewItem.findViewById(R.id.txt_full_menu_header);
        txtNODishCoReccomendedDishes.setVisibility(View.GONE);
        txt_full_menu_header.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        try {
            strCheckInRestaurantID = bundle.getString("IntLocRestaurantId");
            strCheckInCustomerID = bundle.getString("IntLocCustomerId");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            dialog.show();
            HashMap<String, Object> parms = new HashMap<String, Object>();
            parms.put("IntLocCustomerId", strCheckInCustomerID);
            parms.put("IntLocRestaurantId",strCheckInRestaurantID);

            ClsAsyncGetCheckInLoadMoreDishCoRecommDish checkInLoadMoreDishDetails = new ClsAsyncGetCheckInLoadMoreDishCoRecommDish();
            // executeOnExecutor exists only from API 11 on, so older devices fall back to execute,
            // which uses the default executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                checkInLoadMoreDishDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parms);
            } else {
                checkInLoadMoreDishDetails.execute(parms);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // These are created after the task has started, yet they exist before its result is used.
        // onPostExecute is posted to the main thread, which is still busy running onCreateView.
        listDataHeader = new ArrayList<String>();
        listDataChildinit = new HashMap<String, List<ClsDishCoRecommandedDishItem>>();
        explv = (ExpandableListView) viewItem.findViewById(R.id.lvExpDisCoRecommend);

        explv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the ExpandableListView's own expand and collapse handling
                // on group taps.
                return false;
            }
        });

        txtForLoadMoreDishCoRecommaned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A session UserId of 0 marks a guest. Guests get a dialog instead of the next
                // screen.
                if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.check_geust_user));
                } else {

                    Bundle args = new Bundle();
                    // The next screen is given the signed-in user's id from the session, not the
                    // customer id argument this screen sent with its own request.
                    args.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                    args.putString("IntLocRestaurantId",strCheckInRestaurantID);
                    Fragment  fragment = new ClsDishCoRecommanedDishesFragment();
                    fragment.setArguments(args);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


        return viewItem;
    }
    /**
     * This is the first request, for recommended dishes. When it returns none, it starts
     * ClsAsyncGetFullMenu.
     */
    class ClsAsyncGetCheckInLoadMoreDishCoRecommDish extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final HashMap<String, Object>... params) {
            String Response = null;
            Response = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "ForYouDishes/GetFunPubDishForYouDish");
            return Response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            // Left before the answer came: onDestroyView has dismissed the dialog, and the
            // fragment has no context for its strings.
            if (!isAdded())
                return;
            dialog.dismiss();
            // Uses the same failure-text matching as the other task: exact "Server not
            // responding..." means a network error, and text containing "An error has occurred"
            // means a server error.
            if (jsonString.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            }
            else if (jsonString.contains("An error has occurred")) {

                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            }
            else
            {
                Gson gson = new Gson();
                try {
                    // Gson reads the UTF-8 response as an array of dish items. Malformed JSON
                    // throws into the outer catch and nothing is shown.
                    lstDishCoBestDishes = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsDishCoRecommandedDishItem>>() {
                            }.getType());
                    // A non-empty list is grouped into the expandable list. A null or empty result
                    // switches the screen to its full-menu fallback.
                    if(lstDishCoBestDishes != null && !lstDishCoBestDishes.isEmpty() && !lstDishCoBestDishes.equals("[]"))
                    {
                        prepareListData(lstDishCoBestDishes);
                    }
                    else
                    {
                        // No recommended dishes: show the empty state and load the full menu instead
                        try
                        {
                            txtNODishCoReccomendedDishes.setVisibility(View.VISIBLE);
                            txt_full_menu_header.setVisibility(View.VISIBLE);
                            txtForLoadMoreDishCoRecommaned.setVisibility(View.GONE);

                            // The dialog was dismissed just above, so it is shown again for the
                            // second request.
                            dialog.show();
                            HashMap<String, Object> parms = new HashMap<String, Object>();
                            parms.put("IntLocCustomerId", strCheckInCustomerID);
                            parms.put("IntLocRestaurantId",strCheckInRestaurantID);

                            ClsAsyncGetFullMenu checkInLoadMoreDishDetails = new ClsAsyncGetFullMenu();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                checkInLoadMoreDishDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parms);
                            } else {
                                checkInLoadMoreDishDetails.execute(parms);
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }
    /**
     * This is the second request, started only when the recommendation request returned no dishes.
     * It fills the same list with the full menu.
     */
    class ClsAsyncGetFullMenu extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final HashMap<String, Object>... params) {
            String Response = null;
            Response = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "DishCoDishes/GetFunPubInsertCheckIn");
            return Response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            // Left before the answer came: onDestroyView has dismissed the dialog, and the
            // fragment has no context for its strings.
            if (!isAdded())
                return;
            dialog.dismiss();
            if (jsonString.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            }
            else if (jsonString.contains("An error has occurred")) {

                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            }
            else {
                Gson gson = new Gson();
                try {
                    lstDishCoBestDishes = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsDishCoRecommandedDishItem>>() {
                            }.getType());

                    // A null or empty full menu leaves only the empty-state views already shown.
                    // Only a non-empty list is grouped.
                    if(lstDishCoBestDishes == null)
                    {

                    }
                    else if(lstDishCoBestDishes.size() < 1)
                    {

                    }
                    else
                    {
                        prepareListData(lstDishCoBestDishes);
                    }

                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running must not leave its wait dialog on a closed screen.
        dialog.dismiss();
    }

    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    // Groups the dishes by menu head description into headers and child lists
    private void prepareListData(ArrayList<ClsDishCoRecommandedDishItem> lstItem) {
        // Worked example: items with headings A, B, A give headers [A, B], with A holding items 1
        // and 3 and B holding item 2. Each item scans the headers linearly. Nothing is cleared
        // first, so a second call appends to the groups left by the first.
        for (int i = 0; i < lstItem.size(); i++) {

            boolean cartadd = false;
            for (int j = 0; j < listDataHeader.size(); j++) {

                // Headings match with String.equals, so the comparison is exact and
                // case-sensitive.
                if (listDataHeader.get(j).equals(lstItem.get(i).getMenuHeadDescription())) {

                    ArrayList<ClsDishCoRecommandedDishItem> mChildDataOld;
                    // The cast holds because every value put into the map here is an ArrayList.
                    // The put stores the same list object back under its heading.
                    mChildDataOld = (ArrayList<ClsDishCoRecommandedDishItem>) listDataChildinit.get(lstItem.get(i).getMenuHeadDescription());
                    mChildDataOld.add(lstItem.get(i));
                    listDataChildinit.put(lstItem.get(i).getMenuHeadDescription(), mChildDataOld);
                    cartadd = true;
                    break;
                } else {
                    // cartadd is reset for each non-matching heading, and the break above stops at
                    // the first match.
                    cartadd = false;
                }
            }
            // When no heading matched, the new heading is appended and gets a one-dish list.
            if (cartadd == false) {
                listDataHeader.add(lstItem.get(i).getMenuHeadDescription());
                ArrayList<ClsDishCoRecommandedDishItem> mChildDataNew = new ArrayList<ClsDishCoRecommandedDishItem>();
                mChildDataNew.add(lstItem.get(i));
                listDataChildinit.put(lstItem.get(i).getMenuHeadDescription(), mChildDataNew);
            }
        }
        // setting list adapter
        listAdapter = new ClsDishCoRecommanedDishesAdapter(getActivity(), listDataHeader, listDataChildinit,strCheckInRestaurantID);
        // A new adapter is built on each call, over the whole accumulated header list and map.
        explv.setAdapter(listAdapter);

        System.out.println("Hello");
        if (!lstItem.isEmpty())
        {
            // Every group created here has at least one dish, so the first heading opens whenever
            // the list passed in is non-empty.
            if (listAdapter.getChildrenCount(0) >= 1)
                explv.expandGroup(0);
        }
    }

}
