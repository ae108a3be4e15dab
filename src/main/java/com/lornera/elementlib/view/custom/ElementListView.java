package com.lornera.elementlib.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView whose subclass builds a pull-to-refresh header into the fields below. The header is
 * built but not added to the list: nothing asks for pull-to-refresh, and an added header would
 * shift the adapter positions that the screens count on.
 */
public abstract class ElementListView extends ListView {

    protected LinearLayout mRefreshViewContainer;
    protected LinearLayout mRefreshView;
    protected TextView mRefreshViewText;
    protected ImageView mArrow;
    protected ProgressBar mRefreshViewProgress;

    public ElementListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeaderView();
    }

    protected abstract void setHeaderView();
}
