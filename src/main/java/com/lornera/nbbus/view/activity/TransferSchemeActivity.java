/*
 * Shows the result of a route plan search that arrives in the starting Intent: the start and end
 * names under "key_from" and "key_to", and the parsed plan under "plansearch". initView inflates
 * the layout and looks up the views, and initData fills them. lv_special shows direct routes if
 * there are any and cross-line routes otherwise, while lv_change shows transfer routes on its own.
 * Tapping a row opens LineLinePlanDetailActivity with that row's plan under TRANSFERSCHEME,
 * SPECIALLINE or CHANGELINE, plus the same start and end names.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.control.adapter.PlanBynameAdapter;
import com.lornera.nbbus.control.adapter.PlanBynameNeedChangeAdapter;
import com.lornera.nbbus.control.adapter.PlanResultAdapter;
import com.lornera.nbbus.domain.GetChangeLinePlanParserBean;
import com.lornera.nbbus.view.custom.MyListView;

/**
 * 换乘方案查询结果界面
 */
public class TransferSchemeActivity extends BaseActivity{
	/** 传递的方案查询结果key */
	public static final String TRANSFERSCHEME = "transferscheme";
	/** 传递的跨线路线路key */
	public static final String SPECIALLINE = "specialline";
	/** 传递的需要换乘方案key的 */
	public static final String CHANGELINE = "changeline";
	
	 //方案查询返回解析对象
    private GetChangeLinePlanParserBean planParserBean;
    
    /**
     * These view fields stay null until initView runs, so initData only works after initView has
     * been called.
     */
    private TextView tv_line = null;
    private MyListView lv_special = null;
    private MyListView lv_change = null;
    private ImageView iv_line = null;

	/**
	 * Row taps are handled by the item listeners set in initData, so this view click callback does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_plan_result);
		tv_line = (TextView) findViewById(R.id.tv_line);
		lv_change = (MyListView) findViewById(R.id.lv_change);
		lv_special = (MyListView) findViewById(R.id.lv_special);
		iv_line =(ImageView)findViewById(R.id.iv_line);
	}

	@Override
	protected void initData() {
		//初始化界面
		setTitle("换乘方案");
		showBackBtn();
		//显示路线
		tv_line.setText(getIntent().getStringExtra("key_from") + " --> " + getIntent().getStringExtra("key_to"));
		//获得信息
		planParserBean = (GetChangeLinePlanParserBean)getIntent().getSerializableExtra("plansearch");
		
		//如果有不需要换乘
        if (planParserBean != null && planParserBean.getContent().getStraightLineLineList()!= null && planParserBean.getContent().getStraightLineLineList().size() > 0) {
            // The adapter is given the whole parsed bean, not just the direct route list.
            PlanResultAdapter resultAdapter=new PlanResultAdapter(TransferSchemeActivity.this,planParserBean);
            lv_special.setAdapter(resultAdapter);
           
            lv_special.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The cast assumes PlanResultAdapter returns a StraightLineLine for every
					// position, and that object is then sent as a Serializable extra under
					// TRANSFERSCHEME.
					GetChangeLinePlanParserBean.StraightLineLine line  =(GetChangeLinePlanParserBean.StraightLineLine) lv_special.getAdapter().getItem(position);
					//跳转到详情界面
					Intent intent = new Intent(TransferSchemeActivity.this,LineLinePlanDetailActivity.class);
					intent.putExtra(TRANSFERSCHEME, line);
					// The start and end names are copied unchanged from this screen's own Intent,
					// so the detail screen gets the same endpoints; if they were missing here they
					// are null there too.
					intent.putExtra("key_from", getIntent().getStringExtra("key_from"));
					intent.putExtra("key_to", getIntent().getStringExtra("key_to"));
					startActivity(intent);
				}
            });
        }
        //如果有跨线路
         else if (planParserBean != null && planParserBean.getContent().getSpecialStraightLineList()!=null && planParserBean.getContent().getSpecialStraightLineList().size() > 0){
             // The same lv_special list as the direct routes above, used only when there are none.
             PlanBynameAdapter resultAdapter = new PlanBynameAdapter(TransferSchemeActivity.this, planParserBean);
             // Setting a new adapter and listener on lv_special means it holds only one of the two
             // route kinds at a time.
             lv_special.setAdapter(resultAdapter);
             lv_special.setOnItemClickListener(new AdapterView.OnItemClickListener(){
 				@Override
 				public void onItemClick(AdapterView<?> parent, View view, int position, long id){
 					 // The cast assumes PlanBynameAdapter returns SpecialStraightLine items, which
 					 // go under SPECIALLINE instead of TRANSFERSCHEME.
 					 GetChangeLinePlanParserBean.SpecialStraightLine line  =(GetChangeLinePlanParserBean.SpecialStraightLine) lv_special.getAdapter().getItem(position);
 					//跳转到详情界面
 					Intent intent = new Intent(TransferSchemeActivity.this,LineLinePlanDetailActivity.class);
 					intent.putExtra(SPECIALLINE, line);
 					intent.putExtra("key_from", getIntent().getStringExtra("key_from"));
 					intent.putExtra("key_to", getIntent().getStringExtra("key_to"));
 					startActivity(intent);
 				}
             });
         }
         
         //如果有需要换乘
         if (planParserBean != null && planParserBean.getContent().getChangeLineList() != null && planParserBean.getContent().getChangeLineList().size() > 0){
        	 //显示箭头
        	 iv_line.setVisibility(View.VISIBLE);
        	 // This check is not chained to the ones above, so transfer plans appear in lv_change
        	 // next to whichever list lv_special shows, and the arrow image is made visible only
        	 // in this case.
        	 PlanBynameNeedChangeAdapter needChangeAdapter = new PlanBynameNeedChangeAdapter(
                     TransferSchemeActivity.this, planParserBean);
             lv_change.setAdapter(needChangeAdapter);
             lv_change.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    				@Override
    				public void onItemClick(AdapterView<?> parent, View view, int position, long id){
    					// The cast assumes PlanBynameNeedChangeAdapter returns changeLine items,
    					// which are sent under CHANGELINE.
    					GetChangeLinePlanParserBean.changeLine line  =(GetChangeLinePlanParserBean.changeLine) lv_change.getAdapter().getItem(position);
    					//跳转到详情界面
    					Intent intent = new Intent(TransferSchemeActivity.this,LineLinePlanDetailActivity.class);
    					intent.putExtra(CHANGELINE, line);
    					intent.putExtra("key_from", getIntent().getStringExtra("key_from"));
    					intent.putExtra("key_to", getIntent().getStringExtra("key_to"));
    					startActivity(intent);
    				}
                });
         }
         
	}
}
