package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.GetChangeLinePlanParserBean;

/**
 * Shows plain direct plans from a by-name search, numbered from 1. Each row has the line name and
 * the stations to ride.
 */
public class PlanResultAdapter extends BaseAdapter{

	private Context context;
	private GetChangeLinePlanParserBean list;
	public PlanResultAdapter(Context context,GetChangeLinePlanParserBean list) {
		super();
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {		
		return list.getContent().getStraightLineLineList().size();
	}

	@Override
	public Object getItem(int position) {
		return list.getContent().getStraightLineLineList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.plan_result_item, null);
		}
		
		TextView numTV = (TextView) convertView.findViewById(R.id.plan_result_item_left);
		TextView titleTV = (TextView) convertView.findViewById(R.id.plan_result_item_top);
		TextView descTV = (TextView) convertView.findViewById(R.id.plan_result_item_bottom);
		numTV.setText(position+1+"");
		if (list.getContent().getStraightLineLineList() != null) 
		{
			// Each row reads its own list entry directly, with no sub-route lookup.
			titleTV.setText(list.getContent().getStraightLineLineList().get(position).getBUS_PATH_NAME());
			descTV.setText("直达共"+list.getContent().getStraightLineLineList().get(position).getNEED_STATION_NUMBER()+"站");
		}
		
		return convertView;
	}

}
