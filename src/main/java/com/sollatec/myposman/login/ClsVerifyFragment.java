/*
 * Runs the one-time-code check for a customer whose mobile number and user id are already in the
 * session. Creating the view asks the server to send a code by SMS. The Verify button, or Done on
 * the keyboard, posts the typed code on a background task. A success reply sets bool_isVerified
 * and swaps the verify and resend buttons for a proceed button. After that, any verify action goes
 * through funPub_verified, which opens location change, login or restaurant home; when no menu is
 * cached it first fetches one with ClsGetNewMunuAsyncTask.
 */
package com.sollatec.myposman.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.myposman.webservice.ClsSplashChangeLocation;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class ClsVerifyFragment extends Fragment {

   private Button btnVerify,btnResend;
   private Button btn_proceed;
   private EditText edtOTP;
   private SessionManager mSession;
   private ClsCustomProgressBar pdialog;
   private TextView tv_header,tv_lbl;
   private ImageView iv_verfied;
   /**
    * Set to true only in AsyncSMSLog.onPostExecute after a success reply. From then on, Verify,
    * Done and Proceed all route onward instead of posting the code again.
    */
   private boolean bool_isVerified=false;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);

      View v=inflater.inflate(R.layout.fm_verify, container, false);
      edtOTP=v.findViewById(R.id.txt_verify_code);
      btnVerify=v.findViewById(R.id.btn_verify_code);
      btnResend=v.findViewById(R.id.btn_resend);

      btn_proceed=v.findViewById(R.id.btn_proceed);

      tv_header=v.findViewById(R.id.tv_verify_lbl_header);
      tv_lbl=v.findViewById(R.id.tv_verify_lbl_verify);
      iv_verfied=v.findViewById(R.id.iv_verfied);

      // Stays hidden until AsyncSMSLog reports a verified code.
      btn_proceed.setVisibility(View.GONE);

      LinearLayout ll_verify_page=v.findViewById(R.id.ll_verify_page);
      ll_verify_page.setBackgroundColor(getResources().getColor(R.color.app_text_white));

      btn_proceed.setOnClickListener((View)->{
         funPub_verified();
      });

      //intializing the pref
      mSession=new SessionManager(getActivity());
      pdialog = new ClsCustomProgressBar(getContext(),"");

      // Runs on every view creation, so a recreated view requests another code. It needs mSession
      // and pdialog, which are assigned just above.
      callSentOTPAPI();

      //keyboard action handler
      edtOTP.setOnEditorActionListener((textView, actionId, keyEvent) -> {
         // Only the Done action is handled. Returning false leaves the event unconsumed, so the
         // system's default handling still runs.
         if (actionId == EditorInfo.IME_ACTION_DONE) {
            if(bool_isVerified)
            {
               funPub_verified();
            }
            else
            {
               FunVerification();
            }
         }
         return false;
      });

      //verify click handler
      btnVerify.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            String txtSt = edtOTP.getText().toString();
            // An empty code shows a dialog and sends nothing. Otherwise bool_isVerified decides
            // between posting the code and routing onward.
            if (txtSt.isEmpty()) {
               ClsCommons.showDialog(getActivity(), getString(R.string.empty_otp));
            } else {

               if(bool_isVerified)
               {
                  funPub_verified();
               }
               else
               {
                  FunVerification();
               }

            }
         }
      });

      //resend click handler
      btnResend.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ClsCommons.showDialog(getActivity(),getString(R.string.resend_otp_msg));
            callSentOTPAPI();
            // Nothing here enables the button again, so each view allows one extra code request. A
            // success reply later hides the button.
            v.setEnabled(false);
         }
      });

      return v;
   }

   /**
    * Sends the session's mobile number and user id to the SMS endpoint, with the progress bar
    * shown until either callback fires. A parse error in the reply is only printed, so the screen
    * stays as it is.
    */
   private void callSentOTPAPI() {
      HashMap<String, Object> hashMap = new HashMap<>();
      hashMap.put("StrLocMobileNo", mSession.getDetails("custMobile"));
      hashMap.put("StrLocCustomerId", mSession.getDetails("UserId"));
      // Built with the application context returned by FacebookSdk rather than this fragment's
      // context.
      CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest.Builder(FacebookSdk.getApplicationContext())
              .setMethod(1)
              .setController("SendLoginOTP/FunPubSendSMS")
              .setParameters(hashMap)
              .build();

      pdialog.showProgressBar();

      customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
         @Override
         public void onSuccess(String responce) {

            // Hides the bar only if it is still showing, since either callback may run after it
            // has already been hidden.
            if(pdialog.isShowing())
            {
               pdialog.hideProgressBar();
            }
            try {
               Gson gson = new Gson();

               JSONObject jsonObj = new JSONObject(responce);

               // A StatusCode of "0" counts as success and shows nothing. Any other code, for
               // example "1", shows the reply's Status text in a dialog.
               if (!jsonObj.getString("StatusCode").equals("0")) {
                  ClsCommons.showDialog(getContext(), jsonObj.getString("Status").toString());
               }

            } catch (Exception ex) {
               ex.printStackTrace();
            }


         }

         @Override
         public void onFailure(String strdata) {

            if(pdialog.isShowing())
            {
               pdialog.hideProgressBar();
            }

         }
      });
   }


   @Override
   public void onPause() {
      super.onPause();
      // Writes "Verify" into a static field of ClsSignupFragment each time this fragment pauses.
      ClsSignupFragment.EXTRA_BACK_FROM_VERIFY = "Verify";
   }

   //Async Insertion/Updation Of Customer Information
   private void FunVerification() {
      // The body carries the session user id, message type "SMS", event "Sign Up", the code
      // exactly as typed and the verification flag "2". The task runs on the thread pool, so
      // repeated taps can start parallel posts.
      HashMap hashMap = new HashMap();
      hashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
      hashMap.put("StrLocMsgType", "SMS");
      hashMap.put("StrLocMessage", "");
      hashMap.put("StrLocResponse", "");
      hashMap.put("StrLocEvent", "Sign Up");
      hashMap.put("IntLocVCode", edtOTP.getText().toString());
      hashMap.put("IntLocVerificationFlag", String.valueOf(2));

      new AsyncSMSLog().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap);
   }

   /**
    * Posts the body in the background, then updates the screen only while the fragment is still
    * attached. The reply is matched by substring: "Data Updated Successfully" means verified,
    * "Data Not Found" means a wrong code, and any other text leaves the screen unchanged.
    */
   class AsyncSMSLog extends AsyncTask<HashMap<String, Object>, Void, String> {
      @Override
      protected String doInBackground(HashMap<String, Object>... arrg) {
         return ClsInvokeWS.funPubSta_InvokePostWS(arrg[0], "CustomerVerification/PostFunPubCustomerVerification");
      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);

         if(isAdded() && getActivity()!=null)
         {

            if (result.contains("Data Updated Successfully")) {
               // Stores the session's own customer values again, changing only the final argument,
               // which is "1".
               mSession.funpub_CreateCustomerDetails(mSession.getDetails("UserId"),
                       mSession.getDetails("custName"), mSession.getDetails("custMobile"),
                       mSession.getDetails("custEmailId"),
                       mSession.getDetails("custCity"),
                       mSession.getDetails("custIamge"),String.valueOf(1));

               bool_isVerified=true;

               btnVerify.setVisibility(View.INVISIBLE);
               btnResend.setVisibility(View.INVISIBLE);
               btn_proceed.setVisibility(View.VISIBLE);
               tv_header.setText("Verification Successful");

               tv_lbl.setText("Thank you.\nYour mobile number has been verified");
               TypedValue verify_txt_size_float_value = new TypedValue();

               // The dimen entry must be a plain float item, because getFloat reads the raw value
               // data as a float. The value is then applied in sp units.
               getResources()
                       .getValue(R.dimen.verify_txt_size_float_value, verify_txt_size_float_value, true);

               float float_txt_size = verify_txt_size_float_value.getFloat();
               tv_lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, float_txt_size);
               tv_lbl.setTypeface(null, Typeface.NORMAL);
               iv_verfied.setVisibility(View.VISIBLE);
               // Locks the field once the code is accepted, so the verified code can't be edited.
               edtOTP.setEnabled(false);
            }
            else
            {
               if (result.contains("Data Not Found")) {
                  // Clears the field so the next attempt starts from an empty code.
                  ClsCommons.showDialog(getActivity(),getString(R.string.mobile_verification_fail));
                  edtOTP.setText("");
               }
            }
         }

      }
   }

   class AsyncSendOTP extends AsyncTask<Void, Void, Void> {
      @Override
      protected Void doInBackground(Void... arrg) {
         ClsCommons ClsCommans = new ClsCommons(getActivity());
         ClsCommans.FunSendOTPCode(mSession.getDetails("custMobile"));
         return null;
      }
   }

   /**
    * When the registration-message flag is set, a non-cancelable dialog is shown first and the
    * same routing runs from its OK button. Otherwise the routing runs immediately. Routing order:
    * both location keys "NULL" go to location change, custVerifyStatus "0" goes to login,
    * otherwise the menu is fetched, or home opens at once when a menu is already cached.
    */
   private void funPub_verified()
   {
      if(mSession.getRegMsgSeen())
      {
         // requireNonNull throws if the fragment is no longer attached to an activity.
         Dialog visibility_dialog=new Dialog(Objects.requireNonNull(getActivity()),R.style.Theme_Dialog_Having_yellow_Background_Area);
         visibility_dialog.setContentView(R.layout.error_dialog);

         TextView txtMsg=visibility_dialog.findViewById(R.id.txt_errorMSG);
         Button btnOk=visibility_dialog.findViewById(R.id.btn_ok_dialog);

         String strMsg = "Congratulations!!!\nYour coupons have been added to your tiffin-box.";

         txtMsg.setText(strMsg);
         visibility_dialog.setCancelable(false);

         btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // "NULL" is a literal string stored in the session, not a Java null. Both location
               // keys must hold it for this branch to run.
               if(mSession.getDetails("clatlngCity").equals("NULL") && mSession.getDetails("ccurrlocation").equals("NULL"))
               {
                  startActivity(new Intent(getActivity(), ClsSplashChangeLocation.class));
                  getActivity().finish();
               }
               else if(mSession.getDetails("custVerifyStatus").equals("0"))
               {
                  startActivity(new Intent(getActivity(), ClsLaunchLoginActivity.class));
                  getActivity().finish();
               }
               else
               {
                  // ClsGetNewMunuAsyncTask opens the restaurant home after a fetch; when a menu
                  // is already cached this branch opens it directly.
                  if(mSession.getNewMenuData().equalsIgnoreCase(""))
                  {
                     HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                     mHashMap.put("IntLocFlag", 1);
                     mHashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                     new ClsGetNewMunuAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHashMap);
                  }
                  else
                  {
                     startActivity(new Intent(getActivity(), ClsRestaurantHomeActivity.class));
                     getActivity().finish();
                  }

               }

            }
         });

         // A finishing activity gets no dialog, so no routing happens in that case either.
         if (Objects.requireNonNull(getActivity()).isFinishing()) {
            return;
         }
         visibility_dialog.show();

      }
      else if(mSession.getDetails("clatlngCity").equals("NULL") && mSession.getDetails("ccurrlocation").equals("NULL"))
      {
         startActivity(new Intent(getActivity(), ClsSplashChangeLocation.class));
         getActivity().finish();
      }
      else if(mSession.getDetails("custVerifyStatus").equals("0"))
      {
         startActivity(new Intent(getActivity(), ClsLaunchLoginActivity.class));
         getActivity().finish();
      }
      else
      {
         if(mSession.getNewMenuData().equalsIgnoreCase(""))
         {
            HashMap<String, Object> mHashMap = new HashMap<String, Object>();
            mHashMap.put("IntLocFlag", 1);
            mHashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
            new ClsGetNewMunuAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHashMap);
         }
         else
         {
            startActivity(new Intent(getActivity(), ClsRestaurantHomeActivity.class));
            getActivity().finish();
         }

      }
   }

   /**
    * Fetches the menu with IntLocFlag 1, caches the result only when it passes the checks below,
    * then opens the restaurant home and finishes this activity while the fragment is attached.
    */
   class ClsGetNewMunuAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
      @Override
      protected String doInBackground(HashMap<String, Object>... arrg) {
         return ClsInvokeWS.funPubSta_InvokeGetWS(arrg[0], "DishCoMenuList/FunPubGetDishCoMenu");

      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         // Only a usable reply is cached. "Server not responding..." in any letter case is
         // rejected, as is any text containing "An error has occurred.", an empty string, or a
         // two-character reply such as "[]". A four-character "[{}]" is stored. Home opens either
         // way.
         if (!(result.equalsIgnoreCase("Server not responding...")) && !(result.contains("An error has occurred.")) && !(result.isEmpty()) && result.length() >= 3)
         {
            mSession.setNewMenuData(result);
         }

         // The cache is written before this check, so a fetch that finishes after the fragment
         // detaches still stores the menu.
         if (!isAdded() || getActivity() == null) {
            return;
         }

         Intent i = new Intent(getActivity(), ClsRestaurantHomeActivity.class);
         startActivity(i);
         getActivity().finish();

      }
   }

}
