/*
 * Wraps the views of the toolbar layout in one holder whose fields are fixed at construction. bind
 * looks the children up under the given root in a fixed order, and the first lookup that returns
 * null ends the search, so the error names only that first missing view. The root view fills
 * rlToolbar by a cast, with no lookup, and instances exist only through bind.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of layout_toolbar, included by every screen with a toolbar.
 */
public final class ToolbarBinding {
    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivEnd;

    @NonNull
    public final AppCompatImageView ivInApp;

    @NonNull
    public final AppCompatImageView ivRateApp;

    /**
     * This is always the root passed to bind, whatever id that root carries.
     */
    @NonNull
    public final RelativeLayout rlToolbar;

    @NonNull
    public final AppCompatTextView tvTitle;

    private ToolbarBinding(@NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivEnd,
            @NonNull AppCompatImageView ivInApp, @NonNull AppCompatImageView ivRateApp,
            @NonNull RelativeLayout rlToolbar, @NonNull AppCompatTextView tvTitle) {
        this.ivBack = ivBack;
        this.ivEnd = ivEnd;
        this.ivInApp = ivInApp;
        this.ivRateApp = ivRateApp;
        this.rlToolbar = rlToolbar;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still holding the id it searched for. A full match
        // returns from inside the block, so the lines after it run only on failure.
        missingId: {
            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivEnd;
            AppCompatImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
            if (ivEnd == null) {
                break missingId;
            }

            id = R.id.ivInApp;
            AppCompatImageView ivInApp = ViewBindings.findChildViewById(rootView, id);
            if (ivInApp == null) {
                break missingId;
            }

            id = R.id.ivRateApp;
            AppCompatImageView ivRateApp = ViewBindings.findChildViewById(rootView, id);
            if (ivRateApp == null) {
                break missingId;
            }

            // The root itself is the toolbar; an <include> may have given it another id.
            RelativeLayout rlToolbar = (RelativeLayout) rootView;

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ToolbarBinding(ivBack, ivEnd, ivInApp, ivRateApp, rlToolbar, tvTitle);
        }
        // Turns the numeric id into its resource name. For example, the message names R.id.ivEnd
        // when only ivBack was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
