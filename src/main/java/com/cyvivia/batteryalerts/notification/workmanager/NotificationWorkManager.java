package com.cyvivia.batteryalerts.notification.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyvivia.batteryalerts.application.BaseApplication;
import com.common.module.storage.AppPref;
import com.module.R;

import utils.ServiceUtils;

/**
 * Periodic background job that posts a reminder notification. The title is the app name, the body
 * is a fixed description, and a tap uses the launch intent from ServiceUtils. The notification id
 * comes from BaseApplication, so the application context must be that class. No notification is
 * posted when the REMOVE_ADS_KEY preference is true, and the job reports success in both cases.
 */
public class NotificationWorkManager extends Worker {
    Context context;

    String channelId=null;
    public NotificationWorkManager(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @Override
    public Result doWork() {

        context = getApplicationContext();
        // The "ANDROID" suffix gives these reminders a channel id distinct from push
        // notifications, which end in "PUSH".
        channelId=context.getPackageName().concat("ANDROID");
        final Intent intent = ServiceUtils.createLaunchIntent(context);

        final String title = context.getResources().getString(R.string.app_name);
        String message = context.getResources().getString(com.b01t.batteryalerts.R.string.notification_description);


        if (!AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false)) {

            // The cast throws ClassCastException if the application class is not BaseApplication.
            ServiceUtils.showNotification(context, channelId, ((BaseApplication)getApplicationContext()).generateNotificationId(), title, message, intent);
        }


        return Result.success();

    }
}
