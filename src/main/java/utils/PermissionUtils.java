package utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.b01t.batteryalerts.R;

/**
 * Runtime permission checks and requests, and the dialog that explains a refused permission.
 */
public class PermissionUtils {

    /** The permission dialog last shown, until it is dismissed. */
    private static AlertDialog lastDialog;

    /**
     * True when every permission is granted. POST_NOTIFICATIONS is a runtime permission only from
     * API 33; below that it counts as granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** True when the system would explain any of the permissions before asking again. */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** Explains why a permission is needed, with OK and CANCEL. */
    public static void showPermissionDialog(Activity activity, String title, String message, View.OnClickListener onOk, View.OnClickListener onCancel) {
        AlertDialog dialog = DialogUtils.show(activity, title, message,
                activity.getString(R.string.utils_ok), onOk,
                activity.getString(R.string.utils_cancel), onCancel);
        dialog.setOnDismissListener(d -> {
            if (lastDialog == dialog) {
                lastDialog = null;
            }
        });
        lastDialog = dialog;
    }

    /** Dismisses the permission dialog last shown, if it is still showing. */
    public static void dismissDialogs() {
        if (lastDialog != null && lastDialog.isShowing()) {
            lastDialog.dismiss();
        }
        lastDialog = null;
    }
}
