package com.warkiz.widget;

/**
 * Stand-in for the IndicatorSeekBar library (not served): the state handed to
 * OnSeekChangeListener.onSeeking, taken from the seek bar when it is made.
 */
public class SeekParams {

    public int progress;

    public SeekParams(IndicatorSeekBar seekBar) {
        progress = seekBar.getProgress();
    }
}
