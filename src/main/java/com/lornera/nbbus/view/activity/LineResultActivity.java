/*
 * Searches bus lines by line name or by station alias, chosen by the KEY_FROM extra, and lists the
 * results. initData reads the mode and keyword, installs the row-tap handler and starts the
 * request. The callback turns each result entry into a Line kept in list and builds the adapter
 * from the same JSON. A tap passes the Line at that position on to LineDetailActivity in mode 0 or
 * RealTimeActivity in mode 1.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.control.adapter.LineResultAdapter;
import com.lornera.nbbus.domain.GetLineListParserBean;
import com.lornera.nbbus.domain.Line;
import com.lornera.nbbus.domain.LineResultParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 查询结果界面
 */
public class LineResultActivity extends BaseActivity {
	private ListView listView;
	private LineResultAdapter adapter;
	private List<Line> list;
	private String keyword;//关键字
	/**
	 * Any other value sets no request URL and makes row taps do nothing.
	 */
	private int from=0;//0:表示查询线路，1:表示按站点查询
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_line_result);
		listView=(ListView) findViewById(R.id.custom_list_view);
		
	}

	@Override
	protected void initData() {
		
		setTitle(getResources().getString(R.string.serach_result));
		showBackBtn();
		showHomeBtn();
		from=getIntent().getIntExtra("KEY_FROM", 0);
		// KEY_MESSAGE holds the search text sent as the request parameter.
		keyword=getIntent().getExtras().getString("KEY_MESSAGE");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// The row position indexes list, which the callback fills in the server's order.
				bundle.putParcelable("KEY_OBJECT", list.get(position));
				switch(from){
				case 0:
					intent.setClass(LineResultActivity.this, LineDetailActivity.class);
					intent.putExtra("KEY_FROM", from);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 1:
					intent.setClass(LineResultActivity.this, RealTimeActivity.class);
					intent.putExtra("KEY_FROM", from);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				}
				
			}
		});
		getDataFromServer();
	}
	
	
	private void getDataFromServer() {
		try {
			RequestBean bean = new RequestBean();// 根据需求构建自己的请求bean
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();// 构建请求参数
			bean.setRequestDataMap(map);
			bean.setContext(this);
			// The mode picks both the endpoint and the parameter name: lineName for getLineList,
			// stationAlias for getLineListByStationAlias.
			switch(from){
			case 0:
				bean.setRequestUrl("getLineList");
				map.put("lineName", keyword);
				break;
			case 1:
				bean.setRequestUrl("getLineListByStationAlias");
				map.put("stationAlias", keyword);
				break;
			}
			bean.setParseClass(LineResultParserBean.class);
			serverDataManager.getDataFromServer(bean, new DataCallback<LineResultParserBean>() {//服务器异步返回数据的回调

				@Override
				public void processData(LineResultParserBean parserObject, String json, boolean fromCache) {
					try{
						if (parserObject != null) {
							if (parserObject.getErrorCode() == 0) {
								// An answer with error code 0 but no entries leaves list and the
								// adapter untouched, so nothing is shown.
								if(parserObject.getContent()!=null&&parserObject.getContent().size()>0){
									LineResultParserBean.LineInfoContentVo contentBean;
									Line line;
									list=new ArrayList<Line>();
									for(int i=0;i<parserObject.getContent().size();i++){
										contentBean=parserObject.getContent().get(i);
										// Each server entry becomes one Line carrying its ID,
										// alias, type, sort, start and end station aliases, and
										// first and last times.
										line=new Line();
										line.setLineId(contentBean.getLINE_ID());
										line.setLineAlias(contentBean.getLINE_ALIAS());
										line.setTypeAttr(contentBean.getTYPE_ATTR());
										line.setSort(contentBean.getSORT());
										line.setLineStartStationAlias(contentBean.getSTART_STATION_ALIAS());
										line.setLineEndStationAlias(contentBean.getEND_STATION_ALIAS());
										line.setFirstTime(contentBean.getFIRST_TIME());
										line.setEndTime(contentBean.getEND_TIME());
										list.add(line);
									}
									// The same answer carries the row keys LineResultAdapter reads, one row per Line.
									adapter = new LineResultAdapter(LineResultActivity.this, new Gson().fromJson(json, GetLineListParserBean.class));
									listView.setAdapter(adapter);
								}
							} else {
								// Both failure cases show a toast and then leave the screen via
								// back().
								showToastShort(parserObject.getErrorMessage());
								back();
							}
						} else {
							showToastShort("服务器错误");
							back();
						}
					}catch(Exception e){
						// Exceptions from reading the answer or building rows are logged, not
						// rethrown.
						LogTool.e(TAG, e);
					}
					
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	

	
	
}
