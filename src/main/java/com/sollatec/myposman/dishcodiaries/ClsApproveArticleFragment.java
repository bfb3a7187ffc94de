/*
 * Lets a user approve a pending article for chosen cities and audiences, then posts the approval
 * to a web service. When the view is created, the fragment fetches countries, preselects the first
 * one and fetches that country's cities. Picking another country in a searchable dialog fetches
 * that country's cities into the list. Row taps and the select-all box keep each city's selected
 * flag and the select-all state in step. The approve action joins the selected city ids, encodes
 * the owner/user choice and posts the request; on a "Success" reply it asks the pending-articles
 * fragment to refresh and goes back. All three web calls run as AsyncTasks whose results are
 * handled on the main thread.
 */
package com.sollatec.myposman.dishcodiaries;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCountry;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsApproveArticleFragmentAdapter;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsCitiesList;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsCountryAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles clicks for the select-all box, the country label and the approve label through one
 * onClick switch on view id.
 */
public class ClsApproveArticleFragment extends Fragment implements View.OnClickListener{

    private TextView txt_country,txt_approve_pending_article;
    private ListView lv_cities;
    private CheckBox chkall,chkowner,chkuser;

    private Context mContext;
    private SessionManager mSession;
    /**
     * Filled by AsyncCallCountry; the country dialog only opens once this list is non-empty.
     */
    private ArrayList<ClsCountry> lstCountry;
    private Bundle bundle;
    private ClsApproveArticleFragmentAdapter cityAdapter;
    /**
     * Replaced wholesale each time AsyncCallCities succeeds, so earlier selections are dropped
     * when the country changes.
     */
    private ArrayList<ClsCitiesList> lstCities;
    private ClsArticalApprovedListener interfacePendingArtical;
    /**
     * Held only so it can be told to refresh its list after a successful approval.
     */
    private ClsPendingArticlesFragment clspendingArtical ;
    /**
     * Takes the pending-articles fragment that is notified after a successful approval.
     */
    public ClsApproveArticleFragment(ClsPendingArticlesFragment pendingArticlesFragment) {
        this.clspendingArtical = pendingArticlesFragment;
    }

    /**
     * Used by the framework when it recreates this fragment. No pending-articles fragment is held then.
     */
    public ClsApproveArticleFragment() {
    }

    /**
     * Taken from the "articleid" argument; stays "" if there are no arguments, and becomes null if
     * the bundle lacks that key, since Bundle.getString returns null then.
     */
    private String strArticleId="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_approve_article, container, false);
        initialization(rootView);
        return rootView;
    }

    /**
     * Reads arguments, binds views, starts the country fetch and wires the listeners; the city
     * list gets its adapter later, when the cities arrive.
     */
    private void initialization(final View rootView) {

        mContext=getActivity();
        mSession=new SessionManager(getActivity());
        bundle=getArguments();

        lstCountry=new ArrayList<>();
        lstCities=new ArrayList<>();

        // With no arguments, getArguments returns null and the resulting exception is caught,
        // leaving strArticleId as "".
        try {
            strArticleId=bundle.getString("articleid");
        }catch (Exception e){
            e.printStackTrace();
        }

        //TextView Initialization
        txt_country=(TextView)rootView.findViewById(R.id.txt_country);
        txt_approve_pending_article=(TextView)rootView.findViewById(R.id.txt_approve_pending_article);
        //Listview Initialization
        lv_cities=(ListView)rootView.findViewById(R.id.lv_cities);
        //CheckBoxInitialization
        chkall=(CheckBox)rootView.findViewById(R.id.chkAll);
        chkowner = (CheckBox)rootView.findViewById(R.id.chkowner);
        chkuser = (CheckBox)rootView.findViewById(R.id.chkuser);

        /*Api Called for countries*/
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            new AsyncCallCountry().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            new AsyncCallCountry().execute();
        }
        //TextViewOnClickListener
        txt_country.setOnClickListener(this);
        txt_approve_pending_article.setOnClickListener(this);

        //CheckBoxOnClickListener
        chkall.setOnClickListener(this);

        // A row tap flips that row's checkbox and the matching city's selected flag, then
        // recomputes select-all. For example, with three cities of which two are selected, tapping
        // the third makes all selected and checks select-all; tapping any of them again unchecks
        // it.
        lv_cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    boolean isSelected;
                    CheckBox chkItem=(CheckBox)view.findViewById(R.id.txt_city);
                    if(chkItem.isChecked()){
                        chkItem.setChecked(false);
                        lstCities.get(position).setSelected(false);
                    }
                    else
                    {
                        chkItem.setChecked(true);
                        lstCities.get(position).setSelected(true);
                    }

                    // Starts true and turns false at the first unselected city, so select-all is
                    // checked only when every city is selected.
                    isSelected=true;
                    for (int i=0;i<cityAdapter.getCount();i++){
                        if (!lstCities.get(i).isSelected()){
                            isSelected=false;
                            break;
                        }
                    }
                    if (isSelected){
                        chkall.setChecked(true);
                    }
                    else{
                        chkall.setChecked(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

     @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Copies the select-all state into every city's flag and calls notifyDataSetChanged so
            // the visible rows redraw; if no cities have loaded yet, cityAdapter is null and
            // nothing happens.
            case R.id.chkAll:
            {
                try {
                    if (cityAdapter!=null)
                    {
                        if (chkall.isChecked()){
                            for (int i=0;i<cityAdapter.getCount();i++){
                                lstCities.get(i).setSelected(true);
                            }

                        }else{
                            for (int i=0;i<cityAdapter.getCount();i++){
                                lstCities.get(i).setSelected(false);
                            }
                        }
                        cityAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            }
            case R.id.txt_country:
            {
                try {
                    // The picker opens only after countries have loaded; until then a tap on the
                    // label does nothing.
                    if (lstCountry!=null && !lstCountry.isEmpty())
                    {
                        // Builds a country picker dialog whose search box filters the list through
                        // the adapter's filter.
                        final Dialog dialog = new Dialog(mContext);
                        dialog.setContentView(R.layout.fm_list_change_city);
                        dialog.setTitle("Select Country");
                        final ListView lv_country=(ListView) dialog.findViewById(R.id.lv_change_city);
                        SearchView searchView = (SearchView)dialog.findViewById(R.id.searchView_change_city);
                        final ClsCountryAdapter countryAdapter = new ClsCountryAdapter(getActivity(),lstCountry);
                        lv_country.setAdapter(countryAdapter);
                        lv_country.setTextFilterEnabled(true);
                        searchView.setIconifiedByDefault(false);
                        searchView.setSubmitButtonEnabled(false);
                        searchView.setQueryHint("Search Here");
                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {

                                // An empty query clears the list's text filter and resets the
                                // adapter filter so every country is listed again.
                                if (TextUtils.isEmpty(newText)) {
                                    lv_country.clearTextFilter();
                                    countryAdapter.getFilter().filter("");
                                } else {
                                    countryAdapter.getFilter().filter(newText);
                                }

                                return false;
                            }
                        });

                        // Choosing a country closes the dialog, shows its name and fetches its
                        // cities with the same intLocCountryId parameter the first load uses.
                        lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                try {
                                    dialog.dismiss();
                                    try {
                                        if (lstCountry!=null && !lstCountry.isEmpty())
                                        {
                                            txt_country.setText(lstCountry.get(position).getCountryName());
                                            HashMap<String, Object> params=new HashMap<>();
                                            params.put("intLocCountryId",lstCountry.get(position).getCountryId());
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                new AsyncCallCities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                                            } else {
                                                new AsyncCallCities().execute(params);
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });


                        dialog.show();



                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            }

            // Validates the selection, builds the approval parameters and posts them; a city must
            // be selected and at least one of owner or user must be checked.
            case R.id.txt_approve_pending_article:
            {
                try {
                    // Ids of the checked cities, in list order, as strings.
                    ArrayList<String> arrSelectedCities = new ArrayList<>();

                    for (int i = 0; i < cityAdapter.getCount(); i++) {
                        if (cityAdapter.getItem(i).isSelected()) {
                            arrSelectedCities.add(String.valueOf(cityAdapter.getItem(i).getIntcityId()));
                        }
                    }

                    // Also reached when the country has no cities.
                    if (arrSelectedCities.isEmpty())
                    {
                        ClsCommons.showDialog(mContext,"Please Select Country/Cities.");
                    }
                    else {
                        if (chkowner.isChecked() || chkuser.isChecked()){

                            // Turns the list into a comma list. For example, ids 12 and 15 give
                            // "[12, 15]", the brackets are cut to "12, 15", and the spaces are
                            // removed to give "12,15".
                            String strCitiesId = arrSelectedCities.toString();
                            strCitiesId = strCitiesId.substring(1, strCitiesId.length() - 1);
                            strCitiesId=strCitiesId.replace(", ",",");
                            // Drops one trailing comma, if the joined text ends with one.
                            if (strCitiesId.endsWith(","))
                            {
                                strCitiesId=strCitiesId.substring(0,(strCitiesId.length()-1));
                            }

                            HashMap<String, Object> params=new HashMap<>();
                            params.put("IntLocArticleId", strArticleId);
                            // Always sends "1", so this screen only ever marks the article
                            // approved.
                            params.put("IntLocIsApproved", "1");
                            // The approver is the UserId stored in the session.
                            params.put("IntLocApprovedBy", mSession.getDetails("UserId"));
                            params.put("StrLocCities", strCitiesId);

                            /*
                            * 0 = Both, 1 = User, 2 = Owner
                            * */
                            if (chkowner.isChecked() && chkuser.isChecked()){
                                params.put("IntLocVisibleIn","0");
                            } else if(chkuser.isChecked()){
                                params.put("IntLocVisibleIn","1");
                            }else {
                                params.put("IntLocVisibleIn","2");
                            }


                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new ClsApprovePendingArticleAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                            } else {
                                new ClsApprovePendingArticleAsyncTask().execute(params);
                            }
                        }
                        else {
                            ClsCommons.showDialog(mContext,"Please Select User/Owner.");
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            }

        }

    }

    /**
     * Posts the approval parameters, showing a progress dialog from onPreExecute until a reply
     * arrives.
     */
    private class ClsApprovePendingArticleAsyncTask extends AsyncTask<HashMap<String, Object>,Void,String>{
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog= ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Runs on a background thread and returns the raw reply text, which onPostExecute then
            // inspects.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0],"UpdateArticles/FunPubUpdateArcticles");
        }

        @Override
        protected void onPostExecute(final String strResponse) {
            super.onPostExecute(strResponse);
            if (dialog.isShowing()){
                dialog.dismiss();
            }

            if (strResponse.equalsIgnoreCase("Server not responding...")){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.server_not_responding));
            }else if (strResponse.contains("An error has occurred.")){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.an_error_has_occurred));
            } else if (strResponse.isEmpty() || strResponse.length()<3){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation_1));
            }else {
                try {
                    JSONObject objMainObject=new JSONObject(strResponse);
                    String strMessage=objMainObject.getString("Message");
                    // On success the pending-articles fragment, seen as a
                    // ClsArticalApprovedListener, refreshes its list, and then the home activity's
                    // back press leaves this screen. Each step has its own try, so a failure in
                    // the refresh still lets the back press run.
                    if (strMessage.equalsIgnoreCase("Success")){

                        interfacePendingArtical=null;
                        try {
                            interfacePendingArtical=clspendingArtical;

                            if(interfacePendingArtical!=null){
                                interfacePendingArtical.funPubUpdateList();
                            }
                        }catch (Exception e){e.printStackTrace();}
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else {
                        // Any message other than "Success" shows a generic server validation
                        // error, and the screen stays open.
                        ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation_server));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Fetches the cities of the country given by intLocCountryId and rebuilds the list and its
     * adapter from the reply.
     */
    public class AsyncCallCities extends AsyncTask<HashMap<String, Object>,Void,String>{
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog= ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],"AllCities/GetFunPubAllCities");
        }

        @Override
        protected void onPostExecute(final String strResponse) {
            super.onPostExecute(strResponse);
            // Dismisses the progress dialog before handling the reply, so the dialog closes
            // whatever the outcome.
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            try {
                if (strResponse.equalsIgnoreCase("Server not responding...")){
                    ClsCommons.showDialog(mContext,mContext.getString(R.string.server_not_responding));
                }else if (strResponse.contains("An error has occurred.")){
                    ClsCommons.showDialog(mContext,mContext.getString(R.string.an_error_has_occurred));
                } else if (strResponse.isEmpty() || strResponse.length()<3){
                    ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation_1));
                }else {
                    Gson gson=new Gson();
                    try {
                        // Gson reads the reply as a UTF-8 character stream into a list of
                        // ClsCitiesList.
                        InputStreamReader objIsReader = new InputStreamReader(new ByteArrayInputStream(strResponse.getBytes(StandardCharsets.UTF_8)));
                        // A TypeToken is needed because the list's element type is erased at
                        // runtime, and without it Gson could not produce ClsCitiesList objects.
                        Type userType = new TypeToken<ArrayList<ClsCitiesList>>(){}.getType();

                        // Both the list and the adapter are replaced, so the row selections and
                        // cityAdapter always refer to the latest country.
                        lstCities = gson.fromJson(objIsReader,userType);
                        cityAdapter = new ClsApproveArticleFragmentAdapter(mContext,R.layout.row_approve_article, lstCities);
                        lv_cities.setAdapter(cityAdapter);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /*Asynctask to fetch countries*/
    class AsyncCallCountry extends AsyncTask<Void, Void, String> {

        /**
         * Passes null parameters to the GET call, because the country list takes no arguments.
         */
        @Override
        protected String doInBackground(Void... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(null,"AllCountries/GetFuncPubAllCountries");
        }

        /**
         * Applies the same reply checks as the other tasks but shows no progress dialog, since it
         * runs as the screen opens.
         */
        @Override
        protected void onPostExecute(final String strResponse) {
            super.onPostExecute(strResponse);
            if (strResponse.equalsIgnoreCase("Server not responding...")){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.server_not_responding));
            }else if (strResponse.contains("An error has occurred.")){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.an_error_has_occurred));
            } else if (strResponse.isEmpty() || strResponse.length()<3){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation_1));
            }else {
                Gson gson=new Gson();
                try {
                    InputStreamReader objIsReader = new InputStreamReader(new ByteArrayInputStream(strResponse.getBytes(StandardCharsets.UTF_8)));
                    Type userType = new TypeToken<ArrayList<ClsCountry>>(){}.getType();
                    lstCountry = gson.fromJson(objIsReader,userType);
                    // Preselects the first country and loads its cities at once, so the list is
                    // filled without any user action.
                    if (lstCountry!=null && lstCountry.size()>0)
                    {
                        txt_country.setText(lstCountry.get(0).getCountryName());
                        HashMap<String, Object> params=new HashMap<>();
                        params.put("intLocCountryId",lstCountry.get(0).getCountryId());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new AsyncCallCities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                        } else {
                            new AsyncCallCities().execute(params);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }
}
