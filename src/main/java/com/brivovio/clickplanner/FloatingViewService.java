/*
 * Runs the floating overlay of a touch recorder. It has a draggable menu pad, a second pad with
 * test, run, alarm, combine and close buttons, a full-screen layer whose touches are recorded, and
 * panels for the start time, per-slot settings and combining stored recordings. onCreate inflates
 * and adds every window, hides them, loads the selected slot's time settings, attaches input
 * watchers and click listeners, and starts a background loop that turns
 * MainActivity.refreshPending into handler message 8. Animated panel changes, button flashes, the
 * clock display and the run start are driven by numbered messages that messageHandler handles on
 * the main thread. Windows and run state are shared through static MainActivity fields, and
 * per-slot values live in MainActivity.prefs under a prefix plus the slot number, so changing slot
 * must call saveData while selectedIndex still holds the old slot and loadTimeData after it holds
 * the new one.
 */
package com.brivovio.clickplanner;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.Toast;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import android.content.res.Configuration;
import android.view.MotionEvent;

// Floating overlay service: sets up the overlay pads, the time and repeat inputs, the action and
// recording slot buttons, and their click handling. It also moves the panels on touch and
// orientation change, records touch actions, applies button colors, and loads and saves per-slot
// timing and count values through preferences.
public class FloatingViewService extends Service implements View.OnTouchListener {
    /**
     * Obtained once in onCreate and used for every addView, updateViewLayout and removeView in
     * this class, so all overlay windows are managed through this one instance. onDestroy needs it
     * to detach them again.
     */
    private WindowManager windowManager;
    /**
     * Holds getAction for the event being handled in onTouch. For single-pointer DOWN, UP and MOVE
     * it equals those constants; other codes, such as ACTION_OUTSIDE from windows with
     * FLAG_WATCH_OUTSIDE_TOUCH, fall into the default branch.
     */
    private int touchAction;
    /**
     * touchX and touchY hold the last raw screen position seen in onTouch, set on DOWN and
     * refreshed on each MOVE. UP reads no coordinates of its own, so the release point it records
     * is the last DOWN or MOVE position. deltaY is the previous minus the current raw y during a
     * drag: moving the finger 30 px down gives -30, which raises mainParams.y by 30.
     */
    private float touchX, touchY, deltaX, deltaY;
    /**
     * ImageButtons whose look is swapped with setBackgroundResource. alarmButton, doButton and
     * closeButton are found in padHView and stopButton in stopView.
     */
    private ImageButton alarmButton, doButton, closeButton, stopButton;
    /**
     * testButton and recordButton1 are found in padHView and recordButton in the menu pad.
     * recordingSaveButton and recordingCloseButton belong to the combine window and either store
     * or discard the combination.
     */
    private Button testButton, recordButton, recordButton1, recordingSaveButton, recordingCloseButton;
    /**
     * Menu pad buttons. home, back and clickPlus show a yellow icon set while recording and a
     * white set otherwise, with a 50 ms orange flash after a press. extendButton shows or hides
     * padHView.
     */
    private Button homeButton, backButton, clickPlusButton, extendButton;
    /**
     * Thirty-one slot selectors on the action panel, numbered 0 to 30 to match selectedIndex.
     * Selecting one saves the open slot, moves selectedIndex and reloads the panel. actionNoButton
     * shows the current number and opens the panel, and clearButton belongs to the combine window.
     */
    private Button actionSlotButton0, actionSlotButton1, actionSlotButton2, actionSlotButton3, actionSlotButton4, actionSlotButton5, actionSlotButton6, actionSlotButton7,
            actionSlotButton8, actionSlotButton9, actionSlotButton10, actionSlotButton11, actionSlotButton12, actionSlotButton13, actionSlotButton14,
            actionSlotButton15, actionSlotButton16, actionSlotButton17, actionSlotButton18, actionSlotButton19, actionSlotButton20, actionSlotButton21,
            actionSlotButton22, actionSlotButton23, actionSlotButton24, actionSlotButton25, actionSlotButton26, actionSlotButton27, actionSlotButton28,
            actionSlotButton29, actionSlotButton30, actionNoButton, repeatButton, clearButton;
    /**
     * The combine window's slot buttons, found in recordingView under the same ids as the action
     * panel's. Each appends its slot's stored action string to MainActivity.actions and its number
     * to the label; the button of the selected slot is refused with a toast.
     */
    private Button recordSlotButton0, recordSlotButton1, recordSlotButton2, recordSlotButton3, recordSlotButton4, recordSlotButton5, recordSlotButton6, recordSlotButton7,
            recordSlotButton8, recordSlotButton9, recordSlotButton10, recordSlotButton11, recordSlotButton12, recordSlotButton13, recordSlotButton14,
            recordSlotButton15, recordSlotButton16, recordSlotButton17, recordSlotButton18, recordSlotButton19, recordSlotButton20, recordSlotButton21,
            recordSlotButton22, recordSlotButton23, recordSlotButton24, recordSlotButton25, recordSlotButton26, recordSlotButton27, recordSlotButton28,
            recordSlotButton29, recordSlotButton30;

    /**
     * Confirms the time panel. It pads the hour, minute and second to two digits, stores them for
     * the selected slot and returns to the pads.
     */
    private Button timeOkButton;

    /**
     * settingTimeText shows the stored HH:mm:ss target on timeView. currentTimeText and
     * currentMillisText are rewritten by message 80 every 10 ms with the clock time and its
     * millisecond part.
     */
    private TextView explainText, countText, settingTimeText, currentTimeText, currentMillisText;

    private LayoutInflater layoutInflater;
    /**
     * Static, so these layouts are shared by every instance of the service and outlive a single
     * instance. Each onCreate replaces them with views from its own inflated layouts.
     */
    private static LinearLayout controlPanel, actionLayout, padHLayout, recordingLayout, timeSettingLayout;

    private int yInput;

    /**
     * slideInAnimation runs on controlPanel and slideInHAnimation on padHLayout in messages 90 and
     * 103. openAnimation is shared by the action, time setting and combine panels in messages 91,
     * 93 and 97. They are loaded late in onCreate, still before the handler can process any of
     * those messages.
     */
    private Animation slideInAnimation,  openAnimation, slideInHAnimation, closeAnimation;

    /**
     * Hour, minute and second fields of the time panel. Their watchers keep the values in 0 to 23
     * and 0 to 59 by reverting to the last accepted text, and strip a leading zero from two-digit
     * entries.
     */
    private EditText hourEdit, minuteEdit, secondEdit;
    /**
     * Action panel inputs. countEdit feeds MainActivity.speed (0 to 30), repeatEdit repeatCount
     * (up to 17 digits), repeatTimeEdit repeatTime (0 to 9999) and repeatSecEdit repeatSec (0 to
     * 59). The watchers write those shared fields while the user types, before any save.
     */
    private EditText countEdit, repeatEdit, repeatTimeEdit, repeatSecEdit;
    /**
     * Slot title. The action panel's Save button refuses an empty title, and selecting slot 0
     * makes this field unfocusable so it cannot be typed into.
     */
    private EditText noteEdit;

    /**
     * hourString, minuteString and secondString are the stored or confirmed parts that build
     * combinedTime. speedText, repeatTimeText and repeatSecText are the last accepted field texts,
     * which the watchers put back when a value goes out of range.
     */
    private String hourString, minuteString, secondString, speedText, repeatTimeText, repeatSecText;
    /**
     * Last accepted hour, minute and second texts. They start as copies of the stored strings and
     * are what the watchers restore when a two- or three-digit entry is out of range.
     */
    private String hourText, minuteText, secondText;
    /**
     * repeatCount here is this service's own field, separate from MainActivity.repeatCount:
     * message 4 uses it as a one-shot flag for its 100 ms re-check before scheduling message 77.
     */
    private int inputValue, repeatCount;
    /**
     * Mirrors timeViewOnOff. Its listener writes the per-slot flag and shows or hides timeView.
     */
    private Switch timeSwitch;

    /**
     * 1 shows the clock overlay (timeView) and 0 hides it. It mirrors timeSwitch and is stored
     * per slot.
     */
    private int timeViewOnOff;
    /**
     * Press states. closeCounter is 1 between the first and second press of the close button and
     * is reset by message 9 after 3000 ms. Message 6 resets doCounter, and message 8 resets
     * testCounter or doCounter, whichever belongs to the flag it clears.
     */
    private int padCounter, testCounter, doCounter, closeCounter;

    /**
     * LayoutParams read back from each view after addView. A new y on these objects moves a window
     * only once passed to updateViewLayout, as onCreate, onTouch and onConfigurationChanged do for
     * the menu pad, padHView, the stop window and the countdown.
     */
    private WindowManager.LayoutParams stopLayoutParams, hiddenParams, timeViewLayoutParams, countdownLayoutParams,
            recordingLayoutParams, actionLayoutParams, timeSettingLayoutParams, mainParams, padHLayoutParams;

    /**
     * One watcher per numeric field. Each runs on every text change, including the setText calls
     * it makes itself, so a correction re-enters the same watcher with the corrected text before
     * the outer call continues.
     */
    private TextWatcher hourWatcher, minuteWatcher, secondWatcher, speedWatcher, repeatTimeWatcher, repeatSecWatcher, repeatWatcher;

    /**
     * Refreshed by message 80 on each tick before it is formatted.
     */
    private Date currentDate;
    /**
     * timeFormat gives HH:mm:ss and millisFormat gives a dot and three millisecond digits, such as
     * .042. Both use a fixed ko-KR locale and the default time zone.
     */
    private SimpleDateFormat timeFormat, millisFormat;
    /**
     * timeString and dateString are the two texts shown by message 80, dateString being the
     * millisecond part. combinedTime is HH:mm:ss from the stored parts, for example 07:05:09, and
     * is the text parsed into plannedStartTime.
     */
    private String timeString, dateString, combinedTime;
    /**
     * Label of the combine window: slot numbers joined by " + ", for example "3 + 7 + 3" after
     * pressing 3, 7 and 3. It is emptied when the window opens and by the clear button.
     */
    private String displayText;
    /**
     * Display size in pixels, read in onCreate and again on each orientation change. screenHeight
     * sets the windows' starting y offsets and maxY; screenWidth gives the menu pad's left edge
     * for the recording hit test in onTouch.
     */
    private Display display;
    private Point screenSize;
    private float screenWidth, screenHeight;

    /**
     * Snapshot of the stored action strings for slots 0 to 30, keys A0 to A30, read when the
     * combine window opens. The combine buttons append from this snapshot rather than reading
     * storage on each press.
     */
    private String slot0Data, slot1Data, slot2Data, slot3Data, slot4Data, slot5Data, slot6Data, slot7Data,
            slot8Data, slot9Data, slot10Data, slot11Data, slot12Data, slot13Data, slot14Data,
            slot15Data, slot16Data, slot17Data, slot18Data, slot19Data, slot20Data, slot21Data,
            slot22Data, slot23Data, slot24Data, slot25Data, slot26Data, slot27Data, slot28Data,
            slot29Data, slot30Data;

    // Drives panel visibility, animations, button highlights and timing by message code.
    Handler messageHandler = new Handler() {
        // The handler was built by this service's field initializer, so it runs on the main
        // thread's looper and the view changes below happen on the UI thread. The background loop
        // in onCreate only posts to it.
        @Override
        public void handleMessage(Message message) {
            // message.what picks the action. Button feedback uses pairs of codes: the first sets
            // the pressed drawable and schedules the second 50 ms later to restore the idle one,
            // with removeMessages in front so repeated presses keep one timer. For example 28 sets
            // arrow_alarm1 and 29 puts back arrow_alarm0.
            switch (message.what) {

                // Re-posts itself with no delay until screenView is GONE. It then sets isPerforming
                // and hands over to message 3. removeMessages before each send keeps at
                // most one copy of a message queued.
                case 1:
                    // The UP branch of onTouch hides screenView and then posts this message 36 ms
                    // later, so normally the first check already finds it GONE and hands over to
                    // message 3.
                    if(MainActivity.screenView.getVisibility() == View.GONE){
                        MainActivity.isPerforming = true;
                        messageHandler.removeMessages(3);
                        messageHandler.sendEmptyMessage(3);
                    } else {
                        messageHandler.removeMessages(1);
                        messageHandler.sendEmptyMessage(1);
                    }
                    break;
                // Polls every 10 ms and only shows screenView once isPerforming is false and
                // isSoundOn is set. Case 1 has just set isPerforming to true, so this keeps polling
                // until something else clears it.
                case 3:
                    if (MainActivity.isPerforming == false && MainActivity.isSoundOn) {
                        MainActivity.screenView.setVisibility(View.VISIBLE);
                    } else {
                        messageHandler.removeMessages(3);
                        messageHandler.sendEmptyMessageDelayed(3, 10);
                    }
                    break;
                // lastActionTime is plannedStartTime minus now in milliseconds. It goes negative
                // once plannedStartTime has passed, and Handler treats a negative delay as zero, so
                // 77 then fires at once.
                case 4:
                    // currentMillis is read again on every pass, so the re-check 100 ms later
                    // measures from a new now rather than the first one.
                    MainActivity.currentMillis = System.currentTimeMillis();
                    MainActivity.lastActionTime = MainActivity.plannedStartTime - MainActivity.currentMillis;

                    // With the clock overlay off, 77 is sent at once and the stored start time
                    // plays no part. Only with timeViewOnOff non-zero does a run wait until
                    // plannedStartTime.
                    if (timeViewOnOff == 0) {
                        messageHandler.sendEmptyMessage(77);
                    } else {
                        // Within 100000 ms of the target, the first pass only sets repeatCount and
                        // re-checks after 100 ms. The second pass resets it and schedules 77 for
                        // the time left. Example: plannedStartTime 5000 ms ahead gives a retry at
                        // 100 ms, then 77 delayed about 4900 ms. Targets further than 100000 ms
                        // ahead skip the retry.
                        if (repeatCount == 0 && MainActivity.lastActionTime <= 100000) {
                            repeatCount = 1;
                            messageHandler.sendEmptyMessageDelayed(4, 100);
                        } else {
                            repeatCount = 0;
                            // Handler delays count uptime, which does not advance in deep sleep,
                            // so a long wait can end later on the wall clock than plannedStartTime
                            // if the device sleeps meanwhile. A negative lastActionTime makes the
                            // message due at once.
                            messageHandler.sendEmptyMessageDelayed(77, MainActivity.lastActionTime);
                        }
                    }
                    break;
                // Posted by the test button without delay. timeF becomes 1 and isReplayRequested
                // is raised at once, with no wait for a start time, unlike the run path through
                // messages 4 and 77.
                case 5:
                    MainActivity.timeF = 1;
                    MainActivity.isReplayRequested = true;
                    break;
                // Resets the run button's press state.
                case 6:
                    doCounter = 0;
                    break;
                // Only one of the two flags is handled per message: isTestRunning wins if both are
                // set. Its counter is reset so the matching button returns to its idle look.
                case 8:
                    if(MainActivity.isTestRunning){
                        testButton.setTextColor(getResources().getColor(R.color.TextColor));
                        testButton.setBackgroundResource(R.drawable.arrow_background0);
                        MainActivity.isTestRunning = false;
                        testCounter = 0;
                    } else if(MainActivity.isDoRunning){
                        doButton.setBackgroundResource(R.drawable.arrow_start0);
                        MainActivity.isDoRunning = false;
                        doCounter = 0;
                    }
                    MainActivity.recordingView.setVisibility(View.GONE);

                    // After the flags, the working windows are hidden and the pads fade back in:
                    // alpha drops to 0 now, and messages 90 and 103, due in 10 ms, restart the
                    // slide-in animations and set alpha back to 1.
                    controlPanel.setAlpha(0);
                    padHLayout.setAlpha(0);
                    // Both are queued with the same 10 ms delay, so 90 runs first and 103 second;
                    // 103 then shows padHView even when 90 hid it because padHOpenCount was 0.
                    messageHandler.sendEmptyMessageDelayed(90, 10);
                    messageHandler.sendEmptyMessageDelayed(103, 10);

                    MainActivity.screenView.setVisibility(View.GONE);

                    MainActivity.stopView.setVisibility(View.GONE);
                    MainActivity.countdownView.setVisibility(View.GONE);
                    MainActivity.actionView.setVisibility(View.GONE);
                    break;
                // Clears the close button's first-press state 3000 ms after that press, so a
                // second press later than that shows the prompt again instead of closing.
                case 9:
                    closeCounter = 0;
                    break;
                // Flashes the center button orange. Most handlers post it after switching
                // clickPlusMode off, and 19 then picks the yellow or white icon from isRecording.
                case 18:
                    clickPlusButton.setBackgroundResource(R.drawable.click_orange);
                    messageHandler.removeMessages(19);
                    messageHandler.sendEmptyMessageDelayed(19, 50);
                    break;
                case 19:
                    // The restored look depends on isRecording at restore time, not at press time.
                    if (MainActivity.isRecording) {
                        clickPlusButton.setBackgroundResource(R.drawable.click_yellow);
                    } else {
                        clickPlusButton.setBackgroundResource(R.drawable.click_white);
                    }
                    messageHandler.removeMessages(19);
                    break;
                // The same 50 ms orange flash for the back button, posted on every accepted back
                // press; 21 restores it.
                case 20:
                    backButton.setBackgroundResource(R.drawable.back_orange);
                    messageHandler.removeMessages(21);
                    messageHandler.sendEmptyMessageDelayed(21, 50);
                    break;
                case 21:
                    if (MainActivity.isRecording) {
                        backButton.setBackgroundResource(R.drawable.back_yellow);
                    } else {
                        backButton.setBackgroundResource(R.drawable.back_white);
                    }
                    messageHandler.removeMessages(21);
                    break;
                // Home button flash, posted on every accepted home press; 23 restores the yellow
                // or white icon the same way 21 does for back.
                case 22:
                    homeButton.setBackgroundResource(R.drawable.home_orange);
                    messageHandler.removeMessages(23);
                    messageHandler.sendEmptyMessageDelayed(23, 50);
                    break;
                case 23:
                    if (MainActivity.isRecording) {
                        homeButton.setBackgroundResource(R.drawable.home_yellow);
                    } else {
                        homeButton.setBackgroundResource(R.drawable.home_white);
                    }
                    messageHandler.removeMessages(23);
                    break;
                // Test button flash used when a test cannot start: white text on arrow_background1
                // for 50 ms, then 25 restores the idle look.
                case 24:
                    testButton.setTextColor(getResources().getColor(R.color.bg_white));
                    testButton.setBackgroundResource(R.drawable.arrow_background1);
                    messageHandler.removeMessages(25);
                    messageHandler.sendEmptyMessageDelayed(25, 50);
                    break;
                // Restores the test button's idle text color and background, the same two values
                // that case 8 and the stop button set when a test ends.
                case 25:
                    testButton.setTextColor(getResources().getColor(R.color.TextColor));
                    testButton.setBackgroundResource(R.drawable.arrow_background0);
                    messageHandler.removeMessages(25);
                    break;
                // Run button flash for a refused start: arrow_background1 for 50 ms.
                case 26:
                    doButton.setBackgroundResource(R.drawable.arrow_background1);
                    messageHandler.removeMessages(27);
                    messageHandler.sendEmptyMessageDelayed(27, 50);
                    break;
                // Restores arrow_start0, the same idle icon that case 8 and the stop button set
                // when a run ends.
                case 27:
                    doButton.setBackgroundResource(R.drawable.arrow_start0);
                    messageHandler.removeMessages(27);
                    break;
                // Alarm button flash, posted on every alarm press whether or not the time panel
                // then opens.
                case 28:
                    alarmButton.setBackgroundResource(R.drawable.arrow_alarm1);
                    messageHandler.removeMessages(29);
                    messageHandler.sendEmptyMessageDelayed(29, 50);
                    break;
                case 29:
                    alarmButton.setBackgroundResource(R.drawable.arrow_alarm0);
                    messageHandler.removeMessages(29);
                    break;
                // Record button flash. 31 restores arrow_record0, the idle icon, so only the
                // refused and first-press branches post it; the press that starts recording sets
                // arrow_record1 directly.
                case 30:
                    recordButton.setBackgroundResource(R.drawable.arrow_record1);
                    messageHandler.removeMessages(31);
                    messageHandler.sendEmptyMessageDelayed(31, 50);
                    break;
                case 31:
                    recordButton.setBackgroundResource(R.drawable.arrow_record0);
                    messageHandler.removeMessages(31);
                    break;
                // Flash for the combine window's button, posted only when opening is refused
                // because of recording, a test or a run.
                case 32:
                    recordButton1.setBackgroundResource(R.drawable.arrow_record1);
                    messageHandler.removeMessages(33);
                    messageHandler.sendEmptyMessageDelayed(33, 50);
                    break;
                case 33:
                    recordButton1.setBackgroundResource(R.drawable.arrow_record0);
                    messageHandler.removeMessages(33);
                    break;
                // Restores the close button's icon 50 ms after its press swapped in
                // arrow_background1.
                case 65:
                    closeButton.setBackgroundResource(R.drawable.arrow_close);
                    break;
                // End of the run path: message 4 posts this either at once or after waiting for
                // plannedStartTime.
                case 77:
                    MainActivity.isReplayRequested = true;
                    break;
                // Clock loop: first posted 1000 ms after onCreate and then re-posted every 10 ms,
                // roughly 100 updates a second. It ends when removeMessages(80) runs in the close
                // handler or in onDestroy.
                case 80:
                    currentDate = new Date();
                    timeString = timeFormat.format(currentDate);
                    dateString = millisFormat.format(currentDate);
                    currentTimeText.setText(timeString);
                    currentMillisText.setText(dateString);
                    messageHandler.sendEmptyMessageDelayed(80, 10);
                    break;
                // Restores the pads after a panel closes or a run ends. Callers set controlPanel
                // and padHLayout alpha to 0 before posting, and this case sets alpha back to 1 as
                // the slide-in starts.
                case 90:
                    controlPanel.startAnimation(slideInAnimation);
                    controlPanel.setAlpha(1);
                    padHLayout.startAnimation(slideInHAnimation);
                    padHLayout.setAlpha(1);

                    MainActivity.recordingView.setVisibility(View.GONE);
                    MainActivity.menuView.setVisibility(View.VISIBLE);
                    // padHView is shown only while padHOpenCount is non-zero.
                    if (MainActivity.padHOpenCount == 0) {
                        MainActivity.padHView.setVisibility(View.GONE);
                    } else {
                        MainActivity.padHView.setVisibility(View.VISIBLE);
                    }
                    MainActivity.stopView.setVisibility(View.GONE);
                    MainActivity.countdownView.setVisibility(View.GONE);
                    MainActivity.actionView.setVisibility(View.GONE);
                    MainActivity.timeSettingView.setVisibility(View.GONE);

                    // timeView follows timeViewOnOff here and in case 93: hidden for 0, shown
                    // otherwise.
                    if (timeViewOnOff == 0) {
                        MainActivity.timeView.setVisibility(View.GONE);
                    } else {
                        MainActivity.timeView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Opens the action panel, posted by actionNoButton after it zeroes the alpha.
                // timeSettingView and timeView are left as they are.
                case 91:
                    actionLayout.startAnimation(openAnimation);
                    actionLayout.setAlpha(1);

                    MainActivity.recordingView.setVisibility(View.GONE);
                    MainActivity.menuView.setVisibility(View.GONE);
                    MainActivity.padHView.setVisibility(View.GONE);
                    MainActivity.screenView.setVisibility(View.GONE);
                    MainActivity.stopView.setVisibility(View.GONE);
                    MainActivity.countdownView.setVisibility(View.GONE);
                    MainActivity.actionView.setVisibility(View.VISIBLE);
                    break;
                // Opens the time setting panel and hides the other MainActivity views except
                // timeSettingView, which only this case makes visible.
                case 93:
                    timeSettingLayout.startAnimation(openAnimation);
                    timeSettingLayout.setAlpha(1);

                    MainActivity.recordingView.setVisibility(View.GONE);
                    MainActivity.menuView.setVisibility(View.GONE);
                    MainActivity.padHView.setVisibility(View.GONE);
                    MainActivity.screenView.setVisibility(View.GONE);
                    MainActivity.stopView.setVisibility(View.GONE);
                    MainActivity.countdownView.setVisibility(View.GONE);
                    MainActivity.actionView.setVisibility(View.GONE);
                    MainActivity.timeSettingView.setVisibility(View.VISIBLE);

                    if (timeViewOnOff == 0) {
                        MainActivity.timeView.setVisibility(View.GONE);
                    } else {
                        MainActivity.timeView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Hides the same seven windows as the panel cases without showing any;
                // timeSettingView and timeView are left as they are.
                case 95:
                    MainActivity.recordingView.setVisibility(View.GONE);
                    MainActivity.menuView.setVisibility(View.GONE);
                    MainActivity.padHView.setVisibility(View.GONE);
                    MainActivity.screenView.setVisibility(View.GONE);
                    MainActivity.stopView.setVisibility(View.GONE);
                    MainActivity.countdownView.setVisibility(View.GONE);
                    MainActivity.actionView.setVisibility(View.GONE);
                    break;
                // Opening the recording panel is the only case that makes recordingView visible.
                case 97:
                    recordingLayout.startAnimation(openAnimation);
                    recordingLayout.setAlpha(1);

                    MainActivity.recordingView.setVisibility(View.VISIBLE);
                    MainActivity.menuView.setVisibility(View.GONE);
                    MainActivity.padHView.setVisibility(View.GONE);
                    MainActivity.screenView.setVisibility(View.GONE);
                    MainActivity.stopView.setVisibility(View.GONE);
                    MainActivity.countdownView.setVisibility(View.GONE);
                    MainActivity.actionView.setVisibility(View.GONE);
                    break;
                // Posted 5000 ms after the first record press. Once it has run, the next press
                // asks for confirmation again instead of starting a recording.
                case 100:
                    MainActivity.recordPressCount = 0;
                    break;
                // Extend button flash, posted after each extend press and from onStartCommand; 102
                // then chooses the arrow from padHView's visibility at that moment.
                case 101:
                    extendButton.setBackgroundResource(R.drawable.click_orange);
                    messageHandler.removeMessages(102);
                    messageHandler.sendEmptyMessageDelayed(102, 50);
                    break;
                // The arrow drawable reflects padHView's visibility when the 50 ms flash ends,
                // so it must run after any case that changes padHView.
                case 102:
                    if (MainActivity.padHView.getVisibility() == View.GONE) {
                        extendButton.setBackgroundResource(R.drawable.extend_left);
                    } else {
                        extendButton.setBackgroundResource(R.drawable.extend_right);
                    }
                    break;
                // Unlike 90, this brings back only the horizontal pad and always shows padHView,
                // whatever padHOpenCount is.
                case 103:
                    padHLayout.startAnimation(slideInHAnimation);
                    padHLayout.setAlpha(1);
                    MainActivity.padHView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Returning null means clients cannot bind; the overlay exists only as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Toast styling used by every toast here: text of 16 dip, TOAST_SIZE being the dip unit, short
     * duration and bottom gravity. The purchase prompts use LENGTH_LONG and the first record press
     * centers its toast.
     */
    private static final double TOAST_TEXT_SIZE = 16.0;
    private static final int TOAST_DURATION = Toast.LENGTH_SHORT;
    private static final int TOAST_POSITION = Gravity.BOTTOM;
    private static final int TOAST_SIZE = TypedValue.COMPLEX_UNIT_DIP;

    /**
     * Preference key prefixes; each key is the prefix followed by the slot number. For slot 12 the
     * keys are S12, RR12, RT12, RS12, T12, A12, TIMEVIEW_ONOFF12, TIMEHOUR12, TIMEMINUTE12 and
     * TIMESECOND12. loadTimeData and saveData spell the same prefixes as literals, so both places
     * must change together.
     */
    private static final String ACTION_SPEED = "S";
    private static final String KEY_REPEAT_COUNT = "RR";
    private static final String KEY_REPEAT_TIME = "RT";
    private static final String KEY_REPEAT_SEC = "RS";
    private static final String KEY_SLOT_TITLE = "T";
    private static final String ACTION_PREFIX = "A";
    private static final String KEY_TIME_VIEW = "TIMEVIEW_ONOFF";
    private static final String KEY_TIME_HOUR = "TIMEHOUR";
    private static final String KEY_TIME_MINUTE = "TIMEMINUTE";
    private static final String KEY_TIME_SECOND = "TIMESECOND";
    /**
     * Scratch value shared by the hour, minute and second watchers. A nested watcher call
     * triggered by setText overwrites it, and the outer call reads nothing from it afterwards.
     */
    private int mInputNumber;
    /**
     * Set to 0 each time the run button starts a run.
     */
    private int actionIndex;
    private Button padSaveClosedButton;
    private TextView recordingText;
    private LayoutInflater inflater;
    private int recordCounter;
    /**
     * Window parameters. These are passed to addView; the LayoutParams ones above are read
     * back from each view after addView and are the ones changed for later position updates.
     */
    private WindowManager.LayoutParams padParams;
    private WindowManager.LayoutParams padHParams;
    private WindowManager.LayoutParams screenParams;
    private WindowManager.LayoutParams stopParams;
    private WindowManager.LayoutParams countdownParams;
    private WindowManager.LayoutParams timeViewParams;
    private WindowManager.LayoutParams timeSettingParams;
    private WindowManager.LayoutParams actionParams;
    private WindowManager.LayoutParams recordingParams;
    private WindowManager.LayoutParams screenLayoutParams;
    private int touchCount;

    /**
     * Builds the whole overlay once per service instance. The order matters: views are inflated
     * and bound, windows added and hidden, stored time values loaded and positions set, and only
     * then are watchers and click listeners attached, so the earlier setText and setChecked calls
     * run none of them. An exception while adding windows shows a retry toast and calls onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Overlay windows need the WindowManager. The default display's size gives the pixel
        // dimensions used for all offsets; getSize may exclude system decorations, so it can be
        // smaller than the physical screen.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        recordCounter = 0;
        testCounter = 0;
        doCounter = 0;
        closeCounter = 0;
        touchCount = 0;
        // speedText, repeatTimeText and repeatSecText start as 0; these are the texts restored
        // when an entry goes out of range before anything else was accepted.
        speedText = new String("0");
        repeatTimeText = new String("0");
        repeatSecText = new String("0");

        // All shared timestamps start at the creation time. plannedStartTime is replaced below when
        // the stored start time parses; otherwise this value stays.
        MainActivity.plannedStartTime = System.currentTimeMillis();
        MainActivity.currentMillis = System.currentTimeMillis();
        MainActivity.timeD = System.currentTimeMillis();
        MainActivity.timeE = System.currentTimeMillis();
        MainActivity.startTime = System.currentTimeMillis();

        // Layouts are inflated with a null parent, so the XML root's layout params are not
        // applied; each window's size comes from the WindowManager.LayoutParams given to addView.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        MainActivity.menuView = (LinearLayout) inflater.inflate(R.layout.touch_pad, null);
        // Only the menu pad, padHView and screenView get this service as their touch listener.
        MainActivity.menuView.setOnTouchListener(this);

        MainActivity.padHView = (LinearLayout) inflater.inflate(R.layout.touch_pad_h, null);
        // padHView shares the listener, so dragging its background goes through the same onTouch
        // and moves the menu pad and every window that follows it.
        MainActivity.padHView.setOnTouchListener(this);

        MainActivity.screenView = (LinearLayout) inflater.inflate(R.layout.touch_screen, null);
        // screenView's touches are what onTouch records. It is made visible when recording starts
        // and by message 3, which the recording paths post.
        MainActivity.screenView.setOnTouchListener(this);

        // stopView gets no touch listener; only its stop button reacts.
        MainActivity.stopView = (LinearLayout) inflater.inflate(R.layout.touch_stop, null);

        MainActivity.countdownView = (LinearLayout) inflater.inflate(R.layout.touch_countdown, null);
        // timeView, timeSettingView, actionView and recordingView are plain panels; their buttons
        // and fields get listeners further down.
        MainActivity.timeView = (LinearLayout) inflater.inflate(R.layout.touch_time, null);
        MainActivity.timeSettingView = (LinearLayout) inflater.inflate(R.layout.touch_time_setting, null);
        MainActivity.actionView = (LinearLayout) inflater.inflate(R.layout.touch_action, null);
        MainActivity.recordingView = (LinearLayout) inflater.inflate(R.layout.touch_recording, null);

        // padHView uses the same PadLayout id as the menu pad. Each lookup is scoped to its own
        // root, so controlPanel and padHLayout are different views.
        controlPanel = (LinearLayout) MainActivity.menuView.findViewById(R.id.PadLayout);
        padHLayout = (LinearLayout) MainActivity.padHView.findViewById(R.id.PadLayout);
        // Each animated panel is the inner layout found by id, so animations and alpha act on the
        // content while the window stays attached.
        actionLayout = (LinearLayout) MainActivity.actionView.findViewById(R.id.ActionLayout);
        recordingLayout = (LinearLayout) MainActivity.recordingView.findViewById(R.id.RecordingLayout);
        timeSettingLayout = (LinearLayout) MainActivity.timeSettingView.findViewById(R.id.TimeSettingLayout);

        // recordButton on the menu pad starts and stops recording. recordButton1 on padHView opens
        // the combine window (recordingView).
        recordButton = (Button) MainActivity.menuView.findViewById(R.id.btnPadRecord);
        recordButton1 = (Button) MainActivity.padHView.findViewById(R.id.btnPadRecord1); // Record button
        // testButton, alarmButton, doButton, closeButton and actionNoButton all come from
        // padHView, so they can be pressed only while that pad is shown.
        testButton = (Button) MainActivity.padHView.findViewById(R.id.btnPadTest);
        alarmButton = (ImageButton) MainActivity.padHView.findViewById(R.id.btnPadAlarm);
        doButton = (ImageButton) MainActivity.padHView.findViewById(R.id.btnPadDo);
        closeButton = (ImageButton) MainActivity.padHView.findViewById(R.id.btnClosed);
        actionNoButton = (Button) MainActivity.padHView.findViewById(R.id.btnPadActionNo);
        // The stop button is the only control on stopView, which tests and runs show with the pads
        // hidden.
        stopButton = (ImageButton) MainActivity.stopView.findViewById(R.id.btnStop);
        // titleText and actionButton come from countdownView and are kept in shared MainActivity
        // fields; actionButton's click below only hides countdownView.
        MainActivity.titleText = (TextView) MainActivity.countdownView.findViewById(R.id.tvCountDown);
        MainActivity.actionButton = (Button) MainActivity.countdownView.findViewById(R.id.btnCountDownOff);
        settingTimeText = (TextView) MainActivity.timeView.findViewById(R.id.tvSettingTime);
        currentTimeText = (TextView) MainActivity.timeView.findViewById(R.id.tvCurrentTime);
        settingTimeText = (TextView) MainActivity.timeView.findViewById(R.id.tvSettingTime);
        // currentMillisText shows the millisecond part next to currentTimeText.
        currentMillisText = (TextView) MainActivity.timeView.findViewById(R.id.tvCurrentTimeMilliSecond);
        // home, back, center and extend live on the menu pad, the pad that stays visible while
        // recording.
        homeButton = (Button) MainActivity.menuView.findViewById(R.id.btnHome);
        backButton = (Button) MainActivity.menuView.findViewById(R.id.btnBack);
        clickPlusButton = (Button) MainActivity.menuView.findViewById(R.id.btnClickPlus);
        extendButton = (Button) MainActivity.menuView.findViewById(R.id.btnExtend);
        // The switch and the three time fields are on timeSettingView, which the alarm button
        // opens.
        timeSwitch = (Switch) MainActivity.timeSettingView.findViewById(R.id.switching);
        hourEdit = (EditText) MainActivity.timeSettingView.findViewById(R.id.editHour);
        minuteEdit = (EditText) MainActivity.timeSettingView.findViewById(R.id.editMinute);
        secondEdit = (EditText) MainActivity.timeSettingView.findViewById(R.id.editSecond);
        timeOkButton = (Button) MainActivity.timeSettingView.findViewById(R.id.btnOK);
        // countEdit is the editSpeed field: its watcher and both save paths treat its number as
        // MainActivity.speed.
        countEdit = (EditText) MainActivity.actionView.findViewById(R.id.editSpeed);
        repeatEdit = (EditText) MainActivity.actionView.findViewById(R.id.editRepeat);
        repeatTimeEdit = (EditText) MainActivity.actionView.findViewById(R.id.editRepeatTime);
        repeatSecEdit = (EditText) MainActivity.actionView.findViewById(R.id.editRepeatSec);
        // noteEdit holds the slot title, stored under T plus the slot number.
        noteEdit = (EditText) MainActivity.actionView.findViewById(R.id.editTitle);
        // padSaveClosedButton stores the action panel for the selected slot and closes it.
        padSaveClosedButton = (Button) MainActivity.actionView.findViewById(R.id.btnSaveClosed);
        // The action window (actionView) and the combine window (recordingView) both use ids btn00
        // to btn30. The lookups are scoped to each root, so these two button sets are separate.
        actionSlotButton0 = (Button) MainActivity.actionView.findViewById(R.id.btn00);
        // Button n of the action panel is kept in actionSlotButtonN; the click handlers,
        // applyColors and actionNoButton's switch all address them by that number, matching
        // selectedIndex.
        actionSlotButton1 = (Button) MainActivity.actionView.findViewById(R.id.btn01);
        actionSlotButton2 = (Button) MainActivity.actionView.findViewById(R.id.btn02);
        actionSlotButton3 = (Button) MainActivity.actionView.findViewById(R.id.btn03);
        actionSlotButton4 = (Button) MainActivity.actionView.findViewById(R.id.btn04);
        actionSlotButton5 = (Button) MainActivity.actionView.findViewById(R.id.btn05);
        actionSlotButton6 = (Button) MainActivity.actionView.findViewById(R.id.btn06);
        actionSlotButton7 = (Button) MainActivity.actionView.findViewById(R.id.btn07);
        actionSlotButton8 = (Button) MainActivity.actionView.findViewById(R.id.btn08);
        actionSlotButton9 = (Button) MainActivity.actionView.findViewById(R.id.btn09);
        actionSlotButton10 = (Button) MainActivity.actionView.findViewById(R.id.btn10);
        actionSlotButton11 = (Button) MainActivity.actionView.findViewById(R.id.btn11);
        actionSlotButton12 = (Button) MainActivity.actionView.findViewById(R.id.btn12);
        actionSlotButton13 = (Button) MainActivity.actionView.findViewById(R.id.btn13);
        actionSlotButton14 = (Button) MainActivity.actionView.findViewById(R.id.btn14);
        actionSlotButton15 = (Button) MainActivity.actionView.findViewById(R.id.btn15);
        actionSlotButton16 = (Button) MainActivity.actionView.findViewById(R.id.btn16);
        actionSlotButton17 = (Button) MainActivity.actionView.findViewById(R.id.btn17);
        actionSlotButton18 = (Button) MainActivity.actionView.findViewById(R.id.btn18);
        actionSlotButton19 = (Button) MainActivity.actionView.findViewById(R.id.btn19);
        actionSlotButton20 = (Button) MainActivity.actionView.findViewById(R.id.btn20);
        actionSlotButton21 = (Button) MainActivity.actionView.findViewById(R.id.btn21);
        actionSlotButton22 = (Button) MainActivity.actionView.findViewById(R.id.btn22);
        actionSlotButton23 = (Button) MainActivity.actionView.findViewById(R.id.btn23);
        actionSlotButton24 = (Button) MainActivity.actionView.findViewById(R.id.btn24);
        actionSlotButton25 = (Button) MainActivity.actionView.findViewById(R.id.btn25);
        actionSlotButton26 = (Button) MainActivity.actionView.findViewById(R.id.btn26);
        actionSlotButton27 = (Button) MainActivity.actionView.findViewById(R.id.btn27);
        actionSlotButton28 = (Button) MainActivity.actionView.findViewById(R.id.btn28);
        actionSlotButton29 = (Button) MainActivity.actionView.findViewById(R.id.btn29);
        actionSlotButton30 = (Button) MainActivity.actionView.findViewById(R.id.btn30);
        // explainText and recordingText are on recordingView; recordingText shows displayText.
        explainText = (TextView) MainActivity.recordingView.findViewById(R.id.tvExplain);
        recordingText = (TextView) MainActivity.recordingView.findViewById(R.id.tvRecording);
        // recordSlotButtonN holds btnNN of recordingView, so slot 5 is btn05 here and a different
        // view from actionSlotButton5.
        recordSlotButton0 = (Button) MainActivity.recordingView.findViewById(R.id.btn00);
        recordSlotButton1 = (Button) MainActivity.recordingView.findViewById(R.id.btn01);
        recordSlotButton2 = (Button) MainActivity.recordingView.findViewById(R.id.btn02);
        recordSlotButton3 = (Button) MainActivity.recordingView.findViewById(R.id.btn03);
        recordSlotButton4 = (Button) MainActivity.recordingView.findViewById(R.id.btn04);
        recordSlotButton5 = (Button) MainActivity.recordingView.findViewById(R.id.btn05);
        recordSlotButton6 = (Button) MainActivity.recordingView.findViewById(R.id.btn06);
        recordSlotButton7 = (Button) MainActivity.recordingView.findViewById(R.id.btn07);
        recordSlotButton8 = (Button) MainActivity.recordingView.findViewById(R.id.btn08);
        recordSlotButton9 = (Button) MainActivity.recordingView.findViewById(R.id.btn09);
        recordSlotButton10 = (Button) MainActivity.recordingView.findViewById(R.id.btn10);
        recordSlotButton11 = (Button) MainActivity.recordingView.findViewById(R.id.btn11);
        recordSlotButton12 = (Button) MainActivity.recordingView.findViewById(R.id.btn12);
        recordSlotButton13 = (Button) MainActivity.recordingView.findViewById(R.id.btn13);
        recordSlotButton14 = (Button) MainActivity.recordingView.findViewById(R.id.btn14);
        recordSlotButton15 = (Button) MainActivity.recordingView.findViewById(R.id.btn15);
        recordSlotButton16 = (Button) MainActivity.recordingView.findViewById(R.id.btn16);
        recordSlotButton17 = (Button) MainActivity.recordingView.findViewById(R.id.btn17);
        recordSlotButton18 = (Button) MainActivity.recordingView.findViewById(R.id.btn18);
        recordSlotButton19 = (Button) MainActivity.recordingView.findViewById(R.id.btn19);
        recordSlotButton20 = (Button) MainActivity.recordingView.findViewById(R.id.btn20);
        recordSlotButton21 = (Button) MainActivity.recordingView.findViewById(R.id.btn21);
        recordSlotButton22 = (Button) MainActivity.recordingView.findViewById(R.id.btn22);
        recordSlotButton23 = (Button) MainActivity.recordingView.findViewById(R.id.btn23);
        recordSlotButton24 = (Button) MainActivity.recordingView.findViewById(R.id.btn24);
        recordSlotButton25 = (Button) MainActivity.recordingView.findViewById(R.id.btn25);
        recordSlotButton26 = (Button) MainActivity.recordingView.findViewById(R.id.btn26);
        recordSlotButton27 = (Button) MainActivity.recordingView.findViewById(R.id.btn27);
        recordSlotButton28 = (Button) MainActivity.recordingView.findViewById(R.id.btn28);
        recordSlotButton29 = (Button) MainActivity.recordingView.findViewById(R.id.btn29);
        recordSlotButton30 = (Button) MainActivity.recordingView.findViewById(R.id.btn30);
        // clearButton empties the combination; recordingCloseButton and recordingSaveButton leave
        // the window, discarding or storing it.
        clearButton = (Button) MainActivity.recordingView.findViewById(R.id.btnCleared);
        recordingCloseButton = (Button) MainActivity.recordingView.findViewById(R.id.btnClosed);
        recordingSaveButton = (Button) MainActivity.recordingView.findViewById(R.id.btnSaveClosed);

        // Window setup runs in one try block: if any addView or updateViewLayout throws, the catch
        // shows the retry toast and tears down through onDestroy.
        try {
            touchX = 0f;
            touchY = 0f;
            // padHOpenCount starts at 1, so stopping a recording before the extend button is ever
            // pressed shows padHView again.
            MainActivity.padHOpenCount = 1;

            int layoutType;
            // From Android O, app overlay windows must use TYPE_APPLICATION_OVERLAY; older
            // versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutType = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // screenView covers the whole screen in both directions. It is the first window added,
            // and windows of the same type stack in the order they are added, so the pads added
            // later sit above it. FLAG_NOT_TOUCH_MODAL lets touches outside a window pass to what
            // lies beneath. FLAG_WATCH_OUTSIDE_TOUCH still reports them to the view as outside
            // touches.
            screenParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            // With TOP|LEFT gravity, x and y are offsets from the top-left corner; screenView
            // keeps both at 0 and fills the screen.
            screenParams.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(MainActivity.screenView, screenParams);
            screenLayoutParams = (WindowManager.LayoutParams) MainActivity.screenView.getLayoutParams();

            // timeView spans the full width but only its content's height.
            timeViewParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            // TOP|RIGHT gravity measures x from the right edge, so with x at 0 the clock sits
            // against the right side.
            timeViewParams.gravity = Gravity.TOP | Gravity.RIGHT;
            windowManager.addView(MainActivity.timeView, timeViewParams);
            timeViewLayoutParams = (WindowManager.LayoutParams) MainActivity.timeView.getLayoutParams();

            // timeSettingView holds the hour, minute and second fields, so FLAG_NOT_FOCUSABLE is
            // left out. With that flag the window could not take keyboard focus for typing.
            timeSettingParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            // The time panel is placed from the top-left and later moved to a y of one fifth of
            // the screen height.
            timeSettingParams.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(MainActivity.timeSettingView, timeSettingParams);
            timeSettingLayoutParams = (WindowManager.LayoutParams) MainActivity.timeSettingView.getLayoutParams();

            stopParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            // The stop window is right-aligned like the menu pad and follows its y, so it appears
            // where the pad was when a test or run hides the pads.
            stopParams.gravity = Gravity.TOP | Gravity.RIGHT;
            windowManager.addView(MainActivity.stopView, stopParams);
            stopLayoutParams = (WindowManager.LayoutParams) MainActivity.stopView.getLayoutParams();

            countdownParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            // The countdown window is right-aligned and kept 200 px below the menu pad's y.
            countdownParams.gravity = Gravity.TOP | Gravity.RIGHT;
            windowManager.addView(MainActivity.countdownView, countdownParams);
            countdownLayoutParams = (WindowManager.LayoutParams) MainActivity.countdownView.getLayoutParams();

            // actionView holds the speed, repeat, repeat time, seconds and title fields. Like
            // timeSettingView, it is added without FLAG_NOT_FOCUSABLE so those fields can take
            // keyboard input.
            actionParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            // The action panel is right-aligned and later placed at a twentieth of the screen
            // height.
            actionParams.gravity = Gravity.TOP | Gravity.RIGHT;
            windowManager.addView(MainActivity.actionView, actionParams);
            actionLayoutParams = (WindowManager.LayoutParams) MainActivity.actionView.getLayoutParams();

            // recordingView is also added without FLAG_NOT_FOCUSABLE, unlike the pads and status
            // windows.
            recordingParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            recordingParams.gravity = Gravity.TOP | Gravity.RIGHT;
            windowManager.addView(MainActivity.recordingView, recordingParams);
            recordingLayoutParams = (WindowManager.LayoutParams) MainActivity.recordingView.getLayoutParams();

            padParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            padParams.gravity = Gravity.TOP | Gravity.RIGHT;
            // The menu pad is added after the panels, so it is drawn above them where they
            // overlap.
            windowManager.addView(MainActivity.menuView, padParams);
            // mainParams is the position source for the pads: onTouch and onConfigurationChanged
            // change its y and copy it to padHView, the stop window and the countdown.
            mainParams = (WindowManager.LayoutParams) MainActivity.menuView.getLayoutParams();

            padHParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            // padHView is left-aligned, unlike the menu pad, while sharing its y.
            padHParams.gravity = Gravity.TOP | Gravity.LEFT;
            // padHView is the last window added, so it is above all the others.
            windowManager.addView(MainActivity.padHView, padHParams);
            padHLayoutParams = (WindowManager.LayoutParams) MainActivity.padHView.getLayoutParams();

            // Every window is hidden right after being added. timeView is left to the switch
            // setting below, and the menu pad is shown at the end.
            MainActivity.recordingView.setVisibility(View.GONE);
            MainActivity.menuView.setVisibility(View.GONE);
            MainActivity.padHView.setVisibility(View.GONE);
            MainActivity.screenView.setVisibility(View.GONE);
            MainActivity.stopView.setVisibility(View.GONE);
            MainActivity.countdownView.setVisibility(View.GONE);
            MainActivity.actionView.setVisibility(View.GONE);
            MainActivity.timeSettingView.setVisibility(View.GONE);

            // Turns the stored HH:mm:ss into today's time in milliseconds. Month and day are
            // written without zero padding, for example 3 rather than 03; SimpleDateFormat's
            // numeric fields still parse them.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd/HH:mm:ss", new Locale("ko", "KR"));
            // The calendar and the parser both use the default time zone, so plannedStartTime is
            // the stored clock time in local time.
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new Date());
            int currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to give the month number the yyyy.MM.dd
            // pattern expects.
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            int currentSecond = calendar.get(Calendar.SECOND);
            calendar.get(Calendar.MILLISECOND);

            // Read per slot with a default of 0, so a slot whose flag was never stored has the
            // clock overlay off and starts runs at once.
            timeViewOnOff = MainActivity.prefs.getInt(KEY_TIME_VIEW + String.valueOf(MainActivity.selectedIndex), 0);

            // The default is the current hour padded to two digits, for example 7 gives 07, so a
            // slot without a stored time starts with the time at which the service was created.
            hourString = MainActivity.prefs.getString(KEY_TIME_HOUR + String.valueOf(MainActivity.selectedIndex), currentHour < 10 ? "0" + String.valueOf(currentHour) : String.valueOf(currentHour));
            // hourText, minuteText and secondText start as copies of the stored strings and are
            // what the watchers revert to until the user enters something valid.
            hourText = new String(hourString);
            minuteString = MainActivity.prefs.getString(KEY_TIME_MINUTE + String.valueOf(MainActivity.selectedIndex), currentMinute < 10 ? "0" + String.valueOf(currentMinute) : String.valueOf(currentMinute));
            minuteText = new String(minuteString);
            secondString = MainActivity.prefs.getString(KEY_TIME_SECOND + String.valueOf(MainActivity.selectedIndex), currentSecond < 10 ? "0" + String.valueOf(currentSecond) : String.valueOf(currentSecond));
            secondText = new String(secondString);

            // combinedTime joins the stored parts with colons; both the label and the parse below
            // use it.
            combinedTime = hourString + ":" + minuteString + ":" + secondString;
            settingTimeText.setText(combinedTime);

            try {
                // plannedStartTime becomes today's date at the stored clock time. For example, a
                // stored 07:30:00 gives 07:30 today, even when that moment has already passed. A
                // parse failure is ignored, and plannedStartTime keeps the creation time set
                // earlier in onCreate.
                MainActivity.plannedStartTime = format.parse(String.valueOf(currentYear) + "." + String.valueOf(currentMonth) + "." + String.valueOf(currentDay) + "/" + combinedTime).getTime();
            } catch (Exception e) {
            }

            // This runs before the switch listener is attached. So setChecked here neither commits
            // preferences nor toggles timeView a second time.
            if (timeViewOnOff == 0) {
                MainActivity.timeView.setVisibility(View.GONE);
                timeSwitch.setChecked(false);
            } else {
                MainActivity.timeView.setVisibility(View.VISIBLE);
                timeSwitch.setChecked(true);
            }

            // These setText calls come before the watchers are attached, so a stored 07 stays 07
            // here; the same call in loadTimeData runs the watcher and shows 7.
            hourEdit.setText(hourString);
            minuteEdit.setText(minuteString);
            secondEdit.setText(secondString);

            timeFormat = new SimpleDateFormat("HH:mm:ss", new Locale("ko", "KR"));
            millisFormat = new SimpleDateFormat(".SSS", new Locale("ko", "KR"));
            messageHandler.sendEmptyMessageDelayed(80, 1000);
            // Vertical offsets are fractions of the screen height. For a 1920 px screen: menu pad,
            // padHView and the stop window at 480; countdown at 680; action and combine windows
            // at 96; time setting at 384.
            mainParams.y = (int) ((float) screenHeight / 4);
            // updateViewLayout applies the new y; changing the params alone does not move the
            // window.
            windowManager.updateViewLayout(MainActivity.menuView, mainParams);
            // padHView, the stop window and the countdown take their offset from mainParams.y
            // here, once.
            padHLayoutParams.y = mainParams.y;
            windowManager.updateViewLayout(MainActivity.padHView, padHLayoutParams);
            actionLayoutParams.y = (int) ((float) screenHeight / 20);
            windowManager.updateViewLayout(MainActivity.actionView, actionLayoutParams);
            recordingLayoutParams.y = (int) ((float) screenHeight / 20);
            windowManager.updateViewLayout(MainActivity.recordingView, recordingLayoutParams);
            timeSettingLayoutParams.y = (int) ((float) screenHeight / 5);
            windowManager.updateViewLayout(MainActivity.timeSettingView, timeSettingLayoutParams);
            stopLayoutParams.y = mainParams.y;
            windowManager.updateViewLayout(MainActivity.stopView, stopLayoutParams);
            // 200 is a fixed pixel gap, not scaled by density or screen height, so the countdown
            // sits at 680 on a 1920 px screen and at 520 on a 1280 px screen.
            countdownLayoutParams.y = mainParams.y + 200;
            windowManager.updateViewLayout(MainActivity.countdownView, countdownLayoutParams);

            // After setup only the menu pad is visible. padHView stays hidden until the extend
            // button opens it.
            MainActivity.menuView.setVisibility(View.VISIBLE);
            MainActivity.padHView.setVisibility(View.GONE);
        } catch (Exception e) {
            // retry_required is shown when window setup fails; the text size is set on the first
            // child of the toast's view, as for every toast here.
            MainActivity.toastMessage = getResources().getString(R.string.retry_required);
            MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
            MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
            MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
            MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
            MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
            MainActivity.toast.show();
            onDestroy();
        }

        // The animations are loaded after the window block, still inside onCreate, and the handler
        // processes no message until onCreate returns, so the panel messages find them loaded.
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_in_right0);
        slideInHAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_in_right0_h);
        closeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        openAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);

        // Fills the action panel from the shared values before the watchers are attached, so these
        // texts are neither corrected nor range-checked.
        refreshSlotViews();

        // actions may be null when the service starts; it becomes empty so the split below and the
        // empty checks of the test and run buttons have a string to work on.
        if (MainActivity.actions == null) {
            MainActivity.actions = new String("");
        }
        try {
            // taskNames is the action string cut at each T1T: xT1TyT1Tz gives x, y and z, and an
            // empty string gives one empty part.
            MainActivity.taskNames = MainActivity.actions.split("T1T");
        } catch (Exception e) {
            MainActivity.actions = new String("");
            MainActivity.taskNames = "".split("T1T");
        }

        // Checks countEdit on each change and keeps MainActivity.speed within 0 to 30. The length
        // is counted in bytes, which equals the digit count for plain digits. One digit is
        // accepted; two digits drop a leading zero (07 becomes 7, 00 becomes 0) or revert above
        // 30; three digits revert above 30 and otherwise lose the leading zero, so 030 becomes 30.
        speedWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String numberString = countEdit.getText().toString().trim();
                int stringBytes = numberString.getBytes().length;
                // Empty text sets speed to 0 but leaves the field empty; both save paths also read
                // an empty field as 0.
                if (stringBytes <= 0) {
                    MainActivity.speed = 0;
                    speedText = new String("");
                } else {
                    MainActivity.speed = Integer.parseInt(numberString);
                    switch (stringBytes) {
                        case 1:
                            speedText = countEdit.getText().toString().trim();
                            break;
                        case 2:
                            if (MainActivity.speed == 0) {
                                countEdit.setText("0");
                                countEdit.setSelection(1);
                                speedText = countEdit.getText().toString().trim();
                            } else if (MainActivity.speed < 10) {
                                countEdit.setText(String.valueOf(MainActivity.speed));
                                countEdit.setSelection(1);
                                speedText = countEdit.getText().toString().trim();
                            } else if (MainActivity.speed > 30) {
                                MainActivity.toastMessage = getResources().getString(R.string.maxspeed);
                                MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                                MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                                MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                                MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                                MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                                MainActivity.toast.show();
                                countEdit.setText(speedText);
                                countEdit.setSelection(1);
                                speedText = countEdit.getText().toString().trim();
                            }
                            break;
                        case 3:
                            if (MainActivity.speed > 30) {
                                MainActivity.toastMessage = getResources().getString(R.string.maxspeed);
                                MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                                MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                                MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                                MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                                MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                                MainActivity.toast.show();
                                countEdit.setText(speedText);
                                countEdit.setSelection(2);
                                speedText = countEdit.getText().toString().trim();
                            } else {
                                countEdit.setText(String.valueOf(MainActivity.speed));
                                countEdit.setSelection(2);
                            }
                            break;
                        default:
                            break;
                    }
                    // The text left after any correction becomes the new revert point.
                    speedText = countEdit.getText().toString().trim();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        countEdit.addTextChangedListener(speedWatcher);

        // Keeps repeatCount as a long of at most 17 digits: 18 or more reset the field to 0 with a
        // toast, which keeps Long.parseLong below its 19-digit limit. Two-digit entries starting
        // with 0 lose that zero, and everything else is accepted; there is no revert text here.
        repeatWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String numberString = repeatEdit.getText().toString().trim();
                int stringBytes = numberString.getBytes().length;
                if (stringBytes <= 0) {
                    MainActivity.repeatCount = 0L;
                } else if (stringBytes >= 18) {
                    MainActivity.repeatCount = 0L;
                    repeatEdit.setText("0");
                    repeatEdit.setSelection(1);
                    MainActivity.toastMessage = getResources().getString(R.string.maxrepeat);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    MainActivity.repeatCount = Long.parseLong(numberString);
                    switch (stringBytes) {
                        case 2:
                            if (MainActivity.repeatCount == 0) {
                                repeatEdit.setText("0");
                                repeatEdit.setSelection(1);
                            } else if (MainActivity.repeatCount < 10) {
                                repeatEdit.setText(String.valueOf(MainActivity.repeatCount));
                                repeatEdit.setSelection(1);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        repeatEdit.addTextChangedListener(repeatWatcher);

        // Keeps repeatTime between 0 and 9999. One digit is accepted; two digits drop a leading
        // zero; a fifth digit that reaches 10000 reverts to the last accepted text with the cursor
        // after the fourth character. Three and four digits are accepted as typed.
        repeatTimeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String numberString = repeatTimeEdit.getText().toString().trim();
                int stringBytes = numberString.getBytes().length;
                if (stringBytes <= 0) {
                    MainActivity.repeatTime = 0L;
                } else {
                    MainActivity.repeatTime = Long.parseLong(numberString);
                    switch (stringBytes) {
                        case 1:
                            repeatTimeText = repeatTimeEdit.getText().toString().trim();
                            break;
                        case 2:
                            if (MainActivity.repeatTime == 0) {
                                repeatTimeEdit.setText("0");
                                repeatTimeEdit.setSelection(1);
                                repeatTimeText = repeatTimeEdit.getText().toString().trim();
                            } else if (MainActivity.repeatTime < 10) {
                                repeatTimeEdit.setText(String.valueOf(MainActivity.repeatTime));
                                repeatTimeEdit.setSelection(1);
                                repeatTimeText = repeatTimeEdit.getText().toString().trim();
                            }
                            break;
                        case 5:
                            // Example: 9999 followed by 5 gives 99995, which is at least 10000, so
                            // 9999 is restored and the nested watcher run sets repeatTime back to
                            // 9999.
                            if (MainActivity.repeatTime >= 10000) {
                                MainActivity.toastMessage = getResources().getString(R.string.maxrepeattime);
                                MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                                MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                                MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                                MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                                MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                                MainActivity.toast.show();
                                repeatTimeEdit.setText(repeatTimeText);
                                repeatTimeEdit.setSelection(4);
                                repeatTimeText = repeatTimeEdit.getText().toString().trim();
                            }
                            break;
                        default:
                            break;
                    }
                    repeatTimeText = repeatTimeEdit.getText().toString().trim();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        repeatTimeEdit.addTextChangedListener(repeatTimeWatcher);

        // Keeps repeatSec between 0 and 59. Two digits drop a leading zero or revert at 60 or
        // more; three digits revert at 60 or more and are otherwise kept as typed, so 045 stays
        // 045 while repeatSec is 45.
        repeatSecWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String numberString = repeatSecEdit.getText().toString().trim();
                int stringBytes = numberString.getBytes().length;
                if (stringBytes <= 0) {
                    MainActivity.repeatSec = 0L;
                } else {
                    MainActivity.repeatSec = Long.parseLong(numberString);
                    switch (stringBytes) {
                        case 1:
                            repeatSecText = repeatSecEdit.getText().toString().trim();
                            break;
                        case 2:
                            if (MainActivity.repeatSec == 0) {
                                repeatSecEdit.setText("0");
                                repeatSecEdit.setSelection(1);
                                repeatSecText = repeatSecEdit.getText().toString().trim();
                            } else if (MainActivity.repeatSec < 10) {
                                repeatSecEdit.setText(String.valueOf(MainActivity.repeatSec));
                                repeatSecEdit.setSelection(1);
                                repeatSecText = repeatSecEdit.getText().toString().trim();
                            } else if (MainActivity.repeatSec >= 60) {
                                MainActivity.toastMessage = getResources().getString(R.string.maxrepeattime);
                                MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                                MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                                MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                                MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                                MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                                MainActivity.toast.show();
                                repeatSecEdit.setText(repeatSecText);
                                repeatSecEdit.setSelection(1);
                                repeatSecText = repeatSecEdit.getText().toString().trim();
                            }
                            break;
                        case 3:
                            if (MainActivity.repeatSec >= 60) {
                                MainActivity.toastMessage = getResources().getString(R.string.maxrepeattime);
                                MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                                MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                                MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                                MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                                MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                                MainActivity.toast.show();
                                repeatSecEdit.setText(repeatSecText);
                                repeatSecEdit.setSelection(2);
                                repeatSecText = repeatSecEdit.getText().toString().trim();
                            }
                            break;
                        default:
                            break;
                    }
                    repeatSecText = repeatSecEdit.getText().toString().trim();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        repeatSecEdit.addTextChangedListener(repeatSecWatcher);

        // Keeps the hour between 0 and 23 with hourText as the revert point. A single digit is
        // accepted; two digits drop a leading zero or revert at 24 or more, so 2 followed by 5
        // gives 25 and returns to 2.
        hourWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String numberString = hourEdit.getText().toString().trim();
                int stringBytes = numberString.getBytes().length;
                // An empty field leaves hourText empty; the OK button turns an empty hour into 00.
                if (stringBytes <= 0) {
                    hourText = new String("");
                } else {
                    mInputNumber = Integer.parseInt(numberString);
                    switch (stringBytes) {
                        case 2:
                            if (mInputNumber == 0) {
                                hourEdit.setText("0");
                                hourEdit.setSelection(1);
                                hourText = hourEdit.getText().toString().trim();
                            } else if (mInputNumber < 10) {
                                hourEdit.setText(String.valueOf(mInputNumber));
                                hourEdit.setSelection(1);
                                hourText = hourEdit.getText().toString().trim();
                            } else if (mInputNumber >= 24) {
                                hourEdit.setText(hourText);
                                hourEdit.setSelection(1);
                                hourText = hourEdit.getText().toString().trim();
                            }
                            break;
                        // Three digits: 24 or more reverts. For example, typing 8 after a stored
                        // 07 gives 078, which is 78, and returns to 07, which the watcher, run
                        // again by setText, cuts to 7; the cursor goes to the end. A smaller value
                        // is written back without its leading zero, so 023 becomes 23.
                        case 3:
                            if (mInputNumber >= 24) {
                                hourEdit.setText(hourText);
                                hourEdit.setSelection(hourEdit.getText().length());
                                hourText = hourEdit.getText().toString().trim();
                            } else {
                                hourEdit.setText(String.valueOf(mInputNumber));
                                hourEdit.setSelection(2);
                            }
                            break;
                        default:
                            break;
                    }
                    // Whatever the field holds after the corrections becomes hourText.
                    hourText = hourEdit.getText().toString().trim();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        hourEdit.addTextChangedListener(hourWatcher);

        // Same checks as the hour field with 60 as the limit, giving 0 to 59: 6 followed by 1
        // gives 61 and returns to 6, and a three-digit 045 becomes 45.
        minuteWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String numberString = minuteEdit.getText().toString().trim();
                int stringBytes = numberString.getBytes().length;
                if (stringBytes <= 0) {
                    minuteText = new String("");
                } else {
                    mInputNumber = Integer.parseInt(numberString);
                    switch (stringBytes) {
                        case 2:
                            if (mInputNumber == 0) {
                                minuteEdit.setText("0");
                                minuteEdit.setSelection(1);
                                minuteText = minuteEdit.getText().toString().trim();
                            } else if (mInputNumber < 10) {
                                minuteEdit.setText(String.valueOf(mInputNumber));
                                minuteEdit.setSelection(1);
                                minuteText = minuteEdit.getText().toString().trim();
                            } else if (mInputNumber >= 60) {
                                minuteEdit.setText(minuteText);
                                minuteEdit.setSelection(1);
                                minuteText = minuteEdit.getText().toString().trim();
                            }
                            break;
                        case 3:
                            if (mInputNumber >= 60) {
                                minuteEdit.setText(minuteText);
                                minuteEdit.setSelection(minuteEdit.getText().length());
                                minuteText = minuteEdit.getText().toString().trim();
                            } else {
                                minuteEdit.setText(String.valueOf(mInputNumber));
                                minuteEdit.setSelection(2);
                            }
                            break;
                        default:
                            break;
                    }
                    minuteText = minuteEdit.getText().toString().trim();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        minuteEdit.addTextChangedListener(minuteWatcher);

        // Same checks for seconds, 0 to 59, with secondText as the revert point; a three-digit
        // entry below 60 is rewritten without its leading zero, so 030 becomes 30, and one of 60
        // or more is reverted.
        secondWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String numberString = secondEdit.getText().toString().trim();
                int stringBytes = numberString.getBytes().length;
                if (stringBytes <= 0) {
                    secondText = new String("");
                } else {
                    mInputNumber = Integer.parseInt(numberString);
                    switch (stringBytes) {
                        case 2:
                            if (mInputNumber == 0) {
                                secondEdit.setText("0");
                                secondEdit.setSelection(1);
                                secondText = secondEdit.getText().toString().trim();
                            } else if (mInputNumber < 10) {
                                secondEdit.setText(String.valueOf(mInputNumber));
                                secondEdit.setSelection(1);
                                secondText = secondEdit.getText().toString().trim();
                            } else if (mInputNumber >= 60) {
                                secondEdit.setText(secondText);
                                secondEdit.setSelection(1);
                                secondText = secondEdit.getText().toString().trim();
                            }
                            break;
                        case 3:
                            if (mInputNumber >= 60) {
                                secondEdit.setText(secondText);
                                secondEdit.setSelection(secondEdit.getText().length());
                                secondText = secondEdit.getText().toString().trim();
                            } else {
                                secondEdit.setText(String.valueOf(mInputNumber));
                                secondEdit.setSelection(2);
                            }
                            break;
                        default:
                            break;
                    }
                    secondText = secondEdit.getText().toString().trim();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        secondEdit.addTextChangedListener(secondWatcher);

        // Record button on the menu pad. While recording (isRecording) it stops and stores the
        // recording. While a test (isTestRunning) or run (isDoRunning) is active it posts message
        // 30 and shows a toast. Otherwise the first press asks for confirmation and the second
        // starts recording.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop branch: recording is already on.
                if (MainActivity.isRecording) {
                    MainActivity.isRecording = false;
                    MainActivity.isSoundOn = true;
                    MainActivity.isPerforming = false;

                    // The recording is stored under A plus the selected slot, for example A4; a
                    // null or empty string is stored as empty, which the test and run buttons
                    // treat as no recording.
                    if (MainActivity.actions != null && !MainActivity.actions.equals("")) {
                        MainActivity.prefsEditor.putString(ACTION_PREFIX + String.valueOf(MainActivity.selectedIndex), MainActivity.actions);
                    } else {
                        MainActivity.prefsEditor.putString(ACTION_PREFIX + String.valueOf(MainActivity.selectedIndex), "");
                    }
                    MainActivity.prefsEditor.commit();

                    MainActivity.recordingView.setVisibility(View.GONE);
                    MainActivity.menuView.setVisibility(View.VISIBLE);
                    // padHOpenCount 0 means padHView was collapsed with the extend button. Any
                    // other value reopens it when recording stops.
                    if (MainActivity.padHOpenCount == 0) {
                        MainActivity.padHView.setVisibility(View.GONE);
                    } else {
                        MainActivity.padHView.setVisibility(View.VISIBLE);
                    }
                    // Cancels pending messages 1 and 3; with isPerforming now false and isSoundOn
                    // true, a pending 3 would otherwise show screenView again after recording has
                    // stopped.
                    messageHandler.removeMessages(1);
                    messageHandler.removeMessages(3);
                    MainActivity.screenView.setVisibility(View.GONE);
                    MainActivity.stopView.setVisibility(View.GONE);
                    MainActivity.countdownView.setVisibility(View.GONE);
                    MainActivity.actionView.setVisibility(View.GONE);
                    recordButton.setBackgroundResource(R.drawable.arrow_record0);
                    backButton.setBackgroundResource(R.drawable.back_white);
                    homeButton.setBackgroundResource(R.drawable.home_white);
                    clickPlusButton.setBackgroundResource(R.drawable.click_white);

                    // The saved string is split again so taskNames matches what was just stored.
                    MainActivity.taskNames = MainActivity.actions.split("T1T");
                    // clickPlusMode 1 means the center click option is active. It is turned off
                    // here and message 18 is posted. Most button handlers below repeat this reset.
                    if (MainActivity.clickPlusMode == 1) {
                        MainActivity.clickPlusMode = -1;
                        messageHandler.removeMessages(18);
                        messageHandler.sendEmptyMessageDelayed(18, 10);
                    }
                } else if (MainActivity.isTestRunning) {
                    // Refused while a test runs: a flash and a toast, and nothing else changes.
                    // The run branch below does the same.
                    messageHandler.removeMessages(30);
                    messageHandler.sendEmptyMessageDelayed(30, 10);
                    MainActivity.toastMessage = getResources().getString(R.string.confirminputTesting);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (MainActivity.isDoRunning) {
                    messageHandler.removeMessages(30);
                    messageHandler.sendEmptyMessageDelayed(30, 10);
                    MainActivity.toastMessage = getResources().getString(R.string.confirminputDoing);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (MainActivity.recordPressCount == 0) {
                    messageHandler.removeMessages(30);
                    messageHandler.sendEmptyMessageDelayed(30, 10);
                    MainActivity.toastMessage = getResources().getString(R.string.btn_record_confirm);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(Gravity.CENTER, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                    MainActivity.recordPressCount++;
                    messageHandler.removeMessages(100);
                    messageHandler.sendEmptyMessageDelayed(100, 5000);
                } else {
                    // Recording starts: counters and arrays are zeroed, startTime marks the start
                    // of the first interval, and the full-screen screenView is shown. The home,
                    // back and center icons switch to their yellow set.
                    MainActivity.isRecording = true;
                    MainActivity.recordPressCount = 0;
                    // padHView is hidden for the recording; the stop branch brings it back when
                    // padHOpenCount is non-zero.
                    MainActivity.padHView.setVisibility(View.GONE);
                    // recordedDownX to recordedUpY are indexed by recordedCount, which home and
                    // back advance. Zeroing the arrays and resetting recordedCount together keeps
                    // entries from an earlier recording out of the new one.
                    Arrays.fill(MainActivity.recordedDownX, 0);
                    Arrays.fill(MainActivity.recordedDownY, 0);
                    Arrays.fill(MainActivity.recordedUpX, 0);
                    Arrays.fill(MainActivity.recordedUpY, 0);
                    MainActivity.recordedCount = 0;
                    MainActivity.counterB = 0;
                    // screenView lies under the pads, so touches outside the menu pad reach
                    // onTouch and are recorded.
                    MainActivity.screenView.setVisibility(View.VISIBLE);
                    recordButton.setBackgroundResource(R.drawable.arrow_record1);
                    backButton.setBackgroundResource(R.drawable.back_yellow);
                    homeButton.setBackgroundResource(R.drawable.home_yellow);
                    clickPlusButton.setBackgroundResource(R.drawable.click_yellow);
                    // startTime is the reference for the first gap that home or back measure.
                    MainActivity.startTime = System.currentTimeMillis();
                    // actions is cleared so the recording starts from an empty string; the stop
                    // branch stores whatever it holds then.
                    MainActivity.actions = new String("");
                    MainActivity.toastMessage = getResources().getString(R.string.pressagainrecodingbutton);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                }
            }
        });

        // Opens the combine window (recordingView), where stored slot recordings are joined into a
        // new one. It is refused with a toast, and message 32 is posted, during recording, a test
        // or a run.
        recordButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.isRecording) {
                    MainActivity.toastMessage = getResources().getString(R.string.confirminputrecoding);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                    messageHandler.removeMessages(32);
                    messageHandler.sendEmptyMessageDelayed(32, 10);
                    if (MainActivity.clickPlusMode == 1) {
                        MainActivity.clickPlusMode = -1;
                        messageHandler.removeMessages(18);
                        messageHandler.sendEmptyMessageDelayed(18, 10);
                    }
                } else if (MainActivity.isTestRunning) {
                    messageHandler.removeMessages(32);
                    messageHandler.sendEmptyMessageDelayed(32, 10);
                    MainActivity.toastMessage = getResources().getString(R.string.confirminputTesting);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (MainActivity.isDoRunning) {
                    messageHandler.removeMessages(32);
                    messageHandler.sendEmptyMessageDelayed(32, 10);
                    MainActivity.toastMessage = getResources().getString(R.string.confirminputDoing);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    // Opening: pending messages 1 and 3 are dropped, the combination starts empty,
                    // and all 31 stored slot strings are read into the slot fields.
                    messageHandler.removeMessages(1);
                    messageHandler.removeMessages(3);
                    // From here until save or close, MainActivity.actions holds the combination
                    // being built, not the selected slot's recording.
                    MainActivity.actions = new String("");
                    displayText = new String("");
                    recordingText.setText(displayText);
                    // Each read has an empty default, so a slot never recorded reads as empty and
                    // its combine button does nothing.
                    slot0Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(0), "");
                    slot1Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(1), "");
                    slot2Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(2), "");
                    slot3Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(3), "");
                    slot4Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(4), "");
                    slot5Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(5), "");
                    slot6Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(6), "");
                    slot7Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(7), "");
                    slot8Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(8), "");
                    slot9Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(9), "");
                    slot10Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(10), "");
                    slot11Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(11), "");
                    slot12Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(12), "");
                    slot13Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(13), "");
                    slot14Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(14), "");
                    slot15Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(15), "");
                    slot16Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(16), "");
                    slot17Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(17), "");
                    slot18Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(18), "");
                    slot19Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(19), "");
                    slot20Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(20), "");
                    slot21Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(21), "");
                    slot22Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(22), "");
                    slot23Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(23), "");
                    slot24Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(24), "");
                    slot25Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(25), "");
                    slot26Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(26), "");
                    slot27Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(27), "");
                    slot28Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(28), "");
                    slot29Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(29), "");
                    slot30Data = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(30), "");

                    // Each combine button is colored from its slot: orange for the selected slot,
                    // which cannot be added to itself, bg_blue_f for an empty slot, whose button
                    // adds nothing, and TextColor for a slot with a recording.
                    if (MainActivity.selectedIndex == 0) {
                        recordSlotButton0.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot0Data == null || slot0Data.equals("")) {
                        recordSlotButton0.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton0.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    // Example: with selectedIndex 1 this button turns orange whatever slot 1
                    // holds, because the selection check comes first.
                    if (MainActivity.selectedIndex == 1) {
                        recordSlotButton1.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot1Data == null || slot1Data.equals("")) {
                        recordSlotButton1.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton1.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    // Empty means a null or empty stored string.
                    if (MainActivity.selectedIndex == 2) {
                        recordSlotButton2.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot2Data == null || slot2Data.equals("")) {
                        recordSlotButton2.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton2.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 3) {
                        recordSlotButton3.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot3Data == null || slot3Data.equals("")) {
                        recordSlotButton3.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton3.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 4) {
                        recordSlotButton4.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot4Data == null || slot4Data.equals("")) {
                        recordSlotButton4.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton4.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 5) {
                        recordSlotButton5.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot5Data == null || slot5Data.equals("")) {
                        recordSlotButton5.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton5.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 6) {
                        recordSlotButton6.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot6Data == null || slot6Data.equals("")) {
                        recordSlotButton6.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton6.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 7) {
                        recordSlotButton7.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot7Data == null || slot7Data.equals("")) {
                        recordSlotButton7.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton7.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 8) {
                        recordSlotButton8.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot8Data == null || slot8Data.equals("")) {
                        recordSlotButton8.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton8.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 9) {
                        recordSlotButton9.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot9Data == null || slot9Data.equals("")) {
                        recordSlotButton9.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton9.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    // The checks run in the same order for every slot: selection first, then
                    // emptiness, then the default color.
                    if (MainActivity.selectedIndex == 10) {
                        recordSlotButton10.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot10Data == null || slot10Data.equals("")) {
                        recordSlotButton10.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton10.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 11) {
                        recordSlotButton11.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot11Data == null || slot11Data.equals("")) {
                        recordSlotButton11.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton11.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 12) {
                        recordSlotButton12.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot12Data == null || slot12Data.equals("")) {
                        recordSlotButton12.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton12.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 13) {
                        recordSlotButton13.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot13Data == null || slot13Data.equals("")) {
                        recordSlotButton13.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton13.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 14) {
                        recordSlotButton14.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot14Data == null || slot14Data.equals("")) {
                        recordSlotButton14.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton14.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 15) {
                        recordSlotButton15.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot15Data == null || slot15Data.equals("")) {
                        recordSlotButton15.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton15.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 16) {
                        recordSlotButton16.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot16Data == null || slot16Data.equals("")) {
                        recordSlotButton16.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton16.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 17) {
                        recordSlotButton17.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot17Data == null || slot17Data.equals("")) {
                        recordSlotButton17.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton17.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 18) {
                        recordSlotButton18.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot18Data == null || slot18Data.equals("")) {
                        recordSlotButton18.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton18.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 19) {
                        recordSlotButton19.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot19Data == null || slot19Data.equals("")) {
                        recordSlotButton19.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton19.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 20) {
                        recordSlotButton20.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot20Data == null || slot20Data.equals("")) {
                        recordSlotButton20.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton20.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 21) {
                        recordSlotButton21.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot21Data == null || slot21Data.equals("")) {
                        recordSlotButton21.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton21.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 22) {
                        recordSlotButton22.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot22Data == null || slot22Data.equals("")) {
                        recordSlotButton22.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton22.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 23) {
                        recordSlotButton23.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot23Data == null || slot23Data.equals("")) {
                        recordSlotButton23.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton23.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 24) {
                        recordSlotButton24.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot24Data == null || slot24Data.equals("")) {
                        recordSlotButton24.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton24.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 25) {
                        recordSlotButton25.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot25Data == null || slot25Data.equals("")) {
                        recordSlotButton25.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton25.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 26) {
                        recordSlotButton26.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot26Data == null || slot26Data.equals("")) {
                        recordSlotButton26.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton26.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 27) {
                        recordSlotButton27.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot27Data == null || slot27Data.equals("")) {
                        recordSlotButton27.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton27.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 28) {
                        recordSlotButton28.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot28Data == null || slot28Data.equals("")) {
                        recordSlotButton28.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton28.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 29) {
                        recordSlotButton29.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot29Data == null || slot29Data.equals("")) {
                        recordSlotButton29.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton29.setTextColor(getResources().getColor(R.color.TextColor));
                    }
                    if (MainActivity.selectedIndex == 30) {
                        recordSlotButton30.setTextColor(getResources().getColor(R.color.orange));
                    } else if (slot30Data == null || slot30Data.equals("")) {
                        recordSlotButton30.setTextColor(getResources().getColor(R.color.bg_blue_f));
                    } else {
                        recordSlotButton30.setTextColor(getResources().getColor(R.color.TextColor));
                    }

                    // Alpha 0 hides the panel content until message 97 starts the open animation
                    // 10 ms later and sets alpha to 1.
                    recordingLayout.setAlpha(0f);
                    messageHandler.sendEmptyMessageDelayed(97, 10);
                }
            }
        });

        // Opens the time panel unless purchaseState is 0, in which case only the purchase toast is
        // shown. Each press flashes the alarm button and turns the center option off first.
        alarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageHandler.removeMessages(28);
                messageHandler.sendEmptyMessageDelayed(28, 10);
                if (MainActivity.clickPlusMode == 1) {
                    MainActivity.clickPlusMode = -1;
                    messageHandler.removeMessages(18);
                    messageHandler.sendEmptyMessageDelayed(18, 10);
                }

                // purchaseState 0 gates the alarm in the same way it gates slots 11 to 30.
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    timeSettingLayout.setAlpha(0f);
                    messageHandler.sendEmptyMessageDelayed(93, 10);
                }
            }
        });

        // Stores the clock overlay setting for the current slot as 1 or 0 and shows or hides
        // timeView at once.
        timeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    timeViewOnOff = 1;
                } else {
                    timeViewOnOff = 0;
                }
                // Stored as TIMEVIEW_ONOFF plus the slot number, for example TIMEVIEW_ONOFF2 for
                // slot 2, so each slot keeps its own clock setting and with it its run timing,
                // since message 4 reads timeViewOnOff.
                MainActivity.prefsEditor.putInt(KEY_TIME_VIEW + String.valueOf(MainActivity.selectedIndex), timeViewOnOff);
                MainActivity.prefsEditor.commit();

                if (timeViewOnOff == 0) {
                    MainActivity.timeView.setVisibility(View.GONE);
                } else {
                    MainActivity.timeView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Normalizes and stores the time panel's fields for the selected slot, then returns to the
        // pads.
        timeOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hourString = hourEdit.getText().toString();
                // After the watchers, each part is empty or has one or two digits within range.
                // Empty parts become 00, so an empty hour with minute 5 and second 30 is stored as
                // 00, 05 and 30.
                if (hourString == null || hourString.equals("")) {
                    hourString = new String("00");
                }

                minuteString = minuteEdit.getText().toString();
                if (minuteString == null || minuteString.equals("")) {
                    minuteString = new String("00");
                }

                secondString = secondEdit.getText().toString();
                if (secondString == null || secondString.equals("")) {
                    secondString = new String("00");
                }

                // The watchers strip leading zeros, so values below 10 usually arrive as one
                // digit; padding restores two, for example 7 becomes 07.
                if (hourString.length() == 1) {
                    hourString = "0" + hourString;
                }
                if (minuteString.length() == 1) {
                    minuteString = "0" + minuteString;
                }
                if (secondString.length() == 1) {
                    secondString = "0" + secondString;
                }

                // Keys use the current selectedIndex, for example TIMEHOUR3 for slot 3.
                MainActivity.prefsEditor.putString(KEY_TIME_HOUR + String.valueOf(MainActivity.selectedIndex), hourString);
                MainActivity.prefsEditor.putString(KEY_TIME_MINUTE + String.valueOf(MainActivity.selectedIndex), minuteString);
                MainActivity.prefsEditor.putString(KEY_TIME_SECOND + String.valueOf(MainActivity.selectedIndex), secondString);
                MainActivity.prefsEditor.commit();

                // Only the displayed text and the stored strings change here. plannedStartTime is
                // not recomputed now; the main button derives it again from combinedTime when the
                // next run starts.
                combinedTime = hourString + ":" + minuteString + ":" + secondString;
                settingTimeText.setText(combinedTime);

                // The pads fade back in through 90 and 103, and 90 also hides timeSettingView.
                controlPanel.setAlpha(0f);
                padHLayout.setAlpha(0f);
                messageHandler.sendEmptyMessageDelayed(90, 10);
                messageHandler.sendEmptyMessageDelayed(103, 10);
            }
        });

        // Starts a test of the selected slot's recording. It needs a non-empty actions string and
        // no recording or run in progress. Only the stop window (stopView) stays visible, and
        // message 5 is sent at once rather than delayed.
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.isRecording) {
                    MainActivity.toastMessage = getResources().getString(R.string.confirminputrecoding);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                    messageHandler.removeMessages(24);
                    messageHandler.sendEmptyMessageDelayed(24, 10);
                } else if (MainActivity.actions != null && !MainActivity.actions.equals("")) {
                    if (MainActivity.isDoRunning) {
                        MainActivity.toastMessage = getResources().getString(R.string.confirminputDoing);
                        MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                        MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                        MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                        MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                        MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                        MainActivity.toast.show();
                        messageHandler.removeMessages(24);
                        messageHandler.sendEmptyMessageDelayed(24, 10);
                    } else {
                        MainActivity.recordingView.setVisibility(View.GONE);
                        MainActivity.menuView.setVisibility(View.GONE);
                        MainActivity.padHView.setVisibility(View.GONE);
                        MainActivity.screenView.setVisibility(View.GONE);
                        MainActivity.stopView.setVisibility(View.VISIBLE);
                        MainActivity.countdownView.setVisibility(View.GONE);
                        MainActivity.actionView.setVisibility(View.GONE);
                        // isTestRunning marks a test in progress. The stop button clears it and
                        // restores this button's look.
                        MainActivity.isTestRunning = true;
                        // isLocked becomes false while the test runs; the stop button sets it back
                        // to true.
                        MainActivity.isLocked = false;

                        testCounter = 0;
                        testButton.setTextColor(getResources().getColor(R.color.bg_white));
                        testButton.setBackgroundResource(R.drawable.arrow_background1);

                        MainActivity.toastMessage = getResources().getString(R.string.pressagaintestingbutton);
                        MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                        MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                        MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                        MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                        MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                        MainActivity.toast.show();

                        messageHandler.removeMessages(5);
                        // Message 5 raises isReplayRequested right away, so a test ignores the
                        // slot's start time.
                        messageHandler.sendEmptyMessage(5);
                    }
                } else {
                    MainActivity.toastMessage = getResources().getString(R.string.notinputrecoding);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                    messageHandler.removeMessages(24);
                    messageHandler.sendEmptyMessageDelayed(24, 10);
                }
            }
        });

        // Highlights the selected slot's button, sets whether the title can be edited and opens
        // the action panel. It does not reset the other buttons first, so they keep their current
        // colors.
        actionNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selectedIndex outside 0 to 30 matches no case: nothing is highlighted, but the
                // panel still opens.
                switch (MainActivity.selectedIndex) {
                    // Slot 0 is highlighted with white text on resultColor, the same look a slot
                    // press gives, and its title field is made unfocusable.
                    case 0:
                        actionSlotButton0.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton0.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(false);
                        noteEdit.setFocusable(false);
                        break;
                    case 1:
                        actionSlotButton1.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton1.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        // Slots 1 to 30 make the title field focusable again, undoing slot 0's
                        // setting.
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 2:
                        actionSlotButton2.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton2.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 3:
                        actionSlotButton3.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton3.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 4:
                        actionSlotButton4.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton4.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 5:
                        actionSlotButton5.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton5.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 6:
                        actionSlotButton6.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton6.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 7:
                        actionSlotButton7.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton7.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 8:
                        actionSlotButton8.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton8.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 9:
                        actionSlotButton9.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton9.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 10:
                        actionSlotButton10.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton10.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 11:
                        actionSlotButton11.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton11.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 12:
                        actionSlotButton12.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton12.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 13:
                        actionSlotButton13.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton13.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 14:
                        actionSlotButton14.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton14.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 15:
                        actionSlotButton15.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton15.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 16:
                        actionSlotButton16.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton16.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 17:
                        actionSlotButton17.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton17.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 18:
                        actionSlotButton18.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton18.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 19:
                        actionSlotButton19.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton19.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 20:
                        actionSlotButton20.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton20.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 21:
                        actionSlotButton21.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton21.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 22:
                        actionSlotButton22.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton22.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 23:
                        actionSlotButton23.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton23.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 24:
                        actionSlotButton24.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton24.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 25:
                        actionSlotButton25.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton25.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 26:
                        actionSlotButton26.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton26.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 27:
                        actionSlotButton27.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton27.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 28:
                        actionSlotButton28.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton28.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 29:
                        actionSlotButton29.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton29.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                    case 30:
                        actionSlotButton30.setTextColor(getResources().getColor(R.color.bg_white));
                        actionSlotButton30.setBackgroundColor(getResources().getColor(R.color.resultColor));
                        noteEdit.setFocusableInTouchMode(true);
                        noteEdit.setFocusable(true);
                        break;
                }
                if (MainActivity.clickPlusMode == 1) {
                    MainActivity.clickPlusMode = -1;
                    messageHandler.removeMessages(18);
                    messageHandler.sendEmptyMessageDelayed(18, 10);
                }
                // The panel opens through message 91 after its alpha is set to 0.
                actionLayout.setAlpha(0f);
                messageHandler.sendEmptyMessageDelayed(91, 10);
            }
        });

        // Starts a run of the selected slot's actions, or refuses with a toast and flash during
        // recording, during a test or when actions is empty. A run shows only the stop window,
        // copies the repeat settings, recomputes plannedStartTime from combinedTime and posts
        // message 4, which decides when to start.
        doButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.isRecording) {
                    MainActivity.toastMessage = getResources().getString(R.string.confirminputrecoding);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                    messageHandler.removeMessages(26);
                    messageHandler.sendEmptyMessageDelayed(26, 10);
                } else if (MainActivity.actions != null && !MainActivity.actions.equals("")) {
                    if (MainActivity.isTestRunning) {
                        MainActivity.toastMessage = getResources().getString(R.string.confirminputTesting);
                        MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                        MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                        MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                        MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                        MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                        MainActivity.toast.show();
                        messageHandler.removeMessages(26);
                        messageHandler.sendEmptyMessageDelayed(26, 10);
                    } else {
                        MainActivity.recordingView.setVisibility(View.GONE);
                        MainActivity.menuView.setVisibility(View.GONE);
                        MainActivity.padHView.setVisibility(View.GONE);
                        MainActivity.screenView.setVisibility(View.GONE);
                        MainActivity.stopView.setVisibility(View.VISIBLE);
                        MainActivity.countdownView.setVisibility(View.GONE);
                        MainActivity.actionView.setVisibility(View.GONE);
                        // isDoRunning marks a run in progress. The stop button clears it and
                        // restores this button's start icon.
                        MainActivity.isDoRunning = true;
                        MainActivity.isLocked = false;

                        doCounter = 0;
                        doButton.setBackgroundResource(R.drawable.arrow_start1);
                        // Each run starts its working copies from the configured values:
                        // repeatCountLeft from repeatCount, repeatTimeLeft from repeatTime and
                        // countdownSeconds from repeatSec.
                        MainActivity.repeatCountLeft = MainActivity.repeatCount;
                        MainActivity.repeatTimeLeft = MainActivity.repeatTime;
                        MainActivity.countdownSeconds = MainActivity.repeatSec;
                        // The same parse as in onCreate and loadTimeData, done again with the
                        // current date, so a run started on a later day than the last load targets
                        // that day.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd/HH:mm:ss", new Locale("ko", "KR"));
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(new Date());
                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentMonth = calendar.get(Calendar.MONTH) + 1;
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        calendar.get(Calendar.HOUR_OF_DAY);
                        calendar.get(Calendar.MINUTE);
                        calendar.get(Calendar.SECOND);
                        calendar.get(Calendar.MILLISECOND);
                        try {
                            // The start time is today's date with the slot's HH:mm:ss. For example,
                            // combinedTime 07:30:00 gives 07:30 today in local time, even if that
                            // time has already passed. If parsing fails, plannedStartTime keeps
                            // whatever value it held before.
                            MainActivity.plannedStartTime = format.parse(String.valueOf(currentYear) + "." + String.valueOf(currentMonth) + "." + String.valueOf(currentDay) + "/" + combinedTime).getTime();
                        } catch (Exception e) {
                        }
                        // actionIndex starts from 0 for each run.
                        actionIndex = 0;
                        messageHandler.removeMessages(4);
                        // Message 4 is sent without delay and chooses between an immediate start
                        // and a timed wait.
                        messageHandler.sendEmptyMessage(4);
                    }
                } else {
                    MainActivity.toastMessage = getResources().getString(R.string.notinputrecoding);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                    messageHandler.removeMessages(26);
                    messageHandler.sendEmptyMessageDelayed(26, 10);
                }
            }
        });

        // Closes the whole overlay after two presses within 3 seconds; during recording it only
        // warns. Each press flashes the button and turns the center option off.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.clickPlusMode == 1) {
                    MainActivity.clickPlusMode = -1;
                    messageHandler.removeMessages(18);
                    messageHandler.sendEmptyMessageDelayed(18, 10);
                }
                // arrow_background1 shows for 50 ms until message 65 restores arrow_close.
                closeButton.setBackgroundResource(R.drawable.arrow_background1);
                messageHandler.removeMessages(65);
                messageHandler.sendEmptyMessageDelayed(65, 50);
                if (MainActivity.isRecording) {
                    MainActivity.toastMessage = getResources().getString(R.string.confirminputrecoding);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    // First press: prompt, closeCounter 1, and message 9 to reset it after 3000
                    // ms.
                    if (closeCounter == 0) {
                        MainActivity.toastMessage = getResources().getString(R.string.pressagainclosedbutton);
                        MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                        MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                        MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                        MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                        MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                        MainActivity.toast.show();
                        closeCounter = 1;
                        messageHandler.removeMessages(9);
                        messageHandler.sendEmptyMessageDelayed(9, 3000);
                    } else {
                        // Second press: the clock loop is stopped, then the flags are set, then
                        // onDestroy removes the windows and ends the background loop.
                        messageHandler.removeMessages(80);
                        MainActivity.isTimerRunning = false;
                        MainActivity.isLocked = true;
                        closeCounter = 0;
                        onDestroy();
                    }
                }
            }
        });

        // Selecting a slot: applyColors resets all 31 buttons, this one is highlighted, the title
        // field's focusability is set, then saveData writes the panel under the old selectedIndex
        // before it changes, and loadTimeData reads the new slot. With saveData after the
        // assignment, the old slot's values would be stored under the new number.
        actionSlotButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton0.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton0.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(false);
                noteEdit.setFocusable(false);
                saveData();
                MainActivity.selectedIndex = 0;
                loadTimeData();
            }
        });

        // Example: moving from slot 0 to slot 1, saveData writes S0, RR0, RT0, RS0 and T0,
        // selectedIndex becomes 1, and loadTimeData reads S1, RR1, RT1, RS1, T1, A1,
        // TIMEVIEW_ONOFF1 and the slot 1 time keys.
        actionSlotButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton1.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton1.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(true);
                noteEdit.setFocusable(true);
                saveData();
                MainActivity.selectedIndex = 1;
                loadTimeData();
            }
        });

        // Slot 2, like every slot from 0 to 10, has no purchase check.
        actionSlotButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton2.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton2.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(true);
                noteEdit.setFocusable(true);
                saveData();
                MainActivity.selectedIndex = 2;
                loadTimeData();
            }
        });

        // Pressing the slot that is already selected still saves and reloads it: saveData writes
        // the fields and loadTimeData reads them back, passing the times through the watchers.
        actionSlotButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton3.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton3.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(true);
                noteEdit.setFocusable(true);
                saveData();
                MainActivity.selectedIndex = 3;
                loadTimeData();
            }
        });

        // loadTimeData also replaces MainActivity.actions with the value of A4, so the test and
        // run buttons then use slot 4's recording.
        actionSlotButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton4.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton4.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(true);
                noteEdit.setFocusable(true);
                saveData();
                MainActivity.selectedIndex = 4;
                loadTimeData();
            }
        });

        // Slot 5's stored clock flag decides, through loadTimeData, whether timeView shows and
        // whether a later run waits for its start time.
        actionSlotButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton5.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton5.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(true);
                noteEdit.setFocusable(true);
                saveData();
                MainActivity.selectedIndex = 5;
                loadTimeData();
            }
        });

        // loadTimeData recomputes plannedStartTime for slot 6 from its stored time or, when none
        // is stored, from the current time of day, to the second.
        actionSlotButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton6.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton6.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(true);
                noteEdit.setFocusable(true);
                saveData();
                MainActivity.selectedIndex = 6;
                loadTimeData();
            }
        });

        // If the count field of the slot being left is empty, saveData stores speed 0 for it.
        actionSlotButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton7.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton7.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(true);
                noteEdit.setFocusable(true);
                saveData();
                MainActivity.selectedIndex = 7;
                loadTimeData();
            }
        });

        // applyColors has to come before the two highlight calls; in the other order the reset
        // would gray out this button too.
        actionSlotButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton8.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton8.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(true);
                noteEdit.setFocusable(true);
                saveData();
                MainActivity.selectedIndex = 8;
                loadTimeData();
            }
        });

        // loadTimeData sets actionNoButton's text to 9, so the pad shows the new slot number.
        actionSlotButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton9.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton9.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(true);
                noteEdit.setFocusable(true);
                saveData();
                MainActivity.selectedIndex = 9;
                loadTimeData();
            }
        });

        // Slot 10 is the last slot without the purchase check. Its keys end in 10, such as RR10,
        // and cannot collide with RR1 because the whole number is appended.
        actionSlotButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyColors();
                actionSlotButton10.setTextColor(getResources().getColor(R.color.bg_white));
                actionSlotButton10.setBackgroundColor(getResources().getColor(R.color.resultColor));
                noteEdit.setFocusableInTouchMode(true);
                noteEdit.setFocusable(true);
                saveData();
                MainActivity.selectedIndex = 10;
                loadTimeData();
            }
        });

        // Slots 11 to 30 check purchaseState first: at 0 only a long toast is shown, and the
        // selection, the colors and the panel values stay as they were.
        actionSlotButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton11.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton11.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 11;
                    loadTimeData();
                }
            }
        });

        // Example: with purchaseState 0 and slot 3 selected, pressing 12 leaves slot 3 selected
        // and calls neither saveData nor loadTimeData.
        actionSlotButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton12.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton12.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 12;
                    loadTimeData();
                }
            }
        });

        // The purchase check comes before applyColors, so a refused press leaves every button's
        // color unchanged.
        actionSlotButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton13.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton13.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 13;
                    loadTimeData();
                }
            }
        });

        // When allowed, the steps match slots 1 to 10: reset the colors, highlight 14, make the
        // title editable, save the old slot, select 14 and load it.
        actionSlotButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton14.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton14.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 14;
                    loadTimeData();
                }
            }
        });

        // Loading slot 15 passes its stored repeat time through the watcher; a stored 9999 is
        // accepted as four digits.
        actionSlotButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton15.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton15.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 15;
                    loadTimeData();
                }
            }
        });

        // After loadTimeData, the time panel shows slot 16's stored time stripped of leading zeros
        // by the watchers; the OK button pads it again when storing.
        actionSlotButton16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton16.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton16.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 16;
                    loadTimeData();
                }
            }
        });

        // The combine window is not recolored here; its slot colors are computed from storage only
        // when recordButton1 opens it.
        actionSlotButton17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton17.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton17.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 17;
                    loadTimeData();
                }
            }
        });

        // Switching saves whatever the action panel shows for the slot being left, even if its
        // Save button was never pressed, and without the title check that button applies.
        actionSlotButton18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton18.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton18.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 18;
                    loadTimeData();
                }
            }
        });

        // After the switch, MainActivity.speed, repeatCount, repeatTime and repeatSec hold slot
        // 19's stored values, which the run button copies into its working fields.
        actionSlotButton19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton19.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton19.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 19;
                    loadTimeData();
                }
            }
        });

        // Keys for slot 20 that were never written read as 0 and an empty title, so a new slot
        // starts with a zeroed panel.
        actionSlotButton20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton20.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton20.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 20;
                    loadTimeData();
                }
            }
        });

        // A slot with no stored clock flag loads timeViewOnOff 0, so switching to it hides
        // timeView; if the switch was on, it is unchecked and its listener writes 0 under
        // TIMEVIEW_ONOFF21.
        actionSlotButton21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton21.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton21.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 21;
                    loadTimeData();
                }
            }
        });

        // purchaseState is read on every press, so a change to it takes effect on the next press
        // without rebuilding the overlay.
        actionSlotButton22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton22.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton22.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 22;
                    loadTimeData();
                }
            }
        });

        // The purchase toast uses LENGTH_LONG rather than TOAST_DURATION.
        actionSlotButton23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton23.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton23.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 23;
                    loadTimeData();
                }
            }
        });

        // Example: with purchaseState non-zero and slot 2 selected, pressing 24 writes S2 to T2,
        // then reads S24 to A24 and the slot 24 time keys.
        actionSlotButton24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton24.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton24.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 24;
                    loadTimeData();
                }
            }
        });

        // The title field becomes focusable for slot 25, so a title typed here is saved under T25
        // by the next Save or slot change.
        actionSlotButton25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton25.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton25.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 25;
                    loadTimeData();
                }
            }
        });

        // saveData parses the fields before selectedIndex is assigned, so an exception from a
        // parse there leaves the old slot selected.
        actionSlotButton26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton26.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton26.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 26;
                    loadTimeData();
                }
            }
        });

        // A stored start time for slot 27 becomes today's plannedStartTime at load, and the run
        // button's later parse gives the same value on the same day.
        actionSlotButton27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton27.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton27.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 27;
                    loadTimeData();
                }
            }
        });

        // loadTimeData also rewrites settingTimeText on timeView with slot 28's HH:mm:ss.
        actionSlotButton28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton28.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton28.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 28;
                    loadTimeData();
                }
            }
        });

        // After the switch, the test button checks slot 29's stored action string, since
        // loadTimeData placed it in MainActivity.actions.
        actionSlotButton29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton29.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton29.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 29;
                    loadTimeData();
                }
            }
        });

        // Slot 30 is the highest index; the key suffixes run from 0 to 30, matching the 31 buttons
        // that applyColors resets.
        actionSlotButton30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.purchaseState == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, Toast.LENGTH_LONG);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    applyColors();
                    actionSlotButton30.setTextColor(getResources().getColor(R.color.bg_white));
                    actionSlotButton30.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    noteEdit.setFocusableInTouchMode(true);
                    noteEdit.setFocusable(true);
                    saveData();
                    MainActivity.selectedIndex = 30;
                    loadTimeData();
                }
            }
        });

        // Ends whichever of a test (isTestRunning) or a run (isDoRunning) is active; with neither
        // set, a press does nothing. isLocked goes back to true, isTimerRunning to false, and the
        // windows other than the pads are hidden.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A test is checked first: if both flags were set, one press clears only
                // isTestRunning.
                if (MainActivity.isTestRunning) {
                    MainActivity.isTestRunning = false;
                    testButton.setTextColor(getResources().getColor(R.color.TextColor));
                    testButton.setBackgroundResource(R.drawable.arrow_background0);
                    MainActivity.isTimerRunning = false;
                    MainActivity.isLocked = true;
                    MainActivity.recordingView.setVisibility(View.GONE);
                    MainActivity.screenView.setVisibility(View.GONE);
                    MainActivity.stopView.setVisibility(View.GONE);
                    MainActivity.countdownView.setVisibility(View.GONE);
                    MainActivity.actionView.setVisibility(View.GONE);
                } else if (MainActivity.isDoRunning) {
                    MainActivity.isDoRunning = false;
                    doButton.setBackgroundResource(R.drawable.arrow_start0);
                    MainActivity.isTimerRunning = false;
                    MainActivity.isLocked = true;
                    MainActivity.recordingView.setVisibility(View.GONE);
                    MainActivity.screenView.setVisibility(View.GONE);
                    MainActivity.stopView.setVisibility(View.GONE);
                    MainActivity.countdownView.setVisibility(View.GONE);
                    MainActivity.actionView.setVisibility(View.GONE);
                }
            }
        });

        // The countdown's button only hides countdownView; no other state changes.
        MainActivity.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.countdownView.setVisibility(View.GONE);
            }
        });

        // Ignored while isPerforming is true. While recording, it flips clickPlusMode between 1 and
        // -1. Negation only acts as a toggle while the value is one of those two. At 1 the button
        // shows click_choiced; otherwise message 18 is posted.
        clickPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: clickPlusMode -1 while recording becomes 1 and shows click_choiced; a
                // second press makes it -1, and message 18 flashes orange before 19 sets
                // click_yellow.
                if (!MainActivity.isPerforming) {
                    if (MainActivity.isRecording) {
                        MainActivity.clickPlusMode = -MainActivity.clickPlusMode;
                    }
                    if (MainActivity.isRecording && MainActivity.clickPlusMode == 1) {
                        clickPlusButton.setBackgroundResource(R.drawable.click_choiced);
                    } else {
                        messageHandler.removeMessages(18);
                        messageHandler.sendEmptyMessageDelayed(18, 10);
                    }
                }
            }
        });

        // Toggles padHView. Opening increments padHOpenCount and closing sets it to 0. The stop
        // branch of the record button reads padHOpenCount to decide whether to show padHView again.
        // Message 101 is posted after 10 ms in both cases.
        extendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with padHView hidden and padHOpenCount 1, a press makes it 2 and fades
                // padHView in through 103; the next press sets 0 and hides it, and 102 then shows
                // extend_left.
                if (MainActivity.padHView.getVisibility() == View.GONE) {
                    MainActivity.padHOpenCount++;
                    padHLayout.setAlpha(0f);
                    messageHandler.sendEmptyMessageDelayed(103, 10);
                } else {
                    MainActivity.padHOpenCount = 0;
                    MainActivity.padHView.setVisibility(View.GONE);
                }
                messageHandler.removeMessages(101);
                messageHandler.sendEmptyMessageDelayed(101, 10);
            }
        });

        // Sends a home key action unless isPerforming blocks it. keyAction is 10 while the center
        // option is active and 5 otherwise, and message 22 follows after 10 ms.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MainActivity.isPerforming) {
                    if (MainActivity.clickPlusMode == 1) {
                        MainActivity.keyAction = 10;
                    } else {
                        MainActivity.keyAction = 5;
                    }
                    messageHandler.removeMessages(22);
                    messageHandler.sendEmptyMessageDelayed(22, 10);
                    // While recording, the press is logged. elapsedTime is the gap since the
                    // previous logged event or since recording started, and startTime restarts from
                    // now. The four value arrays get 1 at recordedCount before it advances. For
                    // example, presses 1200 ms and 2000 ms after recording starts give elapsedTime
                    // 1200 and then 800.
                    if (MainActivity.isRecording) {
                        MainActivity.elapsedTime = System.currentTimeMillis() - MainActivity.startTime;
                        MainActivity.startTime = System.currentTimeMillis();
                        MainActivity.recordedDownX[MainActivity.recordedCount] = 1;
                        MainActivity.recordedDownY[MainActivity.recordedCount] = 1;
                        MainActivity.recordedUpX[MainActivity.recordedCount] = 1;
                        MainActivity.recordedUpY[MainActivity.recordedCount] = 1;
                        MainActivity.recordedCount++;
                        // isPerforming set to true blocks home, back and the center button until
                        // it is cleared. The record button clears it when recording stops.
                        MainActivity.isPerforming = true;
                        messageHandler.removeMessages(3);
                        messageHandler.sendEmptyMessage(3);
                    } else {
                        MainActivity.isPerforming = true;
                    }
                    if (MainActivity.clickPlusMode == 1) {
                        MainActivity.clickPlusMode = -1;
                        messageHandler.removeMessages(18);
                        messageHandler.sendEmptyMessageDelayed(18, 10);
                    }
                }
            }
        });

        // Back counterpart of the home button: keyAction 11 with the center option and 6 without,
        // flash message 20, and the same logging while recording. Example: with recordedCount 4,
        // index 4 of the four arrays gets 1 and recordedCount becomes 5.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MainActivity.isPerforming) {
                    if (MainActivity.clickPlusMode == 1) {
                        MainActivity.keyAction = 11;
                    } else {
                        MainActivity.keyAction = 6;
                    }
                    messageHandler.removeMessages(20);
                    messageHandler.sendEmptyMessageDelayed(20, 10);
                    if (MainActivity.isRecording) {
                        MainActivity.elapsedTime = System.currentTimeMillis() - MainActivity.startTime;
                        MainActivity.startTime = System.currentTimeMillis();
                        MainActivity.recordedDownX[MainActivity.recordedCount] = 1;
                        MainActivity.recordedDownY[MainActivity.recordedCount] = 1;
                        MainActivity.recordedUpX[MainActivity.recordedCount] = 1;
                        MainActivity.recordedUpY[MainActivity.recordedCount] = 1;
                        MainActivity.recordedCount++;
                        MainActivity.isPerforming = true;
                        messageHandler.removeMessages(3);
                        messageHandler.sendEmptyMessage(3);
                    } else {
                        MainActivity.isPerforming = true;
                    }
                    if (MainActivity.clickPlusMode == 1) {
                        MainActivity.clickPlusMode = -1;
                        messageHandler.removeMessages(18);
                        messageHandler.sendEmptyMessageDelayed(18, 10);
                    }
                }
            }
        });

        // Reads all five action fields, requires a title, then stores them under the selected slot
        // and closes the panel.
        padSaveClosedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are parsed again here rather than taking the watchers' values; an
                // empty text counts as 0.
                if (countEdit.getText().toString().equals("")) {
                    MainActivity.speed = 0;
                } else {
                    MainActivity.speed = Integer.parseInt(countEdit.getText().toString().trim());
                }
                if (repeatEdit.getText().toString().equals("")) {
                    MainActivity.repeatCount = 0L;
                } else {
                    MainActivity.repeatCount = Long.parseLong(repeatEdit.getText().toString().trim());
                }
                if (repeatTimeEdit.getText().toString().equals("")) {
                    MainActivity.repeatTime = 0L;
                } else {
                    MainActivity.repeatTime = Long.parseLong(repeatTimeEdit.getText().toString().trim());
                }
                if (repeatSecEdit.getText().toString().equals("")) {
                    MainActivity.repeatSec = 0L;
                } else {
                    MainActivity.repeatSec = Long.parseLong(repeatSecEdit.getText().toString().trim());
                }
                if (noteEdit.getText().toString().equals("")) {
                    MainActivity.slotTitle = "";
                } else {
                    MainActivity.slotTitle = noteEdit.getText().toString().trim();
                }
                // Without a title the toast appears and the panel stays open, but speed,
                // repeatCount, repeatTime and repeatSec have already been updated in the shared
                // fields.
                if (MainActivity.slotTitle.equals("")) {
                    MainActivity.toastMessage = getResources().getString(R.string.noinputtitle);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    // Example: for slot 6 the keys are S6, RR6, RT6, RS6 and T6.
                    MainActivity.prefsEditor.putInt(ACTION_SPEED + String.valueOf(MainActivity.selectedIndex), MainActivity.speed);
                    MainActivity.prefsEditor.putLong(KEY_REPEAT_COUNT + String.valueOf(MainActivity.selectedIndex), MainActivity.repeatCount);
                    MainActivity.prefsEditor.putLong(KEY_REPEAT_TIME + String.valueOf(MainActivity.selectedIndex), MainActivity.repeatTime);
                    MainActivity.prefsEditor.putLong(KEY_REPEAT_SEC + String.valueOf(MainActivity.selectedIndex), MainActivity.repeatSec);
                    MainActivity.prefsEditor.putString(KEY_SLOT_TITLE + String.valueOf(MainActivity.selectedIndex), MainActivity.slotTitle);
                    MainActivity.prefsEditor.commit();
                    controlPanel.setAlpha(0f);
                    padHLayout.setAlpha(0f);
                    messageHandler.sendEmptyMessageDelayed(90, 10);
                    messageHandler.sendEmptyMessageDelayed(103, 10);
                }
            }
        });

        // Combine buttons: the selected slot is refused with a toast; a slot with a stored string
        // appends it to MainActivity.actions and adds its number to the label; an empty slot does
        // nothing.
        recordSlotButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 0) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot0Data != null && !slot0Data.equals("")) {
                    // Strings are appended with nothing between them, so the combination is the
                    // stored strings back to back in press order.
                    MainActivity.actions = MainActivity.actions + slot0Data;
                    // The first number is added bare and later ones after " + ", so pressing 0
                    // then 4 shows 0 + 4.
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "0";
                    } else {
                        displayText = displayText + " + " + "0";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Example: with slot 1 selected this press shows btn_recording_no and appends nothing,
        // since a slot cannot be combined into itself.
        recordSlotButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 1) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot1Data != null && !slot1Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot1Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "1";
                    } else {
                        displayText = displayText + " + " + "1";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Pressing the same slot twice appends its string twice; the label then reads 2 + 2.
        recordSlotButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 2) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot2Data != null && !slot2Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot2Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "2";
                    } else {
                        displayText = displayText + " + " + "2";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // An empty stored string for slot 3 makes the press do nothing, with no toast; its button
        // is shown in bg_blue_f.
        recordSlotButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 3) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot3Data != null && !slot3Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot3Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "3";
                    } else {
                        displayText = displayText + " + " + "3";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // The string appended is the snapshot read when the window opened, not a fresh read of A4.
        recordSlotButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 4) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot4Data != null && !slot4Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot4Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "4";
                    } else {
                        displayText = displayText + " + " + "4";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Nothing is stored by this press; the combination reaches storage only through the save
        // button.
        recordSlotButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 5) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot5Data != null && !slot5Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot5Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "5";
                    } else {
                        displayText = displayText + " + " + "5";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Example: pressing 6 after 2 and 9 appends slot 6's string last, and the label becomes 2
        // + 9 + 6.
        recordSlotButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 6) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot6Data != null && !slot6Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot6Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "6";
                    } else {
                        displayText = displayText + " + " + "6";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // The combination has no length limit here; each press adds the whole stored string.
        recordSlotButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 7) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot7Data != null && !slot7Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot7Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "7";
                    } else {
                        displayText = displayText + " + " + "7";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // The clear button empties both actions and the label, so numbers pressed afterwards start
        // a new label without a leading " + ".
        recordSlotButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 8) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot8Data != null && !slot8Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot8Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "8";
                    } else {
                        displayText = displayText + " + " + "8";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Slot numbers up to 9 show as one digit and 10 to 30 as two, so a label such as 9 + 10
        // stays readable through its separators.
        recordSlotButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 9) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot9Data != null && !slot9Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot9Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "9";
                    } else {
                        displayText = displayText + " + " + "9";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Unlike the action panel, the combine buttons have no purchase check; slots 10 to 30 can
        // be combined whatever purchaseState is.
        recordSlotButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 10) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot10Data != null && !slot10Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot10Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "10";
                    } else {
                        displayText = displayText + " + " + "10";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // The action panel, where selectedIndex changes, is hidden while this window is open, so
        // the selected slot stays the same during combining.
        recordSlotButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 11) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot11Data != null && !slot11Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot11Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "11";
                    } else {
                        displayText = displayText + " + " + "11";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Example: if the first press is on slot 12, the label becomes 12; the next press adds " +
        // " and its number.
        recordSlotButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 12) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot12Data != null && !slot12Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot12Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "12";
                    } else {
                        displayText = displayText + " + " + "12";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        recordSlotButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 13) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot13Data != null && !slot13Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot13Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "13";
                    } else {
                        displayText = displayText + " + " + "13";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // padHView, with the test and run buttons, is hidden by message 97 while this window is
        // shown, so the partial combination in MainActivity.actions cannot be tested from there.
        recordSlotButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 14) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot14Data != null && !slot14Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot14Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "14";
                    } else {
                        displayText = displayText + " + " + "14";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Example: slots 15 and 3 holding p and q give p followed by q when pressed in that order,
        // and q followed by p in reverse.
        recordSlotButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 15) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot15Data != null && !slot15Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot15Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "15";
                    } else {
                        displayText = displayText + " + " + "15";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // A missing A16 key reads as the empty default, which this check treats like an empty
        // recording.
        recordSlotButton16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 16) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot16Data != null && !slot16Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot16Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "16";
                    } else {
                        displayText = displayText + " + " + "16";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        recordSlotButton17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 17) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot17Data != null && !slot17Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot17Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "17";
                    } else {
                        displayText = displayText + " + " + "17";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Orange on this button means slot 18 is selected and will be refused; presses do not
        // change its color.
        recordSlotButton18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 18) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot18Data != null && !slot18Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot18Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "18";
                    } else {
                        displayText = displayText + " + " + "18";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        recordSlotButton19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 19) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot19Data != null && !slot19Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot19Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "19";
                    } else {
                        displayText = displayText + " + " + "19";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Closing with recordingCloseButton discards every append made here, slot 20's included,
        // by reloading the selected slot's string.
        recordSlotButton20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 20) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot20Data != null && !slot20Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot20Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "20";
                    } else {
                        displayText = displayText + " + " + "20";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        recordSlotButton21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 21) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot21Data != null && !slot21Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot21Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "21";
                    } else {
                        displayText = displayText + " + " + "21";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Saving a combination that includes slot 22 copies its string into the selected slot;
        // later changes to slot 22 do not reach that copy.
        recordSlotButton22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 22) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot22Data != null && !slot22Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot22Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "22";
                    } else {
                        displayText = displayText + " + " + "22";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        recordSlotButton23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 23) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot23Data != null && !slot23Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot23Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "23";
                    } else {
                        displayText = displayText + " + " + "23";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // The label lists only slot numbers and is not stored with the combination.
        recordSlotButton24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 24) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot24Data != null && !slot24Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot24Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "24";
                    } else {
                        displayText = displayText + " + " + "24";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        recordSlotButton25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 25) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot25Data != null && !slot25Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot25Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "25";
                    } else {
                        displayText = displayText + " + " + "25";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        recordSlotButton26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 26) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot26Data != null && !slot26Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot26Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "26";
                    } else {
                        displayText = displayText + " + " + "26";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        recordSlotButton27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 27) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot27Data != null && !slot27Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot27Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "27";
                    } else {
                        displayText = displayText + " + " + "27";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        recordSlotButton28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 28) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot28Data != null && !slot28Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot28Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "28";
                    } else {
                        displayText = displayText + " + " + "28";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        recordSlotButton29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 29) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot29Data != null && !slot29Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot29Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "29";
                    } else {
                        displayText = displayText + " + " + "29";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Slot 30 is the last combine button; together the 31 buttons cover every key from A0 to
        // A30 read at opening.
        recordSlotButton30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.selectedIndex == 30) {
                    MainActivity.toastMessage = getResources().getString(R.string.btn_recording_no);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else if (slot30Data != null && !slot30Data.equals("")) {
                    MainActivity.actions = MainActivity.actions + slot30Data;
                    if (displayText == null || displayText.equals("")) {
                        displayText = displayText + "30";
                    } else {
                        displayText = displayText + " + " + "30";
                    }
                    recordingText.setText(displayText);
                }
            }
        });

        // Clears both the combination and its label; the window stays open.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.actions = new String("");
                displayText = new String("");
                recordingText.setText(displayText);
            }
        });

        // Discards the combination by reloading the selected slot's stored A string into
        // MainActivity.actions, so test and run use the stored recording again; the label is
        // emptied the next time the window opens.
        recordingCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.actions = new String("");
                MainActivity.actions = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(MainActivity.selectedIndex), "");
                MainActivity.toastMessage = getResources().getString(R.string.notchangeddata);
                MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                MainActivity.toast.show();
                controlPanel.setAlpha(0f);
                padHLayout.setAlpha(0f);
                messageHandler.sendEmptyMessageDelayed(90, 10);
                messageHandler.sendEmptyMessageDelayed(103, 10);
            }
        });

        // An empty combination reloads the stored string and reports no change; otherwise the
        // combination overwrites the selected slot's A key. Both paths return to the pads.
        recordingSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.actions == null || MainActivity.actions.equals("")) {
                    MainActivity.actions = new String("");
                    MainActivity.actions = MainActivity.prefs.getString(ACTION_PREFIX + String.valueOf(MainActivity.selectedIndex), "");
                    MainActivity.toastMessage = getResources().getString(R.string.notchangeddata);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                } else {
                    // Example: with slot 2 selected, saving 5 + 7 stores slot 5's and slot 7's
                    // strings joined as A2, replacing what slot 2 held.
                    MainActivity.prefsEditor.putString(ACTION_PREFIX + String.valueOf(MainActivity.selectedIndex), MainActivity.actions);
                    MainActivity.prefsEditor.commit();
                    MainActivity.toastMessage = getResources().getString(R.string.ma_save);
                    MainActivity.toast = Toast.makeText(getApplicationContext(), MainActivity.toastMessage, TOAST_DURATION);
                    MainActivity.toast.setGravity(TOAST_POSITION, 0, 0);
                    MainActivity.rootLayout = (ViewGroup) MainActivity.toast.getView();
                    MainActivity.toastText = (TextView) MainActivity.rootLayout.getChildAt(0);
                    MainActivity.toastText.setTextSize(TOAST_SIZE, (float) TOAST_TEXT_SIZE);
                    MainActivity.toast.show();
                }
                controlPanel.setAlpha(0f);
                padHLayout.setAlpha(0f);
                messageHandler.sendEmptyMessageDelayed(90, 10);
                messageHandler.sendEmptyMessageDelayed(103, 10);
            }
        });

        // Polls the shared flag and forwards it to the handler while the overlay is running.
        MainActivity.isFloatingRunning = true;
        // The loop runs only while isFloatingRunning is true, which is set just before start. It
        // posts message 8 when refreshPending is set and then clears that flag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop checks every 30 ms; onDestroy sets isFloatingRunning to false, which
                // ends it within one sleep.
                while (MainActivity.isFloatingRunning) {
                    if (MainActivity.refreshPending) {
                        // Handler methods may be called from this thread; message 8 itself runs on
                        // the main thread.
                        messageHandler.sendEmptyMessage(8);
                        MainActivity.refreshPending = false;
                    }
                    SystemClock.sleep(30);
                }
            }
        }).start();
    }
    /**
     * Largest y for the menu pad, screen height minus pad height. 0 means not yet measured:
     * onTouch computes it on the first DOWN, and onConfigurationChanged on each orientation
     * change.
     */
    private int maxY;

    /**
     * Writes the shared slot values into the action panel: zero values as 0, others as their
     * decimal text, and the title as is. onCreate calls it once, before the watchers exist.
     */
    private void refreshSlotViews() {
        actionNoButton.setText(String.valueOf(MainActivity.selectedIndex));
        if (MainActivity.speed == 0) countEdit.setText("0");
        else countEdit.setText(String.valueOf(MainActivity.speed));

        if (MainActivity.repeatCount == 0) repeatEdit.setText("0");
        else repeatEdit.setText(String.valueOf(MainActivity.repeatCount));

        if (MainActivity.repeatTime == 0) repeatTimeEdit.setText("0");
        else repeatTimeEdit.setText(String.valueOf(MainActivity.repeatTime));

        if (MainActivity.repeatSec == 0) repeatSecEdit.setText("0");
        else repeatSecEdit.setText(String.valueOf(MainActivity.repeatSec));

        noteEdit.setText(MainActivity.slotTitle);
    }

    /**
     * Runs on each start request, after onCreate for the first one. It fades both pads in through
     * 90 and 103, so padHView becomes visible even though onCreate left it hidden, and 101 then
     * 102 set the extend arrow, which ends as extend_right.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        controlPanel.setAlpha(0.0f);
        padHLayout.setAlpha(0.0f);
        messageHandler.sendEmptyMessageDelayed(90, 10);
        messageHandler.sendEmptyMessageDelayed(103, 10);
        messageHandler.removeMessages(101);
        messageHandler.sendEmptyMessageDelayed(101, 10);
        // The base class returns START_STICKY, so the system may recreate the service after
        // killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Tears down the overlay. It runs when the system destroys the service and is also called
     * directly by the close button and the setup failure path; the null and attachment checks let
     * a repeated call skip windows already removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling thread and the clock loop before the windows go.
        MainActivity.isFloatingRunning = false;
        messageHandler.removeMessages(80);
        // stopService with the shared intent asks the system to stop the service as well.
        stopService(MainActivity.floatingIntent);
        // Each overlay is removed while it is attached, shown or hidden. Its static reference is then
        // nulled so other code treats it as gone.
        if (MainActivity.menuView != null) {
            if (MainActivity.menuView.isAttachedToWindow()) windowManager.removeView(MainActivity.menuView);
            MainActivity.menuView = null;
        }
        if (MainActivity.padHView != null) {
            if (MainActivity.padHView.isAttachedToWindow()) windowManager.removeView(MainActivity.padHView);
            MainActivity.padHView = null;
        }
        if (MainActivity.screenView != null) {
            if (MainActivity.screenView.isAttachedToWindow()) windowManager.removeView(MainActivity.screenView);
            MainActivity.screenView = null;
        }
        if (MainActivity.stopView != null) {
            if (MainActivity.stopView.isAttachedToWindow()) windowManager.removeView(MainActivity.stopView);
            MainActivity.stopView = null;
        }
        if (MainActivity.countdownView != null) {
            if (MainActivity.countdownView.isAttachedToWindow()) windowManager.removeView(MainActivity.countdownView);
            MainActivity.countdownView = null;
        }
        if (MainActivity.timeView != null) {
            if (MainActivity.timeView.isAttachedToWindow()) windowManager.removeView(MainActivity.timeView);
            MainActivity.timeView = null;
        }
        if (MainActivity.timeSettingView != null) {
            if (MainActivity.timeSettingView.isAttachedToWindow()) windowManager.removeView(MainActivity.timeSettingView);
            MainActivity.timeSettingView = null;
        }
        if (MainActivity.actionView != null) {
            if (MainActivity.actionView.isAttachedToWindow()) windowManager.removeView(MainActivity.actionView);
            MainActivity.actionView = null;
        }
        if (MainActivity.recordingView != null) {
            if (MainActivity.recordingView.isAttachedToWindow()) windowManager.removeView(MainActivity.recordingView);
            MainActivity.recordingView = null;
        }
        // overlayTen is removed the same way when it is attached.
        if (MainActivity.overlayTen != null) {
            if (MainActivity.overlayTen.isAttachedToWindow()) windowManager.removeView(MainActivity.overlayTen);
            MainActivity.overlayTen = null;
        }
        // isRunning becomes false only after all windows are gone.
        MainActivity.isRunning = false;
    }

    /**
     * Handles touches for the menu pad, padHView and screenView. Outside recording it drags the
     * menu pad vertically and moves padHView, the stop window and the countdown with it. While
     * recording it stores each gesture's start and end points and classifies the gesture on
     * release. Child buttons take the touches they receive, so this listener mostly sees touches
     * on the containers.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchAction = event.getAction();
        // Every event, including ACTION_OUTSIDE from the watch-outside flag, first resets
        // actionType, touchState, touchHandled and touchRepeated.
        MainActivity.actionType = 0;
        MainActivity.touchState = 0;
        MainActivity.touchHandled = false;
        MainActivity.touchRepeated = false;
        switch (touchAction) {
            case MotionEvent.ACTION_DOWN:
                // maxY is computed on the first DOWN, when the menu pad has a measured height.
                // Example: a 1920 px screen and a 600 px pad give 1320.
                if (maxY == 0) maxY = (int)(screenHeight-MainActivity.menuView.getHeight());
                // touchDownTime marks the press start, used for pressDuration on release.
                MainActivity.touchDownTime = System.currentTimeMillis();
                // Raw coordinates are screen positions, so points from the menu pad, padHView and
                // screenView can all be compared with screenWidth and mainParams.y.
                touchX = event.getRawX();
                touchY = event.getRawY();
                MainActivity.downX = (int) touchX;
                MainActivity.downY = (int) touchY;
                if (MainActivity.isRecording && touchX > screenWidth-MainActivity.menuView.getWidth() && touchY > mainParams.y
                        && touchY < mainParams.y+MainActivity.menuView.getHeight()) {
                }
                break;
            case MotionEvent.ACTION_UP:
                // Touches on the menu panel itself are not recorded
                if (MainActivity.isRecording && touchX > screenWidth-MainActivity.menuView.getWidth() && touchY > mainParams.y
                        && touchY < mainParams.y+MainActivity.menuView.getHeight()) {
                    break;
                }
                // pressDuration is release time minus press time; tapInterval is the time since
                // the previous release, taken from lastTapTime, which is then moved to now.
                MainActivity.touchUpTime = System.currentTimeMillis();
                MainActivity.pressDuration = MainActivity.touchUpTime-MainActivity.touchDownTime;
                MainActivity.tapInterval = System.currentTimeMillis()-MainActivity.lastTapTime;
                MainActivity.lastTapTime = System.currentTimeMillis();
                if (MainActivity.isRecording) {
                    // screenView is hidden at release; message 1 then waits for GONE before
                    // handing over to message 3.
                    MainActivity.screenView.setVisibility(View.GONE);
                    MainActivity.upX = (int) touchX;
                    MainActivity.upY = (int) touchY;
                    // The points are stored at recordedCount and the count then advances, so
                    // gestures and home or back presses share one sequence of indices in the order
                    // they happened.
                    MainActivity.recordedDownX[MainActivity.recordedCount] = MainActivity.downX;
                    MainActivity.recordedDownY[MainActivity.recordedCount] = MainActivity.downY;
                    MainActivity.recordedUpX[MainActivity.recordedCount] = MainActivity.upX;
                    MainActivity.recordedUpY[MainActivity.recordedCount] = MainActivity.upY;
                    MainActivity.recordedCount++;
                    // Small movement is a tap (short) or long press, otherwise a swipe
                    if (Math.abs(MainActivity.downX-MainActivity.upX) <= 40L
                            && Math.abs(MainActivity.downY-MainActivity.upY) <= 40L) {
                        // Example: down at 500,800 and up at 520,790 differ by 20 and 10, within
                        // 40, so it is a tap; 300 ms gives actionType 1, or 7 with the center
                        // option, and 600 ms gives 2, or 8. Up at 500,1000 differs by 200 and
                        // gives 3, or 9.
                        if (MainActivity.pressDuration <= 400L) {
                            if (MainActivity.clickPlusMode == 1) MainActivity.actionType = 7;
                            else MainActivity.actionType = 1;
                        }
                        else if (MainActivity.clickPlusMode == 1) MainActivity.actionType = 8;
                        else MainActivity.actionType = 2;
                    }
                    else if (MainActivity.clickPlusMode == 1) MainActivity.actionType = 9;
                    else MainActivity.actionType = 3;
                    // Message 1 follows 36 ms after the release.
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 36);
                    // The center option applies to one gesture and is turned off after it.
                    if (MainActivity.clickPlusMode == 1) {
                        MainActivity.clickPlusMode = -1;
                        messageHandler.removeMessages(18);
                        messageHandler.sendEmptyMessageDelayed(18, 10);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaX and deltaY are taken before touchX and touchY move to the new point.
                deltaX = touchX-event.getRawX();
                deltaY = touchY-event.getRawY();
                touchX = event.getRawX();
                touchY = event.getRawY();
                // The whole condition reduces to isRecording, so while recording every move is
                // ignored for dragging wherever it happens; only outside recording does the pad
                // follow the finger.
                if (MainActivity.isRecording && touchX > screenWidth-MainActivity.menuView.getWidth() && touchY > mainParams.y
                        && touchY < mainParams.y+MainActivity.menuView.getHeight() || MainActivity.isRecording) {
                    break;
                }
                // Example: the finger moving 30 px down gives deltaY -30 and y grows by 30; the
                // result is clamped to 0 and maxY so the pad stays on screen. MOVE always follows
                // a DOWN, so maxY is set by then.
                mainParams.y = (int)(mainParams.y-deltaY);
                if (mainParams.y < 0) mainParams.y = 0;
                if (mainParams.y > maxY) mainParams.y = maxY;
                windowManager.updateViewLayout(MainActivity.menuView, mainParams);
                padHLayoutParams.y = mainParams.y;
                windowManager.updateViewLayout(MainActivity.padHView, padHLayoutParams);
                stopLayoutParams.y = mainParams.y;
                windowManager.updateViewLayout(MainActivity.stopView, stopLayoutParams);
                // The countdown keeps its 200 px gap below the pad while dragging.
                countdownLayoutParams.y = mainParams.y+200;
                windowManager.updateViewLayout(MainActivity.countdownView, countdownLayoutParams);
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this listener after DOWN, which
        // the drag and the release logic need.
        return true;
    }

    /**
     * On a change to landscape or portrait the screen size is read again, maxY recomputed and the
     * menu pad centered vertically, with padHView, the stop window and the countdown following.
     * Example: 1080 px tall with a 400 px pad gives maxY 680, pad y 340 and countdown y 540. The
     * action, combine and time panels keep the offsets set in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            display = windowManager.getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
            maxY = (int)(screenHeight-MainActivity.menuView.getHeight());
            mainParams.y = maxY/2;
            windowManager.updateViewLayout(MainActivity.menuView, mainParams);
            padHLayoutParams.y = mainParams.y;
            windowManager.updateViewLayout(MainActivity.padHView, padHLayoutParams);
            stopLayoutParams.y = mainParams.y;
            windowManager.updateViewLayout(MainActivity.stopView, stopLayoutParams);
            countdownLayoutParams.y = mainParams.y+200;
            windowManager.updateViewLayout(MainActivity.countdownView, countdownLayoutParams);
        }
        // The portrait branch repeats the same steps; an undefined orientation matches neither
        // branch.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            display = windowManager.getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
            maxY = (int)(screenHeight-MainActivity.menuView.getHeight());
            mainParams.y = maxY/2;
            windowManager.updateViewLayout(MainActivity.menuView, mainParams);
            padHLayoutParams.y = mainParams.y;
            windowManager.updateViewLayout(MainActivity.padHView, padHLayoutParams);
            stopLayoutParams.y = mainParams.y;
            windowManager.updateViewLayout(MainActivity.stopView, stopLayoutParams);
            countdownLayoutParams.y = mainParams.y+200;
            windowManager.updateViewLayout(MainActivity.countdownView, countdownLayoutParams);
        }
    }

    /**
     * Resets all 31 action panel slot buttons to TextColor text on bg_gray so the caller can
     * highlight just one; the combine window's buttons are not touched.
     */
    public void applyColors() {
        actionSlotButton0.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton1.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton2.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton3.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton4.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton5.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton6.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton7.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton8.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton9.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton10.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton11.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton12.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton13.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton14.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton15.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton16.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton17.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton18.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton19.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton20.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton21.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton22.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton23.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton24.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton25.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton26.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton27.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton28.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton29.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton30.setTextColor(getResources().getColor(R.color.TextColor));
        actionSlotButton0.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton1.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton2.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton3.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton4.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton5.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton6.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton7.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton8.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton9.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton10.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton11.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton12.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton13.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton14.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton15.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton16.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton17.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton18.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton19.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton20.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton21.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton22.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton23.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton24.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton25.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton26.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton27.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton28.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton29.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        actionSlotButton30.setBackgroundColor(getResources().getColor(R.color.bg_gray));
    }

    /**
     * Reads every per-slot value for the current selectedIndex into the shared fields and the
     * panels, and recomputes plannedStartTime. Unlike onCreate, it runs after the watchers are
     * attached, so its setText calls pass through them and a stored hour of 07 appears as 7.
     */
    public void loadTimeData() {
        MainActivity.speed = MainActivity.prefs.getInt("S"+String.valueOf(MainActivity.selectedIndex),0);
        MainActivity.repeatCount = MainActivity.prefs.getLong("RR"+String.valueOf(MainActivity.selectedIndex),0);
        MainActivity.repeatTime = MainActivity.prefs.getLong("RT"+String.valueOf(MainActivity.selectedIndex),0);
        MainActivity.repeatSec = MainActivity.prefs.getLong("RS"+String.valueOf(MainActivity.selectedIndex),0);
        MainActivity.slotTitle = MainActivity.prefs.getString("T"+String.valueOf(MainActivity.selectedIndex),"");
        // actions is replaced with the slot's stored string, so the test and run buttons act on
        // the new slot.
        MainActivity.actions = MainActivity.prefs.getString("A"+String.valueOf(MainActivity.selectedIndex),"");

        // speed 0 is written as 0, which the watcher accepts as one digit.
        countEdit.setText(String.valueOf(MainActivity.speed));
        repeatEdit.setText(String.valueOf(MainActivity.repeatCount));
        repeatTimeEdit.setText(String.valueOf(MainActivity.repeatTime));
        repeatSecEdit.setText(String.valueOf(MainActivity.repeatSec));
        noteEdit.setText(MainActivity.slotTitle);
        actionNoButton.setText(String.valueOf(MainActivity.selectedIndex));

        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd/HH:mm:ss", new Locale("ko", "KR"));
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH)+1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSecond = calendar.get(Calendar.SECOND);
        calendar.get(Calendar.MILLISECOND);

        // Defaults match onCreate: clock overlay off, and the current hour, minute and second
        // padded to two digits.
        timeViewOnOff = MainActivity.prefs.getInt("TIMEVIEW_ONOFF"+String.valueOf(MainActivity.selectedIndex),0);
        hourString = MainActivity.prefs.getString("TIMEHOUR"+String.valueOf(MainActivity.selectedIndex),(currentHour<10)?"0"+String.valueOf(currentHour):String.valueOf(currentHour));
        hourText = new String(hourString);
        minuteString = MainActivity.prefs.getString("TIMEMINUTE"+String.valueOf(MainActivity.selectedIndex),(currentMinute<10)?"0"+String.valueOf(currentMinute):String.valueOf(currentMinute));
        minuteText = new String(minuteString);
        secondString = MainActivity.prefs.getString("TIMESECOND"+String.valueOf(MainActivity.selectedIndex),(currentSecond<10)?"0"+String.valueOf(currentSecond):String.valueOf(currentSecond));
        secondText = new String(secondString);
        combinedTime = hourString+":"+minuteString+":"+secondString;
        try {
            // A slot with no stored time gets the current time of day, so plannedStartTime becomes
            // the current second.
            Date d = dateTimeFormat.parse(String.valueOf(currentYear)+"."+String.valueOf(currentMonth)+"."+String.valueOf(currentDay)+"/"+combinedTime);
            // If parsing throws, plannedStartTime keeps its previous value.
            MainActivity.plannedStartTime = d.getTime();
        } catch(Exception e) {
        }
        settingTimeText.setText(combinedTime);
        // Only a stored 0 hides timeView and unchecks the switch. Any other value shows it.
        if (timeViewOnOff == 0) {
            MainActivity.timeView.setVisibility(View.GONE);
            // setChecked runs the switch listener only when the state changes; the listener then
            // writes the same value back under the new slot's key and sets the same visibility.
            timeSwitch.setChecked(false);
        }
        else {
            MainActivity.timeView.setVisibility(View.VISIBLE);
            timeSwitch.setChecked(true);
        }
        // The watchers strip leading zeros here, so a stored 05 shows as 5, and hourText,
        // minuteText and secondText hold the stripped text.
        hourEdit.setText(hourString);
        minuteEdit.setText(minuteString);
        secondEdit.setText(secondString);
    }

    /**
     * Parses the action panel and writes it under the current selectedIndex, so it must run before
     * selectedIndex changes. An empty field counts as 0 and an empty title as empty; unlike the
     * Save button, no title is required.
     */
    public void saveData() {
        if (countEdit.getText().toString().equals("")) MainActivity.speed = 0;
        else MainActivity.speed = Integer.parseInt(countEdit.getText().toString().trim());

        if (repeatEdit.getText().toString().equals("")) MainActivity.repeatCount = 0;
        else MainActivity.repeatCount = Long.parseLong(repeatEdit.getText().toString().trim());

        if (repeatTimeEdit.getText().toString().equals("")) MainActivity.repeatTime = 0;
        else MainActivity.repeatTime = Long.parseLong(repeatTimeEdit.getText().toString().trim());

        if (repeatSecEdit.getText().toString().equals("")) MainActivity.repeatSec = 0;
        else MainActivity.repeatSec = Long.parseLong(repeatSecEdit.getText().toString().trim());

        if (noteEdit.getText().toString().equals("")) MainActivity.slotTitle = "";
        else MainActivity.slotTitle = noteEdit.getText().toString().trim();

        MainActivity.prefsEditor.putInt("S"+String.valueOf(MainActivity.selectedIndex), MainActivity.speed);
        MainActivity.prefsEditor.putLong("RR" + String.valueOf(MainActivity.selectedIndex), MainActivity.repeatCount);
        MainActivity.prefsEditor.putLong("RT" + String.valueOf(MainActivity.selectedIndex), MainActivity.repeatTime);
        MainActivity.prefsEditor.putLong("RS" + String.valueOf(MainActivity.selectedIndex), MainActivity.repeatSec);
        MainActivity.prefsEditor.putString("T"+String.valueOf(MainActivity.selectedIndex), MainActivity.slotTitle);
        // The five values are committed together before loadTimeData reads the keys of the new
        // slot.
        MainActivity.prefsEditor.commit();
    }
}
