/*
 * Shows bus route plans between two stops. initData reads the origin, destination and coordinates
 * from the launching intent into fields and sends a station-name plan request. Its callback turns
 * the parsed reply into Plan objects shown in a ListView under a header. getPlanList flattens the
 * reply into one list, which backs both the adapter and the click handler. Tapping a row passes
 * the matching Plan as a Parcelable to PlanDetailActivity, while a server error or a null parse
 * result shows a toast and leaves through back().
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.control.adapter.PlanResultAdapter;
import com.lornera.nbbus.domain.Line;
import com.lornera.nbbus.domain.Plan;
import com.lornera.nbbus.domain.PlanParserBean;
import com.lornera.nbbus.domain.PlanParserBean.PlanResultContentVo.ChangeLineListVo;
import com.lornera.nbbus.domain.PlanParserBean.PlanResultContentVo.ChangeLineListVo.SubChangeLineListVo;
import com.lornera.nbbus.domain.PlanParserBean.PlanResultContentVo.SpecialStraightLineListVo;
import com.lornera.nbbus.domain.PlanParserBean.PlanResultContentVo.SpecialStraightLineListVo.SubSpecialStraightLineListVo;
import com.lornera.nbbus.domain.PlanParserBean.PlanResultContentVo.StraightLineLineListVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 换乘结果界面
 *
 */
public class PlanResultActivity extends BaseActivity {

	/** 布局ListView */
	private ListView listView;
	/** 布局适配器 */
	private PlanResultAdapter adapter;
	/** 搜索到起点 */
	private String from;
	/** 搜索到终点 */
	private String to;
	/** 搜索到起点纬度 */
	private double from_lat;
	/** 搜索到起点经度 */
	private double from_lon;
	/** 搜索到终点纬度 */
	private double to_lat;
	/** 搜索到终点经度 */
	private double to_lon;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_plan_result);
		// initData adds views and a listener to this field, so it relies on initView having run
		// first.
		listView = (ListView) findViewById(R.id.custom_list_view);
	}

	@Override
	protected void initData() {
		setTitle(getResources().getString(R.string.serach_detail));
		showBackBtn();
		showHomeBtn();
		
		// 动态加载HeaderView
		LinearLayout headerLayout = (LinearLayout) View.inflate(this, R.layout.plan_result_header, null);
		// The header shows the searched route; its text is set only after the extras are read
		// below.
		TextView headerTV = (TextView) headerLayout.findViewById(R.id.plan_result_header_tv);
		
		// The fields must be filled before the request below, because getPlanList reads them
		// rather than the intent.
		from = getIntent().getStringExtra("KEY_FROM");
		to = getIntent().getStringExtra("KEY_TO");
		// The four coordinates are read only by getDataFromServerByLon; the station-name request
		// does not send them.
		from_lat = getIntent().getDoubleExtra("KEY_FROMLAT", 0);
		from_lon = getIntent().getDoubleExtra("KEY_FROMLON", 0);
		to_lat = getIntent().getDoubleExtra("KEY_TOLAT", 0);
		// Missing coordinate extras default to 0.
		to_lon = getIntent().getDoubleExtra("KEY_TOLON", 0);
		
		// With extras "A" and "B" the header reads "A → B"; a missing extra is concatenated as the
		// word null.
		headerTV.setText(from + " \u2192 " + to);

		// 按起点、终点站名查询
		getDataFromServer();
		
		// The header takes list position 0 and the footer, inflated from list_header, follows the
		// last plan row, so ListView positions are offset from adapter indexes.
		listView.addHeaderView(headerLayout);
		listView.addFooterView(View.inflate(this, R.layout.list_header, null));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 位置0为HeaderView, after the rows comes the footer
				if (position > 0 && position <= adapter.getCount()) {
					// Example with three plans: positions 1 to 3 map to list indexes 0 to 2, while
					// 0 (header) and 4 (footer) fail the check and do nothing.
					Intent intent = new Intent(PlanResultActivity.this, PlanDetailActivity.class);
					Bundle data = new Bundle();
					// The Plan comes from the same list the adapter was built from, so the index
					// matches the tapped row.
					data.putParcelable("KEY_OBJECT", (Plan) list.get(position - 1));
					intent.putExtras(data);
					startActivity(intent);
				}
			}

		});
	}

	/**
	 * Left empty; rows react through the item listener set in initData.
	 */
	@Override
	public void onClick(View v) {

	}


	/**
	 * 查询经纬度查询
	 */
	private void getDataFromServerByLon() {
		try {
			// The request targets getChangeLineByLongLat and sends longitude before latitude for
			// each end; LinkedHashMap keeps that insertion order.
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("startLongitude", from_lon);
			requestDataMap.put("startLatitude", from_lat);
			requestDataMap.put("endLongitude", to_lon);
			requestDataMap.put("endLatitude", to_lat);
			bean.setRequestDataMap(requestDataMap);
			bean.setContext(this);
			bean.setRequestUrl("getChangeLineByLongLat");
			bean.setParseClass(PlanParserBean.class);
			// The callback receives the parsed PlanParserBean, the raw json and whether the reply
			// came from cache.
			serverDataManager.getDataFromServer(bean, new DataCallback<PlanParserBean>() {

				@Override
				public void processData(PlanParserBean parserObject, String json, boolean fromCache) {
					try {
						// A null parse result and a nonzero error code both toast and call back();
						// an error code of 0 with null content sets no adapter.
						if (parserObject != null) {
							if (parserObject.getErrorCode() == 0) {
								if (parserObject.getContent() != null) {
									list = getPlanList(parserObject);
									adapter = new PlanResultAdapter(PlanResultActivity.this, list);
									listView.setAdapter(adapter);
								}
							} else {
								showToastShort(parserObject.getErrorMessage());
								back();
							}
						} else {
							showToastShort("服务器错误");
							back();
						}
					} catch (Exception e) {
						// Exceptions while building rows are only logged, so the screen stays open
						// with whatever it already showed.
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	
	/**
	 * 按起点、终点站名查询
	 */
	private void getDataFromServer() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			// The station aliases are read from the intent again rather than from the fields; both
			// come from the KEY_FROM and KEY_TO extras.
			requestDataMap.put("startStationAlias", getIntent().getStringExtra("KEY_FROM"));
			requestDataMap.put("endStationAlias", getIntent().getStringExtra("KEY_TO"));
			bean.setRequestDataMap(requestDataMap);
			bean.setContext(this);
			// Parsed into the same PlanParserBean as the coordinate request, so both replies go
			// through getPlanList.
			bean.setRequestUrl("getChangeLinePlan");
			bean.setParseClass(PlanParserBean.class);
			serverDataManager.getDataFromServer(bean, new DataCallback<PlanParserBean>() {

				@Override
				public void processData(PlanParserBean parserObject, String json, boolean fromCache) {
					try {
						if (parserObject != null) {
							if (parserObject.getErrorCode() == 0) {
								if (parserObject.getContent() != null) {
									// One row per plan, in the plan list's order, so that row n opens plan n.
									list = getPlanList(parserObject);
									adapter = new PlanResultAdapter(PlanResultActivity.this, list);
									listView.setAdapter(adapter);
								}
							} else {
								// The server's own message is shown before back() leaves the
								// screen.
								showToastShort(parserObject.getErrorMessage());
								back();
							}
						} else {
							showToastShort("服务器错误");
							back();
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 将服务器返回的直达、单步换乘、两步换乘数据转换为规划列表
	 */
	private List<Plan> getPlanList(PlanParserBean parserObject) {
		// 返回结果列表
		List<Plan> planList = new ArrayList<Plan>();
		/** 处理直达数据 */
		if (parserObject.getContent().getStraightLineLineList() != null && parserObject.getContent().getStraightLineLineList().size() > 0) {
			// Direct routes produce one Plan per entry with no plan type set. Each is ridden from
			// the searched origin to the searched destination, so both station aliases equal from
			// and to and no walking distance is set.
			List<StraightLineLineListVo> straightList = parserObject.getContent().getStraightLineLineList();
			for (int i = 0; i < straightList.size(); i++) {
				StraightLineLineListVo bean = straightList.get(i);
				// 规划实体对象
				Plan plan = new Plan();
				plan.setStartAlias(from);
				plan.setEndAlias(to);

				// 公交对象
				Line line = new Line();
				line.setLineAlias(bean.getLINE_ALIAS());
				line.setLineId(bean.getLINE_ID());
				line.setTypeAttr(bean.getTYPE_ATTR());
				line.setSort(bean.getSORT());
				line.setLineStartStationAlias(bean.getSTART_STATION_ALIAS());
				line.setLineEndStationAlias(bean.getEND_STATION_ALIAS());
				plan.setLine(line);

				// 站台对象
				plan.setStartStationAlias(from);
				plan.setEndStationAlias(to);
				plan.setNeedStationNumber(bean.getNEED_STATION_NUMBER());

				planList.add(plan);
			}

		}

		/** 处理单步换乘数据 */
		if (parserObject.getContent().getSpecialStraightLineList() != null && parserObject.getContent().getSpecialStraightLineList().size() > 0) {
			// Single-transfer groups produce one type 1 plan per sub entry; a group whose sub list
			// is null or empty adds nothing.
			List<SpecialStraightLineListVo> specialList = parserObject.getContent().getSpecialStraightLineList();
			for (int i = 0; i < specialList.size(); i++) {
				List<SubSpecialStraightLineListVo> subList = specialList.get(i).getSubSpecialStraightLineList();
				// 子单步换乘
				if (null != subList && subList.size() > 0) {
					for (int j = 0; j < subList.size(); j++) {
						SubSpecialStraightLineListVo bean = subList.get(j);
						Plan plan = new Plan();
						plan.setPlanType(1); // 设置为单步换乘
						plan.setStartAlias(from);
						plan.setEndAlias(to);

						// 公交对象
						Line line = new Line();
						line.setLineAlias(bean.getLINE_ALIAS());
						line.setLineId(bean.getLINE_ID());
						line.setTypeAttr(bean.getTYPE_ATTR());
						line.setSort(bean.getSORT());
						line.setLineStartStationAlias(bean.getLINE_START_STATION_ALIAS());
						line.setLineEndStationAlias(bean.getLINE_END_STATION_ALIAS());
						plan.setLine(line);

						// 站台对象
						plan.setStartStationAlias(bean.getSTART_STATION_ALIAS());
						plan.setEndStationAlias(bean.getEND_STATION_ALIAS());
						plan.setNeedStationNumber(bean.getNEED_STATION_NUMBER());

						/**
						 * 判断起点、终点与站台名是否相同 ，如果相同设置为0 ，否则 取用返回距离
						 */
						if (plan.getStartAlias().equals(plan.getStartStationAlias())) {
							// Walking distance is 0 when the searched origin is itself the
							// boarding station; equals is called on from, so from must already be
							// set.
							plan.setStartDistance(0);
						} else {
							// Distances belong to the outer group and are shared by every sub
							// entry; the int cast drops any fraction, so 350.8 becomes 350.
							plan.setStartDistance((int) specialList.get(i).getStartDistance());
						}
						if (plan.getEndAlias().equals(plan.getEndStationAlias())) {
							plan.setEndDistance(0);
						} else {
							plan.setEndDistance((int) specialList.get(i).getEndDistance());
						}
						planList.add(plan);
					}
				}

			}

		}

		/** 处理两步换乘数据 */
		if (parserObject.getContent().getChangeLineList() != null && parserObject.getContent().getChangeLineList().size() > 0) {
			// Two-transfer groups produce type 2 plans carrying a first line, a middle transfer
			// station and a second line.
			List<ChangeLineListVo> changeList = parserObject.getContent().getChangeLineList();
			for (int i = 0; i < changeList.size(); i++) {
				List<SubChangeLineListVo> subList = changeList.get(i).getSubChangeLineList();
				// 子两步换乘
				if (null != subList && subList.size() > 0) {
					for (int j = 0; j < subList.size(); j++) {
						SubChangeLineListVo bean = subList.get(j);
						Plan plan = new Plan();
						plan.setPlanType(2); // 设置为两步换乘
						plan.setStartAlias(from);
						plan.setEndAlias(to);

						/* 第一路公交数据 */

						// 公交对象
						Line line = new Line();
						line.setLineAlias(bean.getSTART_LINE_ALIAS());
						line.setLineId(bean.getSTART_LINE_ID());
						line.setTypeAttr(bean.getSTART_TYPE_ATTR());
						line.setSort(bean.getSTART_SORT());
						line.setLineStartStationAlias(bean.getSTART_LINE_START_STATION_ALIAS());
						line.setLineEndStationAlias(bean.getSTART_LINE_END_STATION_ALIAS());
						plan.setLine(line);
						// 站台对象
						plan.setStartStationAlias(bean.getSTART_STATION_ALIAS());
						plan.setMiddleStationAlias(bean.getMIDDLE_STATION_ALIAS());
						plan.setEndStationAlias(bean.getEND_STATION_ALIAS());
						// needStationNumber holds the stops ridden on the first line,
						// needStationNumber1 those on the second, and needStationNumberTotal the
						// server's total.
						plan.setNeedStationNumber(bean.getSTART_STATION_NUMBER());

						/* 第二路公交数据 */

						// 第二路公交对象
						Line line1 = new Line();
						line1.setLineAlias(bean.getEND_LINE_ALIAS());
						line1.setLineId(bean.getEND_LINE_ID());
						line1.setTypeAttr(bean.getEND_TYPE_ATTR());
						line1.setSort(bean.getEND_SORT());
						line1.setLineStartStationAlias(bean.getEND_LINE_START_STATION_ALIAS());
						line1.setLineEndStationAlias(bean.getEND_LINE_END_STATION_ALIAS());

						plan.setLine1(line1);
						plan.setNeedStationNumber1(bean.getEND_STATION_NUMBER()); // 站数
						plan.setNeedStationNumberTotal(bean.getSTATION_NUMBER()); // 总站数

						/**
						 * 判断起点、终点与站台名是否相同 ，如果相同设置为0 ，否则 取用返回距离
						 */
						if (plan.getStartAlias().equals(plan.getStartStationAlias())) {
							plan.setStartDistance(0);
						} else {
							// Same rule as single transfers: the outer group's distance, truncated
							// to int, unless the searched name equals the station name.
							plan.setStartDistance((int) changeList.get(i).getStartDistance());
						}
						if (plan.getEndAlias().equals(plan.getEndStationAlias())) {
							plan.setEndDistance(0);
						} else {
							plan.setEndDistance((int) changeList.get(i).getEndDistance());
						}
						planList.add(plan);
					}
				}
			}
		}

		// The order is direct, then single-transfer, then two-transfer, each in server order. When
		// all three lists are null or empty the result is empty, and the adapter shows no rows.
		return planList;
	}

}
