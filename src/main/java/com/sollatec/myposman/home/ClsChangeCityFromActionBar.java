/*
 * Lets the user choose a country and city, either from lists shown in picker dialogs or by
 * resolving the device position through an address lookup, and saves the choice when OK is
 * pressed. onCreateView wires the widgets. With location services on, it then turns the saved
 * country and city names into ids and fills lst_countryArrayList and lst_cityArrayList, from the
 * session cache or the web service; with them off, it shows a settings prompt whose result comes
 * back through onActivityResult. Many AsyncTask subclasses share the fragment's fields, writing
 * int_countryid, int_cityid, int_locid, the parallel lists and the two labels from onPostExecute,
 * and most skip that work once bool_isDetached is set. The intNt flags and bool_isDialogShown
 * coordinate these tasks with the pickers, and OK is replayed after 2500 ms by a Handler while
 * int_cityid is still 0.
 */
package com.sollatec.myposman.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.background_services.AppLocationService;
import com.sollatec.myposman.customclasses.ClsCity;
import com.sollatec.myposman.customclasses.ClsCountry;
import com.sollatec.myposman.customclasses.ClsGetLoc;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.adapter.ClsCityDialogFragment;
import com.sollatec.myposman.home.adapter.ClsCountryDialogFragment;
import com.sollatec.myposman.home.adapter.ClsLocationDialogFragment;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.myposman.webservice.ClsLocation;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for the three picker dialogs. Country and city choices write the picked
 * name into a label, and all three choices write an id into int_countryid, int_cityid or
 * int_locid. Every callback, the cancel ones included, clears bool_isDialogShown so that a label
 * click can open a picker again.
 */
public class ClsChangeCityFromActionBar extends Fragment implements
        ClsCountryDialogFragment.OnClsCountryDFragmentListener,
        ClsCityDialogFragment.OnClsCityDFragmentListener,
        ClsLocationDialogFragment.OnClsGetLocDFragmentListener
{
    /**
     * Reference to this fragment that the dialog factories receive as their listener; it is
     * assigned in onCreateView before any of the click listeners that use it are registered.
     */
    private ClsChangeCityFromActionBar objclsChangeCity;
    private Spinner spin_city;
    private Button btn_getMyLoc, btn_referrer;
    private TextView tv_country, tv_city;
    private ArrayAdapter<String> LoadingAdapter;
    /**
     * Load state per level: -1 before any fetch, 0 while one is pending and 1 once a list arrived.
     * Only the my-location button sets intNtCntry to 0, and while it is 0 the country spinner
     * listener ignores selections. intNtCity equal to 1 lets the city label open its picker even
     * while the country label reads Loading..., and intNtLoc decides the first-entry fallback in
     * AsyncCallLocationFirst.
     */
    private int intNtCntry = -1, intNtCity = -1, intNtLoc = -1;
    /**
     * Parallel lists built from one web-service response: entry i of lstCityName and entry i of
     * lstCityId describe the same city, and lstCountryCode holds country ids as strings in
     * response order. Some loaders append without clearing, and the country-change paths clear the
     * city lists before starting those loaders.
     */
    private List<String> lstCountryCode = new ArrayList<>(), lstCityName = new ArrayList<>(),
            lstCityId = new ArrayList<>();
    /**
     * Kind codes passed as the last argument to the country and city dialog factories.
     */
    private static final int INT_COUNTRY = 1, INT_CITY = 2;
    /**
     * Progress dialog shown while OK waits for a city id; the OK listener creates it and
     * obj_handler_cityId_btnOk dismisses it.
     */
    private ProgressDialog pDialog_btnOk;
    /**
     * Handles kept so that the my-location button can cancel a list fetch still running. Only
     * funPub_onMyLocGetCityList, on its non-developer path, assigns the city handle, and only
     * funPub_onMyLocGetCountryList assigns the country handle; each stays null until that happens.
     */
    private ClsChangeCityFromActionBar.AsyncCallCityOnMyLoc obj_asyncCityList;
    private ClsChangeCityFromActionBar.AsyncCallCountryListOnMyLoc obj_asyncCountryList;
    /**
     * Provides the last GPS or network reading to the my-location button; built in onCreateView
     * with the host activity.
     */
    private AppLocationService appLocationService;
    /**
     * Lists handed to the country and city pickers. A successful response with entries replaces
     * the field with a new ArrayList, while a response with no entries leaves the earlier contents
     * in place.
     */
    private ArrayList<ClsCountry> lst_countryArrayList = new ArrayList<>();
    private ArrayList<ClsCity> lst_cityArrayList = new ArrayList<>();
    /**
     * Request code (100) for the system location settings screen; onActivityResult reacts only to
     * this value.
     */
    private int int_requestcode = 100;
    /**
     * bool_isDetached is set in onDetach and makes most list loaders drop their results.
     * isSettingsDialogVisible keeps showSettingsAlert from showing a second prompt. isLaunched
     * records that the first name-to-id load has started, so that funpub_checkGPSNetwork does not
     * repeat it.
     */
    private boolean bool_isDetached = false, isSettingsDialogVisible = false, isLaunched = false;
    /**
     * Device coordinates and saved names captured by funPub_checkLocationDistance before the
     * address lookup. They are used to put the labels back when the lookup fails and to fill the
     * developer dialog.
     */
    private String str_dev_curr_lat, str_dev_curr_lng, str_dev_last_loc;
    /**
     * lastCountryId and lastCityid hold the ids that AsyncCallWsGetCountryId last acted on, so
     * that an answer repeating them starts no new fetch. int_countryid, int_cityid and int_locid
     * are the current selection that OK copies into ClsGlobalProperties; an int_cityid of 0 makes
     * OK wait.
     */
    private int lastCityid = 0, lastCountryId = 0, int_countryid = 0,
            int_cityid = 0, int_locid = 0;

    /**
     * Saved names read by AsyncCallWsGetLocationAPI to restore the labels. onCreateView,
     * showSettingsAlert and funpub_checkGPSNetwork declare locals with the same names, which hide
     * these fields, so only funPub_checkLocationDistance writes them.
     */
    private String str_dev_last_country, str_dev_last_city, str_dev_last_lat, str_dev_last_lng;

    /**
     * True while a picker dialog is open. The label click listeners refuse to open a second
     * picker, and the OnMyLoc list loaders discard their whole result while this flag is set.
     */
    private boolean bool_isDialogShown = false;

    /**
     * Host activity as listener, set in onAttach when the activity implements OnClsChangeCity.
     * When it is null, OK saves the choice without notifying anyone.
     */
    private OnClsChangeCity mCallback;

    private SessionManager mSession;

    /**
     * A value of 1 selects the sign-up city endpoint and the developer dialog; any other value
     * uses the default endpoint. onActivityCreated loads it from the session after onCreateView
     * has already started its direct fetches, so those fetches see the initial 0.
     * AsyncCallCheckDeveloperFlag later overwrites it with the server's answer.
     */
    private int int_dev_flag = 0;

    /**
     * Starts the location-list fetch for lastCityid 1500 ms after AsyncCallWsGetCountryId saw a
     * new city id; any what value of 1 or more triggers it. Built with the no-argument Handler
     * constructor, it posts to the looper of the thread that constructs the fragment.
     */
    private Handler obj_handler_cityList = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what >= 1)
            {
                funPub_onMyLocGetLocationList(String.valueOf(lastCityid));
            }
        }
    };

    // Retries the OK action once the city id had time to arrive from the web service
    private Handler obj_handler_cityId_btnOk = new Handler()
    {
        // This fires 2500 ms after OK was pressed while int_cityid was still 0, giving the id
        // lookups time to finish. If the id is still 0, the user gets the no-result message and
        // nothing is saved. A screen the user left meanwhile saves and shows nothing.
        public void handleMessage(Message msg)
        {
            if (msg.what >= 1)
            {
                try
                {
                    // Dismissed before any check, so the progress dialog closes on every outcome,
                    // including when the screen was left.
                    pDialog_btnOk.dismiss();
                    // Left before the delay ran: the screen has no context for its strings any more,
                    // and pressing Back would leave the screen the user is on now.
                    if (!isAdded())
                        return;
                    if (int_cityid == 0)
                    {
                        ClsCommons.showDialog(getActivity(), getResources().getString(R.string.msg_no_result_change_city));
                        return;
                    }
                    final String country = tv_country.getText().toString();
                    final String city = tv_city.getText().toString();
                    // Only the city label's Loading... text is tested again here; the other label
                    // checks already passed when OK was pressed.
                    if (!city.equals("Loading..."))
                    {
                        try
                        {
                            // Pops the back stack once, whatever getIntentFrom returns, whereas
                            // the direct OK path pops twice for the values 1, 3 and 4.
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        } catch (Exception objE)
                        {
                            objE.printStackTrace();
                        }

                        // The country and city were read from the labels before the back press,
                        // and they are saved with an empty third part, as on the direct OK path.
                        mSession.funPubSetCurrCountryCity(country, city, "");

                        ClsGlobalProperties.getInstance().int_countryid = int_countryid;
                        ClsGlobalProperties.getInstance().int_cityid = int_cityid;
                        ClsGlobalProperties.getInstance().int_locid = int_locid;

                        mSession.createCityId(int_cityid);

                        if (mCallback != null)
                        {
                            mCallback.onOkCity(country, city, "");
                        }
                    } else
                    {
                        ClsCommons.showDialog(getActivity(), getResources().getString(R.string.err_select_fields));
                    }
                } catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The activity argument is ignored; this builds the same fragment as the no-argument
     * constructor.
     */
    public ClsChangeCityFromActionBar(ClsRestaurantHomeActivity objKeyUserIntimate)
    {
    }

    /**
     * Public no-argument constructor, which the fragment framework needs in order to recreate the
     * fragment.
     */
    public ClsChangeCityFromActionBar()
    {
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState)
    {
        // mSession already exists here, because onCreateView creates it and runs before this
        // callback.
        super.onActivityCreated(savedInstanceState);
        int_dev_flag = mSession.funPub_isUserSalesPerson();
    }

    /**
     * Contract for the host activity: OK calls onOkCity with the saved country and city names and
     * an empty message.
     */
    public interface OnClsChangeCity
    {
        public void onOkCity(String country, String city, String message);

        public void onCancelCity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.change_city_from_action_bar, container, false);
        // requireNonNull throws when the fragment has no activity, before any widget is wired.
        appLocationService = new AppLocationService(Objects.requireNonNull(getActivity()));
        Spinner spin_country = view.findViewById(R.id.spin_country);
        spin_city = view.findViewById(R.id.spin_city);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_getMyLoc = view.findViewById(R.id.btn_getMyLoc);
        tv_country = view.findViewById(R.id.tv_country);
        tv_city = view.findViewById(R.id.tv_city);
        ImageView iv_close_button = view.findViewById(R.id.iv_close_button);
        btn_referrer = view.findViewById(R.id.btn_referrer);
        // The referrer button shows only after AsyncCallCheckDeveloperFlag reports a flag of 1.
        btn_referrer.setVisibility(View.GONE);

        objclsChangeCity = this;
        mSession = new SessionManager(getActivity());

        // One Loading... entry serves as the adapter of both spinners, and nothing in this class
        // gives them any other adapter, so the country spinner can only report position 0.
        LoadingAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, new String[]{"Loading..."});
        spin_country.setAdapter(LoadingAdapter);
        spin_city.setAdapter(LoadingAdapter);

        // The labels start with the country and city names saved in the session under
        // clatlngCountry and clatlngCity.
        tv_country.setText(mSession.getDetails("clatlngCountry"));
        tv_city.setText(mSession.getDetails("clatlngCity"));

        spin_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Selections are ignored while a location-driven country fetch is running, which
                // is when intNtCntry is 0, and while no country code is there for the position
                // (with location off, or before a country list arrived).
                if (intNtCntry == 0 || position >= lstCountryCode.size())
                    return;
                spin_city.setAdapter(LoadingAdapter);
                // Position is always 0 with the placeholder adapter, so this takes the first id in
                // lstCountryCode; the id -1 starts no fetch.
                String str_country_code = lstCountryCode.get(position);
                if (!str_country_code.equals("-1"))
                {
                    // funPro_callWSCity shows the saved city name and starts AsyncCallCity, which
                    // selects that city again if the new list contains it.
                    funPro_callWSCity(str_country_code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> view)
            {
            }
        });

        // City spinner selections have no effect; the city is chosen through the tv_city picker
        // instead.
        spin_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
            }

            @Override
            public void onNothingSelected(AdapterView<?> view)
            {

            }
        });

        btn_getMyLoc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button stays hidden until the address lookup task finishes and shows it
                // again; where no lookup runs, it comes back at once.
                btn_getMyLoc.setVisibility(View.INVISIBLE);
                android.location.Location location;
                tv_country.setText("Loading...");
                tv_city.setText("Loading...");
                // With all three flags at 0 and both labels reading Loading..., the country
                // spinner and both label click gates stay closed until new lists arrive.
                intNtCity = 0;
                intNtCntry = 0;
                intNtLoc = 0;

                if (!ClsLocation.isLocationEnabled(getActivity()))
                {
                    // No lookup runs, so the button and the labels come back at once.
                    btn_getMyLoc.setVisibility(View.VISIBLE);
                    tv_country.setText(mSession.getDetails("clatlngCountry"));
                    tv_city.setText(mSession.getDetails("clatlngCity"));
                    // showSettingsAlert shows nothing while its prompt is already visible.
                    showSettingsAlert();
                } else
                {
                    // GPS is tried first, and the network provider only when GPS gives no reading;
                    // both branches then run the same steps.
                    if ((location = appLocationService.getLocation(LocationManager.GPS_PROVIDER)) != null)
                    {
                        // The developer flag is checked on the server for any UserId other than
                        // the text 0; otherwise the flag keeps its current value.
                        if (!mSession.getDetails("UserId").equals("0"))
                        {
                            ClsChangeCityFromActionBar.AsyncCallCheckDeveloperFlag call = new ClsChangeCityFromActionBar.AsyncCallCheckDeveloperFlag();

                            HashMap<String, Object> myMap = new HashMap<String, Object>();
                            myMap.put("IntLocCustomerId", mSession.getDetails("UserId"));

                            call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);

                        }
                        try
                        {
                            // cancel(true) stops the pending country and city list loads from
                            // delivering onPostExecute after the location-based answer. If a
                            // handle is still null, getStatus throws; the catch logs it, and the
                            // checks after it in this block do not run.
                            if (obj_asyncCountryList.getStatus() == AsyncTask.Status.RUNNING)
                            {
                                boolean cancel = obj_asyncCountryList.cancel(true);
                            }
                            if (obj_asyncCityList.getStatus() == AsyncTask.Status.RUNNING)
                            {
                                boolean cancel = obj_asyncCityList.cancel(true);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Stores the reading and starts the address lookup, whose onPostExecute
                        // shows the button again and fills both labels.
                        funPub_checkLocationDistance(location);
                    } else if ((location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER)) != null)
                    {
                        if (!mSession.getDetails("UserId").equals("0"))
                        {
                            ClsChangeCityFromActionBar.AsyncCallCheckDeveloperFlag call = new ClsChangeCityFromActionBar.AsyncCallCheckDeveloperFlag();

                            HashMap<String, Object> myMap = new HashMap<String, Object>();
                            myMap.put("IntLocCustomerId", mSession.getDetails("UserId"));

                            call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);

                        }
                        try
                        {
                            if (obj_asyncCountryList.getStatus() == AsyncTask.Status.RUNNING)
                            {
                                boolean cancel = obj_asyncCountryList.cancel(true);
                            }
                            if (obj_asyncCityList.getStatus() == AsyncTask.Status.RUNNING)
                            {
                                boolean cancel = obj_asyncCityList.cancel(true);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        funPub_checkLocationDistance(location);
                    } else
                    {
                        // Neither provider gave a reading: the button and the saved labels come
                        // back, and the fetch error dialog is shown.
                        btn_getMyLoc.setVisibility(View.VISIBLE);
                        tv_country.setText(mSession.getDetails("clatlngCountry"));
                        tv_city.setText(mSession.getDetails("clatlngCity"));
                        final Dialog dialog_err = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                        dialog_err.setContentView(R.layout.error_dialog);
                        TextView tv_errorMSG = (TextView) dialog_err.findViewById(R.id.txt_errorMSG);
                        Button btn_ok_dialog = (Button) dialog_err.findViewById(R.id.btn_ok_dialog);
                        tv_errorMSG.setText(getResources().getString(R.string.msg_err_fetch_geocity_msg));
                        btn_ok_dialog.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog_err.cancel();
                            }
                        });
                        dialog_err.show();
                    }

                    // Set even when no reading was found, so a later return from the settings
                    // screen does not rerun the first load.
                    isLaunched = true;
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // These two session flags are written on every press, before any check, so a
                    // press that fails validation still changes them.
                    mSession.createUIUpdate(false);
                    mSession.createUserIntimate(true);
                    final String country = tv_country.getText().toString();
                    final String city = tv_city.getText().toString();

                    // Both placeholder texts are tested on both labels; each failing check shows
                    // the same toast and stops the press.
                    if (country.equals("-- Select --"))
                    {
                        ClsCommons.showToastDialog(getActivity(), getString(R.string.err_select_fields));
                        return;
                    }
                    if (city.equals("-- Select --"))
                    {
                        ClsCommons.showToastDialog(getActivity(), getString(R.string.err_select_fields));
                        return;
                    }
                    if (country.equals("Loading..."))
                    {
                        ClsCommons.showToastDialog(getActivity(), getString(R.string.err_select_fields));
                        return;
                    }
                    if (city.equals("Loading..."))
                    {
                        ClsCommons.showToastDialog(getActivity(), getString(R.string.err_select_fields));
                        return;
                    }
                    // A city id of 0 means the name-to-id lookups have not answered yet. Instead
                    // of saving now, the press is replayed by obj_handler_cityId_btnOk after 2500
                    // ms, under a progress dialog.
                    if (int_cityid == 0)
                    {
                        pDialog_btnOk = ClsCustomProgressDialog.ctor(getActivity());
                        pDialog_btnOk.show();
                        obj_handler_cityId_btnOk.sendEmptyMessageDelayed(1, 2500);
                        return;
                    }

                    try
                    {
                        // For getIntentFrom values 1, 3 and 4 the back stack is popped twice,
                        // otherwise once. This happens before saving, and a failure in it is only
                        // logged.
                        if (mSession.getIntentFrom().equalsIgnoreCase("1") || mSession.getIntentFrom().equalsIgnoreCase("3") ||
                                mSession.getIntentFrom().equalsIgnoreCase("4"))
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    } catch (Exception objE)
                    {
                        objE.printStackTrace();
                    }

                    // The empty third argument means no location name is saved with the country
                    // and city.
                    mSession.funPubSetCurrCountryCity(country, city, "");

                    // Publishes the ids app-wide through the ClsGlobalProperties singleton;
                    // int_locid is 0 when no location list matched.
                    ClsGlobalProperties.getInstance().int_countryid = int_countryid;
                    ClsGlobalProperties.getInstance().int_cityid = int_cityid;
                    ClsGlobalProperties.getInstance().int_locid = int_locid;

                    mSession.createCityId(int_cityid);

                    if (mCallback != null)
                    {
                        // The host is told last, after the session and the global ids have been
                        // written.
                        mCallback.onOkCity(country, city, "");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Cancel, like the close icon below, only pops the back stack; nothing is saved and no
        // callback runs.
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        iv_close_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        tv_country.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Opens the country picker once countries have loaded or the label shows a
                    // name, and only with a non-empty list and no other picker open.
                    if (intNtCntry == 1 || !tv_country.getText().toString().equals("Loading..."))
                    {
                        if (lst_countryArrayList == null || lst_countryArrayList.size() < 1)
                            return;

                        if (bool_isDialogShown)
                            return;

                        final ClsCountryDialogFragment dialog = ClsCountryDialogFragment.newInstance(objclsChangeCity,
                                R.string.txt_country_change, lst_countryArrayList, INT_COUNTRY);

                        // Set before showing the dialog; each dialog callback, including cancel,
                        // resets it.
                        bool_isDialogShown = true;
                        dialog.show(getActivity().getSupportFragmentManager(), null);
                    }
                } catch (Exception objE)
                {
                    objE.printStackTrace();
                }
            }
        });

        tv_city.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The gate tests the country label, so the city picker opens as soon as a
                    // country name is shown, provided lst_cityArrayList has entries.
                    if (intNtCity == 1 || !tv_country.getText().toString().equals("Loading..."))
                    {
                        if (lst_cityArrayList == null || lst_cityArrayList.size() <= 0)
                            return;

                        if (bool_isDialogShown)
                            return;

                        final ClsCityDialogFragment dialog = ClsCityDialogFragment.newInstance(objclsChangeCity,
                                R.string.txt_city_change, lst_cityArrayList, INT_CITY);

                        bool_isDialogShown = true;
                        dialog.show(getActivity().getSupportFragmentManager(), null);
                    }
                } catch (Exception objE)
                {
                    objE.printStackTrace();
                }
            }
        });

        // When the fragment is created with location services off, only the settings prompt
        // appears. List loading then starts from that prompt's Cancel button or from
        // onActivityResult.
        if (!ClsLocation.isLocationEnabled(getActivity()))
        {
            showSettingsAlert();
        } else
        {
            isLaunched = true;
            // Reset before the cache is read, so a cache holding no countries leaves the picker
            // list empty.
            lst_countryArrayList = new ArrayList<>();

            String str_dev_last_country = mSession.getDetails("clatlngCountry");
            String str_dev_last_city = mSession.getDetails("clatlngCity");

            tv_country.setText(str_dev_last_country);
            tv_city.setText(str_dev_last_city);
            // The ids saved in the session stand until the name lookup below answers. If that
            // lookup finds no city, it sets all three ids to 0.
            int_cityid = mSession.getCityId();
            int_countryid = mSession.getCountryId();

            try
            {
                // Starts the name-to-id lookup with an empty location name. Depending on
                // lastCountryId and lastCityid, its answer can also start the country, city and
                // location list fetches.
                ClsChangeCityFromActionBar.AsyncCallWsGetCountryId objCountryid = new ClsChangeCityFromActionBar.AsyncCallWsGetCountryId();

                HashMap<String, Object> myMap = new HashMap<>();
                myMap.put("StrLocCountryName", str_dev_last_country);
                myMap.put("StrLocCityName", str_dev_last_city);
                myMap.put("StrLocLocationName", "");

                objCountryid.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);
            } catch (Exception objE)
            {
            }

            // The cached JSON lists are used when the session holds them. The text NULL marks an
            // absent cache and sends the code to funPub_onLoadGetCountryList.
            if (!mSession.getDetails("active_country_list").equals("NULL"))
            {
                try
                {
                    lstCountryCode.clear();
                    lst_countryArrayList.clear();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                try
                {
                    // Gson reads the cached text as a JSON array of ClsCountry. A parse failure
                    // goes to the empty catch below and leaves the lists as they were just
                    // cleared.
                    List<ClsCountry> lstCountry = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(mSession.getDetails("active_country_list").getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsCountry>>()
                    {

                    }.getType());
                    // Country ids are kept as strings for the country spinner listener.
                    for (ClsCountry country : lstCountry)
                    {
                        ClsCountry objClsCountry = country;
                        lstCountryCode.add(String.valueOf(objClsCountry.getCountryId()));
                    }
                    // Only a cache with entries replaces the picker list.
                    if (lstCountry.size() > 0)
                    {
                        lst_countryArrayList = new ArrayList<>();
                        lst_countryArrayList.addAll(lstCountry);
                    }
                    // A cached city list is used as it is; without one, cities are fetched for the
                    // country id saved in the session.
                    if (!mSession.getDetails("active_city_list").equals("NULL"))
                    {
                        try
                        {
                            lstCityId.clear();
                            lstCityName.clear();
                            lst_cityArrayList.clear();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        Gson gson1 = new Gson();
                        List<ClsCity> lstCity = gson1.fromJson(new InputStreamReader(new ByteArrayInputStream(mSession.getDetails("active_city_list").getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsCity>>()
                        {

                        }.getType());
                        for (ClsCity city : lstCity)
                        {
                            ClsCity objClsCity = city;
                            lstCityName.add(objClsCity.getStrCity());
                            lstCityId.add(String.valueOf(objClsCity.getIntcityId()));
                        }
                        if (lstCity.size() > 0)
                        {
                            lst_cityArrayList = new ArrayList<>();
                            lst_cityArrayList.addAll(lstCity);
                        }
                    } else
                    {
                        // int_dev_flag still holds its initial 0 here, because onActivityCreated
                        // has not run yet, so the default city endpoint is used.
                        funPub_onMyLocGetCityList(String.valueOf(mSession.getCountryId()));
                    }
                } catch (Exception e)
                {

                }
            } else
            {
                // No cached countries: AsyncCallCountryListOnLoad fetches them and then loads
                // cities.
                funPub_onLoadGetCountryList();
            }
        }
        return view;

    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // If the activity does not implement OnClsChangeCity, the cast throws, the exception
            // is dropped and mCallback stays null.
            mCallback = (OnClsChangeCity) activity;
        } catch (ClassCastException e)
        {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the location settings screen is handled, and the result code is
        // ignored, so the location state is read again from the device.
        if (int_requestcode == requestCode)
        {
            funpub_checkGPSNetwork();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Set once and never cleared in this class; the list loaders test it first in
        // onPostExecute.
        bool_isDetached = true;
    }

    /**
     * Function to show settings alert dialog.
     * */
    public void showSettingsAlert() {

        // A new dialog is built on every call but is shown only when no prompt is visible;
        // otherwise the new one is dropped unshown.
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.settings_dialog);
        TextView tv_headerDialog = (TextView)dialog.findViewById(R.id.tv_headerDialog);
        TextView tv_msgDialog = (TextView)dialog.findViewById(R.id.tv_msgDialog);
        Button btn_positive_dialog = (Button)dialog.findViewById(R.id.btn_positive_dialog);
        Button btn_negative_dialog = (Button)dialog.findViewById(R.id.btn_negative_dialog);

        //title
        tv_headerDialog.setText(""+getResources().getString(R.string.txt_header_GPS_settings));
        //msg
        tv_msgDialog.setText(""+getResources().getString(R.string.txt_msg_settings));

        //Settings Button
        btn_positive_dialog.setText(""+"Settings");
        btn_positive_dialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Settings closes the prompt and opens the system location settings; the answer
                // arrives in onActivityResult with request code 100.
                isSettingsDialogVisible = false;
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, int_requestcode);
            }
        });

        //Cancel Button
        btn_negative_dialog.setText("Cancel");
        btn_negative_dialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cancel continues without location services: it marks the first load as started,
                // resets the country list and looks up ids for the saved country, city and current
                // location name (ccurrlocation).
                isSettingsDialogVisible = false;
                isLaunched = true;

                try
                {
                    // Only the country picker list is replaced; the code list and the city lists
                    // keep their contents.
                    lst_countryArrayList = new ArrayList<>();
                    ClsChangeCityFromActionBar.AsyncCallWsGetCountryId objCountryid = new ClsChangeCityFromActionBar.AsyncCallWsGetCountryId();

                    HashMap<String, Object> myMap = new HashMap<>();
                    String str_dev_last_country = mSession.getDetails("clatlngCountry");
                    String str_dev_last_city = mSession.getDetails("clatlngCity");
                    String str_dev_last_loc = mSession.getDetails("ccurrlocation");

                    tv_country.setText(str_dev_last_country);
                    tv_city.setText(str_dev_last_city);
                    myMap.put("StrLocCountryName", str_dev_last_country);
                    myMap.put("StrLocCityName", str_dev_last_city);
                    myMap.put("StrLocLocationName", str_dev_last_loc);
                    objCountryid.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);
                } catch (Exception objE)
                {
                }

                // The dialog closes after the lookup is started; a failure inside the try block is
                // dropped and the dialog still closes.
                dialog.cancel();
            }
        });

        // Both buttons clear isSettingsDialogVisible before closing the dialog.
        if (!isSettingsDialogVisible)
        {
            dialog.show();
            isSettingsDialogVisible = true;
        }
    }

    /**
     * Re-checks location services after the settings screen. If they are still off, the prompt
     * comes back. If they are on and isLaunched is false, it repeats the name-to-id lookup and
     * also loads countries through AsyncCallCountryMyLocation, which matches the last known
     * country name.
     */
    private void funpub_checkGPSNetwork()
    {
        if (!ClsLocation.isLocationEnabled(getActivity()))
        {
            showSettingsAlert();
        } else
        {
            try
            {
                if (!isLaunched)
                {
                    isLaunched = true;
                    lst_countryArrayList = new ArrayList<>();
                    try
                    {
                        ClsChangeCityFromActionBar.AsyncCallWsGetCountryId objCountryid = new ClsChangeCityFromActionBar.AsyncCallWsGetCountryId();

                        HashMap<String, Object> myMap = new HashMap<>();
                        String str_dev_last_country = mSession.getDetails("clatlngCountry");
                        String str_dev_last_city = mSession.getDetails("clatlngCity");
                        String str_dev_last_loc = mSession.getDetails("ccurrlocation");

                        tv_country.setText(str_dev_last_country);
                        tv_city.setText(str_dev_last_city);

                        myMap.put("StrLocCountryName", str_dev_last_country);
                        myMap.put("StrLocCityName", str_dev_last_city);
                        myMap.put("StrLocLocationName", str_dev_last_loc);
                        objCountryid.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);
                    } catch (Exception objE)
                    {
                    }

                    // This path fetches the full country list at once instead of reading the
                    // session cache.
                    new ClsChangeCityFromActionBar.AsyncCallCountryMyLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception objE)
            {
                objE.printStackTrace();
            }
        }
    }

    /**
     * Starts AsyncCallCityMyLocation for a country id given as text. A non-numeric id throws in
     * parseInt, the empty catch drops it and no fetch starts, though the label already reads
     * Loading....
     */
    private void funPro_callWSCityMyLocation(String str_country_code)
    {
        try
        {
            tv_city.setText("Loading...");
            HashMap<String, Object> myMap = new HashMap<String, Object>();
            myMap.put("intLocCountryId", str_country_code);

            int_countryid = Integer.parseInt(str_country_code);

            new AsyncCallCityMyLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,myMap);

        } catch (Exception e)
        {

        }
    }

    /**
     * Records the city id and fetches that city's locations with AsyncCallLocationMyLocation; the
     * id travels under the key StrLocCityName.
     */
    private void funPro_callWSLocationMyLocation(String str_city_code)
    {
        try
        {
            intNtLoc = 0;
            HashMap<String, Object> myMap = new HashMap<String, Object>();
            myMap.put("StrLocCityName", str_city_code);

            int_cityid = Integer.parseInt(str_city_code);
            new ClsChangeCityFromActionBar.AsyncCallLocationMyLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);
        } catch (Exception e)
        {

        }
    }

    /**
     * Fetches the locations of a city and sets int_locid to the entry whose name matches the
     * session value clastlocation, ignoring case. With no match, or with NULL saved, int_locid
     * keeps its earlier value.
     */
    class AsyncCallLocationMyLocation extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        String strParams = "";
        Context mContext;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mContext = getActivity();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {

            try
            {
                strParams = params[0].toString();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllLocations/GetFunPubAllLocations");
        }

        protected void onPostExecute(String strTemp)
        {
            super.onPostExecute(strTemp);

            // After onDetach, the response is dropped before any resource or view access.
            if (bool_isDetached)
                return;

            // Responses are classified by substring: first the literal error has, then the
            // resource texts for validation errors and for general errors. A validation error is
            // ignored without any message.
            if (strTemp.contains("error has"))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_loc_not_reg), Toast.LENGTH_LONG).show();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation)))
            {

            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ)))
            {
                // ClsLocation.STR_CITY supplies the place name in this message.
                Toast.makeText(getActivity(), "This service is not available in " + ClsLocation.STR_CITY, Toast.LENGTH_LONG).show();
            } else
            {
                Gson gson = new Gson();
                try
                {
                    List<ClsGetLoc> lstLocationCode;
                    lstLocationCode = gson.fromJson(new InputStreamReader(
                                    new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsGetLoc>>()
                            {
                            }.getType());

                    int i;
                    if (getActivity() != null)
                    {
                        if (lstLocationCode.size() > 0)
                        {
                            // Matching stops at the first location whose name equals the saved
                            // one, ignoring case.
                            String currentLoc = mSession.getDetails("clastlocation");
                            if (!currentLoc.equals("NULL"))
                            {
                                for (i = 0; i < lstLocationCode.size(); i++)
                                    if (currentLoc.equalsIgnoreCase(lstLocationCode.get(i).getLocationName()))
                                    {
                                        int_locid = lstLocationCode.get(i).getLocationId();
                                        break;
                                    }
                            }
                        }
                    }
                } catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Called after a country is picked in the dialog: it shows the saved city name, marks cities
     * as loading and starts the city fetch for that country. Only the default path,
     * AsyncCallCityDefault, later matches the saved city name and sets int_cityid.
     */
    private void funPro_callWSCityOnSelect(String str_country_code)
    {
        try
        {
            tv_city.setText(mSession.getDetails("clatlngCity"));
            intNtCity = 0;
            HashMap<String, Object> myMap = new HashMap<String, Object>();
            myMap.put("intLocCountryId", str_country_code);

            int_countryid = Integer.parseInt(str_country_code);

            // A developer flag of 1 adds intLocIsSignUp 1 and uses the sign-up city service; any
            // other value uses the default city service.
            if (int_dev_flag == 1)
            {
                myMap.put("intLocIsSignUp", "1");
                new ClsChangeCityFromActionBar.AsyncCallCityOnMyLoc_all().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);
            } else
            {
                new ClsChangeCityFromActionBar.AsyncCallCityDefault().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);
            }

        } catch (Exception e)
        {

        }
    }

    /**
     * Starts the same city request as the default path of funPro_callWSCityOnSelect, but runs
     * AsyncCallCity, which leaves intNtCity at the 0 set here.
     */
    private void funPro_callWSCity(String str_country_code)
    {
        try
        {
            tv_city.setText(mSession.getDetails("clatlngCity"));
            intNtCity = 0;
            HashMap<String, Object> myMap = new HashMap<String, Object>();
            myMap.put("intLocCountryId", str_country_code);

            int_countryid = Integer.parseInt(str_country_code);

            new AsyncCallCity().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,myMap);

        } catch (Exception e)
        {

        }
    }

    /**
     * City fetch for the spinner path. It appends the cities to the parallel lists, caches the raw
     * JSON under int_countryid and, when the list contains the saved city clatlngCity, selects it,
     * which starts the location fetch.
     */
    class AsyncCallCity extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        String strParams = "";
        Context mContext;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mContext = getActivity();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            try
            {
                strParams = params[0].toString();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllCities/GetFuncPubAllCities");
        }

        protected void onPostExecute(String strTemp)
        {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;

            // Every error branch empties all three city lists, so the city picker stays closed
            // until a later load succeeds.
            if (strTemp.contains("error has"))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_city_not_reg), Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation)))
            {
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ)))
            {
                Toast.makeText(getActivity(), "This service is not available in " + ClsLocation.STR_COUNTRY, Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else
            {
                Gson gson = new Gson();
                try
                {
                    List<ClsCity> lstCity = gson.fromJson(new InputStreamReader(
                            new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsCity>>()
                            {
                            }.getType());

                    // Appended to whatever the lists already hold; this task does not clear them
                    // first.
                    for (ClsCity city : lstCity)
                    {
                        ClsCity objClsCity = city;
                        lstCityName.add(objClsCity.getStrCity());
                        lstCityId.add(String.valueOf(objClsCity.getIntcityId()));

                    }

                    if (lstCity.size() > 0)
                    {
                        lst_cityArrayList = new ArrayList<>();
                        lst_cityArrayList.addAll(lstCity);
                        // int_countryid is the value set when the fetch started, unless another
                        // path changed it meanwhile.
                        mSession.funPub_storeCityList(int_countryid, strTemp);
                    }

                    int i;
                    if (getActivity() != null)
                    {
                        if (lstCity.size() > 0)
                        {
                            // Matching ignores case. A match sets int_cityid and the label and
                            // starts the location fetch; no match shows -- Select --. A saved
                            // value of NULL leaves the label untouched.
                            String currentLocCity = mSession.getDetails("clatlngCity");
                            if (!currentLocCity.equals("NULL"))
                            {
                                boolean isContain = false;
                                for (i = 0; i < lstCity.size(); i++)
                                    if (currentLocCity.equalsIgnoreCase(lstCity.get(i).getStrCity()))
                                    {
                                        int_cityid = lstCity.get(i).getIntcityId();
                                        isContain = true;
                                        break;
                                    }
                                if (isContain)
                                {
                                    tv_city.setText(currentLocCity);
                                    funPro_callWSLocationOnSelect(String.valueOf(int_cityid));
                                } else
                                {
                                    tv_city.setText("-- Select --");
                                }
                            }
                        }
                    }
                } catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Resolves a city name to ids with the GetCityId service; the address lookup uses it for
     * Lavasa when it returned no city id. A non-zero CityId is stored in ClsGlobalProperties, the
     * session and the fields, and both labels show the returned names.
     */
    public class AsyncCallWsGetCityId_l extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        SessionManager mSessionobj;
        String strCityName = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // A separate SessionManager is built on the activity present when the task starts.
            mSessionobj = new SessionManager(getActivity());

        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            strCityName = (String) params[0].get("StrLocCityName");

            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "GetCityId/GetFunPubCityId");
        }

        @Override
        protected void onPostExecute(String result)
        {
            // A response containing error or not responding is ignored, so the ids and labels stay
            // as they were.
            if (!result.contains("error") && !result.contains("not responding"))
            {
                JSONObject jsonobj = null;
                try
                {
                    jsonobj = new JSONObject(result);
                } catch (Exception objE)
                {
                }
                // If parsing failed, jsonobj is null and the first get throws into the outer
                // catch, so nothing is stored. The Integer casts also need CityId and CountryId to
                // come back as JSON integers.
                try
                {
                    int cityId = (Integer) jsonobj.get("CityId");
                    String CityName = (String) jsonobj.get("CityName");
                    int CountryId = (Integer) jsonobj.get("CountryId");
                    String CountryName = (String) jsonobj.get("CountryName");
                    if (cityId != 0) {
                        try
                        {
                            ClsGlobalProperties.getInstance().int_cityid = cityId;
                            mSessionobj.createCityId(cityId);

                            mSessionobj.createCountryId(CountryId);
                            mSessionobj.createCityId(cityId);
                            int_cityid = cityId;
                            int_countryid = CountryId;
                            tv_country.setText(CountryName);
                            tv_city.setText(CityName);
                        } catch (Exception objE)
                        {
                            objE.printStackTrace();
                        }
                    }
                } catch (Exception objE)
                {
                    objE.printStackTrace();
                }

            }

        }
    }

    /**
     * Location fetch that, before parsing, puts the last known country and city names
     * (clastlatlngCountry, clastlatlngCity) into the labels, may switch to another city found in
     * lstCityName, and then picks int_locid.
     */
    class AsyncCallLocationFirst extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        String strParams = "";
        Context mContext;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mContext = getActivity();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {

            try
            {
                strParams = params[0].toString();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllLocations/GetFunPubAllLocations");
        }

        protected void onPostExecute(String strTemp)
        {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;


            // The country label takes the last known country only when one is saved.
            if (!mSession.getDetails("clastlatlngCountry").equals("NULL"))
                tv_country.setText(mSession.getDetails("clastlatlngCountry"));

            if (!mSession.getDetails("clastlatlngCity").equals("NULL")) {
                // A switch needs the city lists loaded or the label past Loading..., and a label
                // that differs from the last known city. The city's index in lstCityName gives its
                // id in lstCityId, a new fetch starts, and this response is left unparsed.
                if ((intNtCity == 1 || !tv_city.getText().toString().equals("Loading...")) &&
                        !tv_city.getText().toString().equals(mSession.getDetails("clastlatlngCity"))) {
                    tv_city.setText(mSession.getDetails("clastlatlngCity"));
                    if (lstCityName.size() > 0) {
                        for (int i = 0; i < lstCityName.size(); i++) {
                            if (mSession.getDetails("clastlatlngCity").equals(lstCityName.get(i))) {
                                int_cityid = Integer.parseInt(lstCityId.get(i));
                                funPro_callWSLocation(lstCityId.get(i));
                                return;
                            }
                        }
                    }
                }
                // Without a switch, the label simply shows the last known city.
                tv_city.setText(mSession.getDetails("clastlatlngCity"));
            }

            // Errors are reported only after the labels above were already changed.
            if (strTemp.contains("error has")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_loc_not_reg), Toast.LENGTH_LONG).show();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation))) {

            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ))) {
                Toast.makeText(getActivity(), "This service is not available in " + ClsLocation.STR_CITY, Toast.LENGTH_LONG).show();
            } else {
                Gson gson = new Gson();
                try {
                    List<ClsGetLoc> lstLocationCode;
                    lstLocationCode = gson.fromJson(new InputStreamReader(
                                    new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsGetLoc>>() {
                            }.getType());

                    int i;
                    if (getActivity() != null) {
                        if (lstLocationCode.size() > 0) {
                            // int_locid becomes the location named like clastlocation. Without a
                            // match it falls back to the first location only while intNtLoc is 0,
                            // and with no saved location it always takes the first.
                            String currentLoc = mSession.getDetails("clastlocation");
                            if (!currentLoc.equals("NULL")) {
                                boolean isContain = false;
                                for (i = 0; i < lstLocationCode.size(); i++)
                                    if (currentLoc.equalsIgnoreCase(lstLocationCode.get(i).getLocationName())) {
                                        int_locid = lstLocationCode.get(i).getLocationId();
                                        isContain = true;
                                        break;
                                    }
                                if (isContain == false) {
                                    if (intNtLoc == 0)
                                        int_locid = lstLocationCode.get(0).getLocationId();
                                }
                            } else {
                                if (lstLocationCode.size() > 0)
                                    int_locid = lstLocationCode.get(0).getLocationId();
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Location fetch started through obj_handler_cityList; it reads no entries and only sets
     * intNtLoc to 1 when the answer is not an error.
     */
    class AsyncCallLocationListOnMyLoc extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        String strParam = "";
        Context mContext;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mContext = getActivity();

        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            try
            {
                strParam = params[0].toString();
            } catch (Exception objE)
            {
                objE.printStackTrace();
            }

                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllLocations/GetFunPubAllLocations");

        }

        protected void onPostExecute(String strTemp)
        {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;

            if (strTemp.contains("error has"))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_loc_not_reg), Toast.LENGTH_LONG).show();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation)))
            {

            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ)))
            {
                Toast.makeText(getActivity(), "This service is not available in " + ClsLocation.STR_CITY, Toast.LENGTH_LONG).show();
            } else
            {
                // No location id is chosen here; int_locid keeps the value from the name-to-id
                // lookup.
                intNtLoc = 1;
            }
        }
    }

    /**
     * Used after a city match in AsyncCallCity and AsyncCallCityDefault: it sets int_cityid from
     * the text id and starts AsyncCallLocationDefault. Parsing happens before the task, so a
     * non-numeric id starts nothing.
     */
    private void funPro_callWSLocationOnSelect(String str_city_code)
    {
        try
        {
            intNtLoc = 0;
            HashMap<String, Object> myMap = new HashMap<String, Object>();
            myMap.put("StrLocCityName", str_city_code);

            int_cityid = Integer.parseInt(str_city_code);

            new AsyncCallLocationDefault().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,myMap);
        } catch (Exception e)
        {

        }
    }

    /**
     * Same setup as funPro_callWSLocationOnSelect, but it runs AsyncCallLocationFirst.
     */
    private void funPro_callWSLocation(String str_city_code)
    {
        try {

            intNtLoc = 0;
            HashMap<String, Object> myMap = new HashMap<String, Object>();
            myMap.put("StrLocCityName", str_city_code);

            int_cityid = Integer.parseInt(str_city_code);

            new AsyncCallLocationFirst().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,myMap);
        } catch (Exception e) {

        }
    }

    /**
     * Picking a country clears the city lists and starts a city fetch for it. The Loading... text
     * set here is replaced at once by funPro_callWSCityOnSelect with the saved city name.
     */
    @Override
    public void onCountryItemSelected(int position, String str_country_name, int cntId)
    {
        bool_isDialogShown = false;
        tv_country.setText(str_country_name);
        tv_city.setText("Loading...");

        int_countryid = cntId;
        try
        {
            lstCityName.clear();
            lstCityId.clear();
            lst_cityArrayList.clear();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        funPro_callWSCityOnSelect(String.valueOf(cntId));
    }

    /**
     * Only the label and int_cityid change; no location list is fetched, so int_locid keeps its
     * earlier value.
     */
    @Override
    public void onCityItemSelected(int position, String str_city_name, int cityId)
    {
        bool_isDialogShown = false;
        tv_city.setText(str_city_name);
        int_cityid = cityId;
    }

    /**
     * Sets int_locid only; no label shows the location.
     */
    @Override
    public void onGetLocItemSelected(int position, String str_loc_name, int locationId)
    {
        bool_isDialogShown = false;
        int_locid = locationId;
    }

    /**
     * Closing a picker without a choice only re-opens the label clicks; the same holds for the two
     * cancel callbacks below.
     */
    @Override
    public void onCountryDialogCancel()
    {
        bool_isDialogShown = false;
    }

    @Override
    public void onLocationDialogCancel()
    {
        bool_isDialogShown = false;
    }

    @Override
    public void onCityDialogCancel()
    {
        bool_isDialogShown = false;
    }

    /**
     * Reads cLatitude and cLongitude before createCurrLocationSession stores the new reading,
     * records the new coordinates and the saved country, city and location names, and starts the
     * address lookup. AsyncCallWsGetLocationAPI uses these values to restore the labels on failure
     * and for the developer dialog.
     */
    private void funPub_checkLocationDistance(android.location.Location location)
    {
        try
        {
            // These two reads have to come before createCurrLocationSession below.
            str_dev_last_lat = mSession.getDetails("cLatitude");
            str_dev_last_lng = mSession.getDetails("cLongitude");

            mSession.createCurrLocationSession(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));

            try
            {
                str_dev_curr_lat = String.valueOf(location.getLatitude());
                str_dev_curr_lng = String.valueOf(location.getLongitude());
                str_dev_last_country = mSession.getDetails("clatlngCountry");
                str_dev_last_city = mSession.getDetails("clatlngCity");
                str_dev_last_loc = mSession.getDetails("ccurrlocation");

                getLocationCityName(str_dev_curr_lat, str_dev_curr_lng);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sends the coordinates as text under Strloclatitude and Strloclongitude.
     */
    private void getLocationCityName(String lat, String lng)
    {
        HashMap<String, Object> myMap = new HashMap<>();
        myMap.put("Strloclatitude", lat);
        myMap.put("Strloclongitude", lng);
        new ClsChangeCityFromActionBar.AsyncCallWsGetLocationAPI().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);
    }

    /**
     * Turns coordinates into country and city ids and names with the GetFormatedAddress service.
     * Within the configured distance of the session's Lavasa point, it shows the city as Lavasa;
     * otherwise it takes the returned city. Every failure restores the earlier labels and shows an
     * error dialog.
     */
    public class AsyncCallWsGetLocationAPI extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        Context mContext;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mContext = getActivity();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {

            try
            {
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "GetFormatedAddress/FunPubRetrieveFormatedAddress");
            } catch (Exception objE)
            {
                objE.printStackTrace();
            }
            // A call that throws yields null, which onPostExecute treats as a failed lookup.
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try
            {
                // The button comes back before the detachment check, so it reappears even when the
                // rest is skipped.
                btn_getMyLoc.setVisibility(View.VISIBLE);
                btn_getMyLoc.setEnabled(true);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // Tests the framework's isDetached, not the bool_isDetached field that the list
            // loaders use.
            if (isDetached())
                return;


            // A null result came from an exception in the web call.
            if (result == null)
            {
                tv_country.setText(str_dev_last_country);
                tv_city.setText(str_dev_last_city);
                final Dialog dialog_err = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                dialog_err.setContentView(R.layout.error_dialog);
                TextView tv_errorMSG = (TextView) dialog_err.findViewById(R.id.txt_errorMSG);
                Button btn_ok_dialog = (Button) dialog_err.findViewById(R.id.btn_ok_dialog);
                tv_errorMSG.setText(getResources().getString(R.string.msg_err_fetch_geocity_msg));
                btn_ok_dialog.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog_err.cancel();
                    }
                });
                dialog_err.show();
                return;
            } else if (result.contains("Server not responding...") || result.contains("An error"))
            {
                try
                {
                    tv_country.setText(str_dev_last_country);
                    tv_city.setText(str_dev_last_city);

                    final Dialog dialog_err = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                    dialog_err.setContentView(R.layout.error_dialog);
                    TextView tv_errorMSG = (TextView) dialog_err.findViewById(R.id.txt_errorMSG);
                    Button btn_ok_dialog = (Button) dialog_err.findViewById(R.id.btn_ok_dialog);
                    tv_errorMSG.setText(getResources().getString(R.string.msg_err_fetch_geocity_msg));
                    btn_ok_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_err.cancel();
                        }
                    });
                    dialog_err.show();
                } catch (Exception e) {

                }
                return;

            }

            try
            {
                // getInt and getString throw when a key is missing, sending the whole answer to
                // the final catch and its no-result dialog; Message has to be present even on
                // success.
                JSONObject jsonobj = new JSONObject(result);
                int cityId = jsonobj.getInt("CityId");
                String CityName = jsonobj.getString("CityName");
                int CountryId = jsonobj.getInt("CountryId");
                String CountryName = jsonobj.getString("CountryName");
                String Message = jsonobj.getString("Message");

                // Double.parseDouble throws for a non-numeric stored value, which also ends in the
                // no-result dialog.
                String lavasaLat = mSession.funPub_getLavasaLat();
                String lavasaLng = mSession.funPub_getLavasaLng();

                Location locLav = new Location("locationA");
                locLav.setLatitude(Double.parseDouble(lavasaLat));
                locLav.setLongitude(Double.parseDouble(lavasaLng));

                // The distance is measured from the position stored under cLatitude and
                // cLongitude.
                Location locCurr = new Location("locationA");
                locCurr.setLatitude(Double.parseDouble(mSession.getDetails("cLatitude")));
                locCurr.setLongitude(Double.parseDouble(mSession.getDetails("cLongitude")));
                // distanceTo gives meters. For example, with a limit of 5000, a distance of 3200.5
                // takes the Lavasa branch and 6100 takes the general one.
                double meters = locLav.distanceTo(locCurr);
                // Inside the Lavasa radius the city is always shown as Lavasa
                if (meters < mSession.funPub_getLavasaDistMeter())
                {
                    // A non-zero city id is stored as returned, with only the label text replaced
                    // by Lavasa; the current, last and previous country-city names in the session
                    // are not updated on this branch.
                    if (cityId != 0)
                    {
                        mSession.createCountryId(CountryId);
                        mSession.createCityId(cityId);
                        int_cityid = cityId;
                        int_countryid = CountryId;
                        tv_country.setText(CountryName);
                        tv_city.setText("Lavasa");

                        if(int_dev_flag == 1)
                        {
                            try
                            {

                                // The developer text joins old and new latitude, old and new
                                // longitude, old and new country, old and new city, the distance,
                                // the saved location name and the distance again, separated by
                                // double commas.
                                ClsCommons.funPub_showDeveloperDialog(getActivity(), str_dev_last_lat + ",," + str_dev_curr_lat + ",," + str_dev_last_lng + ",," + str_dev_curr_lng + ",," +
                                                                str_dev_last_country + ",," + CountryName + ",," + str_dev_last_city + ",,"
                                        + "Lavasa" + ",," + meters + ",," + str_dev_last_loc + ",," + meters
                                );
                            } catch (Exception objE)
                            {
                                objE.printStackTrace();
                            }
                        }
                        return;
                    }
                    // No city id from the address lookup, so look it up by name
                    try
                    {
                        AsyncCallWsGetCityId_l objClsAsyncCallWsGetCityId = new ClsChangeCityFromActionBar.AsyncCallWsGetCityId_l();

                        HashMap<String, Object> myMap = new HashMap<>();
                        myMap.put("StrLocCityName", "Lavasa");
                        objClsAsyncCallWsGetCityId.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);
                    } catch (Exception e) {
                    }
                } else
                {
                    // Outside the radius, the answer is used only when both ids are non-zero; a
                    // zero CountryId and a zero city id show different dialogs.
                    if (CountryId != 0)
                    {
                        if (cityId != 0)
                        {
                            mSession.createCountryId(CountryId);
                            mSession.createCityId(cityId);
                            int_cityid = cityId;
                            int_countryid = CountryId;
                            tv_country.setText(CountryName);
                            tv_city.setText(CityName);

                            if(int_dev_flag == 1)
                            {
                                try
                                {

                                    ClsCommons.funPub_showDeveloperDialog(getActivity(), str_dev_last_lat + ",," + str_dev_curr_lat + ",," + str_dev_last_lng + ",," + str_dev_curr_lng + ",," +
                                                                    str_dev_last_country + ",," + CountryName + ",," + str_dev_last_city + ",,"
                                            + CityName + ",," + meters + ",," + str_dev_last_loc + ",," + meters
                                    );
                                } catch (Exception objE)
                                {
                                    objE.printStackTrace();
                                }
                            }

                            // The current names are saved only when none are stored, the last
                            // names always, and the previous names only when none are stored.
                            if (mSession.getDetails("clatlngCity").equals("NULL"))
                                mSession.funPubSetCurrCountryCity(CountryName, CityName, "");
                            mSession.funPubSetLastCountryCity(CountryName, CityName, "");
                            if (mSession.getDetails("cprevlatlngCity").equals("NULL"))
                                mSession.funPubSetPrevCountryCity(CountryName, CityName, "");

                            tv_country.setText(CountryName);
                            tv_city.setText(CityName);
                        } else
                        {
                            // A country without a city id puts the earlier labels back and reports
                            // no result.
                            tv_country.setText(str_dev_last_country);
                            tv_city.setText(str_dev_last_city);

                            final Dialog dialog_err = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                            dialog_err.setContentView(R.layout.error_dialog);
                            TextView tv_errorMSG = (TextView) dialog_err.findViewById(R.id.txt_errorMSG);
                            Button btn_ok_dialog = (Button) dialog_err.findViewById(R.id.btn_ok_dialog);
                            tv_errorMSG.setText(getResources().getString(R.string.msg_no_result_change_city));
                            btn_ok_dialog.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    dialog_err.cancel();
                                }
                            });
                            dialog_err.show();
                        }
                    } else
                    {
                        tv_country.setText(str_dev_last_country);
                        tv_city.setText(str_dev_last_city);

                        final Dialog dialog_err = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                        dialog_err.setContentView(R.layout.error_dialog);
                        TextView tv_errorMSG = (TextView) dialog_err.findViewById(R.id.txt_errorMSG);
                        Button btn_ok_dialog = (Button) dialog_err.findViewById(R.id.btn_ok_dialog);
                        // A Message equal to the quota text, compared ignoring case, selects the
                        // limit message instead of the no-result one.
                        if(Message.equalsIgnoreCase("You have exceeded your daily request quota for this API."))
                        {
                            tv_errorMSG.setText(getResources().getString(R.string.msg_no_result_change_limit_exceed));

                        }else {
                            tv_errorMSG.setText(getResources().getString(R.string.msg_no_result_change_city));

                        }
                        btn_ok_dialog.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog_err.cancel();
                            }
                        });
                        dialog_err.show();
                    }

                }
            } catch (Exception objE)
            {
                // Any exception above lands here, including a missing JSON key or unparsable
                // Lavasa coordinates. requireNonNull throws when the fragment has no activity, and
                // the last catch absorbs that.
                try
                {
                    tv_country.setText(str_dev_last_country);
                    tv_city.setText(str_dev_last_city);

                    final Dialog dialog_err = new Dialog(Objects.requireNonNull(getActivity()), R.style.Theme_Dialog_Having_yellow_Background_Area);
                    dialog_err.setContentView(R.layout.error_dialog);
                    TextView tv_errorMSG = (TextView) dialog_err.findViewById(R.id.txt_errorMSG);
                    Button btn_ok_dialog = (Button) dialog_err.findViewById(R.id.btn_ok_dialog);

                    tv_errorMSG.setText(getResources().getString(R.string.msg_no_result_change_city));
                    btn_ok_dialog.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dialog_err.cancel();
                        }
                    });
                    dialog_err.show();
                } catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * City fetch of the settings-return path. Like AsyncCallCity, it appends and caches, but it
     * matches the last known city clastlatlngCity and continues with AsyncCallLocationMyLocation.
     */
    class AsyncCallCityMyLocation extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        String strParams = "";
        Context mContext;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mContext = getActivity();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {

            try
            {
                strParams = params[0].toString();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllCities/GetFuncPubAllCities");
        }

        protected void onPostExecute(String strTemp)
        {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;

            if (strTemp.contains("error has"))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_city_not_reg), Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation)))
            {
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ)))
            {
                Toast.makeText(getActivity(), "This service is not available in " + ClsLocation.STR_COUNTRY, Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else
            {
                Gson gson = new Gson();
                try
                {
                    List<ClsCity> lstCity = gson.fromJson(new InputStreamReader(
                            new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsCity>>()
                            {
                            }.getType());

                    for (ClsCity city : lstCity)
                    {
                        ClsCity objClsCity = city;
                        lstCityName.add(objClsCity.getStrCity());
                        lstCityId.add(String.valueOf(objClsCity.getIntcityId()));
                    }

                    if (lstCity.size() > 0)
                    {
                        lst_cityArrayList = new ArrayList<>();
                        lst_cityArrayList.addAll(lstCity);
                        mSession.funPub_storeCityList(int_countryid, strTemp);
                    }

                    boolean isContain = false;

                    if (getActivity() != null)
                    {
                        if (lstCity.size() > 0)
                        {
                            // A saved value of NULL leaves the label untouched.
                            String currentLocCity = mSession.getDetails("clastlatlngCity");
                            if (!currentLocCity.equals("NULL"))
                            {
                                for (int i = 0; i < lstCity.size(); i++)
                                    if (currentLocCity.equalsIgnoreCase(lstCity.get(i).getStrCity()))
                                    {
                                        int_cityid = lstCity.get(i).getIntcityId();
                                        isContain = true;
                                        break;
                                    }
                                // Without a match, the label still shows the last known city when
                                // a last location name is saved, and -- Select -- otherwise;
                                // int_cityid is not changed in either case.
                                if (isContain)
                                {
                                    tv_city.setText(currentLocCity);
                                    funPro_callWSLocationMyLocation(String.valueOf(int_cityid));
                                } else
                                {
                                    if (!mSession.getDetails("clastlocation").equals("NULL"))
                                        tv_city.setText(currentLocCity);
                                    else
                                        tv_city.setText("-- Select --");
                                }
                            }
                        }
                    }
                } catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * City list for developer-flag users from the sign-up service. On success it replaces the
     * parallel lists and caches the JSON, without touching the labels or the ids.
     */
    class AsyncCallCityOnMyLoc_all extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        String strParams = "";
        Context mContext;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mContext = getActivity();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            strParams = params[0].toString();
            // Uses funPubSta_InvokePostWS, where the other city loaders use funPubSta_InvokeGetWS.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "SignUpCities/FunPubGetAllCitiesForSignUp");
        }

        protected void onPostExecute(String strTemp)
        {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;

            if (strTemp.contains("error has"))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_city_not_reg), Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation)))
            {
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ)))
            {
                Toast.makeText(getActivity(), "This service is not available in " + ClsLocation.STR_COUNTRY, Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else
            {
                // While a picker is open, the response is dropped entirely, intNtCity included.
                if (bool_isDialogShown)
                    return;

                Gson gson = new Gson();
                try
                {
                    List<ClsCity> lstCity = gson.fromJson(new InputStreamReader(
                            new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsCity>>()
                            {
                            }.getType());
                    // The lists are cleared before filling, so repeated loads here do not add
                    // duplicate entries.
                    intNtCity = 1;
                    lstCityName.clear();
                    lstCityId.clear();
                    lst_cityArrayList.clear();
                    for (ClsCity city : lstCity)
                    {
                        ClsCity objClsCity = city;
                        lstCityName.add(objClsCity.getStrCity());
                        lstCityId.add(String.valueOf(objClsCity.getIntcityId()));
                    }
                    if (lstCity.size() > 0)
                    {
                        lst_cityArrayList = new ArrayList<>();
                        lst_cityArrayList.addAll(lstCity);
                        mSession.funPub_storeCityList(int_countryid, strTemp);
                    }
                } catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Default-service twin of AsyncCallCityOnMyLoc_all, kept in obj_asyncCityList so that the
     * my-location button can cancel it.
     */
    class AsyncCallCityOnMyLoc extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        String strParams = "";
        Context mContext;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mContext = getActivity();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            strParams = params[0].toString();
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllCities/GetFuncPubAllCities");
        }

        protected void onPostExecute(String strTemp)
        {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;

            if (strTemp.contains("error has"))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_city_not_reg), Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation)))
            {
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ)))
            {
                Toast.makeText(getActivity(), "This service is not available in " + ClsLocation.STR_COUNTRY, Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else
            {
                // A response that arrives while a picker is open is discarded.
                if (bool_isDialogShown)
                    return;

                final Gson gson = new Gson();
                try
                {
                    List<ClsCity> lstCity = gson.fromJson(new InputStreamReader(
                            new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsCity>>()
                            {
                            }.getType());
                    intNtCity = 1;
                    lstCityName.clear();
                    lstCityId.clear();
                    lst_cityArrayList.clear();
                    for (ClsCity city : lstCity)
                    {
                        ClsCity objClsCity = city;
                        lstCityName.add(objClsCity.getStrCity());
                        lstCityId.add(String.valueOf(objClsCity.getIntcityId()));
                    }
                    if (lstCity.size() > 0)
                    {
                        lst_cityArrayList = new ArrayList<>();
                        lst_cityArrayList.addAll(lstCity);
                        mSession.funPub_storeCityList(int_countryid, strTemp);
                    }
                } catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Country list for the settings-return path. It appends ids to lstCountryCode and caches the
     * JSON, then selects the last known country clastlatlngCountry and fetches its cities, or
     * shows -- Select --.
     */
    class AsyncCallCountryMyLocation extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... params)
        {

            return ClsInvokeWS.funPubSta_InvokeGetWS(null, "AllCountries/GetFuncPubAllCountries");
        }

        protected void onPostExecute(String strTemp)
        {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;

            // Here the data-not-exist text is checked before the general error text.
            if (strTemp.contains("error has"))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_country_not_reg), Toast.LENGTH_LONG).show();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation)))
            {

            } else if (strTemp.contains(getResources().getString(R.string.error_data_not_exist)))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_data_not_exist), Toast.LENGTH_LONG).show();
            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ)))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_something_went), Toast.LENGTH_LONG).show();
            } else
            {
                Gson gson = new Gson();
                try
                {
                    List<ClsCountry> lstCountry = gson.fromJson(new InputStreamReader(
                            new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsCountry>>() {}.getType());

                    // Ids are appended without clearing, so ids from an earlier load stay in front
                    // of these.
                    for (ClsCountry country : lstCountry)
                    {
                        ClsCountry objClsCountry = country;
                        lstCountryCode.add(String.valueOf(objClsCountry.getCountryId()));
                    }

                    if (lstCountry.size() > 0)
                    {
                        lst_countryArrayList = new ArrayList<>();
                        lst_countryArrayList.addAll(lstCountry);
                        mSession.funPub_storeCountryList(strTemp);
                    }

                    if (getActivity() != null)
                    {
                        // The last known country name, NULL when none is saved, selects the
                        // country.
                        String currentLocCountry = mSession.getDetails("clastlatlngCountry");

                        if (!currentLocCountry.equals("NULL"))
                        {
                            boolean isContain = false;
                            for (int i = 0; i < lstCountry.size(); i++)
                            {
                                if (currentLocCountry.equalsIgnoreCase(lstCountry.get(i).getCountryName()))
                                {
                                    int_countryid = lstCountry.get(i).getCountryId();
                                    isContain = true;
                                    break;
                                }
                            }
                            if (isContain)
                            {
                                // A match clears the city lists before AsyncCallCityMyLocation
                                // appends to them, so they end up holding only this country's
                                // cities.
                                tv_country.setText(currentLocCountry);
                                try
                                {
                                    lstCityName.clear();
                                    lstCityId.clear();
                                    lst_cityArrayList.clear();
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                funPro_callWSCityMyLocation(String.valueOf(int_countryid));
                            } else
                            {
                                tv_country.setText("-- Select --");
                                try
                                {
                                    lstCityName.clear();
                                    lstCityId.clear();
                                    lst_cityArrayList.clear();
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        } else
                        {
                            // With no last known country, the label asks for a choice and a dialog
                            // explains why.
                            tv_country.setText("-- Select --");
                            ClsCommons.showDialog(getActivity(), getResources().getString(R.string.change_loc_error));
                        }
                    }
                } catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Location fetch after a city match: it sets intNtLoc to 1 once parsing succeeds and sets
     * int_locid to the location named like the session value ccurrlocation.
     */
    class AsyncCallLocationDefault extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        String strParam = "";
        Context mContext;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mContext = getActivity();

        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            try
            {
                strParam = params[0].toString();
            } catch (Exception objE)
            {
                objE.printStackTrace();
            }

            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllLocations/GetFunPubAllLocations");
        }

        protected void onPostExecute(String strTemp)
        {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;

            if (strTemp.contains("error has"))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_loc_not_reg), Toast.LENGTH_LONG).show();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation)))
            {

            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ)))
            {
                Toast.makeText(getActivity(), "This service is not available in " + ClsLocation.STR_CITY, Toast.LENGTH_LONG).show();
            } else
            {
                Gson gson = new Gson();
                try
                {
                    List<ClsGetLoc> lstLocationCode;
                    lstLocationCode = gson.fromJson(new InputStreamReader(
                                    new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsGetLoc>>()
                            {
                            }.getType());

                    int i;
                    // Set before the match, so it reads 1 even when no location matches.
                    intNtLoc = 1;
                    if (getActivity() != null)
                    {
                        if (lstLocationCode.size() > 0)
                        {
                            // ccurrlocation is the current location name, not the last one
                            // (clastlocation) that the my-location tasks use.
                            String currentLoc = mSession.getDetails("ccurrlocation");
                            if (!currentLoc.equals("NULL"))
                            {
                                for (i = 0; i < lstLocationCode.size(); i++)
                                    if (currentLoc.equalsIgnoreCase(lstLocationCode.get(i).getLocationName()))
                                    {
                                        int_locid = lstLocationCode.get(i).getLocationId();
                                        break;
                                    }
                            }
                        }
                    }
                } catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Country list started by AsyncCallWsGetCountryId while lastCountryId is still 0, and kept in
     * obj_asyncCountryList so that the my-location button can cancel it.
     */
    class AsyncCallCountryListOnMyLoc extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... params)
        {

            return ClsInvokeWS.funPubSta_InvokeGetWS(null, "AllCountries/GetFuncPubAllCountries");
        }

        protected void onPostExecute(String strTemp)
        {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;

            if (strTemp.contains("error has"))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_country_not_reg), Toast.LENGTH_LONG).show();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation)))
            {

            } else if (strTemp.contains(getResources().getString(R.string.error_data_not_exist)))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_data_not_exist), Toast.LENGTH_LONG).show();
            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ)))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_something_went), Toast.LENGTH_LONG).show();
            } else
            {
                // While a picker is open the result is dropped, and intNtCntry keeps its value.
                if (bool_isDialogShown)
                    return;

                final Gson gson = new Gson();
                try
                {
                    List<ClsCountry> lstCountry = gson.fromJson(new InputStreamReader(
                            new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsCountry>>()
                            {
                            }.getType());
                    // intNtCntry equal to 1 opens the country spinner listener and the country
                    // label gate.
                    intNtCntry = 1;
                    try
                    {
                        lstCountryCode.clear();
                    } catch (Exception objE)
                    {
                        objE.printStackTrace();
                    }
                    for (ClsCountry country : lstCountry)
                    {
                        ClsCountry objClsCountry = country;
                        lstCountryCode.add(String.valueOf(objClsCountry.getCountryId()));
                    }
                    // After the second clear, lstCountryCode is empty whenever countries arrived;
                    // only lst_countryArrayList holds them.
                    if (lstCountry.size() > 0)
                    {
                        try
                        {
                            lstCountryCode.clear();
                            lst_countryArrayList.clear();
                        } catch (Exception objE)
                        {
                            objE.printStackTrace();
                        }
                        lst_countryArrayList = new ArrayList<>();
                        lst_countryArrayList.addAll(lstCountry);
                        mSession.funPub_storeCountryList(strTemp);
                    }
                } catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * City fetch after a country is picked in the dialog (non-developer users). It sets intNtCity
     * to 1, appends and caches the cities, then selects the saved city clatlngCity and fetches its
     * locations, or shows -- Select --.
     */
    class AsyncCallCityDefault extends AsyncTask<HashMap<String, Object>, Void, String> {
        String strParams = "";
        Context mContext;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mContext = getActivity();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            strParams = params[0].toString();
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AllCities/GetFuncPubAllCities");
        }

        protected void onPostExecute(String strTemp) {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;

            if (strTemp.contains("error has")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_city_not_reg), Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation))) {
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ))) {
                Toast.makeText(getActivity(), "This service is not available in " + ClsLocation.STR_COUNTRY, Toast.LENGTH_LONG).show();
                lstCityName.clear();
                lstCityId.clear();
                lst_cityArrayList.clear();
            } else {
                Gson gson = new Gson();
                try {
                    List<ClsCity> lstCity = gson.fromJson(new InputStreamReader(
                            new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsCity>>() {
                            }.getType());
                    // Set as soon as parsing succeeds, before the lists are filled.
                    intNtCity = 1;

                    for (ClsCity city : lstCity) {
                        ClsCity objClsCity = city;
                        lstCityName.add(objClsCity.getStrCity());
                        lstCityId.add(String.valueOf(objClsCity.getIntcityId()));

                    }

                    if (lstCity.size() > 0) {
                        lst_cityArrayList = new ArrayList<>();
                        lst_cityArrayList.addAll(lstCity);
                        mSession.funPub_storeCityList(int_countryid, strTemp);
                    }

                    // The match runs only with an activity and a non-empty list; otherwise the
                    // label keeps the saved city name.
                    if (getActivity() != null && lstCity.size() > 0) {
                        String currentLocCity = mSession.getDetails("clatlngCity");
                        if (!currentLocCity.equals("NULL")) {
                            boolean isContain = false;
                            for (int i = 0; i < lstCity.size(); i++) {
                                if (currentLocCity.equalsIgnoreCase(lstCity.get(i).getStrCity())) {
                                    int_cityid = lstCity.get(i).getIntcityId();
                                    isContain = true;
                                    break;
                                }
                            }
                            if (isContain) {
                                tv_city.setText(currentLocCity);
                                funPro_callWSLocationOnSelect(String.valueOf(int_cityid));
                            } else {
                                tv_city.setText("-- Select --");
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Asks the server whether this customer id is flagged. MessageCode becomes int_dev_flag and is
     * saved to the session; a value of 1 shows the install referrer in a toast and on
     * btn_referrer.
     */
    class AsyncCallCheckDeveloperFlag extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CheckCustomerFlag/GetFunPubCustomerCheckFlag");
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            JSONObject jsonobj;

            // A response containing error or not responding leaves the flag unchanged.
            if (!result.contains("error") && !result.contains("not responding"))
            {
                jsonobj = null;
                try
                {
                    jsonobj = new JSONObject(result);
                }
                catch (JSONException objE)
                {
                    objE.printStackTrace();
                }
                catch (Exception ignored)
                {
                }

                try
                {
                    // The cast unboxes the JSON value and needs an integer. A missing key, a
                    // non-integer value or a null jsonobj after a parse failure throws into the
                    // catch and leaves the flag unchanged.
                    int_dev_flag = (int)jsonobj.get("MessageCode");
                    mSession.funPub_createIsUserSalesPerson(int_dev_flag);
                    // From here on, city fetches use the sign-up service and location answers show
                    // the developer dialog.
                    if(int_dev_flag == 1)
                    {
                        Toast.makeText(getActivity(), "Referrer: " + mSession.getInstallReferer(),Toast.LENGTH_LONG).show();
                        if(btn_referrer != null)
                        {
                            btn_referrer.setVisibility(View.VISIBLE);
                            btn_referrer.setText(mSession.getInstallReferer());
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves saved country, city and location names to ids with the CityLocationCountryIds
     * service. When the city id is known it starts the follow-up loads: the country list the first
     * time, the city list when the country changed and, 1500 ms later through
     * obj_handler_cityList, the location list when the city changed.
     */
    public class AsyncCallWsGetCountryId extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        String strCountryName = "";
        String strCityName = "";
        String strLocationName = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            strCountryName = (String) params[0].get("StrLocCountryName");
            strCityName = (String) params[0].get("StrLocCityName");
            strLocationName = (String) params[0].get("StrLocLocationName");

            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "/CityLocationCountryIds/FunPubgetLocationCityCountryIds");
        }

        @Override
        protected void onPostExecute(String result)
        {

            if (!result.contains("error") && !result.contains("not responding"))
            {
                JSONObject jsonobj = null;
                try
                {
                    jsonobj = new JSONObject(result);
                } catch (JSONException objE)
                {
                    objE.printStackTrace();
                } catch (Exception ignored)
                {

                }
                try
                {
                    int CountryId = (int) jsonobj.get("CountryId");
                    int cityId = (int) jsonobj.get("CityId");
                    int LocationId = (int) jsonobj.get("LocationId");

                    // A city id of 0 resets all three ids, which makes a later OK wait 2500 ms and
                    // then report no result.
                    if (cityId != 0)
                    {
                        int_countryid = CountryId;
                        int_cityid = cityId;
                        int_locid = LocationId;

                        // For example, a first answer of CountryId 5 and CityId 12, with both last
                        // ids at 0, starts the country list, the city list for 5 and, after 1500
                        // ms, the location list for 12; an identical second answer starts none of
                        // them.
                        if(lastCountryId == 0)
                            funPub_onMyLocGetCountryList();

                        if (lastCountryId != int_countryid)
                        {
                            lastCountryId = int_countryid;
                            if(CountryId != 0)
                                funPub_onMyLocGetCityList(String.valueOf(lastCountryId));
                        }

                        if(lastCityid != int_cityid)
                        {
                            lastCityid = int_cityid;
                            obj_handler_cityList.sendEmptyMessageDelayed(1, 1500);
                        }
                    }
                    else
                    {
                        // With no city, no list fetch is started and the last ids stay as they
                        // were.
                        int_countryid = 0;
                        int_cityid = 0;
                        int_locid = 0;
                    }

                } catch (Exception objE)
                {
                    objE.printStackTrace();
                }

            }

        }
    }

    /**
     * Marks cities as loading, sets int_countryid from the text id and starts the city list fetch
     * without any label matching: the sign-up service for developer-flag users, otherwise
     * AsyncCallCityOnMyLoc, kept in obj_asyncCityList.
     */
    private void funPub_onMyLocGetCityList(String str_country_code)
    {
        try
        {
            intNtCity = 0;
            HashMap<String, Object> myMap = new HashMap<>();
            myMap.put("intLocCountryId", str_country_code);

            int_countryid = Integer.parseInt(str_country_code);

            // Only the non-developer task is kept in a handle, so only that one can be cancelled
            // by the my-location button.
            if (int_dev_flag == 1)
            {
                myMap.put("intLocIsSignUp", "1");
                new ClsChangeCityFromActionBar.AsyncCallCityOnMyLoc_all().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);
            } else
            {
                obj_asyncCityList = new ClsChangeCityFromActionBar.AsyncCallCityOnMyLoc();
                obj_asyncCityList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Called by obj_handler_cityList with lastCityid; it sets int_cityid and starts
     * AsyncCallLocationListOnMyLoc. A non-numeric id starts nothing.
     */
    private void funPub_onMyLocGetLocationList(String str_city_code)
    {
        try
        {
            intNtLoc = 0;
            HashMap<String, Object> myMap = new HashMap<>();
            myMap.put("StrLocCityName", str_city_code);

            int_cityid = Integer.parseInt(str_city_code);
            new ClsChangeCityFromActionBar.AsyncCallLocationListOnMyLoc().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myMap);

        } catch (Exception e) {

        }
    }

    /**
     * Starts the cancellable country list fetch; it resets intNtCity to 0 and leaves intNtCntry as
     * it was.
     */
    private void funPub_onMyLocGetCountryList() {
        try {

            intNtCity = 0;
            obj_asyncCountryList = new ClsChangeCityFromActionBar.AsyncCallCountryListOnMyLoc();
            obj_asyncCountryList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {

        }
    }

    /**
     * Country fetch used when the session holds no cached country list.
     */
    private void funPub_onLoadGetCountryList() {
        try {

            intNtCity = 0;
            new ClsChangeCityFromActionBar.AsyncCallCountryListOnLoad().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {

        }
    }

    /**
     * Country list for a missing cache. After storing the list, it loads cities for the only
     * country when exactly one is returned, and otherwise for the country id saved in the session.
     */
    class AsyncCallCountryListOnLoad extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {

            return ClsInvokeWS.funPubSta_InvokeGetWS(null, "AllCountries/GetFuncPubAllCountries");
        }

        protected void onPostExecute(String strTemp) {
            super.onPostExecute(strTemp);

            if (bool_isDetached)
                return;

            if (strTemp.contains("error has")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_country_not_reg), Toast.LENGTH_LONG).show();
            } else if (strTemp.contains(getResources().getString(R.string.error_occurred_validation))) {

            } else if (strTemp.contains(getResources().getString(R.string.error_data_not_exist))) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_data_not_exist), Toast.LENGTH_LONG).show();
            } else if (strTemp.contains(getResources().getString(R.string.error_has_occ))) {
                Toast.makeText(getActivity(), getResources().getString(R.string.error_something_went), Toast.LENGTH_LONG).show();
            } else {
                Gson gson = new Gson();
                try {
                    List<ClsCountry> lstCountry = gson.fromJson(new InputStreamReader(
                            new ByteArrayInputStream(strTemp.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsCountry>>() {
                            }.getType());
                    // Set before any check of bool_isDialogShown; this task fills its lists
                    // whether or not a picker is open.
                    intNtCntry = 1;
                    try {
                        lstCountryCode.clear();
                    } catch (Exception objE) {
                        objE.printStackTrace();
                    }
                    for (ClsCountry country : lstCountry) {
                        ClsCountry objClsCountry = country;
                        lstCountryCode.add(String.valueOf(objClsCountry.getCountryId()));
                    }
                    if (lstCountry.size() > 0) {
                        try {
                            lstCountryCode.clear();
                            lst_countryArrayList.clear();
                        } catch (Exception objE) {
                            objE.printStackTrace();
                        }
                        lst_countryArrayList = new ArrayList<>();
                        lst_countryArrayList.addAll(lstCountry);
                        mSession.funPub_storeCountryList(strTemp);
                    }
                    // For example, a response with one country of id 7 fetches cities for 7 and
                    // saves 7 as the session country id; with any other count, the saved session
                    // country id is used.
                    if (lst_countryArrayList.size() == 1) {
                        funPub_onMyLocGetCityList(String.valueOf(lst_countryArrayList.get(0).getCountryId()));
                        mSession.createCountryId(lst_countryArrayList.get(0).getCountryId());
                    } else {
                        // If the session holds country id 0, the city fetch still runs, for id 0.
                        funPub_onMyLocGetCityList(String.valueOf(mSession.getCountryId()));
                        int_countryid = mSession.getCountryId();
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
