/*
 * Shows the full text of one news item, passed by NewsActivity under KEY_MESSAGE, in a single text
 * view; getDetailData only forwards to showDetail and fetches nothing.
 */
package com.lornera.nbbus.view.activity;

import android.view.View;
import android.widget.TextView;

import com.lornera.nbbus.R;

public class NewsDetailActivity extends BaseActivity {
	private final String TAG = NewsDetailActivity.class.getSimpleName();
	private TextView newsContentTV;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_detail);
		newsContentTV = (TextView) findViewById(R.id.news_detail_content);
	}

	@Override
	protected void initData() {
		setTitle("资讯详情");

		showBackBtn();
		showHomeBtn();

		getDetailData();
	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * 获取详情数据
	 */
	private void getDetailData() {

		showDetail();

	}


	/**
	 * 显示详情
	 */
	private void showDetail() {

		// Without a KEY_MESSAGE extra, getStringExtra returns null and the view shows empty text.
		newsContentTV.setText(getIntent().getStringExtra("KEY_MESSAGE"));
	}
}
