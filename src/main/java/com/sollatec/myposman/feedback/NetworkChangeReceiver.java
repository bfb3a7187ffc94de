/*
 * Uploads feedback that was saved offline whenever a broadcast arrives while a network is reported
 * active. Each file in the app's private "feedback" directory holds a JSON object. The first two
 * underscore-separated parts of its name are the restaurant code and the user id, which are sent
 * as parameters when the file is posted to the save endpoint. A file is deleted 100 ms after a
 * reply with StatusCode 0 or 4; any other reply or failure leaves it for a later broadcast.
 * onReceive sets mContext and feedbackdirectory, and the upload and its reply callback read them
 * afterwards.
 */
package com.sollatec.myposman.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Request;
import com.sollatec.myposman.global.CustomVolleyRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    private Context mContext;
    private File feedbackdirectory;
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        mContext = context;
        if (isNetworkAvailable(context))
        {
            try{
                ContextWrapper cw = new ContextWrapper(mContext.getApplicationContext());
                feedbackdirectory = cw.getDir("feedback", Context.MODE_PRIVATE);
                // list() can return null, and requireNonNull turns that into an exception, which
                // is logged.
                String[] list = feedbackdirectory.list();
                Objects.requireNonNull(list);
                for (String aList : list) {
                    String fileNamesc = aList;
                    // For example, "R12_U7_1.json" gives "R12" and "U7". A name without an
                    // underscore throws here, and the outer catch then stops processing the
                    // remaining files.
                    String[] arrfileName= fileNamesc.split("_");

                    String strrestaurantCode = arrfileName[0];
                    String strduserId = arrfileName[1];

                    File file = new File(feedbackdirectory, fileNamesc);
                    String jsontxt = read_file(file);


                    // One request is queued per file without waiting for replies, so uploads can
                    // overlap.
                    SaveFeedbackWebServiceCall(jsontxt, strrestaurantCode, strduserId, fileNamesc);
                }

            }catch (Exception e){
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }
    }

    /**
     * Joins the file's lines without line separators, which is harmless for JSON. On failure it
     * shows a toast and returns an empty string, which the JSONObject parse later rejects, so that
     * file is skipped.
     */
    private String read_file(File file)
    {
        try {
            FileInputStream fin = new FileInputStream(file);
            InputStreamReader inr = new InputStreamReader (fin, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader (inr);
            String str;
            StringBuilder file_string = new StringBuilder();
            while ((str=br.readLine())!=null)
            {
                file_string.append(str);
            }
            br.close();
            fin.close();
            inr.close();
            return file_string.toString();

        }catch (Exception e) {

            Toast.makeText(mContext,e.toString(),Toast.LENGTH_LONG).show();
            CrashlyticsFatalExceptionLogger.log(e);
            return "";
        }

    }


    /**
     * Checks only that the system reports an active network, not that the server can be reached.
     */
    public boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService (Context.CONNECTIVITY_SERVICE);
        assert connectivity != null;

        return Objects.requireNonNull(connectivity).getActiveNetworkInfo() != null;

    }




    /**
     * A file whose content is not a JSON object is only logged and stays in the directory.
     */
    public void SaveFeedbackWebServiceCall(String strcontent,String strRestCode,String strUserId,String strfileName) {
        try {

            HashMap<String, Object> parr_hmRestaurantdetails = new HashMap<>();
            parr_hmRestaurantdetails.put("StrLocRestaurantCode",strRestCode );
            parr_hmRestaurantdetails.put("StrLocCustomerId",strUserId);


            // File content must be a JSON object. It already holds the {"feedback": ...} document
            // and is sent as it is.
            JSONObject jsonstr = new JSONObject(strcontent);
            SaveFeedback(mContext, jsonstr, parr_hmRestaurantdetails,strfileName);


        } catch (Exception e) {

            CrashlyticsFatalExceptionLogger.log(e);



        }
    }

    //sends the saved feedback to the server and deletes its file once accepted
    void SaveFeedback(final Context context, JSONObject body, HashMap<String,Object> param ,final String strfileName) {

        // Posts the saved JSON as the body, with the restaurant code and customer id as
        // parameters, and gives the reply to the listener below.
        new CustomVolleyRequest.Builder(context)
                .setController("FeedBackSaveData/FunPubSaveFeedBackData")
                .setMethod(Request.Method.POST)
                .setBody(body)
                .setParameters(param)
                .build().setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String result) {
                // A reply that cannot be parsed is logged, and jSONObject stays null, so nothing
                // is deleted.
                JSONObject jSONObject = null;
                try {
                    jSONObject = new JSONObject(result);
                } catch (Exception e) {

                    CrashlyticsFatalExceptionLogger.log(e);
                }

                try
                {
                    if (jSONObject != null)
                    {

                            // Status 0 and status 4 both count as accepted. getString throws if
                            // StatusCode is missing, and the outer catch logs that.
                            if (jSONObject.getString("StatusCode").equalsIgnoreCase("0") || jSONObject.getString("StatusCode").equalsIgnoreCase("4")) {

                            // feedbackdirectory is read when the reply arrives, so it holds the
                            // value set by the latest onReceive.
                            final File file = new File(feedbackdirectory,strfileName);
                            // The delete runs 100 ms later through a Handler bound to the current
                            // thread's looper.
                            Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                try{
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }catch (Exception e){

                                    CrashlyticsFatalExceptionLogger.log(e);

                                    try{
                                        Toast.makeText(context, "File Not Deleted", Toast.LENGTH_SHORT).show();
                                    }catch (Exception e1){
                                      CrashlyticsFatalExceptionLogger.log(e1);
                                      e1.printStackTrace();
                                    }

                                    e.printStackTrace();

                                }

                            },100);

                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsFatalExceptionLogger.log(e);

                }
            }

            // A failed request does nothing, so the file stays for the next broadcast.
            @Override
            public void onFailure(String error) {
            }
        });

    }


}
