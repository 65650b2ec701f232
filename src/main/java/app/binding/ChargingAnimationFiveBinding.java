package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of charging_animation_five, charging animation five with its live battery
 * readings.
 */
public final class ChargingAnimationFiveBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvLevel;

    @NonNull
    public final AppCompatTextView tvLevelPercent;

    @NonNull
    public final AppCompatTextView tvStatus;

    @NonNull
    public final AppCompatTextView tvTemperature;

    @NonNull
    public final AppCompatTextView tvVoltage;

    @NonNull
    public final AppCompatTextView tvDetail;

    private ChargingAnimationFiveBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView tvLevel, @NonNull AppCompatTextView tvLevelPercent,
            @NonNull AppCompatTextView tvStatus, @NonNull AppCompatTextView tvTemperature,
            @NonNull AppCompatTextView tvVoltage, @NonNull AppCompatTextView tvDetail) {
        this.rootView = rootView;
        this.tvLevel = tvLevel;
        this.tvLevelPercent = tvLevelPercent;
        this.tvStatus = tvStatus;
        this.tvTemperature = tvTemperature;
        this.tvVoltage = tvVoltage;
        this.tvDetail = tvDetail;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargingAnimationFiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargingAnimationFiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.charging_animation_five, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargingAnimationFiveBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvLevel;
            AppCompatTextView tvLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvLevel == null) {
                break missingId;
            }

            id = R.id.tvLevelPercent;
            AppCompatTextView tvLevelPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvLevelPercent == null) {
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

            id = R.id.tvDetail;
            AppCompatTextView tvDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvDetail == null) {
                break missingId;
            }

            return new ChargingAnimationFiveBinding((LinearLayout) rootView, tvLevel,
                    tvLevelPercent, tvStatus, tvTemperature, tvVoltage, tvDetail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
