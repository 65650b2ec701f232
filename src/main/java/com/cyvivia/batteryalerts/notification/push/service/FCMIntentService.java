/*
 * Receives Firebase Cloud Messaging messages and turns each one that has a notification payload
 * into a local notification. onMessageReceived first sets the channel id and a per-second
 * notification id in fields, and sendOtherNotification then reads them, so they must be set before
 * it runs. A tap opens the splash screen when BaseApplication.splashEnabled is true and otherwise
 * uses an empty Intent. Nothing is shown when the REMOVE_ADS_KEY preference is true.
 */
package com.cyvivia.batteryalerts.notification.push.service;

import android.content.Intent;

import com.cyvivia.batteryalerts.activities.SplashActivity;
import com.cyvivia.batteryalerts.application.BaseApplication;
import com.common.module.storage.AppPref;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Random;

import utils.ServiceUtils;

public class FCMIntentService extends FirebaseMessagingService {

    /**
     * Overwritten on every message with seconds since the epoch modulo Integer.MAX_VALUE, or with
     * a random value from 10 to 9008 if that fails.
     */
    public int NOTIFICATION_ID = 0;
    String channelId=null;




    private void sendOtherNotification(RemoteMessage remoteMessage) {
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages carry no notification payload and are dropped here.
        if (notification == null)
            return;

        String title = remoteMessage.getNotification().getTitle();
        String message = remoteMessage.getNotification().getBody();

        // Starts as true, so if reading the static field fails the notification still opens the
        // splash screen.
        boolean splashEnabled = true;

        try {
            splashEnabled = BaseApplication.splashEnabled;
        } catch (ExceptionInInitializerError | Exception | NoClassDefFoundError error) {
            error.printStackTrace();
        }

        Intent intent = null;

        if (splashEnabled) {
            intent = new Intent(getApplicationContext(), SplashActivity.class);
        }


        // Ensures showNotification always receives a non-null intent.
        if (intent == null) {
            intent = new Intent();
        }
        // The preference defaults to false, so when no value is stored the notification is shown.
        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ServiceUtils.showNotification(this, channelId, NOTIFICATION_ID, title, message, intent);
        }


    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage == null)
            return;

        // The channel id is the package name with "PUSH" appended, e.g. "com.example.appPUSH".
        channelId=getPackageName().concat("PUSH");
        try {
            NOTIFICATION_ID = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            NOTIFICATION_ID = new Random().nextInt(9999 - 1000) + 10;
        }

        sendOtherNotification(remoteMessage);


    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }



}
