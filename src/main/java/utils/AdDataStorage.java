package utils;

import android.content.Context;

import com.common.module.storage.AppPref;

/**
 * Keeps the last ad-data answer of the server as JSON text in AppPref.
 */
public class AdDataStorage {

    private static final String AD_DATA_JSON = "AD_DATA_JSON";

    /** The stored JSON, or an empty string when nothing was stored yet. */
    public static String getAdDataJson(Context context) {
        return AppPref.getInstance(context).getValue(AD_DATA_JSON, "");
    }

    public static void saveAdDataJson(Context context, String json) {
        AppPref.getInstance(context).setValue(AD_DATA_JSON, json);
    }
}
