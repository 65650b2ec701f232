/*
 * Wraps the inflated alert settings layout so callers reach its switches, seek bars, option rows
 * and text views through typed final fields. inflate builds a detached tree and passes it to bind,
 * which looks up all 30 required views below the root, binds the included toolbar and ad layouts
 * through their own bind methods and fails on the first missing id. The constructor only stores
 * the found views, so every field of an instance is non-null. Callers must attach getRoot()
 * themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Holds the views of activity_battery_settings, the alert settings screen: the alarm switches, the
 * two level bars, the tone row and the delay and repeat choices, with the toolbar and the ad area
 * as nested bindings.
 */
public final class ActivityBatterySettingsBinding {
    /**
     * The root; bind casts the passed view to RelativeLayout, so another root type fails there
     * with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The binding of the included ad layout rather than a view; its FrameLayout is
     * adLayout.adContainer.
     */
    @NonNull
    public final AdsLayoutBinding adLayout;

    /**
     * Each of the delay and repeat groups has a header row, an arrow image and a LinearLayout
     * holding its choice rows.
     */
    @NonNull
    public final AppCompatImageView ivDelayArrow;

    @NonNull
    public final AppCompatImageView ivRepeatArrow;

    @NonNull
    public final LinearLayout llDelay;

    @NonNull
    public final LinearLayout llRepeat;

    @NonNull
    public final RelativeLayout rlDelay;

    /**
     * Fields and lookups follow id-name order, so rlDelay10min sorts before rlDelay2min and
     * rlDelay5min rather than by minutes.
     */
    @NonNull
    public final RelativeLayout rlDelay10min;

    @NonNull
    public final RelativeLayout rlDelay2min;

    @NonNull
    public final RelativeLayout rlDelay5min;

    /**
     * rlNoDelay and rlNoRepeat sort after the numbered rows because their names start with rlNo.
     */
    @NonNull
    public final RelativeLayout rlNoDelay;

    @NonNull
    public final RelativeLayout rlNoRepeat;

    @NonNull
    public final RelativeLayout rlRepeat;

    /**
     * Three numbered repeat rows, 1Time to 3Time, plus rlNoRepeat make four repeat choices,
     * matching the four delay choices.
     */
    @NonNull
    public final RelativeLayout rlRepeat1Time;

    @NonNull
    public final RelativeLayout rlRepeat2Time;

    @NonNull
    public final RelativeLayout rlRepeat3Time;

    @NonNull
    public final RelativeLayout rlSelectTone;

    /**
     * Two seek bars of the same library type; the second name adds WhileCharging.
     */
    @NonNull
    public final IndicatorSeekBar sbDesiredAlarm;

    @NonNull
    public final IndicatorSeekBar sbDesiredAlarmWhileCharging;

    /**
     * All six switches are framework Switch views, not an AppCompat switch type.
     */
    @NonNull
    public final Switch swAlarmFullCharge;

    @NonNull
    public final Switch swAlarmInSilentMode;

    @NonNull
    public final Switch swAlarmOnOff;

    @NonNull
    public final Switch swLowChargeAlarm;

    @NonNull
    public final Switch swNoAlarmOnCall;

    @NonNull
    public final Switch swVibrateOnAlarm;

    /**
     * Binding of the included toolbar layout, built from the view whose id is toolbar.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Five text views are required: the two level texts, the delay and repeat texts and the tone
     * name.
     */
    @NonNull
    public final AppCompatTextView tvChargingAlarmLevel;

    @NonNull
    public final AppCompatTextView tvDelay;

    @NonNull
    public final AppCompatTextView tvDesiredAlarmLevel;

    @NonNull
    public final AppCompatTextView tvRepeat;

    @NonNull
    public final AppCompatTextView tvToneName;

    /**
     * Private, so instances come only from bind, after every argument has passed its null check.
     */
    private ActivityBatterySettingsBinding(@NonNull RelativeLayout rootView,
            @NonNull AdsLayoutBinding adLayout, @NonNull AppCompatImageView ivDelayArrow,
            @NonNull AppCompatImageView ivRepeatArrow, @NonNull LinearLayout llDelay,
            @NonNull LinearLayout llRepeat, @NonNull RelativeLayout rlDelay,
            @NonNull RelativeLayout rlDelay10min, @NonNull RelativeLayout rlDelay2min,
            @NonNull RelativeLayout rlDelay5min, @NonNull RelativeLayout rlNoDelay,
            @NonNull RelativeLayout rlNoRepeat, @NonNull RelativeLayout rlRepeat,
            @NonNull RelativeLayout rlRepeat1Time, @NonNull RelativeLayout rlRepeat2Time,
            @NonNull RelativeLayout rlRepeat3Time, @NonNull RelativeLayout rlSelectTone,
            @NonNull IndicatorSeekBar sbDesiredAlarm,
            @NonNull IndicatorSeekBar sbDesiredAlarmWhileCharging,
            @NonNull Switch swAlarmFullCharge, @NonNull Switch swAlarmInSilentMode,
            @NonNull Switch swAlarmOnOff, @NonNull Switch swLowChargeAlarm,
            @NonNull Switch swNoAlarmOnCall, @NonNull Switch swVibrateOnAlarm,
            @NonNull ToolbarBinding toolbar, @NonNull AppCompatTextView tvChargingAlarmLevel,
            @NonNull AppCompatTextView tvDelay, @NonNull AppCompatTextView tvDesiredAlarmLevel,
            @NonNull AppCompatTextView tvRepeat, @NonNull AppCompatTextView tvToneName) {
        this.rootView = rootView;
        this.adLayout = adLayout;
        this.ivDelayArrow = ivDelayArrow;
        this.ivRepeatArrow = ivRepeatArrow;
        this.llDelay = llDelay;
        this.llRepeat = llRepeat;
        this.rlDelay = rlDelay;
        this.rlDelay10min = rlDelay10min;
        this.rlDelay2min = rlDelay2min;
        this.rlDelay5min = rlDelay5min;
        this.rlNoDelay = rlNoDelay;
        this.rlNoRepeat = rlNoRepeat;
        this.rlRepeat = rlRepeat;
        this.rlRepeat1Time = rlRepeat1Time;
        this.rlRepeat2Time = rlRepeat2Time;
        this.rlRepeat3Time = rlRepeat3Time;
        this.rlSelectTone = rlSelectTone;
        this.sbDesiredAlarm = sbDesiredAlarm;
        this.sbDesiredAlarmWhileCharging = sbDesiredAlarmWhileCharging;
        this.swAlarmFullCharge = swAlarmFullCharge;
        this.swAlarmInSilentMode = swAlarmInSilentMode;
        this.swAlarmOnOff = swAlarmOnOff;
        this.swLowChargeAlarm = swLowChargeAlarm;
        this.swNoAlarmOnCall = swNoAlarmOnCall;
        this.swVibrateOnAlarm = swVibrateOnAlarm;
        this.toolbar = toolbar;
        this.tvChargingAlarmLevel = tvChargingAlarmLevel;
        this.tvDelay = tvDelay;
        this.tvDesiredAlarmLevel = tvDesiredAlarmLevel;
        this.tvRepeat = tvRepeat;
        this.tvToneName = tvToneName;
    }

    /**
     * Returns the stored root for the caller to attach; neither inflate nor bind attaches it.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBatterySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root's layout params unresolved until
        // the caller adds it to a container.
        return bind(inflater.inflate(R.layout.activity_battery_settings, null, false));
    }

    /**
     * Looks views up with ViewBindings.findChildViewById, which searches below the root, not the
     * root itself. Each step assigns id before the lookup, so when a lookup returns null and
     * breaks, id is that view's id and no later view is tried. With the id-name order, a layout
     * missing both swVibrateOnAlarm and rlSelectTone reports rlSelectTone, because it is looked up
     * first.
     */
    @NonNull
    public static ActivityBatterySettingsBinding bind(@NonNull View rootView) {
        int id;
        // One exit for every failed lookup: break skips the return and lands on the throw.
        missingId: {
            id = R.id.adLayout;
            // Found as a plain View, because the ids inside the included ad layout are checked by
            // AdsLayoutBinding.bind, which throws with its own id.
            View adLayout = ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }
            // Runs before the other lookups, so a broken ad layout is reported even when later
            // views are also missing.
            AdsLayoutBinding binding_adLayout = AdsLayoutBinding.bind(adLayout);

            id = R.id.ivDelayArrow;
            AppCompatImageView ivDelayArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivDelayArrow == null) {
                break missingId;
            }

            id = R.id.ivRepeatArrow;
            AppCompatImageView ivRepeatArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRepeatArrow == null) {
                break missingId;
            }

            id = R.id.llDelay;
            LinearLayout llDelay = ViewBindings.findChildViewById(rootView, id);
            if (llDelay == null) {
                break missingId;
            }

            id = R.id.llRepeat;
            LinearLayout llRepeat = ViewBindings.findChildViewById(rootView, id);
            if (llRepeat == null) {
                break missingId;
            }

            id = R.id.rlDelay;
            RelativeLayout rlDelay = ViewBindings.findChildViewById(rootView, id);
            if (rlDelay == null) {
                break missingId;
            }

            id = R.id.rlDelay10min;
            RelativeLayout rlDelay10min = ViewBindings.findChildViewById(rootView, id);
            if (rlDelay10min == null) {
                break missingId;
            }

            id = R.id.rlDelay2min;
            RelativeLayout rlDelay2min = ViewBindings.findChildViewById(rootView, id);
            if (rlDelay2min == null) {
                break missingId;
            }

            id = R.id.rlDelay5min;
            RelativeLayout rlDelay5min = ViewBindings.findChildViewById(rootView, id);
            if (rlDelay5min == null) {
                break missingId;
            }

            id = R.id.rlNoDelay;
            RelativeLayout rlNoDelay = ViewBindings.findChildViewById(rootView, id);
            if (rlNoDelay == null) {
                break missingId;
            }

            id = R.id.rlNoRepeat;
            RelativeLayout rlNoRepeat = ViewBindings.findChildViewById(rootView, id);
            if (rlNoRepeat == null) {
                break missingId;
            }

            id = R.id.rlRepeat;
            RelativeLayout rlRepeat = ViewBindings.findChildViewById(rootView, id);
            if (rlRepeat == null) {
                break missingId;
            }

            id = R.id.rlRepeat1Time;
            RelativeLayout rlRepeat1Time = ViewBindings.findChildViewById(rootView, id);
            if (rlRepeat1Time == null) {
                break missingId;
            }

            id = R.id.rlRepeat2Time;
            RelativeLayout rlRepeat2Time = ViewBindings.findChildViewById(rootView, id);
            if (rlRepeat2Time == null) {
                break missingId;
            }

            id = R.id.rlRepeat3Time;
            RelativeLayout rlRepeat3Time = ViewBindings.findChildViewById(rootView, id);
            if (rlRepeat3Time == null) {
                break missingId;
            }

            id = R.id.rlSelectTone;
            RelativeLayout rlSelectTone = ViewBindings.findChildViewById(rootView, id);
            if (rlSelectTone == null) {
                break missingId;
            }

            // A null from this lookup means the view with that id is missing; the cast to
            // IndicatorSeekBar does not check it.
            id = R.id.sbDesiredAlarm;
            IndicatorSeekBar sbDesiredAlarm = ViewBindings.findChildViewById(rootView, id);
            if (sbDesiredAlarm == null) {
                break missingId;
            }

            id = R.id.sbDesiredAlarmWhileCharging;
            IndicatorSeekBar sbDesiredAlarmWhileCharging = ViewBindings.findChildViewById(rootView, id);
            if (sbDesiredAlarmWhileCharging == null) {
                break missingId;
            }

            id = R.id.swAlarmFullCharge;
            Switch swAlarmFullCharge = ViewBindings.findChildViewById(rootView, id);
            if (swAlarmFullCharge == null) {
                break missingId;
            }

            id = R.id.swAlarmInSilentMode;
            Switch swAlarmInSilentMode = ViewBindings.findChildViewById(rootView, id);
            if (swAlarmInSilentMode == null) {
                break missingId;
            }

            // The switch lookups are interleaved with no dependency between them; the order only
            // decides which missing id is reported.
            id = R.id.swAlarmOnOff;
            Switch swAlarmOnOff = ViewBindings.findChildViewById(rootView, id);
            if (swAlarmOnOff == null) {
                break missingId;
            }

            id = R.id.swLowChargeAlarm;
            Switch swLowChargeAlarm = ViewBindings.findChildViewById(rootView, id);
            if (swLowChargeAlarm == null) {
                break missingId;
            }

            id = R.id.swNoAlarmOnCall;
            Switch swNoAlarmOnCall = ViewBindings.findChildViewById(rootView, id);
            if (swNoAlarmOnCall == null) {
                break missingId;
            }

            id = R.id.swVibrateOnAlarm;
            Switch swVibrateOnAlarm = ViewBindings.findChildViewById(rootView, id);
            if (swVibrateOnAlarm == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Same two steps as the ad layout: find the include, then ToolbarBinding.bind checks
            // the views inside it.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.tvChargingAlarmLevel;
            AppCompatTextView tvChargingAlarmLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvChargingAlarmLevel == null) {
                break missingId;
            }

            id = R.id.tvDelay;
            AppCompatTextView tvDelay = ViewBindings.findChildViewById(rootView, id);
            if (tvDelay == null) {
                break missingId;
            }

            id = R.id.tvDesiredAlarmLevel;
            AppCompatTextView tvDesiredAlarmLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvDesiredAlarmLevel == null) {
                break missingId;
            }

            id = R.id.tvRepeat;
            AppCompatTextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
            if (tvRepeat == null) {
                break missingId;
            }

            // Last of the 30 lookups; past it every required view is known to be present.
            id = R.id.tvToneName;
            AppCompatTextView tvToneName = ViewBindings.findChildViewById(rootView, id);
            if (tvToneName == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order; several neighbours share a
            // type, so swapped RelativeLayout or Switch arguments would still compile but wire the
            // wrong views.
            return new ActivityBatterySettingsBinding((RelativeLayout) rootView, binding_adLayout,
                    ivDelayArrow, ivRepeatArrow, llDelay, llRepeat, rlDelay, rlDelay10min,
                    rlDelay2min, rlDelay5min, rlNoDelay, rlNoRepeat, rlRepeat, rlRepeat1Time,
                    rlRepeat2Time, rlRepeat3Time, rlSelectTone, sbDesiredAlarm,
                    sbDesiredAlarmWhileCharging, swAlarmFullCharge, swAlarmInSilentMode,
                    swAlarmOnOff, swLowChargeAlarm, swNoAlarmOnCall, swVibrateOnAlarm,
                    binding_toolbar, tvChargingAlarmLevel, tvDelay, tvDesiredAlarmLevel, tvRepeat,
                    tvToneName);
        }
        // Reached only through a break; getResourceName turns the int into its full
        // package:type/name form, so a missing tvToneName is reported by a name ending in
        // id/tvToneName.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown while the screen is built, not later when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
