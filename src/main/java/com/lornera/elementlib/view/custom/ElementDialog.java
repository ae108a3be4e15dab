package com.lornera.elementlib.view.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lornera.elementlib.common.LogTool;

/**
 * Holds one dialog at a time; dismiss() closes it. The listeners decide when to dismiss.
 */
public class ElementDialog {

    protected String TAG = getClass().getSimpleName();
    protected Context context;
    protected Dialog dialog;

    public ElementDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows content with a left and a right button; returns the dialog, or null if it could not
     * be shown.
     */
    public Dialog showNormalDialog(String content, String leftBtnTxt, String rightBtnTxt,
            View.OnClickListener leftListener, View.OnClickListener rightListener) {
        try {
            AlertDialog alert = new AlertDialog.Builder(context).setMessage(content)
                    .setNegativeButton(leftBtnTxt, null).setPositiveButton(rightBtnTxt, null)
                    .create();
            dialog = alert;
            alert.show();
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(leftListener);
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(rightListener);
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }
        return dialog;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
