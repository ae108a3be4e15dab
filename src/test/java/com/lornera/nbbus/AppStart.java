package com.lornera.nbbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lornera.nbbus.control.provider.AssociateDBManager;
import com.lornera.nbbus.server.BusServer;
import com.lornera.nbbus.view.activity.MainActivity;
import com.lornera.nbbus.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.TimeZone;

/**
 * The app's start with Robolectric as its host: the replacement server, then the launcher's
 * intent to SplashActivity, its 2 s wait, and the screen it opens, saved as target/start.png.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The splash screen of the last launch. */
    public static SplashActivity splash;

    /** Starts the server and the app as the launcher would; returns the screen the splash opens. */
    public static MainActivity launch() throws Exception {
        TimeZone.setDefault(null);
        BusServer.start();
        hostTabActivities();
        // The app's store keeps the first context it is given; each test has a new application.
        ReflectionHelpers.setStaticField(AssociateDBManager.class, "instance", null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The host's part for ActivityGroup: Robolectric's ActivityThread has no system context, and
     * its package manager does not answer the SDK-sandbox name that launching a local activity
     * asks for (none here).
     */
    private static void hostTabActivities() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Context system = app.createConfigurationContext(new Configuration(app.getResources().getConfiguration()));
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        Object none = Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[] {ipm}, (p, m, a) -> null);
        Object pm = ReflectionHelpers.callConstructor(Class.forName("android.app.ApplicationPackageManager"),
                ClassParameter.from(Class.forName("android.app.ContextImpl"), system), ClassParameter.from(ipm, none));
        ReflectionHelpers.setField(system, "mPackageManager", pm);
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", system);
    }

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + main.getClass().getSimpleName() + ", screen saved to target/start.png");
    }
}
