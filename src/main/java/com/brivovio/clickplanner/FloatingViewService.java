package com.brivovio.clickplanner;

import android.app.Service;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextWatcher;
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

/**
 * A started-only overlay service: onBind returns null, so clients cannot bind to it. It also
 * serves as the touch listener for its own views.
 */
public class FloatingViewService extends Service implements View.OnTouchListener {
    private WindowManager windowManager;
    private int touchAction;
    private float touchX, touchY, deltaX, deltaY;
    private ImageButton alarmButton, doButton, closeButton, stopButton;
    private Button testButton, recordButton, recordButton1, recordingSaveButton, recordingCloseButton;
    private Button homeButton, backButton, clickPlusButton, extendButton;
    private Button actionSlotButton0, actionSlotButton1, actionSlotButton2, actionSlotButton3, actionSlotButton4, actionSlotButton5, actionSlotButton6, actionSlotButton7,
            actionSlotButton8, actionSlotButton9, actionSlotButton10, actionSlotButton11, actionSlotButton12, actionSlotButton13, actionSlotButton14,
            actionSlotButton15, actionSlotButton16, actionSlotButton17, actionSlotButton18, actionSlotButton19, actionSlotButton20, actionSlotButton21,
            actionSlotButton22, actionSlotButton23, actionSlotButton24, actionSlotButton25, actionSlotButton26, actionSlotButton27, actionSlotButton28,
            actionSlotButton29, actionSlotButton30, actionNoButton, repeatButton, clearButton;
    private Button recordSlotButton0, recordSlotButton1, recordSlotButton2, recordSlotButton3, recordSlotButton4, recordSlotButton5, recordSlotButton6, recordSlotButton7,
            recordSlotButton8, recordSlotButton9, recordSlotButton10, recordSlotButton11, recordSlotButton12, recordSlotButton13, recordSlotButton14,
            recordSlotButton15, recordSlotButton16, recordSlotButton17, recordSlotButton18, recordSlotButton19, recordSlotButton20, recordSlotButton21,
            recordSlotButton22, recordSlotButton23, recordSlotButton24, recordSlotButton25, recordSlotButton26, recordSlotButton27, recordSlotButton28,
            recordSlotButton29, recordSlotButton30;

    private Button timeOkButton;

    private TextView explainText, countText, settingTimeText, currentTimeText, currentMillisText;

    private LayoutInflater layoutInflater;
    /**
     * Static, so these layouts are shared by every instance of the service and outlive a single
     * instance.
     */
    private static LinearLayout controlPanel, padLayout, padHLayout, recordingLayout, timeSettingLayout;

    private int yInput;

    private Animation slideInAnimation,  openAnimation, slideInHAnimation, closeAnimation;

    private EditText hourEdit, minuteEdit, secondEdit;
    private EditText countEdit, repeatEdit, repeatTimeEdit, repeatSecEdit;
    private EditText noteEdit;

    private String hourString, minuteString, secondString, speedText, repeatTimeText, repeatSecText;
    private String hourText, minuteText, secondText;
    private int inputValue, repeatCount;
    private Switch timeSwitch;

    private int timeViewOnOff;
    private int padCounter, testCounter, doCounter, closeCounter;

    private WindowManager.LayoutParams padParams, screenParams, stopParams, padHParams, countdownParams, recordingParams,
            actionParams, recordParams, hiddenParams, timeSettingParams, timeViewLayoutParams, countdownLayoutParams,
            recordingLayoutParams, actionLayoutParams, screenLayoutParams, timeSettingLayoutParams, mainParams, countParams;

    private TextWatcher hourWatcher, minuteWatcher, secondWatcher, speedWatcher, repeatTimeWatcher, repeatSecWatcher, repeatWatcher;

    private Date currentDate;
    private SimpleDateFormat timeFormat, millisFormat;
    private String timeString, dateString, combinedTime;
    private String displayText;
    private Display display;
    private Point screenSize;
    private float screenWidth, screenHeight;

    private String slot0Data, slot1Data, slot2Data, slot3Data, slot4Data, slot5Data, slot6Data, slot7Data,
            slot8Data, slot9Data, slot10Data, slot11Data, slot12Data, slot13Data, slot14Data,
            slot15Data, slot16Data, slot17Data, slot18Data, slot19Data, slot20Data, slot21Data,
            slot22Data, slot23Data, slot24Data, slot25Data, slot26Data, slot27Data, slot28Data,
            slot29Data, slot30Data;

    // Drives panel visibility, animations, button highlights and timing by message code.
    Handler messageHandler = new Handler() {
        // new Handler() with no Looper argument binds to the thread that constructs the service.
        // Every case therefore runs on that thread and may touch views directly.
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                // Re-posts itself with no delay until helpView is GONE. It then marks the grid
                // visible and hands over to message 3. removeMessages before each send keeps at
                // most one copy of a message queued.
                case 1:
                    if(MainActivity.helpView.getVisibility() == View.GONE){
                        MainActivity.isGridVisible = true;
                        messageHandler.removeMessages(3);
                        messageHandler.sendEmptyMessage(3);
                    } else {
                        messageHandler.removeMessages(1);
                        messageHandler.sendEmptyMessage(1);
                    }
                    break;
                // Polls every 10 ms and only shows helpView once isGridVisible is false and sound
                // is on. Case 1 has just set isGridVisible to true, so this keeps polling until
                // something else clears it.
                case 3:
                    if (MainActivity.isGridVisible == false && MainActivity.isSoundOn) {
                        MainActivity.helpView.setVisibility(View.VISIBLE);
                    } else {
                        messageHandler.removeMessages(3);
                        messageHandler.sendEmptyMessageDelayed(3, 10);
                    }
                    break;
                // lastActionTime is timeJ minus now in milliseconds. It goes negative once timeJ
                // has passed, and Handler treats a negative delay as zero, so 77 then fires at
                // once.
                case 4:
                    MainActivity.timeI = System.currentTimeMillis();
                    MainActivity.lastActionTime = MainActivity.timeJ - MainActivity.timeI;

                    // When timeViewOnOff is 0, the timed wait is skipped and 77 is posted without
                    // delay.
                    if (timeViewOnOff == 0) {
                        messageHandler.sendEmptyMessage(77);
                    } else {
                        // Within 100000 ms of the target, the first pass only sets repeatCount and
                        // re-checks after 100 ms. The second pass resets it and schedules 77 for
                        // the time left. Example: timeJ 5000 ms ahead gives a retry at 100 ms,
                        // then 77 delayed about 4900 ms. Targets further than 100000 ms ahead skip
                        // the retry.
                        if (repeatCount == 0 && MainActivity.lastActionTime <= 100000) {
                            repeatCount = 1;
                            messageHandler.sendEmptyMessageDelayed(4, 100);
                        } else {
                            repeatCount = 0;
                            messageHandler.sendEmptyMessageDelayed(77, MainActivity.lastActionTime);
                        }
                    }
                    break;
                case 5:
                    MainActivity.timeF = 1;
                    MainActivity.isVibrateOn = true;
                    break;
                case 6:
                    doCounter = 0;
                    break;
                // Only one of the two flags is handled per message: adPending wins if both are
                // set. Its counter is reset so the matching button returns to its idle look.
                case 8:
                    if(MainActivity.adPending){
                        testButton.setTextColor(getResources().getColor(R.color.TextColor));
                        testButton.setBackgroundResource(R.drawable.arrow_background0);
                        MainActivity.adPending = false;
                        testCounter = 0;
                    } else if(MainActivity.adFailed){
                        doButton.setBackgroundResource(R.drawable.arrow_start0);
                        MainActivity.adFailed = false;
                        doCounter = 0;
                    }
                    MainActivity.headerView.setVisibility(View.GONE);

                    // Both panels are made invisible before messages 90 and 103 restart their
                    // slide-in 10 ms later. This keeps them from showing at their old state in
                    // between.
                    controlPanel.setAlpha(0);
                    padHLayout.setAlpha(0);
                    messageHandler.sendEmptyMessageDelayed(90, 10);
                    messageHandler.sendEmptyMessageDelayed(103, 10);

                    MainActivity.helpView.setVisibility(View.GONE);

                    MainActivity.aboutView.setVisibility(View.GONE);
                    MainActivity.overlayFive.setVisibility(View.GONE);
                    MainActivity.footerView.setVisibility(View.GONE);
                    break;
                case 9:
                    closeCounter = 0;
                    break;
                // Flash pattern shared by 18 through 33 and 101: set the pressed drawable, then
                // restore it 50 ms later. Removing the pending restore first means rapid repeated
                // presses restart the 50 ms window rather than stacking restores.
                case 18:
                    clickPlusButton.setBackgroundResource(R.drawable.click_orange);
                    messageHandler.removeMessages(19);
                    messageHandler.sendEmptyMessageDelayed(19, 50);
                    break;
                case 19:
                    // The restored look depends on adOpened at restore time, not at press time.
                    if (MainActivity.adOpened) {
                        clickPlusButton.setBackgroundResource(R.drawable.click_yellow);
                    } else {
                        clickPlusButton.setBackgroundResource(R.drawable.click_white);
                    }
                    messageHandler.removeMessages(19);
                    break;
                case 20:
                    backButton.setBackgroundResource(R.drawable.back_orange);
                    messageHandler.removeMessages(21);
                    messageHandler.sendEmptyMessageDelayed(21, 50);
                    break;
                case 21:
                    if (MainActivity.adOpened) {
                        backButton.setBackgroundResource(R.drawable.back_yellow);
                    } else {
                        backButton.setBackgroundResource(R.drawable.back_white);
                    }
                    messageHandler.removeMessages(21);
                    break;
                case 22:
                    homeButton.setBackgroundResource(R.drawable.home_orange);
                    messageHandler.removeMessages(23);
                    messageHandler.sendEmptyMessageDelayed(23, 50);
                    break;
                case 23:
                    if (MainActivity.adOpened) {
                        homeButton.setBackgroundResource(R.drawable.home_yellow);
                    } else {
                        homeButton.setBackgroundResource(R.drawable.home_white);
                    }
                    messageHandler.removeMessages(23);
                    break;
                case 24:
                    testButton.setTextColor(getResources().getColor(R.color.bg_white));
                    testButton.setBackgroundResource(R.drawable.arrow_background1);
                    messageHandler.removeMessages(25);
                    messageHandler.sendEmptyMessageDelayed(25, 50);
                    break;
                case 25:
                    testButton.setTextColor(getResources().getColor(R.color.TextColor));
                    testButton.setBackgroundResource(R.drawable.arrow_background0);
                    messageHandler.removeMessages(25);
                    break;
                case 26:
                    doButton.setBackgroundResource(R.drawable.arrow_background1);
                    messageHandler.removeMessages(27);
                    messageHandler.sendEmptyMessageDelayed(27, 50);
                    break;
                case 27:
                    doButton.setBackgroundResource(R.drawable.arrow_start0);
                    messageHandler.removeMessages(27);
                    break;
                case 28:
                    alarmButton.setBackgroundResource(R.drawable.arrow_alarm1);
                    messageHandler.removeMessages(29);
                    messageHandler.sendEmptyMessageDelayed(29, 50);
                    break;
                case 29:
                    alarmButton.setBackgroundResource(R.drawable.arrow_alarm0);
                    messageHandler.removeMessages(27);
                    messageHandler.sendEmptyMessageDelayed(27, 50);
                    break;
                case 30:
                    recordButton.setBackgroundResource(R.drawable.arrow_record1);
                    messageHandler.removeMessages(31);
                    messageHandler.sendEmptyMessageDelayed(31, 50);
                    break;
                case 31:
                    recordButton.setBackgroundResource(R.drawable.arrow_record0);
                    messageHandler.removeMessages(31);
                    break;
                case 32:
                    recordButton1.setBackgroundResource(R.drawable.arrow_record1);
                    messageHandler.removeMessages(33);
                    messageHandler.sendEmptyMessageDelayed(33, 50);
                    break;
                case 33:
                    recordButton1.setBackgroundResource(R.drawable.arrow_record0);
                    messageHandler.removeMessages(33);
                    break;
                case 65:
                    closeButton.setBackgroundResource(R.drawable.arrow_close);
                    break;
                // Target message of the countdown in case 4; it only sets the flag.
                case 77:
                    MainActivity.isVibrateOn = true;
                    break;
                // Re-posts itself every 10 ms, so the clock keeps ticking until message 80 is
                // removed from the queue. timeFormat and millisFormat must be set before the first
                // 80 is sent.
                case 80:
                    currentDate = new Date();
                    timeString = timeFormat.format(currentDate);
                    dateString = millisFormat.format(currentDate);
                    currentTimeText.setText(timeString);
                    currentMillisText.setText(dateString);
                    messageHandler.sendEmptyMessageDelayed(80, 10);
                    break;
                // Restores alpha to 1 after starting the animation, undoing the alpha 0 set in
                // case 8.
                case 90:
                    controlPanel.startAnimation(slideInAnimation);
                    controlPanel.setAlpha(1);
                    padHLayout.startAnimation(slideInHAnimation);
                    padHLayout.setAlpha(1);

                    MainActivity.headerView.setVisibility(View.GONE);
                    MainActivity.menuView.setVisibility(View.VISIBLE);
                    // overlayTwo is shown only while loopCount is non-zero.
                    if (MainActivity.loopCount == 0) {
                        MainActivity.overlayTwo.setVisibility(View.GONE);
                    } else {
                        MainActivity.overlayTwo.setVisibility(View.VISIBLE);
                    }
                    MainActivity.aboutView.setVisibility(View.GONE);
                    MainActivity.overlayFive.setVisibility(View.GONE);
                    MainActivity.footerView.setVisibility(View.GONE);
                    MainActivity.overlaySeven.setVisibility(View.GONE);

                    // overlaySix follows timeViewOnOff here and in case 93: hidden for 0, shown
                    // otherwise.
                    if (timeViewOnOff == 0) {
                        MainActivity.overlaySix.setVisibility(View.GONE);
                    } else {
                        MainActivity.overlaySix.setVisibility(View.VISIBLE);
                    }
                    break;
                case 91:
                    padLayout.startAnimation(openAnimation);
                    padLayout.setAlpha(1);

                    MainActivity.headerView.setVisibility(View.GONE);
                    MainActivity.menuView.setVisibility(View.GONE);
                    MainActivity.overlayTwo.setVisibility(View.GONE);
                    MainActivity.helpView.setVisibility(View.GONE);
                    MainActivity.aboutView.setVisibility(View.GONE);
                    MainActivity.overlayFive.setVisibility(View.GONE);
                    MainActivity.footerView.setVisibility(View.VISIBLE);
                    break;
                // Opens the time setting panel and hides the other MainActivity views except
                // overlaySeven, which only this case makes visible.
                case 93:
                    timeSettingLayout.startAnimation(openAnimation);
                    timeSettingLayout.setAlpha(1);

                    MainActivity.headerView.setVisibility(View.GONE);
                    MainActivity.menuView.setVisibility(View.GONE);
                    MainActivity.overlayTwo.setVisibility(View.GONE);
                    MainActivity.helpView.setVisibility(View.GONE);
                    MainActivity.aboutView.setVisibility(View.GONE);
                    MainActivity.overlayFive.setVisibility(View.GONE);
                    MainActivity.footerView.setVisibility(View.GONE);
                    MainActivity.overlaySeven.setVisibility(View.VISIBLE);

                    if (timeViewOnOff == 0) {
                        MainActivity.overlaySix.setVisibility(View.GONE);
                    } else {
                        MainActivity.overlaySix.setVisibility(View.VISIBLE);
                    }
                    break;
                case 95:
                    MainActivity.headerView.setVisibility(View.GONE);
                    MainActivity.menuView.setVisibility(View.GONE);
                    MainActivity.overlayTwo.setVisibility(View.GONE);
                    MainActivity.helpView.setVisibility(View.GONE);
                    MainActivity.aboutView.setVisibility(View.GONE);
                    MainActivity.overlayFive.setVisibility(View.GONE);
                    MainActivity.footerView.setVisibility(View.GONE);
                    break;
                // Opening the recording panel is the only case that makes headerView visible.
                case 97:
                    recordingLayout.startAnimation(openAnimation);
                    recordingLayout.setAlpha(1);

                    MainActivity.headerView.setVisibility(View.VISIBLE);
                    MainActivity.menuView.setVisibility(View.GONE);
                    MainActivity.overlayTwo.setVisibility(View.GONE);
                    MainActivity.helpView.setVisibility(View.GONE);
                    MainActivity.aboutView.setVisibility(View.GONE);
                    MainActivity.overlayFive.setVisibility(View.GONE);
                    MainActivity.footerView.setVisibility(View.GONE);
                    break;
                case 100:
                    MainActivity.runCount = 0;
                    break;
                case 101:
                    extendButton.setBackgroundResource(R.drawable.click_orange);
                    messageHandler.removeMessages(102);
                    messageHandler.sendEmptyMessageDelayed(102, 50);
                    break;
                // The arrow drawable reflects overlayTwo's visibility when the 50 ms flash ends,
                // so it must run after any case that changes overlayTwo.
                case 102:
                    if (MainActivity.overlayTwo.getVisibility() == View.GONE) {
                        extendButton.setBackgroundResource(R.drawable.extend_left);
                    } else {
                        extendButton.setBackgroundResource(R.drawable.extend_right);
                    }
                    break;
                // Unlike 90, this brings back only the horizontal pad and always shows overlayTwo,
                // whatever loopCount is.
                case 103:
                    padHLayout.startAnimation(slideInHAnimation);
                    padHLayout.setAlpha(1);
                    MainActivity.overlayTwo.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Returning null rejects binding; the service can only be run through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
