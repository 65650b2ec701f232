package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds the views of charging_animation_four, the shared views in that animation's own shape.
 */
public final class ChargingAnimationFourBinding extends ChargingAnimationCardBinding {
    ChargingAnimationFourBinding(@NonNull View rootView) {
        super(rootView);
    }
}
