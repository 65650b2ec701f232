/*
 * Connects the battery history screen's layout to typed fields, including two nested bindings for
 * its ads container and toolbar. inflate builds the tree and hands the root to bind. bind finds
 * four required children in order, wraps two of them in their own binding classes, and throws
 * naming the first missing id. The ids come from two resource classes: the imported com.module.R
 * and the fully qualified app one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.module.R;

public final class BatteryHistoryBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View emptyView;

    @NonNull
    public final AdsLayoutBinding adsBinding;

    @NonNull
    public final CustomRecyclerView batteryHistoryList;

    @NonNull
    public final ToolbarBinding toolbarBinding;

    private BatteryHistoryBinding(@NonNull RelativeLayout rootView, @NonNull View emptyView,
            @NonNull AdsLayoutBinding adsBinding,
            @NonNull CustomRecyclerView batteryHistoryList,
            @NonNull ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.adsBinding = adsBinding;
        this.batteryHistoryList = batteryHistoryList;
        this.toolbarBinding = toolbarBinding;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static BatteryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BatteryHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is named through the app's R class in full, because the R imported here is a
        // different class.
        View root = inflater.inflate(com.b01t.batteryalerts.R.layout.activity_battery_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BatteryHistoryBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.llEmptyViewMain;
            // Kept as a plain View, so whatever view type carries this id satisfies the lookup.
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = com.b01t.batteryalerts.R.id.rlAds;
            View rlAds = ViewBindings.findChildViewById(rootView, id);
            if (rlAds == null) {
                break missingId;
            }
            // The nested binding is built only after the null check, so AdsLayoutBinding.bind
            // never receives null; the same holds for the toolbar below.
            AdsLayoutBinding adsBinding = AdsLayoutBinding.bind(rlAds);

            id = com.b01t.batteryalerts.R.id.rvBatteryHistory;
            CustomRecyclerView batteryHistoryList = (CustomRecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (batteryHistoryList == null) {
                break missingId;
            }

            id = com.b01t.batteryalerts.R.id.tbBatteryHistory;
            View tbBatteryHistory = ViewBindings.findChildViewById(rootView, id);
            if (tbBatteryHistory == null) {
                break missingId;
            }
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(tbBatteryHistory);

            // The cast requires the layout's top element to be a RelativeLayout; otherwise
            // ClassCastException is thrown.
            return new BatteryHistoryBinding((RelativeLayout) rootView, emptyView, adsBinding,
                    batteryHistoryList, toolbarBinding);
        }
        // Reached only through a break. getResourceName turns the last id tried into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
