/*
 * A pull-to-refresh list that keeps the behaviour of ElementListView and only supplies its header
 * from this app's own layout.
 */
package com.lornera.nbbus.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornera.elementlib.view.custom.ElementListView;
import com.lornera.nbbus.R;

public class PullToRefreshListView extends ElementListView {
	
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	* @see com.lornera.elementlib.view.custom.ElementListView#setHeaderView()
	*/
	@Override
	protected void setHeaderView() {
		// The header is inflated with this list as parent for layout parameters but is not
		// attached here.
		mRefreshViewContainer = (LinearLayout) ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.pull_to_refresh_header, this, false);
		// Fills the inherited header fields with the outer layout, status text, arrow image and
		// progress bar; an id missing from the layout leaves its field null.
		mRefreshView = (LinearLayout) mRefreshViewContainer.findViewById(R.id.pull_to_refresh_layout);
		mRefreshViewText = (TextView) mRefreshViewContainer.findViewById(R.id.pull_to_refresh_text);
		mArrow = (ImageView) mRefreshViewContainer.findViewById(R.id.pull_to_refresh_image);
		mRefreshViewProgress = (ProgressBar) mRefreshViewContainer.findViewById(R.id.pull_to_refresh_progress);
	}
}
