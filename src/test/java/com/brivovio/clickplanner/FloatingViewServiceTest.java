/*
 * Checks the floating overlay from outside. It opens the overlay on a slot, presses its buttons
 * and feeds touches through OverlayTestBase, then reads the window count from Robolectric's window
 * manager shadow, the latest toast, view visibility and positions, the MainActivity statics and
 * the stored preferences. Two-press confirmations are timed with Host.idle, and purchase-locked
 * features are unlocked by setting MainActivity.purchaseState to 1 directly.
 */
package com.brivovio.clickplanner;

import static com.brivovio.clickplanner.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest extends OverlayTestBase {

    /**
     * Counts every view the shadow window manager holds: one stays after close, and the overlay
     * adds nine.
     */
    private static int windows() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews().size();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    /**
     * The y offset of an overlay window, which the drag and orientation checks compare.
     */
    private static int y(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).y;
    }

    /**
     * Slot 2's stored clock time and clock switch are restored when the overlay opens on it. Only
     * the menu, the first pad and the clock are visible, the current time shows as HH:mm:ss after
     * a second, and the pad shows the slot number.
     */
    @Test
    public void openAddsNineWindowsShowsThePadsAndRestoresTheSlotsClock() {
        store("TIMEHOUR2", "07", "TIMEMINUTE2", "30", "TIMESECOND2", "00");
        RuntimeEnvironment.getApplication().getSharedPreferences("oclicking_DB", Context.MODE_PRIVATE).edit().putInt("TIMEVIEW_ONOFF2", 1).commit();
        openOverlay(R.id.btn02, "Two");
        assertEquals(1 + 9, windows());
        assertEquals(View.VISIBLE, MainActivity.menuView.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.padHView.getVisibility());
        for (View hidden : new View[] {MainActivity.screenView, MainActivity.stopView, MainActivity.countdownView,
                MainActivity.timeSettingView, MainActivity.actionView, MainActivity.recordingView}) {
            assertEquals(View.GONE, hidden.getVisibility());
        }
        assertEquals(View.VISIBLE, MainActivity.timeView.getVisibility());
        assertEquals("07:30:00", text(MainActivity.timeView, R.id.tvSettingTime));
        idle(1000);
        assertTrue(text(MainActivity.timeView, R.id.tvCurrentTime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("2", text(MainActivity.padHView, R.id.btnPadActionNo));
    }

    /**
     * Extend hides and shows the second pad. A 100-pixel drag of the menu moves it by 100, with
     * the pad and stop windows following, and a drag far above the screen stops at y 0. A
     * landscape change centres the menu vertically with the countdown 200 pixels below it.
     */
    @Test
    public void extendTogglesTheSecondPadAndTheMenuPadDragsAndRecentresWithinTheScreen() {
        openOverlay(R.id.btn01, "One");
        click(MainActivity.menuView, R.id.btnExtend);
        assertEquals(View.GONE, MainActivity.padHView.getVisibility());
        assertEquals(0, MainActivity.padHOpenCount);
        click(MainActivity.menuView, R.id.btnExtend);
        assertEquals(View.VISIBLE, MainActivity.padHView.getVisibility());

        int start = y(MainActivity.menuView);
        service.onTouch(MainActivity.menuView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 600, 0));
        service.onTouch(MainActivity.menuView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500, 700, 0));
        assertEquals(start + 100, y(MainActivity.menuView));
        assertEquals(y(MainActivity.menuView), y(MainActivity.padHView));
        assertEquals(y(MainActivity.menuView), y(MainActivity.stopView));
        service.onTouch(MainActivity.menuView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500, -5000, 0));
        assertEquals(0, y(MainActivity.menuView));

        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(landscape);
        Point size = new Point();
        ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        assertEquals((size.y - MainActivity.menuView.getHeight()) / 2, y(MainActivity.menuView));
        assertEquals(y(MainActivity.menuView) + 200, y(MainActivity.countdownView));
    }

    /**
     * A first press of record only asks for confirmation; after five seconds the next press counts
     * as a first one again, and an immediate second press starts recording and shows the catcher.
     * While recording, test, do, combine and close are refused with a toast, and the last record
     * press stops recording and saves the slot's actions under A3.
     */
    @Test
    public void recordNeedsASecondPressWithinFiveSecondsAndStoresTheRecording() throws Exception {
        openOverlay(R.id.btn03, "Three");
        click(MainActivity.menuView, R.id.btnPadRecord);
        assertEquals(string(R.string.btn_record_confirm), toast());
        idle(5000);
        click(MainActivity.menuView, R.id.btnPadRecord);
        assertFalse(MainActivity.isRecording);
        click(MainActivity.menuView, R.id.btnPadRecord);
        assertTrue(MainActivity.isRecording);
        assertEquals(string(R.string.pressagainrecodingbutton), toast());
        assertEquals(View.VISIBLE, MainActivity.screenView.getVisibility());

        touch(100, 200, 100, 200, 0);
        assertEquals(1, MainActivity.actionType);
        assertEquals(View.GONE, MainActivity.screenView.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, MainActivity.screenView.getVisibility());

        for (int id : new int[] {R.id.btnPadTest, R.id.btnPadDo, R.id.btnPadRecord1, R.id.btnClosed}) {
            ShadowToast.reset();
            click(MainActivity.padHView, id);
            assertEquals(string(R.string.confirminputrecoding), toast());
        }
        assertTrue(MainActivity.isRecording);

        click(MainActivity.menuView, R.id.btnPadRecord);
        assertFalse(MainActivity.isRecording);
        assertTrue(MainActivity.prefs.getString("A3", "").startsWith("1,100,200,100,200,"));
        assertEquals(View.GONE, MainActivity.screenView.getVisibility());
    }

    /**
     * A 450 ms hold is a long press (2), a move to x 300 is a swipe (3), and a tap after
     * click-plus is 7 (1 + 6). clickPlusMode goes back to -1 once a touch has used it, so
     * click-plus marks one touch only; each 1100 ms idle lets the gesture end before the next
     * touch.
     */
    @Test
    public void touchesAreClassedAsTapLongPressOrSwipeAndMarkedWithClickPlus() throws Exception {
        openOverlay(R.id.btn01, "One");
        startRecording();
        int[] expected = {2, 3, 7};
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                click(MainActivity.menuView, R.id.btnClickPlus);
                assertEquals(1, MainActivity.clickPlusMode);
            }
            touch(10, 10, i == 1 ? 300 : 10, 10, i == 0 ? 450 : 0);
            assertEquals(expected[i], MainActivity.actionType);
            idle(1100);
        }
        assertEquals(-1, MainActivity.clickPlusMode);
    }

    /**
     * An empty slot refuses both test and do, a running test refuses do, and the reverse. A stop
     * clears the running flag and sets isLocked, and a 10 ms recording ends by itself within 100
     * ms, bringing back the menu and hiding the stop window.
     */
    @Test
    public void testAndDoRefuseAnEmptySlotAndEachOtherAndStopRestoresTheButtons() throws Exception {
        openOverlay(R.id.btn01, "One");
        click(MainActivity.padHView, R.id.btnPadTest);
        assertEquals(string(R.string.notinputrecoding), toast());
        click(MainActivity.padHView, R.id.btnPadDo);
        assertEquals(string(R.string.notinputrecoding), toast());

        MainActivity.actions = "1,5,5,5,5,60000T1T";
        click(MainActivity.padHView, R.id.btnPadTest);
        assertTrue(MainActivity.isTestRunning);
        assertEquals(View.VISIBLE, MainActivity.stopView.getVisibility());
        click(MainActivity.padHView, R.id.btnPadDo);
        assertEquals(string(R.string.confirminputTesting), toast());
        click(MainActivity.stopView, R.id.btnStop);
        assertFalse(MainActivity.isTestRunning);
        assertTrue(MainActivity.isLocked);
        Host.awaitRefresh();
        assertPadsShown();

        click(MainActivity.padHView, R.id.btnPadDo);
        assertTrue(MainActivity.isDoRunning);
        click(MainActivity.padHView, R.id.btnPadTest);
        assertEquals(string(R.string.confirminputDoing), toast());
        click(MainActivity.stopView, R.id.btnStop);
        assertFalse(MainActivity.isDoRunning);
        Host.awaitRefresh();
        assertPadsShown();

        MainActivity.actions = "1,5,5,5,5,10T1T";
        click(MainActivity.padHView, R.id.btnPadTest);
        idle(100);
        Host.awaitRefresh();
        assertFalse(MainActivity.isTestRunning);
        assertEquals(View.VISIBLE, MainActivity.menuView.getVisibility());
        assertEquals(View.GONE, MainActivity.stopView.getVisibility());
    }

    /**
     * With the clock on and the set time about a minute ahead, the do plays nothing in its first
     * second, outside the midnight case below, and plays its single gesture within the next two
     * minutes.
     */
    @Test
    public void doWaitsForTheSetTimeWhenTheClockIsOn() {
        openOverlay(R.id.btn01, "One");
        MainActivity.purchaseState = 1;
        MainActivity.actions = "1,5,5,5,5,0T1T";
        click(MainActivity.padHView, R.id.btnPadAlarm);
        MainActivity.timeSettingView.findViewById(R.id.switching).performClick();
        java.util.Calendar soon = java.util.Calendar.getInstance();
        int today = soon.get(java.util.Calendar.DAY_OF_YEAR);
        soon.add(java.util.Calendar.MINUTE, 1);
        ((EditText) MainActivity.timeSettingView.findViewById(R.id.editHour)).setText(String.format("%02d", soon.get(java.util.Calendar.HOUR_OF_DAY)));
        ((EditText) MainActivity.timeSettingView.findViewById(R.id.editMinute)).setText(String.format("%02d", soon.get(java.util.Calendar.MINUTE)));
        ((EditText) MainActivity.timeSettingView.findViewById(R.id.editSecond)).setText("59");
        click(MainActivity.timeSettingView, R.id.btnOK);
        click(MainActivity.padHView, R.id.btnPadDo);
        idle(1000);
        // a set time that falls after midnight is taken as today's, already past: the do starts at once
        assertEquals(soon.get(java.util.Calendar.DAY_OF_YEAR) != today ? 1 : 0, org.robolectric.Shadows.shadowOf(accessibilityService).getGesturesDispatched().size());
        idle(120000);
        assertEquals(1, org.robolectric.Shadows.shadowOf(accessibilityService).getGesturesDispatched().size());
    }

    /**
     * Picking slot 5 stores the speed field under S1 and shows 5 on the pad, while slot 12 is
     * refused until bought. Typing that would give 35 into speed or 75 into repeat seconds is
     * refused. A save needs a title; it stores T5, S5 and RS5, then hides the window.
     */
    @Test
    public void actionWindowPicksSlotsKeepsTheLimitsAndSavesWithATitle() {
        openOverlay(R.id.btn01, "One");
        click(MainActivity.padHView, R.id.btnPadActionNo);
        assertEquals(View.VISIBLE, MainActivity.actionView.getVisibility());
        ((EditText) MainActivity.actionView.findViewById(R.id.editSpeed)).setText("6");
        click(MainActivity.actionView, R.id.btn05);
        assertEquals(5, MainActivity.selectedIndex);
        assertEquals(6, MainActivity.prefs.getInt("S1", -1));
        assertEquals("5", text(MainActivity.padHView, R.id.btnPadActionNo));
        click(MainActivity.actionView, R.id.btn12);
        assertEquals(string(R.string.ma_confirmPurchase), toast());
        assertEquals(5, MainActivity.selectedIndex);

        EditText speed = MainActivity.actionView.findViewById(R.id.editSpeed);
        speed.setText("3");
        speed.append("5");
        assertEquals("3", speed.getText().toString());
        assertEquals(string(R.string.maxspeed), toast());
        EditText seconds = MainActivity.actionView.findViewById(R.id.editRepeatSec);
        seconds.setText("7");
        seconds.append("5");
        assertEquals("7", seconds.getText().toString());

        click(MainActivity.actionView, R.id.btnSaveClosed);
        assertEquals(string(R.string.noinputtitle), toast());
        ((EditText) MainActivity.actionView.findViewById(R.id.editTitle)).setText("Five");
        click(MainActivity.actionView, R.id.btnSaveClosed);
        assertEquals("Five", MainActivity.prefs.getString("T5", null));
        assertEquals(3, MainActivity.prefs.getInt("S5", -1));
        assertEquals(7, MainActivity.prefs.getLong("RS5", -1));
        assertEquals(View.GONE, MainActivity.actionView.getVisibility());
    }

    /**
     * The time window stays hidden until purchaseState is 1, and switching the clock on stores
     * TIMEVIEW_ONOFF1 as 1. Appends that would give 78, 79 or 25 are refused, keeping each field
     * in range, and OK pads every field to two digits, so an empty minute becomes 00.
     */
    @Test
    public void timeSettingIsLockedUntilBoughtThenStoresAPaddedTime() {
        store("TIMEHOUR1", "07", "TIMEMINUTE1", "07", "TIMESECOND1", "07");
        openOverlay(R.id.btn01, "One");
        click(MainActivity.padHView, R.id.btnPadAlarm);
        assertEquals(string(R.string.ma_confirmPurchase), toast());
        assertEquals(View.GONE, MainActivity.timeSettingView.getVisibility());

        MainActivity.purchaseState = 1;
        click(MainActivity.padHView, R.id.btnPadAlarm);
        assertEquals(View.VISIBLE, MainActivity.timeSettingView.getVisibility());
        MainActivity.timeSettingView.findViewById(R.id.switching).performClick();
        assertEquals(1, MainActivity.prefs.getInt("TIMEVIEW_ONOFF1", 0));
        assertEquals(View.VISIBLE, MainActivity.timeView.getVisibility());
        EditText hour = MainActivity.timeSettingView.findViewById(R.id.editHour);
        EditText minute = MainActivity.timeSettingView.findViewById(R.id.editMinute);
        EditText second = MainActivity.timeSettingView.findViewById(R.id.editSecond);
        hour.append("8");
        minute.append("9");
        second.append("9");
        assertEquals("7:7:7", hour.getText() + ":" + minute.getText() + ":" + second.getText());
        hour.setText("2");
        hour.append("5");
        assertEquals("2", hour.getText().toString());
        hour.setText("7");
        minute.setText("");
        second.setText("5");
        click(MainActivity.timeSettingView, R.id.btnOK);
        assertEquals("07:00:05", text(MainActivity.timeView, R.id.tvSettingTime));
        assertEquals("07", MainActivity.prefs.getString("TIMEHOUR1", null));
        assertEquals("00", MainActivity.prefs.getString("TIMEMINUTE1", null));
        assertEquals("05", MainActivity.prefs.getString("TIMESECOND1", null));
    }

    /**
     * Slots 3 and 7 are queued and shown as 3 + 7, the pick of slot 5 is refused with a toast, and
     * clear empties actions. Closing without saving restores slot 5's recording. Saving with no
     * picks keeps A5 as it was, while saving picks 3 and 7 stores their recordings joined in pick
     * order.
     */
    @Test
    public void combineJoinsStoredRecordingsAndSavesOrRestores() {
        store("A3", "1,1,1,1,1,1T1T", "A7", "3,2,2,4,4,1T1T", "A5", "5,0,0,0,0,1T1T");
        openOverlay(R.id.btn05, "Five");
        click(MainActivity.padHView, R.id.btnPadRecord1);
        assertEquals(View.VISIBLE, MainActivity.recordingView.getVisibility());
        click(MainActivity.recordingView, R.id.btn03);
        click(MainActivity.recordingView, R.id.btn07);
        click(MainActivity.recordingView, R.id.btn05);
        assertEquals(string(R.string.btn_recording_no), toast());
        assertEquals("3 + 7", text(MainActivity.recordingView, R.id.tvRecording));
        click(MainActivity.recordingView, R.id.btnCleared);
        assertEquals("", MainActivity.actions);
        click(MainActivity.recordingView, R.id.btnClosed);
        assertEquals(string(R.string.notchangeddata), toast());
        assertEquals("5,0,0,0,0,1T1T", MainActivity.actions);

        click(MainActivity.padHView, R.id.btnPadRecord1);
        click(MainActivity.recordingView, R.id.btnSaveClosed);
        assertEquals("5,0,0,0,0,1T1T", MainActivity.prefs.getString("A5", null));
        click(MainActivity.padHView, R.id.btnPadRecord1);
        click(MainActivity.recordingView, R.id.btn03);
        click(MainActivity.recordingView, R.id.btn07);
        click(MainActivity.recordingView, R.id.btnSaveClosed);
        assertEquals(string(R.string.ma_save), toast());
        assertEquals("1,1,1,1,1,1T1T3,2,2,4,4,1T1T", MainActivity.prefs.getString("A5", null));
    }

    /**
     * A first close press only asks for confirmation and lapses after three seconds; an immediate
     * second press removes all nine overlay windows, nulls menuView and clears isFloatingRunning.
     */
    @Test
    public void closeNeedsASecondPressWithinThreeSecondsAndRemovesEveryWindow() {
        openOverlay(R.id.btn01, "One");
        click(MainActivity.padHView, R.id.btnClosed);
        assertEquals(string(R.string.pressagainclosedbutton), toast());
        idle(3000);
        click(MainActivity.padHView, R.id.btnClosed);
        assertTrue(MainActivity.menuView != null);
        click(MainActivity.padHView, R.id.btnClosed);
        assertEquals(null, MainActivity.menuView);
        assertEquals(1, windows());
        assertFalse(MainActivity.isFloatingRunning);
    }
}
