/*
 * Shows monthly sales as a stacked bar chart, where each bar is one month and each segment is one
 * income or menu head, scaled to that month's total. It also shows a horizontal picker and a
 * legend of the selected heads, and a list of month-wise rows. onCreateView first flattens the
 * stack lists into label lists, then configures the chart, builds the bars with onSetChanged,
 * fills the picker and legend, and finally fills the month list. Picking a head rebuilds the month
 * list. A long press reads the touched bar's bill month. ClsMakePie and setPieChart are public
 * helpers that build and apply pie chart data for a caller-supplied PieChart and GridView.
 */
package com.github.mikephil.charting.posgraph.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.posgraph.adapter.CustomLegendAdapter;
import com.github.mikephil.charting.posgraph.adapter.HorizontalLegendRecyclerAdapter;
import com.github.mikephil.charting.posgraph.adapter.MonthWiseDataViewAdapter;
import com.github.mikephil.charting.posgraph.database.ClsSQLiteDataBaseHelper;
import com.github.mikephil.charting.posgraph.extra.CustomStackBarMarkerView;
import com.github.mikephil.charting.posgraph.extra.DayAxisValueFormatter;
import com.github.mikephil.charting.posgraph.extra.HexToRGBConverter;
import com.github.mikephil.charting.posgraph.extra.MyValueFormatter;
import com.github.mikephil.charting.posgraph.extra.StackedBarMonths;
import com.github.mikephil.charting.posgraph.item.ClsPOSSalesData_item;
import com.github.mikephil.charting.posgraph.item.DialogMonthWiseLongPress;
import com.github.mikephil.charting.posgraph.item.FilterGrps_item;
import com.github.mikephil.charting.posgraph.item.MonthWise;
import com.github.mikephil.charting.utils.MPPointF;
import com.sollatec.myposman.R;
import com.sollatec.myposman.pref_session.SessionManager;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.util.ArrayList;

/**
 * Registered as the bar chart's gesture listener in onCreateView and as the picker's selection
 * listener in updatePickerDataNLEGENDS.
 */
public class StackBarGraphFrag extends Fragment implements OnChartGestureListener, HorizontalPicker.OnItemSelected {

    private BarChart mChart;
    protected LinearLayout rel_bargraph;
    protected RelativeLayout rel_monthwise_dataview;
    protected TextView txt_mothWise_date;
    private RecyclerView monthWiseDataView_recycler, recycler_legend;
    private HorizontalPicker dataViewpicker;
    private SessionManager mSessionManager;
    /**
     * Each StackedBarMonths is one bar, and its getAry_stacks_month list holds that bar's segments
     * in stacking order.
     */
    private ArrayList<MonthWise> arr_month = new ArrayList<>();
    /**
     * Read by position: entry i gives the color of segment i in the bars, in the legend and in the
     * pie slices.
     */
    private ArrayList<ClsPOSSalesData_item.ColorCodes> arr_color_codes = new ArrayList<>();
    private ArrayList<StackedBarMonths> arr_stacks_month = new ArrayList<>();
    /**
     * Filled in onCreateView: month labels for the x axis, every raw amount as text, and bill
     * months that the long-press handler looks up by bar index.
     */
    protected ArrayList<String> arylst_names, arylst_data, arylst_BillMonth;
    protected Typeface mTfRegular, mTfLight, mTfBold;
    private CustomLegendAdapter legendAdapter;

    ArrayList<FilterGrps_item> arylst_income_head_list = new ArrayList<>();
    ArrayList<FilterGrps_item> arylst_menu_head_list = new ArrayList<>();
    String incomeHeadCodes = "", menuHeadCodes = "";
    public ArrayList<String> lstHeadCodes = new ArrayList<>();
    public ArrayList<String> lstHeadDescription = new ArrayList<>();
    /**
     * Created empty on first use in ClsMakePie; each element becomes one pie slice.
     */
    private ArrayList<DialogMonthWiseLongPress> arr_long_press;
    private RecyclerView longpress_monthWiseDataView_recycler;

    /**
     * Android recreates fragments through a public no-argument constructor; a recreated fragment
     * starts with empty lists and shows an empty chart.
     */
    public StackBarGraphFrag() {

    }

    /**
     * The lists are kept as given, not copied, so later changes by the caller show up here.
     */
    public StackBarGraphFrag(ArrayList<MonthWise> arr_month, ArrayList<StackedBarMonths> arr_stacks_month,
                             ClsSQLiteDataBaseHelper mDb, ArrayList<ClsPOSSalesData_item.ColorCodes> arr_color_codes,
                             String incomeHeadCodes, String menuHeadCodes,
                             ArrayList<FilterGrps_item> arylst_income_head_list,
                             ArrayList<FilterGrps_item> arylst_menu_head_list) {
        // All three lists must already be filled before the view is created, because onCreateView
        // reads them once to build the chart.
        this.arr_month = arr_month;
        this.arr_stacks_month = arr_stacks_month;
        this.arr_color_codes = arr_color_codes;
        this.incomeHeadCodes = incomeHeadCodes;
        this.menuHeadCodes = menuHeadCodes;
        this.arylst_income_head_list = arylst_income_head_list;
        this.arylst_menu_head_list = arylst_menu_head_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here because the fragment manager adds it to the
        // container.
        View root = inflater.inflate(R.layout.lay_stack_bar, container, false);

        mTfRegular = ResourcesCompat.getFont(getActivity(), R.font.open_sans);
        mTfLight = ResourcesCompat.getFont(getActivity(), R.font.open_sans_light);
        // The bold face comes from a font file in the app's assets and is used for axis labels and
        // pie values.
        mTfBold = Typeface.createFromAsset(getActivity().getAssets(), "2DA872_E_0.otf");

        rel_monthwise_dataview = root.findViewById(R.id.rel_monthwise_dataview);
        rel_bargraph = root.findViewById(R.id.rel_bargraph);
        txt_mothWise_date = root.findViewById(R.id.txt_mothWise_date);
        monthWiseDataView_recycler = root.findViewById(R.id.monthWiseDataView_recycler);
        dataViewpicker = root.findViewById(R.id.dataview_picker);
        recycler_legend = root.findViewById(R.id.recycler_view);
        dataViewpicker.setSelected(true);
        arylst_names = new ArrayList<>();
        arylst_data = new ArrayList<>();
        arylst_BillMonth = new ArrayList<>();
        mSessionManager = new SessionManager(getActivity());

        String prevName = "";
        String prevBillMonth = "";

        // Walks every segment of every month. A name or bill month is added only when it differs,
        // ignoring case, from the one just added, so only back-to-back repeats collapse. For
        // example, names Jan, Jan, Feb give [Jan, Feb], while every amount still goes into
        // arylst_data.
        for (int i = 0; i < arr_stacks_month.size(); i++) {
            for (int j = 0; j < arr_stacks_month.get(i).getAry_stacks_month().size(); j++) {
                String name = arr_stacks_month.get(i).getAry_stacks_month().get(j).getMonthName();
                if (!prevName.equalsIgnoreCase(name)) {
                    arylst_names.add(name);
                    prevName = name;
                }
                String billMonth = arr_stacks_month.get(i).getAry_stacks_month().get(j).getBillMonth();
                if (!prevBillMonth.equalsIgnoreCase(billMonth)) {
                    arylst_BillMonth.add(arr_stacks_month.get(i).getAry_stacks_month().get(j).getBillMonth());
                    prevBillMonth = billMonth;
                }
                arylst_data.add(arr_stacks_month.get(i).getAry_stacks_month().get(j).getAmount());
            }
        }

        mChart = root.findViewById(R.id.chart1);
        mChart.getDescription().setEnabled(false);
        mChart.setMaxVisibleValueCount(40);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(true);
        mChart.setDrawValueAboveBar(true);
        // With full-bar highlighting off, a tap highlights the single segment under the finger, so
        // the marker describes that segment.
        mChart.setHighlightFullBarEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setAutoScaleMinMaxEnabled(true);

        CustomStackBarMarkerView mv = new CustomStackBarMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        // Bars get x values 0, 1, 2… in onSetChanged, so this formatter labels bar i from
        // arylst_names.
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(getActivity(), arylst_names);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfBold);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps labels on whole indexes, one per bar, matching the label count
        // set next.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(arylst_names.size());
        xAxis.setTextSize(7f);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(mTfBold);
        leftAxis.setLabelCount(10, false);
        leftAxis.setValueFormatter(new IntegerFormatter());
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setGranularity(1f); // interval 1
        // The axis is fixed at 0 to 100 because each month's segments are percentages of that
        // month's total.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.setOnChartGestureListener(this);
        Legend l = mChart.getLegend();
        // The library legend is turned off; recycler_legend shows the colored head names instead.
        l.setEnabled(false);
        // The first month's segment count sets the length of every bar's value arrays. When there
        // are no months, 0 is passed and no bar entries are built.
        onSetChanged(arr_stacks_month.isEmpty() ? 0 : arr_stacks_month.get(0).getAry_stacks_month().size());

        updatePickerDataNLEGENDS();
        updateMonthWiseDataView();

        return root;
    }

    //each stack is plotted as a percentage of the month's total (y axis 0 - 100),
    //the actual amounts are kept as the entry's data.
    public void onSetChanged(int max) {
        BarData data = null;
        int size = 0;
        ArrayList<BarEntry> values = null;
        try {
            values = new ArrayList<>();

            for (int i = 0; i < arr_stacks_month.size(); i++) {
                // Arrays are sized by max. Unused slots stay 0, so they add no height to the
                // stack.
                float tot = 0;
                float[] pos = new float[max];
                float[] act = new float[max];

                // First pass sums the month's amounts so the second pass can turn each amount into
                // a share of that sum.
                for (int k = 0; k < arr_stacks_month.get(i).getAry_stacks_month().size(); k++) {
                    tot = tot + Float.parseFloat(arr_stacks_month.get(i).getAry_stacks_month().get(k).getAmount());
                }

                for (int j = 0; j < arr_stacks_month.get(i).getAry_stacks_month().size(); j++) {
                    // Example: amounts 10 and 30 give tot 40, so the segments become 25 and 75 and
                    // the bar reaches 100. A non-numeric amount makes parseFloat throw; the catch
                    // below prints it and keeps the bars built so far.
                    float percent = (Float.parseFloat(arr_stacks_month.get(i).getAry_stacks_month().get(j).getAmount()) * 100) / tot;
                    pos[j] = percent; //plotting in percentage
                    act[j] = Float.parseFloat(arr_stacks_month.get(i).getAry_stacks_month().get(j).getAmount());//actual value
                    // Ends up holding the last month's segment count, which decides how many
                    // colors getColors builds.
                    size = arr_stacks_month.get(i).getAry_stacks_month().size();
                }
                // The x value i ties this bar to label i on the axis and to index i in
                // arylst_BillMonth.
                values.add(new BarEntry(i, pos, null, act));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // On a repeat call, the existing dataset is refilled and the chart is told its data
            // changed, instead of creating a second dataset.
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                // create a dataset
                BarDataSet set1 = new BarDataSet(values, "");
                set1.setDrawIcons(false);
                set1.setValueTextSize(12f);

                try {
                    // Colors are assigned per segment, in order. If getColors throws, the dataset
                    // keeps the library's default colors.
                    set1.setColors(getColors(size));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                data = new BarData(dataSets);
                data.setValueFormatter(new MyValueFormatter());
                data.setValueTextColor(Color.WHITE);
                mChart.setData(data);
            }
            // Fit-bars pads the x range so the first and last bars are not cut in half at the
            // edges.
            mChart.setFitBars(true);
            mChart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-empty incomeHeadCodes selects income heads, otherwise menu heads. Codes and descriptions
     * are cleared first, then appended in parallel, same index.
     */
    private void updatePickerDataNLEGENDS() {
        lstHeadCodes.clear();
        lstHeadDescription.clear();
        if (!incomeHeadCodes.isEmpty()) {
            //Income Head
            for (int i = 0; i < arylst_income_head_list.size(); i++) {
                if (arylst_income_head_list.get(i).isIncomeHeadSelected()) {
                    lstHeadCodes.add(arylst_income_head_list.get(i).getIncomeHeadCode());
                    lstHeadDescription.add(arylst_income_head_list.get(i).getIncomeHeadDescription());
                }
            }
        } else {
            //Menu Head
            for (int i = 0; i < arylst_menu_head_list.size(); i++) {
                if (arylst_menu_head_list.get(i).isMenuHeadSelected()) {
                    lstHeadCodes.add(arylst_menu_head_list.get(i).getMenuHeadCode());
                    lstHeadDescription.add(arylst_menu_head_list.get(i).getMenuHeadDescription());
                }
            }
        }

        // The picker shows head descriptions and starts on the first one; its index matches
        // lstHeadCodes.
        dataViewpicker.setValues(lstHeadDescription.toArray(new CharSequence[lstHeadDescription.size()]));
        dataViewpicker.setSelectedItem(0);
        dataViewpicker.setOnItemSelectedListener(this);

        // The legend pairs description i with color code i, laid out left to right.
        HorizontalLegendRecyclerAdapter horizontalLegendRecyclerAdapter = new HorizontalLegendRecyclerAdapter(lstHeadDescription,
                arr_color_codes);
        LinearLayoutManager mLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_legend.setLayoutManager(mLayoutManager);
        recycler_legend.setItemAnimator(new DefaultItemAnimator());
        recycler_legend.setAdapter(horizontalLegendRecyclerAdapter);
    }

    /**
     * Builds a fresh adapter over arr_month on each call; it runs once at creation and again on
     * every picker selection.
     */
    public void updateMonthWiseDataView() {
        MonthWiseDataViewAdapter monthWiseDataViewAdapter = new MonthWiseDataViewAdapter(getActivity(), arr_month);
        LinearLayoutManager mLayoutManager
                = new LinearLayoutManager(getActivity());
        monthWiseDataView_recycler.setAdapter(monthWiseDataViewAdapter);
        monthWiseDataView_recycler.setLayoutManager(mLayoutManager);
    }

    /**
     * Turns the first size hex codes into packed colors through HexToRGBConverter, one per stack
     * position. ArrayList.get throws if there are fewer codes than size, and onSetChanged catches
     * that.
     */
    private ArrayList<Integer> getColors(int size) {

        ArrayList<Integer> colors = new ArrayList<>();
        HexToRGBConverter colorConverter = new HexToRGBConverter();
        for (int i = 0; i < size; i++) {
            HexToRGBConverter rgb = colorConverter.getRGB(arr_color_codes.get(i).getColorCode());
            int color = Color.rgb(rgb.getR(), rgb.getG(), rgb.getB());
            colors.add(color);
        }

        return colors;
    }

    /**
     * Uses mChart, so it must be called after onCreateView; it grows the bars upward over 1000 ms.
     */
    public void Animate() {
        mChart.animateY(1000);
    }

    /**
     * Each arr_long_press element becomes one slice: its amount text is parsed as the value and
     * its restaurant name becomes the label. Every color code is converted, and the dataset uses
     * them in order. A non-numeric amount makes parseFloat throw to the caller. The GridView gets
     * legendAdapter as its adapter.
     */
    public PieData ClsMakePie(String month_name, String pre_header, GridView mGrid_View) {

        if (arr_long_press == null)
            arr_long_press = new ArrayList<>();

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<String> week = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        for (int i = 0; i < arr_long_press.size(); i++) {
            week.add(arr_long_press.get(i).getRestaurantName());
            xVals.add(arr_long_press.get(i).getAmount());
        }

        HexToRGBConverter colorConverter = new HexToRGBConverter();
        for (int i = 0; i < arr_color_codes.size(); i++) {
            HexToRGBConverter rgb = colorConverter.getRGB(arr_color_codes.get(i).getColorCode());
            int color = Color.rgb(rgb.getR(), rgb.getG(), rgb.getB());
            colors.add(color);
        }

        ArrayList<PieEntry> entries = new ArrayList<>();

        // week and xVals are filled together and have the same size, so i % week.size() is just i
        // and each label comes from the same element as its value.
        for (int i = 0; i < xVals.size(); i++) {
            entries.add(
                    new PieEntry(
                            (Float.parseFloat(xVals.get(i))),
                            (week.get(i % week.size())),
                            null
                    )
            );
        }


        PieDataSet set1 = new PieDataSet(entries, "");
        set1.setDrawIcons(false);

        set1.setSliceSpace(0f);
        set1.setIconsOffset(new MPPointF(0, 40));
        set1.setSelectionShift(5f);
        // These set where value lines start on each slice and how long their two segments are.
        set1.setValueLinePart1OffsetPercentage(90f);
        set1.setValueLinePart1Length(0.6f);
        set1.setValueLinePart2Length(0.4f);

        set1.setColors(colors);

        PieData data = new PieData(set1);
        // With setUsePercentValues on in setPieChart, the values reaching this formatter are
        // percentages, shown as whole numbers.
        data.setValueFormatter(new IntegerFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(mTfBold);
        mGrid_View.setAdapter(legendAdapter);
        return data;
    }

    /**
     * Applies styling and then sets the data last, so the chart draws with the styling already in
     * place.
     */
    public void setPieChart(PieChart npcPie, PieData data) {
        npcPie.setUsePercentValues(true);
        npcPie.getDescription().setEnabled(false);
        npcPie.setExtraOffsets(5, 10, 5, 5);
        npcPie.setTouchEnabled(true);

        npcPie.setDragDecelerationFrictionCoef(0.95f);

        npcPie.setCenterTextTypeface(mTfLight);
        npcPie.setDrawHoleEnabled(false);
        npcPie.getLegend().setEnabled(false);

        npcPie.setRotationAngle(90);
        // enable rotation of the chart by touch
        npcPie.setRotationEnabled(true);
        // Passing null clears any segment left highlighted from a previous data set.
        npcPie.highlightValues(null);
        npcPie.invalidate();

        npcPie.animateY(1000, Easing.EasingOption.EaseInOutQuad);
        npcPie.setEntryLabelColor(Color.WHITE);
        npcPie.setEntryLabelTypeface(mTfRegular);
        npcPie.setEntryLabelTextSize(0f);
        npcPie.setData(data);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    /**
     * Acts only when the fragment is visible to the user and the session's "isfilterenabled" flag
     * is true. The touched bar's x gives its index in arylst_BillMonth, and the value is split on
     * '/' into month and year parts. A miss, an out-of-range index or a value without '/' throws
     * and is caught and printed.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
        if (getUserVisibleHint()) {

            if (mSessionManager.getisFilterEnabled("isfilterenabled")) {

                try {
                    Entry de = mChart.getEntryByTouchPoint(me.getX(), me.getY());

                    String month_name = arylst_BillMonth.get((int) de.getX());
                    String[] str_date = month_name.split("/");
                    String month = str_date[0];
                    String year = str_date[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * These gesture callbacks are required by OnChartGestureListener and do nothing here.
     */
    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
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
     * The selected index is not read; the month list is rebuilt from arr_month.
     */
    @Override
    public void onItemSelected(int index) {
        updateMonthWiseDataView();
    }
}
