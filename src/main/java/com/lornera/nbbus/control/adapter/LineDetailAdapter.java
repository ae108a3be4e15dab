/*
 * Binds an ordered list of Station objects to line_detail_item rows, one row per station in list
 * order. Each row pairs a position label with the station alias. The row background, the label
 * background and the connector image change with the row's place in the list, so first, middle and
 * last rows are drawn differently. The constructor keeps the caller's list reference, so counts
 * and rows follow that list.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.Station;

import java.text.DecimalFormat;
import java.util.List;

public class LineDetailAdapter extends BaseAdapter {

	private Context context;
	private List<Station> list;
	
	public LineDetailAdapter(Context context, List<Station> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Station getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row is reused as it is. No holder is kept, so the three child views are
		// looked up again on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.line_detail_item, null);
		}
		
		TextView leftTV = (TextView) convertView.findViewById(R.id.line_detail_item_left);
		TextView rightTV = (TextView) convertView.findViewById(R.id.line_detail_item_right);
		ImageView lineIV = (ImageView) convertView.findViewById(R.id.line_detail_item_line);
		
		// The first row is tested before the last row. A one-item list therefore gets the
		// single-row background and the "起" label, never "终".
		if (position == 0) {
			if (getCount() > 1) {
				convertView.setBackgroundResource(R.drawable.list_item_top_bg_selector);
				lineIV.setVisibility(View.VISIBLE);
			} else {
				convertView.setBackgroundResource(R.drawable.list_item_single_bg_selector);
				lineIV.setVisibility(View.INVISIBLE);
			}
			leftTV.setText("起");
			leftTV.setBackgroundResource(R.drawable.station_item_left_top);
		} else if (position == list.size() - 1) {
			convertView.setBackgroundResource(R.drawable.list_item_bottom_bg_selector);
			leftTV.setText("终");
			leftTV.setBackgroundResource(R.drawable.station_item_left_bottom);
			// The last row hides the connector image because no row follows it.
			lineIV.setVisibility(View.INVISIBLE);
		} else {
			convertView.setBackgroundResource(R.drawable.list_item_mid_bg_selector);
			// Middle rows are labelled position + 1, padded to two digits: position 4 shows "05",
			// and position 99 shows "100".
			DecimalFormat df = new DecimalFormat("00");
			leftTV.setText(df.format(position + 1));
			leftTV.setBackgroundResource(R.drawable.station_item_left_mid);
			lineIV.setVisibility(View.VISIBLE);
		}
		// The right-hand text is taken from the alias on every branch, including the first and
		// last rows.
		rightTV.setText(list.get(position).getStationAlias());
		
		return convertView;
	}

}
