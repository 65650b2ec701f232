package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for the DiscreteScrollView library (not served): told each laid-out item and its
 * offset from the centre in item widths (0 centred, -1 / +1 the left / right neighbour).
 */
public interface DiscreteScrollItemTransformer {

    void transformItem(View item, float position);
}
