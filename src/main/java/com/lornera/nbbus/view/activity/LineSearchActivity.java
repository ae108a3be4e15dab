/*
 * Looks up bus lines by name and opens their real-time stop list. Typing in or touching the search
 * box sends the text to getLineListByName, and the reply fills a drop-down popup. The search
 * button sends the text to getLineList, which either goes straight to getStationList or opens a
 * result list. getStationList is where every path to the stop list ends: on success it saves a
 * history entry through AssociateDBManager and starts RealTimeStopActivity, and LineHistoryAdapter
 * shows and replays those entries. The popup's list view, the history adapter and the input
 * manager are fields shared by the lifecycle methods and the network callbacks, and initData needs
 * the listView that initView sets.
 */
package com.lornera.nbbus.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.nbbus.R;
import com.lornera.nbbus.common.ComParams;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.GetLineListByNameParserBean;
import com.lornera.nbbus.domain.GetLineListParserBean;
import com.lornera.nbbus.domain.GetStationListParserBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class LineSearchActivity extends BaseActivity {
    /**
     * Intent extra key under which getLineList passes the whole parsed line list to
     * ResultLineActivity. getStationList uses the same string literal for its extra.
     */
    public static final String LINESEARCH = "linesearch";
    private TextView clearRec;
    private Button btn_search;
    private EditText et_search;
    /**
     * Built again on every showPopUp call, so it always refers to the popup shown most recently.
     */
    private PopupWindow popup_search;
    private InputMethodManager manager;
    private ListView listView;
    private GetLineListByNameParserBean newparserBean = null;
    /**
     * Lines from the last getLineList reply whose name equals the searched name exactly.
     */
    private List<GetLineListParserBean.GetLine> matchingLines;
    /**
     * Suggestions whose full name matches the typed text, rebuilt on every suggestion reply.
     */
    private List<GetLineListByNameParserBean.GetLineListByName> listNames;
    /**
     * All other suggestions from the same reply; they are shown only when listNames is empty.
     */
    private List<GetLineListByNameParserBean.GetLineListByName> byNames;
    /**
     * Stays null until the first showPopUp, and suggestion replies that arrive before then are
     * dropped.
     */
    private ListView station_choose_window_list_view = null;
    private View view;
    /**
     * Time of the last unconfirmed back press in milliseconds. It starts at 0, so the first press
     * always counts as more than 1000 ms late and shows the exit toast.
     */
    private long timeMark = 0;
    private LineHistoryAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_line_search);
        et_search = (EditText) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        listView = (ListView) findViewById(R.id.associate_list_view);
        clearRec = (TextView) findViewById(R.id.clearRec);
        btn_search.setOnClickListener(this);
        clearRec.setOnClickListener(this);
        // The clear-history link is shown from the start.
        clearRec.setVisibility(View.VISIBLE);
        // Every edit that leaves text in the box sends a new suggestion request. Replies can
        // arrive in any order, and the callback drops stale ones by comparing keywords.
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 监测到文本发生变化，就会通知后台查询数据
                if (Utility.isNotNull(et_search.getText().toString())) {
                    getLineListByName();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On ACTION_DOWN a fresh popup is shown and suggestions are requested for any text already
        // in the box. Returning false leaves the touch to the EditText, so focus and cursor
        // placement still work.
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showPopUp();

                        if (Utility.isNotNull(et_search.getText().toString())) {
                            getLineListByName();
                        }
                        break;
                }
                return false;
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next and Done close the popup and hide the keyboard. The listener returns true
                // for every action, so the editor's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    popup_search.dismiss();
                    // 隐藏软键盘
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });
        // 获取屏幕分辨率
        Display mDisplay = getWindowManager().getDefaultDisplay();
        // Stored as "width x height" with no spaces, for example "720x1280". showPopUp compares
        // against this string to choose the popup size.
        ComParams.RESOLUTIONRATIO = mDisplay.getWidth() + "x" + mDisplay.getHeight();
        // Kept in a field so onTouchEvent can hide the keyboard without looking the service up
        // again.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initData() {
        this.setTitle("线路查询");
        // Opens the keyword search screen with the current text, using request code 0, which
        // onActivityResult checks.
        showRightBtn("关键字查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LineSearchActivity.this, LineSearchModeActivity.class)
                        .putExtra("KEY_MESSAGE", et_search.getText().toString()), 0);
            }
        });
        // The main list starts out showing the stored search history.
        adapter = new LineHistoryAdapter(this, AssociateDBManager.getInstance(this).getLineHistoryList());
        listView.setAdapter(adapter);
        matchingLines = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deletes each stored entry by its key, then reloads from the database so the list
            // shows whatever the store still holds.
            case R.id.clearRec:
                List<String> history = AssociateDBManager.getInstance(LineSearchActivity.this).getLineHistoryList();
                for (String key : history) {
                    AssociateDBManager.getInstance(LineSearchActivity.this).deleteLineHistory(key);
                }
                adapter.refreshList(AssociateDBManager.getInstance(LineSearchActivity.this).getLineHistoryList());
                break;
            case R.id.btn_search:
                // An empty box only shows a toast and sends no request.
                if (Utility.isNotNull(et_search.getText().toString())) {
                    getLineList(et_search.getText().toString());
                } else {
                    showToastShort("您的搜索不能为空");
                }
                break;
        }
    }

    /**
     * Opens LineResultActivity with KEY_FROM 0 and the current text, then reloads the history
     * list.
     */
    private void doSearch() {
        Intent intent = new Intent(this, LineResultActivity.class);
        intent.putExtra("KEY_FROM", 0);
        intent.putExtra("KEY_MESSAGE", et_search.getText().toString());
        startActivity(intent);
        adapter.refreshList(AssociateDBManager.getInstance(LineSearchActivity.this).getLineHistoryList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 0 that ended with RESULT_OK is used. Setting the text
        // fires the TextWatcher, which requests suggestions for the returned line.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
            if (data.hasExtra("KEY_MESSAGE")) {
                String line = data.getStringExtra("KEY_MESSAGE");
                et_search.setText(line);
                adapter.refreshList(AssociateDBManager.getInstance(LineSearchActivity.this).getLineHistoryList());
            }
    }

    /**
     * Sends the box's current text as "keyword". The reply is split into exact and partial name
     * matches, which fill the popup's list.
     */
    private void getLineListByName() {
        try {
            RequestBean bean = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            // Captured as final so the callback can tell whether the reply still belongs to the
            // text now in the box.
            final String keyword = et_search.getText().toString();
            map.put("keyword", keyword);
            bean.setRequestDataMap(map);
            bean.setContext(this);
            bean.setRequestUrl("getLineListByName");
            bean.setParseClass(GetLineListByNameParserBean.class);
            serverDataManager.getDataFromServer(bean, new DataCallback<GetLineListByNameParserBean>() {

                @Override
                public void processData(GetLineListByNameParserBean parserObject, String json, boolean fromCache) {
                    if (parserObject != null) {
                        if (parserObject.getErrorCode() == 0) {
                            // A reply to an older keystroke is dropped; the reply to the text now
                            // in the box fills the popup.
                            if (!keyword.equals(et_search.getText().toString())) {
                                return;
                            }
                            // Fresh lists for each reply, so earlier suggestions never carry over.
                            listNames = new ArrayList<>();
                            byNames = new ArrayList<GetLineListByNameParserBean.GetLineListByName>();

                            // The text in the box is the keyword this reply was fetched for.
                            if (Utility.isNotNull(et_search.getText().toString())) {
                                if (parserObject != null && parserObject.getContent() != null) {
                                    if (parserObject.getContent().size() > 0) {
                                        //按输入是否含“路”比对完整线路名，完全匹配的放入listNames，其余放入byNames
                                        for (int i = 0; i < parserObject.getContent().size(); i++) {
                                            // Example: typing "5" puts "5路" into listNames and
                                            // "15路" into byNames. Typing "5路" puts only a name
                                            // exactly equal to "5路" into listNames.
                                            if (et_search.getText().toString().contains("路")) {
                                                if (et_search.getText().toString().equals(parserObject.getContent().get(i).getBUS_PATH_NAME())) {
                                                    listNames.add(parserObject.getContent().get(i));
                                                } else {
                                                    byNames.add(parserObject.getContent().get(i));
                                                }
                                            } else {
                                                if ((parserObject.getContent().get(i).getBUS_PATH_NAME()).equals(et_search.getText().toString() + "路")) {
                                                    listNames.add(parserObject.getContent().get(i));
                                                } else {
                                                    byNames.add(parserObject.getContent().get(i));
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            // 弹窗尚未创建时没有可填充的列表
                            if (station_choose_window_list_view == null) {
                                return;
                            }
                            // Exact matches take priority. When both lists are empty no adapter is
                            // set, and the popup keeps its previous rows.
                            if (listNames.size() > 0) {
                                SearchLineAdapter adapter = new SearchLineAdapter(LineSearchActivity.this, listNames);
                                station_choose_window_list_view.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else if (byNames.size() > 0) {
                                SearchLineAdapter adapter = new SearchLineAdapter(LineSearchActivity.this, byNames);
                                station_choose_window_list_view.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // The server's own error message is shown when the error code is
                            // nonzero.
                            showToastShort(parserObject.getErrorMessage());
                        }
                    } else {
                        showToastShort("服务器出错");
                    }
                }
            }, true);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }

    }

    /**
     * Fetches the lines for the given name and keeps only those whose BUS_PATH_NAME equals it
     * exactly. How many match decides the next screen.
     */
    private void getLineList(final String lineName) {
        try {
            RequestBean bean = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("lineName", lineName);
            bean.setRequestDataMap(map);
            bean.setContext(this);
            bean.setRequestUrl("getLineList");
            bean.setParseClass(GetLineListParserBean.class);
            serverDataManager.getDataFromServer(bean, new DataCallback<GetLineListParserBean>() {

                @Override
                public void processData(GetLineListParserBean parserObject, String json, boolean fromCache) {
                    if (parserObject != null) {
                        if (parserObject.getErrorCode() == 0) {
                            // Rebuilt on each reply, so matches from an earlier search are never
                            // counted.
                            matchingLines = new ArrayList<>();
                            for (int i = 0; i < parserObject.getContent().size(); i++) {
                                if (parserObject.getContent().get(i).getBUS_PATH_NAME().equals(lineName)) {
                                    matchingLines.add(parserObject.getContent().get(i));
                                }
                            }
                            // Exactly two matches, for example two entries named "5路", go straight
                            // to the stop list of the first one with typeAttr 0. Any other count,
                            // including zero or one, opens ResultLineActivity with the whole
                            // parsed reply.
                            if (matchingLines.size() == 2) {
                                // Numeric ids are turned into strings by appending "", because
                                // getStationList takes them as strings.
                                getStationList(matchingLines.get(0).getBUS_PATH_NAME(), matchingLines.get(0).getBUS_PATH_ID() + "", 0, matchingLines.get(0).getBUS_CORP_ID() + "");
                            } else {
                                Intent intent = new Intent(LineSearchActivity.this, ResultLineActivity.class);
                                intent.putExtra(LINESEARCH, parserObject);
                                startActivity(intent);
                            }
                        } else {
                            showToastShort(parserObject.getErrorMessage());
                        }
                    } else {
                        showToastShort("服务器错误");
                    }
                }
            }, false);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }

    }

    /**
     * Inflates a new popup view each time and points station_choose_window_list_view at it, so
     * later suggestion replies fill the newest popup.
     */
    private void showPopUp() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.station_choose_window, null);
        station_choose_window_list_view = (ListView) view.findViewById(R.id.station_choose_window_list_view);

        // A 480x800 screen gets a 380x187 px popup. Every other recorded resolution, including
        // 720x1280, gets 580x600 px.
        if (ComParams.RESOLUTIONRATIO != null) {
            if (ComParams.RESOLUTIONRATIO.equals("480x800")) {
                popup_search = new PopupWindow(view, 380, 187);
            } else {
                if (ComParams.RESOLUTIONRATIO.equals("720x1280")) {
                    popup_search = new PopupWindow(view, 580, 600);
                } else {
                    popup_search = new PopupWindow(view, 580, 600);
                }
            }
        }

        // The popup is not focusable, so the keyboard stays attached to the EditText and typing
        // continues while suggestions are shown.
        popup_search.setFocusable(false);
        popup_search.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        popup_search.setOutsideTouchable(true);
        popup_search.setBackgroundDrawable(new BitmapDrawable());
        popup_search.showAsDropDown(et_search);
    }

    /**
     * Requests the stop list for one line direction. Only a successful reply saves a history entry
     * and opens RealTimeStopActivity, so failed lookups are never added to history.
     */
    private void getStationList(final String name, final String lineId, final int typeAttr, final String busCorpId) {
        try {
            RequestBean bean = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("lineId", lineId);
            map.put("typeAttr", typeAttr);
            map.put("busCorpId", busCorpId);
            bean.setRequestDataMap(map);
            bean.setContext(this);
            bean.setRequestUrl("getStationList");
            bean.setParseClass(GetStationListParserBean.class);
            serverDataManager.getDataFromServer(bean, new DataCallback<GetStationListParserBean>() {

                @Override
                public void processData(GetStationListParserBean parserObject, String json, boolean fromCache) {
                    if (parserObject != null) {
                        if (parserObject.getErrorCode() == 0) {
                            // History entries are four space-separated fields, name, lineId,
                            // typeAttr and busCorpId, which LineHistoryAdapter.getView splits back
                            // apart.
                            AssociateDBManager.getInstance(LineSearchActivity.this).addLineHistory(name + " " + lineId + " " + typeAttr + " " + busCorpId);
                            Intent intent = new Intent(LineSearchActivity.this, RealTimeStopActivity.class);
                            // The key "linesearch" is the same string as LINESEARCH.
                            intent.putExtra("linesearch", parserObject);
                            startActivity(intent);
                            // Guarded because a history tap can reach this point before any popup
                            // has been created.
                            if (popup_search != null) {
                                popup_search.dismiss();
                            }
                        } else {
                            showToastShort(parserObject.getErrorMessage());
                        }
                    } else {
                        showToastShort("服务器出错");
                    }
                }
            }, false);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }

    }

    /**
     * Shows stored history strings. Tapping a row replays the getStationList request that created
     * the entry.
     */
    public class LineHistoryAdapter extends BaseAdapter {
        private List<String> list;
        private Context context;

        public LineHistoryAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // Counts every entry, including ones without a space that get no text or tap action in
            // getView.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // 检查缓存
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.associate_list_item, null);
            }
            final TextView tv = (TextView) convertView.findViewById(R.id.associate_list_item_tv);
            // Only entries containing a space are treated as full records. For "5路 123 0 7", the
            // row shows "5路", and a tap calls getStationList("5路", "123", 0, "7").
            if (list.get(position).contains(" ")) {
                final String[] line_details = list.get(position).split(" ");
                tv.setText(line_details[0]);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getStationList(line_details[0], line_details[1], Integer.parseInt(line_details[2]), line_details[3]);
                        // Setting the text fires the TextWatcher, so a suggestion request for the
                        // replayed line is sent as well.
                        et_search.setText(line_details[0]);
                    }
                });
            }
            return convertView;
        }

        /**
         * Hands the previous list to Utility.freeList before swapping in the new one, then
         * invalidates the data set so the ListView rebuilds every row.
         */
        public void refreshList(List<String> list) {
            Utility.freeList(this.list);

            this.list = list;
            notifyDataSetInvalidated();
        }

        public List<String> getList() {
            return list;
        }
    }

    /**
     * Lists the suggestion rows in the popup. Tapping a row fetches its stops with typeAttr 0,
     * which also saves it to history.
     */
    public class SearchLineAdapter extends BaseAdapter {
        private Context context;
        private List<GetLineListByNameParserBean.GetLineListByName> lines;

        public SearchLineAdapter(Context context, List<GetLineListByNameParserBean.GetLineListByName> lines) {
            this.context = context;
            this.lines = lines;
        }

        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public Object getItem(int position) {
            return lines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 检查缓存
            if (null == convertView) {
                convertView = View.inflate(context, R.layout.line_search_list_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.associate_list_item_tv);
            // Each row shows only the line's full name. The id and company id are read when the
            // row is tapped.
            tv.setText(lines.get(position).getBUS_PATH_NAME());

            //设置监听事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getStationList(lines.get(position).getBUS_PATH_NAME(), lines.get(position).getBUS_PATH_ID() + "", 0, lines.get(position).getBUS_CORP_ID() + "");
                }
            });

            return convertView;
        }
    }

    @Override
    protected void onResume() {
        // Reloads history whenever the screen comes back, so an entry saved just before
        // RealTimeStopActivity opened shows up on return.
        adapter.refreshList(AssociateDBManager.getInstance(LineSearchActivity.this).getLineHistoryList());
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 1000 ms exit. Example: a press at t shows the toast, and a
        // second at t+800 ms finishes and ends the process. A second press at t+1500 ms shows the
        // toast again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long timeMarkNow = new Date().getTime();

            if (timeMarkNow - timeMark > 1000) {
                Toast.makeText(LineSearchActivity.this, R.string.main_exit_toast, Toast.LENGTH_SHORT).show();
                timeMark = new Date().getTime();
            } else {
                finish();
                System.exit(0);
            }
            // Back is always consumed here, so the base class never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * activity获取点击事件，软键盘隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes reach this method. A press on empty space hides
        // the keyboard of whichever view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
