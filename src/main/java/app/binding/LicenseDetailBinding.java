/*
 * Binds activity_license_detail by finding the toolbar view and the WebView under the root and
 * wrapping the toolbar through ToolbarBinding.bind. inflate creates a detached tree and calls
 * bind, which throws on the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of activity_license_detail: the toolbar as a nested binding and the WebView that
 * shows the licence page.
 */
public final class LicenseDetailBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final WebView webView;

    private LicenseDetailBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding toolbar,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LicenseDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_license_detail, null, false));
    }

    @NonNull
    public static LicenseDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar binding is built before webView is searched, so whatever
            // ToolbarBinding.bind throws surfaces before webView is checked.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only once both lookups succeed.
            return new LicenseDetailBinding((RelativeLayout) rootView, binding_toolbar, webView);
        }
        // id names toolbar or webView, whichever lookup returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
