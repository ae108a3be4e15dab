/*
 * Shows one route plan, received as a Parcelable Plan, as a title bar plus a vertical list of step
 * rows. initData fills the bar title with the line names and builds a summary of walking distance
 * and stations ridden. getDetailData then appends rows to contentLayout in travel order: a start
 * row, one ride row per leg and an end row. Each row is a fresh plan_detail_item wrapped in a
 * PlanHolder, and unused lines in it are hidden. Tapping a ride row opens RealTimeActivity for
 * that leg's line.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.domain.Plan;

public class PlanDetailActivity extends BaseActivity {
	private LinearLayout contentLayout;

	private TextView barTitleTV;
	private TextView barDescTV;

	private Plan plan;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_plan_detail);
		barTitleTV = (TextView) findViewById(R.id.plan_detail_bar_title);
		barDescTV = (TextView) findViewById(R.id.plan_detail_bar_desc);
		contentLayout = (LinearLayout) findViewById(R.id.plan_detail_content_layout);
	}

	@Override
	protected void initData() {
		setTitle(getResources().getString(R.string.plan_detail));
		showBackBtn();
		showHomeBtn();

		// Expects a Parcelable Plan under KEY_OBJECT; every later step reads this field.
		plan = getIntent().getExtras().getParcelable("KEY_OBJECT");

		String desc = "";

		// Walking is the sum of both ends, e.g. 200 + 300 gives 500, formatted by
		// Utility.autoChangeUnit after 步行:. The ride count is joined with " / " only when a
		// walking part comes before it.
		int distance = plan.getStartDistance() + plan.getEndDistance();
		if (distance > 0) {
			desc += "步行:" + Utility.autoChangeUnit(distance);
		}
		// Types 0 and 1 are direct rides using line and needStationNumber; type 2 is one transfer
		// using line then line1 and the total station count. Any other type leaves the bar texts
		// as the layout set them.
		switch (plan.getPlanType()) {
		case 0:// 直达
		case 1:// 直达
			barTitleTV.setText(plan.getLine().getLineAlias());
			if (plan.getNeedStationNumber() > 0) {
				if (distance > 0) {
					desc += " / 乘车:" + plan.getNeedStationNumber() + "站";
				} else {
					desc += "乘车:" + plan.getNeedStationNumber() + "站";
				}
			}
			barDescTV.setText("直达，" + desc);
			break;
		case 2:// 换乘
			barTitleTV.setText(plan.getLine().getLineAlias() + " → "
					+ plan.getLine1().getLineAlias());
			if (plan.getNeedStationNumberTotal() > 0) {
				if (distance > 0) {
					desc += " / 乘车:" + plan.getNeedStationNumberTotal() + "站";
				} else {
					desc += "乘车:" + plan.getNeedStationNumberTotal() + "站";
				}
			}
			barDescTV.setText("换乘1次，" + desc);
			break;
		}

		getDetailData();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Types 0 and 1 get three rows and type 2 gets four; any other plan type adds no rows.
	 */
	private void getDetailData() {
		switch (plan.getPlanType()) {
		case 0:// 直达
		case 1:// 直达
			addTopItem();
			addMid1Item();
			addBottomItem();
			break;
		case 2:// 换乘
			addTopItem();
			addMid1Item();
			addMid2Item();
			addBottomItem();
			break;
		}
	}

	/**
	 * Hiding a field casts getParent() to TableRow, so each text view in plan_detail_item must sit
	 * directly inside a TableRow.
	 */
	private void addTopItem() {
		PlanHolder holder = getPlanHolder();

		holder.getNumTV().setText("起");

		holder.getTitle1TV().setText("起点: " + plan.getStartAlias());
		// The walk-to-boarding-station line shows only when there is a walk before boarding.
		if (plan.getStartDistance() > 0) {
			holder.getDesc2TV().setText(
					"步行" + Utility.autoChangeUnit(plan.getStartDistance())
							+ "至" + plan.getStartStationAlias());
		} else {
			((TableRow) holder.getDesc2TV().getParent()).setVisibility(View.GONE);
		}

		((TableRow) holder.getTitle2TV().getParent()).setVisibility(View.GONE);
		((TableRow) holder.getDesc1TV().getParent()).setVisibility(View.GONE);

		contentLayout.addView(holder.getItemLayout());
	}

	private void addMid1Item() {
		PlanHolder holder = getPlanHolder();
		
		// Tapping this row opens real-time info for the first leg's line.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlanDetailActivity.this, RealTimeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("KEY_OBJECT", plan.getLine());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		holder.getNumTV().setText(plan.getLine().getLineAlias().trim());
		// setTextSize takes sp, so the line alias is drawn at 13sp instead of the layout's size.
		holder.getNumTV().setTextSize(13);

		holder.getTitle1TV().setText("上车: " + plan.getStartStationAlias());

		setBusIcon(holder.getDesc2TV());
		holder.getDesc2TV().setText("经过" + plan.getNeedStationNumber() + "站");

		// When a middle station is set, the first leg ends there; otherwise it ends at the end
		// station.
		if (Utility.isNotNull(plan.getMiddleStationAlias())) {
			holder.getTitle2TV().setText("下车: " + plan.getMiddleStationAlias());
		} else {
			holder.getTitle2TV().setText("下车: " + plan.getEndStationAlias());
		}

		((TableRow) holder.getDesc1TV().getParent()).setVisibility(View.GONE);

		contentLayout.addView(holder.getItemLayout());
	}

	/**
	 * Second leg of a transfer: boards at the middle station, counts needStationNumber1 stations
	 * and alights at the end station, and a tap opens line1.
	 */
	private void addMid2Item() {
		PlanHolder holder = getPlanHolder();
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlanDetailActivity.this, RealTimeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("KEY_OBJECT", plan.getLine1());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		holder.getNumTV().setText(plan.getLine1().getLineAlias().trim());
		holder.getNumTV().setTextSize(13);

		holder.getTitle1TV().setText("上车: " + plan.getMiddleStationAlias());

		setBusIcon(holder.getDesc2TV());
		holder.getDesc2TV().setText("经过" + plan.getNeedStationNumber1() + "站");

		holder.getTitle2TV().setText("下车: " + plan.getEndStationAlias());

		((TableRow) holder.getDesc1TV().getParent()).setVisibility(View.GONE);

		contentLayout.addView(holder.getItemLayout());
	}

	private void addBottomItem() {
		PlanHolder holder = getPlanHolder();

		holder.getNumTV().setText("终");
		holder.getNumTV().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.blue_tv));

		holder.getTitle1TV().setText("终点: " + plan.getEndAlias());

		// The end walk uses desc1, while the top row puts its walk in desc2.
		if (plan.getEndDistance() > 0) {
			holder.getDesc1TV()
					.setText(
							"步行" + Utility.autoChangeUnit(plan.getEndDistance())
									+ "至" + plan.getEndAlias());
		} else {
			((TableRow) holder.getDesc1TV().getParent()).setVisibility(View.GONE);
		}

		((TableRow) holder.getTitle2TV().getParent()).setVisibility(View.GONE);
		((TableRow) holder.getDesc2TV().getParent()).setVisibility(View.GONE);

		// INVISIBLE rather than GONE hides the line image on the last row while keeping its space.
		holder.getLineIV().setVisibility(View.INVISIBLE);

		contentLayout.addView(holder.getItemLayout());
	}

	private void setBusIcon(TextView tv) {
		Drawable drawable = getResources().getDrawable(R.drawable.bus);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to 16 by
		// 40 dp converted to pixels; without bounds the icon would not show.
		drawable.setBounds(0, 0, Utility.dip2px(this, 16), Utility.dip2px(this, 40));
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	private PlanHolder getPlanHolder() {
		// Inflates a new plan_detail_item with no parent on each call, so rows never share views;
		// the caller adds it to contentLayout.
		PlanHolder holder = new PlanHolder();

		holder.setItemLayout((LinearLayout) View.inflate(this,
				R.layout.plan_detail_item, null));
		holder.setNumTV((TextView) holder.getItemLayout().findViewById(
				R.id.plan_detail_item_left));
		holder.setTitle1TV((TextView) holder.getItemLayout().findViewById(
				R.id.plan_detail_item_title_1));
		holder.setTitle2TV((TextView) holder.getItemLayout().findViewById(
				R.id.plan_detail_item_title_2));
		holder.setDesc1TV((TextView) holder.getItemLayout().findViewById(
				R.id.plan_detail_item_desc_1));
		holder.setDesc2TV((TextView) holder.getItemLayout().findViewById(
				R.id.plan_detail_item_desc_2));
		holder.setLineIV((ImageView) holder.getItemLayout().findViewById(
				R.id.plan_detail_item_line));

		return holder;
	}

	/**
	 * Holds the six views of one inflated step row so the add methods can fill or hide them.
	 */
	public class PlanHolder {
		private LinearLayout itemLayout;

		private TextView numTV;
		private TextView title1TV;
		private TextView title2TV;
		private TextView desc1TV;
		private TextView desc2TV;
		private ImageView lineIV;

		public LinearLayout getItemLayout() {
			return itemLayout;
		}

		public void setItemLayout(LinearLayout itemLayout) {
			this.itemLayout = itemLayout;
		}

		public TextView getNumTV() {
			return numTV;
		}

		public void setNumTV(TextView numTV) {
			this.numTV = numTV;
		}

		public TextView getTitle1TV() {
			return title1TV;
		}

		public void setTitle1TV(TextView title1tv) {
			title1TV = title1tv;
		}

		public TextView getTitle2TV() {
			return title2TV;
		}

		public void setTitle2TV(TextView title2tv) {
			title2TV = title2tv;
		}

		public TextView getDesc1TV() {
			return desc1TV;
		}

		public void setDesc1TV(TextView desc1tv) {
			desc1TV = desc1tv;
		}

		public TextView getDesc2TV() {
			return desc2TV;
		}

		public void setDesc2TV(TextView desc2tv) {
			desc2TV = desc2tv;
		}

		public ImageView getLineIV() {
			return lineIV;
		}

		public void setLineIV(ImageView lineIV) {
			this.lineIV = lineIV;
		}

	}
}
