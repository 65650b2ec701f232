/*
 * One-shot job that schedules NotificationWorkManager to run every 12 hours, but only while the
 * device has a network connection. The work is enqueued under a unique name with the KEEP policy,
 * so running this job again leaves an existing schedule and its timing in place instead of
 * restarting it.
 */
package com.cyvivia.batteryalerts.notification.workmanager;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class NotificationWorkStart extends Worker {

    private PeriodicWorkRequest mPeriodicWorkRequest;

    public NotificationWorkStart(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {


        //after every 12 hours notification will be shown
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // The worker's class name serves as both the tag and the unique work name, so the schedule
        // can be looked up or cancelled by that string.
        mPeriodicWorkRequest = new PeriodicWorkRequest.Builder(NotificationWorkManager.class, 12, TimeUnit.HOURS).addTag(NotificationWorkManager.class.getName()).setConstraints(constraints).build();
        // With KEEP, a new request is ignored if periodic work with this name is already enqueued.
        WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(NotificationWorkManager.class.getName(), ExistingPeriodicWorkPolicy.KEEP, mPeriodicWorkRequest);

        return Result.success();

    }
}
