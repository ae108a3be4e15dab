/*
 * Shows news entries as single-line titles cut to fit the available width. It also picks a
 * background for each row from its position and from whether a footer view is visible. The width
 * limit is computed once in the constructor and reused for every row. The title keeps adding
 * characters to the text until a measured width passes that limit.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.domain.NewsParserBean;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	/**
	 * The log tag is the simple class name; it is used only when a row fails to bind.
	 */
	private final String TAG = NewsAdapter.class.getSimpleName();
	private Context context;
	private List<NewsParserBean.NewsContentParserBean> list;
	private int contentWidth;
	private View footerView;

	public NewsAdapter(Context context, List<NewsParserBean.NewsContentParserBean> list,
			View footerView) {
		super();
		this.context = context;
		this.list = list;
		this.footerView = footerView;
		// Available title width in pixels is the screen width minus 54dp converted to pixels. It
		// is fixed at construction, so it is not recomputed later, for example after a rotation.
		this.contentWidth = Utility.getScreenWidth(context)
				- Utility.dip2px(context, 54);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = (LinearLayout) View.inflate(context,
					R.layout.news_list_item, null);
		}

		try {
			TextView titleTV = (TextView) convertView
					.findViewById(R.id.news_list_item_title);
			ImageView lineIV = (ImageView) convertView
					.findViewById(R.id.news_list_item_line);

			// Null content is treated as empty. The first five characters, or fewer if the text is
			// shorter, are kept without any measuring.
			String content = list.get(position).getCONTENT() == null ? "" : list.get(position).getCONTENT();
			String text = content.substring(0, Math.min(5, content.length()));
			// Append characters while the title still fits in one line
			for (int i = 5; i < content.length(); i++) {
				text += content.charAt(i);
				// The character that pushes the width past the limit is removed and the loop
				// stops. For example, if adding index 12 overflows, the title holds indices 0–11.
				// The first five characters stay even when they alone are too wide.
				if (Utility.getRealWidth(titleTV, text) > contentWidth) {
					text = text.substring(0, text.length() - 1);
					break;
				}
			}

			// 文本设置
			titleTV.setText(text);

			// 背景设置
			if (position == 0) {
				if (getCount() > 1) {
					convertView
							.setBackgroundResource(R.drawable.list_item_top_bg_selector);
					lineIV.setVisibility(View.VISIBLE);
				} else {
					convertView
							.setBackgroundResource(R.drawable.list_item_single_bg_selector);
					lineIV.setVisibility(View.INVISIBLE);
				}
			} else if (position == getCount() - 1) {
				// While the footer is visible it follows the last row, so the last row takes the
				// middle background and keeps its connector line.
				if (footerView != null
						&& footerView.getVisibility() == View.VISIBLE) {
					convertView
							.setBackgroundResource(R.drawable.list_item_mid_bg_selector);
					lineIV.setVisibility(View.VISIBLE);
				} else {
					convertView
							.setBackgroundResource(R.drawable.list_item_bottom_bg_selector);
					lineIV.setVisibility(View.INVISIBLE);
				}
			} else {
				convertView
						.setBackgroundResource(R.drawable.list_item_mid_bg_selector);
				lineIV.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			// A failure is only logged, and the row keeps whatever it showed before.
			LogTool.e(TAG, e);
		}

		return convertView;
	}

}
