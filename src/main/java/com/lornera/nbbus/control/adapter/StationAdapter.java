/*
 * Fills station_search_list_item rows with station names from a by-name station search result.
 * There is one row per content entry, and each row sets a single TextView. Count, item and row all
 * read the parser bean's content list when they are called.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.GetStationListByNameParserBean;

public class StationAdapter extends BaseAdapter {

	private Context context;
	private GetStationListByNameParserBean parserBean;

	@Override
	public int getCount() {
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
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.station_search_list_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.associate_list_item_tv);
		// Only BUS_STATION_NAME is shown. A recycled row is overwritten each time, so no old text
		// remains.
		tv.setText(parserBean.getContent().get(position).getBUS_STATION_NAME());

		return convertView;
	}
	
	/**
	 * Keeps the context used for inflating and the result bean read by every method. The bean must
	 * be non-null, because getCount reads it right away.
	 */
	public StationAdapter(Context context, GetStationListByNameParserBean parserBean) {
		super();
		this.context = context;
		this.parserBean = parserBean;
	}

}
