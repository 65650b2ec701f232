/*
 * Robolectric tests of the battery information screen and of BatteryReceiver, which turns the
 * system battery broadcast into words and units. TestSupport.battery publishes a reading built
 * from level, status, plug type, temperature in tenths of a degree and voltage in millivolts, and
 * returns its intent. Capacity and time to full come instead from the shadow BatteryManager's
 * properties. The screen test shows the screen refreshing on new battery readings and on the
 * power-connected and power-save broadcasts. The receiver test feeds every status, health and plug
 * code through onReceive and compares the word it derives.
 */
package com.cyvivia.batteryalerts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b01t.batteryalerts.R;
import com.cyvivia.batteryalerts.activities.BatteryInformationActivity;
import com.cyvivia.batteryalerts.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBatteryManager;

import receivers.BatteryReceiver;

import static android.os.BatteryManager.BATTERY_HEALTH_OVERHEAT;
import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.EXTRA_HEALTH;
import static android.os.BatteryManager.EXTRA_LEVEL;
import static android.os.BatteryManager.EXTRA_PLUGGED;
import static android.os.BatteryManager.EXTRA_STATUS;
import static android.os.BatteryManager.EXTRA_TECHNOLOGY;
import static com.cyvivia.batteryalerts.TestSupport.battery;
import static com.cyvivia.batteryalerts.TestSupport.idle;
import static com.cyvivia.batteryalerts.TestSupport.launch;
import static com.cyvivia.batteryalerts.TestSupport.nextStarted;
import static com.cyvivia.batteryalerts.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryInformationTest {
    private Application app;
    private ShadowBatteryManager batteryManager;

    @Before
    public void setUp() {
        app = startApp();
        batteryManager = shadowOf(app.getSystemService(BatteryManager.class));
    }

    /**
     * Only as many views are checked as texts are given, in id order, so a later call can check
     * just a prefix of ids.
     */
    private static void assertShows(Activity activity, int[] ids, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void screenShowsTheBatteryAndFollowsIt() {
        // The charge counter is in µAh: 2,280,000 shows as "2280 mAh".
        batteryManager.setIntProperty(BATTERY_PROPERTY_CHARGE_COUNTER, 2_280_000);
        // 51 minutes in milliseconds shows as "51 min Remaining" while charging.
        batteryManager.setChargeTimeRemaining(51 * 60_000);
        battery(57, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, 4123);
        MainActivity mainActivity = launch(MainActivity.class).get();
        mainActivity.findViewById(R.id.rlBatteryInformation).performClick();
        BatteryInformationActivity activity = Robolectric.buildActivity(BatteryInformationActivity.class,
                nextStarted(mainActivity)).setup().get();
        idle();
        int[] ids = {R.id.tvCapacity, R.id.tvBatteryAvailable, R.id.tvRemainingTime, R.id.tvHealth, R.id.tvStatus,
                R.id.tvTechnology, R.id.tvTemperature, R.id.tvVoltage, R.id.tvChargingSource, R.id.tvModel,
                R.id.tvAndroidVersion, R.id.tvBuildId};
        ProgressBar levelBar = activity.findViewById(R.id.pbBattery);
        // The AC plug shows as "AC", and the last three values come straight from Build.
        assertShows(activity, ids, "2280 mAh", "57% Available", "51 min Remaining", "Good", "Charging", "Li-ion",
                "31.5°C", "4.123V", "AC", Build.MODEL, Build.VERSION.RELEASE, Build.ID);
        assertEquals(57, levelBar.getProgress());

        // discharging has no time to full, and a device that reports no charge counter no capacity
        batteryManager.setIntProperty(BATTERY_PROPERTY_CHARGE_COUNTER, 0);
        battery(56, BATTERY_STATUS_DISCHARGING, 0, 315, 4123);
        // Only the first three views are checked here: capacity, level and remaining time.
        assertShows(activity, ids, "Unknown", "56% Available", "Unknown Remaining");

        // Health and technology are added to the intent that battery returns, then sent again as
        // sticky so the screen's receiver sees them.
        app.sendStickyBroadcast(battery(100, BATTERY_STATUS_DISCHARGING, 0, 298, 4350)
                .putExtra(EXTRA_HEALTH, BATTERY_HEALTH_OVERHEAT).putExtra(EXTRA_TECHNOLOGY, "Li-poly"));
        idle();
        // At level 100 the remaining time reads "Fully charged" even while discharging, and no
        // plug shows as "Battery". 298 and 4350 give 29.8°C and 4.35V.
        assertShows(activity, ids, "Unknown", "100% Available", "Fully charged", "Overheat", "Discharging", "Li-poly",
                "29.8°C", "4.35V", "Battery");
        assertEquals(100, levelBar.getProgress());
        // A full level swaps the top image for the full-charged drawable.
        assertEquals(R.drawable.ic_battery_top_full_charged,
                shadowOf(((ImageView) activity.findViewById(R.id.ivBatteryTop)).getDrawable()).getCreatedFromResId());

        int capacity = 3000;
        for (String refresh : new String[]{Intent.ACTION_POWER_CONNECTED, PowerManager.ACTION_POWER_SAVE_MODE_CHANGED}) {
            // Each round raises the counter by 1000 µAh: 3001000 shows as 3001 mAh, then 3002000
            // as 3002 mAh. Without a refresh on each broadcast the old capacity would remain.
            batteryManager.setIntProperty(BATTERY_PROPERTY_CHARGE_COUNTER, ++capacity * 1000);
            app.sendBroadcast(new Intent(refresh));
            idle();
            assertShows(activity, ids, capacity + " mAh");
        }

        activity.findViewById(R.id.ivBack).performClick();
        // The back icon finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void receiverDerivesWordsUnitsAndRemainingTime() {
        BatteryReceiver receiver = new BatteryReceiver();
        Intent reading = battery(40, BATTERY_STATUS_DISCHARGING, 0, 315, 4123);
        String[] extras = {EXTRA_STATUS, EXTRA_HEALTH, EXTRA_PLUGGED};
        // Codes pair by position with the words below. Status 2 to 5 are charging, discharging,
        // not charging and full; health 2 to 7 run from good to cold; plug 1, 2 and 4 are AC, USB
        // and wireless. The last code in each row is the fallback: 1 maps to "Unknown" and plug 0
        // to "Battery".
        int[][] codes = {{2, 3, 4, 5, 1}, {2, 3, 4, 5, 6, 7, 1}, {1, 2, 4, 0}};
        String[][] words = {{"Charging", "Discharging", "Not charging", "Full", "Unknown"},
                {"Good", "Overheat", "Dead", "Over voltage", "Failure", "Cold", "Unknown"},
                {"AC", "USB", "Wireless", "Battery"}};
        for (int kind = 0; kind < 3; kind++) {
            for (int i = 0; i < codes[kind].length; i++) {
                // Each case copies the base reading and replaces one extra, so only the field
                // under test changes.
                receiver.onReceive(app, new Intent(reading).putExtra(extras[kind], codes[kind][i]));
                // All three getters are read every time, and derived[kind] picks the one under
                // test.
                String[] derived = {receiver.getStatusText(), receiver.health(), receiver.chargingSource()};
                assertEquals(words[kind][i], derived[kind]);
            }
        }
        receiver.onReceive(app, reading);
        assertEquals(31.5, receiver.temperature(), 0);
        assertEquals(4.123, receiver.voltage(), 0);
        // the system's estimate is a time to full: none while discharging, none where it gives none
        batteryManager.setChargeTimeRemaining(65 * 60_000);
        // Still discharging, so the 65-minute estimate is not shown.
        assertEquals("Unknown", receiver.remainingTime());
        // putExtra changes reading itself, so it stays charging for the rest of the test.
        receiver.onReceive(app, reading.putExtra(EXTRA_STATUS, BATTERY_STATUS_CHARGING));
        // 65 minutes are split into hours and minutes: 1 h 5 min.
        assertEquals("1 h 5 min", receiver.remainingTime());
        // -1 means the system has no estimate, which shows as "Unknown".
        batteryManager.setChargeTimeRemaining(-1);
        assertEquals("Unknown", receiver.remainingTime());
        receiver.onReceive(app, reading.putExtra(EXTRA_LEVEL, 100));
        // Level 100 shows "Fully charged" even when the system has no estimate.
        assertEquals("Fully charged", receiver.remainingTime());
    }
}
