/*
 * Lists the user's saved addresses in a swipeable list whose rows reveal a single Edit action.
 * onCreateView reads the delivery-area polygon and restaurant id from the arguments, then starts
 * ClsAddressAsync to fetch addresses for the session user. When the response parses, the task
 * replaces the shared address list and binds a new adapter. Tapping Edit takes the row's address
 * from that same list and opens the add-address screen with the polygon, restaurant id and stored
 * expandable-list adapter. Edit therefore only works after the fetch has filled the list.
 */
package com.sollatec.myposman.online.ordering;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.od.adapters.ClsOrderNowYourOrderedDetailsFragExpandableListAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsAddressBookfrag extends Fragment {

    private SwipeMenuListView address_list;
    Context mContext;
    private ProgressDialog dialog;
    /**
     * Replaced, not cleared, by each successful load; the Edit click indexes this list by row
     * position.
     */
    private ArrayList<ClsOrderNowAddressDetails> arylst_OrderNowAddressDetails = new ArrayList<>();
    SessionManager mSession;
    private ClsPolygonDetails objpolygonDetails;
    private String resto_id = "";
    /**
     * Passed unchanged as the first argument to the add-address screen.
     */
    private String Addressbook="hidedelAarea";

    private ClsOrderNowYourOrderedDetailsFragExpandableListAdapter clsOrderNowYourOrderedDetailsFragExpandableListAdapter;

    /**
     * The adapter is only kept here to pass on to the add-address screen; the no-argument
     * constructor leaves it null.
     */
    public ClsAddressBookfrag(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter clsOrderNowYourOrderedDetailsFragExpandableListAdapter){
        this.clsOrderNowYourOrderedDetailsFragExpandableListAdapter = clsOrderNowYourOrderedDetailsFragExpandableListAdapter;
    }

    public ClsAddressBookfrag(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // If arguments are missing, the exception is caught and the polygon stays null and the
        // restaurant id stays empty, and both are passed on as such when editing.
        try {
            Bundle bndl_add = getArguments();
            objpolygonDetails = (ClsPolygonDetails) bndl_add.getSerializable("del_area");
            resto_id = bndl_add.getString("str_restid");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        View v = inflater.inflate(R.layout.frag_address_book, container, false);
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        address_list = (SwipeMenuListView) v.findViewById(R.id.address_list);
        ImageView iv_left = (ImageView) v.findViewById(R.id.iv_left);
        dialog = new ClsCustomProgressDialog(mContext);
        // The dialog cannot be dismissed by the user; it is shown in onPreExecute and dismissed in
        // onPostExecute.
        dialog.setCancelable(false);
        address_list.setCloseInterpolator(new BounceInterpolator());

        try {
            // Request parameters: customer id from the session's "UserId", address id 0 and
            // set-default flag 1.
            HashMap<String, Object> hmap_addrslist = new HashMap<>();
            hmap_addrslist.put("IntLocCustomerId", mSession.getDetails("UserId"));
            hmap_addrslist.put("IntLocAddressId", 0);
            hmap_addrslist.put("IntLocSetDefault", 1);
            ClsAddressAsync objClsAddressAsync = new ClsAddressAsync();
            // The thread-pool executor lets this request run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            objClsAddressAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmap_addrslist);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Remembers the last swiped row so that when a swipe ends with position -1 the hint icon
        // on that row can be shown again.
        address_list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            SwipeMenuLayout SelectedTouchView = null;
            int selectedPos;

            @Override
            public void onSwipeStart(int position, SwipeMenuLayout view) {
                try {
                    selectedPos = position;
                    SelectedTouchView = view;
                    // With position -1 there is no row to look up, so hiding the icon is skipped.
                    if (position != -1) {
                        ImageView iv_peel_swipe = (ImageView) view.findViewById(R.id.iv_peel_swipe);
                        iv_peel_swipe.setVisibility(View.INVISIBLE);
                    }
                    address_list.smoothOpenMenu(position);
                } catch (Exception e) {
                }
            }

            @Override
            public void onSwipeEnd(int position, SwipeMenuLayout view) {
                if (position == -1) {
                    try {
                        if (SelectedTouchView != null) {
                            ImageView iv_peel_swipe = (ImageView) SelectedTouchView.findViewById(R.id.iv_peel_swipe);
                            iv_peel_swipe.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Gives every row one menu item, so the item index reported on click is always 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                try {
                    SwipeMenuItem openItem = new SwipeMenuItem(mContext.getApplicationContext());
                    openItem.setBackground(new ColorDrawable(Color.rgb(251, 176, 59)));
                    openItem.setIcon(R.drawable.edit_booking);
                    // Width is a fixed 100dp converted to pixels by dp2px.
                    openItem.setWidth(dp2px());
                    openItem.setTitle("Edit");
                    openItem.setTitleSize(12);
                    openItem.setTitleColor(Color.BLACK);
                    menu.addMenuItem(openItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        address_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            SwipeMenuLayout SelectedTouchView = null;
            int selectedPos;

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index, SwipeMenuLayout view) {

                // Index 0 is the Edit item built by the creator.
                if (index == 0) {
                    try {

                        selectedPos = position;
                        SelectedTouchView = view;

                        // selectedPos is a row position, so it only maps to the right address
                        // while the adapter is bound to this same list.
                        ClsOnlineOrderAddAddress objClsOnlineOrderAddAddress = new ClsOnlineOrderAddAddress(Addressbook, objpolygonDetails, resto_id, arylst_OrderNowAddressDetails.get(selectedPos),clsOrderNowYourOrderedDetailsFragExpandableListAdapter);
                        try {
                            // Replaces the home activity's content with the edit screen.
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objClsOnlineOrderAddAddress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The hint icon is restored because the row's menu is done.
                        try {
                            if (SelectedTouchView != null) {
                                ImageView iv_peel_swipe = (ImageView) SelectedTouchView.findViewById(R.id.iv_peel_swipe);
                                iv_peel_swipe.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                    }
                }
                // Returning false lets the swipe list close the opened menu after the click.
                return false;
            }
        });
        iv_left.setOnClickListener(view -> {
            // The back arrow uses the home activity's back handling, so this fragment pops like a
            // system back press.
            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
        });
        address_list.setMenuCreator(creator);
        return v;
    }

    private int dp2px() {
        // Converts 100dp to pixels for the current screen density; for example, a density of 2.0
        // gives 200 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
    }

    class ClsAddressAsync extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Synchronous GET to the address-list endpoint on the background thread; the returned
            // string is the raw response body.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "HdAddressList/FunPubGetHDAddressList");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            {
                // Failure is detected by matching the two known error texts. On a match, the list
                // and adapter are left as they were and nothing is shown.
                if (!result.equalsIgnoreCase("Server not responding...") && !result.contains("An error has occurred.")) {
                    Gson objgson = new Gson();
                    try {
                        InputStream inpucoupon = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                        InputStreamReader inpcorder = new InputStreamReader(inpucoupon);
                        // The TypeToken supplies the element type that erasure drops, so Gson
                        // builds ClsOrderNowAddressDetails objects, not generic maps.
                        Type type_corder = new TypeToken<ArrayList<ClsOrderNowAddressDetails>>() {
                        }.getType();
                        arylst_OrderNowAddressDetails = new ArrayList<>();
                        // Assigning the new list to the field keeps the Edit click in step with
                        // the rows bound below.
                        arylst_OrderNowAddressDetails = objgson.fromJson(inpcorder, type_corder);
                        // A new adapter is bound for every load, wrapping the same list object
                        // held in the field.
                        ClsAddressBookadapter objClsAddressBookadapter = new ClsAddressBookadapter(mContext, arylst_OrderNowAddressDetails);
                        address_list.setAdapter(objClsAddressBookadapter);
                        objClsAddressBookadapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }
}
