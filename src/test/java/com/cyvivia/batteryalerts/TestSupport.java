package com.cyvivia.batteryalerts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.cyvivia.batteryalerts.activities.BaseActivity;
import com.cyvivia.batteryalerts.roomdatabase.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import receivers.BatteryReceiver;
import utils.AnimationConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host (a device) does for the app in the tests: it starts the manifest's initializers
 * (WorkManager runs its work at once here)
 * and clears what a test left in the app's statics, reports battery readings and runs activities.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application startApp() {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        Robolectric.setupContentProvider(InitializationProvider.class);
        // The sandbox keeps the app's statics from test to test; a device starts each run anew.
        try {
            Field database = AppDatabase.class.getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        BaseActivity.showSplashOnResume = false;
        BaseActivity.isOpenedExternally = false;
        AnimationConfig.isAdShowing = false;
        BatteryReceiver.lastLevel = -1;
        return app;
    }

    /** A sticky ACTION_BATTERY_CHANGED, as the system sends it; the level is out of 100. */
    public static Intent battery(int level, int status, int plugged, int temperature, int voltage) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        idle();
        return intent;
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        idle();
        return controller;
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
