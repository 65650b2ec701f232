package com.cyvivia.batteryalerts;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.*;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import utils.AnimationConfig;

import static com.cyvivia.batteryalerts.TestSupport.*;
import static java.time.Duration.ofSeconds;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private Application app;
    private ActivityController<MainActivity> mc;
    private MainActivity main;

    @Before
    public void setUp() {
        app = startApp();
        mc = launch(MainActivity.class);
        main = mc.get();
    }

    private static void opens(Activity a, int id, Class<?> screen) {
        a.findViewById(id).performClick();
        idle();
        Intent i = nextStarted(a);
        assertEquals(screen == null ? null : screen.getName(), i == null ? null : i.getComponent().getClassName());
    }

    private void ok(String message) {
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private ActivityController<MainActivity> away() {
        mc.pause().stop();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        return mc.restart();
    }

    @Test
    public void appStartMakesChannelsAndSplashRecordsPlayStoreInstall() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        String pkg = app.getPackageName();
        assertEquals("Reminders", nm.getNotificationChannel(pkg + "ANDROID").getName());
        assertEquals("Messages", nm.getNotificationChannel(pkg + "PUSH").getName());
        assertNotNull(MobileAds.getInitializationStatus());
        app.getPackageManager().setInstallerPackageName(pkg, "com.android.vending");
        launch(SplashActivity.class);
        assertTrue(AppPref.getInstance(app).getValue("IS_FROM_PLAY_STORE", false));
    }

    @Test
    public void mainRowsAndIconsOpenTheirScreensWithDebounce() {
        idleFor(ofSeconds(1)); // a device's clock is far past 0
        opens(main, R.id.rlBatteryInformation, BatteryInformationActivity.class);
        opens(main, R.id.rlChargingHistory, BatteryHistoryActivity.class);
        opens(main, R.id.rlAlertSettings, BatterySettingsActivity.class);
        opens(main, R.id.rlChargingAnimation, null);
        idleFor(ofSeconds(1));
        opens(main, R.id.rlChargingAnimation, ChargingAnimationActivity.class);
        idleFor(ofSeconds(1));
        opens(main, R.id.ivEnd, SettingActivity.class);
        opens(launch(SettingActivity.class).get(), R.id.tvLicenceAndCredits, LicenseDetailActivity.class);
    }

    @Test
    public void backOpensExitWhoseCancelReturns123AndExitCloses() {
        main.onBackPressed();
        Intent i = nextStarted(main);
        assertTrue(BaseActivity.isOpenedExternally);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, i).setup().get();
        exit.findViewById(R.id.btnCancel).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(AnimationConfig.EXIT_RESULT_CODE, shadowOf(exit).getResultCode());
        shadowOf(main).receiveResult(i, 123, null);
        assertFalse(BaseActivity.isOpenedExternally);
        exit = launch(ExitActivity.class).get();
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void splashShowsOnceOnReturnButNotAfterExternalScreenOrAd() {
        away().resume();
        ActivityController<SplashActivity> sc = Robolectric.buildActivity(SplashActivity.class, nextStarted(main));
        shadowOf(sc.get()).setIsTaskRoot(false);
        sc.setup();
        idleFor(ofSeconds(2));
        assertTrue(sc.get().isFinishing());
        assertNull(nextStarted(sc.get()));
        mc.pause().resume();
        assertNull(nextStarted(main));

        main.findViewById(R.id.swAlarm).performClick(); // no overlay permission
        ok(app.getString(R.string.utils_overlay_permission_message));
        Intent settings = nextStarted(main);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        away();
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(BaseActivity.isOpenedExternally);
        mc.resume();
        assertNull(nextStarted(main));

        AnimationConfig.isAdShowing = true;
        away().resume();
        assertNull(nextStarted(main));
    }

    @Test
    public void dialogsShowTheirTextAndRunTheirActions() {
        AppPref.getInstance(app).setValue("IS_PURCHASE_PENDING", true);
        SettingActivity s = launch(SettingActivity.class).get();
        ok(app.getString(R.string.utils_purchase_pending_message));
        s.findViewById(R.id.tvCheckUpdate).performClick();
        ok(app.getString(R.string.utils_update_message));
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(s).getDataString());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        opens(s, R.id.tvPrivacyPolicy, null);
        ok(app.getString(R.string.utils_no_internet_message));
        ShadowSettings.setCanDrawOverlays(true);
        main.findViewById(R.id.swAlarm).performClick();
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        ok("Permission Required For Show Charging Data In Notification");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(main).getAction());
    }
}
