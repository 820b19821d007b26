package com.aldevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.aldevan.app.view.loginview.WecomeOneActivity;
import com.aldevan.app.view.loginview.loginActivity;
import com.aldevan.app.view.mainview.MyViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class StartTest extends AppTest {

    @Test
    public void emptyUserTableOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFor(1000);
        Intent next = nextStarted(main);
        assertEquals(loginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(MyApplication.user);
    }
}
