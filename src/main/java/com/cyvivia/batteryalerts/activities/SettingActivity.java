/*
 * Runs the settings screen: a set of rows (share, rate, licences, privacy policy, buy ad-free,
 * update check, consent form), all routed through one onClick. The consent and buy rows are hidden
 * based on AppPref flags in init and again in onComplete. Rows that need the network show a
 * no-internet dialog when offline. init loads a banner and an interstitial, and the interstitial
 * is shown when the user leaves through back or the toolbar icon.
 */
package com.cyvivia.batteryalerts.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.b01t.batteryalerts.R;
import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.module.utils.Utils;

import app.binding.SettingActivityBinding;

import listeners.ActivityCallback;

import utils.ActivityHelper;
import utils.DialogUtils;
import utils.ServiceUtils;

public class SettingActivity extends BaseActivity implements ActivityCallback, View.OnClickListener {

    private SettingActivityBinding binding;


    @Override
    protected View createContentView() {
        binding = SettingActivityBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then asks ActivityHelper to show the interstitial
        // loaded in init.
        super.onBackPressed();
        ActivityHelper.showInterstitial(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tvShareApp:
                ServiceUtils.shareApp(this, getString(R.string.share_app_message));
                break;

            case R.id.tvLicenceAndCredits:
                openLicenses();
                break;
            case R.id.tvRateUs:
                Utils.showRateAppDialog(this, this::onRateDialogAction);
                break;
            case R.id.tvPrivacyPolicy:
                if (ServiceUtils.isOnline(this)) {
                    openPrivacyPolicy();
                } else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;

            // setupToolbar turns ivEnd into a back icon, so it takes the same path as the back
            // button, interstitial included.
            case com.module.R.id.ivEnd:
                onBackPressed();
                break;

            case R.id.tvBuyAdFree:
                if (ServiceUtils.isOnline(this)) {
                    Utils.showDialogBuyAdFree(this, this::onAdFreeDialogConfirmed);
                } else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;

            case R.id.tvCheckUpdate:
                DialogUtils.showUpdateDialog(this);
                break;

            // Offline shows the no-internet dialog. If ads were removed, tapping hides the row
            // instead of opening the consent form.
            case R.id.tvUserConsent:
                if (ServiceUtils.isOnline(this)) {
                    if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                        showConsentForm();
                    } else {
                        binding.tvUserConsent.setVisibility(View.GONE);
                    }
                } else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;
        }
    }

    /**
     * The policy address is passed to PrivacyPolicyActivity in the "url" extra.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", "http://policy.example:8081/consent/policy/SampleApps");
        startActivity(intent);
    }

    private void setClickListeners() {
        binding.toolbar.ivEnd.setOnClickListener(this);
        binding.tvBuyAdFree.setOnClickListener(this);
        binding.tvRateUs.setOnClickListener(this);
        binding.tvShareApp.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
        binding.tvLicenceAndCredits.setOnClickListener(this);
        binding.tvCheckUpdate.setOnClickListener(this);
        binding.tvUserConsent.setOnClickListener(this);
    }

    @Override
    protected ActivityCallback getViewCallback() {
        return this;
    }

    private void onAdFreeDialogConfirmed(View view) {
        purchaseRemoveAds();
    }

    /**
     * When ads are disabled, both the banner container and the consent row are hidden; when ads
     * were removed, the buy row is hidden; a pending purchase shows its dialog.
     */
    @Override
    public void onComplete() {
        if (ActivityHelper.isAdEnabled()) {
            ActivityHelper.loadBanner(this, binding.includeAd.adContainer);

        } else {
            binding.includeAd.adContainer.setVisibility(View.GONE);
            binding.tvUserConsent.setVisibility(View.GONE);

        }

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            binding.tvBuyAdFree.setVisibility(View.GONE);

        }
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            DialogUtils.showPurchasePendingDialog(this);
        }
    }

    private void onRateDialogAction(View view) {
        ServiceUtils.openPlayStore(this);
    }

    /**
     * Example: with EEA_USER true, REMOVE_ADS_KEY false and IS_FROM_PLAY_STORE true, both the
     * consent and buy rows stay visible. If EEA_USER is false, only the consent row is hidden.
     */
    private void init() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)
                || !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            binding.tvUserConsent.setVisibility(View.GONE);
            binding.tvBuyAdFree.setVisibility(View.GONE);
        }

        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            binding.tvUserConsent.setVisibility(View.GONE);
        }

        ActivityHelper.loadBanner(this, binding.includeAd.adContainer);
        ActivityHelper.loadInterstitial(this);
        setupToolbar();
        setClickListeners();
    }

    private void openLicenses() {
        openActivity(
                new Intent(this, LicenseDetailActivity.class)
        );
    }

    /**
     * ivEnd is reused here as the back arrow, which onClick treats as back.
     */
    private void setupToolbar() {
        binding.toolbar.ivEnd.setVisibility(View.VISIBLE);
        binding.toolbar.ivEnd.setImageResource(R.drawable.ic_back);
        binding.toolbar.tvTitle.setText(getString(R.string.settings));
    }


}
