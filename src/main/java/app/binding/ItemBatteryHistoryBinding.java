/*
 * Binds one inflated item_battery_history card to its seven text views, for use as a list row.
 * inflate creates the card under an optional parent and hands it to bind. bind finds each view in
 * a fixed order and builds the binding through the private constructor; if a view is absent, it
 * throws with that view's resource name. The card root is exposed through getRoot, while the seven
 * text fields are public and final, so a row's views are fixed once bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.b01t.batteryalerts.R;

/**
 * Holds the views of item_battery_history, one row of the charging history list.
 */
public final class ItemBatteryHistoryBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatTextView tvDate;

    @NonNull
    public final AppCompatTextView tvDuration;

    @NonNull
    public final AppCompatTextView tvFullChargeDuration;

    @NonNull
    public final AppCompatTextView tvPlugInLevel;

    @NonNull
    public final AppCompatTextView tvPlugInTime;

    @NonNull
    public final AppCompatTextView tvPlugOutLevel;

    @NonNull
    public final AppCompatTextView tvPlugOutTime;

    private ItemBatteryHistoryBinding(@NonNull CardView rootView, @NonNull AppCompatTextView tvDate,
            @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvFullChargeDuration,
            @NonNull AppCompatTextView tvPlugInLevel, @NonNull AppCompatTextView tvPlugInTime,
            @NonNull AppCompatTextView tvPlugOutLevel, @NonNull AppCompatTextView tvPlugOutTime) {
        this.rootView = rootView;
        this.tvDate = tvDate;
        this.tvDuration = tvDuration;
        this.tvFullChargeDuration = tvFullChargeDuration;
        this.tvPlugInLevel = tvPlugInLevel;
        this.tvPlugInTime = tvPlugInTime;
        this.tvPlugOutLevel = tvPlugOutLevel;
        this.tvPlugOutTime = tvPlugOutTime;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBatteryHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build the root's layout params from
        // parent without adding it, so a list adapter can hand the row back unattached; attaching
        // is left to the caller's flag.
        View root = inflater.inflate(R.layout.item_battery_history, parent, false);
        // attachToParent true requires a non-null parent, since addView is then called on it; the
        // view is added before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBatteryHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Seven ids are tried in alphabetical order, and the first absent one ends the search and
        // is the one reported. For example, a layout lacking tvPlugInTime and tvPlugOutTime yields
        // a message naming only tvPlugInTime.
        missingId: {
            id = R.id.tvDate;
            AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tvDuration;
            AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tvFullChargeDuration;
            AppCompatTextView tvFullChargeDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvFullChargeDuration == null) {
                break missingId;
            }

            id = R.id.tvPlugInLevel;
            AppCompatTextView tvPlugInLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvPlugInLevel == null) {
                break missingId;
            }

            id = R.id.tvPlugInTime;
            AppCompatTextView tvPlugInTime = ViewBindings.findChildViewById(rootView, id);
            if (tvPlugInTime == null) {
                break missingId;
            }

            id = R.id.tvPlugOutLevel;
            AppCompatTextView tvPlugOutLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvPlugOutLevel == null) {
                break missingId;
            }

            id = R.id.tvPlugOutTime;
            AppCompatTextView tvPlugOutTime = ViewBindings.findChildViewById(rootView, id);
            if (tvPlugOutTime == null) {
                break missingId;
            }

            // The root must be a CardView; the cast runs here, after every lookup has passed.
            return new ItemBatteryHistoryBinding((CardView) rootView, tvDate, tvDuration,
                    tvFullChargeDuration, tvPlugInLevel, tvPlugInTime, tvPlugOutLevel,
                    tvPlugOutTime);
        }
        // id still holds the failed lookup's id here, since every branch that breaks assigns it
        // just before its search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
