/*
 * Launches the app afresh in each test and drives the favourites tab, the more tab and the news
 * screens through Screens and AppStart. Results are read off views, toasts, dialogs and the
 * intents the app asks to start. Several tests change the running BusServer's data through
 * reflection (the ANDROID_VERSION entry of its app map, and apkBytes), and put the original values
 * back in finally blocks so the change ends with the test even when an assertion fails. The
 * private helpers at the end open a line, start a download, read server data and pull text out of
 * rows and screens.
 */
package com.lornera.nbbus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornera.nbbus.AppStart;
import com.lornera.nbbus.R;
import com.lornera.nbbus.Screens;
import com.lornera.nbbus.common.ComParams;
import com.lornera.nbbus.common.Utility;
import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.domain.NewsParserBean;
import com.lornera.nbbus.server.BusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

/** The favourites tab, the more tab (settings, carrier, version, about) and the news. */
@RunWith(RobolectricTestRunner.class)
public class CollectMoreTest {

    @Test
    public void collectedLineAndStopAreListedAndOpen() throws Exception {
        MainActivity main = AppStart.launch();
        RealTimeStopActivity live = openLine(main, "1路");
        String direction = text(live, R.id.tv_line);
        // Ticking the live screen's favourite box stores the shown line direction.
        live.findViewById(R.id.cb_top_line_favorite).performClick();
        ListView stops = live.findViewById(R.id.lv_line);
        // Selects the stop at position 2, so that tv_the_stop names it and the station favourite
        // below stores that stop.
        stops.performItemClick(null, 2, 2);
        String stop = text(live, R.id.tv_the_stop);
        live.findViewById(R.id.cb_station_favorite).performClick();

        // The collect tab is shown only after both favourites are stored, so its two lists already
        // contain them.
        CollectActivity collect = Screens.tab(main, R.id.main_tab_collect);
        View line = row(collect, R.id.lv_line);
        assertEquals("1路", text(line, R.id.tv_line_name));
        assertEquals(direction, text(line, R.id.tv_line));
        // The time row joins the line's first and last times with " - ".
        assertEquals("00:00 - 23:59", text(line, R.id.tv_line_time));
        View station = row(collect, R.id.lv_station);
        // Each station row is a single TextView holding the stop name.
        assertEquals(stop, ((TextView) station).getText().toString());

        line.performClick();
        // Tapping the line row opens the live screen for the same direction.
        assertEquals(direction, text(Screens.opened(RealTimeStopActivity.class), R.id.tv_line));
        station.performClick();
        ListView lines = Screens.opened(StationResultActivity.class).findViewById(R.id.lv_line_result);
        // Tapping the stop row opens the station's result screen, which lists at least one line.
        assertTrue(lines.getAdapter().getCount() > 0);
    }

    @Test
    public void noFavouritesListNothingAndMissingTimesShowFixedService() throws Exception {
        MainActivity main = AppStart.launch();
        CollectActivity collect = Screens.tab(main, R.id.main_tab_collect);
        // Each launch starts with a new application and a reset store, so both lists start empty.
        assertEquals(0, ((ListView) collect.findViewById(R.id.lv_line)).getAdapter().getCount());
        assertEquals(0, ((ListView) collect.findViewById(R.id.lv_station)).getAdapter().getCount());
        // A line without times, written as the live screen writes it (null becomes "null").
        AssociateDBManager.getInstance(collect).addLineCollect("9路 甲 乙 null null 999 0 1");
        // Switching to another tab and back makes the collect tab show the row written straight
        // into the store. The assertion relies on that reload happening on return.
        Screens.tab(main, R.id.main_tab_more);
        collect = Screens.tab(main, R.id.main_tab_collect);
        // When both times are the text "null", the row shows 固定班车 instead of a time range.
        assertEquals("固定班车", text(row(collect, R.id.lv_line), R.id.tv_line_time));
    }

    @Test
    public void ringAndVibrationAreKeptForTheNextStartAndTheAlarm() throws Exception {
        MoreActivity more = Screens.tab(AppStart.launch(), R.id.main_tab_more);
        // Ring is tapped twice and vibration once, so ring ends unchecked and vibration ends
        // checked. The values saved are ring 0 and vibration 1.
        more.findViewById(R.id.cb_ring).performClick();
        more.findViewById(R.id.cb_vibration).performClick();
        more.findViewById(R.id.cb_ring).performClick();
        // A new process starts with the defaults; the splash reads the saved settings.
        ComParams.RINGTYPE = 0;
        ComParams.VIBRATIONTYPE = 0;
        MainActivity main = AppStart.launch();
        assertEquals(0, ComParams.RINGTYPE);
        // The new launch read VIBRATIONTYPE 1 back from the saved settings, even though it was
        // reset to 0 just before.
        assertEquals(1, ComParams.VIBRATIONTYPE);
        more = Screens.tab(main, R.id.main_tab_more);
        assertFalse(((CheckBox) more.findViewById(R.id.cb_ring)).isChecked());
        assertTrue(((CheckBox) more.findViewById(R.id.cb_vibration)).isChecked());
        RealTimeStopActivity live = openLine(main, "1路");
        // With vibration on, the live screen's alarm box comes up checked.
        assertTrue(((CheckBox) live.findViewById(R.id.cb_alarm)).isChecked());
        Utility.playSound(live);
        // With ring off and vibration on, playSound makes the device vibrate.
        assertTrue(shadowOf(live.getSystemService(Vibrator.class)).isVibrating());
        // Closes the alarm dialog before the test ends.
        Utility.closeAlarmDialog();
    }

    @Test
    public void carrierPickerSetsTheLabel() throws Exception {
        MoreActivity more = Screens.tab(AppStart.launch(), R.id.main_tab_more);
        more.findViewById(R.id.relLay_carrieroperator).performClick();
        // The carrier choices sit in a popup window, reached through its content view.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        picker.findViewById(R.id.tv_ctcc).performClick();
        // Picking tv_ctcc writes that carrier's name into the label.
        assertEquals("中国电信", text(more, R.id.tv_carrieroperator));
    }

    @Test
    public void newerVersionDownloadsCancelsAndInstalls() throws Exception {
        MoreActivity more = Screens.tab(AppStart.launch(), R.id.main_tab_more);
        // The installed version as the more tab shows it, before any server check.
        assertEquals("当前版本 V1.0", text(more, R.id.tv_version));
        Map<String, String> app = serverApp();
        // The server data object whose apkBytes sets how large the served download is.
        Object data = ReflectionHelpers.getField(BusServer.start(), "d");
        try {
            app.put("ANDROID_VERSION", "1.1");
            // A file large enough that the cancel lands while it still loads.
            ReflectionHelpers.setField(data, "apkBytes", 20_000_000);
            AlertDialog download = startDownload(more);
            // The negative button of the download dialog cancels the download.
            download.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Screens.idle();
            ((Thread) ReflectionHelpers.getField(more, "downLoadThread")).join();
            Screens.idle();
            assertFalse(download.isShowing());
            // A cancelled download starts no install.
            assertNull(Screens.nextIntent());

            ReflectionHelpers.setField(data, "apkBytes", 2048);
            download = startDownload(more);
            Intent[] install = new Intent[1];
            // Keeps the intent it finds in the array, because nextIntent removes each intent it
            // returns.
            Screens.waitUntil("installs", () -> install[0] != null || (install[0] = Screens.nextIntent()) != null);
            // By the time the install intent exists, the bar has reached 100.
            assertEquals(100, ((ProgressBar) download.findViewById(R.id.progress)).getProgress());
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            Uri file = install[0].getData();
            assertEquals("file", file.getScheme());
            // The saved file is exactly apkBytes long, so the whole download was written.
            assertEquals(2048, new File(file.getPath()).length());
        } finally {
            app.put("ANDROID_VERSION", "1.0");
            ReflectionHelpers.setField(data, "apkBytes", 2048);
        }
    }

    @Test
    public void versionCheckComparesWithTheServerAnswer() throws Exception {
        MoreActivity more = Screens.tab(AppStart.launch(), R.id.main_tab_more);
        more.findViewById(R.id.relLay_version).performClick();
        // When the server's version equals the installed one, a toast says so and no dialog opens.
        Screens.waitUntil("same version", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Map<String, String> app = serverApp();
        try {
            // A higher server version makes the same tap offer an update dialog.
            app.put("ANDROID_VERSION", "1.1");
            more.findViewById(R.id.relLay_version).performClick();
            Screens.waitUntil("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("有新版本可用，是否更新到新版本",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            app.put("ANDROID_VERSION", "1.0");
        }

        // With the server stopped, the check ends in the failure toast.
        BusServer.start().stop();
        more.findViewById(R.id.relLay_version).performClick();
        Screens.waitUntil("no server", () -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // Restarts the server for the tests that follow.
        BusServer.start();
    }

    @Test
    public void aboutOpensItsPage() throws Exception {
        MoreActivity more = Screens.tab(AppStart.launch(), R.id.main_tab_more);
        more.findViewById(R.id.relLay_about_us).performClick();
        AboutActivity about = Screens.opened(AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.topbar_title));
        WebView page = about.findViewById(R.id.wv_about);
        // The about screen loads its fixed page address into the web view.
        assertEquals("http://info.example:425/about", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void announcementsListTheNewsAndOpenAMessage() throws Exception {
        NewsActivity news = openNews();
        ListView list = news.findViewById(R.id.custom_list_view);
        // Position 1 holds message 0, because the list has a header row at position 0.
        list.performItemClick(null, 1, 1);
        TextView text = Screens.opened(NewsDetailActivity.class).findViewById(R.id.news_detail_content);
        assertEquals(serverMessages()[0], text.getText().toString());
    }

    @Test
    public void newsPagesUntilTheLastPage() throws Exception {
        NewsActivity news = openNews();
        ListView list = news.findViewById(R.id.custom_list_view);
        View footer = news.findViewById(R.id.list_footer_btn);
        // The adapter counts three rows besides the messages, so the first page shows 10 messages.
        assertEquals(10, list.getAdapter().getCount() - 3);
        // The footer's parent stays visible while more pages remain.
        assertEquals(View.VISIBLE, ((View) footer.getParent()).getVisibility());

        footer.performClick();
        // The footer is disabled while the next page loads.
        assertFalse(footer.isEnabled());
        // The second page adds 2 messages for 12 in all. With the 3 extra rows the adapter then
        // counts 15: header 0, messages 1 to 12, footer 13 and spacer 14.
        Screens.waitUntil("second page", () -> list.getAdapter().getCount() - 3 == 12);
        assertTrue(footer.isEnabled());
        // On the last page the footer's parent is hidden.
        assertEquals(View.GONE, ((View) footer.getParent()).getVisibility());
        // Position 12 holds message index 11, one lower because of the header.
        assertEquals(serverMessages()[11],
                ((NewsParserBean.NewsContentParserBean) list.getAdapter().getItem(12)).getCONTENT());
        // Taps below the rows (the footer and the spacer under it) open nothing.
        list.performItemClick(null, 13, 13);
        list.performItemClick(null, 14, 14);
        Screens.idle();
        assertNull(Screens.nextIntent());
    }

    private static NewsActivity openNews() throws Exception {
        MoreActivity more = Screens.tab(AppStart.launch(), R.id.main_tab_more);
        more.findViewById(R.id.relLay_announcement).performClick();
        NewsActivity news = Screens.opened(NewsActivity.class);
        ListView list = news.findViewById(R.id.custom_list_view);
        // More than 3 rows means at least one message has arrived beyond the fixed rows.
        Screens.waitUntil("first page", () -> list.getAdapter().getCount() > 3);
        return news;
    }

    /** Types a line name on the line tab and searches; the live screen opens with the line's favourites set up. */
    private static RealTimeStopActivity openLine(MainActivity main, String name) throws Exception {
        LineSearchActivity search = Screens.tab(main, R.id.main_tab_line);
        EditText box = search.findViewById(R.id.et_search);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.setText(name);
        search.findViewById(R.id.btn_search).performClick();
        RealTimeStopActivity live = Screens.opened(RealTimeStopActivity.class);
        // The time text starts with the line name once the server's answer for the line has
        // arrived.
        Screens.waitUntil("line times", () -> text(live, R.id.tv_line_time).startsWith(name));
        return live;
    }

    /** Presses 确定 on the update dialog the version check offers; returns the download dialog. */
    private static AlertDialog startDownload(MoreActivity more) throws Exception {
        // The reset makes sure the dialog found below comes from this check, not from an earlier
        // one.
        ShadowAlertDialog.reset();
        more.findViewById(R.id.relLay_version).performClick();
        Screens.waitUntil("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // On the update dialog, the negative button is the one labelled 确定.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        // After that press, the latest dialog is the download dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Map<String, String> serverApp() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(BusServer.start(), "d"), "app");
    }

    private static String[] serverMessages() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(BusServer.start(), "d"), "messages");
    }

    private static View row(CollectActivity collect, int listId) {
        ListView list = collect.findViewById(listId);
        // The first laid-out row view. It is null when the list is empty or has not been laid out.
        return list.getChildAt(0);
    }

    private static String text(android.app.Activity a, int id) {
        // Fails with a ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
