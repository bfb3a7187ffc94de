/*
 * Resolves which outlet to sync from the saved outlet details, falling back to the active user
 * session, then shows its name, city and the current month. Each sync sends a GET with the outlet
 * id, month, year and flag. A response with StatusCode "0" has its Daywise array parsed with Gson
 * and handed to cacheDayWiseSales, which writes one sales row per day and one master row, then
 * fills the totals views. The restaurant id, name and account id are resolved once in onCreate and
 * read by every later sync, so they must be set before the first request.
 */
package com.sollatec.myposman.syncdashboard;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.github.mikephil.charting.posgraph.database.ClsSQLiteDataBaseHelper;
import com.github.mikephil.charting.posgraph.item.ClsPOSSalesData_item;
import com.github.mikephil.charting.posgraph.item.Daywise;
import com.github.mikephil.charting.posgraph.item.POSAnalyticsMaster_item;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;

import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * POS sync dashboard (menu PSD). Fetches the current month's dashboard figures of the outlet saved
 * in the session, stores the day-wise sales in the analytics cache (DBPOSAnalytics.db) and marks
 * the outlet as synced there, then shows the month's totals and the time of the sync. It syncs
 * when opened, and "Sync now" syncs again.
 */
public class SyncDashboardActivity extends AppCompatActivity {

    /**
     * strLocFlag value for all of the outlet's data, as the analytics dashboard sends it.
     */
    private static final String ALL = "A";

    private SessionManager mSession;
    /**
     * One progress bar is reused by every sync; each callback hides it only if it is showing.
     */
    private ClsCustomProgressBar pdialog;
    private TextView txt_sync_month, txt_month_sale, txt_month_bills, txt_month_covers, txt_days_synced, txt_last_synced;
    private Button btn_sync_now;
    /**
     * Start empty and are overwritten in onCreate; the id and account may still end up null or
     * blank if the session holds nothing.
     */
    private String StrRestaurantId = "";
    private String StrRestaurantName = "";
    private String StrAccountId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_dashboard);
        mSession = new SessionManager(this);
        pdialog = new ClsCustomProgressBar(this, "");

        TextView title_resto_name = findViewById(R.id.title_resto_name);
        TextView title_city = findViewById(R.id.title_city);
        txt_sync_month = findViewById(R.id.txt_sync_month);
        txt_month_sale = findViewById(R.id.txt_month_sale);
        txt_month_bills = findViewById(R.id.txt_month_bills);
        txt_month_covers = findViewById(R.id.txt_month_covers);
        txt_days_synced = findViewById(R.id.txt_days_synced);
        txt_last_synced = findViewById(R.id.txt_last_synced);
        btn_sync_now = findViewById(R.id.btn_sync_now);

        // The outlet picked for the dashboards; without one, the restaurant of the active session.
        StrRestaurantId = mSession.getOutletDetails("outlet_restaurantid");
        StrRestaurantName = mSession.getOutletDetails("outlet_name");
        StrAccountId = mSession.getOutletDetails("outlet_accountid");
        String strCity = mSession.getOutletDetails("outlet_city");
        ClsStoredRetoAndUserItem objRetoandUser = mSession.getCurrentActiveUSerSessionDetails();
        // If the active user session is also null, the id stays as read and the request is sent
        // with it. When the fallback applies, name and city are replaced too, even if a saved
        // outlet name existed.
        if (StrRestaurantId == null || StrRestaurantId.trim().isEmpty()) {
            if (objRetoandUser != null) {
                StrRestaurantId = objRetoandUser.getId();
                StrRestaurantName = objRetoandUser.getName();
                strCity = objRetoandUser.getLocation();
            }
        }
        // The account id falls back on its own, so a restaurant taken from the user session is
        // paired with the session's account id.
        if (StrAccountId == null || StrAccountId.trim().isEmpty()) {
            StrAccountId = String.valueOf(mSession.getRestoAccountId());
        }
        title_resto_name.setText(StrRestaurantName);
        title_city.setText(strCity);

        Calendar calendar = Calendar.getInstance();
        // Month names come from the device locale and are indexed by the zero-based month; index 2
        // gives the third name, "March" in English.
        txt_sync_month.setText(new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));

        // Each tap builds a fresh request; the button stays disabled until one of the callbacks
        // re-enables it, so syncs cannot overlap through the button.
        btn_sync_now.setOnClickListener(v -> callSyncDashboardApi());
        callSyncDashboardApi();
    }

    /**
     * Asks for this month's dashboard of the outlet (the same request the analytics dashboard
     * makes) and caches its day-wise rows.
     */
    private void callSyncDashboardApi() {
        final Calendar calendar = Calendar.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("StrLocRestaurantId", StrRestaurantId);
        // Calendar.MONTH is zero-based, so January (0) is sent as 1.
        params.put("IntLocMonth", calendar.get(Calendar.MONTH) + 1);
        params.put("IntLocYear", calendar.get(Calendar.YEAR));
        params.put("strLocFlag", ALL);

        CustomVolleyRequest request = new CustomVolleyRequest.Builder(getApplicationContext())
                .setMethod(Request.Method.GET)
                .setController("DashboardFilter/FunGetFilDashbordDetails")
                .setParameters(params)
                .build();
        // Disabled before the reply can arrive; both callbacks re-enable it, so no path leaves it
        // off.
        btn_sync_now.setEnabled(false);
        pdialog.showProgressBar();
        request.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                btn_sync_now.setEnabled(true);
                try {
                    // Checked before JSON parsing: an empty body, "{}" (two characters) or the
                    // server's generic error page all count as failure.
                    if (response == null || response.length() < 3 || response.contains("An error has occurred.")) {
                        ClsCommons.showDialog(SyncDashboardActivity.this, getString(R.string.error_occurred_validation_1));
                        return;
                    }
                    JSONObject json = new JSONObject(response);
                    // A missing StatusCode makes getString throw, which lands in the catch below
                    // with the generic error; any code other than "0" shows the server's Status
                    // text, or an empty message if that is absent.
                    if (!json.getString("StatusCode").equalsIgnoreCase("0")) {
                        ClsCommons.showDialog(SyncDashboardActivity.this, json.optString("Status"));
                        return;
                    }
                    // A missing or non-array Daywise throws a JSONException, also caught below, so
                    // nothing is cached.
                    ArrayList<Daywise> arr_day = new Gson().fromJson(json.getJSONArray("Daywise").toString(),
                            new TypeToken<ArrayList<Daywise>>() {
                            }.getType());
                    // AccountWise defaults to "0" when absent. Any exception raised while writing
                    // the cache also ends in the catch and shows the generic error.
                    cacheDayWiseSales(arr_day == null ? new ArrayList<>() : arr_day, json.optString("AccountWise", "0"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ClsCommons.showDialog(SyncDashboardActivity.this, getString(R.string.error_occurred_validation_1));
                }
            }

            @Override
            public void onFailure(String message) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                btn_sync_now.setEnabled(true);
                // The failure message is not shown; the user always sees the fixed not-responding
                // text.
                ClsCommons.showDialog(SyncDashboardActivity.this, getString(R.string.server_not_responding));
            }
        });
    }

    /**
     * Writes each day into the sales cache and the outlet's master row (which records the sync
     * date), then shows the month's totals. Bill dates arrive as dd/MM/yyyy and are stored as
     * yyyy-MM-dd, the form the cache's date queries read.
     */
    private void cacheDayWiseSales(ArrayList<Daywise> arr_day, String strAccountWise) {
        ClsSQLiteDataBaseHelper db = ClsSQLiteDataBaseHelper.getInstance(this);
        // Both formatters are local to this call and use English so parsing does not depend on the
        // device locale.
        SimpleDateFormat sdfBillDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        SimpleDateFormat sdfPOSDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        double dblSale = 0;
        long lngBills = 0, lngCovers = 0;
        String strLastPOSDate = "";
        for (Daywise day : arr_day) {
            String strPOSDate = day.getBillDate();
            try {
                // A day such as 05/03 of a year is stored year first with month 03 and day 05. If
                // parsing fails, the raw bill date is stored unchanged; a null bill date makes
                // parse throw, and the row is stored with a null date.
                strPOSDate = sdfPOSDate.format(sdfBillDate.parse(day.getBillDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ClsPOSSalesData_item item = new ClsPOSSalesData_item();
            item.setRestaurantId(StrRestaurantId);
            item.setPOSDate(strPOSDate);
            item.setAmount(day.getAmount());
            item.setTotalCovers(day.getTotalCovers());
            item.setTotalBill(day.getTotalBill());
            item.setAVPCovers(day.getAVPCovers());
            item.setAVPChecks(day.getAVPChecks());
            db.createSalesData(item);

            // Totals come from the received rows, not from the database; parseNumber turns a bad
            // amount into 0. Bills and covers are truncated, so "12.7" adds 12.
            dblSale += parseNumber(day.getAmount());
            lngBills += (long) parseNumber(day.getTotalBill());
            lngCovers += (long) parseNumber(day.getTotalCovers());
            // Dates in yyyy-MM-dd order compare as text in calendar order, so the latest day is
            // kept; null dates are skipped.
            if (strPOSDate != null && strPOSDate.compareTo(strLastPOSDate) > 0) {
                strLastPOSDate = strPOSDate;
            }
        }

        POSAnalyticsMaster_item master = new POSAnalyticsMaster_item();
        master.setRestaurantId(StrRestaurantId);
        master.setRestaurantName(StrRestaurantName);
        // With no rows, the master row records today's date as the sync date.
        master.setPOSDate(strLastPOSDate.isEmpty() ? sdfPOSDate.format(Calendar.getInstance().getTime()) : strLastPOSDate);
        master.setPOSCode("");
        master.setAccountId(StrAccountId);
        master.setIsAccountWiseSales(strAccountWise);
        ArrayList<POSAnalyticsMaster_item> masters = new ArrayList<>();
        masters.add(master);
        // The master write takes a list, here of one row.
        db.createMaster(masters);

        // DecimalFormat uses only the last grouping size, so this groups by threes: 1234567.5
        // shows as "1,234,567.50".
        DecimalFormat formatter = new DecimalFormat("##,##,##0.00");
        txt_month_sale.setText(getString(R.string.ruppesymbol) + " " + formatter.format(dblSale));
        txt_month_bills.setText(String.valueOf(lngBills));
        txt_month_covers.setText(String.valueOf(lngCovers));
        // Counts every row received, including rows whose date failed to parse.
        txt_days_synced.setText(String.valueOf(arr_day.size()));
        // The device's local time when caching finished, not a time sent by the server.
        txt_last_synced.setText("Last synced: "
                + new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
    }

    /**
     * A null value throws on trim and is caught, so null, blank and non-numeric text all give 0.
     */
    private static double parseNumber(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
