/*
 * Works in one of two modes, chosen by which constructor built it. The list-of-plans constructor
 * sets plans. The parser-bean constructor sets parserBean and reads the bean's plain straight-line
 * list. Count, item and row binding each test plans for null first, so the plan list decides the
 * rows whenever it is set.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.GetChangeLinePlanParserBean;
import com.lornera.nbbus.domain.Plan;

import java.util.List;

/**
 * Shows plain direct plans from a by-name search, numbered from 1. Each row has the line name and
 * the stations to ride. Built over a plan list, it shows every plan in turn: a transfer with both
 * line names and its total stop count.
 */
public class PlanResultAdapter extends BaseAdapter{

	private Context context;
	private GetChangeLinePlanParserBean parserBean;
	/**
	 * This stays null when the parser-bean constructor is used, which sends every method to the
	 * parser-bean branch.
	 */
	private List<Plan> plans;
	public PlanResultAdapter(Context context,GetChangeLinePlanParserBean parserBean) {
		super();
		this.context = context;
		this.parserBean = parserBean;
	}
	public PlanResultAdapter(Context context,List<Plan> plans) {
		super();
		this.context = context;
		this.plans = plans;
	}
	@Override
	public int getCount() {		
		if (plans != null) return plans.size();
		return parserBean.getContent().getStraightLineLineList().size();
	}

	@Override
	public Object getItem(int position) {
		if (plans != null) return plans.get(position);
		return parserBean.getContent().getStraightLineLineList().get(position);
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
		if (plans != null) {
			Plan plan = plans.get(position);
			// Only plan type 2 is drawn as a transfer. Any other type takes the direct branch and
			// reads getLine and getNeedStationNumber.
			if (plan.getPlanType() == 2) {
				titleTV.setText(plan.getLine().getLineAlias() + " → " + plan.getLine1().getLineAlias());
				descTV.setText("换乘一次约" + plan.getNeedStationNumberTotal() + "站");
			} else {
				titleTV.setText(plan.getLine().getLineAlias());
				descTV.setText("直达共" + plan.getNeedStationNumber() + "站");
			}
		} else if (parserBean.getContent().getStraightLineLineList() != null) 
		{
			// In bean mode, each row uses BUS_PATH_NAME and NEED_STATION_NUMBER straight from the
			// list entry, without any sub-list.
			titleTV.setText(parserBean.getContent().getStraightLineLineList().get(position).getBUS_PATH_NAME());
			descTV.setText("直达共"+parserBean.getContent().getStraightLineLineList().get(position).getNEED_STATION_NUMBER()+"站");
		}
		
		return convertView;
	}

}
