/*
 * Lets the user find a bus station by typing a name, picking a past search, or asking for stations
 * near the current location, and opens the matching result screen. Typing in or touching the field
 * sends a suggestion request whose answer fills a drop-down under the field; the search button
 * sends the same request without suggestion mode, and the number of matches decides between a
 * message, a direct line lookup or a bottom chooser. A successful line lookup records the station
 * in the AssociateDBManager history and starts StationResultActivity with the parsed response. A
 * location client, started in initData and stopped in onDestroy, keeps writing coordinates into
 * locData, which the nearby button reads. The nearby result screen hands a station name back
 * through request code 1. initData relies on the views that initView looks up.
 */
package com.lornera.nbbus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.ComParams;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.adapter.AssociateAdapter;
import com.lornera.nbbus.control.adapter.StationAdapter;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.GetLineListByStationNameCBusParserBean;
import com.lornera.nbbus.domain.GetStationListByNameParserBean;
import com.lornera.nbbus.domain.SearchStationByLongLatParserBean;
import com.lornera.nbbus.view.custom.CustomDialog;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * 公交站点搜索页
 */
public class StationSearchActivity extends BaseActivity {
	/**
	 * Both StationResultActivity and NearByStationListActivity receive the parsed server response
	 * under this key.
	 */
	public static final String STATIONSEARCH = "stationsearch"; 						// 传递站点查询结果的键
	protected static final String TAG = StationSearchActivity.class.getName();
	private ListView listView;
	private EditText et;
	private Button searchBtn;
	private ImageButton nearBy_btn;
	private View mainView;
	private AssociateAdapter adapter;
	private TextView clearRec;
	private LocationClient mLocClient;  												// 定位控制
	private LocationData locData;       												// 定位数据
	private PopupWindow popupWindow;
	private boolean fromMap;
	private View view;
	private double lon = -1.0;
	private double lat = -1.0;
	private ListView station_choose_window_list_view = null; 							// 下拉框
	private PopupWindow popup_search; 													// 自动补全的下拉框
	/**
	 * Kept so onTouchEvent can hide the keyboard without looking the service up on every touch.
	 */
	private InputMethodManager manager;

	/** @see com.lornera.nbbus.view.activity.BaseActivity#initView() **/
	@Override
	protected void initView() {
		setContentView(R.layout.activity_station_search);
		
		mainView = findViewById(R.id.line_search_main);
		et = (EditText) findViewById(R.id.custom_search_bar_single_et);
		clearRec = (TextView) findViewById(R.id.clearRec);
		searchBtn = (Button) findViewById(R.id.custom_search_bar_single_search_btn);
		nearBy_btn = (ImageButton) findViewById(R.id.custom_search_bar_single_search_nearBy_btn);
		listView = (ListView) findViewById(R.id.associate_list_view);
		searchBtn.setOnClickListener(this);
		nearBy_btn.setOnClickListener(this);
		clearRec.setOnClickListener(this); 											// 清空搜索记录
		 
		
		clearRec.setVisibility(View.VISIBLE);
		
		// Returning false below leaves the touch to the EditText as well, so the cursor and
		// keyboard still behave normally.
		et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN: 										// 监听是否按下
	                	// Each press inflates and shows a fresh drop-down, and popup_search and
	                	// station_choose_window_list_view are repointed to it, so suggestion
	                	// responses fill the newest one.
	                	showPopUp(); 													// 显示自动补全的PopUp
	                	// 执行联想搜索
	                	if (Utility.isNotNull(et.getText().toString())) {
	        				getStationListByName(et.getText().toString(), true);
	        			}
	                    break;
	                default:
	                    break;
	            }
				return false;
			}
		});
		
		// Every change to the text sends a suggestion request with isShow true, so the answer only
		// fills the drop-down and never navigates. Empty text sends nothing.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 执行联想搜索
				if (Utility.isNotNull(et.getText().toString())) {
					getStationListByName(et.getText().toString(), true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		/** 点击搜索Action **/
		et.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On Next or Done the drop-down closes and the keyboard hides. Returning true
				// consumes every editor action, not only these two.
				if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
					popup_search.dismiss();
					InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(StationSearchActivity.this.et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return true;
			}
		});
		
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * Returns the saved station search history; this list backs the main list view here and is
	 * reloaded after every change to it.
	 */
	private List<String> getHistory() {
		AssociateDBManager.getInstance(this).getStationList();
		return AssociateDBManager.getInstance(this).getStationHistoryList();
	}
	
	/** @see com.lornera.nbbus.view.activity.BaseActivity#initData() **/
	@Override
	protected void initData() {
		setTitle("站点查询");
		// Opens StationSearchModeActivity with the current text under request code 0;
		// onActivityResult copies the text it returns into the field.
		showRightBtn("站点搜索", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(StationSearchActivity.this, StationSearchModeActivity.class)
						.putExtra("KEY_MESSAGE", et.getText().toString()), 0);
			}
		});
		et.setHint("请输入站点名");
		adapter = new AssociateAdapter(this, getHistory());
		listView.setAdapter(adapter);
		// Tapping a history entry looks up the lines through that station and copies the name into
		// the field. Because the field's text watcher fires on setText, this also sends a
		// suggestion request.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String station = adapter.getItem(position);
				getLineListByStationNameCBus(station); 			// 查询站点经过的所有公交线路
				// The lookup writes history only in its server callback, so this refresh may not
				// show the entry yet; onResume reloads again when the user comes back.
				adapter.refreshList(getHistory());
				et.setText(station);
			}
		});
		
		/** 获取用户当前位置 **/
		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); 														// 打开gps
		option.setCoorType("bd09ll"); 													// 设置坐标类型
		option.setPriority(2); 															// 设置定位备选方案
		option.setScanSpan(5000);
		
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null locations are ignored, so locData keeps the last fix it received.
				if (location != null) {
					locData.latitude = location.getLatitude();
					locData.longitude = location.getLongitude();
				}
			}
		});
		mLocClient.requestLocation();
		mLocClient.start();
	}
	
	@Override
	protected void onResume() {
		// Reloading here picks up history entries added while other screens were in front.
		adapter.refreshList(getHistory());
		super.onResume();
	}
	
	/**
	 * @see com.lornera.nbbus.view.activity.BaseActivity#onClick(android.view.View)
	 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_search_bar_single_search_nearBy_btn: 							// 周边站点搜索
			// A coordinate equal to 0 in either field is taken as "no fix yet", and a message is
			// shown instead of a search.
			if (locData.longitude != 0 && locData.latitude != 0) {
				// With a fix, the search still runs only when Utility.isOpen reports true;
				// otherwise a dialog offers to open the system location settings.
				boolean gpsOpen = Utility.isOpen(this);
				if (gpsOpen) {
					searchStationByLongLat(locData.longitude, locData.latitude);
				} else {
					final CustomDialog dialog = new CustomDialog(this);
					dialog.showNormalDialog("GPS尚未开启！！", "取消", "开启",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
											dialog.dismiss();
										}
									});
				}
			} else {
				showToastShort("您的手机无法定位到当前位置，请重试！");
			}
			break;
		case R.id.custom_search_bar_single_search_btn: 									// 执行站点搜索按钮
			// isShow false routes the answer through the match-count branch of
			// getStationListByName instead of the drop-down.
			if (Utility.isNotNull(et.getText().toString())) {
				getStationListByName(et.getText().toString(), false);
			} else {
				showToastShort("请输入公交站点名");
			}
			break;
		case R.id.clearRec: 															// 清除搜索记录
			// 清空联想词数据库
			List<String> history = AssociateDBManager.getInstance(this).getStationHistoryList();
			for (String key : history) {
				AssociateDBManager.getInstance(this).deleteStationHistory(key);
			}
			adapter.refreshList(getHistory());
			break;
		}
	}
	
	/**
	 * 
	 * 执行搜索
	 * 
	 */
	private void doSearch() {
		// 记录第一条记录
		AssociateDBManager.getInstance(this).addStationHistory(et.getText().toString());
		// Saves the field text to history and opens LineResultActivity with KEY_FROM 1. It is
		// reached only from onActivityResult, when a name returned by the nearby screen is a known
		// station alias.
		Intent intent = new Intent(this, LineResultActivity.class);
		intent.putExtra("KEY_FROM", 1);
		intent.putExtra("KEY_MESSAGE", et.getText().toString());
		startActivity(intent);
		adapter.refreshList(getHistory());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 comes from StationSearchModeActivity and only copies its text back. Code 1 comes
		// from NearByStationListActivity and searches at once when the returned name is a known
		// alias.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (data.hasExtra("KEY_MESSAGE")) {
				String station = data.getStringExtra("KEY_MESSAGE");
				et.setText(station);
				adapter.refreshList(getHistory());
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("Station_Name"))) {
				fromMap = true;
				et.setText(data.getStringExtra("Station_Name"));
				// 站点别名存在时直接执行搜索
				if (AssociateDBManager.getInstance(this).hasStationAlias(et.getText().toString())) {
					doSearch();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the periodic location updates so the listener no longer writes into this
		// activity's locData.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
	
	private void showPopUp() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.station_choose_window, null);
		station_choose_window_list_view = (ListView) view.findViewById(R.id.station_choose_window_list_view);
		
		// The window size in pixels follows ComParams.RESOLUTIONRATIO. For example, "480x800" gets
		// 380 wide by 185 high; any other value gets 580 by 450.
		if (ComParams.RESOLUTIONRATIO != null) {
			if (ComParams.RESOLUTIONRATIO.equals("480x800")) {
				popup_search = new PopupWindow(view, 380, 185);
			} else if (ComParams.RESOLUTIONRATIO.equals("720x1280")) {
				popup_search = new PopupWindow(view, 580, 450);
			} else {
				popup_search = new PopupWindow(view, 580, 450);
			}
		}
		
		popup_search.setFocusable(false); 												// 不取得焦点，不获取焦点， popupWindow中listView中的item点击事件才会起作用
		popup_search.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 				// 与输入法同时显示
		popup_search.setOutsideTouchable(true); 										// 点击空白处时，隐藏掉pop窗口
		// A background drawable is set so that touching outside can dismiss the window on platform
		// versions that need one for setOutsideTouchable to take effect.
		popup_search.setBackgroundDrawable(new BitmapDrawable());
		// The drop-down is anchored directly below the search field.
		popup_search.showAsDropDown(et);
	}

	/**
	 * 
	 * 根据关键词联想站点
	 * 
	 * @param keyword 关键词
	 * @param isShow 是否提示
	 */
	private void getStationListByName(final String keyword, final boolean isShow) {
		// Sends the keyword to the getStationListByName service. isShow both chooses how the
		// answer is used and is passed on to getDataFromServer.
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("keyword", keyword);
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("getStationListByName");
			requestBean.setParseClass(GetStationListByNameParserBean.class);
			serverDataManager.getDataFromServer(requestBean, new DataCallback<GetStationListByNameParserBean>() {
				@Override
				public void processData(GetStationListByNameParserBean parserObject, String json, boolean fromCache) {
					if (parserObject != null) {
						if (parserObject.getErrorCode() == 0) {
							if (isShow) {
								// The response is bound to whichever drop-down list is current
								// when it arrives, which may be a newer one than the request was
								// sent for; before the first touch there is none.
								StationSearchAdapter adapter = new StationSearchAdapter(StationSearchActivity.this, parserObject);
								if (station_choose_window_list_view != null) {
									station_choose_window_list_view.setAdapter(adapter);
								}
							} else {
								// Without suggestion mode the match count decides the result. Zero
								// matches show "not found". One match goes straight to the line
								// lookup with its name. Two or more open the bottom chooser built
								// by showPop.
								if (parserObject.getContent().size() == 0) {
									showToastShort("不存在该站点");
								} else if (parserObject.getContent().size() == 1) {
									getLineListByStationNameCBus(parserObject.getContent().get(0).getBUS_STATION_NAME());
								} else {
									showPop(parserObject);
								}
							}
						} else {
							// A nonzero error code shows the server's message; a null parse result
							// shows a generic server error.
							showToastShort(parserObject.getErrorMessage());
						}
					} else {
						showToastShort("服务器出错");
					}
				}
			}, isShow);
		} catch (Exception e) {
			// Failures while building or sending the request are only logged; the user gets no
			// message.
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 
	 * 查询站点经过的所有公交线路
	 * 
	 * @param stationName 站点名称
	 */
	private void getLineListByStationNameCBus(final String stationName) {
		// Looks up all lines through stationName. On success it records the name in history, opens
		// StationResultActivity with the response and the name, and closes the suggestion
		// drop-down if one exists.
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("stationName", stationName); 							// 提交的json格式参数
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("getLineListByStationNameCBus");
			requestBean.setParseClass(GetLineListByStationNameCBusParserBean.class);
			serverDataManager.getDataFromServer(requestBean,
					new DataCallback<GetLineListByStationNameCBusParserBean>() {
						@Override
						public void processData(GetLineListByStationNameCBusParserBean parserObject, String json, boolean fromCache) {
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									// History is written only after a successful answer, so a
									// failed lookup leaves the history unchanged.
									AssociateDBManager.getInstance(StationSearchActivity.this).addStationHistory(stationName);
									Intent intent = new Intent(StationSearchActivity.this, StationResultActivity.class);
									intent.putExtra(STATIONSEARCH, parserObject);
									intent.putExtra("stationname", stationName);
									startActivity(intent);
									if (popup_search != null) {
										popup_search.dismiss();
									}
								} else {
									showToastShort(parserObject.getErrorMessage());
								}
							} else {
								showToastShort("服务器出错");
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 
	 * 根据经纬度查询周边站点信息
	 * 
	 * @param longitude
	 * @param latitude
	 */
	private void searchStationByLongLat(double longitude, double latitude) 
	{
		// Sends the longitude and latitude to the searchStationByLongLat service. On success it
		// opens NearByStationListActivity with request code 1, whose picked station comes back to
		// onActivityResult.
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("longitude", longitude);
			requestDataMap.put("latitude", latitude);
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("searchStationByLongLat");
			requestBean.setParseClass(SearchStationByLongLatParserBean.class);
			serverDataManager.getDataFromServer(requestBean, new DataCallback<SearchStationByLongLatParserBean>() {
				@Override
				public void processData(SearchStationByLongLatParserBean parserObject, String json, boolean fromCache) {
					if (parserObject != null) {
						if (parserObject.getErrorCode() == 0) {
							Intent intent = new Intent(StationSearchActivity.this, NearByStationListActivity.class);
							intent.putExtra(STATIONSEARCH, parserObject);
							StationSearchActivity.this.startActivityForResult(intent, 1);
						} else {
							showToastShort(parserObject.getErrorMessage());
						}
					} else {
						showToastShort("服务器出错");
					}
				}
			}, false);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 
	 * 弹出下拉提示窗口
	 * 
	 */
	private void showPop(GetStationListByNameParserBean listParserBean) { 	
		// Builds a full-width chooser anchored to the bottom of the main layout, with one row per
		// match drawn by StationAdapter. A cancel button closes it without a choice.
		View view = getLayoutInflater().inflate(R.layout.activity_search_station_dialog, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		final ListView lv_station = (ListView) view.findViewById(R.id.lv_station);
		StationAdapter adapter = new StationAdapter(this, listParserBean);
		lv_station.setAdapter(adapter);
		// 创建一个PopuWidow对象
		popup_dialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup_dialog.setBackgroundDrawable(new BitmapDrawable());
		popup_dialog.setOutsideTouchable(true); 						// 设置允许在外点击消失
		// The window is focusable so that its list and cancel button receive the touches.
		popup_dialog.setFocusable(true); 								// 设置PopupWindow可获得焦点
		// 显示PopupWindow
		popup_dialog.showAtLocation((View) findViewById(R.id.line_search_main), Gravity.BOTTOM, 0, 0);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup_dialog.dismiss();
			}
		});
		lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popup_dialog.dismiss();
				// The cast relies on StationAdapter.getItem returning the response's
				// GetStationListByName entries; the chosen name then goes to the line lookup.
				GetStationListByNameParserBean.GetStationListByName stationListByName = (GetStationListByNameParserBean.GetStationListByName) lv_station.getAdapter().getItem(position);
				getLineListByStationNameCBus(stationListByName.getBUS_STATION_NAME());
			}
		});
	}
	
	/**
	 * Shared by the listeners created in showPop; each call to showPop replaces it with the new
	 * window.
	 */
	private PopupWindow popup_dialog;
	
	/**
	 * 
	 * 适配器,自动补全的下拉框
	 * 
	 */
	public class StationSearchAdapter extends BaseAdapter {
		/**
		 * Adapter over the content list of one suggestion response. Each row shows a station name,
		 * and tapping a row starts the line lookup for that name directly.
		 */
		private Context context;
		private GetStationListByNameParserBean parserBean;
		
		@Override
		public int getCount() {
			return parserBean.getContent().size();
		}
		
		@Override
		public Object getItem(int position) {
			return parserBean.getContent().get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the click listener is replaced on every bind to use the row's
			// current position.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.line_search_list_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.associate_list_item_tv);
			
			tv.setText(parserBean.getContent().get(position).getBUS_STATION_NAME());
			// The click is handled on the row view itself because the drop-down ListView has no
			// item click listener.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String stationName = parserBean.getContent().get(position).getBUS_STATION_NAME();
					getLineListByStationNameCBus(stationName);
				}
			});
			return convertView;
		}
		
		public StationSearchAdapter(Context context, GetStationListByNameParserBean parserBean) {
			this.context = context;
			this.parserBean = parserBean;
		}
	}
	
	/** 关闭软键盘 **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that reach the activity, not ones consumed by a child view, hide the
		// keyboard of the focused view.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
