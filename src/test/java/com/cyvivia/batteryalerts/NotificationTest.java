/*
 * Tests both notification sources: WorkManager jobs that the main screen schedules, and push
 * messages handled by FCMIntentService. Each is expected to post one notification on a channel
 * whose id begins with the package name, with a content intent that opens SplashActivity. Each
 * should post nothing once REMOVE_ADS_KEY is set. postedThenAdsRemoved checks the posted case and
 * then sets that flag, so the next trigger in the same test checks the suppressed case.
 * WorkManager runs through its test driver, so delays and constraints are met by hand.
 */
package com.cyvivia.batteryalerts;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.MainActivity;
import com.cyvivia.batteryalerts.activities.SplashActivity;
import com.cyvivia.batteryalerts.notification.push.service.FCMIntentService;
import com.cyvivia.batteryalerts.notification.workmanager.NotificationWorkManager;
import com.cyvivia.batteryalerts.notification.workmanager.NotificationWorkStart;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = TestSupport.startApp();
        notificationManager = app.getSystemService(NotificationManager.class);
    }

    /**
     * Expects exactly one notification. It then cancels all notifications so a later emptiness
     * check sees only new posts.
     */
    private void postedThenAdsRemoved(String channel, String title, String text) {
        List<Notification> all = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, all.size());
        Notification notification = all.get(0);
        assertEquals(app.getPackageName() + channel, notification.getChannelId());
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        notificationManager.cancelAll();
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
    }

    @Test
    public void mainScreenSchedulesTheTwelveHourReminder() throws Exception {
        TestSupport.launch(MainActivity.class);
        WorkManager workManager = WorkManager.getInstance(app);
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
        String tag = NotificationWorkStart.class.getName(), name = NotificationWorkManager.class.getName();
        // Launching main is expected to enqueue a one-off job tagged with NotificationWorkStart's
        // name and delayed by an hour (60 × 60,000 ms).
        WorkInfo start = workManager.getWorkInfosByTag(tag).get().get(0);
        assertEquals(60 * 60_000L, start.getInitialDelayMillis());
        driver.setInitialDelayMet(start.getId());
        // Meeting that delay should enqueue the unique periodic reminder, named after
        // NotificationWorkManager and repeating every 12 hours (12 × 3,600,000 ms).
        WorkInfo reminder = workManager.getWorkInfosForUniqueWork(name).get().get(0);
        assertEquals(12 * 3600_000L, reminder.getPeriodicityInfo().getRepeatIntervalMillis());
        driver.setAllConstraintsMet(reminder.getId());
        postedThenAdsRemoved("ANDROID", "Battery Alerts", app.getString(R.string.notification_description));

        // A second launch enqueues more start jobs. Completing all of them must keep the existing
        // reminder rather than replace it, so its id stays the same.
        TestSupport.launch(MainActivity.class);
        for (WorkInfo work : workManager.getWorkInfosByTag(tag).get())
            driver.setInitialDelayMet(work.getId());
        assertEquals(reminder.getId(), workManager.getWorkInfosForUniqueWork(name).get().get(0).getId()); // KEEP
        // By now ads are removed, so the reminder's next period must post nothing.
        driver.setPeriodDelayMet(reminder.getId());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void pushMessageIsPostedUnlessDataOnlyOrAdsRemoved() {
        FCMIntentService fcm = Robolectric.setupService(FCMIntentService.class);
        // A bundle with no notification fields should be treated as data only and post nothing.
        fcm.onMessageReceived(new RemoteMessage(new Bundle()));
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        // These keys give the message a notification title and body, which should be posted on the
        // PUSH channel.
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Hi");
        message.putString("gcm.n.body", "Go");
        fcm.onMessageReceived(new RemoteMessage(message));
        postedThenAdsRemoved("PUSH", "Hi", "Go");
        // The same message after ads are removed must be dropped.
        fcm.onMessageReceived(new RemoteMessage(message));
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }
}
