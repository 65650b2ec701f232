/*
 * Binds activity_exit's two buttons: inflate makes a detached tree, and bind checks btnCancel,
 * then btnExit, failing on the first missing id. The caller must attach getRoot() itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of activity_exit, the exit question with its Cancel and Exit buttons.
 */
public final class ActivityExitBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnExit;

    /**
     * Private, so instances come only from bind after both buttons were found.
     */
    private ActivityExitBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnExit) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnExit = btnExit;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExitBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the tree detached.
        return bind(inflater.inflate(R.layout.activity_exit, null, false));
    }

    @NonNull
    public static ActivityExitBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks to the throw, with id still holding that button's id.
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnExit;
            Button btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
            return new ActivityExitBinding((RelativeLayout) rootView, btnCancel, btnExit);
        }
        // getResourceName gives the full package:type/name form of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
