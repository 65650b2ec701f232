/*
 * Shows a license HTML page bundled with the app in a WebView, under a toolbar with a back button
 * and a status bar in the primary dark colour. init runs from onCreate and reads binding, which
 * only createContentView assigns, so that inflation must happen before init.
 */
package com.cyvivia.batteryalerts.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.module.R;

import app.binding.LicenseDetailBinding;

import listeners.ActivityCallback;

public class LicenseDetailActivity extends BaseActivity {

    private LicenseDetailBinding binding;

    private void setUpClickListeners() {
        binding.toolbar.ivBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
    
    private void init() {
        setUpToolbar();
        setUpClickListeners();

        // The cast needs the WebView's parent to supply margin layout params, or it throws
        // ClassCastException; setMargins takes raw pixels, so 20 is not scaled by screen density.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.webView.getLayoutParams();
        lp.setMargins(20, 0, 20, 0);//left, top, right, bottom margin
        binding.webView.setLayoutParams(lp);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        loadUrl();
    }
    String assetFolder = "license";
    String fileSeparator = "/";
    private void loadUrl() {
        // clearCache(true) also deletes disk-cached files, so the page is reloaded from the asset
        // each time.
        binding.webView.clearCache(true);
        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.setInitialScale(2);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.loadUrl("file:///android_asset" + fileSeparator + assetFolder + fileSeparator + "license.html");
    }
    private void setUpToolbar() {
        binding.toolbar.ivBack.setVisibility(View.VISIBLE);
        binding.toolbar.ivBack.setImageResource(R.drawable.ic_back_white);
        binding.toolbar.tvTitle.setText(getString(com.b01t.batteryalerts.R.string.license_credits));
        binding.toolbar.rlToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    @Override
    protected ActivityCallback getViewCallback() {
        return null;
    }
    
    @Override
    protected View createContentView() {
        binding = LicenseDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
