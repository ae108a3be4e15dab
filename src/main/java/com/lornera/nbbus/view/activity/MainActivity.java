/*
 * Hosts the app's five bottom tabs and swaps the content area to the screen for the tapped tab,
 * starting on the line tab. initView stores the running instance in a static field so other
 * screens can reach it through getInstance or getMainInstance, which return null until initView
 * has run. On another tab, back returns to the line tab. On the line tab, a second back within two
 * seconds of the first finishes the activity.
 */
package com.lornera.nbbus.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.elementlib.view.activity.ElementTabActivity;
import com.lornera.nbbus.R;

public class MainActivity extends ElementTabActivity {

	private static final String TAG = MainActivity.class.getName();
	
	/**
	 * Set in initView and never cleared here, so it refers to the instance most recently laid out.
	 */
	private static MainActivity instance;
	
	private LinearLayout lineTab;
	private LinearLayout stationTab;
	private LinearLayout planTab;
	private LinearLayout collectTab;
	private LinearLayout moreTab;
	
	private ServerDataManager serverDataManager;
	
    public boolean shouldRegetPurse = false;
    public boolean shouldGetDefaultInfo = true;
    
	public static ElementTabActivity getInstance() {
		return getMainInstance();
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		instance = this;
		
		contentLayout = (RelativeLayout) findViewById(R.id.main_content_layout);
		lineTab = (LinearLayout) findViewById(R.id.main_tab_line);
		stationTab = (LinearLayout) findViewById(R.id.main_tab_station);
		planTab = (LinearLayout) findViewById(R.id.main_tab_plan);
		collectTab = (LinearLayout) findViewById(R.id.main_tab_collect);
		moreTab = (LinearLayout) findViewById(R.id.main_tab_more);

		lineTab.setOnClickListener(this);
		stationTab.setOnClickListener(this);
		planTab.setOnClickListener(this);
		collectTab.setOnClickListener(this);
		moreTab.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		serverDataManager = new ServerDataManager(this, getResources().getString(R.string.host_url), null, null);
		// Opens on the line tab, which back() also treats as the default tab.
		showTab(R.id.main_tab_line);
	}

	@Override
	public void onClick(View v) {
		showTab(v.getId());
	}

	public static MainActivity getMainInstance() {
		return instance;
	}
	
	@Override
	protected void changeTabUI(int tabId, boolean selected) {
		findViewById(tabId).setSelected(selected);
	}
	
	public void backToMainTab() {
		showTab(R.id.main_tab_line, LineSearchActivity.class);
	}
	
	/**
	 * 显示指定的Tab
	 * @param clickTabId
	 */
	@Override
	public void showTab(int clickTabId) {
		// A tap on the tab already shown does nothing, so its screen is not rebuilt. An id that is
		// not one of the five tabs falls through the switch with no effect.
		if (clickTabId != currentTabId) {
			switch (clickTabId) {
			case R.id.main_tab_line:
				showTab(clickTabId, LineSearchActivity.class);
				break;
			case R.id.main_tab_station:
				showTab(clickTabId, StationSearchActivity.class);
				break;
			case R.id.main_tab_plan:
				showTab(clickTabId, PlanSearchActivity.class);
				break;
			case R.id.main_tab_collect:
				showTab(clickTabId, CollectActivity.class);
				break;
			case R.id.main_tab_more:
				showTab(clickTabId, MoreActivity.class);
				break;
			}
		}
	}
	
	@Override
	public void back() {
		//当前非默认Tab
		if (currentTabId != R.id.main_tab_line) {
			backToMainTab();
		} else {
			// exitTime holds the time of the last warning. For example, a back at 10,000 ms after
			// a warning at 9,000 ms is within 2000 ms and exits. A back at 12,500 ms shows the
			// toast again and resets the time.
			if (System.currentTimeMillis() - exitTime > 2000L) {
				Toast.makeText(this, R.string.main_exit_toast, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				//退出系统
				getIntent().removeExtra("KEY_FROM");
				finish();
				Log.i(TAG, TAG + "===> exit from main...");
			}
		}
	}
	
}
