/*
 * Wraps the inflated battery information layout so callers reach each view through a typed final
 * field instead of repeated lookups. inflate builds the tree with no parent and hands it to bind,
 * which finds every view below the root and binds the two included layouts through their own bind
 * methods. The constructor only stores what bind found, so an instance exists only when every view
 * was present; a missing one ends bind with an exception naming its id. The caller must attach
 * getRoot() itself, since inflate leaves the tree detached.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of activity_battery_information: the level, the remaining time and one label and
 * value per battery fact, with the toolbar and the ad area as nested bindings.
 */
public final class ActivityBatteryInformationBinding {
    /**
     * Root of the layout; bind casts the passed view to RelativeLayout, so a layout with another
     * root type fails there with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivBatteryTop;

    /**
     * Not a view but the binding of the included ad layout; its FrameLayout is reached as
     * layoutContainer.adContainer.
     */
    @NonNull
    public final AdsLayoutBinding layoutContainer;

    @NonNull
    public final ProgressBar pbBattery;

    /**
     * Binding of the included toolbar layout, built by ToolbarBinding.bind from the view whose id
     * is toolbar.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Value views come in pairs with a label, tvX beside tvXLabel, ten pairs in all;
     * tvBatteryAvailable and tvRemainingTime have no label field.
     */
    @NonNull
    public final AppCompatTextView tvAndroidVersion;

    @NonNull
    public final AppCompatTextView tvAndroidVersionLabel;

    @NonNull
    public final AppCompatTextView tvBatteryAvailable;

    @NonNull
    public final AppCompatTextView tvBuildId;

    @NonNull
    public final AppCompatTextView tvBuildIdLabel;

    @NonNull
    public final AppCompatTextView tvCapacity;

    @NonNull
    public final AppCompatTextView tvCapacityLabel;

    @NonNull
    public final AppCompatTextView tvChargingSource;

    @NonNull
    public final AppCompatTextView tvChargingSourceLabel;

    @NonNull
    public final AppCompatTextView tvHealth;

    @NonNull
    public final AppCompatTextView tvHealthLabel;

    @NonNull
    public final AppCompatTextView tvModel;

    @NonNull
    public final AppCompatTextView tvModelLabel;

    /**
     * One of the two text views with no paired label.
     */
    @NonNull
    public final AppCompatTextView tvRemainingTime;

    @NonNull
    public final AppCompatTextView tvStatus;

    @NonNull
    public final AppCompatTextView tvStatusLabel;

    @NonNull
    public final AppCompatTextView tvTechnology;

    @NonNull
    public final AppCompatTextView tvTechnologyLabel;

    @NonNull
    public final AppCompatTextView tvTemperature;

    @NonNull
    public final AppCompatTextView tvTemperatureLabel;

    @NonNull
    public final AppCompatTextView tvVoltage;

    @NonNull
    public final AppCompatTextView tvVoltageLabel;

    /**
     * Private, so the only way to get an instance is bind, which has already checked every
     * argument for null.
     */
    private ActivityBatteryInformationBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView ivBatteryTop, @NonNull AdsLayoutBinding layoutContainer,
            @NonNull ProgressBar pbBattery, @NonNull ToolbarBinding toolbar,
            @NonNull AppCompatTextView tvAndroidVersion,
            @NonNull AppCompatTextView tvAndroidVersionLabel,
            @NonNull AppCompatTextView tvBatteryAvailable, @NonNull AppCompatTextView tvBuildId,
            @NonNull AppCompatTextView tvBuildIdLabel, @NonNull AppCompatTextView tvCapacity,
            @NonNull AppCompatTextView tvCapacityLabel, @NonNull AppCompatTextView tvChargingSource,
            @NonNull AppCompatTextView tvChargingSourceLabel, @NonNull AppCompatTextView tvHealth,
            @NonNull AppCompatTextView tvHealthLabel, @NonNull AppCompatTextView tvModel,
            @NonNull AppCompatTextView tvModelLabel, @NonNull AppCompatTextView tvRemainingTime,
            @NonNull AppCompatTextView tvStatus, @NonNull AppCompatTextView tvStatusLabel,
            @NonNull AppCompatTextView tvTechnology, @NonNull AppCompatTextView tvTechnologyLabel,
            @NonNull AppCompatTextView tvTemperature, @NonNull AppCompatTextView tvTemperatureLabel,
            @NonNull AppCompatTextView tvVoltage, @NonNull AppCompatTextView tvVoltageLabel) {
        this.rootView = rootView;
        this.ivBatteryTop = ivBatteryTop;
        this.layoutContainer = layoutContainer;
        this.pbBattery = pbBattery;
        this.toolbar = toolbar;
        this.tvAndroidVersion = tvAndroidVersion;
        this.tvAndroidVersionLabel = tvAndroidVersionLabel;
        this.tvBatteryAvailable = tvBatteryAvailable;
        this.tvBuildId = tvBuildId;
        this.tvBuildIdLabel = tvBuildIdLabel;
        this.tvCapacity = tvCapacity;
        this.tvCapacityLabel = tvCapacityLabel;
        this.tvChargingSource = tvChargingSource;
        this.tvChargingSourceLabel = tvChargingSourceLabel;
        this.tvHealth = tvHealth;
        this.tvHealthLabel = tvHealthLabel;
        this.tvModel = tvModel;
        this.tvModelLabel = tvModelLabel;
        this.tvRemainingTime = tvRemainingTime;
        this.tvStatus = tvStatus;
        this.tvStatusLabel = tvStatusLabel;
        this.tvTechnology = tvTechnology;
        this.tvTechnologyLabel = tvTechnologyLabel;
        this.tvTemperature = tvTemperature;
        this.tvTemperatureLabel = tvTemperatureLabel;
        this.tvVoltage = tvVoltage;
        this.tvVoltageLabel = tvVoltageLabel;
    }

    /**
     * Returns the stored root so the caller can place it, for example as the activity content;
     * nothing here attaches it.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent with attachToRoot false gives a detached tree whose root layout params are not
     * resolved against any container.
     */
    @NonNull
    public static ActivityBatteryInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_battery_information, null, false));
    }

    /**
     * Uses ViewBindings.findChildViewById, which searches the root's children and their
     * descendants, not the root itself. Each step stores the id before its lookup, so after a
     * break id still names the first missing view and no later view is looked up. Lookups run in
     * id-name order: ivBatteryTop, layoutContainer, pbBattery, toolbar, then the text views.
     */
    @NonNull
    public static ActivityBatteryInformationBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives every failed lookup one exit: break jumps past the return to the
        // throw at the end.
        missingId: {
            id = R.id.ivBatteryTop;
            AppCompatImageView ivBatteryTop = ViewBindings.findChildViewById(rootView, id);
            if (ivBatteryTop == null) {
                break missingId;
            }

            // Found as a plain View first, because the ids inside the included ad layout are
            // checked by AdsLayoutBinding.bind, which throws with its own missing id.
            id = R.id.layoutContainer;
            View layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }
            // Runs before pbBattery is looked up, so a broken ad layout is reported ahead of any
            // later missing view.
            AdsLayoutBinding binding_layoutContainer = AdsLayoutBinding.bind(layoutContainer);

            id = R.id.pbBattery;
            ProgressBar pbBattery = ViewBindings.findChildViewById(rootView, id);
            if (pbBattery == null) {
                break missingId;
            }

            // Same two steps as the ad layout: find the include, then let ToolbarBinding.bind
            // check the views inside it.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.tvAndroidVersion;
            AppCompatTextView tvAndroidVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAndroidVersion == null) {
                break missingId;
            }

            id = R.id.tvAndroidVersionLabel;
            AppCompatTextView tvAndroidVersionLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAndroidVersionLabel == null) {
                break missingId;
            }

            // Unpaired value view, looked up like the rest; a null here stops bind before
            // tvBuildId is tried.
            id = R.id.tvBatteryAvailable;
            AppCompatTextView tvBatteryAvailable = ViewBindings.findChildViewById(rootView, id);
            if (tvBatteryAvailable == null) {
                break missingId;
            }

            id = R.id.tvBuildId;
            AppCompatTextView tvBuildId = ViewBindings.findChildViewById(rootView, id);
            if (tvBuildId == null) {
                break missingId;
            }

            id = R.id.tvBuildIdLabel;
            AppCompatTextView tvBuildIdLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvBuildIdLabel == null) {
                break missingId;
            }

            id = R.id.tvCapacity;
            AppCompatTextView tvCapacity = ViewBindings.findChildViewById(rootView, id);
            if (tvCapacity == null) {
                break missingId;
            }

            id = R.id.tvCapacityLabel;
            AppCompatTextView tvCapacityLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvCapacityLabel == null) {
                break missingId;
            }

            id = R.id.tvChargingSource;
            AppCompatTextView tvChargingSource = ViewBindings.findChildViewById(rootView, id);
            if (tvChargingSource == null) {
                break missingId;
            }

            id = R.id.tvChargingSourceLabel;
            AppCompatTextView tvChargingSourceLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvChargingSourceLabel == null) {
                break missingId;
            }

            id = R.id.tvHealth;
            AppCompatTextView tvHealth = ViewBindings.findChildViewById(rootView, id);
            if (tvHealth == null) {
                break missingId;
            }

            id = R.id.tvHealthLabel;
            AppCompatTextView tvHealthLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvHealthLabel == null) {
                break missingId;
            }

            id = R.id.tvModel;
            AppCompatTextView tvModel = ViewBindings.findChildViewById(rootView, id);
            if (tvModel == null) {
                break missingId;
            }

            id = R.id.tvModelLabel;
            AppCompatTextView tvModelLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvModelLabel == null) {
                break missingId;
            }

            // The other unpaired value view.
            id = R.id.tvRemainingTime;
            AppCompatTextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRemainingTime == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tvStatusLabel;
            AppCompatTextView tvStatusLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvStatusLabel == null) {
                break missingId;
            }

            id = R.id.tvTechnology;
            AppCompatTextView tvTechnology = ViewBindings.findChildViewById(rootView, id);
            if (tvTechnology == null) {
                break missingId;
            }

            id = R.id.tvTechnologyLabel;
            AppCompatTextView tvTechnologyLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTechnologyLabel == null) {
                break missingId;
            }

            id = R.id.tvTemperature;
            AppCompatTextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperature == null) {
                break missingId;
            }

            id = R.id.tvTemperatureLabel;
            AppCompatTextView tvTemperatureLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperatureLabel == null) {
                break missingId;
            }

            id = R.id.tvVoltage;
            AppCompatTextView tvVoltage = ViewBindings.findChildViewById(rootView, id);
            if (tvVoltage == null) {
                break missingId;
            }

            // Last of the 26 lookups; getting past it means every required view was found.
            id = R.id.tvVoltageLabel;
            AppCompatTextView tvVoltageLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvVoltageLabel == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order; most are AppCompatTextView,
            // so two swapped text views would still compile and wire the wrong views to the
            // fields.
            return new ActivityBatteryInformationBinding((RelativeLayout) rootView, ivBatteryTop,
                    binding_layoutContainer, pbBattery, binding_toolbar, tvAndroidVersion,
                    tvAndroidVersionLabel, tvBatteryAvailable, tvBuildId, tvBuildIdLabel,
                    tvCapacity, tvCapacityLabel, tvChargingSource, tvChargingSourceLabel, tvHealth,
                    tvHealthLabel, tvModel, tvModelLabel, tvRemainingTime, tvStatus, tvStatusLabel,
                    tvTechnology, tvTechnologyLabel, tvTemperature, tvTemperatureLabel, tvVoltage,
                    tvVoltageLabel);
        }
        // Reached only through a break; getResourceName turns the int id into its full
        // package:type/name form, so a missing tvHealth is reported by a name ending in
        // id/tvHealth.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception comes at inflate or bind time, not at the first field access, so a layout
        // without a required view fails as soon as the screen is built.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
