/*
 * Turns an inflated activity_demo view tree into a binding of five child views. inflate builds the
 * tree and passes it to bind, which searches each id and either constructs the binding or throws
 * naming the first absent view. bind can also be called directly on a tree the caller inflated,
 * and the constructor is private, so those two methods are the only ways in.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of activity_demo, the screen that shows the server's app suggestion: logo,
 * heading, description, the navigate button and Skip.
 */
public final class DemoBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivAppLogo;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvHeading;

    @NonNull
    public final AppCompatTextView tvNavigate;

    @NonNull
    public final AppCompatTextView tvSkip;

    private DemoBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivAppLogo,
            @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvHeading,
            @NonNull AppCompatTextView tvNavigate, @NonNull AppCompatTextView tvSkip) {
        this.rootView = rootView;
        this.ivAppLogo = ivAppLogo;
        this.tvDescription = tvDescription;
        this.tvHeading = tvHeading;
        this.tvNavigate = tvNavigate;
        this.tvSkip = tvSkip;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DemoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root is returned detached and its layout_
        // attributes are not resolved against any parent; the caller sets it as content or adds it
        // itself.
        return bind(inflater.inflate(R.layout.activity_demo, null, false));
    }

    @NonNull
    public static DemoBinding bind(@NonNull View rootView) {
        int id;
        // Ids are tried in alphabetical order and the first null breaks out, so if tvHeading and
        // tvSkip are both absent the message names tvHeading only.
        missingId: {
            id = R.id.ivAppLogo;
            AppCompatImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivAppLogo == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvHeading;
            AppCompatTextView tvHeading = ViewBindings.findChildViewById(rootView, id);
            if (tvHeading == null) {
                break missingId;
            }

            id = R.id.tvNavigate;
            AppCompatTextView tvNavigate = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigate == null) {
                break missingId;
            }

            id = R.id.tvSkip;
            AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            // The root cast happens only after all five lookups succeed, so a root that is not a
            // RelativeLayout fails with ClassCastException rather than the missing-view message.
            return new DemoBinding((RelativeLayout) rootView, ivAppLogo, tvDescription, tvHeading,
                    tvNavigate, tvSkip);
        }
        // getResourceName gives the package:type/entry form, e.g. package:id/tvSkip, which concat
        // appends to the fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
