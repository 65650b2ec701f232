/*
 * Drives the battery settings screen under Robolectric with clicks, permission answers, dialog
 * buttons, activity results and touch events, then checks both the widgets and the values stored
 * in AppPref. setUp launches a fresh activity for each test. open() relaunches it and replaces
 * batterySettings, so later view lookups go to the new instance; that is how tests check that
 * stored values are shown again. The click, press and answer helpers idle after acting, so posted
 * work runs before the next assertion. answer checks the request code of the last permission
 * request, so it must follow the click that made that request.
 */
package com.cyvivia.batteryalerts;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.BatterySettingsActivity;
import com.cyvivia.batteryalerts.services.ForegroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import receivers.BatteryReceiver;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.media.RingtoneManager.ACTION_RINGTONE_PICKER;
import static android.media.RingtoneManager.EXTRA_RINGTONE_PICKED_URI;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.MotionEvent.obtain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatterySettingsTest {
    private Application app;
    private AppPref pref;
    /**
     * Replaced on every open(), and every helper reads views from whichever instance is current.
     */
    private BatterySettingsActivity batterySettings;

    @Before
    public void setUp() {
        app = TestSupport.startApp();
        pref = AppPref.getInstance(app);
        open();
    }

    private void open() {
        batterySettings = TestSupport.launch(BatterySettingsActivity.class).get();
    }

    /**
     * The generic return lets callers assign straight to SeekBar or another view type; a wrong
     * type fails with a ClassCastException at the assignment.
     */
    private <T extends View> T view(int id) {
        return batterySettings.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        TestSupport.idle();
    }

    /**
     * Acts on the most recently shown dialog, so it must come right after the step that shows that
     * dialog.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int background(int id) {
        // The resource id the background drawable was created from, so tests can compare it with
        // drawable resource ids.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private boolean on(int id) {
        return ((Switch) view(id)).isChecked();
    }

    /**
     * Fails unless the last permission request used this code, then delivers a one-permission
     * result as the system would.
     */
    private void answer(int code, String permission, int result) {
        assertEquals(code, shadowOf(batterySettings).getLastRequestedPermission().requestCode);
        batterySettings.onRequestPermissionsResult(code, new String[]{permission}, new int[]{result});
        TestSupport.idle();
    }

    @Test
    public void switchesStoreTheirPrefsAndShowThemAgain() {
        // FullCharge starts on while the other three start off, so one click each flips FullCharge
        // off and the rest on.
        assertTrue(on(R.id.swAlarmFullCharge));
        int[] ids = {R.id.swAlarmFullCharge, R.id.swLowChargeAlarm, R.id.swAlarmInSilentMode, R.id.swVibrateOnAlarm};
        for (int id : ids) click(id);
        // Each default passed to getValue is the opposite of the expected value, so a key that was
        // never written fails the check.
        assertFalse(pref.getValue("FullCharge", true));
        assertTrue(pref.getValue("LowBattery", false));
        assertTrue(pref.getValue("SilentMode", false));
        assertTrue(pref.getValue("Vibrate", false));
        // A new instance must read the switches back from the prefs.
        open();
        assertFalse(on(ids[0]));
        assertTrue(on(ids[1]));
        assertTrue(on(ids[2]));
        assertTrue(on(ids[3]));
    }

    @Test
    public void noAlarmOnCallAsksForThePhonePermission() {
        // Turning the switch on requests READ_PHONE_STATE with code 55, and a grant stores true.
        click(R.id.swNoAlarmOnCall);
        answer(55, READ_PHONE_STATE, PERMISSION_GRANTED);
        assertTrue(pref.getValue("NoAlarmOnCall", false));
        // Off and on again asks once more, since the shadow app still lacks the permission; a
        // denial then shows a dialog.
        click(R.id.swNoAlarmOnCall);
        click(R.id.swNoAlarmOnCall);
        answer(55, READ_PHONE_STATE, PERMISSION_DENIED);
        // The negative button leaves the switch off and stores false.
        press(BUTTON_NEGATIVE);
        assertFalse(on(R.id.swNoAlarmOnCall));
        assertFalse(pref.getValue("NoAlarmOnCall", true));
        click(R.id.swNoAlarmOnCall);
        answer(55, READ_PHONE_STATE, PERMISSION_DENIED);
        // The positive button on the denial dialog opens this app's details page in system
        // settings.
        press(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, TestSupport.nextStarted(batterySettings).getAction());
        // Once the permission is really granted, switching off and on again ends with true stored.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        click(R.id.swNoAlarmOnCall);
        click(R.id.swNoAlarmOnCall);
        assertTrue(pref.getValue("NoAlarmOnCall", false));
    }

    /**
     * Expects the given settings screen to be the next started intent, with nothing enabled yet.
     * The returned result is only checked after both overlay and notification permission are
     * granted; the alarm is then stored as enabled, the switch is checked and ForegroundService is
     * started.
     */
    private void settingsGrantBoth(String action) {
        Intent settings = TestSupport.nextStarted(batterySettings);
        assertEquals(action, settings.getAction());
        assertFalse(pref.getValue("IS_ALARM_ENABLE", false));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        shadowOf(batterySettings).receiveResult(settings, RESULT_OK, null);
        assertTrue(pref.getValue("IS_ALARM_ENABLE", false));
        assertTrue(on(R.id.swAlarmOnOff));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alarmSwitchWithoutOverlayOpensItsSettings() {
        // Without overlay permission the switch first shows a dialog, and its positive button
        // opens the overlay settings screen.
        ShadowSettings.setCanDrawOverlays(false);
        click(R.id.swAlarmOnOff);
        press(BUTTON_POSITIVE);
        settingsGrantBoth(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    @Test
    public void alarmSwitchAsksForTheNotificationPermission() {
        // With overlay granted, notifications are requested with code 1204, and a denial leads
        // through the dialog to the app details screen.
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.swAlarmOnOff);
        answer(1204, POST_NOTIFICATIONS, PERMISSION_DENIED);
        press(BUTTON_POSITIVE);
        settingsGrantBoth(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    @Test
    public void delayAndRepeatStoreTheChoiceAndHighlightOnlyIt() {
        // Opening the delay panel shows it and turns the arrow to 270 degrees; closing it hides it
        // and turns the arrow back to 90.
        click(R.id.rlDelay);
        assertTrue(view(R.id.llDelay).isShown());
        assertEquals(270f, view(R.id.ivDelayArrow).getRotation(), 0);
        click(R.id.rlDelay5min);
        click(R.id.rlDelay);
        assertFalse(view(R.id.llDelay).isShown());
        assertEquals(90f, view(R.id.ivDelayArrow).getRotation(), 0);
        click(R.id.rlRepeat);
        click(R.id.rlRepeat2Time);
        assertEquals(5, pref.getValue("Delay", 0));
        assertEquals(2, pref.getValue("Repeat", 0));
        // open() in the update clause makes the second round check a relaunched screen, so the
        // labels and highlights must come from the stored 5 and 2, not only from the clicks.
        for (int i = 0; i < 2; i++, open()) {
            assertEquals("5 minutes", text(R.id.tvDelay));
            assertEquals("2 times", text(R.id.tvRepeat));
            assertEquals(R.drawable.drawable_rounded_green, background(R.id.rlDelay5min));
            assertEquals(R.drawable.drawable_rounded_dark_slate_grey, background(R.id.rlNoDelay));
            assertEquals(R.drawable.drawable_circle_aqua_green, background(R.id.rlRepeat2Time));
            assertEquals(R.drawable.drawable_circle_dark_slate_grey, background(R.id.rlNoRepeat));
        }
    }

    @Test
    public void desiredLevelIsStoredOnRelease() {
        // Seeded values must show on the bars and labels after relaunch.
        pref.setValue("DesiredAlarm", 30);
        pref.setValue("DesiredAlarmWhileCharging", 80);
        open();
        SeekBar bar = view(R.id.sbDesiredAlarmWhileCharging);
        assertEquals(80, bar.getProgress());
        assertEquals("80%", text(R.id.tvChargingAlarmLevel));
        assertEquals("30%", text(R.id.tvDesiredAlarmLevel));
        bar = view(R.id.sbDesiredAlarm);
        // Set here and expected as -1 after the release, so letting go of the bar must reset it.
        BatteryReceiver.lastLevel = 57;
        // Down at x 10, then move and up at three quarters of the width. Before up, the label
        // already follows the progress while the pref still holds 30, so the level is stored only
        // on release.
        for (int action : new int[]{ACTION_DOWN, ACTION_MOVE, ACTION_UP}) {
            if (action == ACTION_UP) {
                assertEquals(bar.getProgress() + "%", text(R.id.tvDesiredAlarmLevel));
                assertEquals(30, pref.getValue("DesiredAlarm", 0));
            }
            bar.dispatchTouchEvent(obtain(0, 0, action, action == ACTION_DOWN ? 10 : bar.getWidth() * .75f, 10, 0));
        }
        // Three quarters of the width lands above 60 on the bar.
        assertTrue(bar.getProgress() > 60);
        assertEquals(bar.getProgress(), pref.getValue("DesiredAlarm", 0));
        assertEquals(-1, BatteryReceiver.lastLevel);
    }

    @Test
    public void pickedToneIsStoredAndNoPickKeepsIt() {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // A tone the device can play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo());
        // The first round picks the tone and stores it. The second returns no URI, which must keep
        // the stored tone and name and show the toast checked after the loop.
        for (Uri picked : new Uri[]{tone, null}) {
            click(R.id.rlSelectTone);
            press(BUTTON_POSITIVE);
            Intent picker = TestSupport.nextStarted(batterySettings);
            assertEquals(ACTION_RINGTONE_PICKER, picker.getAction());
            shadowOf(batterySettings).receiveResult(picker, RESULT_OK, new Intent().putExtra(EXTRA_RINGTONE_PICKED_URI, picked));
            assertEquals(tone.toString(), pref.getValue("ToneOfAlarm", ""));
            assertEquals("7", text(R.id.tvToneName));
        }
        assertEquals("Please select a proper tone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backIconClosesTheScreen() {
        click(R.id.ivEnd);
        assertTrue(batterySettings.isFinishing());
    }
}
