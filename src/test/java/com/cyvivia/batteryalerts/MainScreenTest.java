/*
 * Robolectric tests of the main screen. setUp starts the app and sends a charging broadcast (57%,
 * AC power), and start() then launches MainActivity so each test can drive it with clicks,
 * permission results and activity results. The two switches share one path: a click should store
 * its flag and start ForegroundService only once the overlay and notification permissions are both
 * held. Otherwise it should show a dialog or a permission request that leads back through a
 * result. Flags live in the AppPref singleton, so a test that sets them before start() shapes what
 * the screen shows. Dialog checks read only the most recently shown dialog.
 */
package com.cyvivia.batteryalerts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.MainActivity;
import com.cyvivia.batteryalerts.services.ForegroundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_PLUGGED_USB;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static com.cyvivia.batteryalerts.TestSupport.battery;
import static com.cyvivia.batteryalerts.TestSupport.idle;
import static com.cyvivia.batteryalerts.TestSupport.launch;
import static com.cyvivia.batteryalerts.TestSupport.nextStarted;
import static com.cyvivia.batteryalerts.TestSupport.startApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Preference keys under which the alarm and charging-animation switches keep their on/off
     * state.
     */
    private static final String ALARM = "IS_ALARM_ENABLE", ANIMATION = "IS_CHARGING_ANIMATION_ENABLE";
    private Application app;
    private AppPref pref;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        app = startApp();
        pref = AppPref.getInstance(app);
        // The assertions below show the unit of the last two values: the fourth is tenths of a
        // degree and the fifth is millivolts, so 298 reads "29.8°C" and 4350 reads "4.4V".
        battery(57, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, 4123);
    }

    /**
     * Each call builds a new MainActivity and replaces main, so later lookups go to the newest
     * screen.
     */
    private void start() {
        mainController = launch(MainActivity.class);
        main = mainController.get();
        // Clears the record of started services so that getNextStartedService in a test sees only
        // services started by its own clicks after launch.
        shadowOf(app).clearStartedServices();
    }

    private Switch switchView(int id) {
        return main.findViewById(id);
    }

    /**
     * Reads the message view of the latest dialog, which must carry android.R.id.message, as
     * AlertDialog does.
     */
    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idling first lets a dialog posted to the main looper appear before its button is fetched.
     * Idling after lets the click's effects, such as a started settings screen, settle.
     */
    private void press(int button) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Pausing before and resuming after follows what the system does when its permission prompt
     * covers the screen, so any work done on resume runs after the result arrives.
     */
    private void permissionResult(int grant) {
        mainController.pause();
        main.onRequestPermissionsResult(1244, new String[]{POST_NOTIFICATIONS}, new int[]{grant});
        mainController.resume();
        idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource the battery-top image was inflated from, so it can be compared
     * with R.drawable ids.
     */
    private int top() {
        return shadowOf(((ImageView) main.findViewById(R.id.ivBatteryTop)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void liveValuesFollowEachBroadcast() {
        start();
        ProgressBar bar = main.findViewById(R.id.pbBattery);
        assertEquals(57, bar.getProgress());
        assertEquals(R.drawable.ic_battery_top, top());
        // A later broadcast must update every field without a relaunch. A full battery at 100% on
        // USB should switch to the full-charged top image.
        battery(100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_USB, 298, 4350);
        assertEquals("100%", text(R.id.tvBatteryLevel));
        assertEquals("4.4V", text(R.id.tvVoltage));
        assertEquals("29.8°C", text(R.id.tvTemperature));
        assertEquals("Full", text(R.id.tvStatus));
        assertEquals(100, bar.getProgress());
        assertEquals(R.drawable.ic_battery_top_full_charged, top());
        // Dropping to 99% while discharging should bring back the plain top image.
        battery(99, BATTERY_STATUS_DISCHARGING, 0, 298, 4350);
        assertEquals(R.drawable.ic_battery_top, top());
    }

    @Test
    public void eachSwitchStoresItsStateAndStartsTheService() {
        // Both permissions are granted up front, so each click goes straight to storing the flag
        // and starting the service.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        start();
        for (String key : new String[]{ALARM, ANIMATION}) {
            Switch toggle = switchView(key.equals(ALARM) ? R.id.swAlarm : R.id.swChargingAnimation);
            toggle.performClick();
            assertTrue(key, pref.getValue(key, false));
            // Only the turn-on click is checked for a started service. The turn-off click at the
            // end of the loop is checked only for the cleared flag.
            assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            toggle.performClick();
            assertFalse(key, pref.getValue(key, false));
        }
    }

    @Test
    public void overlayPermissionBranches() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        start();
        // With no overlay permission, the click must leave the flag off and ask through the
        // overlay dialog.
        switchView(R.id.swAlarm).performClick();
        assertFalse(pref.getValue(ALARM, false));
        assertEquals(main.getString(R.string.utils_overlay_permission_message), dialogText());
        press(BUTTON_POSITIVE);
        Intent settings = nextStarted(main);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Returning from settings with the permission now held should finish the pending turn-on:
        // the switch is checked and the flag is stored.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(switchView(R.id.swAlarm).isChecked());
        assertTrue(pref.getValue(ALARM, false));

        // Second branch: coming back from settings still without the permission leaves the
        // animation switch and its flag off.
        ShadowSettings.setCanDrawOverlays(false);
        switchView(R.id.swChargingAnimation).performClick();
        press(BUTTON_POSITIVE);
        shadowOf(main).receiveResult(nextStarted(main), Activity.RESULT_OK, null);
        assertFalse(switchView(R.id.swChargingAnimation).isChecked());
        assertFalse(pref.getValue(ANIMATION, false));

        switchView(R.id.swChargingAnimation).performClick();
        // Declining the dialog is expected to leave both switches unchecked and the alarm flag
        // cleared, even though the alarm was on before.
        press(BUTTON_NEGATIVE);
        assertFalse(switchView(R.id.swAlarm).isChecked());
        assertFalse(switchView(R.id.swChargingAnimation).isChecked());
        assertFalse(pref.getValue(ALARM, false));
    }

    @Test
    public void notificationPermissionBranches() {
        // Overlay permission is granted here, so only the notification permission is missing and
        // the click should raise a POST_NOTIFICATIONS request.
        ShadowSettings.setCanDrawOverlays(true);
        start();
        switchView(R.id.swAlarm).performClick();
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        permissionResult(PERMISSION_GRANTED);
        assertTrue(switchView(R.id.swAlarm).isChecked());
        assertTrue(pref.getValue(ALARM, false));

        // When the denial comes without a rationale, a dialog with this fixed text should offer
        // the app-details settings page. Returning from there with the permission granted turns
        // the switch on.
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        switchView(R.id.swChargingAnimation).performClick();
        permissionResult(PERMISSION_DENIED);
        assertEquals("Permission Required For Show Charging Data In Notification", dialogText());
        press(BUTTON_POSITIVE);
        Intent details = nextStarted(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        shadowOf(main).receiveResult(details, Activity.RESULT_OK, null);
        assertTrue(switchView(R.id.swChargingAnimation).isChecked());
        assertTrue(pref.getValue(ANIMATION, false));

        // The first click turns the animation off. After the permission is revoked, the second
        // click asks again, and the result comes back denied.
        switchView(R.id.swChargingAnimation).performClick();
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        switchView(R.id.swChargingAnimation).performClick();
        permissionResult(PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // With a rationale now allowed, the dialog's positive button should ask again rather than
        // open settings. assertNotSame shows this by the request object's identity.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
        press(BUTTON_POSITIVE);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void storedSwitchStatesComeBackOnStartAndResume() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        pref.setValue(ALARM, true);
        start();
        assertTrue(switchView(R.id.swAlarm).isChecked());
        assertFalse(switchView(R.id.swChargingAnimation).isChecked());
        // Flags changed while paused must be read again on resume, not only at creation.
        mainController.pause();
        pref.setValue(ALARM, false);
        pref.setValue(ANIMATION, true);
        mainController.resume();
        assertFalse(switchView(R.id.swAlarm).isChecked());
        assertTrue(switchView(R.id.swChargingAnimation).isChecked());
    }

    @Test
    public void toolbarIconsOpenTheirDialogs() {
        // With IS_FROM_PLAY_STORE set and ads not removed, the ad-free icon is shown. Tapping it
        // shows a dialog online and the no-internet dialog offline.
        pref.setValue("IS_FROM_PLAY_STORE", true);
        start();
        View adFree = main.findViewById(R.id.ivInApp);
        assertEquals(View.VISIBLE, adFree.getVisibility());
        adFree.performClick();
        assertEquals(main.getString(R.string.stubs_ad_free_message), dialogText());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        adFree.performClick();
        assertEquals(main.getString(R.string.utils_no_internet_message), dialogText());
        main.findViewById(R.id.ivRateApp).performClick();
        // The rate icon's dialog opens the store page built from the package name.
        press(BUTTON_POSITIVE);
        assertEquals("market://details?id=" + main.getPackageName(), nextStarted(main).getDataString());

        pref.setValue("REMOVE_ADS_KEY", true);
        pref.setValue("IS_PURCHASE_PENDING", true);
        // A relaunch with ads removed and a purchase pending should hide the icon and show the
        // pending-purchase dialog right away.
        start();
        assertEquals(View.GONE, main.findViewById(R.id.ivInApp).getVisibility());
        assertEquals(main.getString(R.string.utils_purchase_pending_message), dialogText());
        pref.setValue("REMOVE_ADS_KEY", false);
        pref.setValue("IS_FROM_PLAY_STORE", false);
        // A relaunch that is not from the store also hides the icon, even with ads not removed.
        start();
        assertEquals(View.GONE, main.findViewById(R.id.ivInApp).getVisibility());
    }
}
