package com.cyvivia.batteryalerts.roomdatabase;

import android.content.Context;

import dao.BatteryLogDao;

import w0.j0_2;
import w0.k0_2;

public abstract class AppDatabase extends k0_2 {
    public abstract BatteryLogDao batteryInfoDao();
    private static AppDatabase instance;

    private static AppDatabase buildDatabase(final Context context) {
        return j0_2.a(context.getApplicationContext(),
                        AppDatabase.class, "SmartBatteryKit.db").c().d();
    }


    /**
     * Lazily creates one shared database. The application context is used so that no activity is
     * kept alive.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }
}
