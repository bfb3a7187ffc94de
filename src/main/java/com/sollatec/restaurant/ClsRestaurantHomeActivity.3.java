package com.sollatec.restaurant;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.Shaker;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.newmenu.ClsNewMenuFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Home screen host that keeps a fragment stack per key in pri_hMap_FragmentsStack. When a
 * broadcast switches the active identity, it rewrites the current-session record and the
 * action-bar titles.
 */
public class ClsRestaurantHomeActivity extends ClsCustomeActionBar implements ClsChangeCityFromActionBar.OnClsChangeCity, Shaker.Callback, CommonListener {
	/**
	 * Rebuilt on every switch back to the user's own account, holding only the "contenFragments_1"
	 * stack. Any stacks that existed before are dropped at that point.
	 */
	private HashMap<String, Stack<Fragment>> pri_hMap_FragmentsStack;
	private ArrayList<ClsStoredRetoAndUserItem> sessionHandleRestaurant = new ArrayList<>();
	private ClsStoredRetoAndUserItem ActiveUserDetailsItem = new ClsStoredRetoAndUserItem();
	private String strRestaurantCount = "";
	private KeyboardUtil mkeyutil;

	/**
	 * Calls the CheckPledgeFlag web service. A JSON reply whose "Message" is 1 sets the pledge
	 * timer to 30 and swaps in a fresh scheduler; any other reply changes nothing.
	 */
	public class AsyncCallWsGetIsPledged extends AsyncTask<HashMap<String, Object>, Void, String> {
		@Override
		@SafeVarargs
		protected final String doInBackground(HashMap<String, Object>... hashMaps) {
			// Only the first map is sent. Running the task with no argument would throw
			// ArrayIndexOutOfBoundsException here.
			return ClsInvokeWS.funPubSta_InvokeGetWS(hashMaps[0], "CheckPledgeFlag/FunPubCheckPledgeFlag");
		}

		@Override
		protected void onPostExecute(String str) {
			// The reply is screened by substring before parsing, so any body containing "error" or
			// "not responding" is ignored. The reply must not be null, because contains() is
			// called on it first.
			if (!str.contains("error") && !str.contains("not responding")) {
				try {
					// getInt throws JSONException when "Message" is missing or not numeric. The
					// catch below swallows it, leaving the timer and executor as they were.
					if (new JSONObject(str).getInt("Message") == 1) {
						// Set before the executor is replaced, so anything scheduled on the new
						// pool later reads 30.
						ClsRestaurantHomeActivity.INT_PLEDGE_TIMER = 30L;
						// A shut-down executor rejects new tasks, so it is replaced right away
						// with a new pool of 5 threads. Nothing is rescheduled on the new pool
						// here.
						ClsRestaurantHomeActivity.this.scheduleTaskExecutor1.shutdown();
						ClsRestaurantHomeActivity.this.scheduleTaskExecutor1 = Executors.newScheduledThreadPool(5);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Receives the id to switch to in the "useridfoarchangedrawer" extra. The intent must carry
	 * extras, or getExtras() returns null and onReceive throws.
	 */
	private BroadcastReceiver brodChangeDrawerAccordingNotification = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUI(intent.getExtras().getString("useridfoarchangedrawer"));
		}

		private void updateUI(String str) {
			// A null or empty id is ignored and nothing changes.
			if (str != null && !str.isEmpty()) {
				ClsRestaurantHomeActivity clsFooodHomeActivity = ClsRestaurantHomeActivity.this;
				// Reloaded from the session first, so any field not copied below keeps its stored
				// value.
				clsFooodHomeActivity.ActiveUserDetailsItem = clsFooodHomeActivity.mSession.getCurrentActiveUSerSessionDetails();
				// An id equal to the session's "UserId" means switching back to the customer's own
				// account. Any other id is looked up as a restaurant entry in the stored list,
				// which is owner mode.
				if (str.equals(ClsRestaurantHomeActivity.this.mSession.getDetails("UserId"))) {
					ClsCustomeActionBar.ll_title_text.setClickable(true);
					ClsCustomeActionBar.iv_action_bar_top_logo.setVisibility(View.VISIBLE);
					ClsCustomeActionBar.iv_action_bar_top_logo.setClickable(true);
					mTitleLocation.setText(ClsRestaurantHomeActivity.this.mSession.getDetails("clatlngCity"));
					// With the count still at its initial "" the title reads " Restaurants". A
					// count of "12" gives "12 Restaurants".
					mTitleUser.setText(String.format("%s Restaurants", strRestaurantCount));
					// The user branch clears this flag; the restaurant branch below sets it to
					// true.
					ClsCommons.boolOnwerLogin = false;
					ClsRestaurantHomeActivity clsFooodHomeActivity2 = ClsRestaurantHomeActivity.this;
					clsFooodHomeActivity2.sessionHandleRestaurant = clsFooodHomeActivity2.mSession.getAllActiveUSerSessionDetails();
					int i = 0;
					// Copies fields from the first entry whose getIsuser() is exactly "YES"
					// (case-sensitive), then stops. If no entry matches, the item keeps the values
					// loaded above. An entry with a null getIsuser() would throw.
					while (i < ClsRestaurantHomeActivity.this.sessionHandleRestaurant.size()) {
						if (((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getIsuser().equals("YES")) {
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsOrderModify(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getIsOrderModify());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsIRD(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getIsIRD());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setQrCodeurl(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getQrCodeurl());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCurrencySymbol(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getCurrencySymbol());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCurrencyText(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getCurrencyText());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setActiveuserid(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getActiveuserid());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCity(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getCity());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setId(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getId());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsuser(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getIsuser());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setFeedbackSubscription(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getFeedbackSubscription());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setLocation(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getLocation());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setName(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getName());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_allnotificationcount(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_allnotificationcount());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_bookingdiary(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_bookingdiary());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_bookingtable(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_bookingtable());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_checkedinuser(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_checkedinuser());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_couponboard(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_couponboard());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_coupons(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_coupons());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_customerchat(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_customerchat());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_customerpledge(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_customerpledge());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_friends(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_friends());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantchat(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_restaurantchat());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantpledge(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_restaurantpledge());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_booking_diary(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getUsersevices_booking_diary());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_dishco_diary(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getUsersevices_dishco_diary());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_chat(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getUsersevices_chat());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_checkin_user(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getUsersevices_checkin_user());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_coupon_board(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getUsersevices_coupon_board());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setClub_id(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getClub_id());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setClub_name(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getClub_name());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setBackGroundColour(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getBackGroundColour());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setForeColour(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getForeColour());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCuisines(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getCuisines());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setOrderForOwner(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getOrderForOwner());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setServicesRights(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getServicesRights());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setServicesRightsId(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getServicesRightsId());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantOnlineOrder(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_restaurantOnlineOrder());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_TarckOrder(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_TarckOrder());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantFeedback(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_restaurantFeedback());
							ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantAadhar(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i)).getNotification_restaurantAadhar());
							break;
						} else {
							i++;
						}
					}
					// Written only after the copy, so the stored current session reflects the
					// "YES" entry.
					ClsRestaurantHomeActivity.this.mSession.createFunPubCurrentActiveUserSession(ClsRestaurantHomeActivity.this.ActiveUserDetailsItem);
					try {
						AsyncCallWsGetIsPledged asyncCallWsGetIsPledged = new AsyncCallWsGetIsPledged();
						HashMap hashMap = new HashMap();
						hashMap.put("IntLocCustomerId", str);
						hashMap.put("IntLocRestaurantId", 0);
					} catch (Exception e) {
					}
					// Resetting the map forgets the fragment instances tracked for earlier tabs.
					ClsRestaurantHomeActivity.this.pri_hMap_FragmentsStack = new HashMap();
					ClsRestaurantHomeActivity.this.pri_hMap_FragmentsStack.put("contenFragments_1", new Stack());
					ClsNewMenuFragment clsNewMenuFragment = new ClsNewMenuFragment(ClsRestaurantHomeActivity.this);
					FragmentManager supportFragmentManager = ClsRestaurantHomeActivity.this.getSupportFragmentManager();
					// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name it pops
					// the whole back stack. The pop is queued, so it runs before the transaction
					// committed below.
					supportFragmentManager.popBackStack(null, 1);
					FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
					// add() keeps any fragment already in content_frame that was never put on the
					// back stack. The tag is the simple class name, "ClsNewMenuFragment".
					beginTransaction.add(R.id.content_frame, clsNewMenuFragment, clsNewMenuFragment.getClass().getSimpleName());
					((Stack) ClsRestaurantHomeActivity.this.pri_hMap_FragmentsStack.get("contenFragments_1")).push(clsNewMenuFragment);
					// The broadcast can arrive after onSaveInstanceState, when commit() would
					// throw IllegalStateException. This variant commits anyway, and the change is
					// lost if the activity state is restored later.
					beginTransaction.commitAllowingStateLoss();
					ClsRestaurantHomeActivity.this.mkeyutil.hideSoftKeyboard(ClsRestaurantHomeActivity.this);
					return;
				}
				// In owner mode the title stays clickable, but the logo visibility is left as it
				// was.
				ClsCustomeActionBar.ll_title_text.setClickable(true);
				ClsRestaurantHomeActivity clsFooodHomeActivity3 = ClsRestaurantHomeActivity.this;
				clsFooodHomeActivity3.sessionHandleRestaurant = clsFooodHomeActivity3.mSession.getAllActiveUSerSessionDetails();
				for (int i2 = 0; i2 < ClsRestaurantHomeActivity.this.sessionHandleRestaurant.size(); i2++) {
					// The loop does not break, so the whole block below runs once per entry whose
					// id equals str. If no entry matches, nothing is persisted and only the title
					// click state changes.
					if (str.equals(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getId())) {
						String name = ((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getName();
						String location = ((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getLocation();
						// Name and location are captured now and shown 500 ms later. The location
						// title shows the restaurant name and the user title shows its location.
						// Any exception from the views at that point is only printed.
						new Handler().postDelayed(() -> {
							try {
								ClsCustomeActionBar.mTitleLocation.setText(name);
								ClsRestaurantHomeActivity.this.mTitleUser.setText(location);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}, 500L);
						// Every stored entry gets the new active id, and the whole list is
						// persisted before the current-session item is rebuilt.
						for (int i3 = 0; i3 < ClsRestaurantHomeActivity.this.sessionHandleRestaurant.size(); i3++) {
							((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i3)).setActiveuserid(str);
						}
						ClsRestaurantHomeActivity.this.mSession.createFunPubAllActiveUserSession(ClsRestaurantHomeActivity.this.sessionHandleRestaurant);
						// This scan does not break either, so when ids repeat, the fields read
						// through i4 come from the last matching entry.
						for (int i4 = 0; i4 < ClsRestaurantHomeActivity.this.sessionHandleRestaurant.size(); i4++) {
							if (((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getId().equals(str)) {
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setActiveuserid(str);
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCity(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getCity());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsIRD(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getIsIRD());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setQrCodeurl(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getQrCodeurl());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCurrencyText(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getCurrencyText());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCurrencySymbol(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getCurrencySymbol());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsOrderModify(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getIsOrderModify());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setId(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getId());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setIsuser(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getIsuser());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setLocation(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getLocation());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setName(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getName());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setFeedbackSubscription(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getFeedbackSubscription());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_allnotificationcount(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_allnotificationcount());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_bookingdiary(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_bookingdiary());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_bookingtable(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_bookingtable());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_checkedinuser(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_checkedinuser());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_couponboard(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_couponboard());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_coupons(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_coupons());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_customerchat(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_customerchat());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_customerpledge(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_customerpledge());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_friends(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_friends());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantchat(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_restaurantchat());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantpledge(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getNotification_restaurantpledge());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_booking_diary(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getUsersevices_booking_diary());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_dishco_diary(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getUsersevices_dishco_diary());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_chat(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getUsersevices_chat());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_checkin_user(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getUsersevices_checkin_user());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setUsersevices_coupon_board(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i4)).getUsersevices_coupon_board());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setClub_id(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getClub_id());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setClub_name(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getClub_name());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setBackGroundColour(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getBackGroundColour());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setForeColour(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getForeColour());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setCuisines(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getCuisines());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setOrderForOwner(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getOrderForOwner());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setServicesRights(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getServicesRights());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setServicesRightsId(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getServicesRightsId());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantOnlineOrder(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getNotification_restaurantOnlineOrder());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_TarckOrder(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getNotification_TarckOrder());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantFeedback(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getNotification_restaurantFeedback());
								ClsRestaurantHomeActivity.this.ActiveUserDetailsItem.setNotification_restaurantAadhar(((ClsStoredRetoAndUserItem) ClsRestaurantHomeActivity.this.sessionHandleRestaurant.get(i2)).getNotification_restaurantAadhar());
							}
						}
						// Persisted after all the field copies, so readers of the current session
						// see the restaurant's values.
						ClsRestaurantHomeActivity.this.mSession.createFunPubCurrentActiveUserSession(ClsRestaurantHomeActivity.this.ActiveUserDetailsItem);
						// Set after the session write; the user branch sets it back to false.
						ClsCommons.boolOnwerLogin = true;
						try {
							AsyncCallWsGetIsPledged asyncCallWsGetIsPledged2 = new AsyncCallWsGetIsPledged();
							HashMap hashMap2 = new HashMap();
							hashMap2.put("IntLocCustomerId", 0);
							hashMap2.put("IntLocRestaurantId", str);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};
}
