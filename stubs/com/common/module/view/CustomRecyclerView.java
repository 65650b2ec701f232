package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the maker's common module (not served): a RecyclerView with an empty view
 * (layout_empty_view: a TextView and a ProgressBar) that shows, in place of the list, while the
 * adapter has no items (the adapter notifies with notifyDataSetChanged).
 */
public class CustomRecyclerView extends RecyclerView {

    @Nullable
    private View emptyView;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }
    };

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /** Sets the empty view's text, and shows its progress bar when showProgress is true. */
    public void setEmptyData(String text, boolean showProgress) {
        if (emptyView == null) {
            return;
        }
        TextView textView = emptyView.findViewById(com.module.R.id.tvEmptyView);
        if (textView != null) {
            textView.setText(text);
        }
        ProgressBar progressBar = emptyView.findViewById(com.module.R.id.pbEmptyView);
        if (progressBar != null) {
            progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }
    }

    private void updateEmptyState() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
