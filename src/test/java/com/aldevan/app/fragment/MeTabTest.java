/*
 * Checks the me tab of MyViewPagerActivity and the screens it leads to. These are the language
 * flag, the links to the family, knowledge, guide and about screens, a knowledge topic with its
 * localised picture, and the paged function guide. Activities are built with Robolectric, and each
 * tap is followed by reading the activity it started.
 */
package com.aldevan.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevan.app.AppTest;
import com.aldevan.app.R;
import com.aldevan.app.view.mainview.MyViewPagerActivity;
import com.aldevan.app.view.userview.AboutUsActivity;
import com.aldevan.app.view.userview.GnActivity;
import com.aldevan.app.view.userview.userActivity;
import com.aldevan.app.view.xiangguan.EveryTypeActivity;
import com.aldevan.app.view.xiangguan.KonwledgeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Jobs 9, 12 and 13: the me tab, health knowledge and the function guide. */
public class MeTabTest extends AppTest {

    /**
     * Opens the pager as a 30-year-old named Ann and taps radio3 to show the me tab, whose title
     * shows the user's name.
     */
    private MyViewPagerActivity open() {
        MyViewPagerActivity pager = openPager(user(2026121201, "", "Ann", "F", "30", "165", "0"));
        pager.findViewById(R.id.radio3).performClick();
        return pager;
    }

    /**
     * Returns the class name of the next activity started from the given one.
     */
    private static String opened(android.app.Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void flagSwitchesTheUnitAndRestartsThePager() {
        MyViewPagerActivity pager = open();
        assertEquals("Ann", ((TextView) pager.findViewById(R.id.title_text)).getText().toString());
        // Tapping the flag stores "en" as the language and restarts the pager by starting a new
        // one and finishing the current one.
        pager.findViewById(R.id.zh).performClick();
        assertEquals("en", prefs().getZH());
        assertEquals(MyViewPagerActivity.class.getName(), opened(pager));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void linksOpenTheirScreens() {
        MyViewPagerActivity pager = open();
        // Each link is checked right after its tap, so every started activity is matched to the
        // tap that caused it.
        pager.findViewById(R.id.myFamily).performClick();
        assertEquals(userActivity.class.getName(), opened(pager));
        pager.findViewById(R.id.health_export).performClick();
        assertEquals(KonwledgeActivity.class.getName(), opened(pager));
        pager.findViewById(R.id.function).performClick();
        assertEquals(GnActivity.class.getName(), opened(pager));
        pager.findViewById(R.id.aboutUs_rela).performClick();
        assertEquals(AboutUsActivity.class.getName(), opened(pager));
    }

    /**
     * Opens the fat topic from the knowledge screen, then builds the topic screen from the very
     * intent that was started. The intent's "from" extra picks the title and picture, and the
     * picture is compared by resource id.
     */
    private static void topicShowsItsTitleAndPicture(int picture) {
        KonwledgeActivity knowledge = Robolectric.buildActivity(KonwledgeActivity.class).setup().get();
        knowledge.findViewById(R.id.FAT).performClick();
        Intent topic = nextStarted(knowledge);
        assertEquals("fat", topic.getStringExtra("from"));
        EveryTypeActivity every = Robolectric.buildActivity(EveryTypeActivity.class, topic).setup().get();
        assertEquals(every.getString(R.string.fat), ((TextView) every.findViewById(R.id.xiangguan_text)).getText().toString());
        ImageView image = every.findViewById(R.id.guid_webview);
        assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void topicOutsideChinaShowsTheEnglishPicture() {
        // With no locale qualifier the locale is not Chinese, so the English picture zf_e is
        // expected.
        topicShowsItsTitleAndPicture(R.drawable.zf_e);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void topicInChinaShowsTheChinesePicture() {
        topicShowsItsTitleAndPicture(R.drawable.zf);
    }

    @Test
    public void guideShowsItsReturnButtonOnTheLastPage() {
        GnActivity guide = Robolectric.buildActivity(GnActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.gn);
        // The guide has 14 pages, indexed 0 to 13. The return button stays gone on page 12 and
        // shows only on page 13, and tapping it finishes the guide.
        assertEquals(14, pages.getAdapter().getCount());
        pages.setCurrentItem(12);
        assertEquals(View.GONE, guide.findViewById(R.id.btn_return).getVisibility());
        pages.setCurrentItem(13);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_return).getVisibility());
        guide.findViewById(R.id.btn_return).performClick();
        assertTrue(guide.isFinishing());
    }
}
