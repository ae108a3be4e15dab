/*
 * Shows an about page. initView sets the layout and loads a fixed remote page into a WebView, and
 * initData, which BaseActivity calls right after, puts the title and back button in the top bar.
 */
package com.lornera.nbbus.view.activity;

import android.view.View;
import android.webkit.WebView;

import com.lornera.nbbus.R;

/**
 * 关于我们页面
 *
 */

public class AboutActivity extends BaseActivity {
    private final String TAG = AboutActivity.class.getSimpleName();

    private WebView wv_about = null;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about);
        wv_about = (WebView)findViewById(R.id.wv_about);

        wv_about.loadUrl("http://info.example:425/about");
        // The page is fitted to the screen width by honouring the page's viewport and zooming out
        // to overview.
        wv_about.getSettings().setUseWideViewPort(true); // 使用页面 viewport 设定的宽度
        wv_about.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
    }

    @Override
    protected void initData() {
        setTitle("关于我们");
        showBackBtn();

    }

    @Override
    public void onClick(View v) {
    }

}
