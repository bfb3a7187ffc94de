/*
 * Draws one set of sales rows as a bar chart and a matching list, and reloads them when the user
 * picks another day, week or month. onCreateView sets the labels from headCodeType and shows the
 * date text, week picker or month picker for selectedTab. It then draws from the first non-empty
 * of the day, week and month lists. Each picker or date choice goes through callApiforTop10List,
 * which sends a GET request, replaces the lists from the JSON reply and redraws with
 * updateBarsGraph, Animate and updateDataView. Restaurant ids and the month range come from static
 * fields of ClsPOSGraphLanding.
 */
package com.github.mikephil.charting.posgraph.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.posgraph.adapter.HeadCodeDataViewAdapter;
import com.github.mikephil.charting.posgraph.extra.DayAxisValueFormatter;
import com.github.mikephil.charting.posgraph.extra.MyAxisValueFormatter;
import com.github.mikephil.charting.posgraph.extra.MyMarkerView;
import com.github.mikephil.charting.posgraph.item.ClsParentSales;
import com.github.mikephil.charting.posgraph.item.IncomeOrMenuHeadDetails_item;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.SingletonForVolley;
import com.google.gson.Gson;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one sales breakdown as a bar chart plus a list, for a day, week or month tab. headCodeType
 * and selectedTab pick the labels, the endpoint and which lists are read. The no-argument
 * constructor, which Android uses to recreate the page, leaves headCodeType null, selectedTab
 * empty (the month tab) and all lists empty.
 */
public class DayWiseCalendarGraphFrag extends Fragment implements OnChartGestureListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Set in onCreateView; mTfLight styles bar value text in setData and mTfBold both axis label
     * sets.
     */
    protected Typeface mTfRegular;
    protected Typeface mTfLight;
    protected Typeface mTfBold;
    protected BarChart mChart;
    private RecyclerView monthWiseDataView_recycler;
    protected TextView emptyView;
    protected LinearLayout ll_longpress_day_graph;
    protected RelativeLayout rl_date_main;
    protected RelativeLayout rel_bargraph;
    /**
     * Parallel lists rebuilt by updateBarsGraph: index i holds the trimmed name and the raw amount
     * string of bar i, and setData parses each amount with Float.parseFloat.
     */
    protected ArrayList<String> arylst_names;
    protected ArrayList<String> arylst_data;
    /**
     * Filled by the week picker listener from arylst_week_range, in the same order as the picker
     * labels, so a picker index selects the matching from-to value sent as StrLocFromToDate.
     */
    protected ArrayList<String> arylst_fromTo; // WeekWise
    protected TextView txt_top10_view;
    protected TextView txt_x_axis_label;
    protected TextView txt_dataView_byMonth;
    protected TextView txt_header_view;
    protected TextView txt_date_picker;
    protected TextView txt_date;
    protected HorizontalPicker pickerweek;
    protected HorizontalPicker pickermonth;
    protected RelativeLayout rel_monthwise_dataview;


    /**
     * Start empty so the no-argument constructor still gives updateBarsGraph and updateDataView
     * lists to check; the other constructor replaces them with the caller's list objects, and a
     * reply with rows replaces them again.
     */
    protected ArrayList<IncomeOrMenuHeadDetails_item.DailySales> arylst_day_head_code_details = new ArrayList<>();
    protected ArrayList<IncomeOrMenuHeadDetails_item.WeeklySales> arylst_week_head_code_details = new ArrayList<>();
    protected ArrayList<IncomeOrMenuHeadDetails_item.MonthlySales> arylst_month_head_code_details = new ArrayList<>();
    protected ArrayList<IncomeOrMenuHeadDetails_item.WeekRange> arylst_week_range = new ArrayList<>();
    /**
     * Month labels in "MMMM-yyyy" form built by updateCalenderData; a month picker index is an
     * index into this list.
     */
    protected ArrayList<String> lstMonths; // MonthWise
    private SessionManager mSessionManager;
    private String headCodeType;
    /**
     * Any value other than "D" or "W" is handled as the month tab, both in onCreateView and in
     * callApiforTop10List.
     */
    private String selectedTab = "";

    public DayWiseCalendarGraphFrag() {
    }

    /**
     * Stores the given list references, not copies, so the in-place reversal of the week ranges in
     * updatePickerDataForWeek also reorders the list the caller holds.
     */
    public DayWiseCalendarGraphFrag(ArrayList<IncomeOrMenuHeadDetails_item.DailySales> arylst_day_head_code_details,
                                    ArrayList<IncomeOrMenuHeadDetails_item.WeeklySales> arylst_week_head_code_details,
                                    ArrayList<IncomeOrMenuHeadDetails_item.MonthlySales> arylst_month_head_code_details,
                                    ArrayList<IncomeOrMenuHeadDetails_item.WeekRange> arylst_week_range,
                                    String headCodeType,
                                    String selectedTab) {
        this.arylst_day_head_code_details = arylst_day_head_code_details;
        this.arylst_week_head_code_details = arylst_week_head_code_details;
        this.arylst_month_head_code_details = arylst_month_head_code_details;
        this.arylst_week_range = arylst_week_range;
        this.headCodeType = headCodeType;
        this.selectedTab = selectedTab;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.lay_day_bar_graph, container, false);
        mTfRegular = ResourcesCompat.getFont(getActivity(), R.font.open_sans);
        mTfLight = ResourcesCompat.getFont(getActivity(), R.font.open_sans_light);
        // The bold face is read from an asset file rather than from font resources.
        mTfBold = Typeface.createFromAsset(getActivity().getAssets(), "2DA872_E_0.otf");
        rel_monthwise_dataview = root.findViewById(R.id.rel_monthwise_dataview);
        monthWiseDataView_recycler = root.findViewById(R.id.monthWiseDataView_recycler);
        txt_dataView_byMonth = root.findViewById(R.id.txt_dataView_byMonth);
        rel_bargraph = root.findViewById(R.id.rel_bargraph);
        txt_x_axis_label = root.findViewById(R.id.txt_x_axis_label);
        txt_date_picker = root.findViewById(R.id.txt_date_picker);
        txt_top10_view = root.findViewById(R.id.txt_top10_view);
        emptyView = root.findViewById(R.id.empty_view);
        txt_date = root.findViewById(R.id.txt_date);
        pickerweek = root.findViewById(R.id.picker);  // WeekWise
        pickermonth = root.findViewById(R.id.picker_month); // MonthWise
        rl_date_main = root.findViewById(R.id.rl_date_main);
        txt_header_view = root.findViewById(R.id.txt_header_view);
        mChart = root.findViewById(R.id.chart1); // Bar Chart
        // Created anew on each view creation; updateCalenderData appends to lstMonths without
        // clearing it, so these lines must run before the tab switch below.
        arylst_names = new ArrayList<>(); // Bar labels
        arylst_data = new ArrayList<>(); // Bar values
        lstMonths = new ArrayList<>(); // Month labels
        arylst_fromTo = new ArrayList<>(); // Week date ranges
        // Must exist before any picker or date callback fires, since callApiforTop10List reads the
        // group id and user id from it.
        mSessionManager = new SessionManager(getActivity());

        if (headCodeType != null) {
            if (headCodeType.equalsIgnoreCase("I")) {
                txt_dataView_byMonth.setText("Income Head");
                txt_x_axis_label.setText("X- Income Head");
                txt_header_view.setText("Sale for Top 10 Income Heads");
            } else if (headCodeType.equalsIgnoreCase("M")) {
                txt_dataView_byMonth.setText("Menu Head");
                txt_x_axis_label.setText("X- Menu Head");
                txt_header_view.setText("Sale for Top 10 Menu Heads");
            } else if (headCodeType.equalsIgnoreCase("S")) {
                txt_dataView_byMonth.setText("Shift Wise");
                txt_x_axis_label.setText("X- Shift Wise");
                txt_header_view.setText("Shiftwise Sale");
            } else if (headCodeType.equalsIgnoreCase("C")) {
                txt_dataView_byMonth.setText("Cashier");
                txt_x_axis_label.setText("X- Cashier");
                txt_header_view.setText("Cashierwise Sale");
            } else {
                txt_dataView_byMonth.setText("Waiter");
                txt_x_axis_label.setText("X- Waiter");
                txt_header_view.setText("Waiterwise Sale");
            }
        }

        // Only one date control is visible per tab; the week and month branches also fill their
        // pickers and attach the listeners that send new requests.
        switch (selectedTab) {
            case "D": //Day tab
                txt_date.setVisibility(View.VISIBLE);// DayWise
                pickerweek.setVisibility(View.GONE);
                pickermonth.setVisibility(View.GONE);
                break;
            case "W": // Week Tab
                pickerweek.setVisibility(View.VISIBLE); // WeekWise
                pickermonth.setVisibility(View.GONE);
                txt_date.setVisibility(View.GONE);
                updatePickerDataForWeek();
                break;
            default: // Month Tab
                pickermonth.setVisibility(View.VISIBLE);// MonthWise
                pickerweek.setVisibility(View.GONE);
                txt_date.setVisibility(View.GONE);
                updateCalenderData();
                break;

        }

        try {
            // The date dialog is built only when day rows exist; otherwise datePickerDialog stays
            // null and tapping txt_date does nothing. The first row's BillDate is read as day,
            // month and year separated by slashes.
            if (arylst_day_head_code_details != null && !arylst_day_head_code_details.isEmpty()) { // Day Tab
                if (!arylst_day_head_code_details.get(0).getBillDate().trim().isEmpty()) {
                    String[] splitDate = arylst_day_head_code_details.get(0).getBillDate().trim().split("/");
                    // DatePickerDialog and DateFormatSymbols both count months from zero, so the
                    // month piece is reduced by one: a month piece of "3" becomes index 2, the
                    // short name for March in an English locale.
                    datePickerDialog = new DatePickerDialog(getActivity(), this, Integer.parseInt(splitDate[2]), Integer.parseInt(splitDate[1]) - 1, Integer.parseInt(splitDate[0]));
                    // Caps the picker at the current moment so no future day can be chosen.
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                    txt_date.setText(splitDate[0] + " " + new DateFormatSymbols().getShortMonths()[Integer.parseInt(splitDate[1]) - 1] + " " + splitDate[2]);
                } else {
                    // A blank BillDate falls back to today's date for both the dialog and the
                    // shown text.
                    Calendar now = Calendar.getInstance();
                    int year = now.get(Calendar.YEAR);
                    int month = now.get(Calendar.MONTH);
                    int day = now.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                    txt_date.setText(day + " " + new DateFormatSymbols().getShortMonths()[month] + " " + year);
                }
            }
        } catch (Exception ex) {
            // Reached when BillDate has fewer than three slash-separated pieces or a non-numeric
            // piece; the fallback matches the blank-date case.
            ex.printStackTrace();
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH);
            int day = now.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            txt_date.setText(day + " " + new DateFormatSymbols().getShortMonths()[month] + " " + year);
        }

        mChart.setOnChartGestureListener(this);
        txt_date.setOnClickListener(this);

        // Draws once from the lists supplied at construction; later redraws come only from the
        // reply handler in callApiforTop10List.
        updateBarsGraph();
        updateDataView();


        return root;

    }

    /* For Week wise */
    private void updatePickerDataForWeek() {
        // Reverses the supplied week ranges in place; the picker then shows them in that order and
        // selects the last label, which was the first range before the reversal. With no ranges
        // the picker gets no values and no selection, but the listener is still attached.
        Collections.reverse(arylst_week_range);
        final ArrayList<String> lstLabels = new ArrayList<>(arylst_week_range.size());
        for (IncomeOrMenuHeadDetails_item.WeekRange details : arylst_week_range) {
            lstLabels.add(details.getFromToWeek());
        }
        if (!lstLabels.isEmpty()) {
            CharSequence[] mArray = lstLabels.toArray(new CharSequence[lstLabels.size()]);
            pickerweek.setValues(mArray);
            pickerweek.setSelectedItem(lstLabels.size() - 1);
        }


        // Rebuilds arylst_fromTo from the same reversed list on each selection so its indexes
        // match the picker's; an exception while reading a range stops the filling at that row.
        pickerweek.setOnItemSelectedListener(index -> {
            arylst_fromTo.clear();
            try {
                for (int i = 0; i < arylst_week_range.size(); i++) {
                    arylst_fromTo.add(arylst_week_range.get(i).getFromToDate().trim());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Day, month and year are empty, so no StrLocDate is built; the week is identified
            // only by the index into arylst_fromTo.
            callApiforTop10List("", "", "", index);

        });


    }


    // Shows the list view of the sales data
    public void updateDataView() {
        // Uses the first non-empty list in the order day, week, month, so only one period's rows
        // are listed; each row passes its covers, bill total, amount, the two AVP values and the
        // name, in the order ClsParentSales takes them.
        ArrayList<ClsParentSales> arylst = new ArrayList<>();
        if (!arylst_day_head_code_details.isEmpty()) {
            for (int i = 0; i < arylst_day_head_code_details.size(); i++) {
                ClsParentSales mClsParentSales = new ClsParentSales(arylst_day_head_code_details.get(i).getTotalCovers(),
                        arylst_day_head_code_details.get(i).getTotalBill(),
                        arylst_day_head_code_details.get(i).getAmount(),
                        arylst_day_head_code_details.get(i).getAVPCovers(),
                        arylst_day_head_code_details.get(i).getAVPChecks(),
                        arylst_day_head_code_details.get(i).getName());
                arylst.add(mClsParentSales);
            }
        } else if (!arylst_week_head_code_details.isEmpty()) {
            for (int i = 0; i < arylst_week_head_code_details.size(); i++) {
                ClsParentSales mClsParentSales = new ClsParentSales(arylst_week_head_code_details.get(i).getTotalCovers(),
                        arylst_week_head_code_details.get(i).getTotalBill(),
                        arylst_week_head_code_details.get(i).getAmount(),
                        arylst_week_head_code_details.get(i).getAVPCovers(),
                        arylst_week_head_code_details.get(i).getAVPChecks(),
                        arylst_week_head_code_details.get(i).getName());
                arylst.add(mClsParentSales);
            }
        } else {
            for (int i = 0; i < arylst_month_head_code_details.size(); i++) {
                ClsParentSales mClsParentSales = new ClsParentSales(arylst_month_head_code_details.get(i).getTotalCovers(),
                        arylst_month_head_code_details.get(i).getTotalBill(),
                        arylst_month_head_code_details.get(i).getAmount(),
                        arylst_month_head_code_details.get(i).getAVPCovers(),
                        arylst_month_head_code_details.get(i).getAVPChecks(),
                        arylst_month_head_code_details.get(i).getName());
                arylst.add(mClsParentSales);
            }
        }

        // With no rows the list is hidden and the empty view shown; otherwise a new adapter and
        // layout manager are set on each call, replacing the previous ones.
        if (arylst.isEmpty()) {
            monthWiseDataView_recycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            monthWiseDataView_recycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            HeadCodeDataViewAdapter adapter = new HeadCodeDataViewAdapter(arylst);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

            monthWiseDataView_recycler.setAdapter(adapter);
            monthWiseDataView_recycler.setLayoutManager(mLayoutManager);
        }


    }


    /**
     * Clears the name and amount lists first because they persist across calls, then fills them
     * with the same day, week, month priority as updateDataView, so chart and list show the same
     * rows when called one after the other, as every caller here does.
     */
    public void updateBarsGraph() {
        arylst_names.clear(); //For New Graph
        arylst_data.clear(); //For New Graph
        if (!arylst_day_head_code_details.isEmpty()) {
            for (int i = 0; i < arylst_day_head_code_details.size(); i++) {
                arylst_names.add(arylst_day_head_code_details.get(i).getName().trim());
                arylst_data.add(arylst_day_head_code_details.get(i).getAmount());
            }
        } else if (!arylst_week_head_code_details.isEmpty()) {
            for (int i = 0; i < arylst_week_head_code_details.size(); i++) {
                arylst_names.add(arylst_week_head_code_details.get(i).getName().trim());
                arylst_data.add(arylst_week_head_code_details.get(i).getAmount());
            }
        } else {
            for (int i = 0; i < arylst_month_head_code_details.size(); i++) {
                arylst_names.add(arylst_month_head_code_details.get(i).getName().trim());
                arylst_data.add(arylst_month_head_code_details.get(i).getAmount());
            }
        }

        mChart.setDrawBarShadow(false);
        mChart.setBorderWidth(2f);
        mChart.setBorderColor(Color.BLACK);

        mChart.setDrawValueAboveBar(true);

        mChart.setTouchEnabled(true);

        mChart.getDescription().setEnabled(false);
        mChart.setMaxVisibleValueCount(60);

        // x- and y-axis are scaled separately
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);


        final DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(
                getActivity(),
                arylst_names);


        mChart.setDoubleTapToZoomEnabled(false); // avoid double tap
        mChart.setAutoScaleMinMaxEnabled(true);
        mChart.getRendererXAxis().getPaintAxisLabels().setTextAlign(Paint.Align.CENTER); // INFO: align to center of label

        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfBold);
        xAxis.setDrawGridLines(false);
        // Granularity 1 with a label count equal to the number of bars gives one label per integer
        // x position, which is the bar index set in setData.
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setLabelCount(arylst_names.size());
        xAxis.setTextSize(7);
        xAxis.setLabelRotationAngle(-75f);

        xAxis.setValueFormatter(xAxisFormatter);

        MyAxisValueFormatter custom = new MyAxisValueFormatter();


        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(mTfBold);
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // The y axis starts at zero and leaves 10 percent of the range as space above the tallest
        // bar.
        leftAxis.setSpaceTop(10f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);


        // Runs after the axes are configured because setData then sets the x axis minimum and
        // maximum from the new data.
        setData();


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
     * Builds one bar per amount at x equal to its index, so bar i lines up with name i; any amount
     * Float.parseFloat rejects, null included, aborts before mChart.setData and the chart keeps
     * its previous data.
     */
    private void setData() {

        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        try {
            for (int i = 0; i < arylst_data.size(); i++) {
                float val = Float.parseFloat(arylst_data.get(i));
                yVals1.add(new BarEntry(i, val));
            }


            BarDataSet set1;

            set1 = new BarDataSet(yVals1, "");

            set1.setDrawIcons(false);


            // A single color from ColorTemplate.getBarColor is used for every bar.
            int chart_color = ColorTemplate.getBarColor();
            set1.setColors(chart_color);


            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(0f); // hides the value labels
            data.setValueTypeface(mTfLight);
            data.setBarWidth(0.4f);// set custom bar width

            // Pads half a unit on each side so the outer bars, 0.4 wide and centered on their x,
            // are not clipped: three bars at x 0 to 2 give an x axis from -0.5 to 2.5.
            mChart.getXAxis().setAxisMinimum(data.getXMin() - 0.5f);
            mChart.getXAxis().setAxisMaximum(data.getXMax() + 0.5f);

            mChart.setData(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Grows the bars along y over 1000 milliseconds; called after each reply redraw, not on the
     * first draw in onCreateView.
     */
    public void Animate() {
        mChart.animateY(1000);
    }


    /**
     * Created in onCreateView only when day rows exist; null otherwise.
     */
    DatePickerDialog datePickerDialog;

    @Override
    public void onClick(View view) {

        // Only txt_date registers this click listener, and the dialog opens only if it was
        // created.
        switch (view.getId()) {
            case R.id.txt_date:
                if (datePickerDialog != null) {
                    datePickerDialog.show();
                }
                break;
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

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


    // ================= Method for DayWise ================= //

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The picker's month is zero-based, so it indexes the short month names directly and is
        // raised by one for the request: month 0 is sent as "1".
        txt_date.setText(day + " " + new DateFormatSymbols().getShortMonths()[month] + " " + year);

        // -1 marks no picker position; the day tab never reads it.
        callApiforTop10List(String.valueOf(day), String.valueOf(month + 1), String.valueOf(year), -1);
    }

    // ============= Applicable for all tabs ======= //
    private void callApiforTop10List(String selectedDay, String selectedMonth, String selectedYear, int selectedPos) {
        // Income and menu head codes use one endpoint and every other code, such as shift, cashier
        // or waiter, uses the other; the parameter key carrying the code below splits the same
        // way.
        String URL;
        if (headCodeType.equalsIgnoreCase("I") || headCodeType.equalsIgnoreCase("M")) {
            URL = "DashboardIncomeAndHeadCodeNew/FunGetIncomeOrMenuHeadDetails";
        } else {
            URL = "DashboardWaiterOrShiftSales/FunGetWaiterOrShiftSalesDetails";
        }
        String sele_Date = "";
        // A date is sent only when all three parts are given, as on the day and month tabs;
        // otherwise StrLocDate is empty. Month and day below 10 get a leading zero, so month "3"
        // and day "7" become "03" and "07", giving year-03-07.
        if (!selectedDay.isEmpty() && !selectedMonth.isEmpty() && !selectedYear.isEmpty()) {
            sele_Date = selectedYear + "-" + (Integer.parseInt(selectedMonth) < 10 ? "0" + selectedMonth : selectedMonth) + "-" + (Integer.parseInt(selectedDay) < 10 ? "0" + selectedDay : selectedDay);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("StrLocGroupId", mSessionManager.getOutletDetails("groupid"));
        // Restaurant ids come from a static field on ClsPOSGraphLanding, read at request time
        // rather than kept in this fragment.
        params.put("StrLocRestaurantIds", ClsPOSGraphLanding.StrRestro_id);
        if (headCodeType.equalsIgnoreCase("I") || headCodeType.equalsIgnoreCase("M")) {
            params.put("StrLocIsIncomeOrMenuHeadCode", headCodeType);
        } else {
            params.put("StrLocIsShiftOrWaiter", headCodeType);
        }
        params.put("StrLocDate", sele_Date);
        params.put("IntLocCustomerid", mSessionManager.getOutletDetails("UserId"));
        // The flag mirrors the tab; only the week tab sends a range, taken from arylst_fromTo at
        // the picker index, which the week listener fills just before calling here.
        switch (selectedTab) {
            case "D":
                //Day Tab
                params.put("StrLocFlag", "D");
                params.put("StrLocFromToDate", "");
                break;
            case "W":
                // Week Tab
                params.put("StrLocFlag", "W");
                params.put("StrLocFromToDate", arylst_fromTo.get(selectedPos));
                break;
            default:
                // Month Tab
                params.put("StrLocFlag", "M");
                params.put("StrLocFromToDate", "");
                break;

        }

        // Shown before sending and dismissed in both the success and the error handler, each
        // checking isShowing first.
        ProgressDialog ObjCustomProgressDialog = ClsCustomProgressDialog.ctor(getActivity());
        ObjCustomProgressDialog.show();

        // The request is a GET with no body, sent to the URL that ClsInvokeWS.generateURL builds
        // from the parameters and endpoint.
        String strLocGeneratedURL = ClsInvokeWS.generateURL(params, URL);

        JsonObjectRequest objJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, strLocGeneratedURL, null,
                response -> {
                    // Runs on the main thread, as Volley delivers responses there, and writes this
                    // fragment's list fields directly.
                    try {
                        if (ObjCustomProgressDialog.isShowing())
                            ObjCustomProgressDialog.dismiss();

                        // On StatusCode "1" each of the three arrays that is present and not JSON
                        // null replaces its list, and a missing one keeps its old contents; since
                        // the redraw prefers day, then week, then month rows, the first non-empty
                        // of the three is what gets shown.
                        if (response.getString("StatusCode").equalsIgnoreCase("1")) {


                            Gson mGson = new Gson();
                            if (!response.isNull("DailySales")) {
                                // The array is turned back into text and read by Gson with the
                                // TypeToken subclass, so the elements are built as DailySales
                                // objects; the weekly and monthly blocks below do the same with
                                // their own types.
                                Reader ObjGSONreader = new InputStreamReader(new ByteArrayInputStream(
                                        response.getJSONArray("DailySales").toString().getBytes(StandardCharsets.UTF_8)));
                                ArrayList<IncomeOrMenuHeadDetails_item.DailySales> ArrayListDayWiseHeadSale = mGson.fromJson(ObjGSONreader,
                                        new DailySalesListType().getType());
                                arylst_day_head_code_details = ArrayListDayWiseHeadSale;
                            }
                            if (!response.isNull("WeeklySales")) {
                                Reader ObjGSONreader2 = new InputStreamReader(new ByteArrayInputStream(
                                        response.getJSONArray("WeeklySales").toString().getBytes(StandardCharsets.UTF_8)));
                                ArrayList<IncomeOrMenuHeadDetails_item.WeeklySales> ArrayListWeekWiseHeadSale = mGson.fromJson(ObjGSONreader2,
                                        new WeeklySalesListType().getType());
                                arylst_week_head_code_details = ArrayListWeekWiseHeadSale;
                            }

                            if (!response.isNull("MonthlySales")) {
                                Reader ObjGSONreader3 = new InputStreamReader(new ByteArrayInputStream(
                                        response.getJSONArray("MonthlySales").toString().getBytes(StandardCharsets.UTF_8)));
                                ArrayList<IncomeOrMenuHeadDetails_item.MonthlySales> ArrayListMonthWiseHeadSale = mGson.fromJson(ObjGSONreader3,
                                        new MonthlySalesListType().getType());
                                arylst_month_head_code_details = ArrayListMonthWiseHeadSale;
                            }
                            updateBarsGraph();
                            Animate();
                            updateDataView();


                        } else if (response.getString("StatusCode").equalsIgnoreCase("2")) {
                            // On StatusCode "2" only the current tab's list is emptied before
                            // redrawing; any other code changes nothing and the old chart stays.
                            switch (selectedTab) {
                                case "D": //Day tab
                                    arylst_day_head_code_details = new ArrayList<>();
                                    break;
                                case "W": // Week Tab
                                    arylst_week_head_code_details = new ArrayList<>();
                                    break;
                                default: // Month Tab
                                    arylst_month_head_code_details = new ArrayList<>();
                                    break;

                            }
                            updateBarsGraph();
                            Animate();
                            updateDataView();
                        }

                    } catch (Exception e) {
                        // A missing StatusCode or a malformed array lands here after the progress
                        // dialog was already dismissed, leaving the chart unchanged.
                        e.printStackTrace();
                    }
                }, error -> {
            // On a network or server error only the dialog is closed; the lists and chart stay as
            // they were.
            if (ObjCustomProgressDialog.isShowing()) {
                ObjCustomProgressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("AndroidPhone", "EV6FTlgBhOalM+qjJpr2OZpAEpPkYJHC5I1aOWyeLevwSIpuzyKEAg==");
                return headers;
            }
        };
        // 60 second initial timeout, up to 2 retries, multiplier 1: Volley adds timeout times
        // multiplier on each retry, so the three attempts wait 60, 120 and 240 seconds.
        objJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 2, 1));
        SingletonForVolley.getInstance(getActivity()).addToRequestQueue(objJsonObjectRequest);


    }

    // ================= Methods ForMonthWise ================= //
    public void updateCalenderData() {

        try {
            // MinMaxDateForMonth is read as two slash-separated dates joined by a hyphen, and from
            // each, pieces 1 and 2 are taken as month and year. An empty value leaves the month
            // picker without values or listener.
            if (!ClsPOSGraphLanding.MinMaxDateForMonth.isEmpty()) {
                String[] mFromTo = ClsPOSGraphLanding.MinMaxDateForMonth.split("-");
                String strFromDate = mFromTo[0];
                String strToDate = mFromTo[1];
                String[] arylstFromDate;
                String[] arylstToDate;
                arylstFromDate = strFromDate.split("/");
                arylstToDate = strToDate.split("/");
                String txt_fromDate = arylstFromDate[1] + "/" + arylstFromDate[2];
                String txt_toDate = arylstToDate[1] + "/" + arylstToDate[2];
                SimpleDateFormat displayFormat = new SimpleDateFormat("MM/yyyy");
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM-yyyy");
                Calendar beginCalendar = Calendar.getInstance();
                Calendar finishCalendar = Calendar.getInstance();


                try {
                    beginCalendar.setTime(displayFormat.parse(txt_fromDate));
                    finishCalendar.setTime(displayFormat.parse(txt_toDate));
                    // The parsed calendars sit on day 1 of their month; moving finishCalendar one
                    // month on makes the loop below include the last month.
                    finishCalendar.add(Calendar.MONTH, 1);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Adds one label per month from the first month to the last inclusive: a range
                // from month 11 of year Y to month 02 of year Y+1 yields four labels, November
                // through February in an English locale.
                while (beginCalendar.before(finishCalendar)) {

                    String date = sdf.format(beginCalendar.getTime());

                    lstMonths.add(date);

                    beginCalendar.add(Calendar.MONTH, 1);

                }
                CharSequence[] mArray = lstMonths.toArray(new CharSequence[lstMonths.size()]);

                pickermonth.setValues(mArray);
                // Selects the last label, the latest month, by default.
                pickermonth.setSelectedItem(lstMonths.size() - 1);

                // MonthWise
                pickermonth.setOnItemSelectedListener(index -> {
                    // Reads the label back from lstMonths, splits "MMMM-yyyy" on the hyphen and
                    // parses the month name with the same default-locale names used to build it,
                    // so "March" gives Calendar.MONTH 2 and the request month "3". The day is
                    // fixed at "10", and index is passed on though the month branch does not read
                    // it.
                    Calendar mCalander = Calendar.getInstance();
                    String[] mMonthYear = lstMonths.get(pickermonth.getSelectedItem()).trim().split("-");

                    try {
                        // A failed parse leaves mCalander at the current month, which is then sent
                        // instead.
                        mCalander.setTime(new SimpleDateFormat("MMMM").parse(mMonthYear[0]));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    callApiforTop10List("10", String.valueOf(mCalander.get(Calendar.MONTH) + 1), mMonthYear[1], index);

                });

            }
        } catch (Exception ex) {
            // Any failure while building the range, such as a value without a hyphen or with too
            // few slash pieces, leaves the month picker partly or not set up.
            ex.printStackTrace();
        }


    }
}
