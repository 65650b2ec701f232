package com.cyvivia.batteryalerts;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.AddChargingAnimationActivity;
import com.cyvivia.batteryalerts.activities.AlarmForBatteryActivity;
import com.cyvivia.batteryalerts.roomdatabase.AppDatabase;
import com.cyvivia.batteryalerts.services.ForegroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import models.BatteryLogEntry;

import static android.media.AudioManager.*;
import static android.os.BatteryManager.*;
import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static utils.AnimationConfig.NOTIFICATION_ID;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    private Application app;
    private AppPref pref;
    private String full, low, desired;

    @Before
    public void setUp() {
        app = TestSupport.startApp();
        pref = AppPref.getInstance(app);
        pref.setValue("IS_ALARM_ENABLE", true);
        full = app.getString(R.string.remove_charger_message) + 0;
        low = app.getString(R.string.plugin_charger_message) + 1;
        desired = app.getString(R.string.desired_perc_message);
    }

    private void bat(int level, boolean charging) {
        TestSupport.battery(level, charging ? BATTERY_STATUS_CHARGING : BATTERY_STATUS_DISCHARGING,
                charging ? BATTERY_PLUGGED_AC : 0, 300, 4000);
    }

    // A device hands the sticky reading to the service after onCreate (Robolectric would at once)
    private ForegroundService start(int level, boolean charging) {
        ForegroundService s = Robolectric.buildService(ForegroundService.class).create().get();
        bat(level, charging);
        return s;
    }

    // message and charge state of the next alarm opened
    private String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        if (i == null) return null;
        assertEquals(AlarmForBatteryActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("message") + i.getIntExtra("chargeState", -1);
    }

    private void click() {
        app.sendBroadcast(new Intent("BROADCAST_ACTION_STOP_CLICK"));
        TestSupport.idle();
    }

    private void call(String state) {
        app.sendBroadcast(new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state));
        TestSupport.idle();
    }

    private long stops() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "BROADCAST_ACTION_STOP_ALARM".equals(i.getAction())).count();
    }

    private String after(int minutes) {
        TestSupport.idleFor(Duration.ofSeconds(minutes * 60 - 1));
        assertNull(next());
        TestSupport.idleFor(Duration.ofSeconds(1));
        return next();
    }

    @Test
    public void foregroundNotificationFollowsTheLevel() {
        ForegroundService s = Robolectric.buildService(ForegroundService.class).create().get();
        assertEquals(NOTIFICATION_ID, shadowOf(s).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.app_running), shadowOf(s).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        for (int level : new int[]{57, 56}) {
            bat(level, false);
            assertEquals("Battery level: " + level + "%", shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT));
        }
    }

    @Test
    public void fullChargeAlarmOpensOnceAt100AndRearmsBelow() {
        start(99, true);
        assertNull(next());
        bat(100, true);
        assertEquals(100, shadowOf(app).peekNextStartedActivity().getIntExtra("batteryPercentage", 0));
        assertEquals(full, next());
        bat(100, true);
        assertNull(next());
        bat(99, true);
        bat(100, true);
        assertEquals(full, next());
    }

    @Test
    public void lowBatteryAlarmOpensAt15() {
        pref.setValue("LowBattery", true);
        start(16, false);
        assertNull(next());
        bat(15, false);
        assertEquals(low, next());
    }

    @Test
    public void desiredLevelAlarmsOpenDischargingAndCharging() {
        pref.setValue("DesiredAlarm", 30);
        pref.setValue("DesiredAlarmWhileCharging", 80);
        start(31, false);
        bat(30, false);
        assertEquals(desired + 1, next());
        bat(80, true);
        assertEquals(desired + 0, next());
    }

    @Test
    public void armingFlagsAndThe15PercentRule() {
        pref.setValue("FullCharge", false);
        start(100, true);
        assertNull(next());
        pref.setValue("FullCharge", true);
        pref.setValue("IS_ALARM_ENABLE", false);
        bat(99, true);
        bat(100, true);
        pref.setValue("IS_ALARM_ENABLE", true);
        bat(100, true);
        assertNull(next());
        // 15% raises only the low-battery alarm, once until a charge re-arms it
        pref.setValue("DesiredAlarm", 15);
        bat(15, false);
        assertNull(next());
        pref.setValue("LowBattery", true);
        bat(15, false);
        assertEquals(low, next());
        bat(15, false);
        assertNull(next());
        bat(15, true);
        bat(15, false);
        assertEquals(low, next());
        // a desired level fires once and re-arms off that level
        pref.setValue("DesiredAlarm", 20);
        for (int level : new int[]{20, 20, 19, 20}) bat(level, false);
        assertEquals(desired + 1, next());
        assertEquals(desired + 1, next());
        assertNull(next());
    }

    @Test
    public void delayOpensTheAlarmAfterThatManyMinutes() {
        pref.setValue("LowBattery", true);
        pref.setValue("DesiredAlarm", 30);
        pref.setValue("Delay", 2);
        start(100, true);
        assertEquals(full, after(2));
        pref.setValue("Delay", 10);
        bat(30, false);
        assertEquals(desired + 1, after(10));
        pref.setValue("Delay", 5);
        bat(15, false);
        assertEquals(low, after(5));
    }

    @Test
    public void repeatOneRearmsAMinuteAfterAStopClick() {
        pref.setValue("Repeat", 1);
        start(100, true);
        assertEquals(full, next());
        click();
        bat(100, true);
        assertNull(next());
        TestSupport.idleFor(Duration.ofMinutes(1));
        bat(100, true);
        assertEquals(full, next());
    }

    @Test
    public void repeatSlotsPerClickAndDelay() {
        pref.setValue("Repeat", 2);
        start(100, true);
        assertEquals(full, next());
        for (int k = 0; k < 3; k++) {
            click();
            TestSupport.idleFor(Duration.ofMinutes(1));
            bat(100, true);
            assertEquals(k < 2 ? full : null, next());
        }
        // with a delay a click re-arms at once and the alarm waits for the delay
        pref.setValue("Repeat", 3);
        pref.setValue("Delay", 2);
        for (int k = 0; k < 4; k++) {
            click();
            bat(100, true);
            assertEquals(k < 3 ? full : null, after(2));
        }
    }

    @Test
    public void silenceRules() {
        AudioManager am = app.getSystemService(AudioManager.class);
        am.setRingerMode(RINGER_MODE_SILENT);
        start(100, true);
        am.setRingerMode(RINGER_MODE_VIBRATE);
        bat(100, true);
        assertNull(next());
        pref.setValue("SilentMode", true);
        bat(100, true);
        assertEquals(full, next());
        am.setRingerMode(RINGER_MODE_NORMAL);
        long n = stops();
        call(EXTRA_STATE_RINGING);
        assertEquals(n, stops());
        // with NoAlarmOnCall a call's end or start stops the showing alarm, and none opens in a call
        pref.setValue("NoAlarmOnCall", true);
        call(EXTRA_STATE_IDLE);
        assertEquals(n + 1, stops());
        bat(99, true);
        call(EXTRA_STATE_RINGING);
        bat(100, true);
        assertNull(next());
        call(EXTRA_STATE_IDLE);
        bat(100, true);
        assertEquals(full, next());
        call(EXTRA_STATE_OFFHOOK);
        assertEquals(n + 2, stops());
    }

    @Test
    public void chargingAnimationOpensOncePerPlugIn() {
        pref.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
        start(50, false);
        bat(51, true);
        assertEquals(AddChargingAnimationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        bat(52, true);
        assertNull(shadowOf(app).getNextStartedActivity());
        bat(52, false);
        bat(52, true);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chargeLogStoresCyclesLongerThan3Seconds() throws InterruptedException {
        start(99, false);
        bat(99, true);
        bat(100, true);
        Thread.sleep(3100);
        bat(100, false);
        List<BatteryLogEntry> rows = AppDatabase.getInstance(app).batteryInfoDao().getAll();
        assertEquals(1, rows.size());
        BatteryLogEntry e = rows.get(0);
        assertEquals("99 100", e.getChargeStartLevel() + " " + e.getDischargeStartLevel());
        long d = Long.parseLong(e.getChargeDuration()), f = Long.parseLong(e.getFullChargeDuration());
        assertEquals(d, Long.parseLong(e.getDischargeStartTime()) - Long.parseLong(e.getChargeStartTime()));
        assertTrue(d > 3000 && f > 3000 && f <= d);
        bat(60, true);
        bat(60, false);
        assertEquals(1, AppDatabase.getInstance(app).batteryInfoDao().getAll().size());
    }
}
