/*
 * Lets the user pick a start or end point on a Baidu map centred on coordinates from the intent,
 * and returns the choice through setResult. A long press reverse-geocodes the pressed point and
 * shows a popup; tapping the popup returns that point once an address has arrived. Tapping the
 * nearby-station label instead asks the server for stations around the intent's coordinates and
 * marks them on the map. Tapping a marker and then its label returns that station. The result
 * extras are Type, Station_Name, KEY_LAT and KEY_LON, in degrees.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.MyApplication;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.domain.SearchStationByLongLatParserBean;

import java.util.LinkedHashMap;

public class MapActivity extends BaseActivity {
	MapView mMapView = null;
	private MapController mMapController = null;
	private MyOverlay mOverlay;
	private SearchStationByLongLatParserBean nearbean;
	private TextView tv_near_station = null;
	private View popview;
	private TextView pop_tv;
	/**
	 * WGS84 degrees from the intent. They centre the map and are sent unchanged in the
	 * nearby-station request.
	 */
	private double lat;
	private double lon;
	private MKSearch mSearch;				//搜索模块
	/**
	 * Set only by a successful reverse geocode; the point popup will not return a result while it
	 * is empty.
	 */
	private String strInfo;					//搜索结果地址信息
	private MyOverlay mapOverlay;
	private MKMapTouchListener mapTouchListener;
	private GeoPoint currentPoint;
	/**
	 * Read from the intent's Type extra and echoed back in the result. 0 selects the start-point
	 * popup image and any other value the end-point image.
	 */
	private int type;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_map);
		MyApplication app = (MyApplication) this.getApplication();
		mMapView = (MapView) findViewById(R.id.map_view);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(16);
		mSearch = new MKSearch();
		// Only the address callback acts; results for the other search kinds are ignored.
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
			}
			
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}
			
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			}
			
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}
			
			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}
			
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}
			
			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}
			
			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
			}
			
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				//反地理编码：通过经纬度获得地址
				if (error != 0) {
					// A non-zero error code is shown as a long toast, and strInfo keeps its
					// previous value.
					String str = String.format("错误号：%d", error);
					Toast.makeText(MapActivity.this, str, Toast.LENGTH_LONG).show();
					return;
				}
				if (res.type == MKAddrInfo.MK_REVERSEGEOCODE) {
					strInfo = res.strAddr;
				}
			}
		});
		// getInt and getDouble return 0 for a missing key, so a missing KEY_LAT or KEY_LON centres
		// the map at 0,0.
		type = getIntent().getExtras().getInt("Type");
		lat = getIntent().getExtras().getDouble("KEY_LAT");
		lon = getIntent().getExtras().getDouble("KEY_LON");
		
		System.out.println(lat+" "+lon);
		// Degrees are scaled to integer microdegrees, e.g. 29.87 becomes 29870000; the cast drops
		// any digits past the sixth decimal.
		GeoPoint wgsPoint = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		GeoPoint center = CoordinateConvert.fromWgs84ToBaidu(wgsPoint);// 将wgs84坐标转化为百度坐标系统
		mMapController.setCenter(center);
		mMapController.animateTo(center);
	}
	
	private void initListener(){
		mapTouchListener = new MKMapTouchListener() {
			
			@Override
			public void onMapLongClick(GeoPoint point) {
				currentPoint = point;
				//发起反地理编码检索
				mSearch.reverseGeocode(point);
				showPointPopup(point);
			}
			
			@Override
			public void onMapDoubleClick(GeoPoint point) {
			}
			
			@Override
			public void onMapClick(GeoPoint point) {
			}
		};
		mMapView.regMapTouchListner(mapTouchListener);
		tv_near_station = (TextView) findViewById(R.id.tv_near_station);
		tv_near_station.setVisibility(View.VISIBLE);
		tv_near_station.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDataOneKM();
			}
		});
	}
	
	@Override
	protected void initData() {
		setTitle("地图选址");
		showBackBtn();
		initListener();
	}

	@Override
	public void onClick(View v) {
	}

	
	@Override
	protected void onPause(){
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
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
	
	private void showPointPopup(final GeoPoint point){
		Bitmap bitmap;
		if (type == 0) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pop_start);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pop_end);
		}
		PopupClickListener popListener = new PopupClickListener() {
			
			@Override
			public void onClickedPopup(int index) {
				if (Utility.isNotNull(strInfo)) {
					Intent intent = new Intent();
					intent.putExtra("Type", type);
					intent.putExtra("Station_Name", "选定的地址");
					// Each popup returns its own point. That point is in map coordinates, so the
					// shift that fromWgs84ToBaidu adds there is taken off again, giving WGS84 like the
					// intent's values and the nearby-station branch.
					GeoPoint shifted = CoordinateConvert.fromWgs84ToBaidu(point);
					// For example, a point with latitude 29870000 whose shifted latitude is
					// 29872000 gives 2 × 29870000 − 29872000 = 29868000, returned as 29.868.
					intent.putExtra("KEY_LAT", ((2 * point.getLatitudeE6() - shifted.getLatitudeE6())/1E6));
					intent.putExtra("KEY_LON", ((2 * point.getLongitudeE6() - shifted.getLongitudeE6())/1E6));
					setResult(RESULT_OK, intent);
					MapActivity.this.finish();
				} else {
					showToastShort("地址解析异常，请重新选址！");
					return;
				}
			}
		};
		PopupOverlay pop = new PopupOverlay(mMapView, popListener);
		// Each long press adds another popup overlay to the map, and refresh redraws it.
		pop.showPopup(bitmap, point, 0);
		mMapView.getOverlays().add(pop);
		mMapView.refresh();
	}
	
	private void getDataOneKM(){
		try {
			RequestBean bean = new RequestBean();
			
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("longitude", lon);
			map.put("latitude", lat);
			
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("searchStationByLongLat");
			bean.setParseClass(SearchStationByLongLatParserBean.class);
			// A null bean shows a server-error toast and closes the screen through back(). A
			// non-zero error code only shows the server's message. Exceptions thrown inside the
			// callback are logged.
			serverDataManager.getDataFromServer(bean, new DataCallback<SearchStationByLongLatParserBean>() {
				@Override
				public void processData(
						SearchStationByLongLatParserBean parserObject,
						String json, boolean fromCache) {
					try {
						if (parserObject != null) {
							if (parserObject.getErrorCode() == 0) {
								// Kept because marker taps look up the station by the same index
								// the marker was added under.
								nearbean = parserObject;
								initNearByStation(parserObject);
								// Hiding the label stops it from being tapped again, which would
								// start another request and add another overlay.
								tv_near_station.setVisibility(View.GONE);
							} else {
								showToastShort(parserObject.getErrorMessage());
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

	protected void initNearByStation(SearchStationByLongLatParserBean bean) {
		mOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.location_mark), mMapView);

		// The first returned station centres the map, so the content list needs at least one
		// station. With an empty list this throws, and the callback only logs the exception.
		GeoPoint wgsPoint = new GeoPoint(
				(int) (bean.getContent().get(0).getCENTER_LAT() * 1E6),
				(int) (bean.getContent().get(0).getCENTER_LON() * 1E6));
		GeoPoint center = CoordinateConvert.fromWgs84ToBaidu(wgsPoint);// 将wgs84坐标转化为百度坐标系统
		
		mMapController.setCenter(center);
		mMapController.animateTo(center);
		
		for (int i = 0; i < bean.getContent().size(); i++) {
			SearchStationByLongLatParserBean.SearchStationByLongLat station = bean.getContent().get(i);
			// Markers are added in content order, so overlay index i matches nearbean content
			// index i in onTap.
			GeoPoint point = new GeoPoint((int)(station.getCENTER_LAT() * 1e6), (int)(station.getCENTER_LON() * 1e6));
			GeoPoint point_BD = CoordinateConvert.fromWgs84ToBaidu(point);
			OverlayItem item = new OverlayItem(point_BD,
					"覆盖物1", "");
			item.setMarker(getResources().getDrawable(R.drawable.icon_positon_1));
			mOverlay.addItem(item);
		}
		
		// A single label view is added hidden and reused for every marker tap.
		popview = getLayoutInflater().inflate(R.layout.popview, null);
		mMapView.addView(popview, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.TOP | Gravity.LEFT));
		popview.setVisibility(View.GONE);
		pop_tv = (TextView) popview.findViewById(R.id.pop_tv);
		
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
	}
	
	/**
	 * Overlay of station markers. Tapping a marker moves the shared label to it and fills it in; a
	 * tap elsewhere on the map hides the label.
	 */
	public class MyOverlay extends ItemizedOverlay<OverlayItem> {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);

			// The label is anchored at the marker's point with bottom-centre gravity, so it sits
			// above the marker.
			mMapView.updateViewLayout(popview,
					new MapView.LayoutParams(
							MapView.LayoutParams.WRAP_CONTENT,
							MapView.LayoutParams.WRAP_CONTENT, item.getPoint(),
							Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
			popview.setVisibility(View.VISIBLE);
			TextView pop_tv = (TextView) popview.findViewById(R.id.pop_tv);
			pop_tv.setText(nearbean.getContent().get(index).getBUS_STATION_NAME());
			
			popview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("Type", type);
					intent.putExtra("Station_Name", nearbean.getContent().get(index).getBUS_STATION_NAME());
					// These are the server's station coordinates, returned as received with no
					// conversion from map coordinates.
					intent.putExtra("KEY_LAT", nearbean.getContent().get(index).getCENTER_LAT());
					intent.putExtra("KEY_LON", nearbean.getContent().get(index).getCENTER_LON());
					setResult(RESULT_OK, intent);
					MapActivity.this.finish();
				}
			});
			
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// popview is null until stations have loaded.
			if (popview != null) {
				popview.setVisibility(View.GONE);
			}
			return false;
		}
	}
	
	
}
