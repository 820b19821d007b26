/*
 * Runs the measure tab of MyViewPagerActivity against ScaleStandIn, which each test installs on
 * the application. A test opens the pager and waits for the scan, then picks the scale in the scan
 * dialog unless an address is already saved. It then calls stepOn with a set of readings and waits
 * until the tab has written them to the database. Finally it checks the figures and ratings on
 * screen, the profile the scale received and the stored day and measurement rows. Waits are in
 * wall-clock milliseconds, so the constants here bound how long each step may take.
 */
package com.aldevan.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevan.app.AppTest;
import com.aldevan.app.R;
import com.aldevan.app.model.HealthyBean;
import com.aldevan.app.model.userBean;
import com.aldevan.app.view.mainview.MyViewPagerActivity;
import com.aldevan.app.view.userview.DialogActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.ScaleStandIn;

/** Job 6: measuring on the scale from the measure tab. */
public class MeasureTest extends AppTest {

    private ScaleStandIn scale;
    private MyViewPagerActivity pager;
    /** When the tab last armed its 10 s connect timer, which reaches the next test through statics. */
    private long armedAt;

    /**
     * Sleeps until 10.5 s after armedAt, the 10 s timer plus 500 ms of margin, so the timer fires
     * before the next test starts. Tests that never arm it leave armedAt at 0 and skip the wait.
     */
    @After
    public void outlastTheConnectTimer() throws Exception {
        long left = armedAt + 10500 - System.currentTimeMillis();
        if (armedAt > 0 && left > 0) {
            waitFor(left);
        }
    }

    /** Opens the pager as the user and waits for the scan. */
    private void open(userBean user) throws Exception {
        // The user must be stored before the pager opens. The scale is installed before openPager
        // so the scan that opening starts can find it, and the 3.3 s wait covers that scan.
        db().addUser(user);
        scale = ScaleStandIn.install(RuntimeEnvironment.getApplication());
        pager = openPager(user);
        waitFor(3300);
    }

    /** Opens the pager as the user and picks the scale in the scan dialog. */
    private void connect(userBean user) throws Exception {
        open(user);
        Dialog scan = ShadowDialog.getLatestDialog();
        ListView devices = scan.findViewById(R.id.device_list_view_id);
        // The scan list shows each device as name=address, and the scale must be its first row.
        assertEquals(ScaleStandIn.NAME + "=" + ScaleStandIn.ADDRESS, devices.getAdapter().getItem(0));
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        // Picking the device arms the connect timer, so the time is kept for the after-test wait.
        armedAt = System.currentTimeMillis();
    }

    /** Waits until the tab has saved the given number of measurements, at most 15 s. */
    private void waitForSaved(int userId, int count) throws Exception {
        // Polls every 200 ms up to 75 times, at most 15 s, until the measurement rows reach count.
        // It does not fail on timeout, leaving that to the assertions, and the last 100 ms lets
        // the screen catch up after the save.
        for (int i = 0; i < 75 && db().queryHealthyValueByDateInfor(userId + "").size() < count; i++) {
            waitFor(200);
        }
        waitFor(100);
    }

    private String text(int id) {
        return ((TextView) pager.findViewById(id)).getText().toString().trim();
    }

    /**
     * Reads day rows over a range wide enough to hold every stored date.
     */
    private List<HealthyBean> days(int userId) {
        return db().queryHealthyValueByDate("1000/01/01", "2099/12/31", userId + "");
    }

    @Test
    public void adultMeasurementShowsRatesAndSaves() throws Exception {
        connect(user(2026121201, "", "Ann", "F", "30", "165", "0"));
        // As the assertions read them, the arguments give weight 600, fat 250, water 550, muscle
        // 450, metabolism 1350, bone 25 and visceral fat 5. Values in tenths show as 60.0, 25.0,
        // 55.0, 45.0 and 2.5.
        scale.stepOn(600, 250, 550, 450, 1350, 25, 5, 31, 500);
        waitForSaved(2026121201, 1);

        assertEquals(ScaleStandIn.ADDRESS, prefs().getBLUEADRESS());
        // After connecting, the tab sends the user's profile: age 30, sex 0 for "F" and height
        // 165.
        assertEquals(30, scale.age);
        assertEquals(0, scale.sex);
        assertEquals(165, scale.height);
        assertEquals("60.0", text(R.id.weight));
        assertEquals("kg", text(R.id.weight_type));
        assertEquals("60.0", text(R.id.right_weight));
        assertEquals("25.0", text(R.id.right_fat));
        // BMI 22.0 agrees with 60 kg over 1.65 m squared, about 22.04.
        assertEquals("22.0", text(R.id.right_bmi));
        assertEquals("45.0", text(R.id.right_jirou));
        assertEquals("2.5", text(R.id.right_gg));
        assertEquals("55.0", text(R.id.right_wt));
        assertEquals("5", text(R.id.right_nz));
        assertEquals("1350", text(R.id.right_daixie));
        assertEquals(pager.getString(R.string.normal), text(R.id.wei_target));
        assertEquals(pager.getString(R.string.little_high), text(R.id.fat_target));
        assertEquals(pager.getString(R.string.normal), text(R.id.bmi_target));
        assertEquals(pager.getString(R.string.normal), text(R.id.nz_target));

        List<HealthyBean> saved = days(2026121201);
        assertEquals(1, saved.size());
        assertEquals(600, saved.get(0).getWeight_kg());
        // One reading gives one day row and one measurement row.
        assertEquals(1, db().queryHealthyValueByDateInfor("2026121201").size());
    }

    @Test
    public void searchAgainListsTheScaleAgainAndPickingItConnects() throws Exception {
        open(user(2026121201, "", "Ann", "F", "30", "165", "0"));
        Dialog scan = ShadowDialog.getLatestDialog();
        scan.findViewById(R.id.btn_searching).performClick();
        waitFor(300);
        ListView devices = scan.findViewById(R.id.device_list_view_id);
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals(ScaleStandIn.NAME + "=" + ScaleStandIn.ADDRESS, devices.getAdapter().getItem(0));
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        armedAt = System.currentTimeMillis();
        for (int i = 0; i < 50 && scale.height != 165; i++) {
            waitFor(100);
        }

        assertEquals(ScaleStandIn.ADDRESS, prefs().getBLUEADRESS());
        assertEquals(165, scale.height);
    }

    @Test
    public void secondMeasurementOfTheDayKeepsOneDayRowWithTheAverage() throws Exception {
        connect(user(2026121201, "", "Ann", "F", "30", "165", "0"));
        scale.stepOn(600, 250, 550, 450, 1350, 25, 5, 31, 500);
        waitForSaved(2026121201, 1);
        // The second reading is queued on the scale before try_again restarts measuring, which
        // re-arms the connect timer.
        scale.stepOn(620, 270, 530, 430, 1370, 27, 7, 33, 520);
        pager.findViewById(R.id.try_again).performClick();
        armedAt = System.currentTimeMillis();
        waitForSaved(2026121201, 2);

        // The screen shows the latest weight, while the single day row holds averages: (600 + 620)
        // / 2 = 610, (250 + 270) / 2 = 260 and (5 + 7) / 2 = 6. There are also two measurement
        // rows.
        assertEquals("62.0", text(R.id.right_weight));
        List<HealthyBean> saved = days(2026121201);
        assertEquals(1, saved.size());
        assertEquals(610, saved.get(0).getWeight_kg());
        assertEquals(260, saved.get(0).getFat());
        assertEquals(6, saved.get(0).getNzzz());
        assertEquals(2, db().queryHealthyValueByDateInfor("2026121201").size());
    }

    @Test
    public void underEighteenGetsNoWaterVisceralFatOrMetabolism() throws Exception {
        connect(user(2026121202, "", "Kid", "M", "15", "160", "1"));
        scale.stepOn(500, 180, 600, 400, 1200, 20, 4, 15, 480);
        waitForSaved(2026121202, 1);

        assertEquals("50.0", text(R.id.right_weight));
        // At 15 this user gets blank water, visceral fat and metabolism on screen, and all three
        // are saved as 0. Tapping the water icon shows the wt_eighting tip instead.
        assertEquals("", text(R.id.right_wt));
        assertEquals("", text(R.id.right_nz));
        assertEquals("", text(R.id.right_daixie));
        HealthyBean saved = days(2026121202).get(0);
        assertEquals(0, saved.getWater());
        assertEquals(0, saved.getNzzz());
        assertEquals(0, saved.getJcdx());
        pager.findViewById(R.id.img_water).performClick();
        assertEquals(pager.getString(R.string.wt_eighting),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.t)).getText().toString());
    }

    @Test
    public void savedScaleConnectsWithoutTheDialogAndEnglishShowsPounds() throws Exception {
        prefs().setZH("en");
        // A saved address makes the tab connect straight away with no scan dialog, so the timer is
        // armed as soon as the pager is open.
        prefs().setBLUEADRESS(ScaleStandIn.ADDRESS);
        open(user(2026121201, "", "Ann", "F", "30", "165", "0"));
        armedAt = System.currentTimeMillis();
        assertEquals(null, ShadowDialog.getLatestDialog());
        scale.stepOn(600, 250, 550, 450, 1350, 25, 5, 31, 500);
        waitForSaved(2026121201, 1);

        // With "en", 60.0 kg shows as 132.0 lb and the scale is sent unit 1.
        assertEquals("132.0", text(R.id.weight));
        assertEquals("lb", text(R.id.weight_type));
        assertEquals("132.0", text(R.id.right_weight));
        assertEquals(1, scale.unit);
    }

    @Test
    public void pickedFamilyMemberIsSetOnTheScale() throws Exception {
        connect(user(2026121201, "", "Ann", "F", "30", "165", "0"));
        db().addUser(user(2026121200, "2026121277", "Leo", "M", "40", "180", "3"));
        // Waits up to 5 s until the scale holds the main user's height, so the later switch to 180
        // can be told apart from the first profile.
        for (int i = 0; i < 50 && scale.height != 165; i++) {
            waitFor(100);
        }
        pager.findViewById(R.id.head).performClick();
        // The head tap starts DialogActivity for a result; the test builds it from that intent and
        // hands its result back to the pager itself.
        Intent dialog = shadowOf(pager).getNextStartedActivityForResult().intent;
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        DialogActivity pick = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        ListView people = pick.findViewById(R.id.userList);
        // Row 1 is the added member Leo.
        people.performItemClick(people.getChildAt(1), 1, 1);
        shadowOf(pager).receiveResult(dialog, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        armedAt = System.currentTimeMillis();
        for (int i = 0; i < 50 && scale.height != 180; i++) {
            waitFor(100);
        }

        // Switching sends Leo's profile, height 180, age 40 and sex 1 for "M", and the title and
        // FragmentActivity1.currentVisitor follow the pick.
        assertEquals(180, scale.height);
        assertEquals(40, scale.age);
        assertEquals(1, scale.sex);
        assertEquals("Leo", text(R.id.title_text));
        assertEquals("2026121277", FragmentActivity1.currentVisitor);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void ratesWhereTheDecimalSeparatorIsAComma() throws Exception {
        // Under a German locale decimals are written with a comma, and the ratings must still come
        // out right.
        connect(user(2026121201, "", "Ann", "F", "30", "165", "0"));
        scale.stepOn(600, 250, 550, 450, 1350, 25, 5, 31, 500);
        waitForSaved(2026121201, 1);
        assertEquals(pager.getString(R.string.normal), text(R.id.wei_target));

        db().addUser(user(2026121200, "2026121277", "Leo", "M", "40", "180", "3"));
        pager.findViewById(R.id.head).performClick();
        Intent dialog = shadowOf(pager).getNextStartedActivityForResult().intent;
        DialogActivity pick = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        ListView people = pick.findViewById(R.id.userList);
        people.performItemClick(people.getChildAt(1), 1, 1);
        shadowOf(pager).receiveResult(dialog, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        armedAt = System.currentTimeMillis();
        // Leo's reading of 100.0 kg at 180 cm must rate high; the loop allows up to 15 s for the
        // rating to change.
        scale.stepOn(1000, 300, 500, 400, 1800, 30, 12, 45, 450);
        for (int i = 0; i < 75 && !text(R.id.wei_target).equals(pager.getString(R.string.high)); i++) {
            waitFor(200);
        }
        assertEquals(pager.getString(R.string.high), text(R.id.wei_target));
    }
}
