/*
 * Declares the callbacks that the app's receivers and helpers fire, with no-op bodies so an
 * implementer reacts only to the events it needs. BatteryLevelListener extends it, so the battery
 * service gets these plus its own level and charging-state calls.
 */
package listeners;

import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Events the receivers and helpers hand to a screen or the service. Each has an empty default, so
 * a listener overrides only what it shows.
 */
public interface CompletionListener {
    /**
     * BatteryReceiver calls this on every reading once a listener is set, before onBatteryIntent
     * and before any level or status call.
     */
    default void onBatteryUpdated() {
    }

    default void onRefresh() {
    }

    default void onAdStatusChanged(boolean adReady) {
    }

    default void onPurchaseChanged(boolean isPremium) {
    }

    default void onSettingsChanged(boolean settingsEnabled) {
    }

    default void onIntentReceived(Intent intent) {
    }

    default void onReady() {
    }

    default void onLoadingChanged(boolean isLoading) {
    }

    default void onConnectionChanged(boolean isConnected) {
    }

    default void onVisibilityChanged(boolean isVisible) {
    }

    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    default void onBatteryIntent(Intent intent) {
    }

    default void onBatteryLevelChanged() {
    }

    default void onHealthChanged() {
    }

    default void onChargingChanged(boolean isCharging) {
    }

    /**
     * ActivityHelper.registerListeners passes true on power connected and false on power
     * disconnected.
     */
    default void onPlugChanged(boolean isPluggedIn) {
    }

    default void onPowerSaveChanged(boolean isEnabledPowerSave) {
    }

    default void onScreenOn() {
    }

    default void onScreenOff() {
    }
}
