/*
 * Shows the first welcome screen and moves on to WecomeTwoActivity after 3000 ms unless the user
 * acts first. Tapping the over_o text or swiping cancels the pending timer and jumps ahead at
 * once. A touch that ends where it began opens a fixed web page instead. onRestart schedules the
 * 3000 ms jump again.
 */
package com.aldevan.app.view.loginview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.baseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WecomeOneActivity extends baseActivity {
	private ImageView ima_o;
	private TextView over_o;
	private Timer timer;
	
	/**
	 * x2 keeps the horizontal position from ACTION_DOWN. x1 is overwritten at ACTION_UP, and their
	 * difference tells a tap from a swipe.
	 */
	float x1 = 0; float x2 = 0;
	float y1 = 0; float y2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wel_one);
		over_o = ((TextView) findViewById(R.id.over_o));	
		over_o.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling and nulling stops the scheduled task from also finishing this screen
				// and starting a second WecomeTwoActivity.
				if(timer!=null){
					timer.cancel();
					timer = null;
				}
				finish();
				startActivity(new Intent(WecomeOneActivity.this, WecomeTwoActivity.class));
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			}
		});
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				finish();
				startActivity(new Intent(WecomeOneActivity.this, WecomeTwoActivity.class));
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			}
		}, 3000);	
	}
	
	@Override
    protected void onRestart() {
        super.onRestart();
        // Coming back, for example from the browser opened by a tap, cancels any old timer before
        // scheduling a new one, so only one jump is pending.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
			@Override
			public void run() {
				finish();
				startActivity(new Intent(WecomeOneActivity.this, WecomeTwoActivity.class));
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			}
		}, 3000);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// The back key is passed to the application's exit(). Returning false reports the key
        	// as not consumed.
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
	        		Uri uri = Uri.parse("http://item.m.jd.com/product/10376871500.html");
		   			Intent it = new Intent(Intent.ACTION_VIEW, uri);
		   			startActivity(it);
	        	}else{
	        		if(timer!=null){
        				timer.cancel();
        				timer = null;
        			}
	        		finish();
	    			startActivity(new Intent(WecomeOneActivity.this, WecomeTwoActivity.class));
	    			overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
	        	}
	            break; 
		}
		return super.onTouchEvent(event);
	}
	
}
