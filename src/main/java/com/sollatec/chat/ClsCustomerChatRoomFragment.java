/*
 * Shows the signed-in user's chat room list. The list is read from a per-user XML file on external
 * storage, sorted newest first by last-message time, filtered by name as the user types, and each
 * row can be swiped to remove it. onCreateView creates the folders, wires the click, swipe and
 * menu listeners, parses the file through MyXMLParser into ChatRoomItem objects and attaches an
 * ImageAdapter. A "chatroomcustomer" broadcast received while the fragment is resumed repeats that
 * load. Tapping a row zeroes its unread count in the file, cancels its notification, lowers the
 * session's notification total and opens ClsChatActivity. The lifecycle callbacks keep the global
 * IsChatRoomPage flag at "YES" while the page is started or resumed, and at "NO" after it pauses
 * or stops.
 */
package com.sollatec.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements SearchView.OnQueryTextListener so that every query change in the search box is passed
 * straight to the adapter's filter.
 */
public class ClsCustomerChatRoomFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Used only to send the "NOTIFICATION_RES" broadcast in funPub_sendNotificationCountResult.
     * The chat room receiver is registered on the Context instead.
     */
    private LocalBroadcastManager broadcaster;
    public static final int INDEX = 0;
    /**
     * Builds one "Remove" swipe item per row. It is attached to the list each time a new adapter
     * is set.
     */
    private SwipeMenuCreator creator;
    private Context mContext;
    private SwipeMenuListView lstSwipeMenuList;
    private RelativeLayout rlChatHeader;
    /**
     * Master list of every parsed chat entry. The adapter's filter reads from this same object,
     * and removal and the block result edit it directly.
     */
    private ArrayList<ChatRoomItem> objCharRoomRestolList;
    /**
     * Stays null until the file yields at least one entry. The query callbacks check it before
     * filtering.
     */
    private ImageAdapter lstChatRoomAdapter;
    private SessionManager mSession;
    private TextView txt_no_data;
    private SearchView mSearchView;
    private ProgressDialog dialog;
    /**
     * Filled from the "IntLocCustomerId" fragment argument and stays "" when there are no
     * arguments.
     */
    private String strCheckInCustomerID = "";
    private String CopyText;
    /**
     * Holds the id most recently cancelled by clearNotification.
     */
    private int NOTIFICATION_ID = 0;
    /**
     * Per-user chat room XML file, set in onCreateView. It is read on load and on broadcast, and
     * rewritten in place by the two update methods.
     */
    private File flChatroom;
    private int sdk = Build.VERSION.SDK_INT;
    /**
     * Passed to PauseOnScrollListener: image loading keeps running during a normal scroll and
     * pauses only during a fling.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    /**
     * Intent action the chat room receiver listens for. It is registered in onResume and removed
     * in onPause.
     */
    private final static String DISPLAY_ACTION_CHAT_ROOM_CUSTOMER = "chatroomcustomer";


    /**
     * Builds the view and loads the list once. The folders and flChatroom must be set before the
     * listeners run and before the file is read, because both the click handler and the removal
     * path rewrite that file.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.chat_customer_chatroomlist, container, false);

        // The host activity. The async tasks later cast it to Activity to check whether it is
        // destroyed before dismissing the dialog.
        mContext = getActivity();
        broadcaster = LocalBroadcastManager.getInstance(mContext);

        mSession = new SessionManager(mContext);
        lstSwipeMenuList = (SwipeMenuListView) view.findViewById(R.id.listViewChatRoom);
        rlChatHeader = (RelativeLayout) view.findViewById(R.id.rlChatHeader);
        txt_no_data = (TextView) view.findViewById(R.id.txt_no_data);
        mSearchView = (SearchView) view.findViewById(R.id.searchView1);
        KeyboardUtil keyboardUtil = new KeyboardUtil(getActivity());
        keyboardUtil.hideSoftKeyboard(getActivity());
        LinearLayout llmainlayout = (LinearLayout) view.findViewById(R.id.llMainLayout);

        rlChatHeader.setVisibility(View.GONE);
        // To change SearchView specific colors:

        Resources res = mSearchView.getContext().getResources();
        // Looks up the framework's inner search plate by resource name so it can be given the
        // search_selector background.
        int id = res.getIdentifier("android:id/search_plate", null, null);
        View textField = mSearchView.findViewById(id);
        textField.setBackgroundResource(R.drawable.search_selector);

        objCharRoomRestolList = new ArrayList<ChatRoomItem>();
        // Marks the page as visible. The reload flag is reset to "NO" here because onStart
        // detaches and reattaches this fragment whenever the flag is "YES", which runs
        // onCreateView again; resetting it stops that reload from repeating.
        ClsGlobalProperties.getInstance().IsChatRoomPage = "YES";
        ClsGlobalProperties.getInstance().FlagForReloadPageFromChatActivity = "NO";


        Bundle bundle = getArguments();
        // getArguments can return null. The exception is caught and the customer id stays "".
        try {
            strCheckInCustomerID = bundle.getString("IntLocCustomerId");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shared progress dialog that the async tasks dismiss in onPostExecute. It cannot be
        // cancelled by the user.
        dialog = new ProgressDialog(mContext);
        dialog.setIndeterminate(true);
        dialog.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.my_progress_indeterminate_eureka));
        dialog.setCancelable(false);
        dialog.setMessage(" Please wait...");


        lstSwipeMenuList.setTextFilterEnabled(true);
        setupSearchView();

        // Chat room XML file is kept under FoodMarshal/ChatRoom on external storage
        String strFolderPath = Environment.getExternalStorageDirectory().toString();
        // mkdir creates a single level only, so the parent folder is created before the ChatRoom
        // subfolder.
        File flFoodMarshalFolder = new File(strFolderPath + "/FoodMarshal");
        if (!flFoodMarshalFolder.exists()) {
            flFoodMarshalFolder.mkdir();
        }

        File flChatroomFolder = new File(strFolderPath + "/FoodMarshal/ChatRoom");
        if (!flChatroomFolder.exists()) {
            flChatroomFolder.mkdir();
        }

        // Both branches build the same path: the session's "UserId" followed by ".xml" inside the
        // ChatRoom folder.
        if (mSession.iSResto()) {

            String strUsername = mSession.getDetails("UserId");
            flChatroom = new File(flChatroomFolder + "/" + strUsername + ".xml");
        } else {
            String strUsername = mSession.getDetails("UserId");
            flChatroom = new File(flChatroomFolder + "/" + strUsername + ".xml");
        }

        // Reads the chat's values from the row's TextViews, including the hidden id and logo
        // fields that getView fills. This works the same whether the list is filtered or not.
        lstSwipeMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                TextView ChatRoomRestoName = (TextView) view.findViewById(R.id.txt_chatroom_resto_name);
                TextView ChatRoomRestoAddress = (TextView) view.findViewById(R.id.txt_chatroom_resto_address);
                TextView ChatRoomRestoID = (TextView) view.findViewById(R.id.txt_Resto_id);
                TextView ChatRoomRestoImageID = (TextView) view.findViewById(R.id.txt_resto_image_id);

                String strname = ChatRoomRestoName.getText().toString();
                String strRestoID = ChatRoomRestoID.getText().toString();
                String strRestoImage = ChatRoomRestoImageID.getText().toString();
                String strRestoAddress = ChatRoomRestoAddress.getText().toString();
                String strRestoUnreadMessage = ((TextView) view.findViewById(R.id.txt_msgUnreadCount)).getText().toString();

                // For  make that user chat or notification as a read
                HashMap<String, Object> hashupdatemap = new HashMap();
                hashupdatemap.put("fromId", ChatRoomRestoID.getText().toString());
                // Sets this chat's UnreadMessage to "0" in the file and broadcasts the count that
                // was cleared.
                ChatRoomUdateChatXmlfile(hashupdatemap);
                // The notification id is the checksum of "1" + chat id + session UserId. It is
                // parsed back to an int in clearNotification.
                clearNotification(String.valueOf(ClsNotificationHandler.funPubGetCheckSum("1" + strRestoID + mSession.getDetails("UserId"))));

                // Subtract the unread messages of this chat from the stored notification count
                if (strRestoUnreadMessage != null && !strRestoUnreadMessage.isEmpty()) {
                    int intRestoUnreadMessage = 0;
                    try {

                        intRestoUnreadMessage = Integer.parseInt(strRestoUnreadMessage);
                        if (intRestoUnreadMessage > 0) {
                            ArrayList<ClsStoredRetoAndUserItem> objGetAllActiveUserSession = mSession.getAllActiveUSerSessionDetails();
                            ClsStoredRetoAndUserItem objGetCurrentActiveUserSession = mSession.getCurrentActiveUSerSessionDetails();

                            String strNotificationCount = objGetCurrentActiveUserSession.getNotification_customerchat();
                            if (strNotificationCount != null) {
                                try {
                                    int intNotificationCount = Integer.parseInt(strNotificationCount);
                                    if (intNotificationCount >= intRestoUnreadMessage) {
                                        intNotificationCount = intNotificationCount - intRestoUnreadMessage;
                                        objGetCurrentActiveUserSession.setNotification_customerchat(String.valueOf(intNotificationCount));
                                        mSession.createFunPubCurrentActiveUserSession(objGetCurrentActiveUserSession);

                                        // Each session whose id matches the current one gets the
                                        // new count, and the whole list is saved again after each
                                        // match.
                                        for (int i = 0; i < objGetAllActiveUserSession.size(); i++) {
                                            if (objGetCurrentActiveUserSession.getId().equals(objGetAllActiveUserSession.get(i).getId())) {
                                                objGetAllActiveUserSession.get(i).setNotification_customerchat(String.valueOf(intNotificationCount));
                                                mSession.createFunPubAllActiveUserSession(objGetAllActiveUserSession);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Opens the conversation with the chat's trimmed values. "FromNotification" is
                // "NO" and "FROM_CHATROOM" is "YES", marking the entry path.
                Intent in = new Intent(getActivity(), ClsChatActivity.class);

                in.putExtra("strRestoID", strRestoID.trim());
                in.putExtra("strRestoName", strname.trim());
                in.putExtra("strRestoAddress", strRestoAddress.trim());
                in.putExtra("strRestoImage", strRestoImage.trim());

                // Both branches pass the same session values.
                if (mSession.iSResto()) {
                    in.putExtra("strUserID", mSession.getDetails("UserId"));
                    in.putExtra("strUserName", mSession.getDetails("custName"));
                } else {
                    in.putExtra("strUserID", mSession.getDetails("UserId"));
                    in.putExtra("strUserName", mSession.getDetails("custName"));
                }
                in.putExtra("FromNotification", "NO");
                in.putExtra("FROM_CHATROOM", "YES");
                startActivity(in);
            }

            // Parses the checksum string as an int notification id and cancels that notification
            // through NotificationManager.
            private void clearNotification(String id) {
                NotificationManager nMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                NOTIFICATION_ID = Integer.parseInt(id);
                nMgr.cancel(NOTIFICATION_ID);

            }


        });
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                try {
                    // The swipe item is created with the application context, not the fragment's
                    // activity.
                    SwipeMenuItem peel = new SwipeMenuItem(
                            mContext.getApplicationContext());
                    // set item background
                    peel.setBackground(new ColorDrawable(Color.rgb(255, 177, 76)));

                    peel.setIcon(R.drawable.close_square);
                    // set item width
                    int itemWidth = getResources().getDimensionPixelSize(R.dimen.friend_swipe_layout_width);
                    peel.setWidth(itemWidth);
                    // set item title
                    peel.setTitle("Remove");
                    // set item title fontsize
                    peel.setTitleSize(14);
                    // set item title font color
                    peel.setTitleColor(Color.WHITE);
                    menu.addMenuItem(peel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // position indexes the adapter's current list, which may be a filtered copy rather than
        // the master list.
        lstSwipeMenuList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index, SwipeMenuLayout SwipeMenuLayout) {

                final ChatRoomItem item = (ChatRoomItem) lstChatRoomAdapter.getItem(position);
                switch (index) {

                    case 0:
                        // Remove the chat from the local chat room file and the list
                        HashMap<String, Object> hashBlock = new HashMap();
                        hashBlock.put("fromId", item.getStrFrom());
                        ChatRoomUdateBlockChatXmlfile(hashBlock);
                        // While a filter is active, the adapter shows a separate list, so the row
                        // is also removed from it. When both are the same object, this step is
                        // skipped so the row is not removed twice. Then every master entry with
                        // the same strFrom is removed, walking backwards so that removals do not
                        // shift indices not yet visited. Example: matches at 1 and 3 are removed
                        // as 3, then 1.
                        if (lstChatRoomAdapter.lstChatRoomRestolist != objCharRoomRestolList) {
                            lstChatRoomAdapter.lstChatRoomRestolist.remove(position);
                        }
                        for (int i = objCharRoomRestolList.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(objCharRoomRestolList.get(i).getStrFrom(), item.getStrFrom())) {
                                objCharRoomRestolList.remove(i);
                            }
                        }
                        lstChatRoomAdapter.notifyDataSetChanged();
                        break;

                }

                return false;
            }
        });
        // Remembers the row whose swipe started, so the swipe end can show its peel icon again.
        lstSwipeMenuList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            SwipeMenuLayout SelectedTouchView = null;
            int selectedPos;



            @Override
            public void onSwipeStart(int position, SwipeMenuLayout Selectedview) {
                // swipe start

                try {
                    selectedPos = position;
                    SelectedTouchView = Selectedview;

                    // -1 means no row was hit, so there is no row view whose icon could be hidden.
                    if (position != -1) {
                        View viewRow = Selectedview;
                        ImageView iv_peelImage = (ImageView) viewRow.findViewById(R.id.iv_peel_swipe);

                        iv_peelImage.setVisibility(View.INVISIBLE);
                    }
                    lstSwipeMenuList.smoothOpenMenu(position);

                    final ChatRoomItem item = (ChatRoomItem) lstChatRoomAdapter.getItem(position);
                    // From now on getView hides the peel layout for this item.
                    item.setIsSwipeFlage(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSwipeEnd(int position, SwipeMenuLayout Selectedmenuview) {
                // swipe end
                if (position == -1) {
                    try {
                        if (SelectedTouchView != null) {
                            View viewRow = SelectedTouchView;
                            ImageView iv_peelImage = (ImageView) viewRow.findViewById(R.id.iv_peel_swipe);

                            iv_peelImage.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Initial load. When the file is missing, the empty message shows and the search box is
        // hidden.
        if (flChatroom.exists()) {

            MyXMLParser obj = new MyXMLParser();
            List<MyXMLParser.chatRoomSaveXMLLocally> rssItems = null;
            try {
                rssItems = obj.parseChatRoomStoreLocally(new FileInputStream(
                        flChatroom.getPath()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            ChatRoomItem objChatRoomitem;
            // When the file parses to nothing, no adapter is created, so lstChatRoomAdapter stays
            // null and search input does nothing.
            if (rssItems != null && !rssItems.isEmpty()) {
                int count = rssItems.size();
                for (int i = 0; i < count; i++) {
                    String strUserId = rssItems.get(i).strUserId;
                    String strUserName = rssItems.get(i).strUserName;
                    String strDescription = rssItems.get(i).strDescription;
                    String strFrom = rssItems.get(i).strFrom;
                    String strFromCity = rssItems.get(i).strFromCity;
                    String strBlockFlag = rssItems.get(i).strBlockFlag;
                    String strLogo = rssItems.get(i).strLogo;
                    String strUnreadMessage = rssItems.get(i).strUnreadMessage;
                    String strTime = rssItems.get(i).strTime;
                    String strChatType = rssItems.get(i).strChatType;

                    objChatRoomitem = new ChatRoomItem(strUserId, strUserName, strDescription, strFrom, strFromCity, strBlockFlag, strLogo, strUnreadMessage, strTime, strChatType);
                    objCharRoomRestolList.add(objChatRoomitem);
                }


                try {
                    if (!objCharRoomRestolList.isEmpty()) {

                        txt_no_data.setVisibility(View.GONE);

                    } else {

                        txt_no_data.setVisibility(View.VISIBLE);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


                // CommentComparator sorts oldest first and the reverse puts the newest first.
                // Example: entries at 09:00 and 10:00 on the same day sort to 09:00, 10:00, and
                // the reverse shows 10:00 on top.
                Collections.sort(objCharRoomRestolList, new CommentComparator());
                Collections.reverse(objCharRoomRestolList);
                // The adapter receives the master list itself as both its display list and its
                // filter source.
                lstChatRoomAdapter = new ImageAdapter(mContext, objCharRoomRestolList);
                lstSwipeMenuList.setAdapter(lstChatRoomAdapter);
                lstSwipeMenuList.setMenuCreator(creator);
            }
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.GONE);
        }

        keyboardUtil.setupUI(llmainlayout);

        return view;
    }

    /**
     * Keeps the search box expanded with no submit button and routes query callbacks to this
     * fragment.
     */
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setQueryHint("Search Here");
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            ClsGlobalProperties.getInstance().IsChatRoomPage = "NO";
            mContext.unregisterReceiver(broadcastReceiverchatroom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ClsGlobalProperties.getInstance().IsChatRoomPage = "YES";
            IntentFilter intentFilter1 = new IntentFilter(DISPLAY_ACTION_CHAT_ROOM_CUSTOMER);
            mContext.registerReceiver(broadcastReceiverchatroom, intentFilter1);
            applyScrollListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (ClsGlobalProperties.getInstance().FlagForReloadPageFromChatActivity.equals("YES")) {
            try {
                Fragment fragment = getFragmentManager().findFragmentByTag("ClsCustomerChatRoomFragment");

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.detach(fragment);
                ft.attach(fragment);
                ft.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ClsGlobalProperties.getInstance().IsChatRoomPage = "YES";
    }

    @Override
    public void onStop() {
        super.onStop();
        ClsGlobalProperties.getInstance().IsChatRoomPage = "NO";
    }

    /**
     * On each "chatroomcustomer" broadcast, rebuilds the list from the file through updateUI.
     */
    private BroadcastReceiver broadcastReceiverchatroom = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }

        // Clears the master list first and notifies the old adapter so it shows no stale rows. It
        // then reparses, sorts newest first and sets a new adapter. If the file now yields no
        // entries, the list stays empty and no adapter is replaced.
        private void updateUI(Intent intent) {

            if (flChatroom.exists()) {

                MyXMLParser obj = new MyXMLParser();
                List<MyXMLParser.chatRoomSaveXMLLocally> rssItems = null;
                try {
                    rssItems = obj.parseChatRoomStoreLocally(new FileInputStream(
                            flChatroom.getPath()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ChatRoomItem objChatRoomitem;
                objCharRoomRestolList.clear();
                if (lstChatRoomAdapter != null) {
                    lstChatRoomAdapter.notifyDataSetChanged();
                }
                if (rssItems != null && !rssItems.isEmpty()) {
                    int count = rssItems.size();
                    for (int i = 0; i < count; i++) {

                        String strUserId = rssItems.get(i).strUserId;
                        String strUserName = rssItems.get(i).strUserName;
                        String strDescription = rssItems.get(i).strDescription;
                        String strFrom = rssItems.get(i).strFrom;
                        String strFromCity = rssItems.get(i).strFromCity;
                        String strBlockFlag = rssItems.get(i).strBlockFlag;
                        String strLogo = rssItems.get(i).strLogo;
                        String strUnreadMessage = rssItems.get(i).strUnreadMessage;
                        String strTime = rssItems.get(i).strTime;
                        String strChatType = rssItems.get(i).strChatType;
                        objChatRoomitem = new ChatRoomItem(strUserId, strUserName, strDescription, strFrom, strFromCity, strBlockFlag, strLogo, strUnreadMessage, strTime, strChatType);
                        objCharRoomRestolList.add(objChatRoomitem);
                    }
                    try {
                        if (!objCharRoomRestolList.isEmpty()) {

                            txt_no_data.setVisibility(View.GONE);

                        } else {

                            txt_no_data.setVisibility(View.VISIBLE);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Collections.sort(objCharRoomRestolList, new CommentComparator());
                    Collections.reverse(objCharRoomRestolList);
                    lstChatRoomAdapter = new ImageAdapter(mContext, objCharRoomRestolList);
                    lstSwipeMenuList.setMenuCreator(creator);
                    lstSwipeMenuList.setAdapter(lstChatRoomAdapter);
                }
            } else {
                txt_no_data.setVisibility(View.VISIBLE);
                mSearchView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Parses the session "UserId" and shows a profile prompt when it is 0. A non-numeric id is
     * caught and nothing is shown.
     */
    private void open(ChatRoomItem item) {
        try {
            int userId = Integer.parseInt(mSession.getDetails("UserId"));

            if (userId == 0) {
                ClsCommons.showDialog(mContext, "Create profile in DishCo to use this feature.");
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts dp to pixels with the display density. Example: 10 dp at density 2.0 gives 20 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Keeps two lists: lstChatRoomRestolist is what is shown, and mStringFilterList is the
     * filter's source. Both start as the same object, and publishResults replaces only the shown
     * one.
     */
    class ImageAdapter extends BaseAdapter implements Filterable {

        Context mContext;
        SessionManager mSession;
        ArrayList<ChatRoomItem> lstChatRoomRestolist;
        ValueFilter valueFilter;

        ArrayList<ChatRoomItem> mStringFilterList;
        private LayoutInflater inflater;


        /**
         * Sets only the inflater and leaves the context, session and lists unset.
         */
        ImageAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }


        public ImageAdapter(Context c, ArrayList<ChatRoomItem> lists) {

            mContext = c;

            mSession = new SessionManager(mContext);

            lstChatRoomRestolist = lists;
            mStringFilterList = lists;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return lstChatRoomRestolist.size();
        }

        @Override
        public Object getItem(int position) {
            return lstChatRoomRestolist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position in the shown list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            if (rowView == null) {
                rowView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.chat_row_chatroom_customer_list, null);
            }

            TextView ChatRoomRestoName = (TextView) rowView.findViewById(R.id.txt_chatroom_resto_name);
            TextView ChatRoomRestoAddress = (TextView) rowView.findViewById(R.id.txt_chatroom_resto_address);
            TextView ChatLastMessage = (TextView) rowView.findViewById(R.id.txt_chat_last_messsage);
            TextView ChatLastMessageTime = (TextView) rowView.findViewById(R.id.txt_msgTime);
            TextView ChatLastMessageUnreadCount = (TextView) rowView.findViewById(R.id.txt_msgUnreadCount);
            ImageView ivHotelIcon = (ImageView) rowView.findViewById(R.id.iv_userImage);
            TextView ChatRoomRestoID = (TextView) rowView.findViewById(R.id.txt_Resto_id);
            TextView ChatRoomRestoImageID = (TextView) rowView.findViewById(R.id.txt_resto_image_id);
            LinearLayout llPeel = (LinearLayout) rowView.findViewById(R.id.ll_peelimage);
            try {
                // Items flagged by a swipe start hide the peel layout. All other items show it.
                if (lstChatRoomRestolist.get(position).isIsSwipeFlage()) {
                    llPeel.setVisibility(View.GONE);
                } else {
                    llPeel.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ClsCommons.loadImage(lstChatRoomRestolist.get(position).getStrLogo(), ivHotelIcon);
            ChatRoomRestoName.setText(lstChatRoomRestolist.get(position).getStrUserName().trim());
            ChatRoomRestoAddress.setText(lstChatRoomRestolist.get(position).getStrFromCity().trim());
            String strLastMessage = lstChatRoomRestolist.get(position).getStrDescription();
            // Image messages show the word "IMAGE" instead of their description.
            if (lstChatRoomRestolist.get(position).getStrChatType().equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)) {
                ChatLastMessage.setText("IMAGE");
            } else {
                ChatLastMessage.setText(strLastMessage.trim());
            }

            // Chat Message display Time
            Date date = null;
            // Parses "dd/MM/yyyy HH:mm:ss". The same calendar day shows "h:mm aa", the previous
            // day shows "Yesterday h:mm aa", and anything older uses ClsCommons.getddMMyyyy().
            // Example: viewed at 09:00, a message sent at 23:15 the day before shows "Yesterday
            // 11:15 PM".
            if (lstChatRoomRestolist.get(position).getTime() != null) {

                Calendar past = Calendar.getInstance();
                Calendar current = Calendar.getInstance();
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                try {
                    date = dateFormat.parse(lstChatRoomRestolist.get(position).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                past.setTimeInMillis(date.getTime());
                // "Yesterday" is the current time minus one calendar day. Comparing both YEAR and
                // DAY_OF_YEAR still matches across a year boundary.
                Calendar yesterday = (Calendar) current.clone();
                yesterday.add(Calendar.DATE, -1);

                if (current.get(Calendar.YEAR) == past.get(Calendar.YEAR) && current.get(Calendar.DAY_OF_YEAR) == past.get(Calendar.DAY_OF_YEAR)) {


                    ChatLastMessageTime.setText("" + android.text.format.DateFormat.format("h:mm aa", date.getTime()));
                } else if (yesterday.get(Calendar.YEAR) == past.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == past.get(Calendar.DAY_OF_YEAR)) {


                    ChatLastMessageTime.setText("Yesterday " + android.text.format.DateFormat.format("h:mm aa", date.getTime()));
                } else {

                    ChatLastMessageTime.setText("" + ClsCommons.getddMMyyyy().format(date));


                }
            }

            // A "0" count hides the badge but keeps its space. Clearing the text makes the click
            // handler read "" and skip the session count subtraction.
            if (lstChatRoomRestolist.get(position).getStrUnreadMessage().equals("0")) {
                ChatLastMessageUnreadCount.setVisibility(View.INVISIBLE);
                ChatLastMessageUnreadCount.setText("");
            } else {
                ChatLastMessageUnreadCount.setVisibility(View.VISIBLE);
                ChatLastMessageUnreadCount.setBackgroundResource(R.drawable.chat_unreadmessage_bg);
                ChatLastMessageUnreadCount.setText(lstChatRoomRestolist.get(position).getStrUnreadMessage());
            }

            // These hidden fields carry the chat id and logo, which the click handler reads back
            // from the row.
            ChatRoomRestoID.setText(lstChatRoomRestolist.get(position).getStrFrom());

            ChatRoomRestoImageID.setText(lstChatRoomRestolist.get(position).getStrLogo());

            return rowView;
        }

        @Override
        public Filter getFilter() {
            if (valueFilter == null) {

                valueFilter = new ValueFilter();
            }
            return valueFilter;
        }

        private class ValueFilter extends Filter {

            //Invoked in a worker thread to filter the data according to the constraint.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.length() > 0) {
                    ArrayList<ChatRoomItem> filterList = new ArrayList<ChatRoomItem>();
                    for (int i = 0; i < mStringFilterList.size(); i++) {
                        if ((mStringFilterList.get(i).getStrUserName().toUpperCase()).contains(constraint.toString().toUpperCase())) {
                            // Matches are copied into new ChatRoomItem objects, so changes to a
                            // filtered item, such as the swipe flag, do not reach the master list.
                            ChatRoomItem item = new ChatRoomItem(mStringFilterList.get(i).getStrUserId(),
                                    mStringFilterList.get(i).getStrUserName(), mStringFilterList.get(i).getStrDescription(),
                                    mStringFilterList.get(i).getStrFrom(), mStringFilterList.get(i).getStrFromCity(),
                                    mStringFilterList.get(i).getStrBlockFlag(), mStringFilterList.get(i).getStrLogo(),
                                    mStringFilterList.get(i).getStrUnreadMessage(), mStringFilterList.get(i).getTime(), mStringFilterList.get(i).getStrChatType());
                            filterList.add(item);
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }
                return results;
            }

            //Invoked in the UI thread to publish the filtering results in the user interface.
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                System.out.println();
                // Replaces the shown list. After an empty query it is the master list again, which
                // is what the removal check in the menu listener compares against.
                lstChatRoomRestolist =
                        (ArrayList<ChatRoomItem>) results.values;
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Orders entries by parsing both times with the same "dd/MM/yyyy HH:mm:ss" pattern used for
     * display, earliest first.
     */
    class CommentComparator implements Comparator<ChatRoomItem> {
        @Override
        public int compare(ChatRoomItem entry, ChatRoomItem entry2) {
            Date date = null;
            Date date2 = null;
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            try {
                date = dateFormat.parse(entry.getTime());
                date2 = dateFormat.parse(entry2.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date.compareTo(date2);
        }
    }



    @Override
    public boolean onQueryTextSubmit(String query) {
        // Called when the user submits the query. This could be due to a key press on the
        // keyboard or due to pressing a submit button.
        // The listener can override the standard behavior by returning true
        // to indicate that it has handled the submit request. Otherwise return false to
        // let the SearchView handle the submission by launching any associated intent.
        if (lstChatRoomAdapter != null) {
            lstChatRoomAdapter.getFilter().filter(query);
            System.out.println("on query submit: " + query);
        }


        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Called when the query text is changed by the user.
        // return false, if the SearchView should perform the default action
        // of showing any suggestions if available,
        // otherwise, if you have catered for the suggestions on this callback
        // and want to hijack this responsibility, return true.
        if (lstChatRoomAdapter != null) {
            lstChatRoomAdapter.getFilter().filter(newText);
            System.out.println("on text chnge text: " + newText);
        }

        return true;
    }


    //To use the AbsListView.OnScrollListener and still gain all the functionality
    private void applyScrollListener() {
        lstSwipeMenuList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }));
    }

    /**
     * Expects a list whose item 0 is the web service parameters and item 1 holds the local
     * "position" and "blockFlag". It posts to the block endpoint, and on a success response flips
     * the master entry's block flag: "1" becomes "0" and "0" becomes "1".
     */
    class ClsAsyncGetCustomerBlock extends AsyncTask<List<HashMap<String, Object>>, Void, String> {

        HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
        HashMap<String, Object> hMapImageParameter = new HashMap<String, Object>();
        int position;
        String flgBlock = "";

        @Override
        protected String doInBackground(List<HashMap<String, Object>>... params) {

            // Both maps are read before the call so that onPostExecute can use position and
            // flgBlock.
            hMapWebParameter = params[0].get(0);

            hMapImageParameter = params[0].get(1);

            try {
                position = (int) hMapImageParameter.get("position");
                flgBlock = (String) hMapImageParameter.get("blockFlag");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "CustomerBlock/FunPubInsertUpdateCustomerBlockUnblock");

        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            // The dialog is dismissed only while the hosting activity is not destroyed.
            if (!((Activity) mContext).isDestroyed()) dialog.dismiss();

            // Treats the response as valid only when it is not one of the known error texts, not
            // empty and not "[]".
            if (!strResult.equalsIgnoreCase("Server not responding...") && !strResult.contains("An error has occurred")


                    && !strResult.contains("The request is invalid.") && !strResult.isEmpty() && !strResult.equals("[]")) {


                // Only a response containing "Data Updated Successfully" changes the list. Any
                // other valid response leaves it unchanged.
                if (strResult.contains("Data Updated Successfully")) {

                    if (flgBlock.equals("1")) {
                        objCharRoomRestolList.get(position).setStrBlockFlag("0");
                    } else if (flgBlock.equals("0")) {
                        objCharRoomRestolList.get(position).setStrBlockFlag("1");
                    }
                    lstChatRoomAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // Removes a chat through the web service and then from the local chat room file

    class ClsAsyncGetCustomerDeleteChat extends AsyncTask<List<HashMap<String, Object>>, Void, String> {

        /**
         * Item 0 of the parameter list holds the web parameters, including "IntLocRemoveChatId".
         * Item 1 holds the local "position".
         */
        HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
        HashMap<String, Object> hMapImageParameter = new HashMap<String, Object>();
        int position;
        String strRemoveUserId = "";

        @Override
        protected String doInBackground(List<HashMap<String, Object>>... params) {

            hMapWebParameter = params[0].get(0);

            hMapImageParameter = params[0].get(1);

            try {
                position = (int) hMapImageParameter.get("position");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Keeps the removed chat id so the local file can be updated after the call returns.
            strRemoveUserId = (String) hMapWebParameter.get("IntLocRemoveChatId");

            return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "RemoveChat/FunPubUpdateChatDetails");

        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            if (!((Activity) mContext).isDestroyed()) dialog.dismiss();

            if (!strResult.equalsIgnoreCase("Server not responding...") && !strResult.contains("An error has occurred")


                    && !strResult.contains("The request is invalid.") && !strResult.isEmpty() && !strResult.equals("[]")) {


                // On "Data Deleted Successfully", removes the chat's entry from the local file
                // only. The in-memory list is not changed here.
                if (strResult.contains("Data Deleted Successfully")) {


                    HashMap<String, Object> hashupdatemap = new HashMap();
                    hashupdatemap.put("fromId", strRemoveUserId);
                    ChatRoomUdateBlockChatXmlfile(hashupdatemap);
                }
            }
        }
    }

    // Removes the chat entry with the given id from the chat room XML file
    private void ChatRoomUdateBlockChatXmlfile(HashMap<String, Object> hashupdatemap) {

        // Parses the whole file into a DOM and removes every child of the root element whose "id"
        // attribute equals fromId. It then writes the document back over the same file.
        String strfromId = (String) hashupdatemap.get("fromId");


        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // The parser neither validates nor expands entity references.
            dbFactory.setValidating(false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(flChatroom);
            // The root is taken as the document's first child node.
            Node root = doc.getChildNodes().item(0);
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                Node idNode = node.getAttributes().getNamedItem("id");
                if (idNode != null && idNode.getNodeValue().equals(strfromId)) {
                    // The NodeList is live, so removing a node shortens it while the loop is still
                    // running.
                    node.getParentNode().removeChild(node);
                    doc.normalize();

                }
            }

            DOMSource source = new DOMSource(doc);
            TransformerFactory transFactory = TransformerFactory.newInstance();
            // A Transformer with default settings serialises the DOM back over the file.
            Transformer transformer = transFactory.newTransformer();
            StreamResult result = new StreamResult(flChatroom);
            transformer.transform(source, result);

        } catch (Exception ex) {
        }

    }

    // This ChatRoomUdateChatXmlfile for Update User Chat XmlFile
    private void ChatRoomUdateChatXmlfile(HashMap<String, Object> hashupdatemap) {

        // For each root child whose "id" equals fromId, finds its UnreadMessage child, broadcasts
        // that count and sets it to "0", then writes the file back. Example: UnreadMessage "4"
        // leads to funPub_sendNotificationCountResult(1, 0, 4), which removes 4 from the session
        // chat count, and the node then becomes "0".
        String strfromId = (String) hashupdatemap.get("fromId");


        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setValidating(false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(flChatroom);
            Node root = doc.getChildNodes().item(0);
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                Node idNode = node.getAttributes().getNamedItem("id");
                if (idNode != null && idNode.getNodeValue().equals(strfromId)) {
                    System.out.println(strfromId);
                    NodeList list = node.getChildNodes();
                    for (int k = 0; k < list.getLength(); k++) {
                        Node msgsaved = list.item(k);
                        String name = msgsaved.getNodeName();
                        String content = msgsaved.getTextContent();
                        System.out.println("Node: " + name);
                        System.out.println("Node Val: " + content);
                        if (msgsaved.getNodeName().equals("UnreadMessage")) {

                            String strUnReadCount = msgsaved.getTextContent();
                            if (strUnReadCount != null) {
                                try {
                                    // A non-numeric count skips the broadcast, but the node is
                                    // still reset to "0".
                                    int intUnReadCount = Integer.parseInt(strUnReadCount);
                                    funPub_sendNotificationCountResult(1, 0, intUnReadCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            msgsaved.setTextContent("0");

                        }
                    }
                }
            }

            DOMSource source = new DOMSource(doc);
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            StreamResult result = new StreamResult(flChatroom);
            transformer.transform(source, result);

        } catch (Exception ex) {

        }

    }

    //This Method for Display Chat NEW Message count
    public void funPub_sendNotificationCountResult(int intNotificationType, int intNewNotification, int intChatCount) {


        // Sends a local "NOTIFICATION_RES" broadcast carrying the type, status and count, after
        // removing the count from the session. A failure in the session update is caught, so the
        // broadcast is still sent.
        Intent intent = new Intent("NOTIFICATION_RES");
        intent.putExtra("NOTIFICATION_TYPE", intNotificationType);
        intent.putExtra("NOTIFICATION_STATUS", intNewNotification);
        intent.putExtra("NOTIFICATION_COUNT", intChatCount);
        try {
            mSession.funPub_removeChatCount(intChatCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcaster.sendBroadcast(intent);
    }
}
