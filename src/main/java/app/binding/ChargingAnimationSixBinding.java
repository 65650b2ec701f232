package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds the views of charging_animation_six, the shared views in that animation's own shape.
 */
public final class ChargingAnimationSixBinding extends ChargingAnimationCardBinding {
    ChargingAnimationSixBinding(@NonNull View rootView) {
        super(rootView);
    }
}
