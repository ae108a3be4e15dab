/*
 * Tests the local line and station keyword tables and the screens reached from each tab's top-bar
 * keyword button: line, station and plan keyword search, the result and detail screens behind
 * them, and the real-time line screen with its menus and map. Each test launches afresh. The
 * helpers at the end open a keyword screen, hand its result back to the tab, go from a station to
 * a live line, pick from drop-down menus and read row text. Tests that depend on bus positions
 * first fix the time of day with Screens.clockAt, because the server's timetable and the app both
 * read the default time zone.
 */
package com.lornera.nbbus.view.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lornera.nbbus.AppStart;
import com.lornera.nbbus.R;
import com.lornera.nbbus.Screens;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.StationDBBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The local line and station tables, the three keyword screens and the result screens behind them. */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {

    @Test
    public void firstStartFillsTheKeywordTablesOnce() throws Exception {
        MainActivity main = AppStart.launch();
        AssociateDBManager db = AssociateDBManager.getInstance(main);
        // A first start fills the tables with 6 lines and 30 stations.
        assertEquals(6, db.getLineList().size());
        assertEquals(30, db.getStationList().size());
        // A second launch adds no rows, so the counts through the same store stay 6 and 30.
        AppStart.launch();
        assertEquals(6, db.getLineList().size());
        assertEquals(30, db.getStationList().size());
    }

    @Test
    public void keywordLineSearch() throws Exception {
        MainActivity main = AppStart.launch();
        LineSearchActivity tab = Screens.tab(main, R.id.main_tab_line);
        LineSearchModeActivity mode = keyword(tab, "关键字查询", LineSearchModeActivity.class);
        EditText et = mode.findViewById(R.id.custom_search_bar_single_et);
        ListView rows = mode.findViewById(R.id.associate_list_view);
        et.setText("1");
        // Typing "1" lists both directions of 1路 and of 16路. Each row is the name, two spaces and
        // the direction label.
        assertEquals(asList("1路  开往东部新城", "1路  开往西门口", "16路  开往甬江大桥", "16路  开往南门"), items(rows));
        // Position 1 is 1路 toward 西门口.
        rows.performItemClick(null, 1, 1);
        LineDetailActivity detail = Screens.opened(LineDetailActivity.class);
        ListView stations = detail.findViewById(R.id.custom_list_view);
        // The stations come from the server, so the test waits. There are 8 rows: the first
        // station at position 1, the last at 7, and one row before them.
        Screens.waitUntil("stations", () -> stations.getAdapter() != null && stations.getAdapter().getCount() == 8);
        assertEquals("东部新城 → 西门口", text(detail, R.id.custom_info_bar_top));
        assertEquals("00:00 - 23:59", text(detail, R.id.custom_info_bar_bottom));
        assertEquals("起 东部新城", row(stations, 1, R.id.line_detail_item_left, R.id.line_detail_item_right));
        assertEquals("终 西门口", row(stations, 7, R.id.line_detail_item_left, R.id.line_detail_item_right));
        // Handing the closed keyword screen's result to the tab puts the line name into the tab's
        // search box.
        backToTab(tab, mode);
        assertEquals("1路", text(tab, R.id.et_search));

        // The box comes in filled; search lists the line's two directions.
        mode = keyword(tab, "关键字查询", LineSearchModeActivity.class);
        assertEquals("1路", text(mode, R.id.custom_search_bar_single_et));
        mode.findViewById(R.id.custom_search_bar_single_search_btn).performClick();
        LineResultActivity result = Screens.opened(LineResultActivity.class);
        ListView lines = result.findViewById(R.id.custom_list_view);
        Screens.waitUntil("lines", () -> lines.getAdapter() != null);
        // The result screen lists the line's two directions.
        assertEquals(2, lines.getAdapter().getCount());
        // Row text is the name with its start and end, then the time range.
        assertEquals("1路 (东部新城-->西门口) 00:00 - 23:59", row(lines, 1, R.id.tv_line_name, R.id.tv_line_time));
        lines.performItemClick(null, 1, 1);
        detail = Screens.opened(LineDetailActivity.class);
        assertEquals("东部新城 → 西门口", text(detail, R.id.custom_info_bar_top));
    }

    @Test
    public void keywordLineWhoseStartStationIsMissingIsStillListed() throws Exception {
        MainActivity main = AppStart.launch();
        StationDBBean westGate = new StationDBBean();
        westGate.setStationId("11"); // 西门口, where 1路 starts up and ends down
        // The station is deleted by its id alone.
        AssociateDBManager.getInstance(main).deleteStation(westGate);
        LineSearchModeActivity mode = keyword(Screens.tab(main, R.id.main_tab_line), "关键字查询", LineSearchModeActivity.class);
        ((EditText) mode.findViewById(R.id.custom_search_bar_single_et)).setText("1");
        ListView rows = mode.findViewById(R.id.associate_list_view);
        // With 西门口 gone, the 1路 direction that ends there drops out, while the direction that
        // starts there stays listed.
        assertEquals(asList("1路  开往东部新城", "16路  开往甬江大桥", "16路  开往南门"), items(rows));
        rows.performItemClick(null, 1, 1);
        // Position 1 is now 16路 toward 甬江大桥, and its detail screen opens.
        assertEquals("南门 → 甬江大桥", text(Screens.opened(LineDetailActivity.class), R.id.custom_info_bar_top));
    }

    @Test
    public void lineKeywordHistoryShowsNamesAndEmptyBoxAsks() throws Exception {
        MainActivity main = AppStart.launch();
        // The history entry goes straight into the store, and the list shows only 5路 from it.
        AssociateDBManager.getInstance(main).addLineHistory("5路 301 0 3");
        LineSearchModeActivity mode = keyword(Screens.tab(main, R.id.main_tab_line), "关键字查询", LineSearchModeActivity.class);
        ListView rows = mode.findViewById(R.id.associate_list_view);
        assertEquals(asList("5路"), items(rows));
        rows.performItemClick(null, 0, 0);
        LineResultActivity result = Screens.opened(LineResultActivity.class);
        // A history row opens the result screen with the name in KEY_MESSAGE.
        assertEquals("5路", result.getIntent().getStringExtra("KEY_MESSAGE"));

        mode = keyword(Screens.tab(main, R.id.main_tab_line), "关键字查询", LineSearchModeActivity.class);
        ((EditText) mode.findViewById(R.id.custom_search_bar_single_et)).setText("");
        mode.findViewById(R.id.custom_search_bar_single_search_btn).performClick();
        assertEquals("请输入公交线路名", ShadowToast.getTextOfLatestToast());
        // An empty box gives a toast and starts no screen.
        assertNull(Screens.nextIntent());
    }

    @Test
    public void keywordStationSearch() throws Exception {
        MainActivity main = AppStart.launch();
        StationSearchActivity tab = Screens.tab(main, R.id.main_tab_station);
        StationSearchModeActivity mode = keyword(tab, "站点搜索", StationSearchModeActivity.class);
        ListView rows = mode.findViewById(R.id.associate_list_view);
        // Ten recommended aliases, each once, though several stations share one.
        assertEquals(asList("西门口", "鼓楼", "天一广场", "东门口", "江厦桥", "百丈路", "东部新城", "火车站", "南门", "柳汀街"),
                items(rows));
        EditText et = mode.findViewById(R.id.custom_search_bar_single_et);
        et.setText("门");
        // "门" keeps the aliases that contain it, in their recommended order.
        assertEquals(asList("西门口", "东门口", "南门"), items(rows));
        mode.findViewById(R.id.custom_search_bar_single_search_btn).performClick();
        ListView pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.station_choose_window_list_view);
        pick.performItemClick(null, 2, 2);
        LineResultActivity result = Screens.opened(LineResultActivity.class);
        ListView lines = result.findViewById(R.id.custom_list_view);
        Screens.waitUntil("lines", () -> lines.getAdapter() != null);
        // Position 2 of the picker leads to 4 lines through the picked station.
        assertEquals(4, lines.getAdapter().getCount());
        assertEquals("16路 (南门-->甬江大桥) 05:30 - 22:30", row(lines, 2, R.id.tv_line_name, R.id.tv_line_time));
        // Picking a station closes the keyword screen.
        assertTrue(mode.isFinishing());

        // History first, then the recommended aliases; an empty box asks for a name.
        mode = keyword(tab, "站点搜索", StationSearchModeActivity.class);
        rows = mode.findViewById(R.id.associate_list_view);
        // The searched 南门 now comes first as history and is dropped from its old recommended
        // place, so no alias shows twice.
        assertEquals(asList("南门", "西门口", "鼓楼", "天一广场", "东门口", "江厦桥", "百丈路", "东部新城", "火车站", "柳汀街"),
                items(rows));
        mode.findViewById(R.id.custom_search_bar_single_search_btn).performClick();
        // With the box empty, the search gives this toast instead of opening anything.
        assertEquals("请输入公交站点名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keywordPlanEntry() throws Exception {
        MainActivity main = AppStart.launch();
        PlanSearchActivity tab = Screens.tab(main, R.id.main_tab_plan);
        // A tap on the start box first opens its (empty) drop-down, where the returned start's suggestions go.
        tab.findViewById(R.id.plan_search_et_from).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The drop-down is captured now, before the keyword screen opens, so it can be checked at
        // the end.
        ListView drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.station_choose_window_list_view);
        PlanSearchModeActivity mode = keyword(tab, "路线查询", PlanSearchModeActivity.class);
        EditText from = mode.findViewById(R.id.plan_search_et_from), to = mode.findViewById(R.id.plan_search_et_to);
        View search = mode.findViewById(R.id.plan_search_btn_search);
        search.performClick();
        // With no start text, the search button only shows this toast.
        assertEquals("请输入出发地站点名", ShadowToast.getTextOfLatestToast());
        from.setText("鼓");
        // While the start box has focus, "鼓" lists 鼓楼.
        assertEquals(asList("鼓楼"), items(mode.findViewById(R.id.associate_list_view)));
        from.setText("西门");
        // Focus moves to the destination box before its text is set.
        to.requestFocus();
        to.setText("火车站");
        search.performClick();
        ListView pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.station_choose_window_list_view);
        // The search opens a picker with the matches for the start text, here only 西门口.
        assertEquals(asList("西门口"), items(pick));
        pick.performItemClick(null, 0, 0);
        PlanResultActivity result = Screens.opened(PlanResultActivity.class);
        ListView plans = result.findViewById(R.id.custom_list_view);
        Screens.waitUntil("plans", () -> plans.getAdapter() != null);
        assertEquals(5, plans.getAdapter().getCount()); // header, a walk and a ride, two transfers, footer
        // Row 1 is the direct ride, shown as the line and its stop count.
        assertEquals("2路 直达共2站", row(plans, 1, R.id.plan_result_item_top, R.id.plan_result_item_bottom));
        assertEquals("1路 → 2路 换乘一次约4站", row(plans, 2, R.id.plan_result_item_top, R.id.plan_result_item_bottom));
        plans.performItemClick(null, 4, 4); // the footer opens nothing
        assertNull(Screens.nextIntent());
        // Row 2 is the one-transfer plan.
        plans.performItemClick(null, 2, 2);
        PlanDetailActivity detail = Screens.opened(PlanDetailActivity.class);
        assertEquals("1路 → 2路", text(detail, R.id.plan_detail_bar_title));
        assertEquals("换乘1次，乘车:4站", text(detail, R.id.plan_detail_bar_desc));
        ViewGroup items = detail.findViewById(R.id.plan_detail_content_layout);
        // Children 1 and 2 are the two rides, each with its boarding stop and stop count.
        assertEquals(4, items.getChildCount());
        assertEquals("上车: 西门口 经过1站", row(items.getChildAt(1), R.id.plan_detail_item_title_1, R.id.plan_detail_item_desc_2));
        assertEquals("上车: 鼓楼 经过3站", row(items.getChildAt(2), R.id.plan_detail_item_title_1, R.id.plan_detail_item_desc_2));
        // Tapping the second ride opens the live screen for 2路.
        items.getChildAt(2).performClick();
        RealTimeActivity live = Screens.opened(RealTimeActivity.class);
        assertEquals("2路", text(live, R.id.custom_info_bar_left));

        backToTab(tab, mode);
        // Returning hands both picked names back to the tab's boxes.
        assertEquals("西门口", text(tab, R.id.plan_search_et_from));
        assertEquals("火车站", text(tab, R.id.plan_search_et_to));
        // The tab keeps the picked stations' coordinates in double fields, checked here within the
        // given tolerances.
        assertEquals(29.8807, (double) ReflectionHelpers.getField(tab, "from_lat"), 1e-3);
        assertEquals(121.554, (double) ReflectionHelpers.getField(tab, "to_lon"), 1e-6);
        // The tab's list now shows the start-and-destination pair as its first row.
        assertEquals("西门口 → 火车站", text(((ListView) tab.findViewById(R.id.associate_list_view)).getAdapter()
                .getView(0, null, null), R.id.associate_list_item_tv));
        // The drop-down captured at the start gets its adapter only after the tab has the returned
        // start name.
        Screens.waitUntil("suggestions for the start", () -> drop.getAdapter() != null);
    }

    @Test
    public void realTimeLine() throws Exception {
        MainActivity main = AppStart.launch();
        // At 08:00 the timetable places buses on the line.
        Screens.clockAt(8, 0, 0);
        // Takes row 0 among the lines through 鼓楼.
        RealTimeActivity live = liveFromStation(main, "鼓楼", 0);
        ViewGroup strip = live.findViewById(R.id.real_time_stations_layout);
        Screens.waitUntil("stations", () -> strip.getChildCount() == 7);
        // The station strip shows 鼓楼 second, numbered 02.
        assertEquals("02 鼓楼", row(strip.getChildAt(1), R.id.real_time_station_item_top, R.id.real_time_station_item_mid));
        TextView nearest = live.findViewById(R.id.real_time_tv_nearest_bus);
        Screens.waitUntil("nearest bus", () -> nearest.getText().toString().startsWith("最近公交:  正在开往鼓楼 (距离"));
        assertEquals("1辆开往", text(strip.getChildAt(1), R.id.real_time_station_item_bottom));

        // Position 5 of the station menu is 百丈路.
        pickFromMenu(live, R.id.real_time_spinner_station, 5);
        assertEquals("百丈路", text(live, R.id.real_time_spinner_station));
        // Advances the main looper's clock by 10 s, so delayed work due in that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Screens.waitUntil("bus toward 百丈路", () -> nearest.getText().toString().startsWith("最近公交:  正在开往百丈路"));
        pickFromMenu(live, R.id.real_time_spinner_alarm, 2);
        // Position 2 of the alarm menu reads 距离2站 and is saved as 2 under SP_MAIN_ALARM_SELECT.
        assertEquals("距离2站", text(live, R.id.real_time_spinner_alarm));
        assertEquals(2, Utility.getIntFromMainSP(live, "SP_MAIN_ALARM_SELECT", 0));

        // The top-bar right button shows the map.
        live.findViewById(R.id.topbar_btn_right).performClick();
        MapView map = live.findViewById(R.id.bmapView);
        assertEquals(View.VISIBLE, map.getVisibility());
        ItemizedOverlay<?> marks = (ItemizedOverlay<?>) map.getOverlays().get(0);
        assertEquals(9, marks.size()); // 7 stations, the buses of 07:52 and 08:00
        // Item 1 is the second station, so tapping it opens a bubble naming 鼓楼.
        marks.onTap(1);
        assertEquals("鼓楼", text(ReflectionHelpers.getField(live, "popview"), R.id.pop_tv));
        // Items 0 to 6 are the stations, so item 7 is the first bus marker.
        int lon = marks.getItem(7).getPoint().getLongitudeE6();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // After 21 s of looper time the same marker has moved east.
        Screens.waitUntil("buses move", () -> marks.getItem(7).getPoint().getLongitudeE6() > lon);
    }

    @Test
    public void mapShowsTheReportedBusesAndItsBubbleHides() throws Exception {
        MainActivity main = AppStart.launch();
        Screens.clockAt(8, 0, 0);
        RealTimeActivity live = liveFromStation(main, "鼓楼", 0);
        // Waits until the screen has received its first bus report.
        Screens.waitUntil("buses", () -> ReflectionHelpers.getField(live, "latestBusTime") != null);
        live.findViewById(R.id.topbar_btn_right).performClick();
        MapView map = live.findViewById(R.id.bmapView);
        ItemizedOverlay<?> marks = (ItemizedOverlay<?>) map.getOverlays().get(0);
        assertEquals(8, marks.size()); // 7 stations, the bus of 08:00
        marks.onTap(1);
        Object shown = ReflectionHelpers.getField(live, "latestBusTime");
        Screens.clockAt(8, 9, 0); // the bus of 08:00 has passed 鼓楼, that of 08:08 comes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // A new report object, not equal by reference, means the refresh has run.
        Screens.waitUntil("next buses", () -> ReflectionHelpers.getField(live, "latestBusTime") != shown);
        // One bus replaces the other, so the count stays 8.
        assertEquals(8, marks.size());
        // A tap away from any marker hides the bubble, so no child of the map stays visible.
        map.performTap(new GeoPoint(0, 0));
        for (int i = 0; i < map.getChildCount(); i++) {
            assertNotEquals(View.VISIBLE, map.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void busDirectionShowsAgainOnceABusComes() throws Exception {
        MainActivity main = AppStart.launch();
        Screens.clockAt(22, 35, 0); // after the last departure of 16路, its last bus between 月湖 and 东门口
        // Takes row 2 among the lines through 南门.
        RealTimeActivity live = liveFromStation(main, "南门", 2);
        TextView nearest = live.findViewById(R.id.real_time_tv_nearest_bus);
        TextView toward = live.findViewById(R.id.real_time_tv_nearest_bus_driveTo);
        Screens.waitUntil("no bus", () -> nearest.getText().toString().equals("最近公交:  暂无"));
        // With no bus, the direction label is hidden.
        assertEquals(View.INVISIBLE, toward.getVisibility());
        // Position 2 of the station menu is 东门口, where the last bus is heading.
        pickFromMenu(live, R.id.real_time_spinner_station, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Screens.waitUntil("bus toward 东门口", () -> nearest.getText().toString().startsWith("最近公交:  正在开往东门口"));
        // The direction label is checked only after 3 more seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, toward.getVisibility());
        assertEquals("本班次开往：甬江大桥", toward.getText().toString());
    }

    /** Taps the tab's top-bar text button and returns the keyword screen it opens. */
    private static <T extends Activity> T keyword(Activity tab, String label, Class<T> cls) throws Exception {
        // Checking the label first makes a wrong tab fail before any tap.
        assertEquals(label, text(tab, R.id.topbar_right_tv));
        tab.findViewById(R.id.topbar_right_tv).performClick();
        return Screens.opened(cls);
    }

    /** Hands the closed keyword screen's result to the tab that asked for it, as Android does. */
    private static void backToTab(Activity tab, Activity mode) {
        assertTrue(mode.isFinishing());
        // Robolectric matches the keyword screen's starting intent to the tab's request and passes
        // the code and data the screen set to the tab's onActivityResult.
        shadowOf(tab).receiveResult(mode.getIntent(), shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
    }

    /** Station keyword search for an exact name, then the line row at that position. */
    private static RealTimeActivity liveFromStation(MainActivity main, String station, int row) throws Exception {
        StationSearchModeActivity mode = keyword(Screens.tab(main, R.id.main_tab_station), "站点搜索",
                StationSearchModeActivity.class);
        ((EditText) mode.findViewById(R.id.custom_search_bar_single_et)).setText(station);
        mode.findViewById(R.id.custom_search_bar_single_search_btn).performClick();
        LineResultActivity result = Screens.opened(LineResultActivity.class);
        ListView lines = result.findViewById(R.id.custom_list_view);
        Screens.waitUntil("lines", () -> lines.getAdapter() != null);
        // row counts from 0 in the result list.
        lines.performItemClick(null, row, row);
        return Screens.opened(RealTimeActivity.class);
    }

    private static void pickFromMenu(Activity activity, int button, int position) {
        activity.findViewById(button).performClick();
        // The menu is the down_lay list in the most recent popup window.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.down_lay);
        menu.performItemClick(null, position, position);
        // Runs the work the pick posted, so callers read the updated screen.
        Screens.idle();
    }

    private static List<String> items(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row with no view to reuse and reads its associate_list_item_tv, so it
            // works for any list that uses that row layout.
            shown.add(text(list.getAdapter().getView(i, null, list), R.id.associate_list_item_tv));
        }
        return shown;
    }

    private static String row(ListView list, int position, int... ids) {
        return row(list.getAdapter().getView(position, null, list), ids);
    }

    /**
     * Joins the texts of the given ids with single spaces. For example, "起" and "东部新城" give "起
     * 东部新城".
     */
    private static String row(View row, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() > 0 ? " " : "").append(text(row, id));
        }
        return s.toString();
    }

    private static String text(Object screen, int id) {
        // Accepts either an Activity or a View and looks the id up inside it.
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
