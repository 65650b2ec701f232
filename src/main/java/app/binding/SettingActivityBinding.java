/*
 * Binds activity_setting by finding its ad area, toolbar and seven text rows under the root; the
 * ad area and toolbar are wrapped in nested bindings built by their own bind methods. inflate
 * creates the tree with no parent and hands it to bind, where the first absent id aborts the
 * lookups and is reported by resource name. The private constructor only stores references, so
 * each public field is set once and holds the view found at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of activity_setting, the settings screen: one text row per action, with the
 * toolbar and the ad area as nested bindings.
 */
public final class SettingActivityBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AdsLayoutBinding includeAd;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final AppCompatTextView tvBuyAdFree;

    @NonNull
    public final AppCompatTextView tvCheckUpdate;

    @NonNull
    public final AppCompatTextView tvLicenceAndCredits;

    @NonNull
    public final AppCompatTextView tvPrivacyPolicy;

    @NonNull
    public final AppCompatTextView tvRateUs;

    @NonNull
    public final AppCompatTextView tvShareApp;

    @NonNull
    public final AppCompatTextView tvUserConsent;

    private SettingActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull AdsLayoutBinding includeAd, @NonNull ToolbarBinding toolbar,
            @NonNull AppCompatTextView tvBuyAdFree, @NonNull AppCompatTextView tvCheckUpdate,
            @NonNull AppCompatTextView tvLicenceAndCredits,
            @NonNull AppCompatTextView tvPrivacyPolicy, @NonNull AppCompatTextView tvRateUs,
            @NonNull AppCompatTextView tvShareApp, @NonNull AppCompatTextView tvUserConsent) {
        this.rootView = rootView;
        this.includeAd = includeAd;
        this.toolbar = toolbar;
        this.tvBuyAdFree = tvBuyAdFree;
        this.tvCheckUpdate = tvCheckUpdate;
        this.tvLicenceAndCredits = tvLicenceAndCredits;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvRateUs = tvRateUs;
        this.tvShareApp = tvShareApp;
        this.tvUserConsent = tvUserConsent;
    }

    @NonNull
    public RelativeLayout getRoot() {
        // Returns the root that bind cast; it is not one of the looked-up views.
        return rootView;
    }

    @NonNull
    public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is detached and its layout params are not resolved; the
        // caller places it.
        return bind(inflater.inflate(R.layout.activity_setting, null, false));
    }

    @NonNull
    public static SettingActivityBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each search, so after a break it holds the id that just
        // returned null. The seven text ids follow includeAd and toolbar in alphabetical order.
        missingId: {
            id = R.id.includeAd;
            View includeAd = ViewBindings.findChildViewById(rootView, id);
            if (includeAd == null) {
                break missingId;
            }
            // Wrapping happens right after the lookup, so an exception from AdsLayoutBinding.bind
            // stops the remaining lookups just as an absent id would.
            AdsLayoutBinding binding_includeAd = AdsLayoutBinding.bind(includeAd);

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The same holds for the toolbar: ToolbarBinding.bind runs before tvBuyAdFree is
            // searched.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.tvBuyAdFree;
            AppCompatTextView tvBuyAdFree = ViewBindings.findChildViewById(rootView, id);
            if (tvBuyAdFree == null) {
                break missingId;
            }

            id = R.id.tvCheckUpdate;
            AppCompatTextView tvCheckUpdate = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckUpdate == null) {
                break missingId;
            }

            id = R.id.tvLicenceAndCredits;
            AppCompatTextView tvLicenceAndCredits = ViewBindings.findChildViewById(rootView, id);
            if (tvLicenceAndCredits == null) {
                break missingId;
            }

            id = R.id.tvPrivacyPolicy;
            AppCompatTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            // If tvRateUs and tvShareApp were both absent, only tvRateUs would be reported, as it
            // is searched first.
            id = R.id.tvRateUs;
            AppCompatTextView tvRateUs = ViewBindings.findChildViewById(rootView, id);
            if (tvRateUs == null) {
                break missingId;
            }

            id = R.id.tvShareApp;
            AppCompatTextView tvShareApp = ViewBindings.findChildViewById(rootView, id);
            if (tvShareApp == null) {
                break missingId;
            }

            id = R.id.tvUserConsent;
            AppCompatTextView tvUserConsent = ViewBindings.findChildViewById(rootView, id);
            if (tvUserConsent == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only after all nine lookups pass.
            return new SettingActivityBinding((RelativeLayout) rootView, binding_includeAd,
                    binding_toolbar, tvBuyAdFree, tvCheckUpdate, tvLicenceAndCredits,
                    tvPrivacyPolicy, tvRateUs, tvShareApp, tvUserConsent);
        }
        // Builds e.g. Missing required view with ID: package:id/tvUserConsent when that last row
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
