/*
 * createDialog builds this dialog with the CustomProgressDialog style and layout. setMessage must
 * come after createDialog, because the message view exists only once that layout is set.
 */
package com.aldevan.app.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.aldevan.app.R;

/**
 * 加载提示框: a centred image with a message below it.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.customprogressdialog);
        // Centres the window by changing its current layout attributes in place.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    public CustomProgressDialog setMessage(int resId) {
        ((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(resId);
        return this;
    }
}
