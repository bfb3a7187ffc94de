package com.sollatec.myposman.home;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.annotations.SerializedName;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.windowsazure.notifications.NotificationsHandler;
import com.sollatec.chat.ClsChatActivity;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsNotificationClearFromNotiBarItem;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.owners.online.ordering.ClsYourOrdersFrag;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.restaurant.checkedin.ClsCheckedInListFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps per-message state in instance fields rather than passing it from method to method, so the
 * meaning of many fields depends on the last message onReceive handled. The same bundle keys carry
 * different data depending on the flag. For order flags, couponid carries the order id and
 * profileimage the bill number; for chat, complete carries a Base64 thumbnail. Read a branch's
 * payload keys before changing a builder.
 */
public class ClsNotificationHandler extends NotificationsHandler
{

    /**
     * Style codes passed to CreateNotification. Only NORMAL, BIG_PICTURE_STYLE and INBOX_STYLE
     * have a case in its switch, so a task started with BIG_TEXT_STYLE or CUSTOM_VIEW keeps the
     * empty Notification it starts with.
     */
    private static final int NORMAL = 0;

    private static final int BIG_TEXT_STYLE = 1;

    private static final int BIG_PICTURE_STYLE = 2;

    private static final int INBOX_STYLE = 3;

    private static final int CUSTOM_VIEW = 4;

    /**
     * Channel id registered in onReceive on Android O and later and passed to the builder in
     * createNofifiaction. Both places use this one constant, so the builder always names the
     * channel onReceive created.
     */
    private final static String CHANNEL_ID = "com.sollatec.myposman.home";

    /**
     * Action strings for the broadcasts sent by the static display and update helpers near the end
     * of the class. Receivers in other screens must register for exactly these strings to hear
     * them.
     */
    public static final String DISPLAY_ACTION_BOOKING_DIARY_RESTAURANT = "bookingdiaryupdatecount";
    public static final String DISPLAY_ACTION_CHANGE_DRAWER = "changedraweraccordingtonotification";
    public static final String DISPLAY_ACTION_CHAT_ROOM_CUSTOMER = "chatroomcustomer";
    public static final String DISPLAY_ACTION_CHAT_ROOM_RESTAURANT = "chatroomrestaurant";
    public static final String DISPLAY_ACTION_RESTAURANT_DRAWER = "restaurantdrawer";
    public static final String DISPLAY_MESSAGE_ACTION = "displaymessage";
    public static final String DISPLAY_NOTIFICATION_TRACK_ORDER = "trackordernotification";
    /**
     * Extra keys used by displayMessage and funPubChangeDrawerAccordingToUser to label the fields
     * of their broadcasts. EXTRA_NOTI_USERID is "tag", the same key that carries the recipient id
     * in the incoming bundle.
     */
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_NOTI_CHAT_BLOCK = "blockunblockflag";
    public static final String EXTRA_NOTI_CHAT_COMPLETE = "thumbnail";
    public static final String EXTRA_NOTI_CHAT_TYPE = "chattype";
    public static final String EXTRA_NOTI_FROMCITY = "fromcity";
    public static final String EXTRA_NOTI_FROMID = "fromid";
    public static final String EXTRA_NOTI_PROFILELOGO = "profilelogo";
    public static final String EXTRA_NOTI_TIMESTAMP = "notitimestamp";
    public static final String EXTRA_NOTI_UPDATE_CHANGE_RESTO_DIALOG = "updatechangerestodialog";
    public static final String EXTRA_NOTI_USERID = "tag";
    public static final String EXTRA_NOTI_USERID_DRAWER_NOTIFICATION_ID = "useridfoarchangedrawer";
    public static final String EXTRA_USERNAME = "username";

    /**
     * Registration id saved by onRegistered. It is static, so every handler instance shares it,
     * and it stays null until registration has happened at least once in this process.
     */
    @SerializedName("handle")
    private static String mHandle;

    /**
     * Local broadcaster obtained in onReceive. funPub_sendNoyificationCountResult and the
     * checked-in and order-list helpers send through it, so they need onReceive to have run on
     * this instance first.
     */
    private LocalBroadcastManager broadcaster;

    /**
     * complete and the strChatXML* fields below hold the values of the chat message being written
     * to the conversation XML. onReceive fills them, and funAppendData and its two helpers
     * overwrite them again with their own arguments.
     */
    private String complete;

    /**
     * Context saved by onReceive and used later by the background task and by every builder for
     * resources, intents and system services.
     */
    private Context ctx;

    /**
     * Fetched again on every onReceive. CreateNotification posts all notifications through it, and
     * displayNotificationChat posts through it directly.
     */
    private NotificationManager mNotificationManager;

    /**
     * A new SessionManager is built for each message. All badge counters, the signed-in ids and
     * the list of notification ids to clear are read and saved through it.
     */
    private SessionManager mSession;

    /**
     * Style objects shared between the builders and createNofifiaction. A builder assigns one of
     * them, and createNofifiaction then applies notificationStyle for the PROMO kind and
     * notificationStyleText for every other kind.
     */
    private NotificationCompat.BigPictureStyle notificationStyle;

    private NotificationCompat.BigTextStyle notificationStyleText;

    /**
     * Session record of the currently active account. Branches raise its counters and save it back
     * with createFunPubCurrentActiveUserSession, separately from the list of all sessions.
     */
    private ClsStoredRetoAndUserItem objCurrentUserDetail;

    /**
     * Chat storage folders and files on external storage. The chat branch of onReceive sets them
     * before funAppendChatRoomData and funAppendData read them; calling those methods earlier
     * would find them null.
     */
    private File objFileChatDetails;
    private File objFileChatRoom;

    private FileOutputStream objFileOutpuntStream;

    private File objNewChatRoomXMLFile;
    private File objNewChatXMLFile;

    private Bitmap remote_picture1;

    /**
     * Records of all active accounts, reloaded from mSession in each branch. onReceive takes
     * restaurant ids from here to decide whether a message belongs to this device, and the chat
     * builders look up account names in it.
     */
    private ArrayList<ClsStoredRetoAndUserItem> sessionHandleRestaurant;

    private String strExtDirectory;

    private String timestamp;

    /**
     * Id for notifications that should replace an earlier one from the same sender. Most flags set
     * it from funPubGetCheckSum; a branch that does not set it leaves the value from the previous
     * message. Most builders also use it as the PendingIntent request code.
     */
    private int NOTIFICATION_ID = 3;

    /**
     * Random id drawn at the start of every onReceive, between 1000 and 1000000. It is used for
     * notifications that should stack instead of replacing each other: promos, placed orders, and
     * the order-status, call-server and admin kinds.
     */
    private int NOTIFICATION_ID_PROMO = 0;

    public int NOTIFICATION_ID_BILL = 11;

    private int notificationIdCount = 1;

    /**
     * Running count set as the number on the builders in the set* methods. It only grows for the
     * lifetime of this handler instance and is never reset here.
     */
    private int numMessagesTwo = 0;

    /**
     * Folder paths appended to the external storage root. Conversation files go under the first,
     * one per recipient and sender pair, and the per-account conversation list goes under the
     * second.
     */
    private String strChatDetailsPath = "/FoodMarshal/Chat";
    private String strUserChatRoomPath = "/FoodMarshal/ChatRoom";
    private String strUserChatImageThumPath = "/FoodMarshal/ChatImagesThumbnail";
    private String user_filename = "";
    private String user_filename_chatroom = "";
    private String strtextChatXML = "";
    private String strChatXMLUsername = "";
    private String strChatXMLid = "";
    private String strChatXMLfrom = "";
    private String strChatXMLto = "";
    private String strChatXMLcity = "";
    private String strChatXMLtag = "";
    private String strChatXMLUserProfileImage = "";
    private String strChatXMLflag = "";
    private String strChatXMLhandle = "";
    private String strChatTypeFlag = "";
    /**
     * Kind of the message being handled, such as PROMO, CHAT, BILL or OPLACED. onReceive sets it
     * before starting CreateNotification, and that task and createNofifiaction read it when they
     * run. It keeps its value until the next message sets a new one.
     */
    private String strCheckNotification = "";
    /**
     * Second comma-separated part of restaurantid for flags 8 and 13, reset to empty at the start
     * of each message. M sends the order down the merchant path in onReceive, and C makes the task
     * post the order without checking the order list screen.
     */
    private String olo_flag = "";
    /**
     * Set to 1 for flag 13 and to 0 for flag 8, then forwarded in the order payload and the
     * intent. It keeps its last value between messages.
     */
    private String IntLocIsDineIn = "0";
    private String imei = "";

    /**
     * Returns the id stored by onRegistered, or null if no registration has arrived yet.
     */
    public static String getHandle() {
        return mHandle;
    }

    public static void setHandle(String handle) {
        mHandle = handle;
    }

    /**
     * Runs the parent's registration handling first, then stores the id so getHandle can return
     * it.
     */
    @Override
    public void onRegistered(Context context, String gcmRegistrationId) {
        super.onRegistered(context, gcmRegistrationId);
        setHandle(gcmRegistrationId);
    }

    @Override
    public void onUnregistered(Context context, String gcmRegistrationId) {
        // Only delegates to the parent; the stored handle is not cleared.
        super.onUnregistered(context, gcmRegistrationId);
    }

    /**
     * Adjusts one badge counter in the session and announces the change on the local
     * NOTIFICATION_RES broadcast. flag picks the counter: 0 coupon, 1 chat, 2 friend, 3 bot, 4
     * get-bill, 5 received-bill, 8 wallet transaction. Other values, such as the 6 and 7 used by
     * the task, change nothing in the session but are still broadcast. For example flag 5, status
     * 1, count 1 calls the received-bill add method with 1.
     */
    public void funPub_sendNoyificationCountResult(int flag, int intStatus, int intNos, String strUserID)
    {
        // The intent carries all four arguments, including the recipient id, so receivers can
        // mirror the change without reading the session again.
        Intent intentMsg = new Intent("NOTIFICATION_RES");

        intentMsg.putExtra("NOTIFICATION_TYPE", flag);
        intentMsg.putExtra("NOTIFICATION_STATUS", intStatus);
        intentMsg.putExtra("NOTIFICATION_COUNT", intNos);
        intentMsg.putExtra("touserid", strUserID);

        // status 0 removes the count, any other status adds to it
        try
        {
            if(intStatus == 0)
            {
                if(flag == 1)
                {
                    mSession.funPub_removeChatCount(intNos);
                }
                else if(flag == 0)
                {
                    mSession.funPub_removeCouponCount(intNos);
                }
                else if(flag == 3)
                {
                    mSession.funPub_removeBotCount(intNos);
                }
                else if(flag == 2)
                {
                    mSession.funPub_removeFriendCount(intNos);
                }
                else if(flag == 4)
                {
                    mSession.funPub_removeGetBillCount(intNos);
                }
                else if(flag == 5)
                {
                    mSession.funPub_removeReceivedBillCount(intNos);
                }
                else if(flag == 8)
                {
                    mSession.funPub_removeWalletTxnCount(intNos);
                }
            }
            else
            {
                if(flag == 1)
                {
                    mSession.funPub_addChatCount(intNos);
                }
                else if(flag == 0)
                {
                    mSession.funPub_addCouponCount(intNos);
                }
                else if(flag == 3)
                {
                    mSession.funPub_addBotCount(intNos);
                }
                else if(flag == 2)
                {
                    mSession.funPub_addFriendCount(intNos);
                }
                else if(flag == 4)
                {
                    mSession.funPub_addGetBillCount(intNos);
                }
                else if(flag == 5)
                {
                    mSession.funPub_addReceivedBillCount(intNos);
                }
                else if(flag == 8)
                {
                    mSession.funPub_addWalletTxnCount(intNos);
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // Needs broadcaster, which only onReceive assigns.
        broadcaster.sendBroadcast(intentMsg);
    }

    /**
     * Handles one push message. A null flag ends it at once. Flags 10, 14, 18, 19 and 9 are order
     * updates and flags 13 and 8 are placed orders; these are handled before any recipient check.
     * All other flags need a tag and pass the recipient check first. Each accepted branch sets
     * strCheckNotification, fills a payload map, starts CreateNotification and saves the affected
     * counters.
     */
    @Override
    public void onReceive(Context context, Bundle bundle) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Random randomGenerator = new Random();
        // nextInt(999001) yields 0 to 999000, so adding 1000 puts the promo id between 1000 and
        // 1000000 inclusive, usually different from one message to the next.
        NOTIFICATION_ID_PROMO = randomGenerator.nextInt(999001) + 1000;

        // Saved before anything else because the background task and the builders read ctx later.
        ctx = context;

        new NotificationCompat.Builder(ctx);

        // A fresh session object per message, so counters saved by earlier messages are read back
        // from storage.
        mSession = new SessionManager(ctx);

        broadcaster = LocalBroadcastManager.getInstance(ctx);

        // Every bundle field may be absent and come back null. Each branch below checks only some
        // of the fields it uses.
        String strRestaurant = bundle.getString("restaurantname");
        String strCampaignFlag = bundle.getString("campaignflag");
        String strCampaignId = bundle.getString("campaignid");
        String strPromoId = bundle.getString("promoid");
        String strImageFlage = bundle.getString("imageflage");
        String strImageName = bundle.getString("imagename");
        String strRestaurantId = bundle.getString("restaurantid");
        String strCouponCode = bundle.getString("couponid");
        String strMessage = bundle.getString("message");
        String strUserId = bundle.getString("tag");
        String strUserName = bundle.getString("username");
        String strFlag = bundle.getString("flag");
        String strFromId = bundle.getString("fromid");
        String strCity = bundle.getString("city");
        String strProfileImage = bundle.getString("profileimage");
        String strChatType = bundle.getString("chatType");
        String strComplete = bundle.getString("complete");
        bundle.getString("BillNo");
        bundle.getString("BillAmount");
        // Pattern for strCurrentTime, the timestamp stored with chat messages: day/month/year
        // followed by 24-hour time with seconds.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        String strPax = bundle.getString("pax");
        String strComment = bundle.getString("Comment");
        String strCurrencySymbol = bundle.getString("CurrencySymbol");
        String strCurrencyText = bundle.getString("CurrencyText");

        // Cleared so an order flag from an earlier message cannot steer this one. Only flags 8 and
        // 13 set it again.
        olo_flag = "";

        // Recipient ids may arrive with an R prefix, which is dropped so they compare equal to
        // session ids; R25 becomes 25.
        if(strUserId != null)
        {
            if (strUserId.startsWith("R"))
            {
                strUserId = strUserId.substring(1);
            }
        }

        String strCurrentTime = df.format(Calendar.getInstance().getTime());

        remote_picture1 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.banner_hdpi);

        // Channels exist only from Android O. The channel is created on every message; calling
        // createNotificationChannel again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "CCI NOTI", NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        else
        {
            mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // A message without a flag is ignored before any counter changes or broadcasts.
        if(strFlag == null)
        {
            return;
        }

        // Flag 10 is an order status for a customer. It is shown only when the customer id in
        // campaignid equals the signed-in UserId.
        if (strFlag.equals("10"))
        {
            if(strCampaignId != null && mSession.getDetails("UserId").equals(strCampaignId))
            {
                // Set before the task is created because CreateNotification reads it to pick
                // setInboxStyleNotiOrderStatus.
                strCheckNotification = "OSTATUS";

                // Payload keys read by setInboxStyleNotiOrderStatus; fromid is reused for the
                // order date.
                HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                hmPromotion.put("Description", strMessage);
                hmPromotion.put("restid", strRestaurantId);
                hmPromotion.put("restname", strRestaurant);
                hmPromotion.put("custid", strCampaignId);
                hmPromotion.put("ordedate", strFromId);

                new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                // The track-order counter is raised in two places: on the matching record of the
                // all-sessions list, and on the current record when it is the same account. Both
                // are saved, so either view of the session shows the new count.
                sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

                objCurrentUserDetail = new ClsStoredRetoAndUserItem();
                objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

                // Stops at the first record whose id equals the customer id, so only one list
                // record is raised.
                for(int i=0;i<sessionHandleRestaurant.size();i++)
                {
                    if(strCampaignId.equals(sessionHandleRestaurant.get(i).getId()))
                    {
                        int intCount = sessionHandleRestaurant.get(i).getNotification_TarckOrder();
                        intCount++;

                        sessionHandleRestaurant.get(i).setNotification_TarckOrder(intCount);

                        break;
                    }
                }

                if(strCampaignId.equals(objCurrentUserDetail.getId()))
                {
                    int intCount = objCurrentUserDetail.getNotification_TarckOrder();
                    intCount++;

                    objCurrentUserDetail.setNotification_TarckOrder(intCount);

                    mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                }

                // Saved even when no record matched, in which case the list is written back
                // unchanged.
                mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                // Both broadcasts tell open screens to redraw the drawer and the track-order count
                // from the updated session.
                funPubUpdateRestaurantDrawerMenuItem(ctx);

                funupdateCountTrackOrder(ctx);
            }
        }
        else if(strFlag.equals("14"))
        {
            if(strCampaignId != null)
            {
                strCheckNotification = "CALLSERVER";

                HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                hmPromotion.put("Description", strMessage);
                hmPromotion.put("restid", strRestaurantId);
                hmPromotion.put("restname", strRestaurant);
                hmPromotion.put("billno", strProfileImage);
                hmPromotion.put("orderid", strCouponCode);
                hmPromotion.put("date", strPromoId);

                new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

                objCurrentUserDetail = new ClsStoredRetoAndUserItem();
                objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

                for(int i=0;i<sessionHandleRestaurant.size();i++)
                {
                    if(strCampaignId.equals(sessionHandleRestaurant.get(i).getId()))
                    {
                        int intCount = sessionHandleRestaurant.get(i).getNotification_TarckOrder();
                        intCount++;

                        sessionHandleRestaurant.get(i).setNotification_TarckOrder(intCount);

                        break;
                    }
                }

                if(strCampaignId.equals(objCurrentUserDetail.getId()))
                {
                    int intCount = objCurrentUserDetail.getNotification_TarckOrder();
                    intCount++;

                    objCurrentUserDetail.setNotification_TarckOrder(intCount);

                    mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                }

                mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                funPubUpdateRestaurantDrawerMenuItem(ctx);

                funupdateCountTrackOrder(ctx);
            }
        }
        else if(strFlag.equals("18"))
        {
            if(strCampaignId != null)
            {
                strCheckNotification = "FAILDORDER";

                HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                hmPromotion.put("Description", strMessage);
                hmPromotion.put("restid", strRestaurantId);
                hmPromotion.put("restname", strRestaurant);
                hmPromotion.put("billno", strProfileImage);
                hmPromotion.put("orderid", strCouponCode);
                hmPromotion.put("date", strPromoId);

                new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

                objCurrentUserDetail = new ClsStoredRetoAndUserItem();
                objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

                for (int i = 0; i < sessionHandleRestaurant.size(); i++) {
                    if (strCampaignId.equals(sessionHandleRestaurant.get(i).getId())) {
                        int intCount = sessionHandleRestaurant.get(i).getNotification_TarckOrder();
                        intCount++;

                        sessionHandleRestaurant.get(i).setNotification_TarckOrder(intCount);

                        break;
                    }
                }

                if (strCampaignId.equals(objCurrentUserDetail.getId())) {
                    int intCount = objCurrentUserDetail.getNotification_TarckOrder();
                    intCount++;

                    objCurrentUserDetail.setNotification_TarckOrder(intCount);

                    mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                }

                mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                funPubUpdateRestaurantDrawerMenuItem(ctx);

                funupdateCountTrackOrder(ctx);
            }
        }
        else if(strFlag.equals("19"))
        {
            if(strCampaignId != null)
            {
                strCheckNotification = "BILLSETTELED";

                HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                hmPromotion.put("Description", strMessage);
                hmPromotion.put("restid", strRestaurantId);
                hmPromotion.put("restname", strRestaurant);
                hmPromotion.put("billno", strProfileImage);
                hmPromotion.put("orderid", strCouponCode);
                hmPromotion.put("date", strPromoId);

                new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

                objCurrentUserDetail = new ClsStoredRetoAndUserItem();
                objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

                for(int i=0;i<sessionHandleRestaurant.size();i++)
                {
                    if(strCampaignId.equals(sessionHandleRestaurant.get(i).getId()))
                    {
                        int intCount = sessionHandleRestaurant.get(i).getNotification_TarckOrder();
                        intCount++;

                        sessionHandleRestaurant.get(i).setNotification_TarckOrder(intCount);

                        break;
                    }
                }

                if(strCampaignId.equals(objCurrentUserDetail.getId()))
                {
                    int intCount = objCurrentUserDetail.getNotification_TarckOrder();
                    intCount++;

                    objCurrentUserDetail.setNotification_TarckOrder(intCount);

                    mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                }

                mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                funPubUpdateRestaurantDrawerMenuItem(ctx);

                funupdateCountTrackOrder(ctx);
            }
        }
        else if(strFlag.equals("9"))
        {
            if(strCampaignId != null && mSession.getDetails("UserId").equals(strCampaignId))
            {
                strCheckNotification = "OACCEPTREJECT";

                HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                hmPromotion.put("Description", strMessage);
                hmPromotion.put("restid", strRestaurantId);
                hmPromotion.put("restname", strRestaurant);
                hmPromotion.put("custid", strCampaignId);
                hmPromotion.put("ordedate", strFromId);

                hmPromotion.put("ordedate", strFromId);

                new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

                objCurrentUserDetail = new ClsStoredRetoAndUserItem();
                objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

                for(int i=0;i<sessionHandleRestaurant.size();i++)
                {
                    if(strCampaignId.equals(sessionHandleRestaurant.get(i).getId()))
                    {
                        int intCount = sessionHandleRestaurant.get(i).getNotification_TarckOrder();
                        intCount++;

                        sessionHandleRestaurant.get(i).setNotification_TarckOrder(intCount);

                        break;
                    }
                }

                if(strCampaignId.equals(objCurrentUserDetail.getId()))
                {
                    int intCount = objCurrentUserDetail.getNotification_TarckOrder();
                    intCount++;

                    objCurrentUserDetail.setNotification_TarckOrder(intCount);

                    mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                }

                mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                funPubUpdateRestaurantDrawerMenuItem(ctx);

                funupdateCountTrackOrder(ctx);
            }
        }
        else if(strFlag.equals("13"))
        {
            IntLocIsDineIn = "1";
            try {
                String[] dividedValues = strRestaurantId.split(",");

                strRestaurantId  = dividedValues[0];
                olo_flag = dividedValues[1];
            } catch (Exception e) {
                e.printStackTrace();
            }

            // M marks an order addressed to a merchant account signed in on this device.
            if(olo_flag.equalsIgnoreCase("M"))
            {
                if(strRestaurantId != null)
                {
                    objCurrentUserDetail = new ClsStoredRetoAndUserItem();
                    objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

                    sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

                    try {
                        if (strFlag.equals("8")) {
                            NOTIFICATION_ID = funPubGetCheckSum("8" + strCampaignId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only restaurant sessions continue on the merchant path; on a customer device
                    // this branch does nothing more.
                    if (mSession.iSResto()) {
                        ArrayList<String> listResturant = new ArrayList<String>();

                        try
                        {
                            // Collects the ids of all restaurant accounts on this device. Unlike
                            // flag 8, this branch does not require the matching record to have the
                            // checked-in-user service.
                            for (int i = 0; i < sessionHandleRestaurant.size(); i++) {
                                listResturant.add(sessionHandleRestaurant.get(i).getId());

                                if (strRestaurantId.equals(sessionHandleRestaurant.get(i).getId())) {
                                    sessionHandleRestaurant.get(i).getUsersevices_checkin_user();
                                }
                            }

                        }catch (Exception exp)
                        {
                            exp.printStackTrace();
                        }

                        // Returns when the order is for a restaurant not signed in here. Id 0
                        // passes this check but fails the contains test below, so it skips the
                        // notification yet still reaches the counter loop.
                        if ((!listResturant.contains(strRestaurantId.trim()) && !strRestaurantId.equals("0"))) {
                            return;
                        }

                        if(listResturant.contains(strRestaurantId.trim()))
                        {
                            // OPLACED makes the task call setInboxStyleNotiReceivedOrder, which
                            // copies these keys into the intent for the order screen. Several
                            // bundle fields are reused: tag carries the total amount, username the
                            // delivery status, fromid the delivery address, chatType the order
                            // mode, and restaurantname the customer name.
                            strCheckNotification = "OPLACED";

                            HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                            hmPromotion.put("Description", strMessage);
                            hmPromotion.put("restid", strRestaurantId);
                            hmPromotion.put("custid", strCampaignId);
                            hmPromotion.put("custname", strRestaurant);
                            hmPromotion.put("custimage", strImageName);
                            hmPromotion.put("billno", strProfileImage);
                            hmPromotion.put("orderid", strCouponCode);
                            hmPromotion.put("date", strPromoId);
                            hmPromotion.put("time", strImageFlage);
                            hmPromotion.put("mobi", strComplete);
                            hmPromotion.put("totamt", strUserId);
                            hmPromotion.put("paystatus", strCampaignFlag);
                            hmPromotion.put("delstatus", strUserName);
                            hmPromotion.put("deladdr", strFromId);
                            hmPromotion.put("delmode", strChatType);
                            hmPromotion.put("strFromCity", strCity);
                            hmPromotion.put("olo_flag", olo_flag);
                            hmPromotion.put("IntLocIsDineIn", IntLocIsDineIn);
                            hmPromotion.put("pax", strPax);
                            hmPromotion.put("Comment", strComment);
                            hmPromotion.put("CurrencyText", strCurrencyText);
                            hmPromotion.put("CurrencySymbol", strCurrencySymbol);

                            if(mSession.iSResto())
                            {
                                new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                                if(mSession.iSResto())
                                {
                                    funPubUpdateRestaurantDrawerMenuItem(ctx);
                                }
                            }
                        }

                        // Reloaded so the increment starts from the saved state. The
                        // restaurantOnlineOrder counter is raised on the matching record and, when
                        // it is the same account, on the current record.
                        sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

                        for(int i=0;i<sessionHandleRestaurant.size();i++)
                        {
                            if(strRestaurantId.equals(sessionHandleRestaurant.get(i).getId()))
                            {
                                int intCount = sessionHandleRestaurant.get(i).getNotification_restaurantOnlineOrder();
                                intCount++;

                                sessionHandleRestaurant.get(i).setNotification_restaurantOnlineOrder(intCount);

                                break;
                            }
                        }

                        if(strRestaurantId.equals(objCurrentUserDetail.getId()))
                        {
                            int intCount = objCurrentUserDetail.getNotification_restaurantOnlineOrder();
                            intCount++;

                            objCurrentUserDetail.setNotification_restaurantOnlineOrder(intCount);

                            mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                        }

                        mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                        funPubUpdateRestaurantDrawerMenuItem(ctx);
                    }
                }
            }
            else
            {
                // Customer path: the order is shown only when campaignid, trimmed, equals the
                // signed-in UserId ignoring case. No counters change here.
                if(strCampaignId != null)
                {
                    try
                    {
                        if (strFlag.equals("8"))
                        {
                            NOTIFICATION_ID = funPubGetCheckSum("8" + strRestaurantId);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    if(mSession.getDetails("UserId").equalsIgnoreCase(strCampaignId.trim()))
                    {
                        strCheckNotification = "OPLACED";

                        HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                        hmPromotion.put("Description", strMessage);
                        hmPromotion.put("restid", strRestaurantId);
                        hmPromotion.put("custid", strCampaignId);
                        hmPromotion.put("custname", strRestaurant);
                        hmPromotion.put("custimage", strImageName);
                        hmPromotion.put("billno", strProfileImage);
                        hmPromotion.put("orderid", strCouponCode);
                        hmPromotion.put("date", strPromoId);
                        hmPromotion.put("time", strImageFlage);
                        hmPromotion.put("mobi", strComplete);
                        hmPromotion.put("totamt", strUserId);
                        hmPromotion.put("paystatus", strCampaignFlag);
                        hmPromotion.put("delstatus", strUserName);
                        hmPromotion.put("deladdr", strFromId);
                        hmPromotion.put("delmode", strChatType);
                        hmPromotion.put("strFromCity", strCity);
                        hmPromotion.put("olo_flag", olo_flag);
                        hmPromotion.put("IntLocIsDineIn", IntLocIsDineIn);

                        new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                        funPubUpdateRestaurantDrawerMenuItem(ctx);
                    }
                }
            }
        }
        else if(strFlag.equals("8"))
        {
            try {
                IntLocIsDineIn = "0";

                String[] dividedValues = strRestaurantId.split(",");

                strRestaurantId  = dividedValues[0];
                olo_flag = dividedValues[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(olo_flag.equalsIgnoreCase("M"))
            {
                if(strRestaurantId != null)
                {
                    objCurrentUserDetail = new ClsStoredRetoAndUserItem();
                    objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

                    sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

                    try {
                        // For flag 8 this always runs and builds the id from the customer id. For
                        // customer 25 the text 825 sums to 56+50+53 = 159.
                        if (strFlag.equals("8")) {
                            NOTIFICATION_ID = funPubGetCheckSum("8" + strCampaignId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mSession.iSResto()) {
                        ArrayList<String> listResturant = new ArrayList<String>();

                        // Holds the checked-in-user service value of the matching restaurant. It
                        // stays null when no record matches or the service is absent, and the
                        // branch then returns before any notification.
                        String strTable = null;
                        for (int i = 0; i < sessionHandleRestaurant.size(); i++) {
                            listResturant.add(sessionHandleRestaurant.get(i).getId());

                            if (strRestaurantId.equals(sessionHandleRestaurant.get(i).getId())) {
                                strTable = sessionHandleRestaurant.get(i).getUsersevices_checkin_user();
                            }
                        }

                        if ((!listResturant.contains(strRestaurantId.trim()) && !strRestaurantId.equals("0"))) {
                            return;
                        }

                        if (strTable == null) {
                            return;
                        }

                        if(listResturant.contains(strRestaurantId.trim()))
                        {
                            strCheckNotification = "OPLACED";

                            HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                            hmPromotion.put("Description", strMessage);
                            hmPromotion.put("restid", strRestaurantId);
                            hmPromotion.put("custid", strCampaignId);
                            hmPromotion.put("custname", strRestaurant);
                            hmPromotion.put("custimage", strImageName);
                            hmPromotion.put("billno", strProfileImage);
                            hmPromotion.put("orderid", strCouponCode);
                            hmPromotion.put("date", strPromoId);
                            hmPromotion.put("time", strImageFlage);
                            hmPromotion.put("mobi", strComplete);
                            hmPromotion.put("totamt", strUserId);
                            hmPromotion.put("paystatus", strCampaignFlag);
                            hmPromotion.put("delstatus", strUserName);
                            hmPromotion.put("deladdr", strFromId);
                            hmPromotion.put("delmode", strChatType);
                            hmPromotion.put("strFromCity", strCity);
                            hmPromotion.put("olo_flag", olo_flag);
                            hmPromotion.put("pax", strPax);
                            hmPromotion.put("Comment", strComment);
                            hmPromotion.put("CurrencyText", strCurrencyText);
                            hmPromotion.put("CurrencySymbol", strCurrencySymbol);
                            hmPromotion.put("IntLocIsDineIn", IntLocIsDineIn);

                            if(mSession.iSResto())
                            {
                                new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                                if(mSession.iSResto())
                                {
                                    funPubUpdateRestaurantDrawerMenuItem(ctx);
                                }
                            }
                        }

                        // Same counter update as for flag 13: restaurantOnlineOrder is raised on
                        // the matching record and on the current record when it is the same
                        // restaurant.
                        sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

                        for(int i=0;i<sessionHandleRestaurant.size();i++)
                        {
                            if(strRestaurantId.equals(sessionHandleRestaurant.get(i).getId()))
                            {
                                int intCount = sessionHandleRestaurant.get(i).getNotification_restaurantOnlineOrder();
                                intCount++;

                                sessionHandleRestaurant.get(i).setNotification_restaurantOnlineOrder(intCount);

                                break;
                            }
                        }

                        if(strRestaurantId.equals(objCurrentUserDetail.getId()))
                        {
                            int intCount = objCurrentUserDetail.getNotification_restaurantOnlineOrder();
                            intCount++;

                            objCurrentUserDetail.setNotification_restaurantOnlineOrder(intCount);

                            mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                        }

                        mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                        funPubUpdateRestaurantDrawerMenuItem(ctx);
                    }
                }
            }
            else
            {
                if(strCampaignId != null)
                {
                    try
                    {
                        // On the customer path the id comes from the restaurant id instead of the
                        // customer id. setInboxStyleNotiReceivedOrder uses it as the PendingIntent
                        // request code.
                        if (strFlag.equals("8"))
                        {
                            NOTIFICATION_ID = funPubGetCheckSum("8" + strRestaurantId);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    // The order is shown only on the customer device whose UserId matches
                    // campaignid, ignoring case and surrounding spaces.
                    if(mSession.getDetails("UserId").equalsIgnoreCase(strCampaignId.trim()))
                    {
                        strCheckNotification = "OPLACED";

                        HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                        hmPromotion.put("Description", strMessage);
                        hmPromotion.put("restid", strRestaurantId);
                        hmPromotion.put("custid", strCampaignId);
                        hmPromotion.put("custname", strRestaurant);
                        hmPromotion.put("custimage", strImageName);
                        hmPromotion.put("billno", strProfileImage);
                        hmPromotion.put("orderid", strCouponCode);
                        hmPromotion.put("date", strPromoId);
                        hmPromotion.put("time", strImageFlage);
                        hmPromotion.put("mobi", strComplete);
                        hmPromotion.put("totamt", strUserId);
                        hmPromotion.put("paystatus", strCampaignFlag);
                        hmPromotion.put("delstatus", strUserName);
                        hmPromotion.put("deladdr", strFromId);
                        hmPromotion.put("delmode", strChatType);
                        hmPromotion.put("strFromCity", strCity);
                        hmPromotion.put("olo_flag", olo_flag);
                        hmPromotion.put("pax", strPax);
                        hmPromotion.put("Comment", strComment);
                        hmPromotion.put("CurrencyText", strCurrencyText);
                        hmPromotion.put("CurrencySymbol", strCurrencySymbol);
                        hmPromotion.put("IntLocIsDineIn", IntLocIsDineIn);

                        new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                        funPubUpdateRestaurantDrawerMenuItem(ctx);
                    }
                }
            }
        }
        else if (strUserId != null )
        {
            objCurrentUserDetail = new ClsStoredRetoAndUserItem();
            objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

            sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();

            try
            {
                // Ids built from the flag and the sender make later messages of the same kind from
                // the same sender replace the earlier notification. For chat flag 1 from sender 7
                // to recipient 25, the text 1725 sums to 49+55+50+53 = 207. Only the byte sum
                // counts, so texts with the same characters in another order give the same id.
                if(strFlag.equals("1"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("1" + strFromId + strUserId);
                }
                else if(strFlag.equals("2"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("2" + strFromId);
                }
                else if(strFlag.equals("3"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("3" + strFromId);
                }
                else if(strFlag.equals("4"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("4" + strFromId);
                }
                else if(strFlag.equals("5"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("5" + strFromId);
                }
                else if(strFlag.equals("6"))
                {
                    // Admin messages get a random id in the same range as the promo id, so each
                    // one stays as its own notification.
                    NOTIFICATION_ID = randomGenerator.nextInt(999001) + 1000;
                }
                else if(strFlag.equals("7"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("7" + strFromId);
                }
                else if(strFlag.equals("8"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("8" + strFromId);
                }
                else if(strFlag.equals("11"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("11" + strFromId + strUserId);
                }
                else if(strFlag.equals("12"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("12" + strFromId + strFromId);
                }
                else if(strFlag.equals("13"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("13" + strFromId);
                }
                else if(strFlag.equals("14"))
                {
                    NOTIFICATION_ID = funPubGetCheckSum("14" + strFromId);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // Recipient check: a restaurant device accepts the id of any of its signed-in
            // restaurant accounts, ignoring spaces around the incoming id. Id 0 passes on both
            // device types.
            if(mSession.iSResto())
            {
                ArrayList<String> listResturant = new ArrayList<String>();

                for(int i=0;i<sessionHandleRestaurant.size();i++)
                {
                    listResturant.add(sessionHandleRestaurant.get(i).getId());
                }

                if(!listResturant.contains(strUserId.trim()) && !strUserId.equals("0"))
                {
                    return;
                }
            }
            else
            {
                // On a customer device the id must equal the signed-in UserId exactly, with no
                // trimming or case folding.
                if(!mSession.getDetails("UserId").equals(strUserId) && !strUserId.equals("0"))
                {
                    return;
                }
            }

            // Flag 0 is a promotion, and restaurantname holds the promotion name.
            // BIG_PICTURE_STYLE with the kind PROMO makes the task use
            // setBigPictureStyleNotification and post under the tag Promo with the random id.
            if(strFlag.equals("0"))
            {
                strCheckNotification = "PROMO";

                HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                hmPromotion.put("UserId", strUserId);
                hmPromotion.put("PromoName", strRestaurant);
                hmPromotion.put("Description", strMessage);
                hmPromotion.put("strImageName", strImageName);
                hmPromotion.put("strRestaId", strRestaurantId);
                hmPromotion.put("strPromoId", strPromoId);
                hmPromotion.put("strCampaignId", strCampaignId);
                hmPromotion.put("strCouponCode", strCouponCode);

                // Addressed to this customer: the current record's coupon count goes up by one,
                // with null or 0 becoming 1. The count on every session record also rises, not
                // only on a matching one.
                if (mSession.getDetails("UserId").equals(strUserId))
                {
                    new CreateNotification(BIG_PICTURE_STYLE, hmPromotion).execute();

                    String strTotalCoupon = objCurrentUserDetail.getNotification_coupons();

                    if(strTotalCoupon == null || strTotalCoupon.equals("0"))
                    {
                        objCurrentUserDetail.setNotification_coupons("1");
                    }
                    else
                    {
                        // A non-numeric stored count would throw NumberFormatException here, and
                        // onReceive does not catch it.
                        int intCoupon = Integer.parseInt(strTotalCoupon);
                        intCoupon++;
                        strTotalCoupon = String.valueOf(intCoupon);

                        objCurrentUserDetail.setNotification_coupons(strTotalCoupon);
                    }

                    for(int i=0;i<sessionHandleRestaurant.size();i++)
                    {
                        String strCoupons = sessionHandleRestaurant.get(i).getNotification_coupons();
                        int intCoupons;
                        if(strCoupons != null)
                        {
                            // In this loop a stored 0 is parsed and raised to 1, the same result
                            // as the null case.
                            intCoupons = Integer.parseInt(strCoupons);
                            intCoupons++;

                            sessionHandleRestaurant.get(i).setNotification_coupons(String.valueOf(intCoupons));
                        }
                        else
                        {
                            sessionHandleRestaurant.get(i).setNotification_coupons("1");
                        }
                    }

                    mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                    mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);
                }
                else
                {
                    // Sent with id 0 or to a restaurant device: the current record is left alone,
                    // and every session record's coupon count rises, with null or 0 becoming 1.
                    new CreateNotification(BIG_PICTURE_STYLE, hmPromotion).execute();

                    for(int i=0;i<sessionHandleRestaurant.size();i++)
                    {
                        String strCoupons = sessionHandleRestaurant.get(i).getNotification_coupons();
                        int intCoupons = 1;
                        if(strCoupons != null && strCoupons.equals("0") == false)
                        {
                            intCoupons = Integer.parseInt(strCoupons);
                            intCoupons++;

                            sessionHandleRestaurant.get(i).setNotification_coupons(String.valueOf(intCoupons));
                        }
                        else
                        {
                            sessionHandleRestaurant.get(i).setNotification_coupons("1");
                        }

                        // The list is saved after each record changes. The final saved state is
                        // the same as one save after the loop.
                        mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);
                    }
                }
            }
            else if(strFlag.equals("1"))
            {
                // Flag 1 is a chat message. chatType tells text from image; for images, complete
                // carries the thumbnail as Base64 and message carries the file name.
                strCheckNotification = "CHAT";

                // A restaurant account receives chat only if its session record has the chat
                // service. When the recipient id matches no record, strTable stays null and the
                // message is dropped.
                if(mSession.iSResto())
                {
                    ArrayList<String> listResturant = new ArrayList<String>();
                    String strTable = null;
                    for(int i=0;i<sessionHandleRestaurant.size();i++)
                    {
                        listResturant.add(sessionHandleRestaurant.get(i).getId());

                        if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                        {
                            strTable = sessionHandleRestaurant.get(i).getUsersevices_chat();
                        }
                    }

                    if (strTable == null) {
                        return;
                    }
                }

                // While the conversation list screen is open, it is told to reload, using the
                // action that matches the account type.
                if(ClsGlobalProperties.getInstance().IsChatRoomPage.equals("YES"))
                {
                    if(mSession.iSResto())
                    {
                        displayMessageChatRoomRestaurant(context);
                    }
                    else
                    {
                        displayMessageChatRoomCustomer(context);
                    }
                }

                // Restaurant devices also refresh the booking diary count on every chat message
                // that passes the checks.
                if(mSession.iSResto())
                {
                    funupdateCountBookingDiary(context);
                }

                HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                hmPromotion.put("UserId", strUserId);
                hmPromotion.put("UserName", strUserName);
                hmPromotion.put("Description", strMessage);
                hmPromotion.put("fromId", strFromId);
                hmPromotion.put("fromCity", strCity);
                hmPromotion.put("fromTime", strCurrentTime);
                hmPromotion.put("fromLogo", strProfileImage);
                hmPromotion.put("chatType", strChatType);

                // Id of the account the message must be for to count as the open conversation: the
                // active restaurant record on a restaurant device, the UserId on a customer
                // device.
                String strCurrentLogInId = "";

                if (mSession.iSResto())
                {
                    strCurrentLogInId = objCurrentUserDetail.getId();
                } else {
                    strCurrentLogInId = mSession.getDetails("UserId");
                }

                // If the user is already in the chat with this sender, the message only goes to
                // that screen by broadcast. This branch posts no notification, changes no badge
                // and writes no XML.
                if ((ClsGlobalProperties.getInstance().strCurrentChatUserId.equalsIgnoreCase(strFromId)) && (strUserId.equals(strCurrentLogInId)))
                {
                    ClsCommons.funPubMakeDirectory();

                    // For image messages the thumbnail is decoded from complete and saved under
                    // the message's file name before the screen is told.
                    if (strChatType.equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE))
                    {
                        // store the image thumbnail in the local folder
                        storeImage(Utility.getImage(Base64.decode(strComplete.getBytes(), Base64.DEFAULT)), strMessage);
                    }

                    // displayMessage puts the profile image under the profile-logo key and the
                    // Base64 content under the block key, so the receiving screen must read them
                    // by those keys.
                    displayMessage(context, strMessage, strUserName, strUserId, strFromId, strCity, strCurrentTime, strProfileImage, strChatType, strComplete);
                }
                else
                {
                    ClsCommons.funPubMakeDirectory();

                    if (strChatType.equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE))
                    {
                        storeImage(Utility.getImage(Base64.decode(strComplete.getBytes(), Base64.DEFAULT)), strMessage);
                    }

                    // mkdir creates only the last folder, so the parent folder must already exist;
                    // funAppendData checks the conversation folder again before writing.
                    strExtDirectory = Environment.getExternalStorageDirectory().toString();
                    objFileChatRoom = new File(strExtDirectory + strUserChatRoomPath);
                    if (!objFileChatRoom.exists()) {
                        objFileChatRoom.mkdir();
                    }

                    // The conversation list file is named after the recipient account, so
                    // recipient 25 uses 25.xml in the chat room folder.
                    if (mSession.iSResto()) {
                        user_filename_chatroom = strUserId;
                        objNewChatRoomXMLFile = new File(objFileChatRoom + "/" + user_filename_chatroom + ".xml");

                    } else {
                        user_filename_chatroom = mSession.getDetails("UserId");
                        objNewChatRoomXMLFile = new File(objFileChatRoom + "/" + user_filename_chatroom + ".xml");
                    }

                    objFileChatDetails = new File(strExtDirectory + strChatDetailsPath);
                    if (!objFileChatDetails.exists()) {
                        objFileChatDetails.mkdir();
                    }

                    // One conversation file per pair, named recipient_sender, so recipient 25 and
                    // sender 7 give 25_7.xml.
                    if (mSession.iSResto()) {
                        user_filename = strUserId + "_" + strFromId;
                        objNewChatXMLFile = new File(objFileChatDetails + "/" + user_filename + ".xml");
                        strChatXMLUsername = strUserName;
                        strChatXMLto = strUserId;
                        strChatXMLtag = strUserId;
                    } else {
                        user_filename = mSession.getDetails("UserId") + "_" + strFromId;
                        objNewChatXMLFile = new File(objFileChatDetails + "/" + user_filename + ".xml");
                        strChatXMLUsername = strUserName;
                        strChatXMLto = mSession.getDetails("UserId");
                        strChatXMLtag = mSession.getDetails("UserId");
                    }

                    // Field values for the incoming item: flag 1 and an empty id, handle and
                    // profile image. funAppendData writes these values into the conversation file.
                    strtextChatXML = strMessage;
                    strChatXMLfrom = strFromId;
                    strChatXMLcity = strCity;
                    strChatXMLUserProfileImage = "";
                    strChatXMLflag = "1";
                    strChatXMLid = "";
                    strChatXMLhandle = "";
                    complete = strComplete;
                    strChatTypeFlag = strChatType;
                    timestamp = strCurrentTime;

                    // The conversation list entry is updated before the message itself is appended
                    // to the conversation file.
                    funAppendChatRoomData(hmPromotion);

                    String uniqueId = "";

                    // Image items get an id made of the sender plus the file name before its first
                    // dot, so sender 7 and file abc.png give 7abc. Text items keep an empty id.
                    if (strChatType.equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)) {
                        String[] dividedValues = strMessage.split("\\.");
                        uniqueId = strFromId + dividedValues[0];
                    }

                    // The last argument, 4, is stored as the item's messagestatus.
                    funAppendData(strtextChatXML, strChatXMLUsername, strChatXMLid, strChatXMLfrom, strChatXMLto, strChatXMLcity, strChatXMLtag, strChatXMLUserProfileImage, strChatXMLflag, strChatXMLhandle, complete, timestamp, strChatTypeFlag, uniqueId, "4");

                    //update notification count in session
                    if(strUserId.equals(mSession.getDetails("UserId")))
                    {
                        String strCustomerChatCount = objCurrentUserDetail.getNotification_customerchat();

                        if(strCustomerChatCount == null)
                        {
                            objCurrentUserDetail.setNotification_customerchat("1");
                        }
                        else if(strCustomerChatCount.equals("0") == false)
                        {
                            int intCount = Integer.parseInt(strCustomerChatCount);
                            intCount++;

                            objCurrentUserDetail.setNotification_customerchat(String.valueOf(intCount));
                        }
                        else
                        {
                            objCurrentUserDetail.setNotification_customerchat("1");
                        }

                        for(int i=0;i<sessionHandleRestaurant.size();i++)
                        {
                            strCustomerChatCount = sessionHandleRestaurant.get(i).getNotification_customerchat();

                            if(strCustomerChatCount != null && !strCustomerChatCount.isEmpty() && strCustomerChatCount.equals("0") == false)
                            {
                                // The value was checked as non-empty and not 0 just above, so only
                                // a non-numeric string can make this parse throw.
                                int intCount = Integer.parseInt(sessionHandleRestaurant.get(i).getNotification_customerchat());
                                intCount++;

                                sessionHandleRestaurant.get(i).setNotification_customerchat(String.valueOf(intCount));
                            }
                            else
                            {
                                sessionHandleRestaurant.get(i).setNotification_customerchat("1");
                            }
                        }

                        mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                        mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);
                    }
                    else
                    {
                        for(int i=0;i<sessionHandleRestaurant.size();i++)
                        {

                            if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                            {
                                String strRestaurantChatCount = sessionHandleRestaurant.get(i).getNotification_restaurantchat();

                                if(strRestaurantChatCount != null && !strRestaurantChatCount.isEmpty() && strRestaurantChatCount.equals("0") == false)
                                {
                                    int intCount = Integer.parseInt(sessionHandleRestaurant.get(i).getNotification_restaurantchat());
                                    intCount++;

                                    sessionHandleRestaurant.get(i).setNotification_restaurantchat(String.valueOf(intCount));
                                }
                                else
                                {
                                    sessionHandleRestaurant.get(i).setNotification_restaurantchat("1");
                                }
                            }
                        }

                        // The current record is also updated when it is the restaurant the message
                        // was sent to.
                        if(strUserId.equals(objCurrentUserDetail.getId()))
                        {
                            String strRestaurantChatCount = objCurrentUserDetail.getNotification_restaurantchat();

                            if(strRestaurantChatCount != null && strRestaurantChatCount.equals("0") == false)
                            {
                                int intCount = Integer.parseInt(strRestaurantChatCount);
                                intCount++;

                                objCurrentUserDetail.setNotification_restaurantchat(String.valueOf(intCount));
                            }
                            else
                            {
                                objCurrentUserDetail.setNotification_restaurantchat("1");
                            }
                        }

                        mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                        mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);
                    }

                    // Posted after the files and counters are saved, under the checksum id, so it
                    // replaces the previous notification from this sender.
                    new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                    // Restaurant devices also refresh the drawer counts after a chat.
                    if(mSession.iSResto())
                    {
                        funPubUpdateRestaurantDrawerMenuItem(ctx);
                    }
                }
            }
            else if(strFlag.equals("2"))
            {
                // Flag 2 is a get-bill request for a restaurant account and does nothing on a
                // customer device. The account must be signed in here and have the checked-in-user
                // service.
                if(mSession.iSResto())
                {
                    ArrayList<String> listResturant = new ArrayList<String>();
                    String strTable = null;
                    for(int i=0;i<sessionHandleRestaurant.size();i++)
                    {
                        listResturant.add(sessionHandleRestaurant.get(i).getId());

                        if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                        {
                            strTable = sessionHandleRestaurant.get(i).getUsersevices_checkin_user();
                        }
                    }

                    if (strTable == null) {
                        return;
                    }

                    if(!listResturant.contains(strUserId.trim()))
                    {
                        return;
                    }

                    // BILL makes the task use setInboxStyleNotificationGetBill and record the
                    // sender among the get-bill customer ids.
                    strCheckNotification = "BILL";

                    HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                    hmPromotion.put("UserId", strUserId);
                    hmPromotion.put("UserName", strUserName);
                    hmPromotion.put("Description", strMessage);
                    hmPromotion.put("fromId", strFromId);
                    hmPromotion.put("fromCity", strCity);
                    hmPromotion.put("fromTime", strCurrentTime);
                    hmPromotion.put("fromLogo", strProfileImage);
                    hmPromotion.put("chatType", strChatType);

                    if(mSession.iSResto())
                    {
                        // The checked-in counter rises only while the checked-in list screen is
                        // hidden. When that screen is visible, the task tells it by broadcast
                        // instead of posting.
                        if(ClsCheckedInListFragment.BOOL_IS_HIDDEN)
                        {
                            // Null or 0 becomes 1 on the current record; any other value is parsed
                            // and raised by one.
                            String strCheckIn = objCurrentUserDetail.getNotification_checkedinuser();

                            if(strCheckIn != null && !strCheckIn.equals("0"))
                            {
                                int intGetBill = Integer.parseInt(strCheckIn);
                                intGetBill++;

                                objCurrentUserDetail.setNotification_checkedinuser(String.valueOf(intGetBill));
                            }
                            else
                            {
                                objCurrentUserDetail.setNotification_checkedinuser("1");
                            }

                            for(int i=0;i<sessionHandleRestaurant.size();i++)
                            {
                                if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                                {

                                    String getBill = sessionHandleRestaurant.get(i).getNotification_checkedinuser();

                                    if(getBill != null && !getBill.isEmpty() && getBill.equals("0") == false)
                                    {
                                        int intGetBill = Integer.parseInt(sessionHandleRestaurant.get(i).getNotification_checkedinuser());
                                        intGetBill++;

                                        sessionHandleRestaurant.get(i).setNotification_checkedinuser(String.valueOf(intGetBill));
                                    }
                                    else
                                    {
                                        sessionHandleRestaurant.get(i).setNotification_checkedinuser("1");
                                    }
                                }
                            }

                            mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);

                            mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                        }

                        new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                        if(mSession.iSResto())
                        {
                            funPubUpdateRestaurantDrawerMenuItem(ctx);
                        }
                    }
                }
            }
            else if(strFlag.equals("3"))
            {
                // Flag 3 is a bill for the signed-in UserId. profileimage carries the bill number
                // and city the amount, which setInboxStyleNotificationReceivedBill shows.
                if(mSession.getDetails("UserId").equals(strUserId))
                {
                    strCheckNotification = "RBILL";

                    HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                    hmPromotion.put("UserId", strUserId);
                    hmPromotion.put("UserName", strUserName);
                    hmPromotion.put("Description", strMessage);
                    hmPromotion.put("fromId", strFromId);
                    hmPromotion.put("fromCity", strCity);
                    hmPromotion.put("fromTime", strCurrentTime);
                    hmPromotion.put("fromLogo", strProfileImage);
                    hmPromotion.put("chatType", strChatType);

                    // Restaurant and customer accounts both raise wallet_txn on the current record
                    // and on the session record with the recipient id; null or 0 becomes 1. Only
                    // the customer path also broadcasts the change as counter type 8.
                    if (mSession.iSResto()) {
                        String intCount = objCurrentUserDetail.getNotification_wallet_txn();

                        try {
                            if (intCount != null) {
                                if (intCount.equals("0")) {
                                    objCurrentUserDetail.setNotification_wallet_txn("1");
                                } else {
                                    int intGetBill = Integer.parseInt(intCount);
                                    intGetBill++;

                                    objCurrentUserDetail.setNotification_wallet_txn(String.valueOf(intGetBill));
                                }

                            } else {
                                objCurrentUserDetail.setNotification_wallet_txn("1");
                            }
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }

                        for (int i = 0; i < sessionHandleRestaurant.size(); i++) {
                            if (strUserId.equals(sessionHandleRestaurant.get(i).getId())) {
                                String receivedBill = sessionHandleRestaurant.get(i).getNotification_wallet_txn();

                                if (receivedBill != null && !receivedBill.isEmpty() && receivedBill.equals("0") == false) {
                                    int intGetBill = Integer.parseInt(sessionHandleRestaurant.get(i).getNotification_wallet_txn());
                                    intGetBill++;

                                    sessionHandleRestaurant.get(i).setNotification_wallet_txn(String.valueOf(intGetBill));
                                } else {
                                    sessionHandleRestaurant.get(i).setNotification_wallet_txn("1");
                                }
                            }
                        }

                        mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);

                        mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);
                    }
                    else
                    {
                        String strCheckIn = objCurrentUserDetail.getNotification_wallet_txn();

                        try
                        {
                            if(strCheckIn != null)
                            {
                                if(strCheckIn.equals("0"))
                                {
                                    objCurrentUserDetail.setNotification_wallet_txn("1");
                                }
                                else
                                {
                                    int intGetBill = Integer.parseInt(strCheckIn);
                                    intGetBill++;

                                    objCurrentUserDetail.setNotification_wallet_txn(String.valueOf(intGetBill));
                                }

                            }
                            else
                            {
                                objCurrentUserDetail.setNotification_wallet_txn("1");
                            }
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }

                        for(int i=0;i<sessionHandleRestaurant.size();i++)
                        {
                            if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                            {

                                String getBill = sessionHandleRestaurant.get(i).getNotification_wallet_txn();

                                if(getBill != null && !getBill.isEmpty() && getBill.equals("0") == false)
                                {
                                    int intGetBill = Integer.parseInt(sessionHandleRestaurant.get(i).getNotification_wallet_txn());
                                    intGetBill++;

                                    sessionHandleRestaurant.get(i).setNotification_wallet_txn(String.valueOf(intGetBill));
                                }
                                else
                                {
                                    sessionHandleRestaurant.get(i).setNotification_wallet_txn("1");
                                }
                            }
                        }

                        mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);

                        mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                        // Counter type 8 with status 1: the broadcast lets open screens show the
                        // new wallet count, and that method also calls the session's wallet add
                        // method.
                        funPub_sendNoyificationCountResult(8, 1, 1, (String) hmPromotion.get("UserId"));
                    }

                    // Posted for both account types; the task sends counter type 5 and posts under
                    // the checksum id.
                    new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                    if(mSession.iSResto())
                    {
                        funPubUpdateRestaurantDrawerMenuItem(ctx);
                    }
                    else
                    {
                        funPubUpdateRestaurantDrawerMenuItem(ctx);
                    }
                }
            }
            else if(strFlag.equals("4"))
            {
                // Flag 4 is a paid bill for a restaurant account. campaignid carries the bill
                // number, campaignflag the bill amount and couponid the amount paid. The same
                // account and service checks as flag 2 apply.
                if(mSession.iSResto())
                {
                    ArrayList<String> listResturant = new ArrayList<String>();
                    String strTable = null;
                    for(int i=0;i<sessionHandleRestaurant.size();i++)
                    {
                        listResturant.add(sessionHandleRestaurant.get(i).getId());

                        if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                        {
                            strTable = sessionHandleRestaurant.get(i).getUsersevices_checkin_user();
                        }
                    }

                    if (strTable == null) {
                        return;
                    }

                    if(listResturant.contains(strUserId.trim()))
                    {
                        strCheckNotification = "PBILL";

                        HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                        hmPromotion.put("UserId", strUserId);
                        hmPromotion.put("UserName", strUserName);
                        hmPromotion.put("Description", strMessage);
                        hmPromotion.put("fromId", strFromId);
                        hmPromotion.put("fromCity", strCity);
                        hmPromotion.put("fromTime", strCurrentTime);
                        hmPromotion.put("fromLogo", strProfileImage);
                        hmPromotion.put("chatType", strChatType);
                        hmPromotion.put("billno", strCampaignId);
                        hmPromotion.put("billamt", strCampaignFlag);
                        hmPromotion.put("billpaid", strCouponCode);

                        if(mSession.iSResto())
                        {
                            // As with flag 2, the checked-in counter rises only while the
                            // checked-in list is hidden.
                            if(ClsCheckedInListFragment.BOOL_IS_HIDDEN)
                            {
                                String strCheckIn = objCurrentUserDetail.getNotification_checkedinuser();

                                if(strCheckIn != null && !strCheckIn.equals("0"))
                                {
                                    int intCheckIn = Integer.parseInt(strCheckIn);
                                    intCheckIn++;

                                    objCurrentUserDetail.setNotification_checkedinuser(String.valueOf(intCheckIn));
                                }
                                else
                                {
                                    objCurrentUserDetail.setNotification_checkedinuser("1");
                                }

                                for(int i=0;i<sessionHandleRestaurant.size();i++)
                                {
                                    if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                                    {

                                        String getBill = sessionHandleRestaurant.get(i).getNotification_checkedinuser();

                                        if(getBill != null && !getBill.isEmpty() && getBill.equals("0") == false)
                                        {
                                            int intGetBill = Integer.parseInt(sessionHandleRestaurant.get(i).getNotification_checkedinuser());
                                            intGetBill++;

                                            sessionHandleRestaurant.get(i).setNotification_checkedinuser(String.valueOf(intGetBill));
                                        }
                                        else
                                        {
                                            sessionHandleRestaurant.get(i).setNotification_checkedinuser("1");
                                        }
                                    }
                                }

                                mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);

                                mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);
                            }

                            new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                            if(mSession.iSResto())
                            {
                                funPubUpdateRestaurantDrawerMenuItem(ctx);
                            }
                        }
                    }
                }
            }
            else if(strFlag.equals("5"))
            {
                // Flag 5 is a customer check-in at one of this device's restaurants. It applies
                // the same checks as flag 2 and raises the same checked-in counter.
                if(mSession.iSResto())
                {
                    ArrayList<String> listResturant = new ArrayList<String>();
                    String strTable = null;
                    for(int i=0;i<sessionHandleRestaurant.size();i++)
                    {
                        listResturant.add(sessionHandleRestaurant.get(i).getId());

                        if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                        {
                            strTable = sessionHandleRestaurant.get(i).getUsersevices_checkin_user();
                        }
                    }

                    if (strTable == null) {
                        return;
                    }

                    if(!listResturant.contains(strUserId.trim()))
                    {
                        return;
                    }

                    // CHKDIN is the kind that reaches the final fallback in the task's INBOX_STYLE
                    // case, so setInboxStyleNotificationChkdInUser builds it.
                    strCheckNotification = "CHKDIN";

                    HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                    hmPromotion.put("UserId", strUserId);
                    hmPromotion.put("UserName", strUserName);
                    hmPromotion.put("Description", strMessage);
                    hmPromotion.put("fromId", strFromId);
                    hmPromotion.put("fromCity", strCity);
                    hmPromotion.put("fromTime", strCurrentTime);
                    hmPromotion.put("fromLogo", strProfileImage);
                    hmPromotion.put("chatType", strChatType);

                    if(mSession.iSResto() && ClsCheckedInListFragment.BOOL_IS_HIDDEN)
                    {
                        String strCheckIn = objCurrentUserDetail.getNotification_checkedinuser();

                        if(strCheckIn != null && !strCheckIn.equals("0"))
                        {
                            int intCheckIn = Integer.parseInt(strCheckIn);
                            intCheckIn++;

                            objCurrentUserDetail.setNotification_checkedinuser(String.valueOf(intCheckIn));
                        }
                        else
                        {
                            objCurrentUserDetail.setNotification_checkedinuser("1");
                        }

                        for(int i=0;i<sessionHandleRestaurant.size();i++)
                        {
                            if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                            {

                                String getBill = sessionHandleRestaurant.get(i).getNotification_checkedinuser();

                                if(getBill != null && !getBill.isEmpty() && getBill.equals("0") == false)
                                {
                                    int intGetBill = Integer.parseInt(sessionHandleRestaurant.get(i).getNotification_checkedinuser());
                                    intGetBill++;

                                    sessionHandleRestaurant.get(i).setNotification_checkedinuser(String.valueOf(intGetBill));
                                }
                                else
                                {
                                    sessionHandleRestaurant.get(i).setNotification_checkedinuser("1");
                                }
                            }
                        }

                        mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);

                        mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);
                    }

                    new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                    if(mSession.iSResto())
                    {
                        funPubUpdateRestaurantDrawerMenuItem(ctx);
                    }
                }
            }
            else if(strFlag.equals("6"))
            {
                // Flag 6 is an admin message. It is shown to any recipient that passed the check
                // above and changes no counter. imageflage 1 chooses the picture layout;
                // restaurantname, campaignflag, campaignid and promoid become action fields for
                // the home screen.
                strCheckNotification = "ADMIN";

                HashMap<String, Object> hmPromotion = new HashMap<String, Object>();

                hmPromotion.put("RestaurantName", strRestaurant);
                hmPromotion.put("Description", strMessage);
                hmPromotion.put("ImageFlage", strImageFlage);
                hmPromotion.put("UserId", strUserId);
                hmPromotion.put("ImageName", strImageName);
                hmPromotion.put("RestaurantId", strRestaurantId);
                hmPromotion.put("ActionFlag", strCampaignFlag);
                hmPromotion.put("ActionId", strCampaignId);
                hmPromotion.put("SearchType", strPromoId);
                hmPromotion.put("Flag", strFlag);
                hmPromotion.put("MessageTitle", strUserName);

                new CreateNotification(INBOX_STYLE, hmPromotion).execute();
            }
            else if(strFlag.equals("11"))
            {
                HashMap<String, Object> hmPromotion = new HashMap<String, Object>();
                // Flag 11 is a status message whose counter, restaurantAadhar, rises on the record
                // matching the recipient id. The task broadcasts it as counter type 7.
                strCheckNotification = "AADHAR";

                hmPromotion.put("RestaurantId", "0");
                hmPromotion.put("Flag", strFlag);
                hmPromotion.put("Description", strMessage);
                hmPromotion.put("UserId", strUserId);
                hmPromotion.put("MessageTitle", strUserName);
                hmPromotion.put("RestaurantName", strRestaurant);

                new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                for(int i=0;i<sessionHandleRestaurant.size();i++)
                {
                    if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                    {
                        int intCount = sessionHandleRestaurant.get(i).getNotification_restaurantAadhar();
                        intCount++;

                        sessionHandleRestaurant.get(i).setNotification_restaurantAadhar(intCount);

                        break;
                    }
                }

                if(strUserId.equals(objCurrentUserDetail.getId()))
                {
                    int intCount = objCurrentUserDetail.getNotification_restaurantAadhar();
                    intCount++;

                    objCurrentUserDetail.setNotification_restaurantAadhar(intCount);

                    mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                }

                mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                funPubUpdateRestaurantDrawerMenuItem(ctx);

                funupdateCountTrackOrder(ctx);
            }
            else if(strFlag.equals("12"))
            {
                HashMap<String, Object> hmPromotion = new HashMap<String, Object>();
                // Flag 12 is a feedback message. couponid carries the ShowFeedback value; fromid,
                // chatType, profileimage, complete and promoid carry the details the home screen
                // needs to open it.
                strCheckNotification = "FEEDBACK";

                hmPromotion.put("RestaurantId", "0");
                hmPromotion.put("Flag", strFlag);
                hmPromotion.put("Description", strMessage);
                hmPromotion.put("UserId", strUserId);
                hmPromotion.put("MessageTitle", strUserName);
                hmPromotion.put("ShowFeedback", strCouponCode);
                hmPromotion.put("customer_id", strFromId);
                hmPromotion.put("ncust_id", strChatType);
                hmPromotion.put("User_image", strProfileImage);
                hmPromotion.put("User_name", strComplete);
                hmPromotion.put("nhPromoId", strPromoId);
                hmPromotion.put("strFromCity", strCity);

                new CreateNotification(INBOX_STYLE, hmPromotion).execute();

                // The integer restaurantFeedback counter rises on the first record with the
                // recipient id and on the current record if it is that account.
                for(int i=0;i<sessionHandleRestaurant.size();i++)
                {
                    if(strUserId.equals(sessionHandleRestaurant.get(i).getId()))
                    {
                        int intCount = sessionHandleRestaurant.get(i).getNotification_restaurantFeedback();
                        intCount++;

                        sessionHandleRestaurant.get(i).setNotification_restaurantFeedback(intCount);

                        break;
                    }
                }

                if(strUserId.equals(objCurrentUserDetail.getId()))
                {
                    int intCount = objCurrentUserDetail.getNotification_restaurantFeedback();
                    intCount++;

                    objCurrentUserDetail.setNotification_restaurantFeedback(intCount);

                    mSession.createFunPubCurrentActiveUserSession(objCurrentUserDetail);
                }

                mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);

                funPubUpdateRestaurantDrawerMenuItem(ctx);

                funupdateCountTrackOrder(ctx);
            }
        }
    }

    /**
     * Each of these starts CreateNotification with only a style code, so hmPromotion stays null in
     * the task. The View argument is not read.
     */
    public void setNormalStyle(View v) {
        new CreateNotification(NORMAL).execute();
    }

    public void setBigTextStyle(View v) {
        new CreateNotification(BIG_TEXT_STYLE).execute();
    }

    public void setBigPictureStyle(View v) {
        new CreateNotification(BIG_PICTURE_STYLE).execute();
    }

    public void setInboxStyle(View v) {
        new CreateNotification(INBOX_STYLE).execute();
    }

    public void setCustomView(View v) {
        new CreateNotification(CUSTOM_VIEW).execute();
    }


    // Builds and posts the notification matching the received flag
    public class CreateNotification extends AsyncTask<HashMap<String, Object>, Void, Void> {
        /**
         * Payload built by onReceive. doInBackground reads this map rather than its params
         * argument, and the builders take their values from its keys.
         */
        HashMap<String, Object> hmPromotion;
        int style = NORMAL;

        public CreateNotification(int style) {
            this.style = style;
        }

        public CreateNotification(int style, HashMap<String, Object> hmPromotion) {
            this.style = style;
            this.hmPromotion = hmPromotion;
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            // Starting value; if no builder below runs, this empty Notification is what receives
            // the defaults and gets posted.
            Notification notification = new Notification();

            switch (style) {
                case NORMAL:
                    notification = setNormalNotification(hmPromotion);
                    break;

                case BIG_PICTURE_STYLE:
                    // BIG_PICTURE_STYLE builds only for the PROMO kind; any other kind keeps the
                    // empty notification.
                    if (strCheckNotification.equals("PROMO")) {
                        notification = setBigPictureStyleNotification(hmPromotion);
                    }
                    break;

                case INBOX_STYLE:
                    if (strCheckNotification.equals("CHAT")) {
                        notification = setInboxStyleNotification(hmPromotion);
                    } else if (strCheckNotification.equals("BILL")) {
                        notification = setInboxStyleNotificationGetBill(hmPromotion);
                    } else if (strCheckNotification.equals("RBILL")) {
                        notification = setInboxStyleNotificationReceivedBill(hmPromotion);
                    } else if (strCheckNotification.equals("PBILL")) {
                        notification = setInboxStyleNotificationPaidBill(hmPromotion);
                    } else if (strCheckNotification.equals("ADMIN")) {
                        // Admin messages with imageflage 1 get the custom picture layout, and any
                        // other non-null value gets the text layout.
                        String strImgFlag = (String) hmPromotion.get("ImageFlage");

                        if (strImgFlag != null) {
                            if (strImgFlag.equals("1")) {
                                notification = setInboxStyleNotificationAdmin(hmPromotion);
                            } else {
                                notification = setInboxStyleNotificationAdminText(hmPromotion);
                            }
                        }
                    } else if (strCheckNotification.equals("OPLACED")) {
                        notification = setInboxStyleNotiReceivedOrder(hmPromotion);
                    } else if (strCheckNotification.equals("OACCEPTREJECT")) {
                        notification = setInboxStyleNotiAcceptRejectOrder(hmPromotion);
                    } else if (strCheckNotification.equals("OSTATUS")) {
                        notification = setInboxStyleNotiOrderStatus(hmPromotion);
                    } else if (strCheckNotification.equals("AADHAR")) {
                        notification = setInboxStyleNotiaAadharStatus(hmPromotion);
                    } else if (strCheckNotification.equals("FEEDBACK"))
                    {
                        notification = setInboxStyleNotiaFeedbackStatus(hmPromotion);
                    } else if (strCheckNotification.equals("CALLSERVER"))
                    {
                        notification = setInboxStyleNotiCallServer(hmPromotion);
                    } else if (strCheckNotification.equals("FAILDORDER"))
                    {
                        notification = setInboxStyleNotiFailedOrder(hmPromotion);
                    } else if (strCheckNotification.equals("BILLSETTELED"))
                    {
                        notification = setInboxStyleNotiCallBillSettlement(hmPromotion);
                    } else {
                        // Of the kinds onReceive sets with INBOX_STYLE, only CHKDIN reaches this
                        // fallback.
                        notification = setInboxStyleNotificationChkdInUser(hmPromotion);
                    }
                    break;
            }

            // Default lights, vibration and sound plus auto-cancel are added to whatever the
            // builder made, so the notification disappears when tapped.
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Posting and bookkeeping depend on the kind. PROMO is posted under the tag Promo with
            // the random id; because the platform tells notifications apart by tag and id
            // together, a promo never replaces an untagged notification with the same number.
            if (strCheckNotification.equals("PROMO"))
            {
                mNotificationManager.notify("Promo", NOTIFICATION_ID_PROMO, notification);

                funPub_sendNoyificationCountResult(0, 1, 1, (String) hmPromotion.get("UserId"));
            }
            else if (strCheckNotification.equals("CHAT"))
            {
                // Counter type 1 with status 1 adds one chat through the session and broadcasts
                // it.
                funPub_sendNoyificationCountResult(1, 1, 1, (String) hmPromotion.get("UserId"));

                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
            else if (strCheckNotification.equals("BILL"))
            {
                // With the checked-in list hidden, the notification is posted and its id is
                // appended to the recipient's entry in the list from
                // getAllRemoveNotificationBarNotification, which is then saved back.
                if (ClsCheckedInListFragment.BOOL_IS_HIDDEN)
                {
                    mSession.funPub_addGetBillCustIds((String) hmPromotion.get("fromId"));

                    mNotificationManager.notify(NOTIFICATION_ID, notification);

                    //Update checkedinuser List
                    ArrayList<ClsNotificationClearFromNotiBarItem> arrNotiBarList = mSession.getAllRemoveNotificationBarNotification();

                    // Only existing entries are updated. If the recipient has no entry, or the
                    // list is empty, the id is not recorded.
                    if (arrNotiBarList != null && !arrNotiBarList.isEmpty())
                    {
                        for (int i = 0; i < arrNotiBarList.size(); i++)
                        {
                            String strUserId = (String) hmPromotion.get("UserId");
                            if (arrNotiBarList.get(i).getStrId().equals(strUserId))
                            {
                                ArrayList<Integer> arrtempNotiBar;
                                arrtempNotiBar = arrNotiBarList.get(i).getIntNotiIds();

                                if (arrtempNotiBar != null)
                                {
                                    arrtempNotiBar.add(NOTIFICATION_ID);
                                }
                                else
                                {
                                    arrtempNotiBar = new ArrayList<Integer>();
                                    arrtempNotiBar.add(NOTIFICATION_ID);
                                }
                                arrNotiBarList.get(i).setIntNotiIds(arrtempNotiBar);
                            }
                        }
                        mSession.createFunRemoveNotificationBarNotiSession(arrNotiBarList);
                    }

                    if(mSession.iSResto())
                    {
                        funPubUpdateRestaurantDrawerMenuItem(ctx);
                    }
                }
                else
                {
                    // With the list visible, no notification is posted. The screen gets the sender
                    // id, which must be numeric for Integer.valueOf, with paid false and amount 0.
                    funPub_sendNotificationTo_chkdIn_list(Integer.valueOf((String) hmPromotion.get("fromId")), false, "0");

                    mSession.funPub_addGetBillCustIds((String) hmPromotion.get("fromId"));
                }
            }
            else if (strCheckNotification.equals("RBILL"))
            {
                funPub_sendNoyificationCountResult(5, 1, 1, (String) hmPromotion.get("UserId"));

                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
            else if (strCheckNotification.equals("PBILL"))
            {
                // For a paid bill with the list hidden, the task broadcasts counter type 6,
                // records the sender, posts, and stores the id just as for BILL.
                if (ClsCheckedInListFragment.BOOL_IS_HIDDEN)
                {
                    funPub_sendNoyificationCountResult(6, 1, 1, (String) hmPromotion.get("UserId"));

                    mSession.funPub_addGetBillCustIds((String) hmPromotion.get("fromId"));

                    mNotificationManager.notify(NOTIFICATION_ID, notification);

                    //Update checkedinuser List
                    ArrayList<ClsNotificationClearFromNotiBarItem> arrNotiBarList = mSession.getAllRemoveNotificationBarNotification();
                    if (arrNotiBarList != null && !arrNotiBarList.isEmpty())
                    {
                        for (int i = 0; i < arrNotiBarList.size(); i++) {
                            String strUserId = (String) hmPromotion.get("UserId");
                            if (arrNotiBarList.get(i).getStrId().equals(strUserId)) {
                                ArrayList<Integer> arrtempNotiBar;
                                arrtempNotiBar = arrNotiBarList.get(i).getIntNotiIds();

                                if (arrtempNotiBar != null) {
                                    arrtempNotiBar.add(NOTIFICATION_ID);
                                } else {
                                    arrtempNotiBar = new ArrayList<Integer>();
                                    arrtempNotiBar.add(NOTIFICATION_ID);
                                }
                                arrNotiBarList.get(i).setIntNotiIds(arrtempNotiBar);
                            }
                        }
                        mSession.createFunRemoveNotificationBarNotiSession(arrNotiBarList);
                    }
                }
                else
                {
                    // With the list visible, the same broadcast is sent with paid true and the
                    // paid amount taken from billpaid.
                    funPub_sendNotificationTo_chkdIn_list(Integer.valueOf((String) hmPromotion.get("fromId")), true,
                            String.valueOf(hmPromotion.get("billpaid")));

                    mSession.funPub_addGetBillCustIds((String) hmPromotion.get("fromId"));
                }
            }
            else if (strCheckNotification.equals("CHKDIN"))
            {
                // Check-ins follow the BILL pattern while the list is hidden. When it is visible,
                // only the extra-free list broadcast is sent.
                if (ClsCheckedInListFragment.BOOL_IS_HIDDEN) {

                    mNotificationManager.notify(NOTIFICATION_ID, notification);

                    //Update checkedinuser List
                    ArrayList<ClsNotificationClearFromNotiBarItem> arrNotiBarList = mSession.getAllRemoveNotificationBarNotification();

                    if (arrNotiBarList != null && !arrNotiBarList.isEmpty())
                    {
                        for (int i = 0; i < arrNotiBarList.size(); i++)
                        {
                            String strUserId = (String) hmPromotion.get("UserId");
                            if (arrNotiBarList.get(i).getStrId().equals(strUserId))
                            {
                                ArrayList<Integer> arrtempNotiBar;
                                arrtempNotiBar = arrNotiBarList.get(i).getIntNotiIds();

                                if (arrtempNotiBar != null)
                                {
                                    arrtempNotiBar.add(NOTIFICATION_ID);
                                }
                                else
                                {
                                    arrtempNotiBar = new ArrayList<Integer>();
                                    arrtempNotiBar.add(NOTIFICATION_ID);
                                }
                                arrNotiBarList.get(i).setIntNotiIds(arrtempNotiBar);
                            }
                        }
                        mSession.createFunRemoveNotificationBarNotiSession(arrNotiBarList);
                    }

                    if(mSession.iSResto())
                    {
                        funPubUpdateRestaurantDrawerMenuItem(ctx);
                    }
                }
                else
                {
                    funPub_sendNotificationTo_chkdIn_list();
                }
            }
            else if (strCheckNotification.equals("OPLACED"))
            {
                // olo_flag C is posted at once. Any other value, including M and empty, is posted
                // only while the merchant order list is hidden; otherwise that list is told to
                // reload. Both cases use the random id, so each order keeps its own notification.
                if(olo_flag.equalsIgnoreCase("C"))
                {
                    mNotificationManager.notify(NOTIFICATION_ID_PROMO, notification);
                }
                else
                {
                    if(ClsYourOrdersFrag.BOOL_MERCHANT_YOUR_ORDER_IS_HIDDEN)
                    {

                        mNotificationManager.notify(NOTIFICATION_ID_PROMO, notification);

                        //Update checkedinuser List
                        ArrayList<ClsNotificationClearFromNotiBarItem> arrNotiBarList = mSession.getAllRemoveNotificationBarNotification();

                        if (arrNotiBarList != null && !arrNotiBarList.isEmpty()) {
                            for (int i = 0; i < arrNotiBarList.size(); i++) {
                                String strUserId = (String) hmPromotion.get("UserId");
                                if (arrNotiBarList.get(i).getStrId().equals(strUserId)) {
                                    ArrayList<Integer> arrtempNotiBar;
                                    arrtempNotiBar = arrNotiBarList.get(i).getIntNotiIds();

                                    if (arrtempNotiBar != null) {
                                        arrtempNotiBar.add(NOTIFICATION_ID_PROMO);
                                    } else {
                                        arrtempNotiBar = new ArrayList<Integer>();
                                        arrtempNotiBar.add(NOTIFICATION_ID_PROMO);
                                    }
                                    arrNotiBarList.get(i).setIntNotiIds(arrtempNotiBar);
                                }
                            }
                            mSession.createFunRemoveNotificationBarNotiSession(arrNotiBarList);
                        }

                        if(mSession.iSResto()) {
                            funPubUpdateRestaurantDrawerMenuItem(ctx);
                        }
                    }
                    else {
                        funPub_sendNotificationTo_merchant_ur_order();
                    }
                }
            }
            else if (strCheckNotification.equals("AADHAR")) {
                // Aadhar and feedback both report as counter type 7, which
                // funPub_sendNoyificationCountResult broadcasts without changing a session
                // counter.
                funPub_sendNoyificationCountResult(7, 1, 1, (String) hmPromotion.get("UserId"));

                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
            else  if (strCheckNotification.equals("FEEDBACK"))
            {
                funPub_sendNoyificationCountResult(7, 1, 1, (String) hmPromotion.get("UserId"));

                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
            else
            {
                // The remaining kinds (order status, accept or reject, call server, failed order,
                // bill settled and admin) use the random id, so each message stays separate.
                mNotificationManager.notify(NOTIFICATION_ID_PROMO, notification);
            }

            // Broadcast after every posted message, whatever its kind.
            funPubUpdateChangeRestoDialog(ctx);

            return null;
        }
    }

    /**
     * Builds a chat notification that opens ClsChatActivity. On a restaurant device the account
     * name is looked up in sessionHandleRestaurant by the recipient id.
     */
    private Notification setNormalNotification(HashMap<String, Object> hmPromotion) {

        String strUserId = (String) hmPromotion.get("UserId");
        String strUserName = (String) hmPromotion.get("UserName");
        String strDescription = (String) hmPromotion.get("Description");
        String strFromId = (String) hmPromotion.get("fromId");
        String strFromCity = (String) hmPromotion.get("fromCity");

        notificationStyle = new NotificationCompat.BigPictureStyle();
        notificationStyle.setBigContentTitle(strUserName);

        Intent intentChat = new Intent(ctx, ClsChatActivity.class);

        intentChat.removeExtra("strUserName");
        intentChat.removeExtra("strUserID");
        intentChat.removeExtra("strRestoName");
        intentChat.removeExtra("strRestoID");
        intentChat.removeExtra("StrMessage");
        intentChat.removeExtra("strFromCity");


        // The chat screen gets the local account as the user and the sender as the other party;
        // strRestoID is the sender id.
        if (mSession.iSResto()) {
            intentChat.putExtra("strUserID", strUserId);

            for (int i = 0; i < sessionHandleRestaurant.size(); i++) {
                if (strUserId.equals(sessionHandleRestaurant.get(i).getId())) {
                    intentChat.putExtra("strUserName", sessionHandleRestaurant.get(i).getName());
                }
            }
        } else {
            intentChat.putExtra("strUserID", mSession.getDetails("UserId"));
            intentChat.putExtra("strUserName", mSession.getDetails("custName"));
        }

        intentChat.putExtra("strRestoName", strUserName);
        intentChat.putExtra("strRestoID", strFromId);
        intentChat.putExtra("strRestoImage", "");
        intentChat.putExtra("strRestoAddress", strFromCity);

        // TaskStackBuilder adds the parent activities declared for the chat screen, so Back from
        // it leads into the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsChatActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        // Request code 0 means every pending intent from this method shares one slot, and
        // FLAG_UPDATE_CURRENT replaces the extras of the previous one.
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap picture = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);

        // The returned notification comes from createNofifiaction, which applies notificationStyle
        // only when the kind is PROMO.
        return createNofifiaction(pendingIntentChat, strUserName, strDescription);

    }

    /**
     * Builds the promotion notification. The image is fetched from the blob URL on the task's
     * background thread; if the download fails, the notification is shown without a picture.
     */
    private Notification setBigPictureStyleNotification(HashMap<String, Object> hmPromotion) {

        String strUserId = (String) hmPromotion.get("UserId");
        String strPromotionName = (String) hmPromotion.get("PromoName");
        String strDescription = (String) hmPromotion.get("Description");
        String strImageName = (String) hmPromotion.get("strImageName");
        String strRestaurantId = (String) hmPromotion.get("strRestaId");
        String strPromoId = (String) hmPromotion.get("strPromoId");
        String strCampaignId = (String) hmPromotion.get("strCampaignId");
        String strCouponCode = (String) hmPromotion.get("strCouponCode");

        notificationStyle = new NotificationCompat.BigPictureStyle();
        notificationStyle.setBigContentTitle(strPromotionName);
        notificationStyle.setSummaryText(strDescription);

        try {
            // The image name is appended to the base URL as it is, with no encoding.
            String imageUri = ClsCommons.BLOB_URL + strImageName;

            URL url = new URL(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream((InputStream) url.getContent());
            notificationStyle.bigPicture(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping opens the home activity with the restaurant, promotion, campaign and coupon ids
        // and PayBill PROMO.
        Intent intent = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intent.removeExtra("PromotionNotification");
        intent.removeExtra("IntLocRestaurantId");
        intent.removeExtra("IntLocPromoId");
        intent.removeExtra("IntLocCampaignId");

        intent.putExtra("PromotionNotification", "YES");
        intent.putExtra("IntLocRestaurantId", strRestaurantId);
        intent.putExtra("IntLocPromoId", strPromoId);
        intent.putExtra("IntLocCampaignId", strCampaignId);
        intent.putExtra("IntLocCouponCode", strCouponCode);
        intent.putExtra("FromNotification", "YES");
        intent.putExtra("PayBill", "PROMO");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intent);
        // The random promo id is the request code, so each promo keeps its own pending intent and
        // extras.
        PendingIntent backPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID_PROMO, PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap picture = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher);

        return createNofifiaction(backPendingIntent, strPromotionName, strDescription);
    }

    /**
     * Returns the launcher icon on every Android version; the version check changes nothing.
     */
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return R.drawable.ic_launcher;
    }

    /**
     * Returns the eureka drawable on every Android version.
     */
    private int getNotificationIconforEureka() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return R.drawable.eureka_notification;
    }

    /**
     * Builds the chat notification posted for CHAT. Image messages show IMAGE instead of the file
     * name, and text messages show the text.
     */
    private Notification setInboxStyleNotification(HashMap<String, Object> hmPromotion) {

        String strUserId = (String) hmPromotion.get("UserId");
        String strUserName = (String) hmPromotion.get("UserName");
        String strDescription = (String) hmPromotion.get("Description");
        String strFromId = (String) hmPromotion.get("fromId");
        String strFromCity = (String) hmPromotion.get("fromCity");
        String strChatType = (String) hmPromotion.get("chatType");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.setBigContentTitle(strUserName);

        mBuilder.setContentTitle(strUserName);

        String strMessageText;

        // chatType must be non-null here. Image messages are recognised by the literal imagetype.
        if (strChatType.equals("imagetype")) {
            mBuilder.setContentText("Message: IMAGE");
            notificationStyleText.bigText("Message: IMAGE");
            strMessageText = "IMAGE";
        } else {
            notificationStyleText.bigText("Message: " + strDescription);
            mBuilder.setContentText("Message: " + strDescription);
            strMessageText = strDescription;
        }

        mBuilder.setTicker("New message from " + strUserName);

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));


        numMessagesTwo++;
        mBuilder.setNumber(numMessagesTwo);

        mBuilder.setAutoCancel(true);

        // clicking on notification opens the chat screen
        Intent intentChat = new Intent(ctx, ClsChatActivity.class);

        intentChat.removeExtra("strUserName");
        intentChat.removeExtra("strUserID");
        intentChat.removeExtra("strRestoName");
        intentChat.removeExtra("strRestoID");
        intentChat.removeExtra("StrMessage");
        intentChat.removeExtra("strFromCity");
        intentChat.removeExtra("FromNotification");

        // On a restaurant device the chat screen gets the restaurant account matching the
        // recipient. If none matches, strUserID and strUserName are not set.
        if (mSession.iSResto()) {
            for (int i = 0; i < sessionHandleRestaurant.size(); i++) {
                if (strUserId.equals(sessionHandleRestaurant.get(i).getId())) {
                    intentChat.putExtra("strUserID", sessionHandleRestaurant.get(i).getId());
                    intentChat.putExtra("strUserName", sessionHandleRestaurant.get(i).getName());
                }
            }
        } else {
            intentChat.putExtra("strUserID", mSession.getDetails("UserId"));
            intentChat.putExtra("strUserName", mSession.getDetails("custName"));
        }

        intentChat.putExtra("strRestoName", strUserName);
        intentChat.putExtra("strRestoID", strFromId);
        intentChat.putExtra("StrMessage", strDescription);
        intentChat.putExtra("strFromCity", strFromCity);
        // FromNotification YES marks the launch as coming from a notification.
        intentChat.putExtra("FromNotification", "YES");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsChatActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        // Request code NOTIFICATION_ID, the sender checksum, gives each conversation its own
        // pending intent, and FLAG_UPDATE_CURRENT puts the newest message's extras into it.
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        // The returned notification comes from createNofifiaction, which uses the
        // notificationStyleText set above for the expanded text.
        return createNofifiaction(pendingIntentChat, strUserName, "Message: " + strMessageText);
    }

    /**
     * Builds the get-bill notification, which opens the home activity with PayBill GETBILL.
     */
    private Notification setInboxStyleNotificationGetBill(HashMap<String, Object> hmPromotion) {

        String strUserId = (String) hmPromotion.get("UserId");
        String strUserName = (String) hmPromotion.get("UserName");
        String strDescription = (String) hmPromotion.get("Description");
        String strFromId = (String) hmPromotion.get("fromId");
        String strFromCity = (String) hmPromotion.get("fromCity");
        String strChatType = (String) hmPromotion.get("chatType");


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.bigText("Message: " + strDescription);
        notificationStyleText.setBigContentTitle(strUserName);

        mBuilder.setContentTitle(strUserName);

        String strMessageText;

        // Unlike the chat builder, this one recognises images by
        // ClsCommons.CHAT_MESSAGE_IMAGE_TYPE.
        if (strChatType.equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)) {
            mBuilder.setContentText("Message:IMAGE");
            strMessageText = "IMAGE";
        } else {
            mBuilder.setContentText("Message: " + strDescription);
            strMessageText = strDescription;
        }

        mBuilder.setTicker("New message from " + strUserName);

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));


        numMessagesTwo++;
        mBuilder.setNumber(numMessagesTwo);

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.removeExtra("strUserName");
        intentChat.removeExtra("strUserID");
        intentChat.removeExtra("strRestoName");
        intentChat.removeExtra("strRestoID");
        intentChat.removeExtra("StrMessage");
        intentChat.removeExtra("strFromCity");
        intentChat.removeExtra("FromNotification");

        if (mSession.iSResto()) {
            intentChat.putExtra("strUserID", strUserId);

            for (int i = 0; i < sessionHandleRestaurant.size(); i++) {
                if (strUserId.equals(sessionHandleRestaurant.get(i).getId())) {
                    intentChat.putExtra("strUserName", sessionHandleRestaurant.get(i).getName());
                }
            }
        } else {
            intentChat.putExtra("strUserID", mSession.getDetails("UserId"));
            intentChat.putExtra("strUserName", mSession.getDetails("custName"));
        }

        intentChat.putExtra("strRestoName", strUserName);
        intentChat.putExtra("strRestoID", strFromId);
        intentChat.putExtra("StrMessage", strDescription);
        intentChat.putExtra("strFromCity", strFromCity);
        intentChat.putExtra("FromNotification", "YES");
        intentChat.putExtra("billno", "111");
        intentChat.putExtra("billamt", "500");
        intentChat.putExtra("PayBill", "GETBILL");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        // This builder adds the intent without its parent stack and uses FLAG_CANCEL_CURRENT, so
        // any earlier pending intent with this request code is cancelled and a new one carries
        // these extras.
        stackBuilder.addNextIntent(intentChat);
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        return createNofifiaction(pendingIntentChat, strUserName, "Message: " + strMessageText);
    }

    /**
     * Builds the received-bill notification, which opens the home activity with PayBill RBILL; the
     * bill number and amount are passed under fromLogo and strFromCity.
     */
    private Notification setInboxStyleNotificationReceivedBill(HashMap<String, Object> hmPromotion) {

        String strUserId = (String) hmPromotion.get("UserId");
        String strUserName = (String) hmPromotion.get("UserName");
        String strDescription = (String) hmPromotion.get("Description");
        String strFromId = (String) hmPromotion.get("fromId");
        String strFromCity = (String) hmPromotion.get("fromCity");
        String strChatType = (String) hmPromotion.get("chatType");

        // bill number arrives in the logo field and bill amount in the city field
        String billNo = (String) hmPromotion.get("fromLogo");
        String billAmount = (String) hmPromotion.get("fromCity");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        // The expanded text lists the bill number and amount on separate lines.
        notificationStyleText.bigText("Message:  Click here to pay your Restaurant Bill.\nBill No.: " + billNo + "\nBill Amount: " + billAmount);
        notificationStyleText.setBigContentTitle(strUserName);

        mBuilder.setContentTitle(strUserName);

        String strMessageText;

        if (strChatType.equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)) {
            mBuilder.setContentText("Message: IMAGE");
            strMessageText = "IMAGE";
        } else {
            mBuilder.setContentText("Message: " + strDescription);
            strMessageText = strDescription;
        }

        mBuilder.setTicker("New message from " + strUserName);
        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));


        numMessagesTwo++;
        mBuilder.setNumber(numMessagesTwo);

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.removeExtra("strUserName");
        intentChat.removeExtra("strUserID");
        intentChat.removeExtra("strRestoName");
        intentChat.removeExtra("strRestoID");
        intentChat.removeExtra("StrMessage");
        intentChat.removeExtra("strFromCity");
        intentChat.removeExtra("fromLogo");
        intentChat.removeExtra("FromNotification");


        if (mSession.iSResto()) {
            intentChat.putExtra("strUserID", strUserId);
            intentChat.putExtra("strUserName", strUserName);
        } else {
            intentChat.putExtra("strUserID", mSession.getDetails("UserId"));
            intentChat.putExtra("strUserName", mSession.getDetails("custName"));
        }

        intentChat.putExtra("strRestoName", strUserName);
        intentChat.putExtra("strRestoID", strFromId);
        intentChat.putExtra("StrMessage", strDescription);
        intentChat.putExtra("strFromCity", billAmount);
        intentChat.putExtra("fromLogo", billNo);
        intentChat.putExtra("FromNotification", "YES");
        intentChat.putExtra("PayBill", "RBILL");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);


        // The collapsed text is the same line followed by the bill details.
        return createNofifiaction(pendingIntentChat, strUserName, "Message: " + strMessageText + " Click here to pay your Restaurant Bill.\nBill No.: " + billNo + "\nBill Amount: " + billAmount);
    }

    /**
     * Builds the paid-bill notification. The bill number, bill amount and paid amount come from
     * the billno, billamt and billpaid keys, which only flag 4 sets.
     */
    private Notification setInboxStyleNotificationPaidBill(HashMap<String, Object> hmPromotion) {

        String strUserId = (String) hmPromotion.get("UserId");
        String strUserName = (String) hmPromotion.get("UserName");
        String strDescription = (String) hmPromotion.get("Description");
        String strFromId = (String) hmPromotion.get("fromId");
        String strFromCity = (String) hmPromotion.get("fromCity");
        String strChatType = (String) hmPromotion.get("chatType");

        String strLogo = (String) hmPromotion.get("fromLogo");
        String billNo = (String) hmPromotion.get("billno");
        String billAmount = (String) hmPromotion.get("billamt");
        String paidAmount = (String) hmPromotion.get("billpaid");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        // The expanded text shows the bill number and the paid amount, not the bill amount.
        notificationStyleText.bigText("Message:  Bill Paid.\nBill No.: " + billNo + "\nPaid Amount: " + paidAmount);
        notificationStyleText.setBigContentTitle(strUserName);

        mBuilder.setContentTitle(strUserName);

        String strMessageText;

        if (strChatType.equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)) {
            mBuilder.setContentText("Message: IMAGE");
            strMessageText = "IMAGE";
        } else {
            mBuilder.setContentText("Message: " + strDescription);
            strMessageText = strDescription;
        }

        mBuilder.setTicker("New message from " + strUserName);
        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));


        numMessagesTwo++;
        mBuilder.setNumber(numMessagesTwo);

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.removeExtra("strUserName");
        intentChat.removeExtra("strUserID");
        intentChat.removeExtra("strRestoName");
        intentChat.removeExtra("strRestoID");
        intentChat.removeExtra("StrMessage");
        intentChat.removeExtra("strFromCity");
        intentChat.removeExtra("fromLogo");
        intentChat.removeExtra("FromNotification");
        intentChat.removeExtra("strbillno");
        intentChat.removeExtra("strbillamt");
        intentChat.removeExtra("strbillpaid");


        if (mSession.iSResto()) {
            intentChat.putExtra("strUserID", strUserId);
            intentChat.putExtra("strUserName", strUserName);
        } else {
            intentChat.putExtra("strUserID", mSession.getDetails("UserId"));
            intentChat.putExtra("strUserName", mSession.getDetails("custName"));
        }

        intentChat.putExtra("strRestoName", strUserName);
        intentChat.putExtra("strRestoID", strFromId);
        intentChat.putExtra("StrMessage", strDescription);
        intentChat.putExtra("strFromCity", strFromCity);
        intentChat.putExtra("fromLogo", strLogo);
        intentChat.putExtra("FromNotification", "YES");
        intentChat.putExtra("PayBill", "PBILL");
        // All three bill values are forwarded to the home activity under the strbill* keys with
        // PayBill PBILL.
        intentChat.putExtra("strbillno", billNo);
        intentChat.putExtra("strbillamt", billAmount);
        intentChat.putExtra("strbillpaid", paidAmount);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);


        return createNofifiaction(pendingIntentChat, strUserName, "Message: " + strMessageText + " Bill Paid.\nBill No.: " + billNo + "\nPaid Amount: " + paidAmount);
    }

    /**
     * Builds the check-in notification used for CHKDIN, which opens the home activity with PayBill
     * CHKDIN.
     */
    private Notification setInboxStyleNotificationChkdInUser(HashMap<String, Object> hmPromotion) {

        String strUserId = (String) hmPromotion.get("UserId");
        String strUserName = (String) hmPromotion.get("UserName");
        String strDescription = (String) hmPromotion.get("Description");
        String strFromId = (String) hmPromotion.get("fromId");
        String strFromCity = (String) hmPromotion.get("fromCity");
        String strChatType = (String) hmPromotion.get("chatType");


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.bigText("Message:" + strDescription);
        notificationStyleText.setBigContentTitle(strUserName);

        mBuilder.setContentTitle(strUserName);

        String strMessageText;

        if (strChatType.equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)) {
            mBuilder.setContentText("Message:IMAGE");
            strMessageText = "IMAGE";
        } else {
            mBuilder.setContentText("Message:" + strDescription);
            strMessageText = strDescription;
        }

        mBuilder.setTicker("New message from " + strUserName);
        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));


        numMessagesTwo++;
        mBuilder.setNumber(numMessagesTwo);

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.removeExtra("strUserName");
        intentChat.removeExtra("strUserID");
        intentChat.removeExtra("strRestoName");
        intentChat.removeExtra("strRestoID");
        intentChat.removeExtra("StrMessage");
        intentChat.removeExtra("strFromCity");
        intentChat.removeExtra("FromNotification");


        if (mSession.iSResto()) {
            intentChat.putExtra("strUserID", strUserId);
            intentChat.putExtra("strUserName", strUserName);
        } else {
            intentChat.putExtra("strUserID", mSession.getDetails("UserId"));
            intentChat.putExtra("strUserName", mSession.getDetails("custName"));
        }

        intentChat.putExtra("strRestoName", strUserName);
        intentChat.putExtra("strRestoID", strFromId);
        intentChat.putExtra("StrMessage", strDescription);
        intentChat.putExtra("strFromCity", strFromCity);
        intentChat.putExtra("FromNotification", "YES");
        intentChat.putExtra("PayBill", "CHKDIN");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntent(intentChat);
        // Same as the get-bill builder: no parent stack, and FLAG_CANCEL_CURRENT replaces any
        // earlier pending intent with this request code.
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        return createNofifiaction(pendingIntentChat, strUserName, "Message: " + strMessageText);
    }

    /// Merchant
    private Notification setInboxStyleNotiAcceptRejectOrder(HashMap<String, Object> hmPromotion) {

        // Builds the accept or reject notification. The restaurant name from restname is the
        // title, and the home activity gets only the customer id, the message and PayBill
        // OACCEPTREJECT.
        String strMessage = (String) hmPromotion.get("Description");
        String strCustId = (String) hmPromotion.get("custid");
        String strRestaurantId = (String) hmPromotion.get("restid");
        String strRestaurantName = (String) hmPromotion.get("restname");
        String strDate = (String) hmPromotion.get("ordedate");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.bigText(strMessage);
        notificationStyleText.setBigContentTitle(strRestaurantName);

        mBuilder.setContentTitle(strRestaurantName);
        mBuilder.setContentText(strMessage);
        mBuilder.setTicker("New message from " + strRestaurantName);

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.removeExtra("strmsg");
        intentChat.removeExtra("strcustid");
        intentChat.removeExtra("strcustname");
        intentChat.removeExtra("strcustimg");
        intentChat.removeExtra("strbillno");
        intentChat.removeExtra("strorderid");
        intentChat.removeExtra("strdate");
        intentChat.removeExtra("strtime");
        intentChat.removeExtra("strmobi");
        intentChat.removeExtra("strtotamt");
        intentChat.removeExtra("strpaystatus");
        intentChat.removeExtra("strdeladdr");
        intentChat.removeExtra("strdelmode");
        intentChat.removeExtra("strrestid");
        intentChat.removeExtra("FromNotification");
        intentChat.removeExtra("PayBill");

        intentChat.putExtra("strcustid", strCustId);
        intentChat.putExtra("strmsg", strMessage);
        intentChat.putExtra("FromNotification", "YES");
        intentChat.putExtra("PayBill", "OACCEPTREJECT");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        return createNofifiaction(pendingIntentChat, strRestaurantName, strMessage);
    }

    /// Merchant
    private Notification setInboxStyleNotiOrderStatus(HashMap<String, Object> hmPromotion) {

        // Builds the order-status notification for flag 10; it passes the same extras as the
        // accept or reject builder, with PayBill OSTATUS.
        String strMessage = (String) hmPromotion.get("Description");
        String strCustId = (String) hmPromotion.get("custid");
        String strRestaurantId = (String) hmPromotion.get("restid");
        String strRestaurantName = (String) hmPromotion.get("restname");
        String strDate = (String) hmPromotion.get("ordedate");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.bigText(strMessage);
        notificationStyleText.setBigContentTitle(strRestaurantName);

        mBuilder.setContentTitle(strRestaurantName);
        mBuilder.setContentText(strMessage);
        mBuilder.setTicker("New message from " + strRestaurantName);

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.removeExtra("strmsg");
        intentChat.removeExtra("strcustid");
        intentChat.removeExtra("strcustname");
        intentChat.removeExtra("strcustimg");
        intentChat.removeExtra("strbillno");
        intentChat.removeExtra("strorderid");
        intentChat.removeExtra("strdate");
        intentChat.removeExtra("strtime");
        intentChat.removeExtra("strmobi");
        intentChat.removeExtra("strtotamt");
        intentChat.removeExtra("strpaystatus");
        intentChat.removeExtra("strdeladdr");
        intentChat.removeExtra("strdelmode");
        intentChat.removeExtra("strrestid");
        intentChat.removeExtra("FromNotification");
        intentChat.removeExtra("PayBill");

        intentChat.putExtra("strcustid", strCustId);
        intentChat.putExtra("strmsg", strMessage);
        intentChat.putExtra("FromNotification", "YES");
        intentChat.putExtra("PayBill", "OSTATUS");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        return createNofifiaction(pendingIntentChat, strRestaurantName, strMessage);
    }

    private Notification setInboxStyleNotiCallServer(HashMap<String, Object> hmPromotion) {

        // Builds the call-server notification. The restaurant id is sent under strcustid, and the
        // bill number, order id and date under their own keys, with PayBill CALLSERVER.
        String strMessage = (String) hmPromotion.get("Description");
        String strRestaurantId = (String) hmPromotion.get("restid");
        String strRestaurantName = (String) hmPromotion.get("restname");
        String strOrderDate = (String) hmPromotion.get("ordedate");
        String strDate = (String) hmPromotion.get("date");
        String strOrderId = (String) hmPromotion.get("orderid");
        String strBillNo = (String) hmPromotion.get("billno");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.bigText(strMessage);
        notificationStyleText.setBigContentTitle(strRestaurantName);

        mBuilder.setContentTitle(strRestaurantName);
        mBuilder.setContentText(strMessage);
        mBuilder.setTicker("New message from " + strRestaurantName);

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.removeExtra("strmsg");
        intentChat.removeExtra("strcustid");
        intentChat.removeExtra("strcustname");
        intentChat.removeExtra("strcustimg");
        intentChat.removeExtra("strbillno");
        intentChat.removeExtra("strorderid");
        intentChat.removeExtra("strdate");
        intentChat.removeExtra("strtime");
        intentChat.removeExtra("strmobi");
        intentChat.removeExtra("strtotamt");
        intentChat.removeExtra("strpaystatus");
        intentChat.removeExtra("strdeladdr");
        intentChat.removeExtra("strdelmode");
        intentChat.removeExtra("strrestid");
        intentChat.removeExtra("FromNotification");
        intentChat.removeExtra("PayBill");

        intentChat.putExtra("strcustid", strRestaurantId);
        intentChat.putExtra("strmsg", strMessage);
        intentChat.putExtra("FromNotification", "YES");

        intentChat.putExtra("strbillno", strBillNo);
        intentChat.putExtra("strorderid", strOrderId);
        intentChat.putExtra("strdate", strDate);
        intentChat.putExtra("PayBill", "CALLSERVER");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        return createNofifiaction(pendingIntentChat, strRestaurantName, strMessage);
    }

    private Notification setInboxStyleNotiFailedOrder(HashMap<String, Object> hmPromotion) {

        // Builds the failed-order notification with the same fields as the call-server builder and
        // PayBill FAILDORDER.
        String strMessage = (String) hmPromotion.get("Description");
        String strRestaurantId = (String) hmPromotion.get("restid");
        String strRestaurantName = (String) hmPromotion.get("restname");
        String strOrderDate = (String) hmPromotion.get("ordedate");
        String strDate = (String) hmPromotion.get("date");
        String strOrderId = (String) hmPromotion.get("orderid");
        String strBillNo = (String) hmPromotion.get("billno");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.bigText(strMessage);
        notificationStyleText.setBigContentTitle(strRestaurantName);

        mBuilder.setContentTitle(strRestaurantName);
        mBuilder.setContentText(strMessage);
        mBuilder.setTicker("New message from " + strRestaurantName);

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.removeExtra("strmsg");
        intentChat.removeExtra("strcustid");
        intentChat.removeExtra("strcustname");
        intentChat.removeExtra("strcustimg");
        intentChat.removeExtra("strbillno");
        intentChat.removeExtra("strorderid");
        intentChat.removeExtra("strdate");
        intentChat.removeExtra("strtime");
        intentChat.removeExtra("strmobi");
        intentChat.removeExtra("strtotamt");
        intentChat.removeExtra("strpaystatus");
        intentChat.removeExtra("strdeladdr");
        intentChat.removeExtra("strdelmode");
        intentChat.removeExtra("strrestid");
        intentChat.removeExtra("FromNotification");
        intentChat.removeExtra("PayBill");

        intentChat.putExtra("strcustid", strRestaurantId);
        intentChat.putExtra("strmsg", strMessage);
        intentChat.putExtra("FromNotification", "YES");

        intentChat.putExtra("strbillno", strBillNo);
        intentChat.putExtra("strorderid", strOrderId);
        intentChat.putExtra("strdate", strDate);
        intentChat.putExtra("PayBill", "FAILDORDER");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        return createNofifiaction(pendingIntentChat, strRestaurantName, strMessage);
    }

    private Notification setInboxStyleNotiCallBillSettlement(HashMap<String, Object> hmPromotion) {

        // Builds the bill-settled notification with the same fields as the call-server builder and
        // PayBill BILLSETTELED.
        String strMessage = (String) hmPromotion.get("Description");
        String strRestaurantId = (String) hmPromotion.get("restid");
        String strRestaurantName = (String) hmPromotion.get("restname");
        String strOrderDate = (String) hmPromotion.get("ordedate");
        String strDate = (String) hmPromotion.get("date");
        String strOrderId = (String) hmPromotion.get("orderid");
        String strBillNo = (String) hmPromotion.get("billno");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.bigText(strMessage);
        notificationStyleText.setBigContentTitle(strRestaurantName);

        mBuilder.setContentTitle(strRestaurantName);
        mBuilder.setContentText(strMessage);
        mBuilder.setTicker("New message from " + strRestaurantName);

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.removeExtra("strmsg");
        intentChat.removeExtra("strcustid");
        intentChat.removeExtra("strcustname");
        intentChat.removeExtra("strcustimg");
        intentChat.removeExtra("strbillno");
        intentChat.removeExtra("strorderid");
        intentChat.removeExtra("strdate");
        intentChat.removeExtra("strtime");
        intentChat.removeExtra("strmobi");
        intentChat.removeExtra("strtotamt");
        intentChat.removeExtra("strpaystatus");
        intentChat.removeExtra("strdeladdr");
        intentChat.removeExtra("strdelmode");
        intentChat.removeExtra("strrestid");
        intentChat.removeExtra("FromNotification");
        intentChat.removeExtra("PayBill");

        intentChat.putExtra("strcustid", strRestaurantId);
        intentChat.putExtra("strmsg", strMessage);
        intentChat.putExtra("FromNotification", "YES");

        intentChat.putExtra("strbillno", strBillNo);
        intentChat.putExtra("strorderid", strOrderId);
        intentChat.putExtra("strdate", strDate);
        intentChat.putExtra("PayBill", "BILLSETTELED");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        return createNofifiaction(pendingIntentChat, strRestaurantName, strMessage);
    }

    private Notification setInboxStyleNotiaAadharStatus(HashMap<String, Object> hmPromotion) {

        // Builds the Aadhar status notification. Its title is MessageTitle, taken from the
        // username field of the message, and the recipient id goes under strcustid with PayBill
        // AADHAR.
        String strMessage = (String) hmPromotion.get("Description");
        String strUserId = (String) hmPromotion.get("UserId");
        String strTitle = (String) hmPromotion.get("MessageTitle");
        String strRestaurantName = (String) hmPromotion.get("RestaurantName");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.bigText(strMessage);
        notificationStyleText.setBigContentTitle(strTitle);

        mBuilder.setContentTitle(strTitle);
        mBuilder.setContentText(strMessage);
        mBuilder.setTicker("New message from " + strTitle);

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.putExtra("strcustid", strUserId);
        intentChat.putExtra("strmsg", strMessage);
        intentChat.putExtra("FromNotification", "YES");

        intentChat.putExtra("PayBill", "AADHAR");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        return createNofifiaction(pendingIntentChat, strTitle, strMessage);
    }

    private Notification setInboxStyleNotiaFeedbackStatus(HashMap<String, Object> hmPromotion) {

        // Builds the feedback notification and forwards the feedback details from the payload to
        // the home activity under the same key names, with PayBill FEEDBACK.
        String strMessage = (String) hmPromotion.get("Description");
        String strUserId = (String) hmPromotion.get("UserId");
        String strTitle = (String) hmPromotion.get("MessageTitle");
        String strShowFeedback = (String) hmPromotion.get("ShowFeedback");
        String strCustId_Feedback = (String) hmPromotion.get("ncust_id");
        String strUserImage = (String) hmPromotion.get("User_image");
        String strUserName = (String) hmPromotion.get("User_name");
        String strPromoId = (String) hmPromotion.get("nhPromoId");
        String strCity = (String) hmPromotion.get("strFromCity");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.bigText(strMessage);
        notificationStyleText.setBigContentTitle(strTitle);

        mBuilder.setContentTitle(strTitle);
        mBuilder.setContentText(strMessage);
        mBuilder.setTicker("New message from " + strTitle);

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.putExtra("strcustid", strUserId);
        intentChat.putExtra("strmsg", strMessage);
        intentChat.putExtra("FromNotification", "YES");

        intentChat.putExtra("PayBill", "FEEDBACK");
        intentChat.putExtra("ShowFeedback", strShowFeedback);
        intentChat.putExtra("ncust_id", strCustId_Feedback);

        intentChat.putExtra("User_image", strUserImage);
        intentChat.putExtra("User_name", strUserName);
        intentChat.putExtra("nhPromoId", strPromoId);

        intentChat.putExtra("strFromCity", strCity);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        return createNofifiaction(pendingIntentChat, strTitle, strMessage);
    }

    private Notification setInboxStyleNotiReceivedOrder(HashMap<String, Object> hmPromotion) {

        // Builds the placed-order notification. The title is the customer name, and the expanded
        // text adds the order number and amount on their own lines, for example Order No.: 42 and
        // Order Amount: 350.
        String strMessage = (String) hmPromotion.get("Description");
        String strCustId = (String) hmPromotion.get("custid");
        String strCustName = (String) hmPromotion.get("custname");
        String strCustImage = (String) hmPromotion.get("custimage");
        String strBillNo = (String) hmPromotion.get("billno");
        String strOrderId = (String) hmPromotion.get("orderid");
        String strDate = (String) hmPromotion.get("date");
        String strTime = (String) hmPromotion.get("time");
        String strMobile = (String) hmPromotion.get("mobi");
        String strTotalAmount = (String) hmPromotion.get("totamt");
        String strPaymentStatus = (String) hmPromotion.get("paystatus");
        String strDeliveryAddress = (String) hmPromotion.get("deladdr");
        String strOrerType = (String) hmPromotion.get("delmode");
        String strRestaurantId = (String) hmPromotion.get("restid");
        String strCity  = (String) hmPromotion.get("strFromCity");
        String strOrderDineIn = (String) hmPromotion.get("olo_flag");
        String strOrderIsDineIn = (String) hmPromotion.get("IntLocIsDineIn");
        String strOrderStatus = (String) hmPromotion.get("delstatus");

        String strOrderPax = (String) hmPromotion.get("pax");
        String strOrderComment = (String) hmPromotion.get("Comment");
        String strCurrencyText = (String) hmPromotion.get("CurrencyText");
        String strCurrencySymbol = (String) hmPromotion.get("CurrencySymbol");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.bigText(strMessage + "\nOrder No.: " + strBillNo + "\nOrder Amount: " + strTotalAmount);
        notificationStyleText.setBigContentTitle(strCustName);

        mBuilder.setContentTitle(strCustName);
        mBuilder.setContentText(strMessage);
        mBuilder.setTicker("New message from " + strCustName);

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intentChat = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intentChat.removeExtra("strmsg");
        intentChat.removeExtra("strcustid");
        intentChat.removeExtra("strcustname");
        intentChat.removeExtra("strcustimg");
        intentChat.removeExtra("strbillno");
        intentChat.removeExtra("strorderid");
        intentChat.removeExtra("strdate");
        intentChat.removeExtra("strtime");
        intentChat.removeExtra("strmobi");
        intentChat.removeExtra("strtotamt");
        intentChat.removeExtra("strpaystatus");
        intentChat.removeExtra("strdeladdr");
        intentChat.removeExtra("strdelmode");
        intentChat.removeExtra("strrestid");
        intentChat.removeExtra("FromNotification");
        intentChat.removeExtra("PayBill");

        intentChat.removeExtra("olo_flag");
        intentChat.removeExtra("delstatus");
        intentChat.removeExtra("IntLocIsDineIn");

        intentChat.removeExtra("pax");
        intentChat.removeExtra("Comment");

        intentChat.removeExtra("CurrencySymbol");
        intentChat.removeExtra("CurrencyText");

        // Every order field is forwarded so the home activity can show the order. orderstatus
        // carries the delivery status from the payload's delstatus key.
        intentChat.putExtra("strrestid", strRestaurantId);
        intentChat.putExtra("strcustid", strCustId);
        intentChat.putExtra("strcustname", strCustName);
        intentChat.putExtra("strmsg", strMessage);
        intentChat.putExtra("strtotamt", strTotalAmount);
        intentChat.putExtra("strcustimg", strCustImage);
        intentChat.putExtra("olo_flag", strOrderDineIn);

        intentChat.putExtra("strtime",strTime);
        intentChat.putExtra("strdate",strDate);
        intentChat.putExtra("strorderid",strOrderId);
        intentChat.putExtra("strdelmode",strOrerType);
        intentChat.putExtra("strmobi",strMobile);
        intentChat.putExtra("strpaystatus",strPaymentStatus);
        intentChat.putExtra("strdeladdr",strDeliveryAddress);
        intentChat.putExtra("strbillno",strBillNo);
        intentChat.putExtra("strFromCity",strCity);
        intentChat.putExtra("orderstatus", strOrderStatus);
        intentChat.putExtra("FromNotification", "YES");
        intentChat.putExtra("PayBill", "OPLACED");
        intentChat.putExtra("IntLocIsDineIn", strOrderIsDineIn);

        intentChat.putExtra("pax", strOrderPax);
        intentChat.putExtra("Comment", strOrderComment);

        intentChat.putExtra("CurrencyText", strCurrencyText);
        intentChat.putExtra("CurrencySymbol", strCurrencySymbol);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intentChat);
        // Uses NOTIFICATION_ID, as last set in onReceive, as the request code.
        PendingIntent pendingIntentChat = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntentChat);

        return createNofifiaction(pendingIntentChat, strCustName, strMessage + "\nOrder No.: " + strBillNo + "\nOrder Amount: " + strTotalAmount);
    }

    private Notification setInboxStyleNotificationAdmin(HashMap<String, Object> hmPromotion) {

        // Builds the admin picture notification directly instead of through createNofifiaction. A
        // custom layout with the icon, header and text becomes the expanded view, and the picture
        // from the blob URL is placed in it.
        String strRestaurantName = (String) hmPromotion.get("RestaurantName");
        String strMessage = (String) hmPromotion.get("Description");
        String strImageFlag = (String) hmPromotion.get("ImageFlage");
        String strUserId = (String) hmPromotion.get("UserId");
        String strImageName = (String) hmPromotion.get("ImageName");
        String strRestautantId = (String) hmPromotion.get("RestaurantId");
        String strActionFlag = (String) hmPromotion.get("ActionFlag");
        String strActionId = (String) hmPromotion.get("ActionId");
        String strSearchType = (String) hmPromotion.get("SearchType");
        String strFlag = (String) hmPromotion.get("Flag");
        String strTitle = (String) hmPromotion.get("MessageTitle");

        String strPackage = ctx.getPackageName();
        RemoteViews rvNotification = new RemoteViews(strPackage, R.layout.custom_noti);
        rvNotification.setImageViewBitmap(R.id.iv_icon, BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher));
        rvNotification.setTextViewText(R.id.tv_details, strMessage);
        rvNotification.setTextViewText(R.id.tv_header, strTitle);

        Notification notification = new NotificationCompat.Builder(ctx)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor))
                .setAutoCancel(true)
                .setContentText(strMessage)
                .setContentTitle(strTitle)
                .build();
        // bigContentView is the platform field for the expanded layout; setting it after build
        // replaces the expanded view the builder produced.
        notification.bigContentView = rvNotification;

        notificationStyle = new NotificationCompat.BigPictureStyle();
        // A missing image name or a failed download leaves the layout without the picture; the
        // exception is only printed.
        if (strImageName != null) {
            try {
                String strImageUrl = ClsCommons.BLOB_URL + strImageName;
                URL imageUrl = new URL(strImageUrl);
                Bitmap bitMap = BitmapFactory.decodeStream((InputStream) imageUrl.getContent());

                strImageUrl = ClsCommons.BLOB_URL + strImageName;
                imageUrl = new URL(strImageUrl);
                rvNotification.setImageViewBitmap(R.id.iv_image, BitmapFactory.decodeStream((InputStream) imageUrl.getContent()));

                notificationStyle.bigPicture(bitMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        notificationStyle.setSummaryText(strMessage);
        notificationStyle.setBigContentTitle(strTitle);

        Intent intent = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intent.removeExtra("strRestaurant");
        intent.removeExtra("strMesaage");
        intent.removeExtra("strImageFlage");
        intent.removeExtra("strUserId");
        intent.removeExtra("strImageName");
        intent.removeExtra("strRestaurantId");
        intent.removeExtra("strActionFlag");
        intent.removeExtra("strActionId");
        intent.removeExtra("strSearchType");
        intent.removeExtra("strFlage");
        intent.removeExtra("FromNotification");
        intent.removeExtra("PayBill");

        intent.putExtra("strRestaurant", strRestaurantName);
        intent.putExtra("strMesaage", strMessage);
        intent.putExtra("strImageFlage", strImageFlag);
        intent.putExtra("strUserId", strUserId);
        intent.putExtra("strImageName", strImageName);
        intent.putExtra("strRestaurantId", strRestautantId);
        intent.putExtra("strActionFlag", strActionFlag);
        intent.putExtra("strActionId", strActionId);
        intent.putExtra("strSearchType", strSearchType);
        intent.putExtra("FromNotification", "YES");
        intent.putExtra("PayBill", "ADMIN");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intent);
        // The content intent is set on the built notification directly, because this method does
        // not go through createNofifiaction.
        notification.contentIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);

        return notification;
    }

    private Notification setInboxStyleNotificationAdminText(HashMap<String, Object> hmPromotion) {

        // Builds the text-only admin notification. It carries the same extras as the picture
        // version with PayBill ADMIN and is returned through createNofifiaction.
        String strRestaurantName = (String) hmPromotion.get("RestaurantName");
        String strMessage = (String) hmPromotion.get("Description");
        String strImageFlag = (String) hmPromotion.get("ImageFlage");
        String strUserId = (String) hmPromotion.get("UserId");
        String strImageName = (String) hmPromotion.get("ImageName");
        String strRestautantId = (String) hmPromotion.get("RestaurantId");
        String strActionFlag = (String) hmPromotion.get("ActionFlag");
        String strActionId = (String) hmPromotion.get("ActionId");
        String strSearchType = (String) hmPromotion.get("SearchType");
        String strFlag = (String) hmPromotion.get("Flag");
        String strTitle = (String) hmPromotion.get("MessageTitle");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        notificationStyleText = new NotificationCompat.BigTextStyle();

        notificationStyleText.setBigContentTitle(strTitle);
        notificationStyleText.bigText(strMessage);

        mBuilder.setContentTitle(strTitle);
        mBuilder.setContentText(strMessage);
        mBuilder.setTicker("Notification from Platerly");

        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));


        numMessagesTwo++;
        mBuilder.setNumber(numMessagesTwo);

        mBuilder.setAutoCancel(true);

        // clicking on notification will takes to home activity
        Intent intent = new Intent(ctx, ClsRestaurantHomeActivity.class);

        intent.removeExtra("strRestaurant");
        intent.removeExtra("strMesaage");
        intent.removeExtra("strImageFlage");
        intent.removeExtra("strUserId");
        intent.removeExtra("strImageName");
        intent.removeExtra("strRestaurantId");
        intent.removeExtra("strActionFlag");
        intent.removeExtra("strActionId");
        intent.removeExtra("strSearchType");
        intent.removeExtra("strFlage");
        intent.removeExtra("FromNotification");

        intent.removeExtra("PayBill");


        intent.putExtra("strRestaurant", strRestaurantName);
        intent.putExtra("strMesaage", strMessage);
        intent.putExtra("strImageFlage", strImageFlag);
        intent.putExtra("strUserId", strUserId);
        intent.putExtra("strImageName", strImageName);
        intent.putExtra("strRestaurantId", strRestautantId);
        intent.putExtra("strActionFlag", strActionFlag);
        intent.putExtra("strActionId", strActionId);
        intent.putExtra("strSearchType", strSearchType);
        intent.putExtra("FromNotification", "YES");
        intent.putExtra("PayBill", "ADMIN");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsRestaurantHomeActivity.class);
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent backPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(backPendingIntent);

        return createNofifiaction(backPendingIntent, strTitle, strMessage);
    }

    /**
     * Sends the message to an open chat screen as an app-wide broadcast, limited by setPackage to
     * components of this app.
     */
    void displayMessage(Context context, String message, String username, String userid, String fromid, String fromcity, String timestamp, String complete, String chattype, String strComplete) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_NOTI_USERID, userid);
        intent.putExtra(EXTRA_NOTI_FROMID, fromid);
        intent.putExtra(EXTRA_NOTI_FROMCITY, fromcity);
        intent.putExtra(EXTRA_NOTI_TIMESTAMP, timestamp);
        intent.putExtra(EXTRA_NOTI_PROFILELOGO, complete);
        intent.putExtra(EXTRA_NOTI_CHAT_TYPE, chattype);
        intent.putExtra(EXTRA_NOTI_CHAT_BLOCK, strComplete);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    static void displayMessageChatRoomCustomer(Context context) {
        // Plain broadcast with no extras; receivers only learn that the customer conversation list
        // changed.
        Intent intent = new Intent(DISPLAY_ACTION_CHAT_ROOM_CUSTOMER);
        context.sendBroadcast(intent);
    }

    static void displayMessageChatRoomRestaurant(Context context) {
        // Same as the customer version, for the restaurant conversation list.
        Intent intent = new Intent(DISPLAY_ACTION_CHAT_ROOM_RESTAURANT);
        context.sendBroadcast(intent);
    }

    public static void funPubUpdateRestaurantDrawerMenuItem(Context context) {
        // Asks the drawer to re-read its counters from the session; the branches in onReceive send
        // it after saving counts.
        Intent intent = new Intent(DISPLAY_ACTION_RESTAURANT_DRAWER);
        context.sendBroadcast(intent);
    }

    public static void funPubChangeDrawerAccordingToUser(Context context, String strUserId) {
        // Carries the account id under the drawer-notification extra key.
        Intent intent = new Intent(DISPLAY_ACTION_CHANGE_DRAWER);
        intent.putExtra(EXTRA_NOTI_USERID_DRAWER_NOTIFICATION_ID, strUserId);
        context.sendBroadcast(intent);
    }

    public static void funPubUpdateChangeRestoDialog(Context context) {
        // Sent by CreateNotification after every posted message.
        Intent intent = new Intent(EXTRA_NOTI_UPDATE_CHANGE_RESTO_DIALOG);
        context.sendBroadcast(intent);
    }

    static void funupdateCountBookingDiary(Context context) {
        // Sent for each restaurant chat message that passes the checks.
        Intent intent = new Intent(DISPLAY_ACTION_BOOKING_DIARY_RESTAURANT);
        context.sendBroadcast(intent);
    }

    static void funupdateCountTrackOrder(Context context) {
        // Sent after the order-status, call-server, failed-order, bill-settled, Aadhar and
        // feedback counters change.
        Intent intent = new Intent(DISPLAY_NOTIFICATION_TRACK_ORDER);
        context.sendBroadcast(intent);
    }

    protected void displayNotificationChat(HashMap<String, Object> hmPromotion) {

        // Builds and posts a chat notification in one step, without CreateNotification, under
        // NOTIFICATION_ID. FLAG_ONE_SHOT lets its pending intent be used once.
        String strUserId = (String) hmPromotion.get("UserId");
        String strUserName = (String) hmPromotion.get("UserName");
        String strDescription = (String) hmPromotion.get("Description");
        String strFromId = (String) hmPromotion.get("fromId");
        String strFromCity = (String) hmPromotion.get("fromCity");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);

        mBuilder.setContentTitle(strUserName);
        mBuilder.setContentText("Message: " + strDescription);
        mBuilder.setTicker("New message from " + strUserName);
        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setColor(ctx.getResources().getColor(R.color.notificationColor));

        String[] events = {"1) Message for implicit intent", "2) big view Notification", "3) from javacodegeeks!"};

        numMessagesTwo++;
        mBuilder.setNumber(numMessagesTwo);

        mBuilder.setAutoCancel(true);

        Intent intentChat = new Intent(ctx, ClsChatActivity.class);

        intentChat.removeExtra("strUserName");
        intentChat.removeExtra("strUserID");
        intentChat.removeExtra("strRestoName");
        intentChat.removeExtra("strRestoID");
        intentChat.removeExtra("StrMessage");
        intentChat.removeExtra("strFromCity");

        if (mSession.iSResto()) {
            intentChat.putExtra("strUserID", strUserId);
            intentChat.putExtra("strUserName", strUserName);
        } else {
            intentChat.putExtra("strUserID", mSession.getDetails("UserId"));
            intentChat.putExtra("strUserName", mSession.getDetails("custName"));
        }

        intentChat.putExtra("strRestoName", strUserName);
        intentChat.putExtra("strRestoID", strFromId);
        intentChat.putExtra("StrMessage", strDescription);
        intentChat.putExtra("strFromCity", strFromCity);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ClsChatActivity.class);
        stackBuilder.addNextIntent(intentChat);
        mBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT));

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void funAppendChatRoomData(HashMap<String, Object> hmPromotion) {
        // Chooses between creating and updating the conversation list by whether the file exists;
        // objNewChatRoomXMLFile must already have been set by onReceive.
        if (!objNewChatRoomXMLFile.exists()) {
            ChatRoomCeateNewChatXMLFile(hmPromotion);
        } else {
            ChatRoomUdateChatXmlfile(hmPromotion);
        }
    }

    private void ChatRoomUdateChatXmlfile(HashMap<String, Object> hmPromotion) {

        // Reads the whole conversation list into memory, changes it, and writes it back over the
        // same file.
        String strUserIdToSend = (String) hmPromotion.get("UserId");
        String strUserNameToSend = (String) hmPromotion.get("UserName");
        String strMessageToSend = (String) hmPromotion.get("Description");
        String strFromIdToSend = (String) hmPromotion.get("fromId");
        String strFromCityToSend = (String) hmPromotion.get("fromCity");
        String strChatTypeToSend = (String) hmPromotion.get("chatType");
        String strTimeStampToSend = (String) hmPromotion.get("fromTime");
        String strLogoToSend = (String) hmPromotion.get("fromLogo");

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setValidating(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc;

            doc = db.parse(objNewChatRoomXMLFile);
            Element rootElement = doc.getDocumentElement();

            Element AddElement = doc.createElement("User");

            // The first child of the document is the UserList root written by
            // ChatRoomCeateNewChatXMLFile, so its children are the User entries.
            Node node = doc.getChildNodes().item(0);
            NodeList nodes = node.getChildNodes();

            // update the existing entry of the sender, otherwise a new one is added below
            boolean addUser = true;
            for (int j = 0; j < nodes.getLength(); j++) {
                Node messageNode = nodes.item(j);
                // Entries are matched by their id attribute, which holds the sender id.
                Node id = messageNode.getAttributes().getNamedItem("id");

                if (id != null) {
                    String StringID = id.getNodeValue();
                    if (StringID.equals(strFromIdToSend)) {
                        System.out.println(strFromIdToSend);

                        NodeList updateNodes = nodes.item(j).getChildNodes();

                        for (int k = 0; k < updateNodes.getLength(); k++) {
                            Node currentNode = updateNodes.item(k);
                            System.out.println("Node: " + currentNode.getNodeName());
                            System.out.println("Node Val: " + currentNode.getTextContent());

                            if (currentNode.getNodeName().equals("Message")) {
                                currentNode.setTextContent(strMessageToSend);
                            }

                            if (currentNode.getNodeName().equals("chattype")) {
                                currentNode.setTextContent(strChatTypeToSend);
                            }

                            // The unread count rises by one, so 2 becomes 3. A non-numeric value
                            // throws and ends the update with the error toast before anything is
                            // written.
                            if (currentNode.getNodeName().equals("UnreadMessage")) {
                                int intUnReadMessage = Integer.parseInt(currentNode.getTextContent());
                                intUnReadMessage++;

                                currentNode.setTextContent(String.valueOf(intUnReadMessage));
                            }

                            if (currentNode.getNodeName().equals("timestamp")) {
                                currentNode.setTextContent(strTimeStampToSend);
                            }

                        }

                        // Every entry with a matching id is updated, since the loop does not stop
                        // at the first match.
                        addUser = false;

                    }
                }
            }

            // A sender seen for the first time gets a new entry with BlockFlag 0 and one unread
            // message.
            if (addUser) {
                AddElement.setAttribute("id", strFromIdToSend);

                Element setUserId = doc.createElement("UserId");
                setUserId.appendChild(doc.createTextNode(strUserIdToSend));
                AddElement.appendChild(setUserId);

                Element setUserName = doc.createElement("UserName");
                setUserName.appendChild(doc.createTextNode(strUserNameToSend));
                AddElement.appendChild(setUserName);

                Element setMessage = doc.createElement("Message");
                setMessage.appendChild(doc.createTextNode(strMessageToSend));
                AddElement.appendChild(setMessage);

                Element setFromId = doc.createElement("FromId");
                setFromId.appendChild(doc.createTextNode(strFromIdToSend));
                AddElement.appendChild(setFromId);

                Element setFromCity = doc.createElement("FromCity");
                setFromCity.appendChild(doc.createTextNode(strFromCityToSend));
                AddElement.appendChild(setFromCity);

                Element setBlockFlag = doc.createElement("BlockFlag");
                setBlockFlag.appendChild(doc.createTextNode("0"));
                AddElement.appendChild(setBlockFlag);

                Element setLogo = doc.createElement("Logo");
                setLogo.appendChild(doc.createTextNode(strLogoToSend));
                AddElement.appendChild(setLogo);

                Element setUnreadMessage = doc.createElement("UnreadMessage");
                setUnreadMessage.appendChild(doc.createTextNode("1"));
                AddElement.appendChild(setUnreadMessage);

                Element setTimeStamp = doc.createElement("timestamp");
                setTimeStamp.appendChild(doc.createTextNode(strTimeStampToSend));
                AddElement.appendChild(setTimeStamp);

                Element setChatType = doc.createElement("chattype");
                setChatType.appendChild(doc.createTextNode(strChatTypeToSend));
                AddElement.appendChild(setChatType);

                rootElement.appendChild(AddElement);
            }

            // A default Transformer writes the document back, replacing the previous file
            // contents.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            Result output = new StreamResult(objNewChatRoomXMLFile);
            Source inputx = new DOMSource(doc);
            transformer.transform(inputx, output);

        } catch (Exception e) {
            // Any failure is reported with a long toast instead of being thrown to onReceive.
            Toast.makeText(ctx, e + "ERROR", Toast.LENGTH_LONG).show();
        }
    }

    private void ChatRoomCeateNewChatXMLFile(HashMap<String, Object> hmPromotion) {
        // Writes a new conversation list whose UserList root holds a single User entry for the
        // sender.
        String strUserIdToSend = (String) hmPromotion.get("UserId");
        String strUserNameToSend = (String) hmPromotion.get("UserName");
        String strMessageToSend = (String) hmPromotion.get("Description");
        String strFromIdToSend = (String) hmPromotion.get("fromId");
        String strFromCityToSend = (String) hmPromotion.get("fromCity");
        String strChatTypeToSend = (String) hmPromotion.get("chatType");
        String strTimeStampToSend = (String) hmPromotion.get("fromTime");
        String strLogoToSend = (String) hmPromotion.get("fromLogo");

        try {
            DocumentBuilderFactory dbf2 = DocumentBuilderFactory.newInstance();
            DocumentBuilder db2 = dbf2.newDocumentBuilder();

            Document doc2 = db2.newDocument();
            Element rootElement = doc2.createElement("UserList");
            doc2.appendChild(rootElement);

            Element AddElement = doc2.createElement("User");
            AddElement.setAttribute("id", strFromIdToSend);
            rootElement.appendChild(AddElement);

            Element setUserId = doc2.createElement("UserId");
            setUserId.appendChild(doc2.createTextNode(strUserIdToSend));
            AddElement.appendChild(setUserId);

            Element setUserName = doc2.createElement("UserName");
            setUserName.appendChild(doc2.createTextNode(strUserNameToSend));
            AddElement.appendChild(setUserName);

            Element setMessage = doc2.createElement("Message");
            setMessage.appendChild(doc2.createTextNode(strMessageToSend));
            AddElement.appendChild(setMessage);

            Element setFromId = doc2.createElement("FromId");
            setFromId.appendChild(doc2.createTextNode(strFromIdToSend));
            AddElement.appendChild(setFromId);

            Element setFromCity = doc2.createElement("FromCity");
            setFromCity.appendChild(doc2.createTextNode(strFromCityToSend));
            AddElement.appendChild(setFromCity);

            Element setBlockFlag = doc2.createElement("BlockFlag");
            setBlockFlag.appendChild(doc2.createTextNode("0"));
            AddElement.appendChild(setBlockFlag);

            // A null logo is written as an empty element.
            if (strLogoToSend == null) {
                strLogoToSend = "";
            }

            Element setLogo = doc2.createElement("Logo");
            setLogo.appendChild(doc2.createTextNode(strLogoToSend));
            AddElement.appendChild(setLogo);

            Element setUnreadMessage = doc2.createElement("UnreadMessage");
            setUnreadMessage.appendChild(doc2.createTextNode("1"));
            AddElement.appendChild(setUnreadMessage);

            Element setTimeStamp = doc2.createElement("timestamp");
            setTimeStamp.appendChild(doc2.createTextNode(strTimeStampToSend));
            AddElement.appendChild(setTimeStamp);

            Element setChatType = doc2.createElement("chattype");
            setChatType.appendChild(doc2.createTextNode(strChatTypeToSend));
            AddElement.appendChild(setChatType);

            // write the content into xml file
            TransformerFactory transformerFactory2 = TransformerFactory.newInstance();
            Transformer transformer2 = transformerFactory2.newTransformer();

            DOMSource source2 = new DOMSource(doc2);
            StreamResult result2 = new StreamResult(objNewChatRoomXMLFile);

            transformer2.transform(source2, result2);

            System.out.println("File saved!");

        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (TransformerException tfe) {
            tfe.printStackTrace();
        } catch (Exception e) {
        }
    }

    private void funAppendData(String strtextChatXML, String strChatXMLUsername, String strChatXMLid, String strChatXMLfrom, String strChatXMLto, String strChatXMLcity, String strChatXMLtag, String strChatXMLUserProfileImage, String strChatXMLflag, String strChatXMLhandle, String complete, String strTimeStamp, String strChatTypeFlag, String strUniqueId, String strMessageStatus) {
        // Copies its arguments into the matching fields, then appends the item to the conversation
        // file, creating the file on the first message.
        this.strtextChatXML = strtextChatXML;
        this.strChatXMLUsername = strChatXMLUsername;
        this.strChatXMLid = strChatXMLid;
        this.strChatXMLfrom = strChatXMLfrom;
        this.strChatXMLto = strChatXMLto;
        this.strChatXMLcity = strChatXMLcity;
        this.strChatXMLtag = strChatXMLtag;
        this.strChatXMLUserProfileImage = strChatXMLUserProfileImage;
        this.strChatXMLflag = strChatXMLflag;
        this.strChatXMLhandle = strChatXMLhandle;
        this.complete = complete;
        this.strChatTypeFlag = strChatTypeFlag;

        // exists is checked first, so mkdir runs only when the folder is missing. mkdir needs the
        // parent to exist, and if it fails a toast is shown and nothing is written.
        if (objFileChatDetails.exists() || objFileChatDetails.mkdir()) {
            if (!objNewChatXMLFile.exists()) {
                ceateNewChatXMLFile(strtextChatXML, strChatXMLUsername, strChatXMLid, strChatXMLfrom, strChatXMLto, strChatXMLcity, strChatXMLtag, strChatXMLUserProfileImage, strChatXMLflag, strChatXMLhandle, complete, strTimeStamp, strChatTypeFlag, strUniqueId, strMessageStatus);
            } else {
                udateChatXmlfile(strtextChatXML, strChatXMLUsername, strChatXMLid, strChatXMLfrom, strChatXMLto, strChatXMLcity, strChatXMLtag, strChatXMLUserProfileImage, strChatXMLflag, strChatXMLhandle, complete, strTimeStamp, strChatTypeFlag, strUniqueId, strMessageStatus);
            }
        } else {
            Toast.makeText(ctx, "Directory not Created!!!", Toast.LENGTH_LONG).show();
        }
    }

    private void ceateNewChatXMLFile(String strtextChatXML, String strChatXMLUsername, String strChatXMLid, String strChatXMLfrom, String strChatXMLto, String strChatXMLcity, String strChatXMLtag, String strChatXMLUserProfileImage, String strChatXMLflag, String strChatXMLhandle, String complete, String strTimeStamp, String strChatTypeFlag, String strUniqueId, String strMessageStatus) {
        // Starts a conversation file with root chatitem and one item. The item's id attribute and
        // its uniqueid element both hold strUniqueId.
        this.strtextChatXML = strtextChatXML;
        this.strChatXMLUsername = strChatXMLUsername;
        this.strChatXMLid = strChatXMLid;
        this.strChatXMLfrom = strChatXMLfrom;
        this.strChatXMLto = strChatXMLto;
        this.strChatXMLcity = strChatXMLcity;
        this.strChatXMLtag = strChatXMLtag;
        this.strChatXMLUserProfileImage = strChatXMLUserProfileImage;
        this.strChatXMLflag = strChatXMLflag;
        this.strChatXMLhandle = strChatXMLhandle;
        this.complete = complete;
        this.strChatTypeFlag = strChatTypeFlag;

        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element rootElement = doc.createElement("chatitem");
            doc.appendChild(rootElement);

            Element itemElement = doc.createElement("item");
            itemElement.setAttribute("id", strUniqueId);
            rootElement.appendChild(itemElement);

            // String.valueOf turns a null complete into the text null, so the complete element
            // always gets a string.
            String strCompleteValue = String.valueOf(complete);

            Element setHandle = doc.createElement("handle");
            setHandle.appendChild(doc.createTextNode(strChatXMLhandle));
            itemElement.appendChild(setHandle);

            Element setFlag = doc.createElement("flag");
            setFlag.appendChild(doc.createTextNode(strChatXMLflag));
            itemElement.appendChild(setFlag);

            Element setTimeStamp = doc.createElement("timestamp");
            setTimeStamp.appendChild(doc.createTextNode(strTimeStamp));
            itemElement.appendChild(setTimeStamp);

            Element setTag = doc.createElement("tag");
            setTag.appendChild(doc.createTextNode(strChatXMLtag));
            itemElement.appendChild(setTag);

            Element setComplete = doc.createElement("complete");
            setComplete.appendChild(doc.createTextNode(strCompleteValue));
            itemElement.appendChild(setComplete);

            Element setProfileImage = doc.createElement("userprofileimage");
            setProfileImage.appendChild(doc.createTextNode(strChatXMLUserProfileImage));
            itemElement.appendChild(setProfileImage);

            Element setFrom = doc.createElement("from");
            setFrom.appendChild(doc.createTextNode(strChatXMLfrom));
            itemElement.appendChild(setFrom);

            Element setTo = doc.createElement("to");
            setTo.appendChild(doc.createTextNode(strChatXMLto));
            itemElement.appendChild(setTo);

            Element setCity = doc.createElement("city");
            setCity.appendChild(doc.createTextNode(strChatXMLcity));
            itemElement.appendChild(setCity);

            Element setId = doc.createElement("id");
            setId.appendChild(doc.createTextNode(strChatXMLid));
            itemElement.appendChild(setId);

            Element setText = doc.createElement("text");
            setText.appendChild(doc.createTextNode(strtextChatXML));
            itemElement.appendChild(setText);

            Element setUserName = doc.createElement("username");
            setUserName.appendChild(doc.createTextNode(strChatXMLUsername));
            itemElement.appendChild(setUserName);

            Element setChatType = doc.createElement("chattype");
            setChatType.appendChild(doc.createTextNode(strChatTypeFlag));
            itemElement.appendChild(setChatType);

            Element setUniqueId = doc.createElement("uniqueid");
            setUniqueId.appendChild(doc.createTextNode(strUniqueId));
            itemElement.appendChild(setUniqueId);

            Element setMessageStatus = doc.createElement("messagestatus");
            setMessageStatus.appendChild(doc.createTextNode(strMessageStatus));
            itemElement.appendChild(setMessageStatus);

            // Writing through a fresh Transformer creates or overwrites the file at
            // objNewChatXMLFile.
            TransformerFactory.newInstance().newTransformer()
                    .transform(new DOMSource(doc), new StreamResult(objNewChatXMLFile));

            System.out.println("File saved!");

        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (TransformerException tfe) {
            tfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void udateChatXmlfile(String strtextChatXML, String strChatXMLUsername, String strChatXMLid, String strChatXMLfrom, String strChatXMLto, String strChatXMLcity, String strChatXMLtag, String strChatXMLUserProfileImage, String strChatXMLflag, String strChatXMLhandle, String complete, String strTimeStamp, String strChatTypeFlag, String strUniqueId, String strMessageStatus) {
        // Parses the existing conversation file, appends one item built the same way as in
        // ceateNewChatXMLFile, and rewrites the file. Items stay in arrival order because each is
        // appended to the root.
        this.strtextChatXML = strtextChatXML;
        this.strChatXMLUsername = strChatXMLUsername;
        this.strChatXMLid = strChatXMLid;
        this.strChatXMLfrom = strChatXMLfrom;
        this.strChatXMLto = strChatXMLto;
        this.strChatXMLcity = strChatXMLcity;
        this.strChatXMLtag = strChatXMLtag;
        this.strChatXMLUserProfileImage = strChatXMLUserProfileImage;
        this.strChatXMLflag = strChatXMLflag;
        this.strChatXMLhandle = strChatXMLhandle;
        this.complete = complete;
        this.strChatTypeFlag = strChatTypeFlag;

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setValidating(false);
            Document doc = dbf.newDocumentBuilder().parse(objNewChatXMLFile);
            Element rootElement = doc.getDocumentElement();

            Element itemElement = doc.createElement("item");
            itemElement.setAttribute("id", strUniqueId);

            String strCompleteValue = String.valueOf(complete);

            Element setHandle = doc.createElement("handle");
            setHandle.appendChild(doc.createTextNode(strChatXMLhandle));
            itemElement.appendChild(setHandle);

            Element setFlag = doc.createElement("flag");
            setFlag.appendChild(doc.createTextNode(strChatXMLflag));
            itemElement.appendChild(setFlag);

            Element setTimeStamp = doc.createElement("timestamp");
            setTimeStamp.appendChild(doc.createTextNode(strTimeStamp));
            itemElement.appendChild(setTimeStamp);

            Element setTag = doc.createElement("tag");
            setTag.appendChild(doc.createTextNode(strChatXMLtag));
            itemElement.appendChild(setTag);

            Element setComplete = doc.createElement("complete");
            setComplete.appendChild(doc.createTextNode(strCompleteValue));
            itemElement.appendChild(setComplete);

            Element setProfileImage = doc.createElement("userprofileimage");
            setProfileImage.appendChild(doc.createTextNode(strChatXMLUserProfileImage));
            itemElement.appendChild(setProfileImage);

            Element setFrom = doc.createElement("from");
            setFrom.appendChild(doc.createTextNode(strChatXMLfrom));
            itemElement.appendChild(setFrom);

            Element setTo = doc.createElement("to");
            setTo.appendChild(doc.createTextNode(strChatXMLto));
            itemElement.appendChild(setTo);

            Element setCity = doc.createElement("city");
            setCity.appendChild(doc.createTextNode(strChatXMLcity));
            itemElement.appendChild(setCity);

            Element setId = doc.createElement("id");
            setId.appendChild(doc.createTextNode(strChatXMLid));
            itemElement.appendChild(setId);

            Element setText = doc.createElement("text");
            setText.appendChild(doc.createTextNode(strtextChatXML));
            itemElement.appendChild(setText);

            Element setUserName = doc.createElement("username");
            setUserName.appendChild(doc.createTextNode(strChatXMLUsername));
            itemElement.appendChild(setUserName);

            Element setChatType = doc.createElement("chattype");
            setChatType.appendChild(doc.createTextNode(strChatTypeFlag));
            itemElement.appendChild(setChatType);

            Element setUniqueId = doc.createElement("uniqueid");
            setUniqueId.appendChild(doc.createTextNode(strUniqueId));
            itemElement.appendChild(setUniqueId);

            Element setMessageStatus = doc.createElement("messagestatus");
            setMessageStatus.appendChild(doc.createTextNode(strMessageStatus));
            itemElement.appendChild(setMessageStatus);

            rootElement.appendChild(itemElement);

            DOMSource source = new DOMSource(doc);
            TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(objNewChatXMLFile));
        } catch (Exception e) {
            // A parse or write failure is only printed, so the message is missing from the file
            // but the notification still follows.
            e.printStackTrace();
        }
    }

    private static String getLauncherClassName(Context context) {
        // Asks the package manager for launcher activities and returns the class name of the first
        // one in this app's package, or null when there is none.
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    // Saves the chat image thumbnail on the external storage
    private boolean storeImage(Bitmap imageData, String filename) {
        // mkdirs also creates missing parent folders. If it fails, opening the file below throws
        // FileNotFoundException and the method returns false.
        String iconsStoragePath = Environment.getExternalStorageDirectory() + "/FoodMarshal/ChatImagesThumbnail";
        File sdIconStorageDir = new File(iconsStoragePath);

        sdIconStorageDir.mkdirs();

        try {
            // getName keeps only the last part of the path, so dir/abc.png is saved as abc.png in
            // the thumbnail folder.
            String filePath = sdIconStorageDir.toString() + "/" + new File(filename).getName();
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

            // PNG is lossless, so compress ignores the quality argument 0.
            imageData.compress(Bitmap.CompressFormat.PNG, 0, bos);

            bos.flush();
            bos.close();

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        }

        return true;
    }

    private void funPub_sendNotificationTo_chkdIn_list(int intPaidBy, boolean boolPaidBill, String strPaidBillAmount) {
        // Tells the checked-in list, through the local broadcaster, which sender the bill came
        // from and, for paid bills, the amount.
        Intent broadCastIntent = new Intent("NOTIFY_CHKD_LST");

        broadCastIntent.putExtra("NOTIFY_USER_FROM", intPaidBy);
        broadCastIntent.putExtra("NOTIFY_USER_PAID_BILL_AMT", strPaidBillAmount);
        broadCastIntent.putExtra("NOTIFY_USER_PAID_BILL", boolPaidBill);

        broadcaster.sendBroadcast(broadCastIntent);
    }

    public void funPub_sendNotificationTo_chkdIn_list() {
        // Same action with no extras, sent for check-ins while that list is visible.
        Intent broadCastIntent = new Intent("NOTIFY_CHKD_LST");

        broadcaster.sendBroadcast(broadCastIntent);
    }

    public void funPub_sendNotificationTo_merchant_ur_order() {
        // Tells the merchant order list to reload instead of a notification being posted.
        Intent broadCastIntent = new Intent("NOTIFY_UR_ORDERS");

        broadcaster.sendBroadcast(broadCastIntent);
    }

    // Sums the unsigned bytes of the text to get a stable notification id
    public static int funPubGetCheckSum(String strData) {
        // For the text 27 the bytes are 50 and 55, giving 105. The mask 0xFF makes bytes above 127
        // count as 128 to 255 instead of as negative numbers.
        int i = 0;

        byte[] maxByteData = strData.getBytes();

        for (int sumCount = 0; sumCount < maxByteData.length; sumCount++) {
            i += maxByteData[sumCount] & 0xFF;
        }
        return i;
    }

    private Notification createNofifiaction(PendingIntent pendingIntent, String strCustName, String strMessage) {
        // Builds the notification used by most builders: small icon, colour, auto-cancel, content
        // intent, title, ticker and text, with the expanded style chosen by the current kind. On
        // Android O and later the builder is tied to CHANNEL_ID, which onReceive creates; older
        // versions use the builder without a channel.
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notification = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setColor(ctx.getResources().getColor(R.color.notificationColor))
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(strCustName)
                    .setTicker("New message from " + strCustName)
                    .setContentText(strMessage)
                    .setStyle(strCheckNotification.equals("PROMO") ? notificationStyle : notificationStyleText)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(ctx)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setColor(ctx.getResources().getColor(R.color.notificationColor))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(strCustName)
                    .setTicker("New message from " + strCustName)
                    .setContentText(strMessage)
                    .setStyle(strCheckNotification.equals("PROMO") ? notificationStyle : notificationStyleText)
                    .build();
        }

        return notification;
    }

    /*
     * Downloads Azure blobs
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {

        /**
         * imageStyle and file are filled by doInBackground and read by onPostExecute on the main
         * thread.
         */
        NotificationCompat.Builder Builder;
        NotificationCompat.BigPictureStyle imageStyle;
        RelativeLayout relView;
        String strViewType;
        File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {

            // The caller passes a map with the BigPictureStyle to fill under image and the blob
            // name under imagepath.
            imageStyle = (NotificationCompat.BigPictureStyle) params[0].get("image");
            String strFileName = (String) params[0].get("imagepath");

            try {
                // The connection string selects the storage account, and the container named by
                // BLOB_IMAGE_PATH is created if it does not exist yet.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

                // Create the blob client.
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);

                // Create the container if it does not exist.
                container.createIfNotExists();

                CloudBlob blob = container.getBlockBlobReference(strFileName);
                // The blob is saved under its own name in the app cache folder. try-with-resources
                // closes the stream even when the download fails.
                file = new File(ctx.getCacheDir(), strFileName);

                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }

            } catch (Exception e) {
                // Errors are logged and the task still completes; onPostExecute then decodes
                // nothing.
                Utility.printException(e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
            try {
                // Runs on the main thread. A file that cannot be decoded gives a null bitmap, and
                // the style is left unchanged.
                if (imageStyle != null || relView != null) {
                    if (file.getAbsolutePath() != null) {
                        Bitmap bit = BitmapFactory.decodeFile(file.getAbsolutePath());

                        if (bit != null) {
                            imageStyle.bigPicture(bit);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
