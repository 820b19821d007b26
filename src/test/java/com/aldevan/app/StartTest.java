/*
 * Drives MainActivity, the welcome screens, loginActivity and XieYiActivity through Robolectric.
 * Each test checks where a screen leads by reading the next started intent. AppTest resets the
 * static state before each test, so a test adds a user row when it needs a stored user. The looper
 * is run before each routing check, so posted and delayed work has happened when the intent is
 * read.
 */
package com.aldevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.aldevan.app.view.loginview.WecomeOneActivity;
import com.aldevan.app.view.loginview.WecomeTwoActivity;
import com.aldevan.app.view.loginview.XieYiActivity;
import com.aldevan.app.view.loginview.loginActivity;
import com.aldevan.app.view.loginview.registerActivity;
import com.aldevan.app.view.mainview.MyViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: start and routing, the welcome screens, login and the agreement. */
public class StartTest extends AppTest {

    @Test
    public void emptyUserTableOpensLogin() {
        // With no stored user, MainActivity routes to login and signs nobody in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs one second of posted and delayed main-thread work before the started intent is
        // read.
        runFor(1000);
        assertEquals(loginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertNull(MyApplication.user);
    }

    @Test
    public void storedUserIsSignedInAndOpensThePager() {
        // The stored row becomes MyApplication.user, and the assertions check that its id, name,
        // height and icon are the values added here.
        db().addUser(user(2026121201, "", "Ann", "F", "30", "165", "2"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFor(1000);
        assertEquals(MyViewPagerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(2026121201, MyApplication.user.getUserId());
        assertEquals("Ann", MyApplication.user.getUserName());
        assertEquals("165", MyApplication.user.getUserHeightCm());
        assertEquals("2", MyApplication.user.getUserIcon());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseCountryOpensTheWelcomeScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uses waitFor, which lets real time pass while idling the looper, for work on the app's
        // own threads.
        waitFor(1500);
        assertEquals(WecomeOneActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("zh", prefs().getZH());
    }

    @Test
    public void welcomeSkipRoutesLikeTheStart() {
        WecomeOneActivity one = Robolectric.buildActivity(WecomeOneActivity.class).setup().get();
        // Skip on the first welcome screen goes straight to the second one.
        one.findViewById(R.id.over_o).performClick();
        assertEquals(WecomeTwoActivity.class.getName(), nextStarted(one).getComponent().getClassName());

        WecomeTwoActivity two = Robolectric.buildActivity(WecomeTwoActivity.class).setup().get();
        two.findViewById(R.id.over_t).performClick();
        // Skip on the second screen routes the way the start does: to login while the table is
        // empty.
        runFor(400);
        assertEquals(loginActivity.class.getName(), nextStarted(two).getComponent().getClassName());

        db().addUser(user(7, "", "Bo", "M", "40", "180", "0"));
        // A fresh second screen is built after the user is stored, so its skip leads to the pager
        // and signs that user in.
        two = Robolectric.buildActivity(WecomeTwoActivity.class).setup().get();
        two.findViewById(R.id.over_t).performClick();
        runFor(400);
        assertEquals(MyViewPagerActivity.class.getName(), nextStarted(two).getComponent().getClassName());
        assertEquals("Bo", MyApplication.user.getUserName());
    }

    @Test
    public void registerNeedsTheAgreementTicked() {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(R.id.register_enter).performClick();
        // Without the tick, a toast with agree_first is shown and nothing is started.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.agree_first), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));

        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        login.findViewById(R.id.register_enter).performClick();
        Intent next = nextStarted(login);
        assertEquals(registerActivity.class.getName(), next.getComponent().getClassName());
        // registerActivity receives "enter" in the "register_type" extra.
        assertEquals("enter", next.getStringExtra("register_type"));
    }

    @Test
    public void agreementShowsItsImageAndBackCloses() {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(R.id.xieyi).performClick();
        Intent next = nextStarted(login);
        assertEquals(XieYiActivity.class.getName(), next.getComponent().getClassName());

        // Built with the intent loginActivity sent, so any extras set there reach XieYiActivity.
        XieYiActivity xieyi = Robolectric.buildActivity(XieYiActivity.class, next).setup().get();
        ImageView image = xieyi.findViewById(R.id.xieyi_image);
        // Under the default locale the agreement shows xy_en, which is checked through the
        // resource the drawable was created from.
        assertEquals(R.drawable.xy_en, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(xieyi.isFinishing());
        xieyi.findViewById(R.id.xy_back).performClick();
        // The back click leaves the screen finishing.
        assertTrue(xieyi.isFinishing());
    }
}
