/*
 * Common parent for the app's screens. onCreate builds the shared serverDataManager and then calls
 * initView and initData, in that order. The manager gets the host address resource, a progress
 * listener routed to this class's dialog, and a network listener that shows a toast and calls
 * onNetConnectFailure on failure. Subclasses set their layout in initView, and the top-bar helpers
 * look up views in that layout, so the helpers must run afterwards, for example from initData.
 */
package com.lornera.nbbus.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.elementlib.view.activity.ElementActivity;
import com.lornera.nbbus.R;

/**
 * 基类页面
 *
 */
public abstract class BaseActivity extends ElementActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The manager is created before initView and initData, so subclasses can send requests
		// from either one.
		serverDataManager = new ServerDataManager(this, getResources().getString(
        R.string.host_url), new ProgressDialogListener() {

			@Override
			public void show(String msg) {
                BaseActivity.this.showProgressDialog(msg);
			}

			@Override
			public void dismiss() {
                BaseActivity.this.dismissProgressDialog();
			}

        }, new NetConnectListener() {

            @Override
            public void onSuccess() {
            }
                
            @Override
            public void onFailure() {
                    showToastShort(getResources().getString(R.string.net_not_connect));
                    onNetConnectFailure();
            }
                
        });
        // initView must set the content view before initData uses the top-bar helpers.
        initView();
        initData();
    }

    protected abstract void initView();
    protected abstract void initData();

    @Override
    public void showProgressDialog(String msg) {
		try {
			// The dialog is built once and then reused. It is not built while the activity is
			// finishing.
			if (!isFinishing() && progressDialog == null) {
				progressDialog = new Dialog(this, R.style.dialog_common);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.common_dialog_progress);
			}
	        // If no dialog exists yet, this lookup throws; the catch below only logs the
	        // exception, and nothing is shown.
	        TextView msgTV = (TextView) progressDialog.findViewById(R.id.common_dialog_progress_msg);
	        // A null or empty message hides the text line, and the dialog still shows.
	        if (msg != null && msg.length() > 0) {
	        	msgTV.setVisibility(View.VISIBLE);
	        	msgTV.setText(msg);
	        } else {
	        	msgTV.setVisibility(View.GONE);
	        }
	        if (progressDialog != null) {
	        	progressDialog.show();
	        }
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
    }
	
    
    /**
     * Subclass hook, called after the network-failure toast. The default does nothing.
     */
    protected void onNetConnectFailure() {
        
    }

	/**
	 * 设置界面标题
	 * @param title
	 */
	@Override
	public void setTitle(CharSequence title){
		// Needs a content view that contains topbar_title, so call it only after setContentView.
		TextView titleTV = (TextView)findViewById(R.id.topbar_title);
		titleTV.setText(title);
	}
	
	/**
	 * 显示界面返回按钮
	 */
	protected void showBackBtn(){
		ImageButton backBtn = (ImageButton)findViewById(R.id.topbar_btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
                back();
			}
		});
		backBtn.setVisibility(View.VISIBLE);
    }
    
    /**
     * Makes the right top-bar button open MainActivity and leaves its current background as it is.
     */
    protected void showHomeBtn() {
    	ImageButton rightBtn = (ImageButton)findViewById(R.id.topbar_btn_right);
    			
    	rightBtn.setOnClickListener(new View.OnClickListener() {
    				
    		@Override
    		public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, MainActivity.class));
    		}
    	});
        rightBtn.setVisibility(View.VISIBLE);
    }

	/**
	 * 显示界面右侧按钮
	 * @param resId
	 * @param onClickListener
	 */
	protected void showRightBtn(int resId, View.OnClickListener onClickListener){
		// showHomeBtn uses this same button, so the call made last decides its click listener.
		ImageButton rightBtn = (ImageButton)findViewById(R.id.topbar_btn_right);
		rightBtn.setBackgroundResource(resId);
        rightBtn.setOnClickListener(onClickListener);
		rightBtn.setVisibility(View.VISIBLE);
	}
	/**
	 * 设置右侧按钮背景
	 * @param resId
	 */
	protected void setRightBtn(int resId){
		// Changes only the background; the listener and visibility stay as they were.
		ImageButton rightBtn = (ImageButton)findViewById(R.id.topbar_btn_right);
		rightBtn.setBackgroundResource(resId);
	}
	/**
	 * 显示界面右侧文本按钮
	 * @param str
	 * @param onClickListener
	 */
	protected void showRightBtn(String str, View.OnClickListener onClickListener){
		// The text button is a separate view from the image button, so the two can both be shown.
		TextView rightTV = (TextView)findViewById(R.id.topbar_right_tv);
		rightTV.setText(str);
		rightTV.setOnClickListener(onClickListener);
		rightTV.setVisibility(View.VISIBLE);
	}
}
