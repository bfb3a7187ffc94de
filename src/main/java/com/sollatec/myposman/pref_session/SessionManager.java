/*
 * Persists the app's session and settings state as key-value pairs in one private
 * SharedPreferences file, so values survive restarts and every SessionManager built from a Context
 * reads the same data. Setters put one or more values on a shared editor and commit them together.
 * Getters fall back to a fixed default when a key is absent. Some getters, such as getDetails,
 * getIntDetails, getOutletDetails and getisFilterEnabled, take the key from the caller, which is
 * why many key constants are public. Lists and user objects are turned into JSON with Gson on
 * write and parsed back with a TypeToken on read. Counters are read, adjusted and written back,
 * and a comma-joined id list is kept under one key.
 */
package com.sollatec.myposman.pref_session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.customclasses.ClsNotificationClearFromNotiBarItem;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.RestaurantLinkCustomer;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Holds every value in the single private preferences file PREF_NAME through one editor per
 * instance. Each setter except createShowfeedbackor ends with commit(), which writes
 * to disk before returning. Its boolean result is never checked. Getters return sentinel strings
 * instead of null: "NULL", "null" or "", depending on the method.
 */
public class SessionManager {
	// Shared Preferences
	private SharedPreferences pref;

	/**
	 * Public key constants let callers read values through the key-taking getters. Changing any
	 * key string makes data saved under the old string unreachable after an update.
	 */
	public static final String IS_APPLOGO = "IsAppLogo";
	private static final String OUTLETLATITUDE = "Latitude";
	private static final String OUTLETLONGITUDE = "Longitude";

	private String KEY_Prediction = "KEY_Prediction";
	// Editor for Shared preferences
	private SharedPreferences.Editor editor;

	// Context
	private Context _context;

	// Sharedpref file name
	private static final String PREF_NAME = "FM_Pref";

	/**
	 * Only createLoginSession sets this to true and only createSkipLoginSession sets it to false.
	 * isLoggedIn defaults to false, so a fresh install counts as logged out.
	 */
	private static final String IS_LOGIN = "IsLoggedIn";


	private static final String GLOBAL_PARAM = "GLOBAL_PARAM";
	private static final String HEADER_MGNT = "HEADER_MGNT";
    public static final String CUSTMOBNO = "CUSTMOBNO";
    private static final String KEY_RESTAURANT_ID = "keyresto_id";
    private static final String KEY_RESTO_ACCOUNT_ID = "keyresto_account_id";
    private static final String KEY_CURRENCY_TEXT = "keyqrcode_currency_text";
    private static final String KEY_CURRENCY_SYMBOL = "keyqrcode_currency_symbol";

	public static String NCUSTID = "NCUSTID";
	public static String VF_MOBILE = "VF_MOBILE";
	public static String VF_SHOW_ACTION_TAKEN = "VF_SHOW_ACTION_TAKEN";
	public static final String IMG_THANKS = "IMG_THANKS";

	// All Shared Preferences Keys
	public static final String WHO_LOGIN = "WhoLoggedIn";
	private static final String FCM_REG_ID = "fcm_reg_id";
	public static final String KEY_USERNAME = "custName";
	private static final String KEY_CHANNEL_ID = "keychannel_id";
	public static final String KEY_CUSTIMG = "custIamge";
	public static final String KEY_CUSTCITY = "custCity";
	public static final String KEY_MOBILE = "custMobile";
	public static final String KEY_EMAIL_ID = "custEmailId";
	public static final String KEY_FB_TW_GP_ID = "FbTwGpId";
	public static final String KEY_USERID = "UserId";
	public static final String KEY_VERIFICATION_STATUS = "custVerifyStatus";
	private static final String KEY_ALLCOUNTRYID = "allcurrcountryid";
	private static final String KEY_BY_DISTANCE = "byDistanceLand";
	public static final String ISFILTERENABLED = "isfilterenabled";
	public static final String ISANALYTICSOPTION = "isanalyticsoption";

	private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";

	private static final String KEY_IS_RESTO = "Callresto";
	public static final String KEY_RESTO_ID = "restoid";
	public static final String KEY_RESTO_NAME = "restoname";
	public static final String KEY_CURRENTCITYID = "currcityid";
	public static final String KEY_CURRENTLOCATION = "ccurrlocation";
	private static final String KEY_PREVLOCATION = "cprevlocation";
	public static final String KEY_LASTLOCATION = "clastlocation";
	private static final String KEY_CURRENTCOUNTRYID = "currcountryid";
	private static final String KEY_PREVCOUNTRY = "cprevlatlngCountry";
	public static final String KEY_CURRENTCOUNTRY = "clatlngCountry";
	public static final String KEY_CURRENTCITY = "clatlngCity";
	public static final String KEY_PREVCITY = "cprevlatlngCity";
	public static final String KEY_LASTCOUNTRY = "clastlatlngCountry";
	public static final String KEY_LASTCITY = "clastlatlngCity";
	public static final String KEY_LATITUDE = "cLatitude";
	public static final String KEY_LONGITUDE = "cLongitude";
	public static final String KEY_LATITUDE_5MIN = "c5Latitude";
	public static final String KEY_LONGITUDE_5MIN = "c5Longitude";
	public static final String OUTLET_NAME = "outlet_name";
	public static final String OUTLETOPENING_HOURS = "outlet_openinghoures";
	public static final String OUTLET_ACCOUNT_ID = "outlet_accountid";
	public static final String OUTLET_RESTAURANT_ID = "outlet_restaurantid";
	private static final String OUTLET_DISTANCE = "outlet_distance";
	public static final String OUTLET_OUTLETLOGO = "outlet_logo";
	private static final String OUTLET_ADDRESSLINE = "outlet_addressline";
	public static final String OUTLET_CITY = "outlet_city";
	private static final String OUTLET_GROUP_ID = "outlet_groupid";
	private static final String OUTLET_LIST_SIZE = "outlet_list_size";
	private static final String KEY_IS_LAUNCHED = "isLaunchedApp";
	private static final String KEY_IS_LISTVIEW = "isListView";
	private static final String MENU_ITEM_COVERBACKGROUND = "MenuItemCoverBackgroud";
	private static final String MENU_ITEM_LISTBACKGROUND = "MenuItemListBackgroud";
	private static final String SCROLLFLAG = "ScrollFlag";
	public static final String ISTOGGLE = "IsToggle";
	public static final String GROUP_ID = "groupid";
	public static final String CLIENT_ID = "clientid";
	public static final String SQLMAPI_URL = "sqlmurl";
	private static final String KEY_IS_NEWSTRACK_ENABLE = "isnewstrackenable";

	private static final String KEY_CUSTOMER_IMAGE = "";
	private static final String KEY_ACCOUNTWISERESTAURANTLIST = "accountwiserestaurantlist";


	private static final String KEY_NEW_MENU_DATA = "new_menu_data";

	private static final String FEEDBACKSUBSCRIPTION = "FEEDBACKSUBSCRIPTION";

	private static final String RESTAURANTLIST = "restaurantlist";
	private static final String ACCOUNTDETAILS = "accountdetails";
	private static final String RESTO_LOGO = "restologo";
	private static final String RESTO_LOCATION = "restolocation";
	private static final String RESTO_CITY = "restocity";
	private static final String RESTO_ACCOUNTNAME = "restoaccountname";
	private static final String RESTO_ACCOUNTID = "accountid";

	private static final String IsOwner = "IsOwner";
	private static final String KEY_APP_FORCE_UPDATE = "isForceAppUpdated";
	private static final String KEY_SERVER_APP_VERSION = "isAppUpdated";

	private static final String KEY_CORPORATION_REGISTRATION_DATA = "corporation_data_for_registration";
	private static final String KEY_CLUB_REGISTRATION_DATA = "club_data_for_registration";
	private static final String KEY_DEFAULT_CLUB_ID = "default_club_id";
	private static final String KEY_CURRENTACTIVEUSERDETAILS_SESSION = "currentactiveuserdetails";

	private static final String KEY_REGISTER_MSG = "reg_coupon_msg";
	private static final String KEY_REGISTER_MSG_SEEN = "msg_shown";
	private static final String KEY_SMS_URL = "sms_url";
	private static final String KEY_SMS_PARAM1 = "sms_url1";
	private static final String KEY_SMS_PARAM2 = "sms_url2";
	public static final String KEY_ACTIVE_COUNTRY_LIST = "active_country_list";
	public static final String KEY_ACTIVE_CITY_LIST = "active_city_list";
	private static final String KEY_ALL_CITY_LIST = "all_city_list";

	private static final String KEY_DEFAULT_BACKGROUND_COLOR_CLUB = "club_backgroud_color";
	private static final String KEY_DEFAULT_FOREGROUND_COLOR_CLUB = "club_foreground_color";

	private static final String KEY_INTENT_COMING_FROM = "intent_coming_from";
	private static final String KEY_QR_CODE_URL = "keyqrcode_url";
	public static final String ISPACKETUPDATED = "ispacketupdated";
	public static final String ISALLRESTAURANT = "isallrestaurant";

	public static final String ISIRD = "ISIRD";
	public static final String QRCODEURL = "QRCODEURL";
	private static String OWNER_SIDE_FEEDBACK = "No";

	public static String RESTO_MEAL_PLEAGED_SS = "rest_mealSS";
	public static String RESTO_NAME_SS = "resto_naSS";
	public static String RESTO_LOGO_SS = "rtest_logoSS";
	public static String RESTO_CODE = "restCodeSS";
	private static String CUST_NAME = "CUST_NAME";
	private static String CUST_EMAIL = "EMAIL";
	private static String CUST_MOBILE_NO = "NUMBER";
	private static String CUST_MOBILE_DIAL_CODE = "CUST_MOBILE_DIAL_CODE";
	private static String CUST_DOB = "DOB";
	private static String CUST_ANNIVERSARY = "ANNIVER";
	private static String CUST_GENDER = "Male";
	private static String CUST_BILL_NUM = "CUST_BILL_NUM";
	private static String TABLE_BILL_NO = "TABLE_BILL_NO";
	private static String STAFF_NAME = "STAFF";
	private static String FEEDBACK_CHANNEL_CODE = "001";

	public static final String ISORDERMODIFY = "ISORDERMODIFY";
	/**
	 * Held in a static field in memory only. It is shared by all instances, never written to the
	 * preferences file, and starts as the empty string in each new process.
	 */
	private static String SHOW_BUTTON = "";


	private static final String KEY_BOT_COUNT = "bot_count";
	private static final String KEY_COUPON_COUNT = "coupon_count";
	private static final String KEY_CHAT_COUNT = "chat_count";
	private static final String KEY_FRIEND_COUNT = "friend_count";
	private static final String KEY_CRASH_REPORT = "crash_report";
	private static final String KEY_DIST_METER = "distance_in_meters";
	private static final String KEY_GET_BILL_COUNT = "get_bill_count";
	private static final String KEY_GET_BILL_CUSTS = "get_bill_custs";
	private static final String KEY_RECEIVED_BILL_COUNT = "received_bill_count";
	private static final String KEY_CITYWISE_COUPON_FLAG = "citywise_coupon_flag";

	private static final String KEY_LAVASA_LAT = "lavasa_lat";
	private static final String KEY_LAVASA_LNG = "lavasa_lng";
	private static final String KEY_LAVASA_DIST = "lavasa_dist";
	private static final String KEY_SETTINGS_CHKD_DATE = "appSettingsDate";
	private static final String KEY_IS_SETTINGS_SHOW_AGAIN = "isSettingsShow";

	private static final String KEY_STOREDMAPPEDRESTAURANT_SESSION = "storedmappedrestaurant";
	private static final String KEY_RESTAURANTMAPPEDUSERLIST = "restaurantmappedtouserlist";
	private static final String KEY_INSTALL_REFERER = "installreferer";
	private static final String KEY_INSTALL_REFERER_DEVICEINFO = "deviceinstallreferer";
	private static final String KEY_REMOVE_NOTIFICATION_BAR_SESSION = "removenotificationfromnotificationbar";
	private static final String KEY_IS_USER_SALES = "isUserDevSales";
	private static final String KEY_IS_USER_INTIMATE = "is_userIntimate";
	private static final String KEY_IS_VER_CHK_AGAIN = "isAppVersionChkd";

	private static final String KEY_ARTICAL_REVIEWER = "getArticalReviewer";


	public static final String KEY_SERVICE_RESULT = "service_result";
	private static final String KEY_IS_UI_UPDATED = "isUI_updated";
	private static final String KEY_DEFAULT_CLUB_NAME = "default_club_name";
	private static final String KEY_WALLET_TXN_COUNT = "key_wallet_transaction";



	// Constructor
	public SessionManager(Context context) {
		// A failure here is only printed. It leaves pref and editor null, so every later getter or
		// setter on this instance throws NullPointerException.
		try {
			// The context is kept for the package lookup in funPub_isCurrentAppUpdated.
			this._context = context;
			pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			// One editor is reused by every setter on this instance. Values put on it stay pending
			// until the next commit, and that commit writes everything pending, not only the
			// current setter's values.
			editor = pref.edit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setPredictionCheck(boolean isPredictionBoolean) {
		editor.putBoolean(KEY_Prediction, isPredictionBoolean);
		editor.commit();
	}

	public boolean getPredictionCheck() {
		return pref.getBoolean(KEY_Prediction, false);
	}

	/**
	 * Both flags land in one commit. Read each back with getisFilterEnabled, passing
	 * ISFILTERENABLED or ISANALYTICSOPTION.
	 */
	public void setFilterEnabled(boolean isFilterEnabled, boolean isAnnalytics) {
		editor.putBoolean(ISFILTERENABLED, isFilterEnabled);
		editor.putBoolean(ISANALYTICSOPTION, isAnnalytics);
		editor.commit();
	}

	/**
	 * Uses the caller's key and returns false when it is absent. A key holding a non-boolean value
	 * makes getBoolean throw ClassCastException.
	 */
	public Boolean getisFilterEnabled(String KEY_ISFILTERENABLED) {
		return pref.getBoolean(KEY_ISFILTERENABLED, false);
	}

	/**
	 * Writes all twenty-five outlet values together in one commit. Every value is stored as a
	 * string, including flags and coordinates. Read them with getOutletDetails and the matching
	 * key, which yields the empty string for any key never saved.
	 */
	public void saveOutletDetails(String OUTLETNAME, String OUTLETOPENING,
			String OUTLETACCOUNTID, String OUTLETRESTAURANTID,
			String OUTLETDISTANCE, String OUTLETLOGO, String OUTLETADDRESSLINE,
			String OUTLETGROUPID, String OUTLETCITY, String OUTLETLISTSIZE,
			String COVERBACKGROUND, String LISTBACKGROUND, String IsAppLogo,
			String ScrollFlag, String Latitude, String Longitude, String IsToggle, String GROUPID, String clientId, String SQLMURL, String isAllRestaurant, String isPacketUpdated, String isIrd, String qrCodeUrl, String isOrderModify) {

		editor.putString(OUTLET_NAME, OUTLETNAME);
		editor.putString(OUTLETOPENING_HOURS, OUTLETOPENING);
		editor.putString(OUTLET_ACCOUNT_ID, OUTLETACCOUNTID);
		editor.putString(OUTLET_RESTAURANT_ID, OUTLETRESTAURANTID);
		editor.putString(OUTLET_DISTANCE, OUTLETDISTANCE);
		editor.putString(OUTLET_OUTLETLOGO, OUTLETLOGO);
		editor.putString(OUTLET_ADDRESSLINE, OUTLETADDRESSLINE);
		editor.putString(OUTLET_GROUP_ID, OUTLETGROUPID);
		editor.putString(OUTLET_CITY, OUTLETCITY);
		editor.putString(OUTLET_LIST_SIZE, OUTLETLISTSIZE);
		editor.putString(MENU_ITEM_LISTBACKGROUND, LISTBACKGROUND);
		editor.putString(MENU_ITEM_COVERBACKGROUND, COVERBACKGROUND);
		editor.putString(IS_APPLOGO, IsAppLogo);
		editor.putString(SCROLLFLAG, ScrollFlag);
		// These go to the outlet keys OUTLETLATITUDE and OUTLETLONGITUDE, separate from the device
		// position kept under KEY_LATITUDE and KEY_LONGITUDE.
		editor.putString(OUTLETLATITUDE, Latitude);
		editor.putString(OUTLETLONGITUDE, Longitude);
		editor.putString(ISTOGGLE, IsToggle);
		// GROUP_ID is a different key from OUTLET_GROUP_ID written above, so the two group values
		// are stored independently.
		editor.putString(GROUP_ID, GROUPID);
		editor.putString(CLIENT_ID, clientId);
		editor.putString(SQLMAPI_URL, SQLMURL);
		editor.putString(ISALLRESTAURANT, isAllRestaurant);
		editor.putString(ISPACKETUPDATED, isPacketUpdated);
		editor.putString(ISIRD, isIrd);
		editor.putString(QRCODEURL, qrCodeUrl);
		editor.putString(ISORDERMODIFY, isOrderModify);
		editor.commit();
	}

	/**
	 * Stored as given, with no parsing. getAccountDetails returns it, or the empty string when
	 * nothing was saved.
	 */
	public void saveAccountDetails(String accountdetails) {
		editor.putString(ACCOUNTDETAILS, accountdetails);
		editor.commit();
	}

	public void saveRestaurantList(String Restaurantlist) {
		editor.putString(RESTAURANTLIST, Restaurantlist);
		editor.commit();
	}

	/**
	 * Stores the five account fields in one commit, each under its own private key.
	 */
	public void SaveAccountwiseDetails(String RestoAccountId, String RestoLogo,
			String RestoLocation, String RestoCity, String RestoAccountName) {
		editor.putString(RESTO_ACCOUNTID, RestoAccountId);
		editor.putString(RESTO_LOGO, RestoLogo);
		editor.putString(RESTO_LOCATION, RestoLocation);
		editor.putString(RESTO_CITY, RestoCity);
		editor.putString(RESTO_ACCOUNTNAME, RestoAccountName);
		editor.commit();
	}

	/**
	 * The parameter named IsOwner hides the static field inside this method, so the literal key
	 * text is used. It matches the field's value, so getIsowner reads it back.
	 */
	public void Isowner(boolean IsOwner) {
		editor.putBoolean("IsOwner", IsOwner);
		editor.commit();
	}

	public boolean getIsowner() {
		return pref.getBoolean("IsOwner", false);
	}

	public String getAccountDetails() {
		return pref.getString(ACCOUNTDETAILS, "");
	}

	public String getRestaurantDetails() {
		return pref.getString(RESTAURANTLIST, "");
	}
	
	/**
	 * Takes the key from the caller, normally one of the outlet constants written by
	 * saveOutletDetails. It returns the empty string for a missing key, unlike getDetails, which
	 * returns the text NULL.
	 */
	public String getOutletDetails(String KEY_OUTLETDETAILS) {
		return pref.getString(KEY_OUTLETDETAILS, "");
	}

	public void createUIUpdate(boolean isUI_updated) {
		editor.putBoolean(KEY_IS_UI_UPDATED, isUI_updated);
		editor.commit();
	}

	/**
	 * This is a separate commit from createUIUpdate, so storing a result does not change the flag
	 * read by isUI_Updated. The result sits under the public KEY_SERVICE_RESULT, so callers read
	 * it through getDetails.
	 */
	public void createUIUpdateData(String result) {
		editor.putString(KEY_SERVICE_RESULT, result);
		editor.commit();
	}

	public boolean isUI_Updated() {
		return pref.getBoolean(KEY_IS_UI_UPDATED, false);
	}

	public void createUserIntimate(boolean isUserIntimate) {
		editor.putBoolean(KEY_IS_USER_INTIMATE, isUserIntimate);
		editor.commit();
	}

	/**
	 * Marks the user logged in and records the login source in WHO_LOGIN, readable with
	 * getDetails(WHO_LOGIN).
	 */
	public void createLoginSession(String WhoLoggedIn) {
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(WHO_LOGIN, WhoLoggedIn);
		editor.commit();
	}

	/**
	 * Updates the login source and the social id but leaves IS_LOGIN untouched, so isLoggedIn
	 * keeps its previous value.
	 */
	public void createFbTwGpSession(String WhoLoggedIn, String FbTwGpId) {
		editor.putString(WHO_LOGIN, WhoLoggedIn);
		editor.putString(KEY_FB_TW_GP_ID, FbTwGpId);
		editor.commit();
	}

	/**
	 * Writes the seven profile fields together under public keys, which callers read through
	 * getDetails. Passing null to putString removes that key, so a null field reads back as the
	 * text NULL, just like one never saved.
	 */
	public void funpub_CreateCustomerDetails(String userID, String userName, String mobileNo, String emailID, String city, String imgUrl, String mobileVerificationStatus) {
		// store in SP
		editor.putString(KEY_USERID, userID);
		editor.putString(KEY_USERNAME, userName);
		editor.putString(KEY_MOBILE, mobileNo);
		editor.putString(KEY_EMAIL_ID, emailID);
		editor.putString(KEY_CUSTCITY, city);
		editor.putString(KEY_CUSTIMG, imgUrl);
		editor.putString(KEY_VERIFICATION_STATUS, mobileVerificationStatus);
		editor.commit();
	}

	/**
	 * Records a guest session: logged out, with the fixed source FM in WHO_LOGIN.
	 */
	public void createSkipLoginSession() {
		editor.putBoolean(IS_LOGIN, false);
		editor.putString(WHO_LOGIN, "FM");
		editor.commit();
	}

	public void createIsRestoSession(String isResto, String restoId, String restoName) {
		// Store the resto flag; anything other than "1" counts as false
		try {
			// A null isResto makes equals throw. The catch then stores false, the same result as
			// any text other than 1.
			if (isResto.equals("1"))
				editor.putBoolean(KEY_IS_RESTO, true);
			else
				editor.putBoolean(KEY_IS_RESTO, false);
		} catch (Exception e) {
			e.printStackTrace();
			editor.putBoolean(KEY_IS_RESTO, false);
		}

		// Null ids and names are replaced by the text NULL, the same text getDetails returns for a
		// missing key. As a result, an explicit null cannot be told apart from a value that was
		// never set.
		if (restoId == null)
			restoId = "NULL";
		editor.putString(KEY_RESTO_ID, restoId);

		if (restoName == null)
			restoName = "NULL";
		editor.putString(KEY_RESTO_NAME, restoName);

		editor.commit();
	}

	public void createCityId(int cityId) {
		editor.putInt(KEY_CURRENTCITYID, cityId);
		editor.commit();
	}

	public int getCityId() {
		return pref.getInt(KEY_CURRENTCITYID, 0);
	}

	public void createCountryId(int countryId) {
		editor.putInt(KEY_CURRENTCOUNTRYID, countryId);
		editor.commit();
	}

	/**
	 * Defaults to 1, whereas getCityId defaults to 0, so an unset country reads the same as a
	 * stored 1.
	 */
	public int getCountryId() {
		return pref.getInt(KEY_CURRENTCOUNTRYID, 1);
	}

	public void createTwitterSession(
			String twitter_oauth_token,
			String twitter_oauth_token_secrect) {
		editor.putString(PREF_KEY_OAUTH_TOKEN, twitter_oauth_token);
		editor.putString(PREF_KEY_OAUTH_SECRET, twitter_oauth_token_secrect);
		editor.commit();
	}

	/**
	 * Current, last and previous country, city and location are three independent triples under
	 * separate keys. None of these setters copies one triple into another.
	 */
	public void funPubSetCurrCountryCity(String country, String city,
			String location) {
		editor.putString(KEY_CURRENTCOUNTRY, country);
		editor.putString(KEY_CURRENTCITY, city);
		editor.putString(KEY_CURRENTLOCATION, location);
		editor.commit();
	}

	public void funPubSetLastCountryCity(String country, String city,
			String location) {
		editor.putString(KEY_LASTCOUNTRY, country);
		editor.putString(KEY_LASTCITY, city);
		editor.putString(KEY_LASTLOCATION, location);
		editor.commit();
	}

	public void funPubSetPrevCountryCity(String country, String city,
			String location) {
		editor.putString(KEY_PREVCOUNTRY, country);
		editor.putString(KEY_PREVCITY, city);
		editor.putString(KEY_PREVLOCATION, location);
		editor.commit();
	}

	/**
	 * Coordinates are kept as the strings passed in. createCurrLocationSession5Min writes a
	 * second, independent pair under the 5Min keys.
	 */
	public void createCurrLocationSession(String latitude, String longitude) {
		editor.putString(KEY_LATITUDE, latitude);
		editor.putString(KEY_LONGITUDE, longitude);
		editor.commit();
	}

	public void createCurrLocationSession5Min(String latitude, String longitude) {
		editor.putString(KEY_LATITUDE_5MIN, latitude);
		editor.putString(KEY_LONGITUDE_5MIN, longitude);
		editor.commit();
	}

	/**
	 * Reads false until createIsRestoSession stores true.
	 */
	public boolean iSResto() {
		return pref.getBoolean(KEY_IS_RESTO, false);
	}

	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	/**
	 * Returns the text NULL, not a null reference, for a missing key. A key that holds a
	 * non-string value, such as KEY_CURRENTCITYID, makes getString throw ClassCastException.
	 */
	public String getDetails(String key) {
		return pref.getString(key, "NULL");
	}

	/**
	 * Returns 0 for a missing key. A key that holds a non-int value makes getInt throw
	 * ClassCastException.
	 */
	public int getIntDetails(String key) {
		return pref.getInt(key, 0);
	}

	/**
	 * Adds to the stored total with no floor. For example, a stored 3 plus 2 gives 5, and a
	 * negative argument lowers the total.
	 */
	public void funPub_addCouponCount(int couponCount) {
		int prev_coupCount = pref.getInt(KEY_COUPON_COUNT, 0);
		int new_coupCount = prev_coupCount + couponCount;
		editor.putInt(KEY_COUPON_COUNT, new_coupCount);
		editor.commit();
	}

	public void funPub_removeCouponCount(int couponCount) {
		editor.putInt(KEY_COUPON_COUNT, 0);
		editor.commit();
	}

	public void funPub_addChatCount(int chatCount) {
		int prev_chatCount = pref.getInt(KEY_CHAT_COUNT, 0);
		// A negative stored count is treated as 0 before adding. For example, a stored -2 plus 3
		// gives 3, not 1.
		prev_chatCount = prev_chatCount >= 0 ? prev_chatCount : 0;
		int new_chatCount = prev_chatCount + chatCount;
		editor.putInt(KEY_CHAT_COUNT, new_chatCount);
		editor.commit();
	}

	/**
	 * Subtracts with no floor and returns the new total. For example, a stored 1 minus 3 stores
	 * and returns -2, and the next funPub_addChatCount then starts from 0.
	 */
	public int funPub_removeChatCount(int chatCount) {
		int prev_chatCount = pref.getInt(KEY_CHAT_COUNT, 0);
		int new_chatCount = prev_chatCount - chatCount;
		editor.putInt(KEY_CHAT_COUNT, new_chatCount);
		editor.commit();
		return new_chatCount;
	}

	public void funPub_addFriendCount(int friendCount) {
		int prev_friendCount = pref.getInt(KEY_FRIEND_COUNT, 0);
		int new_friendCount = prev_friendCount + friendCount;
		editor.putInt(KEY_FRIEND_COUNT, new_friendCount);
		editor.commit();
	}

	/**
	 * Can go below zero: a stored 1 minus 2 stores -1. funPub_addFriendCount does not clamp it, so
	 * adding 1 afterwards gives 0.
	 */
	public void funPub_removeFriendCount(int friendCount) {
		int prev_friendCount = pref.getInt(KEY_FRIEND_COUNT, 0);
		int new_friendCount = prev_friendCount - friendCount;
		editor.putInt(KEY_FRIEND_COUNT, new_friendCount);
		editor.commit();
	}

	public void funPub_addBotCount(int botCount) {
		int prev_botCount = pref.getInt(KEY_BOT_COUNT, 0);
		int new_botCount = prev_botCount + botCount;
		editor.putInt(KEY_BOT_COUNT, new_botCount);
		editor.commit();
	}

	/**
	 * Same rule as the friend count: no floor on either side, so repeated removals can leave a
	 * negative total.
	 */
	public void funPub_removeBotCount(int botCount) {
		int prev_botCount = pref.getInt(KEY_BOT_COUNT, 0);
		int new_botCount = prev_botCount - botCount;
		editor.putInt(KEY_BOT_COUNT, new_botCount);
		editor.commit();
	}

	/**
	 * Returns the text NULL when no report exists. funPub_removeCrashReport writes that same text
	 * instead of removing the key, so both cases read alike.
	 */
	public String funPub_getCrashReport() {
		return pref.getString(KEY_CRASH_REPORT, "NULL");
	}

	public void funPub_removeCrashReport() {
		editor.putString(KEY_CRASH_REPORT, "NULL");
		editor.commit();
	}

	/**
	 * Overwrites the stored distance rather than adding to it. funPub_getDistMeter returns its
	 * default until this is first called.
	 */
	public void funPub_addDistMeter(int distMeter) {
		editor.putInt(KEY_DIST_METER, distMeter);
		editor.commit();
	}

	public int funPub_getDistMeter() {
		return pref.getInt(KEY_DIST_METER, 10);
	}

	/**
	 * Latitude and longitude are stored as strings and the distance as an int, all in one commit.
	 * Until the first call, the three getters below return their built-in defaults.
	 */
	public void createLavasaSession(String map_latitude, String map_longitude,
			int map_distance) {
		editor.putString(KEY_LAVASA_LAT, map_latitude);
		editor.putString(KEY_LAVASA_LNG, map_longitude);
		editor.putInt(KEY_LAVASA_DIST, map_distance);
		editor.commit();
	}

	public int funPub_getLavasaDistMeter() {
		return pref.getInt(KEY_LAVASA_DIST, 10000);
	}

	public String funPub_getLavasaLat() {
		return pref.getString(KEY_LAVASA_LAT, "18.384803");
	}

	public String funPub_getLavasaLng() {
		return pref.getString(KEY_LAVASA_LNG, "73.524577");
	}

	/**
	 * The base SMS URL and its two parameters are stored together. Each getter returns the text
	 * NULL if this was never called.
	 */
	public void funPub_addSMSUrl(String smsURl_param, String smsURl_param1,
			String smsURl_param2) {
		editor.putString(KEY_SMS_URL, smsURl_param);
		editor.putString(KEY_SMS_PARAM1, smsURl_param1);
		editor.putString(KEY_SMS_PARAM2, smsURl_param2);
		editor.commit();
	}

	public String funPub_getSMSUrl() {
		return pref.getString(KEY_SMS_URL, "NULL");
	}

	public String funPub_getSMSUrlParam1() {
		return pref.getString(KEY_SMS_PARAM1, "NULL");
	}

	public String funPub_getSMSUrlParam2() {
		return pref.getString(KEY_SMS_PARAM2, "NULL");
	}

	/**
	 * The JSON is stored exactly as given, with no parsing or validation.
	 */
	public void funPub_storeCountryList(String countryList_json) {
		editor.putString(KEY_ACTIVE_COUNTRY_LIST, countryList_json);
		editor.commit();
	}

	/**
	 * createCountryId commits the country id in its own write before the list is put and
	 * committed. getCountryId therefore already returns countryid even if the second commit does
	 * not succeed.
	 */
	public void funPub_storeCityList(int countryid, String cityList_json) {
		createCountryId(countryid);
		editor.putString(KEY_ACTIVE_CITY_LIST, cityList_json);
		editor.commit();
	}

	/**
	 * Uses KEY_ALLCOUNTRYID through createAllCountryId, so the id read by getCountryId is left
	 * unchanged.
	 */
	public void funPub_storeAllCityList(int countryid, String cityList_json) {
		createAllCountryId(countryid);
		editor.putString(KEY_ALL_CITY_LIST, cityList_json);
		editor.commit();
	}

	private void createAllCountryId(int countryId) {
		editor.putInt(KEY_ALLCOUNTRYID, countryId);
		editor.commit();
	}

	/**
	 * Adds to the stored bill count with no floor. funPub_removeGetBillCount clears it back to 0.
	 */
	public void funPub_addGetBillCount(int getBillCount) {
		int prev_getBillCount = pref.getInt(KEY_GET_BILL_COUNT, 0);
		int new_getBillCount = prev_getBillCount + getBillCount;
		editor.putInt(KEY_GET_BILL_COUNT, new_getBillCount);
		editor.commit();
	}

	public void funPub_removeGetBillCount(int getBillCount) {
		editor.putInt(KEY_GET_BILL_COUNT, 0);
		editor.commit();
	}

	public int funPub_getGetBillCount() {
		return pref.getInt(KEY_GET_BILL_COUNT, 0);
	}

	/**
	 * Keeps a comma-joined list of unique customer ids, with the text ,, meaning an empty list.
	 * The first id replaces that marker: adding 12 gives 12, then adding 15 gives 12,15. Adding 12
	 * again changes nothing because ids are matched as whole tokens, so 1 does not match 12.
	 */
	public void funPub_addGetBillCustIds(String custId) {
		String peopleIds = pref.getString(KEY_GET_BILL_CUSTS, ",,");
		if (peopleIds.equals(",,")) {
			editor.putString(KEY_GET_BILL_CUSTS, custId);
			editor.commit();
		} else {
			// split drops trailing empty strings. A stored value made only of commas, other than
			// the marker, gives an empty array and falls to the else branch, which replaces it
			// with custId.
			String[] peopleIds_arr = peopleIds.split(",");
			if (peopleIds_arr.length > 0) {
				boolean isCustIdExists = false;
				for (String people_id : peopleIds_arr) {
					if (people_id.equals(custId)) {
						isCustIdExists = true;
						break;
					}
				}

				// Append the id only when it is not stored yet
				if (isCustIdExists == false) {
					peopleIds = peopleIds + "," + custId;
					editor.putString(KEY_GET_BILL_CUSTS, peopleIds);
					editor.commit();
				}
			} else {
				editor.putString(KEY_GET_BILL_CUSTS, custId);
				editor.commit();
			}
		}
	}

	/**
	 * Restores the ,, marker, emptying the whole list in one step.
	 */
	public void funPub_removeGetBillCustId(String custId) {
		editor.putString(KEY_GET_BILL_CUSTS, ",,");
		editor.commit();
		pref.getString(KEY_GET_BILL_CUSTS, ",,");
	}

	/**
	 * Returns ,, when the list is empty. Callers must test for that text, not for an empty string
	 * or null.
	 */
	public String funPub_getGetBillCustIds() {
		return pref.getString(KEY_GET_BILL_CUSTS, ",,");
	}

	public void funPub_addReceivedBillCount(int receiveBillCount) {
		int prev_receiveBillCount = pref.getInt(KEY_RECEIVED_BILL_COUNT, 0);
		int new_receiveBillCount = prev_receiveBillCount + receiveBillCount;
		editor.putInt(KEY_RECEIVED_BILL_COUNT, new_receiveBillCount);
		editor.commit();
	}

	public void funPub_removeReceivedBillCount(int receiveBillCount) {
		editor.putInt(KEY_RECEIVED_BILL_COUNT, 0);
		editor.commit();
	}

	public void funPub_removeWalletTxnCount(int walletTxnCount) {
		editor.putInt(KEY_WALLET_TXN_COUNT, 0);
		editor.commit();
	}

	/**
	 * Adds with no floor. funPub_removeWalletTxnCount above resets the count to 0.
	 */
	public void funPub_addWalletTxnCount(int walletTxnCount) {
		int prev_walletTxnCount = pref.getInt(KEY_WALLET_TXN_COUNT, 0);
		int new_walletTxnCount = prev_walletTxnCount + walletTxnCount;
		editor.putInt(KEY_WALLET_TXN_COUNT, new_walletTxnCount);
		editor.commit();
	}

	public void funPub_addByDistance(boolean byDistance) {
		editor.putBoolean(KEY_BY_DISTANCE, byDistance);
		editor.commit();
	}

	/**
	 * Defaults to true, so the flag reads true until funPub_addByDistance(false) is saved.
	 */
	public boolean funPub_getByDistance() {
		return pref.getBoolean(KEY_BY_DISTANCE, true);
	}

	public void funPub_updateCityWiseCouponFlag(int couponFlag) {
		editor.putInt(KEY_CITYWISE_COUPON_FLAG, couponFlag);
		editor.commit();
	}

	public int funPub_getCityWiseCouponFlag() {
		return pref.getInt(KEY_CITYWISE_COUPON_FLAG, 2);
	}

	public void funPub_createIsUserSalesPerson(int isSalesPerson) {
		editor.putInt(KEY_IS_USER_SALES, isSalesPerson);
		editor.commit();
	}

	/**
	 * Returns 0 when never set. The value is an int flag, not a boolean.
	 */
	public int funPub_isUserSalesPerson() {
		return pref.getInt(KEY_IS_USER_SALES, 0);
	}

	/**
	 * Both values are kept as strings. funPub_isCurrentAppUpdated later parses the version as an
	 * int, and funPub_getCurrentAppVersionFlag compares the flag with the text 0.
	 */
	public void funPub_addCurrentAppVersion(String currentAppVersion,
			String flag) {
		// entry in SP
		editor.putString(KEY_SERVER_APP_VERSION, currentAppVersion);
		editor.putString(KEY_APP_FORCE_UPDATE, flag);
		editor.commit();
	}

	public boolean funPub_isCurrentAppUpdated() {
		String serverAppVersionCode = pref.getString(KEY_SERVER_APP_VERSION,
				"76");
		try {
			PackageInfo pinfo = _context.getPackageManager().getPackageInfo(
					_context.getPackageName(), 0);

			// Compares the installed versionCode with the stored server version. For example,
			// installed 80 against a stored 76 gives true, and against 81 gives false.
			int currAppVersionCode = pinfo.versionCode;

			// A stored value that is not a plain integer makes Integer.valueOf throw
			// NumberFormatException. The catch also handles a failed package lookup, and both
			// paths fall through to return false.
			if (currAppVersionCode >= Integer.valueOf(serverAppVersionCode))
				return true;
			else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean funPub_getCurrentAppVersionFlag() {
		// Only the exact text 0, or no stored value, means false. Any other stored text, such as
		// 1, means true.
		String isForceAppUpdate = pref.getString(KEY_APP_FORCE_UPDATE, "0");
		if (isForceAppUpdate.equals("0"))
			return false;
		else
			return true;
	}

	public void funPub_addAppVersionAskAgain(boolean askAgain) {
		editor.putBoolean(KEY_IS_VER_CHK_AGAIN, askAgain);
		editor.commit();
	}

	public boolean funPub_isAppVersionAskAgain() {
		// Defaults to true, so it reads true until funPub_addAppVersionAskAgain(false) is saved.
		return pref.getBoolean(KEY_IS_VER_CHK_AGAIN, true);
	}

	/**
	 * The flag and today's date go into one commit. The date is formatted as two-digit month,
	 * two-digit day and four-digit year, separated by slashes, in the default locale and time
	 * zone; month 3, day 5 gives 03/05/ followed by the year.
	 */
	public void funPub_addSettingsCheckDate(boolean key_settings_show_again) {
		editor.putBoolean(KEY_IS_SETTINGS_SHOW_AGAIN, key_settings_show_again);
		String todayDate = new SimpleDateFormat("MM/dd/yyyy")
				.format(Calendar.getInstance().getTime());
		editor.putString(KEY_SETTINGS_CHKD_DATE, todayDate);
		editor.commit();
	}

	public boolean funPub_isSettingsShowAgain() {
		return pref.getBoolean(KEY_IS_SETTINGS_SHOW_AGAIN, true);
	}
	
	
	
	/**
	 * Serializes the whole list to one JSON string with Gson. A later call replaces the list; it
	 * never merges.
	 */
	public void createRestaurantListMappedUser(
			ArrayList<RestaurantLinkCustomer> restaurantLinkCustomers) {
		Gson gson = new Gson();
		String jsonText = gson.toJson(restaurantLinkCustomers);
		editor.putString(KEY_RESTAURANTMAPPEDUSERLIST, jsonText);
		editor.commit();
	}

	/**
	 * Reads the JSON back through a UTF-8 byte stream. The anonymous TypeToken subclass carries
	 * the generic element type, so Gson builds RestaurantLinkCustomer objects rather than generic
	 * maps.
	 */
	public ArrayList<RestaurantLinkCustomer> getRestaurantListMappedUser() {
		Gson gson = new Gson();
		String jsonText = pref.getString(KEY_RESTAURANTMAPPEDUSERLIST,
				"NULL");
		InputStreamReader inputStreamReader = null;
		Type listType = null;
		try {
			inputStreamReader = new InputStreamReader(
					new ByteArrayInputStream(jsonText
							.getBytes(StandardCharsets.UTF_8)));
			listType = new TypeToken<ArrayList<RestaurantLinkCustomer>>() {}
					.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// requireNonNull throws if building the reader failed, instead of handing null to Gson.
		return gson.fromJson(Objects.requireNonNull(inputStreamReader), listType);
	}

	// Update All Active user id session
	public void createFunPubAllActiveUserSession(
			ArrayList<ClsStoredRetoAndUserItem> storedRetoAndUserItems) {
		// Replaces the stored list of all active users as one JSON array. The current user is kept
		// separately by createFunPubCurrentActiveUserSession.
		Gson gson = new Gson();
		String jsonText = gson.toJson(storedRetoAndUserItems);
		editor.putString(KEY_STOREDMAPPEDRESTAURANT_SESSION, jsonText);
		editor.commit();
	}

	// get list of all active user id session
	public ArrayList<ClsStoredRetoAndUserItem> getAllActiveUSerSessionDetails() {
		// Same parse path as getRestaurantListMappedUser, with ClsStoredRetoAndUserItem as the
		// element type.
		Gson gson = new Gson();
		String jsonText = pref.getString(
				KEY_STOREDMAPPEDRESTAURANT_SESSION, "NULL");
		InputStreamReader inputStreamReader = null;
		Type listType = null;
		try {
			inputStreamReader = new InputStreamReader(
					new ByteArrayInputStream(jsonText
							.getBytes(StandardCharsets.UTF_8)));
			listType = new TypeToken<ArrayList<ClsStoredRetoAndUserItem>>() {
			}.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.fromJson(Objects.requireNonNull(inputStreamReader), listType);
	}

	// create current active user id
	public void createFunPubCurrentActiveUserSession(
			ClsStoredRetoAndUserItem user_Item) {
		// user_Item must not be null. It is serialized and committed first, and the log line after
		// the commit then dereferences it.
		Gson gson = new Gson();
		String jsonText = gson.toJson(user_Item);
		editor.putString(KEY_CURRENTACTIVEUSERDETAILS_SESSION, jsonText);
		editor.commit();
		// Logs at error level with the tag ddd each time the current user is stored.
		Log.e("ddd", "createFunPubCurrentActiveUserSession user id : " +

				user_Item.getActiveuserid());
	}

	public ClsStoredRetoAndUserItem getCurrentActiveUSerSessionDetails() {
		// Parses a single object, not a list, and passes the reader to Gson without
		// requireNonNull.
		Gson gson = new Gson();
		String jsonText = pref.getString(
				KEY_CURRENTACTIVEUSERDETAILS_SESSION, "NULL");
		InputStreamReader inputStreamReader = null;
		Type listType = null;
		try {
			inputStreamReader = new InputStreamReader(
					new ByteArrayInputStream(jsonText
							.getBytes(StandardCharsets.UTF_8)));
			listType = new TypeToken<ClsStoredRetoAndUserItem>() {
			}.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.fromJson(inputStreamReader, listType);
	}



	/**
	 * Stores the raw referrer string. getInstallReferer returns the text NULL until this is
	 * called.
	 */
	public void setInstallReferer(String intentString){
		editor.putString(KEY_INSTALL_REFERER, intentString);
		editor.commit();
	}

	public String  getInstallReferer(){
		return pref.getString(KEY_INSTALL_REFERER, "NULL");
	}

	public void setInstallRefererDeviceInfo(String deviceInfo) {
		editor.putString(KEY_INSTALL_REFERER_DEVICEINFO, deviceInfo);
		editor.commit();
	}

	public String  getInstallRefererDeviceInfo() {
		return pref.getString(KEY_INSTALL_REFERER_DEVICEINFO, "NULL");
	}

	/**
	 * There is no append: the stored JSON array is exactly the list passed in, replacing whatever
	 * was saved before.
	 */
	public void createFunRemoveNotificationBarNotiSession(
			ArrayList<ClsNotificationClearFromNotiBarItem> nClearFromNotiBarItemsList) {
		Gson gson = new Gson();
		String jsonText = gson.toJson(nClearFromNotiBarItemsList);
		editor.putString(KEY_REMOVE_NOTIFICATION_BAR_SESSION, jsonText);
		editor.commit();
	}
	/**
	 * Same parse path as the other list getters, with ClsNotificationClearFromNotiBarItem as the
	 * element type.
	 */
	public ArrayList<ClsNotificationClearFromNotiBarItem> getAllRemoveNotificationBarNotification() {
		Gson gson = new Gson();
		String jsonText = pref.getString(
				KEY_REMOVE_NOTIFICATION_BAR_SESSION, "NULL");
		InputStreamReader inputStreamReader = null;
		Type listType = null;
		try {
			inputStreamReader = new InputStreamReader(
					new ByteArrayInputStream(jsonText
							.getBytes(StandardCharsets.UTF_8)));
			listType = new TypeToken<ArrayList<ClsNotificationClearFromNotiBarItem>>() {
			}.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.fromJson(inputStreamReader, listType);
	}

	public void setArticalReviewer(boolean isArticalReviewer) {
		editor.putBoolean(KEY_ARTICAL_REVIEWER, isArticalReviewer);
		editor.commit();
	}

	public void funPub_setAppLaunch(boolean flag) {
		editor.putBoolean(KEY_IS_LAUNCHED, flag);
		editor.commit();
	}

	/**
	 * Reads false until funPub_setAppLaunch saves true.
	 */
	public boolean funPub_isAppLaunched() {
		return pref.getBoolean(KEY_IS_LAUNCHED, false);
	}

	public void funPub_setViewTypeList(boolean flag) {
		editor.putBoolean(KEY_IS_LISTVIEW, flag);
		editor.commit();
	}

	public boolean funPub_isViewTypeList() {
		return pref.getBoolean(KEY_IS_LISTVIEW, false);
	}

	public void setNewsTrackEnable(boolean flag) {
		editor.putBoolean(KEY_IS_NEWSTRACK_ENABLE, flag);
		editor.commit();
	}

	public void createRegMsgSeen(boolean isMsgSeen) {
		editor.putBoolean(KEY_REGISTER_MSG_SEEN, isMsgSeen);
		editor.commit();
	}

	/**
	 * Reads false until createRegMsgSeen saves true.
	 */
	public boolean getRegMsgSeen() {
		return pref.getBoolean(KEY_REGISTER_MSG_SEEN, false);
	}

	public void createRegMsg(String msg) {
		editor.putString(KEY_REGISTER_MSG, msg);
		editor.commit();
	}

	
	public void setDefaultClubId(String defaultClubId) {
		editor.putString(KEY_DEFAULT_CLUB_ID, defaultClubId);
		editor.commit();
	}

	public void setDefaultClubName(String defaultClubName) {
		editor.putString(KEY_DEFAULT_CLUB_NAME, defaultClubName);
		editor.commit();
	}
	
	public String getBacgroundColorClub(){
		return pref.getString(KEY_DEFAULT_BACKGROUND_COLOR_CLUB, "");
	}
	
	public String getForegroundColorClub(){
		return pref.getString(KEY_DEFAULT_FOREGROUND_COLOR_CLUB, "");
	}
	
	public void setIntentFrom(String intentComingFrom) {
		editor.putString(KEY_INTENT_COMING_FROM, intentComingFrom);
		editor.commit();
	}

	/**
	 * Returns a fixed non-empty default string when nothing was saved.
	 */
	public String getIntentFrom() {
		return pref.getString(KEY_INTENT_COMING_FROM, "DishCo");
	}

	public void setClubRegistrationData(String clubData) {
		editor.putString(KEY_CLUB_REGISTRATION_DATA, clubData);
		editor.commit();
	}

	/**
	 * Returns the lowercase text null when nothing was saved. That is not a null reference, and
	 * not the NULL text that getDetails uses.
	 */
	public String getClubRegistrationData() {
		return pref.getString(KEY_CLUB_REGISTRATION_DATA, "null");
	}

	public void setCorporationRegistrationData(String corporationData) {
		editor.putString(KEY_CORPORATION_REGISTRATION_DATA, corporationData);
		editor.commit();
	}

	public String getCorporationRegistrationData() {
		return pref.getString(KEY_CORPORATION_REGISTRATION_DATA, "null");
	}

	/**
	 * Writes ten feedback fields in one commit, and each has its own getter that returns the empty
	 * string when unset. The keys are short plain strings such as DOB and EMAIL, and CUST_GENDER's
	 * key text is Male.
	 */
	public void createCustomerDetailsforfeedbackSimonsaysSession(
			String Staffname, String BillNo, String Number, String code,
			String Email, String Name, String Dob, String Ana, String Gender,
			String billnbr) {

		editor.putString(STAFF_NAME, Staffname);
		editor.putString(TABLE_BILL_NO, BillNo);
		editor.putString(CUST_MOBILE_NO, Number);
		editor.putString(CUST_MOBILE_DIAL_CODE, code);
		editor.putString(CUST_EMAIL, Email);
		editor.putString(CUST_NAME, Name);
		editor.putString(CUST_DOB, Dob);
		editor.putString(CUST_ANNIVERSARY, Ana);
		editor.putString(CUST_GENDER, Gender);
		editor.putString(CUST_BILL_NUM, billnbr);

		editor.commit();

	}

	public String getCUST_GENDER() {
		return pref.getString(CUST_GENDER, "");
	}

	public String getBillNumber() {
		return pref.getString(CUST_BILL_NUM, "");
	}

	public String getSTAFF_NAME() {
		return pref.getString(STAFF_NAME, "");
	}

	public String getTABLE_BILL_NO() {
		return pref.getString(TABLE_BILL_NO, "");
	}

	public String getCUST_MOBILE_NO() {
		return pref.getString(CUST_MOBILE_NO, "");
	}

	public String getCUST_COUNTRY_DIAL_CODE() {
		return pref.getString(CUST_MOBILE_DIAL_CODE, "");
	}

	public String getCUST_EMAIL() {
		return pref.getString(CUST_EMAIL, "");
	}

	public String getCUST_NAME() {
		return pref.getString(CUST_NAME, "");
	}

	public String getCUST_DOB() {
		return pref.getString(CUST_DOB, "");
	}

	public String getCUST_ANNIVERSARY() {
		return pref.getString(CUST_ANNIVERSARY, "");
	}

	/**
	 * Stores the restaurant side of the feedback session. RESTO_NAME_SS and the other public keys
	 * are read through getDetails, while the channel code has its own getter.
	 */
	public void createRestaurantDetailsforfeedbackSession(String LogoResto,
			String NameResto, String MealsResto, String RestoCode,
			String ChanelCode) {

		editor.putString(RESTO_NAME_SS, NameResto);
		editor.putString(RESTO_MEAL_PLEAGED_SS, MealsResto);
		editor.putString(RESTO_LOGO_SS, LogoResto);
		editor.putString(RESTO_CODE, RestoCode);
		// FEEDBACK_CHANNEL_CODE's key text is 001, the same text getFeedback_ChannelCode returns
		// as its default. A missing code and a stored 001 therefore read the same.
		editor.putString(FEEDBACK_CHANNEL_CODE, ChanelCode);
		editor.commit();

	}

	public String getFeedback_ChannelCode() {
		return pref.getString(FEEDBACK_CHANNEL_CODE, "001");
	}

	public void createOwnersidefeedback(String sessionoption) {
		editor.putString(OWNER_SIDE_FEEDBACK, sessionoption);
		editor.commit();
	}

	/**
	 * Key and default are both the text No, so an unset value reads as No.
	 */
	public String getOWNER_SIDE_FEEDBACK() {
		return pref.getString(OWNER_SIDE_FEEDBACK, "No");
	}

	/**
	 * Updates only the in-memory static field. Nothing is committed, so the value is lost when the
	 * process ends, and every SessionManager instance sees the same value.
	 */
	public void createShowfeedbackor(String show) {
		SHOW_BUTTON = show;
	}

	/**
	 * Returns the empty string until createShowfeedbackor runs in the current process.
	 */
	public String getShowButton() {
		return SHOW_BUTTON;
	}

	public void CreatefunOnlineorder(String customerImage) {
		editor.putString("", customerImage);
		editor.commit();
	}

	public void setNewMenuData(String newMenuData) {
		editor.putString(KEY_NEW_MENU_DATA, newMenuData);
		editor.commit();
	}

	public String getNewMenuData() {
		return pref.getString(KEY_NEW_MENU_DATA, "");
	}


	/**
	 * Stored under its own key, separate from createRestaurantListMappedUser, although both hold
	 * RestaurantLinkCustomer lists.
	 */
	public void saveAccountWiseRestaurantsList(ArrayList<RestaurantLinkCustomer> getRestaurantLinkCustomer) {
		Gson gson = new Gson();
		String jsonText = gson.toJson(getRestaurantLinkCustomer);
		editor.putString(KEY_ACCOUNTWISERESTAURANTLIST, jsonText);
		editor.commit();
	}

	/**
	 * Parsed like getRestaurantListMappedUser, but without the requireNonNull check on the reader.
	 */
	public ArrayList<RestaurantLinkCustomer> getAccountWiseRestaurantsList() {
		Gson gson = new Gson();
		String jsonText = pref.getString(KEY_ACCOUNTWISERESTAURANTLIST, "NULL");
		InputStreamReader inputStreamReader = null;
		Type listType = null;
		try {
			inputStreamReader = new InputStreamReader(
					new ByteArrayInputStream(jsonText.getBytes(StandardCharsets.UTF_8)));
			listType = new TypeToken<ArrayList<RestaurantLinkCustomer>>() {
			}.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.fromJson(inputStreamReader, listType);
	}

	public void setFEEDBACKSUBSCRIPTION(int FBS) {
		editor.putInt(FEEDBACKSUBSCRIPTION, FBS);
		editor.commit();
	}

	public int getFEEDBACKSUBSCRIPTION() {
		return pref.getInt(FEEDBACKSUBSCRIPTION, 0);
	}



	public void setFCMRegID(String REGID) {
		editor.putString(FCM_REG_ID, REGID);
		editor.commit();
	}

	/**
	 * Returns the empty string until a registration id is saved with setFCMRegID.
	 */
	public String getFCMRegID() {
		return pref.getString(FCM_REG_ID, "");
	}


	public void saveGlobalParam(String GlobalParam) {
		editor.putString(GLOBAL_PARAM, GlobalParam);
		editor.commit();
	}

	public String getGlobalParam() {
		return pref.getString(GLOBAL_PARAM, "");
	}

	/**
	 * Stored under HEADER_MGNT, the same key getFBResult reads.
	 */
	public void saveFBResult(String header_management) {
		editor.putString(HEADER_MGNT, header_management);
		editor.commit();
	}

	public String getFBResult() {
		return pref.getString(HEADER_MGNT, "");
	}

	/**
	 * Both values go into one commit under public keys, so callers read them through getDetails.
	 */
	public void saveNCustIDAndMobile(String NCustID, String CustMobile) {
		editor.putString(NCUSTID, NCustID);
		editor.putString(VF_MOBILE, CustMobile);
		editor.commit();
	}

	public void saveShowActionTaken(boolean isValueSaved) {
		editor.putBoolean(VF_SHOW_ACTION_TAKEN, isValueSaved);
		editor.commit();
	}

	public void saveThanksImage(String ThanksImagePath) {
		editor.putString(IMG_THANKS, ThanksImagePath);
		editor.commit();
	}

	public String getThanksImagePath() {
		return pref.getString(IMG_THANKS, "");
	}

	public boolean getActionTaken() {
		return pref.getBoolean(VF_SHOW_ACTION_TAKEN, false);
	}

	/**
	 * Integer account id, 0 when unset. It is distinct from the string stored under
	 * RESTO_ACCOUNTID by SaveAccountwiseDetails.
	 */
	public void setRestoAccountid(int accountId) {
		editor.putInt(KEY_RESTO_ACCOUNT_ID, accountId);
		editor.commit();
	}

	public int getRestoAccountId() {
		return pref.getInt(KEY_RESTO_ACCOUNT_ID, 0);
	}

	/**
	 * Integer restaurant id, separate from the string under KEY_RESTO_ID set by
	 * createIsRestoSession and from OUTLET_RESTAURANT_ID.
	 */
	public void setRestaurantId(int restoId) {
		editor.putInt(KEY_RESTAURANT_ID, restoId);
		editor.commit();
	}

	public int getRestaurantId() {
		return pref.getInt(KEY_RESTAURANT_ID, 0);
	}

	/**
	 * CUSTMOBNO is a separate key from KEY_MOBILE and from the feedback session's CUST_MOBILE_NO,
	 * so each mobile number is set and read independently.
	 */
	public void setCustMobileNO(String custMobNo) {
		editor.putString(CUSTMOBNO, custMobNo);
		editor.commit();
	}

	public String getCustMobileNO() {
		return pref.getString(CUSTMOBNO, "");
	}

	/**
	 * KEY_QR_CODE_URL is a different key from QRCODEURL, which saveOutletDetails writes.
	 */
	public void setQrCodeUrl(String qrcode_url) {
		editor.putString(KEY_QR_CODE_URL, qrcode_url);
		editor.commit();
	}

	public String getQrCodeUrl() {
		return pref.getString(KEY_QR_CODE_URL, "");
	}

	/**
	 * The symbol and the text form of the currency are kept under two keys. Each getter returns
	 * the empty string until its own setter is called.
	 */
	public void setCurrencySymbol(String qrcode_currency_symbol) {
		editor.putString(KEY_CURRENCY_SYMBOL, qrcode_currency_symbol);
		editor.commit();
	}

	public String getCurrencySymbol() {
		return pref.getString(KEY_CURRENCY_SYMBOL, "");
	}

	public void setCurrencyText(String qrcode_currency_text) {
		editor.putString(KEY_CURRENCY_TEXT, qrcode_currency_text);
		editor.commit();
	}

	public String getCurrencyText() {
		return pref.getString(KEY_CURRENCY_TEXT, "");
	}

	public void setChannelId(String channel_id) {
		editor.putString(KEY_CHANNEL_ID, channel_id);
		editor.commit();
	}

	public String getChannelId() {
		return pref.getString(KEY_CHANNEL_ID, "");
	}

	public String getCUSTOMER_IMAGE() {
		return pref.getString(KEY_CUSTOMER_IMAGE, "");
	}


}
