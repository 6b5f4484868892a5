/*
 * Drives the Android system's side of the app for Robolectric tests. It writes the settings that
 * grant overlay and accessibility access, moves the paused main looper's clock forward, and builds
 * the services that the app asks the system to start. Tests call grantPermissions before they
 * launch MainActivity, then startOverlay once Start has queued the service intent, then
 * connectAccessibilityService. awaitRefresh and stopPolling go through MainActivity's static
 * refreshPending and isFloatingRunning flags, which a background polling thread reads, so they
 * wait in real time and not on the looper clock.
 */
package com.brivovio.clickplanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The system's part of running the app under Robolectric: what the phone's settings grant, and
 * the services that the system creates.
 */
public class Host {
    /** Drawing over other apps and this app's accessibility service, as a user turns them on. */
    static void grantPermissions() {
        ShadowSettings.setCanDrawOverlays(true);
        // Two secure settings are written, the on switch and the list of enabled components, so a
        // check that reads either one finds this app's service turned on.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.brivovio.clickplanner/.ClickAccessibilityService");
    }

    /** Lets the phone's main thread run for ms milliseconds of its clock. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits, in real time, for the overlay's polling thread to take up refreshPending, then runs its message. */
    static void awaitRefresh() throws InterruptedException {
        // The loop sleeps at most 200 times for 5 ms, about one second, and then goes on even if
        // the flag is still set; it stops early once the polling thread clears refreshPending.
        for (int i = 0; i < 200 && MainActivity.refreshPending; i++) {
            Thread.sleep(5);
        }
        // In paused mode the main looper runs queued messages only while its clock is advanced, so
        // 30 ms is idled after the wait.
        idle(30);
    }

    /** Ends the overlay's polling thread, as the overlay's teardown does, and lets it see that. */
    static void stopPolling() throws InterruptedException {
        MainActivity.isFloatingRunning = false;
        // 40 ms is longer than the polling thread's 30 ms pause, so the thread checks the cleared
        // flag at least once more and exits.
        Thread.sleep(40);
    }

    /** Creates the overlay from the intent that the app started it with, as the system does. */
    static FloatingViewService startOverlay() {
        Intent intent;
        do {
            // getNextStartedService takes queued intents in the order they were started; other
            // services are skipped until one names FloatingViewService, and null means the queue
            // is empty.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !FloatingViewService.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1; null is returned
        // when no matching intent was queued, and tests check for that.
        return intent == null ? null : Robolectric.buildService(FloatingViewService.class, intent).create().startCommand(0, 1).get();
    }

    /** Creates and connects the accessibility service that the settings turned on. */
    static ClickAccessibilityService connectAccessibilityService() {
        ClickAccessibilityService service = Robolectric.buildService(ClickAccessibilityService.class).create().get();
        // create() alone does not connect the service, so onServiceConnected is called by hand, as
        // the system calls it after binding.
        service.onServiceConnected();
        return service;
    }
}
