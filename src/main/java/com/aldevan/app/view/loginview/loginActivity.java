/*
 * Sends the user to registerActivity from the register button, but only when the agreement
 * checkbox is ticked. The agreement link opens XieYiActivity. Back needs two presses within 2000
 * ms to reach the application's exit. The isExit flag links these: exit() sets it and posts a
 * delayed message whose handler clears it.
 */
package com.aldevan.app.view.loginview;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.utils.toastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.login_view)
public class loginActivity extends Activity {
	private boolean isExit; 
	@ViewInject(R.id.check)
	private CheckBox check;
	
	/**
	 * Any message clears isExit. exit() posts one 2000 ms after the first back press.
	 */
	Handler mHandler = new Handler() { 
        @Override 
        public void handleMessage(Message msg) { 
            super.handleMessage(msg); 
            isExit = false;
        } 
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills check and register_enter, which are declared further down, so this must come
		// before the animation starts.
		ViewUtils.inject(this);
		MyApplication.getApp().addActivity(this);
		// KITKAT is API 19, the first level with a translucent status bar flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		animation = AnimationUtils.loadAnimation(this, R.anim.translate_anim);
		register_enter.startAnimation(animation);
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
	
	@ViewInject(R.id.register_enter)
	private TextView register_enter;
	@OnClick({ R.id.register_enter,R.id.xieyi})
	private void OnClick(View v){
		switch (v.getId()) {
			case R.id.register_enter:
				// If the box is unticked, an agree_first toast is shown and the screen stays.
				if(check.isChecked()){
					Intent in = new Intent(this, registerActivity.class);
					in.putExtra("register_type", "enter");
					startActivity(in);
				}else{
					toastUtils.showToast(getResources().getString(R.string.agree_first),this );
				}
				break;
			case R.id.xieyi:
				startActivity(new Intent(this, XieYiActivity.class));
				break;
			default:
				break;
		}
	}
	
	private Animation animation;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        exit();
	        return false;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	/**
     * 退出
     */
	public void exit(){
        // Presses at 0 ms and 1500 ms exit. At 0 ms and 2500 ms the reset has already run, so the
        // second press only shows the toast again.
        if (!isExit) { 
            isExit = true; 
            toastUtils.showToastInt(R.string.exit_ok,this );
            mHandler.sendEmptyMessageDelayed(0, 2000); 
        } else { 
        	MyApplication.getApp().exit();
        } 
    }
}
