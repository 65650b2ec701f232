package utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.b01t.batteryalerts.R;
import com.common.module.storage.AppPref;
import com.cyvivia.batteryalerts.application.BaseApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import listeners.CompletionListener;

/**
 * Ads, screen transitions, window insets and the power broadcasts the screens listen to.
 */
public class ActivityHelper {

    /** The interstitial last loaded, shown by showInterstitial. */
    private static InterstitialAd interstitialAd;

    /** The power receiver of each activity that called registerListeners. */
    private static final Map<Activity, BroadcastReceiver> powerReceivers = new HashMap<>();

    /** Ads show unless the remove-ads purchase was made. */
    public static boolean isAdEnabled() {
        return !AppPref.getInstance(BaseApplication.getInstance()).getValue("REMOVE_ADS_KEY", false);
    }

    public static void loadBanner(Context context, ViewGroup container) {
        loadAdView(context, container, AdSize.BANNER);
    }

    public static void loadRectangleBanner(Context context, ViewGroup container) {
        loadAdView(context, container, AdSize.MEDIUM_RECTANGLE);
    }

    /** Puts a new banner of the given size into the container, or hides it when ads are off. */
    private static void loadAdView(Context context, ViewGroup container, AdSize adSize) {
        if (!isAdEnabled()) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Starts loading an interstitial for a later showInterstitial; nothing when ads are off. */
    public static void loadInterstitial(Activity activity) {
        if (!isAdEnabled()) {
            return;
        }
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial, if any. AnimationConfig.isAdShowing is true until it closes.
     */
    public static void showInterstitial(Activity activity) {
        if (isAdEnabled() && interstitialAd != null && interstitialAd.isLoaded()) {
            AnimationConfig.isAdShowing = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AnimationConfig.isAdShowing = false;
                }
            });
            interstitialAd.show();
        }
    }

    public static void exitFromScreen(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Pads the activity's content view by the system bars' insets. */
    public static void applyWindowInsets(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * When the activity is a CompletionListener, tells it of power connected / disconnected
     * (onPlugChanged) and power-save mode changes (onPowerSaveChanged) until
     * unregisterListeners. A second call for the same activity changes nothing.
     */
    public static void registerListeners(Activity activity) {
        if (!(activity instanceof CompletionListener) || powerReceivers.containsKey(activity)) {
            return;
        }
        CompletionListener listener = (CompletionListener) activity;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                    listener.onPlugChanged(true);
                } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                    listener.onPlugChanged(false);
                } else if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(action)) {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    listener.onPowerSaveChanged(powerManager.isPowerSaveMode());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        activity.registerReceiver(receiver, filter);
        powerReceivers.put(activity, receiver);
    }

    /** Stops what registerListeners started for the activity; nothing when it had not. */
    public static void unregisterListeners(Activity activity) {
        BroadcastReceiver receiver = powerReceivers.remove(activity);
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
