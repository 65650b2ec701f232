package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds the views of charging_animation_five, the shared views in that animation's own shape.
 */
public final class ChargingAnimationFiveBinding extends ChargingAnimationCardBinding {
    ChargingAnimationFiveBinding(@NonNull View rootView) {
        super(rootView);
    }
}
