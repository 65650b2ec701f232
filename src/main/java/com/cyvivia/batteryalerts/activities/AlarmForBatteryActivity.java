/*
 * Shows a battery alarm screen that reads the battery level, message and charge state from its
 * launching intent and displays them. It then loops an alarm tone and may vibrate. The alarm stops
 * when the user taps the stop area, leaves the screen, or a BROADCAST_ACTION_STOP_ALARM broadcast
 * arrives; each path runs stopAlarm, which restores the saved music volume, halts sound and
 * vibration, and finishes the task. onCreate builds the player and audio manager through init
 * before onStart runs, and onStart needs that audio manager.
 */
package com.cyvivia.batteryalerts.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.binding.AlarmForBatteryBinding;
import listeners.ActivityCallback;

import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;

import java.io.IOException;

public class AlarmForBatteryActivity extends BaseActivity implements View.OnClickListener {

    MediaPlayer player;
    AudioManager audioManager;
    /**
     * A value of -1 means no volume has been saved yet; onStart fills it once.
     */
    int savedVolume = -1;
    Vibrator vibrator;
    AppPref prefs;
    StopAlarmReceiver stopReceiver;
    AlarmForBatteryBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPref.getInstance(this);
        init();
    }

    @Override
    protected View createContentView() {
        binding = AlarmForBatteryBinding.inflate(getLayoutInflater());
        return binding.getRootView();
    }
    @Override
    protected ActivityCallback getViewCallback() {
        return null;
    }
    private void init() {
        // Together with the window flags set later, this lets the alarm show and stay visible
        // while the device is locked or idle.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showAlarmInfo();
        bindClickListeners();
        startAlarmSound();
        setWindowFlags();
        registerStopReceiver();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Going home or switching apps counts as dismissing the alarm, so it stops and the task is
        // removed.
        stopAlarm();
    }

    private void bindClickListeners() {
        binding.alarmStopLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Null when registration threw in registerStopReceiver, so there is nothing to
            // unregister.
            if (stopReceiver != null) {
                unregisterReceiver(stopReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.release();
    }

    private void registerStopReceiver() {
        try {
            stopReceiver = new StopAlarmReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("BROADCAST_ACTION_STOP_ALARM");
            registerReceiver(stopReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void broadcastStopClick() {
        try {
            Intent intent = new Intent();
            intent.setAction("BROADCAST_ACTION_STOP_CLICK");
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlarmInfo() {
        Intent intent = getIntent();
        // Missing extras give 0, so a charge state of 0 and an intent with no charge extra both
        // pick the remove-charger animation.
        int batteryPercentage = intent.getIntExtra(getString(R.string.batteryPercentage), 0);
        String alarmMessage = intent.getStringExtra(getString(R.string.message));
        int chargingStatus = intent.getIntExtra(getString(R.string.chargeState), 0);
        binding.alarmDescription.setText(alarmMessage);
        binding.batteryPercentage.setText(String.valueOf(batteryPercentage));
        if (chargingStatus == 0) {
            binding.chargingStateAnimation.setAnimation(getString(R.string.removeChargerJson));
        } else {
            // Any nonzero charge state, for example 2, shows the connect-charger animation.
            binding.chargingStateAnimation.setAnimation(getString(R.string.connectChargerJson));
        }
    }

    private void startAlarmSound() {
        player = new MediaPlayer();
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Uses the tone URI saved under "ToneOfAlarm", or else the system default alarm URI.
        Uri tone = Uri.parse(prefs.getValue("ToneOfAlarm", uri.toString()));
        try {

            player.setDataSource(this, tone);
            player.setVolume(100.0F, 100.0F);
            // The prepare call blocks until the source is ready. On an IOException the alarm stays
            // silent, but the screen remains.
            player.prepare();
            player.start();
            player.setLooping(true);
            // Sits inside the try, so vibration starts only if the tone started. It runs once for
            // 2500 ms and does not repeat.
            if (prefs.getValue("Vibrate", false)) startVibration();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setWindowFlags() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    private void startVibration() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // API 26 and up use VibrationEffect; older releases use the long-duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(2500L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(2500L);
        }
    }

    /**
     * Left empty so the back button cannot dismiss the alarm.
     */
    @Override
    public void onBackPressed() {

    }

    public void stopAlarm() {
        // Puts back the level saved in onStart; flag 0 shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        player.stop();
        if (vibrator != null) {
            vibrator.cancel();
        }
        // Also removes the task from the recents list.
        finishAndRemoveTask();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Music volume is raised to max here. The user's level is saved on the first start only,
        // and stopAlarm puts it back.
        if (savedVolume < 0) savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    @Override
    public void onClick(View v) {
        // rlAlarmStop is the view bound to binding.alarmStopLayout, the only view given this
        // listener.
        if (v.getId() == R.id.rlAlarmStop) {
            stopAlarm();
            // Runs after the local stop so that other components learn the user dismissed the
            // alarm.
            broadcastStopClick();
        }
    }

    /**
     * An inner, non-static class, so it can call stopAlarm on the running activity instance.
     */
    class StopAlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AlarmForBatteryActivity.this.stopAlarm();
        }
    }
}
