/*
 * Drives a Bluetooth LE body-composition measurement screen and records its results for the
 * current user. The fragment binds BLeService and connects to the chosen or last-saved address. It
 * turns the service's broadcasts into messages for mBlehandler, which runs a state machine
 * (NowStates) that startSet and two retry timers keep pushing through Control. Incoming bytes
 * collect in ReceiveBLEData; RefreshUIData decodes them into the NOW_* fields and raises
 * TASK_TEST_FINISH, which shows the values, compares them with the last stored record and saves
 * both a daily average and a timestamped reading. Units are kg when the stored language flag is
 * "zh" and lb otherwise.
 */
package com.aldevan.app.fragment;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.control.ble.control.Control;
import com.aldevan.app.control.ble.data.ReceiveBLEData;
import com.aldevan.app.control.ble.search.BLESearchingActivity;
import com.aldevan.app.custom.RoundImageView;
import com.aldevan.app.custom.SpringProgressView;
import com.aldevan.app.db.MyNoteDataHelper;
import com.aldevan.app.model.HealthyBean;
import com.aldevan.app.service.BLeService;
import com.aldevan.app.shareference.MyShareference;
import com.aldevan.app.utils.FileUtils;
import com.aldevan.app.utils.MainUtils;
import com.aldevan.app.utils.MenuUtils;
import com.aldevan.app.utils.toastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener, so the single onClick method serves every view that setOnClick
 * registers.
 */
public class FragmentFirst extends Fragment implements View.OnClickListener {
    /**
     * The four codes are the message.what values mBlehandler switches on. updateHandlerMessage
     * removes a pending message with the same code before sending, so a burst of identical events
     * collapses into one handling.
     */
    private static final int TASK_DIS_CONNECTED = 0;// 断开连接
    private static final int TASK_CONNECTED = 1;// 已经连接
    private static final int TASK_DATA_AVAILABLE = 2;// 有数据返回
    private static final int TASK_TEST_FINISH = 3;// 测量完成
    /**
     * Static, so all instances share it. onResume sets 0 when the language flag is "zh" and 1
     * otherwise; fat(), bmi() and onClick pick thresholds or kg/lb display by it.
     */
    private static int NOW_UNIT = 0;// 单位
    /**
     * Static and reassigned in each initView, so it points at the avatar view of the most recently
     * built layout.
     */
    public static RoundImageView head;
    /**
     * Each timer fires once and calls startSet, which sends the next command and schedules the
     * matching timer again. Disconnect handling cancels both timers to stop this loop.
     */
    private Timer SetUserTimer;// 设置用户定时器
    private Timer ReadDataTimer;// 读取数据定时器
    /**
     * When it is 0, a finished measurement only fills the progress bars. Any other value also
     * compares with stored history and writes new database rows.
     */
    private static int isRegisterUser = 1;// 判断是否是注册用户
    /**
     * onCreateView uses this string as the intent extra key. onResume uses it as the device
     * address whenever it is non-empty, and otherwise falls back to the saved address.
     */
    public static String EXTRAS_DEVICE_ADDRESS = "";// 显示的地址
    private String mDeviceAddress;
    private BLeService mBluetoothLeService;// 蓝牙服务
    /**
     * Holds the payload taken from Data in RefreshUIData; startSet clears it before each new
     * command.
     */
    private byte[] receiveByte;// 返回的字节
    /**
     * The NOW_* values come straight from the result packet. Weight, fat, water, BMI, muscle and
     * bone are in tenths and are shown divided by 10 (655 is 65.5), while metabolism and visceral
     * values are shown as received.
     */
    private int NOW_WEIGHT;// 实时体重
    private int NOW_FAT;// 实时脂肪
    private int NOW_BONE;// 实时骨骼
    private int NOW_BMI;// 实时BMI
    private int NOW_WATER;// 实时水分
    private int NOW_MUSCLE;// 实时肌肉
    private int NOW_DAIXIE;// 实时代谢
    private int NOW_NEIZANG;// 实时内脏
    private ReceiveBLEData Data;// 蓝牙接收数据
    /**
     * Ideal weight in kg, filled by PerfectWeight() and used as the base of the percentage
     * deviation in SetRightShow.
     */
    private float PerfectWeight = 0;
    /**
     * Both are copied from MyApplication.user in initView. uHeight must parse as an int in
     * PerfectWeight.
     */
    private String uHeight = "-1";
    private String uSex = "-1";
    /**
     * Counts zero visceral readings among the new reading and today's stored rows. The count is
     * subtracted from the divisor when water, visceral and metabolism are averaged.
     */
    private int isZeroNumber = 0;// 判断内脏是否是0保存完毕数值,
    /**
     * Passed to Control on every startSet. A connect sets it back to true, and it becomes false
     * once a complete 19-byte result arrives.
     */
    private boolean isStartIntoRepeat = true;
    /**
     * Number of set-user sends without an answer. startSet increments it in state 0, and any
     * recognized reply in RefreshUIData resets it to 0.
     */
    private int SetUserIntoTimes = 0;
    /**
     * Only states 0, 1, 2 and 5 are assigned in this class. Any nonzero state makes startSet use
     * the 700 ms read timer instead of the 1500 ms set-user timer.
     */
    private int NowStates = 0;// 当前测量状态 0是设置用户， 1是获取体重， 2是获取体脂， 5是结束
    private View view;// 视图
    private ImageView blue_img;// 蓝牙
    private TextView blue_state;
    private TextView right_weight, right_fat, right_bmi, right_jirou, right_gg, right_wt, right_nz, right_daixie;// 右侧测量数据
    private ImageView img_weight, img_fat, img_bmi, img_bone, img_water, img_daixie,img_nzzz,img_muscle;// 左侧测量项目
    private TextView weight, weight_type, weight_text, suggest;// 中间评价
    private SpringProgressView progress_weight, progress_fat, progress_bmi, progress_jirou, progress_wt, progress_gg, progress_nz, progress_daixie;// 进度条
    private TextView title_text;// 标题
    private TextView text_weight, text_bmi, text_fat, text_jirou, text_gg, text_nz, text_daixie, text_wt;// 左侧测量数据
    private TextView try_again;
    private ImageView weight_if_img,weight_if_img2,fat_if_img,fat_if_img2,bmi_if_img,bmi_if_img2,jirou_if_img,jirou_if_img2,gg_if_img,gg_if_img2,nz_if_img,nz_if_img2,daixie_if_img,daixie_if_img2,wt_if_img,wt_if_img2;
    private TextView right_weight_if, right_fat_if, right_bmi_if, right_jirou_if, right_gg_if, right_nz_if, right_daixie_if, right_wt_if;
    private TextView share;
    private RelativeLayout su;
    private TextView weight_target;

    /**
     * ServiceConn 监听服务的生命周期:onServiceConnected或onServiceDisconnected回调 *
     */
// 实现与BleService的连接
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast requires the binder to be BLeService's LocalBinder, which means the service
            // runs in this process.
            mBluetoothLeService = ((BLeService.LocalBinder) service).getService();
            // 初始化mBluetoothLeService，初始化失败时不做处理
            if (!mBluetoothLeService.initialize()) {

            }
            // Uses whatever mDeviceAddress holds when binding completes. That is the intent extra
            // from onCreateView, or the address chosen in onResume if that already ran.
            mBluetoothLeService.connect(mDeviceAddress);// 自动连接到设备
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference makes onResume and startSet skip their connect and send steps
            // until the service binds again.
            mBluetoothLeService = null;
        }
    };

    /**
     * 注册广播接收者 *
     */
    @SuppressLint("NewApi")
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each handled action becomes a handler message, so view updates run on mBlehandler's
            // thread rather than inside the receiver.
            final String action = intent.getAction();

            if (BLeService.ACTION_GATT_CONNECTED.equals(action)) {// 连接成功
                updateHandlerMessage(TASK_CONNECTED, null);

            } else if (BLeService.ACTION_GATT_DISCONNECTED.equals(action)) {// 连接断开
                updateHandlerMessage(TASK_DIS_CONNECTED, null);
            } else if (BLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {// 搜索到GATT服务
                // 不做处理
            } else if (BLeService.ACTION_DATA_AVAILABLE.equals(action)) { // 接收到广播数据

                FileUtils.getInstance().print("接收到广播数据");
                // The chunk is appended before signalling, so RefreshUIData sees the assembled
                // stream. Because a pending data message is replaced rather than queued again, one
                // refresh may process several appended chunks.
                Data.AppendStream(intent.getByteArrayExtra(BLeService.EXTRA_DATA));
                updateHandlerMessage(TASK_DATA_AVAILABLE, null);
            }
        }
    };

    /**
     * Handler *
     */
    public final Handler mBlehandler = new Handler() {
        // Created without a Looper argument, so it is bound to the thread that constructs the
        // fragment. All view changes for the four task codes happen here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TASK_DIS_CONNECTED://断开连接
                    Toast.makeText(getActivity(), "蓝牙断开！", Toast.LENGTH_LONG).show();
                    blue_state.setText(R.string.blu_search);
                    FileUtils.getInstance().print("-----------------------------蓝牙断开---------------------------");
                    // Both timers are cancelled so no further commands are sent to a dropped link.
                    // connectTimer then schedules a single reconnect attempt 2 seconds later.
                    if (ReadDataTimer != null) {
                        ReadDataTimer.cancel();
                        ReadDataTimer = null;
                    }
                    if (SetUserTimer != null) {
                        SetUserTimer.cancel();
                        SetUserTimer = null;
                    }
                    connectTimer();
                    break;
                case TASK_CONNECTED:/// 连接成功
                    // Saving the address makes it the fallback that onResume uses when no address
                    // was chosen by scanning.
                    MyShareference.getInstance(getActivity()).setBLUEADRESS(mDeviceAddress);
                    Toast.makeText(getActivity(), "蓝牙连接成功！", Toast.LENGTH_LONG).show();
                    blue_state.setText(R.string.blu_connect);
                    FileUtils.getInstance().print("+++++++++++蓝牙连接+++++++++++++");
                    // Resetting state, retry count and repeat flag restarts the sequence at user
                    // setup. startSet then sends the first command and begins the timer loop.
                    NowStates = 0;
                    SetUserIntoTimes = 0;
                    isStartIntoRepeat = true;
                    startSet();
                    break;
                case TASK_DATA_AVAILABLE:// 数据刷新
                    RefreshUIData();
                    break;
                case TASK_TEST_FINISH:
                    try_again.setVisibility(View.VISIBLE);
                    // A negative muscle value marks a failed measurement. For example, bytes 0xFF
                    // 0xFF decode to 255 | (-1 << 8) = -1, because the high byte is sign-extended.
                    // Every readout and difference is then zeroed and the arrows turned grey.
                    if (NOW_MUSCLE < 0) {//  如果是 -1怎测量失败
                        suggest.setText(R.string.finish_notOk);
                        toastUtils.showToastInt(R.string.finish_faild, getActivity());
                        setPngGrey();
                        // In kg mode GetData divides the value by 10; in lb mode a literal 0.0 lb
                        // is written.
                        if (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh")) {
                            // 如果不是英文系统
                            GetData(right_weight, 0, "kg");
                            GetData(right_jirou, 0, "kg");
                            GetData(right_gg, 0, "kg");
                        } else {
                            right_weight.setText(String.format("%.1f %s", (float) (0), "lb"));
                            right_jirou.setText(String.format("%.1f %s", (float) (0), "lb"));
                            right_gg.setText(String.format("%.1f %s", (float) (0), "lb"));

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

                    } else {//   如果完成测量
                        // Only a successful result makes the item icons clickable again.
                        CanClick();
                        suggest.setText(R.string.finish_ok);
                        if (isRegisterUser == 0) {// 如果不是注册用户
                            SetRightShow();
                        } else {//注册用户做比较
                            // All stored records for the user id are fetched, and the last element
                            // of the returned list is taken as the previous measurement to compare
                            // against.
                            List<HealthyBean> lastList = MyNoteDataHelper.newinstance(getActivity()).queryHealthyValueByDateInfor(MyApplication.user.getUserId() + "");
                            if (lastList.size() > 0) {
                                // 与最后一次值做比较数值
                                HealthyBean lastBean = lastList.get(lastList.size() - 1);
                                int lastWeight = lastBean.getWeight_kg();
                                int lastFat = lastBean.getFat();
                                int lastBmi = lastBean.getBmi();
                                int lastJr = lastBean.getMuscle_kg();
                                int lastWt = lastBean.getWater();
                                int lastGG = lastBean.getBone_kg();
                                int lastNZ = lastBean.getNzzz();
                                int lastDx = lastBean.getJcdx();
                              //  图标变化
                                SetImg(NOW_WEIGHT,lastWeight,weight_if_img,weight_if_img2, right_weight_if);
                                SetImg(NOW_FAT,lastFat,fat_if_img,fat_if_img2, right_fat_if);
                                SetImg(NOW_BMI,lastBmi,bmi_if_img,bmi_if_img2, right_bmi_if);
                                SetImg(NOW_MUSCLE,lastJr,jirou_if_img,jirou_if_img2, right_jirou_if);
                                SetImg(NOW_WATER,lastWt,wt_if_img,wt_if_img2, right_wt_if);
                                SetImg(NOW_BONE,lastGG,gg_if_img,gg_if_img2, right_gg_if);
                                SetImg(NOW_NEIZANG,lastNZ,nz_if_img,nz_if_img2, right_nz_if);
                                SetImg(NOW_DAIXIE,lastDx,daixie_if_img,daixie_if_img2, right_daixie_if);
                                // 体重，脂肪不为0；
                                if (NOW_WEIGHT > 0 && NOW_FAT > 0) {
                                    // 开始做数据比较判断，赋值；
                                    if (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh")) {
                                        // 如果不是英文系统

                                        small(right_weight_if, lastWeight, NOW_WEIGHT);
                                        small(right_jirou_if, lastJr, NOW_MUSCLE);
                                        small(right_gg_if, lastGG, NOW_BONE);
                                    } else {
                                        // Converts tenths of a kg to lb with a factor of 2.2. For
                                        // example, last 700 and now 680 give |154.0 - 149.6|,
                                        // shown as "4.4".
                                        right_weight_if.setText(String.format("%.1f", (float) Math.abs((float) lastWeight / 10 * 2.2 - (float) NOW_WEIGHT / 10 * 2.2)));
                                        right_jirou_if.setText(String.format("%.1f", (float) Math.abs((float) lastJr / 10 * 2.2 - (float) NOW_MUSCLE / 10 * 2.2)));
                                        right_gg_if.setText(String.format("%.1f", (float) Math.abs((float) lastGG / 10 * 2.2 - (float) NOW_BONE / 10 * 2.2)));
                                    }

                                    small(right_bmi_if, lastBmi, NOW_BMI);
                                    small(right_fat_if, lastFat, NOW_FAT);
                                    small(right_wt_if, lastWt, NOW_WATER);
                                    // Visceral and metabolism differences are plain integer
                                    // absolute differences without scaling.
                                    right_nz_if.setText(String.format("%s", Math.abs(lastNZ - NOW_NEIZANG)));
                                    right_daixie_if.setText(String.format("%s", (Math.abs(lastDx - NOW_DAIXIE))));
                                }

                            }

                            // Results are displayed and saved only when both weight and fat are
                            // positive; a zero weight or fat leaves the right side and the
                            // database untouched.
                            if (NOW_WEIGHT > 0 && NOW_FAT > 0) {// 测量完成确认状态
                                SetRightShow();
                                if (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh")) {
                                    // 如果是中文系统
                                    GetData(right_weight, NOW_WEIGHT, "kg");
                                    GetData(right_jirou, NOW_MUSCLE, "kg");
                                    GetData(right_gg, NOW_BONE, "kg");
                                } else {

                                    // Example: NOW_WEIGHT 655 becomes 65.5 × 2.2 and is shown as
                                    // "144.1 lb".
                                    right_weight.setText(String.format("%.1f %s", (float) NOW_WEIGHT / 10 * 2.2, "lb"));
                                    right_jirou.setText(String.format("%.1f %s", (float) NOW_MUSCLE / 10 * 2.2, "lb"));
                                    right_gg.setText(String.format("%.1f %s", (float) NOW_BONE / 10 * 2.2, "lb"));
                                }
                                GetData(right_fat, NOW_FAT, "%");
                                GetData(right_bmi, NOW_BMI, "");
                                GetData(right_wt, NOW_WATER, "%");
                                // Visceral is shown as the raw integer, and metabolism as the raw
                                // value followed by "kcal".
                                right_nz.setText(String.format("%s %s", NOW_NEIZANG, ""));
                                right_daixie.setText(String.format("%s %s", NOW_DAIXIE, "kcal"));
                                // 测量完成！添加健康数据
                                if (isRegisterUser != 0) {// 注册用户
                                    HealthyBean healthy = new HealthyBean();
                                    healthy.setUserid(MyApplication.user.getUserId());
                                    // The date string made by create_date_format is what the loop
                                    // below compares to find today's averaged record.
                                    healthy.setDate(MainUtils.create_date_format.format(new Date()));
                                    healthy.setWeight_kg(NOW_WEIGHT);
                                    healthy.setFat(NOW_FAT);
                                    healthy.setBmi(NOW_BMI);
                                    //肌肉
                                    healthy.setMuscle_kg(NOW_MUSCLE);
                                    //骨骼
                                    healthy.setBone_kg(NOW_BONE);
                                    //身体年龄
                                    healthy.setBodyage(25);
                                    //水份
                                    healthy.setWater(NOW_WATER);
                                    //内脏
                                    healthy.setNzzz(NOW_NEIZANG);
                                    // The counter is reset for this measurement and counts the new
                                    // reading first if its visceral value is 0.
                                    isZeroNumber = 0;
                                    if (NOW_NEIZANG == 0) {
                                        isZeroNumber++;
                                    }
                                    healthy.setJcdx(NOW_DAIXIE);
                                    healthy.setDianzu(400);
                                    // 查询平均表中是否已有当天记录
                                    boolean isHave = false;
                                    // A wide date range fetches all of the user's averaged rows.
                                    // The loop stops at the first row whose date equals today's,
                                    // so isHave ends true only if such a row exists.
                                    List<HealthyBean> old = MyNoteDataHelper.newinstance(getActivity())
                                            .queryHealthyValueByDate("1000/01/01", "2099/12/31", MyApplication.user.getUserId() + "");
                                    for (int i = 0; i < old.size(); i++) {
                                        if (healthy.getDate().equalsIgnoreCase(old.get(i).getDate())) {
                                            isHave = true;
                                            break;
                                        } else {
                                            isHave = false;
                                        }
                                    }
                                    // When today already has a row, the new reading is averaged
                                    // with today's stored rows and that row is updated. For
                                    // example, stored weights 650 and 660 plus a new 655 give
                                    // round(1965 / 3.0) = 655.
                                    if (isHave) {// 如果在平均表有记录，更新平均表
                                        //查询当前所需日期数据
                                        List<HealthyBean> ForValue = MyNoteDataHelper.newinstance(getActivity()).queryHealthyValueByDate2(healthy.getDate(), MyApplication.user.getUserId() + "");
                                        //定义变量 ，个个字段的值总和；；并且除去0；
                                        int wei = 0, fat = 0, bmi = 0, bone = 0, jirou = 0, age = 0, dai = 0, nzz = 0, dian = 0, wat = 0;
                                        //总个数
                                        int size = ForValue.size();
                                        //开始叠加；；
                                        for (int i = 0; i < ForValue.size(); i++) {
                                            //叠加；
                                            wei += ForValue.get(i).getWeight_kg();
                                            fat += ForValue.get(i).getFat();
                                            bmi += ForValue.get(i).getBmi();
                                            bone += ForValue.get(i).getBone_kg();
                                            jirou += ForValue.get(i).getMuscle_kg();
                                            age += ForValue.get(i).getBodyage();
                                            if (ForValue.get(i).getJcdx() != 0) {
                                                dai += ForValue.get(i).getJcdx();
                                            }
                                            if (ForValue.get(i).getNzzz() == 0) {
                                                isZeroNumber++;
                                            } else {
                                                nzz += ForValue.get(i).getNzzz();
                                            }
                                            dian += ForValue.get(i).getDianzu();
                                            if (ForValue.get(i).getWater() != 0) {
                                                wat += ForValue.get(i).getWater();
                                            }
                                        }
                                        //开始赋值
                                        healthy.setDate(MainUtils.create_date_format.format(new Date()));
                                        // Most fields are divided by size + 1 as a float and
                                        // rounded. Water, visceral and metabolism instead divide
                                        // by size + 1 − isZeroNumber. Body age and resistance use
                                        // integer division, which truncates.
                                        healthy.setMuscle_kg(Math.round((healthy.getMuscle_kg() + jirou) / (float) (size + 1)));
                                        healthy.setWeight_kg(Math.round((healthy.getWeight_kg() + wei) / (float) (size + 1)));
                                        healthy.setFat(Math.round((healthy.getFat() + fat) / (float) (size + 1)));
                                        healthy.setBmi(Math.round((healthy.getBmi() + bmi) / (float) (size + 1)));
                                        healthy.setBone_kg(Math.round((healthy.getBone_kg() + bone) / (float) (size + 1)));
                                        healthy.setBodyage(((healthy.getBodyage() + age) / (size + 1)));
                                        healthy.setWater(Math.round((healthy.getWater() + wat) / (float) (size + 1 - isZeroNumber)));
                                        healthy.setNzzz(Math.round((healthy.getNzzz() + nzz) / (float) (size + 1 - isZeroNumber)));
                                        healthy.setJcdx(Math.round((healthy.getJcdx() + dai) / (float) (size + 1 - isZeroNumber)));
                                        healthy.setDianzu(((healthy.getDianzu() + dian) / (size + 1)));
                                        // updateHealthyValue returns a count; any nonzero count is
                                        // treated as success.
                                        int resultInt = MyNoteDataHelper.newinstance(getActivity()).updateHealthyValue(healthy);
                                        if (resultInt != 0) {
                                            toastUtils.showToastInt(R.string.finish_suc, getActivity());
                                            try_again.setVisibility(View.VISIBLE);
                                        } else {
                                            toastUtils.showToastInt(R.string.finish_faild, getActivity());
                                        }
                                    } else {// 添加
                                        //将最终结果  添加到数据库
                                        if (MyNoteDataHelper.newinstance(getActivity()).addHealthyValue(healthy)) {
                                            toastUtils.showToastInt(R.string.finish_suc, getActivity());
                                            try_again.setVisibility(View.VISIBLE);
                                        } else {
                                            toastUtils.showToastInt(R.string.finish_faild, getActivity());
                                        }
                                    }
                                    //实时数据添加到数据库
                                    HealthyBean healthy2 = new HealthyBean();
                                    healthy2.setUserid(MyApplication.user.getUserId());
                                    healthy2.setDate(MainUtils.create_date_format.format(new Date()));
                                    healthy2.setWeight_kg(NOW_WEIGHT);
                                    healthy2.setFat(NOW_FAT);
                                    healthy2.setBmi(NOW_BMI);
                                    //肌肉
                                    healthy2.setMuscle_kg(NOW_MUSCLE);
                                    //骨骼
                                    healthy2.setBone_kg(NOW_BONE);
                                    //身体年龄
                                    healthy2.setBodyage(25);
                                    //水份
                                    healthy2.setWater(NOW_WATER);
                                    //内脏
                                    healthy2.setNzzz(NOW_NEIZANG);
                                    healthy2.setJcdx(NOW_DAIXIE);
                                    healthy2.setDianzu(400);
                                    healthy2.setTime(MainUtils.create_time_format.format(new Date()));
                                    //添加到实时数据；
                                    MyNoteDataHelper.newinstance(getActivity()).addHealthyValue2(healthy2);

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout without attaching it; initView needs this view and
        // MyApplication.user to be set before it runs.
        view = inflater.inflate(R.layout.viewpager_view_one, null, false);
        initView();
        // 对data 赋值
        this.Data = new ReceiveBLEData();
        //获得意图；
        final Intent intent = getActivity().getIntent();
        // 获得mac地址
        mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
        // 绑定服务
        Intent gattServiceIntent = new Intent(getActivity(), BLeService.class);
        // BIND_AUTO_CREATE creates the service if needed. onServiceConnected then stores it and
        // connects, and onDestroy undoes the binding.
        getActivity().bindService(gattServiceIntent, mServiceConnection, getActivity().BIND_AUTO_CREATE);
        try {
            // A failure to create the log text file is only printed; logging calls continue
            // regardless.
            FileUtils.getInstance().CreateText();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unit is recomputed on every resume, so a language change takes effect when the
        // fragment returns to the foreground.
        if (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh")) {
            // 如果不是英文系统
            NOW_UNIT = 0;
        } else {
            NOW_UNIT = 1;
        }
        // An address chosen by scanning takes priority over the one saved on the last successful
        // connection.
        if (!EXTRAS_DEVICE_ADDRESS.equalsIgnoreCase("")) {
            // 如果扫描连出现，则直接连接扫描
            mDeviceAddress = EXTRAS_DEVICE_ADDRESS;
        } else {
            // 否则直接连接上次地址
            mDeviceAddress = MyShareference.getInstance(getActivity()).getBLUEADRESS();
        }
        // 注册广播接收者
        getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        // On the first resume the service may not be bound yet; in that case onServiceConnected
        // makes the connect call instead.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.connect(mDeviceAddress);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 解除广播接收者
        getActivity().unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除服务
        getActivity().unbindService(mServiceConnection);
    }

    private void initView() {
        // User height and sex are captured once per view creation, so later profile edits apply
        // only after the view is rebuilt.
        uHeight = MyApplication.user.getUserHeightCm();
        uSex = MyApplication.user.getUserSex();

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
        right_daixie = (TextView) view.findViewById(R.id.right_daixie);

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
        weight_target = (TextView) view.findViewById(R.id.wei_target);

        su = (RelativeLayout) view.findViewById(R.id.su);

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

        // Bar scales are 150 for weight, fat, BMI, muscle and visceral, 75 for water, 5 for bone
        // and 3000 for metabolism. The 40/80/105/150 bucket positions used later fit the 150
        // scale.
        progress_weight.setMaxCount(150f);
        progress_weight.setCurrentCount(0);
        progress_fat.setMaxCount(150f);
        progress_fat.setCurrentCount(0);
        progress_bmi.setMaxCount(150f);
        progress_bmi.setCurrentCount(0);
        progress_jirou.setMaxCount(150f);
        progress_jirou.setCurrentCount(0);
        progress_wt.setMaxCount(75f);
        progress_wt.setCurrentCount(0);
        progress_gg.setMaxCount(5f);
        progress_gg.setCurrentCount(0);
        progress_nz.setMaxCount(150f);
        progress_nz.setCurrentCount(0);
        progress_daixie.setMaxCount(3000f);
        progress_daixie.setCurrentCount(0);

        // The initial labels follow the language flag directly; NOW_UNIT is only set later in
        // onResume.
        if (MyShareference.getInstance(getActivity()).getZH().equalsIgnoreCase("zh")) {
            // 中文系统
            weight_type.setText("kg");
            right_gg.setText("0.0kg");
            right_jirou.setText("0.0kg");
            right_weight.setText("0.0kg");
            }else{
            weight_type.setText("lb");
            right_gg.setText("0.0lb");
            right_jirou.setText("0.0lb");
            right_weight.setText("0.0lb");
        }
        title_text.setText(MyApplication.user.getUserName());
        showPhoto();
        // 设置监听事件
        setOnClick();
        weight_target.setText(R.string.weigtht);
        weight_target.setBackgroundResource(R.drawable.border_low);
    }
    /**
     * 设置监听事件
     */
    private void setOnClick() {
        // The weight icon is registered here but is left out of CanClick and NoClick, so its
        // clickability is never toggled by them.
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

    /**
     * 设置显示头像
     */
    private void showPhoto() {
        // Icon codes "0" to "3" select one of four bundled avatars, and an empty code uses the
        // first. Any other value leaves the image from the layout unchanged.
        if (MyApplication.user.getUserIcon().equalsIgnoreCase("")) {
            head.setImageResource(R.drawable.one_user);
        } else {
            if (MyApplication.user.getUserIcon().equalsIgnoreCase("0")) {
                head.setImageResource(R.drawable.one_user);
            }
            if (MyApplication.user.getUserIcon().equalsIgnoreCase("1")) {
                head.setImageResource(R.drawable.two_user);
            }
            if (MyApplication.user.getUserIcon().equalsIgnoreCase("2")) {
                head.setImageResource(R.drawable.three_user);
            }
            if (MyApplication.user.getUserIcon().equalsIgnoreCase("3")) {
                head.setImageResource(R.drawable.four_user);
            }
        }
    }

    /**
     * handler 发送数据方法 *
     */

    private void updateHandlerMessage(int id, String msgStr) {
        // The message is obtained before removal, so removeMessages clears only older queued
        // messages with this code, not m itself.
        Message m = mBlehandler.obtainMessage(id, 0, 0, msgStr);
        // 清空原来的消息
        mBlehandler.removeMessages(id);
        mBlehandler.sendMessage(m);
    }

    /**
     * 启动设置用户定时器
     */

    private void startSetUserTimer() {
        // The previous timer is cancelled first so that only one set-user retry is pending. The
        // task runs on the Timer's own thread after 1500 ms.
        if (SetUserTimer != null) {
            SetUserTimer.cancel();
        }
        SetUserTimer = new Timer();
        SetUserTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                startSet();
                FileUtils.getInstance().print("进入设置用户计时器");
            }
        }, 1500);
    }

    /**
     * 启动读取数据定时器
     */

    private void startReadDataTimer() {
        // Same pattern as the set-user timer but with a 700 ms delay, so reads are polled faster
        // than user setup is retried.
        if (ReadDataTimer != null) {
            ReadDataTimer.cancel();
        }
        ReadDataTimer = new Timer();
        ReadDataTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                startSet();
                FileUtils.getInstance().print("进入读取数据计时器");
            }
        }, 700);
    }

    /**
     * 连接定时器；
     */
    private void connectTimer() {
        // A new one-shot Timer is created on each disconnect and fires once after 2000 ms with the
        // current mDeviceAddress.
        Timer connectTimer = new Timer();
        connectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 当前地址不为空；
                if (mDeviceAddress != null) {
                    mBluetoothLeService.connect(mDeviceAddress);// 自动连接到设备
                }
            }
        }, 2000);
    }

    /**
     * 向外提供的开始设置测量方法
     * */
    public void startSet() {
        // When the service is missing or not connected nothing is sent and no timer is
        // rescheduled. The retry loop then stops until TASK_CONNECTED calls startSet again.
        receiveByte = null;
        // 当蓝牙可用时，开始设置测量
        if (mBluetoothLeService != null && mBluetoothLeService.isConnected()) {
            Control.newinstance(getActivity()).StartRepeatControl(mBluetoothLeService,
                    isStartIntoRepeat, NowStates, SetUserIntoTimes);
            // Any state other than 0 polls for data with the read timer. In state 0 the attempt
            // count is increased and user setup is retried.
            if (NowStates != 0) {// 如果不是设置用户，则启动读取计时器
                startReadDataTimer();
            } else {// 重新启动设置用户定时器
                SetUserIntoTimes++;
                startSetUserTimer();
            }
        }
    }
    /**
     *设置右侧textview显示
     *
     * */
    private void  SetRightShow(){
        // 计算标准值；
        PerfectWeight();
        // Deviation from ideal weight as a fraction. For example, a male with height 175 has ideal
        // (175 − 80) × 0.7 = 66.5; NOW_WEIGHT 700 gives (70.0 − 66.5) / 66.5 ≈ 0.0526, which lands
        // in the 80 bucket.
        double percent = ((double) NOW_WEIGHT / 10 - (double) PerfectWeight) / (double) PerfectWeight;

        // Locale.US keeps a dot as the decimal separator, so parseDouble can read the rounded text
        // under any default locale. The buckets are below −0.1, −0.1 to 0.1, 0.1 to 0.2, and
        // above.
        if (Double.parseDouble((String.format(Locale.US, "%.4f", percent))) < -0.1) {
            progress_weight.setCo(Color.RED);
            progress_weight.setCurrentCount(40);
        } else if (Double.parseDouble((String.format(Locale.US, "%.4f", percent))) >= -0.1 && Double.parseDouble((String.format(Locale.US, "%.4f", percent))) < 0.1) {
            progress_weight.setCo(Color.RED);
            progress_weight.setCurrentCount(80);
        } else if (Double.parseDouble((String.format(Locale.US, "%.4f", percent))) >= 0.1 && Double.parseDouble((String.format(Locale.US, "%.4f", percent))) < 0.2) {
            progress_weight.setCo(getResources().getColor(R.color.darkorange));
            progress_weight.setCurrentCount((float) 105);
        } else {
            progress_weight.setCo(Color.RED);
            progress_weight.setCurrentCount((float) (150));
        }
        fat();
        bmi();
        nz();
        progress_jirou
                .setCo(getResources().getColor(R.color.darkorange));
        progress_gg.setCo(getResources().getColor(R.color.darkorange));
        progress_wt
                .setCo(getResources().getColor(R.color.darkorange));
        progress_daixie.setCo(getResources().getColor(R.color.darkorange));
        // Integer division drops the tenths; for example, water 553 fills the bar to 55.
        // Metabolism is passed unscaled.
        progress_jirou.setCurrentCount(NOW_MUSCLE / 10);
        progress_gg.setCurrentCount(NOW_BONE / 10);
        progress_wt.setCurrentCount(NOW_WATER / 10);
        progress_daixie.setCurrentCount(NOW_DAIXIE);

    }
    /**
     * 计算健美体重
     */
    private void PerfectWeight(){
        String sexStr = uSex;
        // parseInt throws NumberFormatException if the stored height is not an integer string.
        // Only "f" (any case) selects the female formula, so for example 160 cm female gives (160
        // − 70) × 0.6 = 54.0.
        int height = Integer.parseInt(uHeight);
        if (sexStr.equalsIgnoreCase("f")) {
            PerfectWeight = (float) ((height - 70) * 0.6);
        } else {
            PerfectWeight = (float) ((height - 80) * 0.7);
        }

    }

    /**
     * 显示两次数值之差（保留一位小数）
     */
    private void small(TextView textView, int last, int now) {
        // Both values are tenths, so the difference is printed in whole units with one decimal.
        textView.setText(String.format("%.1f", Math.abs((float) last / 10 - (float) now / 10)));
    }

    /**
     * 设置图标
     * */
    private void SetImg(int nowValue,int lastValue,ImageView upImage,ImageView downImage,TextView textView){
        // An increase lights the up arrow with red text, and a decrease lights the down arrow with
        // blue text. When the values are equal both arrows are grey and the text colour is left as
        // it was.
        if (nowValue > lastValue) {
            upImage.setImageResource(R.drawable.up);
            downImage.setImageResource(R.drawable.down_grey);
            textView.setTextColor(Color.RED);
        } else if (nowValue == lastValue) {
            upImage.setImageResource(R.drawable.up_grey);
            downImage.setImageResource(R.drawable.down_grey);
        } else {
            upImage.setImageResource(R.drawable.up_grey);
            downImage.setImageResource(R.drawable.down);
            textView.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * 脂肪率==》显示判断；；；
     */
    private void fat() {
        // Fat percentage is NOW_FAT / 10, bucketed into 40, 80, 105 (orange) or 150. For example,
        // male 228 is 22.8%, which falls in 18 to 25 and gives orange 105. The only difference
        // between units is the female orange upper bound, 31 versus 32.
        if (NOW_UNIT == 0) {
            if (uSex.equalsIgnoreCase("f")) {// 女个10.1
                if ((double) NOW_FAT / 10 < 21) {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount(40f);
                } else if ((((double) NOW_FAT / 10) < 25)
                        && ((double) NOW_FAT / 10) >= 21) {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount(80f);
                } else if (((double) NOW_FAT / 10) >= 25
                        && ((double) NOW_FAT / 10) < 31) {
                    progress_fat.setCo(getResources().getColor(
                            R.color.darkorange));
                    progress_fat.setCurrentCount((float) 105);
                } else {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount((float) (150));
                }
            } else {// 反之
                if ((double) NOW_FAT / 10 < 14) {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount(40f);
                } else if ((((double) NOW_FAT / 10) < 18)
                        && ((double) NOW_FAT / 10) >= 14) {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount(80f);
                } else if (((double) NOW_FAT / 10) >= 18
                        && ((double) NOW_FAT / 10) < 25) {
                    progress_fat.setCo(getResources().getColor(
                            R.color.darkorange));
                    progress_fat.setCurrentCount((float) 105);
                } else {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount((float) (150));
                }
            }
        } else {
            if (uSex.equalsIgnoreCase("f")) {// 女个10.1
                if ((double) NOW_FAT / 10 < 21) {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount(40f);
                } else if ((((double) NOW_FAT / 10) < 25)
                        && ((double) NOW_FAT / 10) >= 21) {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount(80f);
                } else if (((double) NOW_FAT / 10) >= 25
                        && ((double) NOW_FAT / 10) < 32) {
                    progress_fat.setCo(getResources().getColor(
                            R.color.darkorange));
                    progress_fat.setCurrentCount((float) 105);
                } else {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount((float) (150));
                }
            } else {// 反之
                if ((double) NOW_FAT / 10 < 14) {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount(40f);
                } else if ((((double) NOW_FAT / 10) < 18)
                        && ((double) NOW_FAT / 10) >= 14) {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount(80f);
                } else if (((double) NOW_FAT / 10) >= 18
                        && ((double) NOW_FAT / 10) < 25) {
                    progress_fat.setCo(getResources().getColor(
                            R.color.darkorange));
                    progress_fat.setCurrentCount((float) 105);
                } else {
                    progress_fat.setCo(Color.RED);
                    progress_fat.setCurrentCount((float) (150));
                }
            }
        }
    }

    /**
     * BMI==》判断显示；；；
     */
    private void bmi() {
        // BMI is NOW_BMI / 10. The cutoffs are 18.5/24/28 in kg mode and 18.5/25/30 in lb mode, so
        // 245 (24.5) is orange 105 in kg mode but 80 in lb mode.
        if (NOW_UNIT == 0) {
            if ((double) NOW_BMI / 10 < 18.5) {
                progress_bmi.setCo(Color.RED);
                progress_bmi.setCurrentCount(40f);
            } else if ((((double) NOW_BMI / 10) < 24)
                    && ((double) NOW_BMI / 10) >= 18.5) {
                progress_bmi.setCo(Color.RED);
                progress_bmi.setCurrentCount(80f);
            } else if (((double) NOW_BMI / 10) >= 24
                    && ((double) NOW_BMI / 10) < 28) {
                progress_bmi.setCo(getResources()
                        .getColor(R.color.darkorange));
                progress_bmi.setCurrentCount((float) 105);
            } else {
                progress_bmi.setCo(Color.RED);
                progress_bmi.setCurrentCount((float) (150));
            }
        } else {
            if ((double) NOW_BMI / 10 < 18.5) {
                progress_bmi.setCo(Color.RED);
                progress_bmi.setCurrentCount(40f);
            } else if ((((double) NOW_BMI / 10) < 25)
                    && ((double) NOW_BMI / 10) >= 18.5) {
                progress_bmi.setCo(Color.RED);
                progress_bmi.setCurrentCount(80f);
            } else if (((double) NOW_BMI / 10) >= 25
                    && ((double) NOW_BMI / 10) < 30) {
                progress_bmi.setCo(getResources()
                        .getColor(R.color.darkorange));
                progress_bmi.setCurrentCount((float) 105);
            } else {
                progress_bmi.setCo(Color.RED);
                progress_bmi.setCurrentCount((float) (150));
            }
        }
    }

    /**
     * 内脏==》判断显示；
     */
    private void nz() {
        // Visceral is compared raw: below 10 gives 80, 10 to 14 gives orange 105, and 15 or more
        // gives 150.
        if (NOW_NEIZANG < 10) {
            progress_nz.setCo(Color.RED);
            progress_nz.setCurrentCount(80f);
        } else if (NOW_NEIZANG < 15
                && NOW_NEIZANG >= 10) {
            progress_nz.setCo(getResources()
                    .getColor(R.color.darkorange));
            progress_nz.setCurrentCount((float) 105);
        } else {
            progress_nz.setCo(getResources().getColor(R.color.red));
            progress_nz.setCurrentCount((float) (150));
        }
    }
    /**
     * 不可点击左侧图标
     * */
    private void NoClick(){
        img_bmi.setClickable(false);
        img_bone.setClickable(false);
        img_daixie.setClickable(false);
        img_fat.setClickable(false);
        img_muscle.setClickable(false);
        img_nzzz.setClickable(false);
        img_water.setClickable(false);
    }
    /**
     * 可点击左侧图标
     * */
    private void CanClick(){
        // Enables the seven non-weight item icons, so their onClick cases can switch the centre
        // readout.
        img_bmi.setClickable(true);
        img_bone.setClickable(true);
        img_daixie.setClickable(true);
        img_fat.setClickable(true);
        img_muscle.setClickable(true);
        img_nzzz.setClickable(true);
        img_water.setClickable(true);
    }

    /**
     * 显示数据封装
     * text scan nz dx 值 单位
     * */
    private void GetData(TextView text,int scan,String nz){
        // Prints a tenths value with one decimal and a unit, for example 655 with "kg" becomes
        // "65.5 kg". The default locale decides the decimal separator.
        text.setText(String.format("%.1f %s",(float)scan/10,nz));
    }

    /**
     * 变灰色图标；
     */
    private void setPngGrey() {
        // Empties every bar and greys every arrow pair, leaving the screen with no direction shown
        // after a failed measurement.
        progress_weight.setCurrentCount(0);
        progress_fat.setCurrentCount(0);
        progress_bmi.setCurrentCount(0);
        progress_jirou.setCurrentCount(0);
        progress_wt.setCurrentCount(0);
        progress_gg.setCurrentCount(0);
        progress_nz.setCurrentCount(0);
        progress_daixie.setCurrentCount(0);
        weight_if_img.setImageResource(R.drawable.up_grey);
        weight_if_img2.setImageResource(R.drawable.down_grey);
        fat_if_img.setImageResource(R.drawable.up_grey);
        fat_if_img2.setImageResource(R.drawable.down_grey);
        bmi_if_img.setImageResource(R.drawable.up_grey);
        bmi_if_img2.setImageResource(R.drawable.down_grey);
        jirou_if_img.setImageResource(R.drawable.up_grey);
        jirou_if_img2.setImageResource(R.drawable.down_grey);
        gg_if_img.setImageResource(R.drawable.up_grey);
        gg_if_img2.setImageResource(R.drawable.down_grey);
        wt_if_img.setImageResource(R.drawable.up_grey);
        wt_if_img2.setImageResource(R.drawable.down_grey);
        nz_if_img.setImageResource(R.drawable.up_grey);
        nz_if_img2.setImageResource(R.drawable.down_grey);
        daixie_if_img.setImageResource(R.drawable.up_grey);
        daixie_if_img2.setImageResource(R.drawable.down_grey);
    }

    /**
     * 刷新数据方法封装
     */
    private void RefreshUIData() {
        // Nothing happens until Data reports a complete response. The buffer is cleared only
        // inside this branch, so partial data stays buffered until more arrives.
        if (Data.DataAvailable()) {
            // 返回数据字节
            receiveByte = Data.getData();
            // This reply code is handled as user setup success; moving to state 1 makes the next
            // startSet poll for data.
            if (Data.getReceiveNowStates() == 20737) {
                // 设置用户成功！
                SetUserIntoTimes = 0;
                FileUtils.getInstance().print("5101");
                FileUtils.getInstance().print("用户设置成功");
                NowStates = 1;
            }
            if (Data.getReceiveNowStates() == 20738) {// 读取状态
                SetUserIntoTimes = 0;
                FileUtils.getInstance().print("5102");
                FileUtils.getInstance().print("进入读取状态");
                if (receiveByte != null && receiveByte.length > 0) {
                    // Byte 0 is a status value, and 4 moves the state machine to 2. Bytes 1 and 2
                    // are little-endian live weight in tenths: for example, 0x8F and 0x02 give
                    // 655, shown as "65.5" with no unit conversion.
                    int states = receiveByte[0];
                    if (states == 4) {// 为体重测量状态，进入体脂；
                        NowStates = 2;
                    }
                    if (receiveByte.length >= 3) {
                        int weight = (receiveByte[1] & 0xff | receiveByte[2] << 8);
                        String weightStr = String.format("%.1f", (double) (weight) / 10);
                        this.weight.setText("" + weightStr);
                    }
                }

            }
            if (Data.getReceiveNowStates() == 20739) {// 读取结果；
                SetUserIntoTimes = 0;
                FileUtils.getInstance().print("5103");
                FileUtils.getInstance().print("进入读取结果");
                // At least 16 bytes are needed to read indices 1 to 15. Only a 19-byte packet
                // marks the end and stops the read timer, but any packet of 16 or more bytes is
                // still decoded and raises TASK_TEST_FINISH.
                if (receiveByte != null && receiveByte.length >= 16) {
               if (receiveByte.length == 19) {// 测量完成！
                   NowStates = 5;
                   isStartIntoRepeat = false;

                   if (ReadDataTimer != null) {// 取消读取计时器
                       ReadDataTimer.cancel();
                       ReadDataTimer = null;
                   }
               }
                // Fields are little-endian pairs: weight at bytes 1–2, fat 3–4, water 5–6, BMI
                // 7–8, muscle 9–10, metabolism 11–12 and bone 13–14. Visceral is the single signed
                // byte 15. Each high byte is sign-extended, so a high byte of 0x80 or more yields
                // a negative value.
                NOW_WEIGHT = (receiveByte[1] & 0xff | receiveByte[2] << 8);
                NOW_FAT = receiveByte[3] & 0xff | receiveByte[4] << 8;
                NOW_WATER = receiveByte[5] & 0xff | receiveByte[6] << 8;
                NOW_BMI = receiveByte[7] & 0xff | receiveByte[8] << 8;
                NOW_MUSCLE = receiveByte[9] & 0xff | receiveByte[10] << 8;
                NOW_DAIXIE = receiveByte[11] & 0xff | receiveByte[12] << 8;
                NOW_BONE = receiveByte[13] & 0xff | receiveByte[14] << 8;
                NOW_NEIZANG = receiveByte[15];// 内脏

                updateHandlerMessage(TASK_TEST_FINISH, null);
                }
            }
            if (Data.getReceiveNowStates() == 20740) {// 单位设置成功
                SetUserIntoTimes = 0;
                FileUtils.getInstance().print("5104");
                FileUtils.getInstance().print("设置单位成功");
            }
            // Clearing after each handled response makes the next AppendStream start a new packet.
            Data.clearResponseBytes();
        }
    }

    /**
     * IntentFilter 给意图加上行为 *
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // Lists the same four actions that mGattUpdateReceiver checks; an action missing here
        // would never reach the receiver.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLeService.ACTION_GATT_CONNECTED);// 连接成功
        intentFilter.addAction(BLeService.ACTION_GATT_DISCONNECTED);// 连接断开
        intentFilter.addAction(BLeService.ACTION_GATT_SERVICES_DISCOVERED);// 搜索到GATT服务
        intentFilter.addAction(BLeService.ACTION_DATA_AVAILABLE);// 接收到广播数据
        return intentFilter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blue_img:// 蓝牙
                startActivity(new Intent(getActivity(), BLESearchingActivity.class));
                break;
            case R.id.img_weight:
                // MenuUtils receives an item code (1 weight, 2 fat, 3 BMI, 4 muscle, 5 bone, 6
                // water, 7 metabolism, 8 visceral) plus the label and icon views. Weight, bone and
                // muscle then print their value in kg or in lb × 2.2 according to NOW_UNIT.
                MenuUtils.newinstance(getActivity()).setMenuType(1, weight_type, weight_text, img_weight, img_fat, img_bmi, img_muscle, img_bone, img_water, img_daixie, img_nzzz);
                if (NOW_UNIT == 0) {
                    weight.setText(String.format("%.1f",(float)NOW_WEIGHT/10));
                    weight_type.setText("kg");
                } else {
                    weight.setText(String.format("%.1f", (double) ((float) NOW_WEIGHT / 10) * 2.2));
                    weight_type.setText("lb");
                }
                break;
            case R.id.img_fat:
                // Fat and BMI write the value before calling MenuUtils. Water, visceral and
                // metabolism do not change the centre number at all.
                weight.setText(String.format("%.1f", (float)NOW_FAT/10));
                MenuUtils.newinstance(getActivity()).setMenuType(2, weight_type, weight_text, img_weight, img_fat, img_bmi, img_muscle, img_bone, img_water, img_daixie, img_nzzz);
                break;
            case R.id.img_bone:
                MenuUtils.newinstance(getActivity()).setMenuType(5, weight_type, weight_text, img_weight, img_fat, img_bmi, img_muscle, img_bone, img_water, img_daixie, img_nzzz);
                if (NOW_UNIT == 0) {
                    weight.setText(String.format("%.1f", (float)NOW_BONE/10));
                    weight_type.setText("kg");
                } else {
                    weight.setText(String.format("%.1f", (double) ((float) NOW_BONE / 10) * 2.2));
                    weight_type.setText("lb");
                }
                break;
            case R.id.img_water:
                MenuUtils.newinstance(getActivity()).setMenuType(6, weight_type, weight_text, img_weight, img_fat, img_bmi, img_muscle, img_bone, img_water, img_daixie, img_nzzz);
                break;
            case R.id.img_bmi:
                weight.setText(String.format("%.1f", (float)NOW_BMI/10));
                MenuUtils.newinstance(getActivity()).setMenuType(3, weight_type, weight_text, img_weight, img_fat, img_bmi, img_muscle, img_bone, img_water, img_daixie, img_nzzz);
                break;
            case R.id.img_muscle:
                MenuUtils.newinstance(getActivity()).setMenuType(4, weight_type, weight_text, img_weight, img_fat, img_bmi, img_muscle, img_bone, img_water, img_daixie, img_nzzz);
                if (NOW_UNIT == 0) {
                    weight.setText(String.format("%.1f", (float)NOW_MUSCLE/10));
                    weight_type.setText("kg");
                } else {
                    weight.setText(String.format("%.1f", (double) ((float) NOW_MUSCLE / 10) * 2.2));
                    weight_type.setText("lb");
                }
                break;
            case R.id.img_nzzz:
                MenuUtils.newinstance(getActivity()).setMenuType(8, weight_type, weight_text, img_weight, img_fat, img_bmi, img_muscle, img_bone, img_water, img_daixie, img_nzzz);
                break;
            case R.id.img_daixie:
                MenuUtils.newinstance(getActivity()).setMenuType(7, weight_type, weight_text, img_weight, img_fat, img_bmi, img_muscle, img_bone, img_water, img_daixie, img_nzzz);
                break;
            case R.id.share:
                // A screenshot is saved first, then the same file is offered through the share
                // chooser; any exception from either step is only printed.
                String path = Environment.getExternalStorageDirectory() + "/ALDEVAN_DATA/";
                try {
                    screenShot(view, path);
                    shareMsg(getResources().getString(R.string.app_name), "", "", (path + "ALDEVAN.png"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    public void screenShot(View v, String path) throws Exception {
        Bitmap bitmap = null;
        // The root view's drawing cache supplies the bitmap, so the image shows the screen as
        // currently drawn.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        bitmap = v.getDrawingCache();
        FileOutputStream fos = null;
        try {
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
            // The file is written only when external storage is mounted; otherwise nothing is
            // written and shareMsg finds no file to attach. PNG is lossless, so the quality value
            // 90 has no effect.
            if (sdCardExist) {
                String path1 = Environment.getExternalStorageDirectory()
                        .getPath();
                File string = new File(path1 + "/ALDEVAN_DATA/");
                if (!string.exists()) {
                    string.mkdirs();
                }
                File file = new File(path1 + "/ALDEVAN_DATA/ALDEVAN.png");
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                if (null != fos) {

                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                }
            }
        } finally {
            // The finally block closes the stream even if compress throws.
            if (fos != null) {
                fos.close();
            }
        }
    }
    public void shareMsg(String activityTitle, String msgTitle, String msgText,
                         String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Without a path the intent is plain text. With an existing file the second setType
        // replaces the first, so the type is image/jpg and the file Uri is attached as
        // EXTRA_STREAM.
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("text/plain");
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        // The NEW_TASK flag is set on the inner send intent, and the chooser is titled with the
        // activityTitle argument.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

}
