package com.cyvivia.batteryalerts.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;

import listeners.ActivityCallback;

/**
 * A short splash. Started at the task's root it opens the main screen; shown again when the app
 * comes back from the background, it only closes.
 */
public class SplashActivity extends BaseActivity {

    static final long SPLASH_DURATION_MS = 1500;

    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_splash, null);
    }

    @Override
    protected ActivityCallback getViewCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", "com.android.vending".equals(installer));
        if (isTaskRoot()) {
            // A start from the launcher is a new visit: nothing from the last one carries over.
            showSplashOnResume = false;
            isOpenedExternally = false;
            showConsentForm();
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashEnd, SPLASH_DURATION_MS);
    }

    private void onSplashEnd() {
        if (isFinishing()) {
            return;
        }
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
