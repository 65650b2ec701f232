package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

/**
 * Stand-in for the DiscreteScrollView library (not served), written here: a horizontal
 * RecyclerView that snaps to one item (PagerSnapHelper), reports the item nearest the centre as
 * current, and after every scroll and layout hands each child and its offset from the centre, in
 * item widths, to the item transformer. As in the library, every item can reach the centre and the
 * first one starts there: side padding of half the free width is added once the item width is known.
 */
public class DiscreteScrollView extends RecyclerView {

    private final OffscreenLayoutManager layoutManager;

    @Nullable
    private DiscreteScrollItemTransformer itemTransformer;

    /** The layout's own side padding, and the centring padding added to it (-1 before any). */
    private final int baseLeft;
    private final int baseRight;
    private int sidePadding = -1;

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new OffscreenLayoutManager(context);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        baseLeft = getPaddingLeft();
        baseRight = getPaddingRight();
        setClipToPadding(false);
    }

    /** Keeps this many extra items laid out on each side of the visible ones. */
    public void setOffscreenItems(int items) {
        layoutManager.offscreenItems = Math.max(0, items);
        requestLayout();
    }

    public void setItemTransformer(@Nullable DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransform();
    }

    /** Adapter position of the child nearest the centre; 0 before any child is laid out. */
    public int getCurrentItem() {
        View centre = findCentreChild();
        if (centre == null) {
            return 0;
        }
        int position = getChildAdapterPosition(centre);
        return position == NO_POSITION ? 0 : position;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransform();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransform();
        centreEdgeItems();
    }

    /**
     * Pads both sides by half the width left free by one item, so that the item at the start of
     * the padded area is centred, and keeps that item there when the padding changes.
     */
    private void centreEdgeItems() {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        int itemWidth = child.getWidth() + params.leftMargin + params.rightMargin;
        int side = Math.max(0, (getWidth() - baseLeft - baseRight - itemWidth) / 2);
        if (side == sidePadding) {
            return;
        }
        sidePadding = side;
        post(() -> {
            int current = layoutManager.findFirstCompletelyVisibleItemPosition();
            setPadding(baseLeft + side, getPaddingTop(), baseRight + side, getPaddingBottom());
            if (current != NO_POSITION) {
                scrollToPosition(current);
            }
        });
    }

    private float centreX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private static float childCentreX(View child) {
        return (child.getLeft() + child.getRight()) / 2f;
    }

    @Nullable
    private View findCentreChild() {
        float centre = centreX();
        View nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(childCentreX(child) - centre);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private void applyItemTransform() {
        if (itemTransformer == null) {
            return;
        }
        float centre = centreX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getWidth();
            float position = width == 0 ? 0f : (childCentreX(child) - centre) / width;
            itemTransformer.transformItem(child, position);
        }
    }

    /** Horizontal LinearLayoutManager that lays out offscreenItems item widths beyond each edge. */
    private static final class OffscreenLayoutManager extends LinearLayoutManager {

        int offscreenItems;

        OffscreenLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        protected void calculateExtraLayoutSpace(@NonNull State state, @NonNull int[] extraLayoutSpace) {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
            if (offscreenItems == 0) {
                return;
            }
            int itemWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : getWidth();
            int extra = offscreenItems * itemWidth;
            extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], extra);
            extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], extra);
        }
    }
}
