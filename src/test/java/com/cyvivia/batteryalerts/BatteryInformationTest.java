package com.cyvivia.batteryalerts;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.widget.*;

import com.b01t.batteryalerts.R;
import com.cyvivia.batteryalerts.activities.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBatteryManager;

import receivers.BatteryReceiver;

import static android.os.BatteryManager.*;
import static com.cyvivia.batteryalerts.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryInformationTest {
    private Application app;
    private ShadowBatteryManager bm;

    @Before
    public void setUp() {
        app = startApp();
        bm = shadowOf(app.getSystemService(BatteryManager.class));
    }

    private static void shows(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) a.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void screenShowsTheBatteryAndFollowsIt() {
        battery(57, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 315, 4123);
        var main = launch(MainActivity.class).get();
        main.findViewById(R.id.rlBatteryInformation).performClick();
        var a = Robolectric.buildActivity(BatteryInformationActivity.class, nextStarted(main)).setup().get();
        idle();
        int[] ids = {R.id.tvCapacity, R.id.tvBatteryAvailable, R.id.tvRemainingTime, R.id.tvHealth, R.id.tvStatus,
                R.id.tvTechnology, R.id.tvTemperature, R.id.tvVoltage, R.id.tvChargingSource, R.id.tvModel,
                R.id.tvAndroidVersion, R.id.tvBuildId};
        ProgressBar bar = a.findViewById(R.id.pbBattery);
        shows(a, ids, "2280 mAh", "57% Available", "51 min Remaining", "Good", "Charging", "Li-ion", "31.5°C",
                "4.123V", "AC", Build.MODEL, Build.VERSION.RELEASE, Build.ID);
        assertEquals(57, bar.getProgress());

        app.sendStickyBroadcast(battery(100, BATTERY_STATUS_DISCHARGING, 0, 298, 4350)
                .putExtra(EXTRA_HEALTH, BATTERY_HEALTH_OVERHEAT).putExtra(EXTRA_TECHNOLOGY, "Li-poly"));
        idle();
        shows(a, ids, "4000 mAh", "100% Available", "Fully charged", "Overheat", "Discharging", "Li-poly",
                "29.8°C", "4.35V", "Battery");
        assertEquals(100, bar.getProgress());
        assertEquals(R.drawable.ic_battery_top_full_charged,
                shadowOf(((ImageView) a.findViewById(R.id.ivBatteryTop)).getDrawable()).getCreatedFromResId());

        int mAh = 3000;
        for (String refresh : new String[]{Intent.ACTION_POWER_CONNECTED, PowerManager.ACTION_POWER_SAVE_MODE_CHANGED}) {
            bm.setIntProperty(BATTERY_PROPERTY_CHARGE_COUNTER, ++mAh * 1000);
            app.sendBroadcast(new Intent(refresh));
            idle();
            shows(a, ids, mAh + " mAh");
        }

        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void receiverDerivesWordsUnitsAndRemainingTime() {
        BatteryReceiver r = new BatteryReceiver();
        Intent in = battery(40, BATTERY_STATUS_DISCHARGING, 0, 315, 4123);
        String[] extras = {EXTRA_STATUS, EXTRA_HEALTH, EXTRA_PLUGGED};
        int[][] codes = {{2, 3, 4, 5, 1}, {2, 3, 4, 5, 6, 7, 1}, {1, 2, 4, 0}};
        String[][] words = {{"Charging", "Discharging", "Not charging", "Full", "Unknown"},
                {"Good", "Overheat", "Dead", "Over voltage", "Failure", "Cold", "Unknown"},
                {"AC", "USB", "Wireless", "Battery"}};
        for (int k = 0; k < 3; k++) {
            for (int i = 0; i < codes[k].length; i++) {
                r.onReceive(app, new Intent(in).putExtra(extras[k], codes[k][i]));
                assertEquals(words[k][i], new String[]{r.getStatusText(), r.health(), r.chargingSource()}[k]);
            }
        }
        r.onReceive(app, in);
        assertEquals(31.5, r.temperature(), 0);
        assertEquals(4.123, r.voltage(), 0);
        assertEquals("1 h 12 min", r.remainingTime());
        r.onReceive(app, in.putExtra(EXTRA_STATUS, BATTERY_STATUS_CHARGING));
        bm.setChargeTimeRemaining(65 * 60_000);
        assertEquals("1 h 5 min", r.remainingTime());
        r.onReceive(app, in.putExtra(EXTRA_LEVEL, 100));
        assertEquals("Fully charged", r.remainingTime());
    }
}
