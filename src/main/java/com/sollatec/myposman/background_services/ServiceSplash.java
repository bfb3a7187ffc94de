/*
 * When the service is started, it takes one location fix and saves it to the session. It then
 * chains three web-service calls on the AsyncTask thread pool: a country and city lookup for the
 * coordinates, the full country list, and the city list for the stored country id. Each task
 * starts the next one from its onPostExecute on the main thread, so the country id written by the
 * first step is the one the city request sends. All results are kept in SessionManager
 * preferences, and exceptions are printed and swallowed. Binding is not offered, so the work
 * happens only through start requests.
 */
package com.sollatec.myposman.background_services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCity;
import com.sollatec.myposman.customclasses.ClsCountry;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ServiceSplash extends Service {
    /**
     * Each step builds this again from the application context before use, so no step depends on
     * another having set it.
     */
    SessionManager mSession;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    /**
     * The GPS provider is tried first and the network provider after it. When every attempt
     * returns null, nothing is stored and none of the request chain below begins.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            // The service itself is handed over as the context for the location helper. A null
            // from getLocation means that provider gave no fix.
            AppLocationService appLocationService = new AppLocationService(ServiceSplash.this);
            Location location = appLocationService
                    .getLocation(LocationManager.GPS_PROVIDER);
            if(location!=null){
                funPub_checkLocationDistance(location);
            }else{
                location = appLocationService
                        .getLocation(LocationManager.NETWORK_PROVIDER);
                if(location!=null){
                    funPub_checkLocationDistance(location);
                }else{
                    location = appLocationService
                            .getLocation(LocationManager.NETWORK_PROVIDER);
                    if(location!=null){
                        funPub_checkLocationDistance(location);
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The coordinates are written to the session before the lookup starts. The lookup's result
     * handler later reads cLatitude and cLongitude from the session rather than taking them as
     * arguments.
     */
    public void funPub_checkLocationDistance(Location location){
        try{

            mSession = new SessionManager(getApplicationContext());

            mSession.createCurrLocationSession(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            // A failure while starting the lookup is caught on its own, so it is only printed and
            // the coordinates saved just above remain.
            try {
                getLocationCityName(String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Coordinates arrive as the text String.valueOf gives for the doubles, for example 18.43
     * becomes "18.43". They are passed to ClsInvokeWS under the two query keys the address
     * endpoint is called with.
     */
    public void getLocationCityName(String latitude, String longitude) {
        HashMap<String, Object> hmAddressParams = new HashMap<>();
        hmAddressParams.put("Strloclatitude", latitude);
        hmAddressParams.put("Strloclongitude", longitude);

        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run beside other AsyncTasks
        // instead of queueing behind them on the default serial executor.
        new AsyncCallWsGetLocationAPI().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hmAddressParams);
    }
    /**
     * This is the first link of the chain. It fetches the address on a worker thread, then on the
     * main thread saves the ids and names and starts the country-list task, unless the response
     * was null or the server-down text.
     */
    public class AsyncCallWsGetLocationAPI extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {

            try {
                String strMethodName = "GetFormatedAddress/FunPubRetrieveFormatedAddress";
                HashMap<String, Object> hmAddressParams = params[0];
                return ClsInvokeWS.funPubSta_InvokeGetWS(hmAddressParams, strMethodName);
            } catch (Exception e) {
                // Any exception from the call becomes null, and onPostExecute takes null as the
                // signal to stop the chain.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String strResponse) {
            super.onPostExecute(strResponse);

            // A null reply or the server-down text ends the work here: no session field changes
            // and neither list is refreshed.
            if (strResponse == null) {
                return;
            }
            if (strResponse.contains("Server not responding...")) {
                return;
            }

            try {
                mSession = new SessionManager(getApplicationContext());
                // getInt and getString throw if any of the four keys is missing. That skips every
                // session write below, but control still reaches the country-list request after
                // the catch.
                JSONObject objConfirm = new JSONObject(strResponse);
                int cityId=objConfirm.getInt("CityId");
                String cityName=objConfirm.getString("CityName");
                int countryId=objConfirm.getInt("CountryId");
                String countryName=objConfirm.getString("CountryName");


                // A zero for either id counts as no match. For example, CountryId 5 with CityId 0
                // leaves both stored ids and all the names untouched.
                if(countryId != 0 && cityId != 0){
                    mSession.createCountryId(countryId);
                    mSession.createCityId(cityId);
                    // The literal text NULL as the city name counts as absent. The ids above are
                    // kept, but no country or city name is written.
                    if(!cityName.equals("NULL")){
                        // Falls back to Lavasa when the current location is within Lavasa's radius
                        String strFoundCityName = "Lavasa";
                        if(!cityName.equalsIgnoreCase("Lavasa")) {
                                Location lavasaLocation = new Location("locationA");
                                // The Lavasa reference point and the current fix are both read
                                // from session strings. A value that is not a number throws and
                                // skips the remaining name writes.
                                lavasaLocation.setLatitude(Double.parseDouble(mSession.funPub_getLavasaLat()));
                                lavasaLocation.setLongitude(Double.parseDouble(mSession.funPub_getLavasaLng()));
                                Location currentLocation = new Location("locationA");
                                currentLocation.setLatitude(Double.parseDouble(mSession.getDetails("cLatitude")));
                                currentLocation.setLongitude(Double.parseDouble(mSession.getDetails("cLongitude")));
                                // distanceTo returns metres. With a configured distance of 5000, a
                                // fix 3200 m from the stored point keeps the name Lavasa, while
                                // one 7000 m away takes the server's city name.
                                if (!((double) lavasaLocation.distanceTo(currentLocation) < mSession.funPub_getLavasaDistMeter())) {
                                    strFoundCityName = cityName;
                                }
                        }else{
                                strFoundCityName = cityName;
                        }

                        // The current and previous entries are only seeded while clatlngCity and
                        // cprevlatlngCity still read NULL. The last entry is overwritten on every
                        // lookup that gets this far.
                        if(mSession.getDetails("clatlngCity").equals("NULL")){
                            mSession.funPubSetCurrCountryCity(countryName,strFoundCityName,"");
                        }
                        mSession.funPubSetLastCountryCity(countryName,strFoundCityName,"");
                        if(mSession.getDetails("cprevlatlngCity").equals("NULL")){
                            mSession.funPubSetPrevCountryCity(countryName,strFoundCityName,"");
                        }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // This runs after the parsing try, so the country list is refreshed even when
                    // the address JSON could not be read or held zero ids.
                    new AsyncCallCountryListOnLoad().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }}
    /**
     * This is the second link. It downloads every country with no parameters and keeps the raw
     * JSON when it parses to a non-empty list. It then starts the city-list task whether or not
     * anything was stored.
     */
    class AsyncCallCountryListOnLoad extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String strAllCountryList;
            String strMethodName = "AllCountries/GetFuncPubAllCountries";
            strAllCountryList = ClsInvokeWS.funPubSta_InvokeGetWS(null, strMethodName);
            return strAllCountryList;

        }

        @Override
        protected void onPostExecute(String strAllCountryList) {
            super.onPostExecute(strAllCountryList);

            // A reply that contains the literal text or any of the three string-resource messages
            // is left unstored. The empty branch only skips saving and falls through to the city
            // request.
            if (strAllCountryList.contains("error has") || strAllCountryList.contains(getResources().getString(R.string.error_occurred_validation)) || strAllCountryList.contains(getResources().getString(R.string.error_data_not_exist)) || strAllCountryList.contains(getResources().getString(R.string.error_has_occ))) {

            } else {
                Gson gsonAllCountryList = new Gson();
                try {
                    // The JSON is parsed only to check that it is a non-empty ClsCountry list, and
                    // the session keeps the original string. An empty array such as [] leaves the
                    // earlier stored list in place, and a parse failure is silently dropped.
                    InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(strAllCountryList.getBytes(StandardCharsets.UTF_8)));
                    java.lang.reflect.Type tyAllCountryList = new TypeToken<ArrayList<ClsCountry>>() { }.getType();
                    List<ClsCountry> listAllCountryList = gsonAllCountryList.fromJson(isr, tyAllCountryList);
                    if (listAllCountryList.size() > 0) {
                        mSession = new SessionManager(getApplicationContext());
                        mSession.funPub_storeCountryList(strAllCountryList);
                    }
                } catch (Exception e) {
                }

            }

            try {
                mSession = new SessionManager(getApplicationContext());
                HashMap<String, Object> params = new HashMap<>();
                // The country id comes from the session. It was refreshed by the first task only
                // when that lookup gave non-zero ids; otherwise the id already stored is sent.
                params.put("intLocCountryId", mSession.getCountryId());
                new AsyncCallCityListOnLoad().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * This is the final link. It fetches the cities for the country id in the parameter map and
     * stores the raw JSON when it parses to a non-empty ClsCity list.
     */
    class AsyncCallCityListOnLoad extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            String strAllCityList;
            String strMethodName = "AllCities/GetFuncPubAllCities";
            strAllCityList = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], strMethodName);
            return strAllCityList;
        }

        @Override
        protected void onPostExecute(String strAllCityList) {
            super.onPostExecute(strAllCityList);

            // The reply is compared with the literal text plus two string resources. A reply that
            // matches none of them is handed to Gson, and a parse failure there is only printed.
            if (strAllCityList.contains("error has") || strAllCityList.contains(getResources().getString(R.string.error_occurred_validation)) || strAllCityList.contains(getResources().getString(R.string.error_has_occ))) {

            } else {
                Gson gsonAllCityList = new Gson();
                try {
                    InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(strAllCityList.getBytes(StandardCharsets.UTF_8)));
                    java.lang.reflect.Type tyAllCityList = new TypeToken<ArrayList<ClsCity>>() { }.getType();
                    List<ClsCity> listAllCityList = gsonAllCityList.fromJson(isr, tyAllCityList);
                    if (listAllCityList.size() > 0) {
                        mSession = new SessionManager(getApplicationContext());
                        // The city list is stored under the country id read from the session at
                        // this moment. That is the id the request carried, unless the session
                        // changed in between.
                        mSession.funPub_storeCityList(mSession.getCountryId(), strAllCityList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
