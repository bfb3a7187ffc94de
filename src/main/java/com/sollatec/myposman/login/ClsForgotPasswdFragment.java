/*
 * Runs a two-step password reset screen. The user enters an email or mobile number, which is
 * validated and posted to a forgot-password web service on a background thread. When the reply
 * reports a sent message, an OTP dialog opens, and the code plus a new password are posted to a
 * password-update service. Both requests share the pDialog spinner field, and bool_isEmail, set
 * while validating the first step, decides which key carries the contact value in the second. On a
 * successful update the OTP dialog closes and a thanks fragment is shown through the login
 * activity.
 */
package com.sollatec.myposman.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ClsForgotPasswdFragment extends Fragment {

    /**
     * edt_OTPInputForgotPass is only assigned when the OTP dialog is built in
     * funPub_ForgotPassword.
     */
    private EditText edt_forgot_email, edt_OTPInputForgotPass;
    private Button btn_reset;
    /**
     * A null value means no OTP dialog exists. onPostExecute of the first request builds a dialog
     * only while this is null.
     */
    private Dialog mDialog_Forgot_Pass;
    private Context mContext;
    private ProgressDialog pDialog;
    private KeyboardUtil mkeyutil;
    /**
     * Overwritten by each input that passes validation, and read later by the OTP verify handler
     * to pick the request keys.
     */
    private boolean bool_isEmail = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        View view = inflater.inflate(R.layout.fm_forgot_password, container, false);

        btn_reset = (Button) view.findViewById(R.id.btn_forgot_reset);
        edt_forgot_email = (EditText) view.findViewById(R.id.txt_forgot_email);
        ImageView iv_close_button = (ImageView) view.findViewById(R.id.iv_close_button);
        mContext = getActivity();

        // The Done action or a hardware Enter key-down submits the same way as the reset button.
        // Both branches return false, so the event is not consumed.
        edt_forgot_email.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null &&
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // The button stays disabled until ClsAsyncCallResetPasswd.onPostExecute re-enables
                // it.
                btn_reset.setEnabled(false);
                ClsCommons.hideKeyboard(edt_forgot_email, getActivity());
                funPub_forgotPasswd();
                return false;
            }
            return false; // pass on to other listeners.
        });

        iv_close_button.setOnClickListener(v -> ClsLaunchLoginActivity.getMainActivity().onBackPressed());
        btn_reset.setOnClickListener(v -> {

            ClsCommons.hideKeyboard(edt_forgot_email, getActivity());
            // Discards any earlier OTP dialog so the next success response builds a fresh one,
            // since that step only runs while the field is null.
            if (mDialog_Forgot_Pass != null) {
                if (mDialog_Forgot_Pass.isShowing()) {
                    mDialog_Forgot_Pass.dismiss();
                }
                mDialog_Forgot_Pass = null;
            }
            funPub_forgotPasswd();

        });

        // mkeyutil is created in onCreate, which the fragment lifecycle runs before onCreateView,
        // so it is non-null here.
        mkeyutil.setupUI(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mkeyutil = new KeyboardUtil(getActivity());
    }

    /**
     * Returns false for null. Otherwise the whole text must match Android's EMAIL_ADDRESS pattern.
     */
    private static boolean funPubStatic_isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Validates the input, records whether it is an email, builds the request map, shows the
     * spinner and starts the request. Each early return shows a message dialog and sends nothing.
     */
    private void funPub_forgotPasswd() {

        if (edt_forgot_email.getText().toString().length() > 0) {
            boolean alphanumericCheck = Pattern.compile("^([A-Za-z]|[0-9]|.|@|_)+$").
                    matcher(edt_forgot_email.getText().toString()).matches();

            boolean mobileCheck = Pattern.compile("^[0-9]+$").matcher(edt_forgot_email.
                    getText().toString()).matches();

            // Digits-only input takes the phone branch. For example, "987654321" has length 9,
            // fails the minimum of 10 and shows the mobile message. "9876543210" passes the length
            // check and Patterns.PHONE, so bool_isEmail becomes false.
            if (mobileCheck || !alphanumericCheck) {
                if (edt_forgot_email.getText().toString().length() < 10 ||
                        !Patterns.PHONE.matcher(edt_forgot_email.getText().toString()).matches()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.moblie_validation));
                    return;
                }
                bool_isEmail = false;
            } else {
                if (!funPubStatic_isValidEmail(edt_forgot_email.getText().toString())) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.email_validation));
                    return;
                }
                bool_isEmail = true;
            }
        } else {
            ClsCommons.showDialog(getActivity(), getString(R.string.email_mobile_mandatory));
            return;
        }
        HashMap<String, Object> hm_param = new HashMap<>();
        if (bool_isEmail) {
            hm_param.put("StrLocEmailId", edt_forgot_email.getText().toString());
            hm_param.put("StrLocMobileNo", "");
        } else {
            hm_param.put("StrLocMobileNo", edt_forgot_email.getText().toString());
            hm_param.put("StrLocEmailId", "");
        }
        pDialog = new ProgressDialog(getActivity());
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the spinner stays until onPostExecute dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
        // Uses the thread pool executor instead of AsyncTask's default serial executor.
        new ClsAsyncCallResetPasswd().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_param);

    }

    public class ClsAsyncCallResetPasswd extends
            AsyncTask<HashMap<String, Object>, Void, String> {

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {

            // Posts only the first map and returns the raw response text from ClsInvokeWS.
            return ClsInvokeWS.funPubSta_InvokePostWS(hashMaps[0],
                    "ForgetCustomerDetails/PostFuncPubForgetCustomerDetails");
        }

        @Override
        protected void onPostExecute(String str_result) {
            btn_reset.setEnabled(true);
            pDialog.dismiss();
            // A plain substring check on the raw text before any JSON parsing. A response
            // containing "error" or "not responding" anywhere is reported as a failure.
            if (str_result.contains("error") ||
                    str_result.contains("not responding")) {
                ClsCommons.showDialog(getActivity(),
                        getString(R.string.error_occurred_validation));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(str_result);
                    String str_message = jsonObject.getString("Message");
                    // Compared case-insensitively. Any other Message text is shown to the user as
                    // it arrives.
                    if (!str_message.
                            equalsIgnoreCase("SMS Send Successfully") &&
                            !str_message.equalsIgnoreCase("Email Send Successfully")) {
                        ClsCommons.showDialog(getActivity(), str_message);
                    } else {
                        // When the dialog is already open, as after a resend, the server resends
                        // the code but no second dialog is created.
                        if (mDialog_Forgot_Pass == null) {
                            funPub_ForgotPassword(mContext, edt_forgot_email.
                                    getText().toString());
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure or a missing Message key only prints the stack trace, and no
                    // dialog is shown.
                    e.printStackTrace();
                }
            }
        }
    }

    private void funPub_ForgotPassword(final Context context, final String str_emailORmobile) {

        // Stored in the field so the reset button, the resend path and the update response can all
        // reach this dialog.
        mDialog_Forgot_Pass = new Dialog(context, R.style.Theme_Dialog_Having_yellow_Background_Area);

        mDialog_Forgot_Pass.setContentView(R.layout.fm_forgot_pass_otp);
        Button btn_OTPCode = (Button) mDialog_Forgot_Pass.findViewById(R.id.btn_verify_OTP_code);
        Button btn_OTP_resend = (Button) mDialog_Forgot_Pass.findViewById(R.id.btn_OTP_resend);
        CheckBox ckhPassword = (CheckBox) mDialog_Forgot_Pass.findViewById(R.id.chkPassword);
        edt_OTPInputForgotPass = (EditText) mDialog_Forgot_Pass.findViewById(R.id.txt_verify_OTP_code);
        edt_OTPInputForgotPass.setHint("Eg. 123456");
        final EditText edt_new_passwd = (EditText) mDialog_Forgot_Pass.findViewById(R.id.txt_new_pass);

        // Checked shows the new password as plain text. Unchecked masks it again.
        ckhPassword.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!isChecked) {
                edt_new_passwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                edt_new_passwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });


        // Resend repeats the whole first step using the current text of edt_forgot_email. Because
        // mDialog_Forgot_Pass stays set, this dialog remains open.
        btn_OTP_resend.setOnClickListener(view -> funPub_forgotPasswd());
        btn_OTPCode.setOnClickListener(view -> {

            if (!edt_OTPInputForgotPass.getText().toString().isEmpty()) {
                // The server checks the code it sent when the new password is posted.
                if (edt_new_passwd.getText().toString().isEmpty()) {
                    ClsCommons.showDialog(getActivity(), "Please enter new password.");
                    return;
                }
                HashMap<String, Object> hm_param = new HashMap<>();
                // The OTP is trimmed while the password is sent as typed. The mobile key in this
                // request is StrLocMobile, not StrLocMobileNo as in the first request.
                hm_param.put("StrLocOTP", edt_OTPInputForgotPass.getText().toString().trim());
                if (bool_isEmail) {
                    hm_param.put("StrLocEmailId", edt_forgot_email.getText().toString());
                    hm_param.put("StrLocMobile", "");
                } else {
                    hm_param.put("StrLocEmailId", "");
                    hm_param.put("StrLocMobile", edt_forgot_email.getText().toString());
                }
                hm_param.put("StrLocNewPassword", edt_new_passwd.getText().toString());
                // Replaces the pDialog field, so ClsAsyncChangePassWord dismisses this spinner.
                pDialog = new ProgressDialog(getActivity());
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();
                // Posts on the thread pool like the first request. The result is handled in
                // ClsAsyncChangePassWord.onPostExecute.
                new ClsAsyncChangePassWord().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_param);
            } else {
                ClsCommons.showDialog(getActivity(), "Please enter OTP Code.");
            }
        });
        mDialog_Forgot_Pass.show();
    }


    public class ClsAsyncChangePassWord extends
            AsyncTask<HashMap<String, Object>, Void, String> {

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {

            return ClsInvokeWS.funPubSta_InvokePostWS(hashMaps[0],
                    "UpdateCustomerPassword/FunPubUpdateCustomerPassword");
        }

        @Override
        protected void onPostExecute(String str_result) {
            pDialog.dismiss();
            // "Data Not Exists" is checked before the generic error phrases and is reported as a
            // wrong OTP code.
            if (str_result.contains("Data Not Exists")) {
                ClsCommons.showDialog(getActivity(), "Please enter correct OTP Code.");
            } else if (str_result.contains("error") ||
                    str_result.contains("not responding")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation));
            } else {
                try {
                    // A response without this phrase that passed the checks above leaves the OTP
                    // dialog open with no message.
                    if (str_result.contains("Data Updated Successfully")) {
                        mDialog_Forgot_Pass.dismiss();
                        ClsThanksFragment changePasswdThanks = new ClsThanksFragment();
                        // The back press runs first, then the thanks fragment is passed to the
                        // activity's navigation method.
                        ClsLaunchLoginActivity.getMainActivity().onBackPressed();
                        ClsLaunchLoginActivity.getMainActivity().funPub_changeNavigationContentFragment(changePasswdThanks, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
