/*
 * Shows one bus line on a map: its stations as markers joined by a blue polyline, and the live
 * positions of its vehicles, refreshed by polling. initData reads the station and bus lists from
 * the intent. showMap builds the marker overlay and the hidden name bubble, and showBusLocation
 * adds, moves or removes vehicle markers in that same overlay. A handler message loop calls
 * getBusList on a timer, and each successful answer goes back into showBusLocation. clearThread
 * ends the loop, and onDestroy calls it before the map view is destroyed.
 */
package com.lornera.nbbus.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.domain.GetBusListParserBean;
import com.lornera.nbbus.domain.GetStationListParserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图界面
 */
public class LineMapActivity extends BaseActivity {
	/**
	 * MapView 是地图主控件
	 */
	private MapView mMapView;
	/**
	 * 用MapController完成地图控制
	 */
	private MapController mMapController;
	/**
	 * Station list from the intent; tapping a station marker reads the station name from it by
	 * overlay index.
	 */
	private GetStationListParserBean stationListParserBean = null;
	private GetBusListParserBean parserBean = null;
	private MyStationOverlay mOverlay;
	private View popview;// 点击站点后弹出的气泡View
	private TextView pop_tv;
	private PopupOverlay pop;// 弹出窗口，其可以是view，可以是图片
	/**
	 * Set once per vehicle in showBusLocation: true when that vehicle got a new marker, false when
	 * an existing marker was moved.
	 */
	private boolean busAdded;// 公交点标识
	/**
	 * Becomes true once showMap adds any station, which gates creating the bubble and attaching
	 * the overlay to the map.
	 */
	private boolean stationAdded;// 站点点标识
	private Button btn_back=null;
	private TextView tv_line_time=null;
	private TextView tv_line=null;
	private String linedetail=null;
	/**
	 * Stays -1 when the station list is missing or empty.
	 */
	private int currentSort = -1;//终点站序号，用于显示终点图标
	/**
	 * Vehicle markers keyed by vehicle ID; the keys decide whether showBusLocation moves, adds or
	 * removes a marker.
	 */
	private Map<Integer, OverlayItem> busmap = new HashMap<Integer, OverlayItem>();// 公交点
	/**
	 * Keyed by station name, so a repeated name keeps only the last item here, while the overlay
	 * still holds both.
	 */
	private Map<String, OverlayItem> stationmap = new HashMap<String, OverlayItem>();// 公交站
	/**
	 * SN of the last station, sent as sort in each bus request; while it is 0 the timer keeps
	 * running but no request is made.
	 */
	private int stationNum=0;
	private final int LOCATION_TIME=10;	//定位时间
	/**
	 * Countdown state for the polling loop: 0 triggers a request, a positive value counts down by
	 * one per second, and -1 stops the loop.
	 */
	private int leftTime=0;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_line_map);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(16);
		btn_back=(Button) findViewById(R.id.btn_back);
		tv_line_time=(TextView) findViewById(R.id.tv_line_time);
		tv_line=(TextView) findViewById(R.id.tv_line);
		
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Split on commas: the part before the first comma goes to the time label and the next
		// part to the line label, e.g. "06:00-22:00,Route 1" gives "06:00-22:00" and "Route 1".
		linedetail=getIntent().getStringExtra("linedetail");
		if(linedetail!=null&&linedetail.contains(",")){
			String[] line=linedetail.split(",");
			tv_line_time.setText(line[0]);
			tv_line.setText(line[1]);
		}
		stationListParserBean = (GetStationListParserBean) getIntent().getSerializableExtra("station_map");
		if(stationListParserBean!=null&&stationListParserBean.getContent().getStationList().size()>0){
			// Both currentSort and stationNum take the SN of the last station in the list, which
			// is treated as the terminal.
			currentSort = stationListParserBean.getContent().getStationList().get(stationListParserBean.getContent().getStationList().size()-1).getSN();
			stationNum=stationListParserBean.getContent().getStationList().get(stationListParserBean.getContent().getStationList().size()-1).getSN();
		}
		System.out.println(currentSort);
		parserBean = (GetBusListParserBean) getIntent().getSerializableExtra("bus_map");
		// Markers and line are drawn only for a non-empty station list; showBusLocation below then
		// does nothing unless this ran, because it needs mOverlay.
		if (stationListParserBean!=null&&stationListParserBean.getContent().getStationList()!=null&&stationListParserBean.getContent().getStationList().size()>0) {
			showMap(stationListParserBean);
		}
		if(parserBean!=null&&parserBean.getBusInfoMapList()!=null&&parserBean.getBusInfoMapList().size()>0){
			showBusLocation(parserBean);
		}
		
		// Starts the polling loop; leftTime is 0 here, so the first message requests bus positions
		// at once.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 显示地图并定位到起点
	 */
	protected void showMap(GetStationListParserBean bean) {
		// The overlay and the first centering are done only on the first call.
		if (mOverlay == null) {
			mOverlay = new MyStationOverlay(getResources().getDrawable(R.drawable.icon_positon_1), mMapView);
			// Degrees are scaled to integer microdegrees, e.g. latitude 29.87 becomes 29870000,
			// then converted from WGS84 to the map's coordinate system.
			GeoPoint wgsPoint = new GeoPoint(
					(int) (bean.getContent().getStationList().get(0).getCENTER_LAT() * 1E6),
					(int) (bean.getContent().getStationList().get(0).getCENTER_LON() * 1E6));
			GeoPoint center = CoordinateConvert.fromWgs84ToBaidu(wgsPoint);// 进行坐标系转换
			mMapController.setCenter(center);// 设置地图中心点
			mMapController.animateTo(center);
		}

		for (int i = 0; i < bean.getContent().getStationList().size(); i++) {// 添加站点
			GeoPoint point = new GeoPoint(
					(int) (bean.getContent().getStationList().get(i).getCENTER_LAT() * 1E6),
					(int) (bean.getContent().getStationList().get(i).getCENTER_LON() * 1E6));
			GeoPoint point_BD = CoordinateConvert.fromWgs84ToBaidu(point);
			OverlayItem item = new OverlayItem(point_BD, "覆盖物1", "");
			stationmap.put(bean.getContent().getStationList().get(i).getBUS_STATION_NAME(), item);
			stationAdded = true;
			// The station whose SN equals the terminal SN gets the end icon, even at index 0;
			// otherwise index 0 gets the start icon and the rest the plain station icon.
			if (bean.getContent().getStationList().get(i).getSN() == currentSort) {
				item.setMarker(getResources().getDrawable(R.drawable.icon_end));
			} else {
				if(i==0){
					item.setMarker(getResources().getDrawable(R.drawable.icon_start));
				}else{
					item.setMarker(getResources().getDrawable(R.drawable.icon_positon));
				}
			}
			mOverlay.addItem(item);
		}
		if (stationAdded) {
			// The bubble is added hidden at the top left; onTap later moves it under the tapped
			// marker and shows it.
			popview = getLayoutInflater().inflate(R.layout.popview, null);
			mMapView.addView(popview, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
					MapView.LayoutParams.TOP_LEFT));
			popview.setVisibility(View.GONE);
			pop_tv = (TextView) popview.findViewById(R.id.pop_tv);
			// Station items go into mOverlay before any bus item, so overlay indexes below the
			// station count are stations.
			mMapView.getOverlays().add(mOverlay);// 向MapView中添加ItemizedOverlay
			mMapView.refresh();
			PopupClickListener popListener = new PopupClickListener() {
				@Override
				public void onClickedPopup(int index) {

				}
			};
			pop = new PopupOverlay(mMapView, popListener);// 创建一个窗口
		}
		addStationLine(bean);// 添加站点之间的连接线
	}

	/**
	 * 添加地图自定义覆盖物，在add方法调用后，被添加的自定义覆盖物将会显示在地图界面上。
	 */
	public void addStationLine(GetStationListParserBean bean) {
		// 构建一个自定义图层来添加自定义覆盖物
		GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);
		// Each call adds its own GraphicsOverlay holding one polyline graphic.
		mMapView.getOverlays().add(graphicsOverlay);
		graphicsOverlay.setData(drawLine(bean));
		mMapView.refresh();

	}

	/**
	 * 画线
	 */
	public Graphic drawLine(GetStationListParserBean bean) {
		// 构建折线对象
		Geometry lineGeometry = new Geometry();
		// 设置直线折线点
		GeoPoint[] linePoints = new GeoPoint[bean.getContent().getStationList().size()];
		// One vertex per station in list order, converted the same way as the markers so the line
		// runs through them.
		for (int i = 0; i < linePoints.length; i++) {
			linePoints[i] = CoordinateConvert.fromWgs84ToBaidu(new GeoPoint(
					(int) (bean.getContent().getStationList().get(i).getCENTER_LAT() * 1E6),
					(int) (bean.getContent().getStationList().get(i).getCENTER_LON() * 1E6)));
		}
		lineGeometry.setPolyLine(linePoints);

		// 设置折线样式属性
		Symbol lineSymbol = new Symbol();
		Symbol.Color lineColor = lineSymbol.new Color();
		// Opaque pure blue; the 10 passed below is the line width.
		lineColor.red = 0;
		lineColor.green = 0;
		lineColor.blue = 255;
		lineColor.alpha = 255;
		lineSymbol.setLineSymbol(lineColor, 10);
		// 生成折线对象
		return new Graphic(lineGeometry, lineSymbol);
	}

	/**
	 * 显示公交位置
	 */
	protected void showBusLocation(GetBusListParserBean bean) {
		// Does nothing until showMap has created mOverlay, so bus positions are only drawn on a
		// map that has stations.
		if (mOverlay != null) {
			// Vehicles missing from this answer have left the line, so their markers go.
			List<Integer> reported = new ArrayList<Integer>();
			for (GetBusListParserBean.BusInfoMap businfo : bean.getBusInfoMapList()) {
				reported.add(businfo.getVEHICLE_ID());
			}
			// Drops the marker and map entry of each vehicle whose ID is absent from this answer;
			// removing through the iterator keeps the loop valid while deleting.
			Iterator<Map.Entry<Integer, OverlayItem>> it = busmap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, OverlayItem> bus = it.next();
				if (!reported.contains(bus.getKey())) {
					mOverlay.removeItem(bus.getValue());
					it.remove();
				}
			}
			for (GetBusListParserBean.BusInfoMap businfo : bean.getBusInfoMapList()) {
				GeoPoint wgsPoint = new GeoPoint((int) (businfo.getLAT() * 1E6), (int) (businfo.getLON() * 1E6));
				GeoPoint point = CoordinateConvert.fromWgs84ToBaidu(wgsPoint);// 进行坐标系转换
				// Known vehicles have their marker moved and recolored in place; unknown ones get
				// a new item added to the overlay.
				if (busmap.containsKey(businfo.getVEHICLE_ID())) {
					OverlayItem item = busmap.get(businfo.getVEHICLE_ID());
					item.setGeoPoint(point);
					// FLAG 0 and 1 both give the orange icon and 2 the green one; any other value
					// makes no setMarker call.
					switch (businfo.getFLAG()) {
					case 0:
						item.setMarker(getResources().getDrawable(R.drawable.icon_bus_orange));
						break;
					case 1:
						item.setMarker(getResources().getDrawable(R.drawable.icon_bus_orange));
						break;
					case 2:
						item.setMarker(getResources().getDrawable(R.drawable.icon_bus_green));
						break;
					}
					mOverlay.updateItem(item);
					mMapView.refresh();
					busAdded = false;
				} else {
					OverlayItem item = new OverlayItem(point, "覆盖物1", "");
					busmap.put(businfo.getVEHICLE_ID(), item);
					busAdded = true;
					switch (businfo.getFLAG()) {
					case 0:
						item.setMarker(getResources().getDrawable(R.drawable.icon_bus_orange));
						break;
					case 1:
						item.setMarker(getResources().getDrawable(R.drawable.icon_bus_orange));
						break;
					case 2:
						item.setMarker(getResources().getDrawable(R.drawable.icon_bus_green));
						break;
					}
					mOverlay.addItem(item);
				}
			}

			// busAdded is overwritten per vehicle, so it holds the state of the last vehicle in the
			// list. The bubble showMap added serves the bus markers too, so none is added here.
			if (busAdded && popview == null) {
				popview = getLayoutInflater().inflate(R.layout.popview, null);
				mMapView.addView(popview, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
						MapView.LayoutParams.TOP_LEFT));
				popview.setVisibility(View.GONE);
				pop_tv = (TextView) popview.findViewById(R.id.pop_tv);
				mMapView.refresh();
			}
			PopupClickListener popListener = new PopupClickListener() {
				@Override
				public void onClickedPopup(int index) {
				}
			};
			pop = new PopupOverlay(mMapView, popListener);// 创建一个窗口
		}
	}

	/**
	 * Overlay whose item taps move the bubble to the tapped item and show it, while a plain map
	 * tap hides it again.
	 */
	public class MyBusOverlay extends ItemizedOverlay<OverlayItem> {
		public MyBusOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mMapView.updateViewLayout(popview, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
			popview.setVisibility(View.VISIBLE);
			TextView view = (TextView) popview.findViewById(R.id.pop_tv);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			popview.setVisibility(View.GONE);
			// Returning false leaves the plain map tap unconsumed after hiding the bubble.
			return false;
		}
	}

	/**
	 * Holds both station and bus markers; item taps show the station name in the bubble.
	 */
	public class MyStationOverlay extends ItemizedOverlay<OverlayItem> {
		public MyStationOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mMapView.updateViewLayout(popview, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
			// Indexes at or past the station count are bus markers, which have no name here, so
			// the bubble is hidden; e.g. with 20 stations, index 22 is a bus.
			if (index < stationListParserBean.getContent().getStationList().size()) {
				popview.setVisibility(View.VISIBLE);
				TextView pop_tv=(TextView) popview.findViewById(R.id.pop_tv);
				pop_tv.setText(stationListParserBean.getContent().getStationList().get(index).getBUS_STATION_NAME());
			} else {
				popview.setVisibility(View.GONE);
			}
			// True marks the item tap as handled.
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			popview.setVisibility(View.GONE);
			return false;
		}

	}

	@Override
	protected void onPause() {
		// Forwards the pause to the map view before the activity's own handling.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);// mMapView的生命周期与activity同步，当activity销毁时需调用mMapView.destroy()
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Polling is stopped before the map view is destroyed, so no later tick starts another
		// request from this activity.
		clearThread();
		mMapView.destroy();
		Utility.setNull();
		super.onDestroy();
	}
	
	Handler handler = new Handler() {//利用handler处理UI

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {//判断标志位
				case 1:
					// A request sets leftTime to 10 and waits 10 s; then ten 1 s ticks count 10
					// down to 0, and the tick at 0 requests again, so requests come about every 20
					// s.
					if (leftTime > 0) {
						leftTime--;
						handler.sendEmptyMessageDelayed(1, 1000);
					} else if (leftTime == 0) {
						leftTime = LOCATION_TIME;
						// With no stations or a terminal SN of 0 the timer keeps ticking but sends
						// nothing.
						if(stationListParserBean!=null&&stationNum!=0)
						getBusList(stationListParserBean,stationNum);
						handler.sendEmptyMessageDelayed(1, 10000);
					} else {
						// leftTime is -1 only after clearThread; a stray message here clears the
						// queue instead of rescheduling.
						handler.removeMessages(1);
					}
					break;
				}
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}
		}
	};
	
	
	/**
	 * Asks the server for vehicle positions on this line; sort carries the terminal SN and number
	 * is fixed at 100.
	 */
	private void getBusList(GetStationListParserBean stationListParserBean,int sort) {
		try {
			RequestBean bean = new RequestBean();// 根据需求构建自己的请求bean
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();// 构建请求参数

			map.put("lineId", String.valueOf(stationListParserBean.getContent().getLineInfoMap().getBUS_PATH_ID()));
			map.put("typeAttr", stationListParserBean.getContent().getLineInfoMap().getTYPE_ATTR());
			map.put("sort",sort);
			map.put("number", 100);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getBusList");
			bean.setParseClass(GetBusListParserBean.class);//传入自定义的parser bean
			// Error code 0 redraws the buses, another code shows the server's message, and a null
			// answer shows a generic server-error toast.
			serverDataManager.getDataFromServer(bean, new DataCallback<GetBusListParserBean>() {//服务器异步返回数据的回调

				@Override
				public void processData(GetBusListParserBean parserObject, String json, boolean fromCache) {
					if (parserObject != null) {//判断返回值
						if (parserObject.getErrorCode() == 0) {
						showBusLocation(parserObject);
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
	 * 清楚线程数据&任务
	 */
	private void clearThread() {
		// -1 sends any message that still arrives into the handler's stop branch, and
		// removeMessages clears the queued tick.
		leftTime=-1;
		handler.removeMessages(1);
	}
	
	/**
	 * 监听按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stops polling before the default handling runs; other keys leave it going.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearThread();
		}
		return super.onKeyDown(keyCode, event);
	}
}
