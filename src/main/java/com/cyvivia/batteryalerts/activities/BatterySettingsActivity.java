/*
 * Shows and edits the battery alarm settings, which are kept in AppPref under string keys such as
 * "Delay", "Repeat", "ToneOfAlarm", "DesiredAlarm" and "IS_ALARM_ENABLE". onCreate obtains the
 * prefs, and init then wires the toolbar, click listeners and result launchers, copies each stored
 * value into its control and only after that attaches change listeners. Turning the alarm on
 * passes an overlay-permission check, then on API 33 and above a notification-permission check,
 * and then starts ForegroundService. The result launchers and onRequestPermissionsResult finish
 * these flows when the user comes back from a system screen or prompt. The no-alarm-on-call switch
 * requires READ_PHONE_STATE, requested with code 55.
 */
package com.cyvivia.batteryalerts.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.b01t.batteryalerts.R;
import com.cyvivia.batteryalerts.services.ForegroundService;
import com.common.module.storage.AppPref;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

import app.binding.ActivityBatterySettingsBinding;
import listeners.ActivityCallback;
import receivers.BatteryReceiver;
import utils.ActivityHelper;
import utils.DialogUtils;
import utils.PermissionUtils;
import utils.ServiceUtils;

@SuppressLint("UseSwitchCompatOrMaterialCode")
public class BatterySettingsActivity extends BaseActivity implements ActivityCallback, View.OnClickListener {
	/**
	 * Set by createContentView and read by almost every other method, so it must exist before init
	 * runs.
	 */
	private ActivityBatterySettingsBinding binding;
	private AppPref prefs;
	private ActivityResultLauncher<Intent> overlayPermissionLauncher;
	private ActivityResultLauncher<Intent> ringtonePickerLauncher;
	/**
	 * Each launcher is registered in initActivityLaunchers, which onCreate reaches through init,
	 * so they are in place before the activity is started.
	 */
	private ActivityResultLauncher<Intent> phonePermissionSettingsLauncher;
	private ActivityResultLauncher<Intent> notificationPermissionSettingsLauncher;
	
	/**
	 * Checked before "NoAlarmOnCall" is stored as true, and requested with code 55 when missing.
	 */
	String[] phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
	/**
	 * Requested only when Build.VERSION.SDK_INT is above S_V2, since POST_NOTIFICATIONS is a
	 * runtime permission only from API 33.
	 */
	private final String[] notificationPermissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
	
	/**
	 * Must differ from 55 so that onRequestPermissionsResult can tell the notification request
	 * apart from the phone-state request.
	 */
	final int notificationRequestCode = 1204;
	
	@Override
	protected View createContentView() {
		// The inflated binding is kept in the field so the other methods can reach the views.
		binding = ActivityBatterySettingsBinding.inflate(getLayoutInflater());
		return binding.getRoot();
	}
	
	/**
	 * ContextCompat.startForegroundService uses startForegroundService on API 26 and above and
	 * startService below that.
	 */
	public void startAlarmService() {
		Intent serviceIntent = new Intent(BatterySettingsActivity.this, ForegroundService.class);
		ContextCompat.startForegroundService(BatterySettingsActivity.this, serviceIntent);
		
	}
	
	
	@Override
	public void onBackPressed() {
		// Runs the default back handling first and then ActivityHelper.exitFromScreen. The toolbar
		// back icon also ends up here through onClick.
		super.onBackPressed();
		ActivityHelper.exitFromScreen(this);
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// The back icon comes from a layout in another module, so its id is read from com.module.R
		// rather than the app's R.
		if (viewId == com.module.R.id.ivEnd) {
			onBackPressed();
			
		} else if (viewId == R.id.rlSelectTone) {
			showRingtoneDialog();
			
		} else if (viewId == R.id.rlDelay) {
			// The delay section toggles: opening it runs the slide-in animation and turns the
			// arrow to 270 degrees, while closing it hides the section at once with no animation
			// and turns the arrow back to 90.
			if (binding.llDelay.getVisibility() == View.GONE) {
				slideInLayout(binding.llDelay);
				binding.llDelay.setVisibility(View.VISIBLE);
				binding.ivDelayArrow.setRotation(270);
				
			} else if (binding.llDelay.getVisibility() == View.VISIBLE) {
				binding.llDelay.setVisibility(View.GONE);
				binding.ivDelayArrow.setRotation(90);
				
			}
		} else if (viewId == R.id.rlNoDelay) {
			// The four delay rows store 0, 2, 5 or 10 under "Delay". setupDelayOptions maps
			// exactly these values back to a label and a highlight, so a new option needs a case
			// there too.
			prefs.setValue("Delay", 0);
			binding.tvDelay.setText(getString(R.string.nodelay));
			// All four rows are reset to the grey background first, so only the chosen row stays
			// highlighted.
			resetDelayBackgrounds();
			binding.rlNoDelay.setBackgroundResource(R.drawable.drawable_rounded_green);
			
		} else if (viewId == R.id.rlDelay2min) {
			prefs.setValue("Delay", 2);
			binding.tvDelay.setText(getString(R.string.twomin));
			resetDelayBackgrounds();
			binding.rlDelay2min.setBackgroundResource(R.drawable.drawable_rounded_green);
			
		} else if (viewId == R.id.rlDelay5min) {
			prefs.setValue("Delay", 5);
			binding.tvDelay.setText(getString(R.string.fivemin));
			resetDelayBackgrounds();
			binding.rlDelay5min.setBackgroundResource(R.drawable.drawable_rounded_green);
			
		} else if (viewId == R.id.rlDelay10min) {
			prefs.setValue("Delay", 10);
			binding.tvDelay.setText(getString(R.string.tenmin));
			resetDelayBackgrounds();
			binding.rlDelay10min.setBackgroundResource(R.drawable.drawable_rounded_green);
			
		} else if (viewId == R.id.rlRepeat) {
			if (binding.llRepeat.getVisibility() == View.GONE) {
				slideInLayout(binding.llRepeat);
				binding.llRepeat.setVisibility(View.VISIBLE);
				binding.ivRepeatArrow.setRotation(270);
				
			} else if (binding.llRepeat.getVisibility() == View.VISIBLE) {
				binding.llRepeat.setVisibility(View.GONE);
				binding.ivRepeatArrow.setRotation(90);
				
			}
			
		} else if (viewId == R.id.rlNoRepeat) {
			// The repeat rows store 0 to 3 under "Repeat", matching the cases in
			// setupRepeatOptions.
			prefs.setValue("Repeat", 0);
			binding.tvRepeat.setText(getString(R.string.norepeat));
			resetRepeatBackgrounds();
			binding.rlNoRepeat.setBackgroundResource(R.drawable.drawable_circle_aqua_green);
			
		} else if (viewId == R.id.rlRepeat1Time) {
			prefs.setValue("Repeat", 1);
			binding.tvRepeat.setText(getString(R.string.onetime));
			resetRepeatBackgrounds();
			binding.rlRepeat1Time.setBackgroundResource(R.drawable.drawable_circle_aqua_green);
			
		} else if (viewId == R.id.rlRepeat2Time) {
			prefs.setValue("Repeat", 2);
			binding.tvRepeat.setText(getString(R.string.twotimes));
			resetRepeatBackgrounds();
			binding.rlRepeat2Time.setBackgroundResource(R.drawable.drawable_circle_aqua_green);
			
		} else if (viewId == R.id.rlRepeat3Time) {
			prefs.setValue("Repeat", 3);
			binding.tvRepeat.setText(getString(R.string.threetimes));
			resetRepeatBackgrounds();
			binding.rlRepeat3Time.setBackgroundResource(R.drawable.drawable_circle_aqua_green);
			
		}
	}
	
	/**
	 * Each of the clickable views is routed to onClick, which then branches on the view id.
	 */
	private void setupClickListeners() {
		binding.toolbar.ivEnd.setOnClickListener(this);
		binding.rlSelectTone.setOnClickListener(this);
		binding.rlRepeat.setOnClickListener(this);
		binding.rlNoRepeat.setOnClickListener(this);
		binding.rlRepeat1Time.setOnClickListener(this);
		binding.rlRepeat2Time.setOnClickListener(this);
		binding.rlRepeat3Time.setOnClickListener(this);
		binding.rlDelay.setOnClickListener(this);
		binding.rlNoDelay.setOnClickListener(this);
		binding.rlDelay2min.setOnClickListener(this);
		binding.rlDelay5min.setOnClickListener(this);
		binding.rlDelay10min.setOnClickListener(this);
	}
	
	private void resetRepeatBackgrounds() {
		binding.rlNoRepeat.setBackgroundResource(R.drawable.drawable_circle_dark_slate_grey);
		binding.rlRepeat1Time.setBackgroundResource(R.drawable.drawable_circle_dark_slate_grey);
		binding.rlRepeat2Time.setBackgroundResource(R.drawable.drawable_circle_dark_slate_grey);
		binding.rlRepeat3Time.setBackgroundResource(R.drawable.drawable_circle_dark_slate_grey);
	}
	
	/**
	 * clearAnimation stops any slide still running, so tapping again quickly restarts the
	 * animation from the top.
	 */
	private void slideInLayout(LinearLayout layout) {
		Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
		layout.clearAnimation();
		layout.startAnimation(slideInAnimation);
	}
	
	/**
	 * Order matters here: the launchers must be registered before any dialog can launch them. Each
	 * setup step sets a control from prefs before it attaches that control's listener, so
	 * restoring the state writes nothing back.
	 */
	private void init() {
		setupToolbar();
		setupClickListeners();
		initActivityLaunchers();
		setupRepeatOptions();
		setupSwitches();
		showSelectedTone();
		setupDelayOptions();
		setupSeekBars();
		setupAlarmSwitch();
	}
	
	private void initActivityLaunchers() {
		
		// Runs after the system overlay screen closes. Below API 29 this screen is never opened,
		// because checkOverlayPermission returns true there, so the result is ignored on those
		// versions.
		overlayPermissionLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
					BaseActivity.isOpenedExternally = false;
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
						if (Settings.canDrawOverlays(this)) {
							// From here the steps match handleAlarmSwitchChanged: on API 33 and
							// above the alarm is enabled only if notifications are allowed;
							// otherwise they are requested and the switch is unchecked.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
								if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
									prefs.setValue("IS_ALARM_ENABLE", true);
									
									startAlarmService();
									// setChecked fires the listener from setupAlarmSwitch whenever
									// the checked state actually changes, so
									// handleAlarmSwitchChanged also runs for this change.
									binding.swAlarmOnOff.setChecked(true);
								} else {
									PermissionUtils.requestPermissions(this, notificationPermissions, notificationRequestCode);
									binding.swAlarmOnOff.setChecked(false);
								}
							} else {
								prefs.setValue("IS_ALARM_ENABLE", true);
								
								startAlarmService();
								binding.swAlarmOnOff.setChecked(true);
							}
							
						} else {
							binding.swAlarmOnOff.setChecked(false);
							
						}
					}
				}
		);
		// Runs after returning from the app details screen. The alarm is enabled and the service
		// started only if notifications are now allowed and ForegroundService is not already
		// running.
		notificationPermissionSettingsLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
					BaseActivity.isOpenedExternally = false;
					if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
						if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
							prefs.setValue("IS_ALARM_ENABLE", true);
							startAlarmService();
							binding.swAlarmOnOff.setChecked(true);
							
						}
					}
				}
		);
		// A result with no data, such as when the picker is cancelled, leaves the stored tone and
		// the label as they were.
		ringtonePickerLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
					BaseActivity.isOpenedExternally = false;
					if (result.getData() != null) {
						Uri uri = result.getData().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
						// A null URI means no tone was picked. The stored tone and its label are
						// then left unchanged.
						if (uri != null) prefs.setValue("ToneOfAlarm", uri.toString().trim());
						else { showMessage(getString(R.string.select_proper_tone_msg)); return; }
						// uri is non-null at this point, so the label shows the title of the tone
						// just stored.
						Ringtone ringtone = RingtoneManager.getRingtone(BatterySettingsActivity.this, uri);
						String title = ringtone.getTitle(BatterySettingsActivity.this);
						binding.tvToneName.setText(title);
						
					}
				});
		// When the user returns from the app details screen, the switch and "NoAlarmOnCall" are
		// set to the real permission state either way. Setting the switch to true also runs
		// handleSwitchChanged, which now finds the permission granted.
		phonePermissionSettingsLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				result -> {
					BaseActivity.isOpenedExternally = false;
					if (PermissionUtils.hasPermissions(this, phonePermissions)) {
						binding.swNoAlarmOnCall.setChecked(true);
						prefs.setValue("NoAlarmOnCall", true);
					} else {
						binding.swNoAlarmOnCall.setChecked(false);
						prefs.setValue("NoAlarmOnCall", false);
					}
				}
		);
	}
	
	@Override
	public void onComplete() {
		// Repeats the banner load and window-inset setup that onCreate does, whenever BaseActivity
		// reports completion through this callback.
		ActivityHelper.loadBanner(this, binding.adLayout.adContainer);
		ActivityHelper.applyWindowInsets(this);
	}
	
	@Override
	protected ActivityCallback getViewCallback() {
		return this;
	}
	
	@SuppressLint({"CommitPrefEdits", "SetTextI18n"})
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefs must be set before init, since every setup step reads from it.
		prefs = AppPref.getInstance(this);
		// binding is set by createContentView(); it must be non-null by the time super.onCreate returns.
		ActivityHelper.loadBanner(this, binding.adLayout.adContainer);
		ActivityHelper.applyWindowInsets(this);
		init();
		
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 55 is the phone-state request made by handleSwitchChanged or openPhoneAppSettings.
		if (requestCode == 55) {
			List<String> granted = new ArrayList<>();
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					granted.add(permissions[i]);
				}
			}
			// The switch is checked only if every result was granted. An empty result array, which
			// occurs when the prompt is interrupted, makes both counts 0 and so takes this branch,
			// but the length check below leaves everything unchanged. For example, one denied
			// result gives 0 granted against a length of 1, so the rationale dialog is shown.
			if ((granted.size() == grantResults.length)) {
				if (grantResults.length > 0) {
					binding.swNoAlarmOnCall.setChecked(true);
					prefs.setValue("NoAlarmOnCall", true);
				}
			} else {
				showPermissionRationale(requestCode, getString(R.string.phone_permission_msg), getString(R.string.allow_phone_permission_text));
			}
		} else if (requestCode == notificationRequestCode) {
			// Reads the current permission state instead of grantResults, so an empty or cancelled
			// result counts the same as a denial.
			if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
				prefs.setValue("IS_ALARM_ENABLE", true);
				binding.swAlarmOnOff.setChecked(true);
				if (!ServiceUtils.isServiceRunning(ForegroundService.class, this)) {
					startAlarmService();
				}
				
			} else {
				// The positive button goes to openNotificationAppSettings and the negative button
				// does nothing, so the switch stays off as set earlier.
				PermissionUtils.showPermissionDialog(this, "NOTIFICATION PERMISSION"
						, "Permission Required For Show Charging Data In Notification", this::openNotificationAppSettings, v -> {
						}
				);
			}
		}
	}
	
	private void resetDelayBackgrounds() {
		binding.rlNoDelay.setBackgroundResource(R.drawable.drawable_rounded_dark_slate_grey);
		binding.rlDelay2min.setBackgroundResource(R.drawable.drawable_rounded_dark_slate_grey);
		binding.rlDelay5min.setBackgroundResource(R.drawable.drawable_rounded_dark_slate_grey);
		binding.rlDelay10min.setBackgroundResource(R.drawable.drawable_rounded_dark_slate_grey);
	}
	
	
	private void openOverlaySettings(View v) {
		// The package: URI opens the overlay setting for this app only. The result comes back
		// through overlayPermissionLauncher.
		Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
		overlayPermissionLauncher.launch(myIntent);
		
	}
	
	
	
	private void openNotificationAppSettings(View v) {
		// When PermissionUtils.shouldShowRationale returns false, the app details screen is
		// opened. Otherwise the runtime prompt is shown again with notificationRequestCode.
		if (!PermissionUtils.shouldShowRationale(this, notificationPermissions)) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			notificationPermissionSettingsLauncher.launch(intent);
		} else
			PermissionUtils.requestPermissions(this, notificationPermissions, notificationRequestCode);
		
	}
	
	/**
	 * Negative action of the overlay dialog. Unchecking fires the alarm switch listener with
	 * false, which stores "IS_ALARM_ENABLE" as false.
	 */
	private void disableAlarmSwitch(View view) {
		binding.swAlarmOnOff.setChecked(false);
	}
	
	private void openRingtonePicker(View view) {
		// The picker lists notification-type tones and preselects the stored tone, falling back to
		// the default alarm URI when none has been stored.
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(prefs.getValue("ToneOfAlarm", uri.toString())));
		ringtonePickerLauncher.launch(intent);
		
	}
	
	private void openPhoneAppSettings(int requestCode, View v) {
		// Works like openNotificationAppSettings, but reuses the caller's request code, so a new
		// prompt comes back to the code-55 branch.
		if (!PermissionUtils.shouldShowRationale(this, phonePermissions)) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			phonePermissionSettingsLauncher.launch(intent);
		} else
			PermissionUtils.requestPermissions(this, phonePermissions, requestCode);
	}
	
	/**
	 * Negative action of the phone rationale dialog. It turns the switch and the stored flag off
	 * only for request code 55.
	 */
	private void onPhonePermissionDenied(int requestCode, View v) {
		if (requestCode == 55) {
			binding.swNoAlarmOnCall.setChecked(false);
			prefs.setValue("NoAlarmOnCall", false);
		}
	}
	
	private void showPermissionRationale(int requestCode, String title, String message) {
		// Closes any permission dialog still open before showing the new one, so two rationale
		// dialogs cannot stack.
		PermissionUtils.dismissDialogs();
		PermissionUtils.showPermissionDialog(this, title, message, v -> openPhoneAppSettings(requestCode, v), v -> onPhonePermissionDenied(requestCode, v));
	}
	
	
	private static void onNoOpClick(View v) {
	}
	
	/**
	 * Stored values other than 0 to 3 match no case, so the label and backgrounds stay as the
	 * layout defines them.
	 */
	private void setupRepeatOptions() {
		int repeatValue = prefs.getValue("Repeat", 0);
		switch (repeatValue) {
			case 0:
				binding.tvRepeat.setText(getString(R.string.norepeat));
				resetRepeatBackgrounds();
				binding.rlNoRepeat.setBackgroundResource(R.drawable.drawable_circle_aqua_green);
				break;
			case 1:
				binding.tvRepeat.setText(getString(R.string.onetime));
				resetRepeatBackgrounds();
				binding.rlRepeat1Time.setBackgroundResource(R.drawable.drawable_circle_aqua_green);
				break;
			case 2:
				binding.tvRepeat.setText(getString(R.string.twotimes));
				resetRepeatBackgrounds();
				binding.rlRepeat2Time.setBackgroundResource(R.drawable.drawable_circle_aqua_green);
				break;
			case 3:
				binding.tvRepeat.setText(getString(R.string.threetimes));
				resetRepeatBackgrounds();
				binding.rlRepeat3Time.setBackgroundResource(R.drawable.drawable_circle_aqua_green);
				break;
		}
	}
	
	private void setupDelayOptions() {
		int delayValue = prefs.getValue("Delay", 0);
		// Only 0, 2, 5 and 10 are handled, the same values onClick stores. Any other value leaves
		// the layout defaults in place.
		switch (delayValue) {
			case 0:
				binding.tvDelay.setText(getString(R.string.nodelay));
				resetDelayBackgrounds();
				binding.rlNoDelay.setBackgroundResource(R.drawable.drawable_rounded_green);
				break;
			case 2:
				binding.tvDelay.setText(getString(R.string.twomin));
				resetDelayBackgrounds();
				binding.rlDelay2min.setBackgroundResource(R.drawable.drawable_rounded_green);
				break;
			case 5:
				binding.tvDelay.setText(getString(R.string.fivemin));
				resetDelayBackgrounds();
				binding.rlDelay5min.setBackgroundResource(R.drawable.drawable_rounded_green);
				break;
			case 10:
				binding.tvDelay.setText(getString(R.string.tenmin));
				resetDelayBackgrounds();
				binding.rlDelay10min.setBackgroundResource(R.drawable.drawable_rounded_green);
				break;
		}
	}
	
	private void setupToolbar() {
		binding.toolbar.ivEnd.setVisibility(View.VISIBLE);
		binding.toolbar.ivEnd.setImageResource(R.drawable.ic_back);
		binding.toolbar.tvTitle.setText(getString(R.string.settings));
	}
	
	private void setupSwitches() {
		// "FullCharge" defaults to true, while the other switches default to false when nothing
		// has been stored yet.
		if (!prefs.getValue("FullCharge", true)) {
			binding.swAlarmFullCharge.setChecked(false);
		} else {
			binding.swAlarmFullCharge.setChecked(true);
		}
		
		if (!prefs.getValue("LowBattery", false)) {
			binding.swLowChargeAlarm.setChecked(false);
		} else {
			binding.swLowChargeAlarm.setChecked(true);
		}
		
		if (!prefs.getValue("SilentMode", false)) {
			binding.swAlarmInSilentMode.setChecked(false);
		} else {
			binding.swAlarmInSilentMode.setChecked(true);
		}
		
		if (!prefs.getValue("Vibrate", false)) {
			binding.swVibrateOnAlarm.setChecked(false);
		} else {
			binding.swVibrateOnAlarm.setChecked(true);
		}
		
		if (!prefs.getValue("NoAlarmOnCall", false)) {
			binding.swNoAlarmOnCall.setChecked(false);
		} else {
			binding.swNoAlarmOnCall.setChecked(true);
		}
		
		// The same listener serves all five switches; handleSwitchChanged tells them apart by view
		// id.
		CompoundButton.OnCheckedChangeListener switchChangedListener = (buttonView, isChecked) -> handleSwitchChanged(buttonView, isChecked);
		binding.swAlarmFullCharge.setOnCheckedChangeListener(switchChangedListener);
		binding.swLowChargeAlarm.setOnCheckedChangeListener(switchChangedListener);
		binding.swAlarmInSilentMode.setOnCheckedChangeListener(switchChangedListener);
		binding.swVibrateOnAlarm.setOnCheckedChangeListener(switchChangedListener);
		binding.swNoAlarmOnCall.setOnCheckedChangeListener(switchChangedListener);
	}
	
	private void handleSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.swAlarmFullCharge:
				prefs.setValue("FullCharge", isChecked);
				break;
			case R.id.swLowChargeAlarm:
				prefs.setValue("LowBattery", isChecked);
				break;
			case R.id.swAlarmInSilentMode:
				prefs.setValue("SilentMode", isChecked);
				break;
			case R.id.swVibrateOnAlarm:
				prefs.setValue("Vibrate", isChecked);
				break;
			// Turning this switch on without the phone permission stores false and requests it
			// with code 55. The switch stays checked until onRequestPermissionsResult or the
			// rationale dialog settles its final state.
			case R.id.swNoAlarmOnCall:
				if (isChecked) {
					if (PermissionUtils.hasPermissions(this, phonePermissions)) {
						prefs.setValue("NoAlarmOnCall", true);
					} else {
						prefs.setValue("NoAlarmOnCall", false);
						PermissionUtils.requestPermissions(this, phonePermissions, 55);
					}
				} else {
					prefs.setValue("NoAlarmOnCall", false);
					// The switch is already unchecked here, so this setChecked causes no further
					// listener call.
					binding.swNoAlarmOnCall.setChecked(false);
				}
				break;
		}
	}
	
	private void setupAlarmSwitch() {
		// Because of the && short-circuit, the overlay check, and any dialog it shows, happens
		// only when the alarm was stored as enabled.
		if (prefs.getValue("IS_ALARM_ENABLE", false) && checkOverlayPermission()) {
			// The service is started only if it is not already running, so opening this screen
			// does not start it a second time.
			if (!ServiceUtils.isServiceRunning(ForegroundService.class, BatterySettingsActivity.this)) {
				startAlarmService();
			}
			binding.swAlarmOnOff.setChecked(true);
		} else {
			binding.swAlarmOnOff.setChecked(false);
		}
		binding.swAlarmOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> handleAlarmSwitchChanged(buttonView, isChecked));
	}
	
	private void handleAlarmSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		// If the switch is unchecked, or the overlay permission is missing, the else branch stores
		// the alarm as disabled. In the second case the overlay dialog has already been shown and
		// decides the rest.
		if (isChecked && checkOverlayPermission()) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
				if (PermissionUtils.hasPermissions(this, notificationPermissions)) {
					prefs.setValue("IS_ALARM_ENABLE", true);
					startAlarmService();
				} else {
					PermissionUtils.requestPermissions(this, notificationPermissions, notificationRequestCode);
					// Unchecking here runs this listener again with false, which stores
					// "IS_ALARM_ENABLE" as false until the notification result arrives.
					binding.swAlarmOnOff.setChecked(false);
				}
			} else {
				prefs.setValue("IS_ALARM_ENABLE", true);
				startAlarmService();
			}
		} else {
			prefs.setValue("IS_ALARM_ENABLE", false);
		}
	}
	
	private boolean checkOverlayPermission() {
		// Below API 29 the overlay permission is treated as held. From API 29 a missing permission
		// shows a confirm dialog and returns false; that dialog either opens the settings screen
		// or unchecks the alarm switch.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !Settings.canDrawOverlays(this)) {
			DialogUtils.showConfirmDialog(
					this
					, ""
					, this::openOverlaySettings
					, this::disableAlarmSwitch
			);
			return false;
		} else {
			return true;
		}
	}
	
	private void setupSeekBars() {
		int desiredAlarm = prefs.getValue("DesiredAlarm", 0);
		binding.sbDesiredAlarm.setProgress(desiredAlarm);
		binding.tvDesiredAlarmLevel.setText(desiredAlarm + "%");
		binding.sbDesiredAlarm.setOnSeekChangeListener(new OnSeekChangeListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onSeeking(SeekParams seekParams) {
				// The label follows the thumb while it is dragged, but the preference is written
				// only when the drag ends.
				binding.tvDesiredAlarmLevel.setText(seekParams.progress + "%");
			}
			
			@Override
			public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
				// Do nothing
			}
			
			@Override
			public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
				// BatteryReceiver.lastLevel is set to -1 before the new threshold is saved.
				BatteryReceiver.lastLevel = -1;
				prefs.setValue("DesiredAlarm", seekBar.getProgress());
			}
		});
		
		int desiredAlarmWhileCharging = prefs.getValue("DesiredAlarmWhileCharging", 0);
		binding.sbDesiredAlarmWhileCharging.setProgress(desiredAlarmWhileCharging);
		binding.tvChargingAlarmLevel.setText(desiredAlarmWhileCharging + "%");
		binding.sbDesiredAlarmWhileCharging.setOnSeekChangeListener(new OnSeekChangeListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onSeeking(SeekParams seekParams) {
				binding.tvChargingAlarmLevel.setText(seekParams.progress + "%");
			}
			
			@Override
			public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
				// Do nothing
			}
			
			@Override
			public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
				BatteryReceiver.lastLevel = -1;
				prefs.setValue("DesiredAlarmWhileCharging", seekBar.getProgress());
			}
		});
	}
	
	
	/**
	 * A confirm dialog comes before leaving the app for the system picker. Its negative action is
	 * onNoOpClick, which just lets the dialog close.
	 */
	private void showRingtoneDialog() {
		DialogUtils.showConfirmDialog(
				this
				, getString(R.string.navigate_to_system_tones)
				, this::openRingtonePicker
				, BatterySettingsActivity::onNoOpClick
		);
		
	}
	
	private void showSelectedTone() {
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		// The stored tone URI is used, or the default alarm URI if none is stored.
		// RingtoneManager.getRingtone can return null, in which case getTitle throws, the
		// exception is caught, and the label keeps its layout text.
		Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(prefs.getValue("ToneOfAlarm", uri.toString().trim())));
		try {
			String title = ringtone.getTitle(BatterySettingsActivity.this);
			binding.tvToneName.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
