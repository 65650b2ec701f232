/*
 * Robolectric tests of how screens lead to one another. Each test enters the way the launcher
 * does: SplashActivity starts MainActivity after two seconds of looper time. The tests build every
 * started screen themselves from the captured intent. The static flags
 * BaseActivity.isOpenedExternally and AnimationConfig.isAdShowing are shared across screens and
 * tests. They decide whether coming back to the app opens the splash again. Home and back is
 * simulated by stopping main, moving ProcessLifecycleOwner through start and stop, and then
 * restarting main.
 */
package com.cyvivia.batteryalerts;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.b01t.batteryalerts.R;
import com.cyvivia.batteryalerts.activities.BaseActivity;
import com.cyvivia.batteryalerts.activities.BatterySettingsActivity;
import com.cyvivia.batteryalerts.activities.ChargingAnimationActivity;
import com.cyvivia.batteryalerts.activities.ExitActivity;
import com.cyvivia.batteryalerts.activities.MainActivity;
import com.cyvivia.batteryalerts.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import utils.AnimationConfig;

import static com.cyvivia.batteryalerts.TestSupport.idle;
import static com.cyvivia.batteryalerts.TestSupport.idleFor;
import static com.cyvivia.batteryalerts.TestSupport.launch;
import static com.cyvivia.batteryalerts.TestSupport.nextStarted;
import static com.cyvivia.batteryalerts.TestSupport.startApp;
import static java.time.Duration.ofSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private Application app;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        app = startApp();
        startFromLauncher();
    }

    /** The launcher's splash, and no second one over it, then the main screen it opens. */
    private void startFromLauncher() {
        SplashActivity splash = launch(SplashActivity.class).get();
        // Right after launch, the splash must not have started anything yet: main only appears
        // once the two-second wait has passed.
        assertNull(nextStarted(splash));
        idleFor(ofSeconds(2));
        // Main is built from the splash's own intent, so it receives whatever the splash put in
        // it.
        mainController = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup();
        main = mainController.get();
        idle();
        // Arriving from the splash must not open a second splash over main.
        assertNull(nextStarted(main));
    }

    private void opens(int id, Class<?> screen) {
        main.findViewById(id).performClick();
        idle();
        Intent started = nextStarted(main);
        // A null screen means the click should start nothing. Class names are compared so that a
        // null intent matches a null screen.
        assertEquals(screen == null ? null : screen.getName(), started == null ? null : started.getComponent().getClassName());
    }

    private void ok(String message) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Leaves main restarted but not resumed, so a caller can deliver an activity result first or
     * resume it at once.
     */
    private ActivityController<MainActivity> away() {
        mainController.pause().stop();
        processStops();
        return mainController.restart();
    }

    private static void processStops() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_START comes first because ON_STOP targets the CREATED state. Only a process owner
        // that is already started makes that a real change its observers see.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /** Home, then back: the splash shows once, closes onto the main screen and opens nothing. */
    private void homeAndBackShowsTheSplash() {
        away().resume();
        Intent toSplash = nextStarted(main);
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        ActivityController<SplashActivity> splashController = Robolectric.buildActivity(SplashActivity.class, toSplash);
        // Marking the splash as not the task root makes it look opened over the running task,
        // which is a return rather than a cold launch.
        shadowOf(splashController.get()).setIsTaskRoot(false);
        splashController.setup();
        idleFor(ofSeconds(2));
        // On a return, the splash should close itself after its delay and start nothing, unlike
        // the launcher path that starts main.
        assertTrue(splashController.get().isFinishing());
        assertNull(nextStarted(splashController.get()));
        // Coming back to main after the splash must not set off another splash.
        mainController.pause().resume();
        assertNull(nextStarted(main));
    }

    @Test
    public void alertSettingsAndChargingAnimationRowsOpenWithASharedDebounce() {
        opens(R.id.rlAlertSettings, BatterySettingsActivity.class);
        // A tap on another row right after the first one opens nothing, because the debounce is
        // shared. After one more second, the same row opens its screen.
        opens(R.id.rlChargingAnimation, null);
        idleFor(ofSeconds(1));
        opens(R.id.rlChargingAnimation, ChargingAnimationActivity.class);
    }

    @Test
    public void backOpensExitWhoseCancelReturns123AndExitClosesForANewVisit() {
        main.onBackPressed();
        Intent toExit = nextStarted(main);
        // Opening the exit screen marks the app as opened externally, so returning from it should
        // not count as a return from home.
        assertTrue(BaseActivity.isOpenedExternally);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        exit.findViewById(R.id.btnCancel).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(AnimationConfig.EXIT_RESULT_CODE, shadowOf(exit).getResultCode());
        // The result is delivered back with code 123, which should clear the external flag.
        shadowOf(main).receiveResult(toExit, 123, null);
        assertFalse(BaseActivity.isOpenedExternally);
        main.onBackPressed();
        exit = Robolectric.buildActivity(ExitActivity.class, nextStarted(main)).setup().get();
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());
        // After the exit button, main is destroyed and the process stops. A fresh launch and a
        // later home-and-back must then behave as on first use.
        mainController.pause().stop().destroy();
        processStops();
        startFromLauncher();
        homeAndBackShowsTheSplash();
    }

    @Test
    public void splashShowsOnEachReturnButNotAfterExternalScreenOrAd() {
        homeAndBackShowsTheSplash();
        homeAndBackShowsTheSplash();

        main.findViewById(R.id.swAlarm).performClick(); // no overlay permission
        ok(app.getString(R.string.utils_overlay_permission_message));
        Intent settings = nextStarted(main);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Going home while the overlay settings screen is open, then getting its result, should
        // clear the external flag. The resume that follows then opens no splash.
        away();
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(BaseActivity.isOpenedExternally);
        mainController.resume();
        assertNull(nextStarted(main));

        // While an ad is flagged as showing, leaving and coming back must not open the splash.
        AnimationConfig.isAdShowing = true;
        away().resume();
        assertNull(nextStarted(main));
    }
}
