/*
 * Stand-in for the ad SDK's entry point. No ad SDK is part of this project: initialising does
 * nothing and no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Initialising does nothing here.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
