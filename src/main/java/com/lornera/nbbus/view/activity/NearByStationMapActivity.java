/*
 * Shows bus stations near a location on a Baidu map and lets the user open the bus lines that
 * serve a tapped station. initView sets up the map at zoom 16. initData then reads the serialized
 * station list from the Intent, and if the list is non-empty, initNearByStation centres the map on
 * the first station and draws one marker per station. Tapping a marker shows a bubble with the
 * station name, and tapping the bubble requests that station's lines and opens
 * StationResultActivity. Activity lifecycle calls are forwarded to MapView.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.GetLineListByStationNameCBusParserBean;
import com.lornera.nbbus.domain.SearchStationByLongLatParserBean;

import java.util.LinkedHashMap;

public class NearByStationMapActivity extends BaseActivity {

	protected static final String TAG = NearByStationMapActivity.class.getName();
	private MapView mMapView = null;
	private MapController mMapController = null;
	private int iZoom;

	// 弹出的气泡View
	private View popview;
	private TextView pop_tv;

	private PopupOverlay pop;
	private Button station_listBtn;
	private ListView listView;

	/**
	 * Station list taken from the Intent; the bubble text and the line query both read it by the
	 * overlay's tap index.
	 */
	private SearchStationByLongLatParserBean bean;
	private double lat = 0;
	private double lon = 0;

	private MyOverlay mOverlay;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_nearbystation);
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);

		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(16);
	}

	@Override
	protected void initData() {

		setTitle("附近站点");
		showBackBtn();
		// Requires an extras Bundle holding a SearchStationByLongLatParserBean under
		// NearByStation; with an empty list no markers or bubble are created and the map keeps its
		// default centre.
		bean = (SearchStationByLongLatParserBean) this.getIntent().getExtras()
				.getSerializable("NearByStation");

		if (bean != null && bean.getContent().size() > 0) {
			initNearByStation(bean);

		}
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	private void initNearByStation(SearchStationByLongLatParserBean bean) {
		mOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.location_mark), mMapView);

		// Degrees are scaled to the integer microdegrees GeoPoint takes, e.g. latitude 29.87
		// becomes 29870000, then converted from WGS-84 to Baidu coordinates so the point lines up
		// with the map.
		GeoPoint wgsPoint = new GeoPoint(
				(int) (bean
						.getContent().get(0).getCENTER_LAT() * 1E6),
				(int) (bean
						.getContent().get(0).getCENTER_LON() * 1E6));
		GeoPoint center = CoordinateConvert.fromWgs84ToBaidu(wgsPoint);
		mMapController.setCenter(center);
		mMapController.animateTo(center);

		// Markers are added in list order, so an overlay index equals the station's index in
		// bean.getContent().
		for (SearchStationByLongLatParserBean.SearchStationByLongLat station : bean
				.getContent()) {

			GeoPoint point = new GeoPoint(
					(int) (station.getCENTER_LAT() * 1E6),
					(int) (station.getCENTER_LON() * 1E6));
			GeoPoint point_BD = CoordinateConvert.fromWgs84ToBaidu(point);

			OverlayItem item = new OverlayItem(point_BD, "覆盖物1", "");

			item.setMarker(getResources().getDrawable(R.drawable.icon_positon_1));

			mOverlay.addItem(item);
		}
		// The bubble is inflated once, attached with no geo point and hidden; onTap later
		// re-anchors and shows this same view.
		popview = getLayoutInflater().inflate(R.layout.popview, null);
		mMapView.addView(popview, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.LEFT | Gravity.TOP));
		popview.setVisibility(View.GONE);
		pop_tv = (TextView) popview.findViewById(R.id.pop_tv);

		// The overlay is drawn only after it is added to the map's overlays and refresh() runs.
		mMapView.getOverlays().add(mOverlay);

		mMapView.refresh();

		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {

			}
		};

		pop = new PopupOverlay(mMapView, popListener);
	}

	public class MyOverlay extends ItemizedOverlay<OverlayItem> {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);

		}

		/**
		 * Re-anchors the shared bubble at the tapped marker with bottom-centre gravity, shows the
		 * station name at the same index, and replaces the click listener so a bubble tap queries
		 * that station; returning true marks the tap as handled.
		 */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);

			// 更新气泡位置,并使之显示
			mMapView.updateViewLayout(popview, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item
							.getPoint(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

			popview.setVisibility(View.VISIBLE);

			TextView pop_tv = (TextView) popview.findViewById(R.id.pop_tv);

			pop_tv.setText(bean.getContent().get(index).getBUS_STATION_NAME());

			popview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getLineListByStationNameCBus(bean.getContent().get(index)
							.getBUS_STATION_NAME());
				}
			});
			return true;
		}

		/**
		 * A tap on the map away from markers hides the bubble; returning false reports the tap as
		 * not consumed.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			popview.setVisibility(View.GONE);
			return false;
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取搜索结果
	 */
	private void getLineListByStationNameCBus(final String stationName) {
		// Inside this method the local bean is the request, not the station list field.
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("stationName", stationName);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getLineListByStationNameCBus");
			bean.setParseClass(GetLineListByStationNameCBusParserBean.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<GetLineListByStationNameCBusParserBean>() {
						@Override
						public void processData(
								GetLineListByStationNameCBusParserBean parserObject,
								String json, boolean fromCache) {
							// On errorCode 0 the station is added to search history and
							// StationResultActivity opens with the parsed lines and the name.
							// RESULT_OK with Station_Name is also set for a caller that started
							// this activity for a result. Other codes show the server's message.
							if (parserObject != null) {
								if (parserObject.getErrorCode() == 0) {
									AssociateDBManager
											.getInstance(
													NearByStationMapActivity.this)
											.addStationHistory(stationName);
									Intent intent = new Intent(
											NearByStationMapActivity.this,
											StationResultActivity.class);
									intent.putExtra("stationsearch",
											parserObject);
									intent.putExtra("stationname", stationName);
									startActivity(intent);
									setResult(RESULT_OK, new Intent().putExtra("Station_Name", stationName));

								} else {
									// 显示服务器里的错误信息
									showToastShort(parserObject
											.getErrorMessage());
								}
							} else {
								showToastShort("服务器出错");
							}
						}
					}, false);

		} catch (Exception e) {
			// Failures while building or sending the request are only logged, so the user sees no
			// message.
			LogTool.e(TAG, e);
		}
	}
}
