/*
 * Lets the user choose a start and an end for a bus trip and asks the server for transfer plans
 * between them. Typing in or touching either box runs a station-name lookup. Its reply fills a
 * dropdown and records how many stations matched, plus the first match's name and centre
 * coordinates. The search button then plans by station names, or by coordinates when a box holds
 * one of the placeholder texts, or it opens a picker when a box's last lookup matched more than
 * one station; the pickers hand over to each other until both ends are settled. A Baidu location
 * client keeps locData current, and past searches come from AssociateDBManager as a tappable
 * history list.
 */
package com.lornera.nbbus.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.ComParams;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.adapter.StationAdapter;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.GetChangeLineByLongLatParserBean;
import com.lornera.nbbus.domain.GetChangeLinePlanParserBean;
import com.lornera.nbbus.domain.GetStationListByNameParserBean;
import com.lornera.nbbus.domain.GetStationListByNameParserBean.GetStationListByName;
import com.lornera.nbbus.domain.StationDBBean;
import com.lornera.nbbus.view.custom.CustomDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Listeners, popups and server callbacks share their state through fields. The value -1 in a
 * coordinate field marks an end with no known position, and fromLength and endLength decide
 * whether the search button plans at once or opens a picker. Callbacks run when replies arrive, so
 * the fields they write can change between a tap and the answer.
 */
public class PlanSearchActivity extends BaseActivity {
	
	/**
	 * Intent extra keys for the box texts sent to TransferSchemeActivity and
	 * ChangeLineByLonLatActivity. The intents to PlanSearchModeActivity and PlanResultActivity use
	 * the literals "KEY_FROM" and "KEY_TO" instead.
	 */
	public static final String KEY_FROM = "key_from";
	public static final String KEY_TO = "key_to";
	/**
	 * Same text as the literal "plansearch" extra key under which both plan callbacks pass the
	 * parsed reply.
	 */
	public final static String PLANSEARCH = "plansearch";
	
	/**
	 * Rows for the saved plan history strings. An entry of the form "start→end" is shown with a
	 * spaced arrow, and tapping it runs that plan again.
	 */
	public class PlanHistoryAdapter extends BaseAdapter {
		
		private Context context;
		private List<String> list;
		
		public PlanHistoryAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public String getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and a new row is inflated only when the ListView offers none to
			// reuse.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.associate_list_item, null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.associate_list_item_tv);
			
			// Entries without the arrow get neither text nor a click handler here.
			if(list.get(position).contains("→")){
				// Splits on the arrow without trimming. "A→B" gives "A" and "B", and only the
				// first two parts are used.
				final String[] nameSearch =list.get(position).split("→");
				
				tv.setText(nameSearch[0]+" → "+nameSearch[1]);
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The plan request goes out first. Setting the texts afterwards runs both
						// text watchers, which reset the match counts to 1 and start fresh
						// dropdown lookups for the two names.
						getChangeLinePlan(nameSearch[0], nameSearch[1]);
						fromET.setText(nameSearch[0]);
						toET.setText(nameSearch[1]);
					}
				});
			}
			return convertView;
		}
		
		/**
		 * Swaps in a new backing list, handing the old one to Utility.freeList, then invalidates
		 * the data set so the ListView rebuilds its rows.
		 */
		public void refreshList(List<String> list) {
			Utility.freeList(this.list);
			this.list = list;
			notifyDataSetInvalidated();
		}
		
		public List<String> getList(){
			return list;
		}
	}
	
	/**
	 * Content view of the station dropdown that showFromPopUp or showTOPopUp inflated most
	 * recently.
	 */
	private View view;
	/**
	 * Bottom sheet from showPop, rebuilt on each call.
	 */
	private PopupWindow pop_dialog;
	/**
	 * Set in onActivityResult once the map picker has filled that end. doSearch then keeps the
	 * picked coordinates and does not look the name up in the local station table.
	 */
	private boolean from_map;
	private boolean to_map;
	private TextView clearRec;
	private View mainView;
	/**
	 * Started in initData and stopped in onDestroy.
	 */
	private LocationClient mLocClient;
	/**
	 * Latest fix, written by MyLocationListener. initData creates it before the client starts,
	 * because the listener writes straight into it.
	 */
	private LocationData locData;
	public MyLocationListener myListener = new MyLocationListener();
	private PlanHistoryAdapter adapter;
	private ListView listView;
	private EditText fromET;
	private EditText toET;
	private Button searchBtn;
	private ImageButton start;
	private ImageButton end;
	private List<StationDBBean> station_list;
	private PopupWindow pop_start;
	private PopupWindow pop_end;
	private int focus = 0;

	/**
	 * Scratch holders used only by the swap in the exchange action.
	 */
	private double temp_lat;
	private double temp_lon;
	/**
	 * Free coordinates for the start, coming from my location, the map picker or the mode screen.
	 * A value of -1 means none is set, and the search tests each one against -1 before using it.
	 */
	private double from_lat = -1;
	private double from_lon = -1;
	/**
	 * Free coordinates for the end, set the same way as the start's.
	 */
	private double to_lat = -1;
	private double to_lon = -1;
	/**
	 * Centre of the start station: the first match the server lists for the start text, or the
	 * one picked from a match list; -1 until either comes.
	 */
	private double StartLat = -1;
	private double StartLon = -1;
	/**
	 * Centre of the end station, set like StartLat from end lookups or picks, and -1 until then.
	 */
	private double EndLat = -1;
	private double EndLon = -1;
	private StationSearchAdapter searchAdapter;
	private InputMethodManager manager;
	/**
	 * Number of stations the last start-name lookup returned. It starts at 1, goes back to 1 when
	 * the start text changes, and a value above 1 makes the search button open a picker instead of
	 * searching. Only a lookup that returns at least one match sets it above 1.
	 */
	private int fromLength=1;
	/**
	 * Counter for the end box, working like fromLength. The end text watcher resets it, and end
	 * dropdown lookups raise it.
	 */
	private int endLength=1;
	/**
	 * Start dropdown that showFromPopUp builds on each touch. Start rows of StationSearchAdapter
	 * and the start box's NEXT action dismiss it. The end dropdown lives in the popupWindow field.
	 */
	private PopupWindow pop_from;
	private PopupWindow pop_to;
	/**
	 * Both dropdown builders write this field, so a lookup reply fills the list of whichever
	 * dropdown was opened last. It is null until the first touch on a box.
	 */
	private ListView station_choose_window_list_view = null;
	/**
	 * Start station chosen in the picker while the end name still has several matches, or the first
	 * suggestion for the start text. EndPop uses it to finish the search.
	 */
	private String startStation=null;
	/**
	 * End counterpart of startStation: the first suggestion for the end text, which station()
	 * reads when planning by names.
	 */
	private String endStation=null;
	private GetStationListByNameParserBean parserBean = null;
		
	/**
	 * Copies each non-null fix into locData. With the options set in initData, fixes come about
	 * every 5000 ms, and a null fix leaves the last values in place.
	 */
	public class MyLocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * Dropdown rows for one lookup reply. place 1 targets the start box and pop_from, and place 2
	 * targets the end box and popupWindow. Any other value gives rows that ignore taps.
	 */
	public class StationSearchAdapter extends BaseAdapter {
		
		private Context context;
		private GetStationListByNameParserBean parserBean;
		private int place;
		
		public StationSearchAdapter(Context context,
				GetStationListByNameParserBean parserBean, int place) {
			this.context = context;
			this.parserBean = parserBean;
			this.place = place;
		}
		
		@Override
		public int getCount() {
			return parserBean.getContent().size();
		}
		
		@Override
		public Object getItem(int position) {
			return parserBean.getContent().get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.line_search_list_item, null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.associate_list_item_tv);
			tv.setText(parserBean.getContent().get(position).getBUS_STATION_NAME());
			switch (place) {
				case 1:// from
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The centre is stored first. Setting the text afterwards runs the
							// start watcher, so fromLength goes back to 1 and the picked name is
							// looked up again; that reply can set StartLat once more from its
							// first match.
							StartLat = parserBean.getContent().get(position).getCENTER_LAT();
							StartLon = parserBean.getContent().get(position).getCENTER_LON();
							pop_from.dismiss();
							fromET.setText(parserBean.getContent().get(position).getBUS_STATION_NAME());
						}
					});
					break;
				case 2:// to
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same order as the start case, but the dismissed window is the end
							// dropdown held in popupWindow.
							EndLat = parserBean.getContent().get(position).getCENTER_LAT();
							EndLon = parserBean.getContent().get(position).getCENTER_LON();
							popupWindow.dismiss();
							toET.setText(parserBean.getContent().get(position).getBUS_STATION_NAME());
						}
					});
					break;
			}
			return convertView;
		}
	}
			
	/**
	 * Binds the views and wires their listeners, and the activity's own onClick handles the
	 * clicks. The InputMethodManager saved at the end serves onTouchEvent.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_plan_search);
		mainView = findViewById(R.id.plan_search_main);
		listView = (ListView) findViewById(R.id.associate_list_view);
		fromET = (EditText) findViewById(R.id.plan_search_et_from);
		toET = (EditText) findViewById(R.id.plan_search_et_to);
		clearRec = (TextView) findViewById(R.id.clearRec);

		searchBtn = (Button) findViewById(R.id.plan_search_btn_search);
		fromET.setOnClickListener(this);
		toET.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		start = (ImageButton) findViewById(R.id.plan_search_start);
		end = (ImageButton) findViewById(R.id.plan_search_end);
		start.setOnClickListener(this);
		end.setOnClickListener(this);
		// The exchange button has no field, so only its id reaches onClick.
		findViewById(R.id.plan_search_exchange).setOnClickListener(this);
		clearRec.setOnClickListener(this);
		clearRec.setVisibility(View.VISIBLE);

		// Touching the end box opens a fresh end dropdown. When the box holds real text rather
		// than a placeholder, that text is looked up so the dropdown fills. Returning false lets
		// the EditText still handle the touch itself.
		toET.setOnTouchListener(new OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        	showTOPopUp();
		        	if (Utility.isNotNull(toET.getText().toString()) && !toET.getText().toString().equals("选定的地址") && !toET.getText().toString().equals("我的位置")){
						getStationListByName(toET.getText().toString(), true, 2);
					}
		            break;
		        }
		        return false;
		    }
		});

		toET.addTextChangedListener(new TextWatcher() {
			
			@Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Every edit drops the old multi-match count, so a count from earlier text cannot
            	// force the picker; the lookup started below sets it again. Placeholder texts are
            	// never looked up.
            	endLength=1;
            	if (Utility.isNotNull(toET.getText().toString())&&
						!toET.getText().toString().equals("选定的地址")&&
						!toET.getText().toString().equals("我的位置")) {
					getStationListByName(toET.getText().toString(), true, 2);
				}
            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Start-box mirror of the end box's touch handling: a fresh pop_from, and a lookup with
		// place 1.
		fromET.setOnTouchListener(new OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showFromPopUp();
					if (Utility.isNotNull(fromET.getText().toString()) && !fromET.getText().toString().equals("选定的地址")
							&& !fromET.getText().toString().equals("我的位置")) {
						getStationListByName(fromET.getText().toString(), true, 1);
					}
					break;
				}
		        return false;
		    }
		});

		fromET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Same reset-then-lookup as the end watcher, but for fromLength and place 1.
				fromLength=1;
				if (Utility.isNotNull(fromET.getText().toString())&&
						!fromET.getText().toString().equals("选定的地址")&&
						!fromET.getText().toString().equals("我的位置")) {
					getStationListByName(fromET.getText().toString(), true, 1);
				}
						
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		fromET.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true consumes every editor action, including ones not handled here.
				if(actionId == EditorInfo.IME_ACTION_NEXT){
					// NEXT closes the start dropdown and hides the keyboard.
					pop_from.dismiss();
					InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(
							fromET.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return true;
			}
		});

		toET.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// DONE or NEXT closes the end dropdown held in popupWindow and hides the keyboard.
				// As on the start box, returning true consumes the action.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
					popupWindow.dismiss();
					InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(
							toET.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return true;
			}
		});
		
		// Kept for onTouchEvent, which hides the keyboard on any press.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * Sets the title, the history list and the location client. The right button opens
	 * PlanSearchModeActivity under request code 0, passing the current texts and free coordinates.
	 */
	@Override
	protected void initData() {
		setTitle("站站查询");
		showRightBtn("路线查询", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlanSearchActivity.this, PlanSearchModeActivity.class);
				intent.putExtra("KEY_FROM", fromET.getText().toString());
				intent.putExtra("KEY_TO", toET.getText().toString());
				intent.putExtra("KEY_FROMLAT", from_lat);
				intent.putExtra("KEY_FROMLON", from_lon);
				intent.putExtra("KEY_TOLAT", to_lat);
				intent.putExtra("KEY_TOLON", to_lon);
				// The reply returns to the first branch of onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
		adapter = new PlanHistoryAdapter(this, getHistory());
		listView.setAdapter(adapter);
		mLocClient = new LocationClient(getApplicationContext());
		// Created before start() because MyLocationListener writes into this object.
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// GPS on, "bd09ll" coordinates and a 5000 ms scan span. Fixes go to MyLocationListener.
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * Loads the station table into station_list on the first call only, and reads a fresh plan
	 * history list from the database on every call.
	 */
	private List<String> getHistory() {
		if (station_list == null) {
			station_list = AssociateDBManager.getInstance(PlanSearchActivity.this)
					.getStationList();
		}
		return AssociateDBManager.getInstance(PlanSearchActivity.this)
				.getPlanHistoryList();
	}
	
	/**
	 * Among the stations getStationList(name) returns, takes the first whose alias equals name
	 * exactly, and turns its string coordinates into micro-degrees. Returns null when none
	 * matches.
	 */
	private GeoPoint getPoint(String name) {
		GeoPoint geoPoint = null;
		List<StationDBBean> stations = AssociateDBManager
				.getInstance(PlanSearchActivity.this).getStationList(name);
		for (StationDBBean station : stations) {
			if (!name.equals(station.getStationAlias())) {
				continue;
			}
			System.out.println("geoPoint"+station.getStationName());
			// Multiplies by 1E6 and truncates, so "29.5" becomes 29500000. A non-numeric string
			// makes parseDouble throw NumberFormatException.
			int lat = (int) (Double
					.parseDouble(station.getStationLatitude()) * 1E6);
			int lon = (int) (Double
					.parseDouble(station.getStationLongitude()) * 1E6);
			geoPoint = new GeoPoint(lat, lon);
			break;
		}
		return geoPoint;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The start icon opens the sheet for the start (0) and the end icon opens it for the
			// end (1).
			case R.id.plan_search_start:
				showPop(0);
				break;
			case R.id.plan_search_end:
				showPop(1);
				break;
			case R.id.plan_search_btn_search:
				// Hides the keyboard first, and only when a focused view with a window token
				// exists.
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
					manager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// The start is checked first and then the end, and each empty box gets its own
				// toast.
				if (Utility.isNotNull(fromET.getText().toString())) {
					// For a my-location start, the free coordinates are refreshed from the latest
					// fix at search time.
					if(fromET.getText().toString().equals("我的位置")){
						from_lat=locData.latitude;
						from_lon=locData.longitude;
					}
					if (Utility.isNotNull(toET.getText().toString())) {
						if(toET.getText().toString().equals("我的位置")){
							// Setting the same text still runs the end watcher. It resets
							// endLength to 1 and skips the lookup for this placeholder, so the
							// end's count cannot send this search to a picker.
							toET.setText("我的位置");
							to_lat=locData.latitude;
							to_lon=locData.longitude;
						}
						// With no multi-match pending on either side, the search runs now.
						if(fromLength==1&&endLength==1){
							// A placeholder in either box means a coordinate search. It tries a
							// free start with the end station centre, then the start station
							// centre with a free end, then both free; when none is complete
							// nothing is sent. Example: a 我的位置 start takes the fix, an end lookup
							// with a match sets EndLat/EndLon, and the first pair is sent.
							if(fromET.getText().toString().equals("我的位置")||
									toET.getText().toString().equals("我的位置")||
									fromET.getText().toString().equals("选定的地址")||
									toET.getText().toString().equals("选定的地址")){
								if(from_lat != -1 && from_lon != -1 && EndLat != -1 && EndLon != -1){
									getChangeLineByLongLat(from_lon, from_lat, EndLon, EndLat);
								}else if(StartLat != -1 && StartLon != -1 && to_lat != -1 && to_lon != -1){
									getChangeLineByLongLat(StartLon, StartLat, to_lon, to_lat);
								}else if(from_lat != -1 && from_lon != -1 && to_lat != -1 && to_lon != -1){
									getChangeLineByLongLat(from_lon, from_lat, to_lon, to_lat);
								}
							}else{
								// Names are sent, and each box's first suggestion is preferred
								// while it still contains the typed text.
								getChangeLinePlan(station(fromET, startStation), station(toET, endStation));
							}
						}else if(fromLength>1&&endLength==1){// 存在多个起点，重新查询起点
							getStationListByName(fromET.getText().toString(), false, 1);
						}else if(fromLength>1&&endLength>1){// 存在多个起点，重新查询起点
							getStationListByName(fromET.getText().toString(), false, 1);
						}else if(fromLength==1&&endLength>1){
							getStationListByName(toET.getText().toString(), false, 2);
							
						}else if(fromET.getText().toString().equals("我的位置")||
								toET.getText().toString().equals("我的位置")||
								fromET.getText().toString().equals("选定的地址")||
								toET.getText().toString().equals("选定的地址")){
							if(from_lat != -1 && from_lon != -1 && EndLat != -1 && EndLon != -1){
								getChangeLineByLongLat(from_lon, from_lat, EndLon, EndLat);
							}else if(StartLat != -1 && StartLon != -1 && to_lat != -1 && to_lon != -1){
								getChangeLineByLongLat(StartLon, StartLat, to_lon, to_lat);
							}else if(from_lat != -1 && from_lon != -1 && to_lat != -1 && to_lon != -1){
								getChangeLineByLongLat(from_lon, from_lat, to_lon, to_lat);
							}
						}else{
							getChangeLinePlan(fromET.getText().toString(),toET.getText().toString());
						}
					} else {
						showToastShort("请输入终点");
					}
				} else {
					showToastShort("请输入起点");
				}
				break;
			case R.id.plan_search_exchange:
				// Setting the swapped texts runs both watchers, which reset both counts to 1 and
				// look both names up again. startStation and endStation are not swapped here;
				// those replies set them.
				String from = fromET.getText().toString();
				String to = toET.getText().toString();
				fromET.setText(to);
				toET.setText(from);
				// The texts, the free coordinates and the picked station centres are swapped.
				temp_lat = from_lat;
				temp_lon = from_lon;
				from_lat = to_lat;
				from_lon = to_lon;
				to_lat = temp_lat;
				to_lon = temp_lon;
				temp_lat = StartLat;
				temp_lon = StartLon;
				StartLat = EndLat;
				StartLon = EndLon;
				EndLat = temp_lat;
				EndLon = temp_lon;
				break;
			case R.id.clearRec:
				// Deletes the history entries one key at a time, then reloads the list into the
				// adapter.
				List<String> list = AssociateDBManager.getInstance(this).getPlanHistoryList();
				Iterator<?> it = list.iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					AssociateDBManager.getInstance(this).deletePlanHistory(key);
				}
				adapter.refreshList(getHistory());
				break;
			default:
				break;
		}
	}
	
	/**
	 * Bottom sheet for one end, offering my location, a map pick or cancel; which is 0 for the
	 * start and 1 for the end.
	 */
	private void showPop(final int which){
		View view = getLayoutInflater().inflate(R.layout.plan_dialog, null);
		TextView mylocation = (TextView) view.findViewById(R.id.mylocation_tv);
		TextView nearby_tv = (TextView) view.findViewById(R.id.nearby_tv);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		pop_dialog = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		// A background drawable together with outside-touchable lets a touch outside the sheet
		// close it.
		pop_dialog.setBackgroundDrawable(new BitmapDrawable());
		pop_dialog.setOutsideTouchable(true);
		pop_dialog.setFocusable(true);
		pop_dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop_dialog.showAtLocation((View) findViewById(R.id.plan_search_main),
				Gravity.BOTTOM, 0, 0);

		mylocation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A zero latitude or longitude in locData counts as no fix yet. In that case the
				// box stays unchanged, a toast asks the user to retry, and the sheet still closes.
				if (locData.longitude != 0 && locData.latitude != 0) {
					if(which == 0){
						// The watcher skips the lookup for this placeholder, and the search reads
						// from_lat/from_lon instead.
						fromET.setText("我的位置");
						from_lat = locData.latitude;
						from_lon = locData.longitude;
					}else{
						toET.setText("我的位置");
						to_lat = locData.latitude;
						to_lon = locData.longitude;
					}
				} else {
					showToastShort("您的手机无法定位当前位置，请重试！");
				}
				pop_dialog.dismiss();
			}
		});
		
		nearby_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nearChoose(which);
				pop_dialog.dismiss();
			}
		});
		
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_dialog.dismiss();
			}
		});
	}
	
	/**
	 * Opens the map picker under request code 1, passing which as Type so onActivityResult can
	 * route the result to the right box. When Utility.isOpen returns false, a dialog offers the
	 * system location settings instead.
	 */
	private void nearChoose(int which){ 
		if(locData!=null){
			if(Utility.isOpen(this)){// GPS 已开启
				Intent intent=new Intent(this,MapActivity.class);
				intent.putExtra("KEY_LAT", 29.880657);
				intent.putExtra("KEY_LON", 121.56315);
				intent.putExtra("Type", which);
				startActivityForResult(intent,1);
				
			}else{
				final CustomDialog dialog=new CustomDialog(this);
				dialog.showNormalDialog("GPS尚未开启！！", "取消", "开启", new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(
	                               Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	                    startActivity(myIntent);
	                    dialog.dismiss();
					}
				});
			}
			
		}else{
			showToastShort("您的手机无法定位当前位置，请重试！");
		}
		
	}
	
	/**
	 * Shows the local alias list for the start text. After a pick, an end text that is already a
	 * known alias leads straight to doSearch; otherwise chooseToStation picks the end next. A null
	 * or empty list gives a toast.
	 */
	private void chooseFromStation() {
		final List<String> aliasList = Utility.getStationAliasList(this,
				fromET.getText().toString());
		if (aliasList != null && aliasList.size() > 0) {
			fromET.requestFocus();
			// The picker is kept in popupWindow, the same field the end dropdown uses, so the item
			// handler can dismiss it.
			popupWindow = Utility.showStationChooseWindow(this, mainView, aliasList,
					new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							fromET.setText(aliasList.get(position));
							if (AssociateDBManager.getInstance(PlanSearchActivity.this).hasStationAlias(
									toET.getText().toString())) {
								doSearch();
								popupWindow.dismiss();
							} else {
								popupWindow.dismiss();
								chooseToStation();
							}
						}
					});
		} else {
			showToastShort("没有 " + fromET.getText().toString() + " 相关站点");
		}
	}
	
	/**
	 * End counterpart of chooseFromStation. A pick sets the end text and runs doSearch.
	 */
	private void chooseToStation() {
		final List<String> aliasList = Utility.getStationAliasList(this,
				toET.getText().toString());
		if (aliasList != null && aliasList.size() > 0) {
			toET.requestFocus();
			popupWindow = Utility.showStationChooseWindow(this, mainView, aliasList,
					new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							toET.setText(aliasList.get(position));
							doSearch();
							popupWindow.dismiss();
						}
					});
		} else {
			showToastShort("没有 " + toET.getText().toString() + " 相关站点");
		}
	}
	
	/**
	 * Starts PlanResultActivity with both names and coordinates, and refuses identical texts with
	 * a toast.
	 */
	private void doSearch() {
		if (fromET.getText().toString().equals(toET.getText().toString())) {
			showToastShort("起点和终点不能一样");
		} else {
			String from = fromET.getText().toString();
			String to = toET.getText().toString();
			// Coordinates from the local station table replace the free ones, unless the map
			// picker set that end.
			if (!from_map && getPoint(from) != null) {
				from_lat = getPoint(from).getLatitudeE6() / 1E6;
				from_lon = getPoint(from).getLongitudeE6() / 1E6;
			}
			if (!to_map && getPoint(to) != null) {
				to_lat = getPoint(to).getLatitudeE6() / 1E6;
				to_lon = getPoint(to).getLongitudeE6() / 1E6;
			}
			// History gets "from → to" with spaces, and only when both names are local stations
			// and neither end came from the map.
			if (!from_map && !to_map && getPoint(from) != null
					&& getPoint(to) != null) {
				AssociateDBManager.getInstance(PlanSearchActivity.this).addPlanHistory(
						from + " → " + to);
			}
			
			Intent intent = new Intent(PlanSearchActivity.this,
					PlanResultActivity.class);
			intent.putExtra("KEY_FROM", from);
			intent.putExtra("KEY_TO", to);
			intent.putExtra("KEY_FROMLAT", from_lat);
			intent.putExtra("KEY_FROMLON", from_lon);
			intent.putExtra("KEY_TOLAT", to_lat);
			intent.putExtra("KEY_TOLON", to_lon);
			startActivity(intent);
			adapter.refreshList(getHistory());
		}
	}
	
	/**
	 * Request code 0 is the mode screen and request code 1 is the map picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 0 && resultCode == Activity.RESULT_OK){
			// Takes the returned texts and coordinates, and setting the texts runs both watchers.
			// Absent coordinate extras become 0.0 rather than -1.
			focus=data.getIntExtra("KEY_FOCUS", 0);
			fromET.setText(data.getStringExtra("KEY_FROM"));
			toET.setText(data.getStringExtra("KEY_TO"));
			from_lat = data.getDoubleExtra("KEY_FROMLAT", 0.0);
			from_lon=data.getDoubleExtra("KEY_FROMLON", 0.0);
			to_lat=data.getDoubleExtra("KEY_TOLAT", 0.0);
			to_lon=data.getDoubleExtra("KEY_TOLON", 0.0);
			adapter.refreshList(getHistory());
		}
		
		// Result of the map picker started in nearChoose. If the result has no coordinates, the
		// current fix is used. The map flag stops doSearch from overwriting these with station
		// coordinates.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (locData != null) {
				switch (data.getIntExtra("Type",0)) {
					case 0:
						fromET.setText(data.getStringExtra("Station_Name"));
						from_lat = data
						.getDoubleExtra("KEY_LAT",locData.latitude);
						from_lon = data.getDoubleExtra("KEY_LON",
						locData.longitude);
						from_map = true;
						break;
					case 1:
						toET.setText(data.getStringExtra("Station_Name"));
						to_lat = data.getDoubleExtra("KEY_LAT",locData.latitude);
						to_lon = data.getDoubleExtra("KEY_LON",locData.longitude);
						to_map = true;
						break;
					default:
						break;
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops location updates before the activity is torn down.
		mLocClient.stop();
		super.onDestroy();
	}
	
	/**
	 * Builds a new start dropdown on every touch. Its pixel size follows
	 * ComParams.RESOLUTIONRATIO: "480x800" gives 380 by 250, and any other value 580 by 600. It is
	 * not focusable, so typing continues in the box, and it opens below fromET.
	 */
	private void showFromPopUp() {
	    LayoutInflater inflater = (LayoutInflater ) getSystemService(LAYOUT_INFLATER_SERVICE);
	    view = inflater.inflate(R.layout.station_choose_window, null);
	    station_choose_window_list_view = (ListView) view.findViewById(R.id.station_choose_window_list_view);
	    if(ComParams.RESOLUTIONRATIO!=null){
	    	if(ComParams.RESOLUTIONRATIO.equals("480x800")){
	    		pop_from = new PopupWindow(view, 380, 250);
		    }else if(ComParams.RESOLUTIONRATIO.equals("720x1280")){
		    	pop_from = new PopupWindow(view,580, 600);
		    }else{
		    	pop_from = new PopupWindow(view,580, 600);
		    }
	    }
	    pop_from.setFocusable(false);
	    pop_from.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	    pop_from.setOutsideTouchable(true);
	    pop_from.setBackgroundDrawable(new BitmapDrawable());
	    pop_from.showAsDropDown(fromET);
	}
	
	/**
	 * End counterpart of showFromPopUp. It is 380 by 135 on "480x800", it is stored in
	 * popupWindow, and it opens below toET.
	 */
	private void showTOPopUp() {
	    LayoutInflater inflater = (LayoutInflater ) getSystemService(LAYOUT_INFLATER_SERVICE);
	    view = inflater.inflate(R.layout.station_choose_window, null);
	    station_choose_window_list_view = (ListView) view.findViewById(R.id.station_choose_window_list_view);
	    if(ComParams.RESOLUTIONRATIO!=null){
	    	if(ComParams.RESOLUTIONRATIO.equals("480x800")){
	    		popupWindow = new PopupWindow(view, 380, 135);
		    }else if(ComParams.RESOLUTIONRATIO.equals("720x1280")){
		    	popupWindow = new PopupWindow(view,580, 600);
		    }else{
		    	popupWindow = new PopupWindow(view,580, 600);
		    }
	    }
	    popupWindow.setFocusable(false);
	    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    popupWindow.showAsDropDown(toET);
	}

	/**
	 * 根据站点名称查询站点列表
	 */

	private void getStationListByName(final String keyword, final boolean isShow, final int place) {
		// In dropdown mode (isShow true) the reply fills the newest dropdown and records the
		// count, first name and centre for the box. In picker mode (isShow false) it opens
		// StartPop or EndPop. place 1 is the start and place 2 the end. A nonzero error code shows
		// the server's message, and a null reply shows a server error toast.
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("keyword", keyword);
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("getStationListByName");
			requestBean
					.setParseClass(GetStationListByNameParserBean.class);
			serverDataManager
					.getDataFromServer(
							requestBean,
							new DataCallback<GetStationListByNameParserBean>() {
								@Override
								public void processData(
										GetStationListByNameParserBean parserObject,
										String json, boolean fromCache) {
									if (parserObject != null) {
										if (parserObject.getErrorCode() == 0) {
											// A dropdown reply to older text in its box is dropped,
											// so its first station is the one for the text shown.
											if (isShow && !keyword.equals((place == 1 ? fromET : toET).getText().toString())) {
												return;
											}
											// Example: a start reply with three stations sets
											// fromLength to 3 and sets startStation and
											// StartLat/StartLon from the first one, so the next
											// search tap opens the picker.
											if(parserObject.getContent().size() > 0){
												switch (place) {
													case 1:
														if (isShow) {
															searchAdapter = new StationSearchAdapter(PlanSearchActivity.this, parserObject, 1);
															if (station_choose_window_list_view != null) station_choose_window_list_view.setAdapter(searchAdapter);
															searchAdapter.notifyDataSetChanged();
															fromLength=parserObject.getContent().size();
															startStation=parserObject.getContent().get(0).getBUS_STATION_NAME();
															StartLat=parserObject.getContent().get(0).getCENTER_LAT();
															StartLon=parserObject.getContent().get(0).getCENTER_LON();
															System.out.println(fromLength);
														}else{
															StartPop(parserObject);
														}
														break;
													case 2:
														if (isShow) {
															searchAdapter = new StationSearchAdapter(PlanSearchActivity.this,parserObject, 2);
															if (station_choose_window_list_view != null) station_choose_window_list_view.setAdapter(searchAdapter);
															searchAdapter.notifyDataSetChanged();
															endLength=parserObject.getContent().size();
															endStation=parserObject.getContent().get(0).getBUS_STATION_NAME();
															EndLat=parserObject.getContent().get(0).getCENTER_LAT();
															EndLon=parserObject.getContent().get(0).getCENTER_LON();
															System.out.println(endLength);
														}else{
															EndPop(parserObject);
														}
														break;
												}
											}else if(isShow && place == 1){// No station matches the text, so the old centre is dropped.
												StartLat = -1;
												StartLon = -1;
											}else if(isShow){
												EndLat = -1;
												EndLon = -1;
											}
										} else {
											showToastShort(parserObject
													.getErrorMessage());
										}
									} else {
										showToastShort("服务器出错");
									}
								}
							}, isShow);
		} catch (Exception e) {
			// Exceptions thrown while building or sending the request are only logged.
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 根据起始站点查询换乘信息
	 */
	
	private void getChangeLinePlan(final String from, final String to) {
		// Plans between two station names. On success the pair is saved as "from→to" without
		// spaces, so "A" and "B" become "A→B", which PlanHistoryAdapter splits.
		// TransferSchemeActivity then opens with the parsed reply and both names.
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("startStationAlias", from);
			requestDataMap.put("endStationAlias", to);
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("getChangeLinePlan");
			requestBean
					.setParseClass(GetChangeLinePlanParserBean.class);
			serverDataManager
					.getDataFromServer(
							requestBean,
							new DataCallback<GetChangeLinePlanParserBean>() {
								@Override
								public void processData(
										GetChangeLinePlanParserBean parserObject,
										String json, boolean fromCache) {
									if (parserObject != null) {
										if (parserObject.getErrorCode() == 0) {
											AssociateDBManager.getInstance(PlanSearchActivity.this).addPlanHistory(
													from + "→" + to);
											Intent intent = new Intent(PlanSearchActivity.this,
													TransferSchemeActivity.class);
											intent.putExtra("plansearch", parserObject);
											intent.putExtra(KEY_FROM, from);
											intent.putExtra(KEY_TO, to);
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
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	protected void onResume() {
		// History is reloaded on every resume, so entries saved by a plan reply appear when the
		// user comes back.
		adapter.refreshList(getHistory());
		super.onResume();   
	}

	/**
	 * 根据起止经纬度查询换乘信息
	 */
	
	private void getChangeLineByLongLat(final double startLongitude, final double startLatitude, double endLongitude, double endLatitude) {
		// Plans between two positions, passed longitude first. The result screen gets the box
		// texts as they stand when the reply arrives, and nothing is added to history.
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("startLongitude", startLongitude);
			requestDataMap.put("startLatitude", startLatitude);
			requestDataMap.put("endLongitude", endLongitude);
			requestDataMap.put("endLatitude", endLatitude);
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("getChangeLineByLongLat");
			requestBean
					.setParseClass(GetChangeLineByLongLatParserBean.class);
			serverDataManager
					.getDataFromServer(
							requestBean,
							new DataCallback<GetChangeLineByLongLatParserBean>() {
								@Override
								public void processData(
										GetChangeLineByLongLatParserBean parserObject,
										String json, boolean fromCache) {
									if (parserObject != null) {
										if (parserObject.getErrorCode() == 0) {
											Intent intent = new Intent(PlanSearchActivity.this,
													ChangeLineByLonLatActivity.class);
											intent.putExtra("plansearch", parserObject);
											intent.putExtra(KEY_FROM, fromET.getText().toString());
											intent.putExtra(KEY_TO, toET.getText().toString());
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
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * The name to plan with: the box's suggestion while it still contains the text, else the text.
	 */
	private String station(EditText et, String suggestion) {
		String text = et.getText().toString();
		// Example: suggestion "North Gate" with text "North" gives "North Gate", and text "South"
		// gives "South"; a null suggestion gives the text.
		return suggestion != null && suggestion.contains(text) ? suggestion : text;
	}

	/**
	 * Picker over every station in a picker-mode start reply. A pick sets the start centre. If the
	 * end has a single match the plan runs now, by coordinates when a box holds a placeholder and
	 * otherwise by the picked name and the end name. If the end is still ambiguous, the pick is
	 * kept in startStation and shown in the box, and a picker-mode end lookup follows so that
	 * EndPop finishes the search.
	 */
	private void StartPop(final GetStationListByNameParserBean listParserBean){
		View view = getLayoutInflater().inflate(R.layout.activity_search_start_station_dialog, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		final ListView lv_station = (ListView) view.findViewById(R.id.lv_station);
		final StationAdapter adapter= new StationAdapter(this,listParserBean);
		lv_station.setAdapter(adapter);
		pop_start = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop_start.setBackgroundDrawable(new BitmapDrawable());
		pop_start.setOutsideTouchable(true);
		pop_start.setFocusable(true);
		pop_start.showAtLocation((View) findViewById(R.id.plan_search_main),
				Gravity.BOTTOM, 0, 0);
		
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop_start.dismiss();
			}
		});
		
		lv_station.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				GetStationListByName chosen = (GetStationListByName)lv_station.getAdapter().getItem(position);
				StartLat = chosen.getCENTER_LAT();
				StartLon = chosen.getCENTER_LON();			
				
				if(endLength == 1){
					if(fromET.getText().toString().equals("我的位置")||
							toET.getText().toString().equals("我的位置")||
							fromET.getText().toString().equals("选定的地址")||
							toET.getText().toString().equals("选定的地址")){
						if(from_lat != -1 && from_lon != -1 && EndLat != -1 && EndLon != -1){
							getChangeLineByLongLat(from_lon, from_lat, EndLon, EndLat);
						}else if(StartLat != -1 && StartLon != -1 && to_lat != -1 && to_lon != -1){
							getChangeLineByLongLat(StartLon, StartLat, to_lon, to_lat);
						}else if(from_lat != -1 && from_lon != -1 && to_lat != -1 && to_lon != -1){
							getChangeLineByLongLat(from_lon, from_lat, to_lon, to_lat);
						}
					}else{
						getChangeLinePlan(chosen.getBUS_STATION_NAME(), station(toET, endStation));
					}
				}else{
					startStation = chosen.getBUS_STATION_NAME();
					// Setting the text runs the start watcher, which resets fromLength to 1 before
					// the end reply arrives.
					fromET.setText(chosen.getBUS_STATION_NAME());
					getStationListByName(toET.getText().toString(), false, 2);
				}
				pop_start.dismiss();
			}
		});
	}
	/**
	 * Picker over a picker-mode end reply. A pick sets the end centre and text, then plans with
	 * the start already settled.
	 */
	private void EndPop(final GetStationListByNameParserBean listParserBean){
		View view = getLayoutInflater().inflate(R.layout.activity_search_end_station_dialog, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		final ListView lv_station = (ListView) view.findViewById(R.id.lv_station);
		final StationAdapter adapter= new StationAdapter(this,listParserBean);
		lv_station.setAdapter(adapter);
		pop_end = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop_end.setBackgroundDrawable(new BitmapDrawable());
		pop_end.setOutsideTouchable(true);
		pop_end.setFocusable(true);
		pop_end.showAtLocation((View) findViewById(R.id.plan_search_main),
				Gravity.BOTTOM, 0, 0);
		
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop_end.dismiss();
			}
		});
		
		lv_station.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				GetStationListByName chosen = (GetStationListByName)lv_station.getAdapter().getItem(position);
				EndLat = chosen.getCENTER_LAT();
				EndLon = chosen.getCENTER_LON();		
				// Setting the text runs the end watcher and resets endLength to 1; fromLength is
				// untouched, so the check below still sees the start's state.
				toET.setText(chosen.getBUS_STATION_NAME());
				// With a single start match, the start name comes from station(). Otherwise the
				// start came through StartPop, whose pick sits in startStation, and when
				// startStation is null nothing is sent.
				if(fromLength == 1){
					if(fromET.getText().toString().equals("我的位置")||
							toET.getText().toString().equals("我的位置")||
							fromET.getText().toString().equals("选定的地址")||
							toET.getText().toString().equals("选定的地址")){
						if(from_lat != -1 && from_lon != -1 && EndLat != -1 && EndLon != -1){
							getChangeLineByLongLat(from_lon, from_lat, EndLon, EndLat);
						}else if(StartLat != -1 && StartLon != -1 && to_lat != -1 && to_lon != -1){
							getChangeLineByLongLat(StartLon, StartLat, to_lon, to_lat);
						}else if(from_lat != -1 && from_lon != -1 && to_lat != -1 && to_lon != -1){
							getChangeLineByLongLat(from_lon, from_lat, to_lon, to_lat);
						}
					}else{
						getChangeLinePlan(station(fromET, startStation), chosen.getBUS_STATION_NAME());
					}
				}else{
					if(fromET.getText().toString().equals("我的位置")||
							toET.getText().toString().equals("我的位置")||
							fromET.getText().toString().equals("选定的地址")||
							toET.getText().toString().equals("选定的地址")){
						if(from_lat != -1 && from_lon != -1 && EndLat != -1 && EndLon != -1){
							getChangeLineByLongLat(from_lon, from_lat, EndLon, EndLat);
						}else if(StartLat != -1 && StartLon != -1 && to_lat != -1 && to_lon != -1){
							getChangeLineByLongLat(StartLon, StartLat, to_lon, to_lat);
						}else if(from_lat != -1 && from_lon != -1 && to_lat != -1 && to_lon != -1){
							getChangeLineByLongLat(from_lon, from_lat, to_lon, to_lat);
						}
					}else{
						if(startStation!=null){
							getChangeLinePlan(startStation,chosen.getBUS_STATION_NAME());
						}
					}
				}
				pop_end.dismiss();
			}
		});
	}
	
	/**
	 * Touches that no child view consumed reach this method. A press hides the keyboard of the
	 * focused view, and then default handling continues.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
