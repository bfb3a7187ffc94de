package com.sollatec.restaurant;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.Shaker;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.ClsNotificationHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsRestaurantHomeActivity extends ClsCustomeActionBar implements
		ClsChangeCityFromActionBar.OnClsChangeCity, Shaker.Callback,
		CommonListener {

	public static boolean BOOL_ISBY_LOCAL_1 = true;
	private boolean		   bool_isSettingsVisible				= false;
	private Context context;
	private ClsStoredRetoAndUserItem ActiveUserDetailsItem = new ClsStoredRetoAndUserItem();

	/**
	 * Offers to switch to the last detected city ("clastlatlngCity"). A UserId of "0" gets the
	 * guest wording. Session values use the string "NULL" for an unknown value, not Java null.
	 */
	public void showSettingsAlert() {
		final Dialog mDialog_settings_dialog = new Dialog(this,
				R.style.Theme_Dialog_Having_yellow_Background_Area);

		mDialog_settings_dialog.setContentView(R.layout.settings_dialog);
		TextView headerDialog, msgDialog;
		Button positiveDialog, negativeDialog;

		headerDialog = (TextView) mDialog_settings_dialog.findViewById(R.id.tv_headerDialog);
		msgDialog = (TextView) mDialog_settings_dialog.findViewById(R.id.tv_msgDialog);
		positiveDialog = (Button) mDialog_settings_dialog.findViewById(R.id.btn_positive_dialog);
		negativeDialog = (Button) mDialog_settings_dialog.findViewById(R.id.btn_negative_dialog);

		headerDialog.setText("Change Location");
		if (mSession.getDetails("UserId").equals("0")) {
			msgDialog.setText(String.format(getResources().getString(R.string.txt_msg_chnge_city_skip),
					mSession.getDetails("clastlatlngCity")));
		} else {
			// The two-city wording needs the customer city to equal the detected city, with
			// neither the customer city nor the current city being "NULL".
			if (mSession.getDetails("custCity").equals(
					mSession.getDetails("clastlatlngCity"))
					&& !mSession.getDetails("custCity").equals("NULL")
					&& !mSession.getDetails("clatlngCity").equals("NULL")) {
				msgDialog.setText(String.format(getResources().getString(R.string.txt_msg_chnge_city_cust_city),
						mSession.getDetails("clatlngCity"),
						mSession.getDetails("clastlatlngCity")));
			} else {
				msgDialog.setText(String.format(getResources().getString(R.string.txt_msg_chnge_city),
						mSession.getDetails("clastlatlngCity")));
			}
		}



		// Yes stores the detected country, city and locality as both the current and the previous
		// selection, then rebuilds the title from the session.
		positiveDialog.setOnClickListener(view -> {
			bool_isSettingsVisible = false;
			mSession.createUserIntimate(true);
			mSession.funPubSetCurrCountryCity(
					mSession.getDetails(
							"clastlatlngCountry"),
					mSession.getDetails(
							"clastlatlngCity"),
					mSession.getDetails(
							"clastlocation"));
			mSession.funPubSetPrevCountryCity(
					mSession.getDetails(
							"clastlatlngCountry"),
					mSession.getDetails(
							"clastlatlngCity"),
					mSession
							.getDetails("clastlocation"));
			if (mSession.getDetails("clatlngCity").equals("NULL")) {
				mTitleLocation.setText("");
			} else {
				// Only a signed-in user updates BOOL_ISBY_LOCAL_1. For a guest it keeps whatever
				// value it already had.
				if (!mSession.getDetails("UserId").equals("0")) {
					if (mSession.getDetails("custCity").equals(
							mSession.getDetails("clatlngCity"))) {
						BOOL_ISBY_LOCAL_1 = true;
					} else {
						BOOL_ISBY_LOCAL_1 = false;
					}
				}

				// An empty or "NULL" locality leaves the title as just the city. Otherwise it
				// reads e.g. "Station Road, Pune".
				if (!mSession.getDetails("ccurrlocation").equals("")
						&& !mSession.getDetails("ccurrlocation").equals("NULL")) {
					mTitleLocation.setText(String.format("%s, %s",
							mSession.getDetails("ccurrlocation"), mSession.getDetails("clatlngCity")));
				} else {
					mTitleLocation.setText(mSession.getDetails("clatlngCity"));
				}
			}

			{
				// The city-id lookup runs in the background. Any exception while starting it is
				// swallowed, so the dialog still closes.
				try { // CITYID
					AsyncCallWsGetCityId
							mAsyncCallWsGetCityId = new AsyncCallWsGetCityId();
					HashMap<String, Object> map = new HashMap<>();
					map.put("StrLocCityName", mSession.getDetails("clatlngCity"));
					mAsyncCallWsGetCityId.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);

				} catch (Exception ex) {
				}
			}

			mDialog_settings_dialog.dismiss();
			getActionBar().show();
			// This overwrites the ActiveUserDetailsItem field with the session's active user. The
			// drawer refresh runs 500 ms later on the thread that handled the click.
			if ((ActiveUserDetailsItem = mSession.getCurrentActiveUSerSessionDetails()) != null) {
				Handler handler = new Handler();

				handler.postDelayed(() -> {
					try {
						ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, ActiveUserDetailsItem.getId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}, 500);
			}
		});
		negativeDialog.setOnClickListener(view -> {
			bool_isSettingsVisible = false;
			mSession.createUserIntimate(false);
			mDialog_settings_dialog.cancel();
			if ((ActiveUserDetailsItem = mSession.getCurrentActiveUSerSessionDetails()) != null) {
				Handler handler = new Handler();

				handler.postDelayed(() -> {
					try {
						ClsNotificationHandler.funPubChangeDrawerAccordingToUser(context, ActiveUserDetailsItem.getId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}, 500);
			}
		});

		// This guard keeps a second dialog from opening while one is showing. When it blocks, the
		// dialog built above is never shown. Only the two button handlers clear the flag again.
		if (!bool_isSettingsVisible) {

			mDialog_settings_dialog.show();
			bool_isSettingsVisible = true;
		}
		// Dialog.cancel() also dismisses, so the coupon count is reloaded after either button or a
		// back press.
		mDialog_settings_dialog.setOnDismissListener(dialog -> {
			{ // Getting number of restaurant coupons
				try {
					AsyncCallWsGetNoOfRest
							mAsyncCallWsGetNoOfRest = new AsyncCallWsGetNoOfRest();
					HashMap<String, Object> map = new HashMap<>();
					map.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
					map.put("StrLocCity", mSession.getDetails("clatlngCity"));
					mAsyncCallWsGetNoOfRest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);

				} catch (Exception ex) {
				}
			}
		});
	}

	@Override
	public void shakingStarted() {
		ClsStoredRetoAndUserItem activeUser = mSession.getCurrentActiveUSerSessionDetails();
		if (activeUser != null) {

			if (!activeUser.getId().equalsIgnoreCase(mSession.getDetails("UserId"))) {
				return;
			}

		}

		{
			/**
			 *  Get instance of Vibrator from current Context
			 */
			Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);  // Vibrate for 500 milliseconds
		}
		// The task takes one list with two maps: the customer id first, then the fragment manager.
		List<HashMap<String, Object>> listPram = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params1 = new HashMap<>();
		params1.put("IntLocCustomerId", mSession.getDetails("UserId"));
		listPram.add(params1);
		HashMap<String, Object> params2 = new HashMap<>();
		params2.put("FM", getSupportFragmentManager());
		listPram.add(params2);
		ClsGlobalAsync clsGlobalAsync = new ClsGlobalAsync(this);
		clsGlobalAsync.new
				ClsAsyncGetSurpriseCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listPram);
	}

	/*
	 * Updates the action bar icons for the DishCo flow and hides the action bar
	 * for fragments that are shown without it.
	 */
	public void funPub_updateFragmentOnChange(Fragment currentFragment) {

		if (mSession.getIntentFrom().equalsIgnoreCase("DishCo")) {

			if (mSession.getIsowner()) {
				if (mSession.getisFilterEnabled("isanalyticsoption")) {
					{
						if (mSession.getisFilterEnabled("isfilterenabled")) {
							iv_analytics_filter.setVisibility(View.VISIBLE);
							iv_analytics_home.setVisibility(View.INVISIBLE);

						} else {
							iv_analytics_filter.setVisibility(View.INVISIBLE);
							// The analytics home icon needs an outlet packet update flagged as the
							// string "true", compared without case.
							if (mSession.getOutletDetails("ispacketupdated").equalsIgnoreCase("true")) {
								iv_analytics_home.setVisibility(View.VISIBLE);
							} else {
								iv_analytics_home.setVisibility(View.INVISIBLE);
							}
						}

					}
					iv_action_bar_search.setVisibility(View.GONE);
					iv_action_bar_top_logo.setVisibility(View.GONE);
				} else {
					iv_analytics_filter.setVisibility(View.GONE);
					iv_analytics_home.setVisibility(View.GONE);


					iv_action_bar_search.setVisibility(View.GONE);
					iv_action_bar_top_logo.setVisibility(View.GONE);
				}
				ll_title_text.setClickable(true);
			} else {
				iv_analytics_filter.setVisibility(View.GONE);
				iv_analytics_home.setVisibility(View.GONE);

				iv_action_bar_search.setVisibility(View.VISIBLE);
				iv_action_bar_top_logo.setVisibility(View.VISIBLE);
				ll_title_text.setClickable(true);
			}

			iv_action_bar_top_logo.setClickable(true);

			llActionBar.setBackgroundColor(getResources().getColor(
					R.color.newmenucolor));
			ll_title_text.setVisibility(View.VISIBLE);
		}

		// Any fragment whose tag is in this list runs without the action bar. All other tags show
		// it again.
		if (currentFragment.getTag().equals("ClsRestaurantFacilitiesFragment")
				|| currentFragment.getTag().equals("ClsRestaurantViewMenuFragment")
				|| currentFragment.getTag().equals("ClsCouponDetailTiffinBoxFragment")
				|| currentFragment.getTag().equals("ClsPldgeFragment")
				|| currentFragment.getTag().equals("ClsSingleRestaurantMapFragment")
				|| currentFragment.getTag().equals("ClsCheckInFoodMarshalInHouseList")
				|| currentFragment.getTag().equals("CheckInFriendsInHouseList")
				|| currentFragment.getTag().equals("ClsCheckInFriendsDetails")
				|| currentFragment.getTag().equals("ClsCheckInFoodMarshalDetails")
				|| currentFragment.getTag().equals("ClsCouponDetailFragment")
				|| currentFragment.getTag().equals("ClsChangeCityFromActionBar")
				|| currentFragment.getTag().equals("ClsLandMapFragment")
				|| currentFragment.getTag().equals("ClsCityFoodMarshalList")
				|| currentFragment.getTag().equals("ClsLandingFilter")
				|| currentFragment.getTag().equals("ClsLandMapRouteFragment")
				|| currentFragment.getTag().equals("ClsThankYouScreenFrag")
				|| currentFragment.getTag().equals("FeedbackSimonsaysHome")
				|| currentFragment.getTag().equals("ClsDynamicViewFragmentGeneration")
				|| currentFragment.getTag().equals("ClsFeedbackDiaryListfrag")
				|| currentFragment.getTag().equals("ClsDynamicViewFragment")
				|| currentFragment.getTag().equals("ClsFeedbackDiaryfrag")
				|| currentFragment.getTag().equals("ClsFeedbackViewfrag")
				|| currentFragment.getTag().equals("ClsPaymentFragment")
				|| currentFragment.getTag().equals("ClsCitywiseCouponPreference")) {
			getActionBar().hide();
		} else {
			getActionBar().show();
		}
	}

	/**
	 * Decides the start-up location for the DishCo flow. If the detected city differs from the
	 * current one and both are known, it only raises the change-city dialog and does not build the
	 * fragment stack here. Every other path builds it with false.
	 */
	public void funPub_init_currLocationCity() {
		if (mSession.getIntentFrom().equalsIgnoreCase("DishCo")) {
			if (!mSession.getDetails("clastlatlngCity").equals(
					mSession.getDetails("clatlngCity"))
					&& !mSession.getDetails("clastlatlngCity").equals("NULL")
					&& !mSession.getDetails("clatlngCity").equals("NULL")) {
				funPub_initShowSettingsAlert(mSession.getDetails("clastlatlngCity"));
			} else if (mSession.getDetails("clastlatlngCity").equals(
					mSession.getDetails("clatlngCity"))
					&& !mSession.getDetails("clastlatlngCity").equals("NULL")) {

				// With no saved locality the title shows the city alone. The current selection
				// then takes the current country with the detected city.
				if (mSession.getDetails("clastlocation").equals("")
						|| mSession.getDetails("clastlocation").equals("NULL")) {
					mTitleLocation.setText(mSession.getDetails("clastlatlngCity"));
					mSession.funPubSetCurrCountryCity(
							mSession.getDetails(
									"clatlngCountry"),
							mSession.getDetails(
									"clastlatlngCity"),
							mSession.getDetails(
									"clastlocation"));
				} else {
					// A changed, known locality gives a title like "Station Road, Pune". An
					// unchanged one leaves the title and the session as they were.
					if (!mSession.getDetails("clastlocation").equals(
							mSession.getDetails("ccurrlocation"))
							&& !mSession.getDetails("clastlocation").equals(
							"NULL")
							&& !mSession.getDetails("ccurrlocation").equals(
							"NULL")) {
						mTitleLocation
								.setText(String.format("%s, %s",
										mSession.getDetails("clastlocation"),
										mSession.getDetails("clastlatlngCity")));
						mSession.funPubSetCurrCountryCity(
								mSession.getDetails(
										"clatlngCountry"),
								mSession.getDetails(
										"clatlngCity"),
								mSession.getDetails(
										"clastlocation"));
					}
				}

				{ // Getting number of restaurant coupons
					try {
						AsyncCallWsGetNoOfRest
								mAsyncCallWsGetNoOfRest = new AsyncCallWsGetNoOfRest();
						HashMap<String, Object> map = new HashMap<>();
						map.put("StrLocLoction", mSession.getDetails("ccurrlocation"));
						map.put("StrLocCity", mSession.getDetails("clatlngCity"));
						mAsyncCallWsGetNoOfRest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
					} catch (Exception ex) {
					}
				}

				funPub_initFragmentStack(false);
			} else {
				funPub_initFragmentStack(false);
			}
		} else {
			funPub_initFragmentStack(false);
		}
	}
}
