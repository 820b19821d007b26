/*
 * Builds the command frames sent to the device over BLE and sends one per call, chosen by the
 * caller's step number. StartRepeatControl maps steps 0 to 4 to a frame, passes it to
 * BLeService.writeValue and logs each step through FileUtils; step 5 only logs. The frame arrays
 * are static and shared, and getCmdReadUser and setUserInfo rewrite them in place, so a
 * setUserInfo call changes what a later step 0 sends.
 */
package com.aldevan.app.control.ble.control;

import android.content.Context;

import com.aldevan.app.service.BLeService;
import com.aldevan.app.utils.FileUtils;

import java.io.IOException;

/**
 * 控制层
 */
public class Control {

	private static Control instance = null;
	private static byte[] SET_USER_INFO = { 0x68, 0x06, 0x00, 0x05, 0x00, 0x01,
			(byte) 0x51, 0x04, 0x1c, (byte) 0xb5, 0x0f, 0x16};//设置用户信息指令数据
	private static byte[] READ_NOW_STATUS = { 0x68, 0x02, 0x00, 0x02, 0x00,
			0x02, (byte) 0x51, (byte) 0xbf, 0x16 };                 //读取当前状态指令数据
	public static  byte[] READ_FINAL_RESULT = { 0x68, 0x02, 0x00, 0x03, 0x00,
			0x03, (byte) 0x51, 0x00, (byte) 0xc1, 0x16 };          //读取结果指令数据
	private static byte[] READ_USER_DATD = { 0x68, 0x02, 0x00, 0x03, 0x00,
			0x01, (byte) 0x51, 0x00, (byte) 0xbe, 0x16 };      //读取用户指令数据
	private static byte[] SET_EN_UNITS = { 0x68, 0x06, 0x00, 0x03, 0x00,
			0x04, (byte) 0x51, 0x01, (byte) 0xc7, 0x16 }; //设置英制单位指令数据
	private static byte[] SET_CHN_UNITS = { 0x68, 0x06, 0x00, 0x03, 0x00,
			0x04, (byte) 0x51, 0x00, (byte) 0xc6, 0x16 }; //设置公制单位指令数据

	private Context context;

	public Control(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates one shared instance; the context from the first call is kept and contexts
	 * passed later are ignored.
	 */
	public static Control newinstance(Context context) {
		if (instance == null) {
			instance = new Control(context);
		}
		return instance;
	}

	/**
	 * 
	 * @param isStart
	 *            服务第一次发现并且获取到连接桌面是否开启
	 * @param NowStates
	 *            现在要走得控制节点
	 */
	public void StartRepeatControl(BLeService bleService, boolean isStart,
			int NowStates, int OrderSetTimes) {

		// Nothing is logged or sent unless isStart is true; each accepted call first tries to
		// create the log text file, and an IOException there is only printed before the step still
		// runs.
		if (isStart) {
			try {
				FileUtils.getInstance().CreateText();
			} catch (IOException e) {
				e.printStackTrace();
			}
			switch (NowStates) {// 根据NowStates决定发送哪条指令
			case 0://设置用户
				//OrderSetTimes = 3 代表指令设置的次数已经有3次了,就代表三次连接全部结束了,这个就要断开
				if(OrderSetTimes ==3){
					FileUtils.getInstance().print("通讯异常----现在断开蓝牙");
					bleService.disconnect();
					break;
				}
				FileUtils.getInstance().print("进入控制层----设置用户");
				bleService.writeValue(SET_USER_INFO);
				break;
			case 1://读取状态
				FileUtils.getInstance().print("进入控制层----读取状态");
				bleService.writeValue(READ_NOW_STATUS);
				break;
			case 2://读取结果
				FileUtils.getInstance().print("进入控制层----读取结果");
				bleService.writeValue(READ_FINAL_RESULT);
				break;
			case 3://读取用户
				FileUtils.getInstance().print("进入控制层----读取用户");
				// The read-user step always asks for user ID 4.
				byte[] cmd = getCmdReadUser(4);
				bleService.writeValue(cmd);
				break;
			case 4://单位设置
				FileUtils.getInstance().print("进入控制层----单位设置");
				bleService.writeValue(SET_CHN_UNITS);
				break;
			case 5:
				FileUtils.getInstance().print("进入控制层----空闲状态");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 生成读取指定用户ID信息的指令
	 * 
	 * @param Uid
	 *            用户ID
	 */
	public static byte[] getCmdReadUser(int Uid) {
		// This is the static array itself, not a copy, so every call rewrites and returns the same
		// buffer; byte 7 takes the low 8 bits of Uid and byte 8 becomes the wrapping sum of bytes
		// 0 to 7.
		byte[] usertytes = READ_USER_DATD;
		usertytes[7] = (byte) Uid;
		usertytes[8] = 0x00;
		for (int i = 0; i < 8; i++) {
			usertytes[8] += usertytes[i];
		}
		return usertytes;
	}

	public static byte[] setUserInfo(int Height, int bodyStyle, int age) {
		byte[] userInfo = SET_USER_INFO;

		userInfo[10] = 0x00;

		if (bodyStyle == 0) {

			// The hex round trip gives age back unchanged, e.g. 30 becomes "1e" and parses to 30;
			// a non-zero bodyStyle adds 128, setting the top bit, so age 30 is stored as 158, byte
			// value -98.
			userInfo[8] = (byte) Integer.parseInt(Integer.toHexString(age), 16);

		} else {
			userInfo[8] = (byte) Integer.parseInt(
					Integer.toHexString(age + 128), 16);
		}
		userInfo[9] = (byte) Integer.parseInt(Integer.toHexString(Height), 16);
		// 第10字节为前10字节之和的校验值
		for (int i = 0; i < 10; i++) {
			userInfo[10] = (byte) (userInfo[10] + userInfo[i]);
		}
		return userInfo;
	}
}
