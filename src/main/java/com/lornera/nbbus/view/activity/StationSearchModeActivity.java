/*
 * Lets the user type or pick a station name, then opens LineResultActivity for it and hands the
 * text back to the caller. When the field has text, the list shows matches from
 * Utility.getStationAliasList; when it is empty, the list shows history padded with station
 * aliases from getHistory. The search button searches directly when the text is a known alias, and
 * otherwise offers a chooser of matching aliases. back always returns RESULT_OK with the current
 * text under KEY_MESSAGE, which StationSearchActivity reads for request code 0.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.adapter.AssociateAdapter;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.StationDBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 站点搜索
 *
 */
public class StationSearchModeActivity extends BaseActivity {

	private ListView listView;
	private Button cancelBtn;
	private Button searchBtn;
	private EditText et;
	private View mainView; 													// 主视图
	private AssociateAdapter adapter;

	/** @see com.lornera.nbbus.view.activity.BaseActivity#initView() **/
	@Override
	protected void initView() {
		setContentView(R.layout.activty_search_mode);

		mainView = findViewById(R.id.search_mode_main);
		et = (EditText) findViewById(R.id.custom_search_bar_single_et);
		cancelBtn = (Button) findViewById(R.id.custom_search_bar_single_cancel_btn);
		searchBtn = (Button) findViewById(R.id.custom_search_bar_single_search_btn);
		listView = (ListView) findViewById(R.id.associate_list_view);
		cancelBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}
	
	/**
	 * 
	 * 获取推荐网点,这里推荐的10个，不够10个的话，再去别名里取
	 * 
	 */
	private List<String> getHistory() {
		// History comes first, padded with station aliases up to 10 entries. Example: with 7
		// history entries, up to 3 aliases are added, skipping any already in history or already
		// added, in station-list order. With exactly 10 nothing is added, and with more than 10
		// the history is returned as is.
		List<StationDBBean> station_list = AssociateDBManager.getInstance(this).getStationList();
		List<String> historylist = AssociateDBManager.getInstance(this).getStationHistoryList();
		List<String> newhistorylist = new ArrayList<String>();
		if (historylist.size() <= 10) {
			for (int i = 0; i < station_list.size(); i++) {
				boolean has = false;
				for (int j = 0; j < historylist.size(); j++) {
					if (historylist.get(j).equals(station_list.get(i).getStationAlias())) {
						has = true;
						break;
					} else {
						has = false;
					}
				}
				if (!has && newhistorylist.size() < 10 - historylist.size()) {
					if (!newhistorylist.contains(station_list.get(i).getStationAlias())) {
						newhistorylist.add(station_list.get(i).getStationAlias());
					}
				}
			}
		}
		historylist.addAll(newhistorylist);
		return historylist;
	}

	/** @see com.lornera.nbbus.view.activity.BaseActivity#initData() **/
	@Override
	protected void initData() {
		et.requestFocus();
		// The keyboard is forced visible so the user can type at once.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		String station = getIntent().getStringExtra("KEY_MESSAGE");
		if (Utility.isNotNull(station)) {
			// When the caller passed text the list starts empty; setting that text below fires
			// afterTextChanged, which loads the alias matches for it.
			adapter = new AssociateAdapter(this, new ArrayList<String>());
		} else {
			adapter = new AssociateAdapter(this, getHistory());
		}
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String station = adapter.getItem(position);
				et.setText(station);
				et.setSelection(station.length());
				// Picking an entry searches immediately instead of waiting for the button.
				doSearch();
			}
		});
		et.setHint("请输入公交站点名");
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reloads the list: alias matches for non-empty text, the padded
				// history for empty text.
				getAssociateData();
			}
		});
		if (getIntent().hasExtra("KEY_MESSAGE") && station != null && station.length() > 0) {
			et.setText(station);
			et.setSelection(station.length());
		}
	}

	/**
	 * @see com.lornera.nbbus.view.activity.BaseActivity#onClick
	 * (android.view.View)
	 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_search_bar_single_search_btn:
			if (Utility.isNotNull(et.getText().toString())) {
				// A known alias searches at once. Otherwise a chooser of matching aliases opens,
				// and an empty result shows "no related station".
				if (AssociateDBManager.getInstance(this).hasStationAlias(et.getText().toString())) {
					doSearch();
				} else {
					final List<String> aliasList = Utility.getStationAliasList(this, et.getText().toString());
					if (aliasList != null && aliasList.size() > 0) {
						popupWindow = Utility.showStationChooseWindow(
								this, mainView, aliasList,
								new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,	View view, int position, long id) {
										et.setText(aliasList.get(position));
										et.setSelection(aliasList.get(position).length());
										doSearch();
										popupWindow.dismiss();
									}
								});
					} else {
						showToastShort("没有 " + et.getText().toString() + " 相关站点");
					}
				}
			} else {
				showToastShort("请输入公交站点名");
			}
			break;
		case R.id.custom_search_bar_single_cancel_btn:
			back();
			break;
		}
	}

	private void doSearch() {
		// 仅存站点提示
		AssociateDBManager.getInstance(this).addStationHistory(et.getText().toString());
		
		Intent intent = new Intent(this, LineResultActivity.class);
		intent.putExtra("KEY_FROM", 1);
		intent.putExtra("KEY_MESSAGE", et.getText().toString());
		startActivity(intent);
		// Closing right after starting the result screen also sends the searched text back to the
		// caller.
		back();
	}

	private void getAssociateData() { 										// 获取联想数据
		List<String> strList;
		if (Utility.isNotNull(et.getText().toString())) {
			strList = Utility.getStationAliasList(this, et.getText().toString());
		} else {
			strList = getHistory();
		}
		adapter.refreshList(strList);
	}

	@Override
	protected void back() {
		Intent intent = new Intent();
		intent.putExtra("KEY_MESSAGE", et.getText().toString());
		// RESULT_OK is set even when leaving through the cancel button, so the caller always
		// copies the current text into its own field.
		this.setResult(RESULT_OK, intent);
		super.back();
	}
}
