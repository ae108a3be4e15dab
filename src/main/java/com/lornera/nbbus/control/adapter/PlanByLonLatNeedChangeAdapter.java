/*
 * Lists one-transfer plans from a longitude/latitude search, one row per entry of the change-line
 * list. Row numbers continue after the special straight-line list, so both lists can read as one
 * numbered sequence. Each row shows the first sub-entry's two path names and the sum of its two
 * station counts.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.GetChangeLineByLongLatParserBean;

public class PlanByLonLatNeedChangeAdapter extends BaseAdapter{

	private Context context;
	private GetChangeLineByLongLatParserBean parserBean;
	
	public PlanByLonLatNeedChangeAdapter(Context context,GetChangeLineByLongLatParserBean parserBean) {
		super();
		this.context = context;
		this.parserBean = parserBean;
	}
	@Override
	public int getCount() {
		return parserBean.getContent().getChangeLineList().size();
		}

	@Override
	public Object getItem(int position) {
		return parserBean.getContent().getChangeLineList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.plan_result_change_item, null);
		}
		
		TextView numTV = (TextView) convertView.findViewById(R.id.plan_result_item_left);
		TextView titleTV = (TextView) convertView.findViewById(R.id.plan_result_item_top);
		TextView descTV = (TextView) convertView.findViewById(R.id.plan_result_item_bottom);
		// With 3 special straight lines, position 0 shows "4". With none, numbering starts at "1".
		// This size() call needs that list to be non-null.
		if (parserBean.getContent().getSpecialStraightLineList().size()>0) 
		{
			numTV.setText((position+1+parserBean.getContent().getSpecialStraightLineList().size())+"");
		}else{
			numTV.setText(position+1+"");
		}
		
		if (parserBean.getContent().getChangeLineList() != null) 
		{
			// The title is the start path name, then " --> ", then the end path name, all from
			// sub-entry 0.
			titleTV.setText(parserBean.getContent().getChangeLineList().get(position).getSubChangeLineList().get(0).getSTART_BUS_PATH_NAME()+" --> "+parserBean.getContent().getChangeLineList().get(position).getSubChangeLineList().get(0).getEND_BUS_PATH_NAME());
			// The title is also printed to standard output on every bind.
			System.out.println(titleTV.getText().toString());
			int startStationNumber=parserBean.getContent().getChangeLineList().get(position).getSubChangeLineList().get(0).getSTART_STATION_NUMBER();
			int endStationNumber=parserBean.getContent().getChangeLineList().get(position).getSubChangeLineList().get(0).getEND_STATION_NUMBER();
			// The stop count is the sum of the start and end counts: 5 and 7 show "换乘一次约12站".
			descTV.setText("换乘一次约"+(startStationNumber+endStationNumber)+"站");
		}
		
		return convertView;
	}

}
