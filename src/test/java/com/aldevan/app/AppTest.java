package com.aldevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.aldevan.app.db.MyNoteDataHelper;
import com.aldevan.app.fragment.FragmentActivity1;
import com.aldevan.app.model.userBean;
import com.aldevan.app.service.BLeService;
import com.aldevan.app.view.mainview.MyViewPagerActivity;
import com.aldevan.app.shareference.MyShareference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Base of the app's tests: a fresh app per test, with the app's static singletons cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** When a test last opened the pager, whose measure tab starts a scan from a thread 3 s later. */
    private static long pagerOpenedAt;

    @After
    public void outlastTheScanThread() throws Exception {
        // The scan thread starts 3000 ms after the pager opens; waiting until 3300 ms leaves 300
        // ms of margin. A test ending 1 s after opening waits 2.3 s more.
        long left = pagerOpenedAt + 3300 - System.currentTimeMillis();
        if (pagerOpenedAt > 0 && left > 0) {
            waitFor(left);
        }
        pagerOpenedAt = 0;
    }

    @Before
    public void resetStatics() throws Exception {
        // Statics outlive each test's fresh application, so stale singletons would hand one test
        // the previous test's database and preferences.
        setStatic(MyNoteDataHelper.class, "instance", null);
        setStatic(MyShareference.class, "mMyShareference", null);
        MyApplication.user = null;
        MyApplication.enter = 0;
        MyApplication.ISFIRSTSAVE = 0;
        MyApplication.typeStr = "";
        MyViewPagerActivity.isClickHome = 0;
        MyViewPagerActivity.isClickRecentApps = 0;
        FragmentActivity1.currentUser = null;
        FragmentActivity1.currentVisitor = "";
        FragmentActivity1.mBLeService = null;
        setStatic(FragmentActivity1.class, "main", 1);
    }

    /**
     * Reaches private static fields. The name must match the declared field exactly, or
     * getDeclaredField throws.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The host's part: Robolectric creates no bound service, so BLeService's binder is registered. */
    protected static void registerBleService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, BLeService.class), Robolectric.setupService(BLeService.class).onBind(intent));
    }

    /** Signs the user in and opens the main pager as MainActivity does. */
    protected static MyViewPagerActivity openPager(userBean user) {
        MyApplication.user = user;
        registerBleService();
        MyViewPagerActivity pager = Robolectric.buildActivity(MyViewPagerActivity.class).setup().get();
        // Recorded after setup, so the after-test wait counts from when the pager actually opened.
        pagerOpenedAt = System.currentTimeMillis();
        return pager;
    }

    protected static MyNoteDataHelper db() {
        return MyNoteDataHelper.newinstance(RuntimeEnvironment.getApplication());
    }

    protected static MyShareference prefs() {
        return MyShareference.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static userBean user(int id, String phone, String name, String sex, String age, String height, String icon) {
        // The one height value fills both height arguments of userBean.
        return new userBean(id, phone, icon, "", name, sex, age, height, height);
    }

    /** Lets the main looper run for the given time. */
    protected static void runFor(long millis) {
        // Advances looper time without real waiting, so the app's own threads get no time to run.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Waits in real time for the app's own threads, running the main looper meanwhile. */
    protected static void waitFor(long millis) throws InterruptedException {
        // Sleeps in 20 ms steps, so the wait can overrun by about one step plus one idle.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
