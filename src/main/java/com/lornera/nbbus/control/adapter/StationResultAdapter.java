/*
 * Builds each row of a bus-line result list from the parsed line-by-station result. A row shows
 * the line name with an optional stop count, the start and end stations joined by an arrow, and a
 * first-to-last service time chosen by the entry's TYPE_ATTR value.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.GetLineListByStationNameCBusParserBean;

public class StationResultAdapter extends BaseAdapter {

	private Context context;
	private GetLineListByStationNameCBusParserBean parserBean;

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
			convertView = View.inflate(context,
					R.layout.activity_result_station_item, null);
		}

		TextView tv_line_name = (TextView) convertView.findViewById(R.id.tv_line_name);
		TextView tv_line = (TextView) convertView.findViewById(R.id.tv_line);
		TextView tv_line_time = (TextView) convertView.findViewById(R.id.tv_line_time);
		
		// 线路名称
		if(parserBean.getContent().get(position).getWAIT_SN() != 0) {
			tv_line_name.setText(parserBean.getContent().get(position).getBUS_PATH_NAME() + " (最近公交：距离" + parserBean.getContent().get(position).getWAIT_SN() + "站)");
		}else {
			tv_line_name.setText(parserBean.getContent().get(position).getBUS_PATH_NAME());
		}
		// 起点终点站
		tv_line.setText(parserBean.getContent().get(position).getSTART_BUS_STATION_NAME() + " --> " + parserBean.getContent().get(position).getEND_BUS_STATION_NAME());
		// 首末班时间
		switch (parserBean.getContent().get(position).getTYPE_ATTR()) {
		// Type 0 reads the START_ times and type 1 reads the END_ times; if either time of the
		// chosen pair is null, the row shows "固定班车" instead of a range.
		case 0:
			if(parserBean.getContent().get(position).getSTART_FIRST_TIME() !=null && parserBean.getContent().get(position).getSTART_LAST_TIME() != null) {
				tv_line_time.setText(parserBean.getContent().get(position).getSTART_FIRST_TIME() + " - " + parserBean.getContent().get(position).getSTART_LAST_TIME());
			}else {
				tv_line_time.setText("固定班车");
			}
			break;

		case 1:
			if(parserBean.getContent().get(position).getEND_FIRST_TIME() !=null && parserBean.getContent().get(position).getEND_LAST_TIME() != null) {
				tv_line_time.setText(parserBean.getContent().get(position).getEND_FIRST_TIME() + " - " + parserBean.getContent().get(position).getEND_LAST_TIME());
			}else {
				tv_line_time.setText("固定班车");
			}
			break;

		// Every branch sets the text, including this blank for any other type, because a recycled
		// row would otherwise keep the previous entry's times.
		default:
			tv_line_time.setText("");
			break;
		}
		
		return convertView;
	}

	/**
	 * The constructor only stores the context used to inflate rows and the result whose content
	 * list backs every count and row.
	 */
	public StationResultAdapter(Context context,
			GetLineListByStationNameCBusParserBean parserBean) {
		this.context = context;
		this.parserBean = parserBean;
	}
}
