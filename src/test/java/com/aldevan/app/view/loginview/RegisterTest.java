/*
 * Drives registerActivity in two modes, "enter" for the main user and "add" for a member, filling
 * its fields through the same dialogs a person would use. It then reads the stored users back.
 * Picker rows open a list dialog whose items are matched by value, sex comes from an alert dialog
 * and the icon from a second dialog. The register button checks the input and stores it, then
 * either opens the pager or finishes. One test checks the keys from MainUtils.getPrimaryKeyByDate.
 */
package com.aldevan.app.view.loginview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevan.app.AppTest;
import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.model.userBean;
import com.aldevan.app.utils.MainUtils;
import com.aldevan.app.view.mainview.MyViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Job 4: registering the main user, and adding a member through the same screen. */
public class RegisterTest extends AppTest {

    /**
     * Starts the screen with the mode in "register_type" and the owner id in "saveId".
     */
    private static registerActivity open(String type, int saveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), registerActivity.class)
                .putExtra("register_type", type).putExtra("saveId", saveId);
        return Robolectric.buildActivity(registerActivity.class, intent).setup().get();
    }

    /** Picks the value in the list dialog that the field's row opens. */
    private static void pick(registerActivity register, int row, String value) {
        register.findViewById(row).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvSudokuItems);
        for (int i = 0; i < list.getCount(); i++) {
            // Items print as maps, so matching "=34}" picks the entry whose value is exactly 34,
            // not 134 or 345.
            if (list.getItemAtPosition(i).toString().contains("=" + value + "}")) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails when no item offers the value.
        throw new AssertionError("no " + value);
    }

    private static List<userBean> users() {
        return db().queryUserByPhone("");
    }

    @Test
    public void registersTheMainUserAndOpensThePager() {
        registerActivity register = open("enter", 0);
        ((TextView) register.findViewById(R.id.other_register)).setText("Mia");
        pick(register, R.id.line_age, "34");
        pick(register, R.id.line_height, "172");
        register.findViewById(R.id.line_sex).performClick();
        // The second sex item is stored as "F".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        register.findViewById(R.id.img_register).performClick();
        // Lets the icon dialog show before its third choice is tapped; that choice is stored as
        // icon "2".
        runFor(10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.three).performClick();
        register.findViewById(R.id.register).performClick();

        List<userBean> users = users();
        assertEquals(1, users.size());
        userBean saved = users.get(0);
        assertEquals("Mia", saved.getUserName());
        assertEquals("34", saved.getUserAge());
        assertEquals("172", saved.getUserHeightCm());
        assertEquals("F", saved.getUserSex());
        assertEquals("2", saved.getUserIcon());
        // Registering also makes the new user the signed-in user.
        assertEquals(saved.getUserId(), MyApplication.user.getUserId());
        assertEquals(MyViewPagerActivity.class.getName(), nextStarted(register).getComponent().getClassName());
    }

    @Test
    public void emptyNicknameStoresNothing() {
        registerActivity register = open("enter", 0);
        register.findViewById(R.id.register).performClick();
        // With no nickname the toast asks for data, and neither the database nor
        // MyApplication.user changes.
        assertEquals(register.getString(R.string.data_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, users().size());
        assertNull(MyApplication.user);
    }

    @Test
    public void feetAndInchesAreStoredInCentimetres() {
        prefs().setZH("en");
        registerActivity register = open("enter", 0);
        ((TextView) register.findViewById(R.id.other_register)).setText("Sam");
        // 5'7'' is 67 inches, 170.18 cm, stored as "170". Sex is never picked here and is stored
        // as "M".
        pick(register, R.id.line_height, "5'7''");
        assertEquals("5'7''", ((TextView) register.findViewById(R.id.height_register)).getText().toString());
        register.findViewById(R.id.register).performClick();
        assertEquals("170", users().get(0).getUserHeightCm());
        assertEquals("M", users().get(0).getUserSex());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void feetAndInchesWorkWhereTheDecimalSeparatorIsAComma() {
        prefs().setZH("en");
        // In add mode the height starts at the 160 cm default, about 63 inches, shown as 5'3''.
        // Under a comma locale the conversion must still produce both labels.
        registerActivity register = open("add", 2026121201);
        assertEquals("5'3''", ((TextView) register.findViewById(R.id.height_register)).getText().toString());
        pick(register, R.id.line_height, "5'7''");
        assertEquals("5'7''", ((TextView) register.findViewById(R.id.height_register)).getText().toString());
    }

    @Test
    public void keysAreTheDateAndTwoDigits() {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Each of 300 keys must be today's yyyyMMdd plus two digits, and parseInt throws if a key
        // would not fit in an int.
        for (int i = 0; i < 300; i++) {
            String key = MainUtils.getPrimaryKeyByDate();
            assertTrue(key, key.matches(today + "[0-9]{2}"));
            Integer.parseInt(key);
        }
    }

    @Test
    public void addsAMemberUnderTheMainUsersId() {
        registerActivity register = open("add", 2026121201);
        assertEquals(register.getString(R.string.add_user),
                ((TextView) register.findViewById(R.id.register_title_text)).getText().toString());
        ((TextView) register.findViewById(R.id.other_register)).setText("Leo");
        register.findViewById(R.id.register).performClick();
        assertEquals(register.getString(R.string.add_suc), ShadowToast.getTextOfLatestToast());
        // The new member is found under "2026121200" with defaults of age 25 and height 160, and
        // the screen closes after the success toast.
        List<userBean> members = db().queryUser("2026121200");
        assertEquals(1, members.size());
        assertEquals("Leo", members.get(0).getUserName());
        assertEquals("25", members.get(0).getUserAge());
        assertEquals("160", members.get(0).getUserHeightCm());
        assertTrue(register.isFinishing());
    }
}
