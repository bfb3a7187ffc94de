/*
 * Fetches the logged-in customer's table-reservation history from a web service and shows it in a
 * list. onCreateView inflates the layout and calls initialization, which builds the request from
 * session data and starts the background task only when the home activity's connectivity flag is
 * set. The task shows a progress dialog and runs the GET call off the main thread. Back on the
 * main thread it sorts the response text into one of four cases: server failure, error text, a
 * near-empty body, or a JSON array that Gson turns into rows bound to the list view.
 */
package com.sollatec.myposman.bot;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.bot.adapteranditem.ClsBookingHistoryAdapter;
import com.sollatec.myposman.home.bot.adapteranditem.ClsBookingHistoryItem;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsBookingHistoryFragment extends Fragment {
	
	private Context mContext;
	private ListView lv_booking_history;
	private ArrayList<ClsBookingHistoryItem> listBookingHistory;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		super.onCreateView(inflater, container, bundle);
		final View view = inflater.inflate(R.layout.frag_booking_history, container, false);
		initialization(view);
		return view;
	}

	/**
	 * mContext must be set first because both SessionManager and the task's progress dialog use
	 * it.
	 */
	private void initialization(View view) {
		mContext = getActivity();
		SessionManager mSession = new SessionManager(mContext);
		listBookingHistory = new ArrayList<>();
		lv_booking_history = view.findViewById(R.id.lv_booking_history);
		try {
			HashMap<String, Object> parameters=new HashMap<>();
			// The customer id is read from the session under "UserId". The channel code "003" is
			// sent exactly as written.
			parameters.put("IntLocCustomerId", mSession.getDetails("UserId"));
			parameters.put("StrLocChannelCode", "003");
			// When offline, no request runs and the list stays empty; only a dialog appears.
			if (ClsRestaurantHomeActivity.bool_isConn == true) {
				new GetBookingHistoryListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
			} else {
				ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class GetBookingHistoryListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ClsCustomProgressDialog.ctor(mContext);
			dialog.show();
		}

		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... argParam) {
			// Only the first parameter map is used. The returned string is either the raw response
			// body or a marker text that onPostExecute checks for.
			return ClsInvokeWS.funPubSta_InvokeGetWS(argParam[0], "CustomerReservationsDateWise/FunPubCustomerReservationsHistory");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			// A screen the user left while the request ran is no longer added: it shows nothing more.
			if (!isAdded()) {
				return;
			}
			// Matches only the exact marker text, ignoring case. The user then sees a dialog and
			// is sent back from this screen through the home activity.
			if (result.equalsIgnoreCase("Server not responding...")) {
				ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
				try {
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else {
				// This is a substring test, so any body that contains this phrase is treated as an
				// error.
				if (result.contains("An error has occurred.")) {
					ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
				} else{
					// A body shorter than three characters means there is no history, and the
					// screen is left. For example, "[]" has length 2 and takes this branch.
					if (result.isEmpty() || result.length() < 3) {
						ClsCommons.showDialog(mContext, "You do not seem to have made any table reservation so far.");
						try {
							ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						final Gson gson = new Gson();
						try {
							final InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
							Type type = new TypeToken<ArrayList<ClsBookingHistoryItem>>(){}.getType();
							// listBookingHistory is replaced by the parsed list. If parsing
							// throws, the old empty list stays and nothing is shown.
							listBookingHistory = gson.fromJson(reader,type);
							// A longer body that still parses to an empty array, such as "[ ]",
							// shows the dialog but stays on this screen.
							if (!listBookingHistory.isEmpty()) {
								ClsBookingHistoryAdapter adapter = new ClsBookingHistoryAdapter(mContext, R.layout.row_cls_booking_history, listBookingHistory);
								lv_booking_history.setAdapter(adapter);
							} else{
								ClsCommons.showDialog(mContext, "you do not seem to have made any table reservation so far.");
							}
						} catch (Exception e) { }
					}
				}
			}
		}
	}
}
