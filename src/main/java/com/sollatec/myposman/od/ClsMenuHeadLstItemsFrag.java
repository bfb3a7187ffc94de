/*
 * One page of a menu pager that loads and lists the items of a single menu head. onCreate reads
 * the page position, menu head, restaurant id and account id from the arguments, and onCreateView
 * inflates the list and progress bar. onActivityCreated then sends those ids to a web service on a
 * background task. onPostExecute parses the JSON reply into ClsOrderNowRestaurantMenuListItem
 * objects and installs a ClsONMenuItemListAdapter, or shows an error dialog if this page is
 * visible. new_instance supplies the parent pager that is passed to the adapter.
 */
package com.sollatec.myposman.od;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.od.adapters.ClsONMenuItemListAdapter;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ClsMenuHeadLstItemsFrag extends Fragment{

    private int frag_pos = 0;
    private ProgressBar pbar_loading;
    private ListView lv_MenuListItem;
    private Context mContext;
    public ArrayList<ClsOrderNowRestaurantMenuListItem> arylst_restaurant_menulistitem;
    private ClsOrderNowRestaurantMenuHeadList obj_menuHead;
    private String str_restid = "";
    private String str_acct_id = "";
    public ClsONMenuItemListAdapter mListAdapter;
    /**
     * This stays null unless new_instance is called before the reply arrives. The adapter receives
     * whatever is here at that moment.
     */
    private ClsODMenuPagerFrag obj_frag;

    void new_instance(ClsODMenuPagerFrag obj_frag) {
        this.obj_frag = obj_frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        try {
            // A missing arguments bundle throws here and is caught, leaving frag_pos at 0, the ids
            // empty and obj_menuHead null.
            frag_pos = Objects.requireNonNull(bundle).getInt("position");
            obj_menuHead = (ClsOrderNowRestaurantMenuHeadList) bundle
                    .getSerializable("restaurant_menuhead");
            str_restid = bundle.getString("rest_id");
            str_acct_id = bundle.getString("acct_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater,container,savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.ordernow_menuhead_listitem,container,false);
        pbar_loading = view.findViewById(R.id.pbar_loading);
        lv_MenuListItem = view.findViewById(R.id.ListView_restaurant_menulist);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HashMap<String, Object> parms = new HashMap<>();
        // The key spellings, including the lowercase 'int' of the third key, are sent to the
        // service exactly as written.
        parms.put("IntLocAccountId",str_acct_id);
        parms.put("IntLocRestaurantId",str_restid);
        parms.put("intLocMenuHeadId",obj_menuHead.getPropPubMenuHeadCode());
        // THREAD_POOL_EXECUTOR lets several pages load at once, instead of queueing behind other
        // tasks on the default serial executor.
        new ClsGetRestaurantMenuHead_MenuItemListAsyncTask().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, parms);
    }


    private class ClsGetRestaurantMenuHead_MenuItemListAsyncTask extends
            AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar_loading.setVisibility(View.VISIBLE);
        }

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... hashMapparms) {

            return ClsInvokeWS.funPubSta_InvokeGetWS(hashMapparms[0],
                    "HDMenuItemList/FunPubGetHDMenuItemList");
        }

        @Override
        protected void onPostExecute(String result) {
            pbar_loading.setVisibility(View.GONE);
            // Left before the answer came: the page has no context for its strings any more.
            if (!isAdded()) return;

            // The first check needs the whole reply to equal the text, ignoring case. The second
            // matches the text anywhere in the reply.
            if (result.equalsIgnoreCase("Server not responding...")) {
                // Only the page the user is looking at shows a dialog, so neighbouring pages that
                // were loaded in advance stay silent.
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(mContext,
                            getString(R.string.server_not_responding));
                }
            } else if (result.contains("An error has occurred.")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(mContext,
                            getString(R.string.an_error_has_occurred));
                }
            } else if (!(result.isEmpty()) && !(result.length() < 3)) {

                Gson gson = new Gson();
                try {
                    InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(
                            result.getBytes(StandardCharsets.UTF_8)));
                    // The anonymous TypeToken subclass keeps the element type that erasure would
                    // otherwise drop, so Gson builds menu item objects rather than maps.
                    Type collectionType = new TypeToken<ArrayList<ClsOrderNowRestaurantMenuListItem>>() {
                    }.getType();
                    arylst_restaurant_menulistitem = gson
                            .fromJson(reader, collectionType);

                    // A reply of JSON null (length 4) passes the length test, but Gson then
                    // returns null. isEmpty throws into the outer catch, so no dialog appears.
                    if (!(arylst_restaurant_menulistitem.isEmpty())) {
                        try {
                            mListAdapter = new ClsONMenuItemListAdapter(mContext, arylst_restaurant_menulistitem, obj_menuHead, frag_pos, obj_frag,str_acct_id,str_restid);
                            lv_MenuListItem.setAdapter(mListAdapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (arylst_restaurant_menulistitem == null
                                || arylst_restaurant_menulistitem.size() == 0) {
                            if (getUserVisibleHint()) {
                                ClsCommons.showDialog(mContext,
                                        getString(R.string.ordernow_error_occurred_validation));
                            }
                        }
                    }

                } catch (Exception e) {
                    // Malformed JSON also ends up here. It is only logged, and the progress bar is
                    // already hidden.
                    e.printStackTrace();
                }
            } else {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(mContext,
                            getString(R.string.ordernow_error_occurred_validation));
                }
            }
        }
    }
}
