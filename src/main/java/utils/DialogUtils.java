package utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.b01t.batteryalerts.R;

/**
 * The app's plain dialogs. Each button dismisses its dialog, then hands the button's View to the
 * caller's listener.
 */
public class DialogUtils {

    /**
     * Asks to confirm an action. An empty message asks for the overlay permission ("display over
     * other apps") with ALLOW and DENY; any other message is shown as given with OK and CANCEL.
     */
    public static void showConfirmDialog(Activity activity, String message, View.OnClickListener onOk, View.OnClickListener onCancel) {
        if (message == null || message.isEmpty()) {
            show(activity, activity.getString(R.string.utils_overlay_permission_title),
                    activity.getString(R.string.utils_overlay_permission_message),
                    activity.getString(R.string.utils_allow), onOk,
                    activity.getString(R.string.utils_deny), onCancel);
        } else {
            show(activity, activity.getString(R.string.app_name), message,
                    activity.getString(R.string.utils_ok), onOk,
                    activity.getString(R.string.utils_cancel), onCancel);
        }
    }

    public static void showNoInternetDialog(Activity activity) {
        show(activity, activity.getString(R.string.utils_no_internet_title),
                activity.getString(R.string.utils_no_internet_message),
                activity.getString(R.string.utils_ok), null, null, null);
    }

    public static void showPurchasePendingDialog(Activity activity) {
        show(activity, activity.getString(R.string.utils_purchase_pending_title),
                activity.getString(R.string.utils_purchase_pending_message),
                activity.getString(R.string.utils_ok), null, null, null);
    }

    /** Offers to look for a newer version; UPDATE opens the app's store page. */
    public static void showUpdateDialog(Activity activity) {
        show(activity, activity.getString(R.string.utils_update_title),
                activity.getString(R.string.utils_update_message),
                activity.getString(R.string.utils_update), v -> ServiceUtils.openPlayStore(activity),
                activity.getString(R.string.utils_cancel), null);
    }

    /**
     * Shows an AlertDialog with a positive and, when negativeText is not null, a negative button.
     * A null listener only dismisses. The listeners are set on the buttons themselves once the
     * dialog shows, so they receive the button's View.
     */
    static AlertDialog show(Activity activity, String title, String message,
                            String positiveText, View.OnClickListener onPositive,
                            String negativeText, View.OnClickListener onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, null);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {
            setButtonListener(dialog, DialogInterface.BUTTON_POSITIVE, onPositive);
            if (negativeText != null) {
                setButtonListener(dialog, DialogInterface.BUTTON_NEGATIVE, onNegative);
            }
        });
        dialog.show();
        return dialog;
    }

    private static void setButtonListener(AlertDialog dialog, int which, View.OnClickListener listener) {
        dialog.getButton(which).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
