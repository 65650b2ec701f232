package com.cyvivia.batteryalerts.activities;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.charging.ui.ChargingAnimationAdapter;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.cyvivia.batteryalerts.services.ForegroundService;
import com.common.module.storage.AppPref;
import com.module.R;

import app.binding.ChargingAnimationBinding;

import listeners.ActivityCallback;
import listeners.AnimationSelectionListener;
import listeners.CompletionListener;

import java.util.List;

import receivers.BatteryReceiver;

import utils.ActivityHelper;
import utils.DialogUtils;
import utils.PermissionUtils;
import utils.ServiceUtils;

/**
 * Activity untuk memilih dan mengaktifkan charging animation.
 *
 * Permission yang Dibutuhkan:
 * 1. SYSTEM_ALERT_WINDOW (overlay) - Android 10+
 * 2. POST_NOTIFICATIONS - Android 13+ (runtime permission)
 */
public class ChargingAnimationActivity extends BaseActivity implements ActivityCallback, CompletionListener, View.OnClickListener, AnimationSelectionListener {

    private ChargingAnimationBinding binding;

    // Permission yang dibutuhkan: Hanya notification (POST_NOTIFICATIONS untuk Android 13+)
    private final String[] notificationPermissions = {Manifest.permission.POST_NOTIFICATIONS};

    private ActivityResultLauncher<Intent> overlaySettingsLauncher;      // Launcher untuk overlay permission
    private ActivityResultLauncher<Intent> notificationSettingsLauncher; // Launcher untuk notification permission
    /**
     * Only permission results carrying this code are handled in onRequestPermissionsResult; all
     * others are ignored there.
     */
    final int requestCode = 1240; // Request code untuk permission request
    /**
     * Created in registerBatteryReceiver, shared with the carousel adapter, and unregistered in
     * onDestroy.
     */
    private BatteryReceiver batteryReceiver; // Receiver untuk listen charging events

    /**
     * Register launcher untuk hasil dari halaman settings
     */
    private void registerLaunchers() {
        // Launcher untuk overlay permission (SYSTEM_ALERT_WINDOW)
        overlaySettingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleOverlayResult(result)
        );

        // Launcher untuk notification permission (POST_NOTIFICATIONS)
        notificationSettingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleNotificationResult(result)
        );
    }

    /**
     * Start animation service jika sudah di-enable sebelumnya
     * Dipanggil di init() untuk restore state
     */
    private void startAnimationIfEnabled() {
        // The flag defaults to false, so the animation never auto-starts until one of the enable
        // paths below has stored true under this same key.
        boolean isEnabled = AppPref.getInstance(this).getValue("IS_CHARGING_ANIMATION_ENABLE", false);
        // The flag is tested first, so the overlay dialog that checkOverlayPermission may show
        // appears only for users who had already enabled the animation.
        if (isEnabled && checkOverlayPermission(9)
                && !ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
            // Starts the service only when it is not already running, so reopening this screen
            // does not send it a second start request.
            startChargingService();
        }
    }

    /**
     * Initialize activity - Setup semua components
     */
    private void init() {
        // The order matters. Launchers must be registered during onCreate, before the activity is
        // started. The receiver must exist before setUpViewPager hands it to the adapter. The
        // auto-start runs last because its dialog can launch overlaySettingsLauncher.
        setUpAds();               // Setup banner ad
        setUpPreview();           // Setup toolbar & title
        setUpClickListeners();    // Setup button listeners
        registerLaunchers();      // Register permission launchers
        registerBatteryReceiver(); // Register battery event receiver
        setUpViewPager();         // Setup carousel
        startAnimationIfEnabled(); // Auto-start jika sudah enable
    }

    /**
     * Check apakah overlay permission sudah granted, jika belum tampilkan dialog
     * Overlay permission = SYSTEM_ALERT_WINDOW (Android 10+)
     */
    private boolean checkOverlayPermission(int requestDrawOverLayPermission) {
        // Runs on API 29 (Android 10) and up. On lower versions this always returns true without
        // checking. When it returns false, a dialog is shown whose positive action opens the
        // overlay settings screen; the other action does nothing.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P) && !Settings.canDrawOverlays(this)) {
            DialogUtils.showConfirmDialog(
                    this, "",
                    this::openOverlaySettings, view -> {
                        });
            return false;
        }
        return true;
    }

    /**
     * Handle hasil overlay permission request
     * FLOW:
     * Overlay granted → Check notification → Minta POST_NOTIFICATIONS
     * Notification granted → Enable animation → Start service
     */
    private void handleOverlayResult(ActivityResult result) {
        // Cleared because the settings screen has returned to this activity.
        BaseActivity.isOpenedExternally = false;
        // The result code is not used. The grant is read again with canDrawOverlays, and nothing
        // is saved if it is still denied.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P) && Settings.canDrawOverlays(this)) {
            // Check apakah butuh request POST_NOTIFICATIONS (Android 13+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
                    // Overlay + Notification granted → Enable animation
                    AppPref.getInstance(this).setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                    // The animation number is stored 1-based as a string: carousel item 0 is saved
                    // as "1", item 2 as "3".
                    AppPref.getInstance(this).setValue("CURRENT_ANIMATION", String.valueOf(binding.animationCarousel.getCurrentItem() + 1));
                    onBackPressed();
                    finish();
                    startChargingService(); // Start ForegroundService
                } else {
                    // Request notification permission
                    PermissionUtils.requestPermissions(this, notificationPermissions, requestCode);
                }
            } else {
                // Android 12 ke bawah: Overlay granted = cukup
                AppPref.getInstance(this).setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                AppPref.getInstance(this).setValue("CURRENT_ANIMATION", String.valueOf(binding.animationCarousel.getCurrentItem() + 1));
                onBackPressed();
                finish();
                startChargingService();
            }

        }
    }

    /**
     * Handle hasil notification permission request
     */
    private void handleNotificationResult(ActivityResult result) {
        BaseActivity.isOpenedExternally = false;

        // The result code from the app details screen is ignored; the permission state is read
        // afresh.
        if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
            // Notification granted → Enable animation
            if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
                startChargingService();
            }

            AppPref.getInstance(this).setValue("IS_CHARGING_ANIMATION_ENABLE", true);
            AppPref.getInstance(this).setValue("CURRENT_ANIMATION", String.valueOf(binding.animationCarousel.getCurrentItem() + 1));
            onBackPressed();
            finish();
            startChargingService();

        } else {
            // Still denied, so ask again with the same code, which routes the answer back to
            // onRequestPermissionsResult.
            PermissionUtils.requestPermissions(this, notificationPermissions, requestCode);
        }
    }

    /**
     * Open overlay settings untuk grant SYSTEM_ALERT_WINDOW permission
     */
    private void openOverlaySettings(View view) {
        // The "package:" URI opens the overlay toggle for this app only, not the full list of
        // apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        overlaySettingsLauncher.launch(intent);
    }

    /**
     * Open overlay settings dari apply button
     */
    private void openOverlaySettingsFromDialog(View view) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        overlaySettingsLauncher.launch(intent);
    }

    /**
     * Open app settings untuk grant permission manually, atau minta ulang permission
     */
    private void openAppSettings(View view) {
        // Reached after a denial. If the system would not show a rationale, a new request would be
        // refused without a prompt, so the app details page is opened instead. Otherwise the
        // permission is requested again.
        if (!PermissionUtils.shouldShowRationale(this, notificationPermissions)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            notificationSettingsLauncher.launch(intent);
        } else {
            PermissionUtils.requestPermissions(this, notificationPermissions, requestCode);
        }
    }

    /**
     * Apply item transformer untuk carousel
     * Effect: Parallax + scale pada swipe
     */
    private static void applyPageTransform(float largePadding, float extraMediumPadding, View page, float position) {
        // Neighbouring pages sit at position ±1. For example, with largePadding 32 px and
        // extraMediumPadding 24 px, the page at position 1 shifts by -(64+24) = -88 px and is
        // scaled to 0.75 height. The centred page (position 0) is unshifted and at full height.
        page.setTranslationX(-(largePadding * 2 + extraMediumPadding) * position);
        page.setScaleY(1 - 0.25f * Math.abs(position));
    }

    /**
     * Setup banner ad
     */
    private void setUpAds() {
        ActivityHelper.loadBanner(this, binding.adLayout.adContainer);
        ActivityHelper.loadInterstitial(this);
    }

    /**
     * Register BatteryReceiver untuk listen charging events
     * Broadcasts: ACTION_BATTERY_CHANGED
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BatteryReceiver();
        batteryReceiver.setListener(this);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED can only be received by a receiver registered in code. It is a
        // sticky broadcast, so the latest battery state is delivered right after registering.
        registerReceiver(batteryReceiver, batteryFilter); // Dynamic registration
    }

    /**
     * Register click listeners untuk back button dan apply button
     */
    private void setUpClickListeners() {
        binding.toolbar.ivBack.setOnClickListener(this);
        binding.tvApply.setOnClickListener(this);
    }

    /**
     * Setup carousel dengan parallax effect
     * FLOW:
     * 1. Create adapter
     * 2. Set item transformer untuk visual effect
     */
    private void setUpViewPager() {
        // Both values are pixel offsets, turned into floats for applyPageTransform.
        float extraMediumPadding = getResources().getDimensionPixelOffset(R.dimen.extraMediumPadding);
        float largePadding = getResources().getDimensionPixelOffset(R.dimen.largePadding);
        binding.animationCarousel.setOffscreenItems(1); // Keep 1 item offscreen

        // Create adapter dengan listener + battery receiver
        ChargingAnimationAdapter adapter = new ChargingAnimationAdapter(this, this, batteryReceiver);
        binding.animationCarousel.setAdapter(adapter);

        // Apply parallax + scale transformation
        binding.animationCarousel.setItemTransformer((page, position) -> applyPageTransform(largePadding, extraMediumPadding, page, position));
    }

    /**
     * Setup toolbar - Back button + Title
     */
    private void setUpPreview() {
        binding.toolbar.ivBack.setVisibility(View.VISIBLE);
        binding.toolbar.ivBack.setImageResource(com.b01t.batteryalerts.R.drawable.ic_back);
        binding.toolbar.tvTitle.setText(getString(com.b01t.batteryalerts.R.string.charging_animation));
    }

    @Override
    protected View createContentView() {
        binding = ChargingAnimationBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityHelper.showInterstitial(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) { // Back button
            onBackPressed();
        } else if (id == com.b01t.batteryalerts.R.id.tvApply) { // Apply button
            // Check overlay permission (Android 10+; below it, as in checkOverlayPermission, none)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !Settings.canDrawOverlays(this)) {
                DialogUtils.showConfirmDialog(
                        this, "",
                        this::openOverlaySettingsFromDialog, view -> {
                        });
                // Nothing is saved until the overlay is granted. The flow resumes in
                // handleOverlayResult when the settings screen returns.
                return;
            }

            // Overlay granted → Check notification (Android 13+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
                    // Both granted → Enable
                    AppPref.getInstance(this).setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                    AppPref.getInstance(this).setValue("CURRENT_ANIMATION", String.valueOf(binding.animationCarousel.getCurrentItem() + 1));
                    onBackPressed();
                    finish();
                    startChargingService();
                } else {
                    // The answer arrives in onRequestPermissionsResult under requestCode.
                    PermissionUtils.requestPermissions(this, notificationPermissions, requestCode);
                }
            } else {
                // Android 12-: Overlay cukup
                AppPref.getInstance(this).setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                AppPref.getInstance(this).setValue("CURRENT_ANIMATION", String.valueOf(binding.animationCarousel.getCurrentItem() + 1));
                onBackPressed();
                finish();
                startChargingService();
            }
        }
    }

    @Override
    public void onAnimationSelected(int position) {
    }

    @Override
    public void onIntentReceived(Intent intent) {

    }

    @Override
    public void onComplete() {
        setUpAds();
    }

    @Override
    public void onReady() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered. The catch makes sure
        // super.onDestroy() still runs.
        try {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected ActivityCallback getViewCallback() {
        // This activity acts as its own ActivityCallback.
        return this;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Handle hasil runtime permission request (POST_NOTIFICATIONS)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == this.requestCode) {
            // The grant is read from the current state rather than grantResults, because the
            // arrays can be empty when the request is interrupted.
            if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
                // Notification granted → Enable animation
                if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
                    startChargingService();
                }

                AppPref.getInstance(this).setValue("IS_CHARGING_ANIMATION_ENABLE", true);
                AppPref.getInstance(this).setValue("CURRENT_ANIMATION", String.valueOf(binding.animationCarousel.getCurrentItem() + 1));
                finish();
            } else {
                // Show dialog jika permission denied
                PermissionUtils.showPermissionDialog(
                        this,
                        "NOTIFICATION PERMISSION",
                        "Permission Required For Show Charging Data In Notification",
                        this::openAppSettings,
                        view -> {

                        }
                );
            }
        }

    }

    /**
     * Start ForegroundService untuk show animation di background
     */
    public void startChargingService() {
        Intent serviceIntent = new Intent(this, ForegroundService.class);
        // ContextCompat calls startForegroundService on API 26+ and startService below. On 26+ the
        // service must call startForeground soon after it starts.
        ContextCompat.startForegroundService(this, serviceIntent);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }
}
