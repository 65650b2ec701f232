/*
 * Wraps the charging animation screen: inflate builds a detached tree, and bind looks up the
 * toolbar, the carousel, the apply text and the ad area in field order, binding the two included
 * layouts through their own bind methods. A missing view ends bind with an exception naming its
 * id, so an instance always has all four fields set. The caller attaches getRoot() itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * Holds the views of activity_charging_animation, the screen where a charging animation is chosen
 * from a carousel.
 */
public final class ChargingAnimationBinding {
    /**
     * The root is a LinearLayout here, not a RelativeLayout as in the other screens; bind casts to
     * it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final DiscreteScrollView animationCarousel;

    @NonNull
    public final AppCompatTextView tvApply;

    @NonNull
    public final AdsLayoutBinding adLayout;

    /**
     * Private, so only bind creates instances, after each argument has passed its null check.
     */
    private ChargingAnimationBinding(@NonNull LinearLayout rootView,
            @NonNull ToolbarBinding toolbar, @NonNull DiscreteScrollView animationCarousel,
            @NonNull AppCompatTextView tvApply, @NonNull AdsLayoutBinding adLayout) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.animationCarousel = animationCarousel;
        this.tvApply = tvApply;
        this.adLayout = adLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargingAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root unattached.
        return bind(inflater.inflate(R.layout.activity_charging_animation, null, false));
    }

    @NonNull
    public static ChargingAnimationBinding bind(@NonNull View rootView) {
        // Lookups follow field order, not id-name order, so a missing toolbar is reported before a
        // missing animationCarousel.
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Checks the views inside the included toolbar; a missing one throws with its own id
            // before the carousel is looked up.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.animationCarousel;
            DiscreteScrollView animationCarousel = ViewBindings.findChildViewById(rootView, id);
            if (animationCarousel == null) {
                break missingId;
            }

            id = R.id.tvApply;
            AppCompatTextView tvApply = ViewBindings.findChildViewById(rootView, id);
            if (tvApply == null) {
                break missingId;
            }

            id = R.id.adLayout;
            View adLayout = ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }
            // The ad area is checked last, so its inner ids are only tested once the other three
            // views are found.
            AdsLayoutBinding binding_adLayout = AdsLayoutBinding.bind(adLayout);

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ChargingAnimationBinding((LinearLayout) rootView, binding_toolbar,
                    animationCarousel, tvApply, binding_adLayout);
        }
        // Reached only through a break; the message carries the full package:type/name of the
        // first missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
