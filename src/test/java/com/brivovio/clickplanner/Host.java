package com.brivovio.clickplanner;

import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The system's part of running the app under Robolectric: what the phone's settings grant.
 */
public class Host {
    /** Drawing over other apps and this app's accessibility service, as a user turns them on. */
    static void grantPermissions() {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.brivovio.clickplanner/.ClickAccessibilityService");
    }
}
