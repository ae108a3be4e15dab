/*
 * Drives a line search from the main screen's line tab to check the app's round trip to the test
 * server. The first test sees the progress dialog open while the request is pending and close once
 * the stop screen opens. The second covers an error answer and then a stopped server. Each test
 * starts from a fresh app through AppStart.launch, which also starts BusServer.
 */
package com.lornera.elementlib.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.lornera.nbbus.AppStart;
import com.lornera.nbbus.R;
import com.lornera.nbbus.Screens;
import com.lornera.nbbus.server.BusServer;
import com.lornera.nbbus.view.activity.LineSearchActivity;
import com.lornera.nbbus.view.activity.MainActivity;
import com.lornera.nbbus.view.activity.RealTimeStopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A request from a screen reaches the server and its answer comes back to the screen. */
@RunWith(RobolectricTestRunner.class)
public class ServerDataManagerTest {

    /**
     * The request starts on the click, so callers look for its effects after this returns.
     */
    private LineSearchActivity search(MainActivity main, String line) {
        LineSearchActivity tab = Screens.tab(main, R.id.main_tab_line);
        ((EditText) tab.findViewById(R.id.et_search)).setText(line);
        tab.findViewById(R.id.btn_search).performClick();
        return tab;
    }

    @Test
    public void answerIsParsedAndHandedToTheScreenWhileTheProgressDialogShows() throws Exception {
        MainActivity main = AppStart.launch();
        search(main, "1路");
        // Read right after the click, the latest dialog is the one the search opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        RealTimeStopActivity stops = Screens.opened(RealTimeStopActivity.class);
        assertTrue(stops.findViewById(R.id.lv_line) != null);
        // Screens.opened has run the looper until the stop screen was started, and by then the
        // dialog is closed.
        assertFalse(progress.isShowing());
    }

    @Test
    public void errorCodeShowsTheServersMessageAndServerDownShowsTheFailure() throws Exception {
        MainActivity main = AppStart.launch();
        search(main, "99路");
        // The toast carries the server's own message text for a name it has no line for.
        Screens.waitUntil("server's message", () -> ShadowToast.showedToast("没有找到该线路"));
        // start() hands back the running server, and stopping it makes the next search fail at the
        // connection.
        BusServer.start().stop();
        try {
            search(main, "1路");
            Screens.waitUntil("failure path", () -> ShadowToast.showedToast("服务器错误"));
            assertTrue(ShadowToast.showedToast(main.getString(R.string.net_not_connect)));
            // A failed request starts no screen.
            assertTrue(Screens.nextIntent() == null);
        } finally {
            // Restarted in finally so later tests find a server even when an assertion above
            // fails.
            BusServer.start();
        }
    }
}
