/*
 * Robolectric tests of the station tab. They cover typed suggestions, the search button on no, one
 * and several matches, history, opening a line at a station, and the near-me list and map built
 * from a simulated fix. The field main holds the MainActivity launched by stationTab or
 * nearEastGate, and historyShown pauses and resumes it before it reads the tab's history. Helpers
 * flatten a list adapter's rows into strings, with each row's TextViews joined by a bar. comeBack
 * passes a finished screen's result to its caller through the caller's shadow.
 */
package com.lornera.nbbus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The station tab, the lines at a station, and stations near me (list and map). */
@RunWith(RobolectricTestRunner.class)
public class StationTabTest {

    /**
     * stationTab or nearEastGate sets this field, so historyShown works only after one of them has
     * run in the test.
     */
    private MainActivity main;

    private StationSearchActivity stationTab() throws Exception {
        main = AppStart.launch();
        return Screens.tab(main, R.id.main_tab_station);
    }

    /**
     * Writes the search box directly, with no touch before it.
     */
    private static void type(Activity tab, String text) {
        ((EditText) tab.findViewById(R.id.custom_search_bar_single_et)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.idle();
    }

    /** The texts of each row the list's adapter draws, the row's TextViews joined by "|". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A list with no adapter yet gives an empty list instead of failing, which lets the waits
        // poll it.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // Visibility is not checked here, and a bar goes in once anything has been written. So
            // ("a", "") gives "a|" and ("", "a") gives "a".
            s.append(s.length() > 0 ? "|" : "").append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static ListView popupList() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Suggestions come as a bare ListView for the popup content, while the pick list sits
        // inside the content as lv_station.
        return content instanceof ListView ? (ListView) content : (ListView) content.findViewById(R.id.lv_station);
    }

    private static List<String> lines(StationResultActivity result) {
        return rows((ListView) result.findViewById(R.id.lv_line_result));
    }

    private static String toast() {
        // Idles first, so a toast posted by the last click is in place before the latest one is
        // read.
        Screens.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Shows the history again as Android does when the station tab comes back to the front. */
    private List<String> historyShown(Activity tab) {
        Instrumentation host = ActivityThread.currentActivityThread().getInstrumentation();
        // Pause and resume go to main, the host, and the tab's list is read after the resume.
        host.callActivityOnPause(main);
        host.callActivityOnResume(main);
        return rows((ListView) tab.findViewById(R.id.associate_list_view));
    }

    /** Hands the result of a finished screen to the one that started it, as Android does. */
    private static void comeBack(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        // receiveResult gets the intent that started the finished screen, and Robolectric matches
        // it to the caller's request code.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        Screens.idle();
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static void moveTo(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager(RuntimeEnvironment.getApplication())).simulateLocation(fix);
        // Listeners registered with the LocationManager get the fix before the caller goes on.
        Screens.idle();
    }

    /** The station tab started with a fix 7 m from 东门口, after a tap on "near me". */
    private StationSearchActivity nearEastGate() throws Exception {
        main = AppStart.launch();
        // The fix comes before the tab is opened, so the near-me tap below already has it.
        moveTo(29.880657, 121.56315);
        StationSearchActivity tab = Screens.tab(main, R.id.main_tab_station);
        tap(tab, R.id.custom_search_bar_single_search_nearBy_btn);
        return tab;
    }

    /** Suggestions while typing; a picked one shows its lines with the nearest bus and goes into history. */
    @Test
    public void typedNameSuggestsStationsAndPickShowsItsLines() throws Exception {
        StationSearchActivity tab = stationTab();
        View box = tab.findViewById(R.id.custom_search_bar_single_et);
        // The box is touched and then typed into, and the suggestions appear in the latest popup
        // as a bare ListView.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        type(tab, "东门");
        ListView drop = popupList();
        Screens.waitUntil("suggestions", () -> !rows(drop).isEmpty());
        assertEquals(List.of("东门口"), rows(drop));
        // The clock is fixed before the pick, so the nearest-bus part of the first row is worked
        // out at that time. The pattern below accepts any stop count.
        Screens.clockAt(8, 0, 30); // 1路 left 30 s ago
        drop.getAdapter().getView(0, null, drop).performClick();
        List<String> lines = lines(Screens.opened(StationResultActivity.class));
        assertEquals(4, lines.size());
        // A row is the line with its nearest bus, then the direction, then the service hours,
        // joined by bars.
        assertTrue(lines.get(0), lines.get(0).matches("1路 \\(最近公交：距离\\d+站\\)\\|西门口 --> 东部新城\\|00:00 - 23:59"));
        // The picked station also goes into history.
        assertEquals(List.of("东门口"), historyShown(tab));
    }

    /** An empty box, no match, one match straight to its lines, several through the pick list. */
    @Test
    public void searchButtonNeedsTextAndHandlesNoneOneAndManyMatches() throws Exception {
        StationSearchActivity tab = stationTab();
        // With an empty box there is only a toast and no lookup.
        tap(tab, R.id.custom_search_bar_single_search_btn);
        assertEquals("请输入公交站点名", toast());
        type(tab, "机场");
        tap(tab, R.id.custom_search_bar_single_search_btn);
        // The no-match answer comes later as a toast, so it is polled.
        Screens.waitUntil("no match", () -> "不存在该站点".equals(toast()));
        type(tab, "鼓楼");
        // A single match opens the station's lines with no pick list.
        tap(tab, R.id.custom_search_bar_single_search_btn);
        assertTrue(lines(Screens.opened(StationResultActivity.class)).get(0).startsWith("1路"));
        type(tab, "门");
        tap(tab, R.id.custom_search_bar_single_search_btn);
        // Several matches open a pick list, and the wait is only for some popup to exist.
        Screens.waitUntil("pick list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView pick = popupList();
        assertEquals(List.of("西门口", "东门口", "南门"), rows(pick));
        // Position 2 picks 南门, whose first line is 2路.
        pick.performItemClick(null, 2, 2);
        assertTrue(lines(Screens.opened(StationResultActivity.class)).get(0).startsWith("2路"));
    }

    /** The history list opens a station's lines again and fills the box; the clear button empties it. */
    @Test
    public void historyReopensStationAndClears() throws Exception {
        StationSearchActivity tab = stationTab();
        // Two searches in order put the later one first in history.
        for (String name : new String[] {"鼓楼", "东门口"}) {
            type(tab, name);
            tap(tab, R.id.custom_search_bar_single_search_btn);
            Screens.opened(StationResultActivity.class);
        }
        assertEquals(List.of("东门口", "鼓楼"), historyShown(tab));
        ListView history = tab.findViewById(R.id.associate_list_view);
        // Position 1 is 鼓楼, the older entry.
        history.performItemClick(null, 1, 1);
        assertTrue(lines(Screens.opened(StationResultActivity.class)).get(0).startsWith("1路"));
        Screens.idle();
        assertEquals("鼓楼", ((EditText) tab.findViewById(R.id.custom_search_bar_single_et)).getText().toString());
        // Reopening 鼓楼 moves it back to the top, ahead of 东门口.
        assertEquals(List.of("鼓楼", "东门口"), historyShown(tab));
        tap(tab, R.id.clearRec);
        // After the clear, the same list view yields no rows.
        assertEquals(List.of(), rows(history));
    }

    /** A line at the searched station opens its stations with that station as the waiting stop. */
    @Test
    public void lineAtStationOpensLiveStopsWaitingThere() throws Exception {
        StationSearchActivity tab = stationTab();
        type(tab, "东门口");
        tap(tab, R.id.custom_search_bar_single_search_btn);
        StationResultActivity result = Screens.opened(StationResultActivity.class);
        ((ListView) result.findViewById(R.id.lv_line_result)).performItemClick(null, 2, 2);
        RealTimeStopActivity stops = Screens.opened(RealTimeStopActivity.class);
        assertEquals("东门口", ((TextView) stops.findViewById(R.id.tv_the_stop)).getText().toString());
    }

    /** With a fix, the nearby stations nearest first; one of them shows its lines. */
    @Test
    public void nearMeListsStationsByDistanceAndOpensOne() throws Exception {
        nearEastGate();
        NearByStationListActivity near = Screens.opened(NearByStationListActivity.class);
        List<String> names = rows((ListView) near.findViewById(R.id.associate_list_view));
        // Only the first three names are checked, nearest first.
        assertEquals(List.of("东门口", "天一广场", "江厦桥"), names.subList(0, 3));
        ((ListView) near.findViewById(R.id.associate_list_view)).performItemClick(null, 1, 1);
        StationResultActivity result = Screens.opened(StationResultActivity.class);
        // The station screen receives the picked name in the "stationname" extra.
        assertEquals(names.get(1), result.getIntent().getStringExtra("stationname"));
    }

    /** No fix, no station nearby, and the location provider off. */
    @Test
    public void nearMeWithoutFixWithoutStationsOrWithLocationOff() throws Exception {
        StationSearchActivity tab = stationTab();
        tap(tab, R.id.custom_search_bar_single_search_nearBy_btn);
        // With no fix yet, the button only shows a toast.
        assertEquals("您的手机无法定位到当前位置，请重试！", toast());
        // At this fix no station is found, and the answer comes later as a toast.
        moveTo(29.0, 121.0);
        tap(tab, R.id.custom_search_bar_single_search_nearBy_btn);
        Screens.waitUntil("nothing nearby", () -> "附近没有公交站点".equals(toast()));
        // With both the GPS and network providers off, the button shows a dialog instead. Its
        // right button starts the system location settings.
        shadowOf(locationManager(tab)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager(tab)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(tab, R.id.custom_search_bar_single_search_nearBy_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("GPS尚未开启！！", ((TextView) dialog.findViewById(R.id.decribe_tv)).getText().toString());
        dialog.findViewById(R.id.right_btn).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Screens.nextIntent().getAction());
    }

    /** Markers for the nearby stations, a bubble on tap, its lines on a bubble tap, and the name back in the box. */
    @Test
    public void nearbyMapBubbleOpensLinesAndReturnsStation() throws Exception {
        StationSearchActivity tab = nearEastGate();
        NearByStationListActivity near = Screens.opened(NearByStationListActivity.class);
        List<String> names = rows((ListView) near.findViewById(R.id.associate_list_view));
        // topbar_right_tv switches from the list to a map of the same stations.
        tap(near, R.id.topbar_right_tv);
        NearByStationMapActivity map = Screens.opened(NearByStationMapActivity.class);
        MapView mapView = map.findViewById(R.id.bmapView);
        ItemizedOverlay<?> markers = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
        // There is one marker for each station in the list.
        assertEquals(names.size(), markers.size());
        // The bubble is the parent of pop_tv, and its visibility shows whether it is open.
        View bubble = (View) map.findViewById(R.id.pop_tv).getParent();
        mapView.performTap(markers.getItem(1).getPoint());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(names.get(1), ((TextView) map.findViewById(R.id.pop_tv)).getText().toString());
        // A tap away from the markers hides the bubble again.
        mapView.performTap(new GeoPoint(29000000, 121000000));
        assertEquals(View.GONE, bubble.getVisibility());
        mapView.performTap(markers.getItem(1).getPoint());
        // Clicking the bubble opens that station's lines.
        bubble.performClick();
        StationResultActivity result = Screens.opened(StationResultActivity.class);
        assertEquals(names.get(1), result.getIntent().getStringExtra("stationname"));
        // Backing out of the lines and then the map, and passing the results from map to list and
        // from list to tab, puts the station name into the tab's box.
        tap(result, R.id.btn_back);
        tap(map, R.id.topbar_btn_back);
        comeBack(near, map);
        comeBack(tab, near);
        assertEquals(names.get(1), ((EditText) tab.findViewById(R.id.custom_search_bar_single_et)).getText().toString());
    }
}
