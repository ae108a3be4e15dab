/*
 * Shows one bus line's stops: a header with the line's name, terminal stations and service hours,
 * above a list of stations fetched from the server. initData reads the Line passed in the
 * launching Intent, fills the header from it, then requests the station list. The response may
 * replace the hours, and it fills both the Line's station list and the adapter. Tapping a station
 * copies its sort value into that same Line and hands it, with the origin flag, to
 * RealTimeActivity.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.lornera.nbbus.control.adapter.LineDetailAdapter;
import com.lornera.nbbus.domain.Line;
import com.lornera.nbbus.domain.LineDetailParserBean;
import com.lornera.nbbus.domain.Station;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LineDetailActivity extends BaseActivity {
	// main views
	private ListView listView;
	private LinearLayout headerLayout;
	private LinearLayout infoBarLayout;
	private TextView nameTV, descTV, timeTV;

	/**
	 * Origin flag read from "KEY_FROM" (0 when absent) and passed on unchanged to
	 * RealTimeActivity.
	 */
	private int from;
	/**
	 * Shared by the header, the click handler and the server callback, and changed by the latter
	 * two before it is passed on.
	 */
	private Line line;
	/**
	 * Stays null until a station list arrives; until then the only row is the header at position
	 * 0, which the click guard skips.
	 */
	private LineDetailAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_line_detail);

		listView = (ListView) findViewById(R.id.custom_list_view);
		// ========header layout start========
		headerLayout = (LinearLayout) View.inflate(this, R.layout.line_detail_header, null);
		infoBarLayout = (LinearLayout) headerLayout.findViewById(R.id.custom_info_bar_layout);
		nameTV = (TextView) headerLayout.findViewById(R.id.custom_info_bar_left);
		descTV = (TextView) headerLayout.findViewById(R.id.custom_info_bar_top);
		timeTV = (TextView) headerLayout.findViewById(R.id.custom_info_bar_bottom);
		// ========header layout end========

	}

	@Override
	protected void initData() {
		setTitle(getResources().getString(R.string.serach_detail));
		showBackBtn();
		showHomeBtn();

		// Assumes the launching Intent carries extras holding a Line under "KEY_OBJECT"; otherwise
		// the header setup below throws.
		line = getIntent().getExtras().getParcelable("KEY_OBJECT");
		from = getIntent().getIntExtra("KEY_FROM", 0);

		nameTV.setText(line.getLineAlias());
		nameTV.setTextColor(Color.WHITE);
		// The route text is set only when both terminal names are known, otherwise the layout's
		// own text stays.
		if (null != line.getLineStartStationAlias() && null != line.getLineEndStationAlias()) {
			descTV.setText(line.getLineStartStationAlias() + " \u2192 "
					+ line.getLineEndStationAlias());
		}
		if (null != line.getFirstTime() && null != line.getEndTime()) {
			timeTV.setText(line.getFirstTime() + " - " + line.getEndTime());
		}
		infoBarLayout.setBackgroundResource(R.drawable.linedetail_header);

		listView.addHeaderView(headerLayout);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header view
				if (position > 0) {
					// Subtracts one for the header row: tapping position 3 picks the station at
					// adapter index 2.
					line.setSort(adapter.getItem(position - 1).getSort());
					Intent intent = new Intent(LineDetailActivity.this, RealTimeActivity.class);
					intent.putExtra("KEY_FROM", from);
					Bundle b = new Bundle();
					b.putParcelable("KEY_OBJECT", line);
					intent.putExtras(b);
					startActivity(intent);
				}

			}
		});
		getDataFromServer();
	}

	private void getDataFromServer() {
		try {
			final RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			// Insertion order is kept, so lineId is always put before typeAttr.
			requestDataMap.put("lineId", line.getLineId());
			requestDataMap.put("typeAttr", line.getTypeAttr());
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("getStationList");
			requestBean.setParseClass(LineDetailParserBean.class);

			// fromCache is not checked, so cached and fresh responses are handled the same way.
			serverDataManager.getDataFromServer(requestBean, new DataCallback<LineDetailParserBean>() {

				@Override
				public void processData(LineDetailParserBean parserObject, String json,
						boolean fromCache) {
					try {
						if (null != parserObject) {
							if (parserObject.getErrorCode() == 0) {
								if (null != parserObject.getContent()) {
									if (parserObject.getContent().getLineDepartureTimeInfoMap() != null) {
										LineDetailParserBean.LineContent.BusDepartureTime time = parserObject.getContent()
												.getLineDepartureTimeInfoMap();
										// Server hours replace the header text only when both ends
										// are present, and are copied into line so the next screen
										// receives them.
										if (time.getFIRST_TIME() != null && time.getEND_TIME() != null) {
											timeTV.setText(time.getFIRST_TIME() + " - " + time.getEND_TIME());
											line.setFirstTime(time.getFIRST_TIME());
											line.setEndTime(time.getEND_TIME());
										}
									}
									if (parserObject.getContent().getStationList() != null) {
										List<Station> list = new ArrayList<Station>();
										// Each raw entry becomes a Station carrying only sort,
										// alias, latitude and longitude.
										for (int i = 0; i < parserObject.getContent().getStationList().size(); i++) {
											Station station = new Station();
											station.setSort(parserObject.getContent().getStationList().get(i)
													.getSORT());
											station.setStationAlias(parserObject.getContent().getStationList()
													.get(i).getSTATION_ALIAS());
											station.setStationlat(parserObject.getContent().getStationList()
													.get(i).getSTATION_LATITUDE());
											station.setStationlon(parserObject.getContent().getStationList()
													.get(i).getSTATION_LONGITUDE());
											list.add(station);
										}
										line.setStationList(list);
										adapter = new LineDetailAdapter(LineDetailActivity.this, list);
										listView.setAdapter(adapter);
									}
								}
							} else {
								// A nonzero error code shows the server's message and leaves the
								// screen via back().
								showToastShort(parserObject.getErrorMessage());
								back();
							}
						} else {
							// A missing parsed object gets a fixed toast and also leaves the
							// screen.
							showToastShort("服务器错误");
							back();
						}
					} catch (Exception e) {
						// Failures while applying the response are only logged, so the screen
						// keeps whatever it last showed.
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
	}

}
