/*
 * Turns each entry of a line-list result into a row with a name line and a time line. The entry's
 * TYPE_ATTR chooses the direction. Value 0 reads the START_ first and last times, value 1 reads
 * the END_ times, and both build the same name text. Count, items and rows all read the parser
 * bean's content list on each call, so they follow that list as it changes.
 */
package com.lornera.nbbus.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.domain.GetLineListParserBean;

public class LineResultAdapter extends BaseAdapter {

	private Context context;
	private GetLineListParserBean parserBean;

	public LineResultAdapter(Context context, GetLineListParserBean parserBean) {
		super();
		this.context = context;
		this.parserBean = parserBean;
	}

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
			convertView = View.inflate(context, R.layout.activity_result_line_item,
					null);
		}
		TextView tv_line_name = (TextView) convertView
				.findViewById(R.id.tv_line_name);
		TextView tv_line_time = (TextView) convertView
				.findViewById(R.id.tv_line_time);
		// Only 0 and 1 set any text. Any other value leaves both TextViews with whatever a
		// recycled row or the layout already held.
		switch (parserBean.getContent().get(position).getTYPE_ATTR()) {
		case 0:
			// The name reads "path (start-->end)": path "1", start "A" and end "B" give "1
			// (A-->B)".
			tv_line_name.setText(parserBean.getContent().get(position)
					.getBUS_PATH_NAME()
					+ " ("
					+ parserBean.getContent().get(position)
							.getSTART_BUS_STATION_NAME()
					+ "-->"
					+ parserBean.getContent().get(position).getEND_BUS_STATION_NAME() + ")");
			// The range is shown only when both times are non-null. If either one is missing, the
			// fixed text "固定班车" is shown instead.
			if ((parserBean.getContent().get(position).getSTART_FIRST_TIME() != null)
					&& (parserBean.getContent().get(position).getSTART_LAST_TIME() != null)) {
				tv_line_time
						.setText(parserBean.getContent().get(position)
								.getSTART_FIRST_TIME()
								+ " - "
								+ parserBean.getContent().get(position)
										.getSTART_LAST_TIME());
			} else {
				tv_line_time.setText("固定班车");
			}
			break;
		case 1:
			tv_line_name.setText(parserBean.getContent().get(position)
					.getBUS_PATH_NAME()
					+ " ("
					+ parserBean.getContent().get(position)
							.getSTART_BUS_STATION_NAME()
					+ "-->"
					+ parserBean.getContent().get(position).getEND_BUS_STATION_NAME() + ")");
			// This mirrors case 0 but reads the END_ first and last times.
			if ((parserBean.getContent().get(position).getEND_FIRST_TIME() != null)
					&& (parserBean.getContent().get(position).getEND_LAST_TIME() != null)) {
				tv_line_time
						.setText(parserBean.getContent().get(position)
								.getEND_FIRST_TIME()
								+ " - "
								+ parserBean.getContent().get(position)
										.getEND_LAST_TIME());
			} else {
				tv_line_time.setText("固定班车");
			}
			break;
		// No text is written here, so a reused view may show another entry's name and times.
		default:
			break;
		}

		return convertView;
	}

}
