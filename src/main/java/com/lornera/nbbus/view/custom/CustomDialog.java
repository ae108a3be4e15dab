/*
 * Replaces the library dialog's two-button prompt with one built from this app's own style and
 * layout: a message text plus a left and a right button, each wired to a listener from the caller.
 * The new Dialog is stored in the inherited dialog field and returned, or null is returned if
 * building it fails.
 */
package com.lornera.nbbus.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.view.custom.ElementDialog;
import com.lornera.nbbus.R;

public class CustomDialog extends ElementDialog{
	
	public CustomDialog(Context context) {
		super(context);
	}

	/**
	* 自定义普通双对话框
	*/
	@Override
	public Dialog showNormalDialog(String content, String leftBtnTxt, String rightBtnTxt, View.OnClickListener leftListener, View.OnClickListener rightListener) {
	    try {
	        // Each call makes a new Dialog and overwrites the field, so only the latest one stays
	        // referenced there.
	        dialog = new Dialog(context, R.style.custom_dialog);
	        dialog.setContentView(R.layout.dialog_common);
	        dialog.setCanceledOnTouchOutside(true);
	        // Width and height are set to WRAP_CONTENT so the window is only as large as the
	        // message and buttons need.
	        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
			attr.width = WindowManager.LayoutParams.WRAP_CONTENT;
			attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(attr);
	
	        TextView decribe_tv = (TextView) dialog.findViewById(R.id.decribe_tv);
	        LinearLayout double_btns = (LinearLayout) dialog.findViewById(R.id.double_btns);
	        Button left_btn = (Button) dialog.findViewById(R.id.left_btn);
	        Button right_btn = (Button) dialog.findViewById(R.id.right_btn);
	        
	        decribe_tv.setText(content);
	        left_btn.setText(leftBtnTxt);
	        // The buttons do not close the dialog by themselves; a listener has to call dismiss if
	        // the dialog should close.
	        left_btn.setOnClickListener(leftListener);
	        right_btn.setText(rightBtnTxt);
	        right_btn.setOnClickListener(rightListener);
	        
	        dialog.show();
	    } catch (Exception e) {
	        // Any failure, such as a view missing from the layout, is logged and returns null, so
	        // callers must check the result.
	        LogTool.e(TAG, e);
	        return null;
	    }
		return dialog;
	}
}
