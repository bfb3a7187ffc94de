/*
 * Shows a registration form for the event found in the fragment's arguments, with name, mobile and
 * email prefilled from the session. Tapping register checks the fields in a fixed order and shows
 * a dialog for the first one that fails. When all pass, it sends the user id, event id and form
 * values through an AsyncTask to the registration web service. The JSON "Message" in the reply
 * decides what happens next: on insertion it opens the coupons fragment with the same event item,
 * if the user is already registered it says so, and anything else shows the generic error.
 */
package com.sollatec.events;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class ClsEventRegistrationFragment extends Fragment implements View.OnClickListener
{
    private Context mContext;
    private SessionManager mSession;
    private EditText edt_name;
    private EditText edt_emailid;
    private EditText edt_clgORcmpny_name;
    private EditText edt_city;
    /**
     * Replaced in initialization by the id of the event taken from the arguments.
     */
    private String strEventid = "";
    /**
     * Kept so the same event object can be passed on to the coupons fragment after a successful
     * registration.
     */
    private ClsEventListFragmentItem item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.layout_event_registration, container, false);
        initialization(rootView);
        return rootView;
    }

    private void initialization(View rootView)
    {
        mContext = getActivity();
        mSession = new SessionManager(mContext);

        // Requires arguments that hold the event under "event_details"; if they are missing, this
        // line throws before the view is built.
        item = (ClsEventListFragmentItem) getArguments().getSerializable("event_details");
        strEventid = item.getEventId();

        edt_name = rootView.findViewById(R.id.edt_name);
        // The mobile field is only prefilled; it is neither validated nor sent.
        EditText edt_mobile = rootView.findViewById(R.id.edt_mobile);
        edt_emailid = rootView.findViewById(R.id.edt_emailid);
        edt_clgORcmpny_name = rootView.findViewById(R.id.edt_clgORcmpny_name);
        edt_city = rootView.findViewById(R.id.edt_city);

        TextView txt_register_for_event = rootView.findViewById(R.id.txt_register_for_event);

        edt_name.setText(mSession.getDetails("custName"));
        edt_mobile.setText(mSession.getDetails("custMobile"));
        edt_emailid.setText(mSession.getDetails("custEmailId"));

        txt_register_for_event.setOnClickListener(this);
    }

    private boolean isValidEmail(CharSequence target)
    {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.txt_register_for_event)
        {
            // validation and registration
            if (edt_name.getText().toString().trim().isEmpty())
            {
                // Values are trimmed before checking, so whitespace-only input counts as blank,
                // and each press shows only the first failing check.
                ClsCommons.showDialog(mContext, "Name cannot be left blank.");
            }
            else if (edt_emailid.getText().toString().trim().isEmpty())
            {
                ClsCommons.showDialog(mContext, "Email id cannot be left blank.");
            }
            else if (!isValidEmail(edt_emailid.getText().toString().trim()))
            {
                ClsCommons.showDialog(mContext, "The email id you've inputted seems to have a problem. Could you try again?");
            }
            else if (edt_clgORcmpny_name.getText().toString().trim().isEmpty())
            {
                ClsCommons.showDialog(mContext, "College/Company Name cannot be left blank.");
            }
            else if (edt_city.getText().toString().trim().isEmpty())
            {
                ClsCommons.showDialog(mContext, "City cannot be left blank.");
            }
            else
            {
                // The name is sent untrimmed, while the email, college or company name and city
                // are trimmed.
                HashMap<String, Object> hashmap_data = new HashMap<>();
                hashmap_data.put("IntLocCustomerId", mSession.getDetails("UserId"));
                hashmap_data.put("IntLocEventID", strEventid);
                hashmap_data.put("StrLocName", edt_name.getText().toString());
                hashmap_data.put("StrLocEmailId", edt_emailid.getText().toString().trim());
                hashmap_data.put("StrLocCollegeName", edt_clgORcmpny_name.getText().toString().trim());
                hashmap_data.put("StrLocCity", edt_city.getText().toString().trim());

                // When the static connectivity flag is false, the validated data is discarded and
                // the user must tap again later.
                if (ClsRestaurantHomeActivity.bool_isConn)
                {
                    // Async task for register for event
                    new ClsRegisterForEventAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashmap_data);
                }
                else
                {
                    ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
                }
            }
        }
    }

    /*Async Task to register event*/
    public class ClsRegisterForEventAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            // Uses the same GET helper as the event list and returns the raw response text.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "EventRegistration/FunPubInsertUpdateEventRegistartion");
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            if (dialog.isShowing())
            {
                dialog.dismiss();
            }

            // The first three checks match the list fragment's, but here a long enough response is
            // parsed as a JSON object.
            if (s.equalsIgnoreCase("Server not responding..."))
            {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));
            }
            else if (s.contains("An error has occurred."))
            {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
            }
            else if (!s.isEmpty() && s.length() >= 3)
            {
                try
                {
                    // get throws if "Message" is absent, which lands in the catch below and shows
                    // the generic error.
                    JSONObject jsonObject = new JSONObject(s);

                    // The test is for a substring, so text around the success phrase still counts
                    // as success.
                    if (jsonObject.get("Message").toString().contains("Data Inserted Successfully."))
                    {
                        Fragment fragment = new ClsEventCouponsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("event_details", item);
                        fragment.setArguments(bundle);

                        try
                        {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (jsonObject.get("Message").toString().contains("Data Already Exists."))
                    {
                        ClsCommons.showDialog(mContext, "You are already registered for this event.");
                    }
                    else
                    {
                        ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
                }
            }
            else
            {
                // An empty reply or one shorter than 3 characters reaches this branch and shows
                // the same no-events text as the list fragment.
                ClsCommons.showDialog(mContext, "There are no events currently available.");
            }
        }
    }
}
