package com.lornera.nbbus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lornera.nbbus.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** What the tests share: the tab shown, the screens the app opens, and waiting for the server. */
public final class Screens {

    private Screens() {
    }

    /** Taps a tab button of the main screen and returns the tab activity it shows. */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T extends Activity> T tab(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        idle();
        return (T) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on it). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        idle();
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Makes the local time of day hh:mm:ss now, for the server's timetable and the app alike
     * (through the default time zone; the next launch puts the system's zone back).
     */
    public static void clockAt(int hour, int minute, int second) {
        long offset = Math.floorMod(((hour * 60 + minute) * 60 + second) * 1000L - System.currentTimeMillis(), 86400000L);
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and creates it as Android would. */
    public static <T extends Activity> T opened(Class<T> cls) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil("opens " + cls.getSimpleName(), () -> next[0] != null || (next[0] = nextIntent()) != null);
        assertTrue("opened " + next[0].getComponent(), next[0].getComponent().getClassName().equals(cls.getName()));
        T activity = Robolectric.buildActivity(cls, next[0]).setup().get();
        idle();
        return activity;
    }
}
