/*
 * Lists the lines that pass a station, from the GetLineListByStationNameCBusParserBean passed
 * under "stationsearch", and on a tap fetches that line's stations from the server. A successful
 * reply opens RealTimeStopActivity with the station list, the station name and, when the caller
 * set fromtype to 1, the tapped line's station number. Failures only show a toast.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.control.adapter.StationResultAdapter;
import com.lornera.nbbus.domain.GetLineListByStationNameCBusParserBean;
import com.lornera.nbbus.domain.GetStationListParserBean;

import java.util.LinkedHashMap;

/**
 * 站点查询结果页面
 */
public class StationResultActivity extends BaseActivity {

	private Button btn_back = null;
	private ListView lv_line_result = null;
	private GetLineListByStationNameCBusParserBean parserBean;
	private String stationName;
	/**
	 * Holds the same text as the "stationnum" key written in getStationList.
	 */
	public static final String STATIONNUM = "stationnum";
	// 来源类型，为1时向下一页传递站序号
	private int fromType = 0;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	protected void initView() {
		setContentView(R.layout.activity_result_station);

		btn_back = (Button) findViewById(R.id.btn_back);

		lv_line_result = (ListView) findViewById(R.id.lv_line_result);

		btn_back.setOnClickListener(this);

		lv_line_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The SN of the tapped item is the station number forwarded when fromType is 1.
				GetLineListByStationNameCBusParserBean.LineListByStationNameCBus listParserBean = (GetLineListByStationNameCBusParserBean.LineListByStationNameCBus) lv_line_result
						.getAdapter().getItem(position);
				getStationList(listParserBean.getBUS_PATH_ID() + "",
						listParserBean.getTYPE_ATTR(), listParserBean.getSN(),
						listParserBean.getBUS_CORP_ID() + "");
			}
		});
	}

	protected void initData() {
		parserBean = (GetLineListByStationNameCBusParserBean) getIntent()
				.getSerializableExtra("stationsearch");
		stationName = getIntent().getStringExtra("stationname");
		if (parserBean != null) {
			StationResultAdapter resultAdapter = new StationResultAdapter(
					StationResultActivity.this, parserBean);
			lv_line_result.setAdapter(resultAdapter);
		}

		// getInt returns 0 when "fromtype" is absent from the extras, and in that case the station
		// number is not forwarded.
		this.fromType = getIntent().getExtras().getInt("fromtype");
	}

	/**
	 * Sends the same getStationList request as the line results screen, with lineId, typeAttr and
	 * busCorpId; stationNum is only captured for use in the reply. Exceptions while building or
	 * sending the request are logged and nothing else happens.
	 */
	private void getStationList(final String lineId, int typeAttr, final int stationNum,
			final String busCorpId) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("lineId", lineId);
			map.put("typeAttr", typeAttr);
			map.put("busCorpId", busCorpId);
			bean.setRequestDataMap(map);
			bean.setContext(StationResultActivity.this);
			bean.setRequestUrl("getStationList");
			bean.setParseClass(GetStationListParserBean.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<GetStationListParserBean>() {

						@Override
						public void processData(
								GetStationListParserBean parserObject,
								String json, boolean fromCache) {
							if (parserObject != null) {
								// Error code 0 means success. Unlike the line search path, no
								// history entry is written here.
								if (parserObject.getErrorCode() == 0) {
									Intent it = new Intent(
											StationResultActivity.this,
											RealTimeStopActivity.class);
									it.putExtra("linesearch", parserObject);
									// stationName is whatever the "stationname" extra held, which
									// may be null.
									it.putExtra("stationname", stationName);
									if (fromType == 1){
										it.putExtra("stationnum", stationNum);
									}
									startActivity(it);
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

}
