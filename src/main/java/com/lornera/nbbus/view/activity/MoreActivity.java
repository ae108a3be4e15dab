/*
 * Builds the "more" screen: it shows the installed version and the SIM operator, saves the ring
 * and vibration toggles both to shared preferences and to static flags in ComParams, and sends
 * each row tap to another screen, an operator picker popup or a version check. The version check
 * asks the server for the current Android version string. If that differs from the installed one,
 * the user goes through a notice dialog, a progress dialog, a background download thread and an
 * install intent. The download thread and the UI share only the progress and interceptFlag fields
 * and the messages posted to mHandler, which does the dialog work on the main thread.
 */
package com.lornera.nbbus.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.ComParams;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.domain.AppVersionParserBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;

/**
 * 更多界面
 * 
 */
public class MoreActivity extends BaseActivity {

	private RelativeLayout relLay_announcement = null;// 公告
	private RelativeLayout relLay_about_us = null;// 关于我们
	private RelativeLayout relLay_version = null;// 版本
	private RelativeLayout relLay_carrieroperator = null;// 运营商
	private TextView tv_version = null;// 当前版本
	private TextView tv_carrieroperator = null;// 当前运营商
	private CheckBox cb_ring = null;// 振铃
	private CheckBox cb_vibration = null;// 震动

	/**
	 * Shown as the message of the notice dialog.
	 */
	private String updateMsg = "有新版本可用，是否更新到新版本";// 更新信息
	/**
	 * Empty until initData builds it from the host_url resource; the download thread reads it when
	 * it opens the connection.
	 */
	private String apkUrl = ""; // 下载路径
	private Dialog noticeDialog;// 提示对话框
	private Dialog downloadDialog;// 下载对话框
	/**
	 * Both paths are fixed when the class loads, from the external storage root; the download
	 * writes saveFileName inside savePath, and installApk reads the same file back.
	 */
	private static final String saveFileName = Environment.getExternalStorageDirectory() + "/NBBus/UpdateNBBus.apk";// 保存路径
	private static final String savePath = Environment.getExternalStorageDirectory() + "/NBBus/";
	private ProgressBar mProgress;// 进度条
	/**
	 * Message codes that the download thread sends to mHandler.
	 */
	private static final int DOWN_UPDATE = 1; // 更新
	private static final int DOWN_OVER = 2; // 完毕
	private static final int DOWN_FAIL = 3; // 失败
	/**
	 * Percentage written by the download thread and read by mHandler on DOWN_UPDATE.
	 */
	private int progress;// 当前进度
	private Thread downLoadThread; // 下载线程
	/**
	 * Set to true by the download dialog's cancel button and reset to false by downloadApk; the
	 * download loop checks it after each chunk it writes.
	 */
	private boolean interceptFlag = false;// 取消
	/**
	 * Kept as a field so the item listeners created in showPop can dismiss the popup.
	 */
	private PopupWindow pop_dialog;// 运营商对话框

	@Override
	protected void initView() {
		setContentView(R.layout.activity_more);
		relLay_announcement = (RelativeLayout) findViewById(R.id.relLay_announcement);
		relLay_about_us = (RelativeLayout) findViewById(R.id.relLay_about_us);
		relLay_version = (RelativeLayout) findViewById(R.id.relLay_version);
		relLay_carrieroperator = (RelativeLayout) findViewById(R.id.relLay_carrieroperator);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_carrieroperator = (TextView) findViewById(R.id.tv_carrieroperator);
		cb_ring = (CheckBox) findViewById(R.id.cb_ring);
		cb_vibration = (CheckBox) findViewById(R.id.cb_vibration);

		relLay_announcement.setOnClickListener(this);
		relLay_about_us.setOnClickListener(this);
		relLay_version.setOnClickListener(this);
		relLay_carrieroperator.setOnClickListener(this);

		tv_version.setText("当前版本 V" + getVersion());

		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only three groups of operator codes get a label; any other value leaves the label as the
		// layout set it.
		String operator = telManager.getSimOperator();

		/**
		 * 获取当前运营商
		 */
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {

				tv_carrieroperator.setText("中国移动");

			} else if (operator.equals("46001")) {

				tv_carrieroperator.setText("中国联通");

			} else if (operator.equals("46003")) {

				tv_carrieroperator.setText("中国电信");

			}
		}

		// The box starts checked only when the stored text equals the checked marker; a null,
		// empty or any other stored value leaves it unchecked.
		if (!(Utility.getStringFromMainSP(this, "SP_RING_TYPE") == null)
				&& !Utility.getStringFromMainSP(this, "SP_RING_TYPE")
						.equals("")
				&& Utility.getStringFromMainSP(this, "SP_RING_TYPE")
						.equals("选中")) {
			cb_ring.setChecked(true);
		} else {
			cb_ring.setChecked(false);
		}

		if (!(Utility.getStringFromMainSP(this, "SP_VIBRATION_TYPE") == null)
				&& !Utility.getStringFromMainSP(this,
						"SP_VIBRATION_TYPE").equals("")
						&& Utility.getStringFromMainSP(this,
								"SP_VIBRATION_TYPE").equals("选中")) {
			cb_vibration.setChecked(true);
		} else {
			cb_vibration.setChecked(false);
		}

		// Registered after the initial setChecked calls, so restoring the saved state neither
		// saves it again nor changes ComParams.
		cb_ring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {// 选中
					// The static flag and the stored text are kept in step: 1 goes with the
					// checked marker and 0 with the unchecked one.
					ComParams.RINGTYPE = 1;
					Utility.saveStringToMainSP(MoreActivity.this,
							"SP_RING_TYPE", "选中");
				} else {
					ComParams.RINGTYPE = 0;
					Utility.saveStringToMainSP(MoreActivity.this,
							"SP_RING_TYPE", "未选中");
				}

			}
		});

		cb_vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {// 选中
					ComParams.VIBRATIONTYPE = 1;
					Utility.saveStringToMainSP(MoreActivity.this,
							"SP_VIBRATION_TYPE", "选中");
				} else {
					ComParams.VIBRATIONTYPE = 0;
					Utility.saveStringToMainSP(MoreActivity.this,
							"SP_VIBRATION_TYPE", "未选中");
				}

			}
		});
	}

	@Override
	protected void initData() {
		setTitle("更多");
		// The download URL is the configured host plus a fixed relative path; the version check
		// uses the request name appVersion through serverDataManager instead.
		apkUrl = getString(R.string.host_url) + "download/nbbus.apk";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLay_announcement:// 公告
			startActivity(new Intent(this, NewsActivity.class));
			break;
		case R.id.relLay_about_us:// 关于

			startActivity(new Intent(this, AboutActivity.class));

			break;
		case R.id.relLay_version:// 版本
			getappVersion();

			break;
		case R.id.relLay_carrieroperator:// 运营商

			showPop();

			break;
		default:
			break;
		}
	}

	/**
	 * 获取当前版本
	 */
	public String getVersion() {
		// If the package lookup throws, TAG is returned in place of a version name.
		String versionName = TAG;
		try {

			PackageManager packageManager = getPackageManager();

			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);

			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取服务器版本号
	 */
	private void getappVersion() {
		try {
			// Sends a GET with no parameters; the callback's result drives the rest of the update
			// flow.
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			bean.setRequestDataMap(map);
			bean.setRequestUrl("appVersion");
			bean.setContext(this);
			bean.setParseClass(AppVersionParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<AppVersionParserBean>() {
						@Override
						public void processData(AppVersionParserBean parserObject,
								String json, boolean fromCache) {
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									// Exact string comparison, not a numeric one: installed "1.2"
									// against server "1.2.0" counts as different and opens the
									// notice dialog.
									if (parserObject.getContent()
											.getANDROID_VERSION()
											.equals(getVersion())) {
										showToastShort("已是最新版本");
									} else {
										// 提示对话框
										showNoticeDialog();
									}
								} else {
									showToastShort(parserObject.getErrorMessage());
								}
							} else {
								showToastShort("服务器错误");
							}
						}
					}, false);

		} catch (Exception e) {
			// Errors while building or sending the request are only logged, and the user sees no
			// message.
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 运营商列表
	 */
	private void showPop() {
		View view = getLayoutInflater().inflate(R.layout.carrieroperator_dialog,
				null);
		final TextView tv_cmcc = (TextView) view.findViewById(R.id.tv_cmcc);
		final TextView tv_ctcc = (TextView) view.findViewById(R.id.tv_ctcc);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		// The popup fills the screen and is anchored to the bottom of the activity's root view.
		pop_dialog = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		// A background is set along with outside-touchable and focusable so that taps outside the
		// content and the back key can close the popup.
		pop_dialog.setBackgroundDrawable(new BitmapDrawable());
		pop_dialog.setOutsideTouchable(true);
		pop_dialog.setFocusable(true);
		pop_dialog.showAtLocation((View) findViewById(R.id.activity_more), Gravity.BOTTOM,
				0, 0);
		tv_cmcc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picking an item only changes the label; nothing is saved, so initView shows the
				// SIM-derived value again the next time the screen is built.
				tv_carrieroperator.setText(tv_cmcc.getText().toString());
				pop_dialog.dismiss();
			}
		});

		tv_ctcc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_carrieroperator.setText(tv_ctcc.getText().toString());
				pop_dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_dialog.dismiss();
			}
		});

	}

	/**
	 * 显示提示版本对话框
	 */
	private void showNoticeDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);
		builder.setTitle("版本更新");
		// Not cancelable, so the user has to press one of the two buttons.
		builder.setMessage(updateMsg).setCancelable(false);
		// The positive button carries the cancel label and the negative button carries the confirm
		// label; only the negative one goes on to the download.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();

					}
				});

		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 下载对话框
	 */
	private void showDownloadDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);

		LayoutInflater inflater = LayoutInflater.from(MoreActivity.this);
		View v = inflater.inflate(R.layout.progress, null);
		// mProgress is replaced on each call, and mHandler updates whichever bar the current
		// dialog holds.
		mProgress = (ProgressBar) v.findViewById(R.id.progress);

		builder.setTitle("版本更新").setCancelable(false);
		builder.setView(v);

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing does not stop the thread; it only raises interceptFlag, which the
				// loop sees after its current chunk.
				dialog.dismiss();
				// 取消
				interceptFlag = true;

			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();

		// 执行下载程序
		downloadApk();
	}

	/***
	 * 下载
	 */
	private void downloadApk() {
		// Cleared before each start so that a cancel from an earlier download does not stop the
		// new one at once.
		interceptFlag = false;
		downLoadThread = new Thread(mdownApkRunnable);

		downLoadThread.start();
	}

	/**
	 * 下载
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {

				URL url = new URL(apkUrl);

				// 创建连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// Used only as the divisor of the progress percentage.
				int length = conn.getContentLength();

				// 获取文件
				InputStream is = conn.getInputStream();

				File file = new File(savePath);

				// 判断文件目录是否存在
				if (!file.exists()) {
					file.mkdir();
				}

				File apkFile = new File(saveFileName);

				// Opening the stream replaces any earlier file at the same path.
				FileOutputStream fos = new FileOutputStream(apkFile);

				int count = 0;
				byte buf[] = new byte[1024];

				do {

					int numread = is.read(buf);
					// A negative read result (-1 at end of stream) is not added, so count holds
					// the bytes received so far.
					count += Math.max(numread, 0);

					// 当前进度
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// A read of zero or less ends the loop and sends DOWN_OVER, which leads to the
					// install; a cancel leaves through the while test instead, sends nothing and
					// keeps the partial file.
					if (numread <= 0) {

						// 下载完成
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载

				fos.close();
				is.close();

			} catch (MalformedURLException e) {

				e.printStackTrace();
				// Any URL or I/O failure, including one inside the read loop, closes the dialog
				// and shows a failure toast.
				mHandler.sendEmptyMessage(DOWN_FAIL);

			} catch (IOException e) {

				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_FAIL);

			}

		}

	};

	/**
	 * Created as a field on the main thread, so its messages run there and it can update the
	 * dialog and the progress bar for the download thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:

				mProgress.setProgress(progress);

				break;

			case DOWN_OVER:

				downloadDialog.dismiss();
				// The install starts only after the progress dialog has closed.
				installApk();

				break;

			case DOWN_FAIL:

				downloadDialog.dismiss();
				showToastShort("下载失败");

				break;

			default:
				break;
			}
		};

	};

	/**
	 * 安装
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		// With no file on disk there is nothing to install, so the method returns without a
		// message.
		if (!apkfile.exists()) {

			return;

		}

		Intent intent = new Intent(Intent.ACTION_VIEW);

		// The file URI and the package-archive MIME type hand the downloaded file to the system
		// installer.
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");

		startActivity(intent);

	}

}
