/*
 * Process-wide application object: onCreate stores the instance in a static field, starts the
 * mobile ads SDK, sets up services and window dimensions, then registers itself as an observer of
 * the whole process lifecycle. When the app as a whole goes to the background and no ad is
 * showing, it sets a flag on BaseActivity so the splash screen appears on return.
 * generateNotificationId is used by notification code such as the periodic worker.
 */
package com.cyvivia.batteryalerts.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cyvivia.batteryalerts.activities.BaseActivity;
import com.common.module.utils.CommonUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Date;
import java.util.Random;

import androidx.multidex.MultiDexApplication;

import utils.AnimationConfig;
import utils.ServiceUtils;

public class BaseApplication extends MultiDexApplication implements LifecycleEventObserver {
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Assigned in onCreate and null before that, so getInstance returns null if called earlier.
     */
    public static BaseApplication instance;


    /**
     * Read by the push service to decide whether a tapped notification opens the splash screen.
     */
    public static boolean splashEnabled = true;

    public int generateNotificationId() {
        int id = 0;
        try {
            // Milliseconds are turned into whole seconds, and the modulo keeps the value within
            // int range; for example 5,000,000 ms gives id 5000. Calls within the same second
            // return the same id.
            id = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback range is 10 to 9008, because nextInt(8999) yields 0 to 8998.
            id = new Random().nextInt(9999 - 1000) + 10;
        }

        return id;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobileAds.initialize(this, BaseApplication::onAdsInitialized);
        ServiceUtils.initializeServices(this);
        CommonUtils.setWindowDimensions(this);
        // ProcessLifecycleOwner reports events for the app as a whole, not for each activity, so
        // ON_STOP arrives only once every activity has stopped.
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(this);
    }


    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }


    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (event) {
            case ON_STOP: {

                // While AnimationConfig.isAdShowing is set, going to the background leaves the
                // splash flag as it was.
                if (!AnimationConfig.isAdShowing)
                    BaseActivity.showSplashOnResume = true;


                break;
            }
        }
    }


}
