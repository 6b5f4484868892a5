/*
 * Stand-in for the ad SDK's full-screen ad. No ad SDK is part of this project: no ad ever
 * loads, so isLoaded stays false and each load reports no fill to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Never loads an ad: loadAd reports no fill at once, isLoaded stays false and show does nothing.
 */
public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
