/*
 * Shows weekly sales amounts as a pie chart with a list of the same weeks, and opens a per-week
 * breakdown dialog when a slice is long-pressed. The week list passed to the constructor feeds
 * both views: updatePieGraph copies each week's label and amount into two parallel string lists,
 * setData turns them into slices, and updateWeekWiseDataView gives the same list to a recycler
 * adapter. A long press maps the touch to a slice index and opens a dialog. A background web
 * request for that week fills the dialog's chart, custom legend grid and list. From the dialog the
 * user can switch between chart and list, and share a JPEG screenshot or a CSV file through a
 * share chooser; both share tasks write under external storage and use one retry counter.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IntegerFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.posgraph.adapter.ClsLongPressWeekAdapter;
import com.github.mikephil.charting.posgraph.adapter.CustomLegendAdapter;
import com.github.mikephil.charting.posgraph.adapter.WeekWiseDataViewAdapter;
import com.github.mikephil.charting.posgraph.extra.HexToRGBConverter;
import com.github.mikephil.charting.posgraph.item.DialogWeekWise;
import com.github.mikephil.charting.posgraph.item.WeekWise;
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
 * Fragment that also receives chart gestures; only the long-press callback does any work, and the
 * other gesture callbacks are left empty.
 */
public class PieGraphFrag extends Fragment implements OnChartGestureListener {

    /**
     * Fonts loaded once in onCreateView and reused for chart labels and values in both the main
     * chart and the dialog chart.
     */
    protected Typeface mTfLight;
    protected Typeface mTfRegular;
    protected Typeface mTfBold;

    protected TextView txt_weekWise_date;
    protected RelativeLayout rel_pie_graph, rel_weekWise_dataview;

    /**
     * Parallel lists: arylst_names.get(i) labels the slice whose amount is arylst_data.get(i),
     * both refilled from arr_week on every updatePieGraph call.
     */
    protected ArrayList<String> arylst_names, arylst_data;
    /**
     * arylst_fromTo holds each week's from-to date string, sent as the request parameter, while
     * arylst_fromToHeaders holds the trimmed labels shown in the dialog's horizontal picker; both
     * are indexed by the same week position.
     */
    protected ArrayList<String> arylst_fromTo, arylst_fromToHeaders;

    /**
     * Assigned each time the dialog is built and read again by the screenshot task, which hides it
     * while the capture is taken.
     */
    HorizontalPicker Daypicker;
    private RecyclerView weekWiseDataView_recycler;
    private RecyclerView longpressweekWiseDataView_recycler;

    /**
     * Created by updateWeekWiseDataView; the dialog's picker listener calls notifyDataSetChanged
     * on it, so it must exist before a week is picked.
     */
    private WeekWiseDataViewAdapter weekWiseDataViewAdapter;
    /**
     * Replaced by every finished ClsGetWeekWiseData run; the dialog chart's selection listener
     * uses it to mark the picked slice's label in the legend grid.
     */
    private CustomLegendAdapter legendAdapter;

    private TextView txt_amt, txt_date, txt_jugad_picker, tv_sortby_graphWise, tv_sortby_dayWise, txt_lpress_week;
    private RelativeLayout rel_longpress_weekWise_dataview;
    private LinearLayout ll_longpress_day_graph, ll_bottom_nav;

    /**
     * Source week list; it stays null when the no-argument constructor is used, which Android uses
     * when it recreates the fragment.
     */
    private ArrayList<WeekWise> arr_week;
    /**
     * Per-POS rows of the week shown in the dialog; filled by ClsGetWeekWiseData and read by the
     * list adapter and the CSV export.
     */
    private ArrayList<DialogWeekWise.POSWiseWeek> arr_long_press;

    private SessionManager mSessionManager;

    /**
     * The dialog currently on screen; the screenshot task captures its window.
     */
    Dialog dialogPie;
    /**
     * Shared by both share tasks to limit reruns after a failure. It is only ever incremented, so
     * once it reaches 3, neither task starts another rerun for this fragment instance.
     */
    byte counter = 0;

    private PieChart chart_pie;
    /**
     * Dialog grid that acts as the legend, because the dialog chart's built-in legend is turned
     * off.
     */
    GridView gv_legends;

    /**
     * Keeps the caller's list itself, so changes made to that list show up on the next
     * updatePieGraph or updateWeekWiseDataView call.
     */
    public PieGraphFrag(ArrayList<WeekWise> arr_week) {
        this.arr_week = arr_week;
    }

    public PieGraphFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the pie chart, the amount and date labels, and the week list; all views
        // are looked up here before any chart or list code runs.
        View mView = inflater.inflate(R.layout.lay_bar_graph, container, false);

        this.mTfRegular = ResourcesCompat.getFont(getActivity(), R.font.open_sans);
        this.mTfLight = ResourcesCompat.getFont(getActivity(), R.font.open_sans_light);
        // Loaded from an app asset file rather than a font resource; the dialog chart uses it for
        // slice values.
        this.mTfBold = Typeface.createFromAsset(getActivity().getAssets(), "2DA872_E_0.otf");

        txt_date = mView.findViewById(R.id.txt_date);
        txt_amt = mView.findViewById(R.id.txt_amt);
        rel_pie_graph = mView.findViewById(R.id.rel_pie_graph);

        weekWiseDataView_recycler = mView.findViewById(R.id.weekWiseDataView_recycler);
        rel_weekWise_dataview = mView.findViewById(R.id.rel_weekWise_dataview);
        txt_weekWise_date = mView.findViewById(R.id.txt_weekWise_date);

        chart_pie = mView.findViewById(R.id.chart_pie);

        // The lists must be created before updatePieGraph runs below, because it clears and
        // refills them.
        arylst_names = new ArrayList<>();
        arylst_data = new ArrayList<>();
        arylst_fromTo = new ArrayList<>();
        arylst_fromToHeaders = new ArrayList<>();
        arr_long_press = new ArrayList<>();

        // Read on long press to check the filter flag before opening the dialog.
        mSessionManager = new SessionManager(getActivity());

        // Places the chart's own legend to the right of the pie, top-aligned and stacked
        // vertically, outside the chart area.
        Legend l = chart_pie.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(5f);

        // Registers this fragment so that onChartLongPressed receives long presses on the main
        // chart.
        chart_pie.setOnChartGestureListener(PieGraphFrag.this);
        // The chart is filled before the list; both read arr_week.
        updatePieGraph();
        updateWeekWiseDataView();

        return mView;
    }


    /**
     * Builds the slices from arylst_names and arylst_data, styles them, and installs a selection
     * listener that shows the picked slice's amount. Any exception, for example a non-numeric
     * amount string in Float.parseFloat, is caught and leaves the chart without new data.
     */
    private void setData() {

        try {
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

            // NOTE: The order of the entries when being added to the entries array determines their position around the center of
            // the chart.

            for (int i = 0; i < arylst_data.size(); i++)
                entries.add(new PieEntry(Float.parseFloat(arylst_data.get(i)), arylst_names.get(i % arylst_names.size()), null));

            // An empty label leaves the data set without a legend name; the legend still lists the
            // slice labels.
            PieDataSet dataSet = new PieDataSet(entries, "");

            dataSet.setDrawIcons(false);

            // No gap between slices; a selected slice moves out by 10 pixels.
            dataSet.setSliceSpace(0f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(10f);

            // Five fixed colours; slices beyond the fifth reuse them in turn, so the sixth week
            // gets the first colour again.
            ArrayList<Integer> colors = new ArrayList<>();

            colors.add(ColorTemplate.getHoloBlue());
            colors.add(ColorTemplate.getHoloRed());
            colors.add(ColorTemplate.getHoloGreen());
            colors.add(ColorTemplate.getHoloViolate());
            colors.add(ColorTemplate.getHoloOrange());

            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            // The chart uses percent values, so the slice text shows each week's share of the
            // total, formatted by IntegerFormatter.
            data.setValueFormatter(new IntegerFormatter());
            data.setValueTextSize(21f);
            data.setValueTextColor(Color.WHITE);
            data.setValueTypeface(mTfLight);
            // The data is set before highlights are cleared and the chart is redrawn, so the
            // cleared state applies to the new slices.
            chart_pie.setData(data);


            // undo all highlights
            chart_pie.highlightValues(null);
            chart_pie.invalidate();

            // Shows the selected slice's amount in txt_amt with a currency prefix string, and
            // clears it when the selection is removed.
            chart_pie.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {

                    // Loads the currency font from assets on every selection.
                    Typeface mTf = Typeface.createFromAsset(getActivity().getAssets(), "Rupee_Foradian.ttf");
                    // Java's DecimalFormat uses only the last grouping size, which here is three,
                    // and keeps up to two decimals: 1234567.5 prints as 1,234,567.5 and 1234.567
                    // as 1,234.57.
                    DecimalFormat formatter = new DecimalFormat("##,##,###.##");/** for two decimal values */
                    try {
                        // Converting the float through String.valueOf before parsing as a double
                        // keeps the float's short decimal form. Widening 0.1f straight to double
                        // would give 0.10000000149….
                        String decformate = formatter.format(Double.parseDouble(String.valueOf(e.getY())));
                        txt_amt.setTypeface(mTf);

                        txt_amt.setText(String.format("%s %s", PieGraphFrag.this.getResources().getString(R.string.Rs1), decformate));
                    } catch (Exception e2) {
                        // If formatting fails, the label still shows the currency prefix followed
                        // by 0.
                        e2.printStackTrace();
                        txt_amt.setTypeface(mTf);

                        txt_amt.setText(String.format("%s 0", PieGraphFrag.this.getResources().getString(R.string.Rs1)));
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


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the long-press dialog for the week at pressItemIndex: it starts the data
     * request, fills the picker with week labels, and wires picker, chart-selection, view-toggle
     * and share handlers. pressItemIndex must be a valid index into arr_week, because
     * arylst_fromToHeaders.get(pressItemIndex) below throws otherwise, and the catch at the end
     * then stops the dialog from showing.
     */
    private void ShowWeekwiseData( int pressItemIndex) {
        try {
            dialogPie = new Dialog(getActivity(), R.style.Theme_Dialog_Having_White_Transperant_Background_Area);
            dialogPie.setContentView(R.layout.dialog_piechart);
            // These views are local to this dialog; txt_amt here hides the fragment field of the
            // same name, so the dialog shows its own amount.
            PieChart dialog_piechart = dialogPie.findViewById(R.id.dialog_piechart);
            Daypicker = dialogPie.findViewById(R.id.picker);
            TextView title_dialog = dialogPie.findViewById(R.id.title_dialog);
            TextView txt_amt = dialogPie.findViewById(R.id.txt_amt);
            gv_legends = dialogPie.findViewById(R.id.gv_legends);

            title_dialog.setText("Select Week");

            // executeOnExecutor runs the task's onPreExecute right away on this thread, and
            // SERIAL_EXECUTOR makes requests from quick picker changes run one after another in
            // order. onPostExecute is posted back to the main thread, so it runs only after this
            // method returns and after the recycler, legend grid and other dialog fields below
            // have been assigned.
            new PieGraphFrag.ClsGetWeekWiseData(pressItemIndex, dialog_piechart).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new HashMap<String, Object>());
            // Rebuilt on each dialog open so the picker labels follow the current arr_week.
            arylst_fromToHeaders.clear();
            try {
                for (int i = 0; i < arr_week.size(); i++) {
                    arylst_fromToHeaders.add(arr_week.get(i).getFromToWeek().trim());
                }
            } catch (Exception e) {e.printStackTrace();}

            // The picker labels come from arylst_fromToHeaders, so picker index i selects the same
            // week as arr_week.get(i).
            Daypicker.setValues(arylst_fromToHeaders.toArray(new CharSequence[arylst_fromToHeaders.size()]));
            Daypicker.setSelectedItem(pressItemIndex);

            // Picking another week clears the shown amount, updates the header label, and starts a
            // new request for that week that refills the dialog chart, legend and list.
            Daypicker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
                @Override
                public void onItemSelected(int index) {
                    try {
                        txt_amt.setText("");
                        // This notifies the fragment's week list adapter, not the dialog list; it
                        // throws if updateWeekWiseDataView did not create the adapter.
                        weekWiseDataViewAdapter.notifyDataSetChanged();
                        // The header text set here is read later by both share tasks to build the
                        // file name.
                        txt_lpress_week.setText(arylst_fromToHeaders.get(Daypicker.getSelectedItem()));
                        new PieGraphFrag.ClsGetWeekWiseData(index, dialog_piechart).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new HashMap<String, Object>());
                    } catch (Exception e) {e.printStackTrace();}
                }
            });

            // Like the main chart's listener, and also scrolls the legend grid to the selected
            // slice and marks that slice's label in it.
            dialog_piechart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    Typeface mTf = Typeface.createFromAsset(getActivity().getAssets(), "Rupee_Foradian.ttf");
                    DecimalFormat formatter = new DecimalFormat("##,##,###.##");/** for two decimal values */
                    try {
                        String decformate = formatter.format(Double.parseDouble(String.valueOf(e.getY())));
                        txt_amt.setTypeface(mTf);
                        txt_amt.setText(String.format("%s %s", PieGraphFrag.this.getResources().getString(R.string.Rs1), decformate));

                        // Every entry in this chart is built as a PieEntry, so the cast holds.
                        PieEntry pieEntry = (PieEntry) e;
                        // For a pie chart the highlight's x value is the slice index, which
                        // matches the legend grid's position because both come from the same
                        // response list in the same order.
                        gv_legends.smoothScrollToPosition((int) h.getX());
                        legendAdapter.setLable(pieEntry.getLabel());
                        legendAdapter.notifyDataSetChanged();

                    } catch (Exception e2) {
                        e2.printStackTrace();
                        txt_amt.setTypeface(mTf);
                        txt_amt.setText(String.format("%s 0", PieGraphFrag.this.getResources().getString(R.string.Rs1)));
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

            // This label stands in for the picker in screenshots; the screenshot task shows it and
            // hides the picker while capturing.
            txt_jugad_picker = dialogPie.findViewById(R.id.txt_picker_date);
             tv_sortby_graphWise = dialogPie.findViewById(R.id.txt_sortby_graph);
             tv_sortby_dayWise = dialogPie.findViewById(R.id.txt_sortby_dataview);

             txt_lpress_week = dialogPie.findViewById(R.id.txt_lpress_week_header);
            TextView txt_share_longpress = dialogPie.findViewById(R.id.txt_share_longpress);
            longpressweekWiseDataView_recycler = dialogPie.findViewById(R.id.recycler_longpress_weekwise_dataview);
            ll_longpress_day_graph = dialogPie.findViewById(R.id.ll_longpress_day_graph);
            ll_bottom_nav = dialogPie.findViewById(R.id.ll_bottom_nav);
            rel_longpress_weekWise_dataview = dialogPie.findViewById(R.id.rel_longpress_weekWise_dataview);
            ToggleButton tbtn_changeView_ln_longpress = dialogPie.findViewById(R.id.tbtn_changeView_ln_longpress);


            // Sets the header to the long-pressed week, so the share tasks have a name even if the
            // picker is never moved.
            txt_lpress_week.setText(arylst_fromToHeaders.get(pressItemIndex));
            // Unchecked shows the chart and checked shows the list; the active choice's label is
            // drawn in black and the other in grey.
            tbtn_changeView_ln_longpress.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (!isChecked) {
                    ll_longpress_day_graph.setVisibility(View.VISIBLE);
                    rel_longpress_weekWise_dataview.setVisibility(View.GONE);

                    tv_sortby_graphWise.setTextColor(Color.parseColor("#000000"));
                    tv_sortby_dayWise.setTextColor(Color.parseColor("#a9a9a9"));
                } else {
                    title_dialog.setVisibility(View.VISIBLE);
                    rel_longpress_weekWise_dataview.setVisibility(View.VISIBLE);
                    ll_longpress_day_graph.setVisibility(View.GONE);

                    tv_sortby_dayWise.setTextColor(Color.parseColor("#000000"));
                    tv_sortby_graphWise.setTextColor(Color.parseColor("#a9a9a9"));
                }

            });

            // Shares what is currently visible: a CSV of the list when the toggle is checked,
            // otherwise a screenshot of the dialog.
            txt_share_longpress.setOnClickListener(view -> {
                try {
                    if (tbtn_changeView_ln_longpress.isChecked()) {
                        new LongpressWeekCsvAsyc().execute();
                    } else {
                        new longpressScreenShotSharingAsyc().execute();
                    }
                } catch (Exception e) {e.printStackTrace();}
            });
            // The dialog is shown here; the data request started above may still be running, so
            // the chart fills in when it finishes.
            dialogPie.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long press opens the week breakdown only while this fragment is visible to the user and the
     * session's filter flag is set. If no slice lies under the touch point, h is null, and the
     * resulting NullPointerException is caught so nothing opens.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
        try {
            if (PieGraphFrag.this.getUserVisibleHint() && mSessionManager.getisFilterEnabled("isfilterenabled")) {
                int xIndex;
                Highlight h = chart_pie.getHighlightByTouchPoint(me.getX(), me.getY());
                try {
                    // Appends without clearing first; ClsGetWeekWiseData clears and rebuilds this
                    // list before using it.
                    for (int i = 0; i < arr_week.size(); i++) {
                        arylst_fromTo.add(arr_week.get(i).getFromToDate().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The slice index equals the position in arr_week, because setData added one entry
                // per week in list order.
                xIndex = (int) h.getX();

                ShowWeekwiseData(xIndex);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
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
     * Creates a new adapter over arr_week each time it is called; it is public so outside code can
     * refresh the list after the week data changes.
     */
    public void updateWeekWiseDataView() {
        try {
            weekWiseDataViewAdapter = new WeekWiseDataViewAdapter(getActivity(), arr_week);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            weekWiseDataView_recycler.setLayoutManager(mLayoutManager);
            weekWiseDataView_recycler.setAdapter(weekWiseDataViewAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays a one-second horizontal animation on the main chart.
     */
    public void Animate() {
        chart_pie.animateX(1000);
    }

    /**
     * Refills the parallel name and amount lists from arr_week, configures the main chart, and
     * loads it through setData. A null or empty arr_week leaves both lists empty, so the chart
     * gets a data set with no slices.
     */
    public void updatePieGraph() {
        arylst_names.clear();
        arylst_data.clear();

        if (arr_week != null && !arr_week.isEmpty()) {
            for (int i = 0; i < arr_week.size(); i++) {
                arylst_names.add(arr_week.get(i).getBillWeek());
                arylst_data.add(arr_week.get(i).getAmount());
            }
        }

        try {
            // With a null arr_week the NullPointerException is caught, and the date label keeps
            // its previous text; otherwise the first week's range is shown.
            if (!arr_week.isEmpty())
                txt_date.setText(arr_week.get(0).getFromTo());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Slices are drawn as percentages of the total, while selection still shows each entry's
        // own amount.
        chart_pie.setUsePercentValues(true);
        chart_pie.getDescription().setEnabled(false);
        chart_pie.setExtraOffsets(5, 10, 5, 5);

        chart_pie.setTouchEnabled(true);
        chart_pie.setDragDecelerationFrictionCoef(0.95f);

        chart_pie.setCenterTextTypeface(mTfLight);

        // A full pie with no centre hole, starting at 90 degrees; rotation by touch is off so
        // slice positions stay fixed.
        chart_pie.setDrawHoleEnabled(false);
        chart_pie.setRotationAngle(90);

        chart_pie.setRotationEnabled(false);

        // Data is set after the chart settings above and before the animation, so the animation
        // plays over the new slices.
        setData();

        chart_pie.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        // entry label styling
        chart_pie.setEntryLabelColor(Color.WHITE);
        chart_pie.setEntryLabelTypeface(mTfRegular);
        // A label size of 0 keeps slice labels from being drawn; only the values and the legend
        // show week names.
        chart_pie.setEntryLabelTextSize(0f);


    }

    /**
     * Fetches the POS-wise breakdown for one week and fills the dialog chart, legend grid and list
     * with it. onPreExecute builds the parameters from arr_week, doInBackground calls the web
     * service, and onPostExecute parses and draws the result on the main thread.
     */
    private class ClsGetWeekWiseData extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Request parameters built in onPreExecute and read in doInBackground.
         */
        private HashMap<String, Object> hMap;
        private ProgressDialog dialog;
        /**
         * Index of the week to fetch; it selects the from-to date sent to the service.
         */
        private int pressItemIndex;
        PieChart dialog_piechart;

        public ClsGetWeekWiseData() {
        }

        /**
         * The chart passed in is the one inside the current dialog; onPostExecute draws onto it.
         */
        ClsGetWeekWiseData(int pressItemIndex, PieChart dialog_piechart) {
            this.pressItemIndex = pressItemIndex;
            this.dialog_piechart = dialog_piechart;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Rebuilt before every request so the index lookup below sees one entry per week, even
            // after onChartLongPressed has appended to the list.
            arylst_fromTo.clear();
            try {
                for (int i = 0; i < arr_week.size(); i++) {
                    arylst_fromTo.add(arr_week.get(i).getFromToDate().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Three parameters: the restaurant id from the landing screen's static field, the flag
            // "W", and the chosen week's from-to date. An out-of-range pressItemIndex throws here
            // on the calling thread, before the progress dialog is shown.
            hMap = new HashMap<String, Object>();
            hMap.put("StrLocRestaurantId", ClsPOSGraphLanding.StrRestro_id);
            hMap.put("strlocflag", "W");
            hMap.put("strlocfromtodate", arylst_fromTo.get(pressItemIndex));

            // Progress dialog shown while the request runs; onPostExecute dismisses it.
            dialog = ClsCustomProgressDialog.ctor(getActivity());
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Runs off the main thread and returns the raw response text that onPostExecute checks
            // and parses.
            return ClsInvokeWS.funPubSta_InvokeGetWS(hMap, "poswisedashboard/fungetposwisedashboard");
        }

        /**
         * Turns the response into slices, colours, legend rows and list rows. Any failed response
         * becomes an empty DialogWeekWise, so the views are cleared instead of keeping the
         * previous week.
         */
        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            DialogWeekWise obj;

            try {
                // Dismissed first, so the spinner closes even if parsing or drawing then fails.
                if (dialog.isShowing())
                    dialog.dismiss();

                // Treats the service's error texts, an empty body, and anything shorter than three
                // characters (for example "[]") as no data.
                if ((jsonResponse.equalsIgnoreCase("Server not responding...")) || (jsonResponse.contains("An error has occurred.")) || (jsonResponse.isEmpty()) || (jsonResponse.length() < 3)) {
                    obj = null;
                } else {
                    Gson gson = new Gson();
                    try {
                        // Parses the whole response as one DialogWeekWise; malformed JSON is
                        // caught and treated like no data.
                        obj = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(jsonResponse.getBytes(StandardCharsets.UTF_8))), new TypeToken<DialogWeekWise>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        obj = null;
                    }
                }

                try {

                    // An empty object lets the same code path below clear the chart, list and
                    // legend.
                    if (obj == null) {
                        obj = new DialogWeekWise();

                    }

                    ArrayList<String> arrNames = new ArrayList<>();
                    ArrayList<String> arrData = new ArrayList<>();
                    ArrayList<Integer> arr_Colors = new ArrayList<>();

                    // Replaces the shared rows in place, so the CSV export always uses the most
                    // recently loaded week.
                    arr_long_press.clear();
                    arr_long_press.addAll(obj.getPOSWiseWeek());


                    // Slice i uses the description and amount of POS row i, so slice order, list
                    // order and legend order match.
                    for (int i = 0; i < obj.getPOSWiseWeek().size(); i++) {
                        arrNames.add(obj.getPOSWiseWeek().get(i).getPOSDescription());
                        arrData.add(obj.getPOSWiseWeek().get(i).getAmount());
                    }

                    // Colours come from the response as hex codes and are converted one per code
                    // to Android colour ints.
                    HexToRGBConverter objColorConverter = new HexToRGBConverter();

                    for (int i = 0; i < obj.getPOSWiseColorCodes().size(); i++) {
                        // Colour i is applied to slice i; if there are fewer colours than slices,
                        // PieDataSet reuses them from the start.
                        HexToRGBConverter rgb = objColorConverter.getRGB(obj.getPOSWiseColorCodes().get(i).getColorCode());
                        arr_Colors.add(Color.rgb(rgb.getR(), rgb.getG(), rgb.getB()));
                    }

                    ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
                    PieData data;



                    // NOTE: The order of the entries when being added to the entries array determines their position around the center of
                    // the chart.

                    for (int i = 0; i < arrData.size(); i++)
                        entries.add(new PieEntry(Float.parseFloat(arrData.get(i)), arrNames.get(i % arrNames.size()), null));

                    // Same construction as setData, with a smaller selection shift and value-line
                    // settings suited to the smaller dialog chart.
                    PieDataSet dataSet = new PieDataSet(entries, "");

                    dataSet.setDrawIcons(false);

                    dataSet.setSliceSpace(0f);
                    dataSet.setIconsOffset(new MPPointF(0, 40));
                    dataSet.setSelectionShift(5f);

                    // Value-line settings take effect only when values are drawn outside the
                    // slices.
                    dataSet.setValueLinePart1OffsetPercentage(90f);
                    dataSet.setValueLinePart1Length(0.6f);
                    dataSet.setValueLinePart2Length(0.4f);

                    // Uses the colours sent by the server instead of the fixed set used on the
                    // main chart.
                    dataSet.setColors(arr_Colors);

                    // Percent values are formatted as integers in the bold asset font.
                    data = new PieData(dataSet);
                    data.setValueFormatter(new IntegerFormatter());
                    data.setValueTextSize(12f);
                    data.setValueTextColor(Color.WHITE);
                    data.setValueTypeface(mTfBold);



                    // arr_long_press is created in onCreateView, so this branch is taken whenever
                    // the fragment view was built.
                    if (arr_long_press != null) {

                        try {
                            ClsLongPressWeekAdapter objAdapter = new ClsLongPressWeekAdapter(getActivity(), arr_long_press);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            longpressweekWiseDataView_recycler.setLayoutManager(mLayoutManager);
                            longpressweekWiseDataView_recycler.setAdapter(objAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ClsLongPressWeekAdapter objAdapter = new ClsLongPressWeekAdapter(getActivity(), new ArrayList<DialogWeekWise.POSWiseWeek>());
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        longpressweekWiseDataView_recycler.setLayoutManager(mLayoutManager);
                        longpressweekWiseDataView_recycler.setAdapter(objAdapter);
                    }

                    // The legend grid gets the colour codes and the names in the same order as the
                    // slices, so grid position equals slice index for the selection listener.
                    legendAdapter = new CustomLegendAdapter(obj.getPOSWiseColorCodes(), arrNames, getActivity());
                    gv_legends.setAdapter(legendAdapter);


                    // The chart settings are applied on every run, because the same chart is
                    // refilled each time the picker changes week.
                    dialog_piechart.setUsePercentValues(true);
                    dialog_piechart.getDescription().setEnabled(false);
                    dialog_piechart.setExtraOffsets(5, 10, 5, 5);

                    dialog_piechart.setTouchEnabled(true);
                    dialog_piechart.setDragDecelerationFrictionCoef(0.95f);

                    dialog_piechart.setCenterTextTypeface(mTfLight);

                    dialog_piechart.setDrawHoleEnabled(false);

                    // The built-in legend is off; the grid above takes its place.
                    Legend l = dialog_piechart.getLegend();
                    l.setEnabled(false);

                    dialog_piechart.setRotationAngle(90);

                    // Unlike the main chart, the dialog chart can be rotated by touch.
                    dialog_piechart.setRotationEnabled(true);

                    // undo all highlights
                    dialog_piechart.highlightValues(null);
                    dialog_piechart.invalidate();

                    dialog_piechart.animateY(1000, Easing.EasingOption.EaseInOutQuad);


                    // entry label styling
                    dialog_piechart.setEntryLabelColor(Color.WHITE);
                    dialog_piechart.setEntryLabelTypeface(mTfRegular);
                    dialog_piechart.setEntryLabelTextSize(0f);

                    // Data is set after the animation call and the styling, so the chart redraws
                    // with the new slices and the new styling together.
                    dialog_piechart.setData(data);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Captures the dialog window as a bitmap, saves it as a JPEG under external storage, and
     * offers it through a share chooser. While the capture runs, the picker and bottom bar are
     * hidden and a plain text label shows the week in the picker's place.
     */
    public class longpressScreenShotSharingAsyc extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Captured on the main thread in onPreExecute and compressed in doInBackground.
         */
        Bitmap bitmap = null;

        String imageName = "";
        String str_picker_selected_week = "";
        String str_week = "";
        /**
         * Stays null if doInBackground fails before creating the file object; onPostExecute relies
         * on this to tell a failed run from a finished one.
         */
        File imageFile ;


        /**
         * Hides the controls, then captures the dialog window, all on the main thread, which view
         * drawing requires.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hidden so the screenshot shows only the chart area and the week label; onPostExecute
            // makes them visible again.
            ll_bottom_nav.setVisibility(View.INVISIBLE);
            Daypicker.setVisibility(View.INVISIBLE);
            txt_jugad_picker.setVisibility(View.VISIBLE);

            str_picker_selected_week = txt_lpress_week.getText().toString();
            // Spaces are removed from the week label and the result is used as the screenshot
            // label and in the file name; "01 Jan - 07 Jan" would give "01Jan-07Jan".
            str_week = str_picker_selected_week.replace(" ", "");
            txt_jugad_picker.setText(str_week);

            imageName = "WeeklyPOSWise - " + str_week;

            // If the capture fails, bitmap stays null, the compress call in doInBackground throws,
            // and the run is handled as a failure there.
            try {
                Window w = dialogPie.getWindow();
                View view = w.getDecorView().getRootView();

                // The drawing cache is turned on only for this capture and turned off again right
                // after a bitmap has been taken from it.
                view.setDrawingCacheEnabled(true);

                Bitmap b = view.getDrawingCache();
                bitmap = Bitmap.createBitmap(b);
                view.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Writes the bitmap to a JPEG and returns a status code: 0 means success, or failure
         * before the file object existed; 1 means failure after it existed.
         */
        @Override
        protected Integer doInBackground(Integer... integers) {

            try {
                // The folder is created on first use; mkdirs also creates any missing parent
                // folders.
                File dir = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The same week gives the same file name, so sharing a week again overwrites its
                // earlier image.
                imageFile = new File(dir.toString() + "/" + imageName + ".jpg");
                FileOutputStream out = new FileOutputStream(imageFile);
                // Compresses at JPEG quality 75 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Traced cases: success returns 0 with imageFile set, which shares the image; a
                // failure before imageFile was assigned returns 0 with imageFile null, which leads
                // to a rerun; a failure after assignment returns 1, which shows an error toast.
                return imageFile == null ? 0 : 1;
            }
            return 0;
        }

        /**
         * Restores the controls that were hidden for the capture, then shares, reruns, or shows an
         * error depending on the status code and imageFile.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // Undoes the visibility changes made in onPreExecute, whether or not the save worked.
            ll_bottom_nav.setVisibility(View.VISIBLE);
            Daypicker.setVisibility(View.VISIBLE);
            txt_jugad_picker.setVisibility(View.GONE);

            try {
                if (integer == 0) {
                    if (imageFile != null) {
                        // Shares a content URI from the app's FileProvider instead of a file path,
                        // so the receiving app can read the image.
                        Uri apkURI = FileProvider.getUriForFile(PieGraphFrag.this.getContext(), "com.sollatec.myposman.provider", imageFile);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                        PieGraphFrag.this.startActivity(Intent.createChooser(shareIntent, "Share via..."));
                    } else {
                        // A rerun happens only while the shared counter is below 3 after
                        // incrementing: from 0 it allows runs at 1 and 2, then stops at 3.
                        counter++;
                        if (counter < 3)
                            new longpressScreenShotSharingAsyc().execute();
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
     * Writes the dialog's POS-wise rows as a CSV file named after the selected week and offers it
     * through a share chooser, using the shared counter for reruns after a failure.
     */
    public class LongpressWeekCsvAsyc extends AsyncTask<String, Void, File> {
        /**
         * Holds the whole CSV text and is appended to only in doInBackground.
         */
        private StringBuilder strCSV = new StringBuilder();
        /**
         * The CSV file name, set in onPreExecute from the week header.
         */
        private String DishCoShare = "";

        String str_week_name = "";
        String str_split_week = "";

        LongpressWeekCsvAsyc() {
        }

        /**
         * Reads the week header on the main thread, because views must not be read from
         * doInBackground.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Spaces are removed so that "01 Jan - 07 Jan" becomes the file name
                // "WeeklyPOSWise - 01Jan-07Jan.csv".
                str_week_name = txt_lpress_week.getText().toString();
                str_split_week = str_week_name.replace(" ", "");
                DishCoShare = "WeeklyPOSWise - " + str_split_week + ".csv";
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback name used if the header cannot be read.
                DishCoShare = "WeeklyDataView.csv";
            }
        }

        /**
         * Builds the CSV from arr_long_press and writes it to a file; returns that file, or null
         * if writing failed.
         */
        @Override
        protected File doInBackground(String... param) {
            File csvdoc = null;

            try {
                //CSV
                strCSV.append(str_split_week).append("\n");
                // Fixed column order; each data row below writes its fields in this same order.
                strCSV.append("POS,").append("Amount,").append("Covers,").append("Bills,").append("APCover,").append("APCheck").append("\n");

                StringBuilder weekly_header = new StringBuilder();

                // One line per POS row; values are written as the getters return them, separated
                // by commas.
                for (int i = 0; i < arr_long_press.size(); i++) {
                    weekly_header.append(arr_long_press.get(i).getPOSDescription()).append(",");
                    weekly_header.append(arr_long_press.get(i).getAmount()).append(",");
                    weekly_header.append(arr_long_press.get(i).getTotalCovers()).append(",");
                    weekly_header.append(arr_long_press.get(i).getTotalBill()).append(",");
                    weekly_header.append(arr_long_press.get(i).getAVPCovers()).append(",");
                    weekly_header.append(arr_long_press.get(i).getAVPChecks()).append("\n");
                }

                // The rows end with an extra blank line.
                strCSV.append(weekly_header).append("\n");

                // A CSV subfolder next to the screenshot folder, created on first use.
                File exportDir = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/CSVFiles");
                if (!exportDir.exists())
                    exportDir.mkdirs();

                // Same week gives same name, so a new export replaces the earlier file.
                csvdoc = new File(exportDir, DishCoShare);
                try {
                    // FileWriter starts the file over, and uses the platform's default encoding.
                    FileWriter fw = new FileWriter(csvdoc);
                    fw.append(strCSV);
                    fw.flush();
                    fw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Setting csvdoc to null here sends onPostExecute into its rerun path.
                    csvdoc = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Also returns null if an exception happens before csvdoc is assigned.
            return csvdoc;
        }

        /**
         * Shares the CSV file through the app's FileProvider, or starts a rerun when no file was
         * written.
         */
        @Override
        protected void onPostExecute(File csvdoc) {
            super.onPostExecute(csvdoc);

            try {
                if (csvdoc != null) {
                    Uri apkURI = FileProvider.getUriForFile(PieGraphFrag.this.getContext(), "com.sollatec.myposman.provider", csvdoc);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // A wildcard MIME type lets any app that accepts a shared file appear in the
                    // chooser.
                    shareIntent.setType("*/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI);
                    PieGraphFrag.this.startActivity(Intent.createChooser(shareIntent, "Share via..."));
                } else {
                    // csvdoc is null when building the file path or writing the file failed.
                    // That case shares the rerun limit with the screenshot task.
                    counter++;
                    if (counter < 3)
                        new LongpressWeekCsvAsyc().execute();
                }
            } catch (Exception e) {e.printStackTrace();}
        }
    }

}
