/*
 * Stand-in for the ad SDK's listener, with the callbacks the app overrides (named as the app
 * calls them). No ad SDK is part of this project.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
