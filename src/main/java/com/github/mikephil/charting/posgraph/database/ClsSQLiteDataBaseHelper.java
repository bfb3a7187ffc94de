/*
 * Keeps a local SQLite cache of restaurant sales and turns it into the day, week and month series,
 * long-press breakdowns, filter lists and JSON request arrays used by the charts. createMaster,
 * createSalesData, cacheGrossSalesData, cacheTDHDetails and cacheModifiers fill the stored tables.
 * TempDays, TempHead, TempSales, TempWeekSalesData and POSWeekData are seeded or rebuilt to shape
 * query results. The shared static ClsPOSGraphLanding.StrRestro_id, a comma separated list of
 * restaurant ids, is pasted into most queries after requireNumberList checks it, and getDayWise
 * may rewrite it. initializeTempSales has to fill TempSales before the POS day, week and month
 * methods that join it, and many methods print exceptions and return a partial or empty result.
 */
package com.github.mikephil.charting.posgraph.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import com.github.mikephil.charting.posgraph.fragments.ClsPOSGraphLanding;
import com.github.mikephil.charting.posgraph.item.ClsPOSSalesData_item;
import com.github.mikephil.charting.posgraph.item.ClsStackBarDates;
import com.github.mikephil.charting.posgraph.item.Daywise;
import com.github.mikephil.charting.posgraph.item.DialogDayWiseLongPress;
import com.github.mikephil.charting.posgraph.item.DialogMonthWiseLongPress;
import com.github.mikephil.charting.posgraph.item.DialogWeekWiseLongPress;
import com.github.mikephil.charting.posgraph.item.FilterGrps_item;
import com.github.mikephil.charting.posgraph.item.Modifier_item;
import com.github.mikephil.charting.posgraph.item.MonthWise;
import com.github.mikephil.charting.posgraph.item.POSAnalyticsMaster_item;
import com.github.mikephil.charting.posgraph.item.POSDashboardSales_item;
import com.github.mikephil.charting.posgraph.item.TDHDetails_item;
import com.github.mikephil.charting.posgraph.item.WeekWise;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One open helper serves the whole analytics cache. getInstance hands out a shared instance, and
 * each reader and writer below opens its database through getReadableDatabase or
 * getWritableDatabase instead of keeping a connection. The exception is cacheGrossSalesData, which
 * holds a connection and transaction across calls.
 */
public class ClsSQLiteDataBaseHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 2;

	// Database Name
	public static final String DATABASE_NAME = "DBPOSAnalytics.db";

	// Table Names
	private static final String TABLE_MASTER = "POSAnalytics";
	private static final String TABLE_SALES = "POSSalesData";
	private static final String TABLE_WEEK = "POSWeekData";
	/**
	 * POSWeekData and TempWeekSalesData are scratch tables: getWeekWise and getPOSWeekWise empty
	 * and refill both on every call, and nothing else in this class reads or writes them.
	 */
	private static final String TABLE_TEMP_WEEK = "TempWeekSalesData";
	private static final String TABLE_TEMP_DAYS = "TempDays";
	private static final String TABLE_COLOR_CODES = "ColorCodes";
	/**
	 * TblSalesData can hold several rows that share one BillNo, which is why initializeTempSales
	 * takes distinct bill numbers per date when it fills TempSales.
	 */
	private static final String TABLE_GROSS_SALES = "TblSalesData";
	private static final String TABLE_TDH_DETAILS = "TblTDHDetails";
	private static final String TABLE_MODIFIER = "TblModifier";
	private static final String TABLE_TEMP_HEAD_CODE = "TempHead";
	private static final String TABLE_TEMP_TABLE_SALES = "TempSales";

	// common columns names
	private static final String KEY_ID = "id";
	/**
	 * Several tables reuse the column name Amount, so this constant, KEY_Amount_SALES,
	 * KEY_WEEK_AMOUNT and COL_AMT all produce the same SQL text and are interchangeable in
	 * queries.
	 */
	private static final String KEY_TEMP_AMOUNT = "Amount";

	// Master column names
	private static final String KEY_POS_DATE = "POSDate";
	private static final String KEY_RESTAURANT_ID = "RestaurantId";
	private static final String KEY_RESTAURANT_NAME = "RestaurantName";
	private static final String KEY_SYNC_DATE = "LastSynceddate";
	private static final String KEY_POS_CODE = "POSCode";
	private static final String KEY_ACCOUNT_ID = "AccountId";
	/**
	 * Holds the String.valueOf form of the item's account-wise flag. Queries test it with <>1, !=1
	 * and getInt, so what they see depends on that stored text.
	 */
	private static final String KEY_ACCOUNT_WISE_SALES = "IsAccountwiseSales";

	// Sales table column names
	private static final String KEY_RESTAURANT_ID_SALES = "RestaurantId";
	private static final String KEY_POS_Date_SALES = "POSDate";
	private static final String KEY_Amount_SALES = "Amount";
	private static final String KEY_Total_Covers_SALES = "TotalCovers";
	private static final String KEY_Total_Bill_SALES = "TotalBill";

	// Table - Week names
	private static final String KEY_START_WEEK = "StartDate";
	private static final String KEY_END_WEEK = "EndDate";
	private static final String KEY_WEEK_AMOUNT = "Amount";
	/**
	 * KEY_WEEK_TOTAL_COVERS names the TotalBill column and KEY_WEEK_TOTAL_BILLS names TotalCovers.
	 * The week selects alias each column with its own constant, so rows read back through
	 * KEY_Total_Covers_SALES still receive the TotalCovers value.
	 */
	private static final String KEY_WEEK_TOTAL_COVERS = "TotalBill";
	private static final String KEY_WEEK_TOTAL_BILLS = "TotalCovers";
	private static final String KEY_WEEK_AVP_COVERS = "AVPCovers";
	private static final String KEY_WEEK_AVP_CHECKS = "AVPChecks";

	// Temp_Week names
	private static final String KEY_TEMP_POS_DATE = "POSDate";
	private static final String KEY_TEMP_RESTAURANT_ID = "RestaurantId";
	private static final String KEY_TEMP_TOTAL_COVERS = "TotalCovers";
	private static final String KEY_TEMP_TOTAL_BILLS = "TotalBill";
	private static final String KEY_TEMP_AVP_COVERS = "AVPCovers";
	private static final String KEY_TEMP_AVP_CHECKS = "AVPChecks";

	// Days names
	private static final String KEY_Days = "Days";
	private static final String KEY_Amount = "Amount";

	// Colors name
	private static final String KEY_COLORS = "Colors";

	// Gross sales table column names
	private static final String COL_IHC = "IncomeHeadCode";
	private static final String COL_IHD = "IncomeHeadDescription";
	private static final String COL_MHC = "MenuHeadCode";
	private static final String COL_MHD = "MenuHeadDescription";
	private static final String COL_CCC = "CostCenterCode";
	private static final String COL_CCD = "CostCenterDescription";
	private static final String COL_MenuGrpCode = "MenuGroupCode";
	private static final String COL_MenuGrpDesc = "MenuGroupDescription";
	private static final String COL_MenuSubGrpCode = "MenuSubGroupCode";
	private static final String COL_MenuSubGrpDesc = "MenuSubGroupDescription";
	private static final String COL_MIC = "MenuItemCode";
	private static final String COL_MID = "MenuItemDescription";
	private static final String COL_Head_Code = "HeadId";

	/**
	 * These bill-level columns are repeated on each TblSalesData row. initializeTempSales only
	 * counts rows whose ParentBillNo is the text '0'.
	 */
	private static final String COL_SSID = "SimonSaysId";
	private static final String COL_BOTID = "BOTReservationId";
	private static final String COL_ParentBillNo = "ParentBillNo";
	private static final String COL_BillNo = "BillNo";
	private static final String COL_BillDate = "BillDate";
	private static final String COL_CUST_ID = "CustomerId";
	private static final String COL_COVERS = "Covers";
	private static final String COL_CASHIER_CODE = "CashierId";
	private static final String COL_CASHIER = "CashierName";
	private static final String COL_WAITER_CODE = "WaiterCode";
	private static final String COL_WAITER = "WaiterName";
	private static final String COL_SHIFT_WISE = "BillSettledShift";
	private static final String COL_AMT = "Amount";
	private static final String COL_ORDER_TIME = "FirstOrderTime";
	private static final String COL_BILL_TIME = "BillTime";
	private static final String COL_SETTLE_TIME = "SettlementTime";
	private static final String COL_PAYMODE = "PayMode";
	private static final String COL_TBL_ID = "TableId";
	private static final String COL_TBL_NO = "TableNumber";
	private static final String COL_TBL_CAP = "TableCapacity";
	private static final String COL_TBL_LOC_CODE = "TableLocCode";
	private static final String COL_TBL_LOC = "TableLocation";
	private static final String COL_TBL_TDH_CODE = "TDHCode";
	private static final String COL_TBL_SERIAL_NO = "SerialNo";
	/**
	 * CreatedOn is filled with getCurrentDate at insert time in the gross sales, TDH and modifier
	 * tables, not with any value taken from the source item.
	 */
	private static final String COL_CREATED_ON = "CreatedOn";

	// TDH details table column names
	private static final String COL_TBL_TDH_SERIAL_NO = "TDHSerialNo";
	private static final String COL_TBL_ITM_CODE = "ItemCode";
	private static final String COL_TBL_ITM_DESC = "ItemDescription";
	private static final String COL_TBL_ITM_SERIAL_NO = "ItemSerialNo";
	private static final String COL_TBL_MODF_CODE = "ModifierCode";
	private static final String COL_TBL_MODF_DESC = "ModifierDescription";

	// Table Create Statements
	// POS Table master
	private static final String CREATE_TABLE_MASTER = "CREATE TABLE "
			+ TABLE_MASTER + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_POS_DATE
			+ " TEXT," + KEY_RESTAURANT_ID + " INTEGER," + KEY_RESTAURANT_NAME
			+ " TEXT," + KEY_SYNC_DATE + " TEXT DEFAULT ''," + KEY_POS_CODE
			+ " TEXT," + KEY_ACCOUNT_ID + " INTEGER," + KEY_ACCOUNT_WISE_SALES
			+ " TEXT" + ")";

	// Sales table
	private static final String CREATE_TABLE_SAlES = "CREATE TABLE "
			+ TABLE_SALES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_RESTAURANT_ID_SALES + " INTEGER," + KEY_POS_Date_SALES
			+ " TEXT," + KEY_Amount_SALES + " INTEGER," + KEY_Total_Covers_SALES
			+ " INTEGER," + KEY_Total_Bill_SALES + " INTEGER" + ")";

	// Week-wise table
	private static final String CREATE_TABLE_WEEK = "CREATE TABLE "
			+ TABLE_WEEK + "(" + KEY_START_WEEK + " TEXT," + KEY_END_WEEK
			+ " TEXT," + KEY_WEEK_AMOUNT + " INTEGER,"
			+ KEY_WEEK_TOTAL_COVERS + " INTEGER," + KEY_WEEK_TOTAL_BILLS
			+ " INTEGER," + KEY_WEEK_AVP_COVERS + " INTEGER,"
			+ KEY_WEEK_AVP_CHECKS + " INTEGER," + COL_IHC + " INTEGER,"
			+ COL_MHC + " INTEGER" + ")";

	// Temporary week sales table
	private static final String CREATE_TABLE_TEMP_WEEK = "CREATE TABLE "
			+ TABLE_TEMP_WEEK + "(" + KEY_TEMP_RESTAURANT_ID + " INTEGER,"
			+ KEY_TEMP_POS_DATE + " TEXT," + KEY_TEMP_AMOUNT + " INTEGER,"
			+ KEY_TEMP_TOTAL_COVERS + " INTEGER," + KEY_TEMP_TOTAL_BILLS
			+ " INTEGER," + KEY_TEMP_AVP_COVERS + " INTEGER,"
			+ KEY_TEMP_AVP_CHECKS + " INTEGER," + COL_IHC + " INTEGER,"
			+ COL_MHC + " INTEGER" + ")";

	/**
	 * createTempData seeds TempDays with day numbers 1 to 31 and zero amounts. The day-wise
	 * queries union it with real sales, so days without sales still yield a zero row for the
	 * chart.
	 */
	private static final String CREATE_TABLE_TEMP_DAYS = "CREATE TABLE "
			+ TABLE_TEMP_DAYS + "(" + KEY_Days + " INTEGER," + KEY_TEMP_AMOUNT

			+ " INTEGER" + ")";

	/**
	 * ColorCodes has no key or unique constraint. The CONFLICT_IGNORE insert in
	 * cachePOSWiseColorCodes therefore never finds a conflict, and each call appends its codes.
	 */
	private static final String CREATE_TABLE_COLOR_CODES = "CREATE TABLE "
			+ TABLE_COLOR_CODES + "(" + KEY_COLORS + " TEXT" + ")";

	// Gross Sales Details Table
	private static final String CREATE_TABLE_GROSS_SALES = "CREATE TABLE "
			+ TABLE_GROSS_SALES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_RESTAURANT_ID + " INTEGER," + COL_SSID + " INTEGER,"
			+ COL_BOTID + " INTEGER," + COL_ParentBillNo + " TEXT," + COL_BillNo
			+ " TEXT," + COL_BillDate + " TEXT," + COL_IHC + " INTEGER," + COL_IHD
			+ " TEXT," + COL_MHC + " INTEGER," + COL_MHD + " TEXT," + COL_CCC
			+ " INTEGER," + COL_CCD + " TEXT," + COL_MenuSubGrpCode + " INTEGER,"
			+ COL_MenuSubGrpDesc + " TEXT," + COL_MenuGrpCode + " INTEGER,"
			+ COL_MenuGrpDesc + " TEXT," + COL_MIC + " TEXT," + COL_MID + " TEXT,"
			+ COL_CUST_ID + " INTEGER," + COL_COVERS + " INTEGER,"
			+ COL_CASHIER_CODE + " TEXT," + COL_CASHIER + " TEXT," +

			COL_WAITER_CODE + " TEXT," + COL_WAITER + " TEXT," + COL_SHIFT_WISE
			+ " INTEGER," + COL_AMT + " REAL," + COL_ORDER_TIME + " TEXT,"
			+ COL_BILL_TIME + " TEXT," + COL_SETTLE_TIME + " TEXT," + COL_PAYMODE
			+ " TEXT," + COL_TBL_ID + " INTEGER," + COL_TBL_NO + " TEXT,"
			+ COL_TBL_CAP + " INTEGER," + COL_TBL_LOC_CODE + " INTEGER,"
			+ COL_TBL_LOC + " TEXT," + COL_TBL_TDH_CODE + " TEXT,"
			+ COL_TBL_SERIAL_NO + " TEXT," + COL_CREATED_ON + " TEXT" + ")";

	// Index for the Gross Sales Table
	private static final String CREATE_INDEX = "CREATE INDEX IHC_REST_ID_MHC_INDEXING ON "
			+ TABLE_GROSS_SALES
			+ "("
			+ KEY_RESTAURANT_ID
			+ ","
			+ COL_IHC
			+ ","
			+ COL_MHC
			+ "," + COL_BillDate + ")";

	// TDH details table
	private static final String CREATE_TABLE_TDH_DETAILS = "CREATE TABLE "
			+ TABLE_TDH_DETAILS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ COL_BillNo + " TEXT," + COL_TBL_TDH_CODE + " INTEGER,"
			+ COL_TBL_TDH_SERIAL_NO + " TEXT," + COL_TBL_ITM_CODE + " INTEGER,"
			+ COL_TBL_ITM_DESC + " TEXT," + COL_TBL_ITM_SERIAL_NO + " TEXT,"
			+ COL_TBL_MODF_CODE + " INTEGER," + COL_TBL_MODF_DESC + " TEXT,"
			+ COL_CREATED_ON + " TEXT" + ")";

	// Modifier details table
	private static final String CREATE_TABLE_MODIFIER = "CREATE TABLE "
			+ TABLE_MODIFIER + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ COL_BillNo + " TEXT," + COL_MIC + " TEXT," + COL_MID + " TEXT,"
			+ COL_TBL_ITM_SERIAL_NO + " TEXT," + COL_TBL_MODF_CODE + " INTEGER,"
			+ COL_TBL_MODF_DESC + " TEXT," + COL_CREATED_ON + " TEXT" + ")";

	/**
	 * TempHead holds head codes that are used only to emit zero rows, in getPOSMonthWise, for
	 * heads with no sales in the chosen month. createTempHeadCodes fills it and deleteTempTables
	 * empties it.
	 */
	private static final String CREATE_TEMP_TABLE_HEAD_CODE = "CREATE TABLE "
			+ TABLE_TEMP_HEAD_CODE + "(" + COL_Head_Code + " INTEGER" + ")";

	/**
	 * TempSales holds covers and distinct bill counts per bill date for the restaurant list in
	 * force when initializeTempSales last rebuilt it. The POS week, day and month queries join it
	 * on BillDate.
	 */
	private static final String CREATE_TEMP_TABLE_SALES = "CREATE TABLE "
			+ TABLE_TEMP_TABLE_SALES + "(" + KEY_Total_Covers_SALES + " INTEGER,"
			+ KEY_Total_Bill_SALES + " INTEGER," + COL_BillDate + " DATE" + ")";

	// For instance of the class
	private static ClsSQLiteDataBaseHelper sInstance;

	/**
	 * Synchronized so that two threads asking at the same time cannot each build a helper. Only
	 * the application context is stored, so no Activity passed in is retained by the static field.
	 */
	public static synchronized ClsSQLiteDataBaseHelper getInstance(
			Context context) {
		if (sInstance == null) {
			sInstance = new ClsSQLiteDataBaseHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Public, so callers can bypass getInstance. A second instance opens its own connection to the
	 * same file and does not share the pending transaction of cacheGrossSalesData.
	 */
	public ClsSQLiteDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	/**
	 * Runs only when the database file is first created. It builds every table and then seeds
	 * TempDays through createTempData, which must come after the TempDays create.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_MASTER);
		db.execSQL(CREATE_TABLE_SAlES);
		db.execSQL(CREATE_TABLE_WEEK);
		db.execSQL(CREATE_TABLE_TEMP_WEEK);
		db.execSQL(CREATE_TABLE_TEMP_DAYS);
		db.execSQL(CREATE_TABLE_COLOR_CODES);
		db.execSQL(CREATE_TABLE_GROSS_SALES);
		db.execSQL(CREATE_TABLE_TDH_DETAILS);
		db.execSQL(CREATE_TABLE_MODIFIER);
		db.execSQL(CREATE_TEMP_TABLE_HEAD_CODE);
		db.execSQL(CREATE_TEMP_TABLE_SALES);
		createTempData(db);
	}

	/**
	 * Both version numbers are ignored. Any version rise drops all eleven tables, cached sales
	 * included, and rebuilds them through onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
		// on upgrade drop older tables
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MASTER);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SALES);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_WEEK);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMP_WEEK);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMP_DAYS);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_COLOR_CODES);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_GROSS_SALES);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TDH_DETAILS);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_MODIFIER);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMP_HEAD_CODE);
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMP_TABLE_SALES);
		// create new tables
		onCreate(sqLiteDatabase);
	}

	/**
	 * Upserts one master row per restaurant. An existing restaurant only gets its POSDate and
	 * LastSynceddate refreshed and keeps its name, POS code, account id and flag; a new one is
	 * inserted with all fields. There is no transaction, so a failure on one item leaves earlier
	 * items written. Because the catch sits outside the loop, that failure also skips every later
	 * item.
	 */
	public void createMaster(ArrayList<POSAnalyticsMaster_item> items) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Reset on every iteration, because count(*) always returns exactly one row; it carries
		// over only if the cursor is null.
		int count = 0;
		// The same sync date, taken from the device clock, is stamped on every item of the batch.
		String currentDate = getCurrentDate();
		try {
			for (int i = 0; i < items.size(); i++) {
				String selectQueryTotalRecords = "select count(*) [count]"
						+ "  from " + TABLE_MASTER + " where " + KEY_RESTAURANT_ID
						+ "=(?)";
				Cursor cursor = db.rawQuery(selectQueryTotalRecords,
						new String[]{items.get(i).getRestaurantId()});
				if (cursor != null && cursor.moveToFirst()) {
					count = cursor.getInt(cursor.getColumnIndex("count"));
				}
				// A restaurant id already present (count 1) takes the update path, and 0 takes the
				// insert path. When one restaurant id appears twice in a batch, the first
				// occurrence inserts and the later one updates that row.
				if (count > 0) {
					db.execSQL("update " + TABLE_MASTER + " set "
							+ KEY_POS_DATE + " = ?,  " + KEY_SYNC_DATE + " =?"
							+ "  where "
							+ KEY_RESTAURANT_ID + " = (?)",
							new Object[]{items.get(i).getPOSDate(), currentDate,
									items.get(i).getRestaurantId()});
				} else {
					// Integer.parseInt on the restaurant and account ids throws
					// NumberFormatException for an empty or non-numeric id, which ends the loop at
					// that item. The update path binds the id as text and does not parse it.
					db.execSQL("insert into " + TABLE_MASTER + "("
							+ KEY_RESTAURANT_ID + ", " + KEY_RESTAURANT_NAME
							+ ", " + KEY_POS_DATE + ", " + KEY_SYNC_DATE + ", "
							+ KEY_POS_CODE + ", " + KEY_ACCOUNT_ID + ", "
							+ KEY_ACCOUNT_WISE_SALES + ") values(?,?,?,?,?,?,?)",
							new Object[]{
									Integer.parseInt(items.get(i).getRestaurantId()),
									items.get(i).getRestaurantName(),
									items.get(i).getPOSDate(),
									currentDate,
									items.get(i).getPOSCode(),
									Integer.parseInt(items.get(i).getAccountId()),
									String.valueOf(items.get(i).getIsAccountWiseSales())});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the request list of restaurants whose stored POS date is before SQLite's date('now'),
	 * which is UTC. Each entry is an object with StrPubPOSDate and StrPubPOSCode. In account-wise
	 * mode it lists every such restaurant of the account not flagged 1. Otherwise only the
	 * restaurant named by StrRestro_id is checked, and at most one object results.
	 */
	public JSONArray createJSONString(String accountId, boolean isAccountWiseSales) {
		SQLiteDatabase db = this.getReadableDatabase();

		JSONArray jsonArray = new JSONArray();
		try {
			// The check runs before the branches, although only the second branch pastes
			// StrRestro_id into SQL. A non-numeric list throws, the exception is printed, and an
			// empty array is returned.
			requireNumberList(ClsPOSGraphLanding.StrRestro_id);
			if (isAccountWiseSales) {
				String selectQueryPenDateRec = "select poscode,posdate from "
						+ TABLE_MASTER
						+ " where posdate < date('now') and restaurantid in (select restaurantid from "
						+ TABLE_MASTER
						+ " where accountid = ?"
						+ "  and isaccountwisesales <>1 )";
				// The account id is bound as a parameter, so it needs no number check.
				Cursor cursor = db.rawQuery(selectQueryPenDateRec, new String[]{accountId});

				if (cursor != null && cursor.moveToFirst()) {
					// getColumnCount counts the two selected columns, not rows, so once
					// moveToFirst succeeds this test passes. The do-while below is what walks
					// every result row.
					if (cursor.getColumnCount() > 0) {
						do {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put(
									"StrPubPOSDate",
									cursor.getString(cursor
											.getColumnIndex(KEY_POS_DATE)));
							jsonObject.put(
									"StrPubPOSCode",
									cursor.getString(cursor
											.getColumnIndex(KEY_POS_CODE)));
							jsonArray.put(jsonObject);
						} while (cursor.moveToNext());
					}
				}
			} else {
				// restaurantid = (list) compares against a single value, so StrRestro_id is
				// expected to hold one id here. With no matching row the array stays empty.
				String selectQueryPenDateRec = "select poscode,posdate from "
						+ TABLE_MASTER
						+ " where posdate <  date('now') " +
						"and restaurantid = ("
						+ ClsPOSGraphLanding.StrRestro_id + ")";
				Cursor cursor = db.rawQuery(selectQueryPenDateRec, null);

				if (cursor != null && cursor.moveToFirst()) {
					if (cursor.getColumnCount() > 0) {
						// Only the first row becomes an object, so several matching rows still
						// give one entry.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put(
								"StrPubPOSDate",
								cursor.getString(cursor
										.getColumnIndex(KEY_POS_DATE)));
						jsonObject.put(
								"StrPubPOSCode",
								cursor.getString(cursor
										.getColumnIndex(KEY_POS_CODE)));
						jsonArray.put(jsonObject);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Inserts one day of sales for a restaurant unless that restaurant and date are already
	 * cached. An existing row keeps its old amount, covers and bill figures.
	 */
	public void createSalesData(ClsPOSSalesData_item items) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// The id value is a subquery. When a row with the same restaurant and POS date exists,
			// the subquery returns that row's id, the primary key clashes, and insert or ignore
			// drops the new row. When none exists, it returns NULL and SQLite assigns a fresh id.
			// The first two arguments feed that lookup and the other five fill the new row.
			db.execSQL("insert or ignore into "
					+ TABLE_SALES + "("
					+ KEY_ID + ","
					+ KEY_RESTAURANT_ID_SALES + ","
					+ KEY_POS_Date_SALES + ","
					+ KEY_Amount_SALES + ","
					+ KEY_Total_Covers_SALES + ","
					+ KEY_Total_Bill_SALES

					+ ") values ((select " + KEY_ID + " from "
					+ TABLE_SALES + " where " + KEY_RESTAURANT_ID_SALES
					+ "=? and "
					+ KEY_POS_Date_SALES + " =?"
					+ "),?,?,?,?,?)",
					new Object[]{
							items.getRestaurantId(),
							items.getPOSDate(),
							Integer.parseInt(items.getRestaurantId()),
							items.getPOSDate(),
							items.getAmount(),
							items.getTotalCovers(),
							items.getTotalBill()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-null exactly while a gross sales transaction is open across calls. cacheGrossSalesData
	 * sets it on the first row and clears it after the call that passes endtrans.
	 */
	SQLiteDatabase dbcashgross;
	/**
	 * Compiled once per transaction and rebound for each row, so one batch of inserts reuses a
	 * single prepared statement; it is closed together with the transaction.
	 */
	private SQLiteStatement cashgrosstable;

	// Rows are inserted inside one transaction that is committed and ended once endtrans is set.
	public void cacheGrossSalesData(POSDashboardSales_item items, boolean endtrans) {
		// The first call after a finished batch opens the database, starts the transaction and
		// compiles the 38-parameter insert, and later calls reuse all three. The fields are shared
		// without synchronization, so one batch must be driven from a single thread.
		if (dbcashgross == null) {
			dbcashgross = this.getWritableDatabase();
			dbcashgross.beginTransaction();
			cashgrosstable = dbcashgross.compileStatement("insert into "
					+ TABLE_GROSS_SALES + "(" + KEY_RESTAURANT_ID
					+ "," +

					COL_SSID + "," + COL_BOTID + "," + COL_ParentBillNo + "," +
					COL_BillNo + "," + COL_BillDate + "," + COL_IHC + ","
					+ COL_IHD + "," +

					COL_MHC + "," + COL_MHD + "," + COL_CCC + ","
					+ COL_CCD
					+ "," + COL_MenuSubGrpCode + ","
					+ COL_MenuSubGrpDesc + "," + COL_MenuGrpCode + "," +

					COL_MenuGrpDesc + "," + COL_MIC + "," + COL_MID + ","
					+ COL_CUST_ID + "," + COL_COVERS + "," + COL_CASHIER_CODE
					+ "," +

					COL_CASHIER + "," + COL_WAITER_CODE + "," + COL_WAITER + ","
					+ COL_SHIFT_WISE + "," + COL_AMT + "," + COL_ORDER_TIME
					+ "," +

					COL_BILL_TIME + "," + COL_SETTLE_TIME + "," + COL_PAYMODE
					+ "," + COL_TBL_ID + "," +

					COL_TBL_NO + "," + COL_TBL_CAP + "," + COL_TBL_LOC_CODE
					+ "," + COL_TBL_LOC + "," + COL_TBL_TDH_CODE + ","
					+ COL_TBL_SERIAL_NO + "," +

					COL_CREATED_ON + ") values (?1,?2,?3,?4,?5,?6,?7,?8,?9,?10,?11,?12,?13,"
					+ "?14,?15,?16,?17,?18,?19,?20,?21,?22,?23,?24,?25,?26,?27,?28,?29,"
					+ "?30,?31,?32,?33,?34,?35,?36,?37,?38)");
		}
		try {
			try {
				// Drops the previous row's values before binding the next row; all 38 slots are
				// then bound again.
				cashgrosstable.clearBindings();

				// Numeric fields arrive as strings and pass through Integer.parseInt or
				// Double.parseDouble. An empty or non-numeric value throws before executeInsert,
				// so that row is not written.
				cashgrosstable.bindLong(1,
						Integer.parseInt(items.getIntLocRestaurantId()));
				cashgrosstable.bindLong(2,
						Integer.parseInt(items.getIntLocSSID()));
				cashgrosstable.bindLong(3,
						Integer.parseInt(items.getIntLocBotId()));
				cashgrosstable.bindString(4, items.getStrLocMasterBNo());
				cashgrosstable.bindString(5, items.getStrLocBNo());
				cashgrosstable.bindString(6, items.getStrLocBillDt());
				cashgrosstable.bindLong(7, Integer.parseInt(items.getIntLocIncomeHdCode()));
				cashgrosstable.bindString(8, items.getStrLocIncmeHdDesc());
				cashgrosstable.bindLong(9, Integer.parseInt(items.getIntLocMenuHeadCode()));
				cashgrosstable.bindString(10, items.getStrLocMenuHeadDesc());
				cashgrosstable.bindLong(11, Integer.parseInt(items.getIntLocCostCenterCode()));
				cashgrosstable.bindString(12, items.getStrLocCostCenterDesc());
				cashgrosstable.bindLong(13,
						Integer.parseInt(items.getIntLocMenuSubGroupCode()));
				cashgrosstable.bindString(14, items.getStrLocMenuSubGroupDesc());
				cashgrosstable.bindLong(15,
						Integer.parseInt(items.getIntLocMenuGroupCode()));
				cashgrosstable.bindString(16, items.getStrLocMenuGroupDesc());
				cashgrosstable.bindString(17,
						items.getStrLocMenuItmCd());
				cashgrosstable.bindString(18,
						items.getStrLocMenuItmDesc());
				cashgrosstable.bindLong(19,
						Integer.parseInt(items.getIntLocCustId()));
				cashgrosstable.bindLong(20,
						Integer.parseInt(items.getIntLocCovers()));
				cashgrosstable.bindString(21,
						items.getStrLocCashierCode());
				cashgrosstable.bindString(22, items.getStrLocCashier());
				cashgrosstable.bindString(23,
						items.getStrLocWaiterCode());
				cashgrosstable.bindString(24, items.getStrLocWaiterName());
				cashgrosstable.bindLong(25,
						Integer.parseInt(items.getStrLocBillSettldShift()));
				cashgrosstable.bindDouble(26,
						Double.parseDouble(items.getStrLocAmt()));
				cashgrosstable.bindString(27, items.getStrLocOrdTime());
				cashgrosstable.bindString(28, items.getStrLocBillTime());
				cashgrosstable.bindString(29, items.getStrLocSettleTime());
				cashgrosstable.bindString(30, items.getStrLocPayMd());
				cashgrosstable
						.bindLong(31, Integer.parseInt(items.getIntLocTblId()));
				cashgrosstable.bindString(32, items.getStrLocTblNum());
				cashgrosstable.bindLong(33,
						Integer.parseInt(items.getIntLocTblCapacity()));
				cashgrosstable.bindLong(34,
						Integer.parseInt(items.getStrLocTblLocCode()));
				cashgrosstable.bindString(35, items.getStrLocLocationName());
				cashgrosstable.bindString(36, items.getStrLocTDHCode());
				cashgrosstable.bindString(37, items.getStrLocSrialNo());
				// CreatedOn gets the device date at caching time, not the bill date.
				cashgrosstable.bindString(38, getCurrentDate());
				cashgrosstable.executeInsert();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed row ends the open transaction without marking it successful. That rolls
				// back every row inserted since the batch began or since the last failure. A new
				// transaction then starts, so later rows still go through the same statement.
				dbcashgross.endTransaction();
				dbcashgross.beginTransaction();
			}
			// Only the call that passes endtrans marks the transaction successful, after its own
			// row has been inserted or has failed.
			if (endtrans) {
				dbcashgross.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block commits the transaction, or rolls it back if
			// setTransactionSuccessful was skipped. It then closes the statement and clears
			// dbcashgross, so the next call starts a fresh batch.
			if (endtrans) {
				dbcashgross.endTransaction();
				cashgrosstable.close();
				dbcashgross = null;
			}
		}
	}

	/**
	 * Returns one Daywise entry per day of a month from POSSalesData, summed over the restaurants
	 * in StrRestro_id, with zero rows for days without sales. When showAll is not "Yes", the month
	 * is the one holding the newest cached POS date; with "Yes", the given month and year are
	 * used. Every entry also carries the cached date range as text. Failures are printed, and the
	 * entries built so far are returned.
	 */
	public ArrayList<Daywise> getDayWise(String accountId, String showAll, final String month, final String year,
										 boolean isAccountWiseSales) {
		ArrayList<Daywise> filterItems = new ArrayList<>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String currentDate;
			StringBuilder sb = new StringBuilder();

			int isAccountWiseSalesValue;
			//Checking by accountId is accountWise sales or not
			if (!isAccountWiseSales) {

				// In non-account-wise mode, the account's stored flag decides whether the
				// restaurant list has to be replaced.
				requireNumberList(ClsPOSGraphLanding.StrRestro_id);
				// Reads the flag of the first master row of this account among the current
				// restaurants. No row gives -1, which leaves StrRestro_id untouched.
				cursor = db.rawQuery("select IsAccountwiseSales from " + TABLE_MASTER + " where " + KEY_ACCOUNT_ID + "=? and restaurantid in (" + ClsPOSGraphLanding.StrRestro_id + ")", new String[]{accountId});
				if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
					isAccountWiseSalesValue = cursor.getInt(0);
				} else
					isAccountWiseSalesValue = -1;
				if (isAccountWiseSalesValue == 1) {
					// The list is rebuilt from every restaurant of the account whose flag is not
					// 1. Example: restaurants 4 (flag 1), 7 and 9 (flag 0) give "7,9".
					cursor = db.rawQuery("select RestaurantId from " + TABLE_MASTER + " where " + KEY_ACCOUNT_ID + "=? and " + KEY_ACCOUNT_WISE_SALES + "!=1", new String[]{accountId});
					while (cursor.moveToNext()) {
						if (sb.length() == 0)
							sb.append(cursor.getInt(cursor.getColumnIndex("RestaurantId")));
						else
							sb.append(",").append(cursor.getInt(cursor.getColumnIndex("RestaurantId")));
					}
					// Writes the shared static list, so later queries in this class and any other
					// reader of StrRestro_id see the new restaurants. If the account has no other
					// restaurant, the list becomes empty, and "in ()" then matches nothing.
					ClsPOSGraphLanding.StrRestro_id = sb.toString();
				}
			}

			// Checked again because the list may just have been rewritten and is pasted into the
			// queries below.
			requireNumberList(ClsPOSGraphLanding.StrRestro_id);

			// Date range of the cached sales data
			String selectQueryDateRange =
					"Select strftime('%d/%m/%Y',Min(POSDate))  || ' - ' || strftime('%d/%m/%Y',Max(POSDate)) as MinMaxDate from " + TABLE_SALES
							+ " " +
							" " +
							"where RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ")";

			String minMaxDate = "";
			// Yields "dd/mm/yyyy - dd/mm/yyyy" over all cached POS dates of the restaurants. With
			// no rows, Min and Max are NULL, the concatenation is NULL, and minMaxDate stays
			// empty.
			Cursor cursor1 = db.rawQuery(selectQueryDateRange, null);
			if (cursor1 != null && cursor1.moveToFirst()) {
				if (cursor1.getCount()>0) {
					String s = cursor1.getString(cursor1.getColumnIndex("MinMaxDate"));
					if (s!=null)
					minMaxDate = s;
				}
			}

			String month1, year1;
			// Month and year from strftime are zero padded, e.g. "03", while the filter values are
			// used exactly as given.
			if (!showAll.equalsIgnoreCase("Yes")) {
				String selectQueryMaxDate = "Select strftime('%m', Max(POSDate)) as Month,strftime('%Y', Max(POSDate)) as Year from " + TABLE_SALES
						+ " where restaurantid in (" +ClsPOSGraphLanding.StrRestro_id + ")";
				cursor = db.rawQuery(selectQueryMaxDate, null);
				if (cursor != null && cursor.moveToFirst()) {
					month1 = cursor.getString(cursor.getColumnIndex("Month"));
					year1 = cursor.getString(cursor.getColumnIndex("Year"));
				} else {
					month1 = "";
					year1 = "";
				}
			} else {
				month1 = month;
				year1 = year;
			}
			// month1 and year1 are pasted into SQL, so both must be whole numbers. An empty value
			// passes this check but produces SQL that fails; that exception is printed and the
			// list comes back empty.
			requireNumberList(month1);
			requireNumberList(year1);

			// getCurrentDate is yyyy-MM-dd, so part 0 is the year and part 1 the zero-padded
			// month.
			currentDate = getCurrentDate();
			String currentYear = currentDate.split("-")[0];
			String currentMonth = currentDate.split("-")[1];
			String tag = "";
			// Any month other than the current one is tagged "first" and shown in full, while the
			// current month is cut at yesterday. An unpadded month such as "3" does not equal
			// "03", so it is also treated as another month.
			if (!currentYear.equalsIgnoreCase(year1)) {
				tag = "first";
			} else if (!currentMonth.equalsIgnoreCase(month1)) {
				tag = "first";
			}

			String selectQueryDayWise;
			if (tag.equalsIgnoreCase("first")) {
				// The zero rows run up to the month's last day: take the 12th, go to the start of
				// the month, add one month and subtract one day. For month 02 of a non-leap year
				// that is the 28th, so days 1 to 28 get zero rows.
				selectQueryDayWise = "Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks from " + TABLE_TEMP_DAYS
						+ " where Days<=strftime('%d',date('" + year1 + "-" + month1 + "-12','start of month','+1 month','-1 day'),'0 days')" +

						" union Select cast(strftime('%d',POSDate) as integer) as Days,round(ifnull(SUM(Amount),0),0) as Amount,round(ifnull(Sum(TotalCovers),0),0) as TotalCovers,round(ifnull(Sum(TotalBill),0),0) as [TotalBill], round(ifnull(Sum(Amount)/ sum(TotalCovers),0),0) as [AVPCovers], round(ifnull(Sum(Amount)/ sum(TotalBill),0),0)  as [AVPChecks]" +

						" from " + TABLE_SALES
						+ "  where cast(strftime('%m',POSDate) as integer)=" + month1 + " and cast(strftime('%Y',POSDate) as integer)=" + year1
						+ "  and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ")" + "  group by Days) group by Days";
			} else {
				// In the current month, zero rows run only up to yesterday's day number and sales
				// only to POSDate up to yesterday, so today's partial figures never appear. Union
				// removes exact duplicates only, so a day with sales yields both a zero row and a
				// sales row, and the outer group by then leaves one row per day.
				selectQueryDayWise = "Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks from " + TABLE_TEMP_DAYS
						+ " where Days<=strftime('%d',date('now','-1 days'))" +

						" union Select cast(strftime('%d',POSDate) as integer) as Days,round(ifnull(Sum(Amount),0),0) as Amount,round(ifnull(Sum(TotalCovers),0),0) as TotalCovers,round(ifnull(Sum(TotalBill),0),0) as [TotalBill], round(ifnull(Sum(Amount)/ sum(TotalCovers),0),0) as [AVPCovers], round(ifnull(Sum(Amount)/ sum(TotalBill),0),0)  as [AVPChecks]"
						+
						" from " + TABLE_SALES
						+ "  where cast(strftime('%m',POSDate) as integer)=" + month1 + " and cast(strftime('%Y',POSDate) as integer)=" + year1
						+ "  and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ") and POSDate <=date('now','-1 days')" + "  group by Days) group by Days";
			}

			// Averages divide Sum(Amount) by summed covers and by summed bills. When both sums are
			// integers, SQLite divides as integers (1000 / 30 gives 33). A zero divisor gives
			// NULL, which ifnull turns into 0.
			cursor = db.rawQuery(selectQueryDayWise, null);
			ColumnIndexCache cache1 = null;
			try {
				cache1 = new ColumnIndexCache();
				if (cursor.moveToFirst()) {
					do {
						Daywise items = new Daywise();
						// Amount is read with getLong, which drops any fraction of the rounded
						// value. The other figures are read with getString and keep SQLite's text
						// form of the value.
						items.setAmount(String.valueOf(cursor.getLong(cache1.getColumnIndex
								(cursor, "Amount"))));
						items.setBillDate(cursor.getString(cache1.getColumnIndex
								(cursor, "Days")));

						items.setTotalCovers(cursor.getString(cache1.getColumnIndex
								(cursor, KEY_Total_Covers_SALES)));

						items.setTotalBill(cursor.getString(cache1.getColumnIndex
								(cursor, KEY_Total_Bill_SALES)));

						items.setAVPCovers(cursor.getString(cache1.getColumnIndex
								(cursor, KEY_WEEK_AVP_COVERS)));

						items.setAVPChecks(cursor.getString(cache1.getColumnIndex
								(cursor, KEY_WEEK_AVP_CHECKS)));

						// Every entry repeats the same cached date range string.
						items.setMinMaxDate(minMaxDate);

						filterItems.add(items);
					} while (cursor.moveToNext());
				}
				cache1.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filterItems;
	}

	/**
	 * Day-wise series like getDayWise, but built from TblSalesData and optionally narrowed to
	 * income head codes, or to menu head codes when no income codes are given. A filter of "-1"
	 * means all heads. This method never rewrites StrRestro_id. Current-month queries other than
	 * the "-1" ones take covers and bills from TempSales, so initializeTempSales must have run
	 * first. The remaining queries use Sum(Covers) and count(BillNo) over the matching gross rows.
	 */
	public ArrayList<Daywise> getPOSDayWise(String accountId, String showAll, String filterMonth, String filterYear,
											boolean isAccountWiseSales, String filterIncomeHeadCodes, String filterMenuHeadCodes) {
		ArrayList<Daywise> filterItems = new ArrayList<>();
		Cursor cursor2;
		Cursor cursor;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			String currentDate;

			// All three lists are pasted into SQL. A null list passes this check but fails at
			// isEmpty below, and that exception leaves the result empty.
			requireNumberList(ClsPOSGraphLanding.StrRestro_id);
			requireNumberList(filterIncomeHeadCodes);
			requireNumberList(filterMenuHeadCodes);

			// Date range of the cached gross sales data
			String selectQueryDateRange =
					"Select strftime('%d/%m/%Y',Min(BillDate))  || ' - ' || strftime('%d/%m/%Y',Max(BillDate)) as MinMaxDate from " + TABLE_GROSS_SALES + " where RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ")";

			String minMaxDate = "";
			try {
				// A failing range query is tolerated: the range stays empty and the series is
				// still built.
				cursor2 = db.rawQuery(selectQueryDateRange, null);
			} catch (Exception e) {
				e.printStackTrace();
				cursor2 = null;
			}

			if (cursor2 != null && cursor2.moveToFirst()) {
				if (cursor2.getCount() > 0) {
					String s = cursor2.getString(cursor2.getColumnIndex("MinMaxDate"));
					if (s != null)
						minMaxDate = s;
				}
			}

			String month1, year1;
			// As in getDayWise, the newest month comes from strftime and is zero padded. Here it
			// is taken from BillDate in the gross sales table.
			if (!showAll.equalsIgnoreCase("Yes")) {
				String selectQueryMaxDate = "Select strftime('%m', Max(BillDate)) as Month,strftime('%Y', Max(BillDate)) as Year from " + TABLE_GROSS_SALES
						+ " where restaurantid in (" + ClsPOSGraphLanding.StrRestro_id + ")";
				cursor = db.rawQuery(selectQueryMaxDate, null);
				if (cursor != null && cursor.moveToFirst()) {
					month1 = cursor.getString(cursor.getColumnIndex("Month"));
					year1 = cursor.getString(cursor.getColumnIndex("Year"));
				} else {
					month1 = "";
					year1 = "";
				}
			} else {
				month1 = filterMonth;
				year1 = filterYear;
			}
			requireNumberList(month1);
			requireNumberList(year1);

			currentDate = getCurrentDate();
			String year = currentDate.split("-")[0];
			String month = currentDate.split("-")[1];

			String selectQueryDayWise;
			// The up-to-yesterday queries run only when both the year and the zero-padded month
			// equal today's. Anything else is treated as a past month and shown in full.
			if (year.equalsIgnoreCase(year1) && month.equalsIgnoreCase(month1)) {
				if (!filterIncomeHeadCodes.isEmpty()) {
					// With an income head filter, "-1" runs the plain day query over all heads
					// from the gross rows. Any other list joins TempSales by date, so Amount is
					// the day's sales of those heads while TotalCovers and TotalBill are the whole
					// day's figures. Example: heads selling 600 on a day with 40 covers in
					// TempSales give AVPCovers 15. The zero row adds two head columns so that both
					// sides of the union have eight columns.
					if (filterIncomeHeadCodes.equalsIgnoreCase("-1"))
						selectQueryDayWise = "Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks from " + TABLE_TEMP_DAYS
								+ " where Days<=strftime('%d',date('now','-1 days'))" +
								" union Select cast(strftime('%d',BillDate) as integer) as Days,round(ifnull(Sum(Amount),0),0) as Amount,round(ifnull(Sum(Covers),0),0) as TotalCovers,round(ifnull(count(BillNo),0),0) as [TotalBill], round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks]" +
								" from " + TABLE_GROSS_SALES
								+ "  where cast(strftime('%m',BillDate) as integer)=" + month1 + " and cast(strftime('%Y',BillDate) as integer)=" + year1
								+ "  and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ")" + " and BillDate <=date('now','-1 days')" + "  group by Days) group by Days";
					else selectQueryDayWise =
							"Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks,0 AS IncomeHeadCode," +
									"'' AS IncomeHeadDescription from " + TABLE_TEMP_DAYS + " where Days<=strftime('%d',date('now','-1 days')) " + "union " +
									"SELECT cast(strftime('%d', s.billdate) as int) AS [Days]" + "\n" + ",round(ifnull(Sum(s.Amount), 0), 0) AS Amount" +
									"\n        ," + "round(ifnull((c.TotalCovers), 0), 0) AS TotalCovers" + "\n        " +
									",round(ifnull((C.TotalBill), 0), 0) AS [TotalBill]" + "\n        ," +
									"round(ifnull(Sum(s.Amount) / (c.TotalCovers), 0), 0) AS [AVPCovers]" + "\n        " +
									",round(ifnull(Sum(s.Amount) / (c.TotalBill), 0), 0) AS [AVPChecks]" + "\n" +
									" ,s.IncomeHeadCode,s.IncomeHeadDescription FROM TempSales C" +
									"\nINNER JOIN " + TABLE_GROSS_SALES + " s" + " ON C.BillDate = S.BillDate" + "\n" + "WHERE cast(strftime('%m', s.Billdate) AS INT) = " + month1 + " AND cast(strftime('%Y', s.Billdate) AS INT) = " + year1 +
									" AND s.RestaurantId IN (" + ClsPOSGraphLanding.StrRestro_id + ") and s.IncomeHeadCode In (" + filterIncomeHeadCodes + ")" +
									"" + " AND s.BillDate <= DATE ('now','-1 days')\nGROUP BY S.Billdate\n" +
									"        ,c.TotalCovers\n        ,C.TotalBill) \n        group by Days\n" +
									"ORDER BY Days\n";
				} else {
					// Menu head codes are consulted only when no income head code is given, and
					// they follow the same "-1" and TempSales rules. With neither filter, the
					// current-month query still joins TempSales.
					if (!filterMenuHeadCodes.isEmpty()) {
						if (filterMenuHeadCodes.equalsIgnoreCase("-1"))
							selectQueryDayWise = "Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks from " + TABLE_TEMP_DAYS
									+ " where Days<=strftime('%d',date('now','-1 days'))" +
									" union Select cast(strftime('%d',BillDate) as integer) as Days,round(ifnull(Sum(Amount),0),0) as Amount,round(ifnull(Sum(Covers),0),0) as TotalCovers,round(ifnull(count(BillNo),0),0) as [TotalBill], round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks]" +
									" from " + TABLE_GROSS_SALES
									+ "  where cast(strftime('%m',BillDate) as integer)=" + month1 + " and cast(strftime('%Y',BillDate) as integer)=" + year1
									+ "  and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ")" + " and BillDate <=date('now','-1 days')" + "  group by Days) group by Days";
						else selectQueryDayWise =
								"Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers," +
										"0 as AVPChecks,0 AS MenuHeadCode,'' AS MenuHeadDescription from " + TABLE_TEMP_DAYS + " " +
										"where Days<=strftime('%d',date('now','-1 days')) " +
										"union " +
										"SELECT cast(strftime('%d', s.billdate) as int) AS [Days]" + "\n" +
										",round(ifnull(Sum(s.Amount), 0), 0) AS Amount" +
										"\n" + ",round(ifnull((c.TotalCovers), 0), 0) AS TotalCovers" + "\n" +
										",round(ifnull((C.TotalBill), 0), 0) AS [TotalBill]" + "\n" +
										",round(ifnull(Sum(s.Amount) / (c.TotalCovers), 0), 0) AS [AVPCovers]" + "\n" +
										",round(ifnull(Sum(s.Amount) / (c.TotalBill), 0), 0) AS [AVPChecks]" + "\n" +
										",s.MenuHeadCode,s.MenuHeadDescription" + " FROM TempSales C" + "\n" +
										"INNER JOIN " + TABLE_GROSS_SALES + " s" + " ON C.BillDate = S.BillDate" + "\n" +
										"WHERE cast(strftime('%m', s.Billdate) AS INT) = "
										+ month1 + " AND cast(strftime('%Y', s.Billdate) AS INT) = " + year1 +
										" AND s.RestaurantId IN (" + ClsPOSGraphLanding.StrRestro_id + ") and s.MenuHeadCode In (" + filterMenuHeadCodes + ")" +
										"" + " AND s.BillDate <= DATE ('now','-1 days')" + "\n" +
										"GROUP BY S.Billdate" + "\n" +
										"        ,c.TotalCovers" + "\n" +
										"        ,C.TotalBill) \n        group by Days" + "\n" +
										"ORDER BY Days" + "\n";
					} else
						selectQueryDayWise =
								"Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks from " + TABLE_TEMP_DAYS
										+ " " +
										"where Days<=strftime('%d',date('now','-1 days'))" + " " +
										"union SELECT cast(strftime('%d', s.billdate) as int) AS [Days]" +
										"\n        ,round(ifnull(Sum(s.Amount), 0), 0) AS Amount" +
										"\n        ,round(ifnull((c.TotalCovers), 0), 0) AS TotalCovers" +
										"\n        ,round(ifnull((C.TotalBill), 0), 0) AS [TotalBill]" +
										"\n        ,round(ifnull(Sum(s.Amount) / (c.TotalCovers), 0), 0) AS [AVPCovers]" +
										"\n        ,round(ifnull(Sum(s.Amount) / (c.TotalBill), 0), 0) AS [AVPChecks]\n" +
										"FROM TempSales C" +
										"\nINNER JOIN " + TABLE_GROSS_SALES + " s ON C.BillDate = S.BillDate" + "\n" +
										"WHERE cast(strftime('%m', s.Billdate) AS INT) = " + month1 + " AND cast(strftime('%Y', s.Billdate) AS INT) = "
										+ year1 + " AND s.RestaurantId IN (" + ClsPOSGraphLanding.StrRestro_id + ")" +
										" AND s.BillDate <= DATE ('now','-1 days')" + "\n" +
										"GROUP BY S.Billdate\n        ,c.TotalCovers" + "\n" + "        ,C.TotalBill) " + "\n" +
										"        group by Days" + "\n" +
										"ORDER BY Days" + "\n";
				}
			} else {
				// For past months, zero rows run to the month's last day and no yesterday cut
				// applies. Covers and bills always come from the gross rows, and the head filter
				// only narrows which rows are summed.
				if (!filterIncomeHeadCodes.isEmpty()) {
					if (filterIncomeHeadCodes.equalsIgnoreCase("-1"))
						selectQueryDayWise = "Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks from " + TABLE_TEMP_DAYS
								+ " where Days<=strftime('%d',date('" + year1 + "-" + month1 + "-12','start of month','+1 month','-1 day'),'0 days')" +
								" union Select cast(strftime('%d',BillDate) as integer) as Days,round(ifnull(SUM(Amount),0),0) as Amount,round(ifnull(Sum(Covers),0),0) as TotalCovers,round(ifnull(count(BillNo),0),0) as [TotalBill], round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks]" +
								" from " + TABLE_GROSS_SALES
								+ "  where cast(strftime('%m',BillDate) as integer)=" + month1 + " and cast(strftime('%Y',BillDate) as integer)=" + year1
								+ "  and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ")" + "  group by Days) group by Days";
					else selectQueryDayWise = "Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks from " + TABLE_TEMP_DAYS
							+ " where Days<=strftime('%d',date('" + year1 + "-" + month1 + "-12','start of month','+1 month','-1 day'),'0 days')" +
							" union Select cast(strftime('%d',BillDate) as integer) as Days,round(ifnull(SUM(Amount),0),0) as Amount,round(ifnull(Sum(Covers),0),0) as TotalCovers,round(ifnull(count(BillNo),0),0) as [TotalBill], round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks]" +
							" from " + TABLE_GROSS_SALES
							+ "  where cast(strftime('%m',BillDate) as integer)=" + month1 + " and cast(strftime('%Y',BillDate) as integer)=" + year1
							+ "  and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ")" + " and IncomeHeadCode In (" + filterIncomeHeadCodes + ")" +
							"" + "group by Days) group by Days";
				} else if (!filterMenuHeadCodes.isEmpty()) {
					// As with income heads, "-1" gives the unfiltered query, and a list narrows
					// the rows on MenuHeadCode.
					if (filterMenuHeadCodes.equalsIgnoreCase("-1"))
						selectQueryDayWise = "Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks from " + TABLE_TEMP_DAYS
								+ " where Days<=strftime('%d',date('" + year1 + "-" + month1 + "-12','start of month','+1 month','-1 day'),'0 days')" +
								" union Select cast(strftime('%d',BillDate) as integer) as Days,round(ifnull(SUM(Amount),0),0) as Amount,round(ifnull(Sum(Covers),0),0) as TotalCovers,round(ifnull(count(BillNo),0),0) as [TotalBill], round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks]" +
								" from " + TABLE_GROSS_SALES
								+ "  where cast(strftime('%m',BillDate) as integer)=" + month1 + " and cast(strftime('%Y',BillDate) as integer)=" + year1
								+ "  and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ")" + "  group by Days) group by Days";
					else selectQueryDayWise = "Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks from " + TABLE_TEMP_DAYS
							+ " where Days<=strftime('%d',date('" + year1 + "-" + month1 + "-12','start of month','+1 month','-1 day'),'0 days')" +
							" union Select cast(strftime('%d',BillDate) as integer) as Days,round(ifnull(SUM(Amount),0),0) as Amount,round(ifnull(Sum(Covers),0),0) as TotalCovers,round(ifnull(count(BillNo),0),0) as [TotalBill], round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks]" +
							" from " + TABLE_GROSS_SALES
							+ "  where cast(strftime('%m',BillDate) as integer)=" + month1 + " and cast(strftime('%Y',BillDate) as integer)=" + year1
							+ "  and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ")" + " and MenuHeadCode In (" + filterMenuHeadCodes + ")" +
							"" + "group by Days) group by Days";
				} else
					selectQueryDayWise = "Select * from ( Select Days,0 as Amount,0 as TotalCovers,0 as TotalBill,0 as AVPCovers,0 as AVPChecks from " + TABLE_TEMP_DAYS
							+ " where Days<=strftime('%d',date('" + year1 + "-" + month1 + "-12','start of month','+1 month','-1 day'),'0 days')" +
							" union Select cast(strftime('%d',BillDate) as integer) as Days,round(ifnull(SUM(Amount),0),0) as Amount,round(ifnull(Sum(Covers),0),0) as TotalCovers,round(ifnull(count(BillNo),0),0) as [TotalBill], round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks]" +
							" from " + TABLE_GROSS_SALES
							+ "  where cast(strftime('%m',BillDate) as integer)=" + month1 + " and cast(strftime('%Y',BillDate) as integer)=" + year1
							+ "  and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ")" + "  group by Days) group by Days";
			}

			// Rows are read exactly as in getDayWise; head columns in the result are ignored.
			cursor = db.rawQuery(selectQueryDayWise, null);
			ColumnIndexCache cache1 = null;
			try {
				cache1 = new ColumnIndexCache();
				if (cursor.moveToFirst()) {
					do {
						Daywise items = new Daywise();
						items.setAmount(String.valueOf(cursor.getLong(cache1.getColumnIndex
								(cursor, "Amount"))));
						items.setBillDate(cursor.getString(cache1.getColumnIndex
								(cursor, "Days")));

						items.setTotalCovers(cursor.getString(cache1.getColumnIndex
								(cursor, KEY_Total_Covers_SALES)));

						items.setTotalBill(cursor.getString(cache1.getColumnIndex
								(cursor, KEY_Total_Bill_SALES)));

						items.setAVPCovers(cursor.getString(cache1.getColumnIndex
								(cursor, KEY_WEEK_AVP_COVERS)));

						items.setAVPChecks(cursor.getString(cache1.getColumnIndex
								(cursor, KEY_WEEK_AVP_CHECKS)));

						items.setMinMaxDate(minMaxDate);

						filterItems.add(items);
					} while (cursor.moveToNext());
				}
				cache1.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filterItems;
	}

	/**
	 * Builds five Sunday-to-Saturday weeks ending yesterday, totals POSSalesData into them for the
	 * restaurants in StrRestro_id, and returns only weeks with sales, oldest first. Each entry
	 * carries BillWeek (the day numbers), FromToDate (start and end as yyyy-MM-dd joined by '/'),
	 * a month-named range, totals and averages. It also carries one label spanning all five weeks.
	 * It writes scratch tables, hence the writable database.
	 */
	public ArrayList<WeekWise> getWeekWise() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor;
		ArrayList<WeekWise> filterItems = new ArrayList<>();
		String FromTo = "";
		ColumnIndexCache cache = new ColumnIndexCache();
		try {
			//Resetting table:
			db.delete(TABLE_TEMP_WEEK, null, null);
			// The deletes run before the transaction opens, so a later failure rolls back the
			// inserts but still leaves both tables empty.
			db.delete(TABLE_WEEK, null, null);

			// The inserts and the update run in one transaction. If an exception skips the
			// endTransaction below, the finally block ends the transaction and the half-built
			// weeks are discarded.
			db.beginTransaction();
			// 'Weekday 6' moves yesterday forward to the next Saturday, or keeps it if yesterday
			// is a Saturday, and minus six days gives that week's Sunday. Example: if today is
			// Wednesday, yesterday is Tuesday, so the first week runs Sunday to Tuesday.
			String selectQueryStartWeek = "insert into " + TABLE_WEEK + "("
					+ KEY_START_WEEK + "," + KEY_END_WEEK + ") "
					+ "Select date(date('now', '-1 days'), 'Weekday 6', '-6 days') as StartWeek,"
					+ "date('now', '-1 days') as EndWeek";
			db.execSQL(selectQueryStartWeek);

			// The second to fifth rows are full Sunday-to-Saturday weeks ending 7, 14, 21 and 28
			// days before that Saturday. The oldest start therefore lies 29 to 35 days before
			// today.
			selectQueryStartWeek = "insert into " + TABLE_WEEK + "("
					+ KEY_START_WEEK + "," + KEY_END_WEEK + ") "
					+ "Select date(date('now', '-1 days'), 'Weekday 6', '-13 days') as StartWeek,"
					+ "date(date('now', '-1 days'), 'Weekday 6', '-7 days') as EndWeek";
			db.execSQL(selectQueryStartWeek);

			selectQueryStartWeek = "insert into " + TABLE_WEEK + "("
					+ KEY_START_WEEK + "," + KEY_END_WEEK + ") "
					+ "Select date(date('now', '-1 days'), 'Weekday 6', '-20 days') as StartWeek,"
					+ "date(date('now', '-1 days'), 'Weekday 6', '-14 days') as EndWeek";
			db.execSQL(selectQueryStartWeek);

			selectQueryStartWeek = "insert into " + TABLE_WEEK + "("
					+ KEY_START_WEEK + "," + KEY_END_WEEK + ") "
					+ "Select date(date('now', '-1 days'), 'Weekday 6', '-27 days') as StartWeek,"
					+ "date(date('now', '-1 days'), 'Weekday 6', '-21 days') as EndWeek";
			db.execSQL(selectQueryStartWeek);

			selectQueryStartWeek = "insert into " + TABLE_WEEK + "("
					+ KEY_START_WEEK + "," + KEY_END_WEEK + ") "
					+ "Select date(date('now', '-1 days'), 'Weekday 6', '-34 days') as StartWeek,"
					+ "date(date('now', '-1 days'), 'Weekday 6', '-28 days') as EndWeek";
			db.execSQL(selectQueryStartWeek);
			// Checked just before the list is pasted into the daily totals insert.
			requireNumberList(ClsPOSGraphLanding.StrRestro_id);
			// Daily totals for the last 60 days, with all restaurants summed into one row per POS
			// date under RestaurantId 0. Sixty days reach past the 35 days the five weeks cover.
			selectQueryStartWeek = "insert into " + TABLE_TEMP_WEEK + "("
					+ KEY_TEMP_RESTAURANT_ID + "," + KEY_TEMP_POS_DATE + "," + KEY_TEMP_AMOUNT + ","
					+ KEY_TEMP_TOTAL_COVERS + "," + KEY_TEMP_TOTAL_BILLS + "," + KEY_TEMP_AVP_COVERS + ","
					+ KEY_TEMP_AVP_CHECKS + ")"
					+ " Select 0,"
					+ KEY_POS_Date_SALES
					+ "," + " Sum(" + KEY_Amount_SALES
					+ ") as Amount," + " Sum(" + KEY_Total_Covers_SALES
					+ ") as TotalCovers," + " Sum(" + KEY_Total_Bill_SALES
					+ ") as [TotalBill],"
					+ " Sum(" + KEY_Amount_SALES + ")/ sum(" + KEY_Total_Covers_SALES
					+ ") as [AVPCovers]," + " Sum("
					+ KEY_Amount_SALES + ")/ sum(" + KEY_Total_Bill_SALES + ") " +
					" as [AVPChecks]"
					+ " From " + TABLE_SALES
					+ " where " + " " + KEY_POS_Date_SALES + " >=date('now', '-60 days')"
					+ " and " + KEY_RESTAURANT_ID_SALES + " in (" + ClsPOSGraphLanding.StrRestro_id + ")" + " group by "
					+ KEY_POS_Date_SALES + " Order by " + KEY_POS_Date_SALES
					+ " desc";
			db.execSQL(selectQueryStartWeek);

			//Updating records:
			selectQueryStartWeek = "Update " + TABLE_WEEK + " Set " + KEY_WEEK_AMOUNT
					+ "=(Select "
					+ " Sum(" + KEY_TEMP_AMOUNT + ") from " + TABLE_TEMP_WEEK
					+ " WHERE " + KEY_TEMP_POS_DATE + " BETWEEN " + KEY_START_WEEK + " AND "
					+ KEY_END_WEEK + " ), "

					+ KEY_TEMP_TOTAL_COVERS
					+ "=(Select "
					+ "Sum(" + KEY_TEMP_TOTAL_COVERS + ") from " + TABLE_TEMP_WEEK
					+ " WHERE " + KEY_TEMP_POS_DATE + " BETWEEN " + KEY_START_WEEK + " AND "
					+ KEY_END_WEEK + " ), "

					+ KEY_TEMP_TOTAL_BILLS
					+ "=(Select "
					+ " Sum(" + KEY_TEMP_TOTAL_BILLS + ") from " + TABLE_TEMP_WEEK
					+ " WHERE " + KEY_TEMP_POS_DATE + " BETWEEN " + KEY_START_WEEK + " AND "
					+ KEY_END_WEEK + " ), "

					+ KEY_WEEK_AVP_COVERS
					+ "=(Select "
					+ " Sum(" + KEY_TEMP_AMOUNT + ")/ sum(" + KEY_TEMP_TOTAL_COVERS + ")"
					+ " from " + TABLE_TEMP_WEEK
					+ " WHERE " + KEY_TEMP_POS_DATE + " BETWEEN " + KEY_START_WEEK + " AND "
					+ KEY_END_WEEK + " ), "

					+ KEY_WEEK_AVP_CHECKS
					+ "=(Select "
					+ " Sum(" + KEY_TEMP_AMOUNT + ")/ sum(" + KEY_TEMP_TOTAL_BILLS + ")"
					+ " from " + TABLE_TEMP_WEEK
					+ " WHERE " + KEY_TEMP_POS_DATE + " BETWEEN " + KEY_START_WEEK + " AND "
					+ KEY_END_WEEK + " )";

			// Each week row takes sums from the daily rows whose POS date lies between its start
			// and end, both ends included. The dates compare as text, which orders yyyy-MM-dd
			// correctly. A week without daily rows gets NULL figures. The averages divide week
			// sums rather than averaging daily averages.
			db.execSQL(selectQueryStartWeek);
			// Committed before the reads, so the label and list queries see the filled weeks.
			db.setTransactionSuccessful();
			db.endTransaction();
			//Selection received values
			String strSQL = "Select (" + "'From' || '  ' || strftime('%d', "
					+ "Min(" + KEY_START_WEEK + "))" + " || ' ' || "

					+ "case strftime('%m', min(" + KEY_START_WEEK + ")) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
					" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " +

					" || ' - ' ||\n"

					+ "strftime('%d', max(" + KEY_END_WEEK + ")) || ' ' || "

					+ "case strftime('%m', Max(" + KEY_END_WEEK + ")) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
					" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + ")" + " as FromTo From " + TABLE_WEEK + "\n";
			// FromTo spans the earliest start to the latest end over all five rows, including
			// weeks without sales. Its format is "From", two spaces, then day and month name, a
			// dash, and the end day and month name.
			cursor = db.rawQuery(strSQL, null);
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					FromTo = cursor.getString(cache.getColumnIndex
							(cursor, "FromTo"));
				}
			}
			// Weeks whose Amount is NULL or 0 fail "> 0" and are left out, so fewer than five
			// entries can come back.
			String selectQueryFilter = "Select " + "strftime('%d', " + KEY_START_WEEK + ") " + " || ' - '  || " + "strftime('%d', " + KEY_END_WEEK + ") "
					+ " as BillWeek,round(ifnull(" + KEY_WEEK_AMOUNT + ",0),0) as Amount, strftime('%Y-%m-%d'," + KEY_START_WEEK + ")  " + " || '/' || strftime('%Y-%m-%d'," + KEY_END_WEEK + ") as FromToDate, " + "(strftime('%d', " + KEY_START_WEEK + ") " + " || ' ' || "
					+

					"case strftime('%m', " + KEY_START_WEEK + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
					" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + " || ' - ' || " +

					"strftime('%d', " + KEY_END_WEEK + ") || ' ' || "
					+
					"case strftime('%m', " + KEY_END_WEEK + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
					" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + ") as FromToWeek," + " round(ifnull(" + KEY_WEEK_TOTAL_COVERS + ",0),0)"
					+ " as " + KEY_WEEK_TOTAL_COVERS + "," + "round(ifnull(" + KEY_WEEK_TOTAL_BILLS + ",0),0)" + " as " + KEY_WEEK_TOTAL_BILLS + ",round(ifnull(" + KEY_WEEK_AVP_COVERS + ",0),0)" + " as " + KEY_WEEK_AVP_COVERS + ",round(ifnull(" + KEY_WEEK_AVP_CHECKS + ",0),0)" + " as " + KEY_WEEK_AVP_CHECKS + " from " + TABLE_WEEK + " where " + KEY_WEEK_AMOUNT + " >0"
					+ " order by " + KEY_START_WEEK;
			cursor = db.rawQuery(selectQueryFilter, null);

			if (cursor.moveToFirst()) {
				do {
					WeekWise items = new WeekWise();
					items.setBillWeek(cursor.getString(cache.getColumnIndex
							(cursor, "BillWeek")));

					items.setAmount(String.valueOf(cursor.getLong
							(cache.getColumnIndex(cursor, "Amount"))));

					items.setFromToDate(cursor.getString(cache.getColumnIndex
							(cursor, "FromToDate")));

					items.setFromToWeek(cursor.getString(cache.getColumnIndex
							(cursor, "FromToWeek")));

					items.setTotalCovers(cursor.getString(cache.getColumnIndex
							(cursor, KEY_Total_Covers_SALES)));

					items.setTotalBill(cursor.getString(cache.getColumnIndex
							(cursor, KEY_Total_Bill_SALES)));

					items.setAVPCovers(cursor.getString(cache.getColumnIndex
							(cursor, KEY_WEEK_AVP_COVERS)));

					items.setAVPChecks(cursor.getString(cache.getColumnIndex
							(cursor, KEY_WEEK_AVP_CHECKS)));

					items.setFromTo(FromTo);
					filterItems.add(items);
				} while (cursor.moveToNext());
			}
			cache.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Ends a transaction still open after an exception without marking it successful,
			// which rolls its inserts back.
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
		return filterItems;
	}

	/**
	 * Week series like getWeekWise, but built from TblSalesData joined to TempSales, so
	 * initializeTempSales must run first. Income head codes, or menu head codes when none are
	 * given, narrow the summed rows. Covers and bills come from TempSales as whole-day figures,
	 * while Amount is the filtered sum. FromToDate here joins start and end with '|'.
	 */
	public ArrayList<WeekWise> getPOSWeekWise(String filterIncomeHeadCodes, String filterMenuHeadCodes) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor;
		ArrayList<WeekWise> filterItems = new ArrayList<>();
		String FromTo = "";
		ColumnIndexCache cache = new ColumnIndexCache();
		try {
			//Resetting table:
			db.delete(TABLE_TEMP_WEEK, null, null);
			db.delete(TABLE_WEEK, null, null);

			db.beginTransaction();
			String selectQueryStartWeek = "insert into " + TABLE_WEEK + "("
					+ KEY_START_WEEK + "," + KEY_END_WEEK + ") "
					+ "Select date(date('now', '-1 days'), 'Weekday 6', '-6 days') as StartWeek,"
					+ "date('now', '-1 days') as EndWeek";
			db.execSQL(selectQueryStartWeek);

			selectQueryStartWeek = "insert into " + TABLE_WEEK + "("
					+ KEY_START_WEEK + "," + KEY_END_WEEK + ") "
					+ "Select date(date('now', '-1 days'), 'Weekday 6', '-13 days') as StartWeek,"
					+ "date(date('now', '-1 days'), 'Weekday 6', '-7 days') as EndWeek";
			db.execSQL(selectQueryStartWeek);

			selectQueryStartWeek = "insert into " + TABLE_WEEK + "("
					+ KEY_START_WEEK + "," + KEY_END_WEEK + ") "
					+ "Select date(date('now', '-1 days'), 'Weekday 6', '-20 days') as StartWeek,"
					+ "date(date('now', '-1 days'), 'Weekday 6', '-14 days') as EndWeek";
			db.execSQL(selectQueryStartWeek);

			selectQueryStartWeek = "insert into " + TABLE_WEEK + "("
					+ KEY_START_WEEK + "," + KEY_END_WEEK + ") "
					+ "Select date(date('now', '-1 days'), 'Weekday 6', '-27 days') as StartWeek,"
					+ "date(date('now', '-1 days'), 'Weekday 6', '-21 days') as EndWeek";
			db.execSQL(selectQueryStartWeek);

			selectQueryStartWeek = "insert into " + TABLE_WEEK + "("
					+ KEY_START_WEEK + "," + KEY_END_WEEK + ") "
					+ "Select date(date('now', '-1 days'), 'Weekday 6', '-34 days') as StartWeek,"
					+ "date(date('now', '-1 days'), 'Weekday 6', '-28 days') as EndWeek";
			db.execSQL(selectQueryStartWeek);

			// A null filter list passes here but fails at isEmpty in the insert below; the
			// exception is printed and an empty list is returned.
			requireNumberList(ClsPOSGraphLanding.StrRestro_id);
			requireNumberList(filterIncomeHeadCodes);
			requireNumberList(filterMenuHeadCodes);
			// No column list is given, so the select must keep the nine-column order of
			// TempWeekSalesData: restaurant, date, amount, covers, bills, the two averages, income
			// head and menu head. Grouping by date alone means RestaurantId and the head codes
			// come from one of that date's rows.
			selectQueryStartWeek = "insert into " + TABLE_TEMP_WEEK
					+ " SELECT s." + KEY_RESTAURANT_ID + "," + "s." + COL_BillDate
					+ "," + "Sum(s." + COL_AMT + ") as Amount,"
					+ "C.TotalCovers as TotalCovers," + "C.TotalBill as [TotalBill],"
					+ "Sum(s." + COL_AMT + ") / (C.TotalCovers) AS [AVPCovers],"
					+ "Sum(s." + COL_AMT + ") / (C.TotalBill) AS [AVPChecks],"
					+ "s." + COL_IHC + "," + "s." + COL_MHC
					+ " FROM " + TABLE_GROSS_SALES + " S Inner join " + TABLE_TEMP_TABLE_SALES + " C on s." + COL_BillDate + "= C." + COL_BillDate
					+ " WHERE s." + COL_BillDate + " >= DATE ('now','-60 days')" +
					" AND s." + KEY_RESTAURANT_ID + " IN (" + ClsPOSGraphLanding.StrRestro_id + ")"
					+ (!filterIncomeHeadCodes.isEmpty() ? " AND s." + COL_IHC + " IN (" + filterIncomeHeadCodes + ")"
					: !filterMenuHeadCodes.isEmpty() ? " AND s." + COL_MHC + " IN (" + filterMenuHeadCodes + ")" : "")
					+ " GROUP BY s." + COL_BillDate +
					" ORDER BY s." + COL_BillDate;
			db.execSQL(selectQueryStartWeek);

			//Updating records:
			selectQueryStartWeek = "UPDATE " + TABLE_WEEK
					+ " SET " + KEY_WEEK_AMOUNT + " = " + "(SELECT " +
					" Sum(" + KEY_TEMP_AMOUNT + ")" + " FROM " + TABLE_TEMP_WEEK + " WHERE "
					+ KEY_TEMP_POS_DATE + " BETWEEN " + KEY_START_WEEK + " AND "
					+ KEY_END_WEEK + "),"

					+ KEY_TEMP_TOTAL_COVERS + " = " + "(SELECT " +
					" Sum(" + KEY_TEMP_TOTAL_COVERS + ")" + " FROM " + TABLE_TEMP_WEEK + " WHERE "
					+ KEY_TEMP_POS_DATE + " BETWEEN " + KEY_START_WEEK + " AND "
					+ KEY_END_WEEK + "),"

					+ KEY_TEMP_TOTAL_BILLS + " = " + "(SELECT " +
					" Sum(" + KEY_TEMP_TOTAL_BILLS + ")" + " FROM " + TABLE_TEMP_WEEK + " WHERE "
					+ KEY_TEMP_POS_DATE + " BETWEEN " + KEY_START_WEEK + " AND "
					+ KEY_END_WEEK + "),"

					+ KEY_WEEK_AVP_COVERS + " = " + "(SELECT " +
					" round((" + "Sum(" + KEY_TEMP_AMOUNT + ")" + "/ Sum(" + KEY_TEMP_TOTAL_COVERS + "))" + ",0)"
					+ " FROM " + TABLE_TEMP_WEEK + " WHERE "
					+ KEY_TEMP_POS_DATE + " BETWEEN " + KEY_START_WEEK + " AND "
					+ KEY_END_WEEK + "),"

					+ KEY_WEEK_AVP_CHECKS + " = " + "(SELECT " +
					" round((" + "Sum(" + KEY_TEMP_AMOUNT + ")" + "/ Sum(" + KEY_TEMP_TOTAL_BILLS + "))" + ",0)"
					+ " FROM " + TABLE_TEMP_WEEK + " WHERE "
					+ KEY_TEMP_POS_DATE + " BETWEEN " + KEY_START_WEEK + " AND "
					+ KEY_END_WEEK + "),"

					+ COL_IHC + " = " + "(SELECT DISTINCT " + COL_IHC + " FROM "
					+ TABLE_TEMP_WEEK + " WHERE " + KEY_TEMP_POS_DATE + " BETWEEN "
					+ KEY_START_WEEK + " AND " + KEY_END_WEEK + ")" + ","

					+ COL_MHC + " = " + "(SELECT DISTINCT " + COL_MHC + " FROM "
					+ TABLE_TEMP_WEEK + " WHERE " + KEY_TEMP_POS_DATE + " BETWEEN "
					+ KEY_START_WEEK + " AND " + KEY_END_WEEK + ")";

			// Besides the sums, each week takes its head codes from a DISTINCT subquery used as a
			// scalar, so only the first code SQLite returns for that week is stored. The head
			// filter in the final select tests that one code. The averages are rounded to whole
			// numbers here.
			db.execSQL(selectQueryStartWeek);
			// The transaction is marked successful but stays open while the label and rows are
			// read; the finally block ends and commits it.
			db.setTransactionSuccessful();
			//Selection received values
			String strSQL = "Select (" + "'From' || '  ' || strftime('%d', "
					+ "Min(" + KEY_START_WEEK + "))" + " || ' ' || "

					+ "case strftime('%m', min(" + KEY_START_WEEK + ")) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
					" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + " || ' - ' ||\n"

					+ "strftime('%d', max(" + KEY_END_WEEK + ")) || ' ' || "

					+ "case strftime('%m', Max(" + KEY_END_WEEK + ")) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
					" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + ")" + " as FromTo From " + TABLE_WEEK + "\n";
			cursor = db.rawQuery(strSQL, null);
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					FromTo = cursor.getString(cache.getColumnIndex
							(cursor, "FromTo"));
				}
			}
			String selectQueryFilter = "";
			// Week rows are kept only when Amount > 0 and, with a filter, when their stored head
			// code is in the list. Unlike getWeekWise, covers and bills are returned without
			// rounding.
			if (!filterIncomeHeadCodes.isEmpty()) {
				selectQueryFilter = "Select " + "strftime('%d', " + KEY_START_WEEK + ") " + " || ' - '  || " + "strftime('%d', " + KEY_END_WEEK + ") "
						+ " as BillWeek,round(ifnull(" + KEY_WEEK_AMOUNT + ",0),0) as Amount, strftime('%Y-%m-%d'," + KEY_START_WEEK + ")  " + " || '|' || strftime('%Y-%m-%d'," + KEY_END_WEEK + ") as FromToDate, " + "(strftime('%d', " + KEY_START_WEEK + ") " + " || ' ' || "
						+

						"case strftime('%m', " + KEY_START_WEEK + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
						" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + " || ' - ' || " +

						"strftime('%d', " + KEY_END_WEEK + ") || ' ' || "
						+
						"case strftime('%m', " + KEY_END_WEEK + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
						" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + ") as FromToWeek," + " ifnull(" + KEY_WEEK_TOTAL_COVERS + ",0)"
						+ " as " + KEY_WEEK_TOTAL_COVERS + "," + "ifnull(" + KEY_WEEK_TOTAL_BILLS + ",0)" + " as " + KEY_WEEK_TOTAL_BILLS + ",ifnull(" + KEY_WEEK_AVP_COVERS + ",0)" + " as " + KEY_WEEK_AVP_COVERS + ",ifnull(" + KEY_WEEK_AVP_CHECKS + ",0)" + " as " + KEY_WEEK_AVP_CHECKS + " from " + TABLE_WEEK + " where " + KEY_WEEK_AMOUNT + " >0 AND "
						+ COL_IHC + " In (" + filterIncomeHeadCodes + ")"
						+ " order by " + KEY_START_WEEK;

			} else {
				if (!filterMenuHeadCodes.isEmpty()) {
					selectQueryFilter = "Select " + "strftime('%d', " + KEY_START_WEEK + ") " + " || ' - '  || " + "strftime('%d', " + KEY_END_WEEK + ") "
							+ " as BillWeek,round(ifnull(" + KEY_WEEK_AMOUNT + ",0),0) as Amount, strftime('%Y-%m-%d'," + KEY_START_WEEK + ")  " + " || '|' || strftime('%Y-%m-%d'," + KEY_END_WEEK + ") as FromToDate, " + "(strftime('%d', " + KEY_START_WEEK + ") " + " || ' ' || "
							+

							"case strftime('%m', " + KEY_START_WEEK + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
							" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + " || ' - ' || " +

							"strftime('%d', " + KEY_END_WEEK + ") || ' ' || "
							+
							"case strftime('%m', " + KEY_END_WEEK + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
							" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + ") as FromToWeek," + " ifnull(" + KEY_WEEK_TOTAL_COVERS + ",0)"
							+ " as " + KEY_WEEK_TOTAL_COVERS + "," + "ifnull(" + KEY_WEEK_TOTAL_BILLS + ",0)" + " as " + KEY_WEEK_TOTAL_BILLS + ",ifnull(" + KEY_WEEK_AVP_COVERS + ",0)" + " as " + KEY_WEEK_AVP_COVERS + ",ifnull(" + KEY_WEEK_AVP_CHECKS + ",0)" + " as " + KEY_WEEK_AVP_CHECKS + " from " + TABLE_WEEK + " where " + KEY_WEEK_AMOUNT + " >0 AND "
							+ COL_MHC + " In (" + filterMenuHeadCodes + ")"
							+ " order by " + KEY_START_WEEK;
				} else
					selectQueryFilter = "Select " + "strftime('%d', " + KEY_START_WEEK + ") " + " || ' - '  || " + "strftime('%d', " + KEY_END_WEEK + ") "
							+ " as BillWeek,round(ifnull(" + KEY_WEEK_AMOUNT + ",0),0) as Amount, strftime('%Y-%m-%d'," + KEY_START_WEEK + ")  " + " || '|' || strftime('%Y-%m-%d'," + KEY_END_WEEK + ") as FromToDate, " + "(strftime('%d', " + KEY_START_WEEK + ") " + " || ' ' || "
							+

							"case strftime('%m', " + KEY_START_WEEK + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
							" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + " || ' - ' || " +

							"strftime('%d', " + KEY_END_WEEK + ") || ' ' || "
							+
							"case strftime('%m', " + KEY_END_WEEK + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
							" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'December' else '' end " + " " + ") as FromToWeek," + " ifnull(" + KEY_WEEK_TOTAL_COVERS + ",0)"
							+ " as " + KEY_WEEK_TOTAL_COVERS + "," + "ifnull(" + KEY_WEEK_TOTAL_BILLS + ",0)" + " as " + KEY_WEEK_TOTAL_BILLS + ",ifnull(" + KEY_WEEK_AVP_COVERS + ",0)" + " as " + KEY_WEEK_AVP_COVERS + ",ifnull(" + KEY_WEEK_AVP_CHECKS + ",0)" + " as " + KEY_WEEK_AVP_CHECKS + " from " + TABLE_WEEK + " where " + KEY_WEEK_AMOUNT + " >0"
							+ " order by " + KEY_START_WEEK;
			}
			cursor = db.rawQuery(selectQueryFilter, null);

			if (cursor.moveToFirst()) {
				do {
					WeekWise items = new WeekWise();
					items.setBillWeek(cursor.getString(cache.getColumnIndex
							(cursor, "BillWeek")));

					items.setAmount(String.valueOf(cursor.getLong
							(cache.getColumnIndex(cursor, "Amount"))));

					items.setFromToDate(cursor.getString(cache.getColumnIndex
							(cursor, "FromToDate")));

					items.setFromToWeek(cursor.getString(cache.getColumnIndex
							(cursor, "FromToWeek")));

					items.setTotalCovers(cursor.getString(cache.getColumnIndex
							(cursor, KEY_Total_Covers_SALES)));

					items.setTotalBill(cursor.getString(cache.getColumnIndex
							(cursor, KEY_Total_Bill_SALES)));

					items.setAVPCovers(cursor.getString(cache.getColumnIndex
							(cursor, KEY_WEEK_AVP_COVERS)));

					items.setAVPChecks(cursor.getString(cache.getColumnIndex
							(cursor, KEY_WEEK_AVP_CHECKS)));

					items.setFromTo(FromTo);

					filterItems.add(items);
				} while (cursor.moveToNext());
			}
			cache.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Always ends the transaction. After an exception thrown before
			// setTransactionSuccessful, this rolls back the week inserts.
			db.endTransaction();
		}
		return filterItems;
	}

	/**
	 * Monthly totals of POSSalesData for the restaurants in StrRestro_id. The 13 newest months are
	 * picked and then returned oldest first. Month is a short month name followed by the two-digit
	 * year, BillMonth is "mm/yyyy", and POSDate is one date from that month.
	 */
	public ArrayList<MonthWise> getMonthWise() {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<MonthWise> monthWiseArrayList = new ArrayList<>();
		try {
			requireNumberList(ClsPOSGraphLanding.StrRestro_id);
			// Grouping by the Month label, which includes the year, keeps the same month of two
			// different years apart. The inner order on POSDate descending with limit 13 picks the
			// newest months, and the outer order lists them ascending.
			String selectQueryMonthWise = "Select * from " +
					"(select round(ifnull(Sum(Amount),0),0) as Amount," +
					"case strftime('%m', " + KEY_POS_Date_SALES + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
					" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end " + " " + " || " + "substr(strftime('%Y'," + KEY_POS_Date_SALES + "),3,4)" + " as Month ," + KEY_POS_Date_SALES + "," +
					"strftime('%m', " + KEY_POS_Date_SALES + ") ||'/' || strftime('%Y'," + KEY_POS_Date_SALES + ") as BillMonth ," +
					"round(ifnull(Sum(" + KEY_Total_Covers_SALES + "),0),0) as " + KEY_Total_Covers_SALES + "," +
					"round(ifnull(Sum(" + KEY_Total_Bill_SALES + "),0),0) as [" + KEY_Total_Bill_SALES + "], " +
					"round(ifnull(Sum(" + KEY_Amount_SALES + ")/ sum(" + KEY_Total_Covers_SALES + "),0),0) as " +
					"[" + KEY_WEEK_AVP_COVERS + "], " +
					"round(ifnull(Sum(" + KEY_Amount_SALES + ")/ sum(" + KEY_Total_Bill_SALES + "),0),0)  as " +
					"[" + KEY_WEEK_AVP_CHECKS + "]\n" +
					" from " + TABLE_SALES + " where " + KEY_RESTAURANT_ID_SALES + " in ("
					+ ClsPOSGraphLanding.StrRestro_id + ") group by Month,strftime('%m', " + KEY_POS_Date_SALES + ")" +
					" order by " + KEY_POS_Date_SALES + " desc limit 13)" +
					" order by " + KEY_POS_Date_SALES;
			// Averages divide the summed amount by summed covers and summed bills. Integer sums
			// divide as integers, and a zero divisor becomes 0 through ifnull.
			Cursor cursor = db.rawQuery(selectQueryMonthWise, null);
			if (cursor.moveToFirst()) {
				do {
					MonthWise items = new MonthWise();

					items.setAmount(String.valueOf(cursor.getLong(cursor
							.getColumnIndex(KEY_Amount_SALES))));

					items.setBillMonth(cursor.getString(cursor
							.getColumnIndex("BillMonth")));

					items.setMonthName(cursor.getString(cursor
							.getColumnIndex("Month")));

					items.setBillDate(cursor.getString(cursor
							.getColumnIndex("POSDate")));

					items.setAVPCovers(cursor.getString(cursor
							.getColumnIndex(KEY_WEEK_AVP_COVERS)));

					items.setAVPChecks(cursor.getString(cursor
							.getColumnIndex(KEY_WEEK_AVP_CHECKS)));

					items.setTotalBill(cursor.getString(cursor
							.getColumnIndex(KEY_Total_Bill_SALES)));

					items.setTotalCovers(cursor.getString(cursor
							.getColumnIndex(KEY_Total_Covers_SALES)));

					monthWiseArrayList.add(items);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return monthWiseArrayList;
	}

	/**
	 * Monthly series from TblSalesData. With a head list and a given month and year, it returns,
	 * for that month: one row per head with sales, zero rows from TempHead for heads without
	 * sales, and an extra 'All' row when the list contains "-1". Income head codes are used, or
	 * menu head codes when no income codes are given. With a head list but no month, it returns
	 * the newest 13 months for those heads. With no head list, it returns the newest 13 months
	 * overall, newest first.
	 */
	public ArrayList<MonthWise> getPOSMonthWise(String filterIncomeHeadCodes, String filterMenuHeadCodes, String filterMonth, String filterYear) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<MonthWise> monthWiseArrayList = new ArrayList<>();
		// A copy of filterMonth that may get a leading zero below. It builds the literal
		// yyyy-mm-26 dates and the month compare in the "-1" queries.
		String paddedFilterMonth = filterMonth + "";
		try {
			requireNumberList(ClsPOSGraphLanding.StrRestro_id);
			requireNumberList(filterIncomeHeadCodes);
			requireNumberList(filterMenuHeadCodes);
			requireNumberList(filterMonth);
			requireNumberList(filterYear);
			// Padding happens only with a head filter, the only case whose queries use
			// paddedFilterMonth. Example: "3" becomes "03", while "11" stays as it is.
			if (!filterMonth.isEmpty()) {
				if (!filterIncomeHeadCodes.isEmpty() || !filterMenuHeadCodes.isEmpty()) {
					if (Integer.parseInt(filterMonth) < 10) paddedFilterMonth = "0" + paddedFilterMonth;
				}
			}

			String selectQueryMonthWise;

			// missingHeadCodes collects the requested head codes that have no sales in the chosen month. They
			// come back as zero rows from TempHead, so createTempHeadCodes must have stored those
			// codes. When every head has sales, missingHeadCodes is empty and the IN () part adds nothing.
			if (!filterIncomeHeadCodes.isEmpty()) {
				// Found codes are read as strings from the integer column, e.g. "12". Each
				// requested code must therefore be written the same way, with no spaces or leading
				// zeros, to be recognised as found.
				ArrayList<String> foundHeadCodes = new ArrayList<>();
				StringBuilder missingHeadCodes = new StringBuilder();
				if (!filterMonth.isEmpty() || !filterYear.isEmpty()) {
					try {
						// Looks up which requested heads sold in the chosen month. Example: filter
						// "3,5,8" with sales only for 3 and 8 leaves missingHeadCodes as "5". If
						// only one of month or year is given, this SQL is malformed; the exception
						// is printed and missingHeadCodes stays empty.
						String query = "Select Distinct " + COL_IHC + " from Tblsalesdata " +
								"where cast(strftime('%Y',BillDate) as int) =" + filterYear +
								" and cast(strftime('%m',BillDate) as int) =" + filterMonth + " and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ") " +
								"and " + COL_IHC + "  in (" + filterIncomeHeadCodes + ")";
						Cursor cursor1 = db.rawQuery(query, null);

						if (cursor1.moveToFirst()) {
							do {
								foundHeadCodes.add(cursor1.getString(cursor1.getColumnIndex(COL_IHC)));
							} while (cursor1.moveToNext());
						}
						String[] array = filterIncomeHeadCodes.split(",");
						for (String s : array) {
							boolean isAvialable = false;
							for (String s1 : foundHeadCodes) {
								if (s.equalsIgnoreCase(s1)) {
									isAvialable = true;
									break;
								}
							}
							if (!isAvialable) {
								if (missingHeadCodes.length() == 0) missingHeadCodes.append(s);
								else {
									missingHeadCodes.append(",");
									missingHeadCodes.append(s);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Both month and year are needed for the single-month queries; otherwise the
				// 13-month query below is used.
				if (!filterMonth.isEmpty() && !filterYear.isEmpty()) {
					if (filterIncomeHeadCodes.contains("-1")) {
						// Three parts are combined: zero rows for missing heads from TempHead, one
						// row per requested head joined to TempSales, and an 'All' row with head
						// code 0 that sums every head of the month. Result columns take their
						// names from the first select. BillDate of the zero rows is the literal
						// 26th of the chosen month.
						selectQueryMonthWise = "SELECT *" + "\n" +
								"FROM (" + "\n" +
								"	SELECT 0 AS Amount" + "\n" +
								"		," + "CASE strftime('%m', '" + filterYear + "-" + paddedFilterMonth + "-26') WHEN " +
								"'01' THEN 'Jan' WHEN '02' THEN 'Feb' WHEN '03' THEN 'Mar' WHEN '04' THEN 'Apr' " +
								"WHEN '05' THEN 'May' WHEN '06' THEN 'Jun' WHEN '07' THEN 'Jul' WHEN '08' THEN 'Aug' " +
								"WHEN '09' THEN 'Sep' WHEN '10' THEN 'Oct' WHEN '11' THEN 'Nov' WHEN '12' THEN 'Dec'" +
								" ELSE '' END || '' || substr(strftime('%Y', '" + filterYear + "-" + paddedFilterMonth + "-26'), 3, 4) AS Month" + "\n" +
								"		," + "'" + filterYear + "-" + paddedFilterMonth + "-26' AS BillDate" + "\n" +
								"		," + "strftime('%m', '" + filterYear + "-" + paddedFilterMonth + "-26') || '/' || strftime('%Y', '" + filterYear + "-" + paddedFilterMonth + "-26') AS BillMonth" + "\n" +
								"		,0.0 AS TotalCovers" + "\n" +
								"		,0.0 AS TotalBill" + "\n" +
								"		,0.0 AS AVPCovers" + "\n" +
								"		,0.0 AS AVPChecks" + "\n" +
								"		," + "HeadId" + "\n" +
								"		,'' AS HeadDescription" + "\n" +
								"	FROM " + TABLE_TEMP_HEAD_CODE + "\n" +
								"	" + "WHERE HeadId  IN (" + missingHeadCodes + ")" + "\n" +
								"	" + "\n" + "UNION " +
								"SELECT " + "ifnull(round(Sum(S.Amount), 0), 0) AS Amount " +
								",CASE strftime('%m', S." + COL_BillDate + ") WHEN '01' THEN 'Jan' WHEN '02' THEN 'Feb' WHEN '03' THEN 'Mar' WHEN '04' THEN 'Apr' " +
								"WHEN '05' THEN 'May' WHEN '06' THEN 'Jun' WHEN '07' THEN 'Jul' WHEN '08' THEN 'Aug' " +
								"WHEN '09' THEN 'Sep' WHEN '10' THEN 'Oct' WHEN '11' THEN 'Nov' WHEN '12' THEN 'Dec' " +
								"ELSE '' END || '' || substr(strftime('%Y', S." + COL_BillDate + "), 3, 4) AS Month" +
								", S." + COL_BillDate + " AS BillDate" +
								"," + "strftime('%m', S." + COL_BillDate + ") || '/' || strftime('%Y', S." + COL_BillDate + ") AS BillMonth" +
								", Sum(C.TotalCovers) AS TotalCovers" +
								", count(C.TotalBill) AS [TotalBill]" +
								", round(Sum(S.Amount) / sum(C.TotalCovers), 0) AS [AVPCovers]" +
								", round(Sum(S.Amount) / count(C.TotalBill), 0) AS [AVPChecks]" +
								", S." + COL_IHC + " AS IncomeHeadCode " + "\n" +
								" ," + "S." + COL_IHD + " AS IncomeHeadDescription" + "\n" +
								"FROM " + TABLE_GROSS_SALES + " S" + "\n" +
								" INNER JOIN " + TABLE_TEMP_TABLE_SALES + " C ON C." + COL_BillDate + " = S." + COL_BillDate + "\n" +
								"WHERE  cast(strftime('%Y',S." + COL_BillDate + ") as int) = " + filterYear +
								" and cast(strftime('%m',S." + COL_BillDate + ") as int) =" + paddedFilterMonth +
								" and S." + KEY_RESTAURANT_ID + " in (" + ClsPOSGraphLanding.StrRestro_id + ") and " +
								"S." + COL_IHC + " in (" + filterIncomeHeadCodes + ")" + "\n" +
								"GROUP BY Month" + "\n" +
								"		," + "strftime('%m', S." + COL_BillDate + ")" +
								",S." + COL_IHC + " " + "\n" +
								" ,S." + COL_IHD +
								" " + "union " +
								"Select * from " +
								"(select ifnull(round(Sum(S.Amount),0),0) as Amount," +
								"case strftime('%m', S." + COL_BillDate + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
								" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end " + " " + " || " +
								"substr(strftime('%Y',S." + COL_BillDate + "),3,4) as Month ,S." + COL_BillDate + "," +
								"strftime('%m', S." + COL_BillDate + ") ||'/' || strftime('%Y',S." + COL_BillDate + ") as BillMonth ," +
								"Sum(C.TotalCovers) as TotalCovers," +
								"count(C.TotalBill) as [TotalBill], " +
								"round(Sum(S.Amount)/ sum(C.TotalCovers),0) as [AVPCovers], " +
								"round(Sum(S.Amount)/ count(C.TotalBill),0)  as [AVPChecks] " +
								",0 as IncomeHeadCode,'All' as  IncomeHeadDescription\n" +
								"from " + TABLE_GROSS_SALES + " S INNER JOIN TempSales C ON C.BillDate = S.BillDate where cast(strftime('%Y',S." + COL_BillDate + ") as int) =" + filterYear +
								" and cast(strftime('%m',S." + COL_BillDate + ") as int) =" + paddedFilterMonth + " and S." + KEY_RESTAURANT_ID + " in (" + ClsPOSGraphLanding.StrRestro_id + ") group by " +
								" Month,strftime('%m', S." + COL_BillDate + ")" +
								" order by S." + COL_BillDate + " desc limit 13)" +
								" order by " + COL_BillDate + ")";


					} else {
						// Without "-1", only the zero rows and the per-head rows are combined.
						// Here covers come from Sum(Covers) and bills from count(BillNo) over each
						// head's gross rows, not from TempSales.
						selectQueryMonthWise = "Select " +
								"* from (Select distinct " +
								"0 as Amount," +
								"CASE strftime('%m','" + filterYear + "-" + paddedFilterMonth + "-26') WHEN " +
								"'01' THEN 'Jan' WHEN '02' THEN 'Feb' WHEN '03' THEN 'Mar' WHEN '04' THEN 'Apr' " +
								"WHEN '05' THEN 'May' WHEN '06' THEN 'Jun' WHEN '07' THEN 'Jul' WHEN '08' THEN 'Aug' " +
								"WHEN '09' THEN 'Sep' WHEN '10' THEN 'Oct' WHEN '11' THEN 'Nov' WHEN '12' THEN 'Dec' " +
								"ELSE '' END || '' || substr(strftime('%Y','" + filterYear + "-" + paddedFilterMonth + "-26'), 3, 4) AS Month," +
								"'" + filterYear + "-" + paddedFilterMonth + "-26' as BillDate," + "\n" +
								"strftime('%m','" + filterYear + "-" + paddedFilterMonth + "-26') || '/' || strftime('%Y','" + filterYear + "-" + paddedFilterMonth + "-26') AS BillMonth," +
								"0.0 as  TotalCovers," +
								"0.0 as  TotalBill," +
								"0.0 as  AVPCovers," +
								"0.0 as  AVPChecks," +
								"HeadId," +
								"'' as HeadDescription" + " " +
								"from " + TABLE_TEMP_HEAD_CODE + " " +
								"where HeadId  IN " +
								"(" + missingHeadCodes + ") " +
								" union " +
								"select round(ifnull(Sum(Amount),0),0) as Amount," +
								"case strftime('%m', BillDate) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
								" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end " + " " + " || " +
								"substr(strftime('%Y',BillDate),3,4) as Month ,BillDate,strftime('%m', BillDate) ||'/' || strftime('%Y',BillDate) as BillMonth ," +
								"round(ifnull(Sum(Covers),0),0) as TotalCovers," +
								"round(ifnull(count(BillNo),0),0) as [TotalBill], " +
								"round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], " +
								"round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks], " +
								"IncomeHeadCode,IncomeHeadDescription\n" +
								"from " + TABLE_GROSS_SALES + " where cast(strftime('%Y',BillDate) as int) =" + filterYear +
								" and cast(strftime('%m',BillDate) as int) =" + filterMonth + " and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ") and " +
								COL_IHC + " in (" + filterIncomeHeadCodes + ") " +
								"GROUP by " +
								" Month,strftime('%m', BillDate),IncomeHeadCode,IncomeHeadDescription order by BillDate DESC " +
								") ORDER by BillDate";
					}
				} else {
					// Without a single month, this gives per-month totals restricted to the listed
					// income heads, summed across those heads. The newest 13 months are chosen and
					// returned oldest first, and no zero rows are added.
					selectQueryMonthWise = "Select " +
							"* from " +
							"(select round(ifnull(Sum(Amount),0),0) as Amount," +
							"case strftime('%m', BillDate) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
							" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end " + " " + " || " +
							"substr(strftime('%Y',BillDate),3,4) as Month ,BillDate,strftime('%m', BillDate) ||'/' || strftime('%Y',BillDate) as BillMonth ," +
							"round(ifnull(Sum(Covers),0),0) as TotalCovers,round(ifnull(count(BillNo),0),0) as [TotalBill], " +
							"round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], " +
							"round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks]\n" +
							" from " + TABLE_GROSS_SALES + " where " + KEY_RESTAURANT_ID_SALES +
							" in (" + ClsPOSGraphLanding.StrRestro_id + ") and " + COL_IHC + " in (" + filterIncomeHeadCodes + ")" +
							"group by " +
							" Month,strftime('%m', BillDate) order by BillDate desc limit 13) order by BillDate";
				}
			} else if (!filterMenuHeadCodes.isEmpty()) {

				// The same missing-head search as for income heads, but on menu heads. It has no
				// try of its own, so a failing lookup ends the whole method with an empty list.
				StringBuilder missingHeadCodes = new StringBuilder();
				if (!filterMonth.isEmpty() || !filterYear.isEmpty()) {
					ArrayList<String> foundHeadCodes = new ArrayList<>();
					String query = "Select Distinct " + COL_MHC + " from Tblsalesdata " +
							"where cast(strftime('%Y',BillDate) as int) =" + filterYear +
							" and cast(strftime('%m',BillDate) as int) =" + filterMonth + " and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ") " +
							"and " + COL_MHC + "  in (" + filterMenuHeadCodes + ")";
					Cursor cursor1 = db.rawQuery(query, null);

					if (cursor1.moveToFirst()) {
						do {
							foundHeadCodes.add(cursor1.getString(cursor1.getColumnIndex(COL_MHC)));
						} while (cursor1.moveToNext());
					}
					String[] array = filterMenuHeadCodes.split(",");
					for (String s : array) {
						boolean isAvialable = false;
						for (String s1 : foundHeadCodes) {
							if (s.equalsIgnoreCase(s1)) {
								isAvialable = true;
								break;
							}
						}
						if (!isAvialable) {
							if (missingHeadCodes.length() == 0) missingHeadCodes.append(s);
							else {
								missingHeadCodes.append(",");
								missingHeadCodes.append(s);
							}
						}
					}
				}

				if (!filterMonth.isEmpty() && !filterYear.isEmpty()) {
					// Menu head version of the three-part query: zero rows, one row per requested
					// menu head, and an 'All' row with code 0 covering every head of the month.
					if (filterMenuHeadCodes.contains("-1")) {
						selectQueryMonthWise = "SELECT *" + "\n" +
								"FROM (" + "\n" +
								"	SELECT 0 AS Amount" + "\n" +
								"		," + "CASE strftime('%m', '" + filterYear + "-" + paddedFilterMonth + "-26') WHEN " +
								"'01' THEN 'Jan' WHEN '02' THEN 'Feb' WHEN '03' THEN 'Mar' WHEN '04' THEN 'Apr' " +
								"WHEN '05' THEN 'May' WHEN '06' THEN 'Jun' WHEN '07' THEN 'Jul' WHEN '08' THEN 'Aug' " +
								"WHEN '09' THEN 'Sep' WHEN '10' THEN 'Oct' WHEN '11' THEN 'Nov' WHEN '12' THEN 'Dec'" +
								" ELSE '' END || '' || substr(strftime('%Y', '" + filterYear + "-" + paddedFilterMonth + "-26'), 3, 4) AS Month" + "\n" +
								"		," + "'" + filterYear + "-" + paddedFilterMonth + "-26' AS BillDate" + "\n" +
								"		," + "strftime('%m', '" + filterYear + "-" + paddedFilterMonth + "-26') || '/' || strftime('%Y', '" + filterYear + "-" + paddedFilterMonth + "-26') AS BillMonth" + "\n" +
								"		,0.0 AS TotalCovers" + "\n" +
								"		,0.0 AS TotalBill" + "\n" +
								"		,0.0 AS AVPCovers" + "\n" +
								"		,0.0 AS AVPChecks" + "\n" +
								"		," + "HeadId" + "\n" +
								"		,'' AS HeadDescription" + "\n" +
								"	FROM " + TABLE_TEMP_HEAD_CODE + "\n" +
								"	" + "WHERE HeadId  IN (" + missingHeadCodes + ")" + "\n" +
								"	" + "\n" + "UNION " +
								"SELECT " + "ifnull(round(Sum(S.Amount), 0), 0) AS Amount " +
								",CASE strftime('%m', S." + COL_BillDate + ") WHEN '01' THEN 'Jan' WHEN '02' THEN 'Feb' WHEN '03' THEN 'Mar' WHEN '04' THEN 'Apr' " +
								"WHEN '05' THEN 'May' WHEN '06' THEN 'Jun' WHEN '07' THEN 'Jul' WHEN '08' THEN 'Aug' " +
								"WHEN '09' THEN 'Sep' WHEN '10' THEN 'Oct' WHEN '11' THEN 'Nov' WHEN '12' THEN 'Dec' " +
								"ELSE '' END || '' || substr(strftime('%Y', S." + COL_BillDate + "), 3, 4) AS Month" +
								", S." + COL_BillDate + "" +
								"," + "strftime('%m', S." + COL_BillDate + ") || '/' || strftime('%Y', S." + COL_BillDate + ") AS BillMonth" +
								", Sum(C.TotalCovers) AS TotalCovers" +
								", count(C.TotalBill) AS [TotalBill]" +
								", round(Sum(S.Amount) / sum(C.TotalCovers), 0) AS [AVPCovers]" +
								", round(Sum(S.Amount) / count(C.TotalBill), 0) AS [AVPChecks]" +
								", S." + COL_MHC + "" +
								" ,S." + COL_MHD + " " +
								"FROM " + TABLE_GROSS_SALES + " S" + "\n" +
								" INNER JOIN " + TABLE_TEMP_TABLE_SALES + " C ON C." + COL_BillDate + " = S." + COL_BillDate + "\n" +
								"WHERE  cast(strftime('%Y',S." + COL_BillDate + ") as int) = " + filterYear +
								" and cast(strftime('%m',S." + COL_BillDate + ") as int) =" + paddedFilterMonth +
								" and S." + KEY_RESTAURANT_ID + " in (" + ClsPOSGraphLanding.StrRestro_id + ") and " +
								"S." + COL_MHC + " in (" + filterMenuHeadCodes + ")" + "\n" +
								"GROUP BY Month" + "\n" +
								"		," + "strftime('%m', S." + COL_BillDate + ")" +
								"," + "S." + COL_MHC + "" +
								" ,S." + COL_MHD +
								" " + "union " +
								"Select * from " +
								"(select ifnull(round(Sum(S.Amount),0),0) as Amount," +
								"case strftime('%m', S." + COL_BillDate + ") when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
								" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end " + " " + " || " +
								"substr(strftime('%Y',S." + COL_BillDate + "),3,4) as Month ,S." + COL_BillDate + "," +
								"strftime('%m', S." + COL_BillDate + ") ||'/' || strftime('%Y',S." + COL_BillDate + ") as BillMonth ," +
								"Sum(C.TotalCovers) as TotalCovers," +
								"count(C.TotalBill) as [TotalBill], " +
								"round(Sum(S.Amount)/ sum(C.TotalCovers),0) as [AVPCovers], " +
								"round(Sum(S.Amount)/ count(C.TotalBill),0)  as [AVPChecks] " +
								",0 as MenuHeadCode,'All' as  MenuHeadDescription\n" +
								"from " + TABLE_GROSS_SALES + " S INNER JOIN TempSales C ON C.BillDate = S.BillDate where cast(strftime('%Y',S." + COL_BillDate + ") as int) =" + filterYear +
								" and cast(strftime('%m',S." + COL_BillDate + ") as int) =" + paddedFilterMonth + " and S." + KEY_RESTAURANT_ID + " in (" + ClsPOSGraphLanding.StrRestro_id + ") group by " +
								" Month,strftime('%m', S." + COL_BillDate + ")" +
								" order by S." + COL_BillDate + " desc limit 13)" +
								" order by " + COL_BillDate + ")";
					} else {
						// Without "-1", menu head zero rows and per-head rows only, with covers
						// and bills counted from the gross rows.
						selectQueryMonthWise = "Select * from (" +
								" Select 0 as Amount," +
								"CASE strftime('%m','" + filterYear + "-" + paddedFilterMonth + "-26') WHEN " +
								"'01' THEN 'Jan' WHEN '02' THEN 'Feb' WHEN '03' THEN 'Mar' WHEN '04' THEN 'Apr' " +
								"WHEN '05' THEN 'May' WHEN '06' THEN 'Jun' WHEN '07' THEN 'Jul' WHEN '08' THEN 'Aug' " +
								"WHEN '09' THEN 'Sep' WHEN '10' THEN 'Oct' WHEN '11' THEN 'Nov' WHEN '12' THEN 'Dec' " +
								"ELSE '' END || '' || substr(strftime('%Y','" + filterYear + "-" + paddedFilterMonth + "-26'), 3, 4) AS Month," +
								"'" + filterYear + "-" + paddedFilterMonth + "-26' as BillDate," + "\n" +
								"strftime('%m','" + filterYear + "-" + paddedFilterMonth + "-26') || '/' || strftime('%Y','" + filterYear + "-" + paddedFilterMonth + "-26') AS BillMonth," +
								"0.0 as  TotalCovers," +
								"0.0 as  TotalBill," +
								"0.0 as  AVPCovers," +
								"0.0 as  AVPChecks," +
								"HeadId," +
								"'' as HeadDescription" + " " +
								"from " + TABLE_TEMP_HEAD_CODE + " " +
								"where HeadId  IN " +
								"(" + missingHeadCodes + ") " +
								" union " +
								"select round(ifnull(Sum(Amount),0),0) as Amount," +
								"case strftime('%m', BillDate) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
								" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end " + " " + " || " +
								"substr(strftime('%Y',BillDate),3,4) as Month ,BillDate,strftime('%m', BillDate) ||'/' || strftime('%Y',BillDate) as BillMonth ," +
								"round(ifnull(Sum(Covers),0),0) as TotalCovers," +
								"round(ifnull(count(BillNo),0),0) as [TotalBill], " +
								"round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], " +
								"round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks], " +
								"MenuHeadCode,MenuHeadDescription\n" +
								"from " + TABLE_GROSS_SALES + " where cast(strftime('%Y',BillDate) as int) =" + filterYear +
								" and cast(strftime('%m',BillDate) as int) =" + filterMonth + " and RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ") and " +
								COL_MHC + " in (" + filterMenuHeadCodes + ") " +
								"GROUP by " +
								" Month,strftime('%m', BillDate),MenuHeadCode,MenuHeadDescription order by BillDate DESC " +
								") ORDER BY BillDate";
					}
				} else {
					// No single month: per-month totals over the listed menu heads, the newest 13
					// months, oldest first.
					selectQueryMonthWise = "Select " +
							"* from " +
							"(select round(ifnull(Sum(Amount),0),0) as Amount," +
							"case strftime('%m', BillDate) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'May'" +
							" when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Oct' when '11' then 'Nov' when '12' then 'Dec' else '' end " + " " + " || " +
							"substr(strftime('%Y',BillDate),3,4) as Month ,BillDate,strftime('%m', BillDate) ||'/' || strftime('%Y',BillDate) as BillMonth ," +
							"round(ifnull(Sum(Covers),0),0) as TotalCovers,round(ifnull(count(BillNo),0),0) as [TotalBill], " +
							"round(ifnull(Sum(Amount)/ sum(Covers),0),0) as [AVPCovers], " +
							"round(ifnull(Sum(Amount)/ count(BillNo),0),0)  as [AVPChecks]\n" +
							" from " + TABLE_GROSS_SALES + " where " + KEY_RESTAURANT_ID_SALES +
							" in (" + ClsPOSGraphLanding.StrRestro_id + ") and " + COL_MHC + " in (" + filterMenuHeadCodes + ")" +
							"group by " +
							" Month,strftime('%m', BillDate) order by BillDate desc limit 13) order by BillDate";
				}
			} else {
				// No head filter: one row per month for the newest 13 months, newest first. Amount
				// sums the gross rows joined to TempSales on bill date. Covers and bills are
				// correlated sums over every TempSales date in the same year and month. The join
				// limits the months to those TempSales holds, at most 14 months back from the
				// newest bill.
				selectQueryMonthWise = "Select * from " +
						"(SELECT round(ifnull(Sum(S." + COL_AMT + "), 0), 0) AS Amount" + "\n" +
						"	," + "CASE strftime('%m', C." + COL_BillDate + ") WHEN '01' THEN 'Jan' WHEN '02' THEN 'Feb' WHEN '03' THEN 'Mar' WHEN '04' THEN 'Apr' " +
						"WHEN '05' THEN 'May' WHEN '06' THEN 'Jun' WHEN '07' THEN 'Jul' WHEN '08' THEN 'Aug' WHEN '09' THEN 'Sep' WHEN '10' THEN 'Oct' WHEN '11' THEN 'Nov' WHEN '12' " + "\n" +
						"	THEN 'Dec' ELSE '' END || '' || substr(strftime('%Y', C." + COL_BillDate + "), 3, 4) AS Month" + "\n" +
						"	,C." + COL_BillDate + "" +
						"	," + "strftime('%m', C." + COL_BillDate + ") || '/' || strftime('%Y', C." + COL_BillDate + ") AS BillMonth" +
						"	," + "round(ifnull((SELECT Sum(T.TotalCovers) FROM " + TABLE_TEMP_TABLE_SALES + " T WHERE strftime('%Y-%m', T." + COL_BillDate + ") = strftime('%Y-%m', C." + COL_BillDate + ")), 0), 0) AS TotalCovers" +
						"	," + "round(ifnull((SELECT Sum(T.TotalBill) FROM " + TABLE_TEMP_TABLE_SALES + " T WHERE strftime('%Y-%m', T." + COL_BillDate + ") = strftime('%Y-%m', C." + COL_BillDate + ")), 0), 0) AS [TotalBill]" +
						"	," + "round(ifnull(Sum(S." + COL_AMT + ") / (SELECT Sum(T.TotalCovers) FROM " + TABLE_TEMP_TABLE_SALES + " T WHERE strftime('%Y-%m', T." + COL_BillDate + ") = strftime('%Y-%m', C." + COL_BillDate + ")), 0), 0) AS [AVPCovers]" +
						"	," + "round(ifnull(Sum(S." + COL_AMT + ") / (SELECT Sum(T.TotalBill) FROM " + TABLE_TEMP_TABLE_SALES + " T WHERE strftime('%Y-%m', T." + COL_BillDate + ") = strftime('%Y-%m', C." + COL_BillDate + ")), 0), 0) AS [AVPChecks]" + "\n" +
						"	FROM " + TABLE_GROSS_SALES + " S" +
						"\n	inner join " + TABLE_TEMP_TABLE_SALES + " C on C." + COL_BillDate + "=S." + COL_BillDate +
						"\n	WHERE S." + KEY_RESTAURANT_ID + " IN (" + ClsPOSGraphLanding.StrRestro_id + ")" + "\n" +
						"	GROUP BY Month" +
						"\n	,strftime('%m', C." + COL_BillDate + ")" + "\n" +
						"	ORDER BY C." + COL_BillDate + " DESC limit 13" + "\n" +
						"	) order by " + COL_BillDate + " desc";
			}
			// Every branch exposes Amount, Month, BillMonth, BillDate and the four figures under
			// these names, which is what the loop reads; head columns are ignored.
			Cursor cursor = db.rawQuery(selectQueryMonthWise, null);
			if (cursor.moveToFirst()) {
				do {
					MonthWise items = new MonthWise();

					items.setAmount(String.valueOf(cursor.getLong(cursor
							.getColumnIndex(KEY_Amount_SALES))));

					items.setBillMonth(cursor.getString(cursor
							.getColumnIndex("BillMonth")));

					items.setMonthName(cursor.getString(cursor
							.getColumnIndex("Month")));

					items.setBillDate(cursor.getString(cursor
							.getColumnIndex(COL_BillDate)));

					items.setAVPCovers(cursor.getString(cursor
							.getColumnIndex(KEY_WEEK_AVP_COVERS)));

					items.setAVPChecks(cursor.getString(cursor
							.getColumnIndex(KEY_WEEK_AVP_CHECKS)));

					items.setTotalBill(cursor.getString(cursor
							.getColumnIndex(KEY_Total_Bill_SALES)));

					items.setTotalCovers(cursor.getString(cursor
							.getColumnIndex(KEY_Total_Covers_SALES)));

					monthWiseArrayList.add(items);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return monthWiseArrayList;
	}

	/**
	 * Per-restaurant figures for one day from POSSalesData joined to the master table. The date is
	 * built from the label at position in monthLabels, which is expected as a month name and a
	 * year separated by '-', plus the day number. A bad position, or a label without '-', throws
	 * to the caller.
	 */
	public ArrayList<DialogDayWiseLongPress> getDailyLongPress
			(String day, ArrayList<String> monthLabels, int position) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<DialogDayWiseLongPress> dialogDayWiseLongPress = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		// Only the first two parts of the split label are used. Trimming applies to the whole
		// label, not to spaces around '-'.
		String[] Months = monthLabels.get(position).trim().split("-");
		try {
			// Only the month of the parsed date is used. The name is parsed with the default
			// locale. A name it cannot read is printed, and the calendar keeps the current month.
			calendar.setTime(new SimpleDateFormat("MMMM").parse(Months[0]));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar months start at 0, hence the +1; the result is then zero padded to two digits.
		int monthNumber = calendar.get(Calendar.MONTH) + 1;
		String posDate = "" + monthNumber;
		if (monthNumber < 10) {
			posDate = "0" + posDate;
		}

		// day holds the day of the month. A non-numeric value makes parseInt throw to the
		// caller.
		if (Integer.parseInt(day) < 10) {
			day = "0" + day;
		}

		// Example: label "March-YYYY" with day "7" gives "YYYY-03-07", which matches POSDate text
		// and is bound as a parameter.
		posDate = Months[1] + "-" + posDate + "-" + day;
		// Each restaurant's row sums that single day. The averages divide the summed amount by
		// summed covers and bills, and are 0 when a divisor is zero.
		String selectQueryDayWiseLongPress = "select strftime('%d', S.POSDate) as POSDate," + "S.POSDate" + "," + "A.RestaurantName as RestaurantName," + "round(ifnull(Sum(S.Amount),0),0) as Amount," + "round(ifnull(Sum(TotalCovers),0),0) as TotalCovers," + "\n" + "round(ifnull(Sum(TotalBill),0),0) as [TotalBill], " + "round(ifnull(Sum(Amount)/ sum(TotalCovers),0),0) as [AVPCovers], " + "round(ifnull(Sum(Amount)/ sum(TotalBill),0),0)  as [AVPChecks] " + "\n" +
				"from " + TABLE_SALES + " S inner join " + TABLE_MASTER + " A on A.RestaurantId=S.RestaurantId" +
				" where S.RestaurantId in (" + ClsPOSGraphLanding.StrRestro_id + ") And S.POSDate=?" +
				" group by strftime('%d', S.POSDate),S.POSDate,A.RestaurantName order by S.POSDate";

		// The check runs before the query but outside the try, so a non-numeric StrRestro_id
		// throws NumberFormatException to the caller.
		requireNumberList(ClsPOSGraphLanding.StrRestro_id);
		Cursor cursor = db.rawQuery(selectQueryDayWiseLongPress, new String[]{posDate});
		try {
			if (cursor.moveToFirst()) {
				do {
					{
						DialogDayWiseLongPress items = new DialogDayWiseLongPress();
						items.setPOSDate(cursor.getString(cursor
								.getColumnIndex(KEY_POS_Date_SALES)));

						items.setRestaurantName(cursor.getString(cursor
								.getColumnIndex(KEY_RESTAURANT_NAME)));

						items.setAmount(String.valueOf(cursor.getLong(cursor
								.getColumnIndex(KEY_Amount_SALES))));

						items.setTotalCovers(cursor.getString(cursor
								.getColumnIndex(KEY_Total_Covers_SALES)));

						items.setTotalBill(cursor.getString(cursor
								.getColumnIndex(KEY_Total_Bill_SALES)));

						items.setAVPCovers(cursor.getString(cursor
								.getColumnIndex(KEY_WEEK_AVP_COVERS)));

						items.setAVPChecks(cursor.getString(cursor
								.getColumnIndex(KEY_WEEK_AVP_CHECKS)));

						dialogDayWiseLongPress.add(items);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialogDayWiseLongPress;
	}

	/**
	 * Per-restaurant totals of POSSalesData between two dates, ordered by restaurant name.
	 */
	public ArrayList<DialogWeekWiseLongPress> getWeeklyLongPress(String weekStartDate, String weekEndDate) {
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			ArrayList<DialogWeekWiseLongPress> dialogWeekWiseLongPress = new ArrayList<>();

			// Rows are grouped by restaurant name, so two restaurants sharing a name are summed
			// into one entry.
			String selectQueryDayWiseLongPress =
					"Select A.RestaurantName  as RestaurantName ," +

							"round(ifnull(Sum(S.Amount),0),0) as Amount," +
							"round(ifnull(Sum(TotalCovers),0),0) as TotalCovers" + "\n" +
							",round(ifnull(Sum(TotalBill),0),0) as [TotalBill], " + "\n" +
							"round(ifnull(Sum(Amount)/ sum(TotalCovers),0),0) as [AVPCovers]," +
							"\n" +
							"round(ifnull(Sum(Amount)/ sum(TotalBill),0),0)  as [AVPChecks]" +
							"\n" +
							" from " + TABLE_SALES + " S" + "\n" +
							"inner join " + TABLE_MASTER + " A on A.RestaurantId=S.RestaurantId" +
							"\n" +
							"where" + " S." + KEY_RESTAURANT_ID_SALES + " in (" + ClsPOSGraphLanding.StrRestro_id + ")" + "And S." + KEY_TEMP_POS_DATE + " between ? and ? " + "Group by A.RestaurantName order by A.RestaurantName";

			requireNumberList(ClsPOSGraphLanding.StrRestro_id);
			// weekStartDate and weekEndDate are yyyy-MM-dd and both are included. A non-numeric restaurant list
			// makes this method return null rather than an empty list.
			Cursor cursor = db.rawQuery(selectQueryDayWiseLongPress, new String[]{weekStartDate, weekEndDate});
			try {
				if (cursor.moveToFirst()) {
					do {
						DialogWeekWiseLongPress items = new DialogWeekWiseLongPress();

						items.setRestaurantName(cursor.getString(cursor
								.getColumnIndex(KEY_RESTAURANT_NAME)));

						items.setAmount(String.valueOf(cursor.getLong(cursor
								.getColumnIndex(KEY_Amount_SALES))));

						items.setTotalCovers(cursor.getString(cursor
								.getColumnIndex(KEY_Total_Covers_SALES)));

						items.setTotalBill(cursor.getString(cursor
								.getColumnIndex(KEY_Total_Bill_SALES)));

						items.setAVPCovers(cursor.getString(cursor
								.getColumnIndex(KEY_WEEK_AVP_COVERS)));

						items.setAVPChecks(cursor.getString(cursor
								.getColumnIndex(KEY_WEEK_AVP_CHECKS)));

						dialogWeekWiseLongPress.add(items);
					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dialogWeekWiseLongPress;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Per-restaurant totals of POSSalesData for one month. Month and year are compared as integers
	 * after casting, so "3" and "03" match alike.
	 */
	public ArrayList<DialogMonthWiseLongPress> getMonthlyLongPress(String month, String year) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<DialogMonthWiseLongPress> monthWiseLongPress = new ArrayList<>();


		String selectQueryMonthWiseLongPress = "Select A.RestaurantName  as RestaurantName," +
				"round(ifnull(Sum(S.Amount),0),0) as Amount," +
				"round(ifnull((Sum(TotalCovers)),0),0) as TotalCovers," +
				"round(ifnull(Sum(TotalBill),0),0) as [TotalBill]," +
				" round(ifnull(Sum(Amount)/ sum(TotalCovers),0),0) as [AVPCovers]," +
				" round(ifnull(Sum(Amount)/ sum(TotalBill),0),0)" +
				"  as [AVPChecks]" + "\n" +
				" from " + TABLE_SALES + " S inner join " + TABLE_MASTER + " A on A.RestaurantId=S.RestaurantId" +
				" where" +
				" S." + KEY_RESTAURANT_ID_SALES + " in (" + ClsPOSGraphLanding.StrRestro_id + ")" +
				"And cast(" + "strftime('%m', S." + KEY_POS_Date_SALES + ") as Integer)=" + month +
				" and cast(" + "strftime('%Y', S." + KEY_POS_Date_SALES + ") as Integer)=" + year +
				" group by A.RestaurantName order by A.RestaurantName";

		// The checks run before the query but outside the try, so a non-numeric restaurant list,
		// month or year throws NumberFormatException to the caller. An empty month or year passes
		// the check, and the malformed query's failure also reaches the caller.
		requireNumberList(ClsPOSGraphLanding.StrRestro_id);
		requireNumberList(month);
		requireNumberList(year);
		Cursor cursor = db.rawQuery(selectQueryMonthWiseLongPress, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					DialogMonthWiseLongPress items = new DialogMonthWiseLongPress();

					items.setRestaurantName(cursor.getString(cursor
							.getColumnIndex(KEY_RESTAURANT_NAME)));

					items.setAmount(String.valueOf(cursor.getLong(cursor
							.getColumnIndex(KEY_Amount_SALES))));

					items.setTotalCovers(cursor.getString(cursor
							.getColumnIndex(KEY_Total_Covers_SALES)));

					items.setTotalBill(cursor.getString(cursor
							.getColumnIndex(KEY_Total_Bill_SALES)));

					items.setAVPCovers(cursor.getString(cursor
							.getColumnIndex(KEY_WEEK_AVP_COVERS)));

					items.setAVPChecks(cursor.getString(cursor
							.getColumnIndex(KEY_WEEK_AVP_CHECKS)));

					monthWiseLongPress.add(items);
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return monthWiseLongPress;
	}

	/**
	 * Stores each color code as its own row, in list order. A failure stops at that item and
	 * leaves earlier codes stored.
	 */
	public void cachePOSWiseColorCodes(ArrayList<ClsPOSSalesData_item.ColorCodes> colorCodes) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < colorCodes.size(); i++) {
				ContentValues values = new ContentValues();
				values.put(KEY_COLORS, colorCodes.get(i).getColorCode());
				db.insertWithOnConflict(TABLE_COLOR_CODES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every stored code. The list is created first inside the try, so a failed query gives
	 * an empty list rather than null.
	 */
	public ArrayList<ClsPOSSalesData_item.ColorCodes> getColorCodes() {
		ArrayList<ClsPOSSalesData_item.ColorCodes> colorCodes = null;
		try {
			colorCodes = new ArrayList<>();
			SQLiteDatabase db = this.getReadableDatabase();
			String selectQuery = "Select " + KEY_COLORS + " from " + TABLE_COLOR_CODES;
			Cursor cursor = db.rawQuery(selectQuery, null);
			ColumnIndexCache cache1 = new ColumnIndexCache();
			if (cursor.moveToFirst()) {
				do {
					ClsPOSSalesData_item.ColorCodes colorCodes1 =
							new ClsPOSSalesData_item().new ColorCodes();
					colorCodes1.setColorCode(cursor.getString(cache1.getColumnIndex
							(cursor, KEY_COLORS)));

					colorCodes.add(colorCodes1);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colorCodes;
	}

	/**
	 * Seeds TempDays with days 1 to 31, each with amount 0. The first failing insert stops the
	 * loop and leaves the remaining days out.
	 */
	private void createTempData(SQLiteDatabase db) {
		for (int i = 1; i <= 31; i++) {
			try {
				String insertQuery = "insert into " + TABLE_TEMP_DAYS + "(" + KEY_Days + "," + KEY_TEMP_AMOUNT
						+ ") values(" + i + "," + 0 + ")";
				db.execSQL(insertQuery);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * Stores one head code in TempHead for the zero rows of getPOSMonthWise. The string becomes
	 * the VALUES list of a one-column insert, so it must hold a single number. A list such as
	 * "3,5" supplies two values for one column; SQLite rejects it and the exception is printed.
	 * Codes are not deduplicated, and only deleteTempTables removes them.
	 */
	public void createTempHeadCodes(String headCodes) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			requireNumberList(headCodes);
			String insertQuery = "insert into " + TABLE_TEMP_HEAD_CODE + "(" + COL_Head_Code + ") values(" + headCodes + ")";
			db.execSQL(insertQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts the master rows of one account. count(*) always returns one row, so the result is 0
	 * when nothing is cached for that account.
	 */
	public int checkRowsCountInDB(String accountId) {
		String selectQueryTotalRecords = "Select Count(*) as count from " + TABLE_MASTER
				+ " where " + KEY_ACCOUNT_ID + "=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQueryTotalRecords, new String[]{accountId});
		int count = 0;
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		return count;
	}

	/**
	 * Caches one TDH detail row unless one already exists with the same bill number, TDH code, TDH
	 * serial number, item serial number and item code. An existing row is kept unchanged.
	 */
	public void cacheTDHDetails(TDHDetails_item items) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Uses the same id-subquery pattern as createSalesData: the first five arguments drive
			// the duplicate lookup and the remaining nine fill the new row. The TDH, item and
			// modifier codes go through Integer.parseInt, so a non-numeric code throws, the
			// exception is printed, and nothing is stored.
			db.execSQL("insert or ignore into " + TABLE_TDH_DETAILS + "("
					+ KEY_ID + "," + COL_BillNo + "," + COL_TBL_TDH_CODE + "," + COL_TBL_TDH_SERIAL_NO + ","
					+ COL_TBL_ITM_CODE + "," + COL_TBL_ITM_DESC + "," + COL_TBL_ITM_SERIAL_NO + "," + COL_TBL_MODF_CODE + ","

					+ COL_TBL_MODF_DESC + "," + COL_CREATED_ON + ") "
					+ "values ((select " + KEY_ID + " from " + TABLE_TDH_DETAILS + " where " + COL_BillNo + "=?"
					+ " and " + COL_TBL_TDH_CODE + "=? and " + COL_TBL_TDH_SERIAL_NO + "=?"
					+ " and " + COL_TBL_ITM_SERIAL_NO + "=? and " + COL_TBL_ITM_CODE + "=?),"

					+ "?,?,?,?,?,?,?,?,?)",
					new Object[]{
							items.getStrLocBNo(),
							items.getIntLocTDHCode(),
							items.getStrLocTDHSrNo(),
							items.getStrLocItemSrNo(),
							items.getIntLocItemCode(),

							items.getStrLocBNo(),
							Integer.parseInt(items.getIntLocTDHCode()),
							items.getStrLocTDHSrNo(),
							Integer.parseInt(items.getIntLocItemCode()),
							items.getStrLocItemDesc(),
							items.getStrLocItemSrNo(),
							Integer.parseInt(items.getIntLocModifierCode()),
							items.getStrLocModifierDesc(),
							getCurrentDate()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches one modifier row, skipped when a row exists with the same bill number, menu item
	 * code, item serial number and modifier code. Four lookup arguments come before the seven row
	 * values. Only the modifier code is parsed to an integer, so a non-numeric one stores nothing.
	 */
	public void cacheModifiers(Modifier_item itmmodifer) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("insert or ignore into " + TABLE_MODIFIER + "(" + KEY_ID + "," + COL_BillNo + ","
					+ COL_MIC + "," + COL_MID + "," + COL_TBL_ITM_SERIAL_NO + ","
					+ COL_TBL_MODF_CODE + "," + COL_TBL_MODF_DESC + "," +
					COL_CREATED_ON + ") " + "values ((select " + KEY_ID + " from " + TABLE_MODIFIER + " where "
					+ COL_BillNo + "=?"
					+ " and " + COL_MIC + "=?"
					+ " and " + COL_TBL_ITM_SERIAL_NO + "=?"
					+ " and " + COL_TBL_MODF_CODE + "=?"
					+ " ),?,?,?,?,?,?,?)",
					new Object[]{
							itmmodifer.getStrLocBNo(),
							itmmodifer.getIntLocMenuItemCode(),
							itmmodifer.getStrLocItemSrNo(),
							itmmodifer.getIntLocModifierCode(),

							itmmodifer.getStrLocBNo(),
							itmmodifer.getIntLocMenuItemCode(),
							itmmodifer.getStrLocMenuItemDesc(),
							itmmodifer.getStrLocItemSrNo(),
							Integer.parseInt(itmmodifer.getIntLocModifierCode()),
							itmmodifer.getStrLocModifierDesc(),
							getCurrentDate()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats the device's local date as yyyy-MM-dd. SQLite's 'now' in the queries is UTC, so near
	 * midnight the two can name different days.
	 */
	private static String getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(calendar.getTime());
	}

	// Ensures a comma separated list holds only whole numbers before it is placed in a query.
	private static void requireNumberList(String values) {
		if (values == null) {
			return;
		}
		// Each comma separated piece is trimmed and parsed as a long, and empty pieces are
		// skipped. Example: "12, 7" and "" pass, while "12;7" throws NumberFormatException, which
		// callers either print or pass on.
		for (String value : values.split(",")) {
			String trimmed = value.trim();
			if (!trimmed.isEmpty()) {
				Long.parseLong(trimmed);
			}
		}
	}

	/**
	 * Lists the distinct income head code and description pairs in TblSalesData for the current
	 * restaurants, for the filter list; a code stored with two descriptions appears twice. The
	 * list check runs outside the try, so a non-numeric restaurant list throws to the caller.
	 */
	public ArrayList<FilterGrps_item> getIncomeHeadCode() {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<FilterGrps_item> filterItemArrayList = new ArrayList<>();
		String selectQuery = "select distinct " + COL_IHC + "," + COL_IHD + " from " + TABLE_GROSS_SALES + " where " + KEY_RESTAURANT_ID + " IN (" + ClsPOSGraphLanding.StrRestro_id + ")";
		requireNumberList(ClsPOSGraphLanding.StrRestro_id);
		Cursor cursor = db.rawQuery(selectQuery, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					FilterGrps_item items = new FilterGrps_item();
					items.setIncomeHeadCode(cursor.getString(cursor
							.getColumnIndex(COL_IHC)));

					items.setIncomeHeadDescription(cursor.getString(cursor
							.getColumnIndex(COL_IHD)));
					filterItemArrayList.add(items);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filterItemArrayList;
	}

	/**
	 * Menu head counterpart of getIncomeHeadCode, with the same duplicate-pair and exception
	 * behaviour.
	 */
	public ArrayList<FilterGrps_item> getMenuHeadCode() {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<FilterGrps_item> filterItemArrayList = new ArrayList<>();
		String selectQuery = "Select distinct " + COL_MHC + "," + COL_MHD + " from " + TABLE_GROSS_SALES
				+ " where " + KEY_RESTAURANT_ID + " IN (" + ClsPOSGraphLanding.StrRestro_id + ")";
		requireNumberList(ClsPOSGraphLanding.StrRestro_id);
		Cursor cursor = db.rawQuery(selectQuery, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					FilterGrps_item items = new FilterGrps_item();
					items.setMenuHeadCode(cursor.getString(cursor
							.getColumnIndex(COL_MHC)));

					items.setMenuHeadDescription(cursor.getString(cursor
							.getColumnIndex(COL_MHD)));

					filterItemArrayList.add(items);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filterItemArrayList;
	}

	/**
	 * Distinct year and month pairs across all of TblSalesData, for every restaurant regardless of
	 * StrRestro_id. They are ordered by year then month, and the 13 oldest are kept.
	 */
	public ArrayList<ClsStackBarDates> getMonthNYrForStackBars() {
		ArrayList<ClsStackBarDates> clsStackBarDates = new ArrayList<>();
		String selectQuery;

		selectQuery = "Select distinct cast(strftime('%Y',BillDate) as int) as Year, cast(strftime('%m',BillDate) as int) as Month " +
				"from " + TABLE_GROSS_SALES + " order by 1,2 asc limit 13";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					ClsStackBarDates items = new ClsStackBarDates();
					items.setMonth(cursor.getString(cursor.getColumnIndex("Month")));
					items.setYear(cursor.getString(cursor.getColumnIndex("Year")));
					clsStackBarDates.add(items);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clsStackBarDates;
	}

	/**
	 * Copies the database file byte for byte to a fixed file under external storage. The
	 * destination folder must already exist and be writable; otherwise FileOutputStream fails and
	 * the exception is printed.
	 */
	public void copyDatabase(Context context) {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();
			// The path is built from the data directory, the app's own package name and
			// DATABASE_NAME, i.e. data/data/<package>/databases/DBPOSAnalytics.db.
			String currentDBPath = "/data/"
					+ context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName
					+ "/databases/" + DATABASE_NAME;
			File currentDB = new File(data, currentDBPath);
			File backupDB = new File(sd, "/FoodMarshal/Analytics/Database");

			try {
				FileChannel src = new FileInputStream(currentDB).getChannel();
				FileChannel dst = new FileOutputStream(backupDB).getChannel();
				// Requests the whole source size from position 0 in a single transferFrom call.
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties only TempHead; TempSales, TempDays and the week tables are left as they are.
	 */
	public void deleteTempTables() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_TEMP_HEAD_CODE, null, null);
	}

	/**
	 * Like createJSONString, except in the single-restaurant branch, which emits
	 * IntLocRestaurantId and StrPubPOSDate instead of the POS code. The account-wise branch also
	 * selects RestaurantId but still emits only StrPubPOSDate and StrPubPOSCode.
	 */
	public JSONArray createRestaurantJSONString(String accountId, boolean isAccountWiseSales) {
		SQLiteDatabase db = this.getReadableDatabase();

		JSONArray jsonArray = new JSONArray();
		try {
			requireNumberList(ClsPOSGraphLanding.StrRestro_id);
			if (isAccountWiseSales) {
				String selectQueryPenDateRec = "select RestaurantId,POSDate,POSCode from " +
						TABLE_MASTER + " where posdate < date('now') and RestaurantId in (select RestaurantId from " +
						TABLE_MASTER + " where accountid = ? and isaccountwisesales <>1)";
				Cursor cursor = db.rawQuery(selectQueryPenDateRec, new String[]{accountId});

				if (cursor != null && cursor.moveToFirst()) {
					if (cursor.getColumnCount() > 0) {
						do {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put(
									"StrPubPOSDate",
									cursor.getString(cursor
											.getColumnIndex(KEY_POS_DATE)));
							jsonObject.put(
									"StrPubPOSCode",
									cursor.getString(cursor
											.getColumnIndex(KEY_POS_CODE)));
							jsonArray.put(jsonObject);
						} while (cursor.moveToNext());
					}
				}
			} else {
				// restaurantid = (list) expects StrRestro_id to hold one id, and only the first
				// matching row becomes an object.
				String selectQueryPenDateRec = "select restaurantid,posdate from "
						+ TABLE_MASTER
						+ " where posdate < date('now') " +
						"and restaurantid = ("
						+ ClsPOSGraphLanding.StrRestro_id + ")";
				Cursor cursor = db.rawQuery(selectQueryPenDateRec, null);

				if (cursor != null && cursor.moveToFirst()) {
					if (cursor.getColumnCount() > 0) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put(
								"IntLocRestaurantId",
								cursor.getString(cursor
										.getColumnIndex(KEY_RESTAURANT_ID)));
						jsonObject.put(
								"StrPubPOSDate",
								cursor.getString(cursor
										.getColumnIndex(KEY_POS_DATE)));
						jsonArray.put(jsonObject);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Rebuilds TempSales with the total covers and number of bills per bill date, for the
	 * restaurants in StrRestro_id. It covers the range from 14 months before the newest bill date
	 * up to that date. It must run after gross sales are cached and again whenever StrRestro_id
	 * changes, before the POS day, week and month queries that join TempSales.
	 */
	public void initializeTempSales() {
		SQLiteDatabase db = this.getReadableDatabase();
		String maxDate;
		Cursor cursor;
		String selectQueryDayWise;
		try {
			requireNumberList(ClsPOSGraphLanding.StrRestro_id);
			// The newest bill date anchors the window. With no gross rows it is NULL, date(NULL,
			// ...) is also NULL, and TempSales ends up empty.
			selectQueryDayWise = "Select Max(BillDate) as MaxDate from " + TABLE_GROSS_SALES + " where " +
					"restaurantid in (" + ClsPOSGraphLanding.StrRestro_id + ")";
			cursor = db.rawQuery(selectQueryDayWise, null);
			if (cursor != null && cursor.moveToFirst())
				maxDate = cursor.getString(cursor.getColumnIndex("MaxDate"));
			else maxDate = "";

			db = this.getWritableDatabase();
			// TempSales is cleared outside any transaction, so a failing insert leaves it empty.
			db.delete(TABLE_TEMP_TABLE_SALES, null, null);

			// Distinct (bill number, covers, date) collapses the several gross rows of one bill,
			// so each bill counts once. Example: bill 17 with 4 covers on three rows and bill 18
			// with 2 covers give that date TotalCovers 6 and TotalBill 2. Only rows whose
			// ParentBillNo is '0' are used, and the select fills the table's columns in order:
			// covers, bills, date.
			String insertQueryTempSales = "insert into " + TABLE_TEMP_TABLE_SALES
					+ " select sum(Covers) as Covers,COUNT(BillNo) as BillNo,Billdate from "
					+ "( select distinct billno,covers,Billdate from " + TABLE_GROSS_SALES
					+ " where " +

					COL_ParentBillNo + " = '" + '0' + "' AND " + KEY_RESTAURANT_ID + " IN (" + ClsPOSGraphLanding.StrRestro_id + ")"

					+ " and  billdate >= date(?, '-14 months'))as tbl group by Billdate";

			db.execSQL(insertQueryTempSales, new Object[]{maxDate});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
