package com.brivovio.clickplanner;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

// Floating overlay service: moves the panels on touch and orientation change, records touch
// actions, applies button colors, and loads and saves per-slot timing and count values
// through preferences.
public class FloatingViewService extends Service implements View.OnTouchListener {
    private WindowManager windowManager;
    private LayoutInflater layoutInflater;

    private Display display;
    private Point screenSize;

    private float screenWidth;
    private float screenHeight;
    private int maxY;

    private WindowManager.LayoutParams mainParams, countParams, recordParams, hiddenParams, countdownLayoutParams;

    private static LinearLayout controlPanel, padHLayout;
    private Button actionNoButton, actionSlotButton0, actionSlotButton1,actionSlotButton2, actionSlotButton3,actionSlotButton4,actionSlotButton5,
            actionSlotButton6,actionSlotButton7,actionSlotButton8,actionSlotButton9,actionSlotButton10,actionSlotButton11,actionSlotButton12,
            actionSlotButton13,actionSlotButton14,actionSlotButton15,actionSlotButton16,actionSlotButton17,actionSlotButton18,actionSlotButton19,
            actionSlotButton20,actionSlotButton21,actionSlotButton22,actionSlotButton23,actionSlotButton24,actionSlotButton25,actionSlotButton26,
            actionSlotButton27,actionSlotButton28,actionSlotButton29,actionSlotButton30;
    private EditText noteEdit, countEdit, repeatEdit, repeatTimeEdit, repeatSecEdit, hourEdit, minuteEdit, secondEdit;
    private TextView settingTimeText;

    private String hourString, minuteString, secondString, combinedTime;
    private String hourText, minuteText, secondText;

    private Switch timeSwitch;
    private float touchX, touchY, deltaX, deltaY;
    private int touchAction, timeViewOnOff;

    /**
     * Copies the in-memory values of the selected slot into the fields without reading
     * preferences. Load the slot first, or stale values show.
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

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Alpha 0 hides the panels while they stay attached and laid out.
        controlPanel.setAlpha(0.0f);
        padHLayout.setAlpha(0.0f);
        messageHandler.sendEmptyMessageDelayed(90, 10);
        messageHandler.sendEmptyMessageDelayed(103, 10);
        // Clearing pending 101 first stops repeated start commands from queuing it more than once.
        messageHandler.removeMessages(101);
        messageHandler.sendEmptyMessageDelayed(101, 10);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The running flag is cleared before the overlays are torn down.
        MainActivity.isFloatingRunning = false;
        messageHandler.removeMessages(80);
        stopService(MainActivity.overlayServiceIntent);
        // Each overlay is removed only while shown. Its static reference is then nulled so other
        // code treats it as gone.
        if (MainActivity.menuView != null) {
            if (MainActivity.menuView.isShown()) windowManager.removeView(MainActivity.menuView);
            MainActivity.menuView = null;
        }
        if (MainActivity.overlayTwo != null) {
            if (MainActivity.overlayTwo.isShown()) windowManager.removeView(MainActivity.overlayTwo);
            MainActivity.overlayTwo = null;
        }
        if (MainActivity.overlayThree != null) {
            if (MainActivity.overlayThree.isShown()) windowManager.removeView(MainActivity.overlayThree);
            MainActivity.overlayThree = null;
        }
        if (MainActivity.aboutView != null) {
            if (MainActivity.aboutView.isShown()) windowManager.removeView(MainActivity.aboutView);
            MainActivity.aboutView = null;
        }
        if (MainActivity.overlayFive != null) {
            if (MainActivity.overlayFive.isShown()) windowManager.removeView(MainActivity.overlayFive);
            MainActivity.overlayFive = null;
        }
        if (MainActivity.overlaySix != null) {
            if (MainActivity.overlaySix.isShown()) windowManager.removeView(MainActivity.overlaySix);
            MainActivity.overlaySix = null;
        }
        if (MainActivity.overlaySeven != null) {
            if (MainActivity.overlaySeven.isShown()) windowManager.removeView(MainActivity.overlaySeven);
            MainActivity.overlaySeven = null;
        }
        if (MainActivity.overlayTen != null) {
            if (MainActivity.overlayTen.isShown()) windowManager.removeView(MainActivity.overlayTen);
            MainActivity.overlayTen = null;
        }
        MainActivity.overlayShown = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // These shared flags are cleared on every event, including moves. Readers must consume
        // them before the next touch arrives.
        touchAction = event.getAction();
        MainActivity.actionType = 0;
        MainActivity.touchState = 0;
        MainActivity.touchHandled = false;
        MainActivity.touchRepeated = false;
        switch (touchAction) {
            case MotionEvent.ACTION_DOWN:
                // maxY is worked out on the first press, once the menu view has a measured height.
                // Example: screenHeight 1920 and menu height 600 give maxY 1320. A result of 0 is
                // recomputed on every press.
                if (maxY == 0) maxY = (int)(screenHeight-MainActivity.menuView.getHeight());
                MainActivity.touchDownTime = System.currentTimeMillis();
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
                    // A release over the menu also skips the up-time and tap-interval updates, so
                    // the next interval spans back to the last recorded tap.
                    break;
                }
                MainActivity.touchUpTime = System.currentTimeMillis();
                MainActivity.pressDuration = MainActivity.touchUpTime-MainActivity.touchDownTime;
                MainActivity.tapInterval = System.currentTimeMillis()-MainActivity.lastTapTime;
                MainActivity.lastTapTime = System.currentTimeMillis();
                if (MainActivity.isRecording) {
                    MainActivity.overlayThree.setVisibility(View.GONE);
                    MainActivity.upX = (int) touchX;
                    MainActivity.upY = (int) touchY;
                    // recordedCount is the next free index shared by the four recorded arrays. It
                    // must stay below their length, since each recorded release takes one slot
                    // with no bound check here.
                    MainActivity.recordedDownX[MainActivity.recordedCount] = MainActivity.downX;
                    MainActivity.recordedDownY[MainActivity.recordedCount] = MainActivity.downY;
                    MainActivity.recordedUpX[MainActivity.recordedCount] = MainActivity.upX;
                    MainActivity.recordedUpY[MainActivity.recordedCount] = MainActivity.upY;
                    MainActivity.recordedCount++;
                    // Small movement is a tap (short) or long press, otherwise a swipe
                    if (Math.abs(MainActivity.downX-MainActivity.upX) <= 40L
                            && Math.abs(MainActivity.downY-MainActivity.upY) <= 40L) {
                        if (MainActivity.pressDuration <= 400L) {
                            if (MainActivity.comboMode == 1) MainActivity.actionType = 7;
                            else MainActivity.actionType = 1;
                        }
                        else if (MainActivity.comboMode == 1) MainActivity.actionType = 8;
                        else MainActivity.actionType = 2;
                    }
                    else if (MainActivity.comboMode == 1) MainActivity.actionType = 9;
                    else MainActivity.actionType = 3;
                    // Removing before sending leaves at most one pending message 1, 36 ms after
                    // the latest release.
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 36);
                    if (MainActivity.comboMode == 1) {
                        // Combo mode covers a single recorded action. The next release gets types
                        // 1-3 unless comboMode is set to 1 again.
                        MainActivity.comboMode = -1;
                        messageHandler.removeMessages(18);
                        messageHandler.sendEmptyMessageDelayed(18, 10);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is previous minus current, so subtracting it moves the panel with the
                // finger. Example: rawY goes from 500 to 530, deltaY is -30, and y grows by 30.
                deltaX = touchX-event.getRawX();
                deltaY = touchY-event.getRawY();
                touchX = event.getRawX();
                touchY = event.getRawY();
                // The trailing isRecording term means no drag moves the panels while recording.
                // Drags move them only when not recording.
                if (MainActivity.isRecording && touchX > screenWidth-MainActivity.menuView.getWidth() && touchY > mainParams.y
                        && touchY < mainParams.y+MainActivity.menuView.getHeight() || MainActivity.isRecording) {
                    break;
                }
                mainParams.y = (int)(mainParams.y-deltaY);
                // Clamping y to 0..maxY keeps the whole menu panel on screen.
                if (mainParams.y < 0) mainParams.y = 0;
                if (mainParams.y > maxY) mainParams.y = maxY;
                windowManager.updateViewLayout(MainActivity.menuView, mainParams);
                // The other overlays share the menu's y so they move as one group. The countdown
                // overlay stays 200 px lower.
                countParams.y = mainParams.y;
                windowManager.updateViewLayout(MainActivity.overlayTwo, countParams);
                recordParams.y = mainParams.y;
                windowManager.updateViewLayout(MainActivity.aboutView, recordParams);
                countdownLayoutParams.y = mainParams.y+200;
                windowManager.updateViewLayout(MainActivity.overlayFive, countdownLayoutParams);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Width and height swap on rotation, so the size and maxY are read again and the panels
        // are re-centred vertically. Example: height 1080 and menu 400 give maxY 680 and y 340.
        // Orientations other than these two leave everything as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            display = windowManager.getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
            maxY = (int)(screenHeight-MainActivity.menuView.getHeight());
            mainParams.y = maxY/2;
            windowManager.updateViewLayout(MainActivity.menuView, mainParams);
            countParams.y = mainParams.y;
            windowManager.updateViewLayout(MainActivity.overlayTwo, countParams);
            recordParams.y = mainParams.y;
            windowManager.updateViewLayout(MainActivity.aboutView, recordParams);
            countdownLayoutParams.y = mainParams.y+200;
            windowManager.updateViewLayout(MainActivity.overlayFive, countdownLayoutParams);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            display = windowManager.getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
            maxY = (int)(screenHeight-MainActivity.menuView.getHeight());
            mainParams.y = maxY/2;
            windowManager.updateViewLayout(MainActivity.menuView, mainParams);
            countParams.y = mainParams.y;
            windowManager.updateViewLayout(MainActivity.overlayTwo, countParams);
            recordParams.y = mainParams.y;
            windowManager.updateViewLayout(MainActivity.aboutView, recordParams);
            countdownLayoutParams.y = mainParams.y+200;
            windowManager.updateViewLayout(MainActivity.overlayFive, countdownLayoutParams);
        }
    }

    /**
     * Sets all 31 slot buttons to the default text colour and gray background. No button keeps a
     * distinct colour after this call.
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
     * Per-slot keys are a prefix plus the slot index. Example: slot 3 uses "S3", "RR3", "RT3",
     * "RS3", "T3" and "A3". Missing keys load as 0 or an empty string.
     */
    public void loadTimeData() {
        MainActivity.speed = MainActivity.prefs.getInt("S"+String.valueOf(MainActivity.selectedIndex),0);
        MainActivity.repeatCount = MainActivity.prefs.getLong("RR"+String.valueOf(MainActivity.selectedIndex),0);
        MainActivity.repeatTime = MainActivity.prefs.getLong("RT"+String.valueOf(MainActivity.selectedIndex),0);
        MainActivity.repeatSec = MainActivity.prefs.getLong("RS"+String.valueOf(MainActivity.selectedIndex),0);
        MainActivity.slotTitle = MainActivity.prefs.getString("T"+String.valueOf(MainActivity.selectedIndex),"");
        MainActivity.actions = MainActivity.prefs.getString("A"+String.valueOf(MainActivity.selectedIndex),"");

        countEdit.setText(String.valueOf(MainActivity.speed));
        repeatEdit.setText(String.valueOf(MainActivity.repeatCount));
        repeatTimeEdit.setText(String.valueOf(MainActivity.repeatTime));
        repeatSecEdit.setText(String.valueOf(MainActivity.repeatSec));
        noteEdit.setText(MainActivity.slotTitle);
        actionNoButton.setText(String.valueOf(MainActivity.selectedIndex));

        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy.MM.dd/HH:mm:ss", new Locale("ko", "KR"));
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH)+1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSecond = calendar.get(Calendar.SECOND);
        calendar.get(Calendar.MILLISECOND);

        timeViewOnOff = MainActivity.prefs.getInt("TIMEVIEW_ONOFF"+String.valueOf(MainActivity.selectedIndex),0);
        // If nothing is stored for this slot, the current time is the default, zero-padded.
        // Example: 9:05:07 gives "09", "05", "07", and combinedTime becomes "09:05:07".
        hourString = MainActivity.prefs.getString("TIMEHOUR"+String.valueOf(MainActivity.selectedIndex),(currentHour<10)?"0"+String.valueOf(currentHour):String.valueOf(currentHour));
        hourText = new String(hourString);
        minuteString = MainActivity.prefs.getString("TIMEMINUTE"+String.valueOf(MainActivity.selectedIndex),(currentMinute<10)?"0"+String.valueOf(currentMinute):String.valueOf(currentMinute));
        minuteText = new String(minuteString);
        secondString = MainActivity.prefs.getString("TIMESECOND"+String.valueOf(MainActivity.selectedIndex),(currentSecond<10)?"0"+String.valueOf(currentSecond):String.valueOf(currentSecond));
        secondText = new String(secondString);
        combinedTime = hourString+":"+minuteString+":"+secondString;
        try {
            // Month and day are not zero-padded. SimpleDateFormat's numeric parsing still accepts
            // one digit for MM and dd here because dots separate them. The result is today's date
            // at the saved time in the default time zone.
            Date d = simpleDataFormat.parse(String.valueOf(currentYear)+"."+String.valueOf(currentMonth)+"."+String.valueOf(currentDay)+"/"+combinedTime);
            // If parsing throws, timeJ keeps its previous value.
            MainActivity.timeJ = d.getTime();
        } catch(Exception e) {
        }
        settingTimeText.setText(combinedTime);
        // Only a stored 0 hides overlaySix and unchecks the switch. Any other value shows it.
        if (timeViewOnOff == 0) {
            MainActivity.overlaySix.setVisibility(View.GONE);
            timeSwitch.setChecked(false);
        }
        else {
            MainActivity.overlaySix.setVisibility(View.VISIBLE);
            timeSwitch.setChecked(true);
        }
        hourEdit.setText(hourString);
        minuteEdit.setText(minuteString);
        secondEdit.setText(secondString);
    }

    public void saveData() {
        // Only an exactly empty field becomes 0. Text with only spaces, or anything that is not a
        // number, throws NumberFormatException from the parse after trim.
        if (countEdit.getText().toString().equals("")) MainActivity.speed = 0;
        else MainActivity.speed = Integer.parseInt(countEdit.getText().toString().trim());

        if (repeatEdit.getText().toString().equals("")) MainActivity.repeatCount = 0;
        else MainActivity.repeatCount = Long.parseLong(repeatEdit.getText().toString().trim());

        if (repeatTimeEdit.getText().toString().equals("")) MainActivity.repeatTime = 0;
        else MainActivity.repeatTime = Long.parseLong(repeatTimeEdit.getText().toString().trim());

        if (MainActivity.repeatSec == 0) repeatSecEdit.setText("0");
        else repeatSecEdit.setText(String.valueOf(MainActivity.repeatSec));

        if (noteEdit.getText().toString().equals("")) MainActivity.slotTitle = "";
        else MainActivity.slotTitle = noteEdit.getText().toString().trim();

        // These keys must match the ones loadTimeData reads. The actions and time keys are not
        // written by this method.
        MainActivity.prefsEditor.putInt("S"+String.valueOf(MainActivity.selectedIndex), MainActivity.speed);
        MainActivity.prefsEditor.putLong("RR" + String.valueOf(MainActivity.selectedIndex), MainActivity.repeatCount);
        MainActivity.prefsEditor.putLong("RT" + String.valueOf(MainActivity.selectedIndex), MainActivity.repeatTime);
        MainActivity.prefsEditor.putLong("RS" + String.valueOf(MainActivity.selectedIndex), MainActivity.repeatSec);
        MainActivity.prefsEditor.putString("T"+String.valueOf(MainActivity.selectedIndex), MainActivity.slotTitle);
        // commit writes synchronously, so the values are stored by the time saveData returns. Its
        // boolean result is not checked.
        MainActivity.prefsEditor.commit();
    }
}
