/*
 * Hosts the app's main screen: a ViewPager with three fragments, kept in step with a three-button
 * RadioGroup that works as a tab bar. A tap on a button moves the pager, and a swipe fires
 * onPageSelected, which checks the matching button. Either way, onCheckedChanged restyles the
 * buttons, and the top icons are swapped between the drawables that init prepares. Two receivers,
 * registered in onCreate and unregistered in onDestroy, save MyApplication.user into
 * MyShareference or refresh the pages when home, recent apps or a locale change occurs. Back must
 * be pressed twice within two seconds to save the user, turn Bluetooth off and exit.
 */
package com.aldevan.app.view.mainview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.adapter.ViewPagerAdapter;
import com.aldevan.app.fragment.FragmentActivity1;
import com.aldevan.app.fragment.FragmentActivity2;
import com.aldevan.app.fragment.FragmentActivity3;
import com.aldevan.app.https.HttpConst;
import com.aldevan.app.https.UserHttp;
import com.aldevan.app.shareference.MyShareference;
import com.aldevan.app.utils.toastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@ContentView(R.layout.mian_viewpager_view)
public class MyViewPagerActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

	@ViewInject(R.id.viewPagerRadios)
	private RadioGroup viewPagerRadios;
	@ViewInject(R.id.radio1)
	private RadioButton radio1;
	@ViewInject(R.id.radio2)
	private RadioButton radio2;
	@ViewInject(R.id.radio3)
	private RadioButton radio3;
	private ViewPager MyViewPager;
	/**
	 * Page indexes in the order initView adds fragments to list; onClick and onPageSelected switch
	 * on them, so reordering the list means changing these too.
	 */
	private final int ViewPager1 = 0;
	private final int ViewPager2 = 1;
	private final int ViewPager3 = 2;
	/**
	 * Set by the first back press and cleared by mHandler two seconds later; exit() quits only
	 * while it is true.
	 */
	private boolean isExit;
	/**
	 * When 1, init picks the *_new pair of third-tab icons; any other value gives the plain pair.
	 */
	private int isNew = 0;
	@ViewInject(R.id.main_bg)
	private RelativeLayout main_bg;
	/**
	 * Icons for the top of each button: the doubled-digit fields (00, 11, 22) give the selected
	 * look for tabs 0, 1 and 2, and the single-digit ones give the unselected look.
	 */
	public Drawable drawableTop0;
	public Drawable drawableTop1;
	public Drawable drawableTop2;
	public Drawable drawableTop11;
	public Drawable drawableTop00;
	public Drawable drawableTop22;
	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	/**
	 * Static flags written by the receivers. Once isClickHome is 1, a later recent-apps press also
	 * refreshes the adapter; until then, recent apps only sets isClickRecentApps.
	 */
	public static int isClickHome=0,isClickRecentApps=0;
	private BluetoothAdapter mBluetoothAdapter;
	@Override
	protected void onStart() {
		// Resets the chart fragment's static selectors each time the activity becomes visible. For
		// a country code of "CN" in any case, it also stores "zh" in preferences.
		FragmentActivity2.typeStr="day";
		FragmentActivity2.type_="we";
		if (getResources().getConfiguration().locale.getCountry()
				.equalsIgnoreCase("cn")) {
			MyShareference.getInstance(this).setZH("zh");
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Labels follow the locale's country, not its language, so a Chinese-language locale with
		// another country gets the English labels. Because this runs on every resume, the labels
		// are chosen again after a locale change.
		if (getResources().getConfiguration().locale.getCountry()
				.equalsIgnoreCase("cn")) {
			radio1.setText("测量");
			radio2.setText("图表");
			radio3.setText("我");
		} else {
			radio1.setText("Measurement");
			radio2.setText("        Chart        ");
			radio3.setText("        Me        ");
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status and navigation flags exist only from API 19, so older devices
		// skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// Must run before initView: it sets the content view and fills the injected fields that
		// initView uses at once for the typeface.
		ViewUtils.inject(MyViewPagerActivity.this);
		// Static handle to the activity; each new instance overwrites it.
		ActivityA = this;
		MyApplication.getApp().addActivity(this);
		// 注册home键监听
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.LOCALE_CHANGED");

		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// 注销监听会掉
		unregisterReceiver(mHomeKeyEventReceiver);
		// Both receivers are registered in onCreate. Unregistering a receiver that is not
		// registered throws IllegalArgumentException, so registration and removal must stay
		// paired.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public static Activity ActivityA;
	/**
	 * The ACTION_CLOSE_SYSTEM_DIALOGS broadcast carries a "reason" extra, and "homekey" and
	 * "recentapps" select the two branches. Any other reason, or none, is ignored. Both branches
	 * read MyApplication.user, so a user must be set by the time either key can be pressed.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";// home key
		String SYSTEM_HOME_KEY_LONG = "recentapps";// long press home
													// key
		private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// android.intent.action.CLOSE_SYSTEM_DIALOGS
				String reason = intent.getStringExtra(SYSTEM_REASON);
				// The saved fields mirror exit(): the phone number goes to USERNAME, the name goes
				// to USEROTHER, and the numeric id is stored as a string through "" +.
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// 短按Home键

					MyShareference.getInstance(context).setUSERNAME(
							MyApplication.user.getUserPhone());

					MyShareference.getInstance(context).setUSERICON(
							MyApplication.user.getUserIcon());

					MyShareference.getInstance(context).setAGE(
							MyApplication.user.getUserAge());

					MyShareference.getInstance(context).setUSERID(
							"" + MyApplication.user.getUserId());

					MyShareference.getInstance(context).setUSERIMG(
							MyApplication.user.getUserPic());

					MyShareference.getInstance(context).setUSEROTHER(
							MyApplication.user.getUserName());

					MyShareference.getInstance(context).setHEIGHT(
							MyApplication.user.getUserHeightCm());

					MyShareference.getInstance(context).setSEX(
							MyApplication.user.getUserSex());
					// Uses the static adapter, which stays null until initView has run.
					adapter.notifyDataSetChanged();
					FragmentActivity1.currentUser = MyApplication.user;
				
					FragmentActivity2.typeStr="day";
					FragmentActivity2.type_="we";
					isClickHome=1;
				} else if (TextUtils.equals(reason,
						SYSTEM_DIALOG_REASON_RECENT_APPS)) {
					// recent apps key

					MyShareference.getInstance(context).setUSERNAME(
							MyApplication.user.getUserPhone());

					MyShareference.getInstance(context).setUSERICON(
							MyApplication.user.getUserIcon());

					MyShareference.getInstance(context).setAGE(
							MyApplication.user.getUserAge());

					MyShareference.getInstance(context).setUSERID(
							"" + MyApplication.user.getUserId());

					MyShareference.getInstance(context).setUSERIMG(
							MyApplication.user.getUserPic());

					MyShareference.getInstance(context).setUSEROTHER(
							MyApplication.user.getUserName());
				
					MyShareference.getInstance(context).setHEIGHT(
							MyApplication.user.getUserHeightCm());

					MyShareference.getInstance(context).setSEX(
							MyApplication.user.getUserSex());

					FragmentActivity1.currentUser = MyApplication.user;
					// Recent apps refreshes the pages only after an earlier home press or locale
					// change has set isClickHome. Otherwise it only records isClickRecentApps.
					if(isClickHome==1){
						adapter.notifyDataSetChanged();
						FragmentActivity2.typeStr="day";
						FragmentActivity2.type_="we";
					}else{
						isClickRecentApps=1;
					}
					

				}
			}
		}
	};

	private void initView() {
		// createFromAsset throws a RuntimeException if the font file cannot be loaded from assets.
		Typeface typeFace = Typeface.createFromAsset(this.getAssets(),
				"fonts/fzlt.ttf");
		radio1.setTypeface(typeFace);
		radio2.setTypeface(typeFace);
		radio3.setTypeface(typeFace);
		// The drawables must exist before the listeners are attached, since onClick and
		// onPageSelected apply them.
		init();
		viewPagerRadios = (RadioGroup) findViewById(R.id.viewPagerRadios);
		MyViewPager = (ViewPager) findViewById(R.id.MyViewPager);
		// With three pages, a limit of 3 keeps both off-screen fragments alive, so swiping never
		// destroys a page.
		MyViewPager.setOffscreenPageLimit(3);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		list.add(new FragmentActivity1());
		list.add(new FragmentActivity2());
		list.add(new FragmentActivity3());
		// The adapter is kept in a static field that the receivers use; each new activity instance
		// replaces it.
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), list.toArray(new Fragment[0]));
		MyViewPager.setAdapter(adapter);
		defaultView();
		setOnClickListener();
	}

	/**
	 * Fires on LOCALE_CHANGED. Besides refreshing the pages, it sets MyApplication.typeStr and
	 * isClickHome, so a later recent-apps press refreshes the pages too.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			adapter.notifyDataSetChanged();
			FragmentActivity1.currentUser = MyApplication.user;
		
			FragmentActivity2.typeStr="day";
			MyApplication.typeStr="day";
			FragmentActivity2.type_="we";
			isClickHome=1;
		}
	};

	public void init() {
		if (isNew == 1) {
			drawableTop22 = getResources().getDrawable(R.drawable.me_light_new);
			drawableTop2 = getResources().getDrawable(R.drawable.me_none_new);
		} else {
			drawableTop22 = getResources().getDrawable(R.drawable.me_light);
			drawableTop2 = getResources().getDrawable(R.drawable.me_none);
		}
		drawableTop00 = getResources()
				.getDrawable(R.drawable.celiang_selector);
		drawableTop11 = getResources().getDrawable(R.drawable.shouye_light);
		drawableTop0 = getResources().getDrawable(R.drawable.celiang_none);
		drawableTop1 = getResources().getDrawable(R.drawable.shouye_none);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void defaultView() {
		// The checked-change listener is attached only after this call, so the first button is
		// styled here by hand, and the other buttons keep their layout styling until the first
		// check change.
		RadioButton default_btn = (RadioButton) viewPagerRadios.getChildAt(0);
		default_btn.setChecked(true);
		default_btn.setBackground(getResources().getDrawable(
				R.drawable.main_full));
		default_btn.setTextColor(getResources().getColor(R.color.white));
	}

	
	/**
	 * Runs UserHttp's Update on a new thread and passes handler, so any reply is handled back on
	 * the thread that created the handler.
	 */
	private void check() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserHttp.newInstance().Update(MyViewPagerActivity.this,
						handler);

			}
		}).start();

	}


	public static ViewPagerAdapter adapter = null;

	private void setOnClickListener() {
		viewPagerRadios.setOnCheckedChangeListener(this);
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);
		MyViewPager.setOnPageChangeListener(this);
	}

	@OnClick({ R.id.radio1, R.id.radio2, R.id.radio3 })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio1:
			// When the tab actually changes, setCurrentItem also triggers onPageSelected, which
			// repeats this icon swap and sets the background colour. The swap here still covers
			// tapping the tab that is already showing.
			MyViewPager.setCurrentItem(ViewPager1);
			radio1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop00,
					null, null);
			radio2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop1,
					null, null);
			radio3.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop2,
					null, null);
			break;

		case R.id.radio2:
			MyViewPager.setCurrentItem(ViewPager2);
			radio1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop0,
					null, null);
			radio2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop11,
					null, null);
			radio3.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop2,
					null, null);
			break;
		case R.id.radio3:
			MyViewPager.setCurrentItem(ViewPager3);
			radio1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop0,
					null, null);
			radio2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop1,
					null, null);
			radio3.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop22,
					null, null);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 gets the main background and the other pages get tr_white. setChecked fires
		// onCheckedChanged, which restyles the buttons, so swipes and taps end with the same look.
		switch (position) {
		case ViewPager1:
			main_bg.setBackgroundColor(this.getResources().getColor(
					R.color.main));
			radio1.setChecked(true);
			radio1.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop00, null, null);
			radio2.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop1, null, null);
			radio3.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop2, null, null);
			break;
		case ViewPager2:
			main_bg.setBackgroundColor(this.getResources().getColor(
					R.color.tr_white));
			radio2.setChecked(true);
			radio1.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop0, null, null);
			radio2.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop11, null, null);
			radio3.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop2, null, null);
			break;
		case ViewPager3:
			main_bg.setBackgroundColor(this.getResources().getColor(
					R.color.tr_white));
			radio3.setChecked(true);
			radio1.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop0, null, null);
			radio2.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop1, null, null);
			radio3.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableTop22, null, null);

			break;
		}
	}

	/**
	 * This handler runs on the main thread and only looks at HttpConst.MSG_WHAT_VERSION_UPDTAE.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConst.MSG_WHAT_VERSION_UPDTAE:
				if (msg.obj != null && !msg.obj.equals("NoNet")) {
					if (msg.obj != null && !msg.obj.equals("NoNet")) {
					}
				}
				break;

			}
		}
	};

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every child is restyled, not only checkedId. A checked child gets white text and
		// main_full; the others get grey and main_null.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton checked_btn = (RadioButton) group.getChildAt(i);
			if (checked_btn.isChecked()) {
				checked_btn.setTextColor(Color.WHITE);
				checked_btn.setBackground(getResources().getDrawable(
						R.drawable.main_full));
			} else {
				checked_btn.setTextColor(getResources().getColor(R.color.grey));
				checked_btn.setBackground(getResources().getDrawable(
						R.drawable.main_null));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and back return false without calling super, so the default back action of
		// finishing the activity is skipped, and back goes through exit() instead.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return false;
		case KeyEvent.KEYCODE_BACK:
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {
		if (!isExit) {
			isExit = true;
			toastUtils.showToastInt(R.string.exit_ok, MyViewPagerActivity.this);
			// mHandler clears isExit after 2000 ms. A second press within that window takes the
			// else branch, while a later one shows the toast again.
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			MyShareference.getInstance(this).setUSERNAME(
					MyApplication.user.getUserPhone());

			MyShareference.getInstance(this).setUSERICON(
					MyApplication.user.getUserIcon());

			MyShareference.getInstance(this).setAGE(
					MyApplication.user.getUserAge());

			MyShareference.getInstance(this).setUSERID(
					"" + MyApplication.user.getUserId());

			MyShareference.getInstance(this).setUSERIMG(
					MyApplication.user.getUserPic());

			MyShareference.getInstance(this).setUSEROTHER(
					MyApplication.user.getUserName());

			MyShareference.getInstance(this).setHEIGHT(
					MyApplication.user.getUserHeightCm());

			MyShareference.getInstance(this).setSEX(
					MyApplication.user.getUserSex());
			// getAdapter can return null on a device without Bluetooth, and either null skips the
			// disable step.
			BluetoothManager mBluetoothManager = (BluetoothManager) 
	                   getSystemService(Context.BLUETOOTH_SERVICE);
	          if (mBluetoothManager != null) {
	                   mBluetoothAdapter = mBluetoothManager.getAdapter();
	          }
	          if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
	                   mBluetoothAdapter.disable();//这个方法是不用询问 直接把手机的蓝牙关闭
			// The user fields are written before this call, so the preferences hold the latest
			// user when the app exits.
			MyApplication.getApp().exit();
		}
	}

	/**
	 * Created on the main thread with the no-argument constructor, so it runs there. Its only job
	 * is to end the two-second double-back window.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
}
