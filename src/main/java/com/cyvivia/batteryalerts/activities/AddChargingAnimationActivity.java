package com.cyvivia.batteryalerts.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.module.storage.AppPref;

import app.binding.ChargingAnimationFiveBinding;
import app.binding.ChargingAnimationFourBinding;
import app.binding.ChargingAnimationOneBinding;
import app.binding.ChargingAnimationSixBinding;
import app.binding.ChargingAnimationThreeBinding;
import app.binding.ChargingAnimationTwoBinding;
import app.binding.LayoutChargingAnimationsBinding;

import listeners.CompletionListener;

import receivers.BatteryReceiver;

/**
 * Shows the charging animation that CURRENT_ANIMATION names ("1" to "6") with live battery
 * readings, over whatever is on screen when the charger is plugged in. A tap anywhere closes it.
 */
public class AddChargingAnimationActivity extends AppCompatActivity implements CompletionListener {

    private LayoutChargingAnimationsBinding binding;
    private BatteryReceiver batteryReceiver;

    // The chosen animation's text views, filled on each battery reading.
    private TextView tvTemperature, tvStatus, tvVoltage, tvLevel, tvLevelPercent, tvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowFlags();
        binding = LayoutChargingAnimationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The chosen card is yellow in the carousel too.
        binding.cardView.setCardBackgroundColor(Color.YELLOW);
        showChosenAnimation(AppPref.getInstance(this).getValue("CURRENT_ANIMATION", "1"));
        binding.getRoot().setOnClickListener(v -> finish());

        batteryReceiver = new BatteryReceiver();
        batteryReceiver.setListener(this);
        // ACTION_BATTERY_CHANGED is sticky, so the current reading arrives right after this.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void setWindowFlags() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shows only the named animation and keeps its text views. Any other value shows animation one.
     */
    private void showChosenAnimation(String animation) {
        ChargingAnimationOneBinding one = binding.fragmentChargingAnimationOne;
        ChargingAnimationTwoBinding two = binding.fragmentChargingAnimationTwo;
        ChargingAnimationThreeBinding three = binding.fragmentChargingAnimationThree;
        ChargingAnimationFourBinding four = binding.fragmentChargingAnimationFour;
        ChargingAnimationFiveBinding five = binding.fragmentChargingAnimationFive;
        ChargingAnimationSixBinding six = binding.fragmentChargingAnimationSix;
        View[] roots = {one.getRoot(), two.getRoot(), three.getRoot(), four.getRoot(),
                five.getRoot(), six.getRoot()};
        for (View root : roots) {
            root.setVisibility(View.GONE);
        }

        switch (animation) {
            case "2":
                useViews(two.getRoot(), two.tvTemperature, two.tvStatus, two.tvVoltage,
                        two.tvLevel, two.tvLevelPercent, two.tvDetail);
                break;
            case "3":
                useViews(three.getRoot(), three.tvTemperature, three.tvStatus, three.tvVoltage,
                        three.tvLevel, three.tvLevelPercent, three.tvDetail);
                break;
            case "4":
                useViews(four.getRoot(), four.tvTemperature, four.tvStatus, four.tvVoltage,
                        four.tvLevel, four.tvLevelPercent, four.tvDetail);
                break;
            case "5":
                useViews(five.getRoot(), five.tvTemperature, five.tvStatus, five.tvVoltage,
                        five.tvLevel, five.tvLevelPercent, five.tvDetail);
                break;
            case "6":
                useViews(six.getRoot(), six.tvTemperature, six.tvStatus, six.tvVoltage,
                        six.tvLevel, six.tvLevelPercent, six.tvDetail);
                break;
            default:
                useViews(one.getRoot(), one.tvTemperature, one.tvStatus, one.tvVoltage,
                        one.tvLevel, one.tvLevelPercent, one.tvDetail);
                break;
        }
    }

    private void useViews(View root, TextView tvTemperature, TextView tvStatus, TextView tvVoltage,
            TextView tvLevel, TextView tvLevelPercent, TextView tvDetail) {
        root.setVisibility(View.VISIBLE);
        this.tvTemperature = tvTemperature;
        this.tvStatus = tvStatus;
        this.tvVoltage = tvVoltage;
        this.tvLevel = tvLevel;
        this.tvLevelPercent = tvLevelPercent;
        this.tvDetail = tvDetail;
    }

    /**
     * Fills the chosen animation as ChargingAnimationAdapter fills its card: 315 tenths show as
     * "31.5°C", 4200 mV as "4.2V", level 85 as "85" and "85 %".
     */
    @Override
    public void onBatteryUpdated() {
        tvTemperature.setText(batteryReceiver.getTemperature() / 10.0 + "°C");
        tvStatus.setText(batteryReceiver.getStatusText());
        tvVoltage.setText(batteryReceiver.getVoltage() / 1000.0 + "V");
        tvLevel.setText(batteryReceiver.getLevelText());
        tvLevelPercent.setText(String.format("%s %s", batteryReceiver.getLevel(), "%"));
        tvDetail.setText(batteryReceiver.getDetailText());
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; super.onDestroy() still runs.
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
