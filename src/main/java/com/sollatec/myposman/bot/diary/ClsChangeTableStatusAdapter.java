/*
 * Binds table status rows and turns each row's toggle into a walk-in booking flow. The constructor
 * also starts an asynchronous fetch of country codes, whose list is later handed to the customer
 * details dialog. Unchecking an available row's toggle calls funPriBookTable. That method checks
 * that the booking date is today and that the clock is inside the current meal window, then asks
 * for confirmation. After confirmation it collects guest details and passes them to
 * callAPIForSendBOTRequest, which posts the reservation. Cancel paths and most error paths set the
 * toggle back to checked, and the listener ignores that change.
 */
package com.sollatec.myposman.bot.diary;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClsChangeTableStatusAdapter extends ArrayAdapter<ClsChangeTableStatusItem> {
    private Context mContext;
    private int layoutResource;
    private ArrayList<ClsChangeTableStatusItem> listBookingStatus;
    private String strDate, strFromTime;
    private int mDefaultMealLength, mCurrentSessionId;
    String strSessionId;
    /**
     * Reset to empty just before each booking request, so the coupon code sent is always empty.
     */
    String selectedCouponid="";
    SessionManager mSession;
    /**
     * Starts empty and is replaced when the country code call succeeds. A booking opened before
     * then hands the dialog the empty list.
     */
    private ArrayList<ClsContryCodePojo> mListContryCodes;

    ClsChangeTableStatusAdapter(Context context, int resource, ArrayList<ClsChangeTableStatusItem> objects
            , String str_Date, String str_from_time, int default_meal_length,
                                String current_sesion_id, int current_sesion_id_meal) {
        super(context, resource, objects);
        mContext = context;
        mSession = new SessionManager(mContext);
        layoutResource = resource;
        listBookingStatus = objects;
        strDate = str_Date;
        strFromTime = str_from_time;
        mDefaultMealLength = default_meal_length;
        strSessionId = current_sesion_id;
        mCurrentSessionId=current_sesion_id_meal;
        mListContryCodes = new ArrayList<>();
        // Runs once for each adapter, with no progress dialog.
        callAPIForContryCodes();
    }

    /**
     * mContext must be an Activity, because its layout inflater is taken by a cast.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated for every position; rows are not recycled.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View v = inflater.inflate(layoutResource, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.item = listBookingStatus.get(position);
        holder.txt_tble_cust_name = (TextView) v.findViewById(R.id.txt_tble_cust_name);
        holder.txt_tble_name = (TextView) v.findViewById(R.id.txt_tble_name);
        holder.txt_bking_status = (TextView) v.findViewById(R.id.txt_bking_status);
        holder.txt_pax = (TextView) v.findViewById(R.id.txt_pax);
        holder.tbtn_yes_no = (ToggleButton) v.findViewById(R.id.tbtn_yes_no);
        holder.ll_tblstausbg = (LinearLayout) v.findViewById(R.id.ll_tblstausbg);
        // The tag holds the row's item, not the holder.
        v.setTag(holder.item);
        setupItems(holder);
        return v;
    }

    private void setupItems(final ViewHolder holder) {
        holder.txt_tble_name.setText("Table Name: " + holder.item.getTableNumber());
        // An empty start time leaves the time suffix off. For example, capacity "4" shows
        // "Capacity: 4 People" on its own, and a start time is otherwise appended after "  |  ".
        if (holder.item.getFromTime().trim().equalsIgnoreCase("")) {
            holder.txt_pax.setText("Capacity: " + holder.item.getCapacity() + " People");
        } else {
            holder.txt_pax.setText("Capacity: " + holder.item.getCapacity() + " People" + "  |  " + holder.item.getFromTime());
        }
        // An empty status means the table is free, so its toggle is checked and clickable. Any
        // other status gives an unchecked, unclickable toggle, so a booking can only start from a
        // free table.
        if (holder.item.getStatus().trim().equalsIgnoreCase("")) {
            holder.txt_bking_status.setText("Booking Status: " + "Available");
            holder.tbtn_yes_no.setClickable(true);
            holder.tbtn_yes_no.setChecked(true);
            holder.txt_tble_cust_name.setVisibility(View.GONE);
            holder.ll_tblstausbg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.txt_bking_status.setText("Booking Status: " + holder.item.getStatus());
            // This happens before the listener is attached below, so binding a booked row never
            // starts a booking.
            holder.tbtn_yes_no.setChecked(false);
            holder.tbtn_yes_no.setClickable(false);
            holder.txt_tble_cust_name.setVisibility(View.VISIBLE);
            holder.txt_tble_cust_name.setText("Guest Name: " + holder.item.getName());


            // Row background colour by booking status

            if (holder.item.getStatus().equalsIgnoreCase("Seated") || (holder.item.getStatus().equalsIgnoreCase("Present"))) {
                holder.ll_tblstausbg.setBackgroundColor(mContext.getResources().getColor(R.color.faint_green));
            } else if (holder.item.getStatus().equalsIgnoreCase("Cancelled")) {
                holder.ll_tblstausbg.setBackgroundColor(mContext.getResources().getColor(R.color.faint_red));
            } else if (holder.item.getStatus().equalsIgnoreCase("Confirmed") || (holder.item.getStatus().equalsIgnoreCase("Tentative"))
                    || (holder.item.getStatus().equalsIgnoreCase("ReConfirmed")) || (holder.item.getStatus().equalsIgnoreCase("Waitlisted"))
                    || (holder.item.getStatus().equalsIgnoreCase("Transfer"))) {
                holder.ll_tblstausbg.setBackgroundColor(mContext.getResources().getColor(R.color.faint_yellow));
            } else if (holder.item.getStatus().equalsIgnoreCase("NoShow") || (holder.item.getStatus().equalsIgnoreCase("No-Show"))) {
                holder.ll_tblstausbg.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
            } else if (holder.item.getStatus().equalsIgnoreCase("Vacant")) {
                holder.ll_tblstausbg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                // Any status not matched above gets the same gray as NoShow. The matching ignores
                // case but, unlike the empty check, does not trim spaces.
                holder.ll_tblstausbg.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
            }


        }
        // Only a change to unchecked starts a booking. The many setChecked(true) resets reach this
        // listener with isChecked true and do nothing.
        holder.tbtn_yes_no.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // Parse errors thrown while computing the meal window, such as a badly formed
                // start time or session id, are caught here and only logged.
                try {
                    funPriBookTable(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Allows a booking only when the selected session is the current session, the selected date is
     * today and the clock is inside the meal window. Otherwise it shows a notice and puts the
     * toggle back.
     */
    private void funPriBookTable(final ViewHolder holder) {
        Calendar c = Calendar.getInstance();
        // The date is built as year/month/day with no zero padding, so strDate must use the same
        // form for the equality check to pass.
        String strCurrentDate =
                c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/"
                        + c.get(Calendar.DAY_OF_MONTH);
        int currentHours = c.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = c.get(Calendar.MINUTE);
        // The start time must be hours and minutes separated by "." or "/". For example, "19.30"
        // becomes "19/30" and splits into 19 and 30, giving 19*60+30 = 1170 minutes.
        String strReplacedStringFrontHook = strFromTime.replace(".", "/");
        String[] arrFromTime = strReplacedStringFrontHook.split("/");
        int fromTimeMin = (Integer.parseInt(arrFromTime[0]) * 60) + (Integer.parseInt(arrFromTime[1]));
        int currentTimeMinute = (currentHours * 60) + currentMinutes;
        // The meal length is in minutes. With 1170 and 90 the window is 1170 inclusive to 1260
        // exclusive. There is no wrap past midnight.
        int MealSessionEndsAt = fromTimeMin + mDefaultMealLength;
        boolean isCurrentMeal = false;
        // strSessionId must parse as an integer or this line throws.
        if (mCurrentSessionId == Integer.parseInt(strSessionId)) {
            if ((currentTimeMinute >= fromTimeMin) && (currentTimeMinute < MealSessionEndsAt)) {
                isCurrentMeal = true;
            }
        }

        if (strCurrentDate.equals(strDate) && isCurrentMeal) {
            final Dialog alert = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
            alert.setContentView(R.layout.dialog_common_bot);

            TextView txt_sub_header = (TextView) alert.findViewById(R.id.txt_sub_header);
            Button btn_yes_dialog = (Button) alert.findViewById(R.id.btn_yes_dialog);
            Button btn_no_dialog = (Button) alert.findViewById(R.id.btn_no_dialog);

            txt_sub_header.setText("Are you sure you want to Book a Table for walk-In customer?");

            btn_no_dialog.setOnClickListener(v -> {
                holder.tbtn_yes_no.setChecked(true);
                alert.dismiss();
            });

            btn_yes_dialog.setOnClickListener(v -> {
                try {
                    alert.dismiss();
                    // The map is filled only when the guest details dialog is submitted.
                    final HashMap<String, Object> hashMap = new HashMap<>();
                    // ArrayAdapter.getContext returns the context given to the constructor.
                    ClsGetCustomerDetailsDialog mDialog = new ClsGetCustomerDetailsDialog(getContext(), mListContryCodes);
                    mDialog.setOnCustomerDetailsSubmitListener(new ClsGetCustomerDetailsDialog.OnCustomerDetailsSubmit() {
                        @Override
                        public void onSubmit(String strMobNo, String strFName, int intPaxCount, int intCountryCodeId) {
                            hashMap.put("StrLocFirstName", strFName);
                            hashMap.put("StrLocLastName", "");
                            hashMap.put("IntLocPax", intPaxCount);
                            hashMap.put("StrLocMobile", strMobNo);
                            hashMap.put("IntLocCountryId", intCountryCodeId);
                            hashMap.put("DecimalLocReservationTime", 0);
                            hashMap.put("DatLocReservationDate", "");
                            hashMap.put("IntLocTableStatus", 4);
                            hashMap.put("IntLocTableNo", holder.item.getTableNumber());
                            hashMap.put("IntLocRestuarantId", mSession.getOutletDetails("outlet_restaurantid"));
                            hashMap.put("DecimalLocToTime", "0");
                            hashMap.put("StrLocLandline", "");
                            String CustomerEmail = "";
                            // The session can hold the text "null" when there is no email, and
                            // that is sent as an empty string.
                            if (mSession.getDetails("custEmailId").trim().equalsIgnoreCase("null")) {
                                CustomerEmail = "";
                            } else {
                                CustomerEmail = mSession.getDetails("custEmailId");
                            }
                            hashMap.put("StrLocEmail", CustomerEmail);
                            hashMap.put("StrLocOccassion", "");
                            hashMap.put("StrLocReservationNotes", "");
                            selectedCouponid="";
                            hashMap.put("StrLocCouponCode", selectedCouponid);
                            hashMap.put("IntLocInterfaceId", "3");
                            hashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            hashMap.put("IntLocEatNowFlag", "1");
                            hashMap.put("IntLocBookingFlag", "1");
                            hashMap.put("StrLocReservationId", "");
                            hashMap.put("StrLocSessionName", strSessionId);
                            hashMap.put("IntLocWalkin", "1");
                            // The pax count is passed separately so it can be used in the
                            // confirmation message.
                            callAPIForSendBOTRequest(hashMap,holder, intPaxCount);
                        }

                        @Override
                        public void onCancel() {
                            holder.tbtn_yes_no.setChecked(true);
                        }
                    });
                    mDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            // A back key release puts the toggle back to checked. Returning false lets the dialog
            // still handle back and close.
            alert.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        holder.tbtn_yes_no.setChecked(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return false;
            });
            alert.show();
        } else {
            ClsCommons.funPub_showDialog(mContext,"Reservation can be made only for current meal session.");
            holder.tbtn_yes_no.setChecked(true);
        }
    }

    final void callAPIForSendBOTRequest(HashMap<String, Object> mParams, final ViewHolder holder , final int intPaxCount) {
        final ProgressDialog Cmndialog = ClsCustomProgressDialog.ctor(mContext);
        Cmndialog.show();

        CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest.Builder(getContext())
                .setController("MakeReservation/PostFunPubMakeReservation")
                .setMethod(1)
                .setParameters(mParams)
                .build();
        customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String result) {
                if (Cmndialog != null && Cmndialog.isShowing()) {
                    Cmndialog.dismiss();
                }
                // A reply shorter than three characters, such as "" or "[]", is treated as the
                // server not responding. The toggle is not reset on this path.
                if (result.equalsIgnoreCase("Server not responding...") || (result.length() < 3)) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));
                } else {
                    if (result.contains("An error has occurred.")) {
                        ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
                    } else {
                        try {
                            // Only the first element is read. Each of the five keys must exist, or
                            // getString throws and the catch below reports no table available.
                            JSONArray jsonArray = new JSONArray(result);
                            JSONObject Jobject = new JSONObject();
                            Jobject = jsonArray.getJSONObject(0);
                            String ErrorCode = Jobject.getString("ErrorCode");
                            String ErrorMessage = Jobject.getString("ErrorMessage");
                            String Message = Jobject.getString("Message");
                            String ReservationID = Jobject.getString("ReservationID");
                            String Status = Jobject.getString("Status");
                            // Success is judged only by ErrorMessage equalling "Success" in any
                            // case. The other fields are read but not checked.
                            if (ErrorMessage.equalsIgnoreCase("Success")) {
                                // Stores "TableBoard" in the static field of
                                // ClsBookingDiaryFragment before the success message is shown.
                                ClsBookingDiaryFragment.strBackFrom="TableBoard";
                                String  strMsg="Congratulations.\n"+"Your table has been booked for "+strDate+" at "+strFromTime+"  for "+intPaxCount+" Guest(s).\n"+"Your Reservation ID is "+ReservationID;
                                ClsCommons.showDialog(mContext,strMsg);
                            } else {
                                ClsCommons.showDialog(mContext, ErrorMessage);
                                holder.tbtn_yes_no.setChecked(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ClsCommons.showDialog(mContext, "Apologies! Currently there is no table available.");
                            holder.tbtn_yes_no.setChecked(true);
                        }
                    }
                }
                // Runs after every success callback outcome, including the error messages above,
                // and triggers the home activity's back press.
                try {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                if (Cmndialog != null && Cmndialog.isShowing()) {
                    Cmndialog.dismiss();
                }
                // A transport failure resets the toggle but does not trigger the back press.
                ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
                holder.tbtn_yes_no.setChecked(true);
            }
        });
    }

    /**
     * Failures are ignored, which leaves the country code list empty for the guest details dialog.
     */
    private void callAPIForContryCodes() {
        CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest.Builder(getContext())
                .setController("BotPosGetCountryCode/FunPubGetCountryCode")
                .build();
        customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String result) {
                try {
                    Gson mGson = new Gson();
                    Type mType = new TypeToken<ArrayList<ClsContryCodePojo>>() {
                    }.getType();
                    // The reply must be a JSON object with a "CCodes" array. That array is turned
                    // back into text so Gson can map it onto the list type.
                    JSONObject resJsonObj = new JSONObject(result);
                    JSONArray jsonArray = resJsonObj.getJSONArray("CCodes");
                    mListContryCodes = mGson.fromJson(String.valueOf(jsonArray), mType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * A new holder is made on every getView call, so it is never reused. It carries the row's item
     * and views into setupItems and the booking flow.
     */
    class ViewHolder {
        ClsChangeTableStatusItem item;
        private TextView txt_tble_name, txt_bking_status, txt_pax, txt_tble_cust_name;
        ToggleButton tbtn_yes_no;
        private LinearLayout ll_tblstausbg;
    }


}
