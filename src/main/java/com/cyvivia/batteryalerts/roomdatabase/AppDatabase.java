/*
 * Room database for battery logs, created lazily as one shared instance from a file named
 * SmartBatteryKit.db. Callers get it through getInstance and reach the data through
 * batteryInfoDao.
 */
package com.cyvivia.batteryalerts.roomdatabase;

import android.content.Context;

import dao.BatteryLogDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract BatteryLogDao batteryInfoDao();
    private static AppDatabase instance;

    private static AppDatabase buildDatabase(final Context context) {
        // Uses the application context so the cached instance does not keep an activity alive.
        // allowMainThreadQueries lets DAO calls run on the UI thread.
        return Room.databaseBuilder(context.getApplicationContext(),
                        AppDatabase.class, "SmartBatteryKit.db").allowMainThreadQueries().build();
    }


    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }
}
