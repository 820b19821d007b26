/*
 * Runs the main measuring screen for a Bluetooth body-composition scale. It binds BLeService,
 * scans for the scale and connects to it, exchanges commands with it, decodes its replies, and
 * shows and rates the readings. For the logged-in user it also stores a daily average and a raw
 * record. Service broadcasts go through mGattUpdateReceiver into updateHandlerMessage, and
 * mBlehandler dispatches them by message id; incoming bytes collect in mResponseData and are
 * decoded by GetResponseData. After connecting, the code expects a 0x5101 reply before it starts
 * status polling, then a 0x5102 reply with status byte 4 before it requests data, then a 0x5103
 * reply that carries the measurement. Int flags such as nowStates, setUserSuccess, isfirstSave,
 * main and comeTime, plus MyApplication.enter and ISFIRSTSAVE, are read and written by the
 * handler, Timer threads and plain threads, and they gate each step.
 */
package com.aldevan.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.custom.RoundImageView;
import com.aldevan.app.db.MyNoteDataHelper;
import com.aldevan.app.model.HealthyBean;
import com.aldevan.app.model.userBean;
import com.aldevan.app.resultData.ResponseData;
import com.aldevan.app.service.BLeService;
import com.aldevan.app.shareference.MyShareference;
import com.aldevan.app.utils.FileUtils;
import com.aldevan.app.utils.InstructUtils;
import com.aldevan.app.utils.MainUtils;
import com.aldevan.app.utils.toastUtils;
import com.aldevan.app.view.mainview.MyViewPagerActivity;
import com.aldevan.app.view.userview.DialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fields of this fragment are read and written by the main-thread handlers, by Timer threads
 * and by plain background threads. Several are static, so other screens and any later instance of
 * this fragment see the same service, user and views.
 */
@SuppressLint({ "DefaultLocale", "ResourceAsColor" })
public class FragmentActivity1 extends Fragment implements View.OnClickListener {
	// Message id posted once per decoded 0x5103 reading; mBlehandler then fills in the result rows
	// and, for the logged-in user, saves to the database.
	private static final int TASK_TEST_FINISH = 15;
	// 接收list列表下bluetooth到值
	private List<String> forOnlyValueLists, mDeviceLists;
	// 扫描pop对话框
	private AlertDialog mScanDeviceDialog;
	// Used as the message id on two separate handlers: on writeTextHandler it drives the dot
	// animation, and on mBlehandler it calls init(). Each handler has its own queue, so the two
	// uses never reach each other.
	private final int hand_refresh = 1;
	private WriteTextHandler writeTextHandler;
	// Message id that makes mBlehandler call SecondSend, which forgets the remembered address and
	// scans again with the device dialog.
	private final int hand_send = 2;
	// Message id that makes mBlehandler call SetStatesDisconnect to reset the status texts without
	// starting a new scan.
	private final int CONNECT_STATES_DIS = 22;
	// 重量 脂肪率 BMI 肌肉 骨量 基础代谢 内脏脂肪 水分 身体年龄 人体电阻
	private int  weight_v,  fat, bmi, muscle, bone,  daixie,
			 nzzz, water, bodyAge, dz;

	// dialog中的holder界面
	private View mDeviceDialogView;
	// Static reference to the hosting activity, set on every onCreateView, so it points at the
	// most recent host.
	public static Activity ActivityB;
	// Phone number of the profile last picked in DialogActivity; it stays "" until a profile is
	// returned.
	public static String currentVisitor = "";
	// Height, age and sex of the profile being measured, kept as strings. Height and age go
	// through Integer.parseInt wherever they are used, so they must hold plain decimal integers by
	// then.
	private String uHeight = "-1", uAge = "0", uSex = "-1";

	// sex is the logged-in user's code for setUserInfo (0 for "F" in any case, otherwise 1); reSex
	// is the same code for a profile returned from DialogActivity.
	private int user_id = -1, sex = 0, reSex = 0;

	// Profile whose age decides, when main is 0, whether water, visceral fat and metabolism are
	// shown; TASK_CONNECTED resets it to the logged-in user.
	public static userBean currentUser;
	private ResponseData mResponseData;
	private List<userBean> res = new ArrayList<userBean>();
	// 历史用户手机号
	private String uPhone = "";
	// comeTime tells TASK_SCAN why it is scanning: -1 at first start, 1 after the user asked to
	// rescan, 0 after a disconnect. Only the first two can open the device dialog.
	private int comeTime = -1, ani = 0;
	// Static switch between the logged-in user (1) and another profile picked from DialogActivity
	// with different data (0). When it is 0, readings are shown but never saved, and age and sex
	// come from uAge and uSex.
	private static int main = 1;
	private Animation animation;
	private Thread thread;

	private ImageView blue_img,
			img_bmi, img_bone, img_daixie, img_fat, img_muscle, img_nzzz,
			img_water, img_weight, fat_if_img, bmi_if_img,
			weight_if_img, gg_if_img, jirou_if_img, nz_if_img, daixie_if_img,
			wt_if_img, wt_if_img2, weight_if_img2, fat_if_img2, bmi_if_img2,
			gg_if_img2, jirou_if_img2, nz_if_img2, daixie_if_img2;
	private RelativeLayout su;
	public static RoundImageView head;
	private RelativeLayout right_jirou_line, right_wt_line, right_gg_line,
			right_nz_line, right_daixie_line, right_wei_line, right_fat_line,
			right_bmi_line;

	private TextView share, suggest, weight, weight_type, weight_target,
			bmi_target, fat_target, nz_target, weight_text, try_again,
			blue_point, right_daixie, right_nz, right_gg, right_wt,
			right_jirou, right_fat, right_bmi, right_weight;

	private TextView right_daixie_unit, right_daixie_if,right_nz_unit, right_nz_if,right_gg_unit, right_gg_if, right_jirou_unit, right_jirou_if,
			right_wt_unit, right_wt_if, right_fat_unit, right_fat_if, right_bmi_unit, right_bmi_if, right_weight_unit, right_weight_if;
	
	private TextView blue_state, text_daixie, text_nz, text_gg, text_wt,
			text_jirou, text_fat, text_bmi, text_weight;
	public static TextView title_text;

	private byte[] bitmapArray1;
	// isZeroNumber counts readings with zero visceral fat while averaging, so those readings can
	// be left out of some divisors. SendFaileTime counts retry presses since the last connect or
	// result, and the second press disconnects.
	private int isZeroNumber = 0, BtnClickNum = 0,SendFaileTime=0;
	// 计时器刷新数据
	private Timer mScanRunable, mTimerRunnable, mConnectTimer;
	protected final long TIME = 1800;

	// BluetoothGatt的service
	public static BLeService mBLeService;

	private String deviceMac;
	// BluetoothAdapter
	private BluetoothAdapter mBluetoothAdapter;
	// Address to connect to next, taken from the list entry the user tapped or from a scan entry
	// matching BlueAdress; it is cleared on disconnect.
	private String mBluetoothDeviceAddress;

	// mDevStatus keeps the status from a 0x5102 reply for the next 0x5103 reply. nowStates becomes
	// 1 once the scale answers with a non-empty 0x5101 reply, which stops the resend loops.
	// setUserSuccess 1 lets the next 0x5103 reading through.
	private int UserInformationSuccessListener, mDevStatus, mTaskStatus,
			nowStates = 0, setUserSuccess = 0, try_again_states = 0,
			resultStates = 0;
	// Gate for decoding a full reading: clearUI and a one-byte 0x5101 reply set it to true; a
	// decoded reading, a connect or a disconnect sets it to false.
	public boolean isfirstSave = true;
	private boolean isFirst = true;
	private int byteLengh = 0, byteWeightLengh = 0;

	// Message ids handled by mBlehandler; mTaskStatus only records TASK_SCAN or TASK_NONE.
	private final int TASK_NONE = 0;
	private final int TASK_STARTED = 1;
	private final int TASK_STOP = 2;
	private final int TASK_SCAN = 3;
	private final int TASK_CONNECT = 4;
	private final int TASK_TERNON = 5;
	private final int TASK_SHUTDOWN = 6;
	private final int TASK_DISCONNECT = 7;
	private final int TASK_SCANEDSERVICE = 8;
	private final int TASK_SCANENODSERVICE = 9;
	private final int TASK_SCANEND = 10;
	private final int TASK_DEVICEAVAILABLE = 11;
	private final int TASK_CONNECTTIMEOUT = 12;
	private final int TASK_DATA_AVAILABLE = 13;
	private final int TASK_CONNECTED = 14;
	// Builds the fragment's layout and makes sure a current user exists before initView runs,
	// because initView and the handlers read MyApplication.user without null checks.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.viewpager_view_one, null, false);
		MyApplication.getApp().addActivity(getActivity());
		ActivityB = getActivity();
		// With no user in memory, a user is rebuilt from the values saved in MyShareference. The
		// saved user id must parse as an int, or parseInt throws here.
		if (MyApplication.user == null) {
			userBean user = new userBean(
					Integer.parseInt(MyShareference.getInstance(getActivity())
							.getUSERID()), "",
					MyShareference.getInstance(getActivity()).getUSERICON(),
					MyShareference.getInstance(getActivity()).getUSERIMG(),
					MyShareference.getInstance(getActivity()).getUSEROTHER(),
					MyShareference.getInstance(getActivity()).getSEX(),
					MyShareference.getInstance(getActivity()).getAGE(),
					MyShareference.getInstance(getActivity()).getHEIGHT(), "");
			MyApplication.user = user;
		}
		// Any sex string other than "F" in any case, including "-1" or "", is sent to the scale as
		// 1.
		if (MyApplication.user.getUserSex().equalsIgnoreCase("F")) {
			sex = 0;// 女
		} else {
			sex = 1;
		}
		
		// Saved scale address; TASK_DEVICEAVAILABLE connects on its own when a scan entry carries
		// this address.
		BlueAdress = MyShareference.getInstance(getActivity()).getBLUEADRESS();
		initView();

		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Returning from the home action resets the readings and posts TASK_DISCONNECT. That
		// handler posts TASK_SCAN in turn, so the app starts searching for the scale again.
		if (MyViewPagerActivity.isClickHome == 1) {
			MyViewPagerActivity.isClickHome = 0;
			weight_v =  fat = bmi = muscle = bone = water = nzzz = daixie= 0;
			weight.setText("0.0");
			UIClear();
			updateHandlerMessage(TASK_DISCONNECT, null);
			// Units here follow the system locale's country, while initView and the click handlers
			// use the saved getZH setting, so the two can differ.
			if (getResources().getConfiguration().locale.getCountry()
					.equalsIgnoreCase("cn")) {
				weight_type.setText("kg");
				right_jirou_unit.setText("kg");
				right_gg_unit.setText("kg");
				right_weight_unit.setText("kg");
				right_gg.setText("0.0");
				right_jirou.setText("0.0");
				right_weight.setText("0.0");
			}
		}
	}

	// Loads the profile, prepares the device dialog, starts Bluetooth and the service binding,
	// schedules the first scan, and then finds and sets up every view. The scan thread is started
	// before the views are looked up, but its message waits in the main looper until this method
	// returns.
	private void initView() {
		user_id = MyApplication.user.getUserId();
		uPhone = MyApplication.user.getUserPhone();
		uHeight = MyApplication.user.getUserHeightCm();
		uAge = MyApplication.user.getUserAge();
		uSex = MyApplication.user.getUserSex();
		mResponseData = new ResponseData();
		mDeviceLists = new ArrayList<String>();
		forOnlyValueLists = new ArrayList<String>();
		// The dialog view must exist before createDeviceScanDialog, which installs it in the
		// dialog and attaches the adapter built over mDeviceLists.
		this.mDeviceDialogView = View.inflate(getActivity(),
				R.layout.list_device, null);
		// 连接蓝牙pop对话框
		createDeviceScanDialog();
		BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(
				Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			mBluetoothAdapter = bluetoothManager.getAdapter();				
		} 
		// enable() only asks the adapter to turn on and returns at once, so the adapter may still
		// be off when the scan below is requested.
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
		}

		gattServiceIntent = new Intent(getActivity(),
				BLeService.class);
		// The broadcast receiver is registered only when binding succeeds; it is the path by which
		// every service event reaches this fragment.
		boolean bbind = getActivity().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		if (bbind) {
			getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
		
		// Waits 3000 ms before the first TASK_SCAN. TASK_SCAN calls mBLeService without a null
		// check, so this delay has to cover the time onServiceConnected needs to set the field.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(3000);
					updateHandlerMessage(TASK_SCAN, null);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		blue_img = (ImageView) view.findViewById(R.id.blue_img);
		blue_state = (TextView) view.findViewById(R.id.blue_state);
		img_weight = (ImageView) view.findViewById(R.id.img_weight);
		img_fat = (ImageView) view.findViewById(R.id.img_fat);
		img_bmi = (ImageView) view.findViewById(R.id.img_bmi);
		img_bone = (ImageView) view.findViewById(R.id.img_bone);
		img_water = (ImageView) view.findViewById(R.id.img_water);
		img_daixie = (ImageView) view.findViewById(R.id.img_daixie);
		img_nzzz = (ImageView) view.findViewById(R.id.img_nzzz);
		img_muscle = (ImageView) view.findViewById(R.id.img_muscle);

		right_weight = (TextView) view.findViewById(R.id.right_weight);
		right_fat = (TextView) view.findViewById(R.id.right_fat);
		right_bmi = (TextView) view.findViewById(R.id.right_bmi);
		right_wt = (TextView) view.findViewById(R.id.right_wt);
		right_gg = (TextView) view.findViewById(R.id.right_gg);
		right_jirou = (TextView) view.findViewById(R.id.right_jirou);
		right_nz = (TextView) view.findViewById(R.id.right_nz);
		right_daixie= (TextView) view.findViewById(R.id.right_daixie);
		blue_point = (TextView) view.findViewById(R.id.blue_point);
		weight = (TextView) view.findViewById(R.id.weight);
		weight_type = (TextView) view.findViewById(R.id.weight_type);
		weight_text = (TextView) view.findViewById(R.id.weight_text);
		suggest = (TextView) view.findViewById(R.id.suggest);
		title_text = (TextView) view.findViewById(R.id.title_text);
	
		text_weight = (TextView) view.findViewById(R.id.text_weight);
		text_bmi = (TextView) view.findViewById(R.id.text_bmi);
		text_fat = (TextView) view.findViewById(R.id.text_fat);
		text_jirou = (TextView) view.findViewById(R.id.text_jirou);
		text_gg = (TextView) view.findViewById(R.id.text_gg);
		text_wt = (TextView) view.findViewById(R.id.text_wt);
		text_nz = (TextView) view.findViewById(R.id.text_nz);
		text_daixie = (TextView) view.findViewById(R.id.text_daixie);

		try_again = (TextView) view.findViewById(R.id.try_again);
		head = (RoundImageView) view.findViewById(R.id.head);

		right_bmi_if = (TextView) view.findViewById(R.id.right_bmi_if);
		right_fat_if = (TextView) view.findViewById(R.id.right_fat_if);
		right_weight_if = (TextView) view.findViewById(R.id.right_weight_if);
		right_gg_if = (TextView) view.findViewById(R.id.right_gg_if);
		right_jirou_if = (TextView) view.findViewById(R.id.right_jirou_if);
		right_nz_if = (TextView) view.findViewById(R.id.right_nz_if);
		right_daixie_if = (TextView) view.findViewById(R.id.right_daixie_if);
		right_wt_if = (TextView) view.findViewById(R.id.right_wt_if);
		share = (TextView) view.findViewById(R.id.share);
		su = (RelativeLayout) view.findViewById(R.id.su);

		
		weight_target = (TextView) view.findViewById(R.id.wei_target);
		fat_target = (TextView) view.findViewById(R.id.fat_target);
		bmi_target = (TextView) view.findViewById(R.id.bmi_target);
		nz_target = (TextView) view.findViewById(R.id.nz_target);
		
		right_weight_unit = (TextView) view.findViewById(R.id.right_weight_unit);
		right_wt_unit = (TextView) view.findViewById(R.id.right_wt_unit);
		right_gg_unit= (TextView) view.findViewById(R.id.right_gg_unit);
		right_jirou_unit= (TextView) view.findViewById(R.id.right_jirou_unit);
		right_daixie_unit= (TextView) view.findViewById(R.id.right_daixie_unit);
		right_fat_unit = (TextView) view.findViewById(R.id.right_fat_unit);

		right_wei_line = (RelativeLayout) view
				.findViewById(R.id.right_wei_line);
		right_fat_line = (RelativeLayout) view
				.findViewById(R.id.right_fat_line);
		right_bmi_line = (RelativeLayout) view
				.findViewById(R.id.right_bmi_line);
		right_nz_line = (RelativeLayout) view.findViewById(R.id.right_nz_line);
		right_jirou_line = (RelativeLayout) view
				.findViewById(R.id.right_jirou_line);
		right_wt_line = (RelativeLayout) view.findViewById(R.id.right_wt_line);
		right_gg_line = (RelativeLayout) view.findViewById(R.id.right_gg_line);
		right_daixie_line = (RelativeLayout) view
				.findViewById(R.id.right_daixie_line);
		// All result rows start hidden; the UIClear call at the end of initView switches some of
		// them to INVISIBLE.
		right_wei_line.setVisibility(View.GONE);
		right_fat_line.setVisibility(View.GONE);
		right_bmi_line.setVisibility(View.GONE);
		right_nz_line.setVisibility(View.GONE);
		right_jirou_line.setVisibility(View.GONE);
		right_gg_line.setVisibility(View.GONE);
		right_wt_line.setVisibility(View.GONE);
		right_daixie_line.setVisibility(View.GONE);
		
		
		weight_if_img = (ImageView) view.findViewById(R.id.weight_if_img);
		weight_if_img2 = (ImageView) view.findViewById(R.id.weight_if_img2);
		fat_if_img = (ImageView) view.findViewById(R.id.fat_if_img);
		fat_if_img2 = (ImageView) view.findViewById(R.id.fat_if_img2);
		bmi_if_img = (ImageView) view.findViewById(R.id.bmi_if_img);
		bmi_if_img2 = (ImageView) view.findViewById(R.id.bmi_if_img2);
		jirou_if_img = (ImageView) view.findViewById(R.id.jirou_if_img);
		jirou_if_img2 = (ImageView) view.findViewById(R.id.jirou_if_img2);
		gg_if_img = (ImageView) view.findViewById(R.id.gg_if_img);
		gg_if_img2 = (ImageView) view.findViewById(R.id.gg_if_img2);
		nz_if_img = (ImageView) view.findViewById(R.id.nz_if_img);
		nz_if_img2 = (ImageView) view.findViewById(R.id.nz_if_img2);
		daixie_if_img = (ImageView) view.findViewById(R.id.daixie_if_img);
		daixie_if_img2 = (ImageView) view.findViewById(R.id.daixie_if_img2);
		wt_if_img = (ImageView) view.findViewById(R.id.wt_if_img);
		wt_if_img2 = (ImageView) view.findViewById(R.id.wt_if_img2);
		
		 // Starts the growing "......" animation in blue_point that shows a search is running;
		 // TASK_CONNECTED hides the view, but the handler keeps running until onDestroy.
		 writeTextHandler = new WriteTextHandler(blue_point, "......");
		 writeTextHandler.setText();
		 // The saved language setting "zh" gives kg labels; any other value gives lb, and weight
		 // values are later multiplied by 2.2 to match.
		 if (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
		 {
			 weight_type.setText("kg");
			 right_jirou_unit.setText("kg");
			 right_gg_unit.setText("kg");
			 right_weight_unit.setText("kg");
			 right_gg.setText("0.0");
			 right_jirou.setText("0.0");
			 right_weight.setText("0.0");
		 }
		 else
		 {
			 weight_type.setText("lb");
			 right_jirou_unit.setText("lb");
			 right_gg_unit.setText("lb");
			 right_weight_unit.setText("lb");
			 right_gg.setText("0.0");
			 right_jirou.setText("0.0");
			 right_weight.setText("0.0");
		 }
		 
		 
		 
		title_text.setText(MyApplication.user.getUserName());
		// The photo, click listeners and cleared layout come last, because they use views that
		// were only found above.
		showPhoto();
		setOnClick();
		UIClear();
	}

	// Every listener is this fragment, so clicks go to onClick(View) and are told apart by view
	// id.
	private void setOnClick() {
		blue_state.setOnClickListener(this);
		blue_img.setOnClickListener(this);
		img_bmi.setOnClickListener(this);
		img_bone.setOnClickListener(this);
		img_daixie.setOnClickListener(this);
		img_fat.setOnClickListener(this);
		img_muscle.setOnClickListener(this);
		img_nzzz.setOnClickListener(this);
		img_water.setOnClickListener(this);
		img_weight.setOnClickListener(this);
		head.setOnClickListener(this);
		try_again.setOnClickListener(this);
		share.setOnClickListener(this);
		su.setOnClickListener(this);
	}

	// Hides result rows without touching stored values. The weight, BMI and visceral rows and
	// targets become INVISIBLE and keep their space, while the others become GONE and collapse.
	private void UIClear() {
		right_wei_line.setVisibility(View.INVISIBLE);
		right_fat_line.setVisibility(View.GONE);
		right_bmi_line.setVisibility(View.INVISIBLE);
		right_nz_line.setVisibility(View.INVISIBLE);
		right_jirou_line.setVisibility(View.GONE);
		right_gg_line.setVisibility(View.GONE);
		right_wt_line.setVisibility(View.GONE);
		right_daixie_line.setVisibility(View.GONE);
		right_weight.setVisibility(View.GONE);
		right_fat.setVisibility(View.GONE);
		right_bmi.setVisibility(View.GONE);
		right_jirou.setVisibility(View.GONE);
		right_gg.setVisibility(View.GONE);
		right_nz.setVisibility(View.GONE);
		right_wt.setVisibility(View.GONE);
		right_daixie.setVisibility(View.GONE);
		weight_target.setVisibility(View.INVISIBLE);
		fat_target.setVisibility(View.GONE);
		bmi_target.setVisibility(View.INVISIBLE);
		nz_target.setVisibility(View.INVISIBLE);
		right_weight_unit.setVisibility(View.GONE);
		right_fat_unit.setVisibility(View.GONE);
		right_jirou_unit.setVisibility(View.GONE);
		right_wt_unit.setVisibility(View.GONE);
		right_gg_unit.setVisibility(View.GONE);
		right_daixie_unit.setVisibility(View.GONE);
		
		
	}

	// Shows every result row, unit and target label; TASK_TEST_FINISH calls it only for a non-zero
	// weight and then hides targets that do not apply.
	private void UIShow() {
		right_wei_line.setVisibility(View.VISIBLE);
		right_fat_line.setVisibility(View.VISIBLE);
		right_bmi_line.setVisibility(View.VISIBLE);
		right_nz_line.setVisibility(View.VISIBLE);
		right_jirou_line.setVisibility(View.VISIBLE);
		right_gg_line.setVisibility(View.VISIBLE);
		right_wt_line.setVisibility(View.VISIBLE);
		right_daixie_line.setVisibility(View.VISIBLE);
		
		right_weight.setVisibility(View.VISIBLE);
		right_fat.setVisibility(View.VISIBLE);
		right_bmi.setVisibility(View.VISIBLE);
		right_jirou.setVisibility(View.VISIBLE);
		right_gg.setVisibility(View.VISIBLE);
		right_nz.setVisibility(View.VISIBLE);
		right_wt.setVisibility(View.VISIBLE);
		right_daixie.setVisibility(View.VISIBLE);
		
		weight_target.setVisibility(View.VISIBLE);
		fat_target.setVisibility(View.VISIBLE);
		bmi_target.setVisibility(View.VISIBLE);
		nz_target.setVisibility(View.VISIBLE);
		
		right_weight_unit.setVisibility(View.VISIBLE);
		right_fat_unit.setVisibility(View.VISIBLE);
		right_jirou_unit.setVisibility(View.VISIBLE);
		right_wt_unit.setVisibility(View.VISIBLE);
		right_gg_unit.setVisibility(View.VISIBLE);
		right_daixie_unit.setVisibility(View.VISIBLE);
	


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, started from the head image, is handled. With no result data, only
		// the success-text refresh at the end can run.
		switch (requestCode) {
		case 1:
			ani = 0;
			if (data != null) {
				// Setting enter to 0 arms the watchdog started by connectTimer below; it
				// disconnects unless a 0x5101 reply sets enter to 1 within 10 seconds.
				MyApplication.enter = 0;
				nowStates = 0;
				if (mTimerRunnable != null) {
					mTimerRunnable.cancel();
					mTimerRunnable = null;
				}
				user_id = data.getIntExtra("user_id", -1);
				uHeight = data.getStringExtra("user_height");
				uAge = data.getStringExtra("user_age");
				uSex = data.getStringExtra("user_sex");

				// main stays 1 only when the returned id, height, age and sex all match the
				// logged-in user (text compared ignoring case); any difference marks the reading
				// as a guest one that will not be saved.
				if (user_id == (MyApplication.user.getUserId())
						&& uHeight.equalsIgnoreCase(MyApplication.user
								.getUserHeightCm())
						&& uAge.equalsIgnoreCase(MyApplication.user
								.getUserAge())
						&& uSex.equalsIgnoreCase(MyApplication.user
								.getUserSex())) {
					main = 1;
				} else {
					main = 0;
				}
				if (uSex.equalsIgnoreCase("F"))
					reSex = 0;
				else
					reSex = 1;
				// Sends the returned profile to the scale up to 8 times, 1 second apart, and stops
				// once nowStates becomes 1. When the service is missing or not connected no sleep
				// happens, so all eight passes end at once.
				new Thread(new Runnable() {
					public void run() {
						for (int i = 0; i < 8; i++)

						{
							try {
								if (mBLeService != null) {
									if (mBLeService.isConnected()) {
										mBLeService.writeValue(InstructUtils
												.setUserInfo(
														Integer.parseInt(uHeight),
														reSex,
														Integer.parseInt(uAge)));
										Thread.sleep(1000);
									}
								}

								if (nowStates == 1) {

									break;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
				// The returned intent must carry a Serializable userBean under "user"; its phone
				// and icon are read without null checks.
				userBean re_user = (userBean) data.getSerializableExtra("user");
				uPhone = re_user.getUserPhone();
				
					currentVisitor = uPhone;
					currentUser = re_user;
				
			
				// Icon "" or "0" gives one_user, and "1" to "3" give the next three images; any
				// other value leaves the current picture in place.
				if (re_user.getUserIcon().equalsIgnoreCase("")) {
					
					head.setImageResource(R.drawable.one_user);
				} else {
					if (re_user.getUserIcon().equalsIgnoreCase("0"))
						head.setImageResource(R.drawable.one_user);
					if (re_user.getUserIcon().equalsIgnoreCase("1"))
						head.setImageResource(R.drawable.two_user);
					if (re_user.getUserIcon().equalsIgnoreCase("2"))
						head.setImageResource(R.drawable.three_user);
					if (re_user.getUserIcon().equalsIgnoreCase("3"))
						head.setImageResource(R.drawable.four_user);
				}
				title_text.setText(re_user.getUserName());
			
				// clearUI zeroes the stored values and texts, and UIClear then hides the rows, so
				// no reading from the previous profile stays on screen.
				clearUI();
				UIClear();

				connectTimer();
			}
			// When the link is still up, the suggestion text goes back to the connected message
			// after a profile is picked.
			if (mBLeService!=null) {
				if (mBLeService.isConnected()) {
					if (data!=null) {
						suggest.setText(R.string.con_success);
					}
				}
			}
		
			break;

		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		// Dispatches by view id; the metric icons only change which stored value fills the large
		// weight text.
		switch (v.getId()) {
		case R.id.su:
			// The profile is resent only while the suggestion shows the con_success string,
			// compared as text ignoring case.
			if (suggest.getText().toString().equalsIgnoreCase(getResources().getString(R.string.con_success))) {
				if (mBLeService!=null) {
					if (mBLeService.isConnected()) {
							mBLeService.writeValue(InstructUtils.setUserInfo(
									Integer.parseInt(MyApplication.user.getUserHeightCm()),
									sex,
									Integer.parseInt(MyApplication.user.getUserAge())));
					}
				}
			}
			
			break;
		case R.id.head:
			// The picked profile comes back through onActivityResult with request code 1.
			startActivityForResult(new Intent(getActivity(), DialogActivity.class), 1);
			
			break;
		case R.id.try_again:
			// Retry: the profile is chosen again from the local database by uPhone, resent to the
			// scale, and the watchdog is restarted.
			MyApplication.enter = 0;
			res.clear();
			// An empty result clears uPhone, and the condition below then falls back to the
			// logged-in user.
			res = MyNoteDataHelper.newinstance(getActivity()).queryUserByPhone(
					uPhone);
			if (res.size() == 0) {
				uPhone = "";
			} else {
				uPhone = res.get(0).getUserPhone();
			}
			ani = 0;
			nowStates = 0;
			try_again_states = 0;
			if (mTimerRunnable != null) {
				mTimerRunnable.cancel();
				mTimerRunnable = null;
			}
			// The logged-in user's data is used when the current id equals the logged-in id or no
			// stored profile was found; otherwise the first database match supplies height, sex
			// and age.
			if (user_id == (MyApplication.user.getUserId())
					|| uPhone.equals("")) {
				main = 1;
				title_text.setText(MyApplication.user.getUserName());
				showPhoto();
				if (mBLeService!=null) {
					if (mBLeService.isConnected()) {
						mBLeService.writeValue(InstructUtils.setUserInfo(
								Integer.parseInt(MyApplication.user.getUserHeightCm()),
										sex,
										Integer.parseInt(MyApplication.user.getUserAge())));
					}
				}
				if (nowStates == 1) {
					break;
				}
			} else {
				int nowsex = 0;
				if (res.get(0).getUserSex().equalsIgnoreCase("F"))
					nowsex = 0;
				else
					nowsex = 1;
				uAge = res.get(0).getUserAge();
				if (mBLeService!=null) {
					if (mBLeService.isConnected()) {
						mBLeService.writeValue(InstructUtils.setUserInfo(
								Integer.parseInt(res.get(0).getUserHeightCm()),
								nowsex,
								Integer.parseInt(res.get(0).getUserAge())));
					}
				}
				

				if (nowStates == 1) {

					break;
				}
			}

			// Each retry that reaches this point counts toward SendFaileTime, and the second one
			// disconnects the scale and hides the results.
			connectTimer();
			SendFaileTime=SendFaileTime+1;
			SendSecondFailed(SendFaileTime);
			break;
		case R.id.blue_img:
				// Drops the link and any discovery, then SecondSend clears BlueAdress and sets
				// comeTime to 1, so TASK_SCAN opens the device list.
				mBLeService.disconnect();
				mBLeService.cancelDiscovery();
				SecondSend();		
			break;
		case R.id.blue_state:
				mBLeService.disconnect();
				mBLeService.cancelDiscovery();
				SecondSend();
			break;
		case R.id.img_weight:
			 // weight_v is in tenths: 724 shows "72.4" kg, or 724 / 10 × 2.2 = 159.28, which shows
			 // as "159.3" lb.
			 if
			 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
			 {
				 
				 weight.setText(String.format("%.1f",
							(float) weight_v / (float) 10));
					weight_type.setText("kg");
			 }
			 else
			 {
				 weight.setText(String.format(
							"%.1f",
							(double) weight_v
									/ (double) 10 * 2.2));
					weight_type.setText("lb");
			 }

				weight_text.setText(R.string.weigtht);
				
				img_weight.setImageResource(R.drawable.weight2);
				img_bmi.setImageResource(R.drawable.bmi);
				img_bone.setImageResource(R.drawable.guge);
				img_daixie.setImageResource(R.drawable.daixie);
				img_fat.setImageResource(R.drawable.fat);
				img_muscle.setImageResource(R.drawable.jirou);
				img_nzzz.setImageResource(R.drawable.neizang);
				img_water.setImageResource(R.drawable.water);
			break;
		case R.id.img_fat:
				// fat is in tenths of a percent, so 235 shows "23.5 %".
				weight.setText(String.format("%.1f", (float) fat / (float) 10));
				weight_type.setText("%");
				
				weight_text.setText(R.string.fat);		
				img_weight.setImageResource(R.drawable.weight);
				img_bmi.setImageResource(R.drawable.bmi);
				img_bone.setImageResource(R.drawable.guge);
				img_daixie.setImageResource(R.drawable.daixie);
				img_fat.setImageResource(R.drawable.fat2);
				img_muscle.setImageResource(R.drawable.jirou);
				img_nzzz.setImageResource(R.drawable.neizang);
				img_water.setImageResource(R.drawable.water);
			
			break;
		case R.id.img_bone:
			 if
			 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
			 {
				 weight.setText(String.format("%.1f",
							(float) bone / (float) 10));
					weight_type.setText("kg");
			 }
			 else
			 {
				 weight.setText(String.format(
							"%.1f",
							(double) bone
									/ (double) 10 * 2.2));
					weight_type.setText("lb");
			 }
		
				weight_text.setText(R.string.bone);			
				img_weight.setImageResource(R.drawable.weight);
				img_bmi.setImageResource(R.drawable.bmi);
				img_bone.setImageResource(R.drawable.guge2);
				img_daixie.setImageResource(R.drawable.daixie);
				img_fat.setImageResource(R.drawable.fat);
				img_muscle.setImageResource(R.drawable.jirou);
				img_nzzz.setImageResource(R.drawable.neizang);
				img_water.setImageResource(R.drawable.water);
			
			break;
		case R.id.img_water:
				weight_type.setText("%");
				weight_text.setText(R.string.water);
				// For a profile under 18, water shows blank and tip dialog 0 opens. Age comes from
				// currentUser when main is 0 and from the logged-in user otherwise, and must parse
				// as an int.
				if (main == 0) {
					if (Integer.parseInt(currentUser.getUserAge()) >= 18) {
						weight.setText(String.format("%.1f", (float) water
								/ (float) 10));
						} else if (Integer.parseInt(currentUser.getUserAge()) < 18) {
						
							weight.setText("");
							showMenuDialog(0);
				}}
				else
						 {
						if (Integer.parseInt(MyApplication.user.getUserAge()) >= 18) {
							weight.setText(String.format("%.1f", (float) water
									/ (float) 10));
							} else if (Integer.parseInt(MyApplication.user.getUserAge()) < 18) {
							
								weight.setText("");
								showMenuDialog(0);
						}}
			
				img_weight.setImageResource(R.drawable.weight);
				img_bmi.setImageResource(R.drawable.bmi);
				img_bone.setImageResource(R.drawable.guge);
				img_daixie.setImageResource(R.drawable.daixie);
				img_fat.setImageResource(R.drawable.fat);
				img_muscle.setImageResource(R.drawable.jirou);
				img_nzzz.setImageResource(R.drawable.neizang);
				img_water.setImageResource(R.drawable.water2);
			
			break;
		case R.id.img_bmi:
				// bmi is in tenths too, so 223 shows "22.4"-style text with one decimal: 223 gives
				// "22.3".
				weight.setText(String.format("%.1f", (float) bmi / (float) 10));
				weight_type.setText("");
				weight_text.setText("BMI");
				img_weight.setImageResource(R.drawable.weight);
				img_bmi.setImageResource(R.drawable.bmi2);
				img_bone.setImageResource(R.drawable.guge);
				img_daixie.setImageResource(R.drawable.daixie);
				img_fat.setImageResource(R.drawable.fat);
				img_muscle.setImageResource(R.drawable.jirou);
				img_nzzz.setImageResource(R.drawable.neizang);
				img_water.setImageResource(R.drawable.water);
		
			break;
		case R.id.img_muscle:
			 if
			 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
			 {
				 weight.setText(String.format("%.1f",
							(float) muscle / (float) 10));
					weight_type.setText("kg");
			 }
			 else
			 {
				 weight.setText(String.format(
							"%.1f",
							(double) muscle
									/ (double) 10 * 2.2));
					weight_type.setText("lb");
			 }
		
				weight_text.setText(R.string.muscle);
			
				img_weight.setImageResource(R.drawable.weight);
				img_bmi.setImageResource(R.drawable.bmi);
				img_bone.setImageResource(R.drawable.guge);
				img_daixie.setImageResource(R.drawable.daixie);
				img_fat.setImageResource(R.drawable.fat);
				img_muscle.setImageResource(R.drawable.jirou2);
				img_nzzz.setImageResource(R.drawable.neizang);
				img_water.setImageResource(R.drawable.water);
			
			break;
		case R.id.img_nzzz:
			weight_type.setText("");
			if (main == 0) {
				if (Integer.parseInt(currentUser.getUserAge()) >= 18) {
					// Visceral fat is shown as a whole number; under 18 it shows blank and opens
					// tip dialog 1.
					weight.setText(nzzz + "");
				} else if (Integer.parseInt(currentUser.getUserAge()) < 18) {
					weight.setText("");
					showMenuDialog(1);
				}
			} else {
				if (Integer.parseInt(MyApplication.user.getUserAge()) >= 18) {
					weight.setText(nzzz + "");
				} else if (Integer.parseInt(MyApplication.user.getUserAge()) < 18) {
					weight.setText("");
					showMenuDialog(1);
				}
			}
			weight_text.setText(R.string.NZ);
			img_weight.setImageResource(R.drawable.weight);
			img_bmi.setImageResource(R.drawable.bmi);
			img_bone.setImageResource(R.drawable.guge);
			img_daixie.setImageResource(R.drawable.daixie);
			img_fat.setImageResource(R.drawable.fat);
			img_muscle.setImageResource(R.drawable.jirou);
			img_nzzz.setImageResource(R.drawable.neizang2);
			img_water.setImageResource(R.drawable.water);
		
			break;
		case R.id.img_daixie:
			// Basal metabolism is shown as a whole number in kcal; under 18 it shows blank and
			// opens tip dialog 2.
			weight_type.setText("kcal");
			weight_text.setText(R.string.JC);
			if (main == 0) {
				if (Integer.parseInt(currentUser.getUserAge()) >= 18) {
					weight.setText(daixie + "");
				} else if (Integer.parseInt(currentUser.getUserAge()) < 18) {
					weight.setText("");
					showMenuDialog(2);
				}
			} else {
				if (Integer.parseInt(MyApplication.user.getUserAge()) >= 18) {
					weight.setText(daixie + "");
				} else if (Integer.parseInt(MyApplication.user.getUserAge()) < 18) {
					weight.setText("");
					showMenuDialog(2);
				}}
			img_weight.setImageResource(R.drawable.weight);
			img_bmi.setImageResource(R.drawable.bmi);
			img_bone.setImageResource(R.drawable.guge);
			img_daixie.setImageResource(R.drawable.daixie2);
			img_fat.setImageResource(R.drawable.fat);
			img_muscle.setImageResource(R.drawable.jirou);
			img_nzzz.setImageResource(R.drawable.neizang);
			img_water.setImageResource(R.drawable.water);
			break;
		case R.id.share:
			// The screenshot is saved as ALDEVAN.png under this folder and then passed to
			// shareMsg; any exception on the way is only printed.
			String path = Environment.getExternalStorageDirectory()
					+ "/ALDEVAN_DATA/";
			try {
				screenShot(view, path);
				shareMsg(getResources().getString(R.string.app_name), "", "",
						path + "ALDEVAN.png");
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	// Disconnects and hides the results on exactly the second failed retry; other counts change
	// nothing.
	private void SendSecondFailed(int time) {
		if (time==2) {
			if (mBLeService!=null) {
				if (mBLeService.isConnected()) {
					mBLeService.disconnect();
				}
			}
			UIClear();
		}
	}
	// Draws the view through its drawing cache and writes it as a PNG, replacing the previous
	// file. When external storage is not mounted, nothing is written and no error is raised.
	public void screenShot(View view, String fileName) throws Exception {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		FileOutputStream fos = null;
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			if (sdCardExist) {
				String sdPath = Environment.getExternalStorageDirectory()
						.getPath();
				File tempFile = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "/ALDEVAN_DATA/");
				if (!tempFile.exists()) {
					tempFile.mkdirs();
				}

				File file = new File(sdPath + "/ALDEVAN_DATA/" + "ALDEVAN" + ".png");
				if (!file.exists()) {
					file.createNewFile();
				}
				fos = new FileOutputStream(file);
				if (null != fos) {
					// PNG is lossless, so the quality argument 90 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				}
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	// Opens a share chooser. An image is attached only when imgPath names an existing file;
	// otherwise the intent carries just the subject and text.
	public void shareMsg(String activityTitle, String msgTitle, String msgText,
			String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本

		} else {
			File f = new File(imgPath);
			// The second setType replaces the first, so an attached file is sent with type
			// image/jpg. For a missing file no type is set at all.
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("text/plain");
				intent.setType("image/jpg");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		// FLAG_ACTIVITY_NEW_TASK lets the chooser start even if the context is not an activity
		// task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, activityTitle));
	}

	// Resets every stored reading to zero, reopens the gate for the next full reading, and puts
	// all result texts and trend arrows back to grey zeros.
	private void clearUI() {
		isfirstSave=true;
		weight.setText("0.0");
		fat = 0;
		bmi = 0;
		muscle = 0;
		bone = 0;
		water = 0;
		daixie = 0;
		nzzz = 0;
		weight_v=0;
		
		weight_text.setText(R.string.weigtht);
		img_weight.setImageResource(R.drawable.weight2);
		img_bmi.setImageResource(R.drawable.bmi);
		img_bone.setImageResource(R.drawable.guge);
		img_daixie.setImageResource(R.drawable.daixie);
		img_fat.setImageResource(R.drawable.fat);
		img_muscle.setImageResource(R.drawable.jirou);
		img_nzzz.setImageResource(R.drawable.neizang);
		img_water.setImageResource(R.drawable.water);
		
		 if
		 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
		 {
			 // "%.1f %s" with 0 and "kg" gives "0.0 kg"; the unit follows the saved language
			 // setting.
			 right_weight.setText(String.format("%.1f %s", (float) 0,"kg"));
			 right_jirou.setText(String.format("%.1f %s", (float) 0,"kg"));
			 right_gg.setText(String.format("%.1f %s", (float) 0,"kg"));
		 }
		 else
		 {
			 right_weight.setText(String.format("%.1f %s", (float) 0,"lb"));
			 right_jirou.setText(String.format("%.1f %s", (float) 0,"lb"));
			 right_gg.setText(String.format("%.1f %s", (float) 0,"lb"));
		 }
		 
		
		right_fat.setText(String.format("%.1f %s", (float) 0,"%"));
		right_bmi.setText(String.format("%.1f %s", (float) 0, ""));
		right_wt.setText(String.format("%.1f %s", (float) 0,"%"));
		right_nz.setText(String.format("%s %s", 0, ""));
		right_daixie.setText(String.format("%s", 0));
		weight_if_img.setImageResource(R.drawable.up_grey);
		weight_if_img2.setImageResource(R.drawable.down_grey);
		right_weight_if.setTextColor(getResources().getColor(R.color.grey));
		fat_if_img.setImageResource(R.drawable.up_grey);
		fat_if_img2.setImageResource(R.drawable.down_grey);
		right_fat_if.setTextColor(getResources().getColor(R.color.grey));
		bmi_if_img.setImageResource(R.drawable.up_grey);
		bmi_if_img2.setImageResource(R.drawable.down_grey);
		right_bmi_if.setTextColor(getResources().getColor(R.color.grey));
		jirou_if_img.setImageResource(R.drawable.up_grey);
		jirou_if_img2.setImageResource(R.drawable.down_grey);
		right_jirou_if.setTextColor(getResources().getColor(R.color.grey));
		wt_if_img.setImageResource(R.drawable.up_grey);
		wt_if_img2.setImageResource(R.drawable.down_grey);
		right_wt_if.setTextColor(getResources().getColor(R.color.grey));
		gg_if_img.setImageResource(R.drawable.up_grey);
		gg_if_img2.setImageResource(R.drawable.down_grey);
		right_gg_if.setTextColor(getResources().getColor(R.color.grey));
		nz_if_img.setImageResource(R.drawable.up_grey);
		nz_if_img2.setImageResource(R.drawable.down_grey);
		right_nz_if.setTextColor(getResources().getColor(R.color.grey));
		daixie_if_img.setImageResource(R.drawable.up_grey);
		daixie_if_img2.setImageResource(R.drawable.down_grey);
		right_daixie_if.setTextColor(getResources().getColor(R.color.grey));
		right_weight_if.setText("0");
		right_jirou_if.setText("0");
		right_gg_if.setText("0");
		right_bmi_if.setText("0");
		right_fat_if.setText("0");
		right_wt_if.setText("0");
		right_nz_if.setText("0");
		right_daixie_if.setText("0");
	}

	
	// Consumes every complete response held in mResponseData, and each one is handled by its
	// command id. Most branches end at clearResponseBytes at the bottom of the loop. A few return
	// early and leave the current response in the buffer.
	private void GetResponseData() {
		while (mResponseData.isReadyData()) {
			byte[] by = mResponseData.getData();
			// A 0x5108 response of 12 bytes with a positive first byte is only cleared; no state
			// changes.
			if (mResponseData.getResponseCmdID() == 0x5108
					&& by.length == 12 && by[0] > 0) {
			} else if (mResponseData.getResponseCmdID() == 0x5101) {
		
	
				// A 0x5101 reply updates the link icon from the service's current state before
				// anything else.
				if (mBLeService.isConnected()) {
					
					
					
					blue_img.setImageResource(R.drawable.blu2);
					blue_state.setText(getResources().getString(R.string.blu_connect));
					blue_point.setVisibility(View.GONE);
				} else {
					
					blue_img.setImageResource(R.drawable.blu);
					blue_state.setText(getResources().getString(R.string.blu_search));
				}

				UIClear();
				
				
				// enter = 1 stops the 10-second watchdog from disconnecting, and ISFIRSTSAVE = 0
				// lets the next decoded reading post TASK_TEST_FINISH.
				MyApplication.enter = 1;
				MyApplication.ISFIRSTSAVE=0;
				// Any non-empty reply sets nowStates to 1, which ends the resend loops started on
				// connect and on profile selection.
				if (by.length > 0) {
					fat = weight_v = bone = muscle = water = daixie = nzzz = bmi = 0;
					nowStates = 1;
					// A one-byte reply starts the measuring phase: status polling begins, the
					// metric icons are locked, the screen is reset, and the next full reading may
					// be saved.
					if (by.length == 1)
					{
						UserInformationSuccessListener--;

						try {
							// The raw reply is logged through FileUtils; a write failure is only
							// printed and does not stop the flow.
							FileUtils.getInstance().CreateText();
							FileUtils.getInstance().print(
									new String(by)
											);

						} catch (IOException e) {
							e.printStackTrace();
						}

					
						// Cancelling first keeps a single polling timer running.
						if (mTimerRunnable != null) {
							mTimerRunnable.cancel();
							mTimerRunnable = null;
						}
						nowStates = 1;
						setUserSuccess = 1;
						try_again_states = 1;
						resultStates = 1;
						try_again.setVisibility(View.GONE);
						// A daemon Timer sends getCmdTestStatus at once and then every 700 ms, but
						// only while the link is up. It runs until the 0x5103 path,
						// TASK_TEST_FINISH, a disconnect, a retry or a new profile cancels it.
						mTimerRunnable = new Timer(true);

						mTimerRunnable.schedule(new TimerTask() {

							@Override
							public void run() {

								if (mBLeService != null) {
									if (mBLeService.isConnected()) {
										mBLeService
												.writeValue(InstructUtils
														.getCmdTestStatus());
									}
								}

							}

						}, 0, 700);

						// Locks every metric icon except the weight icon until TASK_TEST_FINISH or
						// a disconnect calls CanClick.
						NoClick();
				
						isfirstSave=true;
						suggest.setText(R.string.set_ok);
						weight.setText("0.0");
						weight_text.setText(R.string.weigtht);
						img_weight.setImageResource(R.drawable.weight2);
						img_bmi.setImageResource(R.drawable.bmi);
						img_bone.setImageResource(R.drawable.guge);
						img_daixie.setImageResource(R.drawable.daixie);
						img_fat.setImageResource(R.drawable.fat);
						img_muscle.setImageResource(R.drawable.jirou);
						img_nzzz.setImageResource(R.drawable.neizang);
						img_water.setImageResource(R.drawable.water);
						
						 // Both branches write the same unit-less "0.0", so during measuring the
						 // language setting makes no difference to these rows.
						 if
						 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
						 {
							 right_weight.setText(String.format("%.1f", (float) 0));
							 right_jirou.setText(String.format("%.1f", (float) 0));
							 right_gg.setText(String.format("%.1f", (float) 0));
						 }
						 else
						 {
							 right_weight.setText(String.format("%.1f", (float) 0));
							 right_jirou.setText(String.format("%.1f", (float) 0));
							 right_gg.setText(String.format("%.1f", (float) 0));
						 }
						 
						
						right_fat.setText(String.format("%.1f", (float) 0));
						right_bmi.setText(String.format("%.1f", (float) 0));
						right_wt.setText(String.format("%.1f", (float) 0));
						right_nz.setText(String.format("%s %s", 0, ""));
						right_daixie.setText(String.format("%s", 0));
						weight_if_img.setImageResource(R.drawable.up_grey);
						weight_if_img2.setImageResource(R.drawable.down_grey);
						right_weight_if.setTextColor(getResources().getColor(R.color.grey));
						fat_if_img.setImageResource(R.drawable.up_grey);
						fat_if_img2.setImageResource(R.drawable.down_grey);
						right_fat_if.setTextColor(getResources().getColor(R.color.grey));
						bmi_if_img.setImageResource(R.drawable.up_grey);
						bmi_if_img2.setImageResource(R.drawable.down_grey);
						right_bmi_if.setTextColor(getResources().getColor(R.color.grey));
						jirou_if_img.setImageResource(R.drawable.up_grey);
						jirou_if_img2.setImageResource(R.drawable.down_grey);
						right_jirou_if.setTextColor(getResources().getColor(R.color.grey));
						wt_if_img.setImageResource(R.drawable.up_grey);
						wt_if_img2.setImageResource(R.drawable.down_grey);
						right_wt_if.setTextColor(getResources().getColor(R.color.grey));
						gg_if_img.setImageResource(R.drawable.up_grey);
						gg_if_img2.setImageResource(R.drawable.down_grey);
						right_gg_if.setTextColor(getResources().getColor(R.color.grey));
						nz_if_img.setImageResource(R.drawable.up_grey);
						nz_if_img2.setImageResource(R.drawable.down_grey);
						right_nz_if.setTextColor(getResources().getColor(R.color.grey));
						daixie_if_img.setImageResource(R.drawable.up_grey);
						daixie_if_img2.setImageResource(R.drawable.down_grey);
						right_daixie_if.setTextColor(getResources().getColor(R.color.grey));
						right_weight_if.setText("0");
						right_jirou_if.setText("0");
						right_gg_if.setText("0");
						right_bmi_if.setText("0");
						right_fat_if.setText("0");
						right_wt_if.setText("0");
						right_nz_if.setText("0");
						right_daixie_if.setText("0");
					

					} else {

						// A longer reply makes a background thread send the unit command, chosen
						// by whether the saved language setting is "zh". After a further 700 ms it
						// sends the logged-in user's height, sex and age.
						new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(600);
									if (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
									 {
									mBLeService
									.writeValue(InstructUtils
											.setGongMetricUnit());
									}
									else
									{
									mBLeService
									.writeValue(InstructUtils
											.setMetricUnit());
									}
									
									Thread.sleep(700);

									mBLeService.writeValue(InstructUtils.setUserInfo(
											Integer.parseInt(MyApplication.user.getUserHeightCm()),
													sex,
													Integer.parseInt(MyApplication.user.getUserAge())));

								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

						}).start();

					}

				}

			} else if (mResponseData.getResponseCmdID() == 0x5102) {

				// For 0x5102, a reply longer than two bytes whose first byte is not 4 carries a
				// live weight, shown at once.
				byteWeightLengh = by.length;
				// Bytes 1 and 2 form the weight in tenths, low byte first: 0xD4 and 0x02 give 212
				// + 512 = 724, shown as "72.4" kg. Only the low byte is masked, so the value stays
				// positive only while the high byte is below 0x80.
				if (byteWeightLengh > 2 && by[0] != 0x04) {
					 if (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
					 {
		   				 weight.setText(String.format("%.1f",
		   							(float) ((by[1] & 0xff) | (by[2] << 8))
		   									/ (float) 10));
		   					weight_type.setText("kg");
					 }
					 else
					 {
						 weight.setText(String.format(
									"%.1f",
									(double) ((by[1] & 0xff) | (by[2] << 8))
											/ (double) 10 * 2.2));
							weight_type.setText("lb");
					 }
    			 
    			 }

				// A first byte of 4 is saved in mDevStatus so the next 0x5103 reply is decoded as
				// a full reading.
				if (byteWeightLengh > 0 && by[0] == 0x04) {
				
					mDevStatus = 0x04;

					// A one-byte reply requests the test data; a longer one makes the code send
					// SET_FALIED_STATUS.
					if (byteWeightLengh == 1) {

					
						mBLeService.writeValue(InstructUtils.getCmdTestData());

					} else {

					
							mBLeService
									.writeValue(InstructUtils.SET_FALIED_STATUS);
						}

					}
				

			} else if (mResponseData.getResponseCmdID() == 0x5103) {
				if (mDevStatus == 1)
				{
				}

				// In this state a 0x5103 reply longer than two bytes is shown as a live weight,
				// decoded the same way as in the 0x5102 branch.
				if (mDevStatus == 3 && by.length > 2) {
					if (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
   				 {
						 weight.setText(String.format("%.1f",
		   							(float) ((by[1] & 0xff) | (by[2] << 8))
		   									/ (float) 10));
		   					weight_type.setText("kg");
   					 }
   					 else
   					 {
   						 weight.setText(String.format(
   									"%.1f",
   									(double) ((by[1] & 0xff) | (by[2] << 8))
   											/ (double) 10 * 2.2));
   							weight_type.setText("lb");
   					 }
		
				}

				if (mDevStatus == 2) {
				
					if (weight_v == 0) {
					}

				}
			
				if (mDevStatus == 0) {
				}

				// The full-reading path. mDevStatus goes back to 0 first, so each 0x5102 status of
				// 4 lets only one 0x5103 reply through.
				if (mDevStatus == 4) {
				
					mDevStatus = 0;
					// Without a preceding one-byte 0x5101 reply the method returns here. It skips
					// clearResponseBytes, so this response stays in mResponseData.
					if (setUserSuccess == 0) {
						return;
					}

					if (mTimerRunnable != null) {
						mTimerRunnable.cancel();
						mTimerRunnable = null;
					}
					// A reading already accepted since the last reset also ends the method here,
					// again without clearing the buffer.
					if (!isfirstSave) {
						return;
					}
					// Fewer than 19 bytes cannot hold every field read below, so the reply is
					// dropped and the loop goes on to the next response.
					if (by.length < 19) {
						mResponseData.clearResponseBytes();
						continue;
					}
					
					// The log labels give the byte layout used below: group number, then low and
					// high bytes of weight, fat, water, BMI, muscle, metabolism and bone; then one
					// byte each of visceral fat and body age; then two bytes of body resistance.
					try {
						FileUtils.getInstance().CreateText();
						FileUtils.getInstance().print(
								"\n1、组号  " + by[0] + "\n 2、重量低字节  " + by[1]
										+ "\n 3、重量高字节  " + by[2]
										+ "\n 4、脂肪率低字节  " + by[3]
										+ "\n 5、脂肪率高字节  " + by[4]
										+ "\n 6、水份率低字节 " + by[5]
										+ "\n 7、水份率高字节  " + by[6]
										+ "\n 8、BMI指数低字节  " + by[7]
										+ "\n 9、BMI指数高字节  " + by[8]
										+ "\n 10、肌肉率低字节  " + by[9]
										+ "\n 11、肌肉率高字节 " + by[10]
										+ "\n 12、基础代谢低字节 " + by[11]
										+ "\n 13、基础代谢高字节 " + by[12]
										+ "\n 14、骨骼量低字节 " + by[13]
										+ "\n 15、骨骼量高字节 " + by[14]
										+ "\n 16、内脏脂肪指数 " + by[15]
										+ "\n 17、身体年龄  " + by[16]
										+ "\n 18、人体电阻低字节 " + by[17]
										+ "\n 19、人体电阻高字节 " + by[18]+ "\n");

					} catch (IOException e) {
						e.printStackTrace();
					}

					// Weight in tenths; for example bytes 0x2C and 0x03 give 44 + 768 = 812, that
					// is 81.2 kg.
					weight_v = (by[1] & 0xff) | (by[2] << 8);

					// Body age is masked to 0–255; together with the weight it decides below
					// whether the remaining fields are read.
					bodyAge = (by[16] & 0xff);
					// 只有重量和身体年龄有效时才读取其余测量值
					if (weight_v > 0 && bodyAge > 0) {

						// Clearing isfirstSave and setUserSuccess makes sure later 0x5103 replies
						// cannot overwrite this reading until the next one-byte 0x5101 reply.
						isfirstSave=false;
						setUserSuccess = 0;
						// Fat in tenths of a percent: 0xEB and 0x00 give 235, that is 23.5 %.
						fat = (by[3] & 0xff) | (by[4] << 8);
						muscle = (by[9] & 0xff) | (by[10] << 8);
						bmi = (by[7] & 0xff) | (by[8] << 8);
						// When main is 0 the profile's uAge decides; otherwise the logged-in
						// user's age does. Under 18, water, metabolism and visceral fat are forced
						// to 0, which later hides their rows.
						if (main == 0) {
							if (Integer.parseInt(uAge) >= 18) {
								water = (by[5] & 0xff) | (by[6] << 8);
								daixie = (by[11] & 0xff) | (by[12] << 8);
								// Visceral fat is taken from by[15] without masking, so it ranges
								// from -128 to 127.
								nzzz = by[15];
							} else if (Integer.parseInt(uAge) < 18) {
								water = 0;
								daixie = 0;
								nzzz = 0;
							}
						} else {
							if (Integer
									.parseInt(MyApplication.user.getUserAge()) >= 18) {
								water = (by[5] & 0xff) | (by[6] << 8);
								daixie = (by[11] & 0xff) | (by[12] << 8);
								nzzz = by[15];
							} else if (Integer
									.parseInt(MyApplication.user.getUserAge()) < 18) {
								water = 0;
								daixie = 0;
								nzzz = 0;
							}
						}
						// Bone mass in tenths, read for every age.
						bone = (by[13] & 0xff) | (by[14] << 8);

						bodyAge = (by[16] & 0xff);
						byteLengh = by.length;
						// Resistance is read only when the reply is exactly 19 bytes; a longer
						// reply leaves dz at 0.
						if (byteLengh == 19) {
							dz = (by[17] & 0xff) | (by[18] << 8);
						} else {
							dz = 0;
						}
						if (mTimerRunnable != null) {
							mTimerRunnable.cancel();
							mTimerRunnable = null;
						}
					}
				
					mDevStatus = 0;
			
					// Posts TASK_TEST_FINISH at most once until a 0x5101 reply resets ISFIRSTSAVE
					// to 0. The finish handler itself checks that weight_v is not 0.
					if (MyApplication.ISFIRSTSAVE==1) {
					return;
					}
					MyApplication.ISFIRSTSAVE=1;
					updateHandlerMessage(TASK_TEST_FINISH, null);
				}
				
			}
			// Clears the response just handled so isReadyData can report the next complete one.
			mResponseData.clearResponseBytes();
		}
	}

	// img_weight is left clickable, so the weight can still be viewed while measuring.
	private void NoClick() {
		img_bmi.setClickable(false);
		img_bone.setClickable(false);
		img_daixie.setClickable(false);
		img_fat.setClickable(false);
		img_muscle.setClickable(false);
		img_nzzz.setClickable(false);
		img_water.setClickable(false);
	}

	private void CanClick() {
		img_bmi.setClickable(true);
		img_bone.setClickable(true);
		img_daixie.setClickable(true);
		img_fat.setClickable(true);
		img_muscle.setClickable(true);
		img_nzzz.setClickable(true);
		img_water.setClickable(true);
	}

	// 启动蓝牙服务
	private Intent gattServiceIntent;
	// bluetooth ID
	private String BlueAdress = "";
	// 蓝牙代码初始化建立连接
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		// The service object comes from its local binder; if initialize() fails, that is only
		// logged and the field stays set.
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBLeService = ((BLeService.LocalBinder) service).getService();
			Log.e("MainActivity", "initialize BLeService");
			if (!mBLeService.initialize()) {
				Log.e("MainActivity", "Unable to initialize BLeService");
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			// Clearing the static reference makes the null-checked paths skip the service; other
			// paths use it without checks.
			mBLeService = null;
		}
	};


	// Stops the three timers and the dot animation before unbinding and unregistering, so no timer
	// task or delayed message runs against a destroyed fragment.
	@Override
	public void onDestroy() {
		if (mBLeService != null) {
			mBLeService.close();
		}
		if (mTimerRunnable != null) {
			mTimerRunnable.cancel();
			mTimerRunnable = null;
		}
		if (mScanRunable != null) {
			mScanRunable.cancel();
			mScanRunable = null;
		}
		if (mConnectTimer != null) {
			mConnectTimer.cancel();
			mConnectTimer = null;
		}
		writeTextHandler.removeMessages(hand_refresh);
		getActivity().unbindService(mServiceConnection);
		getActivity().unregisterReceiver(mGattUpdateReceiver);
		super.onDestroy();
	}

	// The message is taken first, then any pending message with the same id is dropped, then the
	// new one is sent. So at most one message of each id waits in the queue, and repeated requests
	// collapse into the latest.
	public void updateHandlerMessage(int id, String msgStr) {
		Message m = mBlehandler.obtainMessage(id, 0, 0, msgStr);
		mBlehandler.removeMessages(id);
		mBlehandler.sendMessage(m);
	}

	// Writes getCmdReadUser(4) on a new thread; the 600 ms sleep comes after the write and delays
	// nothing else.
	private void send() {

		new Thread(new Runnable() {
			public void run() {
				try {
					mBLeService.writeValue(InstructUtils.getCmdReadUser(4));
					Thread.sleep(600);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}
	// Waits 800 ms on its own thread before calling send, which writes from yet another thread.
	private void sendData() {
		new Thread(new Runnable() {
			public void run() {
				try {
					
					Thread.sleep(800);
					send();
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	
	/**
	 * Handles various events fired by the Service. ACTION_GATT_CONNECTED: connected to a
	 * GATT server. ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
	 * ACTION_DATA_AVAILABLE: received data from the device.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Service broadcasts are turned into handler messages, so all state changes they cause
			// run in mBlehandler's order.
			final String action = intent.getAction();
			if (BLeService.ACTION_GATT_CONNECTED.equals(action)) {
				updateHandlerMessage(TASK_CONNECTED, null);
			} else if (BLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
				updateHandlerMessage(TASK_DISCONNECT, null);
			} else if (BLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
			
			} else if (BLeService.ACTION_DATA_AVAILABLE.equals(action)) {
				// Incoming bytes are added to mResponseData before the message is posted, so
				// GetResponseData finds them when it runs.
				mResponseData.AppendStream(intent
						.getByteArrayExtra(BLeService.EXTRA_DATA));
				updateHandlerMessage(TASK_DATA_AVAILABLE, null);
			} else if (BLeService.ACTION_DEVICE_AVAILABLE.equals(action)) {
				updateHandlerMessage(TASK_DEVICEAVAILABLE, null);
			} else if ("com.aldevan.ble.ACTION_DEVICE_STARTCONNECT".equals(action)) {// 用保存的MAC地址连接蓝牙

				// Reconnects to the saved address; an open link is closed first, with a short
				// pause before connect.
				if (mBLeService!=null) {
					if (mBLeService.isConnected()) {
						mBLeService.close();
						try {
							// This 80 ms sleep blocks the thread running onReceive, which for a
							// receiver registered without a handler is the main thread.
							Thread.sleep(80);
						} catch (Exception ex) {
						} 
						
					}

					mBLeService.connect(MyShareference.getInstance(
							getActivity()).getBLUEADRESS());

				}

			} else if (BLeService.ACTION_GATT_SERVICES_NODISCOVERED
					.equals(action)) {
   					// Closes the link when the service reports that no services were found, and
   					// shows the action name as a toast.
   					mBLeService.close();
				Toast.makeText(
						getActivity(),
						"BLeService.ACTION_GATT_SERVICES_NODISCOVERED",
						Toast.LENGTH_SHORT).show();

			}

		}
	};

	// Tears down the receiver, the service and the binding, then binds again with a fresh
	// ServiceConnection. It registers the receiver again and scans after 1400 ms, giving the new
	// binding time to set mBLeService.
	private void init() {

		mBLeService.disconnect();
		getActivity().unregisterReceiver(mGattUpdateReceiver);
		Intent intent = new Intent(getActivity(), BLeService.class);
		getActivity().stopService(intent);
		getActivity().unbindService(mServiceConnection);
		// 蓝牙代码初始化建立连接
		mServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName componentName, IBinder service) {
				mBLeService = ((BLeService.LocalBinder) service).getService();
				Log.e("MainActivity", "initialize BLeService");
				if (!mBLeService.initialize()) {
					Log.e("MainActivity", "Unable to initialize BLeService");
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				mBLeService = null;
			}
		};
		// The intent field is replaced because TASK_SCAN passes it to mBLeService.bindService with
		// the new connection.
		gattServiceIntent = new Intent(getActivity(),
				BLeService.class);
		boolean bbind = getActivity().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		if (bbind) {
			getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
		
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1400);
					updateHandlerMessage(TASK_SCAN, null);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// comeTime = 1 together with an empty BlueAdress is the case in which TASK_SCAN opens the
	// device dialog.
	private void SecondSend() {
		comeTime = 1;
		BlueAdress = "";
		updateHandlerMessage(TASK_SCAN, null);
	}

	@SuppressLint("ResourceAsColor")
	private final Handler mBlehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CONNECT_STATES_DIS:
				SetStatesDisconnect();
				break;

			case TASK_CONNECTED:
				// On connect the logged-in user's data is restored and the connection flags are
				// reset, so a new session never continues a guest or half-finished reading.
				uHeight = MyApplication.user.getUserHeightCm();
				uAge = MyApplication.user.getUserAge();
				MyApplication.enter = 0;
				fat = 0;
				currentUser = MyApplication.user;
				nowStates = 0;
				SendFaileTime = 0;
				BtnClickNum = 0;
				uPhone = "";
				isfirstSave = false;
				if (mScanRunable != null) {
					mScanRunable.cancel();
					mScanRunable = null;
				}
				// Only the first pass can find a timer, since each pass sets the field to null
				// after cancelling.
				for (int i = 0; i < 5; i++) {
					if (mTimerRunnable != null) {
						mTimerRunnable.cancel();
						mTimerRunnable = null;
					}
				}
				setUserSuccess = 0;
				blue_state.setText(R.string.blu_connect);
				suggest.setText(R.string.con_success);
				blue_point.setVisibility(View.GONE);
				blue_img.setImageResource(R.drawable.blu2);
				// A device dialog that is still showing is closed once the link is up.
				if (mScanDeviceDialog.isShowing()) {
					mScanDeviceDialog.dismiss();
				}
				// Every new connection measures the logged-in user again, even if a guest profile
				// had been picked before.
				main = 1;
				title_text.setText(MyApplication.user.getUserName());
				showPhoto();
				UserInformationSuccessListener = 0;
				// 连接后反复读取用户信息，直到秤回应
				new Thread(new Runnable() {
					public void run() {
						for (int i = 0; i < 10; i++) {
							try {
								Thread.sleep(900);
								if (nowStates == 1) {
									return;
								}
								send();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
				// Watchdog: without a 0x5101 reply setting MyApplication.enter to 1 within 10
				// seconds, the link is closed and TASK_DISCONNECT starts a new scan.
				connectTimer();
				break;
			case TASK_SCAN:
				// This path calls the service with no null check, so the scan must not be posted
				// before onServiceConnected has run.
				mBLeService.bindService(gattServiceIntent, mServiceConnection,
						Context.BIND_AUTO_CREATE);
				mTaskStatus = TASK_SCAN;
				if (mBLeService.startScanDevice()) {
					// The dialog opens at first start with no saved address (comeTime -1) or after
					// a manual rescan (comeTime 1). After a disconnect with a saved address
					// (comeTime 0), the list is only emptied and a matching scan entry reconnects
					// on its own.
					if (MyShareference.getInstance(getActivity()).getBLUEADRESS()
							.equals("") && comeTime == -1) {
						mDeviceLists.clear();
						((ArrayAdapter) ((ListView) mDeviceDialogView.findViewById(
								R.id.device_list_view_id)).getAdapter())
								.notifyDataSetChanged();
						mScanDeviceDialog.show();

					} else {
						if (BlueAdress.equals("") && comeTime == 1) {
							mDeviceLists.clear();
							((ArrayAdapter) ((ListView) mDeviceDialogView
									.findViewById(R.id.device_list_view_id))
									.getAdapter()).notifyDataSetChanged();
							mScanDeviceDialog.show();

						} else {
							if (!MyShareference.getInstance(getActivity())
									.getBLUEADRESS().equals("") && comeTime == 0) {

								mDeviceLists.clear();
							((ArrayAdapter) ((ListView) mDeviceDialogView
									.findViewById(R.id.device_list_view_id))
									.getAdapter()).notifyDataSetChanged();
							}
						}
					}

				}
				break;
			case TASK_DEVICEAVAILABLE:
				// Each scan entry must contain "=" followed by the address, because element 1 of
				// the split is read without checking the length.
				List<String> info = mBLeService.getScanDeviceInfo();
				if (info.size() > 0) {
					mDeviceLists.clear();
					for (int i = 0; i < info.size(); i++) {
						mDeviceLists.add(info.get(i));
					String[] str = (info.get(i)).split("=");
					// A scan entry that matches BlueAdress ignoring case starts the connect at
					// once; otherwise an open dialog just refreshes its list.
					if (str.length > 0 && str[1].equalsIgnoreCase(BlueAdress)) {
							mBluetoothDeviceAddress = str[1];
							updateHandlerMessage(TASK_CONNECT, null);
							mScanDeviceDialog.dismiss();

					} else if (mScanDeviceDialog.isShowing()) {
								((ArrayAdapter) ((ListView) mDeviceDialogView
										.findViewById(R.id.device_list_view_id))
										.getAdapter()).notifyDataSetChanged();
					}}
				}
				break;
			case TASK_CONNECT:// 存储地址并连接该蓝牙
				// Connects only when the service is neither connected nor connecting, and saves
				// the address so later disconnects reconnect to it.
				ani = 1;
				nowStates = 0;
				
				isfirstSave=false;
				if (mTimerRunnable != null) {
					mTimerRunnable.cancel();
					mTimerRunnable = null;
				}
				if (mScanRunable != null) {
					mScanRunable.cancel();
					mScanRunable = null;
				}
				if (!mBLeService.isConnected() && !mBLeService.isConnecting()) {
					if (null != mBluetoothDeviceAddress) {

						mBLeService.connect(mBluetoothDeviceAddress);
						// The address is written to preferences and then read back into
						// BlueAdress, so both hold the same value.
						MyShareference.getInstance(getActivity()).setBLUEADRESS(
								mBluetoothDeviceAddress);
						BlueAdress = MyShareference.getInstance(getActivity())
								.getBLUEADRESS();

					}
				}

				break;
			case TASK_DATA_AVAILABLE:
				GetResponseData();
				break;
			case TASK_DISCONNECT:

				// Resets every session flag, restarts scanning with comeTime 0, unlocks the metric
				// icons and shows the searching state again.
				isfirstSave=false;
				UserInformationSuccessListener = 0;
				SendFaileTime=0;
				BtnClickNum = 0;
				nowStates = 0;
				try_again.setVisibility(View.GONE);
				
				blue_point.setVisibility(View.VISIBLE);
				for(int i=0;i<5;i++)
				{
					if (mTimerRunnable != null) {
						mTimerRunnable.cancel();
						mTimerRunnable = null;
					}
				}
			
				// comeTime 0 makes the following TASK_SCAN reconnect to the saved address without
				// opening the dialog.
				comeTime = 0;
				updateHandlerMessage(TASK_SCAN, null);
				mTaskStatus = TASK_NONE;
				mBluetoothDeviceAddress = null;
				mBLeService.clearScandeviceInfo();
				blue_state.setText(R.string.blu_search);
				blue_img.setImageResource(R.drawable.blu);
				CanClick();
				suggest.setText(R.string.open_healthy);
				break;
			case hand_send:
				SecondSend();
				break;
			case hand_refresh:
				init();
				break;
				case TASK_TEST_FINISH:
				// A zero weight ends the handler with nothing shown; a reading with weight but no
				// body age reaches here with only weight_v set.
				if (weight_v!=0) {
					UIShow();
					// With visceral fat at 0 (under 18), its target label is hidden; under 18, the
					// weight and BMI targets are hidden as well.
					if (nzzz==0) {
						nz_target.setVisibility(View.GONE);
					}
					if (Integer.parseInt(uAge) < 18) {
						 weight_target.setVisibility(View.GONE);
						 bmi_target.setVisibility(View.GONE);
					}
					
				
					isZeroNumber=0;
					SendFaileTime=0;
					UserInformationSuccessListener = 0;
					if (mTimerRunnable != null) {
						mTimerRunnable.cancel();
						mTimerRunnable = null;
					}
					try_again.setVisibility(View.VISIBLE);
					// A negative muscle value, possible because the high byte is not masked,
					// counts as a failed measurement: the rows show zeros, the arrows turn grey,
					// and nothing is saved.
					if (muscle < 0) {
					
						if (mTimerRunnable != null) {
							mTimerRunnable.cancel();
							mTimerRunnable = null;
						}
						try_again.setVisibility(View.VISIBLE);

						suggest.setText(R.string.finish_notOk);
						toastUtils.showToastInt(R.string.finish_faild, getActivity());
								weight_if_img.setImageResource(R.drawable.up_grey);
								weight_if_img2.setImageResource(R.drawable.down_grey);
								fat_if_img.setImageResource(R.drawable.up_grey);
								fat_if_img2.setImageResource(R.drawable.down_grey);
								bmi_if_img.setImageResource(R.drawable.up_grey);
								bmi_if_img2.setImageResource(R.drawable.down_grey);

								jirou_if_img.setImageResource(R.drawable.up_grey);
								jirou_if_img2.setImageResource(R.drawable.down_grey);
								wt_if_img.setImageResource(R.drawable.up_grey);
								wt_if_img2.setImageResource(R.drawable.down_grey);
								nz_if_img.setImageResource(R.drawable.up_grey);
								nz_if_img2.setImageResource(R.drawable.down_grey);
								daixie_if_img.setImageResource(R.drawable.up_grey);
								daixie_if_img2.setImageResource(R.drawable.down_grey);
							
								
								
							
									
									 // In kg mode GetData shows value / 10, which is "0.0" here;
									 // the lb branch writes the same zero with a unit.
									 if
									 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
									 {
										 GetData(right_weight, 0, "kg");
										 GetData(right_jirou, 0, "kg");
										 GetData(right_gg, 0, "kg");
									 }
									 else
									 {
										 right_weight.setText(String.format("%.1f %s", (float) 0,"lb"));
										 right_jirou.setText(String.format("%.1f %s", (float) 0,"lb"));
										 right_gg.setText(String.format("%.1f %s", (float) 0,"lb"));
									 }
									
									
									GetData(right_fat, 0, "%");
									
									GetData(right_bmi, 0, "");
									GetData(right_wt, 0, "%");
									GetData(right_nz, 0, "");
									GetData(right_daixie, 0, "");
									GetData(right_weight_if, 0, "");
									GetData(right_bmi_if, 0, "");
									GetData(right_fat_if, 0, "");
									GetData(right_jirou_if, 0, "");
									GetData(right_gg_if, 0, "");
									GetData(right_wt_if, 0, "");
									GetData(right_nz_if, 0, "");
									GetData(right_daixie_if, 0, "");
							
					} else {
						if (mTimerRunnable != null) {
							mTimerRunnable.cancel();
							mTimerRunnable = null;
						}
						
						
						CanClick();
						suggest.setText(R.string.finish_ok);

						// Guest path: the values are rated and shown but never compared with
						// history or saved.
						if (main == 0) {
							
							try_again.setVisibility(View.VISIBLE);
							if (weight_v > 0 && fat > 0) {
								
								PerfectWeight();
								// Deviation from the reference weight, kept to four places with
								// Locale.US so Double.parseDouble can read the dot back. A woman
								// 160 cm tall gets a reference of 54.0; a weight of 600 gives
								// (60.0 − 54.0) / 54.0 = 0.1111, which is rated little_high.
								String percen = String.format(Locale.US, "%.4f",
										(weight_v / 10.0 - PerfectWeight)
												/ PerfectWeight);
								double percent = Double.parseDouble(percen);
								if (percent < -0.1) {
									weight_target.setBackgroundResource(R.drawable.border_low);
									weight_target.setText(R.string.low);
								} else if (percent >= -0.1 && percent < 0.1) {
									weight_target.setBackgroundResource(R.drawable.border_normal);
									weight_target.setText(R.string.normal);
								} else if (percent >= 0.1 && percent < 0.2) {
									weight_target.setBackgroundResource(R.drawable.border_little_high);
									weight_target.setText(R.string.little_high);
								} else {
									weight_target.setBackgroundResource(R.drawable.border_high);
									weight_target.setText(R.string.high);
								}
								
								
								
								
								
										// Each rating method sets its own target label; nz() also
										// sets visceral fat to 0 for profiles under 18.
										fat();
										bmi();
										nz();
										 if
										 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
										 {
											 GetData(right_weight, weight_v, "kg");
											 GetData(right_jirou, muscle, "kg");
											 GetData(right_gg, bone, "kg");
										 }
										 else
										 {
											 right_weight.setText(String.format(
														"%.1f",
														(double) weight_v
																/ (double) 10 * 2.2));
											 
											 right_jirou.setText(String.format(
														"%.1f",
														(double) muscle
																/ (double) 10 * 2.2));
												
												 right_gg.setText(String.format(
															"%.1f",
															(double) bone
																	/ (double) 10 * 2.2));
												
										 }
										
										
										GetData(right_fat, fat, "%");
										
										GetData(right_bmi, bmi, "");
									
								// A visceral fat value of 0 is taken as a reading with no water,
								// visceral or metabolism values, so those rows and trend markers
								// are cleared and hidden.
								if (nzzz == 0) {
									
									
									
									
									right_wt.setText("");
									right_daixie.setText("");
									right_nz.setText("");
									
									wt_if_img.setVisibility(View.GONE);
									wt_if_img2.setVisibility(View.GONE);
									right_wt_if.setVisibility(View.GONE);
									nz_if_img.setVisibility(View.GONE);
									nz_if_img2.setVisibility(View.GONE);
									right_nz_if.setVisibility(View.GONE);
									daixie_if_img.setVisibility(View.GONE);
									daixie_if_img2.setVisibility(View.GONE);
									right_daixie_if.setVisibility(View.GONE);
									
									right_daixie_unit.setVisibility(View.GONE);
									right_wt_unit.setVisibility(View.GONE);
								} else {
									
								
								
									GetData(right_wt, water, "%");
								
									right_nz.setText(String.format("%s %s", nzzz, ""));
									right_daixie.setText(String.format("%s", daixie));
									wt_if_img.setVisibility(View.VISIBLE);
									wt_if_img2.setVisibility(View.VISIBLE);
									right_wt_if.setVisibility(View.VISIBLE);
									nz_if_img.setVisibility(View.VISIBLE);
									nz_if_img2.setVisibility(View.VISIBLE);
									right_nz_if.setVisibility(View.VISIBLE);
									daixie_if_img.setVisibility(View.VISIBLE);
									daixie_if_img2.setVisibility(View.VISIBLE);
									right_daixie_if.setVisibility(View.VISIBLE);
									right_daixie_unit.setVisibility(View.VISIBLE);
									right_wt_unit.setVisibility(View.VISIBLE);
								}

							

							//换人刷新
							}

						} else {

							// Compares with the last entry that queryHealthyValueByDateInfor
							// returns for the logged-in user; with no history, the trend markers
							// stay as clearUI left them.
							List<HealthyBean> lastList = MyNoteDataHelper
									.newinstance(getActivity())
									.queryHealthyValueByDateInfor(
											MyApplication.user.getUserId() + "");
							if (lastList.size() > 0) {
								HealthyBean lastBean = lastList.get(lastList
										.size() - 1);

								int lastWeight = lastBean.getWeight_kg();
								int lastFat = lastBean.getFat();
								int lastBmi = lastBean.getBmi();
								int lastJr = lastBean.getMuscle_kg();
								int lastWt = lastBean.getWater();
								int lastGG = lastBean.getBone_kg();
								int lastNZ = lastBean.getNzzz();
								int lastDx = lastBean.getJcdx();
								// The arrow images and text colour show whether each value rose or
								// fell since that entry.
								SetImg(weight_v, lastWeight, weight_if_img,
										weight_if_img2, right_weight_if);

								SetImg(fat, lastFat, fat_if_img, fat_if_img2,
										right_fat_if);
								SetImg(bmi, lastBmi, bmi_if_img, bmi_if_img2,
										right_bmi_if);
								SetImg(muscle, lastJr, jirou_if_img,
										jirou_if_img2, right_jirou_if);
								SetImg(bone, lastGG, gg_if_img, gg_if_img2,
										right_gg_if);
								// Water, visceral and metabolism trends are drawn only when the
								// previous entry has a water value.
								if (lastWt != 0) {
									SetImg(water, lastWt, wt_if_img,
											wt_if_img2, right_wt_if);

									SetImg(nzzz, lastNZ, nz_if_img, nz_if_img2,
											right_nz_if);

									SetImg(daixie, lastDx, daixie_if_img,
											daixie_if_img2, right_daixie_if);
								}
								
								
								
								
								// Differences are written only for a reading with both weight and
								// fat. The kg path shows |last − now| / 10, and the lb path
								// converts both values first.
								if (weight_v > 0 && fat > 0) {
									 if
									 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
									 {
										and_small(right_weight_if, lastWeight, weight_v);
									}
									 else
									 {
										 // In lb, last 724 and now 710 give |159.28 − 156.2| =
										 // 3.08, shown as "3.1".
										 right_weight_if.setText(String.format(
													"%.1f",
													 (float)Math.abs((double)lastWeight / (double) 10 * 2.2-
													 (double)weight_v/ (double) 10 * 2.2)));
									 }
									
									
									 if
									 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
									 {
										and_small(right_jirou_if, lastJr, muscle);
									}
									 else
									 {
										 right_jirou_if.setText(String.format(
													"%.1f",
													 (float)Math.abs((double)lastJr / (double) 10 * 2.2-
													(double) muscle/ (double) 10 * 2.2)));
									 }
									 if
									 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
									 {
										and_small(right_gg_if, lastGG, bone);
									}
									 else
									 {
										 right_gg_if.setText(String.format(
													"%.1f",
													(float) Math.abs((double)lastGG / (double) 10 * 2.2-
													(double) bone/ (double) 10 * 2.2)));
									 }
									 
									and_small(right_bmi_if, lastBmi, bmi);
									and_small(right_fat_if, lastFat, fat);
									
									//如果lastWt==0表示以前测得体重没有水分，则水分这一项不计算差值
									if (lastWt==0) {
										
										// and_small writes right_wt_if here, but the lines below
										// overwrite it with "0.0" and set the visceral and
										// metabolism differences to "0".
										and_small(right_wt_if, lastWt, water);
										right_nz_if.setText(String.format("%s", "0"));
										right_daixie_if.setText(String.format("%s", "0"));
										
										right_wt_if.setText(String.format("%s", "0.0"));
									}else
									{
										and_small(right_wt_if, lastWt, water);
										right_nz_if.setText(String.format("%s", Math
												.abs(lastNZ - nzzz)));
										right_daixie_if.setText(String.format("%s", Math
												.abs(lastDx - daixie)));

									}
									
								

								}

							
								
								
								
								

							}
							// Rating, display and saving below all need both weight and fat
							// greater than 0; otherwise only the trend markers and UIShow take
							// effect.
							if (weight_v > 0 && fat > 0) {
								PerfectWeight();
								String percen = String.format(Locale.US, "%.4f",
										(weight_v / 10.0 - PerfectWeight)
												/ PerfectWeight);
								double percent = Double.parseDouble(percen);
								if (percent < -0.1) {
									weight_target.setBackgroundResource(R.drawable.border_low);
									weight_target.setText(R.string.low);
								} else if (percent >= -0.1 && percent < 0.1) {
									weight_target.setBackgroundResource(R.drawable.border_normal);
									weight_target.setText(R.string.normal);
								} else if (percent >= 0.1 && percent < 0.2) {
									weight_target.setBackgroundResource(R.drawable.border_little_high);
									weight_target.setText(R.string.little_high);
								} else {
									weight_target.setBackgroundResource(R.drawable.border_high);
									weight_target.setText(R.string.high);
								}
								
								
							
								
								
								fat();
								
								bmi();
							
								
									nz();
									 if
									 (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh"))
									 {
										 GetData(right_weight, weight_v, "kg");
										 GetData(right_jirou, muscle, "kg");
										 GetData(right_gg, bone, "kg");
									 }
									 else
									 {
										 right_weight.setText(String.format(
													"%.1f",
													(double) weight_v
															/ (double) 10 * 2.2));
										 
										 right_jirou.setText(String.format(
													"%.1f",
													(double) muscle
															/ (double) 10 * 2.2));
											
											 right_gg.setText(String.format(
														"%.1f",
														(double) bone
																/ (double) 10 * 2.2));
										
									 }
									
									
									GetData(right_fat, fat, "%");
									
									GetData(right_bmi, bmi, "");
								
									if (nzzz == 0) {
									
									
									right_wt.setText("");
									right_nz.setText("");
									right_daixie.setText("");
									
									wt_if_img.setVisibility(View.GONE);
									wt_if_img2.setVisibility(View.GONE);
									right_wt_if.setVisibility(View.GONE);
									nz_if_img.setVisibility(View.GONE);
									nz_if_img2.setVisibility(View.GONE);
									right_nz_if.setVisibility(View.GONE);
									daixie_if_img.setVisibility(View.GONE);
									daixie_if_img2.setVisibility(View.GONE);
									right_daixie_if.setVisibility(View.GONE);
									
									right_daixie_unit.setVisibility(View.GONE);
									right_wt_unit.setVisibility(View.GONE);
									
								} else {
								
								
									GetData(right_wt, water, "%");
									
									right_nz.setText(String.format("%s %s", nzzz, ""));
									right_daixie.setText(String.format("%s", daixie));
									
									wt_if_img.setVisibility(View.VISIBLE);
									wt_if_img2.setVisibility(View.VISIBLE);
									right_wt_if.setVisibility(View.VISIBLE);
									nz_if_img.setVisibility(View.VISIBLE);
									nz_if_img2.setVisibility(View.VISIBLE);
									right_nz_if.setVisibility(View.VISIBLE);
									daixie_if_img.setVisibility(View.VISIBLE);
									daixie_if_img2.setVisibility(View.VISIBLE);
									right_daixie_if.setVisibility(View.VISIBLE);
									
									right_daixie_unit.setVisibility(View.VISIBLE);
									right_wt_unit.setVisibility(View.VISIBLE);
								}

								

								
								
								// Within this branch main is not 0, so this block runs for every
								// logged-in reading that has weight and fat.
								if (main!=0) {
									
								
									// 按日期保存当天测量的平均值
								HealthyBean healthy = new HealthyBean();
								// The daily record starts from this reading; if the date already
								// has records, it is averaged with them below.
								healthy.setUserid(MyApplication.user.getUserId());
								healthy.setDate((MainUtils.create_date_format)
										.format(new Date()));
								healthy.setWeight_kg(weight_v);
								healthy.setFat(fat);
								healthy.setBmi(bmi);
								healthy.setMuscle_kg(muscle);
								healthy.setBone_kg(bone);
								healthy.setBodyage(bodyAge);
								healthy.setWater(water);
								healthy.setNzzz(nzzz);
								
								//如果内脏脂肪为0，则是18岁以下情况，此时没有数据上传，记录0的次数，以决定除数
								if (nzzz == 0) {
									// A reading with zero visceral fat is counted so it can be
									// left out of the water, visceral and metabolism divisors.
									isZeroNumber=isZeroNumber+1;
								}
								healthy.setJcdx(daixie);
								healthy.setDianzu(dz);

								boolean isHave=false;

								// Fetches every record of the user across a wide date range only
								// to check whether today's date string already has one; the loop
								// stops at the first match.
								List<HealthyBean> old = MyNoteDataHelper
										.newinstance(getActivity())
										.queryHealthyValueByDate("1000/01/01" ,
												"2099/12/31", MyApplication.user.getUserId() + "");
								
								for (int j = 0; j <old.size(); j++) {
									if (healthy.getDate().equalsIgnoreCase(old.get(j).getDate())) {
										isHave=true;
										break;
									}
									else
									{
										isHave=false;
									}
								}
							
								if (isHave) {

									// Sums every stored record for today. Metabolism and water add
									// only non-zero values, and a zero visceral value increases
									// isZeroNumber.
									List<HealthyBean> ForValue = MyNoteDataHelper
											.newinstance(getActivity())
											.queryHealthyValueByDate2(healthy.getDate(),MyApplication.user.getUserId()+"");
									// These locals shadow the fields fat, bmi and bone inside this
									// block. Here healthy.getFat() holds the new reading and fat
									// is the running sum.
									int wei = 0, fat = 0, bmi = 0, bone = 0, jirou = 0, age = 0, dai = 0, nzz = 0, dian = 0, wat = 0;
									
									int size = ForValue.size();
									for (int j = 0; j < ForValue.size(); j++) {
									
										wei = wei
												+ ForValue.get(j)
														.getWeight_kg();
										fat = fat + ForValue.get(j).getFat();
										bmi = bmi + ForValue.get(j).getBmi();
										bone = bone
												+ ForValue.get(j).getBone_kg();
										jirou = jirou
												+ ForValue.get(j)
														.getMuscle_kg();
										age = age
												+ ForValue.get(j).getBodyage();
										if (ForValue.get(j).getJcdx() != 0) {
											dai = dai + ForValue.get(j).getJcdx();
										}
										
										//内脏脂肪为零时是由于没有数据上传，在这里把为零的次数累加
										if (ForValue.get(j).getNzzz() == 0) {
											isZeroNumber=isZeroNumber+1;
										}else
										{
											nzz = nzz + ForValue.get(j).getNzzz();
										}
										
										

										dian = dian
												+ ForValue.get(j).getDianzu();
										if (ForValue.get(j).getWater() != 0) {
											wat = wat + ForValue.get(j).getWater();
										}

									}

								
									healthy.setDate((MainUtils.create_date_format)
											.format(new Date()));
									 // Averages the new reading with the stored ones and rounds:
									 // stored weights 700 and 710 plus a new 720 give (720 + 1410)
									 // / 3 = 710.0, which rounds to 710.
									 healthy.setMuscle_kg(Math.round((float)(healthy.getMuscle_kg() + jirou) / (size + 1)));
									 healthy.setWeight_kg(Math.round((float)(healthy.getWeight_kg() + wei) / (size + 1)));
									 healthy.setFat(Math.round((float)(healthy.getFat() + fat) / (size + 1)));
									 healthy.setBmi(Math.round((float)(healthy.getBmi() + bmi) / (size + 1)));
									 healthy.setBone_kg(Math.round((float)(healthy.getBone_kg() + bone) / (size + 1)));
									 // Body age and resistance use integer division, so their
									 // averages are truncated rather than rounded.
									 healthy.setBodyage((healthy.getBodyage()
									 + age) / (size + 1));
									 // These three divisors leave out the readings counted in
									 // isZeroNumber: with 2 stored readings and 1 zero-visceral
									 // reading among all three, water is divided by 2.
									 healthy.setWater(Math.round((float)(healthy.getWater() + wat) / (size + 1 -isZeroNumber)));
									 healthy.setNzzz(Math.round((float)(healthy.getNzzz() + nzz) / (size + 1-isZeroNumber)));
									 healthy.setJcdx(Math.round((float)(healthy.getJcdx() + dai) / (size + 1-isZeroNumber)));
									 
									
									 
									 
									 
									healthy.setDianzu((healthy.getDianzu() + dian)
											/ (size + 1));

									// A non-zero update count counts as success and shows the
									// retry button; 0 shows the failure toast.
									int resultInt = MyNoteDataHelper
											.newinstance(getActivity())
											.updateHealthyValue(healthy);

									if (resultInt != 0) {
										toastUtils.showToastInt(R.string.finish_suc,
												getActivity());

										try_again.setVisibility(View.VISIBLE);

									} else {
										toastUtils.showToastInt(R.string.finish_faild,
												getActivity());

									}

								} else {

									// The first reading of the day is inserted unchanged.
									if (MyNoteDataHelper.newinstance(getActivity())
											.addHealthyValue(healthy)) {
										toastUtils.showToastInt(R.string.finish_suc,
												getActivity());

										try_again.setVisibility(View.VISIBLE);

									} else {
										toastUtils.showToastInt(R.string.finish_faild,
												getActivity());

									}
								}
								
								
								
								
								
								
								
								
								
								
								
								
								
								//只管往数据库中存数据，不管用做数据是否和当前用户有关系
								HealthyBean healthy2 = new HealthyBean();
								// Outside the averaging block, fat, bmi and bone refer to the
								// fields again, so this record keeps the raw reading with its time
								// of day.
								healthy2.setUserid(MyApplication.user.getUserId());
								healthy2.setDate((MainUtils.create_date_format)
										.format(new Date()));
								healthy2.setWeight_kg(weight_v);
								healthy2.setFat(fat);
								healthy2.setBmi(bmi);
								healthy2.setMuscle_kg(muscle);
								healthy2.setBone_kg(bone);
								healthy2.setBodyage(bodyAge);
								healthy2.setWater(water);
								healthy2.setNzzz(nzzz);
								healthy2.setJcdx(daixie);
								healthy2.setDianzu(dz);
								healthy2.setTime((MainUtils.create_time_format)
									.format(new Date()));

								
							
								
								
								
								
								
								// The raw record is written whether or not the daily save
								// succeeded, and its result is not checked.
								MyNoteDataHelper.newinstance(getActivity())
										.addHealthyValue2(healthy2);
									
									isfirstSave=false;
								}
								
								
								
							}

						}

					}
				}
				
				break;
			
			default:
				break;
			}
		}
	};
	
	
	
	
	
	
	
	
	// Animates a growing run of the content characters in a TextView, one more every 800 ms, and
	// starts again from empty after the full string is shown.
	public final class WriteTextHandler extends Handler {
		private final CharSequence content;
		private TextView textView;
		private int hanlderLen;
		private int showTotalWords;
		public WriteTextHandler(TextView textView, CharSequence content) {
			this.textView = textView;
			this.content = content;
		}
		@Override
		public void handleMessage(android.os.Message msg) {
			// hanlderLen is counted down and reset to 6, but no branch depends on it.
			hanlderLen--;
			if (hanlderLen == 0) {
			}
			// When the shown text matches the full content, showTotalWords goes back to 0 and the
			// view is emptied; otherwise one more character is shown. With six dots this gives
			// ".", "..", … "......", then "" again.
			if (textView.getText().equals("......")) {
				showTotalWords = -1;
				showTotalWords++;
				int j = Math.min(content.length(), showTotalWords);
				hanlderLen = 6;
				textView.setText(content.subSequence(0, j));
			} else {
				showTotalWords++;
				int j = Math.min(content.length(), showTotalWords);
				textView.setText(content.subSequence(0, j));

			}

			// Schedules itself again, so the animation runs until removeMessages(hand_refresh) is
			// called on this handler, as onDestroy does.
			sendEmptyMessageDelayed(hand_refresh, 800);
		}

		/**
		 * Clears the view and any pending frame, then starts the cycle 800 ms later.
		 */
		public void setText() {
			hanlderLen = content.length();
			textView.setText("");
			removeMessages(hand_refresh);
			sendEmptyMessageDelayed(hand_refresh, 800);
		}
	}
	
	
	
	
	// Resets the counters and the searching texts like TASK_DISCONNECT, but neither schedules a
	// scan nor unlocks the icons.
	private void SetStatesDisconnect() {
		SendFaileTime=0;
		BtnClickNum = 0;
		nowStates = 0;
		try_again.setVisibility(View.GONE);
		weight.setText("0.0");
		blue_point.setVisibility(View.VISIBLE);
		mTaskStatus = TASK_NONE;
		mBluetoothDeviceAddress = null;
		mBLeService.clearScandeviceInfo();
		blue_state.setText(R.string.blu_search);
		suggest.setText(R.string.open_healthy);
		blue_img.setImageResource(R.drawable.blu);
	}

	// Replaces any earlier watchdog, so only the most recent 10-second window counts.
	private void connectTimer() {
		if (mConnectTimer != null) {
			mConnectTimer.cancel();
		}
		mConnectTimer = new Timer();
		mConnectTimer.schedule(new TimerTask() {

			public void run() {
				if (MyApplication.enter == 0) {
					// Runs on the Timer thread; the UI reset is handed to mBlehandler through
					// TASK_DISCONNECT.
					mBLeService.close();
					mBLeService.disconnect();
					 updateHandlerMessage(TASK_DISCONNECT, null);
				}

			}
		}, 10000);
	}
	
	// Shows a tenths value with one decimal (253 becomes "25.3"); the type argument is not added
	// to the text.
	private void GetData(TextView t, int value,String type) {
		t.setText(String.format("%.1f", (float) value / (float) 10));
	}
	
	// Shows the absolute difference of two tenths values: last 724 and now 710 give "1.4".
	private void and_small(TextView t, int last,int now) {
		t.setText(String.format("%.1f", Math
				.abs((float) last / (float) 10 - (float) now / (float) 10)));
	}
	// A higher value lights the up arrow with red text and a lower one the down arrow with blue
	// text. An equal value greys both arrows and leaves the text colour as it was.
	private void SetImg(int now,int last,ImageView imag1,ImageView imag2,TextView text) {
		if (now > last) {
			imag1.setImageResource(R.drawable.up);
			imag2.setImageResource(R.drawable.down_grey);
			text.setTextColor(Color.RED);
			
		} else if (now == last) {
			imag1.setImageResource(R.drawable.up_grey);
			imag2.setImageResource(R.drawable.down_grey);
		} else {
			imag1.setImageResource(R.drawable.up_grey);
			imag2.setImageResource(R.drawable.down);
			text.setTextColor(getResources().getColor(R.color.blue));
		
		}
		
	}
	
	// Reference weight in kg, filled in by PerfectWeight() before each deviation is computed.
	private float PerfectWeight = 0;

	// uSex "f" in any case gives (height − 70) × 0.6, and anything else gives (height − 80) × 0.7;
	// 175 cm gives 66.5. uHeight must parse as an int.
	private void PerfectWeight() {
		
		String sexStr = uSex;
		int height = Integer.parseInt(uHeight);
		if (sexStr.equalsIgnoreCase("f"))
		PerfectWeight = (float) ((height - 70) * 0.6);
		else
		PerfectWeight = (float) ((height - 80) * 0.7);
	}

	
// Rates fat in percent (fat / 10) into four bands that depend on sex; sex comes from uSex for a
// guest and from the logged-in user otherwise. Women: below 21 low, below 25 normal, below 31 (32
// outside "cn") little high, else high. Men: 14, 18 and 25. For example, 235 is 23.5, which is
// normal for a woman.
private void fat()
{
	// The band edges follow the system locale's country, not the saved language setting used for
	// units.
	if (getResources().getConfiguration().locale.getCountry()
			.equalsIgnoreCase("cn")) {
		if (main == 0) {
			if (uSex.equalsIgnoreCase("f")) {
				if ((double) fat / 10 < 21.0) {
					fat_target.setBackgroundResource(R.drawable.border_low);
					fat_target.setText(R.string.low);
				} else if ((double) fat / 10 < 25.0
						&& (double) fat / 10 >= 21.0) {
					fat_target.setBackgroundResource(R.drawable.border_normal);
					fat_target.setText(R.string.normal);
				} else if ((double) fat / 10 >= 25.0
						&& (double) fat / 10 < 31.0) {
					fat_target
							.setBackgroundResource(R.drawable.border_little_high);
					fat_target.setText(R.string.little_high);
				} else {
					fat_target.setBackgroundResource(R.drawable.border_high);
					fat_target.setText(R.string.high);
				}

			} else {

				if ((double) fat / 10 < 14.0) {
					fat_target.setBackgroundResource(R.drawable.border_low);
					fat_target.setText(R.string.low);
				} else if ((double) fat / 10 < 18.0
						&& (double) fat / 10 >= 14.0) {
					fat_target.setBackgroundResource(R.drawable.border_normal);
					fat_target.setText(R.string.normal);
				} else if ((double) fat / 10 >= 18.0
						&& (double) fat / 10 < 25.0) {
					fat_target
							.setBackgroundResource(R.drawable.border_little_high);
					fat_target.setText(R.string.little_high);
				} else {
					fat_target.setBackgroundResource(R.drawable.border_high);
					fat_target.setText(R.string.high);
				}

			}
		} else {
			if (MyApplication.user.getUserSex().equalsIgnoreCase("f")) {
				if ((double) fat / 10 < 21.0) {
					fat_target.setBackgroundResource(R.drawable.border_low);
					fat_target.setText(R.string.low);
				} else if ((double) fat / 10 < 25.0
						&& (double) fat / 10 >= 21.0) {
					fat_target.setBackgroundResource(R.drawable.border_normal);
					fat_target.setText(R.string.normal);
				} else if ((double) fat / 10 >= 25.0
						&& (double) fat / 10 < 31.0) {
					fat_target
							.setBackgroundResource(R.drawable.border_little_high);
					fat_target.setText(R.string.little_high);
				} else {
					fat_target.setBackgroundResource(R.drawable.border_high);
					fat_target.setText(R.string.high);
				}

			} else {

				if ((double) fat / 10 < 14.0) {
					fat_target.setBackgroundResource(R.drawable.border_low);
					fat_target.setText(R.string.low);
				} else if ((double) fat / 10 < 18.0
						&& (double) fat / 10 >= 14.0) {
					fat_target.setBackgroundResource(R.drawable.border_normal);
					fat_target.setText(R.string.normal);
				} else if ((double) fat / 10 >= 18.0
						&& (double) fat / 10 < 25.0) {
					fat_target
							.setBackgroundResource(R.drawable.border_little_high);
					fat_target.setText(R.string.little_high);
				} else {
					fat_target.setBackgroundResource(R.drawable.border_high);
					fat_target.setText(R.string.high);
				}

			}
		}

	} else {
		if (main == 0) {
			if (uSex.equalsIgnoreCase("f")) {
				if ((double) fat / 10 < 21.0) {
					fat_target.setBackgroundResource(R.drawable.border_low);
					fat_target.setText(R.string.low);
				} else if ((double) fat / 10 < 25.0
						&& (double) fat / 10 >= 21.0) {
					fat_target.setBackgroundResource(R.drawable.border_normal);
					fat_target.setText(R.string.normal);
				} else if ((double) fat / 10 >= 25.0
						&& (double) fat / 10 < 32.0) {
					fat_target
							.setBackgroundResource(R.drawable.border_little_high);
					fat_target.setText(R.string.little_high);
				} else {
					fat_target.setBackgroundResource(R.drawable.border_high);
					fat_target.setText(R.string.high);
				}

			} else {

				if ((double) fat / 10 < 14.0) {
					fat_target.setBackgroundResource(R.drawable.border_low);
					fat_target.setText(R.string.low);
				} else if ((double) fat / 10 < 18.0
						&& (double) fat / 10 >= 14.0) {
					fat_target.setBackgroundResource(R.drawable.border_normal);
					fat_target.setText(R.string.normal);
				} else if ((double) fat / 10 >= 18.0
						&& (double) fat / 10 < 25.0) {
					fat_target
							.setBackgroundResource(R.drawable.border_little_high);
					fat_target.setText(R.string.little_high);
				} else {
					fat_target.setBackgroundResource(R.drawable.border_high);
					fat_target.setText(R.string.high);
				}

			}
		} else {
			if (MyApplication.user.getUserSex().equalsIgnoreCase("f")) {
				if ((double) fat / 10 < 21.0) {
					fat_target.setBackgroundResource(R.drawable.border_low);
					fat_target.setText(R.string.low);
				} else if ((double) fat / 10 < 25.0
						&& (double) fat / 10 >= 21.0) {
					fat_target.setBackgroundResource(R.drawable.border_normal);
					fat_target.setText(R.string.normal);
				} else if ((double) fat / 10 >= 25.0
						&& (double) fat / 10 < 32.0) {
					fat_target
							.setBackgroundResource(R.drawable.border_little_high);
					fat_target.setText(R.string.little_high);
				} else {
					fat_target.setBackgroundResource(R.drawable.border_high);
					fat_target.setText(R.string.high);
				}

			} else {

				if ((double) fat / 10 < 14.0) {
					fat_target.setBackgroundResource(R.drawable.border_low);
					fat_target.setText(R.string.low);
				} else if ((double) fat / 10 < 18.0
						&& (double) fat / 10 >= 14.0) {
					fat_target.setBackgroundResource(R.drawable.border_normal);
					fat_target.setText(R.string.normal);
				} else if ((double) fat / 10 >= 18.0
						&& (double) fat / 10 < 25.0) {
					fat_target
							.setBackgroundResource(R.drawable.border_little_high);
					fat_target.setText(R.string.little_high);
				} else {
					fat_target.setBackgroundResource(R.drawable.border_high);
					fat_target.setText(R.string.high);
				}

			}
		}

	}
	
}


// Rates BMI (bmi / 10). With country "cn": below 18.5 low, below 24 normal, below 28 little high,
// else high. Elsewhere the upper edges are 25 and 30, so 245 (24.5) is little high in "cn" and
// normal elsewhere.
private void bmi()
{

	if (getResources().getConfiguration().locale.getCountry()
			.equalsIgnoreCase("cn")) {
	if ((double) bmi / 10 < 18.5) {
		bmi_target.setBackgroundResource(R.drawable.border_low);
		bmi_target.setText(R.string.low);
	} else if ((double) bmi / 10 < 24.0
			&& (double) bmi / 10 >= 18.5) {
		bmi_target.setBackgroundResource(R.drawable.border_normal);
		bmi_target.setText(R.string.normal);
	} else if ((double) bmi / 10 >= 24.0
			&& (double) bmi / 10 < 28.0) {
		bmi_target
				.setBackgroundResource(R.drawable.border_little_high);
		bmi_target.setText(R.string.little_high);
	} else {
		bmi_target.setBackgroundResource(R.drawable.border_high);
		bmi_target.setText(R.string.high);
	}
	}else
	{
		if ((double) bmi / 10 < 18.5) {
			bmi_target.setBackgroundResource(R.drawable.border_low);
			bmi_target.setText(R.string.low);
		} else if ((double) bmi / 10 < 25.0
				&& (double) bmi / 10 >= 18.5) {
			bmi_target.setBackgroundResource(R.drawable.border_normal);
			bmi_target.setText(R.string.normal);
		} else if ((double) bmi / 10 >= 25.0
				&& (double) bmi / 10 < 30.0) {
			bmi_target
					.setBackgroundResource(R.drawable.border_little_high);
			bmi_target.setText(R.string.little_high);
		} else {
			bmi_target.setBackgroundResource(R.drawable.border_high);
			bmi_target.setText(R.string.high);
			
		}
	}
}
	



// Under 18 the visceral value is set to 0 and no rating is shown. Otherwise below 10 is normal, 10
// to 14 little high, and 15 or more high.
private void nz() {
	if (main == 0) {
		if (Integer.parseInt(uAge) < 18) {
			nzzz = 0;
			return;
		}
	} else {
		if (Integer.parseInt(MyApplication.user.getUserAge()) < 18) {
			nzzz = 0;
			return;
		}
	}
	if (nzzz < 10) {
		nz_target.setBackgroundResource(R.drawable.border_normal);
		nz_target.setText(R.string.normal);
	} else if (nzzz < 15
			&& nzzz >= 10) {
		nz_target.setBackgroundResource(R.drawable.border_little_high);
		nz_target.setText(R.string.little_high);
	} else {
		nz_target.setBackgroundResource(R.drawable.border_high);
		nz_target.setText(R.string.high);
		
	}
}

	// Same icon mapping as in onActivityResult, applied to the logged-in user.
	private void showPhoto(){
		if (MyApplication.user.getUserIcon().equalsIgnoreCase("")) {
		
			head.setImageResource(R.drawable.one_user);
		} else {
			if (MyApplication.user.getUserIcon()
					.equalsIgnoreCase("0"))
				head.setImageResource(R.drawable.one_user);
			if (MyApplication.user.getUserIcon()
					.equalsIgnoreCase("1"))
				head.setImageResource(R.drawable.two_user);
			if (MyApplication.user.getUserIcon()
					.equalsIgnoreCase("2"))
				head.setImageResource(R.drawable.three_user);
			if (MyApplication.user.getUserIcon()
					.equalsIgnoreCase("3"))
				head.setImageResource(R.drawable.four_user);
		}
	}

	// Builds the scan dialog once. Its list adapter is backed by mDeviceLists, so clearing or
	// refilling that list and calling notifyDataSetChanged updates what the dialog shows.
	@SuppressLint("InflateParams")
	private void createDeviceScanDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setCancelable(true);
		mScanDeviceDialog = builder.create();
		mScanDeviceDialog
				.setView(mDeviceDialogView, 0, 0, 0, 0);

		((ListView) this.mDeviceDialogView
				.findViewById(R.id.device_list_view_id))
				.setAdapter(new ArrayAdapter(getActivity(),
						R.layout.check_item, mDeviceLists));
		((ListView) this.mDeviceDialogView
				.findViewById(R.id.device_list_view_id)).setMinimumHeight(100);
		((ListView) this.mDeviceDialogView
				.findViewById(R.id.device_list_view_id))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						nowStates = 0;
						// Tapped entries use the same "name=address" form as scan results; the
						// part after "=" becomes the address TASK_CONNECT uses.
						deviceMac = mDeviceLists.get(position);
						String[] str = deviceMac.split("=");
						if (str.length > 0) {
							mBluetoothDeviceAddress = str[1];
						}
						updateHandlerMessage(TASK_CONNECT, null);
						mScanDeviceDialog.dismiss();
					}
				});
		mDeviceDialogView.findViewById(R.id.btn_searching).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mBLeService.cancelDiscovery();
						SecondSend();
					}
				});
		Display display = getActivity().getWindowManager()
				.getDefaultDisplay();
		Window dialogWindow = mScanDeviceDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog takes 7/8 of the screen width and 3/5 of its height: 1080 × 1920 gives 945 ×
		// 1152.
		lp.width = (display.getWidth() * 7) / 8;
		lp.height = (display.getHeight() * 3) / 5;
		dialogWindow.setAttributes(lp);
	}

	// hex字符串转字符串
	public static String hexStr2Str(String hexStr) {
		// Turns pairs of hex digits into bytes and builds a String with the default charset:
		// "4142" gives 0x41 0x42, that is "AB". Only uppercase digits are in the lookup string,
		// for which indexOf returns -1 otherwise, and an odd last character is ignored.
		String str = "0123456789ABCDEF";
		char[] hexs = hexStr.toCharArray();
		byte[] bytes = new byte[hexStr.length() / 2];
		int n;

		for (int i = 0; i < bytes.length; i++) {
			n = str.indexOf(hexs[2 * i]) * 16;
			n += str.indexOf(hexs[2 * i + 1]);
			bytes[i] = (byte) (n & 0xff);
		}
		return new String(bytes);
	}

	// Lists every action the receiver handles, including the custom start-connect action sent to
	// reconnect to the saved address.
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BLeService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BLeService.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(BLeService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BLeService.ACTION_GATT_SERVICES_NODISCOVERED);
		intentFilter.addAction(BLeService.ACTION_DATA_AVAILABLE);
		intentFilter.addAction(BLeService.ACTION_DEVICE_AVAILABLE);
		intentFilter.addAction("com.aldevan.ble.ACTION_DEVICE_STARTCONNECT");
		return intentFilter;
	}
	
	
	
	
	// Root view inflated in onCreateView; initView finds every view in it and the share action
	// captures it.
	private View view;
	
	// Shows a tip dialog with a close button: type 0 for water, 1 for visceral fat and 2 for
	// metabolism, all used for profiles under 18. Any other type leaves the layout's default text.
	public void showMenuDialog( int textType) {
		final AlertDialog alg = new AlertDialog.Builder(getActivity()).create();
		alg.show();
		Window win = alg.getWindow();
		win.setContentView(R.layout.dia_tips);
		TextView closeBtn = (TextView) win.findViewById(R.id.closeBtn);
		TextView t = (TextView) win.findViewById(R.id.t);
		switch (textType) {
		case 0:
			t.setText(R.string.wt_eighting);
			break;
		case 1:
			t.setText(R.string.nz_eighting);
			break;
		case 2:
			t.setText(R.string.jc_eighting);
			break;

		default:
			break;
		}
		

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alg.dismiss();
			}
		});

	}


	

}
