/*
 * Binds the one FrameLayout of the ad area; having no inflate, it is only built from an included
 * view by the other bindings' bind methods.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of layout_ads, the ad area included at the foot of the screens.
 */
public final class AdsLayoutBinding {
    @NonNull
    public final FrameLayout adContainer;

    private AdsLayoutBinding(@NonNull FrameLayout adContainer) {
        this.adContainer = adContainer;
    }

    /**
     * The root is neither stored nor cast, so any view type holding an adContainer child works; a
     * missing child throws with that id's name.
     */
    @NonNull
    public static AdsLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.adContainer;
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            return new AdsLayoutBinding(adContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
