/*
 * Checks the about screen and its update check against a local HTTP server that answers the SOAP
 * version call with a chosen version number and serves an apk. The system property
 * aldevan.endpoint points the app's client at that server, and each check resets it afterwards.
 * Version number "2" makes the screen show the update point and offer a download that ends in an
 * install intent. Number "1" hides the point and gives the no-update dialog. An unreachable server
 * gives the no-network toast. A last check covers JsonUtils filling wrapper-typed bean fields.
 */
package com.aldevan.app.view.userview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldevan.app.AppTest;
import com.aldevan.app.R;
import com.aldevan.app.utils.JsonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.UpdateServerStandIn;

/** Job 14: about and the update check, against the update server stand-in. */
public class AboutTest extends AppTest {

    /**
     * Set only by open; it stays null in checks that never call it, hence the null test when
     * stopping.
     */
    private UpdateServerStandIn server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        // Restores the default address so a later check in the same JVM is not sent to the port of
        // a stopped server.
        System.setProperty("aldevan.endpoint", "http://127.0.0.1:8066/APPService.asmx");
    }

    /**
     * The endpoint is set before the activity is built because the screen checks for updates as it
     * opens. The update point's visibility is asserted right after this returns, and waitFor gives
     * that request time to finish.
     */
    private AboutUsActivity open(String number, byte[] apk) throws Exception {
        server = new UpdateServerStandIn(number, "1.1", "2026-12-01", apk);
        System.setProperty("aldevan.endpoint", server.endpoint());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        waitFor(500);
        return about;
    }

    /**
     * Reads from the most recently shown dialog; if none was shown, getLatestDialog gives null and
     * this throws.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionIsShownDownloadedAndInstalled() throws Exception {
        // Filling the bytes with i * 7 makes them differ along the file, so the byte-by-byte
        // compare catches truncation or shifted data; for example, index 40 holds 280 & 0xff = 24.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        AboutUsActivity about = open("2", apk);
        assertEquals(about.getString(R.string.app_name) + "1.0", ((TextView) about.findViewById(R.id.nn)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.update_point).getVisibility());

        about.findViewById(R.id.check_upd).performClick();
        waitFor(500);
        // The dialog title is the server's version name "1.1" followed by the tishi_upd string.
        assertEquals("1.1" + about.getString(R.string.tishi_upd), dialogText(R.id.title_update));
        ShadowDialog.getLatestDialog().findViewById(R.id.PositiveButton).performClick();
        Intent install = null;
        // The download runs off the main thread, so this polls up to 50 times at 100 ms, about
        // five seconds, for the install intent.
        for (int i = 0; i < 50 && install == null; i++) {
            waitFor(100);
            install = nextStarted(about);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        // The saved file is named from the version name: "aldevan" + "1.1" + ".apk" inside
        // ALDEVAN_DATA.
        assertTrue(saved.getPath().endsWith("/ALDEVAN_DATA/aldevan1.1.apk"));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void sameVersionShowsTheNoUpdateDialog() throws Exception {
        AboutUsActivity about = open("1", new byte[1]);
        assertEquals(View.GONE, about.findViewById(R.id.update_point).getVisibility());
        about.findViewById(R.id.check_upd).performClick();
        waitFor(500);
        assertEquals(about.getString(R.string.no_upd), dialogText(R.id.title_update));
        assertEquals(about.getString(R.string.have_upd), dialogText(R.id.versionDesc2));
    }

    @Test
    public void noServerGivesTheNonetToast() throws Exception {
        AboutUsActivity about = open("2", new byte[1]);
        // The server answers the check made while the screen opens and is then stopped, so only
        // the tapped check fails to connect.
        server.stop();
        about.findViewById(R.id.check_upd).performClick();
        waitFor(500);
        assertEquals(about.getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
    }

    /** A reply bean with wrapper fields. */
    public static class Wrapped {
        /**
         * Wrapper types, not primitives, are the point here: the JSON-to-bean copy must fill
         * Boolean and Integer fields too.
         */
        public Boolean on;
        public Integer count;
    }

    @Test
    public void wrapperFieldsOfAReplyBeanAreFilled() throws Exception {
        // putJsonObjectToBean takes the target class by name and returns Object, hence the cast.
        Wrapped bean = (Wrapped) JsonUtils.putJsonObjectToBean(new JSONObject("{\"on\":true,\"count\":3}"), Wrapped.class.getName());
        assertEquals(Boolean.TRUE, bean.on);
        assertEquals(Integer.valueOf(3), bean.count);
    }
}
