package com.cyvivia.batteryalerts;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.activities.MainActivity;
import com.cyvivia.batteryalerts.services.ForegroundService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.*;
import static android.os.BatteryManager.*;
import static com.cyvivia.batteryalerts.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String ALARM = "IS_ALARM_ENABLE", ANIM = "IS_CHARGING_ANIMATION_ENABLE";
    private Application app;
    private AppPref pref;
    private ActivityController<MainActivity> c;
    private MainActivity m;

    @Before
    public void setUp() {
        app = startApp();
        pref = AppPref.getInstance(app);
        battery(57, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, 4123);
    }

    private void start() {
        c = launch(MainActivity.class);
        m = c.get();
        shadowOf(app).clearStartedServices();
    }

    private Switch sw(int id) {
        return m.findViewById(id);
    }

    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void press(int button) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private void permissionResult(int grant) {
        c.pause();
        m.onRequestPermissionsResult(1244, new String[]{POST_NOTIFICATIONS}, new int[]{grant});
        c.resume();
        idle();
    }

    private String text(int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    private int top() {
        return shadowOf(((ImageView) m.findViewById(R.id.ivBatteryTop)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void liveValuesFollowEachBroadcast() {
        start();
        ProgressBar bar = m.findViewById(R.id.pbBattery);
        assertEquals(57, bar.getProgress());
        assertEquals(R.drawable.ic_battery_top, top());
        battery(100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_USB, 298, 4350);
        assertEquals("100%", text(R.id.tvBatteryLevel));
        assertEquals("4.4V", text(R.id.tvVoltage));
        assertEquals("29.8°C", text(R.id.tvTemperature));
        assertEquals("Full", text(R.id.tvStatus));
        assertEquals(100, bar.getProgress());
        assertEquals(R.drawable.ic_battery_top_full_charged, top());
        battery(99, BATTERY_STATUS_DISCHARGING, 0, 298, 4350);
        assertEquals(R.drawable.ic_battery_top, top());
    }

    @Test
    public void eachSwitchStoresItsStateAndStartsTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        start();
        for (String key : new String[]{ALARM, ANIM}) {
            Switch s = sw(key.equals(ALARM) ? R.id.swAlarm : R.id.swChargingAnimation);
            s.performClick();
            assertTrue(key, pref.getValue(key, false));
            assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            s.performClick();
            assertFalse(key, pref.getValue(key, false));
        }
    }

    @Test
    public void overlayPermissionBranches() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        start();
        sw(R.id.swAlarm).performClick();
        assertFalse(pref.getValue(ALARM, false));
        assertEquals(m.getString(R.string.utils_overlay_permission_message), dialogText());
        press(BUTTON_POSITIVE);
        Intent settings = nextStarted(m);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(m).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(sw(R.id.swAlarm).isChecked() && pref.getValue(ALARM, false));

        ShadowSettings.setCanDrawOverlays(false);
        sw(R.id.swChargingAnimation).performClick();
        press(BUTTON_POSITIVE);
        shadowOf(m).receiveResult(nextStarted(m), Activity.RESULT_OK, null);
        assertFalse(sw(R.id.swChargingAnimation).isChecked() || pref.getValue(ANIM, false));

        sw(R.id.swChargingAnimation).performClick();
        press(BUTTON_NEGATIVE);
        assertFalse(sw(R.id.swAlarm).isChecked() || sw(R.id.swChargingAnimation).isChecked());
        assertFalse(pref.getValue(ALARM, false));
    }

    @Test
    public void notificationPermissionBranches() {
        ShadowSettings.setCanDrawOverlays(true);
        start();
        sw(R.id.swAlarm).performClick();
        assertArrayEquals(new String[]{POST_NOTIFICATIONS}, shadowOf(m).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        permissionResult(PERMISSION_GRANTED);
        assertTrue(sw(R.id.swAlarm).isChecked() && pref.getValue(ALARM, false));

        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        sw(R.id.swChargingAnimation).performClick();
        permissionResult(PERMISSION_DENIED);
        assertEquals("Permission Required For Show Charging Data In Notification", dialogText());
        press(BUTTON_POSITIVE);
        Intent details = nextStarted(m);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        shadowOf(m).receiveResult(details, Activity.RESULT_OK, null);
        assertTrue(sw(R.id.swChargingAnimation).isChecked() && pref.getValue(ANIM, false));

        sw(R.id.swChargingAnimation).performClick();
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        sw(R.id.swChargingAnimation).performClick();
        permissionResult(PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest asked = shadowOf(m).getLastRequestedPermission();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true);
        press(BUTTON_POSITIVE);
        assertNotSame(asked, shadowOf(m).getLastRequestedPermission());
    }

    @Test
    public void storedSwitchStatesComeBackOnStartAndResume() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        pref.setValue(ALARM, true);
        start();
        assertTrue(sw(R.id.swAlarm).isChecked());
        assertFalse(sw(R.id.swChargingAnimation).isChecked());
        c.pause();
        pref.setValue(ALARM, false);
        pref.setValue(ANIM, true);
        c.resume();
        assertFalse(sw(R.id.swAlarm).isChecked());
        assertTrue(sw(R.id.swChargingAnimation).isChecked());
    }

    @Test
    public void toolbarIconsOpenTheirDialogs() {
        pref.setValue("IS_FROM_PLAY_STORE", true);
        start();
        View adFree = m.findViewById(R.id.ivInApp);
        assertEquals(View.VISIBLE, adFree.getVisibility());
        adFree.performClick();
        assertEquals(m.getString(R.string.stubs_ad_free_message), dialogText());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        adFree.performClick();
        assertEquals(m.getString(R.string.utils_no_internet_message), dialogText());
        m.findViewById(R.id.ivRateApp).performClick();
        press(BUTTON_POSITIVE);
        assertEquals("market://details?id=" + m.getPackageName(), nextStarted(m).getDataString());

        pref.setValue("REMOVE_ADS_KEY", true);
        pref.setValue("IS_PURCHASE_PENDING", true);
        start();
        assertEquals(View.GONE, m.findViewById(R.id.ivInApp).getVisibility());
        assertEquals(m.getString(R.string.utils_purchase_pending_message), dialogText());
        pref.setValue("REMOVE_ADS_KEY", false);
        pref.setValue("IS_FROM_PLAY_STORE", false);
        start();
        assertEquals(View.GONE, m.findViewById(R.id.ivInApp).getVisibility());
    }
}
