/*
 * Runs a full-screen, swipeable guide of fourteen image pages, with a return button that appears
 * only on the last page. init picks one of two image sets by the locale's country, wraps each
 * image in a MyFragment and gives the array to WelcomeViewPagerAdapter on the ViewPager. It then
 * registers the activity as both the page-change listener and the return button's click listener.
 * onPageSelected toggles the button, and both the button and the back key finish the activity.
 */
package com.aldevan.app.view.userview;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldevan.app.R;
import com.aldevan.app.adapter.WelcomeViewPagerAdapter;
import com.aldevan.app.fragment.MyFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.gn)
public class GnActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @ViewInject(R.id.gn)
    private ViewPager gn;

    @ViewInject(R.id.btn_return)
    private TextView btn_return;

    @ViewInject(R.id.rela)
    private RelativeLayout rela;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS and FLAG_TRANSLUCENT_NAVIGATION exist only from KitKat (API 19),
        // so older devices keep the normal opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Views are injected before init runs, because init uses gn and btn_return straight away.
        ViewUtils.inject(this);
        init();
    }

    private void init() {


        // The first set is used only when the country code equals "cn" ignoring case, so "CN"
        // matches. Any other country, including an empty one, gets the set whose drawable names
        // end in _e.
        if (this.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("cn")) {

            // The array order is the page order. This set has fourteen entries, so its indices run
            // from 0 to 13.
            MyFragment f[] = {new MyFragment(GnActivity.this,
                    R.drawable.a),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaaa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaaaa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaaaaa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.zh_xg),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaaaaaa),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaaaaaaa)};

            WelcomeViewPagerAdapter adapter = new WelcomeViewPagerAdapter(
                    getSupportFragmentManager(), f);

            gn.setAdapter(adapter);

        } else {
            // This set also has fourteen entries in the same positions as the first set. The
            // last-page check in onPageSelected therefore holds for both sets.
            MyFragment f[] = {new MyFragment(GnActivity.this,
                    R.drawable.a_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaaa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaaaa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaaaaa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.en_xg),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaaaaaa_e),
                    new MyFragment(
                            GnActivity.this,
                            R.drawable.aaaaaaaaaaaaaa_e)};

            WelcomeViewPagerAdapter adapter = new WelcomeViewPagerAdapter(
                    getSupportFragmentManager(), f);

            gn.setAdapter(adapter);
        }
        // The listener is set after the adapter. Both branches assign an adapter, so paging is
        // ready before callbacks can arrive.
        gn.setOnPageChangeListener(this);

        btn_return.setOnClickListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This runs only when a page becomes selected, not for the first page shown on launch.
     * btn_return therefore keeps its layout visibility until the user swipes.
     */
    @Override
    public void onPageSelected(int postion) {
        // Index 13 is the fourteenth and last page in both image sets. Adding or removing a
        // fragment moves the last page, and this number must change with it.
        if (postion == 13) {
            btn_return.setVisibility(View.VISIBLE);
        } else {
            btn_return.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // btn_return is the only view registered with this listener, so this single case covers
        // every click.
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity is finished first, and the event is still passed to super.onKeyDown
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
