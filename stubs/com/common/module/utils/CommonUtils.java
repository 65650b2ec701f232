package com.common.module.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the maker's common module (not served): keeps the screen size in pixels.
 */
public final class CommonUtils {

    public static int screenWidth;
    public static int screenHeight;

    private CommonUtils() {
    }

    public static void setWindowDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
