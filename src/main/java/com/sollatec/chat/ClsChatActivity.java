/*
 * Runs a one-to-one chat screen between the signed-in identity and one peer, whose ids come from
 * the launching intent. Outgoing text goes straight into a mobile-services table; outgoing images
 * are first shrunk, saved locally and uploaded to blob storage, and only then inserted. Every sent
 * or received message is also appended to a per-conversation XML file on external storage. A
 * per-identity chat-room XML keeps one summary entry per peer, holding the last message, an unread
 * count and a block flag. onCreate must set the file fields (newxmlfile, flChatroom) before any
 * append or update runs, and the broadcast receiver for live messages is registered in onResume
 * and removed in onPause.
 */
package com.sollatec.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nortavia.cameraLibrary.CustomCamera;
import com.nortavia.cameraLibrary.OnPictureTaken;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.MobileServiceQueryOperations;
import com.microsoft.windowsazure.mobileservices.MobileServiceTable;
import com.microsoft.windowsazure.mobileservices.NextServiceFilterCallback;
import com.microsoft.windowsazure.mobileservices.QueryOrder;
import com.microsoft.windowsazure.mobileservices.ServiceFilter;
import com.microsoft.windowsazure.mobileservices.ServiceFilterRequest;
import com.microsoft.windowsazure.mobileservices.ServiceFilterResponse;
import com.microsoft.windowsazure.mobileservices.ServiceFilterResponseCallback;
import com.microsoft.windowsazure.mobileservices.TableOperationCallback;
import com.microsoft.windowsazure.mobileservices.TableQueryCallback;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.sollatec.chat.MyXMLParser.chatSaveXMLLocally;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.RestaurantLinkCustomer;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionHelper;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.profile.ClsProfileFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClsChatActivity extends FragmentActivity implements OnPictureTaken
{
    /**
     * Intent action that onResume registers mHandleMessageReceiver for; the EXTRA_ keys below name
     * the extras that receiver reads from each such broadcast.
     */
    public static final String DISPLAY_MESSAGE_ACTION = "displaymessage";
    private static final String TAG = "BroadcastTest";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_USERNAME = "username";
    /**
     * Shared by the upload and download tasks; each one parses it again into a CloudStorageAccount
     * before it touches a container.
     */
    private static final String STORAGE_CONNECTION_STRING = ClsCommons.STR_BLOB_CONNECTION_STRING;
    /**
     * Conversation-file folder, external storage root plus strUserChatPath. Created in onCreate
     * and again by the receiver and funAppendData when it is missing.
     */
    private File filedir_UserChat;
    /**
     * Folder that holds sent and downloaded chat images under millisecond file names; the
     * item-click handler opens files from here by the row's text.
     */
    private File filedir_UserChatImage;

    /**
     * The broadcast extra under key "tag" holds the recipient id; the receiver stores it as the
     * item's "to" field.
     */
    public static final String EXTRA_NOTI_USERID = "tag";
    public static final String EXTRA_NOTI_FROMID = "fromid";
    public static final String EXTRA_NOTI_FROMCITY = "fromcity";
    public static final String EXTRA_NOTI_TIMESTAMP = "notitimestamp";
    public static final String EXTRA_NOTI_PROFILELOGO = "profilelogo";
    public static final String EXTRA_NOTI_CHAT_TYPE = "chattype";
    public static final String EXTRA_NOTI_CHAT_BLOCK = "blockunblockflag";
    private String strResponseRestoImageId = "";
    /**
     * Remote table of ChatItem rows. An insert here is the actual send step, and its callback
     * moves the local copy's status from "1" to "2" on success or to "3" on failure.
     */
    private MobileServiceTable<ChatItem> mChatTable;
    private ListView listViewChat;
    private View loadMoreView;
    /**
     * Holds local history, date-header rows, live incoming messages and optimistic outgoing rows,
     * all in display order. updateScroll reads its count to jump to the last row.
     */
    private ChatItemAdapter mAdapter;
    private ProgressDialog proDialog;
    private TextView mTextNewChat,tv_resto_name_header,tv_resto_location_header;
    private TextView txtRestoAddress;
    private ImageView resto_logo_image,iv_more;
    private String strUserName = "";
    /**
     * Own side of the conversation as passed in the intent. Used as "from" on outgoing items and
     * as the first half of the conversation file name, for example "7" in "7_42.xml".
     */
    String strUserID = "";
    /**
     * Peer id from the intent. Used as "to" on outgoing items, as the fromId key of the chat-room
     * entry, and published through ClsGlobalProperties.strCurrentChatUserId while this screen is
     * in the foreground.
     */
    String strRestoID = "";
    private String strRestoName = "";
    private RelativeLayout rlMain;
    private MobileServiceClient mClient;
    private Context context;
    private SessionManager mSession;
    private SessionHelper mSessionHelper;
    /**
     * Profile of the currently active session identity. In restaurant sessions its id is compared
     * with the login "UserId" to pick the tag prefix and the direction of block requests, and it
     * is the identity checked against strWhoBlockChat.
     */
    private ClsStoredRetoAndUserItem objCurrentUserDetail;
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Rows of the share popup. Their click listeners are re-bound each time the share button opens
     * the popup.
     */
    private LinearLayout llEmotocons,llCallResta, llGallery, llCamera, llShareProfile, llShareContact,llRestoHeader,llBlockChat;
    private ImageView imgViewBlockUser;
    private TextView txtBlockUser;
    private LayoutInflater layoutInflater;
    private GoogleCloudMessaging gcm;
    private NotificationHub hub;
    private String regid = "";
    private LocalBroadcastManager broadcaster;
    String str_resto_address = "";
    private KeyboardUtil mkeyutil;
    /**
     * Path relative to the external storage root, so the conversation folder becomes root + this
     * string.
     */
    private String strUserChatPath = "/FoodMarshal/Chat";
    private String strExtDirUserChat;
    /**
     * Current conversation file. onCreate names it strUserID_strRestoID.xml, but the receiver
     * reassigns it from the own id and the sender id, so later appends and status updates write to
     * whichever name was set last.
     */
    private File newxmlfile;
    private String user_filename = "";


    /**
     * Scratch fields overwritten by every insert callback and table refresh. The callbacks read
     * strtextChatXML and strChatXMLChatType back when they build the chat-room entry.
     */
    String strtextChatXML = "";
    String strChatXMLUsername = "";
    String strChatXMLid = "";
    String strChatXMLfrom = "";
    String strChatXMLto = "";
    String strChatXMLcity = "";
    String strChatXMLtag = "";
    String strChatXMLUserProfileImage = "";
    String strChatXMLflag = "";
    String strChatXMLhandle = "";
    String strChatXMLChatType = "";
    String timestamp;
    String complete;
    private String strMessageDescription = "";
    int IntMaxRecordCount = 100;
    boolean flagbtnMoreClick = false;
    String strProfileImageName = "";
    private String strMyOwnImage = "";
    /**
     * Block state of the conversation, "1" for blocked and "0" for open. It comes from the intent,
     * then from the CheckChatBlock response, block toggles and incoming BLOCK/UNBLOCK broadcasts.
     * The send paths turn null into "0" before comparing.
     */
    private String strUserBlockFlag = "";
    private CustomCamera mCustomCamera;
    String strFromUserName = "";
    private String strFromUsserMobileNo = "";
    private ImageView buttonshare;
    /**
     * Platform level read once at construction; the long-click handler uses it to choose between
     * the old text clipboard and ClipData.
     */
    private int sdk = Build.VERSION.SDK_INT;
    private String CopyText;
    private String user_filename_chatroom = "";
    /**
     * Chat-room summary file, named by the active profile id in restaurant sessions and by the
     * login "UserId" otherwise. Read and rewritten by all four ChatRoom methods.
     */
    private File flChatroom;
    /**
     * Set to "YES" by the notification launch path. It decides whether onCreate switches the
     * active identity and clears the unread count, and whether back opens the home screen.
     */
    private String strFromNotiFication = "";
    private String strUserChatImagePath = "/FoodMarshal/ChatImages";
    private File filedir_UserChatRoom;
    /**
     * Flips on each emoji row tap; both states focus the input and ask for the soft keyboard, so
     * the flag only records which tap this was.
     */
    private boolean boolFlagEmojiHideShow = false;
    /**
     * True while the share popup is open. Every path that dismisses the popup resets it, so the
     * next share-button tap opens the popup again instead of closing it.
     */
    private boolean boolShareHideShow = false;
    /**
     * Id of whoever created the current block; "0" means no creator in the details response.
     * Compared with the own id to choose between the "you blocked" and "you were blocked" dialog
     * texts.
     */
    private String strWhoBlockChat = "";
    private List<chatSaveXMLLocally> objChatLocalXml = null;
    private FileOutputStream fileos;

    /**
     * Turns a live-message broadcast into a ChatItem, shows it, applies any block or unblock it
     * carries, then appends it to the conversation XML and refreshes the chat-room entry. All
     * steps after building the item sit in a try whose catch is empty, so a failure part-way
     * leaves the earlier steps done and the rest skipped.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String newMessage = intent.getExtras().getString(EXTRA_MESSAGE);
            String newMessageUserName = intent.getExtras().getString(EXTRA_USERNAME);
            String newMessageId = intent.getExtras().getString(EXTRA_NOTI_USERID);
            String newMessagefromid = intent.getExtras().getString(EXTRA_NOTI_FROMID);
            String newMessagefromcity= intent.getExtras().getString(EXTRA_NOTI_FROMCITY);
            String newtimestamp =  intent.getExtras().getString(EXTRA_NOTI_TIMESTAMP);
            String newMessageprofileimage = intent.getExtras().getString(EXTRA_NOTI_PROFILELOGO);
            String newMessagechattype = intent.getExtras().getString(EXTRA_NOTI_CHAT_TYPE);
            String newMessageBlockUnblockFlag = intent.getExtras().getString(EXTRA_NOTI_CHAT_BLOCK);
            long newunixdate = Date.parse(newtimestamp);
            Date newdate = new Date(newunixdate);

            // Received items get flag "1" and complete "1". Handle stays empty because the handle
            // belongs to the sender.
            ChatItem item = new ChatItem();
            item.setTimeStamp(newtimestamp);
            item.setText(newMessage);
            item.setUserName(newMessageUserName);
            item.setFrom(newMessagefromid);
            item.setCity(newMessagefromcity);
            item.setTo(newMessageId);
            item.setFlag("1");
            item.setHandle("");
            // Tag rule shared by every outgoing path: a restaurant session whose active profile is
            // the login user, or any customer session, gets "R" + peer id (peer "42" gives "R42").
            // A restaurant session acting as another profile uses the bare peer id. The "R" form
            // matches the restaurant tags built in registerWithNotificationHubs.
            if(mSession.iSResto()) {
                if(objCurrentUserDetail.getId().equals(mSession.getDetails("UserId"))) {
                    item.setmTag("R"+strRestoID);
                }else{
                    item.setmTag( strRestoID);

                }
            } else {
                item.setmTag( "R"+strRestoID);

            }
            item.setComplete("1");
            item.setProfileImage(newMessageprofileimage);
            // Image messages carry the file name as text. Status "4" lets the item-click handler
            // start a download on tap.
            if(newMessagechattype.equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)){

                // Unique id is sender id + file name up to the first dot. Sender "7" with message
                // "1700000000000.jpeg" gives "71700000000000". The same value becomes the XML
                // item's id attribute, which later status updates match on.
                String newuniqueid = newMessagefromid+newMessage.split("\\.")[0];
                item.setmStrMessageStatus("4");
                item.setmStrMeesageUniqueId(newuniqueid);
                item.setmChatType(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE);
            }else {
                item.setmStrMessageStatus("4");
                item.setmStrMeesageUniqueId("");
                item.setmChatType(ClsCommons.CHAT_MESSAGE_TEXT_TYPE);

            }
            try {
                mAdapter.add(item);
                // The message arguments are ignored; the handler only jumps the list to its last
                // row.
                updateScroll.obtainMessage(10, 10, 20, String.valueOf(10)).sendToTarget();

                strExtDirUserChat = Environment.getExternalStorageDirectory().toString();
                try {
                    // BLOCK disables the share button and the input and records the sender as
                    // blocker; UNBLOCK reverses that. A missing flag makes equals throw, which
                    // this inner catch absorbs, so the message is still saved below.
                    if (newMessageBlockUnblockFlag.equals("BLOCK")) {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_blocked_user);
                        buttonshare.setImageBitmap(bmp);
                        buttonshare.setEnabled(false);
                        mTextNewChat.setEnabled(false);
                        strUserBlockFlag = "1";
                        strWhoBlockChat = newMessagefromid;
                        Bitmap blockIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_blocked_user);
                        imgViewBlockUser.setImageBitmap(blockIconBitmap);
                        txtBlockUser.setText("UnBlock Conversation");
                    } else if (newMessageBlockUnblockFlag.equals("UNBLOCK")) {
                        strUserBlockFlag = "0";
                        strWhoBlockChat = "0";
                        buttonshare.setEnabled(true);
                        mTextNewChat.setEnabled(true);

                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal);
                        buttonshare.setImageBitmap(bmp);
                        Bitmap blockIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_enable);
                        imgViewBlockUser.setImageBitmap(blockIconBitmap);
                        txtBlockUser.setText("Block Conversation");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // mkdir creates only the last folder level, so the parent from the external
                // storage root must already exist.
                filedir_UserChat = new File(strExtDirUserChat + strUserChatPath);
                if (!filedir_UserChat.exists()) {
                    filedir_UserChat.mkdir();
                }

                String newPageUserId = "";
                String newpageTag = "";
                // Points newxmlfile at own-id_sender.xml. In restaurant sessions own id is the
                // active profile id; otherwise it is the login "UserId". The same own id is
                // written as both "to" and "tag" of the stored entry.
                if(mSession.iSResto()) {
                    user_filename = objCurrentUserDetail.getId() + "_" + newMessagefromid;
                    newxmlfile = new File(filedir_UserChat + "/" + user_filename + ".xml");



                    ClsStoredRetoAndUserItem obj = mSession.getCurrentActiveUSerSessionDetails();
                    newPageUserId = obj.getId();
                    newpageTag = obj.getId();

                } else {
                    user_filename = mSession.getDetails("UserId") + "_" + newMessagefromid;
                    newxmlfile = new File(filedir_UserChat + "/" + user_filename + ".xml");
                    newPageUserId = mSession.getDetails("UserId") ;
                    newpageTag = mSession.getDetails("UserId") ;
                }




                SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy");
                SimpleDateFormat dateformatOut1 = new SimpleDateFormat("dd-MM-yyyy");
                String newuniqueid="";
                // Stored status "4" matches the in-memory item, so after a reload a tap on a
                // received image still starts its download.
                String newmessageflag ="4";
                if(newMessagechattype.equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)){
                    newuniqueid = newMessagefromid+newMessage.split("\\.")[0];
                }

                // Argument order is text, user name, id, from, to, city, tag, logo, flag, handle,
                // complete, timestamp, chat type, unique id, status. Text messages pass an empty
                // unique id, so their XML item gets an empty id attribute.
                funAppendData(newMessage,newMessageUserName, "",newMessagefromid,newPageUserId, newMessagefromcity,newpageTag, "", "1", "","", newtimestamp,newMessagechattype,newuniqueid,newmessageflag);



                // The chat-room entry is keyed by strRestoID (the screen's peer), not by the
                // broadcast's sender id. No chatType key is put, so the update path writes a null
                // chat type.
                HashMap<String,Object> hmapAppendData = new HashMap<>();
                hmapAppendData.put("UserId",strUserID);
                hmapAppendData.put("UserName",strFromUserName);
                hmapAppendData.put("Description",newMessage);
                hmapAppendData.put("fromId",strRestoID);
                hmapAppendData.put("fromCity",str_resto_address);
                hmapAppendData.put("fromTime",newtimestamp);
                hmapAppendData.put("fromLogo",newMessageprofileimage);
                funAppendChatRoomData(hmapAppendData);


            } catch (Exception e) {

            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


        }
    };
    /**
     * Created on the main thread as a field initializer, so handleMessage runs there even when
     * callbacks post to it. With an empty adapter it calls setSelection(-1).
     */
    public final Handler updateScroll = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            listViewChat.setSelection(mAdapter.getCount() - 1);
        }

    };

    /**
     * Re-enables the share button through the message queue. The enable therefore happens after
     * the touch event that dismissed the popup has been handled.
     */
    public final Handler enableShareButton = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            buttonshare.setEnabled(true);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getActionBar().hide();

        setContentView(R.layout.chat_main_layout);
        Button btnSendMessage = (Button) findViewById(R.id.buttonAddChat);
        buttonshare = (ImageView) findViewById(R.id.buttonshare);
        findViewById(R.id.rlMain);
        Intent i = new Intent(this, BroadcastService.class);


        Intent launchIntent = getIntent();

        // strUserName, strUserID, strRestoID and strRestoName must be present in the launching
        // intent, because they are trimmed below outside any try and a missing extra is null.
        try {
            strUserName = launchIntent.getStringExtra("strUserName");
            strUserID = launchIntent.getStringExtra("strUserID");
            strRestoID = launchIntent.getStringExtra("strRestoID");
            strRestoName = launchIntent.getStringExtra("strRestoName");
            strProfileImageName = launchIntent.getStringExtra("strRestoImage");
            str_resto_address = launchIntent.getStringExtra("strRestoAddress");
            strFromNotiFication = launchIntent.getStringExtra("FromNotification");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // This extra may be absent, which leaves null. The send paths turn null into "0" before
        // comparing it.
        try{
            strUserBlockFlag=launchIntent.getStringExtra("strUserBlockFlag");
        } catch(Exception e){
            e.printStackTrace();
            strUserBlockFlag="";
        }

        // Photos taken with this camera come back through pictureTaken below.
        mCustomCamera = new CustomCamera(this);
        mCustomCamera.setPictureTakenListner(this);
        strUserID = strUserID.trim();
        strUserName = strUserName.trim();
        strRestoID = strRestoID.trim();
        strRestoName = strRestoName.trim();
        // The address starts empty. ClsAsyncGetCustomerDetails fills it with location + city once
        // the details arrive.
        str_resto_address = "";


        // The application context is kept for the permission check and for NotificationHandler
        // switching, so it outlives this activity.
        this.context = getApplicationContext();
        // Published so code elsewhere can see which peer is open. onStart, onRestart and onResume
        // set it again; onStop, onPause and onDestroy clear it.
        ClsGlobalProperties.getInstance().strCurrentChatUserId = strRestoID;
        mSession = new SessionManager(getApplicationContext());
        mSessionHelper = new SessionHelper(getApplicationContext());


        mkeyutil = new KeyboardUtil(this);
        broadcaster = LocalBroadcastManager.getInstance(getApplicationContext());

        mkeyutil.hideSoftKeyboard(this);


        // Every request goes through ProgressFilter. If the service URL is malformed, onCreate
        // returns here, leaving views, listeners and the adapter unset.
        try {
            mClient = new MobileServiceClient(
                    ClsCommons.AZUREMOBILESERVICES_URI,
                    ClsCommons.AZUREMOBILESERVICES_APPKEY,
                    this).withFilter(new ProgressFilter());
            mChatTable = mClient.getTable(ChatItem.class);
        } catch (MalformedURLException e) {
            return;
        }

        TextView tvRestoName = (TextView) findViewById(R.id.tv_resto_name);
        txtRestoAddress = (TextView) findViewById(R.id.tv_resto_address);
        mTextNewChat = (TextView) findViewById(R.id.textNewChat);
        resto_logo_image = (ImageView) findViewById(R.id.iv_resto_logo);

        iv_more = (ImageView) findViewById(R.id.iv_more);
        llRestoHeader = (LinearLayout) findViewById(R.id.llRestoHeader);
        tv_resto_name_header = (TextView) findViewById(R.id.tv_resto_name_header);
        tv_resto_location_header = (TextView) findViewById(R.id.tv_resto_location_header);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);

        layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup content is inflated once. Its rows are looked up here and re-wired on every
        // share-button open.
        popupView = layoutInflater.inflate(R.layout.chat_more_option_popup, null);
        popupWindow = new PopupWindow(
                popupView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        llEmotocons = (LinearLayout) popupView.findViewById(R.id.llEmotocons);
        llCallResta = (LinearLayout) popupView.findViewById(R.id.llCallResta);
        llGallery = (LinearLayout) popupView.findViewById(R.id.llGallery);
        llCamera = (LinearLayout) popupView.findViewById(R.id.llCamera);
        llShareProfile = (LinearLayout) popupView.findViewById(R.id.llShareProfile);
        llShareContact = (LinearLayout) popupView.findViewById(R.id.llShareContact);
        llBlockChat = (LinearLayout)popupView.findViewById(R.id.llBlockChat);
        imgViewBlockUser = (ImageView)popupView.findViewById(R.id.imgViewBlockUser);
        txtBlockUser = (TextView)popupView.findViewById(R.id.txtBlockUser);

        // The new instance is replaced straight away by the session's current profile, which may
        // be null. The later branches that call getId on it assume it is not.
        objCurrentUserDetail = new ClsStoredRetoAndUserItem();
        objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();
        // The call row is only offered in customer sessions, since it dials the peer's number from
        // the details response.
        if(mSession.iSResto()){
            llCallResta.setVisibility(View.GONE);
        }else{
            llCallResta.setVisibility(View.VISIBLE);
        }

        // A background drawable is set so that setOutsideTouchable takes effect and outside
        // touches reach the interceptor below.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.animationPopWindow);
        // An outside touch closes the popup and resets the share icon. The button is disabled and
        // then re-enabled through enableShareButton, so the touch that closed the popup does not
        // reopen it. Returning true consumes outside events; all others go on to the popup.
        popupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if ((popupWindow != null) && popupWindow.isShowing()) {

                        popupWindow.dismiss();
                        boolShareHideShow = false;
                        buttonshare.setEnabled(false);
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal);
                        buttonshare.setImageBitmap(bmp);
                        enableShareButton.obtainMessage(10, 10, 20, String.valueOf(10)).sendToTarget();

                    }
                    return true;
                }
                return false;
            }
        });

        // The adapter gets the text-row and image-row layouts it inflates per item.
        mAdapter = new ChatItemAdapter(this, R.layout.chat_main_to_row_list,R.layout.chat_main_to_row_image_customer);

        listViewChat = (ListView) findViewById(R.id.listViewChat);
        listViewChat.setAdapter(mAdapter);

        // Names longer than 25 characters are cut to 25 plus "...". A 30-character name shows its
        // first 25 characters followed by the dots.
        if (strRestoName.length() > 25) {

            strRestoName = strRestoName.substring(0, 25);
            strRestoName = strRestoName + "...";
            tvRestoName.setText(strRestoName);
        } else {
            tvRestoName.setText(strRestoName);
        }

        // str_resto_address was set to "" above, so at this point the label gets an empty string;
        // the details response sets the real text later.
        if(str_resto_address!=null) {
            if (str_resto_address.length() > 25) {
                str_resto_address = str_resto_address.substring(0, 25);
                str_resto_address = str_resto_address + "...";
                txtRestoAddress.setText(str_resto_address);
            } else {
                txtRestoAddress.setText(str_resto_address);
            }
        }

        strExtDirUserChat = Environment.getExternalStorageDirectory().toString();

        filedir_UserChat = new File(strExtDirUserChat + strUserChatPath);
        if (!filedir_UserChat.exists()) {

            if (filedir_UserChat.mkdir()) {
                System.out.println("YES");
            } else {
                System.out.println("no");
            }
        }

        // Conversation file for this screen, own id + "_" + peer id. User "7" chatting with "42"
        // uses "7_42.xml" in the chat folder.
        user_filename = strUserID + "_" + strRestoID;
        newxmlfile = new File(filedir_UserChat + "/" + user_filename + ".xml");

        // Chat-room summaries live in a sibling folder named ChatRoom under the same parent.
        filedir_UserChatRoom = new File(strExtDirUserChat + "/FoodMarshal/ChatRoom");
        if (!filedir_UserChatRoom.exists()) {

            filedir_UserChatRoom.mkdir();

        }


        filedir_UserChatImage = new File(strExtDirUserChat + strUserChatImagePath);
        if (!filedir_UserChatImage.exists()) {

            filedir_UserChatImage.mkdir();

        }


        // One chat-room file per identity, so a restaurant session acting as different profiles
        // keeps separate summaries.
        if(mSession.iSResto()){
            user_filename_chatroom = objCurrentUserDetail.getId() ;
            flChatroom = new File(filedir_UserChatRoom + "/" + user_filename_chatroom + ".xml");
        } else{
            user_filename_chatroom = mSession.getDetails("UserId") ;

            flChatroom = new File(filedir_UserChatRoom + "/" + user_filename_chatroom + ".xml");

        }

        try{

            // Notification launches switch the active identity and clear the unread count. A
            // missing FromNotification extra makes equals throw, and the catch below skips this
            // whole block.
            if (strFromNotiFication.equals("YES")){


                ArrayList<ClsStoredRetoAndUserItem> lstCurrentActiveUserDetail = new ArrayList<>();


                if(mSession.iSResto()){

                    // strUserID is the profile the notification was addressed to. The drawer is
                    // switched to it, then the matching stored profile is copied into a new
                    // current-session record.
                    if(strUserID!=null&&!strUserID.isEmpty()) {

                        ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, strUserID);

                        lstCurrentActiveUserDetail =mSession.getAllActiveUSerSessionDetails();
                        ClsStoredRetoAndUserItem item = new ClsStoredRetoAndUserItem();
                        // Each entry whose id matches is copied and saved as the current session,
                        // so with duplicates the last match wins.
                        for (int j=0; j<lstCurrentActiveUserDetail.size();j++) {
                            if (lstCurrentActiveUserDetail.get(j).getId().equals(strUserID)) {
                                item.setName(lstCurrentActiveUserDetail.get(j).getName());
                                item.setId(lstCurrentActiveUserDetail.get(j).getId());
                                item.setCity(lstCurrentActiveUserDetail.get(j).getCity());
                                item.setLocation(lstCurrentActiveUserDetail.get(j).getLocation());
                                item.setIsuser(lstCurrentActiveUserDetail.get(j).getIsuser());
                                item.setActiveuserid(strUserID);
                                item.setNotification_bookingdiary(lstCurrentActiveUserDetail.get(j).getNotification_bookingdiary());
                                item.setNotification_bookingtable(lstCurrentActiveUserDetail.get(j).getNotification_bookingtable());
                                item.setNotification_customerchat(lstCurrentActiveUserDetail.get(j).getNotification_customerchat());
                                item.setNotification_customerpledge(lstCurrentActiveUserDetail.get(j).getNotification_customerpledge());
                                item.setNotification_coupons(lstCurrentActiveUserDetail.get(j).getNotification_coupons());
                                item.setNotification_friends(lstCurrentActiveUserDetail.get(j).getNotification_friends());
                                item.setNotification_restaurantchat(lstCurrentActiveUserDetail.get(j).getNotification_restaurantchat());
                                item.setNotification_couponboard(lstCurrentActiveUserDetail.get(j).getNotification_couponboard());
                                item.setNotification_checkedinuser(lstCurrentActiveUserDetail.get(j).getNotification_checkedinuser());
                                item.setNotification_restaurantpledge(lstCurrentActiveUserDetail.get(j).getNotification_restaurantpledge());
                                item.setNotification_allnotificationcount(lstCurrentActiveUserDetail.get(j).getNotification_allnotificationcount());
                                item.setNotification_wallet_txn(lstCurrentActiveUserDetail.get(j).getNotification_wallet_txn());
                                item.setUsersevices_booking_diary(lstCurrentActiveUserDetail.get(j).getUsersevices_booking_diary());
                                item.setUsersevices_chat(lstCurrentActiveUserDetail.get(j).getUsersevices_chat());
                                item.setUsersevices_checkin_user(lstCurrentActiveUserDetail.get(j).getUsersevices_checkin_user());
                                item.setUsersevices_coupon_board(lstCurrentActiveUserDetail.get(j).getUsersevices_coupon_board());
                                item.setUsersevices_dishco_diary(lstCurrentActiveUserDetail.get(j).getUsersevices_dishco_diary());
                                item.setClub_id(lstCurrentActiveUserDetail.get(j).getClub_id());
                                item.setClub_name(lstCurrentActiveUserDetail.get(j).getClub_name());
                                item.setBackGroundColour(lstCurrentActiveUserDetail.get(j).getBackGroundColour());
                                item.setForeColour(lstCurrentActiveUserDetail.get(j).getForeColour());
                                item.setCuisines(lstCurrentActiveUserDetail.get(j).getCuisines());
                                item.setOrderForOwner(lstCurrentActiveUserDetail.get(j).getOrderForOwner());
                                item.setServicesRights(lstCurrentActiveUserDetail.get(j).getServicesRights());
                                item.setServicesRightsId(lstCurrentActiveUserDetail.get(j).getServicesRightsId());
                                item.setNotification_restaurantOnlineOrder(lstCurrentActiveUserDetail.get(j).getNotification_restaurantOnlineOrder());
                                item.setNotification_TarckOrder(lstCurrentActiveUserDetail.get(j).getNotification_TarckOrder());
                                item.setNotification_restaurantFeedback(lstCurrentActiveUserDetail.get(j).getNotification_restaurantFeedback());
                                item.setFeedbackSubscription(lstCurrentActiveUserDetail.get(j).getFeedbackSubscription());
                                mSession.createFunPubCurrentActiveUserSession(item);



                            }
                        }

                    }


                    // Re-read so the checks below use the identity just switched to.
                    objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

                    // Zeroes the peer's UnreadMessage in the chat-room file and subtracts it from
                    // the session counters; see ChatRoomUdateNotificationCount.
                    HashMap<String,Object> hmapUpdateUnReadMessage = new HashMap<>();
                    hmapUpdateUnReadMessage.put("fromId",strRestoID);
                    ChatRoomUdateNotificationCount(hmapUpdateUnReadMessage);

                } else {

                    HashMap<String,Object> hmapUpdateUnReadMessage = new HashMap<>();
                    hmapUpdateUnReadMessage.put("fromId",strRestoID);
                    ChatRoomUdateNotificationCount(hmapUpdateUnReadMessage);


                }




            }
        }catch (Exception e){
            e.printStackTrace();
        }



        // Profiles marked isuser "YES" hide the restaurant header; other restaurant profiles show
        // their own name and location in it.
        if ( mSession.iSResto()&&objCurrentUserDetail!=null){
            if (objCurrentUserDetail.getIsuser().equals("YES")) {
                llRestoHeader.setVisibility(View.GONE);


            } else {
                llRestoHeader.setVisibility(View.VISIBLE);
                tv_resto_location_header.setText(objCurrentUserDetail.getLocation());
                tv_resto_name_header.setText(objCurrentUserDetail.getName());
            }
        }

        // CheckChatBlock needs a restaurant id, a customer id and a flag. Customer sessions and
        // restaurant sessions acting as the login user send (peer, self, "2"); a restaurant
        // session acting as another profile swaps the ids and sends "1".
        if(mSession.iSResto()){
            if(objCurrentUserDetail.getId().equals(mSession.getDetails("UserId"))) {

                HashMap<String, Object> hMapGetRestoDetails = new HashMap<>();
                hMapGetRestoDetails.put("IntLocRestaurantId",strRestoID);
                hMapGetRestoDetails.put("IntLocCustomerId",strUserID);
                hMapGetRestoDetails.put("IntLocFlag","2");
                ClsAsyncGetCustomerDetails getCustomerDetails = new ClsAsyncGetCustomerDetails();
                getCustomerDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapGetRestoDetails);


            }else{
                HashMap<String, Object> hMapGetRestoDetails = new HashMap<>();
                hMapGetRestoDetails.put("IntLocRestaurantId",strUserID);
                hMapGetRestoDetails.put("IntLocCustomerId",strRestoID);
                hMapGetRestoDetails.put("IntLocFlag","1");
                ClsAsyncGetCustomerDetails getCustomerDetails = new ClsAsyncGetCustomerDetails();
                getCustomerDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapGetRestoDetails);
            }
        }else{
            HashMap<String, Object> hMapGetRestoDetails = new HashMap<>();
            hMapGetRestoDetails.put("IntLocRestaurantId",strRestoID);
            hMapGetRestoDetails.put("IntLocCustomerId",strUserID);
            hMapGetRestoDetails.put("IntLocFlag","2");
            ClsAsyncGetCustomerDetails getCustomerDetails = new ClsAsyncGetCustomerDetails();
            getCustomerDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapGetRestoDetails);
        }



            // History loads only when the conversation file exists. Parsing runs on the thread
            // pool and the rows are added in onPostExecute.
            if (newxmlfile.exists()) {


                try {

                    AsyncCallLocalXMLData objCallLocalDataXml = new AsyncCallLocalXMLData();
                    objCallLocalDataXml.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);




        // Tapping the share button toggles the popup. Each open installs fresh listeners on every
        // row before showing it.
        buttonshare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (boolShareHideShow) {
                    popupWindow.dismiss();
                    boolShareHideShow = false;
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal);
                    buttonshare.setImageBitmap(bmp);


                } else {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal_down);
                    buttonshare.setImageBitmap(bmp);
                    boolShareHideShow = true;





                    int popupHeight = mTextNewChat.getMeasuredHeight();

                    // Gallery pick. A blocked chat shows a block dialog; otherwise storage write
                    // permission is checked and the picker is started with REQUEST_IMAGE_GALLERY,
                    // which onActivityResult handles.
                    llGallery.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            boolShareHideShow = false;
                            popupWindow.dismiss();
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal);
                            buttonshare.setImageBitmap(bmp);
                            // Four dialog texts: in restaurant sessions, "blocked by me" when
                            // strWhoBlockChat is the active profile id, else "blocked by the other
                            // side"; in customer sessions the same split against the login
                            // "UserId". The call and camera rows, the send button and
                            // funPubSendTextMessage repeat this rule.
                            if (strUserBlockFlag.equals("1")) {

                                if (mSession.iSResto()) {

                                    if (strWhoBlockChat.equals(objCurrentUserDetail.getId())) {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_customer_from));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_customer));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                } else {

                                    if (strWhoBlockChat.equals(mSession.getDetails("UserId"))) {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_restaurant_from));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_restaurant));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } else {

                                // Without WRITE_EXTERNAL_STORAGE, permission is requested with
                                // code 109. This handler itself does not open the gallery after
                                // the request.
                                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ClsChatActivity.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            109);

                                } else {

                                    Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // The picker starts only when some activity can handle
                                    // ACTION_PICK on the image content URI.
                                    if (gallery.resolveActivity(getPackageManager()) != null) {
                                        gallery.setType("image/*");
                                        startActivityForResult(gallery, ClsProfileFragment.REQUEST_IMAGE_GALLERY);
                                    }
                                }
                            }
                        }
                    });
                    // Call row. It uses the first number parsed from the details response; an
                    // empty number shows a validation dialog instead of dialing.
                    llCallResta.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal);
                            buttonshare.setImageBitmap(bmp);
                            boolShareHideShow = false;
                            popupWindow.dismiss();
                            if (strUserBlockFlag.equals("1")) {

                                if (mSession.iSResto()) {

                                    if (strWhoBlockChat.equals(objCurrentUserDetail.getId())) {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_customer_from));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_customer));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                } else {

                                    if (strWhoBlockChat.equals(mSession.getDetails("UserId"))) {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_restaurant_from));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_restaurant));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } else {
                                if (strFromUsserMobileNo.isEmpty()) {
                                    ClsCommons.showDialog(ClsChatActivity.this, getString(R.string.chat_share_mobile_validation));
                                }else{
                                    funPriMakeCall(strFromUsserMobileNo);

                                }
                            }
                        }
                    });

                    // Emoji row. Both branches focus the input and show the keyboard; only
                    // boolFlagEmojiHideShow differs.
                    llEmotocons.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            boolShareHideShow = false;
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal);
                            buttonshare.setImageBitmap(bmp);


                            if (boolFlagEmojiHideShow) {
                                boolFlagEmojiHideShow = false;
                                mTextNewChat.setFocusableInTouchMode(true);
                                mTextNewChat.requestFocus();

                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(mTextNewChat, InputMethodManager.SHOW_IMPLICIT);


                            } else {
                                boolFlagEmojiHideShow = true;
                                mTextNewChat.setFocusableInTouchMode(true);
                                mTextNewChat.requestFocus();

                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(mTextNewChat, InputMethodManager.SHOW_IMPLICIT);
                            }


                        }

                    });

                    // The share-profile row only closes the popup and resets the icon.
                    llShareProfile.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            boolShareHideShow = false;
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal);
                            buttonshare.setImageBitmap(bmp);
                        }
                    });
                    // Sends the signed-in customer's session name and mobile as a normal text
                    // message. The "Share" flag is neither BLOCK nor UNBLOCK, so the item's
                    // complete field becomes "1".
                    llShareContact.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            boolShareHideShow = false;
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal);
                            buttonshare.setImageBitmap(bmp);

                            String strInfo = "Name: " + mSession.getDetails("custName") +
                                    "\n" + "Mobile: " + mSession.getDetails("custMobile");

                            funPubSendTextMessage(strInfo, "Share");
                        }
                    });
                    // Camera row. Unless blocked, this opens the custom camera, whose result
                    // arrives in pictureTaken.
                    llCamera.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            boolShareHideShow = false;
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal);
                            buttonshare.setImageBitmap(bmp);
                            if (strUserBlockFlag.equals("1")) {

                                if (mSession.iSResto()) {

                                    if (strWhoBlockChat.equals(objCurrentUserDetail.getId())) {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_customer_from));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_customer));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                } else {

                                    if (strWhoBlockChat.equals(mSession.getDetails("UserId"))) {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_restaurant_from));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {

                                            ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_restaurant));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } else {
                                mCustomCamera.startCamera();
                            }
                        }
                    });

                    // Block toggle. The request map goes to CheckChatBlock's sibling endpoint, and
                    // the second map's blockFlag tells ClsAsyncGetCustomerBlock what it was:
                    // blockFlag "0" pairs with IntLocBlockFlag "1" (block) and blockFlag "1" with
                    // IntLocBlockFlag "0" (unblock). IntLocCreatedBy is the active profile id in
                    // restaurant sessions and the login "UserId" otherwise.
                    llBlockChat.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            boolShareHideShow = false;
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_share_data_normal);
                            buttonshare.setImageBitmap(bmp);

                            if (mSession.iSResto()) {

                                // With the flag at "0", a restaurant session asks to block. The
                                // customer and restaurant ids are (self, peer) when the active
                                // profile is the login user and (peer, self) otherwise.
                                if (strUserBlockFlag.equals("0")) {

                                    if(strUserBlockFlag.equals("1")){
                                            List<HashMap<String,Object>> newhmapWebParamCBA = new ArrayList<>();
                                            HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                            newhmapActivateUser.put("IntLocCustomerId",strRestoID);
                                            newhmapActivateUser.put("IntLocRestaurantId",strUserID);
                                            newhmapActivateUser.put("IntLocBlockFlag","0");
                                            if(mSession.iSResto()){
                                                newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                            } else{
                                                newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                            }

                                            HashMap<String,Object> hmapPosition = new HashMap<>();
                                            hmapPosition.put("position","0");
                                            hmapPosition.put("blockFlag","1");
                                            newhmapWebParamCBA.add(newhmapActivateUser);
                                            newhmapWebParamCBA.add(hmapPosition);
                                            ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                            asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);

                                    } else if (mSession.iSResto()) {
                                        if (mSession.getDetails("UserId").equals(objCurrentUserDetail.getId())) {

                                            List<HashMap<String,Object>> newhmapWebParamCBA = new ArrayList<>();
                                            HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                            newhmapActivateUser.put("IntLocCustomerId",strUserID);
                                            newhmapActivateUser.put("IntLocRestaurantId",strRestoID);
                                            newhmapActivateUser.put("IntLocBlockFlag","1");
                                            if(mSession.iSResto()){
                                                newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                            } else{
                                                newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                            }

                                            HashMap<String,Object> hmapPosition = new HashMap<>();
                                            hmapPosition.put("position","0");
                                            hmapPosition.put("blockFlag","0");
                                            newhmapWebParamCBA.add(newhmapActivateUser);
                                            newhmapWebParamCBA.add(hmapPosition);
                                            ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                            asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);

                                        } else {
                                            List<HashMap<String,Object>> newhmapWebParamCBA = new ArrayList<>();
                                            HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                            newhmapActivateUser.put("IntLocCustomerId",strRestoID);
                                            newhmapActivateUser.put("IntLocRestaurantId",strUserID);
                                            newhmapActivateUser.put("IntLocBlockFlag","1");
                                            if(mSession.iSResto()){
                                                newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                            } else{
                                                newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                            }

                                            HashMap<String,Object> hmapPosition = new HashMap<>();
                                            hmapPosition.put("position","0");
                                            hmapPosition.put("blockFlag","0");
                                            newhmapWebParamCBA.add(newhmapActivateUser);
                                            newhmapWebParamCBA.add(hmapPosition);
                                            ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                            asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);

                                        }

                                    } else {
                                        List<HashMap<String,Object>> newhmapWebParamCBA = new ArrayList<>();
                                        HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                        newhmapActivateUser.put("IntLocCustomerId",strRestoID);
                                        newhmapActivateUser.put("IntLocRestaurantId",strUserID);
                                        newhmapActivateUser.put("IntLocBlockFlag","1");
                                        if(mSession.iSResto()){
                                            newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                        } else{
                                            newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                        }

                                        HashMap<String,Object> hmapPosition = new HashMap<>();
                                        hmapPosition.put("position","0");
                                        hmapPosition.put("blockFlag","0");
                                        newhmapWebParamCBA.add(newhmapActivateUser);
                                        newhmapWebParamCBA.add(hmapPosition);
                                        ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                        asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);

                                    }

                                } else {

                                    // With the flag not "0", a request is sent only when the
                                    // active profile created the block. A "1" flag unblocks; any
                                    // other value re-sends a block. When the peer created the
                                    // block, nothing is sent.
                                    if (strWhoBlockChat.equals(objCurrentUserDetail.getId())) {
                                        if (strUserBlockFlag.equals("1")) {
                                            if (mSession.iSResto()) {
                                                if (mSession.getDetails("UserId").equals(objCurrentUserDetail.getId())) {
                                                    List<HashMap<String, Object>> newhmapWebParamCBA = new ArrayList<>();
                                                    HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                                    newhmapActivateUser.put("IntLocCustomerId",strUserID);
                                                    newhmapActivateUser.put("IntLocRestaurantId",strRestoID);
                                                    newhmapActivateUser.put("IntLocBlockFlag","0");
                                                    if(mSession.iSResto()){
                                                        newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                                    } else{
                                                        newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                                    }

                                                    HashMap<String,Object> hmapPosition = new HashMap<>();
                                                    hmapPosition.put("position","0");
                                                    hmapPosition.put("blockFlag","1");
                                                    newhmapWebParamCBA.add(newhmapActivateUser);
                                                    newhmapWebParamCBA.add(hmapPosition);
                                                    ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                                    asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);
                                                } else {
                                                    List<HashMap<String, Object>> newhmapWebParamCBA = new ArrayList<>();
                                                    HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                                    newhmapActivateUser.put("IntLocCustomerId",strRestoID);
                                                    newhmapActivateUser.put("IntLocRestaurantId",strUserID);
                                                    newhmapActivateUser.put("IntLocBlockFlag","0");
                                                    if(mSession.iSResto()){
                                                        newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                                    } else{
                                                        newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                                    }

                                                    HashMap<String,Object> hmapPosition = new HashMap<>();
                                                    hmapPosition.put("position","0");
                                                    hmapPosition.put("blockFlag","1");
                                                    newhmapWebParamCBA.add(newhmapActivateUser);
                                                    newhmapWebParamCBA.add(hmapPosition);
                                                    ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                                    asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);
                                                }
                                            } else {
                                                List<HashMap<String, Object>> newhmapWebParamCBA = new ArrayList<>();
                                                HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                                newhmapActivateUser.put("IntLocCustomerId",strRestoID);
                                                newhmapActivateUser.put("IntLocRestaurantId",strUserID);
                                                newhmapActivateUser.put("IntLocBlockFlag","0");
                                                if(mSession.iSResto()){
                                                    newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                                } else{
                                                    newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                                }

                                                HashMap<String,Object> hmapPosition = new HashMap<>();
                                                hmapPosition.put("position","0");
                                                hmapPosition.put("blockFlag","1");
                                                newhmapWebParamCBA.add(newhmapActivateUser);
                                                newhmapWebParamCBA.add(hmapPosition);
                                                ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                                asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);

                                            }

                                        } else {

                                            List<HashMap<String, Object>> newhmapWebParamCBA = new ArrayList<>();
                                            HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                            newhmapActivateUser.put("IntLocCustomerId",strRestoID);
                                            newhmapActivateUser.put("IntLocRestaurantId",strUserID);
                                            newhmapActivateUser.put("IntLocBlockFlag","1");
                                            if(mSession.iSResto()){
                                                newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                            } else{
                                                newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                            }

                                            HashMap<String,Object> hmapPosition = new HashMap<>();
                                            hmapPosition.put("position","0");
                                            hmapPosition.put("blockFlag","0");
                                            newhmapWebParamCBA.add(newhmapActivateUser);
                                            newhmapWebParamCBA.add(hmapPosition);
                                            ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                            asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);

                                        }

                                    }


                                }


                            } else {
                                // Customer sessions always send customer = self and restaurant =
                                // peer. Flag "0" blocks; otherwise an unblock is sent only when
                                // the login "UserId" created the block.
                                if (strUserBlockFlag.equals("0")) {
                                    if(strUserBlockFlag.equals("1")){
                                        List<HashMap<String,Object>> newhmapWebParamCBA = new ArrayList<>();
                                        HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                        newhmapActivateUser.put("IntLocCustomerId",strUserID);
                                        newhmapActivateUser.put("IntLocRestaurantId",strRestoID);
                                        newhmapActivateUser.put("IntLocBlockFlag","0");
                                        if(mSession.iSResto()){
                                            newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                        } else{
                                            newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                        }

                                        HashMap<String,Object> hmapPosition = new HashMap<>();
                                        hmapPosition.put("position","0");
                                        hmapPosition.put("blockFlag","1");
                                        newhmapWebParamCBA.add(newhmapActivateUser);
                                        newhmapWebParamCBA.add(hmapPosition);
                                        ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                        asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);

                                    }else{
                                        List<HashMap<String,Object>> newhmapWebParamCBA = new ArrayList<>();
                                        HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                        newhmapActivateUser.put("IntLocCustomerId",strUserID);
                                        newhmapActivateUser.put("IntLocRestaurantId",strRestoID);
                                        newhmapActivateUser.put("IntLocBlockFlag","1");
                                        if(mSession.iSResto()){
                                            newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                        } else{
                                            newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                        }

                                        HashMap<String,Object> hmapPosition = new HashMap<>();
                                        hmapPosition.put("position","0");
                                        hmapPosition.put("blockFlag","0");
                                        newhmapWebParamCBA.add(newhmapActivateUser);
                                        newhmapWebParamCBA.add(hmapPosition);
                                        ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                        asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);

                                    }

                                } else {

                                    if (strWhoBlockChat.equals(mSession.getDetails("UserId"))) {
                                        if (strUserBlockFlag.equals("1")) {
                                            List<HashMap<String, Object>> newhmapWebParamCBA = new ArrayList<>();
                                            HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                            newhmapActivateUser.put("IntLocCustomerId",strUserID);
                                            newhmapActivateUser.put("IntLocRestaurantId",strRestoID);
                                            newhmapActivateUser.put("IntLocBlockFlag","0");
                                            if(mSession.iSResto()){
                                                newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                            } else{
                                                newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                            }

                                            HashMap<String,Object> hmapPosition = new HashMap<>();
                                            hmapPosition.put("position","0");
                                            hmapPosition.put("blockFlag","1");
                                            newhmapWebParamCBA.add(newhmapActivateUser);
                                            newhmapWebParamCBA.add(hmapPosition);
                                            ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                            asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);

                                        } else {
                                            List<HashMap<String, Object>> newhmapWebParamCBA = new ArrayList<>();
                                            HashMap<String,Object> newhmapActivateUser = new HashMap<>();
                                            newhmapActivateUser.put("IntLocCustomerId",strUserID);
                                            newhmapActivateUser.put("IntLocRestaurantId",strRestoID);
                                            newhmapActivateUser.put("IntLocBlockFlag","1");
                                            if(mSession.iSResto()){
                                                newhmapActivateUser.put("IntLocCreatedBy",objCurrentUserDetail.getId());
                                            } else{
                                                newhmapActivateUser.put("IntLocCreatedBy",mSession.getDetails("UserId"));
                                            }

                                            HashMap<String,Object> hmapPosition = new HashMap<>();
                                            hmapPosition.put("position","0");
                                            hmapPosition.put("blockFlag","0");
                                            newhmapWebParamCBA.add(newhmapActivateUser);
                                            newhmapWebParamCBA.add(hmapPosition);
                                            ClsAsyncGetCustomerBlock asyncGetCustomerBlock = new ClsAsyncGetCustomerBlock();
                                            asyncGetCustomerBlock.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newhmapWebParamCBA);

                                        }

                                    }


                                }


                            }
                        }
                    });

                    // Shown anchored to iv_more's window at bottom-left, lifted by the input's
                    // height plus 2 pixels.
                    popupWindow.showAtLocation(iv_more, Gravity.BOTTOM | Gravity.LEFT, 0, popupHeight + 2);
                }

            }
        });



        // Tapping an image row either starts a download or opens the saved file, depending on the
        // row's status and sender.
        listViewChat.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is compared with the own id, which is the active profile id in
                // restaurant sessions and the login "UserId" otherwise, so only images received
                // from the peer download.
                ChatItem item = mAdapter.getItem(position);
                String newPageUserId = "";
                if(mSession.iSResto()) {
                    newPageUserId = mSession.getCurrentActiveUSerSessionDetails().getId();
                } else {
                    newPageUserId = mSession.getDetails("UserId") ;
                }
               // status "4": received image that has not been downloaded yet
               if(item.getmChatType().equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)&&!item.getFrom().equals(newPageUserId)&& item.getmStrMessageStatus().equals("4")) {
                    HashMap<String, Object> hmapImageDownload = new HashMap<>();
                    // The row text is the blob name. "YES" selects the chat container and the
                    // chat-image folder. The logo ImageView is passed only because the task
                    // expects an image entry; the chat-image path does not touch it.
                    hmapImageDownload.put("imagepath", item.getText());
                    hmapImageDownload.put("image",resto_logo_image);
                    hmapImageDownload.put("ViewType","View");
                    hmapImageDownload.put("ChatImage","YES");
                    hmapImageDownload.put("ChatItem",item);

                    HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                    hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                    hmapUpadateXml.put("MessageStatus","5");
                    // Status "5" is written to both the file and the row before the download
                    // starts, so a second tap no longer matches status "4". The task then sets "6"
                    // or "7".
                    funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                    item.setmStrMessageStatus("5");
                    mAdapter.notifyDataSetChanged();

                    AsyncCallDownloadImages asyncCallDownloadImages = new AsyncCallDownloadImages();
                    asyncCallDownloadImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapImageDownload);
               }else if(item.getmChatType().equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)&&(item.getmStrMessageStatus().equals("2")||item.getmStrMessageStatus().equals("6"))){

                   // Status "2" (own image uploaded and inserted) and "6" (downloaded) both mean
                   // the file exists in the chat-image folder under the row's text, so it opens in
                   // an image viewer.
                   Intent intent = new Intent();
                   intent.setAction(Intent.ACTION_VIEW);
                   intent.setDataAndType(Uri.parse("file://"+filedir_UserChatImage+"/"+item.getText()), "image/*");
                   startActivity(intent);

               }

            }
        });

        // Long-press copies the row's text. Image rows copy their file name and header rows their
        // label.
        listViewChat.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                CopyText = mAdapter.getItem(position).getText();

                if (CopyText.length() != 0) {
                    // Below Honeycomb only the text clipboard exists. Newer platforms get a
                    // ClipData labelled "Clip".
                    if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(CopyText);
                        Toast.makeText(ClsChatActivity.this, "Text Copied", Toast.LENGTH_SHORT).show();
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("Clip", CopyText);
                        Toast.makeText(ClsChatActivity.this, "Text Copied", Toast.LENGTH_SHORT).show();
                        clipboard.setPrimaryClip(clip);
                    }
                } else {
                    Toast.makeText(ClsChatActivity.this, "Nothing to Copy", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        // Send button. It checks the block state, builds the item, shows it and saves it with
        // status "1", then inserts it remotely and updates the status from the callback.
        btnSendMessage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A missing intent extra leaves the flag null; treating that as "0" lets sending
                // continue until the details response arrives.
                if (strUserBlockFlag == null) {
                    strUserBlockFlag = "0";
                }

                if (strUserBlockFlag.equals("1")) {

                    if (mSession.iSResto()) {

                        if (strWhoBlockChat.equals(objCurrentUserDetail.getId())) {
                            try {

                                ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_customer_from));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {

                                ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_customer));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    } else {

                        if (strWhoBlockChat.equals(mSession.getDetails("UserId"))) {
                            try {

                                ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_restaurant_from));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {

                                ClsCommons.showDialogActivity(ClsChatActivity.this, getString(R.string.block_restaurant));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {


                    // Input that is empty or only whitespace is ignored; the text sent is the
                    // untrimmed input.
                    if (!mTextNewChat.getText().toString().trim().equals("")) {


                        if (mClient == null) {
                            return;
                        }


                        // Handle defaults to the peer id. In restaurant sessions it and the
                        // display name come from the active profile.
                        String handle = strRestoID;
                        String userName = strUserName;
                        if (mSession.iSResto())
                        {
                            ClsStoredRetoAndUserItem currentActiveUSerSessionDetails = mSession.getCurrentActiveUSerSessionDetails();
                            handle = currentActiveUSerSessionDetails.getId();
                            userName = currentActiveUSerSessionDetails.getName();
                        }


                        ChatItem item = new ChatItem();
                        item.setText(mTextNewChat.getText().toString());
                        item.setmChatType(ClsCommons.CHAT_MESSAGE_TEXT_TYPE);
                        item.setHandle(handle);
                        if (mSession.iSResto()) {
                            item.setUserName(objCurrentUserDetail.getName());
                        } else {
                            item.setUserName(strUserName);
                        }

                        item.setFlag("1");
                        item.setFrom(strUserID);
                        item.setTo(strRestoID);
                        if (mSession.iSResto()) {
                            if (objCurrentUserDetail.getId().equals(mSession.getDetails("UserId"))) {
                                item.setmTag("R" + strRestoID);
                            } else {
                                item.setmTag(strRestoID);

                            }
                        } else {
                            item.setmTag("R" + strRestoID);

                        }
                        item.setComplete("1");
                        // strMyOwnImage comes from the details response. It is attached to this
                        // message and then cleared, so only the first message after loading
                        // carries it.
                        if (strMyOwnImage != null && !strMyOwnImage.isEmpty()) {
                            item.setProfileImage(strMyOwnImage);
                        }
                        strMyOwnImage = "";

                        // City is the session "custCity" unless that is the literal "NULL", in
                        // which case the details address string is used.
                        String location = str_resto_address;

                        if (!mSession.getDetails("custCity").equals("NULL")) {


                            location = mSession.getDetails("custCity");

                            item.setCity(location);

                        } else {
                            item.setCity(location);
                        }


                        String newDate;
                        Date objDate;
                        // Same pattern the history loader parses, so header grouping works on
                        // reload; the part before the space is the day.
                        SimpleDateFormat objSDF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        Calendar now = Calendar.getInstance();
                        newDate = objSDF.format(now.getTime());
                        objDate = new Date(System.currentTimeMillis());
                        item.setTimeStamp(newDate);

                        // Unique id is handle + current millis: handle "42" at 1700000000000 gives
                        // "421700000000000". It becomes the XML item's id, so the insert callback
                        // can find the entry again.
                        final String newuniqueid = handle+System.currentTimeMillis();
                        item.setmStrMeesageUniqueId(newuniqueid);
                        item.setmStrMessageStatus("1");

                        final HashMap<String, Object> hmapUpdateMessageStatus = new HashMap<>();
                        hmapUpdateMessageStatus.put("MMessageUniqueId", newuniqueid);
                        final String finalUserName = userName;
                        final String finalHandle = handle;
                        // The row is shown before the network call, with status "1".
                        mAdapter.add(item);

                        String strChatMessageDate = mTextNewChat.getText().toString();
                        String strChatMessageFrom = strUserID;
                        String strChatMessageTo = strRestoID;
                        // The XML copy stores the bare peer id as tag, not the "R"-prefixed tag on
                        // the item.
                        String strChatMessageTag = strRestoID;
                        // Read after strMyOwnImage was cleared at 1446, so the stored logo element
                        // is empty.
                        String strChatMessageLogo = strMyOwnImage;
                        String strChatMessageFlag = "1";
                        String strChatMessageHandle = finalHandle;
                        String strChatMessageComplete = "1";
                        String strChatMessageCity = location;
                        String strChatMessageTimestamp = newDate;
                        String strChatMessageName = finalUserName;
                        String strChatMesageChatType = ClsCommons.CHAT_MESSAGE_TEXT_TYPE;
                        String strChatMesageUniqueId = newuniqueid;
                        String strChatMesagestatus = "1";
                        funAppendData(strChatMessageDate, strChatMessageName, "", strChatMessageFrom, strChatMessageTo,
                                strChatMessageCity, strChatMessageTag, strChatMessageLogo, strChatMessageFlag, strChatMessageHandle, strChatMessageComplete, strChatMessageTimestamp,
                                strChatMesageChatType,strChatMesageUniqueId,strChatMesagestatus);

                        updateScroll.obtainMessage(10, 10, 20, String.valueOf(10)).sendToTarget();

                        // On success only the XML status becomes "2" and the chat-room entry is
                        // refreshed; the in-memory row keeps "1". On failure the file and the row
                        // both get "3" and the list redraws.
                        mChatTable.insert(item, new TableOperationCallback<ChatItem>() {

                            public void onCompleted(ChatItem entity, Exception exception, ServiceFilterResponse response) {
                                if (exception == null) {
                                    hmapUpdateMessageStatus.put("MessageStatus","2");
                                    strtextChatXML = entity.getText();
                                    strChatXMLUsername = entity.getUserName();
                                    strChatXMLfrom = entity.getFrom();
                                    strChatXMLto = entity.getTo();
                                    strChatXMLcity = entity.getCity();
                                    strChatXMLtag = entity.getmTag();
                                    strChatXMLUserProfileImage = entity.getProfileImage();
                                    strChatXMLflag = entity.getFlag();
                                    strChatXMLid = entity.getId();
                                    strChatXMLhandle = entity.getHandle();
                                    complete = entity.isComplete();
                                    timestamp = entity.getTimeStamp();
                                    strChatXMLChatType = entity.getmChatType();
                                    HashMap<String, Object> hmapAppendData = new HashMap<>();
                                    hmapAppendData.put("UserId",strUserID);
                                    hmapAppendData.put("UserName",strFromUserName);
                                    hmapAppendData.put("Description",strtextChatXML);
                                    hmapAppendData.put("fromId",strRestoID);
                                    hmapAppendData.put("fromCity",str_resto_address);
                                    // The chat-room timestamp is this send time, not a server
                                    // value.
                                    hmapAppendData.put("fromTime",newDate);
                                    hmapAppendData.put("fromLogo",strProfileImageName);
                                    hmapAppendData.put("chatType",strChatXMLChatType);
                                    funPubUpdateXMLFileReadUnRead(hmapUpdateMessageStatus);
                                    funAppendChatRoomData(hmapAppendData);

                                } else {

                                    hmapUpdateMessageStatus.put("MessageStatus","3");
                                    funPubUpdateXMLFileReadUnRead(hmapUpdateMessageStatus);
                                    item.setmStrMessageStatus("3");
                                    mAdapter.notifyDataSetChanged();

                                }
                            }

                        });
                        // The input is cleared once the insert is queued, not when it completes.
                        mTextNewChat.setText("");

                    }
                }



            }
        });






        // Registers the notification handler for the push sender id, then creates the hub client
        // that registerWithNotificationHubs uses on a background thread.
        NotificationsManager.handleNotifications(this, ClsCommons.FCM_PUSH_SENDER_ID, ClsNotificationHandler.class);
        gcm = GoogleCloudMessaging.getInstance(this);
        String connectionString = ClsCommons.AZUREPUSHNOTIFHUB_CNXSTRING;

        hub = new NotificationHub(ClsCommons.AZUREPUSHNOTIFHUB_NAME,
                connectionString, this);
        registerWithNotificationHubs();


        rlMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {


            @Override
            public void onGlobalLayout()
            {
                // a large height difference means the soft keyboard is showing
                int heightDiff = rlMain.getRootView().getHeight() - rlMain.getHeight();
                // A root-to-content height gap above 100 pixels is taken as the keyboard being
                // open. Root 1920 with content 1100 gives 820, which triggers a scroll to the last
                // row.
                if (heightDiff > 100)
                {

                    updateScroll.obtainMessage(10, 10, 20, String.valueOf(10)).sendToTarget();

                }


            }});



        mkeyutil.setupUI(rlMain);
    }


    @Override
    protected void onStart() {
        super.onStart();
        ClsGlobalProperties.getInstance().strCurrentChatUserId =  strRestoID;


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ClsGlobalProperties.getInstance().strCurrentChatUserId =  strRestoID;
    }

    /**
     * Leaving the screen clears the published peer id and sets the reload flag other screens may
     * read.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ClsGlobalProperties.getInstance().strCurrentChatUserId = "";
        ClsGlobalProperties.getInstance().FlagForReloadPageFromChatActivity = "YES";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClsGlobalProperties.getInstance().strCurrentChatUserId = "";
        ClsGlobalProperties.getInstance().FlagForReloadPageFromChatActivity = "YES";
    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed runs first and finishes the screen. Notification launches then open
        // the restaurant home screen, since nothing else is in the back stack from that path.
        super.onBackPressed();
        try{

            if(strFromNotiFication.equals("YES")){
                Intent intent = new Intent(ClsChatActivity.this, ClsRestaurantHomeActivity.class);
                startActivity(intent);
                finish();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Gallery result. The picked file is resolved to a path, shrunk, saved as millis.jpeg in the
     * chat-image folder and sent as an image item through AsyncImageUpload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
    {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == ClsProfileFragment.REQUEST_IMAGE_GALLERY && resultCode == RESULT_OK && null != imageReturnedIntent)
        {
            // The MediaStore DATA column gives the file path for the picked URI.
            Uri selectedImage = imageReturnedIntent.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();


            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bm = BitmapFactory.decodeFile(picturePath, opt);
            // Shrunk to at most about 100 KB of JPEG; see compressChatImage.
            Bitmap newBitmap = compressChatImage(bm);





            if (!filedir_UserChatImage.exists()) {
                filedir_UserChatImage.mkdirs();
            }
            // The millisecond time names the file, so each send writes a new file; 1700000000000
            // gives "1700000000000.jpeg".
            Long mLong = System.currentTimeMillis();

            try {

                File mFileOriginal = new File(filedir_UserChatImage + "/" + mLong + ".jpeg");

                FileOutputStream out = new FileOutputStream(mFileOriginal);
                // The shrunk bitmap is written again at JPEG quality 50, so the saved file is
                // usually smaller than the 100 KB target.
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
                out.close();





                // Without a client the file stays saved but nothing is shown or sent.
                if (mClient == null) {

                    return;
                }







                String handle = strRestoID;
                String userName = strUserName;
                if (mSession.iSResto())
                {
                    ClsStoredRetoAndUserItem currentActiveUSerSessionDetails = mSession.getCurrentActiveUSerSessionDetails();
                    handle = currentActiveUSerSessionDetails.getId();
                    userName = currentActiveUSerSessionDetails.getName();
                }

                ChatItem item = new ChatItem();
                item.setText(mFileOriginal.getName());
                item.setmChatType(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE);
                item.setHandle(handle);
                if (mSession.iSResto()) {
                    ClsStoredRetoAndUserItem currentActiveUSerSessionDetails = mSession.getCurrentActiveUSerSessionDetails();

                    item.setUserName(currentActiveUSerSessionDetails.getName());
                } else {
                    item.setUserName(strUserName);
                }
                item.setFlag("1");
                item.setFrom(strUserID);
                item.setTo(strRestoID);
                // Same tag rule as text messages.
                if(mSession.iSResto()) {
                    if(objCurrentUserDetail.getId().equals(mSession.getDetails("UserId"))) {
                        item.setmTag("R"+strRestoID);
                    }else{
                        item.setmTag( strRestoID);

                    }
                } else {
                    item.setmTag( "R"+strRestoID);

                }
                // City comes from the session "custCity" unless it is "NULL", else from the
                // details address.
                String strProfileCity = str_resto_address;
                if (!strMyOwnImage.isEmpty()) {
                    item.setProfileImage(strMyOwnImage);
                }
                strMyOwnImage = "";

                if (!mSession.getDetails("custCity").equals("NULL")) {

                    strProfileCity = mSession.getDetails("custCity");


                }
                item.setCity(strProfileCity);


                String newDate;
                Date objDate;
                SimpleDateFormat objSDF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Calendar now = Calendar.getInstance();
                newDate = objSDF.format(now.getTime());
                objDate = new Date(System.currentTimeMillis());
                item.setTimeStamp(newDate);

                String profileImage ="";
                // The min of 15 and 15 is 15, so the thumbnail is 15 by 15 pixels.
                int minSize = Math.min(15, 15);
                // A tiny thumbnail of the saved file, Base64 without line breaks, travels in the
                // item's complete field so a receiver can show a preview before downloading.
                profileImage = Base64.encodeToString(Utility.getBytes(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(mFileOriginal.getPath()), minSize, minSize)), Base64.NO_WRAP);
                item.setComplete(profileImage);


                // Overrides the constant set at 1702 with the literal "imagetype".
                item.setmChatType("imagetype");
                final String newuniqueid = handle+System.currentTimeMillis();
                item.setmStrMeesageUniqueId(newuniqueid);
                item.setmStrMessageStatus("1");


                final String finalUserName = userName;
                final String finalHandle = handle;
                final String strCurrentAddress = strProfileCity;

                String strChatMessageDate = mFileOriginal.getName();
                String strChatMessageFrom = strUserID;
                String strChatMessageTo = strRestoID;
                String strChatMessageTag = strRestoID;

                // Read after strMyOwnImage was cleared, so the stored logo is empty.
                String strChatMessageLogo = strMyOwnImage;
                String strChatMessageFlag = "1";
                String strChatMessageHandle = finalHandle;
                String strChatMessageComplete = "1";
                String strChatMessageCity = strCurrentAddress;
                String strChatMessageTimestamp = newDate;
                String strChatMessageName = finalUserName;
                String strChatMesageChatType = ClsCommons.CHAT_MESSAGE_IMAGE_TYPE;
                String strChatMesageUniqueId = newuniqueid;
                String strChatMesagestatus = "1";


                // The XML copy is written with status "1" before upload starts; the upload task
                // moves it to "2" or "3".
                funAppendData(strChatMessageDate, strChatMessageName, "", strChatMessageFrom, strChatMessageTo,
                        strChatMessageCity, strChatMessageTag, strChatMessageLogo, strChatMessageFlag, strChatMessageHandle, strChatMessageComplete, strChatMessageTimestamp,
                        strChatMesageChatType,strChatMesageUniqueId,strChatMesagestatus);


                mAdapter.add(item);

                // getPosition matches with equals. The loop then finds the same object by
                // reference; since it was just added, this is the last index, count - 1.
                int nPosition = mAdapter.getPosition(item);

                for (int i =0 ;i<mAdapter.getCount();i++){
                    if(mAdapter.getItem(i)== item){
                        nPosition = i;

                    }
                }
                final int position = nPosition;


                // Position and item go to the upload task, which updates that row's status when
                // the upload or insert finishes.
                updateScroll.obtainMessage(10, 10, 20, String.valueOf(10)).sendToTarget();
                HashMap<String, Object> hmapImageUpload = new HashMap<>();

                hmapImageUpload.put("ProfilePic",mFileOriginal);
                hmapImageUpload.put("ChatItem",item);
                hmapImageUpload.put("position",position);

                AsyncImageUpload asyncImageUpload = new AsyncImageUpload();
                asyncImageUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapImageUpload);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered on the application context, paired with the unregister in onPause; unregistering
     * a receiver that is not registered throws. From API 33 the receiver is marked not exported so
     * only this app's broadcasts reach it.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(DISPLAY_MESSAGE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getApplicationContext().registerReceiver(mHandleMessageReceiver,
                    intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getApplicationContext().registerReceiver(mHandleMessageReceiver,
                    intentFilter);
        }
        ClsGlobalProperties.getInstance().strCurrentChatUserId = strRestoID;
    }

    /**
     * Stopping live delivery here means broadcasts sent while the screen is paused are not added
     * to the list.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.getApplicationContext().unregisterReceiver(mHandleMessageReceiver);
        ClsGlobalProperties.getInstance().strCurrentChatUserId = "";
        ClsGlobalProperties.getInstance().FlagForReloadPageFromChatActivity="YES";
    }


    /**
     * Registers this device with the notification hub using a JSON template that maps push fields
     * into a data payload. Tags decide which messages reach the device.
     */
    @SuppressWarnings("unchecked")
    public void registerWithNotificationHubs() {
        // Runs on a background thread because the sender registration does network work. An
        // exception is returned as the task result and is not shown.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    String registrationtags = "";
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(ClsChatActivity.this);

                    }
                    regid = gcm.register(ClsCommons.FCM_PUSH_SENDER_ID);
                    // Restaurant sessions register the login "UserId" plus "R" + each mapped
                    // restaurant id. User "7" with restaurants 42 and 43 gives "7,R42,R43". With
                    // no mapped restaurants the tag string stays empty.
                    if(mSession.iSResto()){
                        ArrayList<RestaurantLinkCustomer> lstMappedRestuarant = new ArrayList<>();
                        lstMappedRestuarant = mSession.getRestaurantListMappedUser();
                        ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList = lstMappedRestuarant;

                        if(!ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.isEmpty()){
                            registrationtags = mSession.getDetails("UserId");
                            for(int j=0;j<ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.size();j++){
                                registrationtags += ","+"R"+ ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(j).getRestaurantId();
                            }
                        }


                        hub.registerTemplate(regid, "messageTemplate",
                                "{\"data\":{\"message\":\"$(message)\",\"restaurantname\":\"$(restaurantname)\",\"campaignflag\":\"$(campaignflag)\",\"campaignid\":\"$(campaignid)\",\"promoid\":\"$(promoid)\",\"imageflage\":\"$(imageflage)\",\"imagename\":\"$(imagename)\",\"restaurantid\":\"$(restaurantid)\",\"couponid\":\"$(couponid)\",\"tag\":\"$(tag)\",\"username\":\"$(username)\",\"flag\":\"$(flag)\",\"fromid\":\"$(fromid)\",\"city\":\"$(city)\",\"profileimage\":\"$(profileimage)\",\"chatType\":\"$(chatType)\",\"complete\":\"$(complete)\",\"sound\":\"$(default)\"}, \"collapse_key\":\"$(collapse_key)\"}",
                                registrationtags.trim());
                    } else {
                        // Customer sessions register under their login "UserId" only.
                        hub.registerTemplate(regid, "messageTemplate",
                                "{\"data\":{\"message\":\"$(message)\",\"restaurantname\":\"$(restaurantname)\",\"campaignflag\":\"$(campaignflag)\",\"campaignid\":\"$(campaignid)\",\"promoid\":\"$(promoid)\",\"imageflage\":\"$(imageflage)\",\"imagename\":\"$(imagename)\",\"restaurantid\":\"$(restaurantid)\",\"couponid\":\"$(couponid)\",\"tag\":\"$(tag)\",\"username\":\"$(username)\",\"flag\":\"$(flag)\",\"fromid\":\"$(fromid)\",\"city\":\"$(city)\",\"profileimage\":\"$(profileimage)\",\"chatType\":\"$(chatType)\",\"complete\":\"$(complete)\",\"sound\":\"$(default)\"}, \"collapse_key\":\"$(collapse_key)\"}",
                                mSession.getDetails("UserId"));
                    }
                } catch (Exception e) {
                    return e;
                }
                return null;
            }
        }.execute(null, null, null);
    }





    /**
     * Loads the latest 50 messages between the two ids in either direction from the table and
     * replaces the list with them.
     */
    private void refreshItemsFromTable() {

        // Matches (to = own, fromid = peer) or (fromid = own, to = peer), newest first, capped at
        // 50.
        mChatTable.where(MobileServiceQueryOperations.field("to").eq(strUserID)
                .and().field("fromid").eq(strRestoID)).or(MobileServiceQueryOperations.field("fromid").eq(strUserID).and().field("to").eq(strRestoID))
                .orderBy("timestamp", QueryOrder.Descending).top(50)
                .execute(new TableQueryCallback<ChatItem>() {

                    @Override
                    public void onCompleted(List<ChatItem> result, int count,
                                            Exception exception,
                                            ServiceFilterResponse response) {
                        if (exception == null) {
                            if (mAdapter != null) {
                                mAdapter.clear();
                            }

                            // The newest-first page is reversed so the list shows oldest to
                            // newest; with 80 messages stored, the newest 50 appear in time order.
                            Collections.reverse(result);


                            for (ChatItem item : result) {

                                strtextChatXML = item.getText();
                                strChatXMLUsername = item.getUserName();
                                strChatXMLfrom = item.getFrom();
                                strChatXMLto = item.getTo();
                                strChatXMLcity = item.getCity();
                                strChatXMLtag = item.getTo();
                                strChatXMLUserProfileImage = item.getProfileImage();
                                strChatXMLflag = item.getFlag();
                                strChatXMLhandle = item.getHandle();
                                complete = item.isComplete();
                                strChatXMLChatType = item.getmChatType();
                                timestamp = item.getTimeStamp();
                                mAdapter.add(item);

                            }


                        }
                    }
                });
        // Posted right after the query is started, not from its callback, so it can run before the
        // results arrive.
        updateScroll.obtainMessage(10, 10, 20, String.valueOf(10)).sendToTarget();

    }


    /**
     * Unwraps one level of cause, so a wrapped network error shows its inner message.
     */
    private void createAndShowDialog(Exception exception, String title) {
        Throwable ex = exception;
        if (exception.getCause() != null) {
            ex = exception.getCause();
        }
        createAndShowDialog(ex.getMessage(), title);
    }

    private void createAndShowDialog(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.create().show();
    }

    /**
     * Creates the conversation folder if needed, then either starts a new XML file with this one
     * entry or appends the entry to the existing file.
     */
    private void funAppendData(String mtextChatXML, String mChatXMLUsername, String mUserID, String mtextfrom, String mtextto, String mtextcity, String mtexttag, String mtextlogo, String strflag, String strhandle,String strComplete, String mtextDateTime,String strtextChattype,String strtextuniqueid,String strtextmessageflagstatus) {
        if (!filedir_UserChat.exists()) {
            if (filedir_UserChat.mkdir()) {
            }

        }
        // If the folder still cannot be made, the message is not stored locally.
        if (filedir_UserChat.exists()) {
            if (!newxmlfile.exists()) {


                ceateNewChatXMLFile(mtextChatXML, mChatXMLUsername, mUserID, mtextfrom, mtextto, mtextcity, mtexttag,
                        mtextlogo, strflag, strhandle, strComplete,mtextDateTime,strtextChattype,strtextuniqueid,strtextmessageflagstatus);
            } else {
                udateChatXmlfile(mtextChatXML, mChatXMLUsername, mUserID, mtextfrom, mtextto, mtextcity, mtexttag,
                        mtextlogo, strflag, strhandle, strComplete, mtextDateTime,strtextChattype,strtextuniqueid,strtextmessageflagstatus);
            }
        }
    }

    /**
     * Writes a new conversation file whose root "chatitem" holds one "item" with the unique id as
     * its id attribute. Child order matches the append path below.
     */
    private void ceateNewChatXMLFile(String msgChatXML, String msgChatXMLUsername, String msgUserID,
                                     String fromUserName, String toID, String city, String tag, String mlogoimage
            , String strflag, String strhandle,String strcomplete, String strDate,String strChatType,String stUniqueid, String strMessageStatus) {



        try {


            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("chatitem");
            doc.appendChild(rootElement);

            Element item = doc.createElement("item");
            item.setAttribute("id",stUniqueid);
            rootElement.appendChild(item);


            // Keeps a null complete value as the text "null" instead of a null node.
            String completeT = String.valueOf(strcomplete);

            Element handle = doc.createElement("handle");
            handle.appendChild(doc.createTextNode(strhandle));
            item.appendChild(handle);

            Element flag = doc.createElement("flag");
            flag.appendChild(doc.createTextNode(strflag));
            item.appendChild(flag);

            Element timestamp = doc.createElement("timestamp");
            timestamp.appendChild(doc.createTextNode(strDate));
            item.appendChild(timestamp);

            Element tagname = doc.createElement("tag");
            String dm = tag;
            tagname.appendChild(doc.createTextNode(dm));
            item.appendChild(tagname);

            Element complete = doc.createElement("complete");
            complete.appendChild(doc.createTextNode(completeT));
            item.appendChild(complete);

            // A null logo or user name is stored as an empty element.
            if(mlogoimage==null){
                mlogoimage = "";
            }
            Element logoimage = doc.createElement("userprofileimage");
            logoimage.appendChild(doc.createTextNode(mlogoimage));
            item.appendChild(logoimage);

            Element from = doc.createElement("from");
            from.appendChild(doc.createTextNode(fromUserName));
            item.appendChild(from);

            Element touserid = doc.createElement("to");
            touserid.appendChild(doc.createTextNode(toID));
            item.appendChild(touserid);

            Element cityname = doc.createElement("city");
            cityname.appendChild(doc.createTextNode(city));
            item.appendChild(cityname);

            Element userid = doc.createElement("id");
            userid.appendChild(doc.createTextNode(msgUserID));
            item.appendChild(userid);

            Element text = doc.createElement("text");
            text.appendChild(doc.createTextNode(msgChatXML));
            item.appendChild(text);

            if(msgChatXMLUsername==null){
                msgChatXMLUsername = "";
            }
            Element username = doc.createElement("username");
            username.appendChild(doc.createTextNode(msgChatXMLUsername));
            item.appendChild(username);

            Element chattype = doc.createElement("chattype");
            chattype.appendChild(doc.createTextNode(strChatType));
            item.appendChild(chattype);

            Element uniqueid = doc.createElement("uniqueid");
            uniqueid.appendChild(doc.createTextNode(stUniqueid));
            item.appendChild(uniqueid);

            Element messagestatus = doc.createElement("messagestatus");
            messagestatus.appendChild(doc.createTextNode(strMessageStatus));
            item.appendChild(messagestatus);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            // The default transformer writes the whole document with no indentation, so the root's
            // children are only item elements.
            StreamResult result = new StreamResult(newxmlfile);


            transformer.transform(source, result);


            System.out.println("File saved!");

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException tfe) {
            tfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one item to the existing conversation file by parsing all of it, adding a new child
     * at the end, and writing the whole document back; the cost grows with file length.
     */
    private void udateChatXmlfile(String msgChatXML, String msgChatXMLUsername, String msgChatXMLChatID,
                                  String fromUserName, String toID, String city, String tag, String mlogoimage
            , String strflag, String strhandle, String strcomplete,String strDate,String strChatType,String stUniqueid, String strMessageStatus) {
        try {

            DocumentBuilderFactory mDocumentBuilder = DocumentBuilderFactory.newInstance();
            mDocumentBuilder.setValidating(false);
            DocumentBuilder builder = mDocumentBuilder.newDocumentBuilder();

            // A parse failure jumps to the empty catch, leaving the file unchanged and the message
            // unsaved locally.
            Document doc = builder.parse(newxmlfile);

            Element rootElement = doc.getDocumentElement();

            Element item = doc.createElement("item");
            item.setAttribute("id",stUniqueid);


            String completeT = String.valueOf(strcomplete);


            Element handle = doc.createElement("handle");
            handle.appendChild(doc.createTextNode(strhandle));
            item.appendChild(handle);

            Element flag = doc.createElement("flag");
            flag.appendChild(doc.createTextNode(strflag));
            item.appendChild(flag);

            Element timestamp = doc.createElement("timestamp");
            timestamp.appendChild(doc.createTextNode(strDate));
            item.appendChild(timestamp);

            Element tagname = doc.createElement("tag");
            String dm = tag;
            tagname.appendChild(doc.createTextNode(dm));
            item.appendChild(tagname);

            Element complete = doc.createElement("complete");
            complete.appendChild(doc.createTextNode(completeT));
            item.appendChild(complete);

            if(mlogoimage==null){
                mlogoimage = "";
            }
            Element logoimage = doc.createElement("userprofileimage");
            logoimage.appendChild(doc.createTextNode(mlogoimage));
            item.appendChild(logoimage);

            Element from = doc.createElement("from");
            from.appendChild(doc.createTextNode(fromUserName));
            item.appendChild(from);

            Element touserid = doc.createElement("to");
            touserid.appendChild(doc.createTextNode(toID));
            item.appendChild(touserid);

            Element cityname = doc.createElement("city");
            cityname.appendChild(doc.createTextNode(city));
            item.appendChild(cityname);

            Element userid = doc.createElement("id");
            userid.appendChild(doc.createTextNode(msgChatXMLChatID));
            item.appendChild(userid);

            Element text = doc.createElement("text");
            text.appendChild(doc.createTextNode(msgChatXML));
            item.appendChild(text);


            Element username = doc.createElement("username");
            username.appendChild(doc.createTextNode(msgChatXMLUsername));
            item.appendChild(username);

            Element chattype = doc.createElement("chattype");
            chattype.appendChild(doc.createTextNode(strChatType));
            item.appendChild(chattype);

            Element uniqueid = doc.createElement("uniqueid");
            uniqueid.appendChild(doc.createTextNode(stUniqueid));
            item.appendChild(uniqueid);

            Element messagestatus = doc.createElement("messagestatus");
            messagestatus.appendChild(doc.createTextNode(strMessageStatus));
            item.appendChild(messagestatus);


            // The new item goes last, so file order is arrival order, which the loader relies on
            // for its date headers.
            rootElement.appendChild(item);

            DOMSource source = new DOMSource(doc);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            StreamResult sr = new StreamResult(newxmlfile);
            transformer.transform(source, sr);
        } catch (Exception e) {



        }
    }


    private void changeEmojiKeyboardIcon(ImageView iconToBeChanged, int drawableResourceId) {
        iconToBeChanged.setImageResource(drawableResourceId);
    }


    /**
     * Starts the chat-room file with this entry, or merges into it when it exists.
     */
    final void funAppendChatRoomData(HashMap<String, Object> hmapData) {


        if (!flChatroom.exists()) {
            ChatRoomCeateNewChatXMLFile(hmapData);
        } else {
            ChatRoomUdateChatXmlfile(hmapData);
        }
    }


    /**
     * Updates the peer's chat-room entry in place, or appends a new one. Entries are "User"
     * elements keyed by an id attribute equal to the map's fromId.
     */
    private void ChatRoomUdateChatXmlfile(HashMap<String, Object> hmapDetails) {
        String stUserId = (String) hmapDetails.get("UserId");
        String stUserName = (String) hmapDetails.get("UserName");
        String stDescription = (String) hmapDetails.get("Description");
        String stFromid = (String) hmapDetails.get("fromId");
        String stFromCity = (String) hmapDetails.get("fromCity");
        String stFromTime = (String) hmapDetails.get("fromTime");
        String stFromLogo = (String) hmapDetails.get("fromLogo");
        // The receiver's map has no chatType key, so this is null for received messages.
        String stChattype = (String) hmapDetails.get("chatType");


        try {

            DocumentBuilderFactory mDocumentBuilder = DocumentBuilderFactory.newInstance();
            mDocumentBuilder.setValidating(false);
            DocumentBuilder builder = mDocumentBuilder.newDocumentBuilder();

            Document doc = builder.parse(flChatroom);

            // The root's children are taken as User elements. A non-element child would have null
            // attributes, and the exception would end the method through the silent catch.
            NodeList nodes = doc.getChildNodes().item(0).getChildNodes();
            boolean newnode = false;
            for (int i = 0; i < nodes.getLength(); i++) {
                Node item = nodes.item(i);
                NamedNodeMap attributes = item.getAttributes();
                Node namedItem = attributes.getNamedItem("id");
                if (namedItem != null) {
                    // A match updates only the Message, chattype and timestamp children;
                    // UnreadMessage and BlockFlag are left unchanged.
                    if (namedItem.getNodeValue().equals(stFromid)) {

                        System.out.println(stFromid);

                        NodeList childNodes = nodes.item(i).getChildNodes();

                        for (int j = 0; j < childNodes.getLength(); j++) {
                            Node node = childNodes.item(j);
                            System.out.println("Node: " + node.getNodeName());
                            System.out.println("Node Val: " + node.getTextContent());
                            if (node.getNodeName().equals("Message")) {
                                node.setTextContent(stDescription);
                            }

                            if (node.getNodeName().equals("chattype")) {
                                node.setTextContent(stChattype);
                            }

                            if (node.getNodeName().equals("timestamp")) {
                                node.setTextContent(stFromTime);
                            }
                        }
                        newnode = true;
                    }
                }
            }
            // no entry for this sender yet, so append a new one
            if (newnode == false) {
                Element rootElement = doc.getDocumentElement();

                // Entries added here start with UnreadMessage "0" and BlockFlag "0"; a brand-new
                // file starts its first entry at "1".
                Element item = doc.createElement("User");
                item.setAttribute("id", stFromid);

                Element userid = doc.createElement("UserId");
                userid.appendChild(doc.createTextNode(stUserId));
                item.appendChild(userid);

                Element username = doc.createElement("UserName");
                username.appendChild(doc.createTextNode(stUserName));
                item.appendChild(username);

                Element message = doc.createElement("Message");
                message.appendChild(doc.createTextNode(stDescription));
                item.appendChild(message);

                Element fromid = doc.createElement("FromId");
                fromid.appendChild(doc.createTextNode(stFromid));
                item.appendChild(fromid);

                Element fromcity = doc.createElement("FromCity");
                fromcity.appendChild(doc.createTextNode(stFromCity));
                item.appendChild(fromcity);

                Element blockflag = doc.createElement("BlockFlag");
                blockflag.appendChild(doc.createTextNode("0"));
                item.appendChild(blockflag);

                Element fromlogo = doc.createElement("Logo");
                fromlogo.appendChild(doc.createTextNode(stFromLogo));
                item.appendChild(fromlogo);

                Element unreadmessage = doc.createElement("UnreadMessage");
                unreadmessage.appendChild(doc.createTextNode("0"));
                item.appendChild(unreadmessage);

                Element timestamp = doc.createElement("timestamp");
                timestamp.appendChild(doc.createTextNode(stFromTime));
                item.appendChild(timestamp);

                Element chattypes = doc.createElement("chattype");
                chattypes.appendChild(doc.createTextNode(stChattype));
                item.appendChild(chattypes);

                rootElement.appendChild(item);
            }
            DOMSource source = new DOMSource(doc);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            StreamResult sr = new StreamResult(flChatroom);
            transformer.transform(source, sr);
        } catch (Exception e) {

        }
    }

    /**
     * Creates the chat-room file with root "UserList" and one User entry for this peer.
     */
    private void ChatRoomCeateNewChatXMLFile(HashMap<String, Object> hmapDetails) {
        String stUserId = (String) hmapDetails.get("UserId");
        String stUserName = (String) hmapDetails.get("UserName");
        String stDescription = (String) hmapDetails.get("Description");
        String stFromid = (String) hmapDetails.get("fromId");
        String stFromCity = (String) hmapDetails.get("fromCity");
        String stFromTime = (String) hmapDetails.get("fromTime");
        String stFromLogo = (String) hmapDetails.get("fromLogo");
        String stChattype = (String) hmapDetails.get("chatType");



        try {

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("UserList");
            doc.appendChild(rootElement);

            Element item = doc.createElement("User");
            item.setAttribute("id", stFromid);
            rootElement.appendChild(item);

            Element userid = doc.createElement("UserId");
            userid.appendChild(doc.createTextNode(stUserId));
            item.appendChild(userid);

            Element username = doc.createElement("UserName");
            username.appendChild(doc.createTextNode(stUserName));
            item.appendChild(username);

            Element message = doc.createElement("Message");
            message.appendChild(doc.createTextNode(stDescription));
            item.appendChild(message);

            Element fromid = doc.createElement("FromId");
            fromid.appendChild(doc.createTextNode(stFromid));
            item.appendChild(fromid);

            Element fromcity = doc.createElement("FromCity");
            fromcity.appendChild(doc.createTextNode(stFromCity));
            item.appendChild(fromcity);

            Element blockflag = doc.createElement("BlockFlag");
            blockflag.appendChild(doc.createTextNode("0"));
            item.appendChild(blockflag);

            Element fromlogo = doc.createElement("Logo");
            fromlogo.appendChild(doc.createTextNode(stFromLogo));
            item.appendChild(fromlogo);

            // The first entry of a new file starts with one unread message.
            Element unreadmessage = doc.createElement("UnreadMessage");
            unreadmessage.appendChild(doc.createTextNode("1"));
            item.appendChild(unreadmessage);

            Element timestamp = doc.createElement("timestamp");
            timestamp.appendChild(doc.createTextNode(stFromTime));
            item.appendChild(timestamp);

            Element chattype = doc.createElement("chattype");
            chattype.appendChild(doc.createTextNode(stChattype));
            item.appendChild(chattype);



            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(flChatroom);


            transformer.transform(source, result);


            System.out.println("File saved!");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears the peer's unread count in the chat-room file and takes that count off the session's
     * notification counters. Missing file or entry leaves everything unchanged.
     */
    private void ChatRoomUdateNotificationCount(HashMap<String, Object> hmapDetails) {
        String stFromid = (String) hmapDetails.get("fromId");


        try {

            DocumentBuilderFactory mDocumentBuilder = DocumentBuilderFactory.newInstance();
            mDocumentBuilder.setValidating(false);
            DocumentBuilder builder = mDocumentBuilder.newDocumentBuilder();

            // Parsing a missing file throws, and the silent catch skips the update.
            Document doc = builder.parse(flChatroom);

            NodeList nodes = doc.getChildNodes().item(0).getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node item = nodes.item(i);
                NamedNodeMap attributes = item.getAttributes();
                Node namedItem = attributes.getNamedItem("id");
                if (namedItem != null) {
                    if (namedItem.getNodeValue().equals(stFromid)) {

                        System.out.println(stFromid);

                        NodeList childNodes = nodes.item(i).getChildNodes();

                        for (int j = 0; j < childNodes.getLength(); j++) {
                            Node node = childNodes.item(j);
                            System.out.println("Node: " + node.getNodeName());
                            System.out.println("Node Val: " + node.getTextContent());

                            if (node.getNodeName().equals("UnreadMessage")) {

                                String strUnReadMessageCount =  node.getTextContent();
                                if(strUnReadMessageCount!=null){

                                    try{
                                        // A non-numeric count throws, and the catch skips the
                                        // counter change, but the element is still set to "0"
                                        // below.
                                        int nuReadMessage = Integer.parseInt(strUnReadMessageCount);
                                        if(mSession.iSResto()){
                                            ArrayList<ClsStoredRetoAndUserItem> mAllAcUserDetails = mSession.getAllActiveUSerSessionDetails();
                                            ClsStoredRetoAndUserItem mAllAcCuUserDetails = mSession.getCurrentActiveUSerSessionDetails();
                                            String strNotificationCount = "";

                                            // When the own side is the login user the
                                            // customer-chat counter is used, otherwise the
                                            // restaurant-chat counter.
                                            if (strUserID.equals(mSession.getDetails("UserId"))) {

                                                strNotificationCount = mAllAcCuUserDetails.getNotification_customerchat();
                                            } else {
                                                strNotificationCount = mAllAcCuUserDetails.getNotification_restaurantchat();

                                            }

                                            if (strNotificationCount != null) {

                                                try {
                                                    int nNotCount = Integer.parseInt(strNotificationCount);
                                                    int nRemainingCount = 0;
                                                    // Subtracts only when the counter covers the unread
                                                    // count: counter 5 and unread 3 leave 2; counter 2
                                                    // and unread 3 leave the counter as is.
                                                    if (nNotCount >=nuReadMessage) {


                                                        nRemainingCount = nNotCount- nuReadMessage;
                                                        if (strUserID.equals(mSession.getDetails("UserId"))) {


                                                            mAllAcCuUserDetails.setNotification_customerchat(String.valueOf(nRemainingCount));
                                                        } else {

                                                            mAllAcCuUserDetails.setNotification_restaurantchat(String.valueOf(nRemainingCount));
                                                        }
                                                        mSession.createFunPubCurrentActiveUserSession(mAllAcCuUserDetails);

                                                        // The all-sessions list gets the same value for the
                                                        // entry whose id matches the current profile, and is
                                                        // saved for each match.
                                                        for (int i1 = 0; i1 < mAllAcUserDetails.size(); i1++) {
                                                            if (mAllAcCuUserDetails.getId().equals(mAllAcUserDetails.get(i1).getId())) {

                                                                if (mAllAcUserDetails.get(i1).getId().equals(mSession.getDetails("UserId"))) {

                                                                    mAllAcUserDetails.get(i1).setNotification_customerchat(String.valueOf(nRemainingCount));
                                                                } else {

                                                                    mAllAcUserDetails.get(i1).setNotification_restaurantchat(String.valueOf(nRemainingCount));

                                                                }

                                                                mSession.createFunPubAllActiveUserSession(mAllAcUserDetails);

                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                            }
                                        }else {
                                            // Customer sessions report the count through a local
                                            // broadcast, which also reduces the stored chat count.
                                            funPub_sendNotificationCountResult(1, 0, nuReadMessage);
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }

                                // Zeroed whether or not the counters changed, so the next open
                                // starts from 0.
                                node.setTextContent("0");

                            }
                        }
                    }
                }
            }

            DOMSource source = new DOMSource(doc);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            StreamResult sr = new StreamResult(flChatroom);
            transformer.transform(source, sr);
        } catch (Exception e) {

        }
    }

    /**
     * Reduces the session chat count, then sends a local "NOTIFICATION_RES" broadcast with type,
     * status and count extras. A failure while reducing is logged and the broadcast still goes
     * out.
     */
    public void funPub_sendNotificationCountResult(int nType, int nBookingTable, int nChatCount) {
        Intent notificationRes = new Intent("NOTIFICATION_RES");
        notificationRes.putExtra("NOTIFICATION_TYPE", nType);
        notificationRes.putExtra("NOTIFICATION_STATUS", nBookingTable);
        notificationRes.putExtra("NOTIFICATION_COUNT", nChatCount);

        try {
            mSession.funPub_removeChatCount(nChatCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcaster.sendBroadcast(notificationRes);
    }

    /**
     * Passes each request through unchanged. The empty UI-thread runnables mark where progress
     * display would run before the request and after the response.
     */
    class ProgressFilter implements ServiceFilter {

        private ProgressFilter() {
        }

        @Override
        public void handleRequest(ServiceFilterRequest request, NextServiceFilterCallback nextServiceFilterCallback,
                                  final ServiceFilterResponseCallback responseCallback) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });

            nextServiceFilterCallback.onNext(request, new ServiceFilterResponseCallback() {

                @Override
                public void onResponse(ServiceFilterResponse response, Exception exception) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });

                    // The response is forwarded only when the caller supplied a callback.
                    if (responseCallback != null) responseCallback.onResponse(response, exception);
                }
            });
        }

    }


    /**
     * Shrinks an image for sending: re-encodes it, subsamples large images, then lowers JPEG
     * quality until the data is at most about 100 KB, and returns the decoded result.
     */
    public static Bitmap compressChatImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        int size = out.toByteArray().length;
        int length = size / 1024;
        // A first encode over 1024 KB is redone at quality 50 before sampling.
        if (length > 1024) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(out.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // This pass only reads the width and height; no pixels are decoded.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // Landscape images wider than 480 use width / 480; portrait images taller than 800 use
        // height / 800. 4000 by 3000 gives 8 and 3000 by 4000 gives 5; square images keep 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Guards images smaller than the limits, where the division gives 0.
        if (be <= 0) be = 1;
        // The decoder uses a power of two at or below the requested factor, so 5 samples as 4.
        newOpts.inSampleSize = be;
        isBm = new ByteArrayInputStream(out.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        // Target size is 100 in KB units; see compressImage.
        byte[] compressed = compressImage(bitmap, 100);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(compressed), null, null);
    }

    // lowers the JPEG quality in steps of 10 until the data is at most size KB
    public static byte[] compressImage(Bitmap image, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        Log.i(TAG, options + "--" + baos.toByteArray().length);
        int length = baos.toByteArray().length;
        // Integer division means data stops shrinking once it is under 101 KB: 102400 bytes gives
        // 100 and ends the loop, 103424 gives 101 and goes round again at 10 points lower quality.
        while (length / 1024 > size) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            Log.i(TAG, options + "--" + length);
            length = baos.toByteArray().length;
        }
        return baos.toByteArray();
    }


    /**
     * Sets the messagestatus child of the conversation item whose id attribute equals the given
     * unique id, then rewrites the file even when nothing matched. Received text items have an
     * empty id, so they are matched only by an empty key.
     */
    final void funPubUpdateXMLFileReadUnRead(HashMap<String, Object> hmapXMLUpdateChat) {

        String msgChatStatus = (String) hmapXMLUpdateChat.get("MessageStatus");
        String msgChatXMLUniqueID = (String) hmapXMLUpdateChat.get("MMessageUniqueId");

        try {
            DocumentBuilderFactory mDocumentBuilder = DocumentBuilderFactory.newInstance();
            mDocumentBuilder.setValidating(false);
            DocumentBuilder builder = mDocumentBuilder.newDocumentBuilder();

            // Reads whichever file newxmlfile currently names.
            Document doc = builder.parse(newxmlfile);

            NodeList nodes = doc.getChildNodes().item(0).getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node item = nodes.item(i);
                NamedNodeMap attributes = item.getAttributes();
                Node namedItem = attributes.getNamedItem("id");
                if (namedItem != null) {
                    if (namedItem.getNodeValue().equals(msgChatXMLUniqueID)) {

                        System.out.println(msgChatXMLUniqueID);

                        NodeList childNodes = nodes.item(i).getChildNodes();

                        for (int j = 0; j < childNodes.getLength(); j++) {
                            Node node = childNodes.item(j);
                            System.out.println("Node: " + node.getNodeName());
                            System.out.println("Node Val: " + node.getTextContent());
                            // Only the messagestatus child changes; the rest of the entry is left
                            // as written.
                            if (node.getNodeName().equals("messagestatus")) {
                                node.setTextContent(msgChatStatus);
                            }

						}

                    }
                }
            }

            // Any parse or write error is dropped by the empty catch, so the file keeps its old
            // status.
            DOMSource source = new DOMSource(doc);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            StreamResult sr = new StreamResult(newxmlfile);
            transformer.transform(source, sr);
        } catch (Exception e) {

        }
    }



    /**
     * Reads the conversation file on a worker thread, then fills the list on the UI thread, adding
     * a header row before the first message and whenever the day changes.
     */
    private class AsyncCallLocalXMLData extends AsyncTask<String, Void, Void> {
        MyXMLParser objXmlParser = new MyXMLParser();
        /**
         * This list is separate from the activity field of the same name; only this task fills it.
         */
        private List<chatSaveXMLLocally> objChatLocalXml = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                FileInputStream fis = new FileInputStream(newxmlfile);
                objChatLocalXml = objXmlParser.parseChatStoreLocally(fis);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Fields are read in the order the 15-argument ChatItem constructor takes them.
            if (objChatLocalXml != null && !objChatLocalXml.isEmpty()) {
                final int intLenght = objChatLocalXml.size();
                String strDate = "";
                String[] headerDateParts = null;

                for (int i = 0; i < intLenght; i++) {

                    String myrow = objChatLocalXml.get(i).strText;
                    String strUserName = objChatLocalXml.get(i).strUserName;
                    String strUserId = objChatLocalXml.get(i).strId;
                    String strFrom = objChatLocalXml.get(i).strfrom;
                    String strTo = objChatLocalXml.get(i).strto;
                    String strCity = objChatLocalXml.get(i).strCity;
                    String strTag = objChatLocalXml.get(i).strTag;
                    String strComplete = objChatLocalXml.get(i).boolComplete;
                    String strUserProfileImage = objChatLocalXml.get(i).strprofileImage;
                    String strDateTime = objChatLocalXml.get(i).mTimeStamp;
                    String strChatflag = objChatLocalXml.get(i).strflag;
                    String strhandle = objChatLocalXml.get(i).strHandle;
                    String strCHatType = objChatLocalXml.get(i).strChatType;
                    String strCHatUniqueId = objChatLocalXml.get(i).strMeesageUniqueId;
                    String strMessageStatus = objChatLocalXml.get(i).strMessageStatus;
                    String strDateTime1 = objChatLocalXml.get(i).mTimeStamp;
                    // Timestamps are "dd/MM/yyyy HH:mm:ss", so the first space-separated part is
                    // the day string used for grouping.
                    String[] dateParts = strDateTime1.split("\\s+");

                    // a date header row is added before the first message and whenever the day changes
                    if (strDate.equals("")) {
                        // The first pass takes its header from item 0 and keeps its day in
                        // headerDateParts, so that item gets no second header below.
                        strDate = objChatLocalXml.get(0).mTimeStamp;
                        headerDateParts = strDate.split("\\s+");

                        Calendar cal = Calendar.getInstance();
                        Calendar calendar = Calendar.getInstance();
                        Date currentLocalTime = calendar.getTime();

                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        DateFormat localDateFormat = new SimpleDateFormat("dd/MM/yyyy h:mm aa");
                        Date messageDate = null;
                        try {
                            messageDate = dateFormat.parse(strDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        cal.setTimeInMillis(messageDate.getDate());

                        ChatItem item;
                        // funPriDaysBefore returns 0 for today and 1 for yesterday; anything else
                        // shows the raw day string.
                        if (funPriDaysBefore(messageDate) == 0) {

                              item = new ChatItem("Today", "", "", "", "", "", "", "", "", "", "","",ClsCommons.CHAT_MESSAGE_HEADER_TYPE,"","");




                        } else if(funPriDaysBefore(messageDate)==1  ){

                            item = new ChatItem("Yesterday", "", "", "", "", "", "", "", "", "", "","",ClsCommons.CHAT_MESSAGE_HEADER_TYPE,"","");

                        }else{
                            item = new ChatItem(headerDateParts[0], "", "", "", "", "", "", "", "", "", "","",ClsCommons.CHAT_MESSAGE_HEADER_TYPE,"","");
                        }

                        mAdapter.add(item);

                    }

                    // Headers compare with the last header's day, not with a sorted order. Days A,
                    // A, B, A give headers before the first A, before B, and again before the last
                    // A.
                    if (!headerDateParts[0].equals(dateParts[0])) {
                        Calendar cal = Calendar.getInstance();
                        Calendar calendar = Calendar.getInstance();
                        Date currentLocalTime = calendar.getTime();

                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        DateFormat localDateFormat = new SimpleDateFormat("dd/MM/yyyy h:mm aa");
                        Date messageDate = null;
                        try {
                            messageDate = dateFormat.parse(strDateTime1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        cal.setTimeInMillis(messageDate.getDate());

                        ChatItem item;

                        if (funPriDaysBefore(messageDate) == 0) {

                            item = new ChatItem("Today", "", "", "", "", "", "", "", "", "", "","",ClsCommons.CHAT_MESSAGE_HEADER_TYPE,"","");




                        } else if(funPriDaysBefore(messageDate)==1  ){

                            item = new ChatItem("Yesterday", "", "", "", "", "", "", "", "", "", "","",ClsCommons.CHAT_MESSAGE_HEADER_TYPE,"","");

                        }else{
                           item = new ChatItem(dateParts[0], "", "", "", "", "", "", "", "", "", "","",ClsCommons.CHAT_MESSAGE_HEADER_TYPE,"","");
                        }

                        mAdapter.add(item);

                        // Stores the new day so following items of the same day get no header.
                        headerDateParts[0] = dateParts[0];
                    }

                    ChatItem item = new ChatItem(myrow, strUserName, strUserId, strFrom, strTo, strCity,
                            strTag, strComplete, strUserProfileImage, strDateTime, strChatflag, strhandle, strCHatType,
                            strCHatUniqueId, strMessageStatus);
                    mAdapter.add(item);

                }
                // One scroll to the bottom after all rows are added.
                updateScroll.obtainMessage(10, 10, 20, String.valueOf(10)).sendToTarget();
            } else if (objChatLocalXml != null && (objChatLocalXml.equals("") || objChatLocalXml.isEmpty())) {

                @SuppressWarnings("unused")
                int rowCount = objChatLocalXml.size();

            }
        }
    }


    /**
     * Sends a block or unblock request to the web service. On success it records the own id as
     * blocker, flips the local flag, sends a notice message and updates the chat-room BlockFlag.
     */
    private class ClsAsyncGetCustomerBlock extends AsyncTask<List<HashMap<String,Object>>,Void,String>{
        String UserBlockId = "",flgBlock = "";
        HashMap<String,Object> hMapWebParameter = new HashMap<>();
        HashMap<String,Object> hMapImageParameter = new HashMap<>();
        int position;
        @Override
        protected String doInBackground(List<HashMap<String, Object>>... params) {
            // params[0] is a two-item list: index 0 is the request map, index 1 carries blockFlag
            // ("1" for an unblock request, "0" for a block).
            hMapImageParameter = params[0].get(1);
            try {
                flgBlock = (String) hMapImageParameter.get("blockFlag");
            }catch (Exception e){
                e.printStackTrace();
            }
            // The customer id of the request becomes the chat-room key to update. It is the peer
            // or the own id depending on the branch that built the request.
            hMapWebParameter = params[0].get(0);
            UserBlockId = (String) hMapWebParameter.get("IntLocCustomerId");

            // POSTs the request map and returns the response text for onPostExecute.
            return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "CustomerBlock/FunPubInsertUpdateCustomerBlockUnblock");


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Responses equal to "Server not responding..." (any case), containing either error
            // phrase, empty, or "[]" are ignored, and so is any response without the success
            // phrase.
            if(!s.equalsIgnoreCase("Server not responding...")&& !s.contains("An error has occurred") && !s.contains("The request is invalid.") && !s.isEmpty() && !s.equals("[]")){
                if(s.contains("Data Updated Successfully")){


                    // Whoever sent the successful request becomes the block creator, so the
                    // dialogs tell this side it did the blocking.
                    if (mSession.iSResto()) {

                        ClsStoredRetoAndUserItem mAllAcCuUserDetails = mSession.getCurrentActiveUSerSessionDetails();
                        strWhoBlockChat = mAllAcCuUserDetails.getId();
                    } else {
                        strWhoBlockChat = mSession.getDetails("UserId");
                    }

                    if (flgBlock.equals("1")) {

                        // The flag is opened before the notice is sent, because
                        // funPubSendTextMessage refuses to send while it is "1".
                        strUserBlockFlag = "0";

                        if (mSession.iSResto()) {
                            if (objCurrentUserDetail.getIsuser().equals("YES")) {
                                funPubSendTextMessage("You have been unblocked by the User for chat conversation!", "UNBLOCK");

                            } else {
                                funPubSendTextMessage("You have been unblocked by the Restaurant for chat conversation!", "UNBLOCK");

                            }
                        } else {
                            funPubSendTextMessage("You have been unblocked by the User for chat conversation!", "UNBLOCK");

                        }
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_enable);
                        imgViewBlockUser.setImageBitmap(bitmap);
                        txtBlockUser.setText("Block Conversation");

                    } else {

                        // For a block the notice goes out first and the flag is set to "1" only
                        // afterwards at 2878, so the notice itself is not refused.
                        if (mSession.iSResto()) {
                            if (objCurrentUserDetail.getIsuser().equals("YES")) {
                                funPubSendTextMessage("You have been blocked by the User for chat conversation!", "BLOCK");


                            } else {
                                funPubSendTextMessage("You have been blocked by the Restaurant for chat conversation!", "BLOCK");

                            }
                        } else {
                            funPubSendTextMessage("You have been blocked by the User for chat conversation!", "BLOCK");

                        }



                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_blocked_user);
                        imgViewBlockUser.setImageBitmap(bitmap);
                        txtBlockUser.setText("UnBlock Conversation");

                        strUserBlockFlag = "1";
                    }


                    // The chat-room BlockFlag is stored as the inverse of blockFlag; see
                    // ChatRoomUdateBlockChatXmlfile.
                    HashMap<String,Object> newhmapWebParamCBAUpdate = new HashMap<>();
                    newhmapWebParamCBAUpdate.put("fromId",UserBlockId);
                    newhmapWebParamCBAUpdate.put("flgBlock",flgBlock);
                    ChatRoomUdateBlockChatXmlfile(newhmapWebParamCBAUpdate);

                }
            }
        }
    }

    /**
     * Sets BlockFlag of the chat-room entry for fromId. A block request (blockFlag "0") stores
     * "1"; an unblock (blockFlag "1") stores "0"; other values change nothing.
     */
    private void ChatRoomUdateBlockChatXmlfile(HashMap<String, Object> hmapDetails) {
        String stFromid = (String) hmapDetails.get("fromId");
        String stBlockFlag = (String) hmapDetails.get("flgBlock");

        try {

            DocumentBuilderFactory mDocumentBuilder = DocumentBuilderFactory.newInstance();
            mDocumentBuilder.setValidating(false);
            DocumentBuilder builder = mDocumentBuilder.newDocumentBuilder();

            Document doc = builder.parse(flChatroom);

            // Like the other chat-room updates, every root child is taken as an element and the
            // file is rewritten even without a match.
            NodeList nodes = doc.getChildNodes().item(0).getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node item = nodes.item(i);
                NamedNodeMap attributes = item.getAttributes();
                Node namedItem = attributes.getNamedItem("id");
                if (namedItem != null) {
                    if (namedItem.getNodeValue().equals(stFromid)) {

                        System.out.println(stFromid);

                        NodeList childNodes = nodes.item(i).getChildNodes();

                        for (int j = 0; j < childNodes.getLength(); j++) {
                            Node node = childNodes.item(j);
                            System.out.println("Node: " + node.getNodeName());
                            System.out.println("Node Val: " + node.getTextContent());
                            // the stored flag is the inverse of the request's blockFlag
                            if (node.getNodeName().equals("BlockFlag")) {
                                if (stBlockFlag.equals("1")) {
                                    node.setTextContent("0");
                                } else if (stBlockFlag.equals("0")) {
                                    node.setTextContent("1");
                                }
                            }
                        }
                    }
                }
            }

            DOMSource source = new DOMSource(doc);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            StreamResult sr = new StreamResult(flChatroom);
            transformer.transform(source, sr);
        } catch (Exception e) {

        }
    }


    /**
     * Camera result. Same path as a gallery pick: shrink, save as millis.jpeg, build an image item
     * with a 15-pixel thumbnail, save it with status "1", show it and start the upload.
     */
    @Override
    public void pictureTaken(final Bitmap bitmap, final File file) {
        // A null bitmap ends here with nothing saved; the image is decoded again from the file
        // path below.
        if(bitmap!=null){
            try {


                String strImgPath = file.getPath();

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

                Bitmap bm = BitmapFactory.decodeFile(strImgPath, opt);
                Bitmap newBitmap = compressChatImage(bm);

                if (!filedir_UserChatImage.exists()) {
                    filedir_UserChatImage.mkdirs();

                }
                Long mLong = System.currentTimeMillis();


                try {

                    File mFileOriginal = new File(filedir_UserChatImage + "/" + mLong + ".jpeg");

                    FileOutputStream out = new FileOutputStream(mFileOriginal);
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();





                    // Without a client the file stays saved but nothing is shown or sent.
                    if (mClient == null) {

                        return;
                    }



                    String handle = strRestoID;
                    String userName = strUserName;

                    if (mSession.iSResto()) {
                        ClsStoredRetoAndUserItem obj = mSession.getCurrentActiveUSerSessionDetails();
                        handle = obj.getId();
                        userName = obj.getName();
                    }



                    ChatItem item = new ChatItem();
                    item.setText(mFileOriginal.getName());
                    item.setmChatType(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE);
                    item.setHandle(handle);
                    if(mSession.iSResto()) {
                        // Restaurant sessions take the display name from the session's "restoname"
                        // value here, while the gallery path uses the active profile's name.
                        item.setUserName(mSession.getDetails("restoname"));
                    } else {
                        item.setUserName(strUserName);
                    }
                    item.setFlag("1");
                    item.setFrom(strUserID);
                    item.setTo(strRestoID);
                    if(mSession.iSResto()) {
                        if(objCurrentUserDetail.getId().equals(mSession.getDetails("UserId"))) {
                            item.setmTag("R"+strRestoID);
                        }else{
                            item.setmTag( strRestoID);

                        }
                    } else {
                        item.setmTag( "R"+strRestoID);

                    }
                    String strProfileCurrentCity = str_resto_address;
                    item.setmStrMessageStatus("1");
                    if (!strMyOwnImage.isEmpty()) {
                        item.setProfileImage(strMyOwnImage);
                    }
                    // The profile image goes with this one message only; the stored logo below
                    // reads it after clearing, so it is empty.
                    strMyOwnImage = "";
                    if (!mSession.getDetails("custCity").equals("NULL")) {

                        strProfileCurrentCity = mSession.getDetails("custCity");


                        item.setCity(strProfileCurrentCity);

                    } else {
                        item.setCity(strProfileCurrentCity);
                    }


                    String newDate;
                    Date objDate;
                    SimpleDateFormat objSDF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Calendar now = Calendar.getInstance();
                    newDate = objSDF.format(now.getTime());
                    objDate = new Date(System.currentTimeMillis());
                    item.setTimeStamp(newDate);

                    String profileImage ="";
                    int minSize = Math.min(15, 15);
                    profileImage = Base64.encodeToString(Utility.getBytes(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(mFileOriginal.getPath()), minSize, minSize)), Base64.NO_WRAP);
                    item.setComplete(profileImage);


                    // The literal "imagetype" replaces the constant set at 2998 on the sent item.
                    item.setmChatType("imagetype");
                    final String newuniqueid = handle+System.currentTimeMillis();
                    item.setmStrMeesageUniqueId(newuniqueid);
                    item.setmStrMessageStatus("1");


                    final String finalUserName = userName;
                    final String finalHandle = handle;
                    final String strCurrentAddress = strProfileCurrentCity;

                    String strChatMessageDate = mFileOriginal.getName();
                    String strChatMessageFrom = strUserID;
                    String strChatMessageTo = strRestoID;
                    String strChatMessageTag = strRestoID;

                    String strChatMessageLogo = strMyOwnImage;
                    String strChatMessageFlag = "1";
                    String strChatMessageHandle = finalHandle;
                    String strChatMessageComplete = "1";
                    String strChatMessageCity = strCurrentAddress;
                    String strChatMessageTimestamp = newDate;
                    String strChatMessageName = finalUserName;
                    String strChatMesageChatType = ClsCommons.CHAT_MESSAGE_IMAGE_TYPE;
                    String strChatMesageUniqueId = newuniqueid;
                    String strChatMesagestatus = "1";


                    funAppendData(strChatMessageDate, strChatMessageName, "", strChatMessageFrom, strChatMessageTo,
                            strChatMessageCity, strChatMessageTag, strChatMessageLogo, strChatMessageFlag, strChatMessageHandle, strChatMessageComplete, strChatMessageTimestamp,
                            strChatMesageChatType,strChatMesageUniqueId,strChatMesagestatus);


                    mAdapter.add(item);

                    // As in the gallery path, the reference search finds the just-added last row.
                    int nPosition = mAdapter.getPosition(item);

                    for (int i =0 ;i<mAdapter.getCount();i++){
                        if(mAdapter.getItem(i)== item){
                            nPosition = i;

                        }
                    }
                    final int position = nPosition;


                    updateScroll.obtainMessage(10, 10, 20, String.valueOf(10)).sendToTarget();
                    HashMap<String, Object> hmapImageUpload = new HashMap<>();

                    hmapImageUpload.put("ProfilePic",mFileOriginal);
                    hmapImageUpload.put("ChatItem",item);
                    hmapImageUpload.put("position",position);

                    AsyncImageUpload asyncImageUpload = new AsyncImageUpload();
                    asyncImageUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapImageUpload);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }




            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Sends a text message unless the chat is blocked. strBLOCKFlag "BLOCK" or "UNBLOCK" marks
     * notices and goes into the complete field; any other value, such as "Share", sends a plain
     * message.
     */
    private void funPubSendTextMessage(final String strMessages, final String strBLOCKFlag) {
        if (strUserBlockFlag == null) {
            strUserBlockFlag = "0";
        }

        // A blocked chat only shows the matching block dialog. For this reason
        // ClsAsyncGetCustomerBlock sets the flag to "0" before the unblock notice and to "1" after
        // the block notice.
        if (strUserBlockFlag.equals("1")) {

            if (mSession.iSResto()) {

                if (strWhoBlockChat.equals(objCurrentUserDetail.getId())) {
                    try {

                        ClsCommons.showDialogActivity(this, getString(R.string.block_customer_from));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        ClsCommons.showDialogActivity(this, getString(R.string.block_customer));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } else {

                if (strWhoBlockChat.equals(mSession.getDetails("UserId"))) {
                    try {

                        ClsCommons.showDialogActivity(this, getString(R.string.block_restaurant_from));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        ClsCommons.showDialogActivity(this, getString(R.string.block_restaurant));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {


            // Empty text sends nothing.
            if (!strMessages.equals("")) {


                if (mClient == null) {
                    return;
                }




                String handle = strRestoID;
                String userName = strUserName;
                if (mSession.iSResto())
                {
                    ClsStoredRetoAndUserItem currentActiveUSerSessionDetails = mSession.getCurrentActiveUSerSessionDetails();
                    handle = currentActiveUSerSessionDetails.getId();
                    userName = currentActiveUSerSessionDetails.getName();
                }

                ChatItem item = new ChatItem();
                item.setmChatType(ClsCommons.CHAT_MESSAGE_TEXT_TYPE);
                item.setHandle(handle);
                if(mSession.iSResto()) {
                    item.setUserName(mSession.getDetails("restoname"));
                } else {
                    item.setUserName(strUserName);
                }
                item.setFlag("1");
                item.setFrom(strUserID);
                item.setTo(strRestoID);
                if(mSession.iSResto()) {
                    if(objCurrentUserDetail.getId().equals(mSession.getDetails("UserId"))) {
                        item.setmTag("R"+strRestoID);
                    }else{
                        item.setmTag( strRestoID);

                    }
                } else {
                    item.setmTag( "R"+strRestoID);

                }

                // Receivers see BLOCK or UNBLOCK in complete, as the broadcast receiver checks for
                // its block extra; the XML copy stores "1" at 3268.
                if (strBLOCKFlag.equals("BLOCK")) {
                    item.setComplete("BLOCK");

                } else if (strBLOCKFlag.equals("UNBLOCK")) {
                    item.setComplete("UNBLOCK");
                } else {
                    item.setComplete("1");
                }

                if (strMyOwnImage != null && !strMyOwnImage.isEmpty()) {
                    item.setProfileImage(strMyOwnImage);
                }
                strMyOwnImage = "";

                String strProfileMyLocation = str_resto_address;

                if (!mSession.getDetails("custCity").equals("NULL")) {


                    strProfileMyLocation = mSession.getDetails("custCity");

                    item.setCity(strProfileMyLocation);

                } else {
                    item.setCity(strProfileMyLocation);
                }


                String newDate;
                Date objDate;
                SimpleDateFormat objSDF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Calendar now = Calendar.getInstance();
                newDate = objSDF.format(now.getTime());
                objDate = new Date(System.currentTimeMillis());
                item.setTimeStamp(newDate);

                // Same unique-id rule as the send button: handle + current millis.
                final String newuniqueid = handle+System.currentTimeMillis();
                item.setmStrMeesageUniqueId(newuniqueid);
                item.setmStrMessageStatus("1");

                final HashMap<String, Object> hmapUpdateMessageStatus = new HashMap<>();
                hmapUpdateMessageStatus.put("MMessageUniqueId", newuniqueid);
                final String finalUserName = userName;
                final String finalHandle = handle;
                item.setText(strMessages);
                // The row shows the sent wording until the lines after the insert replace it with
                // first-person text.
                mAdapter.add(item);

                String strChatMessageDate = strMessages;
                String strChatMessageFrom = strUserID;
                String strChatMessageTo = strRestoID;

                String strChatMessageTag = strRestoID;

                String strChatMessageLogo = strMyOwnImage;
                String strChatMessageFlag = "1";
                String strChatMessageHandle = finalHandle;
                String strChatMessageComplete = "1";
                String strChatMessageCity = strProfileMyLocation;
                String strChatMessageTimestamp = newDate;
                String strChatMessageName = finalUserName;
                String strChatMesageChatType = ClsCommons.CHAT_MESSAGE_TEXT_TYPE;
                String strChatMesageUniqueId = newuniqueid;
                String strChatMesagestatus = "1";



                funAppendData(strChatMessageDate, strChatMessageName, "", strChatMessageFrom, strChatMessageTo,
                        strChatMessageCity, strChatMessageTag, strChatMessageLogo, strChatMessageFlag, strChatMessageHandle, strChatMessageComplete, strChatMessageTimestamp,
                        strChatMesageChatType,strChatMesageUniqueId,strChatMesagestatus);

                updateScroll.obtainMessage(10, 10, 20, String.valueOf(10)).sendToTarget();

                // On success a normal message gets status "2" in the file and a chat-room update.
                // A BLOCK notice gets neither, so it stays at "1" and the summary is unchanged. On
                // failure, non-BLOCK messages are marked "3".
                mChatTable.insert(item, new TableOperationCallback<ChatItem>() {

                    public void onCompleted(ChatItem entity, Exception exception, ServiceFilterResponse response) {
                        if (exception == null) {
                            hmapUpdateMessageStatus.put("MessageStatus","2");
                            strtextChatXML = entity.getText();
                            strChatXMLUsername = entity.getUserName();
                            strChatXMLfrom = entity.getFrom();
                            strChatXMLto = entity.getTo();
                            strChatXMLcity = entity.getCity();
                            strChatXMLtag = entity.getmTag();
                            strChatXMLUserProfileImage = entity.getProfileImage();
                            strChatXMLflag = entity.getFlag();
                            strChatXMLid = entity.getId();
                            strChatXMLhandle = entity.getHandle();
                            complete = entity.isComplete();
                            timestamp = entity.getTimeStamp();
                            strChatXMLChatType = entity.getmChatType();
                            HashMap<String, Object> hmapAppendData = new HashMap<>();
                            hmapAppendData.put("UserId",strUserID);
                            hmapAppendData.put("UserName",strFromUserName);
                            hmapAppendData.put("Description",strtextChatXML);
                            hmapAppendData.put("fromId",strRestoID);
                            hmapAppendData.put("fromCity",str_resto_address);
                            hmapAppendData.put("fromTime",newDate);
                            hmapAppendData.put("fromLogo",strProfileImageName);
                            hmapAppendData.put("chatType",strChatXMLChatType);
                            if(!strBLOCKFlag.equals("BLOCK")){
                                funPubUpdateXMLFileReadUnRead(hmapUpdateMessageStatus);
                                funAppendChatRoomData(hmapAppendData);
                            }

                        } else {

                            if(!strBLOCKFlag.equals("BLOCK")) {
                                hmapUpdateMessageStatus.put("MessageStatus", "3");
                                funPubUpdateXMLFileReadUnRead(hmapUpdateMessageStatus);
                                item.setmStrMessageStatus("3");
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                });
                // The input is cleared even when the text came from a popup row rather than the
                // input.
                mTextNewChat.setText("");
                // The row text is changed after the insert call has been made; the XML copy
                // written above keeps the original wording.
                if (strBLOCKFlag.equals("BLOCK")) {

                    if (mSession.iSResto()) {
                        item.setText("You have blocked the user for chat conversation!");
                    } else {
                        item.setText("You have blocked the restaurant for chat conversation!");
                    }

                } else if (strBLOCKFlag.equals("UNBLOCK")) {

                    if (mSession.iSResto()) {
                        item.setText("You have unblocked the user for chat conversation!");
                    } else {
                        item.setText("You have unblocked the restaurant for chat conversation!");
                    }

                } else {
                    item.setText(strMessages);
                }
            }

        }

    }


    /**
     * Uploads a saved image file to the chat blob container under its file name, then inserts the
     * item so the peer learns the name. Any upload failure marks the message "3" in the file and
     * in the row at the given position.
     */
    class AsyncImageUpload extends AsyncTask<HashMap<String,Object> , Void, Void>{
        File imgFile = null;
        ChatItem item;
        int position;
        /**
         * Read by onPostExecute, so the remote insert only happens after a completed upload.
         */
        boolean uploaded = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            imgFile = (File) params[0].get("ProfilePic");
            item = (ChatItem)params[0].get("ChatItem");
            position = (int)params[0].get("position");
            try {

                CloudStorageAccount cloudStorageAccount = CloudStorageAccount.parse(STORAGE_CONNECTION_STRING);
                CloudBlobClient blobClient = cloudStorageAccount.createCloudBlobClient();
                // The container is created when missing, so the first upload also creates it.
                CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_NAME_CHAT);
                container.createIfNotExists();
                // Blob name equals the local file name, for example "1700000000000.jpeg", which
                // the receiver downloads by the message text.
                CloudBlockBlob blob = container.getBlockBlobReference(imgFile.getName());

                File imageFile = new File(imgFile.getAbsolutePath());
                InputStream inputStream = new FileInputStream(imageFile);
                Long lngth = imageFile.length();
                blob.upload(inputStream, lngth );
                uploaded = true;

            }catch (InvalidKeyException e) {
                // This runs on the worker thread, so the status update writes the file from there
                // and the list refresh is posted to the UI thread.
                HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                hmapUpadateXml.put("MessageStatus","3");
                funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                mAdapter.getItem(position).setmStrMessageStatus("3");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                hmapUpadateXml.put("MessageStatus","3");
                funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                mAdapter.getItem(position).setmStrMessageStatus("3");
                mAdapter.notifyDataSetChanged();
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                hmapUpadateXml.put("MessageStatus","3");
                funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                mAdapter.getItem(position).setmStrMessageStatus("3");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                hmapUpadateXml.put("MessageStatus","3");
                funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                mAdapter.getItem(position).setmStrMessageStatus("3");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
                e.printStackTrace();
            } catch (IOException e) {
                HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                hmapUpadateXml.put("MessageStatus","3");
                funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                mAdapter.getItem(position).setmStrMessageStatus("3");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
                e.printStackTrace();
            } catch (Exception e) {
                HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                hmapUpadateXml.put("MessageStatus","3");
                funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                mAdapter.getItem(position).setmStrMessageStatus("3");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Failed uploads already set status "3" in doInBackground, so nothing is inserted.
            if (!uploaded) {
                return;
            }

            mChatTable.insert(item, new TableOperationCallback<ChatItem>() {

                public void onCompleted(ChatItem entity, Exception exception, ServiceFilterResponse response) {
                    // A successful insert moves the row and file to "2", which also lets a tap
                    // open the local file.
                    if (exception == null) {
                        HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                        hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                        hmapUpadateXml.put("MessageStatus","2");
                        funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                        mAdapter.getItem(position).setmStrMessageStatus("2");
                        mAdapter.notifyDataSetChanged();

                        strtextChatXML = entity.getText();
                        strChatXMLUsername = entity.getUserName();
                        strChatXMLfrom = entity.getFrom();
                        strChatXMLto = entity.getTo();
                        strChatXMLcity = entity.getCity();
                        strChatXMLtag = entity.getmTag();
                        strChatXMLUserProfileImage = entity.getProfileImage();
                        strChatXMLflag = entity.getFlag();
                        strChatXMLid = entity.getId();
                        strChatXMLhandle = entity.getHandle();
                        complete = entity.isComplete();
                        timestamp = entity.getTimeStamp();
                        strChatXMLChatType = entity.getmChatType();
                        HashMap<String, Object> hmapAppendData = new HashMap<>();
                        hmapAppendData.put("UserId",strUserID);
                        hmapAppendData.put("UserName",strFromUserName);
                        hmapAppendData.put("Description",strtextChatXML);
                        hmapAppendData.put("fromId",strRestoID);
                        hmapAppendData.put("fromCity",str_resto_address);
                        // Uses the item's own timestamp as the chat-room time.
                        hmapAppendData.put("fromTime",timestamp);
                        hmapAppendData.put("fromLogo",strProfileImageName);
                        hmapAppendData.put("chatType",strChatXMLChatType);
                        funAppendChatRoomData(hmapAppendData);


                    } else {

                        HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                        hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                        hmapUpadateXml.put("MessageStatus","3");
                        funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                        mAdapter.getItem(position).setmStrMessageStatus("3");
                        mAdapter.notifyDataSetChanged();

                    }
                }

            });
        }
    }

    /**
     * Downloads one blob to a local file. Chat images ("ChatImage" "YES") go to the chat-image
     * folder and update the message status; profile images go to the cache folder and are shown in
     * the given ImageView.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {


        ImageView imgV;
        RelativeLayout relView;
        String strViewType;
        String ChatImage;

        /**
         * Stays null when the name fails the folder check; onPostExecute then throws on it, and
         * its catch ends the task.
         */
        File file = null;
        ChatItem item;
        boolean downloaded = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            // "Group" expects a RelativeLayout under "image" and "View" an ImageView. Only the
            // ImageView is used afterwards.
            strViewType = (String)params[0].get("ViewType");
            ChatImage = (String)params[0].get("ChatImage");
            item = (ChatItem)params[0].get("ChatItem");
            if (strViewType.equalsIgnoreCase("Group")){
                relView = (RelativeLayout) params[0].get("image");

            }else if(strViewType.equalsIgnoreCase("View")){
                imgV = (ImageView) params[0].get("image");
            }

            String imgPath = (String) params[0].get("imagepath");

            try {

                CloudStorageAccount cloudStorageAccount = CloudStorageAccount.parse(STORAGE_CONNECTION_STRING);
                CloudBlobClient blobClient = cloudStorageAccount.createCloudBlobClient();
                CloudBlobContainer container;
                // Chat images use the chat container; other images use the "fmstorage" container.
                if (ChatImage.equals("YES")) {
                    container = blobClient.getContainerReference(ClsCommons.BLOB_NAME_CHAT);
                }else{
                    container = blobClient.getContainerReference("fmstorage");
                }
                container.createIfNotExists();
                CloudBlob blob = container.getBlockBlobReference(imgPath);
                File baseDir;
                if (ChatImage.equals("YES")) {
                    baseDir = filedir_UserChatImage;
                }else{
                    baseDir = getCacheDir();
                }
                file = new File(baseDir, imgPath);
                // The blob name comes from message text or a web response. Names resolving outside
                // the base folder, such as "../x.jpeg", are rejected with an IOException, which
                // the general catch turns into status "7" for chat images.
                if (!isInsideFolder(baseDir, file)) {
                    file = null;
                    throw new IOException("Image name points outside its folder: " + imgPath);
                }
                // The output stream closes even when the download throws; downloaded is set only
                // after a full download.
                try (FileOutputStream fos = new FileOutputStream(file)) { blob.download(fos); }
                downloaded = true;

            } catch (InvalidKeyException e) {
                // Download failures of chat images set status "7" in the file and on the row,
                // refreshing on the UI thread.
                if (ChatImage.equals("YES")) {
                    HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                    hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                    hmapUpadateXml.put("MessageStatus","7");
                    funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                    item.setmStrMessageStatus("7");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                if (ChatImage.equals("YES")) {
                    HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                    hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                    hmapUpadateXml.put("MessageStatus","7");
                    funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                    item.setmStrMessageStatus("7");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                }
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                if (ChatImage.equals("YES")) {
                    HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                    hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                    hmapUpadateXml.put("MessageStatus","7");
                    funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                    item.setmStrMessageStatus("7");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                if (ChatImage.equals("YES")) {
                    HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                    hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                    hmapUpadateXml.put("MessageStatus","7");
                    funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                    item.setmStrMessageStatus("7");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                e.printStackTrace();
            } catch (Exception e) {
                if (ChatImage.equals("YES")) {
                    HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                    hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                    hmapUpadateXml.put("MessageStatus","7");
                    funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                    item.setmStrMessageStatus("7");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                }

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Runs on the UI thread after the download attempt, whether it succeeded or not.
                if (file.getAbsolutePath() != null) {
                    if (ChatImage.equals("YES")) {
                        // Failed chat downloads were already marked "7", so nothing more happens.
                        if (!downloaded) {
                            return;
                        }
                        try{
                            HashMap<String, Object> hmapUpadateXml = new HashMap<>();
                            hmapUpadateXml.put("MMessageUniqueId",item.getmStrMeesageUniqueId());
                            // Status "6" lets the next tap open the file instead of downloading
                            // again.
                            hmapUpadateXml.put("MessageStatus","6");
                            funPubUpdateXMLFileReadUnRead(hmapUpadateXml);
                            item.setmStrMessageStatus("6");
                            mAdapter.notifyDataSetChanged();

                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        // Profile logos are decoded from the downloaded file; a missing or
                        // undecodable file leaves the grey background.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                        if (imgV != null && bitmap != null) {
                            int bh = bitmap.getHeight();
                            int bw = bitmap.getWidth();
                            int h = (imgV.getWidth() * bh / bw);

                            imgV.setImageBitmap(bitmap);
                        } else {
                            imgV.setBackgroundColor(Color.parseColor("#E6E6E6"));
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the peer's details and block state. The result sets the header address, logo, peer
     * mobile number, block UI, the name used in chat-room entries and the image attached to the
     * next outgoing message.
     */
    class ClsAsyncGetCustomerDetails extends AsyncTask<HashMap<String,Object>,Void,String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // GET call with the ids and flag built in onCreate.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CheckChatBlock/FunPubCheckChatBlock");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Same failure filter as the block task: "Server not responding..." (any case), error
            // phrases, empty text and "[]" are skipped.
            if (!s.equalsIgnoreCase("Server not responding...") && !s.contains("An error has occurred") && !s.contains("The request is invalid.") && !s.isEmpty() && s != null && !s.equals("[]")) {

                Gson objgson = new Gson();
                try
                {
                    // The UTF-8 bytes of the response are read by Gson straight into a
                    // ChatDetailItem.
                    ChatDetailItem objGetCustomerDetails = objgson.fromJson(new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ChatDetailItem>(){}.getType());

                    // strFromUserName becomes the UserName of chat-room entries and
                    // strProfileImageName their Logo.
                    strFromUserName = objGetCustomerDetails.getName();
                    strProfileImageName = objGetCustomerDetails.getImageName();
                    strMyOwnImage = objGetCustomerDetails.getCustomerImage();
                    String location = objGetCustomerDetails.getLocation();
                    // Replaces whatever block flag the intent supplied.
                    strUserBlockFlag = objGetCustomerDetails.getBlockFlag();
                    strWhoBlockChat = objGetCustomerDetails.getBlockCreatedBy();

                    // A creator other than "0" means a block exists or existed. If the own side
                    // created it, the popup row shows Block or UnBlock by the flag. If the peer
                    // created it, sharing and typing are disabled whatever the flag says.
                    if (!strWhoBlockChat.equals("0")) {
                        if (mSession.iSResto()) {

                            if (strWhoBlockChat.equals(objCurrentUserDetail.getId())) {
                                if (strUserBlockFlag != null) {
                                    if (strUserBlockFlag.equals("1")) {




                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_blocked_user);
                                        imgViewBlockUser.setImageBitmap(bitmap);
                                        txtBlockUser.setText("UnBlock Conversation");

                                    }

                                    if (strUserBlockFlag.equals("0")) {



                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_enable);
                                        imgViewBlockUser.setImageBitmap(bitmap);
                                        txtBlockUser.setText("Block Conversation");
                                    }


                                }

                            } else {

                                // Blocked by the peer: the share icon shows the blocked image and
                                // both the share button and input are disabled until an UNBLOCK
                                // broadcast re-enables them.
                                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_blocked_user);
                                buttonshare.setImageBitmap(bmp);
                                buttonshare.setEnabled(false);
                                mTextNewChat.setEnabled(false);

                            }
                        } else {
                            // Customer sessions compare the creator with the login "UserId"
                            // instead of the active profile id.
                            if (strWhoBlockChat.equals(mSession.getDetails("UserId"))) {

                                if (strUserBlockFlag != null) {
                                    if (strUserBlockFlag.equals("1")) {




                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_blocked_user);
                                        imgViewBlockUser.setImageBitmap(bitmap);
                                        txtBlockUser.setText("UnBlock Conversation");

                                    }

                                    if (strUserBlockFlag.equals("0")) {



                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_enable);
                                        imgViewBlockUser.setImageBitmap(bitmap);
                                        txtBlockUser.setText("Block Conversation");
                                    }

                                }
                            } else {

                                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.chat_blocked_user);
                                buttonshare.setImageBitmap(bmp);
                                buttonshare.setEnabled(false);
                                mTextNewChat.setEnabled(false);

                            }
                        }

                    } else {
                        // With no block creator the popup row offers blocking.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_enable);
                        imgViewBlockUser.setImageBitmap(bitmap);
                        txtBlockUser.setText("Block Conversation");
                    }

                    String city = objGetCustomerDetails.getCity();

                    // The header address is location, a space, then city.
                    str_resto_address = location +" "+city;

                    try {
                        if(!objGetCustomerDetails.getMobile().isEmpty()) {
                            // Keeps the first comma-separated number, with spaces, hyphens and
                            // parentheses removed: "(020) 555-1234, 999" gives "0205551234".
                            String[] strUserMobileNo = objGetCustomerDetails.getMobile().split(",");
                            strFromUsserMobileNo = strUserMobileNo[0].replaceAll("[\\s\\-()]", "");
                        }else {
                            strFromUsserMobileNo = "";
                        }
                    }catch (Exception e){
                        strFromUsserMobileNo = "";
                        e.printStackTrace();
                    }
                    txtRestoAddress.setText(str_resto_address);

                    try {
                        // A cached logo that decodes is shown straight away. A missing or
                        // undecodable one is downloaded into the cache folder, where the next load
                        // finds it.
                        if (!strProfileImageName.isEmpty()) {
                            File cacheFile = new File(getCacheDir(), strProfileImageName);

                            if (cacheFile.exists()) {

                                Bitmap bMap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                                if (bMap != null) {



                                    resto_logo_image.setImageBitmap(bMap);


                                } else {

                                    HashMap<String, Object> hmapDownload = new HashMap<>();
                                    hmapDownload.put("imagepath", strProfileImageName);
                                    hmapDownload.put("image", resto_logo_image);
                                    hmapDownload.put("ViewType","View");
                                    hmapDownload.put("ChatImage", "NO");

                                    AsyncCallDownloadImages asyncCallDowloadImage = new AsyncCallDownloadImages();
                                    asyncCallDowloadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapDownload);
                                }

                            } else {
                                HashMap<String, Object> hmapDownload = new HashMap<>();
                                hmapDownload.put("imagepath", strProfileImageName);
                                hmapDownload.put("image", resto_logo_image);
                                hmapDownload.put("ViewType","View");
                                hmapDownload.put("ChatImage", "NO");

                                AsyncCallDownloadImages asyncCallDowloadImage = new AsyncCallDownloadImages();
                                asyncCallDowloadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapDownload);
                            }
                        } else {
                            // An empty image name gives the logo a grey background.
                            resto_logo_image.setBackgroundColor(Color.parseColor("#E6E6E6"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 0 when the date falls on today, 1 when it falls on yesterday, and -1 otherwise,
     * including future dates.
     */
    private static int funPriDaysBefore(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar ref = Calendar.getInstance();
        for (int n = 0; n < 2; n++) {
            // Comparing year and day-of-year means a first-of-year message still counts as
            // yesterday on the next day, because stepping ref back one day also rolls its year
            // back.
            if (day.get(Calendar.YEAR) == ref.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == ref.get(Calendar.DAY_OF_YEAR)) {
                return n;
            }
            ref.add(Calendar.DATE, -1);
        }
        return -1;
    }

    /**
     * True only when file lies under folder after both paths are made canonical, which resolves
     * ".." and symbolic links.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // The trailing separator keeps a sibling such as "ChatImages2" from passing as inside
        // "ChatImages".
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still places the call, so
     * no call permission is involved.
     */
    protected void funPriMakeCall(String strInPhoneNo) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strInPhoneNo)));


    }

}
