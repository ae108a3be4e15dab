package com.lornera.elementlib.view.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Tab host: each tab is an activity run by the local activity manager, its window shown in
 * contentLayout. A tab activity keeps its state while another tab is shown.
 */
@SuppressWarnings("deprecation")
public abstract class ElementTabActivity extends ActivityGroup implements View.OnClickListener {

    protected ViewGroup contentLayout;
    /** The tab shown; 0 before the first showTab. */
    protected int currentTabId;
    protected long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void showTab(int tabId);

    protected abstract void changeTabUI(int tabId, boolean selected);

    /**
     * Marks tabId as selected and shows activity cls in contentLayout.
     */
    public void showTab(int tabId, Class<?> cls) {
        if (currentTabId != 0) {
            changeTabUI(currentTabId, false);
        }
        changeTabUI(tabId, true);
        currentTabId = tabId;
        Activity shown = getLocalActivityManager().getActivity(cls.getName());
        contentLayout.removeAllViews();
        if (shown != null) {
            // Back on screen before it resumes, so the lists it refreshes in onResume lay out again.
            contentLayout.addView(shown.getWindow().getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        Window window = getLocalActivityManager().startActivity(cls.getName(), new Intent(this, cls));
        if (window.getDecorView().getParent() == null) {
            contentLayout.removeAllViews();
            contentLayout.addView(window.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The hardware back key, and a tab activity finishing itself, come here.
     */
    protected void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finishFromChild(Activity child) {
        back();
    }
}
