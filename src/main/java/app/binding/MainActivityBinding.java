/*
 * Binds activity_main: inflate creates the tree detached, and bind walks sixteen ids in
 * alphabetical order. It wraps includeAd in AdsLayoutBinding and toolbar in ToolbarBinding as soon
 * as each is found, and takes rlMain from the root rather than searching for it. On success every
 * field is non-null; at the first absent id, bind throws with that id's resource name and returns
 * no binding. The private constructor only stores its eighteen arguments, so bind is the only path
 * in this class that checks them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of activity_main, the main screen, with the toolbar and the ad area as nested
 * bindings. The root is rlMain.
 */
public final class MainActivityBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AdsLayoutBinding includeAd;

    /**
     * ivBatteryTop, like the other fields, is exposed as found; the binding sets no image or state
     * on it.
     */
    @NonNull
    public final AppCompatImageView ivBatteryTop;

    /**
     * pbBattery is a framework ProgressBar; the binding sets no range or progress on it.
     */
    @NonNull
    public final ProgressBar pbBattery;

    @NonNull
    public final RelativeLayout rlAlertSettings;

    @NonNull
    public final RelativeLayout rlBatteryInformation;

    @NonNull
    public final RelativeLayout rlChargingAnimation;

    @NonNull
    public final RelativeLayout rlChargingHistory;

    @NonNull
    public final RelativeLayout rlContent;

    /**
     * Same object as rootView; bind assigns it from the root instead of a lookup.
     */
    @NonNull
    public final RelativeLayout rlMain;

    /**
     * Switch is the framework widget, not an AppCompat one, unlike the text and image views here.
     */
    @NonNull
    public final Switch swAlarm;

    @NonNull
    public final Switch swChargingAnimation;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * tvStatus, tvTemperature and tvVoltage share names with views in the charging animation
     * layouts, but here they are found under this root, so neither binding reaches the other's
     * views.
     */
    @NonNull
    public final AppCompatTextView tvBatteryLevel;

    @NonNull
    public final AppCompatTextView tvScrollingText;

    @NonNull
    public final AppCompatTextView tvStatus;

    @NonNull
    public final AppCompatTextView tvTemperature;

    @NonNull
    public final AppCompatTextView tvVoltage;

    /**
     * Arguments arrive in the same alphabetical order as bind's lookups, with the root first.
     * Swapping two same-typed arguments, such as tvStatus and tvTemperature, would still compile
     * but would swap the fields.
     */
    private MainActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull AdsLayoutBinding includeAd, @NonNull AppCompatImageView ivBatteryTop,
            @NonNull ProgressBar pbBattery, @NonNull RelativeLayout rlAlertSettings,
            @NonNull RelativeLayout rlBatteryInformation,
            @NonNull RelativeLayout rlChargingAnimation, @NonNull RelativeLayout rlChargingHistory,
            @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlMain,
            @NonNull Switch swAlarm, @NonNull Switch swChargingAnimation,
            @NonNull ToolbarBinding toolbar, @NonNull AppCompatTextView tvBatteryLevel,
            @NonNull AppCompatTextView tvScrollingText, @NonNull AppCompatTextView tvStatus,
            @NonNull AppCompatTextView tvTemperature, @NonNull AppCompatTextView tvVoltage) {
        this.rootView = rootView;
        this.includeAd = includeAd;
        this.ivBatteryTop = ivBatteryTop;
        this.pbBattery = pbBattery;
        this.rlAlertSettings = rlAlertSettings;
        this.rlBatteryInformation = rlBatteryInformation;
        this.rlChargingAnimation = rlChargingAnimation;
        this.rlChargingHistory = rlChargingHistory;
        this.rlContent = rlContent;
        this.rlMain = rlMain;
        this.swAlarm = swAlarm;
        this.swChargingAnimation = swChargingAnimation;
        this.toolbar = toolbar;
        this.tvBatteryLevel = tvBatteryLevel;
        this.tvScrollingText = tvScrollingText;
        this.tvStatus = tvStatus;
        this.tvTemperature = tvTemperature;
        this.tvVoltage = tvVoltage;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached and its root layout_ attributes are
        // not applied until it is placed.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        int id;
        // Searches follow alphabetical id order. If pbBattery and tvVoltage were both absent, the
        // message would name pbBattery, since the first null ends the block.
        missingId: {
            id = R.id.includeAd;
            View includeAd = ViewBindings.findChildViewById(rootView, id);
            if (includeAd == null) {
                break missingId;
            }
            // The ad area's binding is built before any later id is checked, so an exception from
            // AdsLayoutBinding.bind comes ahead of a missing ivBatteryTop.
            AdsLayoutBinding binding_includeAd = AdsLayoutBinding.bind(includeAd);

            id = R.id.ivBatteryTop;
            AppCompatImageView ivBatteryTop = ViewBindings.findChildViewById(rootView, id);
            if (ivBatteryTop == null) {
                break missingId;
            }

            id = R.id.pbBattery;
            ProgressBar pbBattery = ViewBindings.findChildViewById(rootView, id);
            if (pbBattery == null) {
                break missingId;
            }

            id = R.id.rlAlertSettings;
            RelativeLayout rlAlertSettings = ViewBindings.findChildViewById(rootView, id);
            if (rlAlertSettings == null) {
                break missingId;
            }

            id = R.id.rlBatteryInformation;
            RelativeLayout rlBatteryInformation = ViewBindings.findChildViewById(rootView, id);
            if (rlBatteryInformation == null) {
                break missingId;
            }

            id = R.id.rlChargingAnimation;
            RelativeLayout rlChargingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (rlChargingAnimation == null) {
                break missingId;
            }

            id = R.id.rlChargingHistory;
            RelativeLayout rlChargingHistory = ViewBindings.findChildViewById(rootView, id);
            if (rlChargingHistory == null) {
                break missingId;
            }

            id = R.id.rlContent;
            RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
            if (rlContent == null) {
                break missingId;
            }

            // The root itself is this view; findChildViewById does not look at the root.
            RelativeLayout rlMain = (RelativeLayout) rootView;

            // Lookups resume after rlMain. By now the root has been cast, so a root of another
            // type has already failed with ClassCastException before swAlarm is searched.
            id = R.id.swAlarm;
            Switch swAlarm = ViewBindings.findChildViewById(rootView, id);
            if (swAlarm == null) {
                break missingId;
            }

            id = R.id.swChargingAnimation;
            Switch swChargingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (swChargingAnimation == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Built at once like includeAd, so a failure in ToolbarBinding.bind precedes the tv
            // lookups.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.tvBatteryLevel;
            AppCompatTextView tvBatteryLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvBatteryLevel == null) {
                break missingId;
            }

            id = R.id.tvScrollingText;
            AppCompatTextView tvScrollingText = ViewBindings.findChildViewById(rootView, id);
            if (tvScrollingText == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tvTemperature;
            AppCompatTextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperature == null) {
                break missingId;
            }

            id = R.id.tvVoltage;
            AppCompatTextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
            if (tvVoltage == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as rlMain, so both fields hold the same
            // view.
            return new MainActivityBinding((RelativeLayout) rootView, binding_includeAd,
                    ivBatteryTop, pbBattery, rlAlertSettings, rlBatteryInformation,
                    rlChargingAnimation, rlChargingHistory, rlContent, rlMain, swAlarm,
                    swChargingAnimation, binding_toolbar, tvBatteryLevel, tvScrollingText, tvStatus,
                    tvTemperature, tvVoltage);
        }
        // Only the searched ids reach here; rlMain cannot, as it is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
