/*
 * Drives the history tab of MyViewPagerActivity against rows written straight into the database,
 * then reads back the bar values and labels it draws. Each test stores results through db(), opens
 * the pager as a user and switches to tab 2. It may then tap week, the arrows or a value button
 * before reading the first data set of the bar chart. Day-view tests feed per-measurement rows
 * through addHealthyValue2, and week-view tests feed day rows through addHealthyValue. Weight and
 * fat are stored in tenths, so 605 charts as 60.5.
 */
package com.aldevan.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.aldevan.app.AppTest;
import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.model.HealthyBean;
import com.aldevan.app.utils.MainUtils;
import com.aldevan.app.view.mainview.MyViewPagerActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Job 8: the history charts on tab 2. */
public class ChartTest extends AppTest {

    /**
     * Owner of every result built by result(); the pager must be opened as this same user for
     * those rows to chart.
     */
    private static final int USER = 2026121201;
    private MyViewPagerActivity pager;

    /**
     * Formats a day relative to today with the app's own create_date_format, so stored dates and
     * the calendar label compare as equal strings; daysAgo(0) is today.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return MainUtils.create_date_format.format(c.getTime());
    }

    /**
     * Builds a result for USER with the given date, time, weight and fat, keeping every other
     * measurement fixed.
     */
    private static HealthyBean result(String date, String time, int weight, int fat) {
        return new HealthyBean(USER, date, weight, 0, fat, 400, 0, 25, 0, 30, 550, 5, 1300, 220, 500, time);
    }

    /**
     * Opens the pager as a 30-year-old user, 165 cm tall, then taps radio2 to show the charts,
     * which start in day view.
     */
    private void open() {
        pager = openPager(user(USER, "", "Ann", "F", "30", "165", "0"));
        pager.findViewById(R.id.radio2).performClick();
    }

    /**
     * Reads the y values of the first data set in bar order; it needs the chart to hold data.
     */
    private List<Float> bars() {
        List<Float> values = new ArrayList<Float>();
        BarChart chart = pager.findViewById(R.id.spread_bar_chart);
        for (BarEntry entry : chart.getData().getDataSets().get(0).getYVals()) {
            values.add(entry.getVal());
        }
        return values;
    }

    private static List<Float> floats(double... values) {
        List<Float> list = new ArrayList<Float>();
        for (double v : values) {
            list.add((float) v);
        }
        return list;
    }

    @Test
    public void dayViewShowsTodaysMeasurementsInTimeOrder() {
        // Today's three readings are stored out of time order, and the chart must sort them by
        // time: 60.0, 61.0, 60.5, then zeros up to seven bars. Yesterday's 70.0 must not appear.
        db().addHealthyValue2(result(daysAgo(0), "19:15:00", 605, 250));
        db().addHealthyValue2(result(daysAgo(0), "08:00:00", 600, 250));
        db().addHealthyValue2(result(daysAgo(0), "12:30:00", 610, 250));
        db().addHealthyValue2(result(daysAgo(1), "09:00:00", 700, 250));
        open();
        assertEquals(floats(60.0, 61.0, 60.5, 0, 0, 0, 0), bars());
    }

    @Test
    public void weekViewShowsOneBarADayAndTheLeftArrowGoesBackAWeek() {
        // The week has seven bars, from six days ago at index 0 to today at index 6, so two days
        // ago lands at index 4 and nine days ago falls outside it.
        db().addHealthyValue(result(daysAgo(2), "0", 612, 250));
        db().addHealthyValue(result(daysAgo(9), "0", 588, 250));
        open();
        pager.findViewById(R.id.week).performClick();
        assertEquals(floats(0, 0, 0, 0, 61.2, 0, 0), bars());
        assertEquals(daysAgo(6) + "-" + daysAgo(0), ((TextView) pager.findViewById(R.id.calendar)).getText().toString());

        // The left arrow moves to days 13 to 7 ago, where nine days ago is again index 13 − 9 = 4.
        pager.findViewById(R.id.left).performClick();
        assertEquals(floats(0, 0, 0, 0, 58.8, 0, 0), bars());
        assertEquals(daysAgo(13) + "-" + daysAgo(7), ((TextView) pager.findViewById(R.id.calendar)).getText().toString());
    }

    @Test
    public void fatButtonChartsFatInPercent() {
        db().addHealthyValue(result(daysAgo(0), "0", 612, 254));
        open();
        pager.findViewById(R.id.week).performClick();
        pager.findViewById(R.id.Button_fat).performClick();
        assertEquals(pager.getString(R.string.fat) + "（%）", ((TextView) pager.findViewById(R.id.valueType)).getText().toString());
        // Fat 254 is in tenths, so today's bar, index 6, reads 25.4.
        assertEquals(25.4f, bars().get(6), 0.001f);
    }

    @Test
    public void englishUnitChartsWeightInPounds() {
        // With the language preference "en", weights chart in pounds: 600 is 60.0 kg, shown as
        // 132.0 lb, 2.2 times the kilograms.
        prefs().setZH("en");
        db().addHealthyValue(result(daysAgo(0), "0", 600, 250));
        open();
        pager.findViewById(R.id.week).performClick();
        assertEquals(132.0f, bars().get(6), 0.001f);
        assertEquals(pager.getString(R.string.weigtht) + "（lb）", ((TextView) pager.findViewById(R.id.valueType)).getText().toString());
    }

    @Test
    public void underEighteenGetsTheTipForVisceralFat() {
        pager = openPager(user(USER, "", "Kid", "M", "15", "160", "0"));
        pager.findViewById(R.id.radio2).performClick();
        // For a 15-year-old, tapping the visceral-fat button shows the nz_eighting tip in a
        // dialog.
        pager.findViewById(R.id.Button_nzzz).performClick();
        assertEquals(pager.getString(R.string.nz_eighting),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.t)).getText().toString());
    }

    @Test
    public void chartsShowOnlyTheSignedInUsersResults() {
        // This id differs from USER, who owns the other result. That result is stored in both
        // tables and then updated to 95.0, and none of it may reach either view.
        int me = 202612120;
        HealthyBean mine = new HealthyBean(me, daysAgo(0), 600, 0, 250, 400, 0, 25, 0, 30, 550, 5, 1300, 220, 500, "08:00:00");
        HealthyBean other = result(daysAgo(0), "09:00:00", 900, 300);
        db().addHealthyValue2(mine);
        db().addHealthyValue2(other);
        db().addHealthyValue(mine);
        db().addHealthyValue(other);
        other.setWeight_kg(950);
        db().updateHealthyValue(other);
        pager = openPager(user(me, "", "Ann", "F", "30", "165", "0"));
        pager.findViewById(R.id.radio2).performClick();
        // Day view puts the user's single reading first; week view puts it at index 6, today.
        assertEquals(floats(60.0, 0, 0, 0, 0, 0, 0), bars());
        pager.findViewById(R.id.week).performClick();
        assertEquals(floats(0, 0, 0, 0, 0, 0, 60.0), bars());
    }

    @Test
    public void averageQueryGivesOneRowADayForTheUser() {
        db().addHealthyValue2(result(daysAgo(1), "08:00:00", 600, 250));
        db().addHealthyValue2(result(daysAgo(1), "09:00:00", 610, 270));
        db().addHealthyValue2(result(daysAgo(0), "08:00:00", 620, 300));
        db().addHealthyValue2(new HealthyBean(USER - 1, daysAgo(0), 900, 0, 400, 400, 0, 25, 0, 30, 550, 5, 1300, 220, 500, "09:00:00"));
        // Yesterday's two readings average into one row with fat (250 + 270) / 2 = 260. The row of
        // USER − 1 is left out, so two rows come back, oldest first.
        List<HealthyBean> days = db().queryHealthyValueByDateFromDataBaseForDayByAverage(daysAgo(6), daysAgo(0), USER + "");
        assertEquals(2, days.size());
        assertEquals(daysAgo(1), days.get(0).getDate());
        assertEquals(260, days.get(0).getFat());
        assertEquals(300, days.get(1).getFat());
    }

    @Test
    public void weightOnlyResultsKeepTheirOwnScale() {
        // Every value besides weight is zero here.
        db().addHealthyValue(new HealthyBean(USER, daysAgo(0), 612, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "0"));
        open();
        pager.findViewById(R.id.week).performClick();
        BarChart chart = pager.findViewById(R.id.spread_bar_chart);
        // The left axis maximum stays NaN, so no fixed top is set when only weight is present, and
        // the 61.2 bar is still drawn.
        assertTrue(Float.isNaN(chart.getAxisLeft().getAxisMaxValue()));
        assertEquals(61.2f, bars().get(6), 0.001f);
    }

    @Test
    public void weekViewComesBackAfterRecentApps() {
        db().addHealthyValue(result(daysAgo(2), "0", 612, 250));
        // With these statics set, the pager must open straight in week view without the week
        // button being tapped.
        MyViewPagerActivity.isClickRecentApps = 1;
        MyApplication.typeStr = "week";
        open();
        assertEquals(floats(0, 0, 0, 0, 61.2, 0, 0), bars());
        assertEquals(daysAgo(6) + "-" + daysAgo(0), ((TextView) pager.findViewById(R.id.calendar)).getText().toString());
    }
}
