/*
 * Lists news messages from the server page by page and opens a tapped one in NewsDetailActivity.
 * The list instance is handed to BaseActivity through super.list and also backs NewsAdapter.
 * refresh and getMore both go through getNews, the second with the silent flag set. Successful
 * replies are passed to the base class's setPageData.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.control.adapter.NewsAdapter;
import com.lornera.nbbus.domain.NewsParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsActivity extends BaseActivity {
	private final String TAG = NewsActivity.class.getSimpleName();
	
	private List<NewsParserBean.NewsContentParserBean> list;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_news);
		
		listView = (ListView) this.findViewById(R.id.custom_list_view);
		footerView = (LinearLayout) View.inflate(this, R.layout.list_footer, null);
		footerBtn = (LinearLayout) footerView.findViewById(R.id.list_footer_btn);
		footerPB = (ProgressBar) footerView.findViewById(R.id.list_footer_progress);
		footerTV = (TextView) footerView.findViewById(R.id.list_footer_text);
		
	}

	@Override
	protected void initData() {
		setTitle("资讯消息");
		showBackBtn();
		showHomeBtn();
		list = new ArrayList<NewsParserBean.NewsContentParserBean>();
		// The base class gets this same instance, so the list read in onItemClick is the one it
		// was given.
		super.list = list;
		adapter= new NewsAdapter(this,list,footerView);
		// The header and both footers are added before setAdapter, which older Android versions
		// require.
		listView.addHeaderView(View.inflate(this,R.layout.list_header,null));
		listView.addFooterView(footerView);
		listView.addFooterView(View.inflate(this,R.layout.list_header,null));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long  id) {
				// The header sits at position 0, so data rows are offset by one; taps on the
				// header and the footers are ignored.
				if(position > 0 && position <= list.size()) {	
				Intent intent = new Intent(NewsActivity.this,NewsDetailActivity.class);
				intent.putExtra("KEY_MESSAGE", list.get(position-1).getCONTENT());
				startActivity(intent);
			}
				
			}
		});
		refresh();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取网络数据
	 */
	private void getNews(final boolean inSilence) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// requestPage is inherited from BaseActivity; pageSize is sent as the string 10,
			// asking for ten items per page.
			map.put("page", requestPage);
			map.put("pageSize", "10");
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("getMessageList");
			bean.setParseClass(NewsParserBean.class);
			serverDataManager.getDataFromServer(bean, 
					new DataCallback<NewsParserBean>(){

						@Override
						public void processData(NewsParserBean parserObject,
								String json, boolean fromCache) {
							try {
								if (parserObject != null) {
									if (parserObject.getErrorCode() == 0) {
										// Passes the current page, the total page count and the
										// items to BaseActivity's setPageData.
										setPageData(parserObject.getPage(), parserObject.getPages(),
												parserObject.getContent());
									} else {
										// 显示服务器里的错误信息
										showToastShort(parserObject.getErrorMessage());
									}
								} else {
									showToastShort("服务器错误");
								}
								// returnNormal runs after success, a server error and a null reply
								// alike, but is skipped if a call above throws.
								returnNormal();
							} catch (Exception e) {
								LogTool.e(TAG, e);
							}			
						}
					}, inSilence);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void refresh() {
		super.refresh();
		getNews(false);
	}
	
	/**
	 * 再次获取数据，沉默地
	 */
	@Override
	protected void getMore() {
		// Runs the base step first, then requests data with the silent flag.
		super.getMore();
		getNews(true);
	}
}
