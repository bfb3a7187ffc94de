package com.sollatec.myposman.home.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSearchResult;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.ImageAdvertisement;
import com.sollatec.myposman.customview.AutoScrollViewPagerLanding;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.PagerContainer;
import com.sollatec.myposman.customview.RecyclingPagerAdapter;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsCustomImageSquareView;
import com.sollatec.myposman.webservice.ClsCustomRectangleImageView;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsLandingFragment extends Fragment  implements ClsLandingFilter.OnClsLandingFilterListener, AutoScrollViewPagerLanding.OnLandingAdPageChangeListener, ClsLandingPopupAds.OnDialogFragListener {


    private int int_max_pages=0;
    boolean bool_isSelected=false;

    private SessionManager objSessionManager;

    DisplayImageOptions options;
    private CommonListener listener;
    SessionManager mSession;

    boolean loadingMore = false;
    boolean bool_isMoreData = true;
    boolean bool_isCancelAsync = false;

    View footerView;

    boolean bool_is1st_launched=true;


    /**
     * This holder keeps the row view references for the list adapter, so they are not looked up
     * again for every bind.
     */
    private static class ViewHolder {
        int position;
        ImageView iv_dish;
        TextView tv_dishname;
        ImageView iv_veg_non;
        TextView tv_time;
        TextView iv_rating_hash;
        TextView tv_ranked_count;
        TextView tv_cuisines;
        TextView tv_votes;
        ClsCustomImageSquareView iv_sugg_quarter_one;
        ClsCustomImageSquareView iv_sugg_quarter_two;
        ImageView iv_sugg_half;
        ImageView iv_sugg_half_one;
        ImageView iv_sugg_half_two;
        ImageView iv_sugg_full;
        TextView tv_rank_by;
        int vhPos;
        Bitmap vh_bitmap;
        boolean vh_isDishImgSet;

        TextView text;
        TextView tv_restname;
        TextView tv_location;
        TextView tv_distance;
        ImageView image;
        AutoScrollViewPagerLanding vp_pager;
        PagerContainer vpc_pager;

        ViewFlipper vFlip_ads;
        ImageView iv_ad;

    }

    private static  class ViewHolderPager {
        ClsCustomRectangleImageView imageView;
    }

    class ImageAdapter extends BaseAdapter {


        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {

            // Positions 2, 5 and 8 get their own view types 1, 2 and 3, and every other row is
            // type 0. Any new type must stay below getViewTypeCount(), or the list's view
            // recycling breaks.
            switch (position){
                case 2:return 1;
                case 5:return 2;
                case 8:return 3;
                default: return 0;
            }
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }


        /**
         * This task runs a location or text search and, if it finds results, replaces the content
         * with ClsBottomSearchResultFragment.
         */
        public class ClsAsyncCallGetDishesByFilterSearch extends AsyncTask<HashMap<String, Object>, Void, String > {
            ProgressDialog dialog;

            String newText="";
            String newTxtType="";
            int strLayout_type=0;


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                dialog = ClsCustomProgressDialog.ctor(getActivity());

            }


            @Override
            protected String doInBackground(HashMap<String, Object>... params) {

                try{
                    newText=(String)params[0].get("StrLocSearchTerm");
                    newTxtType=(String)params[0].get("StrLocSearchType");

                    // Search types "0" and "1" use layout 0, the advanced dish search. Types "2",
                    // "3" and "4" use layout 1, the restaurant search. Any other value, or a
                    // missing key that throws here, leaves layout 0 and the advanced endpoint.
                    if (newTxtType.equalsIgnoreCase("0")){
                        strLayout_type=0;
                    }
                    else if (newTxtType.equalsIgnoreCase("1")){
                        strLayout_type=0;
                    }
                    else if (newTxtType.equalsIgnoreCase("2")){
                        strLayout_type=1;
                    }
                    else if (newTxtType.equalsIgnoreCase("3")){
                        strLayout_type=1;
                    }
                    else if (newTxtType.equalsIgnoreCase("4")){
                        strLayout_type=1;
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

                if(strLayout_type==1){
                    return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],"SearchRestaurant/FunPubSearch");
                }
                else{
                    return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],"RestaurantAdvSearch/FunPubSearchAdv");
                }

            }

            @Override
            protected void onPostExecute(String result) {

                // If the fragment has been detached, only the dialog is dismissed and the result
                // is dropped. getActivity() and getResources() are not safe to use after
                // detaching.
                if(isDetached()){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }

                // The selection flag is cleared on every completed search, whatever its outcome.
                bool_isSelected=false;

                // A response counts as a failure if it is empty or contains "error", "not
                // responding" or "Message". This check is broader than the one in
                // ClsAsyncCallGetDishesByFilter.
                if (!result.contains("error") && !result.contains("not responding") && result.length() != 0 && !result.contains("Message")) {

                    Gson gson = new Gson();
                    InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                    //use TypeToken to convert json to a particular class list
                    ArrayList<ClsSearchResult> lst_search_res=gson.fromJson(inputStreamReader,new TypeToken<ArrayList<ClsSearchResult>>(){}.getType());


                    if(lst_search_res!=null){
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        // An empty list is a valid response that simply has no matches, so it
                        // shows the no-result dialog instead of opening an empty results screen.
                        if(lst_search_res.size()!=0){
                            Bundle bundle = new Bundle();

                            bundle.putParcelableArrayList("SearchResult", lst_search_res);
                            bundle.putString("SearchQuery", newText);
                            bundle.putString("SearchType", newTxtType);
                            bundle.putString("SearchFrom", "Home");
                            bundle.putInt("Sequence", 0);
                            bundle.putInt("search_type", 0);
                            // layout_type tells the result fragment which endpoint's result shape
                            // it is receiving. It must match the branch taken in doInBackground.
                            bundle.putInt("layout_type", strLayout_type);
                            Fragment bottomSearchResultFragment = new ClsBottomSearchResultFragment();
                            bottomSearchResultFragment.setArguments(bundle);

                            // The rank filter flag is cleared before the results fragment opens,
                            // so the new screen starts unfiltered.
                            ClsGlobalProperties.getInstance().int_global_isByRankFilter=0;

                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(bottomSearchResultFragment);
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }

                        }
                        else{
                            //no results
                            ClsCommons.showDialog(getActivity(),getResources().getString(R.string.txt_lst_no_result));
                        }
                    }
                    else{
                        //json conversion error
                        if(dialog!=null){
                            dialog.dismiss();
                            ClsCommons.showDialog(getActivity(),getResources().getString(R.string.txt_lst_no_result));
                        }
                    }

                }
                else{
                    //error response
                    if(dialog!=null){
                        dialog.dismiss();
                        ClsCommons.showDialog(getActivity(),getResources().getString(R.string.txt_lst_no_result));
                    }
                }
            }


        }

        private class MyPagerAdapter extends RecyclingPagerAdapter {

            private Context mContext;
            private boolean isInfiniteLoop;
            ArrayList<ImageAdvertisement> lst_imgAd;
            private LayoutInflater inflater;
            FragmentManager fm;

            public MyPagerAdapter(FragmentManager fm,ArrayList<ImageAdvertisement> lst_imgAd, Context mContext) {
                this.lst_imgAd=lst_imgAd;
                this.fm=fm;
                this.mContext = mContext;
                // Looping is off by default. Turn it on with setInfiniteLoop(), which returns the
                // adapter so calls can be chained.
                this.isInfiniteLoop = false;
            }

            private int getPosition(int position) {
                // In infinite-loop mode the page index wraps around the ad list. With 3 ads, page
                // 7 maps to ad 1. int_max_pages is refreshed in getCount(), so it must match the
                // current list before this runs.
                return isInfiniteLoop ? position % int_max_pages : position;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page view is removed from the pager when it scrolls out.
                // RecyclingPagerAdapter can then hand it back through getView as a recycled view.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {

                int int_result_count=0;

                // getCount() also records the real ad count for getPosition(). Anything that swaps
                // lst_imgAd must go through a count refresh before pages are built.
                int_max_pages=lst_imgAd.size();
                if(isInfiniteLoop){
                    // The pager is told there are 20 copies of the list so it can keep scrolling
                    // forward. For example, 3 ads report 60 pages. Without looping, the count is
                    // just the list size, and an empty list gives no pages.
                    int_result_count= lst_imgAd.size() * 20;
                }
                else{
                    int_result_count= lst_imgAd.size();
                }

                return int_result_count;

            }

            @Override
            public View getView(int position, View view, ViewGroup container) {

                ViewHolderPager holder;

                // A new page view stores its holder in the tag. Recycled views read the holder
                // back instead of building a new one.
                if (view==null){
                    holder = new ViewHolderPager();
                    if(getActivity()==null){
                        return view;
                    }
                    else {
                        view = new ClsCustomRectangleImageView(getActivity());
                    }
                    holder.imageView =(ClsCustomRectangleImageView) view;
                    view.setTag(holder);
                }
                else{
                    holder= (ViewHolderPager) view.getTag();
                }

                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // The placeholder is set before the async load starts. Otherwise a recycled view
                // would keep showing the previous ad's image until the new one arrives.
                holder.imageView.setImageResource(R.drawable.no_image_hdpi);

                holder.imageView.setId(position);

                ImageAdvertisement obj_imgAdvertisement=lst_imgAd.get(getPosition(position));

                try{
                    if(!obj_imgAdvertisement.getImageName().isEmpty()){

                        String ImageName=obj_imgAdvertisement.getImageName();

                        try {
                            // Retrieve storage account from connection-string
                            CloudStorageAccount storageAccount = CloudStorageAccount.parse("DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>");

                            // Create the blob client
                            CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                            // Get a reference to a container
                            // The container name must be lower case
                            CloudBlobContainer container1 = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                            //Get reference for the container root
                            String str_root=container1.getUri().toString();
                            // The image URL is the container root URI plus "/" plus the ad's image
                            // name. Ads with an empty name keep the placeholder, and any failure
                            // here also leaves the placeholder.
                            String str_final_path=str_root+"/"+ImageName;

                            ImageLoader.getInstance().displayImage(str_final_path, holder.imageView,options, null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the restaurant id cannot be read, it falls back to 0. In the
                        // non-chain branch, 0 means the click does nothing.
                        int int_rest_id=0;
                        try{
                            int_rest_id=obj_imgAdvertisement.getRestaurantId();
                        }catch (NumberFormatException x){
                            x.printStackTrace();
                            int_rest_id=0;
                        }
                        catch (Exception ex){
                            int_rest_id=0;
                        }

                        // For a chain ad, a click loads every restaurant of the owning account,
                        // and only when the account id is positive. The ad log is still sent, even
                        // with a restaurant id of 0.
                        if(obj_imgAdvertisement.getChainOfRest()==1){
                            //chain restaurant: load the restaurant list of the account
                            int int_accnt_id_fr_rest=obj_imgAdvertisement.getAccountId();
                            if(int_accnt_id_fr_rest>0){
                                HashMap<String, Object> objBundleRestDetByRestId = new HashMap<String, Object>();
                                objBundleRestDetByRestId.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                objBundleRestDetByRestId.put("StrLocLatitude", objSessionManager.getDetails("cLatitude"));
                                objBundleRestDetByRestId.put("StrLocLongitude", objSessionManager.getDetails("cLongitude"));
                                objBundleRestDetByRestId.put("IntLocAccountId", int_accnt_id_fr_rest);
                                objBundleRestDetByRestId.put("IntLocCityId", objSessionManager.getCityId());

                                ClsAsyncCallGetRestListAccountWise objAsyncDetailsByRestId=new ClsAsyncCallGetRestListAccountWise(int_accnt_id_fr_rest);
                                try {
                                    // From API 11, executeOnExecutor with the thread pool lets
                                    // this task run alongside other AsyncTasks. The default
                                    // executor would queue it behind them.
                                    if(Build.VERSION.SDK_INT>=11){
                                        objAsyncDetailsByRestId.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,objBundleRestDetByRestId);
                                    }
                                    else{
                                        objAsyncDetailsByRestId.execute(objBundleRestDetByRestId);
                                    }
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }

                                // advertisement log
                                try{
                                    HashMap<String, Object> objBundleAdvLog = new HashMap<String, Object>();

                                    objBundleAdvLog.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                    objBundleAdvLog.put("IntLocRestaurantId", int_rest_id);
                                    objBundleAdvLog.put("IntLocAdvertisementId", obj_imgAdvertisement.getId());
                                    // Both flags are sent as "0" for a click on a banner page.
                                    objBundleAdvLog.put("IntLocViewFlag", "0");
                                    objBundleAdvLog.put("IntLocAddFlag", "0");

                                    ClsAsyncCallPostAdvLog objAsyncAdvLog=new ClsAsyncCallPostAdvLog();
                                    try {
                                        if(Build.VERSION.SDK_INT>=11){
                                            objAsyncAdvLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,objBundleAdvLog);
                                        }
                                        else{
                                            objAsyncAdvLog.execute(objBundleAdvLog);
                                        }
                                    }
                                    catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                        else{
                            // For a single-restaurant ad, the click is logged first and then the
                            // restaurant detail screen opens. RestoDishId 0 opens the restaurant
                            // without selecting a dish.
                            if(int_rest_id>0){
                                // advertisement log
                                HashMap<String, Object> objBundleAdvLog = new HashMap<String, Object>();

                                objBundleAdvLog.put("IntLocCustomerId", objSessionManager.getDetails("UserId"));
                                objBundleAdvLog.put("IntLocRestaurantId", int_rest_id);
                                objBundleAdvLog.put("IntLocAdvertisementId", obj_imgAdvertisement.getId());
                                objBundleAdvLog.put("IntLocViewFlag", "0");
                                objBundleAdvLog.put("IntLocAddFlag", "0");

                                ClsAsyncCallPostAdvLog objAsyncAdvLog=new ClsAsyncCallPostAdvLog();
                                try {
                                    if(Build.VERSION.SDK_INT>=11){
                                        objAsyncAdvLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,objBundleAdvLog);
                                    }
                                    else{
                                        objAsyncAdvLog.execute(objBundleAdvLog);
                                    }
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }

                                ClsRestaurantDetailFragment objRestoDetails = new ClsRestaurantDetailFragment();
                                Bundle dBundle = new Bundle();
                                dBundle.putInt("RestoId", int_rest_id);
                                dBundle.putInt("RestoDishId", 0);
                                objRestoDetails.setArguments(dBundle);

                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objRestoDetails);
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });

                return view;
            }

            public boolean isInfiniteLoop() {
                return isInfiniteLoop;
            }

            public MyPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
                this.isInfiniteLoop = isInfiniteLoop;
                return this;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's view is itself the key object returned to the pager, so identity
                // comparison is enough.
                return view == object;
            }
        }

    }

    public class ClsAsyncCallGetDishesByFilter extends AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A load-more request relies on the footer spinner, so the blocking dialog is shown
            // only for a fresh load.
            if (!loadingMore) {
                pDialog = ClsCustomProgressDialog.ctor(getActivity());
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            // int_global_isLocal selects the data set. 0 queries restaurant details by filter, and
            // any other value queries tourist dishes ranked by filter.
            if(ClsGlobalProperties.getInstance().int_global_isLocal==0){
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RestaurantDetailsByFilter/GetFunPubRestaurantDetailsByFilter");
            }
            else{
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllTouristDishesRankWiseFilter/GetFunPubAllTouristDishesRankWiseFilter");
            }

        }

        @Override
        protected void onPostExecute(String result) {


            if(isDetached()){
                return;
            }

            if(!isAdded()){
                return;
            }

            // A cancel request is consumed here: the dialog closes, the result is discarded, and
            // the flag is reset so the next request is processed normally.
            if(bool_isCancelAsync){


                try {
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

                bool_isCancelAsync=false;

                return;
            }

            // Only "error has" and "not responding" are treated as failures here. Any other text
            // is passed on to the JSON reader.
            if (!result.contains("error has") && !result.contains("not responding")  ) {

                // On success more pages are assumed, so the footer goes back to its loading state.
                bool_isMoreData=true;

                try{
                    TextView tv_foot = footerView.findViewById(android.R.id.empty);
                    tv_foot.setText("Loading dishes...");

                    footerView.findViewById(R.id.pbar_footer_load).setVisibility( View.VISIBLE);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // For a restaurant session, dishes are only read when the stored session belongs
                // to a user ("YES"). Otherwise only the title is set to the stored location.
                if(mSession.iSResto()){
                   ClsStoredRetoAndUserItem mStoredResto= mSession.getCurrentActiveUSerSessionDetails();
                    if(mStoredResto!=null){
                        if(mStoredResto.getIsuser().equals("YES")) {
                            funPub_readJsonDataByFilter(result);
                        }
                        else {

                             listener.setMTitle(mStoredResto.getLocation());
                        }
                    }
                }else {
                    funPub_readJsonDataByFilter(result);
                }

            } else {

                //on error hide the footer loader; the first load also shows an error dialog
                if(bool_is1st_launched){

                    ClsCommons.showDialog(getActivity(),getString(R.string.error_occurred_validation));



                    bool_isMoreData=false;

                    try {
                        listener.setMTitle("No Restaurants");
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    try {
                        TextView tv_foot = footerView.findViewById(android.R.id.empty);
                        tv_foot.setText("No more dishes to be displayed");

                        footerView.findViewById(R.id.pbar_footer_load).setVisibility( View.GONE);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    try {
                        if (pDialog != null) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }

                    return;
                }
                else {
                    // On later loads, the first failure only ends paging in the footer. A failure
                    // after paging has already ended also shows the error dialog.
                    if (bool_isMoreData) {

                        bool_isMoreData = false;

                        try {
                            TextView tv_foot = footerView.findViewById(android.R.id.empty);
                            tv_foot.setText("No more dishes to be displayed");

                            footerView.findViewById(R.id.pbar_footer_load).setVisibility( View.GONE);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    else{
                        ClsCommons.showDialog(getActivity(),getString(R.string.error_occurred_validation));

                        bool_isMoreData=false;

                        try {
                            TextView tv_foot = footerView.findViewById(android.R.id.empty);
                            tv_foot.setText("No more dishes to be displayed");

                            footerView.findViewById(R.id.pbar_footer_load).setVisibility( View.GONE);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            }

            try {
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The dialog reference is cleared, so a load-more run cannot dismiss a dialog
                    // that belongs to an earlier request.
                    pDialog=null;
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }

        }
    }

    /**
     * This task sends an advertisement log entry and ignores the response.
     */
    public class ClsAsyncCallPostAdvLog extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "AdvertisementLog/FunPubInsertAdvertisementLog");
        }

        @Override
        protected void onPostExecute(String result) {}
    }


}
