/*
 * Shows a month of daily sales amounts as a line chart, with a month picker, a prediction toggle,
 * a list view of the same days and a long-press dialog that breaks one day down by outlet in a pie
 * chart and list. Day rows come in through the constructor or from the month-change request
 * (callOrderTypeApi), are copied into the parallel string lists arylst_names and arylst_data, and
 * setData turns those into chart series. A long press stores the pressed day in strDay and opens
 * the dialog; ClsGetDayWiseData then fetches that day's outlet rows into arr_long_press and the
 * pie chart. getParams and callOrderTypeApi both read the month label at the picker's selected
 * index, so updateCalenderData must fill lstMonths and the picker before either runs. The dialog
 * can be shared as a JPEG screenshot or a CSV file, and both share tasks use the counter field to
 * limit automatic retries.
 */
package com.github.mikephil.charting.posgraph.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IntegerFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.posgraph.adapter.ClsLongpressDayAdapter;
import com.github.mikephil.charting.posgraph.adapter.CustomLegendAdapter;
import com.github.mikephil.charting.posgraph.adapter.DayWiseDataViewAdapter;
import com.github.mikephil.charting.posgraph.extra.HexToRGBConverter;
import com.github.mikephil.charting.posgraph.extra.MyAxisValueFormatter;
import com.github.mikephil.charting.posgraph.extra.MyMarkerView;
import com.github.mikephil.charting.posgraph.item.ClsDialogDayWise;
import com.github.mikephil.charting.posgraph.item.Daywise;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Handles the month picker's selection and the line chart's gestures itself; of the gesture
 * callbacks only the long press does anything. The no-argument constructor leaves the landing
 * screen and day list null, and updateLineGraph replaces a null day list with an empty one.
 */
public class LineGraphFrag extends Fragment implements HorizontalPicker.OnItemSelected, OnChartGestureListener {
    protected Typeface mTfRegular;
    protected Typeface mTfLight, mTfBold;
    public LineChart mChart;
    /**
     * Holds one label per month, in the format full month name, hyphen, four-digit year; its
     * selected index is read by getParams, by callOrderTypeApi and by the long-press dialog.
     */
    public HorizontalPicker picker;
    /**
     * Filled by updateCalenderData from the first to the last available month, in the same order
     * as the picker values.
     */
    public ArrayList<String> lstMonths = new ArrayList<String>();
    PieChart dialog_piechart;
    private RecyclerView dayWiseView_recycler;
    protected RelativeLayout rel_dayWiseDatawise;
    protected LinearLayout rel_line_graph;
    protected TextView txt_dayWise_date, txt_date_picker;
    /**
     * Bill dates and amounts are kept as strings in two lists with matching indexes; the amount at
     * index i is drawn at x = i + 1.
     */
    protected ArrayList<String> arylst_names = new ArrayList<>();
    protected ArrayList<String> arylst_data = new ArrayList<>();
    /**
     * Labels for the dialog's day picker, one per amount in arylst_data, rebuilt each time the
     * dialog opens.
     */
    protected ArrayList<String> arylst_DayOfMonth = new ArrayList<>();
    /**
     * Outlet rows for the day shown in the dialog; the fetch clears and refills this same list in
     * place, and the CSV task reads it.
     */
    private ArrayList<ClsDialogDayWise.POSDayMonth> arr_long_press;
    private ClsPOSGraphLanding clsPOSGraphLanding;
    private SessionManager mSessionManager;
    private Dialog dialogPie;
    /**
     * Day of month, counted from 1, kept as a string; set by a long press or by the dialog's day
     * picker and sent as IntLocDay.
     */
    String strDay;
    private ToggleButton tbtn_longpress_dayWise_dataView;
    private TextView txt_jugad_picker,
            txt_lpress_day, tv_sortby_dayWise, tv_sortby_graphWise;
    /**
     * Failure count shared by both share tasks; it is only ever incremented, so once it reaches 3
     * neither task starts another automatic retry for the rest of the fragment's life.
     */
    byte counter=0;
    private ArrayList<Daywise> arr_day;
    GridView gv_legends;
    private LinearLayout ll_bottom_nav, ll_longpress_day_graph;
    private RecyclerView longpress_dayWiseView_recycler;
    private RelativeLayout rel_longpress_dayWiseDatawise;
    public LineGraphFrag() {
    }

    /**
     * Takes the landing screen that owns the bottom navigation and the day rows to draw first.
     */
    public LineGraphFrag(ClsPOSGraphLanding clsPOSGraphLanding, ArrayList<Daywise> arr_day) {
        this.clsPOSGraphLanding = clsPOSGraphLanding;
        this.arr_day = arr_day;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and wires the prediction toggle, the chart, the month picker and the day
        // list.
        final View view = inflater.inflate(R.layout.lay_line_graph, container, false);
        final ToggleButton tbtn = view.findViewById(R.id.tbtn_sortby_rankDist);

        dayWiseView_recycler = view.findViewById(R.id.dayWiseView_recycler);
        rel_dayWiseDatawise = view.findViewById(R.id.rel_dayWiseDatawise);
        rel_line_graph = view.findViewById(R.id.rel_line_graph);
        txt_dayWise_date = view.findViewById(R.id.txt_dayWise_date);
        txt_date_picker = view.findViewById(R.id.txt_date_picker);

        arr_long_press = new ArrayList<>();
        mSessionManager = new SessionManager(getActivity());
        // The saved prediction flag sets the toggle's starting state before its listener is
        // attached, so this setChecked does not rebuild the chart.
        if (mSessionManager.getPredictionCheck()) {

            tbtn.setChecked(true);
        }
        else {
            tbtn.setChecked(false);
        }
        // The light face is used for axis labels, the bold one for pie values and the regular one
        // for pie slice labels.
        mTfRegular = ResourcesCompat.getFont(getActivity(), R.font.open_sans);
        mTfLight = ResourcesCompat.getFont(getActivity(), R.font.open_sans_light);
        mTfBold = Typeface.createFromAsset(getActivity().getAssets(), "2DA872_E_0.otf");

        mChart = view.findViewById(R.id.chart1);
        picker = view.findViewById(R.id.picker);
        // The flag is written to the session before setData runs, because setData reads it back
        // from the session to choose one or two series and their colours.
        tbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSessionManager.setPredictionCheck(true);
                    setData();
                } else {
                    mSessionManager.setPredictionCheck(false);
                    setData();
                }

                // Replays the x-axis animation so the rebuilt series are drawn again.
                Animate();
            }
        });


        // Order matters here: updateLineGraph fills arylst_data and draws the chart,
        // updateCalenderData fills the month picker that later requests read, and the day list is
        // bound last.
        mChart.setOnChartGestureListener(this);
        updateLineGraph();
        updateCalenderData();
        updateDayWiseDataView();
        return view;
    }

    /**
     * Static, so they are shared by every instance in the process; each one stops the other path
     * from showing the share tip a second time.
     */
    private static boolean isSeqShowCaseFired, isShareShowCaseFired;
    /**
     * With the outlet filter off, shows a single tip on the landing screen's bottom navigation.
     * With it on, runs a sequence over the filter icon, the chart long press and, unless the
     * single tip has already been shown, the share tip. singleUse and the sequence id let the
     * showcase library remember what was already shown. Any exception, such as a null landing
     * screen, is printed and ignored.
     */
    public void presentShowcaseSequence() {
        try {
            if (!mSessionManager.getisFilterEnabled("isfilterenabled")) {
                if (!isSeqShowCaseFired) {

                    MaterialShowcaseView.Builder mMaterialShowcaseView = new MaterialShowcaseView.Builder(getActivity()).setTarget(clsPOSGraphLanding.ll_bottom_nav)
                            .withRectangleShape().setTitleText("DataViews & Share").setShapePadding(-5).setDismissText("GOT IT").
                                     renderOverNavigationBar()
                            .singleUse("unique example").setMaskColour(getResources().getColor(R.color.transperant_black_80))
                            .setContentText("In Daily/Weekly/Monthly Tabs, Toggle between Graph/ Data views and share Graph/ Data views").setDelay(1000);
                    mMaterialShowcaseView.show();

                    // Marks the share tip as shown so the filtered sequence leaves out its own
                    // share step.
                    isShareShowCaseFired = true;

                }

            } else {
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(4000);
                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "simple example");
                sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {

                    @Override
                    public void onShow(MaterialShowcaseView itemView, int position) {
                    }
                });

                sequence.setConfig(config);

                MaterialShowcaseView.Builder mMaterialShowcaseView = new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(ClsCustomeActionBar.iv_analytics_filter).setTitleText("Filter Restaurants").setDismissText("GOT IT")
                        .setShapePadding(44).renderOverNavigationBar().setMaskColour(getResources().getColor(R.color.transperant_black_80)).setContentText("For All Restaurants, Use the filter option to select the Outlets for which you wish to see the data.").setDelay(1000);
                // The items play in the order they are added: filter icon, then chart, then the
                // optional share tip.
                sequence.addSequenceItem(mMaterialShowcaseView.build());


                MaterialShowcaseView.Builder second = new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(mChart).setTitleText("Long Press").setShapePadding(-115).
                                renderOverNavigationBar().setDismissOnTouch(true).setMaskColour(getResources().getColor(R.color.transperant_black_80))
                        .setContentText("In Daily/Weekly/Monthly Tabs of All Restaurants, Long Press a value on the graph to see Outlet wise break for the selected Day/Week/Month.").setDelay(1000).useFadeAnimation();
                sequence.addSequenceItem(second.build());


                if (!isShareShowCaseFired) {

                    MaterialShowcaseView.Builder third = new MaterialShowcaseView.Builder(getActivity()).setTarget(clsPOSGraphLanding.ll_bottom_nav).withRectangleShape().
                            setTitleText("DataViews & Share").setShapePadding(-5).setDismissText("GOT IT").
                            renderOverNavigationBar().setMaskColour(getResources().getColor(R.color.transperant_black_80))
                            .setContentText("In Daily/Weekly/Monthly Tabs, Toggle between Graph/ Data views and share Graph/ Data views").setDelay(1000);
                    sequence.addSequenceItem(third.build());



                    // Marks the share step as queued so the single tip in the unfiltered branch is
                    // not shown as well.
                    isSeqShowCaseFired = true;

                }

                sequence.start();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws the chart with a 500 ms x-axis animation.
     */
    public void Animate() {
        mChart.animateX(500);
    }

    /**
     * Builds the chart data from arylst_data. set1 always holds every amount, labelled and
     * coloured by the prediction flag; set2 holds every amount except the last four and is added
     * only in prediction mode. For example, 30 amounts give set1 x = 1..30 and set2 x = 1..26;
     * with four or fewer amounts set2 has no points. A value that cannot be parsed ends that loop,
     * keeping the points already added.
     */
    private void setData() {

        try {

            ArrayList<Entry> values = new ArrayList<>();
            ArrayList<Entry> values1 = new ArrayList<>();

            // With no data, a single point at (0, 0) goes into each series so the chart still has
            // a data set to draw.
            if (arylst_data.isEmpty()) {
                values.add(new Entry(0.0f, 0.0f, null));
                values1.add(new Entry(0.0f, 0.0f, null));
            } else {

                try {
                    for (int i = 0; i < arylst_data.size() - 4; i++) {
                        float val = (float) (Double.parseDouble(arylst_data.get(i)));
                        // x starts at 1 so that each point's x is the day number that
                        // onChartLongPressed reads back.
                        values.add(new Entry(i + 1, val, null));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    for (int i = 0; i < arylst_data.size(); i++) {
                        float val = (float) (Double.parseDouble(arylst_data.get(i)));
                        values1.add(new Entry(i + 1, val, null));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            String strMain = "";
            // In prediction mode the full series is red and labelled as a prediction; otherwise it
            // is green daily sales.
            if (mSessionManager.getPredictionCheck()) {
                strMain = "Prediction Sales";
            } else {
                strMain = "Daily Sales";
            }
            LineDataSet set1 = new LineDataSet(values1, strMain);


            set1.setDrawIcons(false);
            if (!mSessionManager.getPredictionCheck()) {

                set1.setColor(Color.parseColor("#4DBA7A"));
                set1.setCircleColor(Color.parseColor("#4DBA7A"));
            } else {
                set1.setColor(Color.parseColor("#FF0000"));
                set1.setCircleColor(Color.parseColor("#FF0000"));
            }
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(true);
            // A text size of 0 hides the value label on each point; the marker view shows values
            // instead.
            set1.setValueTextSize(0f);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            // The dash effect and form settings shape only the legend entry for this series, not
            // the plotted line.
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{100f, 50f}, 0f));
            set1.setFormSize(15.f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();


            LineDataSet set2 = new LineDataSet(values, "Daily Sales");
            // set2 is styled only in prediction mode, since that is the only mode that adds it.
            if (mSessionManager.getPredictionCheck()) {
                set2.setDrawIcons(false);
                set2.setColor(Color.parseColor("#4DBA7A"));
                set2.setCircleColor(Color.parseColor("#4DBA7A"));
                set2.setLineWidth(1f);
                set2.setCircleRadius(3f);
                set2.setDrawCircleHole(true);
                set2.setValueTextSize(0f);
                set2.setDrawFilled(false);
                set2.setFormLineWidth(1f);
                set2.setFormLineDashEffect(new DashPathEffect(new float[]{100f, 50f}, 0f));
                set2.setFormSize(15.f);
            }

            // The full series is always first; the shorter green series is drawn second, over it.
            dataSets.add(set1); // add the data sets
            if (mSessionManager.getPredictionCheck()) {
                dataSets.add(set2); // add the data sets
            }


            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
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
     * Acts only when the fragment is visible to the user and the outlet filter is on. The
     * highlight nearest the touch gives an x value that, cast to int, is the day number, because
     * setData places amount i at x = i + 1; pressing the point at x = 12 sets strDay to "12".
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
        if (getUserVisibleHint() && mSessionManager.getisFilterEnabled("isfilterenabled")) {

            Highlight h = mChart.getHighlightByTouchPoint(me.getX(), me.getY());
            strDay = String.valueOf((int) h.getX());

            // The dialog reads the month from this fragment's picker, so it opens on the month
            // currently shown.
            ShowDayWiseData(lstMonths, picker.getSelectedItem());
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
     * Builds a new adapter over the current arr_day each time; callOrderTypeApi calls this again
     * after it replaces arr_day so the list shows the new month.
     */
    public void updateDayWiseDataView() {
        DayWiseDataViewAdapter adapter = new DayWiseDataViewAdapter(getActivity(), arr_day);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        dayWiseView_recycler.setLayoutManager(manager);
        dayWiseView_recycler.setAdapter(adapter);
    }





    /**
     * Month picker callback: reloads the month's days. The serial executor runs these requests one
     * after another in the order the selections were made, and the empty map passed here is
     * ignored because the task builds its own parameters.
     */
    @Override
    public void onItemSelected(int index) {
        try {
            new callOrderTypeApi().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new HashMap<String, Object>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Created on each successful dialog load and used by the pie selection listener to mark the
     * chosen outlet; it is null until the first load finishes.
     */
    private CustomLegendAdapter legendAdapter;



    /**
     * Copies arr_day into the two string lists, configures the chart and axes, and draws it. The
     * y-axis maximum is 1.2 times the largest whole-number amount: amounts "1500.75" and "980"
     * give max 1500 and an axis top of 1800. A non-numeric amount throws out of this method, since
     * it has no catch.
     */
    public void updateLineGraph() {
        arylst_names.clear();
        arylst_data.clear();

        // A fragment built without day rows still draws, using the single zero point from setData.
        if (arr_day == null) {
            arr_day = new ArrayList<>();
        }

        for (int i = 0; i < arr_day.size(); i++) {
            arylst_names.add(arr_day.get(i).getBillDate());
            arylst_data.add(arr_day.get(i).getAmount());
        }
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(false);


        // The marker is laid out against the chart's bounds so it stays inside the chart when it
        // is shown.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);

        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart


        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        // One x label per day, paired with granularity 1 so labels fall on whole day numbers.
        xAxis.setLabelCount(arylst_data.size());
        xAxis.setTextSize(7f);

        YAxis leftAxis = mChart.getAxisLeft();
        // The y axis object is reused between redraws, so any old limit lines are cleared first.
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines


        // Starts from 0, so with no amounts, or only negative ones, the axis maximum is 0.
        int max = 0;
        for (int i = 0; i < arylst_data.size(); i++) {
            int amount = (int) (Double.parseDouble(arylst_data.get(i)));
            if (amount > max) {
                max = amount;
            }
        }
        leftAxis.setAxisMaximum(Math.round((int) (max * 1.2)));
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);
        MyAxisValueFormatter yAxisValueFormatter = new MyAxisValueFormatter();

        leftAxis.setTypeface(mTfLight);
        // Asks for about eight labels without forcing the exact count, so the library can pick
        // round steps.
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(yAxisValueFormatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(10f);
        // Pins the axis bottom to zero so the lowest amount does not become the baseline.
        leftAxis.setAxisMinimum(0f);

        mChart.getAxisRight().setEnabled(false);

        // setData runs after the axes are configured, and the animation then draws the new data.
        setData();
        mChart.animateX(500);
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);


        // The listener's callbacks are empty, so tapping a point does nothing beyond showing the
        // marker.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {



            }

            @Override
            public void onValueSelectedFromLongPress(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Builds and shows the outlet breakdown dialog for strDay. Views are stored in fields so the
     * fetch task and share tasks can reach them; the fetch starts before the listeners are set,
     * but its result is delivered on the main thread only after this method returns. The dialog's
     * day picker is a local that shadows the fragment's picker field. Any exception, including a
     * strDay outside the month, stops the dialog from showing.
     */
    private void ShowDayWiseData(final ArrayList<String> arylstMonths, int selectedItem) {
        try{

        dialogPie = new Dialog(getActivity(), R.style.Theme_Dialog_Having_White_Transperant_Background_Area);
        dialogPie.setContentView(R.layout.dialog_piechart);

            dialog_piechart = dialogPie.findViewById(R.id.dialog_piechart);
            HorizontalPicker picker = dialogPie.findViewById(R.id.picker);
            TextView title_dialog = dialogPie.findViewById(R.id.title_dialog);
            final TextView txt_amt = dialogPie.findViewById(R.id.txt_amt);
            gv_legends = dialogPie.findViewById(R.id.gv_legends);
            title_dialog.setText("Select Day");
            txt_jugad_picker = dialogPie.findViewById(R.id.txt_picker_date);
           tv_sortby_graphWise = dialogPie.findViewById(R.id.txt_sortby_graph);
           tv_sortby_dayWise= dialogPie.findViewById(R.id.txt_sortby_dataview);
            TextView txt_share_longpress= dialogPie.findViewById(R.id.txt_share_longpress);
            txt_lpress_day = dialogPie.findViewById(R.id.txt_lpress_day_header);
            rel_longpress_dayWiseDatawise=dialogPie.findViewById(R.id.rel_longpress_dayWiseDatawise);
            ll_longpress_day_graph=dialogPie.findViewById(R.id.ll_longpress_day_graph);
            ll_bottom_nav=dialogPie.findViewById(R.id.ll_bottom_nav);
            tbtn_longpress_dayWise_dataView=dialogPie.findViewById(R.id.tbtn_changeView_ln_longpress);
            longpress_dayWiseView_recycler=dialogPie.findViewById(R.id.recycler_longpress_daywise_dataview);
            try {
                // Uses the strDay just set by the long press together with the month selected on
                // the fragment's picker.
                new ClsGetDayWiseData().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getParams());
            } catch (Exception e) {
                e.printStackTrace();


        }


        // Builds one label per amount as day, hyphen, first three letters of the month name,
        // hyphen, year; for a month whose name starts with "Mar" and thirty amounts this gives
        // "1-Mar-<year>" through "30-Mar-<year>". A month label without a hyphen throws here and
        // leaves the list empty.
        arylst_DayOfMonth.clear();
        try {
            String strMonthLabel = arylstMonths.get(this.picker.getSelectedItem());
            strMonthLabel = strMonthLabel.trim();
            String monthParts[] = strMonthLabel.split("-");
            monthParts[0] = monthParts[0].substring(0, 3);

            if (!arylst_data.isEmpty()) {
                for (int i = 0; i < arylst_data.size(); i++)
                    this.arylst_DayOfMonth.add((i + 1) + "-" + monthParts[0] + "-" + monthParts[1]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // strDay is 1-based and picker indexes are 0-based, so day 12 selects index 11 and sets
        // the header to that day's label.
        picker.setValues(arylst_DayOfMonth.toArray(new CharSequence[arylst_DayOfMonth.size()]));
        picker.setSelectedItem(Integer.parseInt(strDay) - 1);
        txt_lpress_day.setText(arylst_DayOfMonth.get(Integer.parseInt(strDay) - 1).trim());

        // Choosing another day clears the shown amount, updates the header, takes the number
        // before the first hyphen of the label as the new strDay and fetches that day again.
        picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                try {
                    txt_amt.setText("");
                    txt_lpress_day.setText(arylst_DayOfMonth.get(picker.getSelectedItem()).trim());
                    String[] dayLabelParts = (arylst_DayOfMonth.get(index)).trim().split("-");
                    strDay = dayLabelParts[0].trim();
                    new ClsGetDayWiseData().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getParams());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });



            // Shows the selected slice's amount with grouping every three digits and at most two
            // decimals, so 1234567.5 becomes "1,234,567.5", prefixed by the Rs1 string resource in
            // the asset typeface. It then scrolls the legend grid to the slice index and marks
            // that outlet's label; if anything fails, the amount shows as 0.
            dialog_piechart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    Typeface rupeeTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Rupee_Foradian.ttf");
                    DecimalFormat df = new DecimalFormat("##,##,###.##");
                    String withComma = "0";
                    try {
                        withComma = df.format(Double.parseDouble(String.valueOf(e.getY())));
                        txt_amt.setTypeface(rupeeTypeface);
                        txt_amt.setText(String.format("%s %s", getResources().getString(R.string.Rs1), withComma));
                        PieEntry pe = (PieEntry) e;
                        gv_legends.smoothScrollToPosition((int) h.getX());
                        legendAdapter.setLable(pe.getLabel());
                        legendAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        txt_amt.setTypeface(rupeeTypeface);
                        txt_amt.setText(String.format("%s 0", getResources().getString(R.string.Rs1)));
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


            // Unchecked shows the pie and legends; checked shows the outlet list. The two labels
            // are darkened or greyed to show which view is active, and the checked branch also
            // makes the dialog title and the fragment's month picker visible.
            tbtn_longpress_dayWise_dataView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    if (!b) {

                        ll_longpress_day_graph.setVisibility(View.VISIBLE);
                        rel_longpress_dayWiseDatawise.setVisibility(View.GONE);
                        tv_sortby_graphWise.setTextColor(Color.parseColor("#000000"));
                        tv_sortby_dayWise.setTextColor(Color.parseColor("#a9a9a9"));



                    } else {

                        title_dialog.setVisibility(View.VISIBLE);
                        LineGraphFrag.this.picker.setVisibility(View.VISIBLE);
                        rel_longpress_dayWiseDatawise.setVisibility(View.VISIBLE);
                        ll_longpress_day_graph.setVisibility(View.GONE);
                        tv_sortby_dayWise.setTextColor(Color.parseColor("#000000"));
                        tv_sortby_graphWise.setTextColor(Color.parseColor("#a9a9a9"));
                    }
                }
            });


            // Shares whichever view is showing: the list as a CSV file, or the pie view as a
            // screenshot.
            txt_share_longpress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(tbtn_longpress_dayWise_dataView.isChecked())
                        {
                            new LongpressDayCsvAsyc().execute();
                        }
                        else {
                            new longpressScreenShotSharingAsyc().execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }
            });

        dialogPie.show();
    }catch (Exception e){
        e.printStackTrace();
    }
    }
    /**
     * Fetches one day's per-outlet totals and colour codes, then fills the dialog's list and pie
     * chart. A progress dialog covers the request; every failure is printed and leaves whatever
     * the dialog already showed in place.
     */
    private class ClsGetDayWiseData extends AsyncTask<HashMap<String, Object>, Void, String> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ClsCustomProgressDialog.ctor(getActivity());
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... maps) {
            // Runs off the main thread; the map is the one getParams built on the main thread
            // before the task started.
            return ClsInvokeWS.funPubSta_InvokeGetWS(maps[0], "poswisedashboard/fungetposwisedashboard");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
                try {
                    ClsDialogDayWise posWiseModal =null;
                    // Only a reply that is not the known error texts and has at least three
                    // characters is parsed; otherwise, or if Gson fails, an empty model is used.
                    if (!result.equalsIgnoreCase("Server not responding...") && !result.contains("An error has occurred.") && !result.isEmpty() && result.length() >= 3) {
                        Gson gson = new Gson();
                        try {
                            posWiseModal = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))), new TypeToken<ClsDialogDayWise>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (posWiseModal == null) {
                        posWiseModal = new ClsDialogDayWise();
                    }

                    try {

                        ArrayList<String> pName = new ArrayList<>();
                        ArrayList<String> pAmount = new ArrayList<>();
                        ArrayList<Integer> pColors = new ArrayList<>();



                        // Refilled in place rather than replaced, so the CSV task reads the same
                        // list instance that the list adapter is bound to.
                        arr_long_press.clear();
                        arr_long_press.addAll(posWiseModal.getPOSWiseDay());

                        try
                        {
                            if(arr_long_press!=null)
                            {
                                final ClsLongpressDayAdapter adapter = new ClsLongpressDayAdapter(getActivity(),
                                        arr_long_press);
                                final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                longpress_dayWiseView_recycler.setLayoutManager(manager);
                                longpress_dayWiseView_recycler.setAdapter(adapter);

                            }
                            else
                            {
                                ArrayList<ClsDialogDayWise.POSDayMonth> arr_long_press = new ArrayList<>();
                                final ClsLongpressDayAdapter adapter = new ClsLongpressDayAdapter(getActivity(),
                                        arr_long_press);
                                final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                longpress_dayWiseView_recycler.setLayoutManager(manager);
                                longpress_dayWiseView_recycler.setAdapter(adapter);
                            }

                        }catch (Exception e)
                        {

                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                        }

                        // Outlet names and amounts are collected from the same rows, so index i
                        // pairs a name with its amount, and i % pName.size() is simply i. Colours
                        // come from a separate list; the chart library reuses its colours in a
                        // cycle when there are fewer colours than slices.
                        try {
                            for (int i = 0; i < posWiseModal.getPOSWiseDay().size(); i++) {
                                pName.add(posWiseModal.getPOSWiseDay().get(i).getPOSDescription());
                                pAmount.add(posWiseModal.getPOSWiseDay().get(i).getAmount());
                            }

                            HexToRGBConverter colos = new HexToRGBConverter();
                            for (int i = 0; i < posWiseModal.getPOSWiseColorCodes().size(); i++) {
                                HexToRGBConverter rgb = colos.getRGB(posWiseModal.getPOSWiseColorCodes().get(i).getColorCode());
                                pColors.add(Color.rgb(rgb.getR(), rgb.getG(), rgb.getB()));
                            }


                            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();


                            for (int i = 0; i < pAmount.size(); i++) {
                                // A non-numeric amount throws here and stops the pie rebuild,
                                // leaving the previous pie and legend in place.
                                entries.add(new PieEntry(Float.parseFloat(pAmount.get(i)),
                                        pName.get(i % pName.size()),null));
                            }


                            PieDataSet dataSet = new PieDataSet(entries, "");

                            dataSet.setDrawIcons(false);

                            dataSet.setSliceSpace(0f);
                            dataSet.setIconsOffset(new MPPointF(0, 40));
                            dataSet.setSelectionShift(5f);

                            dataSet.setValueLinePart1OffsetPercentage(90.f);
                            dataSet.setValueLinePart1Length(0.6f);
                            dataSet.setValueLinePart2Length(0.4f);


                            dataSet.setColors(pColors);

                            PieData data = new PieData(dataSet);
                            // With percent values turned on, slices show their share of the day's
                            // total rather than the raw amount.
                            data.setValueFormatter(new IntegerFormatter());
                            data.setValueTextSize(12f);
                            data.setValueTextColor(Color.WHITE);
                            data.setValueTypeface(mTfBold);
                            // The legend grid replaces the chart's built-in legend, which is
                            // turned off below.
                            legendAdapter = new CustomLegendAdapter(posWiseModal.getPOSWiseColorCodes(), pName, getActivity());
                            gv_legends.setAdapter(legendAdapter);

                            dialog_piechart.setUsePercentValues(true);


                            dialog_piechart.getDescription().setEnabled(false);
                            dialog_piechart.setExtraOffsets(5, 10, 5, 5);

                            dialog_piechart.setTouchEnabled(true);


                            dialog_piechart.setDragDecelerationFrictionCoef(0.95f);

                            dialog_piechart.setCenterTextTypeface(mTfLight);
                            dialog_piechart.setDrawHoleEnabled(false);

                            dialog_piechart.getLegend().setEnabled(false);

                            dialog_piechart.setRotationAngle(90);
                            // enable rotation of the chart by touch
                            dialog_piechart.setRotationEnabled(true);
                            // Clears any slice left selected from the previous day so the new data
                            // starts unselected.
                            dialog_piechart.highlightValues(null);

                            dialog_piechart.invalidate();

                            dialog_piechart.animateY(1000, Easing.EasingOption.EaseInOutQuad);


                            dialog_piechart.setEntryLabelColor(Color.WHITE);
                            dialog_piechart.setEntryLabelTypeface(mTfRegular);
                            // A text size of 0 hides the outlet names on the slices; the legend
                            // grid shows them instead.
                            dialog_piechart.setEntryLabelTextSize(0f);


                            dialog_piechart.setData(data);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }


                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }


                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

        } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the month picker from the range in ClsPOSGraphLanding.MinMaxDate: two slash-separated
     * dates joined by a hyphen, where the second and third fields of each are read as month and
     * year. The end is moved one month past the maximum so the loop includes the last month; for a
     * range from month 11 of one year to month 2 of the next it yields four labels. Parsing
     * "MM/yyyy" puts each calendar on the first of the month, so adding months never skips one. An
     * empty range leaves the picker untouched.
     */
    public void updateCalenderData() {
        try {
            if (!ClsPOSGraphLanding.MinMaxDate.isEmpty()) {
                String[] s = ClsPOSGraphLanding.MinMaxDate.split("-");
                String MinDate = s[0];
                String MaxDate = s[1];

                String[] arrMin = MinDate.split("/");
                String[] arrMax = MaxDate.split("/");

                String minimum_date = arrMin[1] + "/" + arrMin[2];
                String maximum_date = arrMax[1] + "/" + arrMax[2];

                SimpleDateFormat df = new SimpleDateFormat("MM/yyyy");
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM-yyyy");
                Date date1, date2;

                Calendar beginCalendar = Calendar.getInstance();
                Calendar finalCalendar = Calendar.getInstance();


                try {
                    date1 = df.parse(minimum_date);
                    date2 = df.parse(maximum_date);
                    beginCalendar.setTime(date1);
                    finalCalendar.setTime(date2);
                    // one month past the maximum so the last month is included in the loop
                    finalCalendar.add(Calendar.MONTH, 1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                lstMonths.clear();
                while (beginCalendar.before(finalCalendar)) {
                    // add one month to date per loop
                    String date = sdf.format(beginCalendar.getTime());
                    lstMonths.add(date);
                    beginCalendar.add(Calendar.MONTH, 1);
                }

                // The picker starts on the last, most recent month, and its listener is attached
                // only after that selection is set.
                picker.setValues(lstMonths.toArray(new CharSequence[lstMonths.size()]));


                picker.setSelectedItem(lstMonths.size() - 1);
                picker.setOnItemSelectedListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request for one day: restaurant id, flag "D", month number, year and strDay. The
     * month name is parsed back with the same default-locale formatter style used to build the
     * labels; Calendar.MONTH counts from 0, hence the + 1. If parsing fails, the current month's
     * number is sent.
     */
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        Calendar cal = Calendar.getInstance();
        String strDate = lstMonths.get(picker.getSelectedItem());
        strDate = strDate.trim();
        String s[] = strDate.split("-");
        try{
        SimpleDateFormat dtf = new SimpleDateFormat("MMMM");
        Date date = dtf.parse(s[0]);
        cal.setTime(date);
        }catch (ParseException e)
        {
            e.printStackTrace();
        }

        params.put("StrLocRestaurantId", ClsPOSGraphLanding.StrRestro_id);
        params.put("strlocflag", "D");
        params.put("IntLocMonth", cal.get(Calendar.MONTH) + 1);
        params.put("IntLocYear", s[1]);
        params.put("IntLocDay", strDay);

        return params;
    }

    /**
     * Reloads a month's day rows and redraws the chart and list. Parameters are built in
     * onPreExecute because it reads the picker, which belongs to the main thread.
     */
    private class callOrderTypeApi extends AsyncTask<HashMap<String, Object>, Void, String> {
        HashMap<String, Object> hMap = new HashMap<String, Object>();

        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ClsCustomProgressDialog.ctor(getActivity());
            mProgressDialog.show();


            Calendar cal = Calendar.getInstance();
            String strDate = lstMonths.get(picker.getSelectedItem());
            strDate = strDate.trim();
            String s[] = strDate.split("-");
            try{
                SimpleDateFormat dtf = new SimpleDateFormat("MMMM");
                Date date = dtf.parse(s[0]);
                cal.setTime(date);
            }catch (ParseException e)
            {
                e.printStackTrace();
            }

            hMap.put("StrLocRestaurantId", ClsPOSGraphLanding.StrRestro_id);
            try {


                hMap.put("IntLocMonth", cal.get(Calendar.MONTH) + 1);
                hMap.put("IntLocYear", s[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hMap.put("strLocFlag", "D");
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... maps) {
            // Sends the map built in onPreExecute; the maps passed to execute are not used.
            return ClsInvokeWS.funPubSta_InvokeGetWS(hMap, "DashboardFilter/FunGetFilDashbordDetails");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {


                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }



                try {

                    Gson gson = new Gson();
                    // Only the "Daywise" array of the reply is read and turned into Daywise rows;
                    // a reply that is not JSON or has no such array throws, and the chart keeps
                    // the previous month.
                    JSONObject jObject = new JSONObject(result);
                    InputStreamReader isrDaywise = new InputStreamReader(new ByteArrayInputStream(jObject.getJSONArray("Daywise").toString().getBytes(StandardCharsets.UTF_8)));
                    Type typeDaywise = new TypeToken<ArrayList<Daywise>>() {
                    }.getType();
                    arr_day = gson.fromJson(isrDaywise, typeDaywise);


                    // New list instances replace the old ones; setData and the dialog read the
                    // fields, so they pick up the new lists.
                    arylst_names = new ArrayList<>();
                    arylst_data = new ArrayList<>();

                    for (int i = 0; i < arr_day.size(); i++) {
                        arylst_names.add(arr_day.get(i).getBillDate());
                        arylst_data.add(arr_day.get(i).getAmount());
                    }

                    mChart.setDrawGridBackground(false);
                    mChart.getDescription().setEnabled(false);
                    mChart.setDoubleTapToZoomEnabled(false);
                    mChart.setTouchEnabled(true);

                    // enable scaling and dragging
                    mChart.setDragEnabled(true);
                    mChart.setScaleEnabled(true);
                    mChart.setPinchZoom(false);


                    MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);

                    mv.setChartView(mChart); // For bounds control
                    mChart.setMarker(mv); // Set the marker to the chart


                    XAxis xAxis = mChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setTypeface(mTfLight);
                    xAxis.setDrawGridLines(false);
                    xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
                    xAxis.setLabelCount(arylst_data.size());
                    xAxis.setTextSize(7f);

                    YAxis leftAxis = mChart.getAxisLeft();
                    leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines


                    // Same axis rule as updateLineGraph: the top is 1.2 times the largest
                    // whole-number amount.
                    int max = 0;
                    for (int i = 0; i < arylst_data.size(); i++) {
                        int amount = (int) (Double.parseDouble(arylst_data.get(i)));
                        if (amount > max) {
                            max = amount;
                        }
                    }
                    leftAxis.setAxisMaximum(Math.round((int) (max * 1.2)));
                    leftAxis.enableGridDashedLine(10f, 10f, 0f);
                    // limit lines are drawn behind data (and not on top)
                    leftAxis.setDrawLimitLinesBehindData(true);
                    MyAxisValueFormatter yAxisValueFormatter = new MyAxisValueFormatter();

                    leftAxis.setTypeface(mTfLight);
                    leftAxis.setLabelCount(8, false);
                    leftAxis.setValueFormatter(yAxisValueFormatter);
                    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                    leftAxis.setSpaceTop(10f);
                    leftAxis.setAxisMinimum(0f);

                    mChart.getAxisRight().setEnabled(false);

                    setData();
                    mChart.animateX(500);
                    Legend l = mChart.getLegend();
                    l.setForm(Legend.LegendForm.LINE);

                    // Rebinds the day list to the newly parsed arr_day.
                    updateDayWiseDataView();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Shares a JPEG of the breakdown dialog. Before capture it hides the dialog's bottom
     * navigation and the fragment's month picker and shows the day header text in
     * txt_jugad_picker; onPostExecute restores them.
     */
    public class longpressScreenShotSharingAsyc extends AsyncTask<Integer, Integer, Integer> {
        Bitmap bitmap=null;
        String imageName="";
        File imageFile;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ll_bottom_nav.setVisibility(View.INVISIBLE);
            picker.setVisibility(View.INVISIBLE);
            txt_jugad_picker.setVisibility(View.VISIBLE);
            try
            {
                txt_jugad_picker.setText(txt_lpress_day.getText().toString());

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            imageName = "DailyPOSWise - " + txt_lpress_day.getText().toString();

            try{

                // Copies the dialog window's drawing cache into a bitmap on the main thread, then
                // turns the cache off again.
                View rootView = dialogPie.getWindow().getDecorView().getRootView();
                rootView.setDrawingCacheEnabled(true);
                bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
                rootView.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {

                // Writes to a fixed folder on external storage, creating it if needed; the file
                // name comes from the day header, so sharing the same day again overwrites the
                // earlier file.
                File myDir = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/ScreenShots");
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                imageFile = new File(myDir.toString() + "/" + imageName + ".jpg");
                // Saves as JPEG at quality 75.
                FileOutputStream out = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.flush();
                out.close();




            } catch (Exception e) {
                e.printStackTrace();
                // On failure, returns 1 if the file object was already created and 0 if the error
                // came before that; 0 with no file is what triggers a retry in onPostExecute.
                return imageFile == null ? 0 : 1;
            }

            // 0 here means the image was written.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            ll_bottom_nav.setVisibility(View.VISIBLE);
            picker.setVisibility(View.VISIBLE);
            txt_jugad_picker.setVisibility(View.GONE);
            try
            {
                // A result of 0 with a file opens the share chooser through the FileProvider URI;
                // 0 without a file retries while fewer than three failures have been counted; any
                // other result shows an error toast.
                if (result == 0) {

                    if(imageFile!=null) {
                        Uri mUri = FileProvider.getUriForFile(getContext(), "com.sollatec.myposman.provider", imageFile);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("image/*");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, mUri);
                        startActivity(Intent.createChooser(sendIntent, "Share via..."));
                    }
                    else {
                        counter++;
                        if(counter<3)
                        {
                            new longpressScreenShotSharingAsyc().execute();
                        }

                    }
                   


                } else

                {
                    Toast.makeText(getActivity(), "Oops Something Went Wrong...", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        }
    }


    /**
     * Writes the outlet rows for the shown day to a CSV file and opens the share chooser; a null
     * file means failure and triggers a limited retry.
     */
    public class LongpressDayCsvAsyc extends AsyncTask<String, Void, File> {

        private StringBuilder strCSV = new StringBuilder();

        private String DishCoShare = "";
        private String str_longpress_day="";

        LongpressDayCsvAsyc() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // The file name comes from the dialog's day header, read on the main thread before
                // the background work starts.
                str_longpress_day = txt_lpress_day.getText().toString();

                DishCoShare = "DailyPOSWise - " + str_longpress_day + ".csv";


            } catch (NumberFormatException e) {
                e.printStackTrace();
                DishCoShare = "DailyDataView.csv";
            }

        }

        @SafeVarargs
        @Override
        protected final File doInBackground(String... strings) {

            File f = null;
            try {

                // The first line is the day label, then the column header, then one row per outlet
                // with fields in the header's order.
                strCSV.append(str_longpress_day + "\n");
                strCSV.append("POS,Amount,Covers,Bills,APCover,APCheck\n");
                StringBuilder strAPData = new StringBuilder();
                for (int i = 0; i < arr_long_press.size(); i++) {
                    strAPData.append(arr_long_press.get(i).getPOSDescription()).append(",");
                    strAPData.append(arr_long_press.get(i).getAmount()).append(",");
                    strAPData.append(arr_long_press.get(i).getTotalCovers()).append(",");
                    strAPData.append(arr_long_press.get(i).getTotalBill()).append(",");
                    strAPData.append(arr_long_press.get(i).getAVPCovers()).append(",");
                    strAPData.append(arr_long_press.get(i).getAVPChecks()).append("\n");
                }

                strCSV.append(strAPData);

                // Uses a fixed folder on external storage, creating it if needed; writing to an
                // existing name replaces that file.
                File exportDir = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/CSVFiles");
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }

                f = new File(exportDir, DishCoShare);
                FileWriter file = new FileWriter(f);
                file.append(strCSV);
                file.flush();
                file.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Any write error gives a null result, which onPostExecute treats as a failure.
                f = null;
            }

            return f;
        }



        @Override
        protected void onPostExecute(final File f) {
            super.onPostExecute(f);
            try {
                if (f != null) {
                    Uri mUri = FileProvider.getUriForFile(getContext(), "com.sollatec.myposman.provider", f);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The wildcard type lets any app that accepts files appear in the chooser.
                    sendIntent.setType("*/*");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, mUri);
                    startActivity(Intent.createChooser(sendIntent, "Share via..."));
                } else {
                    // Shares the same retry counter as the screenshot task, so failures in either
                    // task count toward the limit of three.
                    counter++;
                    if(counter<3)
                    {
                        new LongpressDayCsvAsyc().execute();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
