/*
 * Shows the app name and installed version, and marks the screen when a newer version is reported.
 * onCreate fills in the label and starts check, which sends a request from a worker thread and
 * passes handler along for the result. handleMessage compares the reported version number with the
 * installed version code and shows or hides update_point. The check_upd button stores "check" and
 * runs UpdateManager. The back button and the back key both store "noCheck" and close the screen.
 */
package com.aldevan.app.view.userview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.baseActivity;
import com.aldevan.app.control.update.UpdateManager;
import com.aldevan.app.control.update.VersionUtils;
import com.aldevan.app.https.HttpConst;
import com.aldevan.app.https.UserHttp;
import com.aldevan.app.model.versionBean;
import com.aldevan.app.shareference.MyShareference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.about_us_view)
public class AboutUsActivity extends baseActivity {

    @ViewInject(R.id.nn)
    private TextView nn;

    @ViewInject(R.id.update_point)
    private ImageView update_point;

    /**
     * This handler is built with the no-argument constructor while the activity is being created,
     * so it is bound to the main thread's looper and handleMessage may change views.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConst.MSG_WHAT_VERSION_UPDTAE:

                    // msg.obj holds either the string "NoNet" or a versionBean. Only the bean
                    // changes the dot, so after "NoNet" update_point keeps whatever visibility it
                    // already had.
                    if (msg.obj!=null&&!msg.obj.equals("NoNet")) {

                        if (msg.obj!=null&&!msg.obj.equals("NoNet")) {
                            versionBean ver = (versionBean) msg.obj;

                            // Integer.parseInt throws NumberFormatException if the version number
                            // is not a plain integer, for example "1.2".
                            int versionCode = Integer.parseInt(ver.getVersionNumber());

                            int versionCodeClient = VersionUtils.getversionCode(AboutUsActivity.this);

                            // Only a strictly greater server code shows the dot. A server code of
                            // 12 against an installed 10 shows it, while 10 against 10 hides it.
                            if (versionCode > versionCodeClient) {

                                update_point.setVisibility(View.VISIBLE);
                            } else {
                                update_point.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        MyApplication.getApp().addActivity(this);

        // The version string is appended directly after the app name, with no separator.
        nn.setText(getResources().getString(R.string.app_name) + VersionUtils.getVersion(this));

        check();


    }

    private void check() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The request is made on this thread so it does not block the main thread.
                UserHttp.newInstance().Update(AboutUsActivity.this, handler);

            }
        }).start();
    }


    @OnClick({R.id.about_back, R.id.check_upd})
    private void OnClick(View v) {
        switch (v.getId()) {

            case R.id.check_upd:
                MyShareference.getInstance(this).setUpdate("check");
                UpdateManager mUpdateManager = new UpdateManager(this);
                mUpdateManager.checkVersion();


                break;
            case R.id.about_back:
                // The back button and the back key both write "noCheck" before finishing, so
                // either way of leaving leaves the same stored value.
                MyShareference.getInstance(this).setUpdate("noCheck");
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // The content is swapped for the view_null layout before the base class destroys the
        // activity.
        setContentView(R.layout.view_null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyShareference.getInstance(this).setUpdate("noCheck");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
