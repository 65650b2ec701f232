package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holds the views of charging_animation_one, the shared views in that animation's own shape.
 */
public final class ChargingAnimationOneBinding extends ChargingAnimationCardBinding {
    ChargingAnimationOneBinding(@NonNull View rootView) {
        super(rootView);
    }
}
