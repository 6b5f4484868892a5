/*
 * Drives the overlay through OverlayTestBase helpers and checks what the accessibility service
 * did. It reads the gestures and global actions recorded by Robolectric's shadow, along with the
 * statics in MainActivity. Time is stepped with Host.idle, so a test can check the exact moment a
 * replayed row fires, and Host.awaitRefresh is called wherever a replay has ended or been stopped
 * before the pads are checked.
 */
package com.brivovio.clickplanner;

import static com.brivovio.clickplanner.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.graphics.RectF;
import android.view.View;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickAccessibilityServiceTest extends OverlayTestBase {

    private List<GestureDescription> gestures() {
        return shadowOf(accessibilityService).getGesturesDispatched().stream().map(dispatch -> dispatch.description()).collect(Collectors.toList());
    }

    private List<Integer> keys() {
        return shadowOf(accessibilityService).getGlobalActionsPerformed();
    }

    /**
     * A tap's path is a single point, so its bounds collapse to a zero-size RectF at the touch
     * point; a swipe's bounds span from down to up.
     */
    private static RectF bounds(GestureDescription gesture) {
        RectF bounds = new RectF();
        gesture.getStroke(0).getPath().computeBounds(bounds, false);
        return bounds;
    }

    /**
     * The catcher comes back once GESTURE_DONE clears isPerforming, and the entry's wait is
     * whatever time passed, so only its digits are matched.
     */
    @Test
    public void aRecordedTapIsPerformedOnTheAppBelowAndAppended() throws Exception {
        openOverlay(R.id.btn01, "One");
        startRecording();
        touch(100, 200, 100, 200, 0);
        idle(100);
        assertEquals(1, gestures().size());
        assertEquals(new RectF(100, 200, 100, 200), bounds(gestures().get(0)));
        assertTrue(MainActivity.actions.matches("1,100,200,100,200,\\d+T1T"));
        assertEquals(0, MainActivity.actionType);
        assertFalse(MainActivity.isPerforming);
        assertEquals(View.VISIBLE, MainActivity.screenView.getVisibility());
    }

    /**
     * Ten milliseconds in, the catcher is still hidden while the swipe plays; the later click-plus
     * long press is recorded as 8 (2 + 6) without a second gesture.
     */
    @Test
    public void aSwipeIsPerformedAndALongPressWithClickPlusIsOnlyRecorded() throws Exception {
        openOverlay(R.id.btn01, "One");
        startRecording();
        touch(100, 200, 300, 400, 0);
        idle(10);
        assertEquals(View.GONE, MainActivity.screenView.getVisibility());
        idle(1000);
        assertEquals(new RectF(100, 200, 300, 400), bounds(gestures().get(0)));
        assertTrue(gestures().get(0).getStroke(0).getDuration() > 0);

        click(MainActivity.menuView, R.id.btnClickPlus);
        touch(50, 60, 50, 60, 450);
        idle(100);
        assertEquals(1, gestures().size());
        String[] entries = MainActivity.actions.split("T1T");
        assertTrue(entries[0].startsWith("3,100,200,300,400,"));
        assertTrue(entries[1].startsWith("8,50,60,50,60,"));
    }

    /**
     * Outside recording, home is performed but not logged. While recording, back is performed and
     * logged as 6, and click-plus home is logged as 10 but not performed, so only two global
     * actions appear.
     */
    @Test
    public void homeAndBackArePerformedAndRecordedWhileRecording() {
        openOverlay(R.id.btn01, "One");
        click(MainActivity.menuView, R.id.btnHome);
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_HOME), keys());
        assertEquals("", MainActivity.actions);
        assertFalse(MainActivity.isPerforming);

        startRecording();
        click(MainActivity.menuView, R.id.btnBack);
        click(MainActivity.menuView, R.id.btnClickPlus);
        click(MainActivity.menuView, R.id.btnHome);
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_BACK), keys());
        String[] entries = MainActivity.actions.split("T1T");
        assertTrue(entries[0].matches("6,0,0,0,0,\\d+"));
        assertTrue(entries[1].matches("10,0,0,0,0,\\d+"));
        assertEquals(0, MainActivity.keyAction);
    }

    /**
     * At speed 1 each wait halves: the tap fires at 500 ms, the row 9 swipe from (30,40) to
     * (50,60) 1000 ms later at 1500, and back 250 ms after that at 1750; each check sits just
     * before or after those moments.
     */
    @Test
    public void testPlaysTheRecordingOnceInOrderWithWaitsShortenedBySpeed() throws Exception {
        store("A4", "1,10,20,10,20,1000T1T9,30,40,50,60,2000T1T11,0,0,0,0,500T1T");
        storeSettings(4, 1, 0, 0, 0);
        openOverlay(R.id.btn04, "Four");
        click(MainActivity.padHView, R.id.btnPadTest);
        idle(470);
        assertEquals(0, gestures().size());
        idle(40);
        assertEquals(1, gestures().size());
        assertEquals(ClickAccessibilityService.TAP_DURATION, gestures().get(0).getStroke(0).getDuration());
        idle(940);
        assertEquals(1, gestures().size());
        idle(80);
        assertEquals(2, gestures().size());
        assertEquals(new RectF(30, 40, 50, 60), bounds(gestures().get(1)));
        idle(250);
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), keys());
        Host.awaitRefresh();
        assertFalse(MainActivity.isTestRunning);
        assertEquals(View.VISIBLE, MainActivity.menuView.getVisibility());
        idle(5000);
        assertEquals(2, gestures().size());
    }

    /**
     * The tap fires at 100 ms. The two-second pause then shows 0 and 2, shows 0 and 1 after the
     * first tick, and hides on the second tick, after which the row's 100 ms wait plays the second
     * and last pass.
     */
    @Test
    public void doPlaysOnceAndRepeatsAfterThePauseInTheCountdown() throws Exception {
        store("A2", "1,10,20,10,20,100T1T");
        storeSettings(2, 0, 1, 0, 2);
        openOverlay(R.id.btn02, "Two");
        click(MainActivity.padHView, R.id.btnPadDo);
        idle(150);
        assertEquals(1, gestures().size());
        assertEquals(View.VISIBLE, MainActivity.countdownView.getVisibility());
        assertEquals(activity.getString(R.string.countdown, 0, 2, 0), MainActivity.titleText.getText().toString());
        idle(1000);
        assertEquals(activity.getString(R.string.countdown, 0, 1, 0), MainActivity.titleText.getText().toString());
        idle(1000);
        assertEquals(View.GONE, MainActivity.countdownView.getVisibility());
        idle(150);
        assertEquals(2, gestures().size());
        Host.awaitRefresh();
        assertFalse(MainActivity.isDoRunning);
        idle(5000);
        assertEquals(2, gestures().size());
    }

    /**
     * Three rows 100 ms apart: a stop after the first leaves the other two unplayed. The do plays
     * all three by 400 ms and enters its pause, and a stop there hides the countdown and cancels
     * the next pass.
     */
    @Test
    public void stopEndsAReplayAtOnce() throws Exception {
        store("A1", "1,10,20,10,20,100T1T1,30,40,30,40,100T1T1,50,60,50,60,100T1T");
        storeSettings(1, 0, 1, 0, 2);
        openOverlay(R.id.btn01, "One");
        click(MainActivity.padHView, R.id.btnPadTest);
        idle(150);
        assertEquals(1, gestures().size());
        click(MainActivity.stopView, R.id.btnStop);
        Host.awaitRefresh();
        assertPadsShown();
        idle(1000);
        assertEquals(1, gestures().size());
        assertTrue(MainActivity.isLocked);

        // a do stopped in its pause between passes
        click(MainActivity.padHView, R.id.btnPadDo);
        idle(400);
        assertEquals(4, gestures().size());
        assertEquals(View.VISIBLE, MainActivity.countdownView.getVisibility());
        click(MainActivity.stopView, R.id.btnStop);
        Host.awaitRefresh();
        assertPadsShown();
        assertEquals(View.GONE, MainActivity.countdownView.getVisibility());
        idle(5000);
        assertEquals(4, gestures().size());
    }
}
