/*
 * Binds layout_charging_animations: a card plus six nested animation roots, each wrapped in its
 * own ChargingAnimationCardBinding subclass. bind looks up each animation root under the outer
 * root, then immediately builds that animation's binding, whose constructor looks up the shared
 * text views inside that root only. Because each search is limited to one animation, the same ids,
 * such as tvLevel, can repeat in all six. All six bindings are created together on every
 * successful bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of layout_charging_animations, one card holding all six charging animations, of
 * which the user of the binding shows one.
 */
public final class LayoutChargingAnimationsBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * cardView is checked first, so its absence is reported before any animation root is looked
     * up.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ChargingAnimationOneBinding fragmentChargingAnimationOne;

    @NonNull
    public final ChargingAnimationTwoBinding fragmentChargingAnimationTwo;

    @NonNull
    public final ChargingAnimationThreeBinding fragmentChargingAnimationThree;

    @NonNull
    public final ChargingAnimationFourBinding fragmentChargingAnimationFour;

    @NonNull
    public final ChargingAnimationFiveBinding fragmentChargingAnimationFive;

    @NonNull
    public final ChargingAnimationSixBinding fragmentChargingAnimationSix;

    private LayoutChargingAnimationsBinding(@NonNull FrameLayout rootView,
            @NonNull CardView cardView,
            @NonNull ChargingAnimationOneBinding fragmentChargingAnimationOne,
            @NonNull ChargingAnimationTwoBinding fragmentChargingAnimationTwo,
            @NonNull ChargingAnimationThreeBinding fragmentChargingAnimationThree,
            @NonNull ChargingAnimationFourBinding fragmentChargingAnimationFour,
            @NonNull ChargingAnimationFiveBinding fragmentChargingAnimationFive,
            @NonNull ChargingAnimationSixBinding fragmentChargingAnimationSix) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.fragmentChargingAnimationOne = fragmentChargingAnimationOne;
        this.fragmentChargingAnimationTwo = fragmentChargingAnimationTwo;
        this.fragmentChargingAnimationThree = fragmentChargingAnimationThree;
        this.fragmentChargingAnimationFour = fragmentChargingAnimationFour;
        this.fragmentChargingAnimationFive = fragmentChargingAnimationFive;
        this.fragmentChargingAnimationSix = fragmentChargingAnimationSix;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChargingAnimationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root is returned detached, with no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChargingAnimationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding by hand keeps the return value the inflated root
        // rather than the parent, which bind needs as its root.
        View root = inflater.inflate(R.layout.layout_charging_animations, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent here, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChargingAnimationsBinding bind(@NonNull View rootView) {
        int id;
        // id tracks only the outer lookups. A view absent inside one animation is reported by that
        // animation's constructor with its own message, not through this block.
        missingId: {
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.fragmentChargingAnimationOne;
            View fragmentChargingAnimationOne = ViewBindings.findChildViewById(rootView, id);
            if (fragmentChargingAnimationOne == null) {
                break missingId;
            }
            // Each nested binding is built straight after its root is found, so a missing inner
            // view in animation one throws before animations two to six are even looked up.
            ChargingAnimationOneBinding binding_fragmentChargingAnimationOne =
                    new ChargingAnimationOneBinding(fragmentChargingAnimationOne);

            id = R.id.fragmentChargingAnimationTwo;
            View fragmentChargingAnimationTwo = ViewBindings.findChildViewById(rootView, id);
            if (fragmentChargingAnimationTwo == null) {
                break missingId;
            }
            ChargingAnimationTwoBinding binding_fragmentChargingAnimationTwo =
                    new ChargingAnimationTwoBinding(fragmentChargingAnimationTwo);

            id = R.id.fragmentChargingAnimationThree;
            View fragmentChargingAnimationThree = ViewBindings.findChildViewById(rootView, id);
            if (fragmentChargingAnimationThree == null) {
                break missingId;
            }
            ChargingAnimationThreeBinding binding_fragmentChargingAnimationThree =
                    new ChargingAnimationThreeBinding(fragmentChargingAnimationThree);

            id = R.id.fragmentChargingAnimationFour;
            View fragmentChargingAnimationFour = ViewBindings.findChildViewById(rootView, id);
            if (fragmentChargingAnimationFour == null) {
                break missingId;
            }
            ChargingAnimationFourBinding binding_fragmentChargingAnimationFour =
                    new ChargingAnimationFourBinding(fragmentChargingAnimationFour);

            id = R.id.fragmentChargingAnimationFive;
            View fragmentChargingAnimationFive = ViewBindings.findChildViewById(rootView, id);
            if (fragmentChargingAnimationFive == null) {
                break missingId;
            }
            ChargingAnimationFiveBinding binding_fragmentChargingAnimationFive =
                    new ChargingAnimationFiveBinding(fragmentChargingAnimationFive);

            id = R.id.fragmentChargingAnimationSix;
            View fragmentChargingAnimationSix = ViewBindings.findChildViewById(rootView, id);
            if (fragmentChargingAnimationSix == null) {
                break missingId;
            }
            ChargingAnimationSixBinding binding_fragmentChargingAnimationSix =
                    new ChargingAnimationSixBinding(fragmentChargingAnimationSix);

            // The outer root must be a FrameLayout; the cast comes after all seven lookups and six
            // nested bindings have succeeded.
            return new LayoutChargingAnimationsBinding((FrameLayout) rootView, cardView,
                    binding_fragmentChargingAnimationOne, binding_fragmentChargingAnimationTwo,
                    binding_fragmentChargingAnimationThree, binding_fragmentChargingAnimationFour,
                    binding_fragmentChargingAnimationFive, binding_fragmentChargingAnimationSix);
        }
        // Reached only when cardView or one of the six animation roots is absent; e.g. without
        // fragmentChargingAnimationThree the message ends in id/fragmentChargingAnimationThree.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
