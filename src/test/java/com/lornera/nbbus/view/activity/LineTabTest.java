/*
 * Robolectric tests that drive the line tab of a freshly launched main activity: suggestions and
 * search, search history, the real-time station list of a line, the arrival alarm, line and stop
 * favourites and the line map. Every test works only through clicks, key events and the main
 * looper, then reads back what the screens show. Helpers turn the station list into plain values:
 * buses maps each row that shows a bus icon to whether the icon is the green one, and away turns
 * that map into the station count the alarm cases are compared with. Since bus answers change
 * between fetches, expected values are recomputed from what is shown or from the bus list the map
 * button carries. Waits go through answered, which waits until the screen's progress dialog is
 * closed and then idles.
 */
package com.lornera.nbbus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.lornera.nbbus.AppStart;
import com.lornera.nbbus.R;
import com.lornera.nbbus.Screens;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.GetBusListParserBean;
import com.lornera.nbbus.domain.GetStationListParserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The line tab, a line's live buses, the arrival alarm, favourites and the line map.
 * The server's buses follow the wall clock, so alarm cases are chosen from the buses shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LineTabTest {
    /**
     * Up-direction stations of 1路 in SN order, so station sn is at index sn - 1; its size, 7, is
     * also the index of the first bus marker on the map.
     */
    private static final List<String> LINE_1 = List.of("西门口", "鼓楼", "天一广场", "东门口", "江厦桥", "百丈路", "东部新城");

    /**
     * Current tabs are read through this activity's local activity manager.
     */
    private MainActivity main;

    /**
     * Each test starts from a new launch, so history, favourites and settings from one test are
     * not counted on by another.
     */
    @Before
    public void start() throws Exception {
        main = AppStart.launch();
    }

    @Test
    public void typedNameSuggestsLinesAndOpensTheOneTapped() throws Exception {
        // The tab is already current right after launch, so no tab switch is needed first.
        LineSearchActivity tab = lineTab();
        EditText box = tab.findViewById(R.id.et_search);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The suggestion list is read from the latest popup window the application shadow recorded
        // after the touch.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView suggestions = popup.getContentView().findViewById(R.id.station_choose_window_list_view);
        box.setText("1");
        // The lists are compared whole, so with 1 typed 16路 must not be suggested, and with 6 only
        // 16路 may be.
        Screens.waitUntil("only the exact match", () -> names(suggestions).equals(List.of("1路")));
        box.setText("6");
        Screens.waitUntil("the rest without one", () -> names(suggestions).equals(List.of("16路")));
        row(suggestions, 0).performClick();
        RealTimeStopActivity line = Screens.opened(RealTimeStopActivity.class);
        // Tapping the only suggestion opens 16路 in its 南门 to 甬江大桥 direction and must also close
        // the popup.
        assertEquals("南门 --> 甬江大桥", text(line, R.id.tv_line));
        assertFalse(popup.isShowing());
        // Leaving the line tab and coming back must show the opened line under the box as history.
        Screens.tab(main, R.id.main_tab_more);
        LineSearchActivity back = Screens.tab(main, R.id.main_tab_line);
        assertEquals(List.of("16路"), names(back.findViewById(R.id.associate_list_view)));
    }

    @Test
    public void searchButtonOpensTheLineOrListsTheMatches() throws Exception {
        search("");
        // An empty search must end in this toast.
        assertEquals("您的搜索不能为空", ShadowToast.getTextOfLatestToast());
        search("1路");
        // The exact name 1路 opens the line at once in its up direction; the bare 1 lists every
        // match instead.
        assertEquals("西门口 --> 东部新城", text(Screens.opened(RealTimeStopActivity.class), R.id.tv_line));
        search("1");
        ListView rows = Screens.opened(ResultLineActivity.class).findViewById(R.id.lv_line_result);
        // Four matching rows; the last, at index 3, is 16路 in its down direction.
        assertEquals(4, rows.getAdapter().getCount());
        View down16 = row(rows, 3);
        assertEquals("16路 (甬江大桥-->南门)", text(down16, R.id.tv_line_name));
        assertEquals("06:00 - 23:00", text(down16, R.id.tv_line_time));
        // Position and id are both passed as 3; the tap must open that row's own direction.
        rows.performItemClick(down16, 3, 3);
        assertEquals("甬江大桥 --> 南门", text(Screens.opened(RealTimeStopActivity.class), R.id.tv_line));
    }

    @Test
    public void historyReopensTheLineInItsDirectionAndClears() throws Exception {
        search("1");
        ListView rows = Screens.opened(ResultLineActivity.class).findViewById(R.id.lv_line_result);
        // Row 1 opens 1路 from 东部新城, so the history row is checked to reopen that direction rather
        // than the up one.
        rows.performItemClick(row(rows, 1), 1, 1);
        Screens.opened(RealTimeStopActivity.class).finish();
        // Switching tabs makes the line tab show its history list again.
        Screens.tab(main, R.id.main_tab_more);
        LineSearchActivity tab = Screens.tab(main, R.id.main_tab_line);
        ListView history = tab.findViewById(R.id.associate_list_view);
        assertEquals(List.of("1路"), names(history));
        row(history, 0).performClick();
        assertEquals("东部新城 --> 西门口", text(Screens.opened(RealTimeStopActivity.class), R.id.tv_line));
        // Tapping a history row also puts the line name into the search box.
        assertEquals("1路", text(tab, R.id.et_search));
        tab.findViewById(R.id.clearRec).performClick();
        assertEquals(List.of(), names(history));
    }

    @Test
    public void stationsShowTheReportedBusesRefreshedAndReversed() throws Exception {
        RealTimeStopActivity rt = open("1路");
        // open has already waited until both the buses and this time text are shown.
        assertEquals("1路 (00:00-23:59)", text(rt, R.id.tv_line_time));
        assertEquals("西门口 --> 东部新城", text(rt, R.id.tv_line));
        assertEquals(LINE_1, names(rt));
        // reported also asserts that the shown buses match the bean it returns.
        GetBusListParserBean shown = reported(rt);
        refresh(rt);
        GetBusListParserBean next = reported(rt);
        // Not the same object, so a new fetch must have reached the map intent during the refresh,
        // whatever its content.
        assertNotSame(shown, next);
        rt.findViewById(R.id.tv_reverse).performClick();
        // Reversing loads the other direction; answered waits for that request before names are
        // read.
        answered(rt);
        assertEquals("东部新城 --> 西门口", text(rt, R.id.tv_line));
        List<String> reversed = new ArrayList<>(LINE_1);
        java.util.Collections.reverse(reversed);
        assertEquals(reversed, names(rt));
        // In the down direction the bottom line favourite is shown in place of the top one.
        assertEquals(View.VISIBLE, rt.findViewById(R.id.cb_bottom_line_favorite).getVisibility());
        assertEquals(View.GONE, rt.findViewById(R.id.cb_top_line_favorite).getVisibility());
        rt.findViewById(R.id.tv_reverse).performClick();
        answered(rt);
        // A second reverse must bring back the up order and the top favourite box.
        assertEquals(LINE_1, names(rt));
        assertEquals(View.VISIBLE, rt.findViewById(R.id.cb_top_line_favorite).getVisibility());
    }

    @Test
    public void alarmRingsAndVibratesOncePerArming() throws Exception {
        MoreActivity more = Screens.tab(main, R.id.main_tab_more);
        // Ring and vibration are turned on in the more tab before any line is opened.
        more.findViewById(R.id.cb_ring).performClick();
        more.findViewById(R.id.cb_vibration).performClick();
        Screens.tab(main, R.id.main_tab_line);
        // Registers the default alarm ringtone with 5000 ms length and no preparation delay, so
        // the shadow media player can play it; the listener records every player created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        RealTimeStopActivity rt = open("1路");
        // With ring and vibration on, the alarm box opens checked;
        // alarmCountsStationsAsItsDistanceSays, which leaves them off, expects it unchecked.
        assertTrue(((CheckBox) rt.findViewById(R.id.cb_alarm)).isChecked());
        distance(rt, R.id.tv_distance_two_station);
        assertEquals("距离2站", text(rt, R.id.tv_distance));
        // One past the lowest SN with a bus, so that bus is at most two stations away: a bus at SN
        // 3 not yet arriving gives stop 4, away 4 - 3 + 1 = 2.
        int stop = buses(rt).firstKey() + 1;
        pick(rt, stop);
        assertEquals(LINE_1.get(stop - 1), text(rt, R.id.tv_the_stop));
        // Picking a stop within the distance shows one alarm dialog, vibrates and plays the first
        // recorded player.
        assertEquals(1, alarms());
        Vibrator vibrator = rt.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(players.get(0).isPlaying());
        refresh(rt);
        // The same arming must not ring again on the next refresh, and the first alarm's dialog,
        // vibration and player must have stopped, the player reaching END.
        assertEquals(1, alarms());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // Choosing the distance again arms anew, so the next refresh gives a second alarm.
        distance(rt, R.id.tv_distance_two_station);
        refresh(rt);
        assertEquals(2, alarms());
    }

    @Test
    public void alarmCountsStationsAsItsDistanceSays() throws Exception {
        RealTimeStopActivity rt = open("1路");
        CheckBox alarm = rt.findViewById(R.id.cb_alarm);
        // Without ring and vibration turned on, the alarm box opens unchecked.
        assertFalse(alarm.isChecked());
        distance(rt, R.id.tv_distance_two_station);
        pick(rt, buses(rt).firstKey());
        // This stop is at most one station from a bus, yet nothing rings while the box is
        // unchecked.
        assertEquals(0, alarms());
        alarm.performClick();
        int[] labels = {R.id.tv_distance_zero_station, R.id.tv_distance_one_station, R.id.tv_distance_two_station};
        // For each distance of 0, 1 and 2 and each of the seven stops, a new alarm must appear
        // exactly when away is within the distance; picking a stop must arm again, as several
        // picks in a row are each expected to ring. With buses {3: false} and distance 1, stop 3
        // gives 3 - 3 + 1 = 1 and rings, stop 4 gives 2 and does not, and stops 1 and 2 never
        // ring.
        for (int d = 0; d < 3; d++) {
            distance(rt, labels[d]);
            for (int sn = 1; sn <= LINE_1.size(); sn++) {
                long before = alarms();
                pick(rt, sn);
                assertEquals(d + " stations, stop " + sn + ", buses " + buses(rt), away(buses(rt), sn) <= d, alarms() > before);
            }
        }
    }

    @Test
    public void waitingStopComesFromTheCallerAndReverseResetsIt() throws Exception {
        RealTimeStopActivity first = open("1路");
        // With {2: false, 6: true} the terminus is 7 - 6 = 1 away, so stop 1 is used; with {2:
        // false} alone it is 6 away, so stop 3 is used, 3 - 2 + 1 = 2 away.
        TreeMap<Integer, Boolean> now = buses(first);
        // A stop for which the alarm answers otherwise than for the terminus.
        int stop = away(now, LINE_1.size()) <= 2 ? 1 : now.firstKey() + 1;
        first.finish();
        // Copies the first screen's intent and adds the stop's name and SN, so the new screen
        // opens with that stop as the waiting stop.
        Intent intent = new Intent(first.getIntent()).putExtra("stationname", LINE_1.get(stop - 1)).putExtra("stationnum", stop);
        RealTimeStopActivity rt = Robolectric.buildActivity(RealTimeStopActivity.class, intent).setup().get();
        // The screen is built directly rather than through open, so the wait for buses is done
        // here.
        Screens.waitUntil("buses shown", () -> !buses(rt).isEmpty());
        answered(rt);
        assertEquals(LINE_1.get(stop - 1), text(rt, R.id.tv_the_stop));
        // Only the caller's stop is highlighted.
        assertEquals(List.of(stop), highlighted(rt));
        rt.findViewById(R.id.cb_alarm).performClick();
        distance(rt, R.id.tv_distance_two_station);
        refresh(rt);
        // The expectation is recomputed from the buses shown after the refresh, since those decide
        // the alarm.
        assertEquals("stop " + stop + ", buses " + buses(rt), away(buses(rt), stop) <= 2, alarms() == 1);
        rt.findViewById(R.id.tv_reverse).performClick();
        answered(rt);
        // Reversing clears the waiting stop: the prompt text returns, no row is highlighted and
        // the stop favourite is no longer clickable.
        assertEquals("请选择等车站点", text(rt, R.id.tv_the_stop));
        assertEquals(List.of(), highlighted(rt));
        assertEquals("东部新城", names(rt).get(0));
        assertFalse(rt.findViewById(R.id.cb_station_favorite).isClickable());
    }

    @Test
    public void collectedLineAndStopShowAsCollectedWhenOpenedAgain() throws Exception {
        RealTimeStopActivity rt = open("1路");
        rt.findViewById(R.id.cb_top_line_favorite).performClick();
        pick(rt, 4);
        // The stop favourite becomes clickable only once a stop is picked.
        assertTrue(rt.findViewById(R.id.cb_station_favorite).isClickable());
        rt.findViewById(R.id.cb_station_favorite).performClick();
        rt.finish();
        CollectActivity collect = Screens.tab(main, R.id.main_tab_collect);
        // The collect tab must list the collected line and stop 4, 东门口.
        assertEquals("1路", text(row(collect.findViewById(R.id.lv_line), 0), R.id.tv_line_name));
        assertEquals(List.of("东门口"), names(collect.findViewById(R.id.lv_station)));
        Screens.tab(main, R.id.main_tab_line);
        RealTimeStopActivity again = open("1路");
        // Opening the line again must show both collections as checked.
        assertTrue(((CheckBox) again.findViewById(R.id.cb_top_line_favorite)).isChecked());
        pick(again, 4);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_station_favorite)).isChecked());
    }

    @Test
    public void favouriteBoxesFollowDirectionAndStopAndUncheckRemoves() throws Exception {
        RealTimeStopActivity rt = open("1路");
        CheckBox stop = rt.findViewById(R.id.cb_station_favorite);
        rt.findViewById(R.id.cb_top_line_favorite).performClick();
        pick(rt, 4);
        stop.performClick();
        pick(rt, 2);
        // The stop box follows the picked stop: unchecked for stop 2, checked again for stop 4.
        assertFalse(stop.isChecked());
        pick(rt, 4);
        assertTrue(stop.isChecked());
        rt.findViewById(R.id.tv_reverse).performClick();
        answered(rt);
        // Waits for the down direction's times before reading the boxes.
        Screens.waitUntil("down times", () -> text(rt, R.id.tv_line_time).length() > 0);
        // Collections belong to a direction, so neither the line nor stop 4 is checked after
        // reversing.
        assertFalse(((CheckBox) rt.findViewById(R.id.cb_bottom_line_favorite)).isChecked());
        assertFalse(stop.isChecked());
        rt.finish();
        RealTimeStopActivity again = open("1路");
        CheckBox line = again.findViewById(R.id.cb_top_line_favorite);
        assertTrue(line.isChecked());
        // Unchecking both boxes must remove the collections, as the third opening shows.
        line.performClick();
        pick(again, 4);
        again.findViewById(R.id.cb_station_favorite).performClick();
        again.finish();
        RealTimeStopActivity third = open("1路");
        assertFalse(((CheckBox) third.findViewById(R.id.cb_top_line_favorite)).isChecked());
        pick(third, 4);
        assertFalse(((CheckBox) third.findViewById(R.id.cb_station_favorite)).isChecked());
    }

    @Test
    public void lineMapDrawsStationsRouteAndMovingBuses() throws Exception {
        RealTimeStopActivity rt = open("1路");
        rt.findViewById(R.id.tv_map).performClick();
        LineMapActivity map = Screens.opened(LineMapActivity.class);
        answered(map);
        assertEquals("1路 (00:00-23:59)", text(map, R.id.tv_line_time));
        assertEquals("西门口 --> 东部新城", text(map, R.id.tv_line));
        MapView view = map.findViewById(R.id.bmapView);
        // The first overlay holds the markers and the second draws the route.
        ItemizedOverlay<?> markers = (ItemizedOverlay<?>) view.getOverlays().get(0);
        assertTrue(view.getOverlays().get(1) instanceof GraphicsOverlay);
        // More markers than stations, so at least one bus marker follows the seven station
        // markers.
        assertTrue(markers.size() > LINE_1.size());
        assertEquals(R.drawable.icon_start, shadowOf(markers.getItem(0).getMarker()).getCreatedFromResId());
        // Stations take markers 0 to 6 in order, the first with the start icon and the last with
        // the end icon.
        assertEquals(R.drawable.icon_end, shadowOf(markers.getItem(6).getMarker()).getCreatedFromResId());
        // Tapping marker 2 opens a bubble as the map view's last child, naming LINE_1's station at
        // index 2.
        markers.onTap(2);
        TextView bubble = view.getChildAt(view.getChildCount() - 1).findViewById(R.id.pop_tv);
        assertEquals("天一广场", bubble.getText().toString());
        assertTrue(bubble.isShown());
        List<String> before = busPoints(markers);
        // Real time passes as well, since idling the looper only moves the shadow clock.
        Thread.sleep(1000);
        refresh(map);
        assertNotEquals(before, busPoints(markers));
    }

    @Test
    public void reversingKeepsOneRefreshLoop() throws Exception {
        RealTimeStopActivity rt = open("1路");
        // Two reversals, each of which must leave no extra refresh loop running.
        for (int i = 0; i < 2; i++) {
            rt.findViewById(R.id.tv_reverse).performClick();
            answered(rt);
        }
        GetBusListParserBean last = reported(rt);
        int fetches = 0;
        // Counts when the reported bean changes object over 22 one-second steps; one loop on a 10
        // s period gives two changes, and a leftover loop would add more.
        for (int s = 0; s < 22; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            answered(rt);
            GetBusListParserBean now = reported(rt);
            fetches += now != last ? 1 : 0;
            last = now;
        }
        assertEquals("one fetch about every 10 s", 2, fetches);
    }

    @Test
    public void otherKeysKeepTheBusesRefreshing() throws Exception {
        RealTimeStopActivity rt = open("1路");
        GetBusListParserBean shown = reported(rt);
        // A volume key must not stop the refresh, here on the line screen and below on the map.
        volumeUp(rt);
        refresh(rt);
        assertNotSame(shown, reported(rt));
        rt.findViewById(R.id.tv_map).performClick();
        LineMapActivity map = Screens.opened(LineMapActivity.class);
        answered(map);
        ItemizedOverlay<?> markers = (ItemizedOverlay<?>) ((MapView) map.findViewById(R.id.bmapView)).getOverlays().get(0);
        List<String> before = busPoints(markers);
        volumeUp(map);
        Thread.sleep(1000);
        refresh(map);
        assertNotEquals(before, busPoints(markers));
    }

    @Test
    public void lineMapOpensWithoutBusesOrStations() throws Exception {
        RealTimeStopActivity rt = open("1路");
        rt.findViewById(R.id.tv_map).performClick();
        // The map intent is taken as sent, then copied with one extra removed or changed per case.
        Intent intent = Screens.nextIntent();
        Intent noBuses = new Intent(intent);
        noBuses.removeExtra(RealTimeStopActivity.BUS_MAP);
        LineMapActivity map = Robolectric.buildActivity(LineMapActivity.class, noBuses).setup().get();
        answered(map);
        // Without the bus extra the map still ends with more markers than stations once answered.
        assertTrue(((ItemizedOverlay<?>) ((MapView) map.findViewById(R.id.bmapView)).getOverlays().get(0)).size() > LINE_1.size());
        Intent noStations = new Intent(intent);
        noStations.removeExtra(RealTimeStopActivity.STATION_MAP);
        map = Robolectric.buildActivity(LineMapActivity.class, noStations).setup().get();
        assertEquals("西门口 --> 东部新城", text(map, R.id.tv_line));
        // The Gson round trip builds a new bean, so clearing its station list leaves the intent's
        // own extra as it was.
        GetStationListParserBean none = new Gson().fromJson(new Gson().toJson(intent.getSerializableExtra(RealTimeStopActivity.STATION_MAP)),
                GetStationListParserBean.class);
        none.getContent().getStationList().clear();
        map = Robolectric.buildActivity(LineMapActivity.class, new Intent(intent).putExtra(RealTimeStopActivity.STATION_MAP, none)).setup().get();
        // With an empty station list the map adds no overlay at all.
        assertTrue(((MapView) map.findViewById(R.id.bmapView)).getOverlays().isEmpty());
    }

    @Test
    public void lineMapBubbleStillHidesAfterANewBusCame() throws Exception {
        // Fixes the clock, so the bus moves between the two times are known.
        Screens.clockAt(8, 0, 0);
        RealTimeStopActivity rt = open("1路");
        rt.findViewById(R.id.tv_map).performClick();
        LineMapActivity map = Screens.opened(LineMapActivity.class);
        answered(map);
        MapView view = map.findViewById(R.id.bmapView);
        ((ItemizedOverlay<?>) view.getOverlays().get(0)).onTap(2);
        Screens.clockAt(8, 9, 0); // the bus of 08:08 has left 西门口
        refresh(map);
        // A tap away from any marker must hide the bubble though the buses were redrawn, so no
        // child of the map stays visible.
        view.performTap(new GeoPoint(0, 0));
        for (int i = 0; i < view.getChildCount(); i++) {
            assertNotEquals(View.VISIBLE, view.getChildAt(i).getVisibility());
        }
    }

    // ---- the screens ----

    private LineSearchActivity lineTab() {
        // Whatever activity is current in the main activity; callers must have the line tab
        // selected.
        return (LineSearchActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Types into the line box and taps the search button. */
    private void search(String text) {
        ((EditText) lineTab().findViewById(R.id.et_search)).setText(text);
        // The tab is looked up again for each step rather than held.
        lineTab().findViewById(R.id.btn_search).performClick();
    }

    /** Searches a line that opens at once and waits for its buses and times. */
    private RealTimeStopActivity open(String line) throws Exception {
        // Only for names that open a line at once, as 1路 does.
        search(line);
        RealTimeStopActivity rt = Screens.opened(RealTimeStopActivity.class);
        Screens.waitUntil("buses and times", () -> !buses(rt).isEmpty() && text(rt, R.id.tv_line_time).length() > 0);
        answered(rt);
        return rt;
    }

    /** Waits until the requests that show the progress dialog have been answered. */
    private static void answered(Activity a) throws Exception {
        // Read once by reflection before waiting; when the screen has no dialog, the wait ends at
        // once.
        Dialog progress = ReflectionHelpers.getField(a, "progressDialog");
        Screens.waitUntil("answered", () -> progress == null || !progress.isShowing());
        // The sleep and idle let work posted after the dialog closed run before anything is read.
        Thread.sleep(200);
        Screens.idle();
    }

    /** Lets the screen's timer fetch the buses again (within 20 s). */
    private static void refresh(Activity a) throws Exception {
        // Runs every task on the paused main looper due within 20 s of shadow time, two of the 10
        // s periods counted in reversingKeepsOneRefreshLoop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        answered(a);
    }

    private static void volumeUp(Activity a) {
        // Sends both down and up so the screen gets a whole key press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
    }

    private static void distance(RealTimeStopActivity rt, int label) {
        // The distance label opens a popup of labels for zero, one and two stations; the newest
        // popup is used.
        rt.findViewById(R.id.tv_distance).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(label).performClick();
    }

    /** Taps the station with this SN as the waiting stop. */
    private static void pick(RealTimeStopActivity rt, int sn) throws Exception {
        ListView list = rt.findViewById(R.id.lv_line);
        // Rows are counted from 0 and SNs from 1, so stop 4 is row 3, 东门口; position and id are
        // both the row.
        list.performItemClick(row(list, sn - 1), sn - 1, sn - 1);
        answered(rt);
    }

    /** The bus list the map button carries: the latest answer. */
    private static GetBusListParserBean reported(RealTimeStopActivity rt) {
        // Each call taps the map button and consumes the next started intent.
        rt.findViewById(R.id.tv_map).performClick();
        GetBusListParserBean bean = (GetBusListParserBean) Screens.nextIntent().getSerializableExtra(RealTimeStopActivity.BUS_MAP);
        TreeMap<Integer, Boolean> expected = new TreeMap<>();
        for (GetBusListParserBean.BusInfoMap bus : bean.getBusInfoMapList()) {
            // putIfAbsent lets the first bus listed for an SN decide: NEXT_SN 3 with FLAG 1 then 2
            // gives {3: false}.
            expected.putIfAbsent(bus.getNEXT_SN(), bus.getFLAG() == 2);
        }
        assertEquals(expected, buses(rt));
        return bean;
    }

    // ---- what is shown ----

    /** Rows with a bus icon, by SN: true when the icon is the arriving (green) one. */
    private static TreeMap<Integer, Boolean> buses(RealTimeStopActivity rt) {
        // Keys are SNs from 1; the value is whether the icon background was created from the green
        // bus drawable.
        ListView list = rt.findViewById(R.id.lv_line);
        TreeMap<Integer, Boolean> buses = new TreeMap<>();
        // With no adapter yet the map is empty, which open and the waits treat as buses not yet
        // shown.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View bus = row(list, i).findViewById(R.id.iv_bus);
            if (bus.getVisibility() == View.VISIBLE) {
                buses.put(i + 1, shadowOf(bus.getBackground()).getCreatedFromResId() == R.drawable.icon_bus_green);
            }
        }
        return buses;
    }

    /** Stations the nearest bus has left to the stop: one more while it is not yet arriving. */
    private static int away(TreeMap<Integer, Boolean> buses, int sn) {
        // Only buses at or before the stop count; with none, MAX_VALUE is never within a distance.
        // With {2: false, 5: true}, stop 5 gives min(5 - 2 + 1, 5 - 5) = 0 and stop 4 gives 3.
        int away = Integer.MAX_VALUE;
        for (java.util.Map.Entry<Integer, Boolean> bus : buses.headMap(sn, true).entrySet()) {
            away = Math.min(away, sn - bus.getKey() + (bus.getValue() ? 0 : 1));
        }
        return away;
    }

    private static List<Integer> highlighted(RealTimeStopActivity rt) {
        // A row counts as highlighted when its background is a ColorDrawable, which must then be
        // dark blue.
        ListView list = rt.findViewById(R.id.lv_line);
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).getBackground() instanceof ColorDrawable) {
                assertEquals(rt.getColor(R.color.dark_blue), ((ColorDrawable) row(list, i).getBackground()).getColor());
                rows.add(i + 1);
            }
        }
        return rows;
    }

    private static long alarms() {
        // Alarm dialogs are all shown dialogs without the progress message view; distinct counts a
        // dialog shown twice once.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.common_dialog_progress_msg) == null).distinct().count();
    }

    private static List<String> busPoints(ItemizedOverlay<?> markers) {
        List<String> points = new ArrayList<>();
        // Markers after the seven stations are buses; their points as strings compare by position.
        for (int i = LINE_1.size(); i < markers.size(); i++) {
            points.add(markers.getItem(i).getPoint().toString());
        }
        return points;
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row from the adapter with no view to reuse, so it shows the adapter's
        // data at this moment.
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Station names in row order, from the row's station name text.
     */
    private static List<String> names(RealTimeStopActivity rt) {
        ListView list = rt.findViewById(R.id.lv_line);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(row(list, i), R.id.tv_station_name));
        }
        return names;
    }

    /** Texts of a list whose rows show associate_list_item_tv. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // A list without an adapter gives an empty list, as the cleared history does.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(text(row(list, i), R.id.associate_list_item_tv));
        }
        return names;
    }

    private static String text(Activity a, int id) {
        // The view with this id must be a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
