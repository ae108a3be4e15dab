/*
 * Shows nearby stations from a serialized search result passed in by the caller. The user can tap
 * a station to look up its lines, or switch to a map of the same data. A tap sends the station
 * name to the getLineListByStationNameCBus request; on success the name goes into the search
 * history and the result opens a station result screen. When the map screen returns a chosen
 * station, that result goes straight back to the caller, and this list closes.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.control.adapter.StationListAdapter;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.GetLineListByStationNameCBusParserBean;
import com.lornera.nbbus.domain.SearchStationByLongLatParserBean;

import java.util.LinkedHashMap;

/**
 * 附近站点列表
 */
public class NearByStationListActivity extends BaseActivity {

	private TextView topbar_right_tv = null;
	/**
	 * Kept as a field so the map button can pass on the same result this screen was given.
	 */
	private SearchStationByLongLatParserBean longLatParserBean;
	@Override
	protected void initView() {
		setContentView(R.layout.nearbylist);
		listView = (ListView) findViewById(R.id.associate_list_view);
		topbar_right_tv = (TextView) findViewById(R.id.topbar_right_tv);
	}

	@Override
	protected void initData() {
		setTitle("附近站点");
		topbar_right_tv.setVisibility(View.VISIBLE);
		showBackBtn();
		topbar_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 0 is what onActivityResult matches to recognise the map's reply.
				startActivityForResult(new Intent(NearByStationListActivity.this,NearByStationMapActivity.class).putExtra("NearByStation", longLatParserBean), 0);
			}
		});
		// Without this extra the list gets no adapter and no item listener, but the map button
		// still starts the map with a null extra.
		longLatParserBean = (SearchStationByLongLatParserBean) getIntent().getSerializableExtra("stationsearch");
		if(longLatParserBean!=null){
			StationListAdapter adapter = new StationListAdapter(this, longLatParserBean);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The cast needs StationListAdapter.getItem to return SearchStationByLongLat
					// entries.
					SearchStationByLongLatParserBean.SearchStationByLongLat stationByLongLat = (SearchStationByLongLatParserBean.SearchStationByLongLat) listView.getAdapter().getItem(position);
					getLineListByStationNameCBus(stationByLongLat.getBUS_STATION_NAME());
				}
			});
		}
	}

	// 地图选站返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful map reply that carries Station_Name is passed on; the same Intent
		// becomes this screen's result, so the caller gets the station name directly, and any
		// other reply leaves the list open.
		if(requestCode==0&&resultCode==RESULT_OK &&data.hasExtra("Station_Name")){
			setResult(RESULT_OK,data);
			finish();
		}
	}

	/**
	 * Empty, because the only click handler here is set directly on the top-bar text.
	 */
	@Override
	public void onClick(View v) {
	}
	private void getLineListByStationNameCBus(final String stationName){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The station name is the only request parameter.
			map.put("stationName", stationName);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getLineListByStationNameCBus");
			bean.setParseClass(GetLineListByStationNameCBusParserBean.class);
			serverDataManager.getDataFromServer(bean,new DataCallback<GetLineListByStationNameCBusParserBean>() {
                @Override
                public void processData(GetLineListByStationNameCBusParserBean parserObject, String json, boolean fromCache) {
                    if(parserObject!=null){
                        if(parserObject.getErrorCode() == 0){
                        	// History is written only after the server reports success, so a
                        	// failed lookup leaves no entry.
                        	AssociateDBManager.getInstance(NearByStationListActivity.this).addStationHistory(stationName);
                            Intent intent = new Intent(NearByStationListActivity.this, StationResultActivity.class);
                            intent.putExtra("stationsearch", parserObject);
                            intent.putExtra("stationname", stationName);
                            startActivity(intent);
                        }else{
                            showToastShort(parserObject.getErrorMessage());
                        }
                    }else{
                        showToastShort("服务器出错");
                    }
                }
			}, false);
		} catch (Exception e) {
			// Errors while building or sending the request are only logged.
			LogTool.e(TAG, e);
		}
	}

}
