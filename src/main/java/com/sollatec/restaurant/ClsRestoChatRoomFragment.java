package com.sollatec.restaurant;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.chat.ChatRoomItem;
import com.sollatec.chat.ClsChatActivity;
import com.sollatec.chat.MyXMLParser;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;

import java.io.File;
import java.io.FileInputStream;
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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClsRestoChatRoomFragment extends Fragment implements SearchView.OnQueryTextListener {

    public static final String DISPLAY_ACTION_CHAT_ROOM_RESTAURANT = "chatroomrestaurant";
    LocalBroadcastManager broadcaster;
    ImageAdapter lstChatRoomAdapter;
    SessionManager mSession;
    ClsStoredRetoAndUserItem objCurrentUserDetail;
    ProgressDialog dialog;
    DisplayImageOptions options;
    String strExtDirUserChat;
    File filedir_UserChatRoom;
    File flChatroom;
    SwipeMenuCreator creator;
    Context mContext;
    LinearLayout llMainLayout;
    KeyboardUtil mkeyutil;
    String strCheckInCustomerID = "";
    int NOTIFICATION_ID = 0;
    ArrayList<ChatRoomItem> objCheckinsFoodMarshalList;
    SwipeMenuListView lstRestoChatListView;
    TextView txt_no_data;
    private SearchView mSearchView;
    String strAppChatDirPath = "/FoodMarshal";
    String strUserChatRoomPath = "/FoodMarshal/ChatRoom";
    String user_filename_chatroom = "";
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    private BroadcastReceiver broadcastReceiverchatroom = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI();
        }

        /******
         * update ui for chat room data.
         ****************/
        private void updateUI() {
            if (flChatroom.exists()) {
                MyXMLParser parser = new MyXMLParser();
                List<MyXMLParser.chatRoomSaveXMLLocally> lstXMlObj = null;
                try {
                    lstXMlObj = parser.parseChatRoomStoreLocally(new FileInputStream(flChatroom.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                objCheckinsFoodMarshalList.clear();
                if (lstXMlObj != null && !lstXMlObj.isEmpty()) {
                    ChatRoomItem obj;
                    int aSize = lstXMlObj.size();
                    for (int i = 0; i < aSize; i++) {
                        String strUserId            = lstXMlObj.get(i).strUserId;
                        String strUserName          = lstXMlObj.get(i).strUserName;
                        String strDescription       = lstXMlObj.get(i).strDescription;
                        String strFrom              = lstXMlObj.get(i).strFrom;
                        String strFromCity          = lstXMlObj.get(i).strFromCity;
                        String strBlockFlag         = lstXMlObj.get(i).strBlockFlag;
                        String strLogo              = lstXMlObj.get(i).strLogo;
                        String strUnreadMessage     = lstXMlObj.get(i).strUnreadMessage;
                        String strTime              = lstXMlObj.get(i).strTime;
                        String strChatType          = lstXMlObj.get(i).strChatType;

                        obj = new ChatRoomItem(strUserId,
                                strUserName,
                                strDescription,
                                strFrom,
                                strFromCity,
                                strBlockFlag,
                                strLogo,
                                strUnreadMessage,
                                strTime,
                                strChatType);

                        try {
                            objCheckinsFoodMarshalList.add(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println(e.getMessage());
                        }
                    }
                    try {
                        if (!objCheckinsFoodMarshalList.isEmpty()) {
                            txt_no_data.setVisibility(View.GONE);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Collections.sort(objCheckinsFoodMarshalList, new CommentComparator());
                    Collections.reverse(objCheckinsFoodMarshalList);
                    lstChatRoomAdapter = new ImageAdapter(mContext, objCheckinsFoodMarshalList);
                    lstRestoChatListView.setAdapter(lstChatRoomAdapter);
                    lstRestoChatListView.setMenuCreator(creator);
                }
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi)
                .showImageOnFail(R.drawable.no_image_hdpi).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_customer_chatroomlist, container, false);
        mContext = getActivity();

        //add session manager
        mSession = new SessionManager(mContext);

        //declare list view and its adapter
        lstRestoChatListView = rootView.findViewById(R.id.listViewChatRoom);
        txt_no_data = rootView.findViewById(R.id.txt_no_data);

        mSearchView = (SearchView) rootView.findViewById(R.id.searchView1);
        mkeyutil = new KeyboardUtil(getActivity());
        mkeyutil.hideSoftKeyboard(getActivity());
        llMainLayout = rootView.findViewById(R.id.llMainLayout);

        int searchPlateId = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null);
        View searchPlate = mSearchView.findViewById(searchPlateId);
        searchPlate.setBackgroundResource(R.drawable.search_selector);
        txt_no_data.setVisibility(View.GONE);
        ClsGlobalProperties.getInstance().IsChatRoomPage = "YES";
        objCheckinsFoodMarshalList = new ArrayList<>();

        Bundle bundle = this.getArguments();
        try {
            assert bundle != null;
            strCheckInCustomerID = bundle.getString("IntLocCustomerId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcaster = LocalBroadcastManager.getInstance(mContext);
        lstRestoChatListView.setTextFilterEnabled(true);
        setupSearchView();
        //Progress Dialogue class Cancelled Able
        dialog = new ProgressDialog(mContext);
        dialog.setIndeterminate(true);
        dialog.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.my_progress_indeterminate_eureka));
        dialog.setCancelable(false);
        dialog.setMessage(" Please wait...");
        ClsGlobalProperties.getInstance().FlagForReloadPageFromChatActivity = "NO";
        /*************** CREATE USER CHAT ROOM FILE FOR ONLINE CHAT ***********************/
        objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();

        strExtDirUserChat = Environment.getExternalStorageDirectory().toString();
        filedir_UserChatRoom = new File(strExtDirUserChat + strAppChatDirPath);
        if (!filedir_UserChatRoom.exists()) {
            filedir_UserChatRoom.mkdir();
        }
        filedir_UserChatRoom = new File(strExtDirUserChat + strUserChatRoomPath);
        if (!filedir_UserChatRoom.exists()) {
            filedir_UserChatRoom.mkdir();
        }
        if (mSession.iSResto()) {
            user_filename_chatroom = objCurrentUserDetail.getActiveuserid();
            flChatroom = new File(filedir_UserChatRoom + "/" + user_filename_chatroom + ".xml");
        } else {
            user_filename_chatroom = mSession.getDetails("UserId");
            flChatroom = new File(filedir_UserChatRoom + "/" + user_filename_chatroom + ".xml");
        }

        //on item click of lstChatRoom
        lstRestoChatListView.setOnItemClickListener((adapterView, view, position, id) -> {
            TextView nametext = view.findViewById(R.id.txt_chatroom_resto_name);
            TextView textRestoId = view.findViewById(R.id.txt_Resto_id);
            TextView textRestoImage = view.findViewById(R.id.txt_resto_image_id);
            TextView txtBlockFlag = view.findViewById(R.id.txt_resto_flag_block);
            TextView txtunreadCount = view.findViewById(R.id.txt_msgUnreadCount);

            String strRname = nametext.getText().toString();
            String strRestoId = textRestoId.getText().toString();
            String str_RestoImage = textRestoImage.getText().toString();
            String str_RestoBlockFlag = txtBlockFlag.getText().toString();
            String unique_id = "1" + strRestoId + objCurrentUserDetail.getId();
            int notification_id = ClsNotificationHandler.funPubGetCheckSum(unique_id);
            clearNotification(String.valueOf(notification_id));
            if (mSession.iSResto()) {
                String strUnreadMessage = txtunreadCount.getText().toString();
                if (!strUnreadMessage.isEmpty()) {
                    try {
                        int intunreadCount = Integer.parseInt(strUnreadMessage);
                        if (intunreadCount > 0) {
                            ArrayList<ClsStoredRetoAndUserItem> arrAllUserdetail;
                            arrAllUserdetail = mSession.getAllActiveUSerSessionDetails();
                            ClsStoredRetoAndUserItem currentActiveUSer;
                            currentActiveUSer = mSession.getCurrentActiveUSerSessionDetails();

                            String sCount = currentActiveUSer.getNotification_restaurantchat();
                            if (sCount != null) {
                                try {
                                    int cnt = Integer.parseInt(sCount);
                                    if (cnt >= intunreadCount) {
                                        int rem = cnt - intunreadCount;
                                        currentActiveUSer.setNotification_restaurantchat(String.valueOf(rem));
                                        mSession.createFunPubCurrentActiveUserSession(currentActiveUSer);
                                        for (int i = 0; i < arrAllUserdetail.size(); i++) {
                                            String strCurrUserId = currentActiveUSer.getId();
                                            if (strCurrUserId.equals(arrAllUserdetail.get(i).getId())) {
                                                arrAllUserdetail.get(i).setNotification_restaurantchat(String.valueOf(rem));
                                                mSession.createFunPubAllActiveUserSession(arrAllUserdetail);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ClsNotificationHandler.funPubUpdateRestaurantDrawerMenuItem(mContext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            HashMap<String, Object> hmap = new HashMap<>();
            hmap.put("fromId", textRestoId.getText().toString());
            ChatRoomUdateNotificationCount(hmap);
            final Intent it = new Intent(getActivity(), ClsChatActivity.class);
            it.putExtra("strUserID", objCurrentUserDetail.getId());
            it.putExtra("strUserName", objCurrentUserDetail.getName());
            it.putExtra("strRestoID", strRestoId.trim());
            it.putExtra("strRestoName", strRname.trim());
            it.putExtra("strRestoImage", str_RestoImage.trim());
            it.putExtra("strUserBlockFlag", str_RestoBlockFlag);
            it.putExtra("FromNotification", "NO");
            it.putExtra("FROM_CHATROOM", "YES");
            startActivity(it);
        });

        //on item long click of lstChatRoom
        lstRestoChatListView.setOnItemLongClickListener((adapterView, view, position, id) -> true);

        // step 1. create a MenuCreator
        creator = menu -> {
            try {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 177, 76)));
                deleteItem.setIcon(R.drawable.close_square);
                deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.friend_swipe_layout_width));
                deleteItem.setTitle("Remove");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        lstRestoChatListView.setOnMenuItemClickListener((position, menu, index, direction) -> {
            ChatRoomItem friendItem = (ChatRoomItem) lstChatRoomAdapter
                    .getItem(position);
            HashMap<String, Object> hmap = new HashMap<>();
            hmap.put("fromId", friendItem.getStrFrom());
            ChatRoomUdateBlockChatXmlfile(hmap);
            return false;
        });

        // set SwipeListener
        lstRestoChatListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            int pos;
            SwipeMenuLayout v = null;

            @Override
            public void onSwipeStart(int position,
                                     SwipeMenuLayout view) {
                pos = position;
                v = view;
                try {
                    if(position != -1) {
                        ImageView img = view.findViewById(R.id.iv_peel_swipe);
                        img.setVisibility(View.INVISIBLE);
                    }
                    lstRestoChatListView.smoothOpenMenu(position);
                    ChatRoomItem obj = (ChatRoomItem)lstChatRoomAdapter.getItem(position);
                    obj.setIsSwipeFlage(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onSwipeEnd(int position, SwipeMenuLayout view) {
                if (position == -1) {
                    try {
                        if (v != null) {
                            ImageView imageview = v.findViewById(R.id.iv_peel_swipe);
                            imageview.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        if (flChatroom.exists()) {
            MyXMLParser parser = new MyXMLParser();
            List<MyXMLParser.chatRoomSaveXMLLocally> lstXMlObj = null;
            try {
                lstXMlObj = parser.parseChatRoomStoreLocally(new FileInputStream(flChatroom.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lstXMlObj != null && !lstXMlObj.isEmpty()) {
                ChatRoomItem chatRoomItem;
                int aSize = lstXMlObj.size();
                for (int i = 0; i < aSize; i++) {
                    String strUserId            = lstXMlObj.get(i).strUserId;
                    String strUserName          = lstXMlObj.get(i).strUserName;
                    String strDescription       = lstXMlObj.get(i).strDescription;
                    String strFrom              = lstXMlObj.get(i).strFrom;
                    String strFromCity          = lstXMlObj.get(i).strFromCity;
                    String strBlockFlag         = lstXMlObj.get(i).strBlockFlag;
                    String strLogo              = lstXMlObj.get(i).strLogo;
                    String strUnreadMessage     = lstXMlObj.get(i).strUnreadMessage;
                    String strTime              = lstXMlObj.get(i).strTime;
                    String strChatType          = lstXMlObj.get(i).strChatType;

                    chatRoomItem = new ChatRoomItem(strUserId, strUserName, strDescription,
                            strFrom, strFromCity, strBlockFlag, strLogo, strUnreadMessage, strTime,
                            strChatType);
                    try {
                        objCheckinsFoodMarshalList.add(chatRoomItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println(e.getMessage());
                    }
                }
                try {
                    if (!objCheckinsFoodMarshalList.isEmpty()) {
                        txt_no_data.setVisibility(View.GONE);
                    } else {
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Collections.sort(objCheckinsFoodMarshalList, new CommentComparator());
                Collections.reverse(objCheckinsFoodMarshalList);
                lstChatRoomAdapter = new ImageAdapter(mContext, objCheckinsFoodMarshalList);
                lstRestoChatListView.setAdapter(lstChatRoomAdapter);
                lstRestoChatListView.setMenuCreator(creator);
            }
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.GONE);
        }

        mkeyutil.setupUI(llMainLayout);
        return rootView;
    }

    class CommentComparator implements Comparator<ChatRoomItem> {
        public int compare(ChatRoomItem sp1, ChatRoomItem sp2) {
            Date date1 = null, date2 = null;
            String format = "dd/MM/yyyy HH:mm:ss";
            DateFormat formatter = new SimpleDateFormat(format);
            try {
                date1 = formatter.parse(sp1.getTime());
                date2 = formatter.parse(sp2.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date1.compareTo(date2);
        }
    }

    class ImageAdapter extends BaseAdapter implements Filterable {
        ValueFilter valueFilter;
        Context mContext;
        SessionManager mSession;
        ArrayList<ChatRoomItem> lstRetaurantChatRoom;
        ArrayList<ChatRoomItem> mStringFilterList;

        public ImageAdapter(Context c, ArrayList<ChatRoomItem> arrRestaurantChatRoom) {
            mContext = c;
            mSession = new SessionManager(mContext);
            lstRetaurantChatRoom = arrRestaurantChatRoom;
            mStringFilterList = arrRestaurantChatRoom;
        }

        @Override
        public int getCount() {
            return lstRetaurantChatRoom.size();
        }

        @Override
        public Object getItem(int position) {
            return lstRetaurantChatRoom.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            LayoutInflater inflater;
            if (convertView == null) {
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.chat_row_chatroom_customer_list, null);
            }

            TextView name = view.findViewById(R.id.txt_chatroom_resto_name);

            TextView txtRestoaddress = view.findViewById(R.id.txt_chatroom_resto_address);
            TextView txtlastmessage = view.findViewById(R.id.txt_chat_last_messsage);
            TextView txttimeStamp = view.findViewById(R.id.txt_msgTime);
            TextView txtunreadCount = view.findViewById(R.id.txt_msgUnreadCount);
            ImageView iv_userImage = view.findViewById(R.id.iv_userImage);
            TextView txtRestoId = view.findViewById(R.id.txt_Resto_id);
            TextView txtRestoImage = view.findViewById(R.id.txt_resto_image_id);
            TextView txtRestoBlockFlag = view.findViewById(R.id.txt_resto_flag_block);


            ImageView userblock = view.findViewById(R.id.iv_userblock);
            LinearLayout ll_peelimage = view.findViewById(R.id.ll_peelimage);
            try {
                if(lstRetaurantChatRoom.get(position).isIsSwipeFlage()){
                    ll_peelimage.setVisibility(View.GONE);
                }
                else{
                    ll_peelimage.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            String  strRestoImage   = lstRetaurantChatRoom.get(position).getStrLogo();
            try
            {
                // Retrieve storage account from connection-string
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(
                        ClsCommons.STR_BLOB_CONNECTION_STRING);

                // Create the blob client
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                //Parameter 1 is Container Name and parmeter 2 is File or Image Name
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

                String strBlob = container.getUri().toString() + "/" + strRestoImage;

                ImageLoader.getInstance().displayImage(strBlob, iv_userImage, options, null);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            name.setText(lstRetaurantChatRoom.get(position).getStrUserName().trim());
            txtRestoaddress.setText(lstRetaurantChatRoom.get(position).getStrFromCity().trim());

            String strDescrptn = lstRetaurantChatRoom.get(position).getStrDescription();
            if(lstRetaurantChatRoom.get(position).getStrChatType().equals(ClsCommons.CHAT_MESSAGE_IMAGE_TYPE)){

                txtlastmessage.setText("IMAGE");
            }else {
                txtlastmessage.setText(strDescrptn.trim());
            }
            if(lstRetaurantChatRoom.get(position).getTime()!=null) {
                //current Time
                Calendar c = Calendar.getInstance();
                Calendar calendar = Calendar.getInstance();

                Date date = null;

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                //common calendar object.
                try {
                    date = sdf.parse(lstRetaurantChatRoom.get(position).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.setTime(date);


                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                Calendar yesterday = (Calendar) c.clone();
                yesterday.add(Calendar.DATE, -1);

                if (c.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                    txttimeStamp.setText("" + android.text.format.DateFormat.format("h:mm aa", date.getTime()));
                } else if (yesterday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                    txttimeStamp.setText("Yesterday " + android.text.format.DateFormat.format("h:mm aa", date.getTime()));
                } else {
                    txttimeStamp.setText("" + sdf1.format(date));
                }
            }
            if (lstRetaurantChatRoom.get(position).getStrBlockFlag().equals("1")) {
                userblock.setVisibility(View.VISIBLE);
                txtunreadCount.setVisibility(View.GONE);
                userblock.setBackgroundResource(R.drawable.chat_blocked_user);
            } else {
                userblock.setVisibility(View.GONE);
                txtunreadCount.setVisibility(View.VISIBLE);
                if (lstRetaurantChatRoom.get(position).getStrUnreadMessage().equals("0")) {
                    txtunreadCount.setVisibility(View.INVISIBLE);
                    txtunreadCount.setText("");
                } else {
                    txtunreadCount.setBackgroundResource(R.drawable.chat_unreadmessage_bg);
                    txtunreadCount.setText(lstRetaurantChatRoom.get(position).getStrUnreadMessage());
                }
            }
            txtRestoId.setText(lstRetaurantChatRoom.get(position).getStrFrom());
            txtRestoImage.setText(lstRetaurantChatRoom.get(position).getStrLogo());
            txtRestoBlockFlag.setText(lstRetaurantChatRoom.get(position).getStrBlockFlag());
            return view;
        }

        @Override
        public Filter getFilter() {
            if(valueFilter==null) {
                valueFilter=new ValueFilter();
            }
            return valueFilter;
        }

        private class ValueFilter extends Filter {
            //Invoked in a worker thread to filter the data according to the constraint.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results=new FilterResults();
                if(constraint!=null && constraint.length()>0) {
                    ArrayList<ChatRoomItem> filterList = new ArrayList<>();
                    for(int i=0;i<mStringFilterList.size();i++){
                        if( (mStringFilterList.get(i).getStrUserName().toUpperCase())
                                .contains(constraint.toString().toUpperCase()))
                        {
                            ChatRoomItem contacts = new ChatRoomItem(mStringFilterList.get(i).getStrUserId(),
                                    mStringFilterList.get(i).getStrUserName(),
                                    mStringFilterList.get(i).getStrDescription(),
                                    mStringFilterList.get(i).getStrFrom(),
                                    mStringFilterList.get(i).getStrFromCity(),
                                    mStringFilterList.get(i).getStrBlockFlag(),
                                    mStringFilterList.get(i).getStrLogo(),
                                    mStringFilterList.get(i).getStrUnreadMessage(),
                                    mStringFilterList.get(i).getTime(),
                                    mStringFilterList.get(i).getStrChatType());
                            filterList.add(contacts);
                        }
                    }
                    results.count=filterList.size();
                    results.values=filterList;
                }else{
                    results.count=mStringFilterList.size();
                    results.values=mStringFilterList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                System.out.println();
                lstRetaurantChatRoom =(ArrayList<ChatRoomItem>) results.values;
                notifyDataSetChanged();
            }
        }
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
            IntentFilter intentFilter = new IntentFilter(DISPLAY_ACTION_CHAT_ROOM_RESTAURANT);
            mContext.registerReceiver((broadcastReceiverchatroom), intentFilter);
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
                Fragment currentFragment = getFragmentManager().findFragmentByTag("ClsRestoChatRoomFragment");
                FragmentTransaction fragTransaction = (getFragmentManager().beginTransaction());
                fragTransaction.detach(currentFragment);
                fragTransaction.attach(currentFragment);
                fragTransaction.commit();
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

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void applyScrollListener() {
        lstRestoChatListView
                .setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                        pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {


                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

                    }
                }));
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (lstChatRoomAdapter != null) {
            lstChatRoomAdapter.getFilter().filter(query);
            System.out.println("on query submit: " + query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (lstChatRoomAdapter != null) {
            lstChatRoomAdapter.getFilter().filter(newText);
            System.out.println("on text chnge text: " + newText);
        }
        return true;
    }

    //setup search
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setQueryHint("Search Here");
    }


    private void ChatRoomUdateNotificationCount(HashMap<String, Object> hmap) {
        String strFromUserId = (String) hmap.get("fromId");
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            factory.setValidating(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(flChatroom);

            Node rootNode = document.getChildNodes().item(0);
            NodeList roomNodes = rootNode.getChildNodes();

            for (int i = 0; i < roomNodes.getLength(); i++) {
                //read XML
                NamedNodeMap map = roomNodes.item(i).getAttributes();
                Node idNode = map.getNamedItem("id");
                if (idNode != null) {
                    String id = idNode.getNodeValue();
                    if (id.equals(strFromUserId)) {
                        System.out.println(strFromUserId);
                        NodeList roomDetailNodes = roomNodes.item(i)
                                .getChildNodes();

                        for (int k = 0; k < roomDetailNodes.getLength(); k++) {

                            Node roomDetail = roomDetailNodes.item(k);
                            System.out.println("Node: "
                                    + roomDetail.getNodeName());
                            System.out.println("Node Val: "
                                    + roomDetail.getTextContent());

                            if (roomDetail.getNodeName().equals("UnreadMessage")) {
                                String UnreadMessageVal = roomDetail.getTextContent();
                                if (UnreadMessageVal != null) {
                                    try {
                                        int unreadCount = Integer.parseInt(UnreadMessageVal);
                                        funPub_sendNotificationCountResult(1, 0, unreadCount);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                roomDetail.setTextContent("0");
                            }
                        }
                    }
                }

            }
            //write xml
            DOMSource source = new DOMSource(document);
            TransformerFactory transformerFactory = TransformerFactory
                    .newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            StreamResult result = new StreamResult(flChatroom);
            transformer.transform(source, result);
        } catch (Exception ex) {
        }

    }

    private void ChatRoomUdateBlockChatXmlfile(HashMap<String, Object> hmap) {
        String strFromUserId = (String) hmap.get("fromId");
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(flChatroom);

            Node rootNode = document.getChildNodes().item(0);
            NodeList roomNodes = rootNode.getChildNodes();

            for (int i = 0; i < roomNodes.getLength(); i++) {
                Node roomNode = roomNodes.item(i);
                //read XML
                NamedNodeMap map = roomNode.getAttributes();
                Node idNode = map.getNamedItem("id");
                if (idNode != null) {
                    String id = idNode.getNodeValue();
                    if (id.equals(strFromUserId)) {
                        roomNode.getParentNode().removeChild(roomNode);
                        document.normalize();
                    }
                }
            }

            //write xml
            DOMSource source = new DOMSource(document);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            StreamResult result = new StreamResult(flChatroom);
            transformer.transform(source, result);
            try {
                Fragment currentFragment = getFragmentManager().findFragmentByTag("ClsRestoChatRoomFragment");
                FragmentTransaction fragTransaction = (getFragmentManager().beginTransaction());
                fragTransaction.detach(currentFragment);
                fragTransaction.attach(currentFragment);
                fragTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
        }
    }

    public void clearNotification(String notification_id) {
        NotificationManager nMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NOTIFICATION_ID = Integer.parseInt(notification_id);
        nMgr.cancel(NOTIFICATION_ID);
    }
    public void funPub_sendNotificationCountResult(final int validationType,
                                                   final int validationResult,
                                                   final int unreadCount) {
        final Intent intent = new Intent("NOTIFICATION_RES");
        intent.putExtra("NOTIFICATION_TYPE", validationType);
        intent.putExtra("NOTIFICATION_STATUS", validationResult);
        intent.putExtra("NOTIFICATION_COUNT", unreadCount);
        try {
            mSession.funPub_removeChatCount(unreadCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcaster.sendBroadcast(intent);
    }

}
