package listeners;

import android.content.Intent;

/**
 * What BatteryReceiver tells the service: a level change, and the charging state of each reading.
 */
public interface BatteryLevelListener extends CompletionListener {
    void onBatteryLevelChanged(Intent intent);

    void onFullCharge();

    void onBatteryUnknown();

    void onBatteryCharging(boolean present);

    void onBatteryDischarging(boolean present);

    void onBatteryNotCharging(boolean present);
}
