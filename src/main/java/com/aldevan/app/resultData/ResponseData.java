/*
 * Reassembles chunked response frames in a 256-byte buffer and extracts each frame's status,
 * command id and payload. AppendStream gathers chunks and restarts at a 0x68 byte. isReadyData
 * checks the frame at mPaserIndex and keeps its payload until clearResponseBytes or
 * setRequestBytes clears it.
 */
package com.aldevan.app.resultData;

import android.util.Log;

public class ResponseData {
	private byte[] mRequestBytes;
	private byte[] mResponseDataBytes;
	private int mResponseStatus = 0;
	private int mPaserIndex = 0;
	private int mResponseCmdID = 0;
	private int mDataLength = 0;

	private byte[] mResponseBytes = new byte[256];

	public int getResponseCmdID() {
		return mResponseCmdID;
	}

	public int getResponseStatus() {
		return mResponseStatus;
	}

	/**
	 * Resets parsing for a new request; unlike clearResponseBytes, this keeps mResponseStatus.
	 */
	public void setRequestBytes(byte[] req) {
		mRequestBytes = req;
		mDataLength = 0;
		mResponseDataBytes = null;
		mResponseCmdID = 0;
		mPaserIndex = 0;
	}

	public void clearResponseBytes() {
		mResponseDataBytes = null;
		mResponseCmdID = 0;
		mResponseStatus = 0;
	}

	public void AppendStream(byte[] bdata) {
		if (bdata == null || bdata.length < 1)
			return;
		// A chunk that would fill the buffer discards what was gathered, and a chunk of 256 bytes
		// or more is dropped.
		if (mResponseBytes != null
				&& (mDataLength + bdata.length) >= mResponseBytes.length) {
			mDataLength = 0;
			mPaserIndex = 0;
			if (mResponseBytes.length <= bdata.length) {
				return;
			}
		}

		// A chunk continues the frame only if the buffer starts with 0x68 and either holds just
		// that byte or byte 1 has its high bit set.
		if (mResponseBytes != null && mDataLength != 0
				&& mResponseBytes[0] == 0x68
				&& (mDataLength <= 1 || (mResponseBytes[1] & 0x80) != 0)) {
			System.arraycopy(bdata, 0, mResponseBytes, mDataLength,
					bdata.length);
			mDataLength += bdata.length;
		} else if (bdata[0] == 0x68) {
			mPaserIndex = 0;
			mDataLength = bdata.length;
			System.arraycopy(bdata, 0, mResponseBytes, 0, bdata.length);
		} else {
			Log.e("AppendStream", "error  bdata");
		}
	}

	public boolean isReadyData() {
		byte[] bytes = mResponseBytes;
		// The payload already extracted is reported until it is cleared, so later frames wait.
		if (mResponseDataBytes != null)
			return true;
		// The smallest frame is nine bytes, with no data.
		if (bytes == null || mDataLength < (mPaserIndex + 9)) {
			return false;
		}
		if (bytes[mPaserIndex] != 0x68) {
			mPaserIndex = 0;
			mDataLength = 0;
			return false;
		}

		// Frame: 0x68, ?, status, length (LE), cmd id (LE), data, checksum, 0x16
		int Payload_chars = (bytes[mPaserIndex + 3] & 0xff)
				+ ((bytes[mPaserIndex + 4] & 0xff) << 8);

		// The length L covers the cmd id and data, so a frame is L+7 bytes long. For L=4 the end
		// byte 0x16 is at offset 10. The length test comes first, so the end-byte read stays
		// inside the gathered data.
		if (Payload_chars <= 1
				|| mDataLength < (mPaserIndex + 7 + Payload_chars)
				|| (Payload_chars + 7) < 9
				|| bytes[mPaserIndex] != 0x68
				|| bytes[mPaserIndex + 5 + Payload_chars + 1] != 0x16) {
			Log.e("isReadyData", "noready " + mPaserIndex + "  "
					+ Payload_chars);
			// An incomplete frame is kept so later chunks can finish it; any other failure
			// discards the buffer.
			if (Payload_chars >= 2
					&& (mDataLength < (mPaserIndex + 7 + Payload_chars)
					|| bytes[mPaserIndex + 5 + Payload_chars + 1] == 0x16)) {
				return false;
			}
			Log.e("isReadyData", "clear ");

			mDataLength = 0;
			mPaserIndex = 0;
			return false;
		}
		int senderSum = 0, calcSum = 0;
		// The checksum is the low byte of the sum of offsets 0 to L+4, checked against offset L+5.
		for (int k = 0; k < Payload_chars + 5; k++) {
			calcSum += bytes[k + mPaserIndex] & 0xff;
		}
		calcSum = (byte) (calcSum & 0xff);
		senderSum = bytes[mPaserIndex + 5 + Payload_chars] & 0xff;

		if ((byte) (calcSum & 0xff) != (byte) (senderSum & 0xff)) {
			Log.e("isReadyData", "sum error ");
			// A frame with a bad checksum is skipped so a later frame in the buffer can still be
			// parsed.
			if (mPaserIndex + 5 + Payload_chars + 2 >= mDataLength) {
				mDataLength = 0;
				mPaserIndex = 0;
			} else {
				mPaserIndex += 5 + Payload_chars + 2;
			}
			return false;
		}

		mResponseStatus = bytes[mPaserIndex + 2] & 0xff;
		mResponseCmdID = (bytes[mPaserIndex + 5] & 0xff)
				+ ((bytes[mPaserIndex + 6] & 0xff) << 8);
		// The payload is L-2 bytes starting at offset 7; for L=4 that is offsets 7 and 8.
		mResponseDataBytes = new byte[Payload_chars + 7 - 9];
		for (int i = 0; i < ((Payload_chars + 7 - 9)); i++) {
			mResponseDataBytes[i] = bytes[mPaserIndex + i + 7];
		}
		if (mPaserIndex + 5 + Payload_chars + 2 >= mDataLength) {
			mDataLength = 0;
			mPaserIndex = 0;
		} else {
			mPaserIndex += 5 + Payload_chars + 2;
		}

		return true;
	}

	public byte[] getData() {
		return mResponseDataBytes;
	}

	public static String Bytes2HexString(byte[] data) {
		String ret = "";
		for (byte b : data) {
			String hex = Integer.toHexString(b & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}
}
