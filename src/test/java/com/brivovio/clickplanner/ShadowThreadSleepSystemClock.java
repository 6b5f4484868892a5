/*
 * Splits SystemClock.sleep by thread. On the main looper's thread it keeps the paused clock's
 * behavior of moving time forward, and on any other thread it blocks for real.
 */
package com.brivovio.clickplanner;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host part: SystemClock.sleep on a background thread sleeps, as on a phone. Robolectric's own
 * sleep moves the main looper's clock instead, so the overlay's 30 ms polling thread would run
 * that clock ahead by whole minutes a second.
 */
@Implements(SystemClock.class)
public class ShadowThreadSleepSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends the real sleep early, and the thread's interrupt flag is set again
            // so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
