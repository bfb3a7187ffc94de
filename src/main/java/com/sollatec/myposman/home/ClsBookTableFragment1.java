/*
 * Collects a table booking for a restaurant and sends it through a chain of web-service calls.
 * When the view is built, it fills the name and mobile from the session, starts loading the
 * restaurant list for the session's city, and builds thirty pax radio buttons. A combined
 * date-and-time dialog writes the chosen slot into shared fields. On submit, validation runs
 * first. A missing email or an editable mobile is then saved by the update task, whose success
 * starts the availability check, and an available slot in turn starts the reservation post. The
 * fields strDateFormat, strTime, intPax, intBOTRestoId and strEmailId are the shared state those
 * tasks read, so they must hold the current choice before each task starts.
 */
package com.sollatec.myposman.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsBookTableRestaurant;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import twitter4j.JSONArray;
import twitter4j.JSONException;

/**
 * Fragment that hosts the booking form. Its inner AsyncTask classes read and write its fields from
 * onPostExecute, which runs on the main thread.
 */
public class ClsBookTableFragment1 extends Fragment{

    Context mContext;
    /**
     * mProgressDialog spans both the availability check and the reservation post. It is shown
     * before the check and cancelled by whichever later step ends the chain.
     */
    ProgressDialog mDialog,mProgressDialog;
    SessionManager mSession;

    ImageView ivClose;
    Spinner spinRestaurant;
    EditText edtName,edtDate,edtTime,edtMobileNo;
    Button btnBookTable;
    RadioGroup rdgPax;
    RadioButton rdbPax;

    /**
     * A value of -1 in hour, minute, myear, mmonth and mday means no slot has been confirmed yet.
     * mmonth is zero-based like Calendar and DatePicker, so 0 is January.
     */
    int hour = -1;
    int minute = -1;
    private int myear = -1;
    private int mmonth = -1;
    private int mday = -1;
    /**
     * strTime is the chosen time in 24-hour form as hour, dot, two-digit minute (19:05 becomes
     * 19.05), and it is sent as the reservation from-time. strDateFormat is year-month-day; the
     * combined dialog writes it unpadded, while the date-picker paths pad month and day.
     */
    String strTime = "",strToTime,strDateFormat = "";

    /**
     * Parallel arrays indexed by spinner position. Slot 0 is the --Select-- placeholder with id -1
     * and key -1, and slot k holds the k-th restaurant returned by the service.
     */
    int[] strArrRestoId;
    String[] strArrResto,strArrInterfaceKey;
    int strSelRestoId;
    String strSelInterfaceKey;

    /**
     * flagSelDt turns true after the first confirmed slot, so the combined dialog reopens on the
     * previous choice. flag gates the picker listeners below so they write text only while it is
     * false.
     */
    boolean flagSelDt = false,flag = false;
    /**
     * intBOTRestoId starts from the arguments and is then overwritten by spinner selection. intPax
     * is the checked radio id, which equals the party size because createPax numbers its buttons
     * from 1; 0 means none is chosen.
     */
    String intRestoId;
    int intPromoId = 0,intPax = 0,intBOTRestoId;

    String strEmailId;

    /**
     * Request codes handled by CreateDialog. TIME_PICKER_ID builds a 24-hour time picker;
     * DATE_PICKER_ID builds a date picker whose minimum is the current time less one second.
     */
    static final int TIME_PICKER_ID = 9999;
    static final int DATE_PICKER_ID = 9990;

    @Override
    public View onCreateView(LayoutInflater mLayoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(mLayoutInflater, container, savedInstanceState);
        // Views are looked up before any listener is attached, since every listener below reads
        // these fields.
        View view = mLayoutInflater.inflate(R.layout.frag_book_table, container, false);
        edtName = (EditText) view.findViewById(R.id.txt_booking_name);
        edtDate = (EditText) view.findViewById(R.id.txt_bot_date);
        edtTime = (EditText) view.findViewById(R.id.txt_bot_time);
        edtMobileNo = (EditText) view.findViewById(R.id.txt_mobile_no);
        spinRestaurant = (Spinner) view.findViewById(R.id.spin_restaurant);
        btnBookTable = (Button) view.findViewById(R.id.btn_book_table);
        ivClose = (ImageView) view.findViewById(R.id.iv_close_bot);
        rdgPax = (RadioGroup) view.findViewById(R.id.rdg_pax);

        // Hides the keyboard for the date and time fields, which are filled only from dialogs.
        final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtDate.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edtTime.getWindowToken(), 0);

        // The session and both progress dialogs are built from mContext, so they must come after
        // it is set.
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        mDialog = new ProgressDialog(mContext);
        mProgressDialog = new ProgressDialog(mContext);

        // The arguments must carry BOTRestoId as an integer string, or parseInt throws. A value of
        // 0 means no preset restaurant, and a positive id later locks the spinner on that
        // restaurant.
        Bundle mBundleIntent = getArguments();
        intBOTRestoId = Integer.parseInt(mBundleIntent.getString("BOTRestoId"));
        intRestoId = mBundleIntent.getString("RestoId");

        // The stored name is shown here, but the reservation request sends the session name, not
        // the edited field text.
        edtName.setText(mSession.getDetails("custName"));
        // A stored mobile that is neither the text NULL nor empty is shown and locked, so no
        // update call is needed. NULL leaves the field editable, and an editable field later
        // routes submit through the mobile update first. An empty stored value matches neither
        // branch and keeps the layout's state.
        if(!mSession.getDetails("custMobile").equalsIgnoreCase("NULL")
                && !mSession.getDetails("custMobile").isEmpty()) {
            edtMobileNo.setText(mSession.getDetails("custMobile"));
            edtMobileNo.setTextColor(Color.BLACK);
            edtMobileNo.setEnabled(false);
        }else if(mSession.getDetails("custMobile").equalsIgnoreCase("NULL")){
            edtMobileNo.setText("");
            edtMobileNo.setEnabled(true);
        }
        // An empty email here makes submit ask for one in a dialog before booking.
        strEmailId = mSession.getDetails("custEmailId");

        // Pre-fills today's date. The field shows day-month-year and strDateFormat holds
        // year-month-day, both with a one-based month and no padding. strTime stays empty until a
        // time is confirmed.
        Calendar mCurrentDate = Calendar.getInstance();
        edtDate.setText(mCurrentDate.get(Calendar.DAY_OF_MONTH) + "-"
                + (mCurrentDate.get(Calendar.MONTH) + 1) + "-" + mCurrentDate.get(Calendar.YEAR));
        strDateFormat = mCurrentDate.get(Calendar.YEAR) + "-"
                + (mCurrentDate.get(Calendar.MONTH) + 1) + "-" + mCurrentDate.get(Calendar.DAY_OF_MONTH) ;

        // Loads the restaurant list for the session's city. The spinner arrays stay null until the
        // task returns and FunFillBOTRestaurant runs.
        HashMap<String,Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("StrLocCityName",mSession.getDetails("clatlngCity"));
        ClsAsyncGetBOTRestaurant mAsync = new ClsAsyncGetBOTRestaurant();
        // On HONEYCOMB and later, the thread pool executor lets this task run alongside other
        // AsyncTasks instead of waiting in the serial queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHashMap);
        } else {
            mAsync.execute(mHashMap);
        }

        // Thirty buttons give party sizes 1 to 30.
        createPax(30);

        // Stores the checked id directly as the pax count; createPax shows why the two match.
        rdgPax.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                intPax = group.getCheckedRadioButtonId();
            }
        });

        // Closing hands off to the host activity's back handling, and any failure is only logged.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A tap on a field that already has focus does not fire the focus listener. These click
        // handlers therefore only hide the keyboard; the dialog itself opens from the focus
        // listeners.
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final InputMethodManager imm1 = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(edtDate.getWindowToken(), 0);
            }
        });

        edtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final InputMethodManager imm1 = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(edtTime.getWindowToken(), 0);
            }
        });

        // Both fields open the same combined date-and-time dialog, seeded with the last confirmed
        // values. The dialog clears the field's focus so the next tap can fire this listener
        // again.
        edtDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    funPriDateTimeDialog(flagSelDt, mday, mmonth, myear, hour, minute, (EditText) view);
                }
            }
        });

        edtTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    funPriDateTimeDialog(flagSelDt,mday,mmonth,myear,hour,minute,(EditText) view);
                }
            }
        });

        // Copies the selected restaurant's id and key from the parallel arrays, and it only fires
        // once FunFillBOTRestaurant has set an adapter. It replaces the id taken from the
        // arguments; position 0 writes id -1, and FunValidate rejects that position.
        spinRestaurant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                intBOTRestoId = strArrRestoId[position];
                strSelInterfaceKey = strArrInterfaceKey[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnBookTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit follows one of three paths: no stored email, an editable mobile, or
                // straight to the availability check. The first two save customer details first,
                // and the update task then starts the check.
                if(FunValidate()) {
                    if(strEmailId.isEmpty()){
                        // Full-width dialog with a transparent background that asks for the email
                        // address.
                        final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.input_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                        dialog.getWindow().setAttributes(lp);
                        final EditText edtEmailId = (EditText) dialog.findViewById(R.id.edt_emailId);
                        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok_input_dialog);
                        Button btnCancle = (Button) dialog.findViewById(R.id.btn_cancle_input_dialog);
                        btnCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The email must be non-empty and match the platform email
                                // pattern. On failure a message is shown and the input dialog
                                // stays open.
                                if (edtEmailId.getText().toString().isEmpty()) {
                                    ClsCommons.showDialog(mContext, getString(R.string.email_mandatory));
                                    return;
                                }
                                if (!Patterns.EMAIL_ADDRESS.matcher(edtEmailId.getText().toString()).matches()) {
                                    ClsCommons.showDialog(mContext, getString(R.string.email_validation));
                                    return;
                                }
                                // The dialog closes and strEmailId is set before the update runs,
                                // because the update task's success handler reads strEmailId to
                                // store it in the session.
                                dialog.cancel();
                                strEmailId = edtEmailId.getText().toString();

                                HashMap<String, Object> mHashmap = new HashMap<>();
                                mHashmap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                mHashmap.put("StrLocEmailId", strEmailId);
                                // A locked mobile is already stored, so it is sent empty; an
                                // editable one is saved along with the email.
                                mHashmap.put("StrLocMobile", edtMobileNo.isEnabled() ? edtMobileNo.getText().toString() : "");
                                ClsAsyncUpdateEmailMobile mAsync = new ClsAsyncUpdateEmailMobile();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHashmap);
                                } else {
                                    mAsync.execute(mHashmap);
                                }
                            }
                        });
                        dialog.show();
                    }else{
                        // The email is known but the mobile is editable, so only the mobile is
                        // saved and the email key is sent empty.
                        if(edtMobileNo.isEnabled()){
                            HashMap<String, Object> mHashmap = new HashMap<>();
                            mHashmap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            mHashmap.put("StrLocEmailId", "");
                            mHashmap.put("StrLocMobile", edtMobileNo.getText().toString());
                            ClsAsyncUpdateEmailMobile mAsync = new ClsAsyncUpdateEmailMobile();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHashmap);
                            } else {
                                mAsync.execute(mHashmap);
                            }
                        }else {
                            // Both customer details are already stored, so the availability check
                            // starts directly. The to-time is fixed at 0.00 and the from-time is
                            // strTime.
                            HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                            mHashMap.put("IntLocRestuarantId", intBOTRestoId);
                            mHashMap.put("DatLocReservationDate", strDateFormat);
                            mHashMap.put("DecimalLocReservationToTime", "0.00");
                            mHashMap.put("DecimalLocReservationFromTime", strTime);
                            mHashMap.put("IntLocPax", intPax);
                            mHashMap.put("IntLocInterfaceId", 3);
                            ClsAsyncCheckAvailability mAsync = new ClsAsyncCheckAvailability();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHashMap);
                            } else {
                                mAsync.execute(mHashMap);
                            }
                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Checks the fields in a fixed order and shows only the first failure: restaurant, name,
     * mobile, date, time, then pax. The phone format check runs after that chain for any non-empty
     * mobile and can also clear the result.
     */
    boolean FunValidate() {
        // This local flag shadows the field of the same name, so validation never touches the
        // picker listeners' gate.
        boolean flag = true;

            int selectedIdi = spinRestaurant.getSelectedItemPosition();
            // Position 0 is the placeholder entry, so it counts as no restaurant.
            if (selectedIdi == 0) {
                ClsCommons.showDialog(mContext, getString(R.string.bot_resto_validation));
                flag = false;
            } else {
                if (edtName.getText().toString().isEmpty()) {
                    ClsCommons.showDialog(mContext, getString(R.string.name_validation));
                    flag = false;
                } else {
                    if (edtMobileNo.getText().toString().isEmpty()) {
                        ClsCommons.showDialog(mContext, getString(R.string.mobile_validation_mandatory));
                        flag = false;
                    } else {
                        if (edtDate.getText().toString().isEmpty()) {
                            ClsCommons.showDialog(mContext, getString(R.string.bot_date_validation));
                            flag = false;
                        } else {
                            if (edtTime.getText().toString().isEmpty()) {
                                ClsCommons.showDialog(mContext, getString(R.string.bot_time_validation));
                                flag = false;
                            } else {
                                // intPax stays 0 until a pax button is checked.
                                if(intPax == 0) {
                                    ClsCommons.showDialog(mContext,getString(R.string.bot_pax_validation));
                                    flag = false;
                                }
                            }
                        }
                    }
                }
            }
        if(!edtMobileNo.getText().toString().isEmpty()){
            if (!Patterns.PHONE.matcher(edtMobileNo.getText().toString()).matches()) {
                ClsCommons.showDialog(mContext, getString(R.string.moblie_validation));
                flag = false;
            }
        }

        return flag;
    }

    /**
     * Builds the combined date-and-time dialog. The parameters shadow the fields of the same name,
     * so the confirm handler writes back through ClsBookTableFragment1.this. They seed the pickers
     * only when flagSelDt is true, because before the first confirmation they are still -1.
     */
    void funPriDateTimeDialog(Boolean flagSelDt,int mday,int mmonth,int myear,int mHour,int mMinute,EditText editText){
        View mView = View.inflate(mContext, R.layout.dialog_custom_date_time, null);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();

        final DatePicker datePicker = (DatePicker) mView.findViewById(R.id.datePicker1);
        final TimePicker timePicker = (TimePicker) mView.findViewById(R.id.timePicker1);

        if(flagSelDt){
            datePicker.updateDate(myear,mmonth,mday);
            timePicker.setCurrentHour(mHour);
            timePicker.setCurrentMinute(mMinute);
        }

        // Days before today cannot be picked.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        // Dropping focus lets the next tap on the same field fire the focus listener again.
        editText.clearFocus();

        View mButton = mView.findViewById(R.id.date_time_set);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClsBookTableFragment1.this.flagSelDt = true;
                int end_hour = timePicker.getCurrentHour();
                int end_min = timePicker.getCurrentMinute();
                String time;
                // strTime keeps 24-hour form for the service, with minutes padded but hours not:
                // 9:05 gives 9.05 and 19:05 gives 19.05.
                strTime = timePicker.getCurrentHour() + "." + (end_min < 10 ? "0" + end_min : String.valueOf(end_min));
                // Builds the 12-hour label. Hour 0 becomes 12 AM, 12 stays 12 PM, 13 to 23 lose 12
                // and become PM, and 1 to 11 stay AM; for 19:05 the field shows 7:05 PM.
                if (end_hour > 12) {
                    end_hour = end_hour - 12;
                    time = "PM";
                } else if (end_hour == 0) {
                    end_hour = end_hour + 12;
                    time = "AM";
                } else if (end_hour == 12) {
                    time = "PM";
                } else {
                    time = "AM";
                }
                String min = "";
                if (end_min < 10)
                    min = "0" + end_min;
                else
                    min = String.valueOf(end_min);

                time = end_hour + ":" + min + " " + time;
                // Saves the confirmed slot so the next open starts from it. The hour field keeps
                // the 24-hour value even though the label is 12-hour.
                ClsBookTableFragment1.this.myear = datePicker.getYear();
                ClsBookTableFragment1.this.mmonth = datePicker.getMonth();
                ClsBookTableFragment1.this.mday = datePicker.getDayOfMonth();
                hour = timePicker.getCurrentHour();
                minute = end_min;
                // The month index is shifted by one for both strings. Month index 2, day 5 and
                // year Y give Y-3-5 for the service and 5-3-Y for the field.
                strDateFormat = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();

                edtDate.setText(datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getYear());
                edtTime.setText(time);

                mAlertDialog.dismiss();
            }
        });

        View mButtoncancel = mView.findViewById(R.id.date_time_cancle);
        mButtoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.cancel();
            }
        });
        mAlertDialog.setView(mView);
        mAlertDialog.show();
    }

    /**
     * Adds intCreate toggle-style radio buttons to rdgPax. Each id and label is i + 1, so the
     * checked id equals the party size and no button has id 0.
     */
    private void createPax(int intCreate) {
        for (int i = 0; i < intCreate; i++) {
            RadioButton radioButton = new RadioButton(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            int padding = 10;
            // Resources are read only while the fragment is attached; otherwise the button keeps a
            // 10-pixel padding and the default look.
            if (isAdded())
                padding = getResources().getDimensionPixelSize(R.dimen.landing_10dp);

            radioButton.setPadding(padding, padding, padding, padding);
            radioButton.setLayoutParams(params);

            if (isAdded()) {
                radioButton.setBackground(getResources().getDrawable(R.drawable.selector_background_pax));
                // The text colour comes from a colour selector read from XML. A parse failure is
                // logged and the default colour stays.
                XmlResourceParser xrp = getResources().getXml(R.color.selector_text_toggle_pax);
                ColorStateList csl = null;
                try {
                    csl = ColorStateList.createFromXml(getResources(), xrp);
                    radioButton.setTextColor(csl);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The transparent button drawable hides the radio circle, so only the background
                // selector and the number show.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.control_textsize12_30));
            }
            radioButton.setId(i + 1);
            radioButton.setText(String.valueOf(i + 1));

            rdgPax.addView(radioButton);
        }
    }

    /**
     * Fetches the restaurants for the city in the parameter map and hands the parsed list to
     * FunFillBOTRestaurant on the main thread.
     */
    class ClsAsyncGetBOTRestaurant extends AsyncTask<HashMap<String,Object>,Void,String>{

        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            // Runs off the main thread and returns the raw response body or an error text; only
            // hashMaps[0] is used.
            return ClsInvokeWS.funPubSta_InvokeGetWS(hashMaps[0],"BOTRestaurantList/GetFunPubGetBOTRestaurantList");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The result is compared as text. The not-responding string gets the generic error,
            // and a body containing An error has occurred is reported as the city having no
            // booking facility.
            if(result.equalsIgnoreCase("Server not responding...")){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation));
            }else if(result.contains("An error has occurred")){
                    ClsCommons.showDialog(mContext,"Book Our Table facility not available in this city.");
            }else{
                // Gson needs the TypeToken to know the list's element type, because generic types
                // are erased at run time. The body must be a JSON array of restaurant objects.
                final Gson gson = new Gson();
                InputStreamReader in = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                final Type restoType;
                restoType = new TypeToken<ArrayList<ClsBookTableRestaurant>>() {
                }.getType();
                List<ClsBookTableRestaurant> mRestoList = new ArrayList<ClsBookTableRestaurant>();
                mRestoList = gson.fromJson(in, restoType);
                FunFillBOTRestaurant(mRestoList);
            }
        }
    }

    /**
     * Builds the parallel arrays with one extra slot for the placeholder and attaches them to the
     * spinner. For two restaurants, the arrays have length 3 and the restaurants sit at positions
     * 1 and 2. A null or empty list leaves the spinner without an adapter.
     */
    void FunFillBOTRestaurant(List<ClsBookTableRestaurant> mRestoList) {
        if (mRestoList != null && !mRestoList.isEmpty()) {
            strArrResto = new String[mRestoList.size() + 1];
            strArrInterfaceKey = new String[mRestoList.size() + 1];
            strArrRestoId = new int[mRestoList.size() + 1];

            int position = 0;
            strArrResto[position] = "--Select--";
            strArrInterfaceKey[position] = "-1";
            strArrRestoId[position] = -1;
            for (int i = 0; i < mRestoList.size(); i++) {
                position += 1;
                strArrResto[position] = mRestoList.get(i).getRestaurantName();
                strArrRestoId[position] = mRestoList.get(i).getRestaurantId();
                strArrInterfaceKey[position] = mRestoList.get(i).getInterfaceKey();
            }
            ArrayAdapter<String> mAdapterCuisine = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_spinner_item,
                    strArrResto);
            mAdapterCuisine.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinRestaurant.setAdapter(mAdapterCuisine);
            // With a preset id, the matching restaurant is selected at i + 1 to skip the
            // placeholder, and the spinner is disabled. An id not in the list leaves the
            // placeholder selected and the spinner enabled. This selection must come after
            // setAdapter.
            if(intBOTRestoId == 0){
                spinRestaurant.setSelection(0);
            }else{
                if(intBOTRestoId > 0) {
                    for (int i = 0; i < mRestoList.size(); i++) {
                        if (intBOTRestoId == mRestoList.get(i).getRestaurantId()) {
                            spinRestaurant.setSelection(i + 1);
                            spinRestaurant.setEnabled(false);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the service whether the slot is free. On Reservation Available it starts the
     * reservation post, which keeps the progress dialog open until it returns.
     */
    class ClsAsyncCheckAvailability extends AsyncTask<HashMap<String,Object>,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown here and cancelled on an error, on an unavailable slot, or by
            // ClsAsyncMakeReservation.
            mProgressDialog.setMessage("Checking Reservation");
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(hashMaps[0],"CheckReservationAvailability/GetFunPubCheckReservationAvailability");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On either error text the progress dialog is cancelled before the generic message is
            // shown.
            if(result.equalsIgnoreCase("Server not responding...")){
                mProgressDialog.cancel();
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation));
            }else if(result.contains("An error has occurred")){
                mProgressDialog.cancel();
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation));
            }else{
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // The Message text decides the path. Any other message, such as the reason a
                    // slot is not free, is shown as it is.
                    if(mJsonObject.getString("Message").equalsIgnoreCase("Reservation Available")){
                        // The reservation sends the session name as last name, the field's mobile
                        // and strEmailId. Date, time, pax and restaurant come from the same shared
                        // fields as the check, so they must not change between the two calls.
                        HashMap<String,Object> mHashMap = new HashMap<String, Object>();
                        mHashMap.put("IntLocRestuarantId",intBOTRestoId);
                        mHashMap.put("DatLocReservationDate",strDateFormat);
                        mHashMap.put("DecimalLocToTime","0.00");
                        mHashMap.put("DecimalLocReservationTime",strTime);
                        mHashMap.put("IntLocPax",intPax);
                        mHashMap.put("StrLocLastName",mSession.getDetails("custName"));
                        mHashMap.put("StrLocFirstName","");
                        mHashMap.put("StrLocMobile",edtMobileNo.getText().toString());
                        mHashMap.put("StrLocLandline","");
                        mHashMap.put("StrLocEmail",strEmailId);
                        mHashMap.put("StrLocOccassion","");
                        mHashMap.put("StrLocReservationNotes","");
                        mHashMap.put("IntLocPromoId",intPromoId);
                        mHashMap.put("IntLocInterfaceId",3);
                        mHashMap.put("IntLocCustomerId",mSession.getDetails("UserId"));
                        ClsAsyncMakeReservation mAsyncMakeReservation = new ClsAsyncMakeReservation();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mAsyncMakeReservation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHashMap);
                        } else {
                            mAsyncMakeReservation.execute(mHashMap);
                        }
                    }else{
                        ClsCommons.showDialog(mContext,mJsonObject.getString("Message"));
                        mProgressDialog.cancel();
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the reservation and reports the outcome. In this class it is started only by
     * ClsAsyncCheckAvailability.
     */
    class ClsAsyncMakeReservation extends AsyncTask<HashMap<String,Object>,Void,String>{

        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            // Only the first map is posted.
            return ClsInvokeWS.funPubSta_InvokePostWS(hashMaps[0],"MakeReservation//PostFunPubMakeReservation");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Cancels the dialog opened by the availability check before any outcome is shown.
            mProgressDialog.cancel();
            if(result.equalsIgnoreCase("Server not responding...")){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation));
            }else if(result.contains("An error has occurred")){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation));
            }else{
                JSONArray jsonArray = null;
                try {
                    // The reply is parsed with the twitter4j JSONArray, whose JSONException is the
                    // one caught below. Only the first element is read, and an ErrorMessage
                    // containing Success means the booking was made.
                    jsonArray = new JSONArray(result);
                    if(jsonArray.getJSONObject(0).getString("ErrorMessage").contains("Success")){
                        // The confirmation reuses the field texts, so it shows the date as
                        // day-month-year and the 12-hour time label.
                        ClsCommons.showDialog(mContext,"Thank You. Your table has been reserved for "+edtDate.getText().toString()+" at "+edtTime.getText().toString()+".\nReservation Id: "+jsonArray.getJSONObject(0).getString("ReservationID"));
                    }else{
                        ClsCommons.showDialog(mContext,jsonArray.getJSONObject(0).getString("ErrorMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the customer's email and mobile. On either success message it stores them in the
     * session and then starts the availability check with the same parameters as the direct path.
     * Any other message ends the chain without a dialog.
     */
    class ClsAsyncUpdateEmailMobile extends AsyncTask<HashMap<String,Object>,Void,String>{

        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokePostWS(hashMaps[0],"UpdateCustomerEmailId/PostFunPubUpdateCustomerEmailId");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Failures show the generic error and do not start the availability check.
            if(result.equalsIgnoreCase("Server not responding...")){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation));
            }else if(result.contains("An error has occurred")){
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation));
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Message").equals("Data Updated Successfully") || jsonObject.getString("Message").equals("Data Inserted Successfully")) {
                        // Rewrites the session's customer details, keeping the stored id, name,
                        // city, image and verify status and taking the field's mobile and the new
                        // email.
                        mSession.funpub_CreateCustomerDetails(mSession.getDetails("UserId"), mSession.getDetails("custName"), edtMobileNo.getText().toString(), strEmailId, mSession.getDetails("clatlngCity"), mSession.getDetails("custIamge"), mSession.getDetails("custVerifyStatus"));
                        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                        mHashMap.put("IntLocRestuarantId", intBOTRestoId);
                        mHashMap.put("DatLocReservationDate", strDateFormat);
                        mHashMap.put("DecimalLocReservationToTime", "0.00");
                        mHashMap.put("DecimalLocReservationFromTime", strTime);
                        mHashMap.put("IntLocPax", intPax);
                        mHashMap.put("IntLocInterfaceId", 3);
                        ClsAsyncCheckAvailability mAsync = new ClsAsyncCheckAvailability();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHashMap);
                        } else {
                            mAsync.execute(mHashMap);
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Time listener passed to the TimePickerDialog created in CreateDialog. It stores the raw hour
     * and minute, then writes a zero-padded hour.minute text only while flag is false, and sets
     * flag so later calls leave the field alone.
     */
    public TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

            hour = selectedHour;
            minute = selectedMinute;

            String min = "";
            // This local hour shadows the field, which has already taken the numeric value above.
            String hour = "";
            if (selectedHour < 10)
                hour = "0" + selectedHour;
            else
                hour = String.valueOf(selectedHour);
            if (selectedMinute < 10)
                min = "0" + selectedMinute;
            else
                min = String.valueOf(selectedMinute);
            if (!flag) {
                edtTime.setText(new StringBuilder().append(hour).append(".").append(min).append(""));
                flag = true;
            }
        }
    };
    /**
     * Date listener used by the date pickers in CreateDialog and FunCreateDateDialog. It always
     * stores the day, month index and year, but writes the padded text and strDateFormat only
     * while flag is false.
     */
    public DatePickerDialog.OnDateSetListener datepickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            mday = selectedDay;
            mmonth = selectedMonth;
            myear = selectedYear;

            String mDay = "";
            String mMonth = "";
            if (selectedDay < 10)
                mDay = "0" + selectedDay;
            else
                mDay = String.valueOf(selectedDay);

            // The month is zero-based, so indexes below 9 are months 1 to 9 and need a leading
            // zero: index 8 gives 09 and index 9 gives 10.
            if (selectedMonth < 9)
                mMonth = "0" + (selectedMonth + 1);
            else
                mMonth = String.valueOf(selectedMonth + 1);

            if (!flag) {
                edtDate.setText(new StringBuilder().append(mDay).append("-").append(mMonth).append("-").append(selectedYear).append(""));
                strDateFormat = selectedYear + "-" + mMonth + "-" + mDay;
                flag = true;
            }
        }
    };

    /**
     * Returns a dialog for the request code, or null for any other code. Each case first resets
     * the date and time fields to now.
     */
    public Dialog CreateDialog(int id) {
        switch (id) {
            case TIME_PICKER_ID:
                final Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
                mday = c.get(Calendar.DAY_OF_MONTH);
                mmonth = c.get(Calendar.MONTH);
                myear = c.get(Calendar.YEAR);
                TimePickerDialog dialog = new TimePickerDialog(getActivity(), timePickerListener, hour, minute, true);

                final TimePicker timepicker = new TimePicker(getActivity());
                timepicker.setIs24HourView(true);
                timepicker.setCurrentHour(hour);
                timepicker.setCurrentMinute(minute);

                // The time case shows the AlertDialog before returning it. The dialog wraps a
                // 24-hour TimePicker seeded with the current time.
                return new AlertDialog.Builder(getActivity())
                        .setTitle("Select Time")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog2, int whichButton) {
                                String min = "";
                                String hour = "";
                                if (timepicker.getCurrentHour() < 10)
                                    hour = "0" + timepicker.getCurrentHour();
                                else
                                    hour = String.valueOf(timepicker.getCurrentHour());
                                if (timepicker.getCurrentMinute() < 10)
                                    min = "0" + timepicker.getCurrentMinute();
                                else
                                    min = String.valueOf(timepicker.getCurrentMinute());
                                // OK writes hour.minute with both parts padded plus a trailing
                                // space, then sets strToTime to two hours later.
                                edtTime.setText(new StringBuilder().append(hour).append(".").append(min).append(" "));
                                edtTime.clearFocus();
                                final Calendar c = Calendar.getInstance();
                                c.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                                // Adding to Calendar.HOUR rolls into the next day, so 22:30 gives
                                // a strToTime hour of 0. The minute is not padded, so 22:05 gives
                                // 0.5.
                                c.add(Calendar.HOUR, 2);
                                strToTime = c.get(Calendar.HOUR_OF_DAY) + "." + timepicker.getCurrentMinute();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog2, int whichButton) {
                                        // Cancel empties the field, so validation will ask for a
                                        // time.
                                        edtTime.setText("");
                                        edtTime.clearFocus();

                                    }
                                }).setView(timepicker).show();
            // The date case returns the dialog without showing it, so the caller must show it.
            case DATE_PICKER_ID:
                final Calendar calendar = Calendar.getInstance();
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                mday = calendar.get(Calendar.DAY_OF_MONTH);
                mmonth = calendar.get(Calendar.MONTH);
                myear = calendar.get(Calendar.YEAR);
                final DatePickerDialog dialog_date = new DatePickerDialog(getActivity(), datepickerListener, myear, mmonth, mday);
                dialog_date.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                // Cancel clears strDateFormat but leaves the field text. It also sets flag, which
                // stops the date listener from writing text.
                dialog_date.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancle),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DatePickerDialog.BUTTON_NEGATIVE) {
                                    strDateFormat = "";
                                    flag = true;
                                    edtDate.clearFocus();
                                }
                            }
                        });
                dialog_date.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.Done),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DatePickerDialog.BUTTON_POSITIVE) {
                                    final DatePicker mDatePickerDialog = dialog_date.getDatePicker();
                                    // This button replaces the dialog's own positive handler, so
                                    // onDateSet is called by hand to store the picked values. The
                                    // text is then written here whatever flag holds, with month
                                    // and day padded, and flag is reset to false for the next
                                    // pick.
                                    datepickerListener.onDateSet(mDatePickerDialog, mDatePickerDialog.getYear(), mDatePickerDialog.getMonth(), mDatePickerDialog.getDayOfMonth());

                                    String mDay = "";
                                    String mMonth = "";
                                    if (mday < 10)
                                        mDay = "0" + mday;
                                    else
                                        mDay = String.valueOf(mday);

                                    if ((mmonth + 1) < 10)
                                        mMonth = "0" + (mmonth + 1);
                                    else
                                        mMonth = String.valueOf((mmonth + 1));

                                    edtDate.setText(new StringBuilder().append(mDay).append("-").append(mMonth).append("-").append(myear).append(""));

                                    strDateFormat = myear + "-" + mMonth + "-" + mDay;
                                    flag = false;
                                    edtDate.clearFocus();
                                }
                            }
                        });
                return dialog_date;
            default:
                return null;
        }
    }

    /**
     * Builds the same date picker as the DATE_PICKER_ID case of CreateDialog, except that Cancel
     * also empties the field text.
     */
    Dialog FunCreateDateDialog() {
        final Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        mday = c.get(Calendar.DAY_OF_MONTH);
        mmonth = c.get(Calendar.MONTH);
        myear = c.get(Calendar.YEAR);
        final DatePickerDialog dialog_date = new DatePickerDialog(getActivity(), datepickerListener, myear, mmonth, mday);
        dialog_date.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        dialog_date.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DatePickerDialog.BUTTON_NEGATIVE) {
                            edtDate.setText("");
                            strDateFormat = "";
                            flag = true;
                            edtDate.clearFocus();
                        }
                    }
                });
        dialog_date.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.Done),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DatePickerDialog.BUTTON_POSITIVE) {
                            final DatePicker mDatePickerDialog = dialog_date.getDatePicker();
                            datepickerListener.onDateSet(mDatePickerDialog, mDatePickerDialog.getYear(), mDatePickerDialog.getMonth(), mDatePickerDialog.getDayOfMonth());

                            String mDay = "";
                            String mMonth = "";
                            if (mday < 10)
                                mDay = "0" + mday;
                            else
                                mDay = String.valueOf(mday);

                            if ((mmonth+1) < 10)
                                mMonth = "0" + (mmonth+1);
                            else
                                mMonth = String.valueOf((mmonth+1));

                            edtDate.setText(new StringBuilder().append(mDay).append("-").append(mMonth).append("-").append(myear).append(""));

                            strDateFormat = myear + "-" + mMonth + "-" + mDay;
                            flag = false;
                            edtDate.clearFocus();
                        }
                    }
                });
        return dialog_date;
    }
}
