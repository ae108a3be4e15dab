/*
 * Shows one bus route plan between the two place names passed in the "key_from" and "key_to"
 * intent extras. initView binds the layout's views, and initData fills them from whichever plan
 * object arrived as a serializable extra. Five extra keys are checked in a fixed order, and each
 * non-null plan writes into the same shared TextViews, so a later plan overwrites an earlier one.
 * Tapping a leg's panel calls getStationList, which asks the server for that line's stations. On
 * success it opens RealTimeStopActivity with the station list, the boarding station name and its
 * sequence number.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.GetChangeLineByLongLatParserBean;
import com.lornera.nbbus.domain.GetChangeLinePlanParserBean;
import com.lornera.nbbus.domain.GetStationListParserBean;

import java.util.LinkedHashMap;

/**
 * 换乘方案详情
 */
public class LineLinePlanDetailActivity extends BaseActivity {

	/**
	 * Views for the header, the origin and the walk to the first boarding stop; findViewById
	 * assigns them in initView.
	 */
	private TextView tv_line = null;
	private TextView tv_start = null;
	private TextView tv_start_distance = null;

	/**
	 * The first-leg panel and the second-leg panel. The second-leg panel is made visible only by
	 * the two transfer-plan branches in initData.
	 */
	private RelativeLayout relLay_line_detail = null;
	private RelativeLayout relLay_line_change_detail = null;

	/**
	 * Plain names fill the first leg and "change" names fill the second leg of a transfer; the
	 * same first-leg views serve every plan type.
	 */
	private TextView tv_line_name = null;
	private TextView tv_change_line_name = null;
	private TextView tv_get_on = null;
	private TextView tv_change_get_on = null;
	private TextView tv_need_station = null;
	private TextView tv_change_need_station = null;
	private TextView tv_get_off = null;
	private TextView tv_change_get_off = null;
	private TextView tv_end = null;
	private TextView tv_end_distance = null;

	private ImageView iv_change = null;

	/**
	 * One field per accepted plan shape, each read from its own intent extra in initData. A field
	 * is null when the caller did not pass that extra, and its branch is then skipped.
	 */
	private GetChangeLineByLongLatParserBean.SpecialStraightLine specialStraightLine = null;
	private GetChangeLineByLongLatParserBean.ChangeLine changeLine = null;
	private GetChangeLinePlanParserBean.changeLine line = null;
	private GetChangeLinePlanParserBean.StraightLineLine lineLine = null;
	private GetChangeLinePlanParserBean.SpecialStraightLine specialLine = null;

	/**
	 * Must run before initData, which dereferences every view field assigned here without a null
	 * check.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_plan_result_detail);
		tv_line = (TextView) findViewById(R.id.tv_line);
		tv_start = (TextView) findViewById(R.id.tv_start);

		relLay_line_detail = (RelativeLayout) findViewById(R.id.relLay_line_detail);
		relLay_line_change_detail = (RelativeLayout) findViewById(R.id.relLay_line_change_detail);

		tv_line_name = (TextView) findViewById(R.id.tv_line_name);
		tv_change_line_name = (TextView) findViewById(R.id.tv_change_line_name);
		tv_get_on = (TextView) findViewById(R.id.tv_get_on);
		tv_change_get_on = (TextView) findViewById(R.id.tv_change_get_on);
		tv_need_station = (TextView) findViewById(R.id.tv_need_station);
		tv_change_need_station = (TextView) findViewById(R.id.tv_change_need_station);
		tv_get_off = (TextView) findViewById(R.id.tv_get_off);
		tv_change_get_off = (TextView) findViewById(R.id.tv_change_get_off);
		tv_end = (TextView) findViewById(R.id.tv_end);

		tv_start_distance = (TextView) findViewById(R.id.tv_start_distance);
		tv_end_distance = (TextView) findViewById(R.id.tv_end_distance);

		iv_change = (ImageView) findViewById(R.id.iv_change);
	}

	/**
	 * The plan branches below run in a fixed order: "transferscheme", "linebylonlat",
	 * "specialline", "linechangebylonlat", then "changeline". If a caller sends more than one, the
	 * last non-null plan's texts and click listeners win.
	 */
	@Override
	protected void initData() {
		setTitle("换乘方案");
		showBackBtn();
		lineLine = (GetChangeLinePlanParserBean.StraightLineLine) (getIntent().getSerializableExtra("transferscheme"));
		specialStraightLine = (GetChangeLineByLongLatParserBean.SpecialStraightLine) (getIntent().getSerializableExtra("linebylonlat"));
		specialLine = (GetChangeLinePlanParserBean.SpecialStraightLine) (getIntent().getSerializableExtra("specialline"));
		changeLine = (GetChangeLineByLongLatParserBean.ChangeLine) (getIntent().getSerializableExtra("linechangebylonlat"));
		line = (GetChangeLinePlanParserBean.changeLine) (getIntent().getSerializableExtra("changeline"));
		// getStringExtra returns null for a missing key, and string concatenation then shows the
		// literal "null" in the header.
		tv_line.setText(getIntent().getStringExtra("key_from") + " --> " + getIntent().getStringExtra("key_to"));
		// Direct-line plan: it carries no separate stop names, so boarding and alighting show the
		// user's own origin and destination texts.
		if (lineLine != null) {
			tv_start.setText("起点：" + getIntent().getStringExtra("key_from"));
			tv_line_name.setText(lineLine.getBUS_PATH_NAME());
			tv_get_on.setText("上车：" + getIntent().getStringExtra("key_from"));
			tv_need_station.setText("途经" + lineLine.getNEED_STATION_NUMBER() + "站");
			tv_get_off.setText("下车：" + getIntent().getStringExtra("key_to"));
			tv_end.setText("终点：" + getIntent().getStringExtra("key_to"));
			// The click passes "key_from" as the boarding station name. RealTimeStopActivity
			// receives it together with the plan's SN.
			relLay_line_detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 实时站点
					getStationList(lineLine.getBUS_PATH_ID() + "",
							lineLine.getTYPE_ATTR(), lineLine.getSN(),
							getIntent().getStringExtra("key_from"),
							lineLine.getBUS_CORP_ID() + "");
				}
			});
		}
		// Direct line found by coordinates. Only the first sub-line, get(0), is displayed and used
		// for the click, even when the list holds several.
		if (specialStraightLine != null) {
			if (specialStraightLine.getSubSpecialStraightLineList() != null
					&& specialStraightLine.getSubSpecialStraightLineList()
							.size() > 0) {
				// The (int) cast drops any fraction, so a distance of 120.9 shows "步行 120米". A
				// distance under 1 becomes 0, and its label is not made visible.
				int startDistance = (int) specialStraightLine.getStartDistance();
				int endDistance = (int) specialStraightLine.getEndDistance();
				if (startDistance > 0) {
					tv_start_distance.setVisibility(View.VISIBLE);
					tv_start_distance.setText("步行 " + startDistance + "米");
				}
				if (endDistance > 0) {
					tv_end_distance.setVisibility(View.VISIBLE);
					tv_end_distance.setText("步行 " + endDistance + "米");
				}
				// The outer condition has already ensured the list is non-empty, so get(0) here
				// cannot throw for an empty list.
				if (specialStraightLine.getSubSpecialStraightLineList().size() > 0) {
					tv_start.setText("起点：" + getIntent().getStringExtra("key_from"));
					tv_line_name.setText(specialStraightLine
							.getSubSpecialStraightLineList().get(0)
							.getBUS_PATH_NAME());
					// Unlike the plain direct plan, this one names real boarding and alighting
					// stations, which may differ from the user's origin and destination.
					tv_get_on
							.setText("上车："
									+ specialStraightLine
											.getSubSpecialStraightLineList()
											.get(0).getSTART_BUS_STATION_NAME());
					tv_need_station
							.setText("途经"
									+ specialStraightLine
											.getSubSpecialStraightLineList()
											.get(0).getNEED_STATION_NUMBER()
									+ "站");
					tv_get_off
							.setText("下车："
									+ specialStraightLine
											.getSubSpecialStraightLineList()
											.get(0).getEND_BUS_STATION_NAME());
					tv_end.setText("终点：" + getIntent().getStringExtra("key_to"));
					// The listener re-reads get(0) from the field on each tap, so it reflects the
					// list's contents at click time.
					relLay_line_detail
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 实时站点
									getStationList(
											specialStraightLine
													.getSubSpecialStraightLineList()
													.get(0).getBUS_PATH_ID()
													+ "",
											specialStraightLine
													.getSubSpecialStraightLineList()
													.get(0).getTYPE_ATTR(),
											specialStraightLine
													.getSubSpecialStraightLineList()
													.get(0).getSN(),
											specialStraightLine
													.getSubSpecialStraightLineList()
													.get(0)
													.getSTART_BUS_STATION_NAME(),
											specialStraightLine
													.getSubSpecialStraightLineList()
													.get(0).getBUS_CORP_ID()
													+ "");
								}
							});
				}
			}
		}

		// Same layout as the coordinate-based direct line, but built from the plan bean's own
		// SpecialStraightLine type. Neither direct-line branch touches the second-leg panel.
		if (specialLine != null) {
			if (specialLine.getSubSpecialStraightLineList() != null
					&& specialLine.getSubSpecialStraightLineList()
							.size() > 0) {
				int startDistance = (int) specialLine
						.getStartDistance();
				int endDistance = (int) specialLine.getEndDistance();
				if (startDistance > 0) {
					tv_start_distance.setVisibility(View.VISIBLE);
					tv_start_distance.setText("步行 " + startDistance + "米");
				}
				if (endDistance > 0) {
					tv_end_distance.setVisibility(View.VISIBLE);
					tv_end_distance.setText("步行 " + endDistance + "米");
				}
				if (specialLine.getSubSpecialStraightLineList().size() > 0) {
					tv_start.setText("起点：" + getIntent().getStringExtra("key_from"));
					tv_line_name.setText(specialLine
							.getSubSpecialStraightLineList().get(0)
							.getBUS_PATH_NAME());
					tv_get_on
							.setText("上车："
									+ specialLine
											.getSubSpecialStraightLineList()
											.get(0).getSTART_BUS_STATION_NAME());
					tv_need_station
							.setText("途经"
									+ specialLine
											.getSubSpecialStraightLineList()
											.get(0).getNEED_STATION_NUMBER()
									+ "站");
					tv_get_off
							.setText("下车："
									+ specialLine
											.getSubSpecialStraightLineList()
											.get(0).getEND_BUS_STATION_NAME());
					tv_end.setText("终点：" + getIntent().getStringExtra("key_to"));
					relLay_line_detail
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 实时站点
									getStationList(
											specialLine
													.getSubSpecialStraightLineList()
													.get(0).getBUS_PATH_ID()
													+ "",
											specialLine
													.getSubSpecialStraightLineList()
													.get(0).getTYPE_ATTR(),
											specialLine
													.getSubSpecialStraightLineList()
													.get(0).getSN(),
											specialLine
													.getSubSpecialStraightLineList()
													.get(0)
													.getSTART_BUS_STATION_NAME(),
											specialLine
													.getSubSpecialStraightLineList()
													.get(0).getBUS_CORP_ID()
													+ "");
								}
							});
				}
			}
		}
		// Transfer plan found by coordinates. The first element holds both legs, using START_*
		// fields for the first bus and END_* fields for the second. The MIDDLE station is where
		// they meet.
		if (changeLine != null) {
			if (changeLine.getSubChangeLineList() != null
					&& changeLine.getSubChangeLineList().size() > 0) {
				// A transfer plan shows the second leg panel and the change icon.
				relLay_line_change_detail.setVisibility(View.VISIBLE);
				iv_change.setVisibility(View.VISIBLE);
				// Walking distances here cover the whole trip: before the first bus and after the
				// second.
				int startDistance = (int) changeLine.getStartDistance();
				int endDistance = (int) changeLine.getEndDistance();
				if (startDistance > 0) {
					tv_start_distance.setVisibility(View.VISIBLE);
					tv_start_distance.setText("步行 " + startDistance + "米");
				}
				if (endDistance > 0) {
					tv_end_distance.setVisibility(View.VISIBLE);
					tv_end_distance.setText("步行 " + endDistance + "米");
				}
				if (changeLine.getSubChangeLineList().size() > 0) {
					tv_start.setText("起点：" + getIntent().getStringExtra("key_from"));
					tv_line_name.setText(changeLine.getSubChangeLineList()
							.get(0).getSTART_BUS_PATH_NAME());
					tv_get_on.setText("上车："
							+ changeLine.getSubChangeLineList().get(0)
									.getSTART_BUS_STATION_NAME());
					// START_STATION_NUMBER counts stops on the first leg only; END_STATION_NUMBER
					// below counts the second leg.
					tv_need_station.setText("途经"
							+ changeLine.getSubChangeLineList().get(0)
									.getSTART_STATION_NUMBER() + "站");
					// The first leg ends at the MIDDLE station, and the second leg starts there,
					// so the transfer happens at the same stop.
					tv_get_off.setText("下车："
							+ changeLine.getSubChangeLineList().get(0)
									.getMIDDLE_BUS_STATION_NAME());
					tv_change_line_name.setText(changeLine.getSubChangeLineList().get(0).getEND_BUS_PATH_NAME());
					tv_change_get_on.setText("上车："+changeLine.getSubChangeLineList().get(0)
					.getMIDDLE_BUS_STATION_NAME());
					tv_change_need_station.setText("途经"
							+ changeLine.getSubChangeLineList().get(0)
									.getEND_STATION_NUMBER() + "站");
					tv_change_get_off.setText("下车："
							+ changeLine.getSubChangeLineList().get(0)
									.getEND_BUS_STATION_NAME());
					tv_end.setText("终点：" + getIntent().getStringExtra("key_to"));
					// The first-leg panel requests stations for the START line, with the original
					// boarding station as the highlighted stop.
					relLay_line_detail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 实时站点
							getStationList(changeLine.getSubChangeLineList()
									.get(0).getSTART_BUS_PATH_ID()
									+ "",
									changeLine.getSubChangeLineList().get(0)
											.getSTART_TYPE_ATTR(),
									changeLine.getSubChangeLineList().get(0)
											.getSTART_SN(),
									changeLine.getSubChangeLineList().get(0)
											.getSTART_BUS_STATION_NAME(),
									changeLine.getSubChangeLineList().get(0)
											.getSTART_BUS_CORP_ID()
											+ "");
						}
					});
					// The second-leg panel requests the END line. It passes the MIDDLE station as
					// the boarding stop, because that is where the rider gets on the second bus.
					relLay_line_change_detail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 实时站点
							getStationList(changeLine.getSubChangeLineList()
									.get(0).getEND_BUS_PATH_ID()
									+ "",
									changeLine.getSubChangeLineList().get(0)
											.getEND_TYPE_ATTR(),
									changeLine.getSubChangeLineList().get(0)
											.getEND_SN(),
									changeLine.getSubChangeLineList().get(0)
											.getMIDDLE_BUS_STATION_NAME(),
									changeLine.getSubChangeLineList().get(0)
											.getEND_BUS_CORP_ID()
											+ "");
						}
					});
					
				}
			}
		}
		// Transfer plan from the plan bean type. Its field mapping and click behaviour match the
		// coordinate-based transfer branch above, field for field.
		if (line != null) {
			if (line.getSubChangeLineList() != null
					&& line.getSubChangeLineList().size() > 0) {
				// Visibility is only ever set to VISIBLE here, never hidden again, because each
				// plan is applied once per initData.
				relLay_line_change_detail.setVisibility(View.VISIBLE);
				iv_change.setVisibility(View.VISIBLE);
				int startDistance = (int) line.getStartDistance();
				int endDistance = (int) line.getEndDistance();
				if (startDistance > 0) {
					tv_start_distance.setVisibility(View.VISIBLE);
					tv_start_distance.setText("步行 " + startDistance + "米");
				}
				if (endDistance > 0) {
					tv_end_distance.setVisibility(View.VISIBLE);
					tv_end_distance.setText("步行 " + endDistance + "米");
				}
				if (line.getSubChangeLineList().size() > 0) {
					tv_start.setText("起点：" + getIntent().getStringExtra("key_from"));
					tv_line_name.setText(line.getSubChangeLineList().get(0)
							.getSTART_BUS_PATH_NAME());
					tv_get_on.setText("上车："
							+ line.getSubChangeLineList().get(0)
									.getSTART_BUS_STATION_NAME());
					tv_need_station.setText("途经"
							+ line.getSubChangeLineList().get(0)
									.getSTART_STATION_NUMBER() + "站");
					tv_get_off.setText("下车："
							+ line.getSubChangeLineList().get(0)
									.getMIDDLE_BUS_STATION_NAME());
					tv_change_line_name.setText(line.getSubChangeLineList().get(0).getEND_BUS_PATH_NAME());
					tv_change_get_on.setText("上车："+line.getSubChangeLineList().get(0)
					.getMIDDLE_BUS_STATION_NAME());
					tv_change_need_station.setText("途经"
							+ line.getSubChangeLineList().get(0)
									.getEND_STATION_NUMBER() + "站");
					tv_change_get_off.setText("下车："
							+ line.getSubChangeLineList().get(0)
									.getEND_BUS_STATION_NAME());
					tv_end.setText("终点：" + getIntent().getStringExtra("key_to"));
					relLay_line_detail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 实时站点
							getStationList(line.getSubChangeLineList()
									.get(0).getSTART_BUS_PATH_ID()
									+ "",
									line.getSubChangeLineList().get(0)
											.getSTART_TYPE_ATTR(),
									line.getSubChangeLineList().get(0)
											.getSTART_SN(),
									line.getSubChangeLineList().get(0)
											.getSTART_BUS_STATION_NAME(),
									line.getSubChangeLineList().get(0)
											.getSTART_BUS_CORP_ID()
											+ "");
						}
					});
					relLay_line_change_detail.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 实时站点
							getStationList(line.getSubChangeLineList()
									.get(0).getEND_BUS_PATH_ID()
									+ "",
									line.getSubChangeLineList().get(0)
											.getEND_TYPE_ATTR(),
									line.getSubChangeLineList().get(0)
											.getEND_SN(),
									line.getSubChangeLineList().get(0)
											.getMIDDLE_BUS_STATION_NAME(),
									line.getSubChangeLineList().get(0)
											.getEND_BUS_CORP_ID()
											+ "");
						}
					});
				}
			}
		}
	}

	/**
	 * Empty because every tap is handled by the per-panel listeners set in initData.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Only lineId, typeAttr and busCorpId go to the server. sn and stationName are kept only for
	 * the next screen, and the anonymous callback reads them, so they must stay effectively final.
	 */
	private void getStationList(String lineId, int typeAttr, int sn,
			String stationName, String busCorpId) {
		try {
			RequestBean bean = new RequestBean();

			// LinkedHashMap keeps the parameters in insertion order, so they are serialized in the
			// order they are put.
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("lineId", lineId);
			map.put("typeAttr", typeAttr);
			map.put("busCorpId", busCorpId);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			// The server parses "getStationList" into GetStationListParserBean, and that bean is
			// what reaches processData below.
			bean.setRequestUrl("getStationList");
			bean.setParseClass(GetStationListParserBean.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<GetStationListParserBean>() {

						@Override
						public void processData(
								final GetStationListParserBean parserObject,
								String json, boolean fromCache) {
							// A null parse result means no usable response and gives the generic
							// server-error toast. A parsed bean is further split by its error
							// code.
							if (parserObject != null) {
								// Only error code 0 counts as success. Any other code shows the
								// server's own message and stays on this screen.
								if (parserObject.getErrorCode() == 0) {
									Intent intent = new Intent(
											LineLinePlanDetailActivity.this,
											RealTimeStopActivity.class);
									
									// The whole parsed bean is passed as "linesearch", and
									// "stationnum" carries the plan's SN for the boarding stop.
									intent.putExtra(
											"linesearch", parserObject);
									intent.putExtra("stationname", stationName);
									intent.putExtra("stationnum", sn);
									startActivity(intent);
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
			// An exception thrown while building or sending the request is logged and swallowed,
			// so the tap has no visible effect.
			LogTool.e(TAG, e);
		}
	}

}
