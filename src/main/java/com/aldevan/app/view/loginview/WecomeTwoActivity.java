/*
 * Routes the second welcome screen to either the login screen or MyViewPagerActivity, depending on
 * whether any local user is stored. The route starts after 3000 ms, on a tap of over_t, or on a
 * swipe. initView fills the shared userL list and posts MOBILE_QUERY (no users) or
 * MOBILE_QUERY_ENTER (at least one) to mtimeHandler with a 400 ms delay. That handler then
 * launches the next screen and finishes this one. A separate handler receives START to show the
 * loading dialog, which onDestroy dismisses. A touch that ends where it began opens a fixed web
 * page instead.
 */
package com.aldevan.app.view.loginview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.baseActivity;
import com.aldevan.app.custom.CustomProgressDialog;
import com.aldevan.app.db.MyNoteDataHelper;
import com.aldevan.app.model.userBean;
import com.aldevan.app.view.mainview.MyViewPagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WecomeTwoActivity extends baseActivity
{
	private CustomProgressDialog progressDialog;
	/**
	 * Codes 1 and 2 are handled only by EffectInVisiableHandler, and code 3 only by handler, so
	 * the two handlers share no codes.
	 */
	private final int MOBILE_QUERY = 1;
	private final int MOBILE_QUERY_ENTER = 2;
	private final int START = 3;
	/**
	 * Written by initView and read by the MOBILE_QUERY_ENTER case. That case is posted only when
	 * the list is non-empty, so get(0) finds an element.
	 */
	private List<userBean> userL = new ArrayList<userBean>();
	private TextView over_t;
	private EffectInVisiableHandler mtimeHandler;
	private Timer timer;
	
	float x1 = 0; float x2 = 0;
	float y1 = 0; float y2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wel_two);
		mtimeHandler = new EffectInVisiableHandler();
		over_t = ((TextView) findViewById(R.id.over_t));
		over_t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(timer!=null){
					timer.cancel();
					timer = null;
				}
				// Clicks arrive on the UI thread, so the dialog is shown directly rather than
				// through START.
				initView();
				startProgressDialog();
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_out);
			}
		});
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				initView();
				// java.util.Timer runs this task on its own thread, so the dialog is requested
				// through handler, which belongs to the activity's thread.
				handler.sendEmptyMessage(START);	
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_out);
			}
		}, 3000);
	}
	
	@Override
    protected void onRestart() {
        super.onRestart();
        // Cancels any earlier timer so that only one delayed route is pending after returning to
        // this screen.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
			@Override
			public void run() {		
				initView();
				handler.sendEmptyMessage(START);	
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_out);
			}
		}, 3000);
    }
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	MyApplication.getApp().exit();
	            return false;
	        } else {
	            return super.onKeyDown(keyCode, event);
	        }
	    }
	 
	 @Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) 
			{ 
		        case MotionEvent.ACTION_DOWN: 
		            x1= x2 = event.getX();
		            break; 
		        case MotionEvent.ACTION_UP: 
		        	x1 = event.getX();
		            // 手指未移动，视为点击
		        	if(x2-x1==0){
		        		if(timer!=null){
	        				timer.cancel();
	        				timer = null;
	        			}
		        		Uri uri = Uri.parse("http://mall.jd.com/qr/v.html?Id=182480");
			   			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			   			startActivity(it);
		        	}else{
		        		if(timer!=null){
	        				timer.cancel();
	        				timer = null;
	        			}
		        		initView();
						handler.sendEmptyMessage(START);	
						overridePendingTransition(R.anim.push_right_out, R.anim.push_right_out);
		        	}
		            break; 
			}
			return super.onTouchEvent(event);
		}
	 
	/**
	 * Built during field initialisation on the activity's thread. It acts only on START and
	 * ignores other codes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case START:
				startProgressDialog();
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private class EffectInVisiableHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			Intent in = null;
			switch (msg.what) {
			case MOBILE_QUERY:
				in = new Intent(WecomeTwoActivity.this,loginActivity.class);
				// The login screen receives an empty user_info extra.
				in.putExtra("user_info", "");
				startActivity(in);
				finish();
				break;
			case MOBILE_QUERY_ENTER:
				in = new Intent(WecomeTwoActivity.this,MyViewPagerActivity.class);
				// Copies each field of the first stored user into a new userBean. That bean is
				// stored in MyApplication.user before MyViewPagerActivity starts.
				int userid = userL.get(0).getUserId();
				String userphone = userL.get(0).getUserPhone();			
				String usericon = userL.get(0).getUserIcon();
				String userage = userL.get(0).getUserAge();
				String userheight = userL.get(0).getUserHeightCm();
				String usersex = userL.get(0).getUserSex();
				String othername = userL.get(0).getUserName();
				String img = userL.get(0).getUserPic();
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
				startActivity(in);
				finish();	
				break;
			default:
				break;
			}
		}
	}

	// 打开加载提示框
		private void startProgressDialog() {
			// Created once and reused, so later calls only show the same dialog again.
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.setMessage(R.string.loading);
			}
			progressDialog.show();
		}

		// 关闭加载提示框
		private void stopProgressDialog() {
			// Nulling lets a later startProgressDialog build a new dialog. Nothing happens if no
			// dialog exists.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		
		// 查询本地用户，延时跳转到登录页或主页
		private void initView() {
			userL = MyNoteDataHelper.newinstance(this).queryUserByPhone("");
			// An empty result posts MOBILE_QUERY, so the login screen opens 400 ms later. One or
			// more rows post MOBILE_QUERY_ENTER, which opens the main pager instead.
			if (userL.size() == 0) {
				Message msg = mtimeHandler
						.obtainMessage(WecomeTwoActivity.this.MOBILE_QUERY);
				mtimeHandler.sendMessageDelayed(msg, 400);
			} else {
				Message msg = mtimeHandler
						.obtainMessage(WecomeTwoActivity.this.MOBILE_QUERY_ENTER);
				mtimeHandler.sendMessageDelayed(msg, 400);
			}
		}
	
		@Override
		protected void onDestroy() {
			// Dismisses any dialog first, then swaps in the view_null layout before the base
			// teardown.
			stopProgressDialog();
			setContentView(R.layout.view_null);
			super.onDestroy();
		}
}
