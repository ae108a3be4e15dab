/*
 * Lists direct-route results from a longitude/latitude search. One row is made per entry of the
 * special straight-line list. Rows are numbered from 1. Each row's title and stop count come from
 * the entry's first sub-entry only.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.GetChangeLineByLongLatParserBean;

public class PlanByLonLatAdapter  extends BaseAdapter{

	private Context context;
	private GetChangeLineByLongLatParserBean parserBean;
	public PlanByLonLatAdapter(Context context,GetChangeLineByLongLatParserBean parserBean) {
		super();
		this.context = context;
		this.parserBean = parserBean;
	}
	@Override
	public int getCount() {		
		return parserBean.getContent().getSpecialStraightLineList().size();
	}

	@Override
	public Object getItem(int position) {
		return parserBean.getContent().getSpecialStraightLineList().get(position);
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
		// The number is position + 1, so position 0 shows "1".
		numTV.setText(position+1+"");
		if (parserBean.getContent().getSpecialStraightLineList() != null) 
		{
			// Only sub-entry 0 is read, so each entry must hold at least one sub-entry or get(0)
			// throws.
			titleTV.setText(parserBean.getContent().getSpecialStraightLineList().get(position).getSubSpecialStraightLineList().get(0).getBUS_PATH_NAME());
			// The stop count is placed between the text pieces "直达共" and "站"; for example, 6 gives
			// "直达共6站".
			descTV.setText("直达共"+parserBean.getContent().getSpecialStraightLineList().get(position).getSubSpecialStraightLineList().get(0).getNEED_STATION_NUMBER()+"站");
		}
		
		return convertView;
	}

}
