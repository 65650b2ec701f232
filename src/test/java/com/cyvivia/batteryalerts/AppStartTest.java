/*
 * Checks one cold start. Starting the app creates both notification channels with their names and
 * initialises mobile ads. The splash screen records an install from the store, then after two
 * seconds starts the main screen and finishes.
 */
package com.cyvivia.batteryalerts;

import android.app.Application;
import android.app.NotificationManager;

import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.MainActivity;
import com.cyvivia.batteryalerts.activities.SplashActivity;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherMakesTheChannelsRecordsAPlayStoreInstallAndRunsOnToTheMainScreen() {
        Application app = TestSupport.startApp();
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        String packageName = app.getPackageName();
        assertEquals("Reminders", notificationManager.getNotificationChannel(packageName + "ANDROID").getName());
        assertEquals("Messages", notificationManager.getNotificationChannel(packageName + "PUSH").getName());
        assertNotNull(MobileAds.getInitializationStatus());
        // The installer is set before the splash opens, because the splash reads it when it starts
        // and stores IS_FROM_PLAY_STORE.
        app.getPackageManager().setInstallerPackageName(packageName, "com.android.vending");
        SplashActivity splash = TestSupport.launch(SplashActivity.class).get();
        assertTrue(AppPref.getInstance(app).getValue("IS_FROM_PLAY_STORE", false));
        // Lets the splash delay elapse so it moves on to the main screen.
        TestSupport.idleFor(Duration.ofSeconds(2));

        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
