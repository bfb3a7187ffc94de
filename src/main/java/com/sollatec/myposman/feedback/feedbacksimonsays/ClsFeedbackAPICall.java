/*
 * Runs one feedback web request off the main thread and hands the JSON reply back to the calling
 * fragment. The constructor's callFor code picks both the endpoint called in doInBackground and
 * the fragment callback in onPostExecute, so each code needs matching cases in both switches. A
 * progress dialog is built before the request and dismissed after it, whether or not it was shown.
 */
package com.sollatec.myposman.feedback.feedbacksimonsays;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedback.ClsDynamicViewFragmentGeneration;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.util.HashMap;

public class ClsFeedbackAPICall extends AsyncTask<HashMap<String, Object>, Void, String> {

    private Fragment fragment;
    private ProgressDialog dialog;
    private int callfor;
    private String operation;
    private boolean showProgressDialog;
    public ClsFeedbackAPICall(Fragment fragment, int callFor, String operation, boolean isToShowProgressDialog){
        this.fragment = fragment;
        this.callfor = callFor;
        this.operation = operation;
        this.showProgressDialog = isToShowProgressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created even when it will not be shown, so onPostExecute can check and
        // dismiss it the same way in both cases.
        dialog = ClsCustomProgressDialog.ctor(fragment.getContext());

        if(showProgressDialog)
            dialog.show();
    }

    @Override
    @SafeVarargs
    protected final String doInBackground(HashMap<String, Object>... params) {
        // Stays empty when callFor matches no case. onPostExecute then matches no case either and
        // calls nothing.
        String jsonResponse = "";
        switch (callfor){
            case  ClsFeedbackCodes.CALL_FOR_GET_QUESTION:
                // Only the first parameter map is sent. Any further maps passed to execute are
                // ignored.
                jsonResponse = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "FeedBackQuestion/FunPubGetFeedBackQuestions");
                break;
            case ClsFeedbackCodes.CALL_FOR_GET_USER_DATA:
                jsonResponse = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "FeedbackCustomerDetails/FunPubCustomerDetails");
                break;
            case ClsFeedbackCodes.APICHECKIN:
                jsonResponse = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CheckIsRestaurantNear/GetFunPubIsRestaurantOpen");
                break;
            case ClsFeedbackCodes.GETGLOBALPARAMETER:
                jsonResponse = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "FeedbackGlobalParameter/FunPubGetGlobalParameter");
                break;
        }
        return jsonResponse;
    }



    @Override
    protected void onPostExecute(String json) {
        super.onPostExecute(json);
        try {
            if(dialog != null){
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
            // The fragment is cast per code: APICHECKIN expects a ClsDynamicViewFragmentGeneration
            // and the others a FeedbackSimonsaysHome. A mismatched fragment throws
            // ClassCastException, which the catch prints, so no callback runs. The operation
            // string is forwarded only for user data.
            switch (callfor) {
                case ClsFeedbackCodes.CALL_FOR_GET_QUESTION:
                    ((FeedbackSimonsaysHome)fragment).onQuestinLoad(json);
                    break;

                case ClsFeedbackCodes.CALL_FOR_GET_USER_DATA:
                    ((FeedbackSimonsaysHome)fragment).onUserDataLoad(json, operation);
                    break;
                case ClsFeedbackCodes.APICHECKIN:
                    ((ClsDynamicViewFragmentGeneration)fragment).onCheckInWebAPICalled(json);
                    break;

                case ClsFeedbackCodes.GETGLOBALPARAMETER:
                    ((FeedbackSimonsaysHome)fragment).onGlobalParamLoad(json);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
