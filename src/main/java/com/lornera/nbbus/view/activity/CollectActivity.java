/*
 * Shows the user's saved lines and saved stations from AssociateDBManager in two lists and reloads
 * both each time the screen resumes. Each saved line is one space-separated string. The line
 * adapter splits it into name, endpoints, times and the ids needed to ask for that line's
 * stations. Tapping a line calls getStationList, which opens RealTimeStopActivity on success.
 * Tapping a station calls getLineListByStationNameCBus, which records the name in station history
 * and opens StationResultActivity. Both requests go through the serverDataManager built by
 * BaseActivity and show a toast on a server error.
 */
package com.lornera.nbbus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.GetLineListByStationNameCBusParserBean;
import com.lornera.nbbus.domain.GetStationListParserBean;
import com.lornera.nbbus.view.custom.MyListView;

import java.util.LinkedHashMap;
import java.util.List;

public class CollectActivity extends BaseActivity {
    /**
     * Extra keys for StationResultActivity: the station name and an origin marker, which this
     * screen sets to 1.
     */
    public static final String STATIONNAME = "stationname";
    public static final String FROMTYPE = "fromtype";
    private MyListView lv_line = null;
    private MyListView lv_station = null;
    private CollectLineAdapter adapter ;
    private StationCollectAdapter stationAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_collect);
        
        lv_line = (MyListView)findViewById(R.id.lv_line);
        lv_station = (MyListView)findViewById(R.id.lv_station);
    }

    @Override
    protected void initData() {
        setTitle("收藏");
        // The adapters are built here, after initView has found the list views. onResume then
        // replaces their lists with fresh database reads.
        adapter = new CollectLineAdapter(this, AssociateDBManager.getInstance(this).getLineCollectList());
        lv_line.setAdapter(adapter);
        
        stationAdapter = new StationCollectAdapter(this, AssociateDBManager.getInstance(this).getStationCollectList());
        lv_station.setAdapter(stationAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        // onResume also runs right after the first onCreate, so on first open both lists are read
        // from the database twice.
        adapter.refreshList(AssociateDBManager.getInstance(this).getLineCollectList());
        stationAdapter.refreshList(AssociateDBManager.getInstance(this).getStationCollectList());
        super.onResume();
    }

    
    /**
     * Sends lineId, typeAttr and busCorpId as request parameters, in insertion order because of
     * the LinkedHashMap.
     */
    private void getStationList(final String name, String lineId, int typeAttr, String busCorpId){
        try {
            RequestBean requestBean = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("lineId", lineId);
            map.put("typeAttr", typeAttr);
            map.put("busCorpId", busCorpId);
            requestBean.setRequestDataMap(map);
            requestBean.setContext(this);
            requestBean.setRequestUrl("getStationList");
            requestBean.setParseClass(GetStationListParserBean.class);
            // In the callback, a null result counts as a server error. A nonzero error code shows
            // the server's message as a toast.
            serverDataManager.getDataFromServer(requestBean, new DataCallback<GetStationListParserBean>() {

                @Override
                public void processData(GetStationListParserBean parserObject, String json, boolean fromCache) {
                    if (parserObject != null) {
                        // An error code of 0 means success, and the whole parsed bean goes on to
                        // the next screen under "linesearch".
                        if (parserObject.getErrorCode() == 0) {
                            Intent intent = new Intent(CollectActivity.this, RealTimeStopActivity.class);
                            intent.putExtra("linesearch", parserObject);
                            startActivity(intent);
                        } else {
                            CollectActivity.this.showToastShort(parserObject.getErrorMessage());
                        }
                    } else{
                        CollectActivity.this.showToastShort("服务器出错");
                    }
                }
            }, false);
        } catch (Exception e) {
            LogTool.e(TAG,e);
        }
    }

    private void getLineListByStationNameCBus(final String stationName) {
        try {
            RequestBean requestBean = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("stationName", stationName);
            requestBean.setRequestDataMap(map);
            requestBean.setContext(this);
            requestBean.setRequestUrl("getLineListByStationNameCBus");
            requestBean.setParseClass(GetLineListByStationNameCBusParserBean.class);
            serverDataManager.getDataFromServer(requestBean, new DataCallback<GetLineListByStationNameCBusParserBean>() {

                @Override
                public void processData(GetLineListByStationNameCBusParserBean parserObject, String json, boolean fromCache) {
                    if (parserObject != null) {
                        if (parserObject.getErrorCode() == 0) {
                            // Station history is written only when the response succeeds.
                            AssociateDBManager.getInstance(CollectActivity.this).addStationHistory(stationName);
                            Intent intent = new Intent(CollectActivity.this, StationResultActivity.class);
                            intent.putExtra("stationsearch", parserObject);
                            intent.putExtra(STATIONNAME, stationName);
                            intent.putExtra(FROMTYPE, 1);
                            startActivity(intent);
                        } else {
                            CollectActivity.this.showToastShort(parserObject.getErrorMessage());
                        }
                    } else{
                        CollectActivity.this.showToastShort("服务器出错");
                    }
                }
            }, false);
        } catch (Exception e) {
            LogTool.e(TAG,e);
        }
    }
    
    /**
     * Lists saved lines. Each row parses its string again every time it is bound.
     */
    public class CollectLineAdapter extends BaseAdapter{
        private Context context;
        private List<String> list;
        
        public CollectLineAdapter(Context context, List<String> list){
            super();
            this.context = context;
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // Row views are recycled, so a reused row keeps its old texts and listener unless
                // the code below overwrites them.
                convertView = View.inflate(context, R.layout.activity_result_station_item, null);
            }
            
            TextView tv_line_name = (TextView)convertView.findViewById(R.id.tv_line_name);
            TextView tv_line = (TextView)convertView.findViewById(R.id.tv_line);
            TextView tv_line_time = (TextView)convertView.findViewById(R.id.tv_line_time);
            String line = list.get(position);
            // 收藏的线路以空格分隔各字段
            if(line.contains(" ")){
                // For "L1 A B 06:00 22:00 id7 2 c3" the fields are: name L1, from A, to B, start
                // 06:00, end 22:00, lineId id7, typeAttr 2, busCorpId c3. At least eight fields
                // are needed, or indexing throws ArrayIndexOutOfBoundsException.
                final String[] lineDetail = line.split(" ");
                tv_line_name.setText(lineDetail[0]);
                tv_line.setText(lineDetail[1]+" --> "+lineDetail[2]);
                // If either time field is the text "null", the row shows 固定班车 instead of a time
                // range.
                if(!lineDetail[3].equals("null") && !lineDetail[4].equals("null")){
                    tv_line_time.setText(lineDetail[3]+" - "+lineDetail[4]);
                }else{
                    tv_line_time.setText("固定班车");
                }

                convertView.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Integer.parseInt runs before getStationList is entered, so a non-numeric
                        // typeAttr field throws here, outside that method's try block.
                        getStationList(lineDetail[0], lineDetail[5], Integer.parseInt(lineDetail[6]), lineDetail[7]);
                    }
                    
                });
            }
            
            return convertView;
        }
        
        public void refreshList(List<String> newList) {
            // The old list is passed to Utility.freeList before the swap, so callers must not keep
            // using it afterwards.
            Utility.freeList(list);
            list = newList;
            // Marks the current data invalid so the list view rebuilds its rows from the new list.
            notifyDataSetInvalidated();
        }
        
        public List<String> getList() {
            return list;
        }
    }
    
    /**
     * Lists saved station names, one name string per row.
     */
    public class StationCollectAdapter extends BaseAdapter{

        private List<String> list;
        private Context context;
        public StationCollectAdapter(Context context, List<String> list){
            super();
            this.context = context;
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = View.inflate(context, R.layout.associate_list_item, null);
            }
            TextView tv = (TextView)convertView.findViewById(R.id.associate_list_item_tv);
            tv.setText(list.get(position));
            
            // The listener is set again on every bind, so a recycled row searches for its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // list.get runs at click time and reads whatever list the adapter holds then,
                    // which may have been replaced by refreshList.
                    getLineListByStationNameCBus(list.get(position));
                }
                
            });
            
            return convertView;
        }
        
        public void refreshList(List<String> newList) {
            Utility.freeList(list);
            list = newList;
            notifyDataSetInvalidated();
        }
        
        public List<String> getList() {
            return list;
        }
        
    }
    
}
