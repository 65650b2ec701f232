/*
 * Displays live battery details by registering a BatteryReceiver for battery-change broadcasts and
 * redrawing the whole screen whenever it reports through any of its callbacks. Setup runs from
 * onCreate through init, which configures the toolbar, loads a banner, and registers the shared
 * listeners and then the receiver. The receiver is the one source of values: updateUi re-reads
 * every field from it on each call instead of using callback arguments. These registrations are
 * undone in onDestroy, and the shared listeners are also removed on Back.
 */
package com.cyvivia.batteryalerts.activities

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import app.binding.ActivityBatteryInformationBinding
import listeners.ActivityCallback
import listeners.CompletionListener
import utils.ActivityHelper
import receivers.BatteryReceiver
import com.b01t.batteryalerts.R

class BatteryInformationActivity : BaseActivity(), ActivityCallback, View.OnClickListener,
    CompletionListener {
    /**
     * Created in registerBatteryReceiver and passed to unregisterReceiver in onDestroy, so both
     * calls must see the same instance.
     */
    private var batteryReceiver: BatteryReceiver? = null
    private lateinit var binding: ActivityBatteryInformationBinding

    /**
     * For example, level 57 gives "57% Available", progress 57 and the remaining time with a
     * Remaining suffix; only at exactly 100 is the suffix dropped and the full-charge cap image
     * shown.
     */
    private fun updateUi() {
        binding.tvBatteryAvailable.text = "${batteryReceiver?.getLevel()}% Available"
        binding.pbBattery.progress = batteryReceiver?.getLevel() ?: 0

        if (batteryReceiver?.getLevel() != 100) {
            binding.tvRemainingTime.text = "${batteryReceiver?.remainingTime()} Remaining"
            binding.ivBatteryTop.setImageResource(R.drawable.ic_battery_top)
        } else {
            binding.tvRemainingTime.text = batteryReceiver?.remainingTime()
            binding.ivBatteryTop.setImageResource(R.drawable.ic_battery_top_full_charged)
        }
        binding.tvHealth.text = batteryReceiver?.health()
        binding.tvStatus.text = batteryReceiver?.getStatusText()
        binding.tvTechnology.text = batteryReceiver?.technology()
        binding.tvTemperature.text = "${batteryReceiver?.temperature()}${getString(R.string.celcius)}"
        binding.tvVoltage.text = "${batteryReceiver?.voltage()}${getString(R.string.voltage_v)}"
        binding.tvChargingSource.text = batteryReceiver?.chargingSource()
        binding.tvModel.text = Build.MODEL
        binding.tvCapacity.text = batteryReceiver?.currentCapacity()
        binding.tvAndroidVersion.text = Build.VERSION.RELEASE
        binding.tvBuildId.text = Build.ID
    }

    private fun registerBatteryReceiver() {

        batteryReceiver = BatteryReceiver()
        batteryReceiver?.setListener(this)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the last one is delivered to the
        // receiver once it is registered, and the screen fills without waiting for a change.
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        registerReceiver(batteryReceiver, batteryFilter)
    }

    private fun setupListeners() {
        binding.toolbar.ivBack.setOnClickListener(this)
    }

    /**
     * A TextView scrolls as a marquee only while it is selected, so each label and value is
     * selected to let long text scroll.
     */
    private fun enableMarquee() {
        binding.tvHealthLabel.isSelected = true
        binding.tvHealth.isSelected = true
        binding.tvStatusLabel.isSelected = true
        binding.tvStatus.isSelected = true
        binding.tvTechnologyLabel.isSelected = true
        binding.tvTechnology.isSelected = true
        binding.tvTemperatureLabel.isSelected = true
        binding.tvTemperature.isSelected = true
        binding.tvVoltageLabel.isSelected = true
        binding.tvVoltage.isSelected = true
        binding.tvChargingSourceLabel.isSelected = true
        binding.tvChargingSource.isSelected = true
        binding.tvModelLabel.isSelected = true
        binding.tvModel.isSelected = true
        binding.tvCapacityLabel.isSelected = true
        binding.tvCapacity.isSelected = true
        binding.tvAndroidVersionLabel.isSelected = true
        binding.tvAndroidVersion.isSelected = true
        binding.tvBuildIdLabel.isSelected = true
        binding.tvBuildId.isSelected = true
    }

    private fun setupToolbar() {
        binding.toolbar.ivBack.visibility = View.VISIBLE
        binding.toolbar.ivBack.setImageResource(R.drawable.ic_back)
        binding.toolbar.tvTitle.text = getString(R.string.battery_Info)
    }

    /**
     * Both this and createContentView assign binding. Init reads binding, so one of them must run
     * during super.onCreate or the lateinit access throws.
     */
    override fun getViewCallback(): ActivityCallback {
        binding = ActivityBatteryInformationBinding.inflate(layoutInflater)
        return this
    }

    override fun createContentView(): View {
        binding = ActivityBatteryInformationBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onComplete() {
    }

    /**
     * All six battery callbacks ignore their arguments and redraw everything from the receiver.
     */
    override fun onBatteryIntent(intent: Intent?) {
        updateUi()
    }

    override fun onBatteryLevelChanged() {
        updateUi()
    }

    override fun onHealthChanged() {
        updateUi()
    }

    override fun onChargingChanged(isCharging: Boolean) {
        updateUi()
    }

    override fun onPlugChanged(isPluggedIn: Boolean) {
        updateUi()
    }


    override fun onPowerSaveChanged(isEnabledPowerSave: Boolean) {
        updateUi()
    }

    override fun onBackPressed() {
        ActivityHelper.unregisterListeners(this)
        super.onBackPressed()
    }

    /**
     * The toolbar back icon goes through onBackPressed, so the shared listeners are unregistered
     * just as with the system Back.
     */
    override fun onClick(v: View?) {
        if (v == binding.toolbar.ivBack) {
            onBackPressed()
        }
    }

    fun init() {
        setupToolbar()
        setupListeners()
        ActivityHelper.loadBanner(this, binding.layoutContainer.adContainer)
        ActivityHelper.registerListeners(this)
        enableMarquee()
        registerBatteryReceiver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        // These pair with the registrations in init. A receiver left registered keeps this activity
        // reachable after it is destroyed. After Back the listeners are already gone.
        unregisterReceiver(batteryReceiver)
        ActivityHelper.unregisterListeners(this)
        super.onDestroy()
    }
}
