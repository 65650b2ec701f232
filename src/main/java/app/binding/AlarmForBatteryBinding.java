/*
 * Connects the battery alarm screen's layout to typed view fields, so callers reach its widgets
 * without repeated lookups. The inflate overloads build the view tree from the layout resource,
 * optionally attach it to a parent, and pass the root to bind. bind looks up four required
 * children by id. It either returns a binding holding all of them or throws naming the first id it
 * could not find, so a returned instance never lacks a view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.b01t.batteryalerts.R;

public final class AlarmForBatteryBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView chargingStateAnimation;

    @NonNull
    public final RelativeLayout alarmStopLayout;

    @NonNull
    public final AppCompatTextView alarmDescription;

    @NonNull
    public final AppCompatTextView batteryPercentage;

    private AlarmForBatteryBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView chargingStateAnimation,
            @NonNull RelativeLayout alarmStopLayout, @NonNull AppCompatTextView alarmDescription,
            @NonNull AppCompatTextView batteryPercentage) {
        this.rootView = rootView;
        this.chargingStateAnimation = chargingStateAnimation;
        this.alarmStopLayout = alarmStopLayout;
        this.alarmDescription = alarmDescription;
        this.batteryPercentage = batteryPercentage;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static AlarmForBatteryBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the returned root is detached and the caller must
        // place it, for example as an activity's content view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlarmForBatteryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so inflate returns the layout's own root rather than the
        // parent. Attaching is done by hand below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_alarm_for_battery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlarmForBatteryBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each null lookup breaks out of this labelled block to the error path below and skips the
        // later lookups; the return inside runs only when all four views were found.
        missingId: {
            id = R.id.lottieAnimationChargingState;
            LottieAnimationView chargingStateAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (chargingStateAnimation == null) {
                break missingId;
            }

            id = R.id.rlAlarmStop;
            RelativeLayout alarmStopLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (alarmStopLayout == null) {
                break missingId;
            }

            id = R.id.tvAlarmDscrp;
            AppCompatTextView alarmDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (alarmDescription == null) {
                break missingId;
            }

            id = R.id.tvBatteryPercentage;
            AppCompatTextView batteryPercentage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (batteryPercentage == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the layout's top element must be one or this
            // throws ClassCastException.
            return new AlarmForBatteryBinding((LinearLayout) rootView, chargingStateAnimation,
                    alarmStopLayout, alarmDescription, batteryPercentage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
