package com.aldevan.app.control.ble.data;

import com.aldevan.app.resultData.ResponseData;

/**
 * 蓝牙接收数据: the frame parser ResponseData under FragmentFirst's names.
 */
public class ReceiveBLEData extends ResponseData {

	public boolean DataAvailable() {
		return isReadyData();
	}

	/**
	 * The received state is the command ID of the parsed frame.
	 */
	public int getReceiveNowStates() {
		return getResponseCmdID();
	}
}
