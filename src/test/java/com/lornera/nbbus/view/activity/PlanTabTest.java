/*
 * Robolectric tests of the transfer-plan tab reached through the tab host. They type into the
 * start and end boxes and read the suggestion popup, pick from pick lists, choose my location or a
 * map point, swap the boxes, use history, and check the plan lists and leg screens that open. In
 * these tests a plan between two named stations opens TransferSchemeActivity, while one that uses
 * my location or a map point opens ChangeLineByLonLatActivity. The helpers type, tap, choose and
 * click act and then call Screens.idle. rows, shown and texts flatten the visible views into
 * strings that the assertions compare.
 */
package com.lornera.nbbus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.lornera.nbbus.AppStart;
import com.lornera.nbbus.R;
import com.lornera.nbbus.Screens;
import com.lornera.nbbus.domain.GetChangeLinePlanParserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The plan tab, its pickers, the plan lists and a plan's legs. */
@RunWith(RobolectricTestRunner.class)
public class PlanTabTest {

    @Test
    public void suggestionsFillABoxAndAnAmbiguousNameOpensItsPickList() throws Exception {
        PlanSearchActivity plan = Screens.tab(AppStart.launch(), R.id.main_tab_plan);
        // type returns the end box's suggestion popup once it shows exactly the one row 火车站.
        ListView to = type(plan, R.id.plan_search_et_to, "火车", "火车站");
        // The current adapter is kept so that the wait below can notice when tapping the
        // suggestion replaces it.
        Adapter suggestions = to.getAdapter();
        tap(to, 0);
        // The swapped adapter marks the end of the lookup of the tapped name, and only then is the
        // box text checked.
        Screens.waitUntil("lookup of the tapped name", () -> to.getAdapter() != suggestions);
        assertEquals("火车站", text(plan, R.id.plan_search_et_to));
        // 门 matches three stations, so a search with it as the start must open a pick list instead
        // of planning at once.
        type(plan, R.id.plan_search_et_from, "门", "西门口 | 东门口 | 南门");
        click(plan, R.id.plan_search_btn_search);
        // The pick list is a popup whose content holds lv_station, and it appears only after the
        // search, so the test waits for it.
        Screens.waitUntil("start pick list", () -> popup().findViewById(R.id.lv_station) != null);
        ListView pick = popup().findViewById(R.id.lv_station);
        assertEquals("西门口 | 东门口 | 南门", rows(pick));
        // Position 1 picks the second row, 东门口, which takes the place of the ambiguous start in
        // the plan screen's title.
        pick.performItemClick(null, 1, 1);
        assertEquals("东门口 --> 火车站", text(Screens.opened(TransferSchemeActivity.class), R.id.tv_line));
    }

    @Test
    public void stationsArePlannedWithTheirSuggestionOrRefusedWithTheCodesMessage() throws Exception {
        PlanSearchActivity plan = Screens.tab(AppStart.launch(), R.id.main_tab_plan);
        // With both boxes empty, the start box is checked first.
        click(plan, R.id.plan_search_btn_search);
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        // type waits for the single suggestion 鼓楼, so the start is set and only the end is
        // missing.
        type(plan, R.id.plan_search_et_from, "鼓楼", "鼓楼");
        click(plan, R.id.plan_search_btn_search);
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
        ((EditText) plan.findViewById(R.id.plan_search_et_to)).setText("天坛");
        click(plan, R.id.plan_search_btn_search);
        Screens.waitUntil("unknown end", () -> "终点站不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Retyped through type, so the end box takes the suggestion 东门口.
        type(plan, R.id.plan_search_et_to, "东门", "东门口");
        click(plan, R.id.plan_search_btn_search);
        TransferSchemeActivity plans = Screens.opened(TransferSchemeActivity.class);
        // shown gives the title, then each plan's number, line and summary, so a single direct
        // plan reads "1 1路 直达共2站".
        assertEquals("鼓楼 --> 东门口 1 1路 直达共2站", shown(plans));
        // iv_line is hidden with one plan and visible with the three plans below.
        assertEquals(View.GONE, plans.findViewById(R.id.iv_line).getVisibility());

        type(plan, R.id.plan_search_et_from, "西门口", "西门口");
        type(plan, R.id.plan_search_et_to, "火车站", "火车站");
        click(plan, R.id.plan_search_btn_search);
        plans = Screens.opened(TransferSchemeActivity.class);
        // The direct plan comes first, then the transfer plans, numbered on from 1.
        assertEquals("西门口 --> 火车站 1 2路 直达共2站 2 1路 --> 2路 换乘一次约4站 3 1路 --> 16路 换乘一次约5站", shown(plans));
        assertEquals(View.VISIBLE, plans.findViewById(R.id.iv_line).getVisibility());
    }

    @Test
    public void aPlansLegsShowAndALegOpensItsLineAtTheBoardingStop() throws Exception {
        PlanSearchActivity plan = Screens.tab(AppStart.launch(), R.id.main_tab_plan);
        type(plan, R.id.plan_search_et_from, "西门口", "西门口");
        type(plan, R.id.plan_search_et_to, "兴宁路", "兴宁路");
        click(plan, R.id.plan_search_btn_search);
        TransferSchemeActivity plans = Screens.opened(TransferSchemeActivity.class);
        ((ListView) plans.findViewById(R.id.lv_change)).performItemClick(null, 1, 1);
        LineLinePlanDetailActivity legs = Screens.opened(LineLinePlanDetailActivity.class);
        // Walks appear as legs of their own, with their metres. Each ride gives its line, boarding
        // stop, stop count and alighting stop.
        assertEquals("西门口 --> 兴宁路 起点：西门口 步行 650米 2路 上车：柳汀街 途经2站 下车：火车站"
                + " 4路 上车：火车站 途经2站 下车：苍水街 步行 628米 终点：兴宁路", shown(legs));
        // The detail row that is clicked opens the real-time stop screen at 火车站, the stop where
        // the 4路 leg boards.
        legs.findViewById(R.id.relLay_line_change_detail).performClick();
        assertEquals("火车站", text(Screens.opened(RealTimeStopActivity.class), R.id.tv_the_stop));
    }

    @Test
    public void myLocationNeedsAFixAndANearbyStationPickedOnTheMapFillsTheBox() throws Exception {
        MainActivity main = AppStart.launch();
        PlanSearchActivity plan = Screens.tab(main, R.id.main_tab_plan);
        // Without a fix, choosing my location is refused with a toast and the start box stays
        // empty.
        choose(plan, R.id.plan_search_start, R.id.mylocation_tv);
        assertEquals("您的手机无法定位当前位置，请重试！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(plan, R.id.plan_search_et_from));
        // Once locate has set a fix, the same choice fills the box.
        locate();
        choose(plan, R.id.plan_search_start, R.id.mylocation_tv);
        assertEquals("我的位置", text(plan, R.id.plan_search_et_from));

        // The nearby choice on the end box opens MapActivity as a picker.
        choose(plan, R.id.plan_search_end, R.id.nearby_tv);
        MapActivity map = Screens.opened(MapActivity.class);
        MapView view = map.findViewById(R.id.map_view);
        // tv_near_station asks for the stations near the fix, and their markers arrive later as an
        // overlay, so the test waits for it.
        map.findViewById(R.id.tv_near_station).performClick();
        Screens.waitUntil("nearby stations", () -> !view.getOverlays().isEmpty());
        ((ItemizedOverlay<?>) view.getOverlays().get(0)).onTap(0);
        TextView bubble = view.findViewById(R.id.pop_tv);
        assertEquals("东门口", bubble.getText().toString());
        ((View) bubble.getParent()).performClick();
        // The plan tab sees nothing until returnResult passes it the map's result.
        returnResult(main, plan, map);
        assertEquals("东门口", text(plan, R.id.plan_search_et_to));
    }

    @Test
    public void myLocationToAPointPressedOnTheMapListsPlansAndTheirLegs() throws Exception {
        // Here the fix is set before launch, unlike the previous test.
        locate();
        MainActivity main = AppStart.launch();
        PlanSearchActivity plan = Screens.tab(main, R.id.main_tab_plan);
        choose(plan, R.id.plan_search_start, R.id.mylocation_tv);
        choose(plan, R.id.plan_search_end, R.id.nearby_tv);
        MapActivity map = Screens.opened(MapActivity.class);
        MapView view = map.findViewById(R.id.map_view);
        GeoPoint point = new GeoPoint(29888700, 121554000);
        // A long press on the map marks a point, and a tap on it later chooses it.
        view.performLongPress(point);
        view.performLongPress(new GeoPoint(29870000, 121530000)); // pressed too, not chosen
        Screens.idle();
        // The first pressed point is tapped, not the last one, so the box must follow the tap.
        view.performTap(point);
        returnResult(main, plan, map);
        // A point taken from the map shows in the box as 选定的地址, not as coordinates.
        assertEquals("选定的地址", text(plan, R.id.plan_search_et_to));
        click(plan, R.id.plan_search_btn_search);
        ChangeLineByLonLatActivity plans = Screens.opened(ChangeLineByLonLatActivity.class);
        // Only the start of the text is checked. Passing shown as the message prints the whole
        // text on failure.
        assertTrue(shown(plans), shown(plans).startsWith("我的位置 --> 选定的地址 1 1路 --> 2路 换乘一次约4站 2 "));
        ((ListView) plans.findViewById(R.id.lv_change)).performItemClick(null, 0, 0);
        assertEquals("我的位置 --> 选定的地址 起点：我的位置 步行 41米 1路 上车：东门口 途经2站 下车：鼓楼"
                + " 2路 上车：鼓楼 途经2站 下车：白沙 终点：选定的地址", shown(Screens.opened(LineLinePlanDetailActivity.class)));
    }

    @Test
    public void myLocationAfterAnAmbiguousStartIsPlannedAtOnce() throws Exception {
        locate();
        PlanSearchActivity plan = Screens.tab(AppStart.launch(), R.id.main_tab_plan);
        // The start box first holds the ambiguous 门 with three suggestions.
        type(plan, R.id.plan_search_et_from, "门", "西门口 | 东门口 | 南门");
        // Choosing my location replaces that start, so the search below goes straight to the plan
        // list with no pick list.
        choose(plan, R.id.plan_search_start, R.id.mylocation_tv);
        tap(type(plan, R.id.plan_search_et_to, "西门", "西门口"), 0);
        click(plan, R.id.plan_search_btn_search);
        assertEquals("我的位置 --> 西门口", text(Screens.opened(ChangeLineByLonLatActivity.class), R.id.tv_line));
    }

    @Test
    public void aStartRetypedAndNotTappedIsPlannedFromItsOwnStation() throws Exception {
        locate();
        PlanSearchActivity plan = Screens.tab(AppStart.launch(), R.id.main_tab_plan);
        // The start is first taken from a tapped suggestion.
        tap(type(plan, R.id.plan_search_et_from, "西门口", "西门口"), 0);
        // Then it is retyped without a tap, and the plan must start from 江东南路, the station now in
        // the box, not the earlier 西门口.
        type(plan, R.id.plan_search_et_from, "江东南路", "江东南路");
        choose(plan, R.id.plan_search_end, R.id.mylocation_tv);
        click(plan, R.id.plan_search_btn_search);
        String shown = shown(Screens.opened(ChangeLineByLonLatActivity.class));
        assertTrue(shown, shown.startsWith("江东南路 --> 我的位置 1 3路 直达共1站 "));
    }

    @Test
    public void swapExchangesTheBoxesWithTheirPlaces() throws Exception {
        locate();
        PlanSearchActivity plan = Screens.tab(AppStart.launch(), R.id.main_tab_plan);
        // The start is my location. The end is the tapped 西门口, and the test waits for its lookup
        // to replace the adapter.
        choose(plan, R.id.plan_search_start, R.id.mylocation_tv);
        ListView to = type(plan, R.id.plan_search_et_to, "门", "西门口 | 东门口 | 南门");
        Adapter three = to.getAdapter();
        tap(to, 0);
        Screens.waitUntil("lookup of the tapped name", () -> to.getAdapter() != three);
        // The exchange swaps more than the texts: the plan afterwards starts at 西门口 and ends at
        // the fix.
        click(plan, R.id.plan_search_exchange);
        assertEquals("西门口", text(plan, R.id.plan_search_et_from));
        assertEquals("我的位置", text(plan, R.id.plan_search_et_to));
        click(plan, R.id.plan_search_btn_search);
        assertEquals("西门口 --> 我的位置 1 1路 直达共3站 2 2路 --> 16路 换乘一次约3站",
                shown(Screens.opened(ChangeLineByLonLatActivity.class)));
    }

    @Test
    public void aTripFromHistoryIsPlannedAgainAndClearEmptiesIt() throws Exception {
        PlanSearchActivity plan = Screens.tab(AppStart.launch(), R.id.main_tab_plan);
        type(plan, R.id.plan_search_et_from, "鼓楼", "鼓楼");
        type(plan, R.id.plan_search_et_to, "东门口", "东门口");
        // A search that reaches the plan list is written to history.
        click(plan, R.id.plan_search_btn_search);
        Screens.opened(TransferSchemeActivity.class);

        // A fresh launch still lists the trip, shown as one row joined by an arrow.
        plan = Screens.tab(AppStart.launch(), R.id.main_tab_plan);
        ListView history = plan.findViewById(R.id.associate_list_view);
        assertEquals("鼓楼 → 东门口", rows(history));
        // Tapping the row plans the trip again and puts both names back in the boxes.
        tap(history, 0);
        assertEquals("鼓楼 --> 东门口", text(Screens.opened(TransferSchemeActivity.class), R.id.tv_line));
        assertEquals("鼓楼", text(plan, R.id.plan_search_et_from));
        assertEquals("东门口", text(plan, R.id.plan_search_et_to));
        // clearRec leaves the history list's adapter with no rows.
        click(plan, R.id.clearRec);
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void directPlansStayBesideWalkThenRideOnesAndAPlanWithTwoRoutesShowsItsFirst() throws Exception {
        // ride is the tail of a transfer route object. The two routes below share it and differ
        // only in their first line.
        String ride = "\"START_BUS_STATION_NAME\":\"西门口\",\"START_STATION_NUMBER\":4,\"MIDDLE_BUS_STATION_NAME\":\"江厦桥\","
                + "\"END_BUS_PATH_NAME\":\"3路\",\"END_STATION_NUMBER\":2,\"END_BUS_STATION_NAME\":\"兴宁路\"}";
        // This is a hand-built response. It has one direct 1路 plan of 2 stops, one special-direct
        // entry with 2路, and one transfer plan holding two routes: 1路 then 3路, and 5路 then 3路.
        String json = "{\"errorCode\":0,\"content\":{"
                + "\"straightLineLineList\":[{\"BUS_PATH_NAME\":\"1路\",\"NEED_STATION_NUMBER\":2}],"
                + "\"specialStraightLineList\":[{\"subSpecialStraightLineList\":[{\"BUS_PATH_NAME\":\"2路\"}]}],"
                + "\"changeLineList\":[{\"subChangeLineList\":[{\"START_BUS_PATH_NAME\":\"1路\"," + ride
                + ",{\"START_BUS_PATH_NAME\":\"5路\"," + ride + "]}]}}";
        // The plan screen is started straight from an intent that carries the parsed bean under
        // "plansearch" and the names under "key_from" and "key_to".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferSchemeActivity.class)
                .putExtra("plansearch", new Gson().fromJson(json, GetChangeLinePlanParserBean.class))
                .putExtra("key_from", "西门口").putExtra("key_to", "兴宁路");
        TransferSchemeActivity plans = Robolectric.buildActivity(TransferSchemeActivity.class, intent).setup().get();
        // The special-direct entry adds no row. The transfer plan shows only its first route, and
        // its "about 6 stops" is START_STATION_NUMBER 4 plus END_STATION_NUMBER 2.
        assertEquals("西门口 --> 兴宁路 1 1路 直达共2站 2 1路 --> 3路 换乘一次约6站", shown(plans));
        ((ListView) plans.findViewById(R.id.lv_change)).performItemClick(null, 0, 0);
        assertEquals("西门口 --> 兴宁路 起点：西门口 1路 上车：西门口 途经4站 下车：江厦桥 3路 上车：江厦桥 途经2站 下车：兴宁路 终点：兴宁路",
                shown(Screens.opened(LineLinePlanDetailActivity.class)));
    }

    @Test
    public void leavingTheAppStopsThePlanTabsLocationUpdates() throws Exception {
        MainActivity main = AppStart.launch();
        Screens.tab(main, R.id.main_tab_plan);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Opening the plan tab registers exactly one location listener with the LocationManager.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        main.finish();
        // Destroying the main activity through Instrumentation must also remove the plan tab's
        // listener, leaving none.
        new Instrumentation().callActivityOnDestroy(main);
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
    }

    /** Touches a box, types into it and waits for the suggestions shown under it. */
    private static ListView type(Activity a, int box, String typed, String shown) throws Exception {
        EditText et = a.findViewById(box);
        // The box gets a touch down before its text is set. The suggestions are then read from the
        // latest popup window.
        et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        et.setText(typed);
        ListView list = (ListView) popup();
        // The rows joined by " | " must equal shown exactly, so a caller that expects several
        // names passes them in that form.
        Screens.waitUntil("suggestions for " + typed, () -> list.getAdapter() != null && shown.equals(rows(list)));
        return list;
    }

    /** Draws a list's rows as the list does on screen, then taps one. */
    private static void tap(ListView list, int row) {
        // Every row is built first, in order, with no view to reuse. The click then goes to the
        // row view itself, not through performItemClick.
        View[] rows = new View[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        rows[row].performClick();
        // Work queued by the click runs before the caller checks anything.
        Screens.idle();
    }

    /** Opens a box's sheet and taps one of its choices. */
    private static void choose(Activity a, int button, int choice) {
        click(a, button);
        // The sheet's choices are looked up in the latest popup window's content.
        popup().findViewById(choice).performClick();
        Screens.idle();
    }

    /** Sets the device position: 7 m from a 东门口 stop. */
    private static void locate() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(29.880657);
        l.setLongitude(121.56315);
        l.setTime(System.currentTimeMillis());
        // Robolectric's simulateLocation hands the fix to the LocationManager shadow, which passes
        // it on to registered listeners.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(l);
    }

    /** Hands a finished picker's result to the tab that asked, as the tab host (ActivityGroup) does. */
    private static void returnResult(MainActivity main, Activity tab, Activity picker) {
        // The picker must already have finished itself before its result is passed on.
        assertTrue(picker.isFinishing());
        // onActivityResult is called by reflection with three values: the request code from the
        // next started-for-result intent taken off main's shadow, and the picker's result code and
        // result intent.
        ReflectionHelpers.callInstanceMethod(tab, "onActivityResult",
                ClassParameter.from(int.class, shadowOf(main).getNextStartedActivityForResult().requestCode),
                ClassParameter.from(int.class, shadowOf(picker).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(picker).getResultIntent()));
        Screens.idle();
    }

    private static View popup() {
        // This is the content of the most recently shown popup window, which holds suggestions,
        // pick lists and sheets alike.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.idle();
    }

    private static String text(Activity a, int id) {
        // The cast covers EditText boxes too, since EditText is a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows of a list as its adapter draws them, joined by " | ". */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // No separator goes before the first row, so three rows give "a | b | c", each drawn
            // fresh through getView.
            s.append(i == 0 ? "" : " | ").append(texts(list.getAdapter().getView(i, null, list)));
        }
        return s.toString();
    }

    /** The texts a plan screen shows below its title bar. */
    private static String shown(Activity a) {
        // The parent of tv_line is flattened, so the title and everything else under that parent
        // are included.
        return texts((View) a.findViewById(R.id.tv_line).getParent());
    }

    /** The shown texts of a view and its children, joined by spaces. */
    private static String texts(View v) {
        // A hidden or gone view adds nothing, and neither do its children, so hidden parts never
        // reach shown.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup yields an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // A space goes only between two non-empty parts. So ("", "a", "", "b") gives "a b",
            // with no leading or doubled spaces.
            s.append(s.length() == 0 || t.isEmpty() ? "" : " ").append(t);
        }
        return s.toString();
    }
}
