/*
 * Stand-in for the ad SDK's ad request. No ad SDK is part of this project; a request only
 * carries what the app put in it.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * The builder ignores its arguments, so built requests carry nothing, unlike the SDK's.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        /** Named as the app calls it. */
        public Builder a(boolean flag) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
