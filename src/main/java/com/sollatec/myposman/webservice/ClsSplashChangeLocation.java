/*
 * Lets the user choose a country and city, either from server-supplied lists or by turning the
 * device's coordinates into a place, and saves the choice before opening the next screen. onCreate
 * wires the buttons and labels and asks for location permission. When location services are on, it
 * fills the labels and lists after a short delay, from JSON cached in the session or from a
 * country web call; when they are off it shows a settings dialog instead. AsyncTask subclasses
 * call web-service endpoints through ClsInvokeWS off the main thread, then on the main thread
 * update the two labels, the country and city lists and the ids int_countryid, int_cityid and
 * int_locid that the handlers share. Picker fragments report choices through the listener
 * callbacks, a country pick chains into a city load, and OK stores names and ids before opening
 * the restaurant home for a logged-in user or checking for login coupons first.
 */
package com.sollatec.myposman.webservice;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.background_services.AppLocationService;
import com.sollatec.myposman.customclasses.ClsCity;
import com.sollatec.myposman.customclasses.ClsCountry;
import com.sollatec.myposman.customclasses.ClsCustomerPromos;
import com.sollatec.myposman.customclasses.ClsGetLoc;
import com.sollatec.myposman.customview.FontsOverride;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.adapter.ClsCityDialogFragment;
import com.sollatec.myposman.home.adapter.ClsCountryDialogFragment;
import com.sollatec.myposman.home.adapter.ClsLocationDialogFragment;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.splash.ClsCouponRegisterActivity;
import com.sollatec.myposman.splash.ClsHelpScreenActivity;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own listener for the country, city and location picker fragments, which call
 * back through the item-selected and dialog-cancel methods at the end of the class.
 */
public class ClsSplashChangeLocation extends FragmentActivity implements ClsCountryDialogFragment.OnClsCountryDFragmentListener,
        ClsCityDialogFragment.OnClsCityDFragmentListener, ClsLocationDialogFragment.OnClsGetLocDFragmentListener {

    //================================================================================
    //Local Variables
    //================================================================================
    private static final int INT_COUNTRY = 1;
    /**
     * INT_COUNTRY and INT_CITY are passed as the last argument of newInstanceSplash when the label
     * click handlers open the country and city pickers.
     */
    private static final int INT_CITY = 2;
    /**
     * Replaced in onCreate by the application context, which the get-my-location handler uses for
     * its permission checks, so a value given to the constructor does not survive onCreate.
     */
    private Context mContext;

    /**
     * The label texts double as state: each holds a chosen name, the loading text or the
     * please-select text, and the OK and label click handlers compare against those resource
     * strings to decide whether to act.
     */
    private TextView tv_country, tv_city;
    /**
     * Besides its own click handler, this button carries the delayed launch load through
     * postDelayed, is re-shown and re-enabled when an address lookup returns, and is clicked from
     * code after permission is granted.
     */
    private Button btn_getMyLoc;

    //================================================================================
    //City Variables
    //================================================================================
    private List<String> lstCityName = new ArrayList<String>();
    /**
     * lstCityName and lstCityId are parallel: entry x of each describes the same city, with the id
     * kept as text, so AsyncCallLocationFirst can find a city's id from its name by index.
     */
    private List<String> lstCityId = new ArrayList<String>();
    /**
     * Lists handed to the country and city pickers; a label click opens its picker only when the
     * matching list has at least one entry, so clearing a list keeps its picker from opening.
     */
    private ArrayList<ClsCountry> lst_countryArrayList = new ArrayList<>();
    private ArrayList<ClsCity> lst_cityArrayList = new ArrayList<>();
    /**
     * Checked first in several onPostExecute handlers; while it is true they return without
     * touching views, lists or ids.
     */
    private boolean bool_isDetached = false;

    /**
     * Fallback coordinates kept as text: getLocation writes them to the session as strings and
     * parses them with Double.valueOf for the Location it builds after repeated failures to get a
     * reading.
     */
    public static String OFFICE_LAT = "19.1110512";
    public static String OFFICE_LON = "73.0153251";
    //Location service used to get current location
    private AppLocationService appLocationService;

    /**
     * isLocationEnabled and isLaunched are set to true by getLocation and by the delayed launch
     * load; the settings dialog's Cancel button also sets isLaunched.
     */
    private boolean isLocationEnabled = false;
    /**
     * Guards showSettingsAlert, so a second call while the dialog is up builds a dialog but does
     * not show it; both dialog buttons set it back to false.
     */
    private boolean isSettingsDialogVisible = false;
    private boolean isLaunched = false;
    /**
     * Request code for the system location settings screen; onActivityResult recreates the
     * activity only for this code.
     */
    private int int_requestcode = 100;

    //Session Class Object
    private SessionManager mSession;
    /**
     * Ids of the chosen country, city and location, written by the pickers and the web-service
     * tasks, with 0 meaning none known. OK copies all three to ClsGlobalProperties and the country
     * and city ids to the session.
     */
    private int int_countryid = 0, int_cityid = 0, int_locid = 0;
    /**
     * Counts getLocation calls where neither provider gave a reading. Nothing in this class resets
     * it, so from the third such call on, each failure uses the fallback coordinates.
     */
    private int latlng_count = 0;

    /**
     * Android creates activities through their public no-argument constructor, so this one must
     * remain.
     */
    public ClsSplashChangeLocation() {
    }

    /**
     * Stores a context directly; when the instance runs as an activity, onCreate overwrites
     * mContext.
     */
    public ClsSplashChangeLocation(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this precedes
        // setContentView; requesting them afterwards throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The application context, rather than the activity, is what the get-my-location handler
        // passes to its permission checks.
        mContext = getApplicationContext();

        //To set font family globally
        FontsOverride.setDefaultFont(this, "MONOSPACE", "2DA872_8_0.otf");

        setContentView(R.layout.change_city_from_action_bar);
        //Check for Run time Permissions
        new ClsCheckPermission(this).checkPermission(108);

        Button btn_ok = findViewById(R.id.btn_ok);
        Button btn_cancel = findViewById(R.id.btn_cancel);

        btn_getMyLoc = findViewById(R.id.btn_getMyLoc);
        tv_country = findViewById(R.id.tv_country);
        tv_city = findViewById(R.id.tv_city);
        ImageView iv_close_button = findViewById(R.id.iv_close_button);

        // The session must exist before the handlers and the delayed load below read or write it.
        mSession = new SessionManager(this);

        // Both labels start with the loading text, which keeps the pickers from opening and OK
        // from saving until some load replaces it.
        tv_country.setText(getString(R.string.str_loading));
        tv_city.setText(getString(R.string.str_loading));

        // With neither fine nor coarse location granted, this shows the settings hint dialog.
        // Otherwise it clears all three ids, shows loading on both labels and starts a device
        // location lookup, whose address reply later refills the labels and ids.
        btn_getMyLoc.setOnClickListener(view -> {
            // The && means either permission alone is enough to go ahead with the lookup.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                new ClsCheckPermission(ClsSplashChangeLocation.this).showNeverAskDialog("Location permission is required",
                        "Settings > Apps > DishCo > Permissions", false);
            } else {
                // Clearing the ids first means a failed lookup leaves zeros rather than an earlier
                // pick for OK to save; the address reply later sets only the country and city ids.
                int_countryid = 0;
                int_cityid = 0;
                int_locid = 0;

                tv_country.setText(getString(R.string.str_loading));
                tv_city.setText(getString(R.string.str_loading));

                // Returns at once; the names arrive later in
                // AsyncCallWsGetLocationAPI.onPostExecute.
                getLocation();
            }
        });

        btn_ok.setOnClickListener(view -> {
            String str_country = tv_country.getText().toString();
            String str_city = tv_city.getText().toString();
            try {
                // Nothing is saved, and the screen stays open, while either label still shows the
                // placeholder or loading text. For example, a country picked while its cities load
                // leaves the city label at loading, so OK waits for that load.
                if (str_country.equals(getString(R.string.str_please_select)) || str_country.equals(getString(R.string.str_loading))
                        || str_city.equals(getString(R.string.str_please_select)) || str_city.equals(getString(R.string.str_loading))) {
                } else if (str_city.equals(getString(R.string.str_loading))) {
                    ClsCommons.showDialog(ClsSplashChangeLocation.this, getResources().getString(R.string.err_select_fields));
                } else {
                    // The same country and city names go into the current, last and previous
                    // session slots, with an empty third value in each.
                    mSession.funPubSetCurrCountryCity(str_country, str_city, "");
                    mSession.funPubSetLastCountryCity(str_country, str_city, "");
                    mSession.funPubSetPrevCountryCity(str_country, str_city, "");
                    // The ids go to the ClsGlobalProperties singleton as well as the session;
                    // int_locid is stored only in the singleton.
                    ClsGlobalProperties.getInstance().int_countryid = int_countryid;
                    ClsGlobalProperties.getInstance().int_cityid = int_cityid;
                    ClsGlobalProperties.getInstance().int_locid = int_locid;
                    mSession.createCountryId(int_countryid);
                    mSession.createCityId(int_cityid);

                    // A logged-in user goes straight to the restaurant home, and finish removes
                    // this screen so Back does not return to it.
                    if (mSession.isLoggedIn()) {
                        Intent i = new Intent(ClsSplashChangeLocation.this, ClsRestaurantHomeActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        // The login coupons of the city open their preview, none the help tour; both lead to login.
                        HashMap<String, Object> mapData = new HashMap<>();
                        // The city id is read back from the session, which was written just above,
                        // so the coupon query uses the city just saved.
                        mapData.put("IntLocCityId", mSession.getCityId());
                        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task alongside
                        // other AsyncTasks instead of queueing it behind them on the default
                        // serial executor.
                        new ClsAsyncGetCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapData);
                    }
                }
            }catch (Exception e){
                // Any exception while saving is only logged, and the screen stays open.
                e.printStackTrace();
            }
        });

        // Cancel and the close icon both leave without writing anything to the session or the
        // global properties.
        btn_cancel.setOnClickListener(view -> {
            finish();
        });

        iv_close_button.setOnClickListener(view -> finish());

        // Opens the country picker unless the label shows loading or the country list is empty;
        // the pick comes back through onCountryItemSelected.
        tv_country.setOnClickListener(v -> {
            try {
                if (!tv_country.getText().toString().equals(getString(R.string.str_loading))) {
                    if (lst_countryArrayList != null && lst_countryArrayList.size() >= 1) {
                        // Inside the lambda, this is the activity, which newInstanceSplash
                        // receives along with the title, the list and INT_COUNTRY.
                        DialogFragment newFragment = ClsCountryDialogFragment.newInstanceSplash(this, R.string.txt_country_change, lst_countryArrayList, INT_COUNTRY);
                        newFragment.show(getSupportFragmentManager(), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The city picker follows the same rule; its pick comes back through onCityItemSelected,
        // which sets only the label and int_cityid.
        tv_city.setOnClickListener(v -> {
            try {
                if (!tv_city.getText().toString().equals(getString(R.string.str_loading))) {
                    if (lst_cityArrayList != null && lst_cityArrayList.size() > 0) {
                        DialogFragment newFragment = ClsCityDialogFragment.newInstanceSplash(this, R.string.txt_city_change, lst_cityArrayList, INT_CITY);
                        newFragment.show(getSupportFragmentManager(), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        /**
         * Check whether GPS is enable in the device.
         * If not show settings alert
         */
        boolean isLocation = ClsLocation.isLocationEnabled(this);
        // With location services off, only the settings dialog appears and the delayed load is
        // skipped; leaving the settings screen recreates the activity, which runs this check
        // again.
        if (!isLocation) {
            showSettingsAlert();
        } else {
            /*
             *get showing Location from here
             * set to country ,city and location widget
             * */
            btn_getMyLoc.postDelayed(() -> {
                // Runs 1500 ms after onCreate on the main thread. It fills both lists from JSON
                // cached in the session when there is any, otherwise from the country web service.
                isLocationEnabled = true;
                isLaunched = true;

                // Fresh lists are made before the cached data is read, so a parse failure leaves
                // both empty and both pickers closed.
                lst_countryArrayList = new ArrayList<>();
                lst_cityArrayList = new ArrayList<>();

                // A session value holds the text NULL when nothing is stored, and the code
                // compares against that text rather than against null.
                String str_last_lat_lng_coontry = mSession.getDetails("clastlatlngCountry");
                String str_last_lat_lng_city = mSession.getDetails("clastlatlngCity");

                // A stored last country replaces the loading text on both labels before any list
                // is read.
                if (!str_last_lat_lng_coontry.equalsIgnoreCase("NULL")){
                    tv_country.setText(str_last_lat_lng_coontry);
                    tv_city.setText(str_last_lat_lng_city);
                }

                // Country JSON cached in the session avoids a web call; without it,
                // AsyncCallCountryListOnLoad fetches the list.
                if (!mSession.getDetails("active_country_list").equals("NULL")) {
                    Gson gson = new Gson();
                    List<ClsCountry> lst_countries;
                    try {
                        // Gson reads the UTF-8 bytes of the cached string; the anonymous TypeToken
                        // subclass carries the generic element type, which a plain class literal
                        // cannot.
                        lst_countries = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(mSession.getDetails("active_country_list").getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsCountry>>() {
                        }.getType());

                        // With at least one cached country, the label shows the last country or,
                        // when none is stored, the please-select text.
                        if (lst_countries.size() > 0) {
                            lst_countryArrayList = new ArrayList<>();
                            lst_countryArrayList.addAll(lst_countries);

                            String str_last_coontry = mSession.getDetails("clastlatlngCountry");
                            if (str_last_coontry.equals("NULL")) {
                                tv_country.setText(getString(R.string.str_please_select));
                            } else {
                                tv_country.setText(str_last_coontry);
                            }
                        }

                        // Cached cities are used only together with cached countries; the parallel
                        // name and id lists and the picker list are cleared first so that entries
                        // are not doubled.
                        if (!mSession.getDetails("active_city_list").equals("NULL")) {

                            try {
                                lstCityId.clear();
                                lstCityName.clear();
                                lst_cityArrayList.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Gson gson2 = new Gson();
                            List<ClsCity> lst_city = gson2.fromJson(new InputStreamReader(new ByteArrayInputStream(mSession.getDetails("active_city_list").getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsCity>>() {
                            }.getType());

                            // Both parallel lists are filled in the same order, keeping each name
                            // and id at matching indexes.
                            for (ClsCity clscity : lst_city) {
                                lstCityName.add(clscity.getStrCity());
                                lstCityId.add(String.valueOf(clscity.getIntcityId()));
                            }

                            if (lst_city.size() > 0) {
                                lst_cityArrayList = new ArrayList<>();
                                lst_cityArrayList.addAll(lst_city);
                            }
                        } else {
                            // No cached cities: they are loaded for the country id kept in the
                            // session, and int_cityid stays 0 until the reply matches the city
                            // label.
                            funPub_onMyLocGetCityList(String.valueOf(mSession.getCountryId()));
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // No cached countries: they are fetched, and if exactly one comes back it is
                    // chosen and its cities are loaded.
                    AsyncCallCountryListOnLoad asyncCallCountryListOnLoad = new AsyncCallCountryListOnLoad();
                    asyncCallCountryListOnLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }, 1500);
        }
    }

    /**
     * Function to show settings alert dialog
     * On pressing Settings button will lauch Settings Options
     */
    public void showSettingsAlert() {

        // A new dialog is built on each call; isSettingsDialogVisible decides whether it is shown.
        final Dialog dialog = new Dialog(ClsSplashChangeLocation.this, R.style.Theme_Dialog_Having_yellow_Background_Area);

        dialog.setContentView(R.layout.settings_dialog);

        TextView tv_headerDialog = dialog.findViewById(R.id.tv_headerDialog);
        TextView tv_msgDialog = dialog.findViewById(R.id.tv_msgDialog);
        Button btn_positive_dialog = dialog.findViewById(R.id.btn_positive_dialog);
        Button btn_negative_dialog = dialog.findViewById(R.id.btn_negative_dialog);

        tv_headerDialog.setText("Location Settings");
        tv_msgDialog.setText(getResources().getString(R.string.txt_msg_settings));

        // On pressing Settings button
        btn_positive_dialog.setText("Settings");
        // Settings opens the system location settings for a result, so onActivityResult can
        // recreate this screen on return.
        btn_positive_dialog.setOnClickListener(v -> {
            isSettingsDialogVisible = false;
            dialog.dismiss();

            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, int_requestcode);
        });

        // On pressing cancel button
        btn_negative_dialog.setText("Cancel");
        // Cancel carries on without device location. If a current city name is stored, it shows
        // the stored names and asks the server for their ids; otherwise it loads countries and
        // picks the last country by name.
        btn_negative_dialog.setOnClickListener(v -> {
            isSettingsDialogVisible = false;
            isLaunched = true;
            lst_countryArrayList = new ArrayList<>();
            try {
                AsyncCallWsGetCountryId task = new AsyncCallWsGetCountryId();
                HashMap<String, Object> params = new HashMap<>();
                // These are the current-place keys, not the last-picked keys that the delayed
                // launch load reads.
                String str_last_lat_lng_coontry = mSession.getDetails("clatlngCountry");
                String str_last_lat_lng_city = mSession.getDetails("clatlngCity");
                String str_last_location = mSession.getDetails("ccurrlocation");

                // Only the stored city name decides which branch runs.
                if (!str_last_lat_lng_city.equals("NULL")) {

                    tv_country.setText(str_last_lat_lng_coontry);
                    tv_city.setText(str_last_lat_lng_city);

                    // The stored names go to the ids lookup, whose reply fills the three ids and
                    // starts the city list load.
                    params.put("StrLocCountryName", str_last_lat_lng_coontry);
                    params.put("StrLocCityName", str_last_lat_lng_city);
                    params.put("StrLocLocationName", str_last_location);

                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                } else {
                    AsyncCallCountryDefault countryDefault = new AsyncCallCountryDefault();
                    countryDefault.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
            }
            // cancel runs after the task is started; its result arrives later on the main thread.
            dialog.cancel();
        });

        // Shows the dialog only if no settings dialog is marked visible; otherwise the new dialog
        // is dropped.
        if (!isSettingsDialogVisible) {
            dialog.show();
            isSettingsDialogVisible = true;
        }
    }

    /**
     * Shows loading on the city label, records the country id and loads its cities through
     * AsyncCallCityDefault. A non-numeric id throws in parseInt before the task starts, so the
     * label stays at loading and the old country id is kept.
     */
    protected void funPro_callWSCityOnSelect(String countryID) {
        try {
            tv_city.setText(getString(R.string.str_loading));
            HashMap<String, Object> params = new HashMap<>();
            params.put("intLocCountryId", countryID);
            int_countryid = Integer.parseInt(countryID);
            AsyncCallCityDefault asyncCallCityDefault = new AsyncCallCityDefault();
            asyncCallCityDefault.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Exception ignored) {
        }
    }

    /**
     * The city id travels under the key StrLocCityName. It is parsed first, so a non-numeric id
     * starts no request and leaves int_cityid unchanged.
     */
    protected void funPro_callWSLocation(String cityId) {

        try {
            HashMap<String, Object> params_loc = new HashMap<>();
            params_loc.put("StrLocCityName", cityId);
            int_cityid = Integer.parseInt(cityId);
            AsyncCallLocationFirst locationFirst = new AsyncCallLocationFirst();
            locationFirst.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params_loc);

        } catch (Exception e) {
        }

    }

    /**
     * Dialog fragment listeners
     */
    @Override
    public void onGetLocItemSelected(int pos, String strLocationName, int intLocationId) {

        // Stores only the location id; neither label changes.
        int_locid = intLocationId;
    }

    /**
     * A city pick updates the label and the id directly, and no web call follows.
     */
    @Override
    public void onCityItemSelected(int pos, String strCityName, int intCityId) {
        tv_city.setText(strCityName);
        int_cityid = intCityId;
    }

    /**
     * A country pick shows the name and starts the city load, which keeps the city label at
     * loading until the reply comes; int_countryid is then set again with the same value the load
     * already parsed.
     */
    @Override
    public void onCountryItemSelected(int pos, String strCountryName, int intCountryId) {
        tv_country.setText(strCountryName);

        funPro_callWSCityOnSelect(String.valueOf(intCountryId));
        int_countryid = intCountryId;
    }

    /**
     * Loads cities for the given country through AsyncCallCityOnMyLoc. int_cityid is zeroed first,
     * and the reply sets it to the id of the listed city whose name matches the city label,
     * ignoring case.
     */
    public void funPub_onMyLocGetCityList(String countryId) {

        try {
            int_cityid = 0;
            //Load city list using web service using asynchronous class
            HashMap<String, Object> params = new HashMap<>();
            params.put("intLocCountryId", countryId);
            int_countryid = Integer.parseInt(countryId);
            AsyncCallCityOnMyLoc task = new AsyncCallCityOnMyLoc();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Exception e) {
        }
    }

    /**
     * Makes no web call: it clears the location id and sets the city id from the text, keeping the
     * old city id if parsing fails.
     */
    public void funPub_onMyLocGetLocationList(String cityId) {
        try {
            int_locid = 0;
            int_cityid = Integer.parseInt(cityId);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Writes the coordinates to the session as text, then hands them to the address lookup; a null
     * location throws, and the exception is only logged.
     */
    public void funPub_checkLocationDistance(Location location) {

        try {
            mSession.createCurrLocationSession(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));

            try {
                String strlatitude = String.valueOf(location.getLatitude());
                String strlongitude = String.valueOf(location.getLongitude());

                getLocationCityName(strlatitude, strlongitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the coordinates as text to the formatted-address service; AsyncCallWsGetLocationAPI
     * turns the reply into labels and ids.
     */
    public void getLocationCityName(String strlatitude, String strlongitude) {

        HashMap<String, Object> params_resto = new HashMap<>();
        params_resto.put("Strloclatitude", strlatitude);
        params_resto.put("Strloclongitude", strlongitude);
        AsyncCallWsGetLocationAPI task = new AsyncCallWsGetLocationAPI();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params_resto);
    }

    /**
     * Asks AppLocationService for a reading from the GPS provider first, then from the network
     * provider, and counts the attempt as a failure when neither gives one.
     */
    public void getLocation() {
        try {
            appLocationService = new AppLocationService(this);
            Location nwLocation = appLocationService.getLocation(LocationManager.GPS_PROVIDER);

            if (nwLocation != null) {
                funPub_checkLocationDistance(nwLocation);
            } else {

                Location gpsLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
                if (gpsLocation != null) {
                    funPub_checkLocationDistance(gpsLocation);
                } else {
                    // Worked count: the first and second calls with no reading return with both
                    // labels still at loading; on the third, and on each later one, the fallback
                    // coordinates are saved and looked up as if they had been measured.
                    latlng_count++;
                    if (latlng_count > 2) {
                        mSession.createCurrLocationSession(OFFICE_LAT, OFFICE_LON);
                        Location location = new Location("");
                        location.setLatitude(Double.valueOf(OFFICE_LAT));
                        location.setLongitude(Double.valueOf(OFFICE_LON));
                        funPub_checkLocationDistance(location);
                    }
                }
            }
            // Both flags are set even when no reading was found.
            isLocationEnabled = true;
            isLaunched = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after permission is granted. It tries the network provider first, then GPS, and with
     * neither it uses the fixed coordinate pair written below; each path saves the coordinates
     * through a new SessionManager and starts the address lookup.
     */
    public void onPermissionAccepted() {
        try {
            appLocationService = new AppLocationService(ClsSplashChangeLocation.this);

            Location nwLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
            if (nwLocation != null) {
                try {
                    double latitude = nwLocation.getLatitude();
                    double longitude = nwLocation.getLongitude();

                    String strlatitude = String.valueOf(latitude);
                    String strlongitude = String.valueOf(longitude);
                    mSession = new SessionManager(this);
                    // funPub_checkLocationDistance writes the same coordinates to the session
                    // again before the lookup.
                    mSession.createCurrLocationSession(strlatitude, strlongitude);

                    funPub_checkLocationDistance(nwLocation);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Location gpsLocation = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
                if (gpsLocation != null) {
                    try {

                        double latitude = gpsLocation.getLatitude();
                        double longitude = gpsLocation.getLongitude();

                        String strlatitude = String.valueOf(latitude);
                        String strlongitude = String.valueOf(longitude);
                        mSession = new SessionManager(this);
                        mSession.createCurrLocationSession(strlatitude, strlongitude);

                        funPub_checkLocationDistance(gpsLocation);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        String strlatitude = String.valueOf(19.109528);
                        String strlongitude = String.valueOf(73.018020);
                        mSession = new SessionManager(ClsSplashChangeLocation.this);
                        mSession.createCurrLocationSession(strlatitude, strlongitude);

                        Location location = new Location("");
                        location.setLatitude(19.109528);
                        location.setLongitude(73.018020);
                        funPub_checkLocationDistance(location);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Request code 108 matches the checkPermission call in onCreate; code 113 is acted on only
     * when granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request comes back with empty arrays and counts as cancelled.
        if (grantResults.length == 0) return;
        if (requestCode == 108) {

            // A grant starts two lookups, so two address replies may arrive: onPermissionAccepted
            // reads network then GPS, and the programmatic click runs getLocation, which reads GPS
            // then network.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionAccepted();
                //Call getmyLocation
                btn_getMyLoc.performClick();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                // Runtime permissions exist from Android M on. After a denial,
                // shouldShowRequestPermissionRationale returns false when the user chose not to be
                // asked again, among other cases, and the settings hint is shown; when it is true,
                // the grant dialog asks again with code 108.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean res = shouldShowRequestPermissionRationale(permissions[0]);

                    if (!res) {
                        new ClsCheckPermission(ClsSplashChangeLocation.this).showNeverAskDialog("Location permission is required", "setting > Apps > DishCo > permissions", false);
                    } else {
                        new ClsCheckPermission(ClsSplashChangeLocation.this).ShowGrantDialog(
                                108,
                                "Location permission is required",
                                "Allow DishCo to automatically detect your current location to show you near by restaurants", false);
                    }
                }
            } else {
                try {
                    String strlatitude = String.valueOf(19.109528);
                    String strlongitude = String.valueOf(73.018020);
                    mSession = new SessionManager(ClsSplashChangeLocation.this);
                    mSession.createCurrLocationSession(strlatitude, strlongitude);
                    Location location = new Location("");
                    location.setLatitude(19.109528);
                    location.setLongitude(73.018020);
                    funPub_checkLocationDistance(location);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        } else if (requestCode == 113) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionAccepted();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the location settings screen (it reports no result): the screen starts anew,
        // so it loads as at launch with location on, or asks again while location is still off.
        if (requestCode == int_requestcode) {
            recreate();
        }
    }

    /**
     * Load country list on launch
     */
    class AsyncCallCountryListOnLoad extends AsyncTask<Void, Void, String> {


        /**
         * Fetches every country with no parameters; the reply is either JSON text or an error
         * message, which the checks below tell apart by substring.
         */
        @Override
        protected String doInBackground(Void... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(null, "AllCountries/GetFuncPubAllCountries");
        }

        @Override
        protected void onPostExecute(String strFromWS) {
            super.onPostExecute(strFromWS);
            // Returns before touching any view when bool_isDetached is set.
            if (bool_isDetached) {
                return;
            }

            // Error replies are told apart by substrings in this order, so a reply matching an
            // earlier test never reaches a later one; the validation-error case shows nothing.
            if (strFromWS.contains("error has")) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_country_not_reg), Toast.LENGTH_LONG).show();
            } else if (strFromWS.contains(getResources().getString(R.string.error_occurred_validation))) {

            } else if (strFromWS.contains(getResources().getString(R.string.error_data_not_exist))) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_data_not_exist), Toast.LENGTH_LONG).show();

            } else if (strFromWS.contains(getResources().getString(R.string.error_has_occ))) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_something_went), Toast.LENGTH_LONG).show();

            } else {
                //Load all countries into the country list
                Gson gson = new Gson();
                List<ClsCountry> lst_countries;
                try {
                    lst_countries = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(strFromWS.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsCountry>>() {
                    }.getType());

                    // A non-empty reply replaces the country list and is handed raw to the session
                    // for storage.
                    if (lst_countries.size() > 0) {
                        lst_countryArrayList = new ArrayList<>();
                        lst_countryArrayList.addAll(lst_countries);

                        ClsSplashChangeLocation.this.mSession.funPub_storeCountryList(strFromWS);
                    }

                    // Exactly one country is chosen for the user: its name fills the label, its
                    // cities load and its id goes to the session. In any other case the label asks
                    // for a pick.
                    if (lst_countryArrayList.size() == 1) {
                        tv_country.setText(lst_countryArrayList.get(0).getCountryName());
                        funPub_onMyLocGetCityList(String.valueOf(lst_countryArrayList.get(0).getCountryId()));

                        mSession.createCountryId(lst_countryArrayList.get(0).getCountryId());
                    } else {
                        tv_country.setText(getString(R.string.str_please_select));
                    }

                } catch (Exception e) {
                }
            }
        }

    }

    //Check whether a login coupon is available.
    class ClsAsyncGetCoupon extends AsyncTask<HashMap<String, Object>, Void, String> {

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Sends the city-id map built by the OK handler to the login coupon service.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "LoginCoupons/GetFunPubLoginCouponList");
        }

        @Override
        protected void onPostExecute(String strFromWS) {
            super.onPostExecute(strFromWS);
            // Every reply except one that fails to parse finishes this screen. No server, an error
            // text, an empty list or a null parse result lead to the help screen, and a non-empty
            // coupon list leads to the coupon screen; a parse exception is only logged.
            if (strFromWS.contains("not responding")) {
                Intent in = new Intent(ClsSplashChangeLocation.this, ClsHelpScreenActivity.class);
                startActivity(in);
                finish();

            } else if (strFromWS.contains("error has occurred")) {
                Intent in = new Intent(ClsSplashChangeLocation.this, ClsHelpScreenActivity.class);
                startActivity(in);
                finish();

            } else if (strFromWS.contains("[]")) {
                // Any reply containing the text [] goes to the help screen without being parsed.
                Intent in = new Intent(ClsSplashChangeLocation.this, ClsHelpScreenActivity.class);
                startActivity(in);
                finish();

            } else {

                Gson gsonLoginCoupons = new Gson();
                ArrayList<ClsCustomerPromos> lst_loc = null;
                try {
                    lst_loc = gsonLoginCoupons.fromJson(new InputStreamReader(new ByteArrayInputStream(strFromWS.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsCustomerPromos>>() {
                    }.getType());

                    if (lst_loc != null) {
                        if (lst_loc.isEmpty()) {
                            Intent in = new Intent(ClsSplashChangeLocation.this, ClsHelpScreenActivity.class);
                            startActivity(in);
                            finish();
                        } else {
                            //Coupon available
                            Intent in = new Intent(ClsSplashChangeLocation.this, ClsCouponRegisterActivity.class);
                            // The raw JSON goes along as the CouponsReg extra instead of the
                            // parsed list.
                            in.putExtra("CouponsReg", strFromWS);
                            startActivity(in);
                            finish();
                        }
                    } else {
                        Intent in = new Intent(ClsSplashChangeLocation.this, ClsHelpScreenActivity.class);
                        startActivity(in);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * get Country Id default on location
     */
    public class AsyncCallWsGetCountryId extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * The three names are copied from the request map in doInBackground, on the worker thread.
         */
        String strCountryName = "";
        String strCityName = "";
        String strLocationName = "";

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {

            strCountryName = (String) params[0].get("StrLocCountryName");
            strCityName = (String) params[0].get("StrLocCityName");
            strLocationName = (String) params[0].get("StrLocLocationName");

            // Asks the server for the ids that match the stored country, city and location names.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "/CityLocationCountryIds/FunPubgetLocationCityCountryIds");

        }

        @Override
        protected void onPostExecute(String strFromWS) {

            // Any reply containing error or not responding leaves the ids as they were.
            if (strFromWS.contains("error") || strFromWS.contains("not responding")) {
            } else {

                JSONObject jsonObject = null;
                //Construct Json object from result returned form webservice
                try {
                    jsonObject = new JSONObject(strFromWS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int int_ctry_id, int_city_id, int_loc_id;
                try {
                    // Casting the result of get to int unboxes an Integer. A JSON value of another
                    // type throws ClassCastException, and a reply that failed to parse leaves
                    // jsonObject null; both cases are caught and logged.
                    int_ctry_id = (int) jsonObject.get("CountryId");
                    int_city_id = (int) jsonObject.get("CityId");
                    int_loc_id = (int) jsonObject.get("LocationId");

                    // A city id of 0 clears all three ids. Otherwise the order matters:
                    // funPub_onMyLocGetCityList zeroes int_cityid and starts the city load, then
                    // funPub_onMyLocGetLocationList sets int_cityid back to the server's value.
                    if (int_city_id != 0) {
                        ClsSplashChangeLocation.this.int_countryid = int_ctry_id;
                        ClsSplashChangeLocation.this.int_cityid = int_city_id;
                        ClsSplashChangeLocation.this.int_locid = int_loc_id;
                        if (int_ctry_id != 0) {
                            funPub_onMyLocGetCityList(String.valueOf(int_ctry_id));
                        }
                        funPub_onMyLocGetLocationList(String.valueOf(int_city_id));
                    } else {
                        ClsSplashChangeLocation.this.int_countryid = 0;
                        ClsSplashChangeLocation.this.int_cityid = 0;
                        ClsSplashChangeLocation.this.int_locid = 0;
                    }

                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }

    /*
     * get address from web service
     * pass lat and lng get location as per lat and lng*/

    public class AsyncCallWsGetLocationAPI extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Shadows the activity's mContext and is set in onPreExecute on the main thread.
         */
        Context mContext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mContext = ClsSplashChangeLocation.this;
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "GetFormatedAddress/FunPubRetrieveFormatedAddress");
        }

        @Override
        protected void onPostExecute(String strFromWS) {
            super.onPostExecute(strFromWS);

            try {
                // The get-my-location button is re-shown and enabled before the finishing check,
                // so this happens for every reply.
                btn_getMyLoc.setVisibility(View.VISIBLE);
                btn_getMyLoc.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A finishing activity gets no label or session updates.
            if (isFinishing()) {
                return;
            }

            // No reply, or a not-responding text, sets both labels to please-select and keeps the
            // ids.
            if (strFromWS == null) {
                tv_country.setText(getString(R.string.str_please_select));
                tv_city.setText(getString(R.string.str_please_select));
                return;
            } else if (strFromWS.contains("Server not responding...")) {
                tv_country.setText(getString(R.string.str_please_select));
                tv_city.setText(getString(R.string.str_please_select));
                return;
            }

            JSONObject jsonObject = null;

            try {

                //Construct Jason object from result returned form WebService
                jsonObject = new JSONObject(strFromWS);

                // getInt and getString throw JSONException for a missing key, and the catch at the
                // end then sets both labels to please-select.
                int city_id = jsonObject.getInt("CityId");
                String city_name = jsonObject.getString("CityName");

                int country_id = jsonObject.getInt("CountryId");
                String country_name = jsonObject.getString("CountryName");

                String message = jsonObject.getString("Message");

                // A 0 country or city id shows the server's Message and sets both labels to
                // please-select, leaving the ids unchanged.
                if (country_id == 0) {
                    tv_country.setText(getString(R.string.str_please_select));
                    tv_city.setText(getString(R.string.str_please_select));
                    ClsCommons.showToastDialog(ClsSplashChangeLocation.this, message);
                } else if (city_id == 0) {
                    tv_country.setText(getString(R.string.str_please_select));
                    tv_city.setText(getString(R.string.str_please_select));
                    ClsCommons.showToastDialog(ClsSplashChangeLocation.this, message);
                } else {
                    // Non-zero ids go to the session and to the activity before the city name is
                    // examined.
                    ClsSplashChangeLocation.this.mSession.createCountryId(country_id);
                    ClsSplashChangeLocation.this.mSession.createCityId(city_id);
                    ClsSplashChangeLocation.this.int_cityid = city_id;
                    ClsSplashChangeLocation.this.int_countryid = country_id;

                    if (city_name != null) {
                        // A city name holding the text NULL leaves both labels as they were,
                        // although the ids have already been saved.
                        if (!city_name.equals("NULL")) {

                            // For any other city name, the distance between the session's Lavasa
                            // point and its cLatitude/cLongitude pair decides a rename. For
                            // example, with a threshold of 5000 m and a distance of 3200 m the
                            // city becomes Lavasa; only the name changes, and int_cityid keeps the
                            // server's id.
                            if (!city_name.equalsIgnoreCase("Lavasa")) {
                                boolean is_lavasa = false;

                                Location pointLocation = new Location("locationA");
                                pointLocation.setLatitude(Double.parseDouble(ClsSplashChangeLocation.this.mSession.funPub_getLavasaLat()));
                                pointLocation.setLongitude(Double.parseDouble(ClsSplashChangeLocation.this.mSession.funPub_getLavasaLng()));

                                Location lavasa_location = new Location("locationA");
                                lavasa_location.setLatitude(Double.parseDouble(ClsSplashChangeLocation.this.mSession.getDetails("cLatitude")));
                                lavasa_location.setLongitude(Double.parseDouble(ClsSplashChangeLocation.this.mSession.getDetails("cLongitude")));
                                // distanceTo gives the same meters in either direction, so it does
                                // not matter which Location holds which pair.
                                float distanceInMeters = pointLocation.distanceTo(lavasa_location);

                                if (distanceInMeters < ClsSplashChangeLocation.this.mSession.funPub_getLavasaDistMeter()) {
                                    is_lavasa = true;
                                } else {
                                    is_lavasa = false;
                                }
                                if (is_lavasa) {
                                    city_name = "Lavasa";
                                }
                            }

                            tv_country.setText(country_name);
                            tv_city.setText(city_name);

                            // The current slot is filled only when empty, and the previous slot
                            // likewise, while the last slot is overwritten on every successful
                            // reply.
                            if (ClsSplashChangeLocation.this.mSession.getDetails("clatlngCity").equals("NULL")) {
                                ClsSplashChangeLocation.this.mSession.funPubSetCurrCountryCity(country_name, city_name, "");
                            }

                            ClsSplashChangeLocation.this.mSession.funPubSetLastCountryCity(country_name, city_name, "");

                            if (ClsSplashChangeLocation.this.mSession.getDetails("cprevlatlngCity").equals("NULL")) {
                                ClsSplashChangeLocation.this.mSession.funPubSetPrevCountryCity(country_name, city_name, "");
                            }

                            tv_country.setText(country_name);
                            tv_city.setText(city_name);
                        }
                    } else {
                        // Runs when city_name is null: both labels ask for a pick, and the country
                        // list loads with the last country chosen.
                        tv_country.setText(getString(R.string.str_please_select));
                        tv_city.setText(getString(R.string.str_please_select));

                        AsyncCallCountryDefault countryDefault = new AsyncCallCountryDefault();
                        countryDefault.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
                tv_country.setText(getString(R.string.str_please_select));
                tv_city.setText(getString(R.string.str_please_select));
            }
        }
    }

    /**
     * AsychnTask to fetch Location asychronously.
     */
    class AsyncCallLocationFirst extends AsyncTask<HashMap<String, Object>, Void, String> {

        Context mContext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mContext = ClsSplashChangeLocation.this;
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Fetches the locations of the city whose id was sent under StrLocCityName.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllLocations/GetFunPubAllLocations");
        }

        @Override
        protected void onPostExecute(String strFromWS) {
            super.onPostExecute(strFromWS);

            if (bool_isDetached) {
                return;
            }

            // The labels are restored from the last-picked names before the reply is examined, so
            // they change even for an error reply.
            if (!ClsSplashChangeLocation.this.mSession.getDetails("clastlatlngCountry").equals("NULL"))
                tv_country.setText(ClsSplashChangeLocation.this.mSession.getDetails("clastlatlngCountry"));

            if (!ClsSplashChangeLocation.this.mSession.getDetails("clastlatlngCity").equals("NULL")) {

                // When the city label is not loading and differs from the stored last city, the
                // label is set to that city and its id is looked up by name in the parallel lists.
                // A match sets int_cityid and starts a new location load for that id, ending this
                // one; on that second pass the label already matches, so it takes the plain
                // branch.
                if (!tv_city.getText().toString().equals(getString(R.string.str_loading)) && !tv_city.getText().toString().equals(ClsSplashChangeLocation.this.mSession.getDetails("clastlatlngCity"))) {

                    tv_city.setText(ClsSplashChangeLocation.this.mSession.getDetails("clastlatlngCity"));

                    if (lstCityName.size() > 0) {
                        for (int x = 0; x < lstCityName.size(); x++) {
                            if (ClsSplashChangeLocation.this.mSession.getDetails("clastlatlngCity").equals(lstCityName.get(x))) {
                                ClsSplashChangeLocation.this.int_cityid = Integer.parseInt(lstCityId.get(x));
                                ClsSplashChangeLocation.this.funPro_callWSLocation(lstCityId.get(x));
                                return;
                            }
                        }
                    }
                } else {
                    // If the label is at loading or already matches, the stored city is simply
                    // shown.
                    tv_city.setText(ClsSplashChangeLocation.this.mSession.getDetails("clastlatlngCity"));
                }
            }

            // Errors are shown as toasts; ClsLocation.STR_CITY is appended to the not-available
            // message.
            if (strFromWS.contains("error has")) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_loc_not_reg), Toast.LENGTH_LONG).show();
            } else if (strFromWS.contains(getResources().getString(R.string.error_occurred_validation))) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_server_not_respond), Toast.LENGTH_LONG).show();

            } else if (strFromWS.contains(getResources().getString(R.string.error_has_occ))) {
                Toast.makeText(ClsSplashChangeLocation.this, "This service is not available in " + ClsLocation.STR_CITY, Toast.LENGTH_LONG).show();


            } else {


                //Find the id of the last location in the location list
                Gson gsonLocation = new Gson();
                List<ClsGetLoc> lst_loc;
                try {
                    lst_loc = gsonLocation.fromJson(new InputStreamReader(new ByteArrayInputStream(strFromWS.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsGetLoc>>() {
                    }.getType());
                    // The last location name picks int_locid, ignoring case. With no name stored,
                    // the first listed location is used, and a stored name missing from the list
                    // leaves int_locid unchanged.
                    String cur_loc = mSession.getDetails("clastlocation");
                    if (!cur_loc.equals("NULL")) {
                        for (int i = 0; i < lst_loc.size(); i++) {

                            if (cur_loc.equalsIgnoreCase(lst_loc.get(i).getLocationName())) {

                                int_locid = lst_loc.get(i).getLocationId();
                                return;
                            }
                        }
                    } else {
                        if (lst_loc.size() > 0) {
                            int_locid = lst_loc.get(0).getLocationId();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Load city list for the selected country
     */
    class AsyncCallCityDefault extends AsyncTask<HashMap<String, Object>, Void, String> {

        Context mContext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mContext = ClsSplashChangeLocation.this;

        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Same city endpoint as AsyncCallCityOnMyLoc; this version runs after a country pick
            // or a matched last country.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllCities/GetFuncPubAllCities");
        }

        @Override
        protected void onPostExecute(String strFromWS) {
            super.onPostExecute(strFromWS);

            if (bool_isDetached) {
                return;
            }

            // Each error case clears the parallel lists and the picker list, which keeps the city
            // picker from opening.
            if (strFromWS.contains("error has")) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_city_not_reg), Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();

            } else if (strFromWS.contains(getResources().getString(R.string.error_occurred_validation))) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_server_not_respond), Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();

            } else if (strFromWS.contains(getResources().getString(R.string.error_has_occ))) {
                Toast.makeText(ClsSplashChangeLocation.this, "This service is not available in " + ClsLocation.STR_COUNTRY, Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else {

                //Load all cities into the city lists
                Gson gson = new Gson();
                List<ClsCity> lst_city;

                try {
                    lst_city = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(strFromWS.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsCity>>() {
                    }.getType());

                    // Adds each city's name and id to the parallel lists at matching indexes.
                    for (ClsCity clsCity : lst_city) {
                        lstCityName.add(clsCity.getStrCity());
                        lstCityId.add(String.valueOf(clsCity.getIntcityId()));
                    }

                    if (lst_city.size() > 0) {
                        lst_cityArrayList = new ArrayList<>();
                        lst_cityArrayList.addAll(lst_city);

                        // A non-empty reply is stored raw in the session along with the current
                        // country id.
                        ClsSplashChangeLocation.this.mSession.funPub_storeCityList(int_countryid, strFromWS);
                    }

                    if (lst_city.size() > 0) {

                        boolean is_city = false;

                        // Get current City
                        String cur_city = ClsSplashChangeLocation.this.mSession.getDetails("clatlngCity");

                        // The current city name is matched ignoring case. For example, with cities
                        // Riverton and Lakeside and a stored riverton, int_cityid becomes
                        // Riverton's id and the label shows riverton; with no match or nothing
                        // stored, the label asks for a pick.
                        if (!cur_city.equals("NULL")) {
                            for (int i = 0; i < lst_city.size(); i++) {
                                if (cur_city.equalsIgnoreCase(lst_city.get(i).getStrCity())) {
                                    is_city = true;
                                    int_cityid = lst_city.get(i).getIntcityId();
                                    break;
                                } else
                                    is_city = false;
                            }

                            if (is_city)
                                tv_city.setText(cur_city);
                            else
                                tv_city.setText(getString(R.string.str_please_select));
                        } else {
                            tv_city.setText(getString(R.string.str_please_select));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Load city list for the country of the current location
     */
    class AsyncCallCityOnMyLoc extends AsyncTask<HashMap<String, Object>, Void, String> {

        Context mContext;
        /**
         * Text form of the request map, kept from doInBackground.
         */
        String strParams = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mContext = ClsSplashChangeLocation.this;

        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            strParams = params[0].toString();
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllCities/GetFuncPubAllCities");
        }

        @Override
        protected void onPostExecute(String strFromWS) {
            super.onPostExecute(strFromWS);

            if (bool_isDetached) {
                return;
            }

            if (strFromWS.contains("error has")) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_city_not_reg), Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();

            } else if (strFromWS.contains(getResources().getString(R.string.error_occurred_validation))) {
                // A validation error clears the lists without a toast, unlike the same case in
                // AsyncCallCityDefault.
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();

            } else if (strFromWS.contains(getResources().getString(R.string.error_has_occ))) {
                Toast.makeText(ClsSplashChangeLocation.this, "This service is not available in " + ClsLocation.STR_COUNTRY, Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();

            } else {
                //Load all cities into the city lists
                Gson gson = new Gson();
                List<ClsCity> lst_city = null;
                try {
                    lst_city = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(strFromWS.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsCity>>() {
                    }.getType());

                    // int_cityid becomes the id of the listed city the label shows, ignoring case;
                    // with no match it keeps its value. The city label is not touched here.
                    lstCityName.clear();
                    lstCityId.clear();
                    lst_cityArrayList.clear();

                    // Each city is compared with the label during the fill, so a later name match
                    // overwrites an earlier one.
                    for (ClsCity clsCity : lst_city) {
                        lstCityName.add(clsCity.getStrCity());
                        lstCityId.add(String.valueOf(clsCity.getIntcityId()));
                        if (clsCity.getStrCity().equalsIgnoreCase(tv_city.getText().toString()))
                            int_cityid = clsCity.getIntcityId();
                    }


                    if (lst_city.size() > 0) {
                        lst_cityArrayList = new ArrayList<>();
                        lst_cityArrayList.addAll(lst_city);

                        // Only a non-empty reply replaces the picker list and is stored under
                        // int_countryid.
                        ClsSplashChangeLocation.this.mSession.funPub_storeCityList(int_countryid, strFromWS);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Load country list and select the last country
     */
    class AsyncCallCountryDefault extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            // Same country request as AsyncCallCountryListOnLoad, but this one then picks the last
            // country by name instead of applying the single-country rule.
            return ClsInvokeWS.funPubSta_InvokeGetWS(null, "AllCountries/GetFuncPubAllCountries");
        }

        @Override
        protected void onPostExecute(String strFromWS) {
            super.onPostExecute(strFromWS);

            if (bool_isDetached) {
                return;
            }

            // Unlike the launch load, the validation-error case here does show a toast.
            if (strFromWS.contains("error has")) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_country_not_reg), Toast.LENGTH_LONG).show();
            } else if (strFromWS.contains(getResources().getString(R.string.error_occurred_validation))) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_server_not_respond), Toast.LENGTH_LONG).show();
            } else if (strFromWS.contains(getResources().getString(R.string.error_data_not_exist))) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_data_not_exist), Toast.LENGTH_LONG).show();

            } else if (strFromWS.contains(getResources().getString(R.string.error_has_occ))) {
                Toast.makeText(ClsSplashChangeLocation.this, getResources().getString(R.string.error_something_went), Toast.LENGTH_LONG).show();

            } else {
                //Load all countries into the country list
                Gson gson = new Gson();
                List<ClsCountry> lst_countries;
                try {
                    lst_countries = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(strFromWS.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsCountry>>() {
                    }.getType());

                    if (lst_countries.size() > 0) {
                        lst_countryArrayList = new ArrayList<>();
                        lst_countryArrayList.addAll(lst_countries);

                        ClsSplashChangeLocation.this.mSession.funPub_storeCountryList(strFromWS);
                    }

                    if (lst_countries.size() > 0) {
                        boolean is_country = false;

                        // Get last Country
                        String cur_country = ClsSplashChangeLocation.this.mSession.getDetails("clastlatlngCountry");
                        // The last-picked country name is matched ignoring case. A match shows it,
                        // clears the city lists and loads its cities, whose reply then picks the
                        // current city; no match, or nothing stored, asks for a pick.
                        if (!cur_country.equals("NULL")) {
                            for (int i = 0; i < lst_countries.size(); i++) {
                                if (cur_country.equalsIgnoreCase(lst_countries.get(i).getCountryName())) {
                                    is_country = true;
                                    int_countryid = lst_countries.get(i).getCountryId();
                                    break;
                                } else
                                    is_country = false;
                            }

                            if (is_country) {
                                tv_country.setText(cur_country);

                                try {
                                    lstCityName.clear();
                                    lstCityId.clear();
                                    lst_cityArrayList.clear();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                funPro_callWSCityOnSelect(String.valueOf(int_countryid));
                            } else
                                tv_country.setText(getString(R.string.str_please_select));
                        } else {
                            tv_country.setText(getString(R.string.str_please_select));
                        }

                    }
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * Closing this picker, or either of the two below, without a choice keeps the labels and ids
     * as they were.
     */
    @Override
    public void onCountryDialogCancel() {

    }

    @Override
    public void onCityDialogCancel() {

    }

    @Override
    public void onLocationDialogCancel() {

    }

}
