/*
 * Base class for tests of the floating overlay. openOverlay goes through the main screen as a user
 * does, then has Host build the overlay and accessibility services that Start asked for. The
 * helpers click pad buttons, read texts and send touches to the full-screen catcher. Subclasses
 * store slots with store and storeSettings before calling openOverlay, because the activity reads
 * them at launch. closeOverlay tears everything down in order: the overlay first while menuView is
 * set, then the polling thread, then the accessibility service.
 */
package com.brivovio.clickplanner;

import static com.brivovio.clickplanner.Host.idle;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;

/** Opens the overlay as a user does: a slot with a title on the main screen, then Start. */
public abstract class OverlayTestBase {
    MainActivity activity;
    /**
     * Set by openOverlay; accessibilityService stays null when a test never opens the overlay, and
     * closeOverlay checks for that.
     */
    FloatingViewService service;
    ClickAccessibilityService accessibilityService;

    /** Stores key, value, key, value... as the app's earlier runs did. */
    static void store(String... keyValues) {
        android.content.SharedPreferences.Editor editor = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("oclicking_DB", android.content.Context.MODE_PRIVATE).edit();
        // Keys and values are read two at a time, so the argument count must be even.
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    /** Stores a slot's speed, repeat count and pause (minutes, seconds) as the app's earlier runs did. */
    static void storeSettings(int slot, int speed, long repeatCount, long repeatTime, long repeatSec) {
        // These are the same keys as the activity's Save: S as an int and RR, RT and RS as longs,
        // each followed by the slot number.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("oclicking_DB", android.content.Context.MODE_PRIVATE).edit()
                .putInt("S" + slot, speed).putLong("RR" + slot, repeatCount).putLong("RT" + slot, repeatTime).putLong("RS" + slot, repeatSec).commit();
    }

    FloatingViewService openOverlay(int slotButton, String title) {
        Host.grantPermissions();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Picking the slot, setting its title and pressing Start follow the main screen's rules,
        // so the title must not be empty and the grants must already be in place.
        activity.findViewById(slotButton).performClick();
        ((EditText) activity.findViewById(R.id.editTitle)).setText(title);
        activity.findViewById(R.id.btnStart).performClick();
        // idle(1000) lets Start queue the service intent, the accessibility service is connected
        // once the overlay exists, and idle(50) runs what their creation posted.
        idle(1000);
        service = Host.startOverlay();
        accessibilityService = Host.connectAccessibilityService();
        idle(50);
        return service;
    }

    @After
    public void closeOverlay() throws InterruptedException {
        if (MainActivity.menuView != null) {
            // onDestroy is called only while menuView is set; polling is stopped after it.
            service.onDestroy();
        }
        Host.stopPolling();
        if (accessibilityService != null) {
            accessibilityService.onDestroy();
        }
    }

    static void click(View window, int id) {
        window.findViewById(id).performClick();
        // The 20 ms idle runs what the click posted before the test reads the window.
        idle(20);
    }

    static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    /** A finger on the full-screen catcher: down at (x, y), held for holdMs of real time, up at (toX, toY). */
    void touch(float x, float y, float toX, float toY, long holdMs) throws InterruptedException {
        service.onTouch(MainActivity.screenView, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        Thread.sleep(holdMs);
        // A move is sent only when the end point differs from the start, so a tap is just a down
        // and an up.
        if (toX != x || toY != y) {
            service.onTouch(MainActivity.screenView, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        service.onTouch(MainActivity.screenView, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The menu pad and the second pad, shown again once a replay ends or is stopped. */
    static void assertPadsShown() {
        org.junit.Assert.assertEquals(View.VISIBLE, MainActivity.menuView.getVisibility());
        org.junit.Assert.assertEquals(View.VISIBLE, MainActivity.padHView.getVisibility());
    }

    void startRecording() {
        // Two presses of the record button are needed to start recording; subclasses call this
        // before their touches.
        click(MainActivity.menuView, R.id.btnPadRecord);
        click(MainActivity.menuView, R.id.btnPadRecord);
    }
}
