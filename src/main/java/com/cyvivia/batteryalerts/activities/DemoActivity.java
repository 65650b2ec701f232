package com.cyvivia.batteryalerts.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.b01t.batteryalerts.R;
import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.google.gson.Gson;

import app.binding.DemoBinding;

import listeners.ActivityCallback;

import utils.AdDataStorage;

/**
 * DEMO ACTIVITY - Menampilkan ChangeStatus dari data AdDataResponse yang tersimpan
 *
 * Data yang ditampilkan:
 * - Logo app
 * - Deskripsi
 * - Button text
 * - Tombol Skip dan NAVIGATE (Play Store URL)
 */
public class DemoActivity extends BaseActivity implements View.OnClickListener {

    private DemoBinding binding;

    @Override
    protected ActivityCallback getViewCallback() {
        return null; // Tidak pakai presenter pattern
    }

    /**
     * Bind click listeners ke navigate dan skip button
     */
    private void bindClickListeners() {
        binding.tvNavigate.setOnClickListener(this);  // Navigate ke Play Store
        binding.tvSkip.setOnClickListener(this);  // Skip ke MainActivity
    }

    /**
     * Open Play Store untuk URL dari data
     * FLOW:
     * 1. Validate URL tidak empty
     * 2. Create Intent ACTION_VIEW dengan Play Store URL
     * 3. Start activity → Bisa buka di Browser atau Play Store app
     */
    private void openPlayStore(String playStoreUrl) {
        // Null or empty URLs are ignored, so tapping Navigate with no URL does nothing.
        if (!TextUtils.isEmpty(playStoreUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(playStoreUrl));
                startActivity(intent);
            } catch (Exception e) {
                // Abaikan jika tidak ada app yang bisa membuka URL
            }
        }
    }

    /**
     * Navigate ke MainActivity dengan flag "comeFromDemo" dan finish DemoActivity
     */
    private void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives comeFromDemo=true.
        intent.putExtra("comeFromDemo", true);
        startActivity(intent);
        // Finished so that Back from MainActivity does not return to this screen.
        finish();
    }


    /**
     * Set in init() from stored JSON and read again in onClick for the Play Store URL.
     */
    AdDataResponse adData;
    /**
     * Initialize demo activity dengan data dari storage
     * FLOW:
     * 1. Get JSON dari AdDataStorage
     * 2. Parse JSON ke AdDataResponse
     * 3. Bind data ke UI (logo, description, buttons)
     * 4. Handle 2 format button text:
     * - Single: "GO TO APP" → Button navigate
     * - Double: "TEXT##NAVIGATE" → Heading + Navigate button
     * 5. Bind click listeners
     */
    private void init() {
        String adDataJson = AdDataStorage.getAdDataJson(this);
        adData = new Gson().fromJson(adDataJson, AdDataResponse.class);

        ChangeStatus changeStatus = adData.getChangeStatus();

        // Load app logo dari URL
        try {
            Glide.with(this).load(changeStatus.getAppLogo()).into(binding.ivAppLogo);
        } catch (Exception e) {
            e.printStackTrace(); // Jika gagal load logo
        }

        binding.tvDescription.setText(changeStatus.getDescription());

        // Handle button text format:
        // Format normal: "My Button Text" → Shown in navigate button
        // Format split: "TEXT ONE##TEXT TWO" → Text 1 = heading, Text 2 = navigate
        if (changeStatus.getButtonText().split("##").length == 2) {
            // Only exactly two parts split the text: "Try it##OPEN" gives heading "Try it" and
            // button "OPEN". "A##B##C" has three parts, and "TEXT##" has one (split drops trailing
            // empties), so both show unchanged on the button.
            String[] texts = changeStatus.getButtonText().split("##");
            binding.tvHeading.setText(texts[0]);  // Heading
            binding.tvNavigate.setText(texts[1]);  // Navigate button
        } else {
            binding.tvNavigate.setText(changeStatus.getButtonText());
        }

        bindClickListeners();
    }

    @Override
    protected View createContentView() {
        binding = DemoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onBackPressed() {
        // Closes every activity below this one in the task as well, so Back leaves the app rather
        // than returning to an earlier screen.
        finishAffinity(); // Exit entire app
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvNavigate) {
            // Navigate button → Open Play Store
            openPlayStore(adData.getChangeStatus().getPlayStoreUrl());
        } else if (v.getId() == R.id.tvSkip) {
            // Skip button → Continue to app
            goToMainActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
