/*
 * Shows a full-screen splash for two seconds and then opens MainActivity. Meanwhile it loads the
 * ring and vibration settings into ComParams and, on first start, imports lines and stations from
 * assets into the database.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lornera.elementlib.common.LogTool;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.ComParams;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.handler.LinesParserHandler;
import com.lornera.nbbus.control.handler.StationsParserHandler;
import com.lornera.nbbus.control.provider.AssociateDBManager;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 *闪屏页
 */
public class SplashActivity extends BaseActivity {

	/**
	 * Created without a looper argument, so it posts to the thread that builds the activity, the
	 * main thread, which is where startActivity and back() run.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			startActivity(new Intent(SplashActivity.this,MainActivity.class));
			back();
		};
	};
	
	@Override
	protected void initView() {
		// A window feature must be requested before setContentView, hence this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initData() {
		// The timer starts first, but its message runs on this same thread, so it cannot be
		// handled before initData returns, even if the import takes longer.
		handler.sendEmptyMessageDelayed(0, 2000);
		
		// A missing or empty setting gives 0, "选中" gives 1 and any other text gives 0; the
		// vibration setting below follows the same rule.
		if(Utility.getStringFromMainSP(this,"SP_RING_TYPE") == null || Utility.getStringFromMainSP(this,"SP_RING_TYPE").equals("")){
			ComParams.RINGTYPE = 0;
		}else{
			if(Utility.getStringFromMainSP(this,"SP_RING_TYPE").equals("选中"))
				ComParams.RINGTYPE = 1;
			else
				ComParams.RINGTYPE = 0;
		}
		if(Utility.getStringFromMainSP(this,"SP_VIBRATION_TYPE") == null || Utility.getStringFromMainSP(this,"SP_VIBRATION_TYPE").equals("")){
			ComParams.VIBRATIONTYPE = 0;
		}else{
			if(Utility.getStringFromMainSP(this,"SP_VIBRATION_TYPE").equals("选中"))
				ComParams.VIBRATIONTYPE = 1;
			else
				ComParams.VIBRATIONTYPE = 0;
		}

		// First start: the lines and stations in assets fill the keyword tables, once.
		if (AssociateDBManager.getInstance(this).getLineList().isEmpty()) {
			try {
				// The handlers match elements by local name, which needs a namespace-aware parser.
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				LinesParserHandler lines = new LinesParserHandler();
				StationsParserHandler stations = new StationsParserHandler();
				// Both files are parsed before anything is written, so a parse error stores
				// nothing and the empty check repeats the import on the next start.
				parser.parse(getAssets().open("lines.xml"), lines);
				parser.parse(getAssets().open("stations.xml"), stations);
				AssociateDBManager.getInstance(this).addLineList(lines.getParsedData());
				AssociateDBManager.getInstance(this).addStationList(stations.getParsedData());
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}
		}
	}

	@Override
	public void onClick(View v) {
		
	}

}
