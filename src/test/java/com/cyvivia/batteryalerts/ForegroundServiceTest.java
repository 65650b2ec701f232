/*
 * Tests ForegroundService's alarm rules by feeding battery readings through TestSupport.battery
 * and checking which AlarmForBatteryActivity intents the app starts. setUp turns alarms on, and
 * tests change prefs between readings, which the assertions show take effect on the next reading.
 * getNextStartedActivity consumes what it returns, so an assertNoAlarm after assertAlarm proves
 * that only one alarm opened. The tests cover full charge, low battery at 15%, desired levels,
 * delay, repeat, silent and call rules, the charging animation, and the charge log stored in Room.
 */
package com.cyvivia.batteryalerts;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;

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

import static android.media.AudioManager.RINGER_MODE_NORMAL;
import static android.media.AudioManager.RINGER_MODE_SILENT;
import static android.media.AudioManager.RINGER_MODE_VIBRATE;
import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED;
import static android.telephony.TelephonyManager.EXTRA_STATE;
import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static utils.AnimationConfig.NOTIFICATION_ID;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    private Application app;
    private AppPref pref;

    @Before
    public void setUp() {
        app = TestSupport.startApp();
        pref = AppPref.getInstance(app);
        pref.setValue("IS_ALARM_ENABLE", true);
    }

    /**
     * Charging maps to CHARGING on AC and discharging to DISCHARGING with no plug; temperature 300
     * and voltage 4000 stay fixed.
     */
    private void battery(int level, boolean charging) {
        TestSupport.battery(level, charging ? BATTERY_STATUS_CHARGING : BATTERY_STATUS_DISCHARGING,
                charging ? BATTERY_PLUGGED_AC : 0, 300, 4000);
    }

    // A device hands the sticky reading to the service after onCreate (Robolectric would at once)
    private ForegroundService start(int level, boolean charging) {
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        battery(level, charging);
        return service;
    }

    /**
     * Null only when nothing has been started since the last consumed activity.
     */
    private void assertNoAlarm() {
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * chargeState is 0 for full-charge and charging alarms and 1 for low and discharging ones; the
     * default -1 makes a missing extra fail.
     */
    private void assertAlarm(int messageId, int chargeState) {
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertNotNull(alarm);
        assertEquals(AlarmForBatteryActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(app.getString(messageId), alarm.getStringExtra("message"));
        assertEquals(chargeState, alarm.getIntExtra("chargeState", -1));
    }

    private void assertFullChargeAlarm() {
        assertAlarm(R.string.remove_charger_message, 0);
    }

    private void assertLowBatteryAlarm() {
        assertAlarm(R.string.plugin_charger_message, 1);
    }

    private void assertDesiredAlarm(int chargeState) {
        assertAlarm(R.string.desired_perc_message, chargeState);
    }

    // the alarm opens only when the delay has passed
    private void idleForDelay(int minutes) {
        // One second short of the delay nothing may open, and the last second brings it: for 2
        // minutes, 119 s then 1 s.
        TestSupport.idleFor(Duration.ofSeconds(minutes * 60 - 1));
        assertNoAlarm();
        TestSupport.idleFor(Duration.ofSeconds(1));
    }

    private void clickStop() {
        app.sendBroadcast(new Intent("BROADCAST_ACTION_STOP_CLICK"));
        TestSupport.idle();
    }

    private void call(String state) {
        app.sendBroadcast(new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state));
        TestSupport.idle();
    }

    /**
     * Counts every stop broadcast sent so far, so tests compare counts before and after a step.
     */
    private long stopBroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "BROADCAST_ACTION_STOP_ALARM".equals(i.getAction())).count();
    }

    @Test
    public void foregroundNotificationFollowsTheLevel() {
        // Before any reading the foreground notification says the app is running; each reading
        // then rewrites it to the level.
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        assertEquals(NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.app_running), shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        for (int level : new int[]{57, 56}) {
            battery(level, false);
            assertEquals("Battery level: " + level + "%", shadowOf(notificationManager).getNotification(NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT));
        }
    }

    @Test
    public void fullChargeAlarmOpensOnceAt100AndRearmsBelow() {
        // 99 opens nothing; the first 100 opens the full-charge alarm with batteryPercentage 100;
        // a repeated 100 opens nothing until 99 re-arms it.
        start(99, true);
        assertNoAlarm();
        battery(100, true);
        assertEquals(100, shadowOf(app).peekNextStartedActivity().getIntExtra("batteryPercentage", 0));
        assertFullChargeAlarm();
        battery(100, true);
        assertNoAlarm();
        battery(99, true);
        battery(100, true);
        assertFullChargeAlarm();
        // a phone that reports FULL at 100 rings once per charge too
        battery(99, false);
        battery(99, true);
        // Two FULL readings at 100 must open the alarm just once.
        for (int reading = 0; reading < 2; reading++) {
            TestSupport.battery(100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_AC, 300, 4000);
        }
        assertFullChargeAlarm();
        assertNoAlarm();
    }

    @Test
    public void lowBatteryAlarmOpensAt15() {
        pref.setValue("LowBattery", true);
        start(16, false);
        assertNoAlarm();
        battery(15, false);
        assertLowBatteryAlarm();
    }

    @Test
    public void desiredLevelAlarmsOpenDischargingAndCharging() {
        pref.setValue("DesiredAlarm", 30);
        pref.setValue("DesiredAlarmWhileCharging", 80);
        start(31, false);
        battery(30, false);
        assertDesiredAlarm(1);
        battery(79, true);
        battery(80, true);
        assertDesiredAlarm(0);
        // the charging target rings once until the level moves off it or the charger is unplugged
        TestSupport.battery(80, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 310, 4100);
        assertNoAlarm();
        battery(80, false);
        battery(80, true);
        assertDesiredAlarm(0);
        // a charging target alone rings too
        pref.setValue("DesiredAlarm", 0);
        pref.setValue("DesiredAlarmWhileCharging", 85);
        battery(84, true);
        battery(85, true);
        assertDesiredAlarm(0);
        battery(85, true);
        assertNoAlarm();
    }

    @Test
    public void armingFlagsAndThe15PercentRule() {
        pref.setValue("FullCharge", false);
        start(100, true);
        assertNoAlarm();
        pref.setValue("FullCharge", true);
        pref.setValue("IS_ALARM_ENABLE", false);
        battery(99, true);
        battery(100, true);
        pref.setValue("IS_ALARM_ENABLE", true);
        battery(100, true);
        assertNoAlarm();
        // 15% raises only the low-battery alarm, once until a charge re-arms it
        pref.setValue("DesiredAlarm", 15);
        battery(15, false);
        assertNoAlarm();
        pref.setValue("LowBattery", true);
        battery(15, false);
        assertLowBatteryAlarm();
        battery(15, false);
        assertNoAlarm();
        battery(15, true);
        battery(15, false);
        assertLowBatteryAlarm();
        // a desired level fires once and re-arms off that level
        pref.setValue("DesiredAlarm", 20);
        // 20 rings, 20 again does not, 19 re-arms and 20 rings again, so exactly two desired
        // alarms are queued.
        for (int level : new int[]{20, 20, 19, 20}) {
            battery(level, false);
        }
        assertDesiredAlarm(1);
        assertDesiredAlarm(1);
        assertNoAlarm();
    }

    @Test
    public void delayOpensTheAlarmAfterThatManyMinutes() {
        pref.setValue("LowBattery", true);
        pref.setValue("DesiredAlarm", 30);
        pref.setValue("Delay", 2);
        start(100, true);
        idleForDelay(2);
        assertFullChargeAlarm();
        pref.setValue("Delay", 10);
        battery(30, false);
        idleForDelay(10);
        assertDesiredAlarm(1);
        pref.setValue("Delay", 5);
        battery(15, false);
        idleForDelay(5);
        assertLowBatteryAlarm();
        // an alarm that runs leaves the one posted a minute after it in place
        pref.setValue("DesiredAlarmWhileCharging", 99);
        battery(99, true);
        TestSupport.idleFor(Duration.ofMinutes(1));
        battery(100, true);
        idleForDelay(4);
        assertDesiredAlarm(0);
        idleForDelay(1);
        assertFullChargeAlarm();
    }

    @Test
    public void repeatOneRearmsAMinuteAfterAStopClick() {
        pref.setValue("Repeat", 1);
        start(100, true);
        assertFullChargeAlarm();
        clickStop();
        battery(100, true);
        assertNoAlarm();
        TestSupport.idleFor(Duration.ofMinutes(1));
        battery(100, true);
        assertFullChargeAlarm();
    }

    @Test
    public void repeatSlotsPerClickAndDelay() {
        // With Repeat 2, the first two clicks each bring the alarm back a minute later and the
        // third does not.
        pref.setValue("Repeat", 2);
        start(100, true);
        assertFullChargeAlarm();
        for (int click = 1; click <= 3; click++) {
            clickStop();
            TestSupport.idleFor(Duration.ofMinutes(1));
            battery(100, true);
            if (click <= 2) {
                assertFullChargeAlarm();
            }
            assertNoAlarm();
        }
        // with a delay a click re-arms at once and the alarm waits for the delay
        pref.setValue("Repeat", 3);
        pref.setValue("Delay", 2);
        for (int click = 1; click <= 4; click++) {
            clickStop();
            battery(100, true);
            idleForDelay(2);
            if (click <= 3) {
                assertFullChargeAlarm();
            }
            assertNoAlarm();
        }
    }

    @Test
    public void silenceRules() {
        // In vibrate mode the alarm stays closed until SilentMode is set.
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        audioManager.setRingerMode(RINGER_MODE_SILENT);
        start(100, true);
        audioManager.setRingerMode(RINGER_MODE_VIBRATE);
        battery(100, true);
        assertNoAlarm();
        pref.setValue("SilentMode", true);
        battery(100, true);
        assertFullChargeAlarm();
        audioManager.setRingerMode(RINGER_MODE_NORMAL);
        long stopsBefore = stopBroadcasts();
        // Without NoAlarmOnCall, a ringing call sends no stop.
        call(EXTRA_STATE_RINGING);
        assertEquals(stopsBefore, stopBroadcasts());
        // with NoAlarmOnCall a call's end or start stops the showing alarm, and none opens in a call
        pref.setValue("NoAlarmOnCall", true);
        // With NoAlarmOnCall, the call going idle sends one stop. The 99 reading re-arms so that a
        // 100 during ringing opens nothing, while the same reading after the call rings; OFFHOOK
        // sends a second stop.
        call(EXTRA_STATE_IDLE);
        assertEquals(stopsBefore + 1, stopBroadcasts());
        battery(99, true);
        call(EXTRA_STATE_RINGING);
        battery(100, true);
        assertNoAlarm();
        call(EXTRA_STATE_IDLE);
        battery(100, true);
        assertFullChargeAlarm();
        call(EXTRA_STATE_OFFHOOK);
        assertEquals(stopsBefore + 2, stopBroadcasts());
    }

    @Test
    public void chargingAnimationOpensOncePerPlugIn() {
        // Each plug-in opens the add-animation screen once. A further charging reading opens
        // nothing, and unplugging re-arms it.
        pref.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
        start(50, false);
        battery(51, true);
        assertEquals(AddChargingAnimationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        battery(52, true);
        assertNull(shadowOf(app).getNextStartedActivity());
        battery(52, false);
        battery(52, true);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chargeLogStoresCyclesLongerThan3Seconds() throws InterruptedException {
        // Real sleeping is needed because the stored times come from the wall clock, which the
        // test also reads.
        start(98, false);
        // a plug shorter than 3 s is no cycle, and leaves nothing to the next one
        battery(98, true);
        battery(98, false);
        // Read before the 99% plug-in, so the stored charge start may not be earlier.
        long plugInTime = System.currentTimeMillis();
        battery(99, true);
        battery(100, true);
        Thread.sleep(3100);
        battery(100, false);
        // Only the second plug-in is stored, with 99 as charge start and 100 as discharge start.
        // Its duration runs from charge start to discharge start, and the full-charge part covers
        // at least the 3.1 s spent at 100.
        List<BatteryLogEntry> rows = AppDatabase.getInstance(app).batteryInfoDao().getAll();
        assertEquals(1, rows.size());
        BatteryLogEntry entry = rows.get(0);
        assertEquals("99", entry.getChargeStartLevel());
        assertEquals("100", entry.getDischargeStartLevel());
        long chargeStartTime = Long.parseLong(entry.getChargeStartTime());
        long duration = Long.parseLong(entry.getChargeDuration());
        long fullChargeDuration = Long.parseLong(entry.getFullChargeDuration());
        assertTrue(chargeStartTime >= plugInTime);
        assertEquals(Long.parseLong(entry.getDischargeStartTime()) - chargeStartTime, duration);
        assertTrue(fullChargeDuration > 3000);
        assertTrue(fullChargeDuration <= duration);
    }
}
