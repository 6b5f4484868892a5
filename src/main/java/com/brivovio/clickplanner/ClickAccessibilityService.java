/*
 * Turns the overlay's flags in MainActivity into real input and replays recordings, all from one
 * main-thread Handler. A POLL message reschedules itself every 10 ms; it performs a pending key or
 * touch, appends touches (and keys while recording) to MainActivity.actions, starts a replay when
 * asked and notices stops. A replay parses actions into taskTable and chains NEXT_ACTION messages,
 * each delayed by its row's wait. For a do with passes left, COUNTDOWN ticks once a second through
 * the pause before the list restarts.
 */
package com.brivovio.clickplanner;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Performs the user's actions on the app below and replays a slot's recording. It works through
 * the MainActivity statics that the overlay sets: a recorded touch (actionType) or key
 * (keyAction), and the start of a replay (isReplayRequested). It polls them on the main thread every
 * 10 ms, as the overlay's own handler does.
 */
public class ClickAccessibilityService extends AccessibilityService {
    /** How long a replayed gesture is held, by its plain type: tap, long press and swipe. */
    static final long TAP_DURATION = 50;
    static final long LONG_PRESS_DURATION = 1000;
    static final long SWIPE_DURATION = 300;

    private static final int POLL = 1;
    private static final int NEXT_ACTION = 2;
    private static final int COUNTDOWN = 3;
    private static final int GESTURE_DONE = 4;

    /**
     * taskCount is the number of non-empty rows startReplay put in taskTable, and taskIndex is the
     * next one to perform; replaying is true from startReplay until the list ends or a stop is
     * seen.
     */
    private int taskCount;
    private int taskIndex;
    private boolean replaying;
    /**
     * The running state seen by the previous poll, so a stop is acted on only on the poll where
     * running first turns false.
     */
    private boolean wasRunning;

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case POLL:
                    if (MainActivity.keyAction != 0) {
                        performKey();
                    }
                    // Message 1 of the overlay sets isPerforming once the catcher is gone, so
                    // the touch is performed on the app below and not on the catcher.
                    if (MainActivity.actionType != 0 && MainActivity.isPerforming && MainActivity.screenView != null
                            && MainActivity.screenView.getVisibility() == View.GONE) {
                        performTouch();
                    }
                    if (MainActivity.isReplayRequested) {
                        MainActivity.isReplayRequested = false;
                        startReplay();
                    }
                    // A stop clears the test's or the do's flag and sets isLocked, whether a pass,
                    // its pause or the wait for the set time was under way: the pads come back
                    // through message 8, as when a replay ends by itself.
                    boolean running = MainActivity.isTestRunning || MainActivity.isDoRunning;
                    if (wasRunning && !running && MainActivity.isLocked) {
                        MainActivity.refreshPending = true;
                    }
                    wasRunning = running;
                    // Dropping the queued messages, not just ignoring them when they fire, keeps a
                    // stale NEXT_ACTION or COUNTDOWN from running inside a later replay that has
                    // reset taskIndex.
                    if (replaying && isStopped()) {
                        replaying = false;
                        handler.removeMessages(NEXT_ACTION);
                        handler.removeMessages(COUNTDOWN);
                    }
                    handler.sendEmptyMessageDelayed(POLL, 10);
                    break;
                case GESTURE_DONE:
                    // The overlay's message 3 shows the catcher again once this is cleared.
                    MainActivity.isPerforming = false;
                    break;
                case NEXT_ACTION:
                    if (isStopped()) {
                        break;
                    }
                    perform(MainActivity.taskTable[taskIndex]);
                    taskIndex++;
                    scheduleNext();
                    break;
                case COUNTDOWN:
                    if (isStopped()) {
                        break;
                    }
                    // Each tick takes one second, borrowing a minute when the seconds are spent.
                    // With repeatTimeLeft 1 and countdownSeconds 0, the first tick gives 0 and 59,
                    // and 59 more ticks reach 0 and 0: 60 ticks in all.
                    if (MainActivity.countdownSeconds > 0) {
                        MainActivity.countdownSeconds--;
                    } else if (MainActivity.repeatTimeLeft > 0) {
                        MainActivity.repeatTimeLeft--;
                        MainActivity.countdownSeconds = 59;
                    }
                    // Both at zero ends the pause: the countdown window is hidden and the list
                    // starts again from its first row, whose own wait still applies.
                    if (MainActivity.repeatTimeLeft == 0 && MainActivity.countdownSeconds == 0) {
                        MainActivity.countdownView.setVisibility(View.GONE);
                        taskIndex = 0;
                        scheduleNext();
                    } else {
                        showCountdown();
                        handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Removing any queued POLL first keeps a reconnect from starting a second chain, which
        // would poll twice as often.
        handler.removeMessages(POLL);
        handler.sendEmptyMessage(POLL);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // The handler is on the main looper and would keep polling the statics after the service
        // is gone, so every queued message is dropped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** A stop (or the overlay closing) sets isLocked; the overlay clears isTestRunning and isDoRunning. */
    private boolean isStopped() {
        return MainActivity.isLocked || (!MainActivity.isTestRunning && !MainActivity.isDoRunning);
    }

    /** Home (5, 10 with click-plus) or back (6, 11): performed unless click-plus, logged while recording. */
    private void performKey() {
        int key = MainActivity.keyAction;
        if (key < 10) {
            // Any key below 10 other than 5 is performed as back; 10 and 11 are only recorded.
            performGlobalAction(key == 5 ? GLOBAL_ACTION_HOME : GLOBAL_ACTION_BACK);
        }
        if (MainActivity.isRecording) {
            // A key's wait is MainActivity.elapsedTime, and unlike a touch it does not move
            // startTime.
            record(key, 0, 0, 0, 0, MainActivity.elapsedTime);
        }
        MainActivity.keyAction = 0;
        MainActivity.isPerforming = false;
    }

    /** The touch the overlay classed on release: performed unless click-plus (7-9), then recorded. */
    private void performTouch() {
        int type = MainActivity.actionType;
        // The wait runs from the previous touch's press, since startTime is moved to this press
        // just after: presses at 1000 and 1800 ms record a wait of 800 for the second.
        long wait = MainActivity.touchDownTime - MainActivity.startTime;
        MainActivity.startTime = MainActivity.touchDownTime;
        // A stroke needs a duration above zero, so a zero press is played as 1 ms.
        long duration = Math.max(1, MainActivity.pressDuration);
        if (type < 7) {
            dispatch(type, MainActivity.downX, MainActivity.downY, MainActivity.upX, MainActivity.upY, duration);
        } else {
            // Nothing is dispatched for click-plus, so GESTURE_DONE clears isPerforming on the
            // next turn of the loop instead of after a gesture.
            duration = 0;
        }
        record(type, MainActivity.downX, MainActivity.downY, MainActivity.upX, MainActivity.upY, wait);
        MainActivity.actionType = 0;
        // dispatchGesture gets no callback, so the catcher stays hidden for the gesture's own
        // duration: a 1200 ms press keeps isPerforming true for 1200 ms.
        handler.sendEmptyMessageDelayed(GESTURE_DONE, duration);
    }

    /**
     * Appends one entry to MainActivity.actions as "type,downX,downY,upX,upY,waitT1T": the six
     * columns of a taskTable row, wait being the milliseconds since the previous recorded action
     * (since recording began, for the first). T1T ends every entry.
     */
    private void record(int type, int downX, int downY, int upX, int upY, long wait) {
        MainActivity.actions = MainActivity.actions + type + "," + downX + "," + downY + "," + upX + "," + upY + "," + wait + "T1T";
    }

    private void dispatch(int type, int downX, int downY, int upX, int upY, long duration) {
        Path path = new Path();
        path.moveTo(downX, downY);
        if (type == 3) {
            path.lineTo(upX, upY);
        }
        dispatchGesture(new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, duration)).build(), null, null);
    }

    /** A test (message 5) or a do (message 77) set isReplayRequested: play the slot's actions. */
    private void startReplay() {
        MainActivity.taskNames = MainActivity.actions.split("T1T");
        taskCount = 0;
        for (String name : MainActivity.taskNames) {
            // Empty pieces from doubled or leading separators are skipped, so rows are packed from
            // index 0 and taskCount counts only real entries:
            // 1,10,20,10,20,1000T1T9,30,40,50,60,2000T1T gives two rows.
            if (!name.equals("")) {
                MainActivity.taskTable[taskCount] = name.split(",");
                taskCount++;
            }
        }
        taskIndex = 0;
        replaying = true;
        scheduleNext();
    }

    /** Performs the next entry after its wait, shortened by speed; ends the pass after the last. */
    private void scheduleNext() {
        if (taskIndex < taskCount) {
            // The recorded wait is divided by speed + 1 with integer division: 1000 ms at speed 1
            // becomes 500 and at speed 0 stays 1000. The first row's wait also runs before the
            // first action.
            long wait = Long.parseLong(MainActivity.taskTable[taskIndex][5]) / (MainActivity.speed + 1);
            handler.sendEmptyMessageDelayed(NEXT_ACTION, wait);
        } else if (MainActivity.isDoRunning && MainActivity.repeatCountLeft > 0) {
            // A do repeats after a pause of repeatTime minutes and repeatSec seconds.
            MainActivity.repeatCountLeft--;
            // With repeatCountLeft n when the first pass ends, a do plays n + 1 passes in all,
            // since each pause uses one up; a test, with isDoRunning false, stops after one pass.
            MainActivity.repeatTimeLeft = MainActivity.repeatTime;
            MainActivity.countdownSeconds = MainActivity.repeatSec;
            // A zero pause skips the countdown and restarts the list at once by recursion.
            if (MainActivity.repeatTimeLeft == 0 && MainActivity.countdownSeconds == 0) {
                taskIndex = 0;
                scheduleNext();
                return;
            }
            showCountdown();
            MainActivity.countdownView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
        } else {
            replaying = false;
            MainActivity.refreshPending = true;
        }
    }

    private void showCountdown() {
        MainActivity.titleText.setText(getString(R.string.countdown, MainActivity.repeatTimeLeft, MainActivity.countdownSeconds, MainActivity.repeatCountLeft));
    }

    /** Performs one taskTable row like its plain type: 7-9 as 1-3, 10 and 11 as home and back. */
    private void perform(String[] row) {
        int type = Integer.parseInt(row[0]);
        if (type >= 7) {
            // 7 to 9 lose 6 and 10 to 11 lose 5: 8 becomes a long press 2, and 11 becomes back 6.
            type -= type <= 9 ? 6 : 5;
        }
        if (type == 5 || type == 6) {
            performGlobalAction(type == 5 ? GLOBAL_ACTION_HOME : GLOBAL_ACTION_BACK);
            return;
        }
        // Replays use fixed durations by type, not the recorded press length, which the row does
        // not hold; every type but 1 or 2 gets SWIPE_DURATION.
        long duration = type == 1 ? TAP_DURATION : type == 2 ? LONG_PRESS_DURATION : SWIPE_DURATION;
        dispatch(type, Integer.parseInt(row[1]), Integer.parseInt(row[2]), Integer.parseInt(row[3]), Integer.parseInt(row[4]), duration);
    }
}
