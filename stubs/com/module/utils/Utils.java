package com.module.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.module.R;

/**
 * Stand-in for the maker's common module (not served): the rate-app and buy-ad-free dialogs.
 * The positive button dismisses the dialog and hands its own view to the caller's listener; the
 * negative button only dismisses.
 */
public final class Utils {

    private Utils() {
    }

    public static void showRateAppDialog(Activity activity, View.OnClickListener onPositive) {
        showDialog(activity, R.string.stubs_rate_title, R.string.stubs_rate_message,
                R.string.stubs_rate_positive, R.string.stubs_rate_negative, onPositive);
    }

    public static void showDialogBuyAdFree(Activity activity, View.OnClickListener onPositive) {
        showDialog(activity, R.string.stubs_ad_free_title, R.string.stubs_ad_free_message,
                R.string.stubs_ad_free_positive, R.string.stubs_ad_free_negative, onPositive);
    }

    private static void showDialog(Activity activity, int title, int message, int positive,
            int negative, View.OnClickListener onPositive) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setNegativeButton(negative, null)
                .create();
        // The button's own click listener is replaced once shown, so the listener gets the real
        // button view.
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(button -> {
                    dialog.dismiss();
                    onPositive.onClick(button);
                }));
        dialog.show();
    }
}
