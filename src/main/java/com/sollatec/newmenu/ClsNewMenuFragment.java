/*
 * Builds the home menu grid and switches it between a personal-user mode and a restaurant-owner
 * mode, where the owner rows come from comma-separated rights on the active session entry. On
 * creation it reads the saved accounts, menu and mapped restaurants from SessionManager, rebuilds
 * the per-identity session entries, and may open an account picker. A choice there leads through a
 * restaurant picker to AsyncTaskRunner, which copies the chosen entry into the active session and
 * rebinds the grid. Broadcasts change the counter badges on rows, and background tasks fetch
 * advertisements, a restaurant count, an online-ordering flag and the mapped restaurant list. A
 * tap on a row opens the matching screen through the host activity.
 */
package com.sollatec.newmenu;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.mikephil.charting.posgraph.fragments.ClsPOSGraphLanding;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.sollatec.chat.ClsCustomerTabFragment;
import com.sollatec.dishcowallet.ClsOwnerWalletBoardFragment;
import com.sollatec.events.ClsEventListFragment;
import com.sollatec.friends.ClsFriendBoardFragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.UnlockTable.UnlockTableActivity;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.bot.diary.ClsBookingDiaryFragment;
import com.sollatec.myposman.chkin.billdetails.ClsWalletBoardFragment;
import com.sollatec.myposman.coupon.ClsCustomerTiffinBoxFragment;
import com.sollatec.myposman.customclasses.ClsNotificationClearFromNotiBarItem;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.ImageAdvertisement;
import com.sollatec.myposman.customclasses.PopUpImages;
import com.sollatec.myposman.customclasses.RestaurantLinkCustomer;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.dishcodiaries.ClsDishCoDiariesFragment;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.feedback.ClsNearYouFrag;
import com.sollatec.myposman.feedback.feedbacksimonsays.CacheStore;
import com.sollatec.myposman.feedback.feedbacksimonsays.FeedbackSimonsaysHome;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackDiaryfrag;
import com.sollatec.myposman.generatebill.GenerateBillMainActivity;
import com.sollatec.myposman.global.ClsAccountData;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.ClsRestoAccountList;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsCityFoodMarshalList;
import com.sollatec.myposman.home.ClsContactUsFragment;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.fragments.ClsBottomSearchFragment;
import com.sollatec.myposman.home.fragments.ClsLandMapRouteFragment;
import com.sollatec.myposman.home.fragments.ClsLandingFragment;
import com.sollatec.myposman.home.fragments.ClsLandingPopupAds;
import com.sollatec.myposman.managemenuitem.ClsMMIOptionFrag;
import com.sollatec.myposman.online.ordering.ClsOnlineOrderingHomeFrag;
import com.sollatec.myposman.owners.online.ordering.ClsYourOrdersFrag;
import com.sollatec.myposman.pledge.ClsPldgeFragment;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.settelmentrepost.SettlementRepostActivity;
import com.sollatec.myposman.supportticket.ClsFragSupportTicketLanding;
import com.sollatec.myposman.syncdashboard.SyncDashboardActivity;
import com.sollatec.myposman.ticker.customer.Ticker.Frags.ClsLandingTickerFragment;
import com.sollatec.myposman.ticker.owner.ClsTickerOwnerLanding;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.profile.ClsProfileFragment;
import com.sollatec.restaurant.ClsChangeAccountAdapter;
import com.sollatec.restaurant.ClsChangeRestaurantAdapter;
import com.sollatec.restaurant.ClsChangeRestaurantItem;
import com.sollatec.restaurant.ClsCouponBoardFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.restaurant.ClsRestoChatRoomFragment;
import com.sollatec.restaurant.checkedin.ClsCheckedInListFragment;
import com.sollatec.share.dishco.ClsShareDishCo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lifecycle order matters here. onCreate parses the accounts and rebuilds the restaurant entries.
 * onCreateView creates the adapter and the count receiver. onStart registers that receiver with
 * LocalBroadcastManager and onStop removes it. onResume and onPause pair the activity-context
 * receiver. The fields sessionResto, sessionHandleRestaurant, lst_owner, lst_users and adapter are
 * shared by the dialogs, the receivers and the AsyncTask callbacks. All of these run on the main
 * thread, so each one reads whatever the last writer left.
 */
public class ClsNewMenuFragment extends Fragment implements AdapterView.OnItemClickListener
{
    //----Context
    private Context mContext;
    //---Session Class
    private SessionManager mSession;
    //--Grid Drawer
    private GridView grid_newmenu;
    //----ArrayList Drawer Items
    private ArrayList<ClsNewMenuItemUser> lst_users, lst_owner;
    //----Adapter Drawer
    private ClsNewMenuFragmentAdapter adapter;
    //---Broadcast to Update the Count and its BroadCast key and Intent.
    public static final String STR_NOTIFICATION_RES = "NOTIFICATION_RES";
    /**
     * Intent extra keys read by the count receiver: a count, a type matching the
     * INT_NOTIFICATION_TYPE_* values and a status matching INT_NOTIFICATION_STATUS_*. A missing
     * extra reads as 0, so a broadcast with no type or status is handled as a coupon-type read.
     */
    public static final String STR_KEY_NOTIFICATION_COUNT = "NOTIFICATION_COUNT";
    public static final String STR_KEY_NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
    public static final String STR_KEY_NOTIFICATION_STATUS = "NOTIFICATION_STATUS";
    /**
     * Action name of the activity-context broadcast that makes brodUpdatedrawerMenu redraw the
     * grid. It is separate from STR_NOTIFICATION_RES, which goes through LocalBroadcastManager.
     */
    private static final String DISPLAY_ACTION_RESTAURANT_DRAWER = "restaurantdrawer";
    //---BroadCast Receiver for the count
    private BroadcastReceiver obj_receiver_updateUi_drawerCount;
    //----Integers to Store the Type of the count and Read/Unread
    private static int INT_NOTIFICATION_TYPE, INT_NOTIFICATION_STATUS;
    //--Constants for the Types
    public static final int INT_NOTIFICATION_TYPE_COUPON = 0, INT_NOTIFICATION_TYPE_CHAT = 1;
    /**
     * funPub_updateDrawerItemCount acts only on types 0 to 3. The other values, including
     * INT_NOTIFICATION_TYPE_WALLET_TXN declared below, match no case there and leave every badge
     * unchanged.
     */
    public static final int INT_NOTIFICATION_TYPE_FRIEND = 2, INT_NOTIFICATION_TYPE_BOT = 3;
    public static final int INT_NOTIFICATION_TYPE_CHECKED_IN_GET_BILL = 4, INT_NOTIFICATION_TYPE_CHECKED_IN_RECEIVED_BILL = 5;
    public static final int INT_NOTIFICATION_TYPE_CHECKED_IN_PAID_BILL = 6, INT_NOTIFICATION_TYPE_OTHER = 7;
    //---Constants for the Status
    public static final int INT_NOTIFICATION_STATUS_READ = 0, INT_NOTIFICATION_STATUS_UNREAD = 1;
    /**
     * Continues the type numbering after INT_NOTIFICATION_TYPE_OTHER (7), so each type value stays
     * distinct.
     */
    public static final int INT_NOTIFICATION_TYPE_WALLET_TXN = 8;
    //---CommonListener
    private CommonListener listener;
    /**
     * Extra key holding the id that a count broadcast targets. funPub_updateDrawerItemCount
     * compares it with the active restaurant entry's id or with the personal UserId, and ignores
     * broadcasts that match neither.
     */
    public static final String STR_TO_USER_ID="touserid";
    //----Account List Dialog.
    private ArrayList<ClsAccountData> AccountList;
    /**
     * This field has the same name as its element type. In type positions, such as the TypeToken
     * in ClsGetAdListAsyncTask, the name still resolves to the class; in expressions it means this
     * list.
     */
    private ArrayList<ImageAdvertisement> ImageAdvertisement;
    //---------Notification hub connection string.
    private String connectionString = ClsCommons.AZUREPUSHNOTIFHUB_CNXSTRING ;
    /**
     * Rows for the restaurant picker. Each multi-restaurant call of
     * funPriShowPopForChangeRestaurant rebuilds it from the linked restaurants that also have a
     * stored session entry.
     */
    private ArrayList<ClsChangeRestaurantItem> arylst_chng_rest;
    /**
     * Account picker created by ShowAccountDialog. funPriShowPopForChangeRestaurant dismisses it
     * on both of its paths, so ShowAccountDialog must have run before that method is called.
     */
    private Dialog dialog_chng_rest;
    /**
     * Restaurant picker, created again on each multi-restaurant call of
     * funPriShowPopForChangeRestaurant.
     */
    private Dialog resto_dialog;
    /**
     * Stored per-identity entries: the personal user plus one per mapped restaurant. Methods
     * reload this from SessionManager before use because UpdateMappedRestauranrList and
     * AsyncTaskRunner rewrite the stored copy.
     */
    private ArrayList<ClsStoredRetoAndUserItem> sessionHandleRestaurant;
    /**
     * Restaurants mapped to the logged-in number, read from SessionManager. The account picker
     * filters this list by account id into sessionResto_temp.
     */
    private ArrayList<RestaurantLinkCustomer> sessionResto;
    private ArrayList<RestaurantLinkCustomer> sessionResto_temp;
    /**
     * One object reused as the active session entry. AsyncTaskRunner and funPriLogOutowner
     * overwrite its fields and save it with createFunPubCurrentActiveUserSession, so fields they
     * do not copy keep earlier values.
     */
    private ClsStoredRetoAndUserItem activeUserDetailsItem;
    /**
     * Holds "1" when the online-ordering check reports the feature as live, or the text to show
     * instead. Until ClsAsyncOnlineOrderIsLive answers, the "DL" and "FB" rows show this default
     * text as a dialog.
     */
    private String int_is_OLOlive="Coming soon...";
    /**
     * Set from the chosen restaurant's IsAccountwiseSale flag in the restaurant picker.
     */
    private boolean isAllRestaurants=false;
    /**
     * Limits the automatic account dialog in onCreate to the first call on this instance.
     */
    private boolean isFirstTime=true;
    /**
     * Registered on the activity context in onResume. Any broadcast with the "restaurantdrawer"
     * action redraws the grid from the adapter's current rows; the intent's extras are not read.
     */
    private BroadcastReceiver brodUpdatedrawerMenu = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }

        private void updateUI(Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Host reference used for dialogs, receivers, the launch-intent check and the change-city
     * screen. onCreate refills it from getActivity() whenever the host is a
     * ClsRestaurantHomeActivity.
     */
    private ClsRestaurantHomeActivity clsRestaurantHomeActivity;
    public ClsNewMenuFragment(ClsRestaurantHomeActivity clsRestaurantHomeActivity) {
        this.clsRestaurantHomeActivity=clsRestaurantHomeActivity;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor. That leaves the
     * host reference null until onCreate recovers it from getActivity().
     */
    public ClsNewMenuFragment() {
    }


    /**
     * Loads the saved account list and rebuilds the restaurant session entries through
     * UpdateMappedRestauranrList. For a non-null account list it then opens the account picker
     * once. The picker may enter a restaurant at once and start AsyncTaskRunner, whose callback
     * later rebinds grid_newmenu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // mContext is the host activity. SessionManager is built from it, and the dialogs and
        // adapters use it as their context.
        mContext = getActivity();
        if (getActivity() instanceof ClsRestaurantHomeActivity)
            clsRestaurantHomeActivity = (ClsRestaurantHomeActivity) getActivity();
        // The host activity must implement CommonListener, or this cast throws and onCreate fails.
        // Title updates from the pickers and the count task go through listener.setMTitle.
        listener=(CommonListener)getActivity();
        //-----Initialize Session
        mSession = new SessionManager(mContext );

        sessionHandleRestaurant=new ArrayList<>();

        //---Store the User's Account details.
        if(!mSession.getAccountDetails().equalsIgnoreCase(""))
        {
            try{
                AccountList=new ArrayList<>();
                Gson gson=new Gson();
                byte[] fileContent = mSession.getAccountDetails().getBytes(StandardCharsets.UTF_8);
                InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(fileContent));
                Type type = new TypeToken<ClsRestoAccountList>() {}.getType();
                ClsRestoAccountList clsRestoAccountList=gson.fromJson(inputStreamReader,type);
                if(clsRestoAccountList!=null)
                {
                    AccountList=clsRestoAccountList.getAccountList();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Runs before the account dialog so that the mapped-restaurant list and the stored entries
        // are current. The picker's single-restaurant shortcut looks up names and locations in
        // them.
        UpdateMappedRestauranrList();
        if(AccountList!=null)
        {
            if(isFirstTime)
            {
                isFirstTime=false;
                ShowAccountDialog(AccountList);
            }
        }
    }

    /**
     * Inflates the grid and binds the saved menu for the current mode. It starts the
     * online-ordering and advertisement requests, creates the count receiver and sets the
     * action-bar title click.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.frag_new_menu, container, false);
        //-----Initialize the List
        lst_users = new ArrayList<>();
        lst_owner = new ArrayList<>();
        ImageAdvertisement = new ArrayList<>();
        NotificationHub hub=new NotificationHub(ClsCommons.AZUREPUSHNOTIFHUB_NAME,connectionString,clsRestaurantHomeActivity);
        arylst_chng_rest=new ArrayList<>();
        activeUserDetailsItem=new ClsStoredRetoAndUserItem();
        sessionHandleRestaurant=new ArrayList<>();


        //-----Initialize the GridView and Adapter
        grid_newmenu = (GridView) rootView.findViewById(R.id.grid_newmenu);
        try
        {
            // The grid starts with an empty list of its own; once the saved menu is read, the list
            // of the current mode is bound (AsyncTaskRunner rebinds on entering a restaurant).
            adapter = new ClsNewMenuFragmentAdapter(mContext, R.layout.row_new_menu, new ArrayList<>(),mSession.getCurrentActiveUSerSessionDetails());
            grid_newmenu.setAdapter(adapter);
            Gson gson=new Gson();
            try
            {
                // The saved menu is a JSON string holding a user list and an owner list. A parse
                // failure is caught here and leaves the empty adapter bound above in place.
                byte[] fileContent = mSession.getNewMenuData().getBytes(StandardCharsets.UTF_8);
                InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(fileContent));
                ClsNewMenuItem menuItem=gson.fromJson(inputStreamReader,ClsNewMenuItem.class);

               if(menuItem!=null)
               {
                   menuItem.setUser(menuItem.getUser());
                   menuItem.setOwner(menuItem.getOwner());

                   lst_users=menuItem.getUser();
                   lst_owner=menuItem.getOwner();
                   // Badge counts from the saved menu are reset to zero. Counts shown afterwards
                   // come only from broadcasts handled in funPub_updateDrawerItemCount.
                   for(int i=0;i<lst_users.size();i++)
                       lst_users.get(i).setCount(0);
                   for(int i=0;i<lst_owner.size();i++)
                       lst_owner.get(i).setCount(0);

                   activeUserDetailsItem=mSession.getCurrentActiveUSerSessionDetails();
                   // In owner mode, a non-empty saved owner list is replaced by rows built from
                   // three comma lists on the active entry, matched by index: OrderForOwner,
                   // ServicesRightsId and ServicesRights, each entry trimmed. For orders "1, 2",
                   // ids "OCB,OBD" and names "A,B" this gives rows (OCB, A, 1) and (OBD, B, 2). If
                   // the id or name list is shorter, or any list is null, the exception skips the
                   // rebind and the empty adapter stays.
                   if(ClsCommons.boolOnwerLogin){
                       if(!lst_owner.isEmpty()){
                           String owner_right= activeUserDetailsItem.getOrderForOwner();
                           String[] ownerOrders=owner_right.split(",");
                           String services_right_id= activeUserDetailsItem.getServicesRightsId();
                           String[] rightIds=services_right_id.split(",");
                           String services_right= activeUserDetailsItem.getServicesRights();
                           String[] rightNames=services_right.split(",");

                           lst_owner.clear();
                           for(int i=0;i<ownerOrders.length;i++)
                           {
                               ClsNewMenuItemUser obj_menuitemOwner=new ClsNewMenuItemUser(rightIds[i].trim(),rightNames[i].trim(),"",ownerOrders[i].trim(),0,false );
                               lst_owner.add(obj_menuitemOwner);
                           }
                           // Owner mode hides the action bar's search and top logo. In user mode
                           // they are shown again only when the saved user list has rows.
                           ClsCustomeActionBar.iv_action_bar_search.setVisibility(View.GONE);
                           ClsCustomeActionBar.iv_action_bar_top_logo.setVisibility(View.GONE);
                       }
                   }
                   else{
                       if(!lst_users.isEmpty())
                       {
                           ClsCustomeActionBar.iv_action_bar_search.setVisibility(View.VISIBLE);
                           ClsCustomeActionBar.iv_action_bar_top_logo.setVisibility(View.VISIBLE);
                       }
                   }
                   // Replaces the empty adapter with one over the list for the current mode.
                   // funPub_updateDrawerItemCount later edits these same list objects and calls
                   // notifyDataSetChanged on this adapter.
                   adapter = new ClsNewMenuFragmentAdapter(mContext, R.layout.row_new_menu, ClsCommons.boolOnwerLogin ? lst_owner : lst_users, activeUserDetailsItem);
                   grid_newmenu.setAdapter(adapter);
               }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        //------Check whether online ordering is live for the city
        try
        {
            // The reply's "Message" field ends up in int_is_OLOlive. The request runs on the
            // thread pool, so a tap on "DL" or "FB" may come before the answer and see the default
            // text.
            ClsAsyncOnlineOrderIsLive asyncOnlineOrderIsLive = new ClsAsyncOnlineOrderIsLive();
            HashMap<String, Object> param = new HashMap<>();
            param.put("IntLocCityId",mSession.getCityId());
            param.put("IntLocCustomerId",mSession.getDetails("UserId"));
            asyncOnlineOrderIsLive.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,param);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        //-----Broadcast Receiver to Update the Count
        obj_receiver_updateUi_drawerCount = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                int notificationType = intent.getIntExtra(STR_KEY_NOTIFICATION_TYPE, 0);
                int notificationStatus = intent.getIntExtra(STR_KEY_NOTIFICATION_STATUS, 0);
                int count = intent.getIntExtra(STR_KEY_NOTIFICATION_COUNT, 0);
                INT_NOTIFICATION_TYPE=notificationType;
                INT_NOTIFICATION_STATUS=notificationStatus;
                funPub_updateDrawerItemCount(count,intent.getStringExtra(STR_TO_USER_ID));
            }
        };

        try
        {
            ClsStoredRetoAndUserItem item_object = mSession.getCurrentActiveUSerSessionDetails();
            // Ads load only when the activity was not opened from a notification and the active
            // session record is the personal user, i.e. its id equals UserId. A launch intent
            // without FromNotification counts as not opened from a notification.
            if (!"YES".equals(clsRestaurantHomeActivity.getIntent().getStringExtra("FromNotification")) && item_object != null)
                if(item_object.getId().trim().equalsIgnoreCase(mSession.getDetails("UserId")))
                    funPub_getAdList();
        }
        catch(Exception e){e.printStackTrace();}

        // Grid taps go to this fragment's onItemClick, which reads each row's tag.
        grid_newmenu.setOnItemClickListener(this);

        //---On title click, show the account dialog (owner) or the change city screen (user).
        ClsCustomeActionBar.ll_title_text.setOnClickListener(v->{
            if(mSession.getIsowner())
            {
                if(AccountList!=null)
                {
                    ShowAccountDialog(AccountList);
                }
                else
                {
                    ClsCommons.showDialog(mContext,"There are no accounts linked to this number");
                }
            }
            else
            {
                ClsStoredRetoAndUserItem item=mSession.getCurrentActiveUSerSessionDetails();
                if(item!=null)
                {
                    if(item.getId().equals(mSession.getDetails("UserId")))
                    {
                        if (!clsRestaurantHomeActivity.bool_isChangeCity) {
                            clsRestaurantHomeActivity.bool_isChangeCity = true;
                            ClsChangeCityFromActionBar cityFromActionBar = new ClsChangeCityFromActionBar(clsRestaurantHomeActivity);
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(cityFromActionBar);
                        }
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Removes both receivers. In onStart, LocalBroadcastManager registers only
     * obj_receiver_updateUi_drawerCount, which this pairs with; brodUpdatedrawerMenu is registered
     * on the activity context and is removed in onPause.
     */
    @Override
    public void onStop()
    {
        try
        {
            LocalBroadcastManager.getInstance(clsRestaurantHomeActivity).unregisterReceiver(obj_receiver_updateUi_drawerCount);
            LocalBroadcastManager.getInstance(clsRestaurantHomeActivity).unregisterReceiver(brodUpdatedrawerMenu);
            super.onStop();
        }catch (Exception  e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Registers the count receiver for STR_NOTIFICATION_RES with LocalBroadcastManager, paired
     * with onStop. onCreateView normally creates the receiver first. If it is missing, the else
     * branch builds an identical one before registering it.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        try
        {
            if (obj_receiver_updateUi_drawerCount != null)
                LocalBroadcastManager.getInstance(clsRestaurantHomeActivity).registerReceiver(obj_receiver_updateUi_drawerCount, new IntentFilter(STR_NOTIFICATION_RES));
            else
            {
                obj_receiver_updateUi_drawerCount = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent)
                    {
                        int notificationType = intent.getIntExtra(STR_KEY_NOTIFICATION_TYPE, 0);
                        int notificationStatus = intent.getIntExtra(STR_KEY_NOTIFICATION_STATUS, 0);
                        int count = intent.getIntExtra(STR_KEY_NOTIFICATION_COUNT, 0);
                        INT_NOTIFICATION_TYPE = notificationType;
                        INT_NOTIFICATION_STATUS = notificationStatus;
                        funPub_updateDrawerItemCount(count,intent.getStringExtra(STR_TO_USER_ID));
                    }
                };
                LocalBroadcastManager.getInstance(clsRestaurantHomeActivity).registerReceiver(obj_receiver_updateUi_drawerCount, new IntentFilter(STR_NOTIFICATION_RES));
            }

        }catch(Exception cc)
        {
            cc.printStackTrace();
        }
    }
    public void onResume() {
        super.onResume();

        try{
            // This receiver is registered on the activity context, not with LocalBroadcastManager,
            // so it hears "restaurantdrawer" broadcasts sent through Context.sendBroadcast. It is
            // active only while resumed and pairs with onPause, so a broadcast sent while another
            // screen was on top is lost: the grid is redrawn here as the receiver would.
            IntentFilter intentFilter = new IntentFilter(DISPLAY_ACTION_RESTAURANT_DRAWER);
            clsRestaurantHomeActivity.registerReceiver(brodUpdatedrawerMenu, intentFilter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Pairs with the registration in onResume. Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and the catch absorbs that.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            clsRestaurantHomeActivity.unregisterReceiver(brodUpdatedrawerMenu);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces a PNG of the app icon for sharing, stored in a fixed folder under the public
     * Pictures directory and reused on later calls. It returns null when the folder cannot be
     * created or any step fails. The "SHR" tap turns a null result into an error dialog.
     */
    private File funPriConvertDrawableToBitmap()
    {
        try {

            String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File myDir = new File(rootPath + "/DishCo Share");

            if (!myDir.exists()) {
                if (!myDir.mkdirs()) {
                    Log.i("ATG","Can't create directory to save the image");
                    return null;
                }
            }

            File outputFile = new File(myDir.getPath() + File.separator +
                    "DishCo" + ".png");

            // A non-empty file from an earlier call is returned as it is. The icon is therefore
            // decoded and written at most once while that file exists.
            if(outputFile.exists() && outputFile.length()>0)
                return outputFile;

            String filename = myDir.getPath() + File.separator +
                    "DishCo"+".png";

            File dest = new File(filename);

            Bitmap dest_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
            int width=dest_bitmap.getWidth();
            int height=dest_bitmap.getHeight();

            // The longer side is scaled to 960 pixels and the other in proportion, using integer
            // division that rounds down. A 480x240 icon becomes 960x480. A 200x400 icon takes the
            // else branch and becomes 480x960, and a 512x512 one also takes it and becomes
            // 960x960.
            int int_max_wit=960,int_max_height=960;



            if(width>height)
            {
                height=(height*int_max_wit/width);
                width=int_max_wit;
            }else
            {
                width=(width*int_max_height/height);
                height=int_max_height;
            }

            // With the filter flag false, Bitmap.createScaledBitmap scales without bilinear
            // filtering.
            Bitmap newbmp=Bitmap.createScaledBitmap(dest_bitmap,width,height,false);

            try {

                dest.createNewFile();
                FileOutputStream out = new FileOutputStream(dest);
                // PNG is lossless, so the quality argument 100 does not change the output.
                newbmp.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
                out.close();

                return dest;

            } catch (Exception e) {
                e.printStackTrace();
                Log.i("TAG","There was an issue saving the image.");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Requests the advertisement list for the current city and the personal UserId, with flag "3".
     * ClsGetAdListAsyncTask shows the results as a popup once per app launch.
     */
    private void funPub_getAdList()
    {
        try
        {

            HashMap<String, Object> params = new HashMap<>();
            params.put("IntLocCityId", mSession.getCityId());
            params.put("IntLocFlag", "3");
            params.put("IntLocCustomerId", mSession.getDetails("UserId"));
            ClsGetAdListAsyncTask getList = new ClsGetAdListAsyncTask();
            getList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Requests the number of restaurants for the stored current location and city.
     * AsyncCallWsGetNoOfRest puts that number in the title when the active entry is the personal
     * one.
     */
    private void funPriGetRestaurantCount()
    {
        try {
            AsyncCallWsGetNoOfRest asyncCallWsGetPledge = new AsyncCallWsGetNoOfRest();
            HashMap<String, Object> param = new HashMap<>();
            param.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
            param.put("StrLocCity", mSession.getDetails("clatlngCity"));
            asyncCallWsGetPledge.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the owner choose an account and then a restaurant of that account. With exactly one
     * account the dialog is built but not shown: the account is saved at once, then the only
     * mapped restaurant is entered, or the restaurant picker opens, or an error dialog appears
     * when none are mapped. With zero or several accounts the full-screen list is shown, and both
     * cancel and back finish the host activity.
     */
    private void ShowAccountDialog(ArrayList<ClsAccountData> lstAccountData)
    {
            dialog_chng_rest = new Dialog(clsRestaurantHomeActivity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
            dialog_chng_rest.setContentView(R.layout.dialog_change_restaurant);
            // Not cancellable, so a touch outside does not dismiss it. Only the footer, the
            // back-key handler below or a row choice closes it.
            dialog_chng_rest.setCancelable(false);

            TextView txt_header = (TextView) dialog_chng_rest.findViewById(R.id.txt_changeClubRestHeader);
            txt_header.setText("Select Account");

            ListView list_change_restaurant = (ListView) dialog_chng_rest.findViewById(R.id.lv_listchangeRestaurants);
            RelativeLayout cancel_relLay = (RelativeLayout) dialog_chng_rest.findViewById(R.id.dialog_footer);
            // The footer dismisses the picker and finishes the host activity, so leaving account
            // selection leaves the screen.
            cancel_relLay.setOnClickListener(view -> {
                if (dialog_chng_rest.isShowing()) {
                    dialog_chng_rest.dismiss();
                    getActivity().finish();
                }
            });

            ClsChangeAccountAdapter adapter = new ClsChangeAccountAdapter(clsRestaurantHomeActivity, R.layout.row_dialog_change_restaurant, lstAccountData);
            list_change_restaurant.setAdapter(adapter);

            // Handles a row choice. CacheStore keys are cleared because a different account is
            // being entered. The account's id, logo, location, city and name are saved before
            // branching. sessionResto is read here at tap time, so it holds the list assigned
            // after this listener was set.
            list_change_restaurant.setOnItemClickListener((adapterView, view, i, l) -> {
                try {
                    CacheStore.getInstance(getActivity()).setKeysToNull();
                    mSession.SaveAccountwiseDetails(lstAccountData.get(i).getAccountId(),lstAccountData.get(i).getLogo(),lstAccountData.get(i).getLocationName(), lstAccountData.get(i).getCityName(), lstAccountData.get(i).getAccountName());
                    mSession.setRestoAccountid(Integer.parseInt(lstAccountData.get(i).getAccountId()));
                    sessionResto_temp=new ArrayList<>();
                    // When exactly one restaurant is mapped in total, it is entered whichever
                    // account row was tapped. Its stored entry gives the titles, every entry's
                    // active id becomes its id, and its outlet details, ids, QR url, currency and
                    // feedback subscription are saved. AsyncTaskRunner(false) then switches the
                    // grid to owner mode.
                    if(sessionResto.size()==1)
                    {
                        if (dialog_chng_rest.isShowing()) {
                            dialog_chng_rest.dismiss();
                        }

                        for (int j = 0; j < sessionHandleRestaurant.size(); j++) {
                            if (sessionResto.get(0).getRestaurantId().equals(sessionHandleRestaurant.get(j).getId())) {
                                ClsCustomeActionBar.mTitleLocation.setText(sessionHandleRestaurant.get(j).getName());
                                listener.setMTitle(sessionHandleRestaurant.get(j).getLocation());
                                for (int k = 0; k < sessionHandleRestaurant.size(); k++) {
                                    sessionHandleRestaurant.get(k).setActiveuserid(sessionResto.get(0).getRestaurantId());
                                }
                            }
                        }

                        mSession.Isowner(true);
                        mSession.saveOutletDetails(sessionResto.get(0).getRestaurantName(), sessionResto.get(0).getOpeningHours(), sessionResto.get(0).getAccountId(),sessionResto.get(0).getRestaurantId(), "", sessionResto.get(0).getRestaurantLogo(), "", "", sessionResto.get(0).getCity(), "", "", "", sessionResto.get(0).getIsAppLogo(),
                                sessionResto.get(0).getScrollFlag(), "", "", sessionResto.get(0).getIsToggle(), sessionResto.get(0).getGroupId(), sessionResto.get(0).getClientId(), sessionResto.get(0).getSqlmApiUrl(),sessionResto.get(0).getIsAccountwiseSale(),sessionResto.get(0).getIsPacketUpdated(),sessionResto.get(0).getIsIRD(), sessionResto.get(0).getURL(),sessionResto.get(0).getIsOrderModify());

                        mSession.setRestaurantId(Integer.parseInt(sessionResto.get(0).getRestaurantId()));
                        mSession.setQrCodeUrl(sessionResto.get(0).getURL());
                        mSession.setCurrencySymbol(sessionResto.get(0).getCurrencySymbol());
                        mSession.setCurrencyText(sessionResto.get(0).getCurrencyText());
                        mSession.setFEEDBACKSUBSCRIPTION(sessionResto.get(0).getFeedbackSubscription());
                        AsyncTaskRunner runner = new AsyncTaskRunner(false);
                        runner.execute(sessionResto.get(0).getRestaurantId());

                    }
                    else
                    {
                        // Otherwise the mapped restaurants whose account id equals the tapped
                        // account's are collected. A single match has its outlet details saved
                        // here and is then entered by the single-item branch of
                        // funPriShowPopForChangeRestaurant. Several matches open the restaurant
                        // picker. No match shows a toast and leaves this dialog open.
                        for (int j = 0; j < sessionResto.size(); j++) {
                            if (lstAccountData.get(i).getAccountId().equals(sessionResto.get(j).getAccountId())) {
                                sessionResto_temp.add(sessionResto.get(j));
                            }
                        }
                        if(!sessionResto_temp.isEmpty())
                        {
                            if(sessionResto_temp.size()==1)
                            {
                                mSession.saveOutletDetails(sessionResto_temp.get(0).getRestaurantName(), sessionResto_temp.get(0).getOpeningHours(), sessionResto_temp.get(0).getAccountId(),sessionResto_temp.get(0).getRestaurantId(), "", sessionResto_temp.get(0).getRestaurantLogo(), "", "", sessionResto_temp.get(0).getCity(), "", "", "", sessionResto_temp.get(0).getIsAppLogo(),sessionResto_temp.get(0).getScrollFlag(), "", "", sessionResto_temp.get(0).getIsToggle(), sessionResto_temp.get(0).getGroupId(), sessionResto_temp.get(0).getClientId(), sessionResto_temp.get(0).getSqlmApiUrl(),sessionResto_temp.get(0).getIsAccountwiseSale(),sessionResto_temp.get(0).getIsPacketUpdated(),sessionResto_temp.get(0).getIsIRD(), sessionResto_temp.get(0).getURL(),sessionResto_temp.get(0).getIsOrderModify());

                                mSession.setRestaurantId(Integer.parseInt(sessionResto_temp.get(0).getRestaurantId()));
                                mSession.setQrCodeUrl(sessionResto_temp.get(0).getURL());
                                mSession.setCurrencyText(sessionResto_temp.get(0).getCurrencyText());
                                mSession.setCurrencySymbol(sessionResto_temp.get(0).getCurrencySymbol());
                                mSession.setFEEDBACKSUBSCRIPTION(sessionResto_temp.get(0).getFeedbackSubscription());
                            }
                            funPriShowPopForChangeRestaurant(sessionResto_temp,false);
                        }else {
                            Toast.makeText(mContext, "Please link restaurant to your account.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            });
            // Runs while the dialog is built, before any tap is possible, so the row listener
            // above sees the mapped list loaded here.
            sessionResto_temp=new ArrayList<>();
            sessionResto=new ArrayList<>();
            sessionResto=mSession.getRestaurantListMappedUser();


            if(lstAccountData.size()==1)
            {
                mSession.SaveAccountwiseDetails(lstAccountData.get(0).getAccountId(),lstAccountData.get(0).getLogo(),lstAccountData.get(0).getLocationName(), lstAccountData.get(0).getCityName(), lstAccountData.get(0).getAccountName());
                mSession.setRestoAccountid(Integer.parseInt(lstAccountData.get(0).getAccountId()));
                // With one account, an empty mapped list shows showDialog, whose OK finishes the
                // host activity. One mapped restaurant is entered directly, and several open the
                // restaurant picker with the full mapped list.
                if(!sessionResto.isEmpty())
                {
                    // Follows the same steps as the tap handler's single-restaurant path. Here the
                    // ids, QR url and currency are saved before the titles and owner flag, and the
                    // outlet details after them. AsyncTaskRunner then rebuilds the owner grid.
                    if(sessionResto.size()==1)
                    {
                        mSession.setRestaurantId(Integer.parseInt(sessionResto.get(0).getRestaurantId()));
                        mSession.setQrCodeUrl(sessionResto.get(0).getURL());
                        mSession.setCurrencySymbol(sessionResto.get(0).getCurrencySymbol());
                        mSession.setCurrencyText(sessionResto.get(0).getCurrencyText());
                        for (int j = 0; j < sessionHandleRestaurant.size(); j++) {
                            if (sessionResto.get(0).getRestaurantId().equals(sessionHandleRestaurant.get(j).getId())) {
                                ClsCustomeActionBar.mTitleLocation.setText(sessionHandleRestaurant.get(j).getName());
                                listener.setMTitle(sessionHandleRestaurant.get(j).getLocation());
                                for (int k = 0; k < sessionHandleRestaurant.size(); k++) {
                                    sessionHandleRestaurant.get(k).setActiveuserid(sessionResto.get(0).getRestaurantId());
                                }
                            }
                        }

                        mSession.Isowner(true);
                        mSession.saveOutletDetails(sessionResto.get(0).getRestaurantName(), sessionResto.get(0).getOpeningHours(), sessionResto.get(0).getAccountId(),sessionResto.get(0).getRestaurantId(), "", sessionResto.get(0).getRestaurantLogo(), "", "", sessionResto.get(0).getCity(), "", "", "", sessionResto.get(0).getIsAppLogo(),
                                sessionResto.get(0).getScrollFlag(), "", "", sessionResto.get(0).getIsToggle(), sessionResto.get(0).getGroupId(), sessionResto.get(0).getClientId(), sessionResto.get(0).getSqlmApiUrl(),sessionResto.get(0).getIsAccountwiseSale(),sessionResto.get(0).getIsPacketUpdated(),sessionResto.get(0).getIsIRD(), sessionResto.get(0).getURL(),sessionResto.get(0).getIsOrderModify());
                        mSession.setFEEDBACKSUBSCRIPTION(sessionResto.get(0).getFeedbackSubscription());

                        AsyncTaskRunner runner = new AsyncTaskRunner(false);
                        runner.execute(sessionResto.get(0).getRestaurantId());
                    }
                    else
                    {
                        funPriShowPopForChangeRestaurant(sessionResto,false);
                    }
                }else {
                    showDialog(getContext(),"There are no restaurants linked to your account. Kindly connect with support.");
                }
            }
            else{
                // Shown for zero or several accounts; an empty account list gives an empty picker.
                dialog_chng_rest.show();
                // The listener consumes every key. Back, on release, dismisses the picker and
                // finishes the host activity; other keys do nothing.
                dialog_chng_rest.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                        return true;
                    }
                });
            }
    }

    /**
     * Enters a restaurant from a list of linked restaurants. A one-item list is entered at once
     * with AsyncTaskRunner(false). A longer list opens a picker whose rows show each restaurant
     * with a total of its stored notification counts. isfromQrCode reaches AsyncTaskRunner only
     * through the picker path. Both paths dismiss dialog_chng_rest, so it must already exist.
     */
    void funPriShowPopForChangeRestaurant(ArrayList<RestaurantLinkCustomer> restoLinkCustomerList,boolean isfromQrCode) {
        // Reloaded so that names, locations and counts come from the latest stored entries.
        sessionHandleRestaurant=mSession.getAllActiveUSerSessionDetails();
        if(restoLinkCustomerList.size()==1)
        {

            for (int j = 0; j < sessionHandleRestaurant.size(); j++) {
                if (restoLinkCustomerList.get(0).getRestaurantId().equals(sessionHandleRestaurant.get(j).getId())) {
                    ClsCustomeActionBar.mTitleLocation.setText(sessionHandleRestaurant.get(j).getName());
                    listener.setMTitle(sessionHandleRestaurant.get(j).getLocation());
                    for (int k = 0; k < sessionHandleRestaurant.size(); k++) {
                        sessionHandleRestaurant.get(k).setActiveuserid(restoLinkCustomerList.get(0).getRestaurantId());
                    }
                }
            }

            mSession.Isowner(true);


            // execute runs onPreExecute on the calling thread, so the progress dialog is already
            // showing when the account dialog is dismissed.
            AsyncTaskRunner runner = new AsyncTaskRunner(false);
            runner.execute(restoLinkCustomerList.get(0).getRestaurantId());
            dialog_chng_rest.dismiss();
        }
        else
        {
            resto_dialog = new Dialog(clsRestaurantHomeActivity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
            resto_dialog.setContentView(R.layout.dialog_change_restaurant);

            TextView txt_header= (TextView)resto_dialog.findViewById(R.id.txt_changeClubRestHeader);
            TextView txt_back=(TextView)resto_dialog.findViewById(R.id.txt_back);
            ListView list_change_restaurant = (ListView) resto_dialog.findViewById(R.id.lv_listchangeRestaurants);
            txt_header.setText("Select Club/Restaurant");
            txt_back.setText("Back");
            RelativeLayout cancel_relLay = (RelativeLayout)resto_dialog.findViewById(R.id.dialog_footer);
            cancel_relLay.setOnClickListener(view -> resto_dialog.dismiss());
            arylst_chng_rest= new ArrayList<>();
            // For each linked restaurant only the first stored entry with the same id, compared
            // without case, is used. Restaurants without a stored entry do not appear in the
            // picker.
            for(int i=0;i<restoLinkCustomerList.size();i++)
            {
                for(int j=0;j<sessionHandleRestaurant.size();j++)
                {
                    if(restoLinkCustomerList.get(i).getRestaurantId().equalsIgnoreCase(sessionHandleRestaurant.get(j).getId()))
                    {
                        // The badge total adds five string counts parsed as integers, skipping
                        // "0", plus two integer counts. For booking diary "2", checked-in "0",
                        // booking table "1", restaurant chat "3", pledge "0", online order 4 and
                        // feedback 1, the total is 11. A null or non-numeric string throws, and
                        // the catch sets the total to 0.
                        int int_total_notification_count=0;
                        try
                        {
                            if(sessionHandleRestaurant.get(j).getNotification_bookingdiary().equalsIgnoreCase("0"))
                                int_total_notification_count=int_total_notification_count+0;
                            else
                                int_total_notification_count=int_total_notification_count+Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_bookingdiary());
                            if(sessionHandleRestaurant.get(j).getNotification_checkedinuser().equalsIgnoreCase("0"))
                                int_total_notification_count=int_total_notification_count+0;
                            else
                                int_total_notification_count=int_total_notification_count+Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_checkedinuser());
                            if(sessionHandleRestaurant.get(j).getNotification_bookingtable().equalsIgnoreCase("0"))
                                int_total_notification_count=int_total_notification_count+0;
                            else
                                int_total_notification_count=int_total_notification_count+Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_bookingtable());
                            if(sessionHandleRestaurant.get(j).getNotification_restaurantchat().equalsIgnoreCase("0"))
                                int_total_notification_count=int_total_notification_count+0;
                            else
                                int_total_notification_count=int_total_notification_count+Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_restaurantchat());
                            if(sessionHandleRestaurant.get(j).getNotification_restaurantpledge().equalsIgnoreCase("0"))
                                int_total_notification_count=int_total_notification_count+0;
                            else
                                int_total_notification_count=int_total_notification_count+Integer.parseInt(sessionHandleRestaurant.get(j).getNotification_restaurantpledge());
                            int_total_notification_count = int_total_notification_count + sessionHandleRestaurant.get(j).getNotification_restaurantOnlineOrder();
                            int_total_notification_count = int_total_notification_count + sessionHandleRestaurant.get(j).getNotification_restaurantFeedback();

                        }catch (Exception ex){ex.printStackTrace();int_total_notification_count=0;}


                        ClsChangeRestaurantItem obj_chng_rest_item=new ClsChangeRestaurantItem (restoLinkCustomerList.get(i).getRestaurantName(),restoLinkCustomerList.get(i).getRestaurantId(),restoLinkCustomerList.get(i).getLocation(),restoLinkCustomerList.get(i).getCity(),
                                String.valueOf(int_total_notification_count),restoLinkCustomerList.get(i).getRestaurantLogo(),restoLinkCustomerList.get(i).getClubName(),restoLinkCustomerList.get(i).getClubId(),restoLinkCustomerList.get(i).getIsAppLogo(),restoLinkCustomerList.get(i).getScrollFlag(),restoLinkCustomerList.get(i).getIsToggle(),restoLinkCustomerList.get(i).getOpeningHours(),
                                restoLinkCustomerList.get(i).getGroupId(), restoLinkCustomerList.get(i).getClientId(), restoLinkCustomerList.get(i).getSqlmApiUrl());

                        arylst_chng_rest.add(obj_chng_rest_item);
                        break;
                    }
                }
            }
            // The header depends on the first row's club id: "0" gives "Select Restaurant" and any
            // other value "Select Club/Restaurant". An empty list throws on get(0) and also gets
            // "Select Restaurant".
            try{
                if(arylst_chng_rest.get(0).getClubId().equalsIgnoreCase("0"))
                {
                    txt_header.setText("Select Restaurant");
                }
                else
                {
                    txt_header.setText("Select Club/Restaurant");
                }
            }catch (Exception e)
            {
                txt_header.setText("Select Restaurant");
            }
            ClsChangeRestaurantAdapter adapter = new ClsChangeRestaurantAdapter(clsRestaurantHomeActivity, R.layout.row_dialog_change_restaurant, arylst_chng_rest);
            list_change_restaurant.setAdapter(adapter);
            // Choosing a row closes both dialogs, marks owner mode and calls the host's
            // funPubClearFrags. It then saves the chosen restaurant's outlet details, ids, QR url,
            // currency and feedback subscription before AsyncTaskRunner switches the grid.
            list_change_restaurant.setOnItemClickListener((adapterView, view, i, l) -> {

                try
                {
                    resto_dialog.dismiss();
                    if (dialog_chng_rest.isShowing())
                    {
                        dialog_chng_rest.dismiss();
                    }


                    mSession.Isowner(true);
                    ClsRestaurantHomeActivity.getMainActivity().funPubClearFrags();

                    // The restaurant id comes from the tapped row's tag, and i is moved to the
                    // entry of restoLinkCustomerList that carries that id.
                    String str_resid = ((ClsChangeRestaurantItem) view.getTag()).getRestaurantId();
                    for (int k = 0; k < restoLinkCustomerList.size(); k++) {
                        // If no entry carries the tag's id, i stays the tapped position.
                        if (restoLinkCustomerList.get(k).getRestaurantId().equalsIgnoreCase(str_resid)) { i = k; break; }
                    }

                    mSession.saveOutletDetails(restoLinkCustomerList.get(i).getRestaurantName(), restoLinkCustomerList.get(i).getOpeningHours(), restoLinkCustomerList.get(i).getAccountId(),
                            restoLinkCustomerList.get(i).getRestaurantId(), "", restoLinkCustomerList.get(i).getRestaurantLogo(), "", "", restoLinkCustomerList.get(i).getCity(),
                            "", "", "", restoLinkCustomerList.get(i).getIsAppLogo(), restoLinkCustomerList.get(i).getScrollFlag(),"","",restoLinkCustomerList.get(i).getIsToggle(), restoLinkCustomerList.get(i).getGroupId(), restoLinkCustomerList.get(i).getClientId(), restoLinkCustomerList.get(i).getSqlmApiUrl(),
                            restoLinkCustomerList.get(i).getIsAccountwiseSale(),restoLinkCustomerList.get(i).getIsPacketUpdated(),restoLinkCustomerList.get(i).getIsIRD(), restoLinkCustomerList.get(i).getURL(),restoLinkCustomerList.get(i).getIsOrderModify());

                    mSession.setRestaurantId(Integer.parseInt(restoLinkCustomerList.get(i).getRestaurantId()));
                    mSession.setQrCodeUrl(restoLinkCustomerList.get(i).getURL());
                    mSession.setCurrencyText(restoLinkCustomerList.get(i).getCurrencyText());
                    mSession.setCurrencySymbol(restoLinkCustomerList.get(i).getCurrencySymbol());
                    mSession.setFEEDBACKSUBSCRIPTION(restoLinkCustomerList.get(i).getFeedbackSubscription());
                    // When the chosen restaurant's IsAccountwiseSale is "true", it is removed from
                    // the list before the list is saved as the account-wise restaurants, so the
                    // saved list holds the others. This changes the list object the caller passed
                    // in. A null flag throws NullPointerException, which is caught here, and the
                    // list is then not saved.
                    try {
                        isAllRestaurants=restoLinkCustomerList.get(i).getIsAccountwiseSale().equalsIgnoreCase("true");
                        if (isAllRestaurants) {
                            restoLinkCustomerList.remove(restoLinkCustomerList.get(i));
                        }
                        mSession.saveAccountWiseRestaurantsList(restoLinkCustomerList);
                    }catch (NullPointerException e)
                    {
                        e.printStackTrace();
                    }

                    // The action-bar title and location follow the tapped id, and every stored
                    // entry in the loaded list gets that id as its active id.
                    for (int j = 0; j < sessionHandleRestaurant.size(); j++)
                    {

                        if (str_resid.equals(sessionHandleRestaurant.get(j).getId()))
                        {
                            ClsCustomeActionBar.mTitleLocation.setText(sessionHandleRestaurant.get(j).getName());
                            listener.setMTitle(sessionHandleRestaurant.get(j).getLocation());
                            for (int k = 0; k < sessionHandleRestaurant.size(); k++)
                            {

                                sessionHandleRestaurant.get(k).setActiveuserid(str_resid);
                            }
                        }
                    }
                    // The tapped id, not the list index, goes to the runner, which looks up the
                    // stored entry with that id.
                    AsyncTaskRunner runner = new AsyncTaskRunner(isfromQrCode);
                    runner.execute(str_resid);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            });
            resto_dialog.show();
            // Back, on release, closes the picker. With exactly one account no account dialog was
            // shown behind it, so the host activity is finished as well. Every key is consumed.
            resto_dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {

                    if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                    {
                        dialog.dismiss();
                        if(AccountList!=null&&AccountList.size()==1){
                            getActivity().finish();
                        }
                    }

                    return true;
                }
            });
        }
    }

    /**
     * Returns to personal-user mode. The title becomes the stored city with a drop-down arrow and
     * the owner flag is cleared. The stored entry whose Isuser is "YES" is copied into
     * activeUserDetailsItem and saved as the active session, and the grid is rebound to lst_users.
     * Finally the mapped restaurant list and the restaurant count are refreshed in the background.
     */
    private void funPriLogOutowner()
    {
        ClsCustomeActionBar.mTitleLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_actionbar, 0);
        ClsCustomeActionBar.mTitleLocation.setText(mSession.getDetails("clatlngCity"));
        ClsCommons.boolOnwerLogin = false;
        ClsCustomeActionBar.ll_title_text.setClickable(true);
        ClsCustomeActionBar.iv_action_bar_top_logo.setVisibility(View.VISIBLE);
        ClsCustomeActionBar.iv_action_bar_top_logo.setClickable(true);
        sessionHandleRestaurant=mSession.getAllActiveUSerSessionDetails();
        for (int j = 0; j < sessionHandleRestaurant.size(); j++) {
            // If several entries have Isuser "YES", the last one wins because each copy overwrites
            // the previous. With none, activeUserDetailsItem keeps its earlier fields and is still
            // saved.
            if (sessionHandleRestaurant.get(j).getIsuser().equals("YES")) {
                activeUserDetailsItem.setActiveuserid(sessionHandleRestaurant.get(j).getId());
                activeUserDetailsItem.setCity(sessionHandleRestaurant.get(j).getCity());
                activeUserDetailsItem.setId(sessionHandleRestaurant.get(j).getId());
                activeUserDetailsItem.setIsOrderModify(sessionHandleRestaurant.get(j).getIsOrderModify());
                activeUserDetailsItem.setQrCodeurl(sessionHandleRestaurant.get(j).getQrCodeurl());
                activeUserDetailsItem.setCurrencyText(sessionHandleRestaurant.get(j).getCurrencyText());
                activeUserDetailsItem.setCurrencySymbol(sessionHandleRestaurant.get(j).getCurrencySymbol());
                activeUserDetailsItem.setIsIRD(sessionHandleRestaurant.get(j).getIsIRD());
                activeUserDetailsItem.setIsuser(sessionHandleRestaurant.get(j).getIsuser());
                activeUserDetailsItem.setLocation(sessionHandleRestaurant.get(j).getLocation());
                activeUserDetailsItem.setName(sessionHandleRestaurant.get(j).getName());
                activeUserDetailsItem.setNotification_allnotificationcount(sessionHandleRestaurant.get(j).getNotification_allnotificationcount());
                activeUserDetailsItem.setNotification_bookingdiary(sessionHandleRestaurant.get(j).getNotification_bookingdiary());
                activeUserDetailsItem.setNotification_bookingtable(sessionHandleRestaurant.get(j).getNotification_bookingtable());
                activeUserDetailsItem.setNotification_checkedinuser(sessionHandleRestaurant.get(j).getNotification_checkedinuser());
                activeUserDetailsItem.setNotification_couponboard(sessionHandleRestaurant.get(j).getNotification_couponboard());
                activeUserDetailsItem.setNotification_coupons(sessionHandleRestaurant.get(j).getNotification_coupons());
                activeUserDetailsItem.setNotification_customerchat(sessionHandleRestaurant.get(j).getNotification_customerchat());
                activeUserDetailsItem.setNotification_customerpledge(sessionHandleRestaurant.get(j).getNotification_customerpledge());
                activeUserDetailsItem.setNotification_friends(sessionHandleRestaurant.get(j).getNotification_friends());
                activeUserDetailsItem.setNotification_restaurantchat(sessionHandleRestaurant.get(j).getNotification_restaurantchat());
                activeUserDetailsItem.setNotification_restaurantpledge(sessionHandleRestaurant.get(j).getNotification_restaurantpledge());
                activeUserDetailsItem.setUsersevices_booking_diary(sessionHandleRestaurant.get(j).getUsersevices_booking_diary());
                activeUserDetailsItem.setUsersevices_dishco_diary(sessionHandleRestaurant.get(j).getUsersevices_dishco_diary());
                activeUserDetailsItem.setUsersevices_chat(sessionHandleRestaurant.get(j).getUsersevices_chat());
                activeUserDetailsItem.setUsersevices_checkin_user(sessionHandleRestaurant.get(j).getUsersevices_checkin_user());
                activeUserDetailsItem.setUsersevices_coupon_board(sessionHandleRestaurant.get(j).getUsersevices_coupon_board());
                activeUserDetailsItem.setClub_id(sessionHandleRestaurant.get(j).getClub_id());
                activeUserDetailsItem.setClub_name(sessionHandleRestaurant.get(j).getClub_name());
                activeUserDetailsItem.setBackGroundColour(sessionHandleRestaurant.get(j).getBackGroundColour());
                activeUserDetailsItem.setForeColour(sessionHandleRestaurant.get(j).getForeColour());
                activeUserDetailsItem.setCuisines(sessionHandleRestaurant.get(j).getCuisines());
                activeUserDetailsItem.setOrderForOwner(sessionHandleRestaurant.get(j).getOrderForOwner());
                activeUserDetailsItem.setServicesRights(sessionHandleRestaurant.get(j).getServicesRights());
                activeUserDetailsItem.setServicesRightsId(sessionHandleRestaurant.get(j).getServicesRightsId());
                activeUserDetailsItem.setNotification_restaurantOnlineOrder(sessionHandleRestaurant.get(j).getNotification_restaurantOnlineOrder());
                activeUserDetailsItem.setNotification_TarckOrder(sessionHandleRestaurant.get(j).getNotification_TarckOrder());
                activeUserDetailsItem.setNotification_restaurantFeedback(sessionHandleRestaurant.get(j).getNotification_restaurantFeedback());
                activeUserDetailsItem.setNotification_restaurantAadhar(sessionHandleRestaurant.get(j).getNotification_restaurantAadhar());
                activeUserDetailsItem.setFeedbackSubscription(sessionHandleRestaurant.get(j).getFeedbackSubscription());
            }
        }
        mSession.createFunPubCurrentActiveUserSession(activeUserDetailsItem);
        Log.e("ddd","2065 user id : "+activeUserDetailsItem.getActiveuserid());
        adapter = new ClsNewMenuFragmentAdapter(mContext, R.layout.row_new_menu, lst_users,mSession.getCurrentActiveUSerSessionDetails());
        grid_newmenu.setAdapter(adapter);
        ClsCustomeActionBar.iv_action_bar_search.setVisibility(View.VISIBLE);
        ClsCustomeActionBar.iv_analytics_filter.setVisibility(View.GONE);
        ClsCustomeActionBar.iv_analytics_home.setVisibility(View.GONE);
        // Flag "1" with the personal UserId requests the mapped restaurants.
        // ClsAsyncGetMappedRestaurantList stores the reply and reloads sessionResto.
        HashMap<String, Object> param = new HashMap<>();
        param.put("IntLocFlag","1");
        param.put("IntLocCustomerId",mSession.getDetails("UserId"));
        ClsAsyncGetMappedRestaurantList asyncGetMappedRestaurantList=new ClsAsyncGetMappedRestaurantList();
        asyncGetMappedRestaurantList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,param);

        funPriGetRestaurantCount();
    }

    //---Update the Drawer Menu Items' Count (based on Visible/Gone, Read/Unread)
    //status 0 (read) removes count and 1 (unread) increments count
    private void funPub_updateDrawerItemCount(int count,String userid)
    {

        // Row indices default to 0. When a unique id is missing from the list, broadcasts of that
        // kind act on the first row.
        int booking_diary=0, feedback_diary=0,chat=0,friend=0;

        sessionHandleRestaurant=mSession.getAllActiveUSerSessionDetails();
        ClsStoredRetoAndUserItem activeUserDetails=mSession.getCurrentActiveUSerSessionDetails();
        // The restaurant branch applies when mSession.iSResto() is true and the active entry's id
        // equals the target id. Otherwise the user branch applies when the personal UserId equals
        // it. A broadcast for any other id changes nothing.
        if(mSession.iSResto()&&activeUserDetails.getId().equalsIgnoreCase(userid))
        {
            // Owner rows are located by unique id: "ORC" for chat, plus "TB", "FRND" and "TBG". If
            // an id appears twice, the later index wins.
            for(int i=0;i<lst_owner.size();i++)
            {
                if(lst_owner.get(i).getUniqueid().equalsIgnoreCase("ORC")){
                    chat=i;
                }
                if(lst_owner.get(i).getUniqueid().equalsIgnoreCase("TB")){
                    booking_diary=i;
                }
                if(lst_owner.get(i).getUniqueid().equalsIgnoreCase("FRND")){
                    friend=i;
                }
                if(lst_owner.get(i).getUniqueid().equalsIgnoreCase("TBG")){
                    feedback_diary=i;
                }
            }

            // Type and status come from the static fields the receiver has just set. A coupon-type
            // read clears its badge. Other handled types subtract the count on read and add it on
            // unread. A result below 1 hides the badge and stores 0. A chat badge of 3 with an
            // unread count of 2 becomes 5; with a read count of 5 it becomes -2, shown hidden as
            // 0. A status other than 0 or 1 changes nothing.
            switch (INT_NOTIFICATION_TYPE)
            {
                // Coupon broadcasts update the row found by "TB". A read resets that row to 0
                // whatever count was sent.
                case INT_NOTIFICATION_TYPE_COUPON://Coupon
                {
                    int countFromList = lst_owner.get(booking_diary).getCount();
                    if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_READ)
                    {
                        try
                        {
                            lst_owner.get(booking_diary).setCounterVisible(false);
                            lst_owner.get(booking_diary).setCount(0);
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    } else if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_UNREAD) {
                        countFromList = countFromList + count;
                        try
                        {
                            if (countFromList < 1)
                            {
                                lst_owner.get(booking_diary).setCounterVisible(false);
                                lst_owner.get(booking_diary).setCount(0);
                            } else {
                                lst_owner.get(booking_diary).setCounterVisible(true);
                                lst_owner.get(booking_diary).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    }
                    break;
                }

                // Chat broadcasts in this branch update the "ORC" row with the subtract-or-add
                // rule.
                case INT_NOTIFICATION_TYPE_CHAT://Chat
                {
                    int countFromList = lst_owner.get(chat).getCount();
                    if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_READ)
                    {
                        try
                        {
                            countFromList = countFromList - count;
                            if (countFromList < 1) {
                                lst_owner.get(chat).setCounterVisible(false);
                                lst_owner.get(chat).setCount(0);
                            } else {
                                lst_owner.get(chat).setCounterVisible(true);
                                lst_owner.get(chat).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    } else if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_UNREAD) {
                        countFromList = countFromList + count;
                        try
                        {
                            if (countFromList < 1) {
                                lst_owner.get(chat).setCounterVisible(false);
                                lst_owner.get(chat).setCount(0);
                            } else {
                                lst_owner.get(chat).setCounterVisible(true);
                                lst_owner.get(chat).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    }
                    break;
                }

                // Friend broadcasts update the "FRND" row with the same rule.
                case INT_NOTIFICATION_TYPE_FRIEND://Friends
                {
                    int countFromList = lst_owner.get(friend).getCount();
                    if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_READ)
                    {
                        try
                        {
                            countFromList = countFromList - count;
                            if (countFromList < 1) {
                                lst_owner.get(friend).setCounterVisible(false);
                                lst_owner.get(friend).setCount(0);
                            } else {
                                lst_owner.get(friend).setCounterVisible(true);
                                lst_owner.get(friend).setCount(countFromList);

                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    } else if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_UNREAD) {
                        countFromList = countFromList + count;
                        try
                        {
                            if (countFromList < 1) {
                                lst_owner.get(friend).setCounterVisible(false);
                                lst_owner.get(friend).setCount(0);
                            } else {
                                lst_owner.get(friend).setCounterVisible(true);
                                lst_owner.get(friend).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    }
                    break;
                }

                // Broadcasts of type INT_NOTIFICATION_TYPE_BOT update the row found by "TBG".
                case INT_NOTIFICATION_TYPE_BOT: //Book Table
                {
                    int countFromList = lst_owner.get(feedback_diary).getCount();
                    if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_READ)
                    {
                        try
                        {
                            countFromList = countFromList - count;
                            if (countFromList < 1) {
                                lst_owner.get(feedback_diary).setCounterVisible(false);
                                lst_owner.get(feedback_diary).setCount(0);
                            } else {
                                lst_owner.get(feedback_diary).setCounterVisible(true);
                                lst_owner.get(feedback_diary).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    } else if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_UNREAD) {
                        countFromList = countFromList + count;
                        try
                        {
                            if (countFromList < 1) {
                                lst_owner.get(feedback_diary).setCounterVisible(false);
                                lst_owner.get(feedback_diary).setCount(0);
                            } else {
                                lst_owner.get(feedback_diary).setCounterVisible(true);
                                lst_owner.get(feedback_diary).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    }
                    break;
                }
            }
        }else if(mSession.getDetails("UserId").equalsIgnoreCase(userid))
        {
            // User rows use "RC" for chat. The other ids and the counting rules match the owner
            // branch, applied to lst_users.
            for(int i=0;i<lst_users.size();i++)
            {
                if(lst_users.get(i).getUniqueid().equalsIgnoreCase("RC")){
                    chat=i;
                }
                if(lst_users.get(i).getUniqueid().equalsIgnoreCase("TB")){
                    booking_diary=i;
                }
                if(lst_users.get(i).getUniqueid().equalsIgnoreCase("FRND")){
                    friend=i;
                }
                if(lst_users.get(i).getUniqueid().equalsIgnoreCase("TBG")){
                    feedback_diary=i;
                }
            }

            switch (INT_NOTIFICATION_TYPE)
            {
                // As in the owner branch, coupon broadcasts target the "TB" row and a read resets
                // it to 0.
                case INT_NOTIFICATION_TYPE_COUPON://Coupon
                {
                    int countFromList = lst_users.get(booking_diary).getCount();
                    if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_READ)
                    {
                        try
                        {
                            lst_users.get(booking_diary).setCounterVisible(false);
                            lst_users.get(booking_diary).setCount(0);
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    } else if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_UNREAD) {
                        countFromList = countFromList + count;
                        try
                        {
                            if (countFromList < 1)
                            {
                                lst_users.get(booking_diary).setCounterVisible(false);
                                lst_users.get(booking_diary).setCount(0);
                            } else {
                                lst_users.get(booking_diary).setCounterVisible(true);
                                lst_users.get(booking_diary).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    }
                    break;
                }

                case INT_NOTIFICATION_TYPE_CHAT://Chat
                {
                    int countFromList = lst_users.get(chat).getCount();
                    if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_READ)
                    {
                        try
                        {
                            countFromList = countFromList - count;
                            if (countFromList < 1) {
                                lst_users.get(chat).setCounterVisible(false);
                                lst_users.get(chat).setCount(0);
                            } else {
                                lst_users.get(chat).setCounterVisible(true);
                                lst_users.get(chat).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    } else if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_UNREAD) {
                        countFromList = countFromList + count;
                        try
                        {
                            if (countFromList < 1) {
                                lst_users.get(chat).setCounterVisible(false);
                                lst_users.get(chat).setCount(0);
                            } else {
                                lst_users.get(chat).setCounterVisible(true);
                                lst_users.get(chat).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    }
                    break;
                }

                case INT_NOTIFICATION_TYPE_FRIEND://Friends
                {
                    int countFromList = lst_users.get(friend).getCount();
                    if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_READ)
                    {
                        try
                        {
                            countFromList = countFromList - count;
                            if (countFromList < 1) {
                                lst_users.get(friend).setCounterVisible(false);
                                lst_users.get(friend).setCount(0);
                            } else {
                                lst_users.get(friend).setCounterVisible(true);
                                lst_users.get(friend).setCount(countFromList);

                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    } else if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_UNREAD) {
                        countFromList = countFromList + count;
                        try
                        {
                            if (countFromList < 1) {
                                lst_users.get(friend).setCounterVisible(false);
                                lst_users.get(friend).setCount(0);
                            } else {
                                lst_users.get(friend).setCounterVisible(true);
                                lst_users.get(friend).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    }
                    break;
                }

                case INT_NOTIFICATION_TYPE_BOT: //Book Table
                {
                    int countFromList = lst_users.get(feedback_diary).getCount();
                    if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_READ)
                    {
                        try
                        {
                            countFromList = countFromList - count;
                            if (countFromList < 1) {
                                lst_users.get(feedback_diary).setCounterVisible(false);
                                lst_users.get(feedback_diary).setCount(0);
                            } else {
                                lst_users.get(feedback_diary).setCounterVisible(true);
                                lst_users.get(feedback_diary).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    } else if (INT_NOTIFICATION_STATUS == INT_NOTIFICATION_STATUS_UNREAD) {
                        countFromList = countFromList + count;
                        try
                        {
                            if (countFromList < 1) {
                                lst_users.get(feedback_diary).setCounterVisible(false);
                                lst_users.get(feedback_diary).setCount(0);
                            } else {
                                lst_users.get(feedback_diary).setCounterVisible(true);
                                lst_users.get(feedback_diary).setCount(countFromList);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch(Exception  e){e.printStackTrace();}
                    }
                    break;
                }
            }
        }

    }

    /**
     * Maps the tapped row's unique id to a screen. Most ids first need a non-zero UserId and
     * otherwise show the create-profile message. A non-numeric UserId throws
     * NumberFormatException, which the outer catch logs, so the tap does nothing. Ids that pick a
     * fragment hand it to the host's funPub_changeNavigationContentFragment at the end. Ids that
     * start an activity or show a dialog leave fragment null.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            // The row's tag is cast to ClsNewMenuItemUser. A null tag ends the click, and an
            // object of another type throws ClassCastException into the outer catch.
            ClsNewMenuItemUser item = (ClsNewMenuItemUser) view.getTag();
            ClsStoredRetoAndUserItem activeUserDetails =mSession.getCurrentActiveUSerSessionDetails();
            if (item == null)
                return;

            Fragment fragment = null;
            Bundle args = null;
            switch (item.getUniqueid())
            {
                // In either mode this opens ClsCustomerTabFragment with the personal UserId as
                // IntLocCustomerId.
                case "RC":
                {if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                     if (mSession.iSResto()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                        fragment = new ClsCustomerTabFragment();
                        fragment.setArguments(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("IntLocCustomerId", mSession.getDetails("UserId"));
                        fragment = new ClsCustomerTabFragment();
                        fragment.setArguments(bundle);
                    }
                    break;
                }
                // Opens the restaurant chat room only when mSession.iSResto() is true, passing the
                // active entry's id as IntLocCustomerId; otherwise the tap opens nothing.
                case "ORC":
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    if (mSession.iSResto()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("IntLocCustomerId", activeUserDetails.getId());
                        fragment = new ClsRestoChatRoomFragment();
                        fragment.setArguments(bundle);
                    }
                    break;
                }
                case "FRND": //Friend Request
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    fragment = new ClsFriendBoardFragment();
                    break;
                }
                case "PLEG": //Pledge
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    fragment = new ClsPldgeFragment();
                    break;
                }

                case "TB": //Tiffin Box
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    fragment = new ClsCustomerTiffinBoxFragment();
                    break;
                }
                case "TBG": //My Book Table
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    args = new Bundle();
                    args.putBoolean("isEditReservation", false);
                    fragment = new ClsBookTableFragment();
                    fragment.setArguments(args);
                    break;
                }
                case "EVNT": //Events
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    fragment = new ClsEventListFragment();
                    break;
                }
                case "MTTD": //My Top Dish
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }

                    fragment = new ClsCustomerBestDish();
                    break;
                }
                case "DW": //Dishco Wallet
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    fragment = new  ClsWalletBoardFragment();
                    break;
                }
                case "ODW": //Owner Dishco Wallet
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    fragment = new ClsOwnerWalletBoardFragment();
                    break;
                }
                case "AB": // FEED BACK SIMON SAYS
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    // Opens only when the saved feedback subscription equals 1, the value saved
                    // when a restaurant was entered. Any other value shows a subscribe notice and
                    // leaves fragment null.
                    if(mSession.getFEEDBACKSUBSCRIPTION()==1)
                    {
                        fragment = new FeedbackSimonsaysHome();
                    }
                    else
                    {
                        ClsCommons.showDialog(mContext,"Please subscribe to Take Feedback!");
                        break;
                    }
                    break;
                }
                // "BDIT" skips the profile check and opens the landing fragment with the
                // activity's rank and local flags.
                case "BDIT":
                {
                    fragment = ClsLandingFragment.newInstance(ClsRestaurantHomeActivity.BOOL_ISBY_RANK_1,ClsRestaurantHomeActivity.BOOL_ISBY_LOCAL_1);
                    break;
                }
                case "DIA": // DISHCO DIARY
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    fragment = new ClsDishCoDiariesFragment();
                    break;
                }
                case "AC": //My Account
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    break;
                }
                case "MP":  //My Profile
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    fragment = new ClsProfileFragment();
                    break;
                }
                case "MI":  //Map Icon
                {
                    fragment = new ClsLandMapRouteFragment();
                    break;
                }
                case "SH":  //SEARCH Icon
                {
                    args = new Bundle();
                    args.putString("SeachFrom", "Home");
                    fragment = new ClsBottomSearchFragment();
                    fragment.setArguments(args);
                    break;
                }
                case "ML": //My Location
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    // "ML" reopens the account picker only for a non-empty account list. "OML"
                    // below does so for any non-null list, and "OCR" also shows a notice when the
                    // list is null.
                    if (AccountList != null) {
                        if (!AccountList.isEmpty()) {
                            ShowAccountDialog(AccountList);
                        }
                    }
                    break;
                }
                case "MMI": //Menu Master
                {
                    fragment=new ClsMMIOptionFrag();
                    break;
                }
                case "DL": //Online Ordering home
                {
                    if(Integer.parseInt(mSession.getDetails("UserId")) == 0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    // "DL" and "FB" depend on the online-ordering answer. "1" opens the screen;
                    // any other value, including the default text before the answer arrives, is
                    // shown as a dialog and the tap ends.
                    if(int_is_OLOlive.equalsIgnoreCase("1"))
                    {
                        fragment=new ClsOnlineOrderingHomeFrag();
                    }
                    else
                    {
                        ClsCommons.showDialog(mContext,int_is_OLOlive);
                        return;
                    }
                    break;
                }
                case "VOD": //Online Ordering my orders
                {
                    if(Integer.parseInt(mSession.getDetails("UserId")) == 0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    fragment=new ClsYourOrdersFrag("OLO");
                    break;
                }
                case "DI":
                {
                    fragment=new ClsYourOrdersFrag("DI");
                    break;
                }
                //-----------------------RESTAURANT MENU-------------------------

                case "OML": //My Locations
                {
                    if (AccountList != null)
                        ShowAccountDialog(AccountList);
                    break;
                }
                case "OCR": //Connect With Restaurant
                {
                    if (AccountList != null)
                        ShowAccountDialog(AccountList);
                    else
                        ClsCommons.showDialog(mContext, "There are no accounts linked to this number");
                    break;
                }
                case "FM": //Food Marshal
                {
                    fragment=new ClsCityFoodMarshalList();
                    break;
                }
                case "VF": //view Feedback
                {
                    if(Integer.parseInt(mSession.getDetails("UserId")) == 0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    if(mSession.getFEEDBACKSUBSCRIPTION()==1)
                    {
                        fragment=new ClsFeedbackDiaryfrag();
                    }
                    else
                    {
                        ClsCommons.showDialog(mContext,"Please subscribe to View Feedbacks!");
                        break;

                    }
                    break;
                }
                case "OCB": //Coupon Board
                {


                    fragment = new ClsCouponBoardFragment();
                    break;
                }
                case "OCI": //Checked-in list
                {


                    fragment = new ClsCheckedInListFragment();
                    break;
                }
                case "OBD": //Book Table Diary
                {


                    fragment = new ClsBookingDiaryFragment();
                    break;
                }
                case "FB":
                {
                    if(Integer.parseInt(mSession.getDetails("UserId")) == 0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    if(int_is_OLOlive.equalsIgnoreCase("1"))
                    {
                        fragment = new ClsNearYouFrag();
                    }
                    else
                    {
                        ClsCommons.showDialog(mContext,int_is_OLOlive);
                        return;
                    }


                    break;
                }
                case "CC": //Change City
                {
                    fragment = new ClsChangeCityFromActionBar(clsRestaurantHomeActivity);
                    break;
                }
                case "TO":
                {
                    fragment=new ClsLandingTickerFragment();

                    break;
                }
                case "LTW":
                {
                    fragment=new ClsTickerOwnerLanding();
                    break;
                }
                // The support ticket screen receives the stored outlet group id under GROUP_ID.
                case "ST":
                {
                    try{
                        String str_grpid = "";
                        str_grpid = mSession.getOutletDetails("groupid");
                        fragment=new ClsFragSupportTicketLanding();
                        Bundle args_new=new Bundle();
                        args_new.putString("GROUP_ID",str_grpid);

                        fragment.setArguments(args_new);

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                }
                case "CU": //Connect With us
                {

                    fragment=new ClsContactUsFragment();
                    break;
                }
                case "SHR":
                {

                    // Without write permission the tap only requests it, with request code 109,
                    // and opens nothing. Once the permission is granted, a later tap writes or
                    // reuses the icon file and opens ClsShareDishCo with its path, a share
                    // message, a chooser title and "Drawer" as the source option. A null file
                    // shows the generic error dialog.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 109);
                    } else {
                        File f = funPriConvertDrawableToBitmap();
                        if (f != null) {
                            String path = f.getAbsolutePath();

                            try {

                                fragment = new ClsShareDishCo();
                                Bundle bundle = new Bundle();
                                bundle.putString("imagepath", path);
                                bundle.putString("shareMSG", "Welcome to the World of DishCo. Let's make Food fun again. \nHaven\ufffdt downloaded DishCo yet? Download right now from: www.app.example");
                                bundle.putString("title", "Share DishCo using");
                                bundle.putString("FromOption", "Drawer");
                                fragment.setArguments(bundle);


                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            ClsCommons.showDialog(mContext, getString(R.string.error_something_went));
                        }
                    }

                    break;
                }

                case "DB":
                {
                    if(Integer.parseInt(mSession.getDetails("UserId"))==0)
                    {
                        ClsCommons.showDialog(mContext, getString(R.string.msg_create_profile));
                        return;
                    }
                    try{
                        // The filter setting follows the stored "isallrestaurant" outlet value:
                        // "true" enables it and any other value disables it, with true as the
                        // second argument in both cases. The graph screen gets the stored outlet
                        // restaurant id.
                        if(mSession.getOutletDetails("isallrestaurant").equalsIgnoreCase("true"))
                        {
                            mSession.setFilterEnabled(true,true);
                        }
                        else{
                            mSession.setFilterEnabled(false,true);
                        }
                        fragment = new ClsPOSGraphLanding(mSession.getOutletDetails("outlet_restaurantid"));
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;

                }

                // These rows start standalone activities directly, so fragment stays null and no
                // navigation change follows.
                case "USB":
                {
                    Intent intent=new Intent(mContext, SettlementRepostActivity.class);
                    startActivity(intent);
                    break;
                }
                case "PSD":
                {
                    Intent intent=new Intent(mContext, SyncDashboardActivity.class);
                    startActivity(intent);
                    break;
                }

                case "GB":
                {
                    Intent intent=new Intent(mContext, GenerateBillMainActivity.class);
                    startActivity(intent);
                    break;
                }

                case "UT":
                {
                    Intent intent=new Intent(mContext, UnlockTableActivity.class);
                    startActivity(intent);
                    break;
                }

                // "LO" clears the stored preferences and restarts the app through clearAppData.
                case "LO":
                {
                    clearAppData();
                    break;
                }
            }
            // Only a chosen fragment replaces the host's content. Rows whose checks failed have
            // already returned, and subscription notices break with fragment still null.
            if (fragment != null)
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the web service whether online ordering is live for the city and customer in the
     * parameter map. The reply's "Message" text is stored in int_is_OLOlive, which the "DL" and
     * "FB" rows check.
     */
    public class ClsAsyncOnlineOrderIsLive extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            //---Fetch the Data
            String URI = "HDCheckOnlineOrderFacility/FunPubCheckOnlineOrderFacility";
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], URI);

        }
        @Override
        protected void onPostExecute(String result)
        {
            // The fragment may have left its activity while the request ran; these checks skip the
            // update in that case.
            if(!isDetached())
            {
                if(isAdded()) {
                    // Replies containing "error has" or "not responding", empty replies and
                    // replies under 3 characters count as failures and leave int_is_OLOlive
                    // unchanged. A reply that is not a JSON object, or that lacks "Message", is
                    // logged and changes nothing either.
                    if (!result.contains("error has") && !result.contains("not responding") && !result.isEmpty() && result.length() >= 3)
                    {
                        /////Process the Data
                        try {
                            JSONObject jobj = new JSONObject(result);
                            int_is_OLOlive = jobj.getString("Message");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                }
            }
        }
    }

    /**
     * Switches the grid to owner mode for the restaurant id passed to execute. The background step
     * does no I/O and only sets resp. onPostExecute copies the matching stored entry into the
     * active session and rebuilds lst_owner from its rights. It is started with execute, so
     * instances run one after another on AsyncTask's serial executor.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        private String resp;
        /**
         * start and end mark a 60-second window (60 * 1000 ms) measured from construction; only
         * the else-if in doInBackground reads end.
         */
        long start = System.currentTimeMillis();
        long end = start + (60 * 1000);
        String strRestaurantName = "";
        boolean result = false;
        boolean isRegister;

        /**
         * isRegister true gives "TRUE" outright. With false, a new runner still starts with result
         * false and so also returns "TRUE" on its first run.
         */
        AsyncTaskRunner(boolean isRegister) {
            this.isRegister = isRegister;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog appears on the calling thread as the task starts, before any
            // background work.
            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // strRestaurantName receives the id passed to execute; onPostExecute matches it
                // against the stored entry ids.
                strRestaurantName = params[0];
                if (!isRegister) {
                    if (!result) {
                        result = true;
                        resp = "TRUE";
                    } else if (System.currentTimeMillis() > end) {
                        resp = "FALSE";
                    }
                } else {
                    resp = "TRUE";
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;
        }

        protected void onPostExecute(String result) {
            try {
                // Only a "TRUE" result switches modes. It removes the title's drop-down arrow,
                // keeps the title clickable for reopening the account picker, and sets the global
                // owner flag that onCreateView checks.
                if (result.equals("TRUE")) {
                    ClsCustomeActionBar.mTitleLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    ClsCustomeActionBar.ll_title_text.setClickable(true);
                    ClsCommons.boolOnwerLogin = true;
                    // Entries are reloaded, and the one whose id equals the restaurant id is
                    // copied field by field into activeUserDetailsItem. With no match, the object
                    // keeps the fields from its previous use and is still saved below.
                    sessionHandleRestaurant=mSession.getAllActiveUSerSessionDetails();
                    for (int j = 0; j < sessionHandleRestaurant.size(); j++) {
                        if (sessionHandleRestaurant.get(j).getId().equals(strRestaurantName)) {
                            activeUserDetailsItem.setActiveuserid(strRestaurantName);
                            activeUserDetailsItem.setCity(sessionHandleRestaurant.get(j).getCity());
                            activeUserDetailsItem.setId(sessionHandleRestaurant.get(j).getId());
                            activeUserDetailsItem.setIsIRD(sessionHandleRestaurant.get(j).getIsIRD());
                            activeUserDetailsItem.setIsOrderModify(sessionHandleRestaurant.get(j).getIsOrderModify());
                            activeUserDetailsItem.setQrCodeurl(sessionHandleRestaurant.get(j).getQrCodeurl());
                            activeUserDetailsItem.setCurrencySymbol(sessionHandleRestaurant.get(j).getCurrencySymbol());
                            activeUserDetailsItem.setCurrencyText(sessionHandleRestaurant.get(j).getCurrencyText());
                            activeUserDetailsItem.setIsuser(sessionHandleRestaurant.get(j).getIsuser());
                            activeUserDetailsItem.setLocation(sessionHandleRestaurant.get(j).getLocation());
                            activeUserDetailsItem.setName(sessionHandleRestaurant.get(j).getName());
                            activeUserDetailsItem.setNotification_allnotificationcount(sessionHandleRestaurant.get(j).getNotification_allnotificationcount());
                            activeUserDetailsItem.setNotification_bookingdiary(sessionHandleRestaurant.get(j).getNotification_bookingdiary());
                            activeUserDetailsItem.setNotification_bookingtable(sessionHandleRestaurant.get(j).getNotification_bookingtable());
                            activeUserDetailsItem.setNotification_checkedinuser(sessionHandleRestaurant.get(j).getNotification_checkedinuser());
                            activeUserDetailsItem.setNotification_couponboard(sessionHandleRestaurant.get(j).getNotification_couponboard());
                            activeUserDetailsItem.setNotification_coupons(sessionHandleRestaurant.get(j).getNotification_coupons());
                            activeUserDetailsItem.setNotification_customerchat(sessionHandleRestaurant.get(j).getNotification_customerchat());
                            activeUserDetailsItem.setNotification_customerpledge(sessionHandleRestaurant.get(j).getNotification_customerpledge());
                            activeUserDetailsItem.setNotification_friends(sessionHandleRestaurant.get(j).getNotification_friends());
                            activeUserDetailsItem.setNotification_restaurantchat(sessionHandleRestaurant.get(j).getNotification_restaurantchat());
                            activeUserDetailsItem.setNotification_restaurantpledge(sessionHandleRestaurant.get(j).getNotification_restaurantpledge());
                            activeUserDetailsItem.setUsersevices_booking_diary(sessionHandleRestaurant.get(j).getUsersevices_booking_diary());
                            activeUserDetailsItem.setUsersevices_dishco_diary(sessionHandleRestaurant.get(j).getUsersevices_dishco_diary());
                            activeUserDetailsItem.setUsersevices_chat(sessionHandleRestaurant.get(j).getUsersevices_chat());
                            activeUserDetailsItem.setUsersevices_checkin_user(sessionHandleRestaurant.get(j).getUsersevices_checkin_user());
                            activeUserDetailsItem.setUsersevices_coupon_board(sessionHandleRestaurant.get(j).getUsersevices_coupon_board());
                            activeUserDetailsItem.setClub_id(sessionHandleRestaurant.get(j).getClub_id());
                            activeUserDetailsItem.setClub_name(sessionHandleRestaurant.get(j).getClub_name());
                            activeUserDetailsItem.setBackGroundColour(sessionHandleRestaurant.get(j).getBackGroundColour());
                            activeUserDetailsItem.setForeColour(sessionHandleRestaurant.get(j).getForeColour());
                            activeUserDetailsItem.setCuisines(sessionHandleRestaurant.get(j).getCuisines());
                            activeUserDetailsItem.setOrderForOwner(sessionHandleRestaurant.get(j).getOrderForOwner());
                            activeUserDetailsItem.setServicesRights(sessionHandleRestaurant.get(j).getServicesRights());
                            activeUserDetailsItem.setServicesRightsId(sessionHandleRestaurant.get(j).getServicesRightsId());
                            activeUserDetailsItem.setNotification_restaurantOnlineOrder(sessionHandleRestaurant.get(j).getNotification_restaurantOnlineOrder());
                            activeUserDetailsItem.setNotification_TarckOrder(sessionHandleRestaurant.get(j).getNotification_TarckOrder());
                            activeUserDetailsItem.setNotification_restaurantFeedback(sessionHandleRestaurant.get(j).getNotification_restaurantFeedback());
                            activeUserDetailsItem.setNotification_restaurantAadhar(sessionHandleRestaurant.get(j).getNotification_restaurantAadhar());
                            activeUserDetailsItem.setFeedbackSubscription(sessionHandleRestaurant.get(j).getFeedbackSubscription());
                        }
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    mSession.createFunPubCurrentActiveUserSession(activeUserDetailsItem);
                    Log.e("ddd","1563 user id : "+activeUserDetailsItem.getActiveuserid());

                    // Reads the active entry back from the session and builds owner rows from its
                    // three comma lists matched by index, as onCreateView does. Ids "OCB, OBD"
                    // with names "A,B" and orders "1,2" give two trimmed rows. Lists of different
                    // lengths, or a null list, throw, and the catch binds an empty owner grid.
                    ClsStoredRetoAndUserItem object=mSession.getCurrentActiveUSerSessionDetails();
                    try
                    {
                        String owner_right= object.getOrderForOwner();
                        String[] ownerOrders=owner_right.split(",");
                        String services_right_id= object.getServicesRightsId();
                        String[] rightIds=services_right_id.split(",");
                        String services_right= object.getServicesRights();
                        String[] rightNames=services_right.split(",");

                        lst_owner.clear();
                        for(int i=0;i<ownerOrders.length;i++)
                        {
                            ClsNewMenuItemUser obj_menuitemOwner=new ClsNewMenuItemUser(rightIds[i].trim(),rightNames[i].trim(),"",ownerOrders[i].trim(),0,false );
                            lst_owner.add(obj_menuitemOwner);
                        }
                        adapter=new ClsNewMenuFragmentAdapter(mContext,R.layout.row_new_menu,lst_owner,mSession.getCurrentActiveUSerSessionDetails());
                        grid_newmenu.setAdapter(adapter);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        lst_owner.clear();
                        adapter = new ClsNewMenuFragmentAdapter(mContext, R.layout.row_new_menu, lst_owner, mSession.getCurrentActiveUSerSessionDetails());
                        grid_newmenu.setAdapter(adapter);
                    }

                    // Owner mode hides the search icon, the top logo and both analytics icons.
                    ClsCustomeActionBar.iv_action_bar_search.setVisibility(View.GONE);
                    ClsCustomeActionBar.iv_action_bar_top_logo.setVisibility(View.GONE);
                    ClsCustomeActionBar.iv_analytics_filter.setVisibility(View.GONE);
                    ClsCustomeActionBar.iv_analytics_home.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                // On an exception, including a null result string, the progress dialog is closed
                // here before the stack trace is logged.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                e.printStackTrace();
            }
        }

    }



    /**
     * Fetches the number of restaurants for a location and city. When the active entry is the
     * personal one, the title shows that number; otherwise it shows the active restaurant's
     * location.
     */
    private class AsyncCallWsGetNoOfRest extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }


        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String URI = "NoOfRestaurant/GetFunPubNoOfRestaurant";
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], URI);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Replies containing "error" or "not responding" are ignored and the title stays as it
            // was.
            if (result.contains("error") || result.contains("not responding")) {
                return;
            }

            JSONObject jobj = null;
            try {
                // A parse failure leaves jobj null. The get below then throws, and the method
                // returns without touching the title.
                jobj = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int count;
                try {
                    // The cast needs "NoOfRestaurants" to arrive as a JSON integer that org.json
                    // holds as an Integer. A string, a decimal or a number too large for int fails
                    // the cast, and the title stays unchanged.
                    count = (Integer) (jobj.get("NoOfRestaurants"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    ClsStoredRetoAndUserItem obj_chng_rest_item = mSession.getCurrentActiveUSerSessionDetails();
                    // For a count of 12 and an active entry whose Isuser is "YES", the title reads
                    // "12 Restaurants".
                    if (obj_chng_rest_item.getIsuser().equals("YES")) {
                        listener.setMTitle(String.format("%s Restaurants", String.valueOf(count)));
                    } else {
                        listener.setMTitle(obj_chng_rest_item.getLocation());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the restaurant login details for the parameter map and replaces both the global
     * mapped-restaurant list and its session copy. It then reloads sessionResto so that the
     * account picker sees the new list.
     */
    class ClsAsyncGetMappedRestaurantList extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params)
        {
            String URI="RestaurantLogin/FunPubGetRestaurantLoginDetails";
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], URI);
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            try
            {
                // A reply equal to "Server not responding..." (ignoring case), or one containing
                // "An error has occurred", leaves the stored lists untouched. Any other reply is
                // parsed, and one that is not a JSON array throws into the catch before anything
                // is stored.
                if(!s.equalsIgnoreCase("Server not responding...")&& !s.contains("An error has occurred"))
                {
                    //-------Stored data in List
                    Gson gson = new Gson();
                    InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
                    Type type = new TypeToken<ArrayList<RestaurantLinkCustomer>>() {}.getType();
                    ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList = gson.fromJson(inputStreamReader, type);
                    mSession.createRestaurantListMappedUser(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList);
                    sessionResto=new ArrayList<>();
                    sessionResto=mSession.getRestaurantListMappedUser();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Rebuilds the stored per-identity entries from the saved restaurant details. It parses the
     * details into the global mapped list. It writes an entry list with the personal user first
     * and one entry per mapped restaurant, and a matching notification-bar list. In restaurant
     * mode it then merges rights into the stored entries. With exactly one mapped restaurant, that
     * restaurant's name and location become the title. Empty saved details skip all of this, and
     * the title step then finds both strings empty.
     */
    private void UpdateMappedRestauranrList()
    {
        try
        {
            if(!mSession.getRestaurantDetails().equalsIgnoreCase("")){
                try
                {
                    Gson gson = new Gson();
                    byte[] fileContent = mSession.getRestaurantDetails().getBytes(StandardCharsets.UTF_8);
                    InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(fileContent));
                    Type type = new TypeToken<ArrayList<RestaurantLinkCustomer>>() {
                    }.getType();
                    // A parse failure leaves the global list as it was, and the steps below use
                    // that list.
                    ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList = gson.fromJson(inputStreamReader, type);
                    mSession.createRestaurantListMappedUser(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                ArrayList<ClsStoredRetoAndUserItem> listt=new ArrayList<>();
                ArrayList<ClsNotificationClearFromNotiBarItem> listNoti=new ArrayList<>();
                try
                {
                    mSession.createRestaurantListMappedUser(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList);

                    try
                    {
                        // The personal entry uses the stored "restoid" as both its id and its
                        // active id, and "YES" as Isuser. It gets "0" for logo, location and the
                        // string counters, 0 for the integer counters, and empty strings for club,
                        // colours, cuisines and rights.
                        ClsStoredRetoAndUserItem userItem = new ClsStoredRetoAndUserItem();
                        userItem.setName(mSession.getDetails("custName"));
                        userItem.setId(mSession.getDetails("restoid"));
                        userItem.setCity(mSession.getDetails("custCity"));
                        userItem.setLogo("0");
                        userItem.setLocation("0");
                        userItem.setIsuser("YES");
                        userItem.setActiveuserid(mSession.getDetails("restoid"));

                        userItem.setNotification_customerchat("0");
                        userItem.setNotification_coupons("0");
                        userItem.setNotification_friends("0");
                        userItem.setNotification_restaurantchat("0");
                        userItem.setNotification_couponboard("0");
                        userItem.setNotification_checkedinuser("0");
                        userItem.setNotification_restaurantpledge("0");
                        userItem.setNotification_allnotificationcount("0");
                        userItem.setNotification_wallet_txn("0");
                        userItem.setUsersevices_booking_diary("0");
                        userItem.setUsersevices_chat("0");
                        userItem.setUsersevices_checkin_user("0");
                        userItem.setUsersevices_coupon_board("0");
                        userItem.setClub_id("");
                        userItem.setClub_name("");
                        userItem.setBackGroundColour("");
                        userItem.setForeColour("");
                        userItem.setCuisines("");
                        userItem.setOrderForOwner("");
                        userItem.setServicesRights("");
                        userItem.setServicesRightsId("");
                        userItem.setNotification_restaurantOnlineOrder(0);
                        userItem.setNotification_TarckOrder(0);
                        userItem.setNotification_restaurantFeedback(0);
                        userItem.setNotification_restaurantAadhar(0);
                        listt.add(userItem);

                        // Each identity also gets a notification-bar item with an empty type and
                        // null ids. The personal item is keyed by UserId and each restaurant item
                        // by its trimmed restaurant id.
                        ClsNotificationClearFromNotiBarItem itemNoti=new ClsNotificationClearFromNotiBarItem();
                        itemNoti.setStrId(mSession.getDetails("UserId"));
                        itemNoti.setStrNotiType("");
                        itemNoti.setIntNotiIds(null);
                        listNoti.add(itemNoti);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Restaurant entries take a trimmed name, id, city, location and logo. A null
                    // in any of these throws, and the inner catch skips that restaurant without
                    // stopping the loop.
                    for(int i = 0 ; i< ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.size(); i++)
                    {
                        try
                        {
                            ClsStoredRetoAndUserItem storedRetoAndUserItem = new ClsStoredRetoAndUserItem();
                            storedRetoAndUserItem.setName(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantName().trim());
                            storedRetoAndUserItem.setId(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantId().trim());
                            storedRetoAndUserItem.setCity(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCity().trim());
                            storedRetoAndUserItem.setLocation(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getLocation().trim());
                            storedRetoAndUserItem.setLogo(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantLogo().trim());
                            storedRetoAndUserItem.setQrCodeurl(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getURL());
                            storedRetoAndUserItem.setCurrencySymbol(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCurrencySymbol());
                            storedRetoAndUserItem.setCurrencyText(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCurrencyText());
                            storedRetoAndUserItem.setIsIRD(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getIsIRD());
                            storedRetoAndUserItem.setIsOrderModify(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getIsOrderModify());
                            storedRetoAndUserItem.setIsuser("NO");
                            storedRetoAndUserItem.setActiveuserid(mSession.getDetails("restoid"));

                            storedRetoAndUserItem.setNotification_customerchat("0");
                            storedRetoAndUserItem.setNotification_coupons("0");
                            storedRetoAndUserItem.setNotification_friends("0");
                            storedRetoAndUserItem.setNotification_restaurantchat("0");
                            storedRetoAndUserItem.setNotification_couponboard("0");
                            storedRetoAndUserItem.setNotification_checkedinuser("0");
                            storedRetoAndUserItem.setNotification_restaurantpledge("0");
                            storedRetoAndUserItem.setNotification_wallet_txn("0");
                            storedRetoAndUserItem.setClub_id(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getClubId());
                            storedRetoAndUserItem.setClub_name(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getClubName());
                            storedRetoAndUserItem.setBackGroundColour(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getBackGroundColour());
                            storedRetoAndUserItem.setForeColour(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getForeColour());
                            storedRetoAndUserItem.setCuisines(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCuisines());
                            storedRetoAndUserItem.setOrderForOwner(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getOrderForOwner());
                            storedRetoAndUserItem.setServicesRights(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRights());
                            storedRetoAndUserItem.setServicesRightsId(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRightsId());
                            storedRetoAndUserItem.setNotification_restaurantOnlineOrder(0);
                            storedRetoAndUserItem.setNotification_TarckOrder(0);
                            storedRetoAndUserItem.setNotification_restaurantFeedback(0);
                            storedRetoAndUserItem.setNotification_restaurantAadhar(0);
                            storedRetoAndUserItem.setFeedbackSubscription(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getFeedbackSubscription());
                            String owner_right= ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRights();

                            // Service fields are filled from the comma-separated rights ids. Each
                            // recognised trimmed id is stored in its own field and unrecognised
                            // ids are ignored. An empty rights string sets all five fields to
                            // null. For "ORC, OBD", chat holds "ORC", booking diary holds "OBD",
                            // and the other three are not set.
                            if(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRightsId().isEmpty())
                            {
                                storedRetoAndUserItem.setUsersevices_chat(null);
                                storedRetoAndUserItem.setUsersevices_coupon_board(null);
                                storedRetoAndUserItem.setUsersevices_checkin_user(null);
                                storedRetoAndUserItem.setUsersevices_booking_diary(null);
                                storedRetoAndUserItem.setUsersevices_dishco_diary(null);
                            }else
                            {
                                String owner_right_id= ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRightsId();
                                String[] rightIds=owner_right_id.split(",");
                                for(String s:rightIds)
                                {
                                    switch (s.trim())
                                    {
                                        case "ORC":
                                            storedRetoAndUserItem.setUsersevices_chat(s.trim());
                                            break;
                                        case "OCB":
                                            storedRetoAndUserItem.setUsersevices_coupon_board(s.trim());
                                            break;
                                        case "OCI":
                                            storedRetoAndUserItem.setUsersevices_checkin_user(s.trim());
                                            break;
                                        case "OBD":
                                            storedRetoAndUserItem.setUsersevices_booking_diary(s.trim());
                                            break;
                                        case "DIA":
                                            storedRetoAndUserItem.setUsersevices_dishco_diary(s.trim());
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }


                            listt.add(storedRetoAndUserItem);



                            ClsNotificationClearFromNotiBarItem item=new ClsNotificationClearFromNotiBarItem();
                            item.setStrId(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantId().trim());
                            item.setStrNotiType("");
                            item.setIntNotiIds(null);
                            listNoti.add(item);

                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Both lists are handed to the session once the loop ends, so the merge below
                    // reads back the entries written here.
                    mSession.createFunRemoveNotificationBarNotiSession(listNoti);
                    mSession.createFunPubAllActiveUserSession(listt);


                }catch (Exception e) {
                    e.printStackTrace();
                }

                // The merge runs only when mSession.iSResto() is true; strrIds then holds the ids
                // of the stored entries. Otherwise strrIds stays null, the contains call below
                // throws, and the catch skips the merge and the single-restaurant title step.
                ArrayList<String> strrIds = null;
                try
                {
                    sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();
                    if (mSession.iSResto())
                    {
                        strrIds = new ArrayList<>();
                        for (int i = 0; i < sessionHandleRestaurant.size(); i++)
                            strrIds.add(sessionHandleRestaurant.get(i).getId());

                    }else
                        strrIds=null;
                }catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }

                try
                {
                    if (ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.size() > 0)
                    {
                        for (int i = 0; i < ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.size(); i++)
                        {
                            // A mapped restaurant that is already stored has its service fields
                            // recomputed. Ids in its rights list are set, and the five known ids
                            // missing from the list are set to null, so a right missing from the
                            // list is cleared. The whole entry list is saved after each such
                            // update.
                            if( strrIds.contains(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantId()))
                            {
                                for (int j = 0; j < sessionHandleRestaurant.size(); j++)
                                {
                                    if(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantId().equals(sessionHandleRestaurant.get(j).getId()))
                                    {
                                        String[] rightIds=ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRightsId().split(",");
                                        for(String s:rightIds)
                                        {
                                            switch (s.trim())
                                            {
                                                case "ORC":
                                                    sessionHandleRestaurant.get(j).setUsersevices_chat(s.trim());
                                                    break;
                                                case "OCB":
                                                    sessionHandleRestaurant.get(j).setUsersevices_coupon_board(s.trim());
                                                    break;
                                                case "OCI":
                                                    sessionHandleRestaurant.get(j).setUsersevices_checkin_user(s.trim());
                                                    break;
                                                case "OBD":
                                                    sessionHandleRestaurant.get(j).setUsersevices_booking_diary(s.trim());
                                                    break;
                                                case "DIA":
                                                    sessionHandleRestaurant.get(j).setUsersevices_dishco_diary(s.trim());
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }


                                        // Trimming each id before Arrays.asList makes " OBD" count
                                        // as present. asList wraps the same array, so contains
                                        // checks the trimmed values.
                                        for (int t = 0; t < rightIds.length; t++) rightIds[t] = rightIds[t].trim();
                                        List<String> CList = Arrays.asList(rightIds);
                                        if(!CList.contains("ORC"))
                                        {
                                            sessionHandleRestaurant.get(j).setUsersevices_chat(null);
                                        }
                                        if(!CList.contains("OCB"))
                                        {
                                            sessionHandleRestaurant.get(j).setUsersevices_coupon_board(null);
                                        }
                                        if(!CList.contains("OCI"))
                                        {
                                            sessionHandleRestaurant.get(j).setUsersevices_checkin_user(null);
                                        }
                                        if(!CList.contains("OBD"))
                                        {
                                            sessionHandleRestaurant.get(j).setUsersevices_booking_diary(null);
                                        }
                                        if(!CList.contains("DIA"))
                                        {
                                            sessionHandleRestaurant.get(j).setUsersevices_dishco_diary(null);
                                        }
                                        mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);
                                    }
                                }
                            }
                            else
                            {
                                //---Restaurant not yet stored in the session, add it.
                                try
                                {
                                    // A mapped restaurant with no stored entry gets a new entry
                                    // built like those above. It is appended to the list, and the
                                    // list is saved again.
                                    ClsStoredRetoAndUserItem storedRetoAndUserItem = new ClsStoredRetoAndUserItem();
                                    storedRetoAndUserItem.setName(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantName().trim());
                                    storedRetoAndUserItem.setId(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantId().trim());
                                    storedRetoAndUserItem.setCity(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCity().trim());
                                    storedRetoAndUserItem.setLocation(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getLocation().trim());
                                    storedRetoAndUserItem.setIsuser("NO");
                                    storedRetoAndUserItem.setIsIRD(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getIsIRD());
                                    storedRetoAndUserItem.setIsOrderModify(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getIsOrderModify());
                                    storedRetoAndUserItem.setQrCodeurl(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getURL());
                                    storedRetoAndUserItem.setCurrencyText(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCurrencyText());
                                    storedRetoAndUserItem.setCurrencySymbol(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCurrencySymbol());
                                    storedRetoAndUserItem.setActiveuserid(mSession.getDetails("restoid"));

                                    storedRetoAndUserItem.setNotification_customerchat("0");
                                    storedRetoAndUserItem.setNotification_coupons("0");
                                    storedRetoAndUserItem.setNotification_friends("0");
                                    storedRetoAndUserItem.setNotification_restaurantchat("0");
                                    storedRetoAndUserItem.setNotification_couponboard("0");
                                    storedRetoAndUserItem.setNotification_checkedinuser("0");
                                    storedRetoAndUserItem.setNotification_restaurantpledge("0");
                                    storedRetoAndUserItem.setNotification_wallet_txn("0");
                                    storedRetoAndUserItem.setClub_id(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getClubId());
                                    storedRetoAndUserItem.setClub_name(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getClubName());
                                    storedRetoAndUserItem.setBackGroundColour(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getBackGroundColour());
                                    storedRetoAndUserItem.setForeColour(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getForeColour());
                                    storedRetoAndUserItem.setCuisines(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getCuisines());
                                    storedRetoAndUserItem.setOrderForOwner(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getOrderForOwner());
                                    storedRetoAndUserItem.setServicesRights(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRights());
                                    storedRetoAndUserItem.setServicesRightsId(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRightsId());
                                    storedRetoAndUserItem.setNotification_restaurantFeedback(sessionHandleRestaurant.get(i).getNotification_restaurantFeedback());
                                    storedRetoAndUserItem.setNotification_restaurantAadhar(sessionHandleRestaurant.get(i).getNotification_restaurantAadhar());
                                    storedRetoAndUserItem.setNotification_restaurantOnlineOrder(sessionHandleRestaurant.get(i).getNotification_restaurantOnlineOrder());
                                    storedRetoAndUserItem.setNotification_TarckOrder(sessionHandleRestaurant.get(i).getNotification_TarckOrder());
                                    storedRetoAndUserItem.setFeedbackSubscription(sessionHandleRestaurant.get(i).getFeedbackSubscription());
                                    String owner_right= ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRights();

                                    if(!ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRightsId().isEmpty())
                                    {
                                        String[] rightIds=ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getServicesRightsId().split(",");
                                        for(String s:rightIds)
                                        {
                                            switch (s.trim())
                                            {
                                                case "ORC":
                                                    storedRetoAndUserItem.setUsersevices_chat(s.trim());
                                                    break;
                                                case "OCB":
                                                    storedRetoAndUserItem.setUsersevices_coupon_board(s.trim());
                                                    break;
                                                case "OCI":
                                                    storedRetoAndUserItem.setUsersevices_checkin_user(s.trim());
                                                    break;
                                                case "OBD":
                                                    storedRetoAndUserItem.setUsersevices_booking_diary(s.trim());
                                                    break;
                                                case "DIA":
                                                    storedRetoAndUserItem.setUsersevices_dishco_diary(s.trim());
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        storedRetoAndUserItem.setUsersevices_chat(null);
                                        storedRetoAndUserItem.setUsersevices_coupon_board(null);
                                        storedRetoAndUserItem.setUsersevices_checkin_user(null);
                                        storedRetoAndUserItem.setUsersevices_booking_diary(null);
                                        storedRetoAndUserItem.setUsersevices_dishco_diary(null);
                                    }
                                    sessionHandleRestaurant.add(storedRetoAndUserItem);
                                    mSession.createFunPubAllActiveUserSession(sessionHandleRestaurant);
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // With exactly one mapped restaurant, its stored entry supplies the title
                        // strings applied at the end, and every loaded entry's active id is set to
                        // that restaurant.
                        sessionHandleRestaurant = mSession.getAllActiveUSerSessionDetails();
                        sessionResto=new ArrayList<>();
                        sessionResto=mSession.getRestaurantListMappedUser();
                        try
                        {
                            if(sessionResto.size()==1)
                            {

                                for (int j = 0; j < sessionHandleRestaurant.size(); j++)
                                {
                                    if (sessionResto.get(0).getRestaurantId().equals(sessionHandleRestaurant.get(j).getId()))
                                    {
                                        TitalUser=sessionHandleRestaurant.get(j).getName();
                                        TitalLocation=sessionHandleRestaurant.get(j).getLocation();
                                        for (int k = 0; k < sessionHandleRestaurant.size(); k++)
                                        {
                                            sessionHandleRestaurant.get(k).setActiveuserid(sessionResto.get(0).getRestaurantId());
                                        }
                                    }
                                }
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
        }catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        // Non-empty title strings from the single-restaurant step are applied; empty ones leave
        // the action bar as it is.
        try {
            if(!TitalLocation.isEmpty())
                ClsCustomeActionBar.mTitleLocation.setText(TitalLocation);
            if(!TitalUser.isEmpty())
                listener.setMTitle(TitalUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance initializers run at construction, so both strings are empty when onCreate calls
     * UpdateMappedRestauranrList, even though they are declared after it.
     */
    private String TitalLocation="";
    private String TitalUser="";


    //------Show error dialog; closes the activity on OK
    public void showDialog(Context con, String message) {

        // Builds an error dialog whose OK button closes the host activity; it is used when an
        // owner account has no linked restaurants. con is cast to FragmentActivity for the
        // finishing check, so it must be one.
        final Dialog dialog = new Dialog(con, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        TextView text_msg=(TextView)dialog.findViewById(R.id.txt_errorMSG);
        Button button_ok=(Button)dialog.findViewById(R.id.btn_ok_dialog);
        text_msg.setText(message);
        button_ok.setOnClickListener(v -> {

            dialog.dismiss();
            clsRestaurantHomeActivity.finish();

        });


        // A finishing activity gets no dialog, because adding a window to an activity that is
        // going away can fail with a bad token.
        if(((FragmentActivity) con).isFinishing())
        {
            return;
        }
        dialog.show();

    }

    /**
     * Loads advertisement images and turns them into PopUpImages. On the first non-empty result
     * after an app launch, it shows them in a non-cancellable child dialog fragment tagged
     * "dialog".
     */
    public class ClsGetAdListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            String URI = "ImageAdvertisement/GetFunPubAdvertisementImages";
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], URI);
        }

        @Override
        protected void onPostExecute(String result) {
            // getChildFragmentManager needs the fragment to be attached, so a reply that arrives
            // after detaching is dropped. Replies are filtered with the same failure rules as the
            // online-ordering check.
            if (!isDetached()) {
                if (isAdded()) {
                    if (!result.contains("error has") && !result.contains("not responding") && !result.isEmpty() && result.length() >= 3) {
                        Gson gson = new Gson();
                        try
                        {
                            InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                            Type type = new TypeToken<ArrayList<ImageAdvertisement>>() {
                            }.getType();


                            ImageAdvertisement = gson.fromJson(inputStreamReader, type);

                            if (ImageAdvertisement != null) {
                                if (!ImageAdvertisement.isEmpty()) {
                                    ArrayList<PopUpImages> imagesList = new ArrayList<>();

                                    // Each advertisement becomes a PopUpImages, with its
                                    // restaurant id turned into a string and the other fields
                                    // passed through in order.
                                    for (int i=0; i<ImageAdvertisement.size(); i++)
                                    {
                                        imagesList.add(new PopUpImages(ImageAdvertisement.get(i).getId(),String.valueOf(ImageAdvertisement.get(i).getRestaurantId()),
                                                ImageAdvertisement.get(i).getImageName(),ImageAdvertisement.get(i).getTimePeriod(),ImageAdvertisement.get(i).getRankOrder(),
                                                ImageAdvertisement.get(i).getMessage(),ImageAdvertisement.get(i).getAccountId(),ImageAdvertisement.get(i).getChainOfRest(),
                                                ImageAdvertisement.get(i).getAdvDetails(),ImageAdvertisement.get(i).getAdvName(),ImageAdvertisement.get(i).getAdvSize(),
                                                ImageAdvertisement.get(i).getLastFlag()));
                                    }

                                    // The launch flag is cleared right after the popup is shown,
                                    // so later results in the same launch show no popup. Any
                                    // earlier fragment tagged "dialog" is removed in the same
                                    // transaction, which also goes on the back stack. The popup
                                    // then receives this fragment through setLandingFrag.
                                    if (mSession.funPub_isAppLaunched())
                                    {

                                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                                        Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
                                        if (prev != null) {
                                            ft.remove(prev);
                                        }
                                        ft.addToBackStack(null);

                                        DialogFragment dialogFragment = ClsLandingPopupAds.newInstance(getChildFragmentManager(),imagesList);
                                        dialogFragment.setCancelable(false);
                                        dialogFragment.show(ft, "dialog");
                                        mSession.funPub_setAppLaunch(false);
                                        ((ClsLandingPopupAds) dialogFragment).setLandingFrag(ClsNewMenuFragment.this);
                                    }
                                }
                            }

                        } catch (Exception ex){ex.printStackTrace();}


                    }
                }
            }
        }
    }



    //---Deleting a Directory..
    public static boolean deleteDir(File dir)
    {
        // Deletes depth first: children go before the directory, because a directory must be empty
        // to be deleted. The first failure stops the walk and returns false, leaving the remaining
        // entries in place. A plain file skips the loop and is deleted directly.
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }


    /**
     * Clears the "FM_Pref" preferences and restarts the app from its launch intent, then finishes
     * the current activity. apply() writes to disk in the background, but the cleared values are
     * visible in memory at once.
     */
    public void clearAppData()
    {
        try
        {
            // clearing app data
            mContext.getApplicationContext().getSharedPreferences("FM_Pref", Context.MODE_PRIVATE).edit().clear().apply();
            // A null launch intent throws into the catch. The preferences are then already
            // cleared, but the app stays on this screen.
            Intent i = mContext.getPackageManager().getLaunchIntentForPackage( mContext.getPackageName() );

            // NEW_TASK allows the start from any context, and CLEAR_TOP closes activities above an
            // existing launch activity in its task; finish then removes this activity.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivity().startActivity(i);



            getActivity().finish();
        }catch (Exception e){e.printStackTrace();}
    }

}
