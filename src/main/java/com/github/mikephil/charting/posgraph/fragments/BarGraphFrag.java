/*
 * Draws a list of monthly sales totals as a bar chart and as a scrolling list. A long press on a
 * bar opens a dialog whose pie chart splits that month by POS. updateBarsGraph copies each
 * MonthWise row into three parallel lists: names, amount strings and "month/year" keys. setData,
 * the long-press handler and the dialog's picker all read these lists by the same bar index.
 * ClsGetMonthWiseData loads the dialog's data and fills its pie chart, legend grid and list. From
 * the dialog the user can share a screenshot or a CSV; each is written to external storage by its
 * own AsyncTask and offered to a share chooser through a FileProvider.
 */
package com.github.mikephil.charting.posgraph.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IntegerFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.posgraph.adapter.ClsLongpressMonthAdapter;
import com.github.mikephil.charting.posgraph.adapter.CustomLegendAdapter;
import com.github.mikephil.charting.posgraph.adapter.MonthWiseDataViewAdapter;
import com.github.mikephil.charting.posgraph.extra.DayAxisValueFormatter;
import com.github.mikephil.charting.posgraph.extra.HexToRGBConverter;
import com.github.mikephil.charting.posgraph.extra.MyAxisValueFormatter;
import com.github.mikephil.charting.posgraph.extra.MyMarkerView;
import com.github.mikephil.charting.posgraph.item.ClsPOSSalesData_item;
import com.github.mikephil.charting.posgraph.item.DialogMonthWise;
import com.github.mikephil.charting.posgraph.item.MonthWise;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All Month Wise Graph
 */
public class BarGraphFrag extends Fragment implements OnChartGestureListener {

    /**
     * Fonts loaded in onCreateView. The regular face styles pie slice labels, the light face
     * styles bar value text and the pie centre text, and the bold face styles the axes and pie
     * values.
     */
    protected Typeface mTfRegular;
    protected Typeface mTfLight;
    protected Typeface mTfBold;
    /**
     * The bar chart of months. Each bar's x value is its index in the three parallel lists, so
     * that x can be turned back into a month key.
     */
    protected BarChart mChart;
    /**
     * Screen size in pixels, read from the activity's display metrics in onCreateView.
     */
    int height;
    int width;
    private LinearLayout ll_bottom_nav, ll_longpress_day_graph;
    private RelativeLayout rel_longpress_monthwise_dataview;
    /**
     * Parallel lists rebuilt by each updateBarsGraph call. Index i holds the month name, amount
     * string and bill-month key of arr_month row i.
     */
    protected ArrayList<String> arylst_names;
    protected ArrayList<String> arylst_data;
    /**
     * Each key is split on "/" by the long-press and picker handlers, and parts 0 and 1 are used
     * as month and year. A key must therefore contain a slash.
     */
    protected ArrayList<String> arylst_BillMonth;
    /**
     * Retry count shared by both share tasks. It only goes up in this class, so retries by the two
     * tasks together stop once it reaches 3.
     */
    byte counter = 0;
    protected TextView txt_mothWise_date;

    private ArrayList<ClsPOSSalesData_item.ColorCodes> arr_color_codes;
    /**
     * Per-POS rows for the month shown in the dialog. Each completed ClsGetMonthWiseData refills
     * this list, and LongpressWeekCsvAsyc reads it, so a CSV holds the result of the last finished
     * fetch.
     */
    private ArrayList<DialogMonthWise.POSWiseMonth> arr_long_press;
    private ClsLongpressMonthAdapter longPresMonthWiseAdapter;
    /**
     * Each ShowMonthwiseData call creates this dialog and the dialog view fields below it again.
     * Async tasks that start later use whichever dialog was opened most recently.
     */
    private Dialog dialogPie;
    private HorizontalPicker picker;
    private RecyclerView longpress_monthWiseDataView_recycler;
    private SessionManager mSessionManager;
    private TextView txt_lpress_month, tv_sortby_graphWise, tv_sortby_dayWise, txt_jugad_picker;
    private GridView gv_legends;
    /**
     * Replaced on every completed fetch. The pie selection listener uses it to mark the selected
     * POS label in the legend grid.
     */
    private CustomLegendAdapter legendAdapter;
    private RecyclerView monthWiseDataView_recycler;
    protected RelativeLayout rel_monthwise_dataview, rel_bargraph;


    /**
     * Android recreates fragments through a public no-argument constructor. arr_month is set
     * through the list constructor; a recreated fragment starts with an empty list.
     */
    public BarGraphFrag() {

    }

    /**
     * Keeps the caller's list by reference. Changes the caller makes later show up on the next
     * updateBarsGraph or updateMonthWiseDataView call.
     */
    public BarGraphFrag(ArrayList<MonthWise> arr_month) {
        this.arr_month = arr_month;
    }

    /**
     * Field initializers run before constructor bodies, so the list constructor's assignment
     * replaces this empty default. The no-argument path keeps the empty list and draws an empty
     * chart.
     */
    private ArrayList<MonthWise> arr_month = new ArrayList<>();


    /**
     * Binds the views, creates the parallel lists and the session manager, then fills the chart
     * and the list. The chart, recycler and lists must exist before the two update calls at the
     * end, because both use them straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_simple_bar_graph, container, false);

        mTfRegular = ResourcesCompat.getFont(getActivity(), R.font.open_sans);
        mTfLight = ResourcesCompat.getFont(getActivity(), R.font.open_sans_light);
        mTfBold = ResourcesCompat.getFont(getActivity(), R.font.open_sans_semibold);
        rel_monthwise_dataview = view.findViewById(R.id.rel_monthwise_dataview);
        monthWiseDataView_recycler = view.findViewById(R.id.monthWiseDataView_recycler);
        rel_bargraph = view.findViewById(R.id.rel_bargraph);
        txt_mothWise_date = view.findViewById(R.id.txt_mothWise_date);
        // Created again with each view, so a new view starts with no POS breakdown until a dialog
        // fetch completes.
        arr_long_press = new ArrayList<>();
        mChart = view.findViewById(R.id.chart1);

        arylst_names = new ArrayList<>();
        arylst_data = new ArrayList<>();
        arylst_BillMonth = new ArrayList<>();
        mSessionManager = new SessionManager(getActivity());

        // Copies the current display size in pixels into height and width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // Only onChartLongPressed does anything among the gesture callbacks. Registering the
        // fragment here is what lets a long press open the pie dialog.
        mChart.setOnChartGestureListener(this);
        updateBarsGraph();
        updateMonthWiseDataView();
        return view;
    }


    /**
     * Clears the parallel lists before filling them, so a repeat call does not add duplicate bars.
     * Example: two rows with amounts "1200.5" and "800" give names and keys at indexes 0 and 1.
     * setData then draws bars at x=0 (height 1200.5) and x=1 (height 800).
     */
    public void updateBarsGraph() {
        arylst_names.clear();
        arylst_data.clear();
        arylst_BillMonth.clear();

        //Populating data for the graph
        for (int i = 0; i < arr_month.size(); i++) {
            arylst_names.add(arr_month.get(i).getMonthName());
            arylst_data.add(arr_month.get(i).getAmount());
            arylst_BillMonth.add(arr_month.get(i).getBillMonth());
        }

        // The chart is styled before setData is called, so the first draw already uses these
        // settings.
        mChart.setDrawBarShadow(false);
        mChart.setBorderWidth(2f);
        mChart.setBorderColor(Color.BLACK);
        mChart.setDrawValueAboveBar(true);
        mChart.setTouchEnabled(true);
        mChart.getDescription().setEnabled(false);
        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        // The formatter gets the same names list the bars are indexed by, so the x labels follow
        // the bar positions 0 to n-1.
        final DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(getActivity(), arylst_names);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setAutoScaleMinMaxEnabled(true);
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        // set the marker to the chart
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfBold);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 with one label per month keeps labels on whole x values, where the
        // bars are. MPAndroidChart limits the label count to between 2 and 25.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(arylst_names.size());
        xAxis.setTextSize(7f);
        xAxis.setValueFormatter(xAxisFormatter);

        MyAxisValueFormatter custom = new MyAxisValueFormatter();


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(mTfBold);
        // Asks for about 8 left-axis labels. Passing false lets the library choose rounder steps
        // instead of forcing exactly 8.
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 10 percent headroom above the tallest bar. The zero minimum keeps every bar
        // growing up from zero, even with auto-scaling on.
        leftAxis.setSpaceTop(10f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis is shown, so amounts are labelled once.
        rightAxis.setEnabled(false);
        setData();
        // Selection callbacks are left empty; the dialog opens from the gesture listener's
        // long-press callback.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }

            @Override
            public void onValueSelectedFromLongPress(Entry e, Highlight h) {
            }
        });
    }


    /**
     * Parses each amount string into a BarEntry at x = its index. One bad value, such as a
     * non-number, jumps to the catch before mChart.setData. The whole dataset is then skipped, and
     * the chart keeps whatever data it had before.
     */
    private void setData() {
        ArrayList<BarEntry> values = new ArrayList<>();

        try {
            for (int i = 0; i < arylst_data.size(); i++) {
                float val = Float.parseFloat(arylst_data.get(i));
                values.add(new BarEntry(i, val));
            }

            BarDataSet set1 = new BarDataSet(values, "Monthly Sales");
            set1.setDrawIcons(false);
            set1.setColors(new int[]{ColorTemplate.getBarColor()});
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // A text size of 0 keeps values from printing above the bars. Values appear only
            // through the marker view set in updateBarsGraph.
            data.setValueTextSize(0f);
            data.setValueTypeface(mTfLight);
            // Bars are 0.5 x-units wide, half the one-unit gap between neighbouring indexes.
            data.setBarWidth(0.5f);
            mChart.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays a one-second vertical grow animation. mChart must already be bound, so this only works
     * after onCreateView.
     */
    public void Animate() {
        mChart.animateY(1000);
    }


    //Method are used for Pie Graph
    private void ShowMonthwiseData(int pos, String str_month, String str_year) {

        // pos is the bar index; it sets the picker position and the header text. str_month and
        // str_year are used for the first fetch. A new dialog is built on every call, and any
        // exception before show() is logged and no dialog appears.
        try {
            dialogPie = new Dialog(this.getActivity(), R.style.Theme_Dialog_Having_White_Transperant_Background_Area);
            dialogPie.setContentView(R.layout.dialog_piechart);

            final PieChart dialog_piechart = dialogPie.findViewById(R.id.dialog_piechart);
            picker = dialogPie.findViewById(R.id.picker);
            TextView title_dialog = dialogPie.findViewById(R.id.title_dialog);
            final TextView txt_amt = dialogPie.findViewById(R.id.txt_amt);
            gv_legends = dialogPie.findViewById(R.id.gv_legends);
            title_dialog.setText("Select Month");
            // The serial executor runs fetches one after another in the order they were requested,
            // so after quick picker changes the last month picked is drawn last. The HashMap
            // argument is ignored because onPreExecute builds its own request map.
            new ClsGetMonthWiseData(str_month, str_year, dialog_piechart).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new HashMap<String, Object>());

            // The picker gets a CharSequence copy of the month names. Setting it to pos lines it
            // up with the bar that was pressed.
            ArrayList<String> developer = new ArrayList<>(arylst_names);
            picker.setValues(developer.toArray(new CharSequence[developer.size()]));
            picker.setSelectedItem(pos);

            // On a picker change, the old slice amount is cleared and the header is updated. The
            // key at the new index is split into month and year to start a new fetch. A key
            // without a slash throws, and the exception is logged here.
            picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
                @Override
                public void onItemSelected(int index) {
                    try {
                        txt_amt.setText("");
                        txt_lpress_month.setText(arylst_names.get(picker.getSelectedItem()));
                        String str_month_year = arylst_BillMonth.get(index);
                        String str_date[] = str_month_year.split("/");
                        new ClsGetMonthWiseData(str_date[0].trim(), str_date[1].trim(), dialog_piechart)
                                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new HashMap<String, Object>());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // On slice selection, the entry's value is shown with the rupee font. DecimalFormat
            // uses only the last grouping size in the pattern, so grouping is by threes:
            // 1234567.891 becomes "1,234,567.89".
            dialog_piechart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {

                    Typeface r_font = Typeface.createFromAsset(getActivity().getAssets(), "Rupee_Foradian.ttf");
                    DecimalFormat formatter = new DecimalFormat("##,##,###.##");
                    try {
                        // The float is turned into a double by way of its string form, which keeps
                        // the float's printed digits.
                        double amt = Double.parseDouble(String.valueOf(e.getY()));
                        String amount = formatter.format(amt);
                        txt_amt.setTypeface(r_font);
                        txt_amt.setText(getResources().getString(R.string.Rs1) + " " + amount);

                        String title = ((PieEntry) e).getLabel();

                        // For a pie chart the highlight's x is the slice index. The legend grid is
                        // built from pos_descriptions in the same order, so this scrolls to the
                        // matching legend item.
                        gv_legends.smoothScrollToPosition((int) h.getX());
                        legendAdapter.setLable(title);
                        legendAdapter.notifyDataSetChanged();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        txt_amt.setTypeface(r_font);
                        txt_amt.setText(getResources().getString(R.string.Rs1) + " " + 0);
                    }
                }

                @Override
                public void onNothingSelected() {
                    txt_amt.setText("");
                }

                @Override
                public void onValueSelectedFromLongPress(Entry e, Highlight h) {
                }
            });

            // The share controls and section views are stored in fields so the share tasks can
            // hide and restore them and read the month header.
            TextView txt_share_longpress = dialogPie.findViewById(R.id.txt_share_longpress);
            longpress_monthWiseDataView_recycler = dialogPie.findViewById(R.id.recycler_longpress_monthwise_dataview);
            rel_longpress_monthwise_dataview = dialogPie.findViewById(R.id.rel_longpress_monthwise_dataview);
            ll_longpress_day_graph = dialogPie.findViewById(R.id.ll_longpress_day_graph);
            tv_sortby_graphWise = dialogPie.findViewById(R.id.txt_sortby_graph);
            txt_jugad_picker = dialogPie.findViewById(R.id.txt_picker_date);
            tv_sortby_dayWise = dialogPie.findViewById(R.id.txt_sortby_dataview);
            ll_bottom_nav = dialogPie.findViewById(R.id.ll_bottom_nav);
            txt_lpress_month = dialogPie.findViewById(R.id.txt_lpress_month_header);
            txt_lpress_month.setText(arylst_names.get(pos));

            ToggleButton tbtn_longpress_dayWise_dataView = dialogPie.findViewById(R.id.tbtn_changeView_ln_longpress);
            // Unchecked shows the pie section and checked shows the list section. The active label
            // turns black and the other turns grey.
            tbtn_longpress_dayWise_dataView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        ll_longpress_day_graph.setVisibility(View.VISIBLE);
                        rel_longpress_monthwise_dataview.setVisibility(View.GONE);
                        tv_sortby_graphWise.setTextColor(Color.parseColor("#000000"));
                        tv_sortby_dayWise.setTextColor(Color.parseColor("#a9a9a9"));

                    } else {
                        ll_longpress_day_graph.setVisibility(View.GONE);
                        rel_longpress_monthwise_dataview.setVisibility(View.VISIBLE);
                        tv_sortby_dayWise.setTextColor(Color.parseColor("#000000"));
                        tv_sortby_graphWise.setTextColor(Color.parseColor("#a9a9a9"));
                    }
                }
            });

            // What gets shared follows the toggle: a CSV of arr_long_press when the list section
            // is showing, or a screenshot of the dialog when the pie section is showing.
            txt_share_longpress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tbtn_longpress_dayWise_dataView.isChecked()) {
                        new LongpressWeekCsvAsyc().execute();
                    } else {
                        new longpressScreenShotSharingAsyc().execute();
                    }
                }
            });

            dialogPie.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    /**
     * Only acts when the fragment is the visible page and the session's filter flag is set.
     * Example: a long press on the third bar gives entry x = 2. arylst_BillMonth.get(2) is split
     * on "/", and its month and year are passed with index 2 to open the dialog.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {

        if (getUserVisibleHint() && mSessionManager.getisFilterEnabled("isfilterenabled")) {
            Entry entry = mChart.getEntryByTouchPoint(me.getX(), me.getY());
            // A press that does not land on a bar returns no entry, so nothing opens.
            if (entry == null) {
                return;
            }
            String[] strDate = arylst_BillMonth.get((int) entry.getX()).split("/");
            String str_month = strDate[0], str_year = strDate[1];
            ShowMonthwiseData((int) entry.getX(), str_month, str_year);
        }
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }


    /**
     * Loads one month's per-POS breakdown and draws it into the pie chart it was given.
     * onPreExecute builds the request and shows a progress dialog on the UI thread. doInBackground
     * makes the web-service call, and onPostExecute parses the reply and fills the pie chart, the
     * legend grid and the list.
     */
    private class ClsGetMonthWiseData extends AsyncTask<HashMap<String, Object>, Void, String> {
        private HashMap<String, Object> hMap;
        private ProgressDialog dialog;
        private String strYear, strMonth;
        private PieChart dialog_piechart;

        /**
         * With this constructor, month, year and chart stay null, so the request carries null
         * month and year values.
         */
        public ClsGetMonthWiseData() {
        }

        ClsGetMonthWiseData(String strMonth, String strYear, PieChart pie_chart) {
            this.strYear = strYear;
            this.strMonth = strMonth;
            this.dialog_piechart = pie_chart;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hMap = new HashMap<>();
            // The restaurant id is read from ClsPOSGraphLanding's static field when the task
            // starts, not when it was created.
            hMap.put("StrLocRestaurantId", ClsPOSGraphLanding.StrRestro_id);
            hMap.put("strlocflag", "M");
            hMap.put("IntLocMonth", strMonth);
            hMap.put("IntLocYear", strYear);
            dialog = ClsCustomProgressDialog.ctor(getActivity());
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... maps) {
            // The varargs maps are not used; the call uses the hMap built in onPreExecute.
            return ClsInvokeWS.funPubSta_InvokeGetWS(hMap, "POSWiseDashBoard/FunGetPOSWiseDashBoard");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The progress dialog is dismissed before anything else, so it closes even when
                // parsing or drawing fails later.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                DialogMonthWise child = null;
                // JSON parsing is skipped when the reply is the not-responding text, contains the
                // error text, or is shorter than 3 characters. A null reply throws here and is
                // caught by the outer catch, so the dialog stays as it was.
                if (!result.equalsIgnoreCase("Server not responding...") && !result.contains("An error has occurred.")
                        && !result.isEmpty() && result.length() >= 3) {
                    final Gson gson = new Gson();
                    try {
                        // Gson reads the reply from its UTF-8 bytes. A parse failure is logged and
                        // leaves child null.
                        child = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))), new TypeToken<DialogMonthWise>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                try {
                    // A skipped or failed parse falls back to a new DialogMonthWise instead of
                    // leaving child null.
                    if (child == null)
                        child = new DialogMonthWise();

                    ArrayList<String> pos_descriptions = new ArrayList<>();
                    ArrayList<String> amounts = new ArrayList<>();
                    // The shared list is refilled in place, so the CSV task always sees the latest
                    // fetched rows.
                    arr_long_press.clear();
                    arr_long_press.addAll(child.getPOSWiseMonth());

                    for (int i = 0; i < child.getPOSWiseMonth().size(); i++) {
                        pos_descriptions.add(child.getPOSWiseMonth().get(i).getPOSDescription());
                        amounts.add(child.getPOSWiseMonth().get(i).getAmount());
                    }

                    // Colours are taken from the hex codes in reply order. MPAndroidChart picks a
                    // slice's colour by its index modulo the colour count, so fewer colours than
                    // slices repeat in a cycle.
                    ArrayList<Integer> colors = new ArrayList<>();
                    HexToRGBConverter converter = new HexToRGBConverter();
                    HexToRGBConverter color;
                    for (int i = 0; i < child.getPOSWiseColorCodes().size(); i++) {
                        color = converter.getRGB(child.getPOSWiseColorCodes().get(i).getColorCode());
                        colors.add(Color.rgb(color.getR(), color.getG(), color.getB()));
                    }

                    ArrayList<PieEntry> entries = new ArrayList<>();
                    for (int i = 0; i < amounts.size(); i++) {
                        // Each amount becomes one slice, labelled by the POS name at the same
                        // index; both lists come from the same rows, so i modulo the size is just
                        // i. Example: amounts "300" and "100" make slices of 75 and 25 percent,
                        // because percent values are turned on below.
                        entries.add(new PieEntry(Float.parseFloat(amounts.get(i)), pos_descriptions.get(i % pos_descriptions.size()), null));
                    }
                    PieDataSet P_dataset = new PieDataSet(entries, "");
                    P_dataset.setDrawIcons(false);
                    P_dataset.setSliceSpace(0f);
                    P_dataset.setIconsOffset(new MPPointF(0, 40));
                    P_dataset.setSelectionShift(5f);
                    P_dataset.setValueLinePart1OffsetPercentage(90f);
                    P_dataset.setValueLinePart1Length(0.6f);
                    P_dataset.setValueLinePart2Length(0.4f);
                    P_dataset.setColors(colors);

                    PieData data = new PieData(P_dataset);
                    data.setValueFormatter(new IntegerFormatter());
                    data.setValueTextSize(12f);
                    data.setValueTextColor(Color.WHITE);
                    data.setValueTypeface(mTfBold);

                    if (arr_long_press != null) {
                        try {
                            // A new adapter and layout manager are attached on each fetch so the
                            // list shows the rows that were just loaded.
                            longPresMonthWiseAdapter = new ClsLongpressMonthAdapter(getActivity(), arr_long_press);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            longpress_monthWiseDataView_recycler.setLayoutManager(mLayoutManager);
                            longpress_monthWiseDataView_recycler.setAdapter(longPresMonthWiseAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        longPresMonthWiseAdapter = new ClsLongpressMonthAdapter(getActivity(), new ArrayList<DialogMonthWise.POSWiseMonth>());
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        longpress_monthWiseDataView_recycler.setLayoutManager(mLayoutManager);
                        longpress_monthWiseDataView_recycler.setAdapter(longPresMonthWiseAdapter);
                    }

                    // The legend gets the colour codes and POS names in the same order as the
                    // slices, so legend item i matches slice i.
                    legendAdapter = new CustomLegendAdapter(child.getPOSWiseColorCodes(), pos_descriptions, getActivity());
                    gv_legends.setAdapter(legendAdapter);

                    // Slice values are shown as each POS's share of the month total instead of raw
                    // amounts.
                    dialog_piechart.setUsePercentValues(true);
                    dialog_piechart.getDescription().setEnabled(false);
                    dialog_piechart.setExtraOffsets(5, 10, 5, 5);

                    dialog_piechart.setTouchEnabled(true);
                    dialog_piechart.setDragDecelerationFrictionCoef(0.95f);
                    dialog_piechart.setCenterTextTypeface(mTfLight);
                    dialog_piechart.setDrawHoleEnabled(false);
                    dialog_piechart.getLegend().setEnabled(false);
                    dialog_piechart.setRotationAngle(90f);
                    dialog_piechart.setRotationEnabled(true);
                    // Clears any highlighted slice left from the month shown before.
                    dialog_piechart.highlightValues(null);
                    dialog_piechart.invalidate();
                    dialog_piechart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

                    dialog_piechart.setEntryLabelColor(Color.WHITE);
                    dialog_piechart.setEntryLabelTypeface(mTfRegular);
                    // A text size of 0 hides the names on the slices; the legend grid shows them
                    // instead.
                    dialog_piechart.setEntryLabelTextSize(0f);

                    dialog_piechart.setData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //Takes a screenshot of the pie chart dialog and shares it
    public class longpressScreenShotSharingAsyc extends AsyncTask<Integer, Integer, Integer> {
        /**
         * The screenshot bitmap captured on the UI thread, and the JPEG file written from it in
         * the background.
         */
        Bitmap bitmap;
        File imageFile;
        String mPath, imageName;

        longpressScreenShotSharingAsyc() {
            imageName = "";
            bitmap = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                ll_bottom_nav.setVisibility(View.INVISIBLE);
                picker.setVisibility(View.INVISIBLE);
                txt_jugad_picker.setVisibility(View.VISIBLE);
                txt_jugad_picker.setText(txt_lpress_month.getText().toString());

                // The month header becomes part of the image file name, so a later share of the
                // same month writes to the same path.
                imageName = "MonthlyPOSWise" + " - " + txt_lpress_month.getText().toString();

                try {
                    View view = dialogPie.getWindow().getDecorView().getRootView();
                    view.setDrawingCacheEnabled(true);
                    // The drawing-cache bitmap is copied before the cache is turned off, because
                    // turning it off releases that bitmap.
                    Bitmap screenBitmap = Bitmap.createBitmap(view.getDrawingCache());
                    view.setDrawingCacheEnabled(false);
                    bitmap = screenBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // The folder under the external storage root is created when it is missing.
                File folder = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                mPath = folder.toString() + "/" + imageName + ".jpg";
                imageFile = new File(mPath);
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                // JPEG quality 75 on the library's 0 to 100 scale.
                int quality = 75;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Return codes: 0 after a normal write. On an exception, 0 if no File was created
                // yet and 1 if one was. In onPostExecute, 0 with no file retries and 1 shows a
                // toast.
                return imageFile == null ? 0 : 1;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // Brings back the views hidden in onPreExecute, whatever the outcome.
            picker.setVisibility(View.VISIBLE);
            txt_jugad_picker.setVisibility(View.GONE);
            ll_bottom_nav.setVisibility(View.VISIBLE);
            try {
                if (integer == 0) {
                    if (imageFile != null) {
                        // The FileProvider authority must match the provider the app declares. The
                        // content URI lets the app picked in the chooser read the JPEG.
                        Uri uri = FileProvider.getUriForFile(getContext(), "com.sollatec.myposman.provider", imageFile);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(intent, "Share via..."));
                    } else {
                        // A capture that produced no file is tried again. Because the shared
                        // counter only grows, the task tries at most twice more in total.
                        counter++;
                        if (counter < 3) {
                            new longpressScreenShotSharingAsyc().execute();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Oops Something Went Wrong...", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Writes the dialog's POS rows to a CSV file and shares it. The file has the month on the
     * first line, then a header of six columns, then one line per row of arr_long_press.
     */
    public class LongpressWeekCsvAsyc extends AsyncTask<String, Void, File> {
        private StringBuilder strCSV = new StringBuilder();
        private String DishCoShare = "";
        String str_picker_selected_month = "";
        StringBuilder str_arraylist_day_data;

        LongpressWeekCsvAsyc() {
            str_picker_selected_month = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The month header is read on the UI thread here, and doInBackground only uses the
            // copied string.
            str_picker_selected_month = txt_lpress_month.getText().toString();
            DishCoShare = "MonthlyPOSWise" + " - " + str_picker_selected_month + ".csv";
        }

        @SafeVarargs
        @Override
        protected final File doInBackground(String... params) {
            File file = null;

            try {
                // Example: one row (POS "Bar", amount 500, 20 covers, 10 bills, 25, 50) gives the
                // month line, the header line, then "Bar,500,20,10,25,50".
                strCSV.append(str_picker_selected_month).append("\n");
                strCSV.append("POS" + ",").append("Amount").append(",").append("Covers").append(",").append("Bills").append(",").append("APCover").append(",").append("APCheck" + "\n");
                str_arraylist_day_data = new StringBuilder();
                for (int i = 0; i < arr_long_press.size(); i++) {
                    str_arraylist_day_data.append(arr_long_press.get(i).getPOSDescription()).append(",").append(arr_long_press.get(i).getAmount()).append(",").append(arr_long_press.get(i).getTotalCovers()).append(",").append(arr_long_press.get(i).getTotalBill()).append(",").append(arr_long_press.get(i).getAVPCovers()).append(",").append(arr_long_press.get(i).getAVPChecks()).append("\n");
                }
                strCSV.append(str_arraylist_day_data);
                File folder = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/CSVFiles");

                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // FileWriter replaces any earlier file for the same month rather than appending to
                // it.
                file = new File(folder, DishCoShare);
                FileWriter fw = new FileWriter(file);
                fw.append(strCSV);
                fw.flush();
                fw.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure returns null, which onPostExecute treats as a case to retry.
                file = null;
            }
            return file;
        }

        @Override
        protected void onPostExecute(File value) {
            super.onPostExecute(value);

            try {
                if (value != null) {
                    Uri uri = FileProvider.getUriForFile(getContext(), "com.sollatec.myposman.provider", value);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // A wildcard MIME type leaves the choice of target apps open to anything that
                    // accepts a stream.
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share via..."));
                } else {
                    // A failed write retries with a new task that reads the month header again.
                    // The shared counter limits how many times this happens.
                    counter++;
                    if (counter < 3) {
                        new LongpressWeekCsvAsyc().execute();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Attaches a new list adapter over arr_month. It is public so a caller can refresh the list
     * together with updateBarsGraph after changing the month rows.
     */
    public void updateMonthWiseDataView() {
        MonthWiseDataViewAdapter monthWiseDataViewAdapter = new MonthWiseDataViewAdapter(getActivity(), arr_month);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        monthWiseDataView_recycler.setAdapter(monthWiseDataViewAdapter);
        monthWiseDataView_recycler.setLayoutManager(mLayoutManager);
    }

}
