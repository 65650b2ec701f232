package com.warkiz.widget;

/**
 * Stand-in for the IndicatorSeekBar library (not served): told of an IndicatorSeekBar's progress
 * changes and touches.
 */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
