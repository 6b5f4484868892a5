/*
 * Stand-in for the ad SDK's listener, with the callbacks the app overrides (a and d named as
 * the app calls them). No ad SDK is part of this project.
 */
package com.google.android.gms.ads;

/**
 * Callbacks do nothing unless overridden.
 */
public class AdListener {
    public void a() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
