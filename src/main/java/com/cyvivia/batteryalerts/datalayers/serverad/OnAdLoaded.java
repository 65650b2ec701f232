/*
 * Callback that reports, through a single boolean, whether an ad finished loading.
 */
package com.cyvivia.batteryalerts.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}
