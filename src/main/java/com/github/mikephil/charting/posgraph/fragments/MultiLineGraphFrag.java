/*
 * Charts daily sales amounts for several selected heads as one line per head, with a month picker,
 * a per-head day-wise list and a long-press dialog that shows a per-outlet pie chart for one day.
 * Income heads are used when incomeHeadCodes is non-empty, otherwise menu heads. onCreateView
 * binds the views, then runs the showcase, the head lists and legend, the line chart, the month
 * list and the day-wise list, in that order. AllData, lstHeadDescription and arr_color_codes are
 * read in step by index, one entry per head. Choosing a month reloads AllData from the database
 * and redraws. Sharing runs in AsyncTasks that write a JPEG or CSV to external storage and open a
 * share chooser.
 */
package com.github.mikephil.charting.posgraph.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.github.mikephil.charting.posgraph.adapter.HorizontalLegendRecyclerAdapter;
import com.github.mikephil.charting.posgraph.database.ClsSQLiteDataBaseHelper;
import com.github.mikephil.charting.posgraph.extra.ClsAddData;
import com.github.mikephil.charting.posgraph.extra.HexToRGBConverter;
import com.github.mikephil.charting.posgraph.extra.MyAxisValueFormatter;
import com.github.mikephil.charting.posgraph.extra.MyMarkerView;
import com.github.mikephil.charting.posgraph.item.ClsDialogDayWise;
import com.github.mikephil.charting.posgraph.item.ClsPOSSalesData_item;
import com.github.mikephil.charting.posgraph.item.Daywise;
import com.github.mikephil.charting.posgraph.item.DialogDayWiseLongPress;
import com.github.mikephil.charting.posgraph.item.FilterGrps_item;
import com.github.mikephil.charting.utils.MPPointF;
import com.sollatec.myposman.R;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.pref_session.SessionManager;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Implements OnChartGestureListener so the fragment gets the line chart's gestures, of which only
 * a long press does anything. The ValidFragment suppression covers the argument constructor, which
 * hands in the shared lists and the database helper.
 */
@SuppressLint("ValidFragment")
public class MultiLineGraphFrag extends Fragment implements OnChartGestureListener {
    protected RelativeLayout rel_dayWiseDatawise;
    /**
     * Head lists handed in by the caller; the selected flags on their items decide which heads are
     * charted, and in what order.
     */
    ArrayList<FilterGrps_item> arylst_menu_head_list = new ArrayList<>(), arylst_income_head_list = new ArrayList<>();
    private LinearLayout ll_longpress_day_graph, ll_bottom_nav;
    protected LinearLayout rel_line_graph;
    /**
     * Typefaces loaded in onCreateView: the light one styles the axes and the pie centre text, the
     * regular one the pie entry labels, and the bold one the pie values.
     */
    protected Typeface mTfRegular, mTfLight, mTfBold;
    protected HorizontalPicker picker;
    private HorizontalPicker dataViewpicker;
    protected ArrayList<String> arylst_names = new ArrayList<>();
    protected ArrayList<String> arylst_data = new ArrayList<>();
    /**
     * Month labels in "MMMM-yyyy" form, such as "March-2024", filled by updateCalenderData. The
     * picker index selects an entry, and the code splits it on "-" into month name and year.
     */
    public ArrayList<String> lstMonths = new ArrayList<>();
    public LineChart mChart;
    /**
     * Filled together with lstHeadDescription, so index i of each names the same head, and the
     * data-view picker's index selects from both.
     */
    public ArrayList<String> lstHeadCodes = new ArrayList<>();
    public ArrayList<String> lstHeadDescription = new ArrayList<>();
    /**
     * Retry count shared by both share tasks and not reset in this class. Each failed attempt adds
     * one, and a new attempt starts only while the count is below 3, so the limit covers all share
     * attempts of this fragment instance.
     */
    byte counter = 0;
    protected ArrayList<String> arylst_DayOfMonth = new ArrayList<>();
    ArrayList<String> arylst_legends = new ArrayList<>();
    /**
     * Stored from the constructor; no method here reads it.
     */
    HashMap<String, ArrayList<FilterGrps_item>> hmap_child_items;
    String incomeHeadCodes = "";
    String menuHeadCodes = "";
    private RecyclerView longpress_dayWiseView_recycler, dayWiseView_recycler;
    private SessionManager mSessionManager;
    private ArrayList<Daywise> arr_day;
    private RecyclerView recycler_legend;
    /**
     * Static, so the value outlives this fragment instance. Set once the single share showcase has
     * been shown, so that the filter sequence leaves out its own share item.
     */
    private static boolean isShareShowCaseFired;
    /**
     * Static. Set when the filter sequence includes the share item, so that the non-filter branch
     * does not show it again.
     */
    private static boolean isSeqShowCaseFired;
    private RelativeLayout rel_longpress_dayWiseDatawise;
    private ToggleButton tbtn_longpress_dayWise_dataView;
    /**
     * One ClsAddData per selected head, in head order. getAllData() gives that head's days in
     * order, each with a numeric amount string, and position j is drawn at x = j + 1.
     */
    private ArrayList<ClsAddData> AllData;
    /**
     * Per-outlet rows for the day in the long-press dialog. ClsMakePie refills it, and the CSV
     * share task reads it.
     */
    private ArrayList<DialogDayWiseLongPress> arr_long_press;
    private Dialog dialogPie;
    /**
     * Colours in head order. setData reads entry i for line i, and ClsMakePie uses the whole list,
     * in order, for the pie slices and the pie legend.
     */
    private ArrayList<ClsPOSSalesData_item.ColorCodes> arr_color_codes;
    private TextView txt_jugad_picker, txt_lpress_day;
    protected TextView txt_date_picker, txt_dayWise_date;
    private CustomLegendAdapter legendAdapter;
    private TextView tv_sortby_graphWise, tv_sortby_dayWise;
    /**
     * Android recreates fragments through a public no-argument constructor; a recreated fragment
     * starts with empty lists and shows an empty chart.
     */
    public MultiLineGraphFrag(){}

    /**
     * Landing screen whose bottom navigation bar is the target of the share showcase.
     */
    private ClsPOSGraphLanding clsPOSGraphLanding;
    private ClsSQLiteDataBaseHelper db;
    private ClsLongpressDayAdapter longPressDayWiseAdapter;
    /**
     * Stores references to the caller's lists rather than copies. When the month picker clears and
     * refills AllData, the caller's list changes too.
     */
    @SuppressLint("ValidFragment")
    public MultiLineGraphFrag(ClsPOSGraphLanding clsPOSGraphLanding, ArrayList<ClsAddData> AllData, ArrayList<Daywise> arr_day,
                              ClsSQLiteDataBaseHelper db, ArrayList<ClsPOSSalesData_item.ColorCodes> arr_color_codes,
                              HashMap<String, ArrayList<FilterGrps_item>> hmap_child_items, String incomeHeadCodes, String menuHeadCodes,
                              ArrayList<FilterGrps_item> arylst_income_head_list, ArrayList<FilterGrps_item> arylst_menu_head_list) {
        this.clsPOSGraphLanding=clsPOSGraphLanding;
        this.arr_day = arr_day;
        this.AllData = AllData;
        this.db = db;
        this.arr_color_codes = arr_color_codes;
        this.hmap_child_items=hmap_child_items;
        this.incomeHeadCodes=incomeHeadCodes;
        this.menuHeadCodes=menuHeadCodes;
        this.arylst_menu_head_list=arylst_menu_head_list;
        this.arylst_income_head_list=arylst_income_head_list;

    }
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lay_multi_line_graph, container, false);
        // Toggle that switches the lines between per-head colours and a single red colour. The
        // choice is stored in the session.
        ToggleButton tbntChangeLineType = (ToggleButton) v.findViewById(R.id.tbtn_sortby_rankDist);
        dayWiseView_recycler = (RecyclerView) v.findViewById(R.id.dayWiseView_recycler);
        rel_dayWiseDatawise = (RelativeLayout) v.findViewById(R.id.rel_dayWiseDatawise);
        rel_line_graph = (LinearLayout) v.findViewById(R.id.rel_line_graph);
        txt_dayWise_date = (TextView) v.findViewById(R.id.txt_dayWise_date);
        txt_date_picker = (TextView) v.findViewById(R.id.txt_date_picker);
        recycler_legend=(RecyclerView)v.findViewById(R.id.recycler_view);
        arr_long_press = new ArrayList<>();
        mSessionManager = new SessionManager(getActivity());
        // The saved state is restored before the listener below is attached, so the restore does
        // not rebuild the chart data or replay the animation.
        if (mSessionManager.getPredictionCheck()) {
            tbntChangeLineType.setChecked(true);
        } else {
            tbntChangeLineType.setChecked(false);
        }

        mTfRegular = ResourcesCompat.getFont(getActivity(), R.font.open_sans);
        mTfLight = ResourcesCompat.getFont(getActivity(), R.font.open_sans_light);
        // Bold face read from the app's assets and used for the pie slice values.
        mTfBold = Typeface.createFromAsset(getActivity().getAssets(), "2DA872_E_0.otf");

        mChart = (LineChart) v.findViewById(R.id.chart1);


        picker = (HorizontalPicker) v.findViewById(R.id.picker);
        dataViewpicker = (HorizontalPicker) v.findViewById(R.id.dataview_picker);
        dataViewpicker.setSelected(true);

        arylst_names = new ArrayList<>();
        arylst_data = new ArrayList<>();

        // Saves the new state, then rebuilds the line data; setData reads the saved flag to choose
        // the colours. Animate replays the draw so the change is visible.
        tbntChangeLineType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    mSessionManager.setPredictionCheck(true);
                    setData();
                } else {
                    mSessionManager.setPredictionCheck(false);
                    setData();
                }
                Animate();
            }
        });
        // Registers this fragment for chart gestures; onChartLongPressed opens the per-day dialog.
        mChart.setOnChartGestureListener(MultiLineGraphFrag.this);
        // updateLineGraph needs the head descriptions from updatePickerDataNLEGENDS for line
        // labels. updateDayWiseDataView needs lstMonths, filled by updateCalenderData, so that
        // call comes last.
        presentShowcaseSequence();
        updatePickerDataNLEGENDS();
        updateLineGraph();
        updateCalenderData();
        updateDayWiseDataView();
        return v;
    }

    /**
     * Fills lstHeadCodes and lstHeadDescription in the same order, so index i of one matches index
     * i of the other and the data-view picker index. Income heads are used when incomeHeadCodes is
     * non-empty, otherwise menu heads. The lists are cleared before being filled.
     */
    private void updatePickerDataNLEGENDS() {
        lstHeadCodes.clear();
        lstHeadDescription.clear();
        if(!incomeHeadCodes.isEmpty()){

            for (int i = 0; i < arylst_income_head_list.size(); i++) {
                if(arylst_income_head_list.get(i).isIncomeHeadSelected()){
                    lstHeadCodes.add(arylst_income_head_list.get(i).getIncomeHeadCode());
                    lstHeadDescription.add(arylst_income_head_list.get(i).getIncomeHeadDescription());
                }
            }
        }else {
            for (int i = 0; i < arylst_menu_head_list.size(); i++) {
                if(arylst_menu_head_list.get(i).isMenuHeadSelected()){
                    lstHeadCodes.add(arylst_menu_head_list.get(i).getMenuHeadCode());
                    lstHeadDescription.add(arylst_menu_head_list.get(i).getMenuHeadDescription());
                }

            }

        }

        // The picker shows the head descriptions, and its selection is reset to the first head
        // each time the lists are rebuilt.
        dataViewpicker.setValues(lstHeadDescription.toArray(new CharSequence[lstHeadDescription.size()]));
        dataViewpicker.setSelectedItem(0);

        // legend adapter
        HorizontalLegendRecyclerAdapter horizontalLegendRecyclerAdapter=new HorizontalLegendRecyclerAdapter(lstHeadDescription,arr_color_codes);
        // Two-column vertical grid legend; the adapter pairs each description with the colour at
        // the same index.
        GridLayoutManager manager=new GridLayoutManager(getActivity(),2,LinearLayoutManager.VERTICAL,false);
        recycler_legend.setLayoutManager(manager);
        recycler_legend.setItemAnimator(new DefaultItemAnimator());
        recycler_legend.setAdapter(horizontalLegendRecyclerAdapter);

        // When another head is chosen, reloads the day-wise rows for that head in the month the
        // month picker currently shows, and replaces the list adapter. Any exception, such as an
        // empty lstMonths, is printed and the list is left as it was.
        dataViewpicker.setOnItemSelectedListener((index) -> {
            try {
                int month = 0;
                Calendar cal = Calendar.getInstance();
                // For example, "March-2024" splits into "March" and "2024".
                String str = lstMonths.get(picker.getSelectedItem()).trim();
                String header[] = str.split("-");

                SimpleDateFormat monthParse = new SimpleDateFormat("MMMM");
                try {
                    // Parsing the month name alone sets the calendar to that month of the
                    // pattern's default year; only the month field is read below. If parsing
                    // fails, the calendar keeps today's date, so the current month is used.
                    cal.setTime(monthParse.parse(header[0]));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar months start at 0, so March gives 2 + 1 = 3, which is padded to "03".
                month = cal.get(Calendar.MONTH) + 1;
                String month_str = "" + month;
                if (month < 10) {
                    month_str = "0" + month_str;
                }
                String year = header[1].trim();
                if(!incomeHeadCodes.isEmpty()){
                    // The head code goes in the income-head argument here and in the menu-head
                    // argument in the else branch, matching which list filled lstHeadCodes.
                    arr_day = db.getPOSDayWise(mSessionManager.getOutletDetails("outlet_accountid"), "Yes", month_str, year, false, lstHeadCodes.get(dataViewpicker.getSelectedItem()) ,"");
                 }else{
                    arr_day = db.getPOSDayWise(mSessionManager.getOutletDetails("outlet_accountid"), "Yes", month_str, year, false, "" ,lstHeadCodes.get(dataViewpicker.getSelectedItem()));
                }

                DayWiseDataViewAdapter adapterDayWiseLine = new DayWiseDataViewAdapter(getActivity(), arr_day);
                LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
                dayWiseView_recycler.setLayoutManager(manager1);
                dayWiseView_recycler.setAdapter(adapterDayWiseLine);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }


    /**
     * Picks between two guided tours by the session's filter flag. Exceptions while building them
     * are printed and nothing is shown.
     */
    private void presentShowcaseSequence() {
        try {
            // Without the filter, only the share tour item is shown, and only while the filter
            // sequence has not already included it.
            if (!mSessionManager.getisFilterEnabled("isfilterenabled")) {
                if(!isSeqShowCaseFired){
                    new MaterialShowcaseView.Builder(getActivity())
                            .setTarget(clsPOSGraphLanding.ll_bottom_nav)
                            .withRectangleShape()
                            .setTitleText("DataViews & Share")
                            .setShapePadding(-5)
                            .setDismissText("GOT IT")
                            .renderOverNavigationBar()
                            .singleUse("unique example")//show only once
                            .setMaskColour(getResources().getColor(R.color.transperant_black_80))
                            .setContentText("In Daily/Weekly/Monthly Tabs, Toggle between Graph/ Data views and share Graph/ Data views")
                            .setDelay(1000)
                            .show();
                    // Marks the share item as shown, so the filter sequence below does not add it
                    // a second time.
                    isShareShowCaseFired=true;
                }

            } else {
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(4000);
                // Tour of the filter icon, the long press on the chart and, unless already shown,
                // the share bar. The config's 4000 ms delay applies to the sequence, and each item
                // also sets its own 1000 ms delay.
                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "simple example");

                sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
                    @Override
                    public void onShow(MaterialShowcaseView itemView, int position) {
                    }
                });

                sequence.setConfig(config);
                sequence.addSequenceItem(
                        new MaterialShowcaseView.Builder(getActivity())
                                .setTarget(ClsCustomeActionBar.iv_analytics_filter)
                                .setTitleText("Filter Restaurants")
                                .setDismissText("GOT IT")
                                .setShapePadding(44)
                                .renderOverNavigationBar()
                                .setMaskColour(getResources().getColor(R.color.transperant_black_80))
                                .setContentText("For All Restaurants, Use the filter option to select the Outlets for which you wish to see the data.")
                                .setDelay(1000)//show after this milisec
                                .build()
                );
                sequence.addSequenceItem(
                        new MaterialShowcaseView.Builder(getActivity())
                                .setTarget(mChart)
                                .setTitleText("Long Press")
                                .setShapePadding(-115)
                                .renderOverNavigationBar()
                                .setDismissOnTouch(true)
                                .setMaskColour(getResources().getColor(R.color.transperant_black_80))
                                .setContentText("In Daily/Weekly/Monthly Tabs of All Restaurants, Long Press a value on the graph to see Outlet wise break for the selected Day/Week/Month.")
                                .setDelay(1000)//show after this milisec
                                .useFadeAnimation()
                                .build()
                );
                // The share item is added only if the single-item share tour has not run in this
                // process.
                if(!isShareShowCaseFired){
                    sequence.addSequenceItem(
                            new MaterialShowcaseView.Builder(getActivity())
                                    .setTarget(clsPOSGraphLanding.ll_bottom_nav)
                                    .withRectangleShape()
                                    .setTitleText("DataViews & Share")
                                    .setShapePadding(-5)
                                    .setDismissText("GOT IT")
                                    .renderOverNavigationBar()
                                    .setMaskColour(getResources().getColor(R.color.transperant_black_80))
                                    .setContentText("In Daily/Weekly/Monthly Tabs, Toggle between Graph/ Data views and share Graph/ Data views")
                                    .setDelay(1000)
                                    .build()
                    );
                    isSeqShowCaseFired=true;
                }
                sequence.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the line chart's horizontal draw animation over 500 ms.
     */
    public void Animate() {//For the Line Graph
        mChart.animateX(500);
    }
    /**
     * Rebuilds the chart's LineData from AllData, with one styled LineDataSet per head, and hands
     * it to the chart. It does not call invalidate; callers follow it with an animation, which
     * redraws the chart.
     */
    private void setData() {
        try {
            ArrayList<Entry> values = new ArrayList<>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // With no heads, dataSets stays empty, so the chart receives LineData with no lines.
            if (AllData.isEmpty()) {
                values.add(new Entry(0, 0));
            } else {
                for (int i = 0; i < AllData.size(); i++) {
                    ArrayList<Entry> values1 = new ArrayList<Entry>();
                     // A bad amount string stops that head's entries at the failing day, but keeps
                     // the days already parsed and still adds the line. For example, amounts
                     // "120.5", "80" and "x" give (1, 120.5) and (2, 80).
                     try {
                        for (int j = 0; j < AllData.get(i).getAllData().size(); j++) {
                            float val = (float) (Double.parseDouble(AllData.get(i).getAllData().get(j).getAmount()));
                            values1.add(new Entry(j + 1, val));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Needs a description for every head. If lstHeadDescription is shorter than
                    // AllData, the outer catch is reached before mChart.setData, and the chart
                    // keeps its previous data.
                    LineDataSet d1 = new LineDataSet(values1, lstHeadDescription.get(i));
                    d1.setDrawIcons(false);
                    // When the toggle is off, line i takes colour i from arr_color_codes. When it
                    // is on, every line and its circles are drawn in red.
                    if (!mSessionManager.getPredictionCheck()){
                        d1.setColor(Color.parseColor(arr_color_codes.get(i).getColorCode()));
                        d1.setCircleColor(Color.parseColor(arr_color_codes.get(i).getColorCode()));}
                    else {d1.setColor(Color.parseColor("#FF0000"));
                        d1.setCircleColor(Color.parseColor("#FF0000"));
                    }
                    d1.setLineWidth(1f);
                    d1.setCircleRadius(3f);
                    d1.setDrawCircleHole(true);
                    // A value text size of 0 hides the numbers next to the points; the marker view
                    // shows values instead.
                    d1.setValueTextSize(0f);
                    d1.setDrawFilled(false);
                    d1.setFormLineWidth(1f);
                    // Form settings style the line legend's dash sample: 100 px dashes with 50 px
                    // gaps.
                    d1.setFormLineDashEffect(new DashPathEffect(new float[]{100f, 50f}, 0f));
                    d1.setFormSize(15.f);
                    dataSets.add(d1);
                }
            }

            LineData data = new LineData(dataSets);
            mChart.setData(data);
        }catch (Exception e){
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
     * Acts only when the fragment is visible to the user and the session's filter flag is on, so a
     * long press in another tab or without the filter does nothing.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
        if(getUserVisibleHint()) {
            if (mSessionManager.getisFilterEnabled("isfilterenabled")) {
                Highlight h = mChart.getHighlightByTouchPoint(me.getX(), me.getY());
                // An empty chart (a recreated fragment) gives no highlight.
                if (h == null) {
                    return;
                }
                // The highlight's x is the 1-based day position, so x = 5.0 gives "5", which the
                // dialog uses to pick day 5 of the selected month.
                String pos_day = String.valueOf((int) (h.getX()));
                ShowDayWiseData(pos_day, lstMonths, picker.getSelectedItem());
            }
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
     * Registered on the line chart in updateLineGraph. Every callback is empty, so selecting a
     * point has no effect beyond the chart's own highlight and marker.
     */
    private OnChartValueSelectedListener onChartValueSelected = new OnChartValueSelectedListener() {

        @Override
        public void onValueSelectedFromLongPress(Entry e, Highlight h) {
        }

        @Override
        public void onValueSelected(Entry e, Highlight h) {
        }

        @Override
        public void onNothingSelected() {
        }
    };

    /**
     * Needs a valid month-picker selection and at least one head code when lstMonths has months.
     * This method has no catch, so a missing piece throws to the caller. With no months (no data)
     * the data view stays empty.
     */
    public void updateDayWiseDataView(){
        // Returns before any picker or list is read, since the split and index steps below would
        // fail on an empty month list.
        if (lstMonths.isEmpty()) {
            return;
        }
        // for Data View
        int month = 0;
        Calendar cal = Calendar.getInstance();
        // The selected month label, such as "March-2024", gives the month name and year; the next
        // steps turn "March" into "03".
        String str = lstMonths.get(picker.getSelectedItem());
        String header[] = str.split("-");

        SimpleDateFormat monthParse = new SimpleDateFormat("MMMM");
        try {
            cal.setTime(monthParse.parse(header[0]));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        month = cal.get(Calendar.MONTH) + 1;
        String month_str = "" + month;
        if (month < 10) {
            month_str = "0" + month_str;
        }
        String year = header[1].trim();
        // Loads the rows for the head selected in the data-view picker, passing its code in the
        // income or menu slot just as the picker listener does.
        if (!incomeHeadCodes.isEmpty()) {
            arr_day = db.getPOSDayWise(mSessionManager.getOutletDetails("outlet_accountid"), "Yes", month_str, year, false,  lstHeadCodes.get(dataViewpicker.getSelectedItem()),"");
        }else
            arr_day = db.getPOSDayWise(mSessionManager.getOutletDetails("outlet_accountid"), "Yes", month_str, year, false, "",  lstHeadCodes.get(dataViewpicker.getSelectedItem()));
        DayWiseDataViewAdapter adapterDayWiseLine = new DayWiseDataViewAdapter(getActivity(), arr_day);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        dayWiseView_recycler.setLayoutManager(manager1);
        dayWiseView_recycler.setAdapter(adapterDayWiseLine);
    }

    /**
     * The label count is taken from the first head's day count. An empty AllData gives an empty
     * chart.
     */
    public void updateLineGraph(){
        // The names and data lists are cleared here but not filled by the chart code below.
        arylst_names.clear();
        arylst_data.clear();
        if (AllData == null) {
            AllData = new ArrayList<>();
        }
        // Chart behaviour: drag and scale are on, while double-tap zoom and pinch zoom are off, so
        // X and Y scale on their own.
        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);

        // enable/disable scaling
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        mChart.setPinchZoom(false);

        // create a custom marker view and specify the layout to use for it
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the mChart

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);

        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // minimum axis-step interval is 1 (one day)
        // One x label per day of the first head; none when there is no head.
        xAxis.setLabelCount(AllData.isEmpty() ? 0 : AllData.get(0).getAllData().size());
        xAxis.setTextSize(7f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // Scans every amount of every head for the largest value, truncated to an int. The result
        // is raised by 20% for headroom: a peak of 987.6 gives 987, then (int)(987 × 1.2) = 1184
        // as the axis top. A bad amount ends the scan early, so the top covers only the values
        // read before it.
        int max = 0;
        try {
        for (int i = 0; i < AllData.size(); i++) {
            for(int j=0;j<AllData.get(i).getAllData().size();j++) {
                int maxAmt = (int) Double.parseDouble(AllData.get(i).getAllData().get(j).getAmount());
                if (maxAmt > max)
                    max = maxAmt;
            }
        }
        }catch (Exception e){e.printStackTrace();
        }
        max= (int) (max*1.2);
        // max is already an int here, so rounding leaves it unchanged.
        max=Math.round(max);
        leftAxis.setAxisMaximum(max);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        MyAxisValueFormatter custom = new MyAxisValueFormatter();
        leftAxis.setTypeface(mTfLight);
        // Asks for about eight left-axis labels without forcing exactly eight; the granularity
        // below keeps them at least 1 apart.
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(10f);
        leftAxis.setGranularity(1f);
        // The axis runs from 0 to the computed top. When every amount is 0, both ends are 0.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // add data
        setData();
        mChart.animateX(500);
        Legend l = mChart.getLegend();
        // The chart's own legend is hidden; the two-column recycler legend built in
        // updatePickerDataNLEGENDS stands in for it.
        l.setEnabled(false);
        mChart.setOnChartValueSelectedListener(onChartValueSelected);
    }

    /**
     * Builds and shows the per-day dialog with a pie chart of outlet amounts, a day picker, a
     * graph/list toggle and a share action. pos_day is the 1-based day as text, and month is the
     * month-picker index. Any exception is printed and the dialog is not shown.
     */
    private void ShowDayWiseData(String pos_day, ArrayList<String> lstMonths, int month) {
        try {
            dialogPie = new Dialog(getActivity(), R.style.Theme_Dialog_Having_White_Transperant_Background_Area);
            dialogPie.setContentView(R.layout.dialog_piechart);
            final PieChart dialog_piechart = (PieChart) dialogPie.findViewById(R.id.dialog_piechart);
            HorizontalPicker Daypicker = (HorizontalPicker) dialogPie.findViewById(R.id.picker);
            TextView title_dialog = (TextView) dialogPie.findViewById(R.id.title_dialog);
            final TextView txt_amt = (TextView) dialogPie.findViewById(R.id.txt_amt);
            GridView gv_legends = (GridView) dialogPie.findViewById(R.id.gv_legends);
            title_dialog.setText("Select Day");
            // Date label that the screenshot task shows in place of the picker while capturing.
            txt_jugad_picker = (TextView) dialogPie.findViewById(R.id.txt_picker_date);

            tv_sortby_graphWise = (TextView) dialogPie.findViewById(R.id.txt_sortby_graph);
           tv_sortby_dayWise = (TextView) dialogPie.findViewById(R.id.txt_sortby_dataview);

            TextView txt_lpress_day_share = (TextView) dialogPie.findViewById(R.id.txt_share_longpress);
            txt_lpress_day = (TextView) dialogPie.findViewById(R.id.txt_lpress_day_header);
            rel_longpress_dayWiseDatawise = (RelativeLayout) dialogPie.findViewById(R.id.rel_longpress_dayWiseDatawise);
            ll_longpress_day_graph = (LinearLayout) dialogPie.findViewById(R.id.ll_longpress_day_graph);
            ll_bottom_nav = (LinearLayout) dialogPie.findViewById(R.id.ll_bottom_nav);

            tbtn_longpress_dayWise_dataView = (ToggleButton) dialogPie.findViewById(R.id.tbtn_changeView_ln_longpress);
            longpress_dayWiseView_recycler = (RecyclerView) dialogPie.findViewById(R.id.recycler_longpress_daywise_dataview);
            // ClsMakePie refills arr_long_press and replaces legendAdapter before the pie is drawn
            // and the list is attached.
            final PieData data = ClsMakePie(pos_day, lstMonths, month, gv_legends);
            setPieChart(dialog_piechart, data);
            try {
                // Both branches attach the current longPressDayWiseAdapter field to the list.
                if(arr_long_press!=null){
                    LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
                    longpress_dayWiseView_recycler.setLayoutManager(manager1);
                    longpress_dayWiseView_recycler.setAdapter(longPressDayWiseAdapter);

                }else {
                    LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
                    longpress_dayWiseView_recycler.setLayoutManager(manager1);
                    longpress_dayWiseView_recycler.setAdapter(longPressDayWiseAdapter);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Builds one day label per day of the first head. For example, index 4 with "March-2024"
            // gives "5-Mar-2024".
            arylst_DayOfMonth.clear();
            try {
                // The month is read from the fragment's month picker; the month argument holds the
                // same index when called from the long press.
                String str = lstMonths.get(picker.getSelectedItem()).trim();
                String header[] = str.split("-");
                header[0] = header[0].substring(0, 3);
                //--day picker value set
                if (!AllData.isEmpty()) {
                    for (int i = 0; i <AllData.get(0).getAllData().size(); i++) {
                        arylst_DayOfMonth.add((i + 1) + "-" + header[0] + "-" + header[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Daypicker.setValues(arylst_DayOfMonth.toArray(new CharSequence[arylst_DayOfMonth.size()]));
            // The 1-based day becomes the picker index, so "5" selects item 4. A day past the
            // number of labels throws here, and the outer catch skips showing the dialog.
            Daypicker.setSelectedItem(Integer.parseInt(pos_day) - 1);
            txt_lpress_day.setText(arylst_DayOfMonth.get((Integer.parseInt(pos_day) - 1)).trim());

            // day picker
            Daypicker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
                @Override
                public void onItemSelected(int index) {
                    try {
                        txt_amt.setText("");
                        txt_lpress_day.setText(arylst_DayOfMonth.get(Daypicker.getSelectedItem()).trim());
                        //get the date and month
                        String str = arylst_DayOfMonth.get(index).trim();
                        String header[] = str.split("-");
                        header[0] = header[0].trim();
                        //Get the DayWise & PieGraph, show it

                        final PieData dataLongPress = ClsMakePie(header[0], lstMonths, picker.getSelectedItem(), gv_legends);
                        setPieChart(dialog_piechart, dataLongPress);


                        // ClsMakePie replaces a null query result with an empty list, so after a
                        // successful call the first branch is taken.
                        if(arr_long_press!=null){
                            try {
                                LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
                                longpress_dayWiseView_recycler.setLayoutManager(manager1);
                                longpress_dayWiseView_recycler.setAdapter(longPressDayWiseAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else{
                            longPressDayWiseAdapter = new ClsLongpressDayAdapter(getActivity(), new ArrayList<>());
                            LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
                            longpress_dayWiseView_recycler.setLayoutManager(manager1);
                            longpress_dayWiseView_recycler.setAdapter(longPressDayWiseAdapter);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // A tapped slice shows its amount with the currency sign, scrolls the legend grid to
            // that slice and marks its label in the legend. If formatting fails, the amount shows
            // as 0.
            dialog_piechart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

                @Override
                public void onValueSelected(Entry e, Highlight h) {

                    Typeface rupeeTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Rupee_Foradian.ttf");
                    // DecimalFormat uses the last grouping interval of the pattern, which is 3, so
                    // 1234567.5 is shown as "1,234,567.5".
                    DecimalFormat formatter = new DecimalFormat("##,##,###.##");
                    try {
                        // Percent display changes only the drawn labels; the entry's y is still
                        // the raw amount, so the text shows the amount.
                        String amount = formatter.format(Double.parseDouble(String.valueOf(e.getY())));

                        txt_amt.setTypeface(rupeeTypeface);
                        txt_amt.setText(String.format("%s %s", getResources().getString(R.string.Rs1), amount));

                        PieEntry pe = (PieEntry) e;
                        // For a pie highlight, x is the slice index, which matches the legend row
                        // because both come from the same ordered rows.
                        gv_legends.smoothScrollToPosition((int) h.getX());
                        legendAdapter.setLable(pe.getLabel());
                        legendAdapter.notifyDataSetChanged();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        txt_amt.setTypeface(rupeeTypeface);
                        txt_amt.setText(String.format("%s 0", getResources().getString(R.string.Rs1)));
                    }
                }

                @Override
                public void onValueSelectedFromLongPress(Entry e, Highlight h) {
                }

                @Override
                public void onNothingSelected() {
                    txt_amt.setText("");
                }
            });

            // Change day wise layout here
            tbtn_longpress_dayWise_dataView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        ll_longpress_day_graph.setVisibility(View.VISIBLE);
                        rel_longpress_dayWiseDatawise.setVisibility(View.GONE);
                        tv_sortby_graphWise.setTextColor(Color.parseColor("#000000"));
                        tv_sortby_dayWise.setTextColor(Color.parseColor("#a9a9a9"));
                    } else {
                        title_dialog.setVisibility(View.VISIBLE);
                        picker.setVisibility(View.VISIBLE);
                        rel_longpress_dayWiseDatawise.setVisibility(View.VISIBLE);
                        ll_longpress_day_graph.setVisibility(View.GONE);
                        tv_sortby_dayWise.setTextColor(Color.parseColor("#000000"));
                        tv_sortby_graphWise.setTextColor(Color.parseColor("#a9a9a9"));
                    }
                }
            });

            // The share format follows the toggle: CSV of the outlet rows when the list is
            // showing, a screenshot of the dialog when the pie is showing.
            txt_lpress_day_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (tbtn_longpress_dayWise_dataView.isChecked() == true) {
                            new LongpressDayCsvAsyc().execute();
                        } else {
                            new longpressScreenShotSharingAsyc().execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialogPie.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds lstMonths from the first head's min/max date range and sets up the month picker and
     * its reload listener. With no heads, or no first day, the exception is printed and lstMonths
     * stays as it was, so updateDayWiseDataView returns early.
     */
    public void updateCalenderData(){
        try {
            // An empty range string leaves the months and picker untouched.
            if(!AllData.get(0).getArr_multi_line_day().get(0).getMinMaxDate().isEmpty()) {
                lstMonths.clear();
                String str = AllData.get(0).getArr_multi_line_day().get(0).getMinMaxDate();
                // The range is split on "-" into start and end, and each date on "/". Only parts 1
                // and 2 are kept, read as month and year. For example, "05/01/2024-20/03/2024"
                // gives "01/2024" and "03/2024".
                String minmaxdate[] = str.split("-");
                String startDate = minmaxdate[0].trim();
                // The end part is not trimmed, but a leading space only affects part 0 of the "/"
                // split, which is not used.
                String endDate = minmaxdate[1];

                String startDateArr[] = startDate.split("/");
                String endDateArr[] = endDate.split("/");
                String startDateStr = startDateArr[1] + "/" + startDateArr[2];
                String endDateStr = endDateArr[1] + "/" + endDateArr[2];
                DateFormat df = new SimpleDateFormat("MM/yyyy");
                DateFormat df2 = new SimpleDateFormat("MMMM-yyyy");
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                try {
                    startCal.setTime(df.parse(startDateStr));
                    endCal.setTime(df.parse(endDateStr));
                    endCal.add(Calendar.MONTH, 1);// so that the end month is included
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Steps month by month while the start is before the end; with the end moved one
                // month on, the example gives January-2024, February-2024 and March-2024.
                while (startCal.before(endCal)) {
                    String month = df2.format(startCal.getTime());
                    lstMonths.add(month);
                    startCal.add(Calendar.MONTH, 1);
                }
                picker.setValues(lstMonths.toArray(new CharSequence[lstMonths.size()]));
                // Starts on the last, most recent month.
                picker.setSelectedItem(lstMonths.size() - 1);

                // picker for line graph
                picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
                    @Override
                    public void onItemSelected(int index) {
                        try {
                            int month = 0;
                            Calendar cal = Calendar.getInstance();
                            String str = lstMonths.get(picker.getSelectedItem()).trim();
                            String header[] = str.split("-");

                            SimpleDateFormat monthParse = new SimpleDateFormat("MMMM");
                            try {
                                cal.setTime(monthParse.parse(header[0]));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            month = cal.get(Calendar.MONTH) + 1;
                            String month_str = "" + month;
                            if (month < 10) {
                                month_str = "0" + month_str;
                            }
                            String year = header[1].trim();
                            // Clears the shared list in place, so the caller's list is emptied and
                            // refilled as well.
                            AllData.clear();

                            if(!incomeHeadCodes.isEmpty()){
                                for (int i = 0; i < arylst_income_head_list.size(); i++) {
                                    if(arylst_income_head_list.get(i).isIncomeHeadSelected()) {
                                        arr_day = db.getPOSDayWise(mSessionManager.getOutletDetails("outlet_accountid"), "Yes", month_str, year, false, arylst_income_head_list.get(i).getIncomeHeadCode(), "");
                                        AllData.add(new ClsAddData(arr_day));
                                    }

                                    }
                            }else {
                                for (int i = 0; i < arylst_menu_head_list.size(); i++) {
                                    if(arylst_menu_head_list.get(i).isMenuHeadSelected()) {
                                        arr_day = db.getPOSDayWise(mSessionManager.getOutletDetails("outlet_accountid"), "Yes", month_str, year, false, "", arylst_menu_head_list.get(i).getMenuHeadCode());
                                        AllData.add(new ClsAddData(arr_day));
                                    }
                                }
                            }

                            // After the loops, arr_day holds the last head's rows, or an empty
                            // list if the query gave null.
                            if (arr_day == null) {
                                arr_day = new ArrayList<>();
                            }
                            arylst_names = new ArrayList<>();
                            arylst_data = new ArrayList<>();

                            mChart.setDrawGridBackground(false);
                            mChart.getDescription().setEnabled(false);

                            // enable/disable scaling
                            mChart.setDoubleTapToZoomEnabled(false);
                            mChart.setTouchEnabled(true);

                            // enable scaling and dragging
                            mChart.setDragEnabled(true);
                            mChart.setScaleEnabled(true);

                            mChart.setPinchZoom(false);

                            // create a custom marker view and specify the layout to use for it
                            MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
                            mv.setChartView(mChart); // For bounds control
                            mChart.setMarker(mv); // Set the marker to the mChart

                            XAxis xAxis = mChart.getXAxis();
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            xAxis.setTypeface(mTfLight);

                            xAxis.setDrawGridLines(false);
                            xAxis.setGranularity(1f); // minimum axis-step interval is 1 (one day)
                            // Assumes at least one selected head; with none, get(0) throws and the
                            // outer catch skips the rest of the redraw.
                            xAxis.setLabelCount(AllData.get(0).getAllData().size());
                            xAxis.setTextSize(7f);

                            YAxis leftAxis = mChart.getAxisLeft();
                            leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
                            int max = 0;
                            for (int i = 0; i < AllData.size(); i++) {
                                for(int j=0;j<AllData.get(i).getAllData().size();j++) {
                                    int maxAmt = (int) Double.parseDouble(AllData.get(i).getAllData().get(j).getAmount());
                                    if (maxAmt > max) {
                                        max = maxAmt;
                                    }
                                }
                            }
                            // Same 20% headroom as updateLineGraph: a peak of 500 gives 600.
                            max = Math.round((int) (max * 1.2));
                            leftAxis.setAxisMaximum(max);
                            leftAxis.enableGridDashedLine(10f, 10f, 0f);
                            leftAxis.setDrawLimitLinesBehindData(true);


                            MyAxisValueFormatter custom = new MyAxisValueFormatter();
                            leftAxis.setTypeface(mTfLight);
                            leftAxis.setLabelCount(8, false);
                            leftAxis.setValueFormatter(custom);
                            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                            leftAxis.setSpaceTop(10f);
                            leftAxis.setGranularity(1f);
                            leftAxis.setAxisMinimum(0f);

                            YAxis rightAxis = mChart.getAxisRight();
                            rightAxis.setEnabled(false);

                            // add data
                            setData();
                            mChart.animateX(500);

                            // get the legend (only possible after setting data)
                            Legend l = mChart.getLegend();

                            // modify the legend ...
                            l.setWordWrapEnabled(true);
                            l.setForm(Legend.LegendForm.LINE);

                            // Refreshes the day-wise list for the new month, using the head
                            // currently selected in the data-view picker.
                            updateDayWiseDataView();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }
                });

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Queries the per-outlet rows for one day and builds styled pie data from them, one slice per
     * outlet, in query order. It also sets a new legend adapter on the grid. A bad amount string
     * throws to the caller.
     */
    public PieData ClsMakePie(String pos_day, ArrayList<String> lstMonths, int month, GridView gv_legends) {
        // Clears the old list before the field is replaced by the query result.
        arr_long_press.clear();

        arr_long_press = db.getDailyLongPress(pos_day, lstMonths, month);
        if (arr_long_press == null) {
            arr_long_press = new ArrayList<>();
        }
        ArrayList<String> TotalAmt = new ArrayList<>();
        ArrayList<String> NamePOS = new ArrayList<>();
        ArrayList<Integer> color_code = new ArrayList<>();
        for (int i = 0; i < arr_long_press.size(); i++) {
            NamePOS.add(arr_long_press.get(i).getRestaurantName());
            TotalAmt.add(arr_long_press.get(i).getAmount());
        }
        ArrayList<ClsDialogDayWise.HexColors> legend_colors = new ArrayList<>();
        HexToRGBConverter hexToRGBConverter = new HexToRGBConverter();
        // Slice colours, and the legend's, follow arr_color_codes order, not outlet identity.
        for (int i = 0; i < arr_color_codes.size(); i++) {
            HexToRGBConverter hexToRGBObj = hexToRGBConverter.getRGB(arr_color_codes.get(i).getColorCode());
            color_code.add(Color.rgb(hexToRGBObj.getR(), hexToRGBObj.getG(), hexToRGBObj.getB()));
            // HexColors is an inner class, so an outer ClsDialogDayWise instance is created to
            // build each entry.
            ClsDialogDayWise.HexColors legend_color = new ClsDialogDayWise().new HexColors();
            legend_color.setColorCode(arr_color_codes.get(i).getColorCode());
            legend_colors.add(legend_color);
        }


        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < TotalAmt.size(); i++) {
            // NamePOS and TotalAmt have the same size, so the modulo leaves i unchanged, and slice
            // i takes outlet i's name.
            entries.add(new PieEntry(Float.parseFloat(TotalAmt.get(i)), NamePOS.get(i % NamePOS.size()), null));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);
        //Space between pie graph
        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        dataSet.setValueLinePart1OffsetPercentage(90.f);
        dataSet.setValueLinePart1Length(0.6f);
        dataSet.setValueLinePart2Length(.4f);
        // The library picks slice colours by index modulo the list size, so with more outlets than
        // colours the colours repeat from the start.
        dataSet.setColors(color_code);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new IntegerFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(mTfBold);

        //PIE Graph LEGEND
        legendAdapter = new CustomLegendAdapter(legend_colors, NamePOS, getActivity());
        gv_legends.setAdapter(legendAdapter);

        return data;
    }

    /**
     * Applies display settings to the dialog's pie chart and then sets the data. Percent values
     * are on, so slice values are drawn as shares of the day's total, while the entries keep the
     * raw amounts.
     */
    public void setPieChart(PieChart dialog_piechart, PieData data) {
        dialog_piechart.setUsePercentValues(true);
        dialog_piechart.getDescription().setEnabled(false);
        dialog_piechart.setExtraOffsets(5.f, 10.f, 5.f, 5.f);
        dialog_piechart.setTouchEnabled(true);

        dialog_piechart.setDragDecelerationFrictionCoef(0.95f);
        dialog_piechart.setCenterTextTypeface(mTfLight);
        dialog_piechart.setDrawHoleEnabled(false);

        dialog_piechart.getLegend().setEnabled(false);

        // enable rotation of the chart by touch
        dialog_piechart.setRotationAngle(90);
        dialog_piechart.setRotationEnabled(true);
        // Clears any highlight left from the previous day's data.
        dialog_piechart.highlightValues(null);
        dialog_piechart.invalidate();
        dialog_piechart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

// entry label styling
        dialog_piechart.setEntryLabelColor(Color.WHITE);
        dialog_piechart.setEntryLabelTypeface(mTfRegular);
        // A label text size of 0 hides the outlet names on the slices; the grid legend shows them
        // instead.
        dialog_piechart.setEntryLabelTextSize(0f);

        dialog_piechart.setData(data);
    }

    /**
     * Captures the dialog as a bitmap on the UI thread and writes it as a JPEG in the background.
     * It then opens a share chooser, or retries while the shared counter allows.
     */
    public class longpressScreenShotSharingAsyc extends AsyncTask<Integer, Integer, Integer> {
        File imageFile;
        String imageName = "";
        Bitmap bitmap = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the bottom bar and the fragment's month picker and shows the plain date label,
            // before the decor view's drawing cache is copied into a bitmap.
            ll_bottom_nav.setVisibility(View.INVISIBLE);
            picker.setVisibility(View.INVISIBLE);
            txt_jugad_picker.setVisibility(View.VISIBLE);
            try {
                txt_jugad_picker.setText(txt_lpress_day.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Names the image after the shown day, for example "Daily - 5-Mar-2024".
            imageName = "Daily - " + txt_lpress_day.getText().toString();

            try {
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

                // Saves into a fixed folder under external storage root, creating it on first use.
                File folder = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/ScreenShots");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                imageFile = new File(folder.toString() + "/" + imageName + ".jpg");

                FileOutputStream fos = new FileOutputStream(imageFile);
                // JPEG at quality 75. If the capture failed, bitmap is null and this call throws
                // after imageFile is set.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // 0 means success or a failure before the file path was set; 1 means a failure
                // after it was set. onPostExecute shares, retries or shows an error for these
                // cases.
                return imageFile == null ? 0 : 1;
            }

            return 0;

        }

        @Override
        protected void onPostExecute(Integer intPath) {
            super.onPostExecute(intPath);
            // Restores the views hidden for the capture before acting on the result.
            ll_bottom_nav.setVisibility(View.VISIBLE);
            picker.setVisibility(View.VISIBLE);
            txt_jugad_picker.setVisibility(View.GONE);
            try {
                if (intPath == 0) {
                    if(imageFile != null){
                        // Wraps the file in a content URI through the app's FileProvider
                        // authority, so the receiving app can open it.
                        Uri uris = FileProvider.getUriForFile(getContext(),"com.sollatec.myposman.provider", imageFile);
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, "");
                        share.putExtra(Intent.EXTRA_STREAM, uris);
                        startActivity(Intent.createChooser(share, "Share via..."));
                    }else{
                        // 0 with no file means nothing was written; a new attempt runs while the
                        // shared counter stays below 3.
                        counter++;
                        if(counter<3){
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
     * Writes the current day's per-outlet rows as CSV on external storage and opens a share
     * chooser, retrying on failure while the shared counter allows.
     */
    public class LongpressDayCsvAsyc extends AsyncTask<String, Void, File> {

        private StringBuilder strCSV = new StringBuilder();
        private String DishCoShare = "";
        private String str_longpress_day = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The file name follows the shown day, such as "Daily - 5-Mar-2024.csv".
                str_longpress_day = txt_lpress_day.getText().toString();
                DishCoShare = "Daily - " + str_longpress_day + ".csv";

            } catch (NumberFormatException e1) {
                e1.printStackTrace();
                DishCoShare = "DailyDatView.csv";
            }
        }

        @Override
        @SafeVarargs
        protected final File doInBackground(String... params) {
            File fileWithinMyDir = null;
            try {

                // The file starts with the day label, then a column header, then one line per
                // outlet with amount, covers, bills and the two per-cover and per-check averages.
                strCSV.append(str_longpress_day + "\n");//date
                strCSV.append("POS,Amount,Covers,Bills,APCover,APCheck" + "\n");
                StringBuilder sb = new StringBuilder();
                for (int row = 0; row < arr_long_press.size(); row++) {
                    sb.append(arr_long_press.get(row).getRestaurantName());
                    sb.append(",");
                    sb.append(arr_long_press.get(row).getAmount());
                    sb.append(",");
                    sb.append(arr_long_press.get(row).getTotalCovers());
                    sb.append(",");
                    sb.append(arr_long_press.get(row).getTotalBill());
                    sb.append(",");
                    sb.append(arr_long_press.get(row).getAVPCovers());
                    sb.append(",");
                    sb.append(arr_long_press.get(row).getAVPChecks());
                    sb.append("\n");
                }
                strCSV.append(sb);

                // Separate CSV folder under external storage root, created when missing.
                File myDir = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/CSVFiles"); // folder on external storage
                if (!myDir.exists()) myDir.mkdirs();

                fileWithinMyDir = new File(myDir, DishCoShare); // this is to create the file within the directory

                FileWriter writer = new FileWriter(fileWithinMyDir);
                writer.append(strCSV);
                writer.flush();
                writer.close();

            } catch (Exception err) {
                err.printStackTrace();
                fileWithinMyDir = null;
            }
            // Returns null when building or writing the file fails. onPostExecute treats null as
            // a reason to retry.
            return fileWithinMyDir;
        }

        @Override
        protected void onPostExecute(File fileRes) {
            super.onPostExecute(fileRes);
            try {
                if (fileRes != null) {
                    Uri uris = FileProvider.getUriForFile(getContext(),"com.sollatec.myposman.provider", fileRes);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // A wildcard MIME type lets the chooser offer any app that accepts a shared
                    // file.
                    share.setType("*/*");
                    share.putExtra(Intent.EXTRA_SUBJECT, "");
                    share.putExtra(Intent.EXTRA_STREAM, uris);
                    startActivity(Intent.createChooser(share, "Share via..."));
                }else {
                    // A null file means building or writing failed; another attempt runs while the
                    // shared counter stays below 3.
                    counter++;
                    if(counter<3){
                        new LongpressDayCsvAsyc().execute();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
