package com.common.module.utils;

import android.content.Context;

/**
 * Stand-in for the maker's common module (not served): the module keeps the screen size here;
 * nothing in this app reads it, so the stand-in keeps nothing.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static void setWindowDimensions(Context context) {
    }
}
