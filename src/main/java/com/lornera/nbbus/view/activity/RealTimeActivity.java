/*
 * Shows live bus positions on one line for a station the user picks, both as a horizontal strip of
 * station tiles and as markers on a Baidu map that the right title button reveals. The Line comes
 * from the intent, and when it carries no stations they are fetched first. setDetailData then
 * builds the strip and starts a Handler loop that polls getBusList; each successful poll stores
 * latestBusTime, restyles tiles in updateLineData, moves bus markers in showBusLocation and checks
 * the arrival alarm in doAlarm. Stations are addressed by their sort number, which sortMap turns
 * into list and tile index, and handler messages 0, 1 and 2 scroll the strip, drive the poll
 * countdown and close the alarm dialog.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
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
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.adapter.SpinnerMenuAdapter;
import com.lornera.nbbus.domain.Line;
import com.lornera.nbbus.domain.LineDetailParserBean;
import com.lornera.nbbus.domain.RealTimeParserBean;
import com.lornera.nbbus.domain.Station;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealTimeActivity extends BaseActivity
{

	private final String TAG = RealTimeActivity.class.getSimpleName();	
	private Line line;
	private TextView nameTV;
	private TextView descTV;
	private Button stationBtn;
	private Button alarmBtn;
	private CheckBox alarmCB;
	private TextView timeTV;
	private HorizontalScrollView stationsHSV;
	private LinearLayout stationsLayout;
	private String[] stationArray; 
	/**
	 * Spinner labels for the alarm choice; doAlarm compares positions 1 to 3 with the number of
	 * stops a bus is away, while position 0 means the bus is about to enter the watched stop.
	 */
	private String[] alarmArray = {"即将进站", "距离1站", "距离2站", "距离3站"};
	/**
	 * Index into alarmArray, restored from and saved to the main shared preferences under
	 * SP_MAIN_ALARM_SELECT.
	 */
	private int alarmSetPosition = 0;
	/**
	 * Sort number, not list index, of the station the user watches; it starts at the Line's own
	 * sort and is sent with each getBusList poll.
	 */
	private int currentSort = 1;
	/**
	 * Pixel width of one tile, measured once in showStations; it stays -1 until then, and
	 * setCurrentPosition uses it to work out scroll offsets.
	 */
	private int itemWidth = -1;
	private String firstEndTime = "";
	/**
	 * Set once an alarm sounds so later polls stay silent; only choosing another station or alarm
	 * option clears it again.
	 */
	private boolean hasAlarmed = false;
	/**
	 * Last successful getBusList answer, kept so a change of station, alarm option or checkbox can
	 * re-check the alarm without waiting for a poll; showBusLocation reads this field rather than
	 * a parameter.
	 */
	private RealTimeParserBean latestBusTime;
	private TextView nearestBusTV;//最近公交
	private TextView nearestBusDriTV;//驶向哪里
	private LinearLayout lay;
	private int from;
	
	/**
	 * Values passed as the type argument of setStationStatus; the styling itself is derived from
	 * the two bus count maps.
	 */
	private static final int STATION_NORMAL = 0;
	private static final int STATION_ARRIVING = 1;
	private static final int STATION_ARRIVED = 2;
	
	/**
	 * Poll interval in seconds, used by the countdown in handler message 1.
	 */
	private final int LOCATION_TIME = 10;
	/**
	 * Countdown for handler message 1: 0 triggers a poll, positive values tick down once a second,
	 * and a negative value ends the loop.
	 */
	private int leftTime = 0;
	/**
	 * Maps a station's sort number to its position in the station list, which is also its index in
	 * stationArray and its child index in stationsLayout.
	 */
	private Map<Integer, Integer> sortMap = new HashMap<Integer, Integer>();
	/**
	 * Per station sort, how many buses in the latest poll were within 50 m of that stop; rebuilt
	 * from scratch in updateLineData.
	 */
	private Map<Integer, Integer> dockedBusCountMap = new HashMap<Integer, Integer>();
	/**
	 * Per station sort, how many buses in the latest poll were still more than 50 m short of that
	 * stop.
	 */
	private Map<Integer, Integer> boundBusCountMap = new HashMap<Integer, Integer>();

	@Override
	protected void initView()
	{
		// realInit must follow setContentView because it looks up views in that layout.
		setContentView(R.layout.activty_real_time);
		realInit();
	}
	
	@Override
	protected void initData()
	{
		try
		{
			setTitle(getResources().getString(R.string.realtime));
			showBackBtn();
			// Toggles between the station strip and the map: with the map showing, the button
			// opens MainActivity; otherwise it shows the map, hides the strip and switches its
			// icon to home, which back() reverses.
			showRightBtn(R.drawable.map_btn, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(mMapView.isShown())
					{
						startActivity(new Intent(RealTimeActivity.this, MainActivity.class));
						setRightBtn(R.drawable.map_btn);
					}
					else
					{
						setRightBtn(R.drawable.home);
						mMapView.setVisibility(View.VISIBLE);
						lay.setVisibility(View.INVISIBLE);
					}
				}
			});
			
			// Reading the extras throws if the intent carries no Line, and the catch below then
			// only logs it.
			line = (Line) getIntent().getExtras().getParcelable("KEY_OBJECT");
			currentSort = line.getSort();
			nameTV.setText(line.getLineAlias());
			nameTV.setTextColor(Color.WHITE);
			descTV.setText(line.getLineStartStationAlias() + " → " + line.getLineEndStationAlias());

			// Preferences are restored before setDetailData installs the checkbox listener, so
			// setChecked here neither rewrites the preference nor fires doAlarm.
			alarmSetPosition = Utility.getIntFromMainSP(this, "SP_MAIN_ALARM_SELECT", 0);
			alarmBtn.setText(alarmArray[alarmSetPosition]);
			alarmCB.setChecked(Utility.getIntFromMainSP(this, "SP_MAIN_ALARM_CHECKED", 0) > 0);			
			
			// A Line without stations is completed by getDetailDataFromServer, whose callback then
			// runs the same setDetailData and showMap pair.
			if(line.getStationList()!=null && line.getStationList().size()>0)
			{
				setDetailData();
				showMap();
			}
			else
			{
				getDetailDataFromServer();
			}
			
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	protected void onPause() 
	{
		mMapView.onPause();
		super.onPause();
	};
	
	@Override
	protected void onResume() 
	{
		mMapView.onResume();
		super.onResume();
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Both spinner buttons open a drop-down list through Utility.showMenuDown; picking the entry
	 * already shown on the button does nothing.
	 */
	@Override
	public void onClick(View v)
	{
		try
		{
			switch(v.getId())
			{
				case R.id.real_time_spinner_station:
					popupWindow = Utility.showMenuDown(this, stationBtn, Utility.px2px(this, 1), -Utility.px2px(this, 2), new SpinnerMenuAdapter(this, stationArray), new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						popupWindow.dismiss();
						if(!stationBtn.getText().toString().equals(stationArray[position]))
						{
							stationBtn.setText(stationArray[position]);
							// Both the old and the new tile are restyled because setStationStatus
							// gives the watched station its own background only while no bus is
							// counted there.
							int oldSort = currentSort;
							currentSort = line.getStationList().get(position).getSort();
							setStationStatus(oldSort, STATION_NORMAL);
							setStationStatus(currentSort, STATION_NORMAL);
							setCurrentPosition();
							showMap();
							hasAlarmed = false;
							// leftTime 0 makes the next handler message 1 poll at once for the new
							// sort instead of finishing the countdown; a message still waiting out
							// its 10 s delay fires first, so the fetch can lag by up to that long.
							leftTime = 0;
							// Re-checks the alarm against latestBusTime right away; before the
							// first poll it is null and doAlarm does nothing.
							doAlarm(latestBusTime);
						}
					}});
				break;
				
				case R.id.real_time_spinner_alarm:
					popupWindow = Utility.showMenuDown(this, alarmBtn, Utility.px2px(this, 1), -Utility.px2px(this, 2), new SpinnerMenuAdapter(this, alarmArray), new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						popupWindow.dismiss();
						if(!alarmBtn.getText().toString().equals(alarmArray[position]))
						{
							// Saved so initData restores the same option the next time the screen
							// opens.
							alarmSetPosition = position;
							alarmBtn.setText(alarmArray[alarmSetPosition]);
							Utility.saveIntToMainSP(RealTimeActivity.this, "SP_MAIN_ALARM_SELECT", alarmSetPosition);
							hasAlarmed = false;
							doAlarm(latestBusTime);
						}
					}});
				break;
				
			
			}
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Builds stationArray and sortMap from the Line's stations, fills the time label and the
	 * strip, then starts the scroll and polling messages; it needs a Line that already has
	 * stations.
	 */
	private void setDetailData()
	{
		try
		{
			stationArray = new String[line.getStationList().size()];
			for(int i=0;i<line.getStationList().size();i++)
			{				
				stationArray[i] = line.getStationList().get(i).getStationAlias();
				// With sorts 3, 4 and 5 in list order, sortMap becomes {3→0, 4→1, 5→2}; every
				// later lookup by sort depends on this.
				sortMap.put(line.getStationList().get(i).getSort(), i);
			}
			
			if(line.getFirstTime()!=null && line.getEndTime()!=null)
			{
				firstEndTime = line.getFirstTime() + " - " + line.getEndTime();
			}
			else
			{
				firstEndTime = "-";
			}
			timeTV.setText(firstEndTime);

			// If currentSort is not among the station sorts, get returns null and unboxing throws,
			// so the catch below skips the listener, the strip and polling.
			stationBtn.setText(stationArray[sortMap.get(currentSort)]);
			alarmCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					Utility.saveIntToMainSP(RealTimeActivity.this, "SP_MAIN_ALARM_CHECKED", isChecked ? 1 : 0);
					if(isChecked)
					{
						doAlarm(latestBusTime);
					}
				}				
			});

			showStations();
			// Message 0 only needs to be queued behind the current work; the handler then runs
			// setCurrentPosition after the tiles below have been added.
			new Thread(){
				public void run()
				{
					handler.sendEmptyMessage(0);
				};
			}.start();			
			// Starts the poll loop; leftTime is still 0 here, so the first message 1 fetches
			// immediately.
			handler.sendEmptyMessage(1);
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Inflates one tile per station into stationsLayout in list order, so child i belongs to
	 * station i; the count maps are empty at this point, so every tile gets the plain or
	 * current-station style.
	 */
	private void showStations()
	{
		try
		{
			for(int i=0;i<line.getStationList().size();i++)
			{
				View itemLayout = View.inflate(this, R.layout.real_time_station_item, null);
				TextView topTV = (TextView) itemLayout.findViewById(R.id.real_time_station_item_top);
				TextView midTV = (TextView) itemLayout.findViewById(R.id.real_time_station_item_mid);
				TextView bottomTV = (TextView) itemLayout.findViewById(R.id.real_time_station_item_bottom);
				if(itemWidth<=0)
				{
					// Measured once from the sample label "2辆停靠" plus 6 dp, and shared by all
					// tiles for the scrolling maths.
					itemWidth = (int) Utility.getRealWidth(bottomTV, "2辆停靠") + Utility.dip2px(this, 6);
				}
				
				// The first and last tiles read 起 and 终; the others show their 1-based position
				// padded to two digits, so i = 4 shows "05".
				if(i == 0)
				{
					topTV.setText("起");
				}
				else if(i == line.getStationList().size()-1)
				{
					topTV.setText("终");
				}
				else
				{
					DecimalFormat df = new DecimalFormat("00");
					topTV.setText(df.format(i + 1));
				}
				// Full-width parentheses are swapped for their vertical presentation forms before
				// the name goes into the tile's middle text.
				String station = line.getStationList().get(i).getStationAlias().trim().replace("（", "︵").replace("）", "︶");
				midTV.setText(station);
				setStationStatus(line.getStationList().get(i).getSort(), itemLayout, STATION_NORMAL);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);		
				// 3 dp on each side gives the 6 dp gap that setCurrentPosition adds to itemWidth
				// for each step.
				lp.leftMargin = Utility.dip2px(this, 3);
				lp.rightMargin = Utility.dip2px(this, 3);				
				itemLayout.setPadding(0, Utility.dip2px(this, 2), 0, Utility.dip2px(this, 4));
				
				stationsLayout.addView(itemLayout, lp);
			}
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Restyles one tile from the counts stored for its sort (background, text colours and bottom
	 * label); a sort missing from both maps counts as zero buses.
	 */
	private void setStationStatus(int sort, View itemLayout, int type)
	{
		try
		{
			int dockedBusCount = 0;
			int boundBusCount = 0;
			if(dockedBusCountMap.containsKey(sort))
			{
				dockedBusCount = dockedBusCountMap.get(sort);
			}
			if(boundBusCountMap.containsKey(sort))
			{
				boundBusCount = boundBusCountMap.get(sort);
			}
			
			TextView bottomTV = (TextView) itemLayout.findViewById(R.id.real_time_station_item_bottom);
			TextView topTV = (TextView) itemLayout.findViewById(R.id.real_time_station_item_top);			
			TextView midTV = (TextView) itemLayout.findViewById(R.id.real_time_station_item_mid);
			
			//普通站点的样色
			itemLayout.clearAnimation();
			// The current-station background applies only while no bus is counted there, because
			// any bus switches the tile to the yellow or orange style below.
			if(sort == currentSort && dockedBusCount == 0 && boundBusCount == 0)
			{
				itemLayout.setBackgroundResource(R.drawable.current_station);
				topTV.setTextColor(getResources().getColor(R.color.white));
				midTV.setTextColor(getResources().getColor(R.color.white));
			}
			else
			{
				itemLayout.setBackgroundResource(R.drawable.mid_gray);
				topTV.setTextColor(getResources().getColor(R.color.white));
				midTV.setTextColor(getResources().getColor(R.color.white));
			}
				
			// start_yellow marks buses heading to the stop; a docked bus replaces it with
			// orange_docked and passes the tile to Utility.ShanShuo, and clearAnimation above
			// drops any animation left on the tile from an earlier update.
			if(dockedBusCount>0 || boundBusCount>0)
			{
				itemLayout.setBackgroundResource(R.drawable.start_yellow);
				if(dockedBusCount>0)
				{
					itemLayout.setBackgroundResource(R.drawable.orange_docked);
					Utility.ShanShuo(itemLayout);
				}
				topTV.setTextColor(getResources().getColor(R.color.dark_gray));
				midTV.setTextColor(getResources().getColor(R.color.dark_gray));						
			}
			
			//有车经过的样式
			if(dockedBusCount > 0 || boundBusCount > 0)
			{
				bottomTV.setVisibility(View.VISIBLE);
				String str = "";
				if(dockedBusCount > 0)
				{					
					// At the first station a docked bus is labelled as departing (发车) instead of
					// stopping; for example, one docked and two approaching buses at a middle stop
					// give "1辆停靠" and "2辆开往" on two lines.
					if(sortMap.get(sort) == 0)
					{
						str += dockedBusCount + "辆发车";
					}
					else
					{
						str += dockedBusCount + "辆停靠";
					}
				}
				if(boundBusCount > 0)
				{
					if(str.length()>0)
						str += "\n";
					str += boundBusCount + "辆开往";
				}
				bottomTV.setText(str);
			}
			else
			{
				bottomTV.setVisibility(View.GONE);
			}
			itemLayout.setPadding(0, Utility.dip2px(this, 2), 0, Utility.dip2px(this, 4));
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Finds the tile by turning the sort into a child index; a sort absent from sortMap throws on
	 * unboxing.
	 */
	private void setStationStatus(int sort, int type)
	{
		View itemLayout = stationsLayout.getChildAt(sortMap.get(sort));
		setStationStatus(sort, itemLayout, type);
	}
	
	/**
	 * Scrolls the strip so the watched tile ends at the right edge. With a usable width of 680 px,
	 * a step of 112 px, 14 dp = 28 px and the watched tile at index 9: rightX = 10·112 + 28 =
	 * 1148, so the scroll goes to 468; at index 4, rightX = 588 < 680 and the strip returns to the
	 * start.
	 */
	private void setCurrentPosition()
	{
		int svWidth =  Utility.getScreenWidth(this) - Utility.dip2px(this, 20);
		int step = itemWidth + Utility.dip2px(this, 6);
		
		int rightX = (sortMap.get(currentSort) + 1) * step + Utility.dip2px(this, 14);
		if(rightX < svWidth)
		{
			 stationsHSV.smoothScrollTo(0,0);
		}
		else
		{
			 stationsHSV.smoothScrollTo(rightX - svWidth,0);
		}
	}
	
	/**
	 * Requests the line's stations with lineId and typeAttr, copies each entry into a Station and
	 * stores the list and first/last times on the Line before running setDetailData and showMap;
	 * an error code or a null answer only shows a toast.
	 */
	private void getDetailDataFromServer()
	{
		try
    	{
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("lineId", line.getLineId());
			map.put("typeAttr", line.getTypeAttr());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getStationList");
			bean.setParseClass(LineDetailParserBean.class);
			
			serverDataManager.getDataFromServer(bean, new DataCallback<LineDetailParserBean>(){
				@Override
				public void processData(LineDetailParserBean parserObject, String json, boolean fromCache)
				{
					try
					{			
						if(parserObject!=null)
						{
							if(parserObject.getErrorCode() == 0)
							{
								List<Station> stationList = new ArrayList<Station>();
								for(int i=0;i<parserObject.getContent().getStationList().size();i++)
								{
									Station station = new Station();
									station.setSort(parserObject.getContent().getStationList().get(i).getSORT());
									station.setStationAlias(parserObject.getContent().getStationList().get(i).getSTATION_ALIAS());
									station.setStationlat(parserObject.getContent().getStationList().get(i).getSTATION_LATITUDE());
									station.setStationlon(parserObject.getContent().getStationList().get(i).getSTATION_LONGITUDE());
									stationList.add(station);
								}
								line.setStationList(stationList);
								
								LineDetailParserBean.LineContent.BusDepartureTime timeBean = parserObject.getContent().getLineDepartureTimeInfoMap(); 
								if(timeBean != null)
								{
									line.setFirstTime(timeBean.getFIRST_TIME());
									line.setEndTime(timeBean.getEND_TIME());
								}
								
								setDetailData();
								showMap();
							}
							else
							{
								showToastShort(parserObject.getErrorMessage());
							}
						}
						else
						{
							showToastShort("服务器错误");
						}
					}
					catch(Exception e)
					{
						LogTool.e(TAG, e);
					}
				}
			}, false);
    	}
    	catch(Exception e)
    	{
    		LogTool.e(TAG, e);
    	}
	}

	/**
	 * Puts one marker per station on the map, giving the watched station location_mark_sel; on the
	 * first call it also centres the map on the first station and adds the overlay and the tap
	 * bubble.
	 */
	protected void showMap()
	{		
		// The overlay and the centring are set up once; later calls, such as after a station pick,
		// only swap markers.
		if(mOverlay == null)
		{
			mOverlay = new MyStationOverlay(getResources().getDrawable(R.drawable.location_mark), mMapView);
			// Station coordinates are degrees, and GeoPoint takes integer micro-degrees, so 29.87
			// becomes 29870000; CoordinateConvert then moves the WGS-84 point into Baidu's
			// coordinate system.
			GeoPoint startPoint = new GeoPoint((int) (line.getStationList().get(0).getStationlat() * 1e6), (int) (line.getStationList().get(0).getStationlon() * 1e6));
			GeoPoint center=CoordinateConvert.fromWgs84ToBaidu(startPoint);
			mMapController.setCenter(center);
			mMapController.animateTo(center);
		}

		
		for (int i = 0; i < line.getStationList().size(); i++)
        {
			
	     GeoPoint point = new GeoPoint((int) (line.getStationList().get(i).getStationlat() * 1e6), (int) (line.getStationList().get(i).getStationlon() * 1e6));
	     GeoPoint point_BD=CoordinateConvert.fromWgs84ToBaidu(point);
	     OverlayItem item;
		 
		 // Markers are keyed by station alias, so stations with equal aliases share one item.
		 if(stationmap.containsKey(line.getStationList().get(i).getStationAlias()))
			{
				item = stationmap.get(line.getStationList().get(i).getStationAlias());
				if(line.getStationList().get(i).getSort() == currentSort)
				{
					item.setGeoPoint(point_BD);
					item.setMarker(getResources().getDrawable(R.drawable.location_mark_sel));
					mOverlay.updateItem(item);
				}
				else
				{
					item.setGeoPoint(point_BD);
					item.setMarker(getResources().getDrawable(R.drawable.location_mark));
					mOverlay.updateItem(item);			
				}
				
				
				mMapView.refresh();
				// stationAdded ends up holding the branch taken for the last station only: true on
				// the first call, when every station is new, and false afterwards.
				stationAdded=false;	
			}
			else
			{
			    item = new OverlayItem(point_BD, "覆盖物1", "");
				stationmap.put(line.getStationList().get(i).getStationAlias(), item);
				stationAdded=true;
			
				
				if(line.getStationList().get(i).getSort() == currentSort)
				{
					item.setMarker(getResources().getDrawable(R.drawable.location_mark_sel));
				}
				else
				{
					item.setMarker(getResources().getDrawable(R.drawable.location_mark));
				}
				// Station items are added before any bus item, so in MyStationOverlay.onTap a tap
				// index below the station count maps straight to the station list.
				mOverlay.addItem(item);
			}
			
				
		
		
		}
		if(stationAdded)
		{
			// The bubble view is added hidden at the map's top-left and is only placed and shown
			// by onTap.
			popview=getLayoutInflater().inflate(R.layout.popview, null);
			mMapView.addView(popview, new MapView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
			popview.setVisibility(View.GONE);
			pop_tv=(TextView)popview.findViewById(R.id.pop_tv);
			mMapView.getOverlays().add(mOverlay);
			mMapView.refresh();
			PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
			};
			pop = new PopupOverlay(mMapView,popListener);
		}
	}
	
	/**
	 * Polls getBusList for currentSort with number 3; on success it stores latestBusTime first,
	 * because showBusLocation reads that field, and then updates the tiles, the map and the alarm
	 * in that order.
	 */
	private void getLocationData()
	{
		try
    	{
			Log.i(TAG, "getLocationData when leftTime is "+leftTime);
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("lineId", line.getLineId());
			map.put("typeAttr", line.getTypeAttr());
			map.put("sort", currentSort);
			map.put("number", 3);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getBusList");
			bean.setParseClass(RealTimeParserBean.class);
			
			serverDataManager.getDataFromServer(bean, new DataCallback<RealTimeParserBean>(){
				@Override
				public void processData(RealTimeParserBean parserObject, String json, boolean fromCache)
				{
					try
					{			
						if(parserObject!=null)
						{
							if(parserObject.getErrorCode() == 0)
							{   
							    latestBusTime = parserObject;
							    updateLineData(parserObject);
							    showBusLocation();
							    doAlarm(parserObject);
							}
							else
							{
								showToastShort(parserObject.getErrorMessage());
							}
						}
						else
						{
							showToastShort("服务器错误");
						}
					}
					catch(Exception e)
					{
						LogTool.e(TAG, e);
					}
				}
			}, true);
    	}
    	catch(Exception e)
    	{
    		LogTool.e(TAG, e);
    	}
	}

	/**
	 * Brings the bus markers in line with latestBusTime by BUS_ID: unreported buses are removed,
	 * known ones are moved and new ones are added; it does nothing until showMap has created the
	 * overlay.
	 */
	protected void showBusLocation()
	{
		
			if(mOverlay != null)
			{
				// Buses missing from this answer are no longer reported, so their markers go.
				List<String> reported = new ArrayList<String>();
				for(RealTimeParserBean.BusRelInfo businfo:latestBusTime.getBusInfoMapList())
				{
					reported.add(businfo.getBUS_ID());
				}
				// Removal goes through the iterator so busmap can shrink while it is walked.
				Iterator<Map.Entry<String, OverlayItem>> it = busmap.entrySet().iterator();
				while(it.hasNext())
				{
					Map.Entry<String, OverlayItem> bus = it.next();
					if(!reported.contains(bus.getKey()))
					{
						mOverlay.removeItem(bus.getValue());
						it.remove();
					}
				}
				for(RealTimeParserBean.BusRelInfo businfo:latestBusTime.getBusInfoMapList())
				{
					// Latitude and longitude arrive as strings; a value that does not parse throws
					// NumberFormatException, which the poll callback's catch logs, so doAlarm is
					// skipped for that poll.
					GeoPoint wgsPoint = new GeoPoint((int) (Double.parseDouble(businfo.getBUS_LATITUDE()) * 1e6), (int) (Double.parseDouble(businfo.getBUS_LONGITUDE()) * 1e6));
					GeoPoint point=CoordinateConvert.fromWgs84ToBaidu(wgsPoint);
					
					if(busmap.containsKey(businfo.getBUS_ID()))
					{
						OverlayItem item = busmap.get(businfo.getBUS_ID());
						item.setGeoPoint(point);
						item.setMarker(getResources().getDrawable(R.drawable.bus_real));
						mOverlay.updateItem(item);
						mMapView.refresh();
						busAdded=false;
					}
					else
					{
						OverlayItem item = new OverlayItem(point, "覆盖物1", "");
						busmap.put(businfo.getBUS_ID(), item);
						// busAdded ends up reflecting only the last bus handled in this loop.
						busAdded=true;
		
						item.setMarker(getResources().getDrawable(R.drawable.bus_real));
						mOverlay.addItem(item);
					}
						
						
				}
				// The bubble showMap added serves the bus markers too, so none is added here.
				if(busAdded && popview == null)
				{
					popview=getLayoutInflater().inflate(R.layout.popview, null);
					mMapView.addView(popview, new MapView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
					popview.setVisibility(View.GONE);
					pop_tv=(TextView)popview.findViewById(R.id.pop_tv);
					mMapView.refresh();
				}
				
				// A new PopupOverlay is made on every poll and replaces the one held in pop.
				PopupClickListener popListener = new PopupClickListener() {
					@Override
				    public void onClickedPopup(int index) {
				         }
					};
					pop = new PopupOverlay(mMapView,popListener);
			}
		
	}
	
	/**
	 * Sounds the alarm for the first bus in busTime that meets the chosen option, then schedules
	 * message 2 to close the alarm dialog 10 s later; a null busTime, an unchecked box or
	 * hasAlarmed already set keeps it silent.
	 */
	protected void doAlarm(RealTimeParserBean busTime)
	{
		try
		{
			if(busTime != null)
			{				
				for(int i=0;i<busTime.getBusInfoMapList().size();i++)
				{
					int nextSort = busTime.getBusInfoMapList().get(i).getNEXT_INDEX();
					int nextDistance = busTime.getBusInfoMapList().get(i).getNEXT_DISTANCE(); 

					//前方即将进站
        			if(alarmSetPosition == 0)
        			{
        				// Option 0 fires when a bus's next stop is the watched one and it is
        				// within 50 m of it.
        				if(nextDistance <= 50 && nextSort == currentSort && alarmCB.isChecked() && hasAlarmed==false)
        				{
        					// A pending message 2 is dropped first so an older close request
        					// cannot cut this alarm short.
        					handler.removeMessages(2);
        					Utility.playSound(this);
        					hasAlarmed = true;
        					handler.sendEmptyMessageDelayed(2, 10000);
        					return;
        				}
        			}
        			//在n站前报警
        			else
        			{
        				// rel counts the stops between the bus and the watched station, adding one
        				// while the bus is more than 10 m short of its next stop. With the watched
        				// station at index 7 and a bus 300 m before index 6, rel = 7 − 6 + 1 = 2,
        				// which matches "距离2站"; the same bus within 10 m of index 6 gives 1.
        				int rel = sortMap.get(currentSort) - sortMap.get(nextSort) + (nextDistance > 10 ? 1 : 0);
        				if(rel == alarmSetPosition && alarmCB.isChecked() && hasAlarmed==false)
        				{
        					handler.removeMessages(2);
        					Utility.playSound(this);
        					hasAlarmed = true;
        					handler.sendEmptyMessageDelayed(2, 10000);
        					return;
        				}
        			}
				}
			}
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Rebuilds the count maps from one poll, restyles every tile and writes the nearest-bus and
	 * destination lines.
	 */
	protected void updateLineData(RealTimeParserBean busTime)
	{
		try
		{
			dockedBusCountMap.clear();
			boundBusCountMap.clear();
			// Every tile is reset first so stations that lost their buses return to the plain
			// style.
			for(int i=0;i<line.getStationList().size();i++)
			{
				setStationStatus(line.getStationList().get(i).getSort(), STATION_NORMAL);
			}
			
			//更新时间
			if(busTime.getBusInfoMapList().size()==3) 
			{
				if(Utility.isNotNull(firstEndTime))
				{
					timeTV.setText(firstEndTime);
				}
			} 
			else
			{
				if(busTime.getBusInfoMapList().size() < 3)
				{
					if(busTime.getLeaveTimeMap()!=null)
					{
						timeTV.setText(getResources().getString(R.string.busStart)+busTime.getLeaveTimeMap().getDEPARTURE_TIME());
						dockedBusCountMap.put(line.getStationList().get(0).getSort(), 1);
						setStationStatus(line.getStationList().get(0).getSort(), STATION_NORMAL);
					}
				}
			}
			
			//更新车辆、最近一班公交车
			RealTimeParserBean.BusRelInfo nearestBusBean = null;
			for(int i=0;i<busTime.getBusInfoMapList().size();i++)
			{
				int nextSort = busTime.getBusInfoMapList().get(i).getNEXT_INDEX();
				int nextDistance = busTime.getBusInfoMapList().get(i).getNEXT_DISTANCE(); 
				// A NEXT_INDEX that is not a station sort throws on unboxing here, and the outer
				// catch ends the update.
				Log.i(TAG,"getLocationData next station: "+line.getStationList().get(sortMap.get(nextSort)).getStationAlias()+", next distance: "+nextDistance);
				
				//最近公交按照从近到远的顺序查找
				if(sortMap.get(nextSort) <= sortMap.get(currentSort))
				{
					if(nearestBusBean == null || 
							sortMap.get(nextSort) > sortMap.get(nearestBusBean.getNEXT_INDEX()) || 
							nextSort == nearestBusBean.getNEXT_INDEX() && nextDistance < nearestBusBean.getNEXT_DISTANCE())
					{
						nearestBusBean = busTime.getBusInfoMapList().get(i);
					}
				}
				
				// More than 50 m from its next stop counts as heading there, and 50 m or less
				// counts as docked; this band is wider than the 10 m that the text below uses.
				if(nextDistance > 50)
				{
					boundBusCountMap.put(nextSort, (boundBusCountMap.containsKey(nextSort) ? boundBusCountMap.get(nextSort) + 1 : 1));
					setStationStatus(nextSort, STATION_ARRIVING);
				}
				else
				{
					dockedBusCountMap.put(nextSort, (dockedBusCountMap.containsKey(nextSort) ? dockedBusCountMap.get(nextSort) + 1 : 1));
					setStationStatus(nextSort, STATION_ARRIVED);
				}
			}

			//最近公交
			// Shown again after a poll without buses hid it (INVISIBLE below).
			nearestBusDriTV.setVisibility(View.VISIBLE);
			if(nearestBusBean!=null)
			{
				// For a bus bound for the watched stop, the text depends on distance: over 50 m
				// shows the metres, 11 to 50 m shows 即将进站, and 10 m or less shows 已进站.
				if(nearestBusBean.getNEXT_INDEX() == currentSort)
				{
					if(nearestBusBean.getNEXT_DISTANCE() > 50)
					{
						nearestBusTV.setText("最近公交:  正在开往"+line.getStationList().get(sortMap.get(nearestBusBean.getNEXT_INDEX())).getStationAlias()
								+" (距离"+nearestBusBean.getNEXT_DISTANCE()+"米)");
					}
					else if(nearestBusBean.getNEXT_DISTANCE() > 10)
					{
						nearestBusTV.setText("最近公交:  即将进站 (距离"+nearestBusBean.getNEXT_DISTANCE()+"米)");
					}
					else
					{
						nearestBusTV.setText("最近公交:  已进站");
					}
				}
				else
				{
					// Otherwise the stop count is the index gap, plus one while the bus is still
					// more than 10 m short of its next stop; a bus 300 m before index 6, with the
					// watched station at 7, reads "2站".
					if(nearestBusBean.getNEXT_DISTANCE() > 10)
					{
						nearestBusTV.setText("最近公交:  正在开往"+line.getStationList().get(sortMap.get(nearestBusBean.getNEXT_INDEX())).getStationAlias()
								+" (距离"+(sortMap.get(currentSort) - sortMap.get(nearestBusBean.getNEXT_INDEX()) + 1)+"站)");
					}
					else
					{
						nearestBusTV.setText("最近公交:  正在停靠"+line.getStationList().get(sortMap.get(nearestBusBean.getNEXT_INDEX())).getStationAlias()
								+" (距离"+(sortMap.get(currentSort) - sortMap.get(nearestBusBean.getNEXT_INDEX()))+"站)");
					}
				}
			}
			else if(busTime.getBusInfoMapList().size() < 3 && busTime.getLeaveTimeMap()!=null)
			{
				nearestBusTV.setText("最近公交:  "+line.getStationList().get(0).getStationAlias()+"等待发车"
						+(sortMap.get(currentSort) > 0 ? " (距离" + sortMap.get(currentSort) + "站)" : ""));
			}
			else
			{
				nearestBusTV.setText("最近公交:  暂无");	
				nearestBusDriTV.setVisibility(View.INVISIBLE);
			}
			
			nearestBusDriTV.setText("本班次开往："+line.getStationList().get(line.getStationList().size()-1).getStationAlias());
			Utility.ExChange(nearestBusTV,nearestBusDriTV);      
			
		}
		catch(Exception e)
		{
			LogTool.e(TAG, e);
		}
	}

	/**
	 * removeMessages drops every queued message 1, and leftTime −1 stops the loop if a message 1
	 * still arrives.
	 */
	private void clearThread()
	{
		leftTime = -1;
		handler.removeMessages(1);
	}
	
	/**
	 * Back first closes the map and returns to the strip; only when the strip is showing does it
	 * stop polling and leave.
	 */
	@Override
	protected void back() {
		if(mMapView.isShown()){
			mMapView.setVisibility(View.INVISIBLE);
			lay.setVisibility(View.VISIBLE);
			setRightBtn(R.drawable.map_btn);
		}else{
			clearThread();
			Utility.setNull();
			super.back();
		}
	}
	
	/**
	 * Bound to the looper of the thread that constructed the activity; message 1 drives polling, 0
	 * scrolls the strip and 2 closes the alarm dialog.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try
			{
				switch(msg.what)
				{
					// location polling countdown
					case 1:
						// Timing trace: a poll at t = 0 sets leftTime to 10 and waits 10 s; from t
						// = 10 the count drops from 10 to 0 at one step a second, so the next poll
						// comes at about t = 20.
						if(leftTime > 0)
						{
							leftTime--;
							handler.sendEmptyMessageDelayed(1, 1000);
						}
						else if(leftTime == 0)
						{
							leftTime = LOCATION_TIME;
							getLocationData();
							handler.sendEmptyMessageDelayed(1, LOCATION_TIME * 1000);
						}
						else
						{
							handler.removeMessages(1);
						}
					break;
					
					case 0:
						setCurrentPosition();
					break;
					
					case 2:
						Utility.closeAlarmDialog();
					break;
				}				
			}
			catch(Exception e)
			{
				LogTool.e(TAG, e);
			}
		};
	};

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		clearThread();
		Utility.setNull();
		super.onDestroy();
	};
	
	/**
	 * Hold the branch taken for the last station or bus in showMap and showBusLocation.
	 */
	private boolean busAdded;
	private boolean stationAdded;
	/**
	 * Bus markers keyed by BUS_ID and kept in step with each poll; station markers below are keyed
	 * by alias.
	 */
	private Map<String, OverlayItem> busmap = new HashMap<String, OverlayItem>();
	private Map<String, OverlayItem> stationmap = new HashMap<String, OverlayItem>();
	private MyStationOverlay mOverlay;
	private MapView mMapView;
	private MapController mMapController;
	/**
	 * One bubble view shared by station and bus taps and moved to whichever marker was tapped.
	 */
	private View popview;
	private TextView pop_tv;
	private PopupOverlay pop;
	
	/**
	 * Binds views, sets the map to zoom 16 with clicks enabled, and reads KEY_FROM from the
	 * intent.
	 */
	private void realInit() {
		mMapView=(MapView)findViewById(R.id.bmapView);
		mMapController=mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(16);
		
		
		nameTV = (TextView) findViewById(R.id.custom_info_bar_left);
		descTV = (TextView) findViewById(R.id.custom_info_bar_top);
		timeTV = (TextView) findViewById(R.id.custom_info_bar_bottom);
		stationsHSV = (HorizontalScrollView) findViewById(R.id.real_time_stations_hsv);
		stationsLayout = (LinearLayout) findViewById(R.id.real_time_stations_layout);
		lay = (LinearLayout) findViewById(R.id.lay);

		stationBtn = (Button) findViewById(R.id.real_time_spinner_station);
		alarmBtn = (Button) findViewById(R.id.real_time_spinner_alarm);
		alarmCB = (CheckBox) findViewById(R.id.alarm_cb);
		nearestBusTV = (TextView)findViewById(R.id.real_time_tv_nearest_bus);
		nearestBusDriTV = (TextView)findViewById(R.id.real_time_tv_nearest_bus_driveTo);
		
		stationBtn.setOnClickListener(this);
		alarmBtn.setOnClickListener(this);
		
		from = getIntent().getIntExtra("KEY_FROM", 0);
	}
	 
	 /**
	  * Item overlay for the map markers; a tap moves the shared bubble to the tapped item and
	  * names it only when the index falls among the stations.
	  */
	 public class MyStationOverlay extends ItemizedOverlay<OverlayItem> {

			public MyStationOverlay(Drawable defaultMarker, MapView mapView) {
				super(defaultMarker, mapView);
			}

			@Override
			public boolean onTap(int index) {
				OverlayItem item = getItem(index);
				mMapView.updateViewLayout(popview, new MapView.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
	
				// Bus items sit after all stations, so an index at or beyond the station count
				// hides the bubble.
				if(index<line.getStationList().size())
				{
					popview.setVisibility(View.VISIBLE);
					TextView pop_tv=(TextView)popview.findViewById(R.id.pop_tv);
					pop_tv.setText(line.getStationList().get(index).getStationAlias());
				}else{
			
					popview.setVisibility(View.GONE);
				}
				return true;
			}

			@Override
			public boolean onTap(GeoPoint pt, MapView mMapView) {
				popview.setVisibility(View.GONE);
				return false;
			}

		}
	 
	 /**
	  * Handles the bubble like MyStationOverlay, but shows it for every tapped item without
	  * setting its text.
	  */
	 public class MyBusOverlay extends ItemizedOverlay<OverlayItem> {

			public MyBusOverlay(Drawable defaultMarker, MapView mapView) {
				super(defaultMarker, mapView);
			}

			@Override
			public boolean onTap(int index) {
				OverlayItem item = getItem(index);
				mMapView.updateViewLayout(popview, new MapView.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
				popview.setVisibility(View.VISIBLE);
				TextView view = (TextView) popview.findViewById(R.id.pop_tv);
			

				return true;
			}

			@Override
			public boolean onTap(GeoPoint pt, MapView mMapView) {
				popview.setVisibility(View.GONE);
				return false;
			}

		}
	 
}
