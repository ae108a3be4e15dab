/*
 * Lists one-transfer plans from a by-name search, one row per entry of the change-line list. Row
 * numbers are shifted by the size of one of the straight-line lists, so they can follow rows shown
 * from that list. The title joins sub-entry 0's start and end path names. The description adds its
 * start and end station counts.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.GetChangeLinePlanParserBean;

public class PlanBynameNeedChangeAdapter extends BaseAdapter{

	private Context context;
	private GetChangeLinePlanParserBean parserBean;
	
	public PlanBynameNeedChangeAdapter(Context context,GetChangeLinePlanParserBean parserBean) {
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
		// This branch is tested first. Whenever the special list is non-empty, the offset is its
		// size alone: with 2 special lines, position 0 shows "3", whatever the other list holds.
		if (parserBean.getContent().getSpecialStraightLineList().size()>0) 
		{
			numTV.setText((position+1+parserBean.getContent().getSpecialStraightLineList().size())+"");
		}
		else if(parserBean.getContent().getStraightLineLineList()!=null && parserBean.getContent().getStraightLineLineList().size() > 0)
		{
			// This is reached only when the special list is empty. With 3 plain straight lines,
			// position 0 shows "4".
			numTV.setText((position+1+parserBean.getContent().getStraightLineLineList().size())+"");
		}
		else if(parserBean.getContent().getSpecialStraightLineList().size()>0 && parserBean.getContent().getStraightLineLineList().size() > 0)
		{
			numTV.setText((position+1+parserBean.getContent().getStraightLineLineList().size()+parserBean.getContent().getSpecialStraightLineList().size())+"");
		}
		else
		{
			// When neither straight-line list adds an offset, numbering starts at "1".
			numTV.setText(position+1+"");
		}
		
		if (parserBean.getContent().getChangeLineList() != null) 
		{
			titleTV.setText(parserBean.getContent().getChangeLineList().get(position).getSubChangeLineList().get(0).getSTART_BUS_PATH_NAME()+" --> "+parserBean.getContent().getChangeLineList().get(position).getSubChangeLineList().get(0).getEND_BUS_PATH_NAME());
			// The title is printed to standard output on every bind.
			System.out.println(titleTV.getText().toString());
			int startStationNumber=parserBean.getContent().getChangeLineList().get(position).getSubChangeLineList().get(0).getSTART_STATION_NUMBER();
			int endStationNumber=parserBean.getContent().getChangeLineList().get(position).getSubChangeLineList().get(0).getEND_STATION_NUMBER();
			// The count is shown as the sum of the two sub-entry counts: 4 and 6 give "换乘一次约10站".
			descTV.setText("换乘一次约"+(startStationNumber+endStationNumber)+"站");
		}
		
		return convertView;
	}

}
