/*
 * A table-booking confirmation screen that shows the chosen restaurant, date, time and party size,
 * loads the customer's coupons for that restaurant, and places the reservation when the user
 * confirms. Each server call runs in its own AsyncTask, and each task's onPostExecute starts the
 * next one. The chain goes from making the reservation, to cancelling the reservation being edited
 * or redeeming a coupon, to saving the coupon, to a follow-up dialog, and then to a restaurant
 * notification. When the notification succeeds, the booking summary is written to two XML files on
 * external storage: a per-restaurant chat log and a chat-room index. The flow then either opens a
 * cab app or returns to the table-booking screen with the back stack cleared.
 */
package com.sollatec.myposman.bot;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.ClsRippleViewCoffeeColor;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.bot.adapteranditem.ClsCouponsListAdapter;
import com.sollatec.myposman.home.bot.adapteranditem.ClsCouponsListItem;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Acts as its own click, key and touch listener, so onClick, onKey and onTouch below receive
 * events from the views that initialization registers.
 */
public class ClsBookingConfirmationFragment extends Fragment implements OnClickListener, OnKeyListener, OnTouchListener {
	private Context mContext;
	private Bundle bundle;
	private SessionManager mSession;

	/**
	 * Container for the coupon list; it stays hidden unless the coupon request returns at least
	 * one coupon.
	 */
	private LinearLayout ll_coupons;
	private TextView txt_available_coupons;
	private ListView lv_coupons;
	/**
	 * Both values are filled only after MakeReservation succeeds. They are then reused by the
	 * dialog, by the notification request and by the chat message text.
	 */
	private String StrBookingConfirmationMsg = "",ReservationID ="";
	/**
	 * Progress dialog shared across the booking chain. SendBOTRequestAsyncTask creates it, and
	 * whichever later task ends the chain dismisses it, so no task that touches it may run before
	 * that one.
	 */
	private ProgressDialog Cmndialog;

	/**
	 * Display size in pixels, read in initialization and passed to the coupon list adapter.
	 */
	private int height = 0, width = 0;

	/**
	 * Coupon to apply to the booking. It is set to the first coupon returned by the server and
	 * read in onClick.
	 */
	private ClsCouponsListItem selectedCouponDetaisitem = null;
	/**
	 * The three selected coupon ids start with placeholder values but are always overwritten in
	 * onClick before any task reads them. The three restau_ fields come from the fragment
	 * arguments and label the chat-room entry.
	 */
	private String selectedCouponid = "-1",selectedCampaignId = "",selectedPromoId = "",restau_name="",restau_address = "",restau_logo = "";

	/**
	 * Restaurant id used for the chat file name, the coupon and notification requests and the chat
	 * entries. RestaurantId is used instead for the reservation itself and for click logs.
	 */
	private String rest_id_not_BOTid="";// using for insert in user chat xml file

	private ClsRippleViewCoffeeColor boktbl_rplview;
	/**
	 * Booking details copied from the fragment arguments. StrDateSelected is the value sent to the
	 * server, and StrDateToDisplay is the shortened form shown to the user.
	 */
	private String	timeSelected = "", StrDateToDisplay = "", StrDateSelected = "",RestaurantId = "",numberOfPersonsSlected = "";
	/**
	 * isEatlaterClick selects booking flag "2" instead of "1", and strselectedSession is sent as
	 * the session name.
	 */
	private boolean isEatlaterClick= false;private String strselectedSession = "";

	/**
	 * flChatroom is the chat-room index file, newxmlfile the chat log for this user and
	 * restaurant, and filedir_UserChat the folder holding chat logs. All three are resolved in
	 * initialization.
	 */
	private File flChatroom, filedir_UserChat, newxmlfile;
	/**
	 * Path relative to the external storage root, not an absolute path.
	 */
	private String strUserChatPath = "/FoodMarshal/Chat"; 
	/**
	 * Captured once when the fragment is created, so every chat entry written later carries the
	 * fragment's creation time rather than the time of sending.
	 */
	private String timestamp = "";

	/**
	 * Inflates the layout and does all setup in initialization before returning the view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_booking_confirmation, container, false);
		initialization(view);

		return view;
	}

	/**
	 * Reads the booking arguments, resolves the chat file paths, fills the summary text views and
	 * starts the coupon request. getArguments must not be null, because every later step reads
	 * from the bundle.
	 */
	private void initialization(View view) {
		mContext = getActivity();
		mSession = new SessionManager((FragmentActivity) mContext);

		// Keys are read exactly as the caller stores them, including misspellings such as
		// "TimeSlected". Renaming a key on either side silently yields null here.
		bundle = getArguments();
		RestaurantId = bundle.getString("RestaurantId");
		timeSelected = bundle.getString("TimeSlected");
		StrDateToDisplay = bundle.getString("datetodisplay");
		StrDateSelected = bundle.getString("dateselected");
		numberOfPersonsSlected = bundle.getString("numberOfPersonsSlected");
		rest_id_not_BOTid = bundle.getString("restid_not_bot");
		restau_name = bundle.getString("restName");
		restau_address = bundle.getString("restAddress");
		restau_logo = bundle.getString("restLogo");
		distance = bundle.getString("distance");
		rest_address = bundle.getString("restAddress");
		isEatlaterClick = bundle.getBoolean("iseatlaterclick");
		strselectedSession = bundle.getString("selectedSession");
		// Must run after StrDateToDisplay is read, because funSplitDate overwrites that field with
		// the shortened month form.
		funSplitDate(StrDateToDisplay);
		// Resets the adapter's static selection index so that no row from an earlier screen stays
		// highlighted.
		ClsCouponsListAdapter.mSelection = -1;

		// Find or create the chat directories and files
		try {String path = Environment.getExternalStorageDirectory().toString();
			// Creates only the top app folder; mkdir creates a single level, which is why the
			// parent is made before its subfolders.
			filedir_UserChat = new File(path + "/FoodMarshal"); // Find or create directory
			// mkdir's result is ignored here; funAppendData checks the chat folder again before
			// writing.
			if (!filedir_UserChat.exists())filedir_UserChat.mkdir();

			// The chat subfolder is not created here; funAppendData creates it on first write.
			filedir_UserChat = new File(path + strUserChatPath); 
			// One chat log per customer and restaurant pair: the file name is the session UserId,
			// an underscore and the restaurant id, with ".xml" appended.
			String fileName = mSession.getDetails("UserId") + "_" + rest_id_not_BOTid;
			newxmlfile = new File(filedir_UserChat + "/" + fileName + ".xml");

			//ChatRoom
			File file_UserChatRoom = new File(path + "/FoodMarshal/ChatRoom"); 
			// The chat-room index lives in a sibling folder and holds one file per signed-in user.
			if (!file_UserChatRoom.exists())file_UserChatRoom.mkdir();
			// A restaurant-side session names the index after the active session user's id, while
			// a customer session uses the stored UserId.
			if(mSession.iSResto()){
				String RestUserID= mSession.getCurrentActiveUSerSessionDetails().getId();
				flChatroom = new File(file_UserChatRoom + "/" + RestUserID + ".xml");
			} /*Customer User ID*/else {
				String CustomerUserId = mSession.getDetails("UserId");
				flChatroom = new File(file_UserChatRoom + "/" + CustomerUserId + ".xml");
			}

			// current date and time
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			// Formatted as day/month/year hour:minute:second, and stored in chat entries as text.
			timestamp = sdf.format(new Date());

		} catch (Exception e) {e.printStackTrace();}
		/*Device height width*/							
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Display pixel size, passed to ClsCouponsListAdapter when the coupon list is built.
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		lv_coupons = (ListView) view.findViewById(R.id.lv_coupons);
		TextView txt_find_restaurants = (TextView) view.findViewById(R.id.txt_find_restaurants);
		txt_available_coupons = (TextView) view.findViewById(R.id.txt_available_coupons);
		ll_coupons = (LinearLayout) view.findViewById(R.id.ll_coupons);
		TextView txtvw_restaurantName = (TextView) view.findViewById(R.id.txtvw_restName);
		TextView txtvw_date_time = (TextView) view.findViewById(R.id.txtvw_date_time);
		TextView txtvw_no_of_peoples = (TextView) view.findViewById(R.id.txtvw_no_of_peoples);
		TextView txtvw_distance = (TextView) view.findViewById(R.id.txtvw_distance);
		TextView txtvw_rest_address = (TextView) view.findViewById(R.id.txtvw_rest_address);

		// The booking button's position depends on whether coupons exist;
		// GetAllCouponsListAsyncTask rewrites its layout rules.
		boktbl_rplview = (ClsRippleViewCoffeeColor) view.findViewById(R.id.boktbl_rplview);

		// Lets the coupon list's parent keep intercepting touches; see onTouch.
		lv_coupons.setOnTouchListener(this);

		txtvw_restaurantName.setText("Restaurant Name : "+restau_name);
		try {
			// Times arrive with a dot separator, for example "19.30", and are shown as "19:30".
			// The catch covers a null time by showing it unchanged.
			txtvw_date_time.setText("Booking Date/Time : "+StrDateToDisplay + ", " + timeSelected.replace(".", ":"));
		} catch (Exception e){
			txtvw_date_time.setText("Booking Date/Time : "+StrDateToDisplay + ", " + timeSelected);
			e.printStackTrace();
		}
		txtvw_no_of_peoples.setText("No. of Guests : "+numberOfPersonsSlected);
		txtvw_distance.setText("Distance : "+distance);
		txtvw_rest_address.setText("Location : "+rest_address);

		// Coupon lookup is keyed by customer and the restaurant id, not by RestaurantId.
		HashMap<String, Object> mHash = new HashMap<>();
		mHash.put("IntLocCustomerId", mSession.getDetails("UserId"));
		mHash.put("IntLocRestaurantId", rest_id_not_BOTid);
		// THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of queuing
		// behind them on the serial executor.
		new GetAllCouponsListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHash);

		txt_find_restaurants.setOnClickListener(this);

		// Runs before the coupon task's onPostExecute, which is posted to this same main thread,
		// so the list starts hidden and only that callback can reveal it.
		ll_coupons.setVisibility(View.GONE);

		// The root view needs focus to receive the hardware back key through onKey.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(this);
	}
	/**
	 * Shown in the summary as received; rest_address is read from the same "restAddress" key as
	 * restau_address.
	 */
	String distance = "", rest_address = "";
	/**
	 * Shortens the month of a "day month year" display date to its first three letters. For
	 * example, "5 September yyyy" splits into three parts and becomes "5 Sep yyyy".
	 */
	private void funSplitDate(String strMonYear){
		try {
			if(!strMonYear.isEmpty()){
				String str = strMonYear.trim();
				String strDateTime[] = str.split(" ");
				// Inputs without exactly three space-separated parts are left as they are.
				if(strDateTime.length == 3){
					String strDate = strDateTime[0];
					String strMonth = strDateTime[1];
					String strYear = strDateTime[2];

					// Throws if the month word is shorter than three characters; the catch then
					// restores the unmodified argument value.
					String strNewMonth= strMonth.substring(0, 3);
					StrDateToDisplay = strDate + " " + strNewMonth + " " + strYear;
				}
			} else {StrDateToDisplay = bundle.getString("datetodisplay");}
		} catch (Exception e) {
			StrDateToDisplay = bundle.getString("datetodisplay");
			e.printStackTrace();
		}
	}
	/**
	 * Only the find-restaurants text view is handled. It sends the reservation request built from
	 * the booking fields, the session's customer details and the selected coupon.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.txt_find_restaurants) {
			try {
				HashMap<String, Object> mHash = new HashMap<>();
				mHash.put("IntLocRestuarantId", RestaurantId);
				// The server takes the time with a dot separator, so "19:30" is sent as "19.30",
				// the reverse of the display conversion in initialization.
				mHash.put("DecimalLocReservationTime", timeSelected.replace(":", "."));
				mHash.put("DecimalLocToTime", "0");
				mHash.put("DatLocReservationDate", StrDateSelected);
				mHash.put("IntLocPax", numberOfPersonsSlected);
				mHash.put("StrLocLastName", mSession.getDetails("custName"));
				mHash.put("StrLocFirstName", "");
				mHash.put("StrLocMobile", mSession.getDetails("custMobile"));
				mHash.put("StrLocLandline", "");
				String email_id = mSession.getDetails("custEmailId");
				// Sends an empty email when the session holds the literal text "null".
				mHash.put("StrLocEmail", !(email_id.trim().equalsIgnoreCase("null")) && !(email_id.trim().equalsIgnoreCase(null)) ? mSession.getDetails("custEmailId") : "");
				mHash.put("StrLocOccassion", "");
				mHash.put("StrLocReservationNotes", "");

				// With no coupon loaded, the ids become empty strings. ClsRedeemCouponAsyncTask
				// later treats three empty ids as "no coupon" and skips saving.
				if (selectedCouponDetaisitem == null) {
					selectedCouponid = "";
					selectedCampaignId = "";
					selectedPromoId = "";
				} else {
					selectedCouponid = selectedCouponDetaisitem.getCouponCode();
					selectedCampaignId = selectedCouponDetaisitem.getCampaignId();
					selectedPromoId = selectedCouponDetaisitem.getPromoId();
				}
				mHash.put("StrLocCouponCode", selectedCouponid);
				// Interface id "3" is also sent with the cancel request in
				// SendBOTRequestAsyncTask.
				mHash.put("IntLocInterfaceId", "3");
				mHash.put("IntLocCustomerId", mSession.getDetails("UserId"));
				mHash.put("IntLocEatNowFlag", "1");
				// "2" marks a later booking and "1" an immediate one.
				mHash.put("IntLocBookingFlag", isEatlaterClick ? "2":"1");
				// Carries the id of the reservation being edited, held statically by
				// ClsBookTableFragment. SendBOTRequestAsyncTask compares it with the id the server
				// returns.
				mHash.put("StrLocReservationId",ClsBookTableFragment.edit_reservation_id);
				mHash.put("StrLocSessionName",strselectedSession);
				mHash.put("IntLocWalkin", "0");
				// Any exception while building the request is only logged, so no request is sent
				// and no message appears.
				new SendBOTRequestAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHash);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Appends the message to the user chat xml file, creating the file if needed
	private void funAppendData(final String strMessage, String From_name, String email_id, String D_To_UserID, String D_To_Rest_id, String D_To_City,String tag_id, String user_profile_image, String f_flag, String rest_id_not_BOTid_click_log, String f_complete, String timestamp, String chatType,String uniqueId) {

		// Creates the chat folder on first use. If mkdir fails, nothing is written and the message
		// is silently dropped.
		boolean result = filedir_UserChat.exists() || filedir_UserChat.mkdir();
		if (result) {
			// A missing log starts a new document with this message as its only item. Otherwise
			// the message is appended to the existing file, and both paths record message status
			// "1".
			if (!newxmlfile.exists()) {ceateNewChatXMLFile(strMessage, From_name, email_id,D_To_UserID, D_To_Rest_id, D_To_City,tag_id, user_profile_image, f_flag, rest_id_not_BOTid_click_log,f_complete,timestamp,chatType,uniqueId,"1");
			} else {udateChatXmlfile(strMessage, From_name, email_id,D_To_UserID, D_To_Rest_id, D_To_City,tag_id, user_profile_image, f_flag,rest_id_not_BOTid_click_log,f_complete, timestamp, chatType,uniqueId,"1");}
		}

	}

	/**
	 * Builds a new chat log whose root "chatitem" holds one "item" with the message fields. The
	 * order of these elements matches udateChatXmlfile, so both paths produce items of the same
	 * shape.
	 */
	private void ceateNewChatXMLFile(String strMessage, String From_name, String email_id, String D_To_UserID, String D_To_Rest_id, String D_To_City,String tag_id, String user_profile_image, String f_flag,String rest_id_not_BOTidN, String f_complete, String timestamp, String chatType,String uniqueId,String messageStatus) {
		try {

			// Any failure while building or writing is printed and swallowed, so the caller cannot
			// tell whether the file was created.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			//    		<chatitem>
			Element rootElement = doc.createElement("chatitem");
			doc.appendChild(rootElement);
			//     		<item>
			Element itemElement = doc.createElement("item");
			rootElement.appendChild(itemElement);

			//filecomplete 
			String strComplete = String.valueOf(f_complete);

			//  			<handle>
			Element elementHandel = doc.createElement("handle");
			// The handle element takes the restaurant id passed by the caller, while the "flag"
			// element below takes f_flag.
			Text textFlag = doc.createTextNode(rest_id_not_BOTidN);
			elementHandel.appendChild(textFlag);
			itemElement.appendChild(elementHandel);

			//        	<flag>1</flag>
			Element elementFlag = doc.createElement("flag");
			Text textHandle = doc.createTextNode(f_flag);
			elementFlag.appendChild(textHandle);
			itemElement.appendChild(elementFlag);

			//        	<timestamp>current timestamp</timestamp>
			Element elementTimeStamp = doc.createElement("timestamp");
			Text textTimeStamp = doc.createTextNode(timestamp);
			elementTimeStamp.appendChild(textTimeStamp);
			itemElement.appendChild(elementTimeStamp);

			//     	<tag>
			Element elementTagId = doc.createElement("tag");
			Text textTagId = doc.createTextNode(tag_id);
			elementTagId.appendChild(textTagId);
			itemElement.appendChild(elementTagId);
			
			//     	 <complete>
			Element elementComplete = doc.createElement("complete");
			Text textComplete = doc.createTextNode(strComplete);
			elementComplete.appendChild(textComplete);
			itemElement.appendChild(elementComplete);

			// user profile image
			Element elementUserProfileImage = doc.createElement("userprofileimage");
			Text textUserProfileImage = doc.createTextNode(user_profile_image);
			elementUserProfileImage.appendChild(textUserProfileImage);
			itemElement.appendChild(elementUserProfileImage);

			//     	<from></from>
			Element elementFrom = doc.createElement("from");
			// "from" records the D_To_UserID argument, which sendNotificationChatMenu fills with
			// the customer's UserId.
			Text textFrom = doc.createTextNode(D_To_UserID);
			elementFrom.appendChild(textFrom);
			itemElement.appendChild(elementFrom);
			//    		<to></to>
			Element elementTo = doc.createElement("to");
			Text textTo = doc.createTextNode(D_To_Rest_id);
			elementTo.appendChild(textTo);
			itemElement.appendChild(elementTo);
			//        <city></city>
			Element elementCity = doc.createElement("city");
			Text textCity = doc.createTextNode(D_To_City);
			elementCity.appendChild(textCity);
			itemElement.appendChild(elementCity);
			//     	<id></id>
			Element elementMsgId = doc.createElement("id");
			// The "id" element receives the email_id argument, which sendNotificationChatMenu
			// passes as an empty string.
			Text textMsgId = doc.createTextNode(email_id);
			elementMsgId.appendChild(textMsgId);
			itemElement.appendChild(elementMsgId);
			//        	<text></text>
			Element elementStrMsg = doc.createElement("text");
			Text textStrMsg = doc.createTextNode(strMessage);
			elementStrMsg.appendChild(textStrMsg);
			itemElement.appendChild(elementStrMsg);

			Element elementUserName = doc.createElement("username");
			Text textUserNamet = doc.createTextNode(From_name);
			elementUserName.appendChild(textUserNamet);
			itemElement.appendChild(elementUserName);
			//Chat Type
			Element eleChatType = doc.createElement("chattype");
			Text textchatType = doc.createTextNode(chatType);
			eleChatType.appendChild(textchatType);
			itemElement.appendChild(eleChatType);

			//unique id
			Element eleUniqueid = doc.createElement("uniqueid");
			Text textuniqueid = doc.createTextNode(uniqueId);
			eleUniqueid.appendChild(textuniqueid);
			itemElement.appendChild(eleUniqueid);
			
			//messagestatus
			
			Element eleMessagestatus = doc.createElement("messagestatus");
			// The message status is always "1" on this path, because funAppendData passes it.
			Text textmessagestatus = doc.createTextNode(messageStatus);
			eleMessagestatus.appendChild(textmessagestatus);
			itemElement.appendChild(eleMessagestatus);

			// A default Transformer writes the DOM to the file without indentation, replacing any
			// earlier contents.
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(newxmlfile);
			transformer.transform(source, result);

			System.out.println("File saved!");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Append to xml file
	private void udateChatXmlfile(String strMessage, String From_name, String email_id, String D_To_UserID, String D_To_Rest_id, String D_To_City,String tag_id, String user_profile_image, String f_flag,String rest_id_not_BOTidN, String f_complete, String timestamp, String chatType,String uniqueId,String messageStatus) {
		DocumentBuilderFactory dbFactory;
		DocumentBuilder dBuilder;
		Document doc;

		// Appends a new item to the existing chat log by parsing the whole file, adding the item
		// under the root element and writing the whole document back.
		try {dbFactory = DocumentBuilderFactory.newInstance();
		dbFactory.setValidating(false);
		dBuilder = dbFactory.newDocumentBuilder();
		// A malformed or unreadable file throws here, and the empty catch below drops the message
		// with no trace.
		doc = dBuilder.parse(newxmlfile);

		// get the root element
		Element docElement = doc.getDocumentElement();
		// Elements are added in the same order as in ceateNewChatXMLFile, so readers see the same
		// item layout whichever path wrote it.
		Node newNode = doc.createElement("item");
		//filecomplete 
		String strComplete = String.valueOf(f_complete);
		//  			<handle>
		Element elementHandel = doc.createElement("handle");
		Text textFlag = doc.createTextNode(rest_id_not_BOTidN);
		elementHandel.appendChild(textFlag);
		newNode.appendChild(elementHandel);

		//        	<flag>1</flag>
		Element elementFlag = doc.createElement("flag");
		Text textHandle = doc.createTextNode(f_flag);
		elementFlag.appendChild(textHandle);
		newNode.appendChild(elementFlag);

		//        	<timestamp>current timestamp</timestamp>
		Element elementTimeStamp = doc.createElement("timestamp");
		Text textTimeStamp = doc.createTextNode(timestamp);
		elementTimeStamp.appendChild(textTimeStamp);
		newNode.appendChild(elementTimeStamp);

		Element elementTagId = doc.createElement("tag");
		Text textTagId = doc.createTextNode(tag_id);
		elementTagId.appendChild(textTagId);
		newNode.appendChild(elementTagId);

		//     	 <complete>
		Element elementComplete = doc.createElement("complete");
		Text textComplete = doc.createTextNode(strComplete);
		elementComplete.appendChild(textComplete);
		newNode.appendChild(elementComplete);
		//     	<userprofileimage>
		if(user_profile_image == null)
			user_profile_image = "";
		Element elementUserProfileImage = doc.createElement("userprofileimage");
		Text textUserProfileImage = doc.createTextNode(user_profile_image);
		elementUserProfileImage.appendChild(textUserProfileImage);
		newNode.appendChild(elementUserProfileImage);

		//     	<from></from>
		Element elementFrom = doc.createElement("from");
		Text textFrom = doc.createTextNode(D_To_UserID);
		elementFrom.appendChild(textFrom);
		newNode.appendChild(elementFrom);
		//    		<to></to>
		Element elementTo = doc.createElement("to");
		Text textTo = doc.createTextNode(D_To_Rest_id);
		elementTo.appendChild(textTo);
		newNode.appendChild(elementTo);

		//        <city></city>
		Element elementCity = doc.createElement("city");
		Text textCity = doc.createTextNode(D_To_City);
		elementCity.appendChild(textCity);
		newNode.appendChild(elementCity);
		//     	<id></id>
		Element elementMsgId = doc.createElement("id");
		Text textMsgId = doc.createTextNode(email_id);
		elementMsgId.appendChild(textMsgId);
		newNode.appendChild(elementMsgId);
		//        	<text></text>
		Element elementStrMsg = doc.createElement("text");
		Text textStrMsg = doc.createTextNode(strMessage);
		elementStrMsg.appendChild(textStrMsg);
		newNode.appendChild(elementStrMsg);

		Element elementUserName = doc.createElement("username");
		Text textUserNamet = doc.createTextNode(From_name);
		elementUserName.appendChild(textUserNamet);
		newNode.appendChild(elementUserName);
		
		//Chat Type
		Element eleChatType = doc.createElement("chattype");
		Text textchatType = doc.createTextNode(chatType);
		eleChatType.appendChild(textchatType);
		newNode.appendChild(eleChatType);
		
		//uniqueid
		Element eleUniqueid = doc.createElement("uniqueid");
		Text textuniqueid = doc.createTextNode(uniqueId);
		eleUniqueid.appendChild(textuniqueid);
		newNode.appendChild(eleUniqueid);
		
		//messagestatus
		
		Element eleMessagestatus = doc.createElement("messagestatus");
		Text textmessagestatus = doc.createTextNode(messageStatus);
		eleMessagestatus.appendChild(textmessagestatus);
		newNode.appendChild(eleMessagestatus);

		// The new item goes after all existing ones, so the log stays in the order messages were
		// written.
		docElement.appendChild(newNode);

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		DOMSource source = new DOMSource(doc);


		// Writing overwrites the file with the full updated document.
		StreamResult result = new StreamResult(newxmlfile);
		transformer.transform(source, result);

		} catch (Exception e) {}
	}

	/**
	 * Chooses between creating the chat-room index and updating it. The map must contain the keys
	 * UserId, UserName, Description, fromId, fromCity, fromTime, fromLogo and chatType.
	 */
	private void funAppendChatRoomData(HashMap<String, Object> mHash) {
		if (!flChatroom.exists()) {
			ChatRoomCeateNewChatXMLFile(mHash);
		} else {
			ChatRoomUdateChatXmlfile(mHash);
		}
	}
	/**
	 * Starts a chat-room index whose root "UserList" holds one "User" entry keyed by the fromId
	 * attribute, which here is the restaurant id.
	 */
	private void ChatRoomCeateNewChatXMLFile(HashMap<String, Object> mHash) {
		String strUserId = (String) mHash.get("UserId");
		String strUserName = (String) mHash.get("UserName");
		String strDescription = (String) mHash.get("Description");

		String strFromId = (String) mHash.get("fromId");
		String strCity = (String) mHash.get("fromCity");
		String strTimeStamp = (String) mHash.get("fromTime");
		String strLogo = (String) mHash.get("fromLogo");
		String strChattype = (String) mHash.get("chatType");


		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			// UserList
			Element rootElement = doc.createElement("UserList");
			doc.appendChild(rootElement);
			// User
			Element userElement = doc.createElement("User");
			// This id attribute is what ChatRoomUdateChatXmlfile matches later to find and update
			// the same entry.
			userElement.setAttribute("id",strFromId);
			rootElement.appendChild(userElement);

			// UserId
			Element elementUserId = doc.createElement("UserId");
			Text textUserId = doc.createTextNode(strUserId);
			elementUserId.appendChild(textUserId);
			userElement.appendChild(elementUserId);

			// UserName
			Element elementUserName = doc.createElement("UserName");
			Text textUserName = doc.createTextNode(strUserName);
			elementUserName.appendChild(textUserName);
			userElement.appendChild(elementUserName);

			// Message
			Element elementMessage = doc.createElement("Message");
			Text textMessage = doc.createTextNode(strDescription);
			elementMessage.appendChild(textMessage);
			userElement.appendChild(elementMessage);

			// FromId
			Element elementFromId = doc.createElement("FromId");
			Text textFromId = doc.createTextNode(strFromId);
			elementFromId.appendChild(textFromId);
			userElement.appendChild(elementFromId);

			// FromCity
			Element elementCity = doc.createElement("FromCity");
			Text textCity = doc.createTextNode(strCity);
			elementCity.appendChild(textCity);
			userElement.appendChild(elementCity);

			// BlockFlag
			Element elementBlockFlag = doc.createElement("BlockFlag");
			// New entries always start unblocked.
			Text textBlockFlag = doc.createTextNode("0");
			elementBlockFlag.appendChild(textBlockFlag);
			userElement.appendChild(elementBlockFlag);

			// Logo
			Element elementLogo = doc.createElement("Logo");
			Text textLogo = doc.createTextNode(strLogo);
			elementLogo.appendChild(textLogo);
			userElement.appendChild(elementLogo);

			// UnreadMessage
			Element elementUnreadMessage = doc.createElement("UnreadMessage");
			// The first entry in a new index starts with one unread message, while entries
			// appended by ChatRoomUdateChatXmlfile start at "0".
			Text textUnreadMessage = doc.createTextNode("1");
			elementUnreadMessage.appendChild(textUnreadMessage);
			userElement.appendChild(elementUnreadMessage);

			// timestamp
			Element elementTimeStamp = doc.createElement("timestamp");
			Text textTimeStamp = doc.createTextNode(strTimeStamp);
			elementTimeStamp.appendChild(textTimeStamp);
			userElement.appendChild(elementTimeStamp);

			// chattype
			Element elementChatType = doc.createElement("chattype");
			Text textchatType = doc.createTextNode(strChattype);
			elementChatType.appendChild(textchatType);
			userElement.appendChild(elementChatType);




			// Writes the document to flChatroom, replacing any file there, and logs any failure
			// only to the stack trace.
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(flChatroom);
			transformer.transform(source, result);

			System.out.println("File saved!");
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Updates the chat-room index so that it has one entry per restaurant. For example, if a User
	 * entry with id="42" exists and fromId is "42", only its Message and timestamp are replaced.
	 * If no entry matches, a full new entry is appended.
	 */
	private void ChatRoomUdateChatXmlfile(HashMap<String, Object> mHash) {
		DocumentBuilderFactory dbFactory;
		DocumentBuilder dBuilder;
		Document doc;


		String strUserId = (String) mHash.get("UserId");
		String strUserName = (String) mHash.get("UserName");
		String strDescription = (String) mHash.get("Description");

		String strFromId = (String) mHash.get("fromId");
		String strCity = (String) mHash.get("fromCity");
		String strTimeStamp = (String) mHash.get("fromTime");
		String strLogo = (String) mHash.get("fromLogo");
		String strChattype = (String) mHash.get("chatType");


		try {
			dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setValidating(false);
			dBuilder = dbFactory.newDocumentBuilder();

			// Any parse or write failure falls into the empty catch, leaving the file unchanged.
			doc = dBuilder.parse(flChatroom);
			// The first child of the document is taken as the UserList root, and its direct
			// children are the User entries to scan.
			Node chatRoot = doc.getChildNodes().item(0);
			NodeList nodes = chatRoot.getChildNodes();
			boolean matchingNodeFound = false;
			String strNodeValue = "";
			// The scan does not stop at a match. If several entries share the id, each one is
			// updated.
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				NamedNodeMap attributes = node.getAttributes();
				Node attr = attributes.getNamedItem("id");
				if (attr != null) {
					strNodeValue = attr.getNodeValue();
					// Entries are matched by exact, case-sensitive string equality of the id
					// attribute.
					if (strNodeValue.equals(strFromId)) {
						System.out.println(strFromId);
						NodeList childrenList = nodes.item(i).getChildNodes();
						for (int j = 0; j < childrenList.getLength(); j++) {
							Node childNode = childrenList.item(j);
							System.out.println("Node: " + childNode.getNodeName());
							System.out.println("Node Val: " + childNode.getTextContent());
							// Only Message and timestamp change on a match. UserName, Logo,
							// UnreadMessage and BlockFlag keep their earlier values.
							if (childNode.getNodeName().equals("Message")) {
								childNode.setTextContent(strDescription);
							}
							if (childNode.getNodeName().equals("timestamp")) {
								childNode.setTextContent(strTimeStamp);
							}
						}
						matchingNodeFound = true;
					}
				}
			}
			// No entry matched, so a new User is built with the same child elements as
			// ChatRoomCeateNewChatXMLFile.
			if (!matchingNodeFound) {
				// get the root element
				Element docElement = doc.getDocumentElement();
				Element userElement = doc.createElement("User");
				userElement.setAttribute("id",strFromId);

				// UserId
				Element elementUserId = doc.createElement("UserId");
				Text textUserId = doc.createTextNode(strUserId);
				elementUserId.appendChild(textUserId);
				userElement.appendChild(elementUserId);

				// UserName
				Element elementUserName = doc.createElement("UserName");
				Text textUserName = doc.createTextNode(strUserName);
				elementUserName.appendChild(textUserName);
				userElement.appendChild(elementUserName);

				// Message
				Element elementMessage = doc.createElement("Message");
				Text textMessage = doc.createTextNode(strDescription);
				elementMessage.appendChild(textMessage);
				userElement.appendChild(elementMessage);

				// FromId
				Element elementFromId = doc.createElement("FromId");
				Text textFromId = doc.createTextNode(strFromId);
				elementFromId.appendChild(textFromId);
				userElement.appendChild(elementFromId);

				// FromCity
				Element elementCity = doc.createElement("FromCity");
				Text textCity = doc.createTextNode(strCity);
				elementCity.appendChild(textCity);
				userElement.appendChild(elementCity);

				// BlockFlag
				Element elementBlockFlag = doc.createElement("BlockFlag");
				Text textBlockFlag = doc.createTextNode("0");
				elementBlockFlag.appendChild(textBlockFlag);
				userElement.appendChild(elementBlockFlag);

				// Logo
				Element elementLogo = doc.createElement("Logo");
				Text textLogo = doc.createTextNode(strLogo);
				elementLogo.appendChild(textLogo);
				userElement.appendChild(elementLogo);

				// UnreadMessage
				Element elementUnreadMessage = doc.createElement("UnreadMessage");
				// Unlike the new-file path, an appended entry starts with "0" unread messages.
				Text textUnreadMessage = doc.createTextNode("0");
				elementUnreadMessage.appendChild(textUnreadMessage);
				userElement.appendChild(elementUnreadMessage);

				// timestamp
				Element elementTimeStamp = doc.createElement("timestamp");
				Text textTimeStamp = doc.createTextNode(strTimeStamp);
				elementTimeStamp.appendChild(textTimeStamp);
				userElement.appendChild(elementTimeStamp);

				// chattype
				Element elementChatType = doc.createElement("chattype");
				Text textchatType = doc.createTextNode(strChattype);
				elementChatType.appendChild(textchatType);
				userElement.appendChild(elementChatType);

				// The new entry goes at the end of UserList, after any existing restaurants.
				docElement.appendChild(userElement);

			}
			//set up a transformer
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);

			// The whole updated document is written back over the same file.
			StreamResult result = new StreamResult(flChatroom);
			transformer.transform(source, result);

		} catch (Exception e) {}
	}

	/**
	 * Records the confirmed booking in local chat history: a summary of customer name, phone,
	 * reservation id, date, time and party size is appended to the per-restaurant chat log and
	 * mirrored into the chat-room index. It is called only after the restaurant notification
	 * request succeeds.
	 */
	private void sendNotificationChatMenu() {
		try{
			// Send 1st Default Message
			String strDescription = "Customer Name: " + mSession.getDetails("custName") + "\n" +
					"Contact No.: " + mSession.getDetails("custMobile") + "\n" +
					"Booking ID: " + ReservationID + "\n" +
					"Date & Time: " + StrDateToDisplay + ", " + timeSelected + "\n" +
					"Pax: " + numberOfPersonsSlected;

			// The customer's name, UserId and the restaurant id fill the name, from and to fields
			// of the chat item.
			String From_name = mSession.getDetails("custName");
			String D_To_UserID = mSession.getDetails("UserId");
			String D_To_Rest_id = rest_id_not_BOTid;
			String D_To_City = mSession.getDetails("clatlngCity");
			String f_flag = "1";
			String rest_id_not_BOTid_click_log = rest_id_not_BOTid;
			String f_complete = "1";
			String chatType = ClsCommons.CHAT_MESSAGE_TEXT_TYPE;

			// The unique id is the session user id with the current epoch milliseconds appended.
			// For example, user "15" at 1700000000000 ms gives "151700000000000".
			String strUId = mSession.iSResto() ? mSession.getCurrentActiveUSerSessionDetails().getId() : mSession.getDetails("UserId");
			String uniqueId = strUId + System.currentTimeMillis();

			// The restaurant id is passed both as the tag and as the handle, the email and profile
			// image are empty, and the timestamp is the one captured at fragment creation.
			funAppendData(strDescription, From_name, "", D_To_UserID, D_To_Rest_id, D_To_City, rest_id_not_BOTid_click_log, "", f_flag, rest_id_not_BOTid_click_log,f_complete,timestamp,chatType,uniqueId);

			// Here UserName is the restaurant's name and fromCity its address, because the index
			// entry represents the restaurant as a chat partner.
			HashMap<String, Object> mHash = new HashMap<>();
			mHash.put("UserId", mSession.getDetails("UserId"));
			mHash.put("UserName", restau_name);

			mHash.put("Description",strDescription);

			// fromId is the key ChatRoomUdateChatXmlfile matches, so repeated bookings at the same
			// restaurant update one entry instead of adding more.
			mHash.put("fromId",rest_id_not_BOTid);//restaurant_id
			mHash.put("fromCity",restau_address);
			mHash.put("fromTime",timestamp);//time
			mHash.put("fromLogo",restau_logo);//logo
			//Chat Type
			mHash.put("chatType",ClsCommons.CHAT_MESSAGE_TEXT_TYPE);

			// Runs after the chat log write, and both writes use the same description and
			// timestamp.
			funAppendChatRoomData(mHash); //chatroom xml


		}catch (Exception e) {e.printStackTrace();}
	}

	/// Booking 
	private void funBookOLACab(boolean is_ola) {

		/*click log - ola-cab*/
		try{
			// Logs which cab option was picked: option flag "7" for the first cab app and "8" for
			// the second. The log request runs on its own and does not delay the app launch below.
			if(is_ola == true){//"7" - ola info click log
				funPriSendClickLog("7");	
			}else{//"8"- uber info click log
				funPriSendClickLog("8");
			}
		}catch(Exception e){
			e.printStackTrace();
		}


		if(is_ola == true){//Ola-cab
			// The app is checked by package name. When it is installed, it is opened through a
			// deep-link URI that carries the session's current latitude and longitude.
			if (appInstalledOrNot("com.olacabs.customer")) {
				// The deep link's query values are fixed in this URI except for the two
				// coordinates read from the session.
				Uri uri = Uri.parse("olacabs://app/launch?lat="+mSession.getDetails("cLatitude")+"&lng="+mSession.getDetails("cLongitude")+"&category=compact&utm_source= abc123xyz &landing_page=bk&authorization_token= ABCXYZ &address=EmbassyGolfLinksBusines"); 
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				// startActivity is called only if some activity resolves the deep link, so a
				// missing handler is skipped instead of throwing.
				if(mContext.getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
					startActivity(intent);
				}

				System.out.println("App is already installed on your phone");
			} else {
				try {
					// The store app's details page is tried first. If no store app can handle the
					// market: scheme, the catch opens the same page in a browser.
					Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.olacabs.customer"));
					startActivity(intent2);
				} catch (ActivityNotFoundException anfe) {
					Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.olacabs.customer"));
					startActivity(intent2);
				}

				System.out.println("App is not currently installed on your phone");
			}			
		}else{//Uber-cab
			// The second cab app is opened through its launcher intent instead of a deep link, so
			// no location is passed.
			if (appInstalledOrNot("com.ubercab")) {
				try
				{
					// getLaunchIntentForPackage can return null; the catch then logs the resulting
					// exception instead of crashing.
					Intent intent = mContext.getPackageManager().getLaunchIntentForPackage( "com.ubercab" );
					startActivity( intent );
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}
			} else {
				try {
					Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ubercab"));
					startActivity(intent2);
				} catch (ActivityNotFoundException anfe) {
					Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ubercab"));
					startActivity(intent2);
				}

				System.out.println("App is not currently installed on your phone");
			}			
		}

		//move to booking page clear backstack.
		try {
			// Runs in both branches right after the external app is started. The fragment is
			// replaced by a fresh table-booking screen, with isEditReservation false and the back
			// stack cleared, so back cannot return to this confirmation.
			Bundle args = new Bundle();
			args.putBoolean("isEditReservation", false);
			Fragment fragment = new ClsBookTableFragment();
			fragment.setArguments(args);
			ClsRestaurantHomeActivity.getMainActivity().funPub_clearBackStack(fragment, args);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Treats a package as installed when PackageManager can return its info. NameNotFoundException
	 * is the only failure mapped to false, and any other exception propagates.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = mContext.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Shows the post-booking dialog with the confirmation text, a ride question and a reminder
	 * question. Each way of closing it (OK, Cancel or back) sends the restaurant notification with
	 * different cab and reminder values.
	 */
	private void funShowBookingDialog(String StrMsg) {
		// The dialog is local to this method, and the listeners below capture its views as finals.
		final Dialog dia_getotp = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
		dia_getotp.setContentView(R.layout.dialog_booking_confirmation);

		TextView txt_bookingMsg = (TextView) dia_getotp.findViewById(R.id.txt_bookingMsg);
		Button btn_ok_dialog = (Button) dia_getotp.findViewById(R.id.btn_ok_dialog);
		Button btn_cancel_dialog = (Button) dia_getotp.findViewById(R.id.btn_cancel_dialog);

		final RadioButton rdb_bkride_yes = (RadioButton) dia_getotp.findViewById(R.id.rdb_bkride_yes);
		final RadioButton rdb_bkride_no = (RadioButton) dia_getotp.findViewById(R.id.rdb_bkride_no);
		final RadioButton rdb_reminder_yes = (RadioButton) dia_getotp.findViewById(R.id.rdb_reminder_yes);
		final RadioButton rdb_reminder_no = (RadioButton) dia_getotp.findViewById(R.id.rdb_reminder_no);
		final EditText edt_hours = (EditText) dia_getotp.findViewById(R.id.edt_hours);
		final LinearLayout ll_hours = (LinearLayout) dia_getotp.findViewById(R.id.ll_hours);

		final RadioGroup rdg_bokride_names = (RadioGroup) dia_getotp.findViewById(R.id.rdg_bokride_names);
		final RadioButton  rdb_ola_cab= (RadioButton) dia_getotp.findViewById(R.id.rdb_ola_cab);


		txt_bookingMsg.setText(StrMsg);

		// The hours field is not focusable until it is touched, so the keyboard does not open when
		// the dialog appears; the touch listener returns false so the tap still reaches the field.
		edt_hours.setFocusable(false);
		edt_hours.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				edt_hours.setFocusableInTouchMode(true);
				return false;
			}
		});


		// Choosing yes for the ride shows the group of cab names, and choosing no hides it
		// completely.
		rdb_bkride_yes.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(@SuppressWarnings("unused") CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rdg_bokride_names.setVisibility(View.VISIBLE);
				}
			}
		});
		rdb_bkride_no.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(@SuppressWarnings("unused") CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rdg_bokride_names.setVisibility(View.GONE);
				}
			}
		});
		// The reminder hours row is made INVISIBLE rather than GONE when no is chosen, so the
		// dialog keeps its height.
		rdb_reminder_yes.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(@SuppressWarnings("unused") CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ll_hours.setVisibility(View.VISIBLE);
				}
			}
		});
		rdb_reminder_no.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(@SuppressWarnings("unused") CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ll_hours.setVisibility(View.INVISIBLE);
				}
			}
		});
		// OK reads the choices. If the user wants a ride, the cab choice follows whether the first
		// cab radio is checked; otherwise no cab is booked. The reminder time is the trimmed hours
		// text only when reminder yes is checked and the field is not empty, and "0" in every
		// other case.
		btn_ok_dialog.setOnClickListener(new OnClickListener() {
			public void onClick(@SuppressWarnings("unused") View arg0) {


				boolean bol_is_cab  = true;
				boolean bol_is_ola_cab = true;
				// For example, ride yes with the second cab checked gives bol_is_cab true and
				// bol_is_ola_cab false, so funBookOLACab opens the second app.
				if(rdb_bkride_yes.isChecked()){ 
					bol_is_cab  = true;
					bol_is_ola_cab  = rdb_ola_cab.isChecked();
				}else{
					bol_is_cab  = false;
					bol_is_ola_cab  = true;
				}
				// Both branches of the else yield "0", so a reminder time is sent only when the
				// user asks for one.
				String reminder_time = "0";
				if(rdb_reminder_yes.isChecked()){ 
					if(!edt_hours.getText().toString().isEmpty())
						reminder_time  = edt_hours.getText().toString().trim();
				}else{
					reminder_time  = rdb_reminder_no.isChecked() ? "0":"0";
				}

				// The dialog closes before the request starts, so the task's own progress dialog
				// takes its place.
				dia_getotp.dismiss();
				HashMap<String, Object> mHash = new HashMap<>();
				mHash.put("IntLocCustomerId", mSession.getDetails("UserId"));
				mHash.put("IntLocRestaurantId", rest_id_not_BOTid);
				mHash.put("StrLocReminderTime", reminder_time);
				mHash.put("StrLocReservationId",ReservationID);
				mHash.put("IntLocPax",numberOfPersonsSlected);

				// The cab flags are passed to the task's constructor, because the task decides
				// after its request whether to open a cab app or return to the booking screen.
				new SendNotificationToRestaurantAsyncTask(bol_is_cab,bol_is_ola_cab)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHash);
			}
		});

		// Handle cancel button click..
		btn_cancel_dialog.setOnClickListener(new OnClickListener() {
			// Cancel still notifies the restaurant, with no cab and a reminder time of "0".
			public void onClick(@SuppressWarnings("unused") View arg0) {
				dia_getotp.dismiss();
				HashMap<String, Object> mHash = new HashMap<>();
				mHash.put("IntLocCustomerId", mSession.getDetails("UserId"));
				mHash.put("IntLocRestaurantId", rest_id_not_BOTid);
				mHash.put("StrLocReminderTime", "0");
				mHash.put("StrLocReservationId",ReservationID);
				mHash.put("IntLocPax",numberOfPersonsSlected);
				new SendNotificationToRestaurantAsyncTask(false,true)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHash);

			}
		});

		// A dialog cannot be shown on a finishing activity, so neither the back key handler nor
		// the dialog is set up in that case.
		if(((FragmentActivity)mContext).isFinishing()){ } else {
			dia_getotp.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
					// The back key acts like Cancel but sends no IntLocPax, and it fires on key-up
					// only so a single press is not handled twice.
					if (keyCode == KeyEvent.KEYCODE_BACK && event
							.getAction() == KeyEvent.ACTION_UP) {
						try {
							arg0.dismiss();

							HashMap<String, Object> mHash = new HashMap<>();
							mHash.put("IntLocCustomerId", mSession.getDetails("UserId"));
							mHash.put("IntLocRestaurantId", rest_id_not_BOTid);
							mHash.put("StrLocReminderTime", "0");
							mHash.put("StrLocReservationId",ReservationID);
							new SendNotificationToRestaurantAsyncTask(false,true)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHash);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Returning false lets the dialog go on with its default back handling after
					// dismissing.
					return false;
				}
			});

			dia_getotp.show();
		}
	}

	/**
	 * Handles back on the fragment's root view by sending it to the home activity's back handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-up of back is consumed; every other key event returns false and passes on.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			try {
				// The static flag is set before onBackPressed, so ClsEatNowFragment can see that
				// its return came from a back press.
				ClsEatNowFragment.isBackPress = true;
				ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sizes the ListView to the total height of all its rows, so the list shows every coupon
	 * without scrolling inside its parent.
	 */
	private void funPrisetListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition

			return;
		}

		int totalHeight = 0;
		// UNSPECIFIED lets each row measure at its natural size.
		int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(),MeasureSpec.UNSPECIFIED);
		View view = null;
		// Each row is built by the adapter, reusing the previous row view as convertView, and its
		// measured height is added to the total.
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, view, listView);
			// Only the first row gets layout params, because later rows reuse that same view.
			if (i == 0)
				view.setLayoutParams(new LayoutParams(desiredWidth, LayoutParams.WRAP_CONTENT));

			view.measure(desiredWidth,MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}

		LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. For example, three rows of 80 px with 2 px
		// dividers give 240 + 2 × 2 = 244 px. Callers only reach this with at least one row, so
		// the divider count is never negative.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}


	/**
	 * Coupon list touch handler: returning false lets the list still process the touch itself.
	 */
	@Override
	public boolean onTouch(View v, @SuppressWarnings("unused") MotionEvent event) {
		// Passing false re-allows the parent to intercept touches, so the enclosing layout can
		// scroll even while a finger is on the list.
		v.getParent().requestDisallowInterceptTouchEvent(false);
		return false;
	}

	///// Click LOG
	private void funPriSendClickLog(String pri_option_flag) {
		// Sends a click log for RestaurantId with the given option flag. The reply is not read,
		// and a failure only prints a stack trace.
		try {
			HashMap<String, Object> mHash = new HashMap<>();
			mHash.put("IntLocCustomerId", mSession.getDetails("UserId"));
			// Uses RestaurantId, not the rest_id_not_BOTid used by the coupon and notification
			// calls.
			mHash.put("IntLocRestaurantId", RestaurantId); 
			mHash.put("IntLocOptionFlag", pri_option_flag);
			new ClsSendClickLogAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHash);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Posts the click log and keeps no onPostExecute, so its result is discarded.
	 */
	class ClsSendClickLogAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
		@SafeVarargs
		protected final String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "RestaurantDetailsLog/FunPubInsertRestaurantDetailsLog");
		}
	}
	/**
	 * Saves the selected coupon against the booking and then shows the confirmation dialog,
	 * whatever the server replies.
	 */
	class ClsSaveCouponDetailsAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
		@SafeVarargs
		protected final String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "SaveBOTCoupon/FunPubInsertUpdateBOTCoupon");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cmndialog was created by SendBOTRequestAsyncTask, so this task must only run inside
			// that booking chain.
			if (Cmndialog.isShowing()) {
				Cmndialog.dismiss();
			}
			funShowBookingDialog(StrBookingConfirmationMsg);
		}
	}
	/**
	 * Redeem Coupon Async Task
	 */
	class ClsRedeemCouponAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
		int intRedeem;
		@SafeVarargs
		protected final String doInBackground(HashMap<String, Object>... params) {
			// Reads the redeem flag as an Integer, so callers must put a boxed int, as they do
			// with 0; a String here would throw ClassCastException.
			intRedeem= (Integer) params[0].get("IntLocRedeemFlag");
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// With no coupon selected (all three ids empty, as onClick sets them), the chain
				// ends here by dismissing the progress dialog and showing the booking message.
				// Otherwise it continues to ClsSaveCouponDetailsAsyncTask, which shows the message
				// itself.
				if (selectedPromoId.equalsIgnoreCase("") && selectedCampaignId.equalsIgnoreCase("") && selectedCouponid.equalsIgnoreCase("")) {
					if (Cmndialog.isShowing()) {
						Cmndialog.dismiss();
					}
					funShowBookingDialog(StrBookingConfirmationMsg);
				} else {
					//action=coupon
					HashMap<String, Object> mHash = new HashMap<>();
					mHash.put("IntLocCustomerId", mSession.getDetails("UserId"));
					mHash.put("IntLocRestuarantId", rest_id_not_BOTid);
					mHash.put("IntLocPromoId", selectedPromoId);
					mHash.put("IntLocCampaignId", selectedCampaignId);
					mHash.put("StrLocCouponCode", selectedCouponid);
					// The progress dialog stays open until the save finishes.
					new ClsSaveCouponDetailsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHash);
				}
			} catch (Exception e) {
				e.printStackTrace();
				funShowBookingDialog(StrBookingConfirmationMsg);
			}

		}
	}
	/**
	 * Cancels the reservation that was being edited and then continues to the coupon redeem step,
	 * whatever the cancel call returns.
	 */
	public class CancelReservationAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
		@SafeVarargs
		protected final String doInBackground(HashMap<String, Object>... params) {
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "CancelReservation/PostFunPubCancelReservation");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// after cancel reservation remove filter ids
			ClsBookTableFragment.edit_reservation_id="";
			// The static edit ids are cleared so that later screens no longer treat a reservation
			// as being edited.
			ClsBookTableFragment.edit_reservation_restaurant_id="";
			//action=coupon
			HashMap<String, Object> mHash = new HashMap<>();
			mHash.put("IntLocCustomerId", mSession.getDetails("UserId"));
			mHash.put("IntLocRestaurantId", rest_id_not_BOTid);
			mHash.put("IntLocCampaignId", selectedCampaignId);
			mHash.put("IntLocPromoId", selectedPromoId);
			mHash.put("StrLocCouponCode", selectedCouponid);
			mHash.put("IntLocRedeemFlag", 0);
			// Redeem flag 0 is sent as a boxed Integer, which ClsRedeemCouponAsyncTask casts back.
			new ClsRedeemCouponAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHash);
		}
	}
	/**
	 * Coupons List WS Call
	 */
	private class GetAllCouponsListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
		/**
		 * Local progress dialog used only while coupons load, separate from Cmndialog.
		 */
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created and shown on the main thread before the request starts.
			dialog = ClsCustomProgressDialog.ctor(mContext);
			dialog.show();
		}

		@SafeVarargs
		protected final String doInBackground(HashMap<String, Object>... params) {
			// A GET request, unlike the other calls here, which all POST.
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CouponsRestaurantWise/FunPubCustomerCouponsRestaurantWise");
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing())
				dialog.dismiss();
			// The booking button is centered vertically in every case; the coupon branch below
			// adds more rules on top.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) boktbl_rplview.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			boktbl_rplview.setLayoutParams(params);
			// The literal "Server not responding..." is the failure text this code checks for, and
			// it keeps the coupon area hidden.
			if (result.equalsIgnoreCase("Server not responding...")) {
				ll_coupons.setVisibility(View.GONE);
			} else {
				Gson gson = new Gson();
				try {
					// The body is parsed as a JSON array of coupon items. Any parse failure falls
					// into the empty catch, leaving the coupon area hidden as initialization set
					// it.
					ArrayList<ClsCouponsListItem> lstItem = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))),
							new TypeToken<ArrayList<ClsCouponsListItem>>() {
							}.getType());
					if (lstItem.isEmpty()) {
						ll_coupons.setVisibility(View.GONE);
					} else {
						// A value of 0 removes the right-align rule, and the button is pinned to
						// the bottom to make room for the list above it.
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						boktbl_rplview.setLayoutParams(params);
						ll_coupons.setVisibility(View.VISIBLE);
						// The wording follows the count: one coupon gives "There is 1 coupon
						// available", and three give "There are 3 coupons available".
						if (lstItem.size() > 1) {
							txt_available_coupons.setText("There are " + lstItem.size() + " coupons available from this restaurant.");
						} else {
							txt_available_coupons.setText("There is " + lstItem.size() + " coupon available from this restaurant.");
						}
						ClsCouponsListAdapter mCouponsAdapter = new ClsCouponsListAdapter(mContext, R.layout.row_bot_list_of_coupons, lstItem, height, width);
						lv_coupons.setAdapter(mCouponsAdapter);
						// The first coupon is preselected, so a booking made without touching the
						// list still carries it.
						selectedCouponDetaisitem = lstItem.get(0);
						// Must run after setAdapter, because it measures rows through the list's
						// adapter.
						funPrisetListViewHeightBasedOnChildren(lv_coupons);
					}
				} catch (Exception e) { }
			}
		}
	}

	/**
	 * Notifies the restaurant about the booking, then either opens a cab app or returns to the
	 * booking screen. The cab choice is passed in the constructor from the dialog.
	 */
	private class SendNotificationToRestaurantAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
		private boolean bol_bookCab,isOLACab;
		/**
		 * isbookcab decides between a cab launch and returning to the booking screen, and is_ola
		 * picks which cab app is opened.
		 */
		SendNotificationToRestaurantAsyncTask(boolean isbookcab,boolean is_ola) {
			this.bol_bookCab=isbookcab;this.isOLACab=is_ola;
		}
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ClsCustomProgressDialog.ctor(mContext);
			dialog.show();
		}
		@SafeVarargs
		protected final String doInBackground(HashMap<String, Object>... params) {
			// The body carries the customer, restaurant, reminder time and reservation id, and the
			// party size when sent from OK or Cancel.
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "BOTNotification/FunPubSendBOTNotification");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()){dialog.dismiss(); }

			// Local chat history is written only for a reply that is not the no-response text, is
			// at least 3 characters long and has no error text.
			if(!result.equalsIgnoreCase("Server not responding...") && result.length() >= 3 && !result.isEmpty() && !result.contains("An error has occurred.")){
				try {
					sendNotificationChatMenu();
				} catch (Exception e) { e.printStackTrace(); }
			}

			try {
				// Navigation happens whatever the notification result was. With a cab,
				// funBookOLACab also resets to the booking screen after launching the app.
				if(bol_bookCab == true){
					funBookOLACab(isOLACab);
				}else{
					try {
						Bundle args = new Bundle();
						args.putBoolean("isEditReservation", false);
						Fragment fragment = new ClsBookTableFragment();
						fragment.setArguments(args);
						ClsRestaurantHomeActivity.getMainActivity().funPub_clearBackStack(fragment, args);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) { e.printStackTrace(); }

		}
	}
	/**
	 * Sends the reservation and decides the next step from the reply: an error dialog, the edit or
	 * cancel path, or a no-table message.
	 */
	private class SendBOTRequestAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the shared field so that later tasks in the chain can dismiss it.
			Cmndialog = ClsCustomProgressDialog.ctor(mContext);
			Cmndialog.show();
		}
		@SafeVarargs
		protected final String doInBackground(HashMap<String, Object>... params) {
			// The request map comes from onClick.
			return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "MakeReservation/PostFunPubMakeReservation");
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Replies shorter than 3 characters are treated like no response.
			if (result.equalsIgnoreCase("Server not responding...") || result.length() < 3) {
				if(Cmndialog.isShowing()){
					Cmndialog.dismiss();
				}
				ClsCommons.showDialog(mContext, getString(R.string.server_not_responding)); 	
			} else if(result.contains("An error has occurred.")){
				if(Cmndialog.isShowing()){
					Cmndialog.dismiss();
				}
				ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
			}else {
				try {
					// The reply must be a JSON array, and only its first object is read, for its
					// ErrorMessage and ReservationID fields.
					JSONArray jAry = new JSONArray(result);
					JSONObject json_data = jAry.getJSONObject(0);

					String strMsg = json_data.getString("ErrorMessage");
					// Stored before the success check, so a failed booking still overwrites the
					// field.
					ReservationID = json_data.getString("ReservationID");

					// Case-insensitive match on "Success". Any other message is treated as no
					// table being available.
					if (strMsg.equalsIgnoreCase("Success")) {
						if(ClsBookTableFragment.isEditReservation){
							ClsBookTableFragment.isEditReservation = false;
						}


						// The confirmation text is stored in a field rather than shown here,
						// because it is shown only at the end of the chain, by the redeem or
						// coupon save task.
						StrBookingConfirmationMsg = "Congratulations.\nYour table has been booked for " + StrDateToDisplay + " at " + timeSelected + "  for " + numberOfPersonsSlected + " Guest(s).\n" +
								"Your Reservation ID is " + ReservationID;
						// manage edit Reservation filter coupon..
						if(ClsBookTableFragment.edit_reservation_id.trim().equalsIgnoreCase(ReservationID.trim())){

							// The server returned the same id as the reservation being edited, so
							// there is nothing to cancel; the edit ids are cleared and the chain
							// goes straight to redeem.
							ClsBookTableFragment.edit_reservation_id="";
							ClsBookTableFragment.edit_reservation_restaurant_id="";	
							//action=coupon
							HashMap<String, Object> mHash = new HashMap<>();
							mHash.put("IntLocCustomerId", mSession.getDetails("UserId"));
							mHash.put("IntLocRestaurantId", rest_id_not_BOTid);
							mHash.put("IntLocCampaignId", selectedCampaignId);
							mHash.put("IntLocPromoId", selectedPromoId);
							mHash.put("StrLocCouponCode", selectedCouponid);
							mHash.put("IntLocRedeemFlag", 0);
							new ClsRedeemCouponAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHash);

						}else{
							// The returned id differs from the stored edit id, so the reservation
							// named by ClsBookTableFragment's static edit ids is cancelled first,
							// and CancelReservationAsyncTask then continues to redeem.
							HashMap<String, Object> mHash = new HashMap<>();

							// The keys use the server's own spelling ("Restuarant") and must match
							// it exactly.
							mHash.put("IntLocRestuarantId",ClsBookTableFragment.edit_reservation_restaurant_id);
							mHash.put("IntLocReservationId",ClsBookTableFragment.edit_reservation_id);
							mHash.put("IntLocInterfaceId","3");
							mHash.put("IntLocCustomerId",mSession.getDetails("UserId"));

							// Offline, the chain stops here: the progress dialog is dismissed, a
							// connection message is shown, and the booking dialog never appears.
							if (ClsRestaurantHomeActivity.bool_isConn == true) {
								new CancelReservationAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mHash);
							}else{
								if(Cmndialog.isShowing()){
									Cmndialog.dismiss();
								}
								ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));

							}

						}


					} else {
						if(Cmndialog.isShowing()){
							Cmndialog.dismiss();
						} 
						// A non-success ErrorMessage ends the chain with this fixed message; a
						// JSON failure only dismisses the progress dialog.
						ClsCommons.showDialog(mContext, "Apologies! Currently there is no table available.");
					}
				} catch (Exception e) {
					if(Cmndialog.isShowing()){
						Cmndialog.dismiss();
					}		 e.printStackTrace();	 }
			}
		}
	}
}
