/*
 * Runs as a foreground service that watches battery, phone-call and screen broadcasts, opens
 * AlarmForBatteryActivity when the battery reaches levels chosen in AppPref, and writes completed
 * charge cycles through BatteryLogDao. onCreate registers four receivers that call back into the
 * listener methods here, then posts the persistent notification. Each charging or discharging
 * callback first updates cycle bookkeeping in recordBatteryEvent. It then checks armed flags,
 * callState and ringerState against the preferences to decide whether to raise an alarm now or
 * post it on the Handler for 2, 5 or 10 minutes. Every alarm path clears its armed flag when it
 * fires; later readings, a switch between charging and discharging, or a stop-click broadcast set
 * the flags again.
 */
package com.cyvivia.batteryalerts.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.b01t.batteryalerts.R;
import com.cyvivia.batteryalerts.activities.AddChargingAnimationActivity;
import com.cyvivia.batteryalerts.activities.AlarmForBatteryActivity;
import com.cyvivia.batteryalerts.activities.SplashActivity;
import com.cyvivia.batteryalerts.roomdatabase.AppDatabase;
import com.common.module.storage.AppPref;

import listeners.BatteryLevelListener;
import listeners.CompletionListener;
import listeners.PhoneCallListener;

import receivers.BatteryReceiver;
import receivers.PhoneStateReceiver;
import receivers.ScreenStateReceiver;

import dao.BatteryLogDao;
import models.BatteryLogEntry;
import utils.AnimationConfig;

/**
 * The three listener interfaces let the registered receivers deliver battery, call and screen
 * events straight into the fields and methods below, which they all share.
 */
public class ForegroundService extends Service implements PhoneCallListener, BatteryLevelListener, CompletionListener {

    ScreenStateReceiver screenReceiver;
    PhoneStateReceiver phoneReceiver;
    BatteryReceiver batteryReceiver;
    AppPref appPref;
    AudioManager audioManager;
    StopClickReceiver stopClickReceiver;
    /**
     * Only the most recently posted delayed action is kept. Posting a new one overwrites this
     * reference; the earlier ones stay posted until they run or onDestroy cancels them.
     */
    Runnable pendingAction;
    /**
     * Created with the no-argument constructor in onCreate, so it posts to the looper of the
     * thread running onCreate; every delayed alarm and re-arm runs there.
     */
    Handler handler;
    /**
     * Armed flags: an alarm path may fire only while its flag is true, and it clears the flag when
     * it fires or schedules, so one crossing of a threshold gives one alarm.
     */
    boolean desiredAlarmArmed = true;
    boolean fullChargeAlarmArmed = true;
    boolean lowBatteryAlarmArmed = true;
    boolean repeatOneAlarmArmed = true;
    boolean repeatTwoAlarmArmed = true;
    boolean repeatTwoSecondArmed = true;
    boolean repeatThreeAlarmArmed = true;
    boolean repeatThreeSecondArmed = true;
    boolean repeatThreeThirdArmed = true;
    /**
     * Click counters for Repeat values 2 and 3; they grow on every stop click and return to 0 only
     * in onBatteryDischarging.
     */
    int repeatTwoCount = 0;
    int repeatThreeCount = 0;
    /**
     * 0 lets alarms fire; 1 or 2 are set on call end or start when NoAlarmOnCall is on, and block
     * every alarm check until onPhoneIdle sets 0 again.
     */
    int callState = 0;
    /**
     * Same convention as callState: 0 allows alarms, 1 means vibrate and 2 means silent, unless
     * SilentMode forces 0.
     */
    int ringerState = 0;
    String batteryStatusText = "";
    /**
     * One-shot stop flags: each is cleared after it sends the stop broadcast and set again by the
     * opposite callback, so only the first reading after a charging change dismisses an alarm.
     */
    boolean stopAlarmOnCharge = true;
    boolean stopAlarmOnDischarge = true;
    /**
     * Set by each send method and cleared by stopAlarmBroadcast or a stop click; call events send
     * a stop broadcast only while it is true.
     */
    boolean alarmActive = false;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private BatteryLogDao batteryLogDao;
    /**
     * Cycle bookkeeping for recordBatteryEvent; a time or level of 0 means not yet recorded in the
     * current cycle.
     */
    private long dischargeStartTime;
    private long chargeStartTime;
    private long lastDurationMs;
    private boolean durationValid = false;
    private int chargeStartLevel = 0;
    private int dischargeStartLevel;
    private long fullChargeTime = 0;
    private boolean pluggedAtFull = false;

    // True when the device is powered by AC, USB or wireless charging
    public static boolean isPluggedIn(Context context) {
        // Passing a null receiver registers nothing and only returns the current sticky battery
        // intent.
        Intent batteryStatus = context.registerReceiver(
                null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // The -1 default applies when the extra is absent; that value, and any plug type other
        // than the three below, counts as not plugged in.
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        return plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registers every receiver and gets the DAO before the notification is built, so the
        // listener callbacks can reach all of them.
        initComponents();
        appPref = AppPref.getInstance(ForegroundService.this);
        // Also calls startForeground, which a service started in the foreground on Android 8 and
        // later must do promptly.
        showForegroundNotification();
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the process, it does not recreate the service; something must start
        // it again.
        return START_NOT_STICKY;
    }

    private void initComponents(){
        // Inserts through this DAO happen synchronously inside recordBatteryEvent, on whatever
        // thread delivers the battery callback.
        batteryLogDao = AppDatabase.getInstance(this).batteryInfoDao();
        registerScreenReceiver();
        registerPhoneReceiver();
        registerBatteryReceiver();
        registerStopClickReceiver();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

    }

    /**
     * Delayed-alarm bodies: each is posted as pendingAction and sends its alarm when it runs.
     * Alarms posted after it stay posted. The suffixes only reflect the delay chosen
     * when it was posted; bodies in each group are identical.
     */
    private void chargingAlarmAfter5Min() {
        sendDesiredAlarm();
    }
    private void chargingAlarmAfter10Min() {
        sendDesiredAlarm();
    }
    private void fullChargeAlarmAfter2Min() {
        sendRemoveChargerAlarm();
    }

    private void fullChargeAlarmAfter5Min() {
        sendRemoveChargerAlarm();
    }

    private void fullChargeAlarmAfter10Min() {
        sendRemoveChargerAlarm();
    }

    private void desiredAlarmAfter2Min() {
        sendDesiredAlarm();
    }
    private void desiredAlarmAfter5Min() {
        sendDesiredAlarm();
    }
    private void desiredAlarmAfter10Min() {
        sendDesiredAlarm();
    }
    private void chargingDesiredAlarmAfter2Min() {
        sendDesiredAlarm();
    }
    private void lowBatteryAlarmAfter2Min() {
        sendPluginChargerAlarm();
    }

    private void lowBatteryAlarmAfter5Min() {
        sendPluginChargerAlarm();
    }

    private void lowBatteryAlarmAfter10Min() {
        sendPluginChargerAlarm();
    }

    private void chargingAlarmArmedAfter2Min() {
        sendDesiredAlarmWhileCharging();
    }
    private void chargingAlarmArmedAfter5Min() {
        sendDesiredAlarmWhileCharging();
    }
    private void chargingAlarmArmedAfter10Min() {
        sendDesiredAlarmWhileCharging();
    }
    /**
     * Posted 60,000 ms after a stop click when Delay is 0; re-arming both flags lets the next
     * reading at a matching level raise the desired or full-charge alarm again.
     */
    private void rearmAfterRepeatOne() {
        fullChargeAlarmArmed = true;
        desiredAlarmArmed = true;
    }
    private void rearmAfterRepeatTwo() {
        fullChargeAlarmArmed = true;
        desiredAlarmArmed = true;
    }
    private void rearmAfterRepeatTwoSecond() {
        fullChargeAlarmArmed = true;
        desiredAlarmArmed = true;
    }
    private void rearmAfterRepeatThree() {
        fullChargeAlarmArmed = true;
        desiredAlarmArmed = true;
    }
    private void rearmAfterRepeatThreeSecond() {
        fullChargeAlarmArmed = true;
        desiredAlarmArmed = true;
    }
    private void rearmAfterRepeatThreeThird() {
        fullChargeAlarmArmed = true;
        desiredAlarmArmed = true;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because a service is not an activity context; SINGLE_TOP
     * keeps an instance already on top from being stacked again.
     */
    private void showChargingAnimation(){
        Intent intent = new Intent(ForegroundService.this, AddChargingAnimationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Reaches showChargingAnimation through openChargingAnimation; onBatteryCharging guards it
     * with chargingAnimationShown, so it runs once per plug-in.
     */
    private void startChargingAnimation() {
        openChargingAnimation();
    }

    private void openChargingAnimation(){
        showChargingAnimation();

    }

    private void registerStopClickReceiver() {

        try{

            // Any broadcast with this action runs scheduleRepeatAlarms. An exception here is only
            // printed, and the service keeps running without the stop-click hook.
            stopClickReceiver = new StopClickReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("BROADCAST_ACTION_STOP_CLICK");
            registerReceiver(stopClickReceiver, filter);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    class StopClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            scheduleRepeatAlarms();
        }
    }

    private void registerBatteryReceiver(){

        // ACTION_BATTERY_CHANGED is sticky, so the receiver also gets the current battery state
        // soon after registering, not just later changes.
        batteryReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.setPriority(100);
        batteryReceiver.setListener(this);
        registerReceiver(batteryReceiver, filter);
    }
    private void registerPhoneReceiver(){

        phoneReceiver = new PhoneStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.setPriority(100);
        phoneReceiver.setListener(this);
        registerReceiver(phoneReceiver, intentFilter);

    }

    private void registerScreenReceiver() {
        // Screen on and off broadcasts are delivered only to receivers registered at runtime like
        // this one, not to receivers declared in the manifest.
        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.setPriority(100);
        screenReceiver.setListener(this);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * A row is inserted only during a BATTERY_DISCHARGING call that follows a recorded charge
     * start by more than 3 seconds. dischargeStartTime is set and cleared within that same call,
     * so for every other event it is 0, the difference is negative and durationValid is false.
     */
    private void recordBatteryEvent(String eventType) {

        // Record charging start
        if (eventType.equals("BATTERY_CHARGING") && chargeStartLevel == 0) {
            // Only the first charging reading of a cycle is kept; later ones skip because
            // chargeStartLevel is nonzero. A start level of 0 stays indistinguishable from unset
            // and is recorded again on the next reading.
            chargeStartLevel = batteryReceiver.getLevel();
            chargeStartTime = System.currentTimeMillis();

        }
        // Record discharge start
        if (eventType.equals("BATTERY_DISCHARGING")) {
            dischargeStartLevel = batteryReceiver.getLevel();
            dischargeStartTime = System.currentTimeMillis();
        }


        // fullChargeTime is taken only once per cycle, when it first reaches 100% or a full-charge
        // event arrives while plugged in, and it is cleared only by a discharging event.
        if ((batteryReceiver.getLevel() == 100 ||
                eventType.equals("BATTERY_FULL_CHARGE")) &&
                fullChargeTime == 0 && isPluggedIn(this)) {

            fullChargeTime = System.currentTimeMillis();
            pluggedAtFull = true;

        }



        // Time between charge start and discharge start
        lastDurationMs = dischargeStartTime - chargeStartTime;

        // Determine validity of charge-discharge cycle
        if (chargeStartTime > 0) {
            // Example: charging at 10,000 ms and discharging at 70,000 ms gives 60,000 > 3,000, so
            // the cycle is valid. When chargeStartTime is 0 the previous value stays, but the save
            // check below also requires a start time.
            durationValid = (dischargeStartTime - chargeStartTime) > (3 * 1000);
        }

        // Save completed cycle
        if (chargeStartTime != 0 && chargeStartLevel != 0 && durationValid) {

            // Every field is stored as a decimal string of the long or int value.
            BatteryLogEntry entry = new BatteryLogEntry();

            entry.setTimestamp(String.valueOf(System.currentTimeMillis()));        // timestamp
            entry.setChargeStartTime(String.valueOf(chargeStartTime));                   // charge start time
            entry.setDischargeStartTime(String.valueOf(dischargeStartTime));                // discharge start time
            entry.setChargeDuration(String.valueOf(lastDurationMs));                  // charge duration ms
            entry.setChargeStartLevel(String.valueOf(chargeStartLevel));                  // start battery level
            entry.setDischargeStartLevel(String.valueOf(dischargeStartLevel));               // discharge start battery level

            // Time spent plugged in after reaching full charge, else 0
            if (pluggedAtFull) {
                // Example: full at 50,000 ms and discharging at 70,000 ms stores 20,000.
                entry.setFullChargeDuration(String.valueOf(dischargeStartTime - fullChargeTime));
            } else {
                entry.setFullChargeDuration(String.valueOf(0));
            }

            // Save to DB
            batteryLogDao.insert(entry);
        }

        // Reset for next cycle: a discharging reading ends this one, saved or too short
        if (eventType.equals("BATTERY_DISCHARGING")) {
            // dischargeStartLevel and lastDurationMs are left as they are; both are overwritten
            // before they are next used.
            chargeStartTime = 0;
            dischargeStartTime = 0;
            chargeStartLevel = 0;
            fullChargeTime = 0;
            pluggedAtFull = false;
        }



    }

    /**
     * Does nothing unless IS_ALARM_ENABLE is true, default false. When posted with a delay, the
     * level sent is the one read when the runnable runs, not when it was scheduled.
     */
    private void sendDesiredAlarm() {
        if (appPref.getValue("IS_ALARM_ENABLE", false)) {
            Intent intent = new Intent(this, AlarmForBatteryActivity.class);
            intent.putExtra(getString(R.string.batteryPercentage), batteryReceiver.getLevel());
            intent.putExtra(getString(R.string.message), getString(R.string.desired_perc_message));
            intent.putExtra(getString(R.string.chargeState), 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            alarmActive = true;

        }
    }
    /**
     * Unlike sendDesiredAlarm, it is not gated by IS_ALARM_ENABLE, and it sends chargeState 1
     * instead of 0.
     */
    private void sendDesiredAlarmWhileCharging() {
        Intent intent = new Intent(this, AlarmForBatteryActivity.class);
        intent.putExtra(getString(R.string.batteryPercentage), batteryReceiver.getLevel());
        intent.putExtra(getString(R.string.message), getString(R.string.desired_perc_message));
        intent.putExtra(getString(R.string.chargeState), 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        alarmActive = true;
    }
    /**
     * Gated by IS_ALARM_ENABLE like sendDesiredAlarm; it only differs in the message it sends.
     */
    private void sendRemoveChargerAlarm() {
        if (appPref.getValue("IS_ALARM_ENABLE", false)) {
            Intent intent = new Intent(this, AlarmForBatteryActivity.class);
            intent.putExtra(getString(R.string.batteryPercentage), batteryReceiver.getLevel());
            intent.putExtra(getString(R.string.message), getString(R.string.remove_charger_message));
            intent.putExtra(getString(R.string.chargeState), 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            alarmActive = true;
        }
    }
    /**
     * Not gated by IS_ALARM_ENABLE; the low-battery path in onBatteryDischarging is its only
     * direct caller, apart from the delayed bodies.
     */
    private void sendPluginChargerAlarm() {
         Intent intent = new Intent(this, AlarmForBatteryActivity.class);
        intent.putExtra(getString(R.string.batteryPercentage), batteryReceiver.getLevel());
        intent.putExtra(getString(R.string.message), getString(R.string.plugin_charger_message));
        intent.putExtra(getString(R.string.chargeState), 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        alarmActive = true;
    }


    /**
     * alarmActive is cleared only if sendBroadcast returns; if it throws, the flag stays true and
     * a later event may try again.
     */
    private void stopAlarmBroadcast() {
        try {
            Intent intent = new Intent();
            intent.setAction("BROADCAST_ACTION_STOP_ALARM");
            sendBroadcast(intent);
            alarmActive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showForegroundNotification() {

        // The package name serves as the channel id. Creating a channel that already exists with
        // this id does not reset importance settings the user has changed.
        String channelId = getPackageName();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;

        // Notification channels exist only from Android 8, where IMPORTANCE_LOW plus no sound and
        // no vibration keep the persistent notification quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, getString(com.module.R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(getString(R.string.scheduled_notification));
            notificationChannel.enableLights(true);
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0L});
            notificationChannel.setShowBadge(false); // do not show badge for foreground service notification
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, SplashActivity.class);
        // Android 12 and later require an explicit mutability flag on every PendingIntent, so the
        // flag is picked by SDK level.
        PendingIntent pendingIntent =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE) : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // If no level text has been built yet, the running message is shown instead.
        if (!batteryStatusText.isEmpty())
            batteryStatusText = getString(R.string.battery_level) + batteryStatusText;
        else {
            batteryStatusText = getString(R.string.app_running);
        }

        notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
        notificationBuilder.setVibrate(new long[]{0L});
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setColor(ContextCompat.getColor(this, com.module.R.color.white));
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
        notificationBuilder.setWhen(0L);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        if (!batteryStatusText.isEmpty())
            notificationBuilder.setContentText(batteryStatusText);
        else {
            notificationBuilder.setContentText(getString(R.string.app_running));
        }

         // notify and startForeground use the same id, so later notify calls in
         // onBatteryLevelChanged replace this same foreground notification.
         notificationManager.notify(AnimationConfig.NOTIFICATION_ID, notificationBuilder.build());
         startForeground(AnimationConfig.NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Screen events arrive here but change no state.
     */
    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {

    }

    /**
     * Runs on each stop click. Example: with Repeat 3 and Delay 0, clicks one to three each post a
     * 60,000 ms re-arm, and a fourth click only increments the count. With Delay 2, 5 or 10 the
     * flags are re-armed at once. With any other Delay the slot is used up and nothing is
     * re-armed. Repeat 0 or an unknown value does nothing.
     */
    private void scheduleRepeatAlarms(){

        // The click counts as dismissing the alarm, so call events no longer send a stop broadcast
        // for it.
        alarmActive = false;
        int delay = appPref.getValue("Delay", 0);
        int repeatForSpecificDuration = appPref.getValue("Repeat", 0);

        switch (repeatForSpecificDuration) {
            case 0:
                break;
            case 1:
                // Repeat 1 allows a single re-arm until onBatteryDischarging resets
                // repeatOneAlarmArmed.
                if (repeatOneAlarmArmed) {
                    repeatOneAlarmArmed = false;
                    if (delay == 0) {
                        pendingAction = this::rearmAfterRepeatOne;
                        handler.postDelayed(pendingAction, 60 * 1000);
                    } else if (delay == 2 || delay == 5 || delay == 10) {
                        fullChargeAlarmArmed = true;
                        desiredAlarmArmed = true;
                    }
                }
                break;
            case 2:
                // The count selects which slot this click uses: click 1 uses the first slot, click
                // 2 the second, and later clicks match neither.
                repeatTwoCount++;
                if (repeatTwoAlarmArmed && repeatTwoCount == 1) {
                    repeatTwoAlarmArmed = false;
                    if (delay == 0) {
                        pendingAction = this::rearmAfterRepeatTwo;
                        handler.postDelayed(pendingAction, 60 * 1000);
                    } else if (delay == 2 || delay == 5 || delay == 10) {
                        fullChargeAlarmArmed = true;
                        desiredAlarmArmed = true;
                    }
                }
                if (repeatTwoSecondArmed && repeatTwoCount == 2) {
                    repeatTwoSecondArmed = false;
                    if (delay == 0) {
                        pendingAction = this::rearmAfterRepeatTwoSecond;
                        handler.postDelayed(pendingAction, 60 * 1000);
                    } else if (delay == 2 || delay == 5 || delay == 10) {
                        fullChargeAlarmArmed = true;
                        desiredAlarmArmed = true;
                    }
                }
                break;
            case 3:
                repeatThreeCount++;
                if (repeatThreeAlarmArmed && repeatThreeCount == 1) {
                    repeatThreeAlarmArmed = false;
                    if (delay == 0) {
                        pendingAction = this::rearmAfterRepeatThree;
                        handler.postDelayed(pendingAction, 60 * 1000);
                    } else if (delay == 2 || delay == 5 || delay == 10) {
                        fullChargeAlarmArmed = true;
                        desiredAlarmArmed = true;
                    }
                }
                if (repeatThreeSecondArmed && repeatThreeCount == 2) {
                    repeatThreeSecondArmed = false;
                    if (delay == 0) {
                        pendingAction = this::rearmAfterRepeatThreeSecond;
                        handler.postDelayed(pendingAction, 60 * 1000);
                    } else if (delay == 2 || delay == 5 || delay == 10) {
                        fullChargeAlarmArmed = true;
                        desiredAlarmArmed = true;
                    }
                }
                if (repeatThreeThirdArmed && repeatThreeCount == 3) {
                    repeatThreeThirdArmed = false;
                    if (delay == 0) {
                        pendingAction = this::rearmAfterRepeatThreeThird;
                        handler.postDelayed(pendingAction, 60 * 1000);
                    } else if (delay == 2 || delay == 5 || delay == 10) {
                        fullChargeAlarmArmed = true;
                        desiredAlarmArmed = true;
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Setting 0 clears the block left by onCallStarted or onCallEnded, so alarm checks may pass
     * again.
     */
    @Override
    public void onPhoneIdle() {
        callState = 0;
    }

    @Override
    public void onCallStarted() {
        callState = 0;
        // With NoAlarmOnCall off (the default), callState stays 0 and calls never block or stop
        // alarms.
        boolean noAlarmOnCall = appPref.getValue("NoAlarmOnCall", false);
        if(noAlarmOnCall) {
            callState = 2;
            if(alarmActive) {
                stopAlarmBroadcast();
            }
        }
    }

    @Override
    public void onBatteryLevelChanged(Intent intent){
        // Example: level 45 and scale 100 give (45 * 100) / 100 = 45, shown as the battery_level
        // label, then 45, then the _perc suffix. Integer division drops any fraction.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        batteryStatusText = String.valueOf((level * 100) / scale);
        // Update the notification with the new battery percentage
        if (!batteryStatusText.isEmpty()) {
            batteryStatusText = getString(R.string.battery_level) + batteryStatusText + getString(R.string._perc);
        }else {
            batteryStatusText = getString(R.string.app_running);
        }
        // Reuses the builder created in showForegroundNotification, so every other setting stays
        // as first built.
        notificationBuilder.setContentText(batteryStatusText);
        notificationManager.notify(AnimationConfig.NOTIFICATION_ID, notificationBuilder.build());
    }

    @Override
    public void onFullCharge(){
        // Re-arming here lets the next charging reading at 100% raise the remove-charger alarm
        // again, even if it already fired.
        fullChargeAlarmArmed = true;
        recordBatteryEvent("BATTERY_FULL_CHARGE");
    }

    @Override
    public void onCallEnded() {
        callState = 0;
        boolean noAlarmOnCall = appPref.getValue("NoAlarmOnCall", false);
        if(noAlarmOnCall) {
            callState = 1;
            if(alarmActive) {
                stopAlarmBroadcast();
            }
        }
    }

    @Override
    public void onBatteryUnknown() {
       // Updates only the cycle bookkeeping; no alarm or flag is touched.
       recordBatteryEvent("BATTERY_STATUS_UNKNOWN");
    }

    @Override
    public void onBatteryDischarging(boolean present){

        // Resetting only when unplugged lets the animation show again on the next plug-in; a
        // discharging reading while still plugged does not reset it.
        if (!isPluggedIn(this)) {
            chargingAnimationShown = false;
        }

        // Must run before the flag resets below, since this call ends and clears the current
        // charge cycle.
        recordBatteryEvent("BATTERY_DISCHARGING");


        // Dismisses an alarm only on the first discharging reading after charging;
        // onBatteryCharging sets the flag again.
        if(stopAlarmOnDischarge) {
            stopAlarmBroadcast();
            stopAlarmOnDischarge = false;
        }
        // Leaving the charger re-arms every repeat slot and zeroes both click counters, so
        // scheduleRepeatAlarms starts fresh on the next charge.
        stopAlarmOnCharge = true;
        fullChargeAlarmArmed = true;
        repeatOneAlarmArmed = true;
        repeatTwoAlarmArmed = true;
        repeatTwoSecondArmed = true;
        repeatThreeAlarmArmed = true;
        repeatThreeSecondArmed = true;
        repeatThreeThirdArmed = true;
        repeatTwoCount = 0;
        repeatThreeCount = 0;

        boolean lowBattery = appPref.getValue("LowBattery", false);
        boolean silentMode = appPref.getValue("SilentMode", false);

        // A ringer mode outside the three cases leaves ringerState at its previous value.
        int ringer = audioManager.getRingerMode();

        switch (ringer) {
            case AudioManager.RINGER_MODE_SILENT://silent
                ringerState = 2;
                if(silentMode) {
                    ringerState = 0;
                }
                break;
            case AudioManager.RINGER_MODE_VIBRATE://vibrate
                ringerState = 1;
                if(silentMode) {
                    ringerState = 0;
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL://loud
                ringerState = 0;
                break;
        }

        // Fires on exactly 15%. Example: 16 then 15 fires once and disarms; further readings at 15
        // do nothing until onBatteryCharging re-arms. A reading that skips from 16 to 14 never
        // fires. A Delay outside 0, 2, 5 and 10 disarms without any alarm.
        if (lowBatteryAlarmArmed && lowBattery && callState == 0 && ringerState == 0 && batteryReceiver.getLevel() == 15) {
            int delay = appPref.getValue("Delay", 0);
            lowBatteryAlarmArmed = false;
            if (delay == 0) {
                sendPluginChargerAlarm();
            } else if (delay == 2) {
                pendingAction = this::lowBatteryAlarmAfter2Min;
                handler.postDelayed(pendingAction, 2 * 60 * 1000);
            } else if (delay == 5) {
                pendingAction = this::lowBatteryAlarmAfter5Min;
                handler.postDelayed(pendingAction, 5 * 60 * 1000);
            } else if (delay == 10) {
                pendingAction = this::lowBatteryAlarmAfter10Min;
                handler.postDelayed(pendingAction, 10 * 60 * 1000);
            }
        }

        int desiredAlarm = appPref.getValue("DesiredAlarm", 0);

        // Both comparisons are plain booleans, so this is the same as level != desiredAlarm; any
        // reading off the threshold re-arms.
        if ((batteryReceiver.getLevel() > desiredAlarm) | (batteryReceiver.getLevel() < desiredAlarm)) {
            desiredAlarmArmed = true;
        }

        // A DesiredAlarm of 0 disables this path. At exactly 15% only the low-battery alarm can
        // fire. Only this alarm depends on the present argument.
        if (desiredAlarmArmed && batteryReceiver.getLevel() != 15 && desiredAlarm != 0 && callState == 0 && ringerState == 0 && present) {
            // Example: with DesiredAlarm 30, a reading of 31 re-arms, 30 fires and disarms, more
            // readings at 30 stay quiet, and 29 re-arms for the next crossing.
            if (batteryReceiver.getLevel() == desiredAlarm) {
                int delay = appPref.getValue("Delay", 0);
                desiredAlarmArmed = false;
                if (delay == 0) {
                    sendDesiredAlarmWhileCharging();
                } else if (delay == 2) {
                    pendingAction = this::chargingAlarmArmedAfter2Min;
                    handler.postDelayed(pendingAction, 2 * 60 * 1000);
                } else if (delay == 5) {
                    pendingAction = this::chargingAlarmArmedAfter5Min;
                    handler.postDelayed(pendingAction, 5 * 60 * 1000);
                } else if (delay == 10) {
                    pendingAction = this::chargingAlarmArmedAfter10Min;
                    handler.postDelayed(pendingAction, 10 * 60 * 1000);
                }
            }
        }

        if (batteryReceiver.getLevel() == 100) {
            fullChargeAlarmArmed = true;
        }
    }

    @Override
    public void onBatteryNotCharging(boolean present){
        // Not charging also ends the animation guard, so the next charging reading may show the
        // animation again.
        chargingAnimationShown = false;
        recordBatteryEvent("BATTERY_NOT_CHARGING");
    }

    /**
     * Limits the charging animation to once per plug-in; it is cleared in onBatteryNotCharging and
     * in onBatteryDischarging when unplugged.
     */
    private boolean chargingAnimationShown = false;

    @Override
    public void onBatteryCharging(boolean present){

        // Runs first, so the charge start is recorded even when no alarm or animation follows.
        recordBatteryEvent("BATTERY_CHARGING");

        boolean showChargingAnimation = appPref.getValue("IS_CHARGING_ANIMATION_ENABLE", false);

        // The plug check also keeps a charging status reported while unplugged from opening the
        // animation.
        if (showChargingAnimation && !chargingAnimationShown) {
            if (isPluggedIn(this)) {
                chargingAnimationShown = true;
                startChargingAnimation();
            }
        }

        // Dismisses an alarm only on the first charging reading after discharging;
        // onBatteryDischarging sets the flag again.
        if(stopAlarmOnCharge) {
            stopAlarmBroadcast();
            stopAlarmOnCharge = false;
        }
        stopAlarmOnDischarge = true;
        // Re-arms the low-battery alarm, which then waits for the next discharge down to 15%.
        lowBatteryAlarmArmed = true;

        boolean silentMode = appPref.getValue("SilentMode", false);

        int ringer = audioManager.getRingerMode();

        switch (ringer) {
            case AudioManager.RINGER_MODE_SILENT://silent
                ringerState = 2;
                if(silentMode) {
                    ringerState = 0;
                }
                break;
            case AudioManager.RINGER_MODE_VIBRATE://vibrate
                ringerState = 1;
                if(silentMode) {
                    ringerState = 0;
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL://loud
                ringerState = 0;
                break;
        }

        int desiredAlarm = appPref.getValue("DesiredAlarm", 0);
        int desiredAlarmWhileCharging = appPref.getValue("DesiredAlarmWhileCharging", 0);

        // Same as level != DesiredAlarmWhileCharging, even though the first branch below matches
        // against DesiredAlarm.
        if ((batteryReceiver.getLevel() > desiredAlarmWhileCharging) | (batteryReceiver.getLevel() < desiredAlarmWhileCharging)) {
            desiredAlarmArmed = true;
        }

        if (desiredAlarmArmed && (desiredAlarm != 0 || desiredAlarmWhileCharging != 0) && callState == 0 && ringerState == 0 && present) {
            // This branch uses DesiredAlarm and requires the status not to equal the charging
            // string. The next branch uses DesiredAlarmWhileCharging and requires that it does.
            // Both share desiredAlarmArmed, which is re-armed here by distance from
            // DesiredAlarmWhileCharging.
            if (batteryReceiver.getLevel() == desiredAlarm && !batteryReceiver.getStatusText().equals(getString(R.string.charging))) {
                // Example: with DesiredAlarm 80 and DesiredAlarmWhileCharging 90 and the status
                // text equal to charging, only a reading of 90 fires. At 80 nothing fires, because
                // this branch needs a different status.
                int delay = appPref.getValue("Delay", 0);
                desiredAlarmArmed = false;
                if (delay == 0) {
                    sendDesiredAlarm();
                } else if (delay == 2) {
                    pendingAction = this::desiredAlarmAfter2Min;
                    handler.postDelayed(pendingAction, 2 * 60 * 1000);
                } else if (delay == 5) {
                    pendingAction = this::desiredAlarmAfter5Min;
                    handler.postDelayed(pendingAction, 5 * 60 * 1000);
                } else if (delay == 10) {
                    pendingAction = this::desiredAlarmAfter10Min;
                    handler.postDelayed(pendingAction, 10 * 60 * 1000);
                }
            } else if (batteryReceiver.getLevel() == desiredAlarmWhileCharging && batteryReceiver.getStatusText().equals(getString(R.string.charging))) {
                // Both branches end in sendDesiredAlarm, so both stay silent unless
                // IS_ALARM_ENABLE is true.
                int delay = appPref.getValue("Delay", 0);
                desiredAlarmArmed = false;
                if (delay == 0) {
                    sendDesiredAlarm();
                } else if (delay == 2) {
                    pendingAction = this::chargingDesiredAlarmAfter2Min;
                    handler.postDelayed(pendingAction, 2 * 60 * 1000);
                } else if (delay == 5) {
                    pendingAction = this::chargingAlarmAfter5Min;
                    handler.postDelayed(pendingAction, 5 * 60 * 1000);
                } else if (delay == 10) {
                    pendingAction = this::chargingAlarmAfter10Min;
                    handler.postDelayed(pendingAction, 10 * 60 * 1000);
                }
            }
        }

        // Any reading below 100 re-arms, so each return to full can raise the remove-charger alarm
        // once.
        if (batteryReceiver.getLevel() < 100) {
            fullChargeAlarmArmed = true;
        }

        // Unlike the other alarm preferences, FullCharge defaults to true when never set.
        boolean fullCharge = appPref.getValue("FullCharge", true);

        if (fullChargeAlarmArmed && fullCharge && callState == 0 && ringerState == 0 && present) {
            // Example: 99 re-arms, 100 fires and disarms, and further readings at 100 stay quiet
            // until the level drops or onFullCharge re-arms.
            if (batteryReceiver.getLevel() == 100) {
                int delay = appPref.getValue("Delay", 0);
                fullChargeAlarmArmed = false;
                if (delay == 0) {
                    sendRemoveChargerAlarm();
                } else if (delay == 2) {
                    pendingAction = this::fullChargeAlarmAfter2Min;
                    handler.postDelayed(pendingAction, 2 * 60 * 1000);
                } else if (delay == 5) {
                    pendingAction = this::fullChargeAlarmAfter5Min;
                    handler.postDelayed(pendingAction, 5 * 60 * 1000);
                } else if (delay == 10) {
                    pendingAction = this::fullChargeAlarmAfter10Min;
                    handler.postDelayed(pendingAction, 10 * 60 * 1000);
                }
            }
        }
    }

    /**
     * Each unregister has its own try, so one failure does not skip the rest. Every delayed
     * alarm still pending is cancelled.
     */
    @Override
    public void onDestroy() {
        // Receivers are unregistered after the parent call, so a callback arriving in between can
        // still reach the fields here.
        super.onDestroy();
        try {
            if(batteryReceiver != null){
                unregisterReceiver(batteryReceiver);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(phoneReceiver != null) {
                unregisterReceiver(phoneReceiver);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(stopClickReceiver != null) {
                unregisterReceiver(stopClickReceiver);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // removeCallbacksAndMessages(null) clears every runnable posted to this handler, not
            // only pendingAction. A null pendingAction means nothing was ever posted.
            if(handler != null && pendingAction != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
