/*
 * Shows a splash image and, about one second later, moves to the next screen. When the device
 * country code is "cn", it shows the Chinese image, records "zh" in the shared preference and uses
 * a Timer to open WecomeOneActivity. Otherwise it shows the English image and uses a main-thread
 * Handler. That Handler opens loginActivity when no user is stored, or copies the first stored
 * user into MyApplication.user and opens MyViewPagerActivity. onDestroy cancels both the Timer and
 * the Handler's pending messages.
 */
package com.aldevan.app;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.aldevan.app.db.MyNoteDataHelper;
import com.aldevan.app.model.userBean;
import com.aldevan.app.shareference.MyShareference;
import com.aldevan.app.view.loginview.WecomeOneActivity;
import com.aldevan.app.view.loginview.loginActivity;
import com.aldevan.app.view.mainview.MyViewPagerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity {
    private int flag = 0;
    @ViewInject(R.id.re_main)
    private ImageView re_main;
    private EffectInVisiableHandler mtimeHandler;
    private Timer mTimer;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Message codes for the Handler: MOBILE_QUERY routes to login when no user is stored,
     * MOBILE_QUERY_ENTER to the main pager with the first stored user.
     */
    private final int MOBILE_QUERY = 1;
    private final int MOBILE_QUERY_ENTER = 2;
    /**
     * Filled by initView from the database; handleMessage reads index 0 only for
     * MOBILE_QUERY_ENTER, which initView sends only when the list is non-empty.
     */
    private List<userBean> userL = new ArrayList<userBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        // Registers with the application's list so MyApplication.exit can finish this activity
        // too.
        MyApplication.getApp().addActivity(this);
        Locale locale = getResources().getConfiguration().locale;
        // Only the locale's country code is tested, case-insensitively, so zh_CN takes the Chinese
        // branch while zh_TW does not.
        String language = locale.getCountry();
        if (language.equalsIgnoreCase("cn")) {
            re_main.setImageResource(R.drawable.welcome_ch);
            initWelcome();
            // MyFamilyAdapter checks this "zh" value to show heights in centimetres; the other
            // branch leaves the preference as it was.
            MyShareference.getInstance(this).setZH("zh");
        } else {
            re_main.setImageResource(R.drawable.welcome_en);
            initView();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Runs the timer task on a background thread after 1000 ms; onDestroy cancels the Timer, so it
     * does not fire once the activity is gone.
     */
    private void initWelcome() {
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {

            @Override
            public void run() {

                finish();
                startActivity(new Intent(MainActivity.this, WecomeOneActivity.class));
                MainActivity.this.overridePendingTransition(R.anim.ap2, R.anim.ap1);

            }
        };

        mTimer.schedule(mTimerTask, 1000);
    }

    private void initView() {
        mtimeHandler = new EffectInVisiableHandler();
        userL = MyNoteDataHelper.newinstance(this).queryUserByPhone("");
        if (userL.size() == 0) {
            // Both messages are delayed 1000 ms, matching the Timer delay of the Chinese branch,
            // so the splash shows for about one second either way.
            Message msg = mtimeHandler.obtainMessage(MOBILE_QUERY);
            mtimeHandler.sendMessageDelayed(msg, 1000);
        } else {
            Message msg = mtimeHandler.obtainMessage(MOBILE_QUERY_ENTER);
            mtimeHandler.sendMessageDelayed(msg, 1000);
        }


    }

    /**
     * Created on the main thread in initView, so handleMessage runs on the main looper.
     */
    @SuppressLint("HandlerLeak")
    private class EffectInVisiableHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MOBILE_QUERY:
                    Intent in = new Intent(MainActivity.this,
                            loginActivity.class);
                    in.putExtra("user_info", "");
                    startActivity(in);
                    finish();

                    break;
                case MOBILE_QUERY_ENTER:
                    Intent in2 = new Intent(MainActivity.this,
                            MyViewPagerActivity.class);
                    int userid = userL.get(0).getUserId();
                    String userphone = userL.get(0).getUserPhone();
                    String usericon = userL.get(0).getUserIcon();
                    String userage = userL.get(0).getUserAge();
                    String userheight = userL.get(0).getUserHeightCm();
                    String usersex = userL.get(0).getUserSex();
                    String othername = userL.get(0).getUserName();
                    String img=userL.get(0).getUserPic();
                    // Builds a new userBean field by field from the first stored user and
                    // publishes it as the app-wide current user before the pager starts.
                    userBean user = new userBean();
                    user.setUserAge(userage);
                    user.setUserHeightCm(userheight);
                    user.setUserId(userid);
                    user.setUserPhone(userphone);
                    user.setUserIcon(usericon);
                    user.setUserName(othername);
                    user.setUserSex(usersex);
                    user.setUserPic(img);
                    MyApplication.user = user;
                    startActivity(in2);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout before teardown so the welcome image views are released with
        // the activity; the pending timer and messages go with it.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mtimeHandler != null) {
            mtimeHandler.removeCallbacksAndMessages(null);
        }
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

}
