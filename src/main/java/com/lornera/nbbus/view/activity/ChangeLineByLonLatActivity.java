/*
 * Shows transfer plans between two places given by the starting intent. The intent carries the
 * from and to names under key_from and key_to, and a serialized GetChangeLineByLongLatParserBean
 * under plansearch. Direct lines fill one list and lines needing a change fill a second. Each list
 * gets its adapter and click handler only when its list in the bean is non-null and non-empty.
 * Tapping a row opens LineLinePlanDetailActivity with the chosen item and passes the same from and
 * to names on.
 */
package com.lornera.nbbus.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.nbbus.R;
import com.lornera.nbbus.control.adapter.PlanByLonLatAdapter;
import com.lornera.nbbus.control.adapter.PlanByLonLatNeedChangeAdapter;
import com.lornera.nbbus.domain.GetChangeLineByLongLatParserBean;
import com.lornera.nbbus.view.custom.MyListView;

public class ChangeLineByLonLatActivity extends BaseActivity {
    /**
     * Extra keys under which the detail screen gets a direct line or a transfer line. The click
     * handlers below write the same literal strings, so a change here must be copied there.
     */
    public static final String LINEBYLONLAT = "linebylonlat";
    public static final String LINECHANGEBYLONLAT = "linechangebylonlat";

    private TextView tv_line = null;
    private MyListView lv_special = null;
    private MyListView lv_change = null;
    private ImageView iv_line = null;
    private GetChangeLineByLongLatParserBean longLatParserBean;
    
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.change_line_by_long_lat);
        tv_line = (TextView)findViewById(R.id.tv_line);
        lv_special = (MyListView)findViewById(R.id.lv_special);
        lv_change = (MyListView)findViewById(R.id.lv_change);
        iv_line = (ImageView)findViewById(R.id.iv_line);
    }

    @Override
    protected void initData() {
        setTitle("换乘方案");
        showBackBtn();
        
        // If either extra is missing, string concatenation prints "null" in its place.
        tv_line.setText(getIntent().getStringExtra("key_from")+" --> "+getIntent().getStringExtra("key_to"));
        
        // A missing extra gives null, and then neither list is filled.
        longLatParserBean = (GetChangeLineByLongLatParserBean)getIntent().getSerializableExtra("plansearch");
        if(longLatParserBean != null){
            // A null or empty direct-line list leaves lv_special with no adapter and no click
            // handler.
            if(longLatParserBean.getContent().getSpecialStraightLineList()==null
                    || longLatParserBean.getContent().getSpecialStraightLineList().size() <=0){
            }else{
                PlanByLonLatAdapter lonLatAdapter = new PlanByLonLatAdapter(this, longLatParserBean);
                lv_special.setAdapter(lonLatAdapter);
                 
                lv_special.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cast expects the adapter to return SpecialStraightLine items; any other
                    // item type throws ClassCastException.
                    GetChangeLineByLongLatParserBean.SpecialStraightLine specialStraightLine = (GetChangeLineByLongLatParserBean.SpecialStraightLine)lv_special.getAdapter().getItem(position);
                        Intent intent = new Intent(ChangeLineByLonLatActivity.this, LineLinePlanDetailActivity.class);
                        intent.putExtra("linebylonlat", specialStraightLine);
                        intent.putExtra("key_from",getIntent().getStringExtra("key_from"));
                        intent.putExtra("key_to", getIntent().getStringExtra("key_to"));
                        startActivity(intent);

                    }
                });

            }
            
            // The transfer list goes through the same null-or-empty check on its own, so either
            // list can appear without the other.
            if(longLatParserBean.getContent().getChangeLineList()==null
                    || longLatParserBean.getContent().getChangeLineList().size() <=0){
            }else{
                // iv_line is made visible only when transfer plans exist.
                iv_line.setVisibility(View.VISIBLE);
                PlanByLonLatNeedChangeAdapter needChangeAdapter = new PlanByLonLatNeedChangeAdapter(this, longLatParserBean);
                lv_change.setAdapter(needChangeAdapter);
                
                lv_change.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The cast expects the adapter to return ChangeLine items.
                        GetChangeLineByLongLatParserBean.ChangeLine changeLine = (GetChangeLineByLongLatParserBean.ChangeLine)lv_change.getAdapter().getItem(position);
                        Intent intent = new Intent(ChangeLineByLonLatActivity.this, LineLinePlanDetailActivity.class);
                        intent.putExtra("linechangebylonlat", changeLine);
                        intent.putExtra("key_from",getIntent().getStringExtra("key_from"));
                        intent.putExtra("key_to", getIntent().getStringExtra("key_to"));
                        startActivity(intent);
                    }
                });
            }
        }
    }

}
