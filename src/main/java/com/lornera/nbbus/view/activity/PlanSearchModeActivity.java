/*
 * Lets the user enter or change a trip's start and end, suggests station aliases or past plans
 * while typing, and sends the chosen pair to PlanResultActivity. Names and coordinates arrive in
 * the launching intent. Each field's focus and text listeners keep one shared adapter showing
 * either alias matches for the focused field or the plan history. A search first resolves names
 * that are not known aliases through a choice popup, then turns aliases into coordinates, opens
 * the result screen and leaves through back(), which returns the texts, coordinates and focused
 * field to the caller.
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

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.adapter.AssociateAdapter;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.StationDBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线查询
 */
public class PlanSearchModeActivity extends BaseActivity {

	private View mainView;
	private Button cancelBtn;
	private EditText fromET;
	private EditText toET;
	private Button exchangeBtn;
	private Button searchBtn;
	private ListView listView;
	private AssociateAdapter adapter;
	private List<StationDBBean> station_list;

	/**
	 * Degrees passed in and out through the intents. A pair is replaced only when its field's text
	 * resolves to a station, or in back() when it reads "我的位置"; otherwise the values received in
	 * the intent stay in use.
	 */
	private double from_lat;
	private double from_lon;
	private double to_lat;
	private double to_lon;
	/**
	 * Coordinates of the "我的位置" entry, taken from whichever side held that name on entry; if both
	 * did, the end side wins because it is checked second.
	 */
	private double my_lat;
	private double my_lon;

	/**
	 * Cleared whenever the user edits the matching field or its name resolves to a station;
	 * doSearch saves a plan to history only when both are false.
	 */
	private boolean from_map;
	private boolean to_map;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_plan_search_mode);
		mainView = findViewById(R.id.plan_search_mode_main);
		listView = (ListView) findViewById(R.id.associate_list_view);
		cancelBtn = (Button) findViewById(R.id.plan_search_cancel);
		fromET = (EditText) findViewById(R.id.plan_search_et_from);
		toET = (EditText) findViewById(R.id.plan_search_et_to);
		exchangeBtn = (Button) findViewById(R.id.plan_search_exchange);
		searchBtn = (Button) findViewById(R.id.plan_search_btn_search);

		exchangeBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}

	/**
	 * Reloads station_list if it was dropped, then returns past plans, each stored as "from→to"
	 * (the plan tab shows them as "from → to").
	 */
	private List<String> getHistory() {
		if (station_list == null) {
			station_list = AssociateDBManager.getInstance(this).getStationList();
		}
		// 获得路线历史记录
		return AssociateDBManager.getInstance(this)
				.getPlanHistoryList();
	}

	@Override
	protected void initData() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		station_list = AssociateDBManager.getInstance(this).getStationList();
		// 得到搜索数据
		String from = getIntent().getStringExtra("KEY_FROM");
		String to = getIntent().getStringExtra("KEY_TO");
		from_lat = getIntent().getDoubleExtra("KEY_FROMLAT", 0);
		from_lon = getIntent().getDoubleExtra("KEY_FROMLON", 0);
		to_lat = getIntent().getDoubleExtra("KEY_TOLAT", 0);
		to_lon = getIntent().getDoubleExtra("KEY_TOLON", 0);

		// 得到我的位置
		if (from.equals("我的位置")) {
			my_lat = from_lat;
			my_lon = from_lon;
		}
		if (to.equals("我的位置")) {
			my_lat = to_lat;
			my_lon = to_lon;
		}

		// KEY_FOCUS 0 focuses the start field and any other value the end field; back() writes the
		// same code so focus is restored on return.
		if (getIntent().getIntExtra("KEY_FOCUS", 0) == 0) {
			fromET.requestFocus();
			// A prefilled field starts with an empty list because the text set at the end of this
			// method fires the focused field's watcher, which loads its alias matches; an empty
			// field shows history at once.
			if (Utility.isNotNull(from)) {
				adapter = new AssociateAdapter(this, new ArrayList<String>());
			} else {
				adapter = new AssociateAdapter(this, getHistory());
			}
		} else {
			toET.requestFocus();
			if (Utility.isNotNull(to)) {
				adapter = new AssociateAdapter(this, new ArrayList<String>());
			} else {
				adapter = new AssociateAdapter(this, getHistory());
			}
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String selectStr = adapter.getItem(position);
				// With text in the focused field, the list holds alias suggestions and the choice
				// replaces that text. With an empty field, the list holds history, and a "from→to"
				// entry fills both fields and searches at once.
				if (Utility.isNotNull(getCurrentFocusET().getText()
						.toString())) {
					getCurrentFocusET().setText(selectStr);
					getCurrentFocusET().setSelection(selectStr.length());
				} else {
					// 历史记录项，格式为 "起点→终点"
					if (selectStr.contains("→")) {
						String[] stationList = selectStr.split("→");
						fromET.setText(stationList[0]);
						fromET.setSelection(stationList[0].length());
						toET.setText(stationList[1]);
						toET.setSelection(stationList[1].length());
						doSearch();
					}
				}
			}
		});
		// Gaining focus switches the list to the newly focused field's matches, or to history when
		// that field is empty.
		fromET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getAssociateData();
				}
			}
		});
		fromET.addTextChangedListener(new TextWatcher() {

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
				// Only edits in the focused field refresh the list and clear its flag, so text set
				// by code into the other field leaves both alone.
				if (fromET.isFocused()) {
					getAssociateData();
					from_map = false;
				}
			}
		});

		toET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getAssociateData();
				}
			}
		});
		toET.addTextChangedListener(new TextWatcher() {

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
				if (toET.isFocused()) {
					getAssociateData();
					to_map = false;
				}
			}
		});
		// Done after the listeners are attached so that the focused field's watcher reacts to this
		// text.
		if (Utility.isNotNull(from)) {
			fromET.setText(from);
			fromET.setSelection(from.length());
		}
		if (Utility.isNotNull(to)) {
			toET.setText(to);
			toET.setSelection(to.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps the two texts and puts each cursor at the end; the explicit refresh then redraws
		// the list for the focused field's new text.
		case R.id.plan_search_exchange:
			String fromStr = fromET.getText().toString();
			String toStr = toET.getText().toString();
			fromET.setText(toStr);
			fromET.setSelection(toStr.length());
			toET.setText(fromStr);
			toET.setSelection(fromStr.length());

			getAssociateData();
			break;
		case R.id.plan_search_cancel:
			back();
			break;
		case R.id.plan_search_btn_search:
			// An empty start is reported before an empty end, and either one returns without
			// searching.
			if (!Utility.isNotNull(fromET.getText().toString())) {
				showToastShort("请输入出发地站点名");
				return;
			}
			if (!Utility.isNotNull(toET.getText().toString())) {
				showToastShort("请输入目的地站点名");
				return;
			}
			// A start or end that is no known alias is picked from the matching aliases first.
			if (!AssociateDBManager.getInstance(this).hasStationAlias(fromET.getText().toString())) {
				chooseFromStation();
			} else if (!AssociateDBManager.getInstance(this).hasStationAlias(toET.getText().toString())) {
				chooseToStation();
			} else {
				doSearch();
			}
			break;
		}
	}

	/**
	 * Shows the aliases that match the start text in a popup. A pick replaces the text, then
	 * searches if the end is already a known alias, or otherwise goes on to pick the end. With no
	 * match only a toast appears and nothing is searched.
	 */
	private void chooseFromStation() {
		final List<String> aliasList = Utility.getStationAliasList(this, fromET
				.getText().toString());
		if (aliasList != null && aliasList.size() > 0) {
			fromET.requestFocus();
			popupWindow = Utility.showStationChooseWindow(this, mainView,
					aliasList, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							fromET.setText(aliasList.get(position));
							fromET.setSelection(aliasList.get(position)
									.length());
							if (AssociateDBManager.getInstance(
									PlanSearchModeActivity.this)
									.hasStationAlias(toET.getText().toString())) {
								doSearch();
								popupWindow.dismiss();
							} else {
								// The popup is dismissed before chooseToStation so the next popup
								// can take its place in popupWindow.
								popupWindow.dismiss();
								chooseToStation();
							}
						}
					});
		} else {
			showToastShort("没有 " + fromET.getText().toString() + " 相关站点");
		}
	}

	/**
	 * Works the same way for the end field, but a pick always searches, since this is reached only
	 * after the start text was confirmed or picked.
	 */
	private void chooseToStation() {
		final List<String> aliasList = Utility.getStationAliasList(this,
				toET.getText().toString());
		if (aliasList != null && aliasList.size() > 0) {

			toET.requestFocus();
			popupWindow = Utility.showStationChooseWindow(this, mainView,
					aliasList, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							toET.setText(aliasList.get(position));
							toET.setSelection(aliasList.get(position).length());
							doSearch();
							popupWindow.dismiss();
						}
					});
		} else {
			showToastShort("没有 " + toET.getText().toString() + " 相关站点");
		}

	}

	/**
	 * Identical texts stop here with a toast. Otherwise names found as aliases supply fresh
	 * coordinates, while others such as "我的位置" keep the values received in the intent. The pair
	 * goes into history as "from→to" only when both names resolved; then PlanResultActivity opens
	 * and back() closes this screen with the same data as its result.
	 */
	private void doSearch() {
		if (fromET.getText().toString().equals(toET.getText().toString())) {
			showToastShort("起点和终点不能一样");
		} else {
			String from = fromET.getText().toString();
			String to = toET.getText().toString();
			GeoPoint fromPoint = getPoint(from);
			GeoPoint toPoint = getPoint(to);

			if (fromPoint != null) {
				// GeoPoint holds microdegrees, so dividing by 1e6 gives degrees again; for example
				// 29871234 becomes 29.871234.
				from_lat = fromPoint.getLatitudeE6() / 1e6;
				from_lon = fromPoint.getLongitudeE6() / 1e6;
				from_map = false;
			}
			if (toPoint != null) {
				to_lat = toPoint.getLatitudeE6() / 1e6;
				to_lon = toPoint.getLongitudeE6() / 1e6;
				to_map = false;
			}

			if (!from_map && !to_map) {
				if (fromPoint != null && toPoint != null) {
					AssociateDBManager.getInstance(PlanSearchModeActivity.this)
							.addPlanHistory(from + "→" + to);
				}
			}
			Intent intent = new Intent(PlanSearchModeActivity.this,
					PlanResultActivity.class);
			intent.putExtra("KEY_FROM", from);
			intent.putExtra("KEY_TO", to);

			intent.putExtra("KEY_FROMLAT", from_lat);
			intent.putExtra("KEY_FROMLON", from_lon);
			intent.putExtra("KEY_TOLAT", to_lat);
			intent.putExtra("KEY_TOLON", to_lon);

			startActivity(intent);
			back();
		}

	}

	/**
	 * Looks up stations by name and takes the first one whose alias equals the name exactly,
	 * returning null when none does. A coordinate string that is not a number makes parseDouble
	 * throw.
	 */
	private GeoPoint getPoint(String name) {
		List<StationDBBean> associateList = AssociateDBManager.getInstance(this)
				.getStationList(name);
		for (int i = 0; i < associateList.size(); i++) {
			if (associateList.get(i).getStationAlias().equals(name)) {
				System.out.println("geoPoint"
						+ associateList.get(i).getStationName());
				// Scales degrees to microdegrees and truncates, so "29.8712345" becomes 29871234
				// and digits past the sixth decimal are lost.
				int lat = (int) (Double.parseDouble(associateList.get(i)
						.getStationLatitude()) * 1e6);
				int lon = (int) (Double.parseDouble(associateList.get(i)
						.getStationLongitude()) * 1e6);
				return new GeoPoint(lat, lon);

			}
		}
		return null;
	}

	/**
	 * Returns toET whenever fromET lacks focus, including when neither field has it.
	 */
	private EditText getCurrentFocusET() {
		EditText editText = fromET;
		if (fromET.isFocused()) {
			editText = fromET;
		} else {
			editText = toET;
		}
		return editText;
	}

	/**
	 * Fills the shared adapter with alias matches for the focused field's text, or with history
	 * when that text is empty.
	 */
	private void getAssociateData() {
		List<String> associateList;
		if (Utility.isNotNull(getCurrentFocusET().getText().toString())) {
			associateList = Utility.getStationAliasList(
					PlanSearchModeActivity.this, getCurrentFocusET().getText()
							.toString());
		} else {
			associateList = getHistory();
		}
		adapter.refreshList(associateList);
	}

	/**
	 * Publishes the screen's state as its result before closing. Coordinates are re-resolved from
	 * the texts, "我的位置" gets the stored own position, and KEY_FOCUS records the focused field for
	 * initData. doSearch also ends here, so the caller receives the searched pair as well.
	 */
	@Override
	protected void back() {
		String from = fromET.getText().toString();
		String to = toET.getText().toString();
		GeoPoint fromPoint = getPoint(from);
		GeoPoint toPoint = getPoint(to);
		if (fromPoint != null) {
			from_lat = fromPoint.getLatitudeE6() / 1e6;
			from_lon = fromPoint.getLongitudeE6() / 1e6;
			from_map = false;
		}

		if (from.equals("我的位置")) {
			from_lat = my_lat;
			from_lon = my_lon;
		}

		if (toPoint != null) {
			to_lat = toPoint.getLatitudeE6() / 1e6;
			to_lon = toPoint.getLongitudeE6() / 1e6;
			to_map = false;
		}

		if (to.equals("我的位置")) {
			to_lat = my_lat;
			to_lon = my_lon;
		}

		Intent intent = new Intent();
		intent.putExtra("KEY_FOCUS", fromET.isFocused() ? 0 : 1);
		intent.putExtra("KEY_FROM", fromET.getText().toString());
		intent.putExtra("KEY_TO", toET.getText().toString());
		intent.putExtra("KEY_FROMLAT", from_lat);
		intent.putExtra("KEY_FROMLON", from_lon);
		intent.putExtra("KEY_TOLAT", to_lat);
		intent.putExtra("KEY_TOLON", to_lon);
		setResult(RESULT_OK, intent);

		super.back();
	}

}
