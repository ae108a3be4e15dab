/*
 * Shows live bus positions along one direction of a bus line and sounds a one-time alert when a
 * bus nears a chosen stop. initData takes the station list passed in the intent and hands it to
 * setData. setData fills the list, asks the server for line times and bus positions, and starts a
 * Handler loop that refetches positions about every ten seconds until clearThread stops it. Each
 * successful bus fetch is stored in parserBean and the row adapter redraws from it, while the
 * alarm check in the same callback compares bus positions with targetSn and the distance text
 * picked from a popup. Reversing fetches the other direction's station list and runs setData again
 * on it. Stop and line favourites are read and written through AssociateDBManager as plain
 * strings: a stop by its name, a line by a space-joined key.
 */
package com.lornera.nbbus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.ComParams;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.GetBusListParserBean;
import com.lornera.nbbus.domain.GetDepartureTimeParserBean;
import com.lornera.nbbus.domain.GetLineListParserBean;
import com.lornera.nbbus.domain.GetStationListParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 实时到站
 */
public class RealTimeStopActivity extends BaseActivity {

	/**
	 * Route id text taken from the bean's BUS_PATH_ID in initData and sent as lineId when
	 * reversing; while it is null the reverse button does nothing.
	 */
	private String LineId = null;
	/**
	 * Bus company id text from BUS_CORP_ID; the refresh loop and a row click fetch bus positions
	 * only while it is non-null.
	 */
	private String busCorpId = null;
	/**
	 * Direction of the shown stations, 0 or 1, or -1 when no bean came with the intent. Reversing
	 * flips it before the new list arrives, and onResume uses it to choose which line favourite
	 * box is visible.
	 */
	private int TypeAttr = -1;
	private Button btn_back = null;
	private TextView tv_reverse = null;
	private TextView tv_map = null;
	private TextView tv_line_time = null;
	private TextView tv_line = null;
	private TextView tv_the_stop = null;
	private TextView tv_distance = null;
	/**
	 * The top box holds the favourite state for direction 0 and the bottom one for direction 1;
	 * reversing and onResume show the box for the current direction and hide the other.
	 */
	private CheckBox cb_top_line_favorite = null;
	private CheckBox cb_bottom_line_favorite = null;
	/**
	 * Takes clicks only after a stop is chosen: a row click, or onResume with a real stop name
	 * shown, turns it on, and reversing turns it off.
	 */
	private CheckBox cb_station_favorite = null;
	/**
	 * Every alarm branch in getBusList needs this box checked.
	 */
	private CheckBox cb_alarm = null;
	private ListView lv_line = null;

	/**
	 * Station list of the direction on screen; the refresh loop reads it on every fetch, and
	 * getStationList replaces it when reversing.
	 */
	private GetStationListParserBean stationListParserBean = null;
	/**
	 * Latest successful bus position result, read by the row adapter to place bus icons; it stays
	 * null until the first successful fetch, and a failed fetch leaves the previous one in place.
	 */
	private GetBusListParserBean parserBean = null;

	// 车辆位置刷新间隔(秒)
	private final int LOCATION_TIME = 10;
	// 刷新倒计时
	private int leftTime = 0;

	/**
	 * This holds the SN of the last station, sent as the sort value, and only setData sets it.
	 */
	private int lastStationSn = 0;

	/**
	 * Stop name passed in the intent, shown as the target and used once in initData to restore the
	 * stop favourite box.
	 */
	private String stationName = null;
	// 是否需要到站提醒
	private boolean isAlarm;
	/**
	 * A new popup is built on every showPop call; the option listeners dismiss whichever instance
	 * this field holds when they are clicked.
	 */
	private PopupWindow pop_dialog;
	/**
	 * Extra keys for LineMapActivity; STATION_NUM carries the sort value, which is lastStationSn,
	 * not targetSn.
	 */
	public static final String STATION_NUM = "station_num";
	public static final String STATION_MAP = "station_map";
	public static final String BUS_MAP = "bus_map";
	public static final String LINEDETAIL = "linedetail";
	/**
	 * This holds the SN of the chosen target stop. It starts at the "stationnum" extra, else at the
	 * last station's SN, and the alarm compares buses against it.
	 */
	private int targetSn = 0;

	/**
	 * Handles the back, reverse and distance views wired in initView; tv_map gets its own listener
	 * from getBusList instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.tv_reverse:// 反向
			// Setting the placeholder text first matters: the uncheck below fires the stop
			// favourite listener, which deletes entries equal to the current text, so the stop
			// that was shown stays in the favourites.
			tv_the_stop.setText("请选择等车站点");
			cb_station_favorite.setClickable(false);
			if (tv_the_stop.getText().toString().equals("请选择等车站点")) {// 如果站点收藏状态未清除
																	// 点击反向时清楚次此状态
				cb_station_favorite.setChecked(false);
			}
			// All three values come from the intent bean in initData, so without that bean
			// reversing only clears the shown stop and its favourite box.
			if (LineId != null && TypeAttr != -1 && busCorpId != null) {// 根据当前路线站点的不同切换显示反向路线按钮
				switch (TypeAttr) {
				case 0:// 上行
					// TypeAttr and the visible favourite box switch at once, before the new
					// station list returns.
					getStationList(LineId, 1, busCorpId);
					TypeAttr = 1;
					cb_bottom_line_favorite.setVisibility(View.VISIBLE);
					cb_top_line_favorite.setVisibility(View.GONE);
					break;

				case 1:// 下行
					getStationList(LineId, 0, busCorpId);
					TypeAttr = 0;
					cb_bottom_line_favorite.setVisibility(View.GONE);
					cb_top_line_favorite.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
			break;
		case R.id.tv_distance:// 距离
			showPop();
			break;
		}
	}

	/**
	 * Binds the views that initData, the server callbacks and onResume use; only back, reverse and
	 * distance are routed to onClick here.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_real_time_stop);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_reverse = (TextView) findViewById(R.id.tv_reverse);
		tv_map = (TextView) findViewById(R.id.tv_map);
		tv_line_time = (TextView) findViewById(R.id.tv_line_time);
		tv_the_stop = (TextView) findViewById(R.id.tv_the_stop);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_line = (TextView) findViewById(R.id.tv_line);
		cb_top_line_favorite = (CheckBox) findViewById(R.id.cb_top_line_favorite);
		cb_bottom_line_favorite = (CheckBox) findViewById(R.id.cb_bottom_line_favorite);
		cb_station_favorite = (CheckBox) findViewById(R.id.cb_station_favorite);
		cb_alarm = (CheckBox) findViewById(R.id.cb_alarm);
		lv_line = (ListView) findViewById(R.id.lv_line);

		btn_back.setOnClickListener(this);
		tv_reverse.setOnClickListener(this);
		tv_distance.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The alarm box starts checked unless both the ring and the vibration settings are 0.
		if (ComParams.RINGTYPE == 0 && ComParams.VIBRATIONTYPE == 0) {
			cb_alarm.setChecked(false);
		} else {
			cb_alarm.setChecked(true);
		}
		// Starts empty so matchingLines is not null before getLineList's response replaces it.
		matchingLines = new ArrayList<GetLineListParserBean.GetLine>();
		// Without this extra setData never runs: the list stays empty and no refresh loop starts,
		// since only setData sends the first message 1.
		stationListParserBean = (GetStationListParserBean) getIntent()
				.getSerializableExtra("linesearch");

		stationName = getIntent().getStringExtra("stationname");// 获取传入的站点名称
		if (stationName != null) {
			tv_the_stop.setText(stationName);
		}
		// StringBuilder.append turns the ids into text whatever their type.
		if (stationListParserBean != null) {
			/** 获取当前列表路线id BUS_PATH_ID **/
			LineId = new StringBuilder().append(
					stationListParserBean.getContent().getLineInfoMap()
							.getBUS_PATH_ID()).toString();
			/** 获取搜索当前路线归属公交公司 **/
			busCorpId = new StringBuilder().append(
					stationListParserBean.getContent().getLineInfoMap()
							.getBUS_CORP_ID()).toString();
			/** 获取当前路线上下行属性TypeAttr **/
			TypeAttr = stationListParserBean.getContent().getLineInfoMap()
					.getTYPE_ATTR();
			/** 根据上一页面获取的对象来设置该页面 **/
			setData(stationListParserBean);
			// Runs after setData has set targetSn to the last station, so this extra overrides
			// that default and a missing extra keeps it.
			targetSn = getIntent().getIntExtra("stationnum", targetSn);
		}
		// 查询传入的站点是否已被收藏
		if (AssociateDBManager.getInstance(this).getStationCollectList() != null) {
			if (AssociateDBManager.getInstance(this).getStationCollectList()
					.size() > 0) {
				if(stationName!=null){
					for (int i = 0; i < AssociateDBManager.getInstance(this)
							.getStationCollectList().size(); i++) {
						if (AssociateDBManager.getInstance(this)
								.getStationCollectList().get(i)
								.equals(tv_the_stop.getText().toString())) {
							cb_station_favorite.setChecked(true);
						}
					}
				}
			}
		}
		// 目标站点收藏选框点击事件
		cb_station_favorite
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					// Fires on user taps and on every setChecked that changes the state, including
					// those in onClick and the row click, and in both branches uses tv_the_stop's
					// current text as the stop key.
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Adds the name without looking for an existing entry.
						if (isChecked == true) {

							AssociateDBManager.getInstance(
									RealTimeStopActivity.this)
									.addStationCollect(
											tv_the_stop.getText().toString());
						} else {
							// Calls deleteStationCollect with the shown name once for each list
							// entry equal to it; the list is fetched again on each pass.
							for (int i = 0; i < AssociateDBManager.getInstance(
									RealTimeStopActivity.this)
									.getStationCollectList().size(); i++) {
								if (AssociateDBManager
										.getInstance(RealTimeStopActivity.this)
										.getStationCollectList().get(i)
										.equals(tv_the_stop.getText()
												.toString())) {

									AssociateDBManager
											.getInstance(
													RealTimeStopActivity.this)
											.deleteStationCollect(
													tv_the_stop.getText()
															.toString());
								}
							}

						}

					}
				});

	}

	/**
	 * 根据上一页面获取的对象来设置该页面
	 * 
	 * @param bean
	 */

	private void setData(final GetStationListParserBean bean) {
		// The line times and the line favourite boxes are filled from this request's response, not
		// here.
		getLineList(bean);
		// The line title is the first and last station names joined by an arrow.
		tv_line.setText(new StringBuilder().append(
				bean.getContent().getLineInfoMap().getSTART_BUS_STATION_NAME())
				.append(" --> ")
				.append(bean.getContent().getLineInfoMap()
						.getEND_BUS_STATION_NAME()).toString());

		// 默认按照最后最后一个站点排序
		lastStationSn = bean.getContent().getStationList()
				.get((bean.getContent().getStationList().size() - 1)).getSN();
		// 默认目标站点为最后一个站点
		targetSn = bean.getContent().getStationList()
				.get((bean.getContent().getStationList().size() - 1)).getSN();
		// The bean's station list must hold at least one entry, since the two assignments above
		// read index size - 1. The first position fetch goes out at once, with the last station's
		// SN as sort.
		getBusList(bean, lastStationSn, busCorpId, targetSn);

		// Each call makes a new adapter over this bean, so after reversing the rows show the new
		// direction.
		timeStopAdapter = new RealTimeStopAdapter(this, bean);
		lv_line.setAdapter(timeStopAdapter);
		// The listener captures this call's bean, so row clicks fetch positions for the direction
		// this setData was given.
		lv_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a stop arms the alarm again after an earlier sound disarmed it, and lets
				// the stop be added to favourites.
				isAlarm = true;
				cb_station_favorite.setClickable(true);
				System.out.println(AssociateDBManager.getInstance(
						RealTimeStopActivity.this).getStationCollectList()
						.size());

				GetStationListParserBean.StationList stationList = (GetStationListParserBean.StationList) lv_line.getAdapter()
						.getItem(position);
				// Only the target changes here, and the sort value stays lastStationSn.
				targetSn = stationList.getSN();
				// Fetches at once for the new target instead of waiting up to ten seconds for the
				// loop.
				if (busCorpId != null) {
					getBusList(bean, lastStationSn, busCorpId, targetSn);
				}
				// getView highlights rows by comparing station names with this text, so the new
				// target shows on the next redraw.
				tv_the_stop.setText(stationList.getBUS_STATION_NAME());
				// With no favourites list the box keeps its earlier state; the same holds below
				// for an empty list.
				if (AssociateDBManager.getInstance(RealTimeStopActivity.this)
						.getStationCollectList() == null) {
					return;
				}
				if (AssociateDBManager.getInstance(RealTimeStopActivity.this)
						.getStationCollectList().size() > 0) {
					boolean isChecked = false;
					// 有收藏记录,查询当前目标站点是否为收藏目标站点
					for (int i = 0; i < AssociateDBManager.getInstance(
							RealTimeStopActivity.this)
							.getStationCollectList().size(); i++) {
						if (tv_the_stop.getText().toString()
								.equals(AssociateDBManager
										.getInstance(RealTimeStopActivity.this)
										.getStationCollectList().get(i))) {
							isChecked = true;
							break;
						}
					}
					// When this changes the box, the stop listener from initData runs: false means
					// no entry equals the name, so its delete loop matches nothing, and true means
					// the name is already stored, so addStationCollect is called for it again.
					cb_station_favorite.setChecked(isChecked);
				}
			}
		});
		// A loop already running (on reversing) is replaced, so one loop refreshes at a time.
		handler.removeMessages(1);
		// On a first setData leftTime is still 0, so this message fetches at once; on a reverse
		// leftTime keeps its count and the loop's next fetch comes when it reaches 0.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 停止倒计时
	 */
	private void clearThread() {

		// This is -1 rather than 0 so that any message 1 still queued, or one sent later by
		// setData, falls into the stop branch. Nothing sets leftTime back to 0, so once cleared
		// the refresh never resumes in this activity.
		leftTime = -1;
		handler.removeMessages(1);
	}

	/** 公交路线适配器 **/
	private RealTimeStopAdapter timeStopAdapter = null;
	/**
	 * Built with the no-argument constructor while the activity is created, so messages run on
	 * that thread's looper and can touch views. Message 1 drives the position refresh and message
	 * 2 closes the alarm dialog.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// getBusList catches its own exceptions, so a failed request still reaches the
			// reschedule below; this catch logs anything else the branches throw.
			try {
				switch (msg.what) {
				// leftTime above 0 counts down one second per message, 0 triggers a fetch, and a
				// negative value means stopped. After a fetch leftTime is 10, and ten 1 s ticks
				// bring it back to 0, so fetches land about 10 s apart (t=0, t=11, t=22).
				case 1:// 每10秒刷一次车位置数据
					if (leftTime > 0) {
						leftTime--;
						handler.sendEmptyMessageDelayed(1, 1000);

					} else if (leftTime == 0) {
						leftTime = LOCATION_TIME;

						// A lastStationSn of 0 skips the fetch, but the loop still reschedules, so
						// the countdown keeps running with no requests.
						if (stationListParserBean != null && lastStationSn != 0
								&& busCorpId != null) {

							// The bean read here is the field, so after a reverse the loop follows
							// the new direction only once getStationList's response has replaced
							// it.
							getBusList(stationListParserBean, lastStationSn,
									busCorpId, targetSn);
						}
						handler.sendEmptyMessageDelayed(1, 1000);

					} else {
						// 停止倒计时
						handler.removeMessages(1);
					}
					break;
				// Message 2 is queued ten seconds after an alarm sound; each sound first removes
				// any pending one, so only the latest closes the dialog.
				case 2:// 提示音提醒10秒
					Utility.closeAlarmDialog();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}

		}

	};

	/**
	 * 获取路线信息
	 * 
	 * @param lineId
	 * @param typeAttr
	 */
	private void getStationList(String lineId, int typeAttr, String busCorpId) {

		try {
			// On success this replaces stationListParserBean, which the refresh loop reads, and
			// rebuilds the screen through setData. An error only shows a toast, so the list stays
			// on the old direction while TypeAttr already holds the new one.
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The direction asked for is the typeAttr argument, which onClick passes as the
			// opposite of the one on screen.
			map.put("lineId", lineId);
			map.put("typeAttr", typeAttr);
			map.put("busCorpId", busCorpId);

			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getStationList");
			bean.setParseClass(GetStationListParserBean.class);

			this.serverDataManager.getDataFromServer(bean,
					new DataCallback<GetStationListParserBean>() {
						@Override
						public void processData(
								GetStationListParserBean parserObject,
								String json, boolean fromCache) {

							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {

									// This is assigned before setData so that the refresh loop and
									// the rebuilt screen work on the same bean.
									stationListParserBean = parserObject;
									setData(parserObject);
								} else {
									showToastShort(parserObject
											.getErrorMessage());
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
	 * 根据路线id获取首末班车
	 * 
	 * @param parserBean
	 */
	private void getDepartureTime(final GetStationListParserBean parserBean) {

		// Builds the request from the given bean's line info rather than from the activity fields,
		// so the result describes that bean's direction. On success it writes the route name and
		// first and last times into tv_line_time: direction 0 uses the START_ times, direction 1
		// the END_ times, and any other value leaves the text unchanged.
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("lineId", new StringBuilder()
					.append(parserBean.getContent().getLineInfoMap()
							.getBUS_PATH_ID()).toString());
			map.put("typeAttr", parserBean.getContent().getLineInfoMap()
					.getTYPE_ATTR());
			map.put("busCorpId", new StringBuilder().append(
					parserBean.getContent().getLineInfoMap().getBUS_CORP_ID())
					.toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getDepartureTime");
			bean.setParseClass(GetDepartureTimeParserBean.class);

			this.serverDataManager.getDataFromServer(bean,
					new DataCallback<GetDepartureTimeParserBean>() {
						@Override
						public void processData(
								GetDepartureTimeParserBean parserObject,
								String json, boolean fromCache) {

							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									// With no content the times are written as the literal text
									// null.
									if (parserObject.getContent() != null) {// 存在首末班车
										switch (parserBean.getContent()
												.getLineInfoMap().getTYPE_ATTR()) {// 上下行属性
										case 0:// 上行
											tv_line_time
													.setText(new StringBuilder()
															.append(parserBean
																	.getContent()
																	.getLineInfoMap()
																	.getBUS_PATH_NAME())
															.append(" (")
															.append(parserObject
																	.getContent()
																	.getSTART_FIRST_TIME())
															.append("-")
															.append(parserObject
																	.getContent()
																	.getSTART_LAST_TIME())
															.append(")")
															.toString());
											break;

										case 1:// 下行
											tv_line_time
													.setText(new StringBuilder()
															.append(parserBean
																	.getContent()
																	.getLineInfoMap()
																	.getBUS_PATH_NAME())
															.append(" (")
															.append(parserObject
																	.getContent()
																	.getEND_FIRST_TIME())
															.append("-")
															.append(parserObject
																	.getContent()
																	.getEND_LAST_TIME())
															.append(")")
															.toString());
											break;

										default:
											break;
										}
									} else {// 首末班车为null
										tv_line_time
												.setText(new StringBuilder()
														.append(parserBean
																.getContent()
																.getLineInfoMap()
																.getBUS_PATH_NAME())
														.append(" (null")
														.append("-")
														.append("null)")
														.toString());
									}

								} else {
									showToastShort(parserObject
											.getErrorMessage());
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
	 * 获取实时到站
	 * 
	 * @param stationListParserBean
	 * @param sort
	 * @param busCorpId
	 * @param sn
	 */
	private void getBusList(
			final GetStationListParserBean stationListParserBean,
			final int sort, String busCorpId, final int sn) {

		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Line id and direction come from the bean passed in, not from LineId and TypeAttr, so
			// while a reversed list is still loading the loop keeps asking about the old
			// direction.
			map.put("lineId", new StringBuilder()
					.append(stationListParserBean.getContent()
							.getLineInfoMap().getBUS_PATH_ID()).toString());
			map.put("typeAttr", stationListParserBean.getContent()
					.getLineInfoMap().getTYPE_ATTR());
			// Every call in this class passes lastStationSn as sort.
			map.put("sort", sort);
			map.put("number", 100);
			map.put("busCorpId", busCorpId);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getBusList");
			bean.setParseClass(GetBusListParserBean.class);

			this.serverDataManager.getDataFromServer(bean,
					new DataCallback<GetBusListParserBean>() {
						@Override
						public void processData(
								GetBusListParserBean parserObject,
								String json, boolean fromCache) {

							// A null result or a non-zero error code shows a toast and leaves
							// parserBean, the map listener and the alarm state as they were.
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									timeStopAdapter.notifyDataSetChanged();
									// The map listener is replaced on each success and captures
									// this response, the bean and sort, so the map opens with the
									// newest positions.
									tv_map.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											Intent intent = new Intent(
													RealTimeStopActivity.this,
													LineMapActivity.class);
											intent.putExtra(STATION_MAP,
													stationListParserBean);
											intent.putExtra(BUS_MAP,
													parserObject);
											intent.putExtra(STATION_NUM, sort);
											// The line detail extra is the line time text and the
											// line title joined by a comma.
											intent.putExtra(
													LINEDETAIL,
													new StringBuilder()
															.append(tv_line_time
																	.getText()
																	.toString())
															.append(",")
															.append(tv_line
																	.getText()
																	.toString())
															.toString());
											startActivity(intent);
										}
									});
									// Stored for the adapter's getView, which reads it whenever
									// rows are redrawn.
									parserBean = parserObject;
									// The alarm only checks buses when armed and when a real stop
									// is shown. The distance rule is chosen by comparing
									// tv_distance's text with three fixed strings, so any other
									// text matches no branch and never sounds; after a sound
									// isAlarm stays false until a row click or a distance pick
									// arms it again.
									if (isAlarm
											&& !tv_the_stop.getText()
													.toString()
													.equals("请选择等车站点")) {
										// 判断公交是否在先要提醒的站点
										for (int i = 0; i < parserObject
												.getBusInfoMapList().size(); i++) {
											// Each bus is matched by comparing targetSn
											// with the bus's NEXT_SN, and a negative difference is
											// never accepted. At 0 stops it fires only when
											// NEXT_SN equals targetSn and FLAG is 2. At 1 stop, FLAG 0
											// or 1 needs a difference of 0, and FLAG 2 accepts 0
											// or 1. At 2 stops, FLAG 0 or 1 accepts 0 or 1, and
											// FLAG 2 accepts 0 to 2. For example, with targetSn 8 and
											// NEXT_SN 6 the difference is 2, which fires only at 2
											// stops with FLAG 2. Every branch also needs cb_alarm
											// checked.
											int nextSort = parserObject
													.getBusInfoMapList().get(i)
													.getNEXT_SN();
											if (tv_distance
													.getText()
													.toString()
													.equals("距离0站")
													&& nextSort == targetSn
													&& cb_alarm
															.isChecked()
													&& parserObject
															.getBusInfoMapList()
															.get(i).getFLAG() == 2) {// 到站距离
												// 为0站且进站中
												handler.removeMessages(2);
												// Removing a pending message 2 first gives a new
												// sound its full ten seconds before the dialog is
												// closed.
												Utility.playSound(RealTimeStopActivity.this);
												handler.sendEmptyMessageDelayed(
														2, 10 * 1000);// 10秒后关闭提醒
												isAlarm = false;// 只进行一次提示
												// Returning ends the scan, so at most one bus sounds
												// per fetch.
												return;
											} else if (tv_distance
													.getText()
													.toString()
													.equals("距离1站")) {

												// The FLAG 0 and FLAG 1 branches here differ only in
												// the FLAG they test; both need the bus's next stop
												// to be the target itself.
												if (targetSn - nextSort == 0
														&& cb_alarm
																.isChecked()
														&& parserObject
																.getBusInfoMapList()
																.get(i)
																.getFLAG() == 0) {// 到站距离为1站
													handler.removeMessages(2);
													Utility.playSound(RealTimeStopActivity.this);
													handler.sendEmptyMessageDelayed(
															2, 10 * 1000);// 10秒后关闭提醒
													isAlarm = false;
													return;
												} else if (targetSn - nextSort == 0
														&& cb_alarm
																.isChecked()
														&& parserObject
																.getBusInfoMapList()
																.get(i)
																.getFLAG() == 1) {// 到站距离为1站
													handler.removeMessages(2);
													Utility.playSound(RealTimeStopActivity.this);
													handler.sendEmptyMessageDelayed(
															2, 10 * 1000);// 10秒后关闭提醒
													isAlarm = false;
													return;
												} else if (targetSn - nextSort >= 0
														&& targetSn - nextSort <= 1
														&& cb_alarm
																.isChecked()
														&& parserObject
																.getBusInfoMapList()
																.get(i)
																.getFLAG() == 2) {// 到站距离为1站
													handler.removeMessages(2);
													Utility.playSound(RealTimeStopActivity.this);
													handler.sendEmptyMessageDelayed(
															2, 10 * 1000);// 10秒后关闭提醒
													isAlarm = false;
													return;

												}

											} else if (tv_distance
													.getText()
													.toString()
													.equals("距离2站")) {
												// 到站距离为2站
												if (targetSn - nextSort >= 0
														&& targetSn - nextSort <= 1
														&& cb_alarm
																.isChecked()
														&& parserObject
																.getBusInfoMapList()
																.get(i)
																.getFLAG() == 0) {
													handler.removeMessages(2);
													Utility.playSound(RealTimeStopActivity.this);
													handler.sendEmptyMessageDelayed(
															2, 10 * 1000);// 10秒后关闭提醒
													isAlarm = false;
													return;
												} else if (targetSn - nextSort >= 0
														&& targetSn - nextSort <= 1
														&& cb_alarm
																.isChecked()
														&& parserObject
																.getBusInfoMapList()
																.get(i)
																.getFLAG() == 1) {
													handler.removeMessages(2);
													Utility.playSound(RealTimeStopActivity.this);
													handler.sendEmptyMessageDelayed(
															2, 10 * 1000);// 10秒后关闭提醒
													isAlarm = false;
													return;
												} else if (targetSn - nextSort >= 0
														&& targetSn - nextSort <= 2
														&& cb_alarm
																.isChecked()
														&& parserObject
																.getBusInfoMapList()
																.get(i)
																.getFLAG() == 2) {
													handler.removeMessages(2);
													Utility.playSound(RealTimeStopActivity.this);
													handler.sendEmptyMessageDelayed(
															2, 10 * 1000);// 10秒后关闭提醒
													isAlarm = false;
													return;
												}
											}// 站点选择切换

										}

									}

								} else {
									showToastShort(parserObject
											.getErrorMessage());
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
	 * Row adapter over the given bean's station list. getView also reads the activity's
	 * tv_the_stop and parserBean, so rows change look whenever the target or the latest bus fetch
	 * changes and the adapter is notified.
	 */
	public class RealTimeStopAdapter extends BaseAdapter {

		private Context context;
		private GetStationListParserBean stationList;

		@Override
		public int getCount() {

			// The bean's content and station list must be non-null here and in getItem.
			return stationList.getContent().getStationList().size();
		}

		@Override
		public Object getItem(int position) {

			return stationList.getContent().getStationList().get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call and convertView is ignored, so the setters
			// below, many of which run only in some cases and never restore a default, cannot
			// carry state over from another row; reusing convertView would need each of them
			// reset.
			View view = View.inflate(context,
					R.layout.activity_real_time_stop_item, null);
			TextView tv_num = (TextView) view.findViewById(R.id.tv_num);// 号数
			TextView tv_station_name = (TextView) view
					.findViewById(R.id.tv_station_name);// 站点名称
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);// 到站时间
			ImageView iv_bus = (ImageView) view.findViewById(R.id.iv_bus);// 车辆图标
			ImageView iv_top = (ImageView) view.findViewById(R.id.iv_top);// 上线
			ImageView iv_bottom = (ImageView) view.findViewById(R.id.iv_bottom);// 下线
			RelativeLayout relLay_item = (RelativeLayout) view
					.findViewById(R.id.relLay_item);
			// 判断是否为目标站点
			if (stationList.getContent().getStationList().get(position)
					.getBUS_STATION_NAME()
					.equals(tv_the_stop.getText().toString())) {
				relLay_item.setBackgroundColor(context.getResources().getColor(
						R.color.dark_blue));
			}

			// The shown number is the row position plus one, not the station's SN.
			tv_num.setText(new StringBuilder().append(position + 1).toString());
			tv_station_name.setText(stationList.getContent().getStationList()
					.get(position).getBUS_STATION_NAME());

			// 判断那一站是启动站，正在开动站，进站中

			if (parserBean != null) {

				// A bus is drawn on the row whose SN equals the bus's NEXT_SN, and the first
				// matching bus decides the colours.
				int sn = stationList.getContent().getStationList().get(position)
						.getSN();

				int busVisibility = View.INVISIBLE;
				if (parserBean.getBusInfoMapList().size() > 0) {
					for (int i = 0; i < parserBean.getBusInfoMapList().size(); i++) {
						if (parserBean.getBusInfoMapList().get(i).getNEXT_SN() == sn) {
							// FLAG 2 draws green; FLAG 0 and 1 draw orange.
							switch (parserBean.getBusInfoMapList().get(i)
									.getFLAG()) {
							case 2:// 进站中
								iv_bus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_bus_green));
								tv_num.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.number_bg_green));
								break;

							case 0:// 启动站
								iv_bus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_bus_orange));
								tv_num.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.number_bg_orange));
								break;

							case 1:// 离站站
								iv_bus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_bus_orange));
								tv_num.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.number_bg_orange));
								break;

							default:
								break;
							}
							// Any other FLAG still shows the icon, with the layout's own
							// drawables.
							busVisibility = View.VISIBLE;
							break;

						}

					}

				}
				iv_bus.setVisibility(busVisibility);
				// On the first row a leave time map replaces any bus icon with the expected
				// departure time and hides the top connector; it runs after the visibility set
				// above, so it takes effect.
				if (parserBean.getLeaveTimeMap() != null && position == 0) {
					tv_time.setVisibility(View.VISIBLE);
					tv_time.setText("预计发车时间"
							+ parserBean.getLeaveTimeMap().getSTART_TIME());
					iv_bus.setVisibility(View.GONE);
					iv_top.setVisibility(View.INVISIBLE);
				}

				// The last row hides its bottom connector.
				if (position == stationList.getContent().getStationList().size() - 1) {
					iv_bottom.setVisibility(View.INVISIBLE);
				}

			}
			return view;
		}

		/**
		 * Keeps the context for inflating rows and loading colours and drawables, and the bean
		 * whose stations it lists.
		 */
		public RealTimeStopAdapter(Context context,
				GetStationListParserBean stationList) {
			super();
			this.context = context;
			this.stationList = stationList;
		}

	}

	/**
	 * Shows a full-screen popup with three distance options and a cancel button; picking an option
	 * arms the alarm and copies that option's own text into tv_distance.
	 */
	private void showPop() {

		View view = getLayoutInflater().inflate(
				R.layout.real_time_stop_dialog, null);
		final TextView tv_distance_zero_station = (TextView) view
				.findViewById(R.id.tv_distance_zero_station);// 距离0站
		final TextView tv_distance_one_station = (TextView) view
				.findViewById(R.id.tv_distance_one_station);// 距离1站
		final TextView tv_distance_two_station = (TextView) view
				.findViewById(R.id.tv_distance_two_station);// 距离2站
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);// 取消
		pop_dialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The background, outside touch and focus settings let a touch outside or the back key
		// close the popup.
		pop_dialog.setBackgroundDrawable(new BitmapDrawable());
		pop_dialog.setOutsideTouchable(true);
		pop_dialog.setFocusable(true);
		// Anchored to the activity's root view at the bottom; with full width and height it covers
		// the screen.
		pop_dialog.showAtLocation((View) findViewById(R.id.activity_real_time_stop),
				Gravity.BOTTOM, 0, 0);
		// The alarm check compares tv_distance with fixed texts, so these option texts in the
		// layout must match those texts exactly.
		tv_distance_zero_station.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAlarm = true;
				tv_distance.setText(tv_distance_zero_station.getText()
						.toString());
				pop_dialog.dismiss();
			}
		});
		tv_distance_one_station.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAlarm = true;
				tv_distance.setText(tv_distance_one_station.getText()
						.toString());
				pop_dialog.dismiss();

			}
		});
		tv_distance_two_station.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAlarm = true;
				tv_distance.setText(tv_distance_two_station.getText()
						.toString());
				pop_dialog.dismiss();
			}
		});
		// Cancel leaves the chosen distance and isAlarm as they were.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key ends the refresh loop; other keys, such as volume, leave it going.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// onDestroy calls clearThread again, which only sets -1 once more and finds no message
			// 1 to remove.
			clearThread();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removing queued message 1 here ends the loop, which would otherwise keep rescheduling
		// itself and fetching after the activity is gone.
		clearThread();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on each return to the screen; the stop box becomes clickable only when a stop other
		// than the placeholder is shown.
		if (!tv_the_stop.getText().toString().equals("请选择等车站点")) {// 已选择等车站点时允许收藏
			cb_station_favorite.setClickable(true);
		}
		// With TypeAttr at -1 neither case matches and both boxes keep their current visibility.
		switch (TypeAttr) {// 根据当前路线站点的不同切换显示反向路线按钮
		case 0:// 上行
			cb_bottom_line_favorite.setVisibility(View.GONE);
			cb_top_line_favorite.setVisibility(View.VISIBLE);
			break;

		case 1:// 下行
			cb_bottom_line_favorite.setVisibility(View.VISIBLE);
			cb_top_line_favorite.setVisibility(View.GONE);
			break;
		}
		super.onResume();
	}

	/**
	 * 获取当前公交加起点终点及首末班收藏到界面 获取当前公交收藏状态，并设置上下行显示是否选中
	 * 
	 * @param parserBean
	 */
	private void getLineList(final GetStationListParserBean parserBean) {
		// Looks lines up by route name and keeps those whose name is exactly equal. Only when
		// exactly two match does it write the times and restore and listen on a line favourite
		// box; any other count leaves tv_line_time and the box listeners untouched. Both
		// directions read times from the first match, the START_ times for direction 0 and the
		// END_ times for direction 1.
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("lineName", parserBean.getContent().getLineInfoMap()
					.getBUS_PATH_NAME());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getLineList");
			bean.setParseClass(GetLineListParserBean.class);

			this.serverDataManager.getDataFromServer(bean,
					new DataCallback<GetLineListParserBean>() {
						@Override
						public void processData(
								GetLineListParserBean parserObject, String json,
								boolean fromCache) {

							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									// A new list replaces the old one, and the favourite listeners
									// read this field when clicked, so they use the latest
									// response's first match.
									matchingLines = new ArrayList<GetLineListParserBean.GetLine>();
									for (int i = 0; i < parserObject
											.getContent().size(); i++) {
										if (parserObject
												.getContent().get(i)
												.getBUS_PATH_NAME()
												.equals(parserBean.getContent()
														.getLineInfoMap()
														.getBUS_PATH_NAME())) {
											matchingLines.add(parserObject
													.getContent().get(i));
										}
									}
									System.err.println(matchingLines.size());
									if (matchingLines.size() == 2) {
										switch (parserBean.getContent()
												.getLineInfoMap().getTYPE_ATTR()) {// 上下行属性
										case 0:// 上行
											// A null first or last time shows the route name with
											// a fixed label instead of times.
											if (matchingLines.get(0)
													.getSTART_FIRST_TIME() != null
													&& matchingLines
															.get(0)
															.getSTART_LAST_TIME() != null) {// 如果首末班车不为null则显示首末班车
												tv_line_time
														.setText(new StringBuilder()
																.append(parserBean
																		.getContent()
																		.getLineInfoMap()
																		.getBUS_PATH_NAME())
																.append(" (")
																.append(matchingLines
																		.get(0)
																		.getSTART_FIRST_TIME())
																.append("-")
																.append(matchingLines
																		.get(0)
																		.getSTART_LAST_TIME())
																.append(")")
																.toString());
											} else {
												tv_line_time
														.setText(new StringBuilder()
																.append(parserBean
																		.getContent()
																		.getLineInfoMap()
																		.getBUS_PATH_NAME())
																.append(" (固定班车)")
																.toString());
											}

											// The favourite key joins name, start station, end
											// station, first time, last time, path id, direction
											// and company id with single spaces: name N, stations
											// S and E, times F and L, id 12, direction 0 and
											// company 3 give "N S E F L 12 0 3". A null time
											// appears as the text null.
											if (AssociateDBManager.getInstance(
													RealTimeStopActivity.this)
													.getLineCollectList() != null) {
												if (AssociateDBManager
														.getInstance(
																RealTimeStopActivity.this)
														.getLineCollectList()
														.size() > 0) {

													// 有收藏记录，查询当前路线是否被收藏
													for (int i = 0; i < AssociateDBManager
															.getInstance(
																	RealTimeStopActivity.this)
															.getLineCollectList()
															.size(); i++) {
														if (AssociateDBManager
																.getInstance(
																		RealTimeStopActivity.this)
																.getLineCollectList()
																.get(i)
																.equals(new StringBuilder()
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getBUS_PATH_NAME())
																		.append(" ")
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getSTART_BUS_STATION_NAME())
																		.append(" ")
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getEND_BUS_STATION_NAME())
																		.append(" ")
																		.append(matchingLines
																				.get(0)
																				.getSTART_FIRST_TIME())
																		.append(" ")
																		.append(matchingLines
																				.get(0)
																				.getSTART_LAST_TIME())
																		.append(" ")
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getBUS_PATH_ID())
																		.append(" ")
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getTYPE_ATTR())
																		.append(" ")
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getBUS_CORP_ID())
																		.toString())) {

															// A match only ever checks the box here, never
															// unchecks it; when no listener is attached yet,
															// restoring it adds no entry.
															cb_top_line_favorite
																	.setChecked(true);
														}
													}

												}
											}
											// 上行公交收藏点击事件
											cb_top_line_favorite
													.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

														@Override
														public void onCheckedChanged(
																CompoundButton buttonView,
																boolean isChecked) {
															// Checking stores the key built from the same
															// fields, without looking for an existing entry.
															if (isChecked) {// 选中

																AssociateDBManager
																		.getInstance(
																				RealTimeStopActivity.this)
																		.addLineCollect(
																				new StringBuilder()
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getBUS_PATH_NAME())
																						.append(" ")
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getSTART_BUS_STATION_NAME())
																						.append(" ")
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getEND_BUS_STATION_NAME())
																						.append(" ")
																						.append(matchingLines
																								.get(0)
																								.getSTART_FIRST_TIME())
																						.append(" ")
																						.append(matchingLines
																								.get(0)
																								.getSTART_LAST_TIME())
																						.append(" ")
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getBUS_PATH_ID())
																						.append(" ")
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getTYPE_ATTR())
																						.append(" ")
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getBUS_CORP_ID())
																						.toString());
															} else {// 未选中

																// Unchecking calls deleteLineCollect with the key
																// once for each entry equal to it.
																for (int i = 0; i < AssociateDBManager
																		.getInstance(
																				RealTimeStopActivity.this)
																		.getLineCollectList()
																		.size(); i++) {
																	if (AssociateDBManager
																			.getInstance(
																					RealTimeStopActivity.this)
																			.getLineCollectList()
																			.get(i)
																			.equals(new StringBuilder()
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getBUS_PATH_NAME())
																					.append(" ")
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getSTART_BUS_STATION_NAME())
																					.append(" ")
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getEND_BUS_STATION_NAME())
																					.append(" ")
																					.append(matchingLines
																							.get(0)
																							.getSTART_FIRST_TIME())
																					.append(" ")
																					.append(matchingLines
																							.get(0)
																							.getSTART_LAST_TIME())
																					.append(" ")
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getBUS_PATH_ID())
																					.append(" ")
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getTYPE_ATTR())
																					.append(" ")
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getBUS_CORP_ID())
																					.toString())) {

																		AssociateDBManager
																				.getInstance(
																						RealTimeStopActivity.this)
																				.deleteLineCollect(
																						new StringBuilder()
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getBUS_PATH_NAME())
																								.append(" ")
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getSTART_BUS_STATION_NAME())
																								.append(" ")
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getEND_BUS_STATION_NAME())
																								.append(" ")
																								.append(matchingLines
																										.get(0)
																										.getSTART_FIRST_TIME())
																								.append(" ")
																								.append(matchingLines
																										.get(0)
																										.getSTART_LAST_TIME())
																								.append(" ")
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getBUS_PATH_ID())
																								.append(" ")
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getTYPE_ATTR())
																								.append(" ")
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getBUS_CORP_ID())
																								.toString());
																	}
																}

															}

														}
													});

											break;

										// Same steps as direction 0, but with the END_ times and
										// the bottom box.
										case 1:// 下行
											if (matchingLines.get(0)
													.getEND_FIRST_TIME() != null
													&& matchingLines.get(0)
															.getEND_LAST_TIME() != null) {// 如果首末班车不为null则显示首末班车
												tv_line_time
														.setText(new StringBuilder()
																.append(parserBean
																		.getContent()
																		.getLineInfoMap()
																		.getBUS_PATH_NAME())
																.append(" (")
																.append(matchingLines
																		.get(0)
																		.getEND_FIRST_TIME())
																.append("-")
																.append(matchingLines
																		.get(0)
																		.getEND_LAST_TIME())
																.append(")")
																.toString());
											} else {
												tv_line_time
														.setText(new StringBuilder()
																.append(parserBean
																		.getContent()
																		.getLineInfoMap()
																		.getBUS_PATH_NAME())
																.append(" (固定班车)")
																.toString());
											}

											if (AssociateDBManager.getInstance(
													RealTimeStopActivity.this)
													.getLineCollectList() != null) {
												if (AssociateDBManager
														.getInstance(
																RealTimeStopActivity.this)
														.getLineCollectList()
														.size() > 0) {

													// 有收藏记录，查询当前路线是否被收藏
													for (int i = 0; i < AssociateDBManager
															.getInstance(
																	RealTimeStopActivity.this)
															.getLineCollectList()
															.size(); i++) {
														if (AssociateDBManager
																.getInstance(
																		RealTimeStopActivity.this)
																.getLineCollectList()
																.get(i)
																.equals(new StringBuilder()
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getBUS_PATH_NAME())
																		.append(" ")
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getSTART_BUS_STATION_NAME())
																		.append(" ")
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getEND_BUS_STATION_NAME())
																		.append(" ")
																		.append(matchingLines
																				.get(0)
																				.getEND_FIRST_TIME())
																		.append(" ")
																		.append(matchingLines
																				.get(0)
																				.getEND_LAST_TIME())
																		.append(" ")
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getBUS_PATH_ID())
																		.append(" ")
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getTYPE_ATTR())
																		.append(" ")
																		.append(parserBean
																				.getContent()
																				.getLineInfoMap()
																				.getBUS_CORP_ID())
																		.toString())) {

															cb_bottom_line_favorite
																	.setChecked(true);
														}
													}

												}
											}
											// 下行公交收藏点击事件
											cb_bottom_line_favorite
													.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

														@Override
														public void onCheckedChanged(
																CompoundButton buttonView,
																boolean isChecked) {
															if (isChecked) {// 选中

																AssociateDBManager
																		.getInstance(
																				RealTimeStopActivity.this)
																		.addLineCollect(
																				new StringBuilder()
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getBUS_PATH_NAME())
																						.append(" ")
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getSTART_BUS_STATION_NAME())
																						.append(" ")
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getEND_BUS_STATION_NAME())
																						.append(" ")
																						.append(matchingLines
																								.get(0)
																								.getEND_FIRST_TIME())
																						.append(" ")
																						.append(matchingLines
																								.get(0)
																								.getEND_LAST_TIME())
																						.append(" ")
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getBUS_PATH_ID())
																						.append(" ")
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getTYPE_ATTR())
																						.append(" ")
																						.append(parserBean
																								.getContent()
																								.getLineInfoMap()
																								.getBUS_CORP_ID())
																						.toString());
															} else {// 未选中

																for (int i = 0; i < AssociateDBManager
																		.getInstance(
																				RealTimeStopActivity.this)
																		.getLineCollectList()
																		.size(); i++) {
																	if (AssociateDBManager
																			.getInstance(
																					RealTimeStopActivity.this)
																			.getLineCollectList()
																			.get(i)
																			.equals(new StringBuilder()
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getBUS_PATH_NAME())
																					.append(" ")
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getSTART_BUS_STATION_NAME())
																					.append(" ")
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getEND_BUS_STATION_NAME())
																					.append(" ")
																					.append(matchingLines
																							.get(0)
																							.getEND_FIRST_TIME())
																					.append(" ")
																					.append(matchingLines
																							.get(0)
																							.getEND_LAST_TIME())
																					.append(" ")
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getBUS_PATH_ID())
																					.append(" ")
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getTYPE_ATTR())
																					.append(" ")
																					.append(parserBean
																							.getContent()
																							.getLineInfoMap()
																							.getBUS_CORP_ID())
																					.toString())) {

																		AssociateDBManager
																				.getInstance(
																						RealTimeStopActivity.this)
																				.deleteLineCollect(
																						new StringBuilder()
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getBUS_PATH_NAME())
																								.append(" ")
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getSTART_BUS_STATION_NAME())
																								.append(" ")
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getEND_BUS_STATION_NAME())
																								.append(" ")
																								.append(matchingLines
																										.get(0)
																										.getEND_FIRST_TIME())
																								.append(" ")
																								.append(matchingLines
																										.get(0)
																										.getEND_LAST_TIME())
																								.append(" ")
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getBUS_PATH_ID())
																								.append(" ")
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getTYPE_ATTR())
																								.append(" ")
																								.append(parserBean
																										.getContent()
																										.getLineInfoMap()
																										.getBUS_CORP_ID())
																								.toString());
																	}
																}

															}

														}
													});

											break;

										default:
											break;
										}

									}
								} else {
									showToastShort(parserObject.getErrorMessage());
								}
							} else {
								showToastShort("服务器错误");
							}
						}

					}, true);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Lines from the last getLineList response whose name equals the route name; index 0 supplies
	 * the times both for display and for the favourite keys.
	 */
	private List<GetLineListParserBean.GetLine> matchingLines;

}
