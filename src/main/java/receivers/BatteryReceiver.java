package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import com.b01t.batteryalerts.R;

import listeners.BatteryLevelListener;
import listeners.CompletionListener;

/**
 * Receives ACTION_BATTERY_CHANGED, keeps the values of the last reading and tells its listener.
 * Before the first reading the level is 0, the numbers are 0 and the texts are empty.
 */
public class BatteryReceiver extends BroadcastReceiver {

    /**
     * Level percent last reported through onBatteryLevelChanged(Intent), shared by all receivers;
     * -1 makes the next reading count as a change.
     */
    public static int lastLevel = -1;

    private CompletionListener listener;

    /** The context of the last reading, for the words; null before the first reading. */
    private Context context;

    private int level = 0;
    private int scale = 100;
    private int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
    private int health = BatteryManager.BATTERY_HEALTH_UNKNOWN;
    private int plugged = 0;
    private int temperature = 0;
    private int voltage = 0;
    private String technology;

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        int previousStatus = status;
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);

        if (listener == null) {
            return;
        }
        listener.onBatteryUpdated();
        listener.onBatteryIntent(intent);
        if (listener instanceof BatteryLevelListener) {
            BatteryLevelListener levelListener = (BatteryLevelListener) listener;
            int percent = getLevel();
            if (percent != lastLevel) {
                levelListener.onBatteryLevelChanged(intent);
                lastLevel = percent;
            }
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    levelListener.onBatteryCharging(present);
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    levelListener.onBatteryDischarging(present);
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    levelListener.onBatteryNotCharging(present);
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    levelListener.onFullCharge();
                    // Reaching full while plugged in is the last charging reading of the cycle.
                    if (previousStatus != BatteryManager.BATTERY_STATUS_FULL && plugged != 0) {
                        levelListener.onBatteryCharging(present);
                    }
                    break;
                default:
                    levelListener.onBatteryUnknown();
                    break;
            }
        }
    }

    /** Level in percent, e.g. 57; the raw level when the scale is not positive. */
    public int getLevel() {
        if (scale <= 0) {
            return level;
        }
        return level * 100 / scale;
    }

    public String getLevelText() {
        return String.valueOf(getLevel());
    }

    /** The status word; exactly R.string.charging while charging. Empty before a reading. */
    public String getStatusText() {
        if (context == null) {
            return "";
        }
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return context.getString(R.string.charging);
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return context.getString(R.string.discharging);
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return context.getString(R.string.not_charging);
            case BatteryManager.BATTERY_STATUS_FULL:
                return context.getString(R.string.full);
            default:
                return context.getString(R.string.unknown);
        }
    }

    /** Temperature in tenths of a degree Celsius, e.g. 315. */
    public int getTemperature() {
        return temperature;
    }

    /** Voltage in millivolts, e.g. 4123. */
    public int getVoltage() {
        return voltage;
    }

    /** Health and charging source, e.g. "Good · AC". Empty before a reading. */
    public String getDetailText() {
        if (context == null) {
            return "";
        }
        return context.getString(R.string.utils_battery_detail, health(), chargingSource());
    }

    /** Temperature in degrees Celsius, e.g. 31.5. */
    public double temperature() {
        return temperature / 10.0;
    }

    /** Voltage in volts, e.g. 4.123. */
    public double voltage() {
        return voltage / 1000.0;
    }

    public String health() {
        if (context == null) {
            return "";
        }
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return context.getString(R.string.utils_health_good);
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return context.getString(R.string.utils_health_overheat);
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return context.getString(R.string.utils_health_dead);
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return context.getString(R.string.utils_health_over_voltage);
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return context.getString(R.string.utils_health_failure);
            case BatteryManager.BATTERY_HEALTH_COLD:
                return context.getString(R.string.utils_health_cold);
            default:
                return context.getString(R.string.unknown);
        }
    }

    /** Battery technology, e.g. "Li-ion", or the unknown word when not reported. */
    public String technology() {
        if (context == null) {
            return "";
        }
        if (technology == null || technology.isEmpty()) {
            return context.getString(R.string.unknown);
        }
        return technology;
    }

    /** AC, USB or Wireless while plugged in that way, otherwise Battery. */
    public String chargingSource() {
        if (context == null) {
            return "";
        }
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return context.getString(R.string.utils_source_ac);
            case BatteryManager.BATTERY_PLUGGED_USB:
                return context.getString(R.string.utils_source_usb);
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return context.getString(R.string.utils_source_wireless);
            default:
                return context.getString(R.string.utils_source_battery);
        }
    }

    /**
     * Charge left, e.g. "2100 mAh": the charge counter (µAh) in mAh, or the unknown word when the
     * device does not report it. Empty before a reading.
     */
    public String currentCapacity() {
        if (context == null) {
            return "";
        }
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        if (chargeCounter <= 0) {
            return context.getString(R.string.unknown);
        }
        return context.getString(R.string.utils_capacity_mah, chargeCounter / 1000);
    }

    /**
     * At level 100: "Fully charged". Below it: the time to full, e.g. "1 h 5 min" or "12 min",
     * from BatteryManager.computeChargeTimeRemaining() (API 28+) while charging, or the unknown
     * word when the system gives no time. Empty before a reading.
     */
    public String remainingTime() {
        if (context == null) {
            return "";
        }
        int percent = getLevel();
        if (percent >= 100) {
            return context.getString(R.string.utils_fully_charged);
        }
        long millis = -1;
        if (status == BatteryManager.BATTERY_STATUS_CHARGING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            millis = batteryManager.computeChargeTimeRemaining();
        }
        if (millis <= 0) {
            return context.getString(R.string.unknown);
        }
        long minutes = millis / 60000;
        if (minutes >= 60) {
            return context.getString(R.string.utils_time_hours_minutes, minutes / 60, minutes % 60);
        }
        return context.getString(R.string.utils_time_minutes, minutes);
    }
}
