package com.cyvivia.batteryalerts;

import android.os.BatteryManager;
import android.widget.TextView;

import com.b01t.batteryalerts.R;
import com.cyvivia.batteryalerts.activities.MainActivity;
import com.cyvivia.batteryalerts.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherRunsOnToTheMainScreenWithTheBatteryValues() {
        TestSupport.startApp();
        TestSupport.battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 315, 4123);
        SplashActivity splash = TestSupport.launch(SplashActivity.class).get();
        TestSupport.idleFor(Duration.ofSeconds(2));

        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = TestSupport.launch(MainActivity.class).get();
        assertEquals("57%", ((TextView) main.findViewById(R.id.tvBatteryLevel)).getText().toString());
        assertEquals("4.1V", ((TextView) main.findViewById(R.id.tvVoltage)).getText().toString());
        assertEquals("31.5°C", ((TextView) main.findViewById(R.id.tvTemperature)).getText().toString());
        assertEquals("Charging", ((TextView) main.findViewById(R.id.tvStatus)).getText().toString());
    }
}
