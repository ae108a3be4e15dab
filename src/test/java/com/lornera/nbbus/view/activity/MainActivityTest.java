/*
 * Robolectric tests of the main screen. Launching through AppStart must select the line tab, show
 * LineSearchActivity in the tab host and finish the splash. Each tab button must show its own
 * screen and be the only selected button. Back from another tab returns to the line tab, and a
 * second back only shows the exit toast.
 */
package com.lornera.nbbus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.lornera.nbbus.AppStart;
import com.lornera.nbbus.R;
import com.lornera.nbbus.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start, the five tabs, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsLineTabAndLeavesNoSplash() throws Exception {
        MainActivity main = AppStart.launch();
        assertTrue(main.findViewById(R.id.main_tab_line).isSelected());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof LineSearchActivity);
        assertTrue(AppStart.splash.isFinishing());
    }

    @Test
    public void eachTabShowsItsScreenAndMarksItsButton() throws Exception {
        MainActivity main = AppStart.launch();
        // The line tab comes last, so the loop ends on the tab that launch started with, which the
        // check after the loop relies on.
        int[] tabs = {R.id.main_tab_station, R.id.main_tab_plan, R.id.main_tab_collect, R.id.main_tab_more, R.id.main_tab_line};
        Class<?>[] screens = {StationSearchActivity.class, PlanSearchActivity.class, CollectActivity.class,
                MoreActivity.class, LineSearchActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(screens[i], Screens.tab(main, tabs[i]).getClass());
            for (int other : tabs) {
                // Each pass checks all five buttons, so a button still selected from the previous
                // pass fails here.
                assertEquals(other == tabs[i], main.findViewById(other).isSelected());
            }
        }
        // The line tab is already shown, so tapping it again must return that same instance, not a
        // new one.
        Object shown = main.getLocalActivityManager().getCurrentActivity();
        assertSame(shown, Screens.tab(main, R.id.main_tab_line));
    }

    @Test
    public void backReturnsToLineTabThenAsksBeforeExit() throws Exception {
        MainActivity main = AppStart.launch();
        Screens.tab(main, R.id.main_tab_plan);
        // Both the down and the up event are sent, as a real key press sends them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.idle();
        assertTrue(main.findViewById(R.id.main_tab_line).isSelected());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.idle();
        // The second back on the line tab only shows the exit toast, so the activity must not be
        // finishing yet.
        assertEquals(main.getString(R.string.main_exit_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
