package com.cyvivia.batteryalerts.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.common.module.storage.AppPref;

import java.util.Arrays;

import app.binding.ChargingAnimationCardBinding;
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

    // The chosen animation, filled on each battery reading.
    private ChargingAnimationCardBinding animation;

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
     * Shows only the named animation and keeps it. Any other value shows animation one.
     */
    private void showChosenAnimation(String chosen) {
        ChargingAnimationCardBinding[] animations = {binding.fragmentChargingAnimationOne,
                binding.fragmentChargingAnimationTwo, binding.fragmentChargingAnimationThree,
                binding.fragmentChargingAnimationFour, binding.fragmentChargingAnimationFive,
                binding.fragmentChargingAnimationSix};
        int index = Math.max(0, Arrays.asList("1", "2", "3", "4", "5", "6").indexOf(chosen));
        for (int i = 0; i < animations.length; i++) {
            animations[i].getRoot().setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        animation = animations[index];
    }

    /**
     * Fills the chosen animation as ChargingAnimationAdapter fills its card: 315 tenths show as
     * "31.5°C", 4200 mV as "4.2V", level 85 as "85" and "85 %".
     */
    @Override
    public void onBatteryUpdated() {
        animation.tvTemperature.setText(batteryReceiver.getTemperature() / 10.0 + "°C");
        animation.tvStatus.setText(batteryReceiver.getStatusText());
        animation.tvVoltage.setText(batteryReceiver.getVoltage() / 1000.0 + "V");
        animation.tvLevel.setText(batteryReceiver.getLevelText());
        animation.tvLevelPercent.setText(String.format("%s %s", batteryReceiver.getLevel(), "%"));
        animation.tvDetail.setText(batteryReceiver.getDetailText());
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
