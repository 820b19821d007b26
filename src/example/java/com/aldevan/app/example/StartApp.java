package com.aldevan.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldevan.app.service.BLeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric, its host here: the application class and the launcher activity come
 * from the manifest; the host's only part is the binder of BLeService, which Robolectric does not
 * create. The app's own timers and handlers run for a few seconds, then the screen it reached is
 * printed with its texts. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Each screen gets up to four one-second rounds, and the first activity it starts becomes the
     * next screen.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, BLeService.class);
        // Robolectric creates no bound service, so BLeService's binder is registered for its
        // intent, and any screen that binds BLeService receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, BLeService.class),
                Robolectric.setupService(BLeService.class).onBind(service));

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Follows at most five screens in a row. The loop ends early when a screen starts nothing
        // within its four seconds.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // The sleep gives the app's own threads real time to run. Idling the looper then runs
            // the timers posted for that same second.
            for (int second = 0; second < 4 && (intent = shadowOf(activity).getNextStartedActivity()) == null; second++) {
                Thread.sleep(1000);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
        }
        System.out.println("Reached: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first and prints every non-empty text. A view that is not visible
     * hides its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
