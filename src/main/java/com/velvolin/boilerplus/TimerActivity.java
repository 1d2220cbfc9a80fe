/*
 * Edits a weekly program of seven days with 96 integer slots each, received as int arrays in the
 * launching intent and returned when the user confirms. Index 0 of weekprogram holds the Sunday
 * array and index 6 the Saturday one, matching the intent keys. setData draws the displayed day as
 * a bar chart with one data set for each level from 0 to 3. Menu actions switch day, zoom, or copy
 * and paste a whole day through dayProgramCopied, and tapping a bar opens a popup whose chosen
 * item sets that slot's level. Each edit clears the chart and calls setData again, so the bars
 * follow weekprogram.
 */
package com.velvolin.boilerplus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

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
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class TimerActivity extends AppCompatActivity implements OnChartValueSelectedListener {

    private Toolbar toolbar;
    /**
     * onCreate replaces the arrays allocated here with the intent arrays. The caller must
     * therefore supply all seven, and each needs at least 96 entries for setData and the copy and
     * paste actions.
     */
    private int[][] weekprogram = new int[7][96];
    /**
     * Clipboard for copy and paste. It starts as all zeros, so pasting before any copy fills the
     * day with level 0.
     */
    private int[] dayProgramCopied = new int[96];
    /**
     * Indexes both weekprogram and the weekdays string array; the next and previous actions keep
     * it within 0..6.
     */
    private int displayedDay = 0;

    private BarChart barchart;
    protected RectF mOnValueSelectedRectF = new RectF();

    /**
     * Zoom steps, given as the maximum number of visible bars; zoomIndex 0 means the whole day is
     * in view.
     */
    private int[] maxVisibleBarItems = {96, 48, 24, 12};
    private int zoomIndex = 0;

    private TextView tvWeekday;

    public static String RESULT_CONFIRM_TIMER_SETTINGS = "confirm_timer_settings";
    public static String RESULT_TIMER_MONDAY = "timer_monday";
    public static String RESULT_TIMER_TUESDAY = "timer_tuesday";
    public static String RESULT_TIMER_WEDNESDAY = "timer_wednesday";
    public static String RESULT_TIMER_THURSDAY = "timer_thursday";
    public static String RESULT_TIMER_FRIDAY = "timer_friday";
    public static String RESULT_TIMER_SATURDAY = "timer_saturday";
    public static String RESULT_TIMER_SUNDAY = "timer_sunday";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timer);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Timer settings");
        toolbar.setNavigationIcon(R.drawable.app_bar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow also reports RESULT_OK, but with the confirm flag false and no
                // day arrays, so the caller must test the flag rather than the result code.
                Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT_CONFIRM_TIMER_SETTINGS, false);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        // A missing key yields null here, and setData indexes the array, so all seven keys are
        // required.
        weekprogram[0] = getIntent().getIntArrayExtra("init_timer_sunday");
        weekprogram[1] = getIntent().getIntArrayExtra("init_timer_monday");
        weekprogram[2] = getIntent().getIntArrayExtra("init_timer_tuesday");
        weekprogram[3] = getIntent().getIntArrayExtra("init_timer_wednesday");
        weekprogram[4] = getIntent().getIntArrayExtra("init_timer_thursday");
        weekprogram[5] = getIntent().getIntArrayExtra("init_timer_friday");
        weekprogram[6] = getIntent().getIntArrayExtra("init_timer_saturday");

        tvWeekday = (TextView) findViewById(R.id.tvSlave);
        // Starts on entry 0 of the weekdays array to match displayedDay 0.
        tvWeekday.setText(getResources().getStringArray(R.array.weekdays)[0]);

        barchart = (BarChart) findViewById(R.id.barchart);
        barchart.setOnChartValueSelectedListener(this);

        barchart.setDrawBarShadow(false);
        barchart.setDrawValueAboveBar(true);
        barchart.getDescription().setEnabled(false);
        barchart.setPinchZoom(false);
        barchart.setDrawGridBackground(false);
        barchart.setDrawBorders(false);

        barchart.animateXY(500, 500);

        Legend lBoiler = barchart.getLegend();
        lBoiler.setEnabled(false);

        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(barchart);

        XAxis xAxis = barchart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(Typeface.SANS_SERIF);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps the x labels on whole slot indices.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(24);
        xAxis.setTextSize(10);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxisValueFormatter custom = new YAxisValueFormatter();

        YAxis leftAxis = barchart.getAxisLeft();
        // The range 0..3 with four forced labels puts one label on each level.
        leftAxis.setAxisMaximum(3);
        leftAxis.setAxisMinimum(0);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setSpaceTop(0);
        leftAxis.setGranularity(1f);
        leftAxis.setTypeface(Typeface.SANS_SERIF);
        leftAxis.setLabelCount(4, true);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextSize(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barchart.getAxisRight();
        rightAxis.setEnabled(false);

        // The chart has no data yet, so setData takes the branch that builds the four data sets.
        setData(displayedDay);

        // limit initial view
        barchart.setVisibleXRangeMaximum(96);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.timer_settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

            case R.id.action_confirm:

                Intent resultIntent = new Intent();
                // Index 0 goes out as Sunday, the same mapping onCreate used to read the arrays.
                resultIntent.putExtra(RESULT_TIMER_SUNDAY, weekprogram[0]);
                resultIntent.putExtra(RESULT_TIMER_MONDAY, weekprogram[1]);
                resultIntent.putExtra(RESULT_TIMER_TUESDAY, weekprogram[2]);
                resultIntent.putExtra(RESULT_TIMER_WEDNESDAY, weekprogram[3]);
                resultIntent.putExtra(RESULT_TIMER_THURSDAY, weekprogram[4]);
                resultIntent.putExtra(RESULT_TIMER_FRIDAY, weekprogram[5]);
                resultIntent.putExtra(RESULT_TIMER_SATURDAY, weekprogram[6]);
                resultIntent.putExtra(RESULT_CONFIRM_TIMER_SETTINGS, true);
                setResult(RESULT_OK, resultIntent);
                finish();

                return true;

            case R.id.action_copy:
                // Copies the values, so later edits to the source day leave the clipboard
                // unchanged.
                System.arraycopy(weekprogram[displayedDay], 0, dayProgramCopied, 0, 96);
                Toast.makeText(this, getString(R.string.program_copied_toast), Toast.LENGTH_LONG).show();
                return true;

            case R.id.action_next:
                // No wraparound: next stops at 6 and previous stops at 0.
                if(displayedDay < 6) {
                    displayedDay++;
                    tvWeekday.setText(getResources().getStringArray(R.array.weekdays)[displayedDay]);
                    // clear drops the chart's data, so setData rebuilds fresh data sets. fitScreen
                    // then resets any zoom for the new day.
                    barchart.clear();
                    setData(displayedDay);
                    barchart.animateXY(500, 500);
                    barchart.fitScreen();
                }
                return true;

            case R.id.action_paste:
                // Overwrites the displayed day in place and rebuilds the chart without animation.
                System.arraycopy(dayProgramCopied, 0, weekprogram[displayedDay], 0, 96);
                barchart.clear();
                setData(displayedDay);
                barchart.fitScreen();
                Toast.makeText(this, getString(R.string.program_pasted_toast), Toast.LENGTH_LONG).show();
                return true;

            case R.id.action_previous:
                if(displayedDay > 0) {
                    displayedDay--;
                    tvWeekday.setText(getResources().getStringArray(R.array.weekdays)[displayedDay]);
                    barchart.clear();
                    setData(displayedDay);
                    barchart.animateXY(500, 500);
                    barchart.fitScreen();
                }
                return true;

            case R.id.action_zoom:

                // Each press shows fewer bars: 96, then 48, 24 and 12. The press after 12 sets
                // zoomIndex back to 0, and fitScreen shows all 96 again.
                if(zoomIndex < maxVisibleBarItems.length-1) {
                    zoomIndex++;
                    barchart.invalidate();
                    barchart.setVisibleXRangeMaximum(maxVisibleBarItems[zoomIndex]);
                } else {
                    zoomIndex = 0;
                    barchart.invalidate();
                    barchart.fitScreen();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sorts each slot of the day into a list by its value; slot 10 with value 2 becomes
     * BarEntry(10, 2) in t2. A value outside 0..3 matches no case and gets no bar, so that slot
     * shows empty.
     */
    private void setData(int day) {

        ArrayList<BarEntry> t0 = new ArrayList<>();
        ArrayList<BarEntry> t1 = new ArrayList<>();
        ArrayList<BarEntry> t2 = new ArrayList<>();
        ArrayList<BarEntry> t3 = new ArrayList<>();

        for (int i = 0; i < 96; i++) {
            switch (weekprogram[day][i]) {
                case 0:
                    t0.add(new BarEntry(i, weekprogram[day][i]));
                    break;
                case 1:
                    t1.add(new BarEntry(i, weekprogram[day][i]));
                    break;
                case 2:
                    t2.add(new BarEntry(i, weekprogram[day][i]));
                    break;
                case 3:
                    t3.add(new BarEntry(i, weekprogram[day][i]));
                    break;
            }
        }

        // This branch runs only when the chart still holds data. Every caller in this class either
        // clears the chart first or calls before any data exists, so the else branch builds the
        // sets each time.
        if (barchart.getData() != null &&
                barchart.getData().getDataSetCount() > 0) {

            ((BarDataSet) barchart.getData().getDataSetByIndex(0)).setValues(t0);
            ((BarDataSet) barchart.getData().getDataSetByIndex(0)).setValues(t1);
            ((BarDataSet) barchart.getData().getDataSetByIndex(0)).setValues(t2);
            ((BarDataSet) barchart.getData().getDataSetByIndex(0)).setValues(t3);

            barchart.getData().notifyDataChanged();
            barchart.notifyDataSetChanged();

        } else {

            BarDataSet set0 = new BarDataSet(t0, "T0");
            set0.setDrawIcons(false);
            // All four sets share one red and differ in alpha, from 64 for level 0 up to 255 for
            // level 3, so higher levels draw more opaque.
            set0.setColors(new int[] {Color.argb(64, 255, 0, 0)});

            BarDataSet set1 = new BarDataSet(t1, "T1");
            set1.setDrawIcons(false);
            set1.setColors(new int[] {Color.argb(96, 255, 0, 0)});

            BarDataSet set2 = new BarDataSet(t2, "T2");
            set2.setDrawIcons(false);
            set2.setColors(new int[] {Color.argb(128, 255, 0, 0)});

            BarDataSet set3 = new BarDataSet(t3, "T3");
            set3.setDrawIcons(false);
            set3.setColors(new int[] {Color.argb(255, 255, 0, 0)});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set0);
            dataSets.add(set1);
            dataSets.add(set2);
            dataSets.add(set3);

            BarData data = new BarData(dataSets);
            // Value labels are drawn, but in a transparent colour, so they are not visible.
            data.setValueTextColor(Color.TRANSPARENT);

            data.setValueFormatter(new ChartValueFormatter(barchart));
            data.setValueTextSize(10f);
            data.setValueTypeface(Typeface.SANS_SERIF);
            // Each slot is one x unit wide, so a width of 0.85 leaves a gap between neighbouring
            // bars.
            data.setBarWidth(0.85f);
            data.setDrawValues(true);

            barchart.setData(data);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight hVal) {

        // A callback without an entry gets no popup.
        if (e == null)
            return;

        RectF bounds = mOnValueSelectedRectF;
        // Fills the reused RectF with the tapped bar's bounds; bounds and position feed only the
        // log lines at the end.
        barchart.getBarBounds((BarEntry) e, bounds);

        MPPointF position = barchart.getPosition(e, YAxis.AxisDependency.LEFT);

        ContextThemeWrapper ctw = new ContextThemeWrapper(TimerActivity.this, R.style.PopupMenu);

        // invisible anchor view placed at the touched bar for the popup menu
        View dummy = new View(ctw);
        dummy.setBackgroundColor(Color.TRANSPARENT);
        // A 1×1 size lets the view act as a point anchor without taking space in the layout.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(1,1);
        addContentView(dummy, layoutparams);

        dummy.setX(hVal.getXPx());
        dummy.setY(hVal.getYPx());

        PopupMenu popupMenu = new PopupMenu(ctw, dummy);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        // the anchor goes with the popup
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                ((ViewGroup) dummy.getParent()).removeView(dummy);
            }
        });
        // The bar's x value is its slot index, so truncating it to int picks the weekprogram
        // element to change.
        final int x = (int)e.getX();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item's order becomes the slot's level, so popup items need orders 0..3 to
                // land on the four plotted levels.
                weekprogram[displayedDay][x] = item.getOrder();
                // Rebuilds from weekprogram by the same clear-then-setData path that the menu
                // actions use.
                barchart.clear();
                setData(displayedDay);
                return true;
            }
        });

        ManOverSetpointActivity.setForceShowIcon(popupMenu);
        popupMenu.show();

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());
        Log.i("x-index", "low: " + barchart.getLowestVisibleX() + ", high: " + barchart.getHighestVisibleX());
        // Returns position to the library's pool after its last use in the log line above; it must
        // not be read after this.
        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {

    }
}
