/*
 * Looks up six text views under a given root once, in the constructor, and keeps them in final
 * fields for the animation subclasses. There is no inflate or bind method, so a caller must
 * already hold the inflated root. The constructor is package-private, so only code in app.binding
 * can build one; LayoutChargingAnimationsBinding does so for each of its six animations. It passes
 * each animation's own root, so the same ids resolve inside that animation alone.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views that the six layouts charging_animation_one to charging_animation_six share: the
 * animation's shape with the level in it and the live battery readings. Each layout has its own
 * subclass, ChargingAnimationOneBinding to ChargingAnimationSixBinding.
 */
public abstract class ChargingAnimationCardBinding {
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

    ChargingAnimationCardBinding(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException before any id is checked.
        this.rootView = (LinearLayout) rootView;
        int id;
        // Each lookup stores its id in id before searching, so a break leaves id naming the first
        // absent view. Final fields left unassigned on that path are allowed because the
        // constructor then always throws.
        missingId: {
            id = R.id.tvLevel;
            tvLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvLevel == null) {
                break missingId;
            }

            id = R.id.tvLevelPercent;
            tvLevelPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvLevelPercent == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tvTemperature;
            tvTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvTemperature == null) {
                break missingId;
            }

            id = R.id.tvVoltage;
            tvVoltage = ViewBindings.findChildViewById(rootView, id);
            if (tvVoltage == null) {
                break missingId;
            }

            id = R.id.tvDetail;
            tvDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvDetail == null) {
                break missingId;
            }

            // Reached only when all six views were found.
            return;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
