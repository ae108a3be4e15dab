/*
 * Lists the lines in the GetLineListParserBean passed under "linesearch" and, when one is tapped,
 * asks the server for that line's stations. A successful reply is recorded in the line history and
 * handed to RealTimeStopActivity under the same key. An error reply or a missing reply only shows
 * a toast.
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
import com.lornera.nbbus.control.adapter.LineResultAdapter;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.GetLineListParserBean;
import com.lornera.nbbus.domain.GetStationListParserBean;

import java.util.LinkedHashMap;

public class ResultLineActivity extends BaseActivity {
	private Button btn_back = null;
	private ListView lv_line_result = null;
	private LineResultAdapter resultAdapter = null;
	private GetLineListParserBean listParserBean = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_result_line);

		btn_back = (Button) findViewById(R.id.btn_back);

		lv_line_result = (ListView) findViewById(R.id.lv_line_result);

		btn_back.setOnClickListener(this);

		lv_line_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				GetLineListParserBean.GetLine line = (GetLineListParserBean.GetLine) lv_line_result.getAdapter().getItem(
						position);
				// The ids are turned into strings for the request, while typeAttr stays an int.
				getStationList(line.getBUS_PATH_NAME(), line.getBUS_PATH_ID() + "", line.getTYPE_ATTR(), line.getBUS_CORP_ID() + "");
			}
		});
	}

	@Override
	protected void initData() {
		listParserBean = (GetLineListParserBean) getIntent()
				.getSerializableExtra("linesearch");
		// Without the extra no adapter is set, so the list stays empty and no item can be tapped.
		if (listParserBean != null) {
			resultAdapter = new LineResultAdapter(ResultLineActivity.this,
					listParserBean);
			lv_line_result.setAdapter(resultAdapter);
		}
	}
	
	
	/**
	 * Builds a getStationList request with lineId, typeAttr and busCorpId in that insertion order
	 * and hands it to serverDataManager; the reply arrives in processData. Any exception while
	 * building or sending it is only logged.
	 */
	private void getStationList(final String name, final String lineId, int typeAttr, final String busCorpId){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("lineId", lineId);
			map.put("typeAttr", typeAttr);
			map.put("busCorpId", busCorpId);
			bean.setRequestDataMap(map);
			bean.setContext(ResultLineActivity.this);
			bean.setRequestUrl("getStationList");
			bean.setParseClass(GetStationListParserBean.class);
			serverDataManager.getDataFromServer(bean,
					new DataCallback<GetStationListParserBean>() {

						@Override
						public void processData(
								GetStationListParserBean parserObject,
								String json, boolean fromCache) {
							if (parserObject != null) {
								// Error code 0 marks success; any other code shows the server's
								// own message.
								if (parserObject.getErrorCode() == 0) {
									// History entries are the four values joined by single spaces;
									// for example name "K1", id 12, type 1 and company 3 give "K1
									// 12 1 3".
									AssociateDBManager.getInstance(
											ResultLineActivity.this)
											.addLineHistory(
													name + " "+lineId+" "+typeAttr+" "+busCorpId);
									Intent it = new Intent(
											ResultLineActivity.this,
											RealTimeStopActivity.class);
									it.putExtra("linesearch", parserObject);
									startActivity(it);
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
		
	
}
