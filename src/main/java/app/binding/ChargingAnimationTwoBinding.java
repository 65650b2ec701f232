package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds the views of charging_animation_two, the shared views in that animation's own shape.
 */
public final class ChargingAnimationTwoBinding extends ChargingAnimationCardBinding {
    ChargingAnimationTwoBinding(@NonNull View rootView) {
        super(rootView);
    }
}
