package com.aldevan.app.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 头像上传: turns a bitmap into the PNG bytes that are Base64-encoded for the upload buffer.
 */
public class SendBitmaphttps {

    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
