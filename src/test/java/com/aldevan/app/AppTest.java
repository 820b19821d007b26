package com.aldevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.aldevan.app.db.MyNoteDataHelper;
import com.aldevan.app.model.userBean;
import com.aldevan.app.shareference.MyShareference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

/** Base of the app's tests: a fresh app per test, with the app's static singletons cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetStatics() throws Exception {
        setStatic(MyNoteDataHelper.class, "instance", null);
        setStatic(MyShareference.class, "mMyShareference", null);
        MyApplication.user = null;
        MyApplication.enter = 0;
        MyApplication.ISFIRSTSAVE = 0;
        MyApplication.typeStr = "";
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static MyNoteDataHelper db() {
        return MyNoteDataHelper.newinstance(RuntimeEnvironment.getApplication());
    }

    protected static MyShareference prefs() {
        return MyShareference.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static userBean user(int id, String phone, String name, String sex, String age, String height, String icon) {
        return new userBean(id, phone, icon, "", name, sex, age, height, height);
    }

    /** Lets the main looper run for the given time. */
    protected static void runFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Waits in real time for the app's own threads, running the main looper meanwhile. */
    protected static void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }
}
