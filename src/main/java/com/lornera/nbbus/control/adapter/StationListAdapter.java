/*
 * Feeds a list view with one row per entry in the parsed station result, and each row shows only
 * the station name of the entry at that position.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.SearchStationByLongLatParserBean;

// 站点列表适配器
public class StationListAdapter extends BaseAdapter{
	private Context context;
	private SearchStationByLongLatParserBean parserBean;
	
	public StationListAdapter(Context context, SearchStationByLongLatParserBean parserBean) {
		this.context = context;
		this.parserBean = parserBean;
	}
	
	@Override
	public int getCount() {
		// The row count is the size of the content list at the time of the call, so that list must
		// be non-null when the view first asks for it.
		return parserBean.getContent().size();
	}

	@Override
	public Object getItem(int position) {
		return parserBean.getContent().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its text is overwritten below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.associate_list_item,
					null);
		}

		TextView nameTV = (TextView) convertView.findViewById(R.id.associate_list_item_tv);
		nameTV.setText(parserBean.getContent().get(position).getBUS_STATION_NAME());
		
		return convertView;
	}
}
