package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.adapter.AssociateAdapter;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.FirstEndDBBean;
import com.lornera.nbbus.domain.Line;
import com.lornera.nbbus.domain.LineDBBean;
import com.lornera.nbbus.domain.StationDBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字查询
 */
public class LineSearchModeActivity extends BaseActivity {

	private EditText et;
	private Button cancelBtn;
	private Button searchBtn;
	private ListView listView;
	private AssociateAdapter adapter;
	/**
	 * Holds one Line per suggestion row, in the same order as the adapter's strings, so a row
	 * position indexes both. It is null or empty while the list shows history, and the click
	 * handler uses that to tell the two modes apart.
	 */
	private List<Line> suggestedLines;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activty_search_mode);
		et = (EditText) findViewById(R.id.custom_search_bar_single_et);
		cancelBtn = (Button) findViewById(R.id.custom_search_bar_single_cancel_btn);
		searchBtn = (Button) findViewById(R.id.custom_search_bar_single_search_btn);
		listView = (ListView) findViewById(R.id.associate_list_view);
		cancelBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			et.requestFocus();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			
			// When a keyword arrives in KEY_MESSAGE, the list starts empty and is filled once the
			// keyword is put into the box further down. Otherwise the list starts with the search
			// history.
			String line = getIntent().getStringExtra("KEY_MESSAGE");
			if (Utility.isNotNull(line)) {
				adapter = new AssociateAdapter(this, new ArrayList<String>());
			} else {
				adapter = new AssociateAdapter(this, getHistory());
			}
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A non-empty suggestedLines means the rows are line suggestions, so the tap opens
					// that line's detail page. Otherwise the rows are history strings: the string
					// goes back into the box and a search runs.
					if (suggestedLines != null && suggestedLines.size() > 0) {
						Intent intent = new Intent(LineSearchModeActivity.this, LineDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("KEY_OBJECT", suggestedLines.get(position));
						intent.putExtras(bundle);
						startActivity(intent);

						// The text is set before back() because back() returns the box's text as
						// the result.
						String keyword = suggestedLines.get(position).getLineAlias();
						et.setText(keyword);
						et.setSelection(keyword.length());

						back();//关闭当前页面
					} else {
						String keyword = adapter.getItem(position);
						et.setText(keyword);
						et.setSelection(keyword.length());
						doSearch();//关闭当前页面
					}
				}
			});

			// Every edit, including the setText calls made by this class, queries the suggestions
			// again.
			et.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					getAssociateData();
				}
			});

			// This runs after the watcher is registered, so setting the preset keyword loads
			// suggestions for it.
			if (getIntent().hasExtra("KEY_MESSAGE")
					&& Utility.isNotNull(line)) {
				et.setText(line);
				et.setSelection(line.length());
			}

		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_search_bar_single_search_btn:
			if (Utility.isNotNull(et.getText().toString())) {
				doSearch();//执行搜索（关闭窗口）
			} else {
				showToastShort("请输入公交线路名");
			}
			break;

		case R.id.custom_search_bar_single_cancel_btn:
			back();
			break;
		}
	}

	/**
	 * 进行公交线路查询
	 */
	private void doSearch() {
		Intent intent = new Intent(LineSearchModeActivity.this, LineResultActivity.class);
		intent.putExtra("KEY_FROM", 0);
		intent.putExtra("KEY_MESSAGE", et.getText().toString());
		startActivity(intent);

		back();//关闭当前页面
	}

	/**
	 * 查询联想数据
	 */
	private void getAssociateData() {
		try {
			// If the box is empty, suggestedLines stays null, so a click on a row is handled as a
			// history entry.
			if (suggestedLines != null) {
				suggestedLines.clear();
			}
			suggestedLines = null;
			
			List<String> strList = null;
			if (Utility.isNotNull(et.getText().toString())) {
				strList = new ArrayList<String>();
				suggestedLines = new ArrayList<Line>();
				List<LineDBBean> associateList = AssociateDBManager.getInstance(this).getLineList(et.getText().toString());
				
				for (int i = 0; i < associateList.size(); i++) {
					LineDBBean itemBean = associateList.get(i);
					// A line with first/end entries gives one row per entry, labelled with the
					// alias, "开往" and the end station. An entry whose end station is not found
					// gives no row. A line with no entries gives one row with only the alias and
					// no station data. For example, two entries with both end stations found give
					// two rows. A start station that is not found leaves the line's start name unset.
					if (itemBean.getFirstEnds() != null && itemBean.getFirstEnds().size() > 0) {
						for (int j = 0; j < itemBean.getFirstEnds().size(); j++) {
							FirstEndDBBean feBean = itemBean.getFirstEnds().get(j);
							//查询起始站点名称
							StationDBBean startStationBean = AssociateDBManager.getInstance(this).getStationById(feBean.getFirstStationId());
							
							//查询结束站点名称
							StationDBBean endStationBean = AssociateDBManager.getInstance(this).getStationById(feBean.getEndStationId());
							
							if (endStationBean != null) {
								strList.add(associateList.get(i).getLineAlias()+ "  开往" + endStationBean.getStationAlias());
								Line line = new Line();
								line.setLineId(associateList.get(i).getLineId());
								line.setLineAlias(associateList.get(i).getLineAlias());
								line.setTypeAttr(feBean.getAttr());
								line.setLineStartStationAlias(startStationBean != null ? startStationBean.getStationAlias() : null);
								line.setLineEndStationAlias(endStationBean.getStationAlias());
								
								suggestedLines.add(line);
							}
						}
					} else {
						strList.add(associateList.get(i).getLineAlias());
						Line line = new Line();
						line.setLineId(associateList.get(i).getLineId());
						line.setLineAlias(associateList.get(i).getLineAlias());
						
						suggestedLines.add(line);
					}
				}
			} else {
				//查询历史记录
				strList = getHistory();
			}
			
			// strList and suggestedLines are filled in the same loop, so their positions match.
			adapter.refreshList(strList);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * The line names of the search history, whose rows are stored as "name lineId typeAttr
	 * busCorpId".
	 */
	private List<String> getHistory() {
		List<String> history = AssociateDBManager.getInstance(this).getLineHistoryList();
		for (int i = 0; i < history.size(); i++) {
			history.set(i, history.get(i).split(" ")[0]);
		}
		return history;
	}

	@Override
	protected void back() {
		Intent intent = new Intent();
		// Every close, cancel included, hands the current text back with RESULT_OK.
		intent.putExtra("KEY_MESSAGE", et.getText().toString());

		setResult(RESULT_OK, intent);
		super.back();
	}
}
