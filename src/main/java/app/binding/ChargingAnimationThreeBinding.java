package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds the views of charging_animation_three, the shared views in that animation's own shape.
 */
public final class ChargingAnimationThreeBinding extends ChargingAnimationCardBinding {
    ChargingAnimationThreeBinding(@NonNull View rootView) {
        super(rootView);
    }
}
