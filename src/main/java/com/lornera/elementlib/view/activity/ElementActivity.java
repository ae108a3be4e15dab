package com.lornera.elementlib.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.model.ServerDataManager;

import java.util.List;

/**
 * Base activity: server access, progress dialog, toasts, back handling and the state of a paged
 * list. For the paged list a subclass sets listView, the footer views and adapter, points list
 * at the rows the adapter shows, and requests page requestPage from refresh() and getMore().
 */
public abstract class ElementActivity extends Activity {

    protected String TAG = getClass().getSimpleName();
    protected ServerDataManager serverDataManager;
    protected Dialog progressDialog;
    protected PopupWindow popupWindow;

    protected ListView listView;
    /** Visible while more pages follow; its button loads the next page. */
    protected LinearLayout footerView;
    protected LinearLayout footerBtn;
    protected ProgressBar footerPB;
    protected TextView footerTV;
    protected BaseAdapter adapter;
    /** The rows adapter shows; setPageData fills it. */
    @SuppressWarnings("rawtypes")
    protected List list;
    /** The page the next request asks for, starting at 1. */
    protected int requestPage = 1;

    public abstract void showProgressDialog(String msg);

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Leaves the screen. The hardware back key comes here too.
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

    /**
     * Starts over at page 1; the subclass then requests it. The footer button loads further pages.
     */
    protected void refresh() {
        requestPage = 1;
        footerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getMore();
            }
        });
    }

    /**
     * Shows the footer as loading; the subclass then requests requestPage.
     */
    protected void getMore() {
        footerBtn.setEnabled(false);
        footerPB.setVisibility(View.VISIBLE);
    }

    /**
     * Takes one page of rows: page 1 replaces the rows, later pages append. The footer stays
     * only while pages remain.
     */
    @SuppressWarnings("unchecked")
    protected void setPageData(int page, int pages, List<?> content) {
        if (page <= 1) {
            list.clear();
        }
        list.addAll(content);
        requestPage = page + 1;
        footerView.setVisibility(page < pages ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the footer's loading state after any answer.
     */
    protected void returnNormal() {
        footerPB.setVisibility(View.GONE);
        footerBtn.setEnabled(true);
    }
}
