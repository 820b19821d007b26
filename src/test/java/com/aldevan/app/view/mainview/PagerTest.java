/*
 * Drives the main pager activity through the AppTest helpers. Two checks are made: it opens on the
 * first of three pages with that page's views in place and keeps its radio buttons and current
 * page in step in both directions, and a Home-key broadcast makes it save the current user to
 * preferences and set a static flag.
 */
package com.aldevan.app.view.mainview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.aldevan.app.AppTest;
import com.aldevan.app.R;

import org.junit.Test;

/** Job 5: the main pager with its three tabs. */
public class PagerTest extends AppTest {

    @Test
    public void opensOnTheMeasureTabAndSwitchesByTapAndSwipe() {
        // The user helper takes id, phone, name, sex, age, height and icon, in that order, as
        // FamilyTest's member checks show.
        MyViewPagerActivity pager = openPager(user(2026121201, "", "Ann", "F", "30", "165", "0"));
        ViewPager pages = pager.findViewById(R.id.MyViewPager);
        assertEquals(0, pages.getCurrentItem());
        assertTrue(((RadioButton) pager.findViewById(R.id.radio1)).isChecked());
        assertNotNull(pager.findViewById(R.id.weight));
        assertNotNull(pager.findViewById(R.id.spread_bar_chart));
        assertNotNull(pager.findViewById(R.id.myFamily));

        pager.findViewById(R.id.radio2).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(((RadioButton) pager.findViewById(R.id.radio2)).isChecked());
        pager.findViewById(R.id.radio3).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertTrue(((RadioButton) pager.findViewById(R.id.radio3)).isChecked());

        // Setting the page directly stands in for a swipe: the radio buttons must follow a page
        // change that does not come from a tap.
        pages.setCurrentItem(1);
        assertTrue(((RadioButton) pager.findViewById(R.id.radio2)).isChecked());
    }

    @Test
    public void homeKeyStoresTheCurrentUser() {
        MyViewPagerActivity pager = openPager(user(2026121201, "", "Ann", "F", "30", "165", "2"));
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" when Home is pressed,
        // and this is the event the pager's receiver listens for.
        pager.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The broadcast is not handled inside sendBroadcast itself, so time is allowed to pass
        // before preferences are read.
        runFor(10);
        // The id is stored as a string, and the user's name lands in the USEROTHER preference.
        assertEquals("2026121201", prefs().getUSERID());
        assertEquals("Ann", prefs().getUSEROTHER());
        assertEquals("165", prefs().getHEIGHT());
        assertEquals("F", prefs().getSEX());
        assertEquals(1, MyViewPagerActivity.isClickHome);
    }
}
