package com.sollatec.myposman.global;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollatec.myposman.R;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Constants and static helpers shared by the whole app: the common dialogs, the date format,
 * keyboard and image helpers, the blob, chat, push-hub and merchant settings.
 * Every host below is a setting that points at this machine.
 */
public class ClsCommons {

    // region Azure Blob storage (Azurite on 127.0.0.1:10000)
    /**
     * The one connection string every CloudStorageAccount.parse(...) site reads. Development
     * storage is Azurite's devstoreaccount1 at http://127.0.0.1:10000.
     */
    public static String STR_BLOB_CONNECTION_STRING = "UseDevelopmentStorage=true";
    public static final String BLOB_IMAGE_PATH = "fmstorage";
    public static final String BLOB_NAME_CHAT = "chatimages";
    /** Base URL of the images container; a blob name is appended to it. */
    public static String BLOB_URL = "http://127.0.0.1:10000/devstoreaccount1/" + BLOB_IMAGE_PATH + "/";
    // endregion

    // region Other outside services (stand-ins on 127.0.0.1:18080)
    public static String STR_DIRECTIONS_URL = "http://127.0.0.1:18080/maps/api/directions/json";
    public static String STR_PLACE_DETAILS_URL = "http://127.0.0.1:18080/maps/api/place/details/json";
    /** The JioMoney payment host (return pages such as misimul/purchaseResult.jsp). */
    public static String STR_PAYMENT_HOST_URL = "http://127.0.0.1:18080/pay/";

    public static String AZUREMOBILESERVICES_URI = "http://127.0.0.1:18080/mobile/";
    public static String AZUREMOBILESERVICES_APPKEY = "";
    public static String AZUREPUSHNOTIFHUB_NAME = "notificationhub";
    public static String AZUREPUSHNOTIFHUB_CNXSTRING = "Endpoint=http://127.0.0.1:18080/hub/";
    public static String FCM_PUSH_SENDER_ID = "";
    // endregion

    // region Chat message types
    public static final String CHAT_MESSAGE_TEXT_TYPE = "TEXT";
    public static final String CHAT_MESSAGE_IMAGE_TYPE = "IMAGE";
    public static final String CHAT_MESSAGE_HEADER_TYPE = "HEADER";
    // endregion

    // region Merchant (wallet) settings: the current ones are set at runtime from the variants
    // below or from the restaurant's merchant details. Ids and secrets are empty placeholders.
    public static String STR_MID = "";
    public static String STR_MERCHANTNAME = "";
    public static String STR_SECRET = "";
    public static String STR_SI_KEY = "";
    public static String STR_CELL = "";
    public static String STR_EMAIL = "";

    public static final String STR_MID_TEST = "";
    public static final String STR_MERCHANTNAME_TEST = "";
    public static final String STR_SECRET_TEST = "";

    public static final String STR_MID_FIDA = "";
    public static final String STR_MERCHANTNAME_FIDA = "";
    public static final String STR_SECRET_FIDA = "";

    public static final String STR_MID_JIM = "";
    public static final String STR_MERCHANTNAME_JIM = "";
    public static final String STR_SECRET_JIM = "";
    // endregion

    /** true while the home screen runs in owner mode. */
    public static boolean boolOnwerLogin = false;
    /** Set once the launch screen has cleared its stored lists. */
    public static boolean isListClear = false;

    /** External-storage folders of the chat. */
    private static final String STR_APP_DIR = "/FoodMarshal";
    private static final String[] STR_APP_SUB_DIRS = {"/Chat", "/ChatRoom", "/ChatImages", "/ChatImagesThumbnail"};

    private static final long LNG_TOAST_DIALOG_MILLIS = 2000;

    private final Context mContext;

    public ClsCommons(Context context) {
        mContext = context;
    }

    /**
     * Asks the web service to send the login OTP to the given mobile number (with the stored
     * user id). Runs the request on the calling thread.
     */
    public void FunSendOTPCode(String strMobileNo) {
        try {
            SessionManager mSession = new SessionManager(mContext);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("StrLocMobileNo", strMobileNo);
            hashMap.put("StrLocCustomerId", mSession.getDetails("UserId"));
            ClsInvokeWS.funPubSta_InvokePostWS(hashMap, "SendLoginOTP/FunPubSendSMS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** dd/MM/yyyy, a new instance on each call. */
    public static SimpleDateFormat getddMMyyyy() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    }

    // region Dialogs

    /**
     * The common message dialog (error_dialog layout) with an OK button that closes it.
     * Returns the shown dialog, or null when it cannot be shown (no context, finishing activity).
     */
    public static Dialog funPub_showDialog(Context context, String strMessage) {
        return funPri_showMessageDialog(context, strMessage, null);
    }

    public static void showDialog(Context context, String strMessage) {
        funPri_showMessageDialog(context, strMessage, null);
    }

    public static void showDialogActivity(Activity activity, String strMessage) {
        funPri_showMessageDialog(activity, strMessage, null);
    }

    /** Same dialog, with the rupee font so that the rupee symbol of the message shows. */
    public static void showDialogRupees(FragmentActivity activity, String strMessage) {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(activity.getAssets(), "Rupee_Foradian.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        funPri_showMessageDialog(activity, strMessage, typeface);
    }

    /** The message dialog that also closes by itself after two seconds, like a toast. */
    public static void showToastDialog(Context context, String strMessage) {
        final Dialog dialog = funPri_showMessageDialog(context, strMessage, null);
        if (dialog != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, LNG_TOAST_DIALOG_MILLIS);
        }
    }

    /**
     * Shows the location debug values, given joined with ",," in this order: last lat, current
     * lat, last lng, current lng, last country, new country, last city, new city, metres, last
     * location, metres. One labelled line each.
     */
    public static void funPub_showDeveloperDialog(FragmentActivity activity, String strValues) {
        String[] labels = {"Last Lat", "Current Lat", "Last Lng", "Current Lng", "Last Country",
                "New Country", "Last City", "New City", "Meters", "Last Location", "Meters"};
        String[] values = strValues == null ? new String[0] : strValues.split(",,", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(i < labels.length ? labels[i] : "Value " + (i + 1)).append(": ").append(values[i]);
        }
        funPri_showMessageDialog(activity, sb.toString(), null);
    }

    private static Dialog funPri_showMessageDialog(Context context, String strMessage, Typeface typeface) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        try {
            final Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Having_yellow_Background_Area);
            dialog.setContentView(R.layout.error_dialog);
            TextView txt_errorMSG = dialog.findViewById(R.id.txt_errorMSG);
            Button btn_ok_dialog = dialog.findViewById(R.id.btn_ok_dialog);
            if (typeface != null) {
                txt_errorMSG.setTypeface(typeface);
            }
            txt_errorMSG.setText(strMessage);
            btn_ok_dialog.setOnClickListener(v -> dialog.cancel());
            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    // endregion

    public static void hideKeyboard(View view, FragmentActivity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an image of the images container (a blob name) or a full URL in the view, through
     * Universal-Image-Loader (set up by ClsApplication).
     */
    public static void loadImage(String strImage, ImageView imageView) {
        if (strImage == null || strImage.trim().isEmpty() || imageView == null) {
            return;
        }
        String strUrl = strImage.contains("://") ? strImage : BLOB_URL + strImage;
        ImageLoader.getInstance().displayImage(strUrl, imageView);
    }

    /** Creates the chat folders on external storage when they are missing. */
    public static void funPubMakeDirectory() {
        try {
            File root = new File(Environment.getExternalStorageDirectory() + STR_APP_DIR);
            if (!root.exists()) {
                root.mkdirs();
            }
            for (String sub : STR_APP_SUB_DIRS) {
                File dir = new File(root.getPath() + sub);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the chat with a restaurant for sending the current location. A guest (UserId 0) gets
     * a notice, and so does a restaurant whose chat flag is not "1".
     */
    public static void openSendGeoLocationChatActivity(Context context, String strRestaurantId, String strChatFlag,
                                                       String strRestoName, String strRestoAddress,
                                                       String strLatitude, String strLongitude) {
        try {
            SessionManager mSession = new SessionManager(context);
            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                showDialog(context, context.getString(R.string.check_geust_user));
            } else if ("1".equals(strChatFlag)) {
                // By name, so that this shared class does not depend on the chat screen.
                Intent intent = new Intent().setClassName(context, "com.sollatec.chat.ClsChatActivity");
                intent.putExtra("strUserName", mSession.getDetails("custName"));
                intent.putExtra("strUserID", mSession.getDetails("UserId"));
                intent.putExtra("strRestoID", strRestaurantId);
                intent.putExtra("strRestoName", strRestoName);
                intent.putExtra("strRestoAddress", strRestoAddress);
                intent.putExtra("strLatitude", strLatitude);
                intent.putExtra("strLongitude", strLongitude);
                intent.putExtra("FromNotification", "NO");
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                showDialog(context, "You can not chat with this restaurant.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
