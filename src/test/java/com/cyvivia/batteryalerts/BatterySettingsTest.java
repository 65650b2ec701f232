package com.cyvivia.batteryalerts;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.BatterySettingsActivity;
import com.cyvivia.batteryalerts.services.ForegroundService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import receivers.BatteryReceiver;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static android.media.RingtoneManager.*;
import static android.view.MotionEvent.*;
import static com.b01t.batteryalerts.R.drawable.*;
import static com.b01t.batteryalerts.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatterySettingsTest {
    private Application app;
    private AppPref pref;
    private BatterySettingsActivity a;

    @Before
    public void setUp() {
        app = TestSupport.startApp();
        pref = AppPref.getInstance(app);
        open();
    }

    private void open() {
        a = TestSupport.launch(BatterySettingsActivity.class).get();
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        TestSupport.idle();
    }

    private static void button(int b) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(b).performClick();
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private int bg(int id) {
        return shadowOf(v(id).getBackground()).getCreatedFromResId();
    }

    private boolean on(int id) {
        return ((Switch) v(id)).isChecked();
    }

    private void answer(int code, String perm, int result) {
        assertEquals(code, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(code, new String[]{perm}, new int[]{result});
        TestSupport.idle();
    }

    @Test
    public void switchesStoreTheirPrefsAndShowThemAgain() {
        assertTrue(on(swAlarmFullCharge));
        int[] ids = {swAlarmFullCharge, swLowChargeAlarm, swAlarmInSilentMode, swVibrateOnAlarm};
        for (int id : ids) click(id);
        assertTrue(!pref.getValue("FullCharge", true) && pref.getValue("LowBattery", false)
                && pref.getValue("SilentMode", false) && pref.getValue("Vibrate", false));
        open();
        assertTrue(!on(ids[0]) && on(ids[1]) && on(ids[2]) && on(ids[3]));
    }

    @Test
    public void noAlarmOnCallAsksForThePhonePermission() {
        click(swNoAlarmOnCall);
        answer(55, READ_PHONE_STATE, PERMISSION_GRANTED);
        assertTrue(pref.getValue("NoAlarmOnCall", false));
        click(swNoAlarmOnCall);
        click(swNoAlarmOnCall);
        answer(55, READ_PHONE_STATE, PERMISSION_DENIED);
        button(BUTTON_NEGATIVE);
        assertFalse(on(swNoAlarmOnCall) || pref.getValue("NoAlarmOnCall", true));
        click(swNoAlarmOnCall);
        answer(55, READ_PHONE_STATE, PERMISSION_DENIED);
        button(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, TestSupport.nextStarted(a).getAction());
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        click(swNoAlarmOnCall);
        click(swNoAlarmOnCall);
        assertTrue(pref.getValue("NoAlarmOnCall", false));
    }

    private void settingsGrantBoth(String action) {
        Intent settings = TestSupport.nextStarted(a);
        assertEquals(action, settings.getAction());
        assertFalse(pref.getValue("IS_ALARM_ENABLE", false));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        shadowOf(a).receiveResult(settings, RESULT_OK, null);
        assertTrue(pref.getValue("IS_ALARM_ENABLE", false) && on(swAlarmOnOff));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alarmSwitchWithoutOverlayOpensItsSettings() {
        ShadowSettings.setCanDrawOverlays(false);
        click(swAlarmOnOff);
        button(BUTTON_POSITIVE);
        settingsGrantBoth(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    @Test
    public void alarmSwitchAsksForTheNotificationPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        click(swAlarmOnOff);
        answer(1204, POST_NOTIFICATIONS, PERMISSION_DENIED);
        button(BUTTON_POSITIVE);
        settingsGrantBoth(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    @Test
    public void delayAndRepeatStoreTheChoiceAndHighlightOnlyIt() {
        click(rlDelay);
        assertTrue(v(llDelay).isShown());
        assertEquals(270f, v(ivDelayArrow).getRotation(), 0);
        click(rlDelay5min);
        click(rlDelay);
        assertFalse(v(llDelay).isShown());
        assertEquals(90f, v(ivDelayArrow).getRotation(), 0);
        click(rlRepeat);
        click(rlRepeat2Time);
        assertEquals("5|2", pref.getValue("Delay", 0) + "|" + pref.getValue("Repeat", 0));
        for (int i = 0; i < 2; i++, open()) {
            assertEquals("5 minutes|2 times", text(tvDelay) + "|" + text(tvRepeat));
            assertEquals(drawable_rounded_green, bg(rlDelay5min));
            assertEquals(drawable_rounded_dark_slate_grey, bg(rlNoDelay));
            assertEquals(drawable_circle_aqua_green, bg(rlRepeat2Time));
            assertEquals(drawable_circle_dark_slate_grey, bg(rlNoRepeat));
        }
    }

    @Test
    public void desiredLevelIsStoredOnRelease() {
        pref.setValue("DesiredAlarm", 30);
        pref.setValue("DesiredAlarmWhileCharging", 80);
        open();
        SeekBar bar = v(sbDesiredAlarmWhileCharging);
        assertEquals("80|80%|30%", bar.getProgress() + "|" + text(tvChargingAlarmLevel) + "|" + text(tvDesiredAlarmLevel));
        bar = v(sbDesiredAlarm);
        BatteryReceiver.lastLevel = 57;
        for (int action : new int[]{ACTION_DOWN, ACTION_MOVE, ACTION_UP}) {
            if (action == ACTION_UP) {
                assertEquals(bar.getProgress() + "%", text(tvDesiredAlarmLevel));
                assertEquals(30, pref.getValue("DesiredAlarm", 0));
            }
            bar.dispatchTouchEvent(obtain(0, 0, action, action == ACTION_DOWN ? 10 : bar.getWidth() * .75f, 10, 0));
        }
        assertTrue(bar.getProgress() > 60 && bar.getProgress() == pref.getValue("DesiredAlarm", 0));
        assertEquals(-1, BatteryReceiver.lastLevel);
    }

    @Test
    public void pickedToneIsStoredAndNoPickKeepsIt() {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // A tone the device can play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo());
        for (Uri picked : new Uri[]{tone, null}) {
            click(rlSelectTone);
            button(BUTTON_POSITIVE);
            Intent picker = TestSupport.nextStarted(a);
            assertEquals(ACTION_RINGTONE_PICKER, picker.getAction());
            shadowOf(a).receiveResult(picker, RESULT_OK, new Intent().putExtra(EXTRA_RINGTONE_PICKED_URI, picked));
            assertEquals(tone.toString(), pref.getValue("ToneOfAlarm", ""));
            assertEquals("7", text(tvToneName));
        }
        assertEquals("Please select a proper tone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backIconClosesTheScreen() {
        click(ivEnd);
        assertTrue(a.isFinishing());
    }
}
