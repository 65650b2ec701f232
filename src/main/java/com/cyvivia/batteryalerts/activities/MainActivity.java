/*
 * Runs the main screen: it shows live battery voltage, temperature, status and level, and offers
 * two switches whose on state is kept in AppPref under IS_ALARM_ENABLE and
 * IS_CHARGING_ANIMATION_ENABLE. Turning a switch on goes through a permission chain. Above Android
 * P, overlay permission comes first, through a confirm dialog and the system overlay screen. On
 * Tiramisu and later, notification permission follows. Only then is the flag stored and
 * ForegroundService started. isAlarmToggle records which switch started the chain, so the result
 * handlers it shares with the other switch know which one to finish. init runs from onCreate, so
 * the result launchers are registered before any of them is used.
 */
package com.cyvivia.batteryalerts.activities;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.b01t.batteryalerts.R;
import com.cyvivia.batteryalerts.datalayers.serverad.OnAdLoaded;
import com.cyvivia.batteryalerts.notification.workmanager.NotificationWorkStart;
import com.cyvivia.batteryalerts.roomdatabase.AppDatabase;
import com.cyvivia.batteryalerts.services.ForegroundService;
import com.common.module.storage.AppPref;
import com.module.utils.Utils;

import java.util.concurrent.TimeUnit;

import app.binding.MainActivityBinding;

import listeners.ActivityCallback;
import listeners.CompletionListener;

import receivers.BatteryReceiver;

import utils.ActivityHelper;
import utils.AnimationConfig;
import utils.DialogUtils;
import utils.PermissionUtils;
import utils.ServiceUtils;

public class MainActivity extends BaseActivity implements ActivityCallback, OnAdLoaded, CompletionListener, View.OnClickListener {

    /**
     * Request code sent with every notification-permission request and matched in
     * onRequestPermissionsResult, where a parameter of the same name shadows it and
     * this.requestCode is needed.
     */
    final int requestCode = 1244;
    /**
     * Set from the "comeFromDemo" intent extra; while true, adLoad never redirects to
     * DemoActivity.
     */
    boolean cameFromDemo = false;
    private MainActivityBinding binding;
    private AppPref appPref;

    /**
     * The only runtime permission requested here; the toggle paths check it only on Tiramisu and
     * later.
     */
    private final String[] notificationPermissions = {Manifest.permission.POST_NOTIFICATIONS};

    /**
     * Created in registerBatteryReceiver during init; updateBatteryUi reads every value from it,
     * so battery and refresh callbacks need init to have run first.
     */
    private BatteryReceiver batteryReceiver;
    /**
     * Shared by three click targets, so a handled tap on any of them also blocks taps on the other
     * two for 1000 ms.
     */
    private long lastClickTime = 0;
    /**
     * overlayLauncher returns to onOverlayResult for the alarm switch, and overlayFallbackLauncher
     * returns to onChargingOverlayResult for the charging animation switch.
     */
    private ActivityResultLauncher<Intent> overlayLauncher;
    private ActivityResultLauncher<Intent> overlayFallbackLauncher;
    /**
     * settingsLauncher returns from the app details settings screen, and exitLauncher returns from
     * ExitActivity.
     */
    private ActivityResultLauncher<Intent> settingsLauncher;
    private ActivityResultLauncher<Intent> exitLauncher;
    /**
     * True when the alarm switch was toggled last and false for the charging animation switch; the
     * notification-permission handlers use it to decide which switch to turn on.
     */
    boolean isAlarmToggle;

    @Override
    protected View createContentView() {
        binding = MainActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appPref = AppPref.getInstance(this);

        init();

    }

    /**
     * Checks first whether the service is already running, so the many callers (init, toggles,
     * result handlers) do not start it again; ContextCompat picks the foreground start on Android
     * O and later.
     */
    public void startForegroundService() {
        if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
            Intent intent = new Intent(this, ForegroundService.class);
            ContextCompat.startForegroundService(this, intent);
        }
    }

    @Override
    public void adLoad(boolean isLoaded) {
        if (!cameFromDemo && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        }
    }

    @Override
    public void onBatteryUpdated() {
        updateBatteryUi();
    }

    @Override
    public void onRefresh() {
        updateBatteryUi();
    }

    @Override
    public void onAdStatusChanged(boolean adReady) {
        updateBatteryUi();
    }

    @Override
    public void onPurchaseChanged(boolean isPremium) {
        updateBatteryUi();
    }

    @Override
    public void onSettingsChanged(boolean settingsEnabled) {
        updateBatteryUi();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ExitActivity.class);
        exitLauncher.launch(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivInApp:
                showBuyAdFreeDialog();
                break;
            case R.id.ivRateApp:
                showRateAppDialog();
                break;
            case R.id.rlBatteryInformation:
                openBatteryInformation();
                break;
            case R.id.rlChargingHistory:
                openBatteryHistory();
                break;
            case R.id.rlAlertSettings:
                // Debounce: taps at 5000 ms and 5600 ms open the screen only once, because the
                // second one is within 1000 ms of the last handled tap.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                openAlertSettings();
                break;
            case R.id.rlChargingAnimation:

                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                openChargingAnimation();
                break;

            case com.module.R.id.ivEnd:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                openSettings();
                break;
        }
    }

    /**
     * Runs when the user returns from the overlay screen opened for the alarm switch. Nothing is
     * launched on P and earlier, because checkOverlayPermission returns true there, so the version
     * check only guards the canDrawOverlays call.
     */
    private void onOverlayResult(ActivityResult result) {
        BaseActivity.isOpenedExternally = false;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (Settings.canDrawOverlays(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // If notification permission is still missing, it is requested, and
                    // onRequestPermissionsResult later stores the flag and checks the switch.
                    if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
                        appPref.setValue("IS_ALARM_ENABLE", true);
                        startForegroundService();
                        binding.swAlarm.setChecked(true);
                    } else {
                        PermissionUtils.requestPermissions(this, notificationPermissions, requestCode);
                    }
                } else {
                    appPref.setValue("IS_ALARM_ENABLE", true);
                    startForegroundService();
                    binding.swAlarm.setChecked(true);
                }
            } else {
                // Overlay is still denied. Unchecking fires onAlarmToggled with false, which
                // stores false.
                binding.swAlarm.setChecked(false);
            }
        }
    }
    /**
     * When the switch is checked but overlay permission is missing, checkOverlayPermission shows
     * its dialog and returns false. The else branch then stores false for now, and onOverlayResult
     * stores true if the permission is granted.
     */
    private void onAlarmToggled(CompoundButton buttonView, boolean isChecked) {
        // Set before any permission step so that the shared notification callbacks finish the
        // alarm switch.
        isAlarmToggle = true;
        if (isChecked && checkOverlayPermission(true)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
                    appPref.setValue("IS_ALARM_ENABLE", true);
                    startForegroundService();
                } else {
                    // The flag is not written here; it is stored in onRequestPermissionsResult
                    // once the permission is granted.
                    PermissionUtils.requestPermissions(this, notificationPermissions, requestCode);
                }

            } else {

                appPref.setValue("IS_ALARM_ENABLE", true);
                startForegroundService();
            }
        } else {
            appPref.setValue("IS_ALARM_ENABLE", false);
        }
    }
    /**
     * Same flow as onOverlayResult, but for the charging animation switch and its flag; it is
     * reached through overlayFallbackLauncher.
     */
    private void onChargingOverlayResult(ActivityResult result) {
        BaseActivity.isOpenedExternally = false;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (Settings.canDrawOverlays(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
                        appPref.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                        startForegroundService();
                        binding.swChargingAnimation.setChecked(true);
                    } else {
                        PermissionUtils.requestPermissions(this, notificationPermissions, requestCode);
                    }
                } else {
                    appPref.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                    startForegroundService();
                    binding.swChargingAnimation.setChecked(true);
                }
            } else {
                binding.swChargingAnimation.setChecked(false);
            }
        }
    }

    /**
     * Same flow as onAlarmToggled for the charging animation switch. It clears isAlarmToggle so
     * that the notification callbacks finish this switch instead.
     */
    private void onChargingAnimationToggled(CompoundButton buttonView, boolean isChecked) {
        isAlarmToggle = false;
        if (isChecked && checkOverlayPermission(false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
                    appPref.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                    startForegroundService();
                } else {
                    PermissionUtils.requestPermissions(this, notificationPermissions, requestCode);
                }
            } else {
                appPref.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                startForegroundService();
            }
        } else {
            appPref.setValue("IS_CHARGING_ANIMATION_ENABLE", false);
        }
    }

    /**
     * Runs on return from the app details screen. If notification permission is now granted, it
     * starts the service when needed and checks whichever switch isAlarmToggle names.
     */
    private void onNotificationResult(ActivityResult result) {
        BaseActivity.isOpenedExternally = false;

        if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
            if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
                startForegroundService();
            }
            if (isAlarmToggle) {
                binding.swAlarm.setChecked(true);
            } else {
                binding.swChargingAnimation.setChecked(true);
            }
        }
    }

    /**
     * Only EXIT_RESULT_CODE from ExitActivity clears the shared flag; any other result leaves it
     * as it was.
     */
    private static void onExitResult(ActivityResult result) {
        if (result.getResultCode() == AnimationConfig.EXIT_RESULT_CODE) {
            BaseActivity.isOpenedExternally = false;
        }
    }

    private void openBatteryInformation() {
        startActivity(new Intent(this, BatteryInformationActivity.class));
    }

    private void openBatteryHistory() {
        startActivity(new Intent(this, BatteryHistoryActivity.class));
    }

    private void openAlertSettings() {
        openActivity(
                new Intent(this, BatterySettingsActivity.class)
        );
    }

    private void openChargingAnimation() {
        startActivity(new Intent(this, ChargingAnimationActivity.class));
    }

    private void openSettings() {
        openActivity(
                new Intent(this, SettingActivity.class)
        );
    }

    private void setClickListeners() {
        binding.toolbar.ivEnd.setOnClickListener(this);
        binding.toolbar.ivInApp.setOnClickListener(this);
        binding.toolbar.ivRateApp.setOnClickListener(this);
        binding.rlBatteryInformation.setOnClickListener(this);
        binding.rlChargingHistory.setOnClickListener(this);
        binding.rlAlertSettings.setOnClickListener(this);
        binding.rlChargingAnimation.setOnClickListener(this);
    }

    /**
     * The ad-free offer is shown only when online, and its confirm button opens the store page
     * through ServiceUtils; when offline, a no-internet dialog is shown instead.
     */
    private void showBuyAdFreeDialog() {
        if (ServiceUtils.isOnline(this)) {
            Utils.showDialogBuyAdFree(this, this::onAdFreeClick);
        } else {
            DialogUtils.showNoInternetDialog(this);
        }
    }

    private void showRateAppDialog() {
        Utils.showRateAppDialog(this, this::onRateClick);
    }

    @Override
    protected ActivityCallback getViewCallback() {
        return this;
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
     * state at once. The receiver is unregistered in onDestroy.
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BatteryReceiver();
        batteryReceiver.setListener(this);
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
    }

    @Override
    public void onIntentReceived(Intent intent) {

    }

    private void initBanner() {
        requestAdData(this);
    }

    /**
     * Restores the alarm switch at startup. A stored true checks the switch only if overlay
     * permission (and, on Tiramisu and later, notification permission) still holds, and restarts
     * the service if it is not running. The listener is attached last, so these setChecked calls
     * do not reach onAlarmToggled.
     */
    private void setupAlarmSwitch() {

        // When the stored flag is true but overlay permission has been revoked, this call also
        // shows the overlay confirm dialog.
        if (appPref.getValue("IS_ALARM_ENABLE", false) && checkOverlayPermission(true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
                    if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
                        startForegroundService();
                    }
                    binding.swAlarm.setChecked(true);
                } else {
                    binding.swAlarm.setChecked(false);
                }
            } else {
                if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
                    startForegroundService();
                }
                binding.swAlarm.setChecked(true);
            }
        } else {
            binding.swAlarm.setChecked(false);
        }
        binding.swAlarm.setOnCheckedChangeListener(this::onAlarmToggled);
    }

    /**
     * Shows the three toolbar icons; onResume and onComplete may hide ivInApp again.
     */
    private void setupAdButtons() {
        binding.toolbar.ivEnd.setVisibility(View.VISIBLE);
        binding.toolbar.ivInApp.setImageResource(R.drawable.ic_ad_free_main_screen);
        binding.toolbar.ivInApp.setVisibility(View.VISIBLE);
        binding.toolbar.ivRateApp.setImageResource(R.drawable.ic_share_app_main_screen);
        binding.toolbar.ivRateApp.setVisibility(View.VISIBLE);
    }

    private void checkPendingPurchase() {
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            DialogUtils.showPurchasePendingDialog(this);
        }
    }

    /**
     * Mirrors setupAlarmSwitch for the charging animation switch and its stored flag.
     */
    private void setupChargingSwitch() {

        if (appPref.getValue("IS_CHARGING_ANIMATION_ENABLE", false) && checkOverlayPermission(false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
                    if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
                        startForegroundService();
                    }
                    binding.swChargingAnimation.setChecked(true);
                } else {
                    binding.swChargingAnimation.setChecked(false);
                }
            } else {
                if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
                    startForegroundService();
                }

                binding.swChargingAnimation.setChecked(true);
            }
        } else {
            binding.swChargingAnimation.setChecked(false);
        }
        binding.swChargingAnimation.setOnCheckedChangeListener(this::onChargingAnimationToggled);
    }

    /**
     * Enqueues a one-shot NotificationWorkStart after the number of minutes from
     * ServiceUtils.getNotificationDelay. A new request is enqueued each time init runs.
     */
    private void scheduleNotificationWork() {
        long delay = ServiceUtils.getNotificationDelay();
        OneTimeWorkRequest updateWorkRequest =
                new OneTimeWorkRequest.Builder(
                        NotificationWorkStart.class)
                        .setInitialDelay(delay, TimeUnit
                                .MINUTES)
                        .build();
        WorkManager.getInstance(this.getApplicationContext()).enqueue(updateWorkRequest);
    }

    /**
     * Order matters. The receiver must exist before any callback reaches updateBatteryUi, and the
     * launchers are registered before the switch setup can show a dialog that launches one of
     * them.
     */
    private void init() {
        if (getIntent().hasExtra("comeFromDemo")) {
            cameFromDemo = true;
        }

        binding.tvScrollingText.setSelected(true);
        setupAdButtons();
        scheduleNotificationWork();
        setupAds();
        setClickListeners();
        startForegroundService();
        registerActivityLaunchers();
        registerBatteryReceiver();
        setupAlarmSwitch();
        setupChargingSwitch();
        checkPendingPurchase();
        AppDatabase.getInstance(this).batteryInfoDao().cleanUp();
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED; that holds
     * here because init runs from onCreate.
     */
    private void registerActivityLaunchers() {
        overlayLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onOverlayResult(result)
        );

        overlayFallbackLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onChargingOverlayResult(result)
        );

        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onNotificationResult(result)
        );

        exitLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onExitResult(result)
        );
    }

    /**
     * Example: 4187 mV gives 4.187 V, times 10 is 41.87, which rounds to 42, and dividing by 10
     * shows 4.2 followed by the unit string. The top image switches only at exactly 100 percent,
     * and the progress bar takes the raw level.
     */
    private void updateBatteryUi() {
        double mV = batteryReceiver.getVoltage();
        // millivolts to volts, rounded to one decimal
        double volts =
                (Math.round(mV * 0.001 * 10d)) / 10d;
        binding.tvVoltage.setText(String.valueOf(volts).concat(getString(R.string.voltage_v)));
        binding.tvTemperature.setText(String.valueOf(batteryReceiver.temperature()).concat(getString(R.string.celcius)));
        binding.tvStatus.setText(batteryReceiver.getStatusText());
        binding.tvBatteryLevel.setText(String.valueOf(batteryReceiver.getLevel()) + "%");
        if (batteryReceiver.getLevel() == 100) {
            binding.ivBatteryTop.setImageResource(R.drawable.ic_battery_top_full_charged);
        } else {
            binding.ivBatteryTop.setImageResource(R.drawable.ic_battery_top);
        }

        binding.pbBattery.setProgress(batteryReceiver.getLevel());
    }

    private void setupAds() {
        initBanner();
    }

    /**
     * Runs on every resume and reads only the stored flags, without checking permissions. Because
     * the listeners are attached by then, a state change fires the toggle handlers. For example, a
     * checked switch with a stored false becomes unchecked, and onAlarmToggled stores false again.
     */
    private void restoreSwitchStates() {
        if (appPref.getValue("IS_ALARM_ENABLE", false)) {
            binding.swAlarm.setChecked(true);
        } else {
            binding.swAlarm.setChecked(false);
        }

        if (appPref.getValue("IS_CHARGING_ANIMATION_ENABLE", false)) {
            binding.swChargingAnimation.setChecked(true);
        } else {
            binding.swChargingAnimation.setChecked(false);
        }
    }

    /**
     * Returns true on P and earlier or when overlay permission is already granted. Otherwise it
     * shows a confirm dialog and returns false: confirm opens overlay settings through the
     * launcher chosen by launchOverlayFlow, and cancel unchecks both switches.
     */
    private boolean checkOverlayPermission(boolean launchOverlayFlow) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (!Settings.canDrawOverlays(this)) {
                DialogUtils.showConfirmDialog(this, "", view -> openOverlaySettings(launchOverlayFlow, view), view -> onOverlayDenied(view));
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * A false rationale result, as after the user chose not to be asked again, means a runtime
     * request would show no dialog, so the app details settings screen is opened instead.
     */
    private void onNotificationRationaleOk(View view) {
        boolean shouldShowRationale = PermissionUtils.shouldShowRationale(this, notificationPermissions);
        if (!shouldShowRationale) {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            settingsLauncher.launch(intent);
        } else {
            PermissionUtils.requestPermissions(this, notificationPermissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            if (PermissionUtils.hasPermissions(this, notificationPermissions)) {

                if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
                    startForegroundService();
                }
                // The switch is often still checked from the tap, so setChecked alone would not
                // store the pref and the following onResume would turn the switch off.
                if (isAlarmToggle) {
                    appPref.setValue("IS_ALARM_ENABLE", true);
                    binding.swAlarm.setChecked(true);
                } else {
                    appPref.setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                    binding.swChargingAnimation.setChecked(true);
                }
            } else {
                PermissionUtils.showPermissionDialog(
                        this,
                        "NOTIFICATION PERMISSION",
                        "Permission Required For Show Charging Data In Notification",
                        this::onNotificationRationaleOk,
                        MainActivity::onNotificationRationaleCancel
                );
            }
        }
    }

    /**
     * Loads the banner or hides its container. The ad-free icon is hidden when REMOVE_ADS_KEY is
     * set or IS_FROM_PLAY_STORE is not set. The switches are then restored from AppPref before
     * super.onResume runs.
     */
    @Override
    protected void onResume() {


        if (ActivityHelper.isAdEnabled()) {
            loadBannerAd();
        } else {
            binding.includeAd.adContainer.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            binding.toolbar.ivInApp.setVisibility(View.GONE);

        }

        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            binding.toolbar.ivInApp.setVisibility(View.GONE);
        }
        restoreSwitchStates();
        super.onResume();
    }

    /**
     * Waits for a layout pass so that view heights are known, and removes the listener at once so
     * that it runs once per call. Example: rlMain 1800 px, toolbar 150 px and content 1200 px
     * leave 450 px, so the rectangle banner loads only if rectangleBannerHeight is under 450 px.
     */
    private void loadBannerAd() {

        binding.includeAd.adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.includeAd.adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int viewsWithText =
                        binding.toolbar.rlToolbar.getHeight()
                                + binding.rlContent.getHeight();
                int difference =
                        binding.rlMain.getHeight() - viewsWithText;
                // use the larger banner only when the free space can hold it
                if (difference > getResources().getDimensionPixelSize(com.module.R.dimen.rectangleBannerHeight)) {
                    ActivityHelper.loadRectangleBanner(getApplicationContext(), binding.includeAd.adContainer);
                } else {
                    ActivityHelper.loadBanner(getApplicationContext(), binding.includeAd.adContainer);
                }
            }
        });
    }

    /**
     * batteryReceiver is null if init never ran. Any exception from unregistering, such as for a
     * receiver that is not registered, is caught and printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the ad and ad-free icon setup from onResume without the IS_FROM_PLAY_STORE check,
     * then shows the pending-purchase dialog if needed.
     */
    @Override
    public void onComplete() {
        if (ActivityHelper.isAdEnabled()) {
            loadBannerAd();
        } else {
            binding.includeAd.adContainer.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            binding.toolbar.ivInApp.setVisibility(View.GONE);

        }
        checkPendingPurchase();
    }

    /**
     * The package URI opens the overlay page for this app; the flag decides whether
     * onOverlayResult or onChargingOverlayResult handles the return.
     */
    private void openOverlaySettings(boolean launchOverlaySettings, View view) {
        Intent intent = new android.content.Intent(
                android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())
        );
        if (launchOverlaySettings) {
            overlayLauncher.launch(intent);
        } else {
            overlayFallbackLauncher.launch(intent);
        }
    }

    /**
     * Unchecks both switches whichever one started the dialog; each change fires its toggle
     * handler with false, which stores false.
     */
    private void onOverlayDenied(View view) {
        binding.swAlarm.setChecked(false);
        binding.swChargingAnimation.setChecked(false);
    }

    private void onAdFreeClick(View view) {
        ServiceUtils.openPlayStore(this);
    }

    private void onRateClick(View view) {
        ServiceUtils.openPlayStore(this);
    }

    private static void onNotificationRationaleCancel(View view) {
    }

}
