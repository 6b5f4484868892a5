package com.brivovio.clickplanner;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Main screen that lets the user pick one of 31 stored slots (0 to 30) and edit its speed, repeat
 * settings and title.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These statics are shared by every instance of this class and by any other code that reads
     * them, not held per screen.
     */
    public static float scale;
    public static SharedPreferences prefs;
    /**
     * This chooses which slot's keys loadSlot reads and which views it highlights. It must be set
     * before that call.
     */
    public static int selectedIndex;
    /**
     * These values, together with speed, slotTitle and actions, mirror the stored fields of the
     * currently loaded slot. Each loadSlot replaces all six; scale, prefs, selectedIndex and
     * isRunning are left untouched.
     */
    public static long repeatCount;
    public static long repeatTime;
    public static long repeatSec;
    public static String slotTitle;
    public static String actions;
    public static int speed;
    public static boolean isRunning;
    private android.support.v7.app.a actionBar;
    private static EditText speedInput;
    /**
     * View fields are named by slot: slotButtonN, slotLabelN and slotIconN belong to slot N, for N
     * from 0 to 30.
     */
    private static ImageButton slotIcon0;
    private static ImageButton slotIcon1;
    private static ImageButton slotIcon2;
    private static ImageButton slotIcon3;
    private static ImageButton slotIcon4;
    private static ImageButton slotIcon5;
    private static ImageButton slotIcon6;
    private static ImageButton slotIcon7;
    private static ImageButton slotIcon8;
    private static ImageButton slotIcon9;
    private static Button slotButton10;
    private static ImageButton slotIcon10;
    private static Button slotButton11;
    private static ImageButton slotIcon11;
    private static Button slotButton12;
    private static ImageButton slotIcon12;
    private static Button slotButton13;
    private static ImageButton slotIcon13;
    private static Button slotButton14;
    private static ImageButton slotIcon14;
    private static Button slotButton15;
    private static ImageButton slotIcon15;
    private static Button slotButton16;
    private static ImageButton slotIcon16;
    private static Button slotButton17;
    private static ImageButton slotIcon17;
    private static Button slotButton18;
    private static ImageButton slotIcon18;
    private static Button slotButton19;
    private static ImageButton slotIcon19;
    private static Button slotButton20;
    private static Button slotButton21;
    private static ImageButton slotIcon20;
    private static ImageButton slotIcon21;
    private static Button slotButton22;
    private static Button slotButton23;
    private static Button slotButton24;
    private static Button slotButton25;
    private static Button slotButton26;
    private static Button slotButton27;
    private static Button slotButton28;
    private static ImageButton slotIcon22;
    private static ImageButton slotIcon23;
    private static ImageButton slotIcon24;
    private static ImageButton slotIcon25;
    private static ImageButton slotIcon26;
    private static ImageButton slotIcon27;
    private static ImageButton slotIcon28;
    private static Button slotButton29;
    private static Button slotButton30;
    private static ImageButton slotIcon29;
    private static ImageButton slotIcon30;
    private static Button slotButton0;
    private static Button slotButton1;
    private static Button slotButton2;
    private static Button slotButton3;
    private static Button slotButton4;
    private static Button slotButton5;
    private static Button slotButton6;
    private static Button slotButton7;
    private static Button slotButton8;
    private static Button slotButton9;
    private static EditText repeatSecInput;
    private static EditText repeatCountInput;
    private static EditText repeatTimeInput;
    private static TextView slotLabel0;
    private static TextView slotLabel1;
    private static TextView slotLabel7;
    private static TextView slotLabel8;
    private static TextView slotLabel9;
    private static TextView slotLabel10;
    private static TextView slotLabel11;
    private static TextView slotLabel4;
    private static TextView slotLabel5;
    private static TextView slotLabel2;
    private static TextView slotLabel3;
    private static TextView slotLabel6;
    private static TextView slotLabel12;
    private static TextView slotLabel13;
    private static TextView slotLabel14;
    private static TextView slotLabel15;
    private static TextView slotLabel16;
    private static TextView slotLabel17;
    private static TextView slotLabel18;
    private static TextView slotLabel19;
    private static TextView slotLabel20;
    private static TextView slotLabel21;
    private static TextView slotLabel22;
    private static TextView slotLabel23;
    private static TextView slotLabel24;
    private static TextView slotLabel25;
    private static TextView slotLabel26;
    private static TextView slotLabel27;
    private static TextView slotLabel28;
    private static TextView slotLabel29;
    private static TextView slotLabel30;
    private static EditText titleInput;

    /**
     * Loads the slot at selectedIndex from prefs into the public statics and the input fields,
     * then highlights that slot's button, label and icon. Valid indices are 0 to 30. Any other
     * index still reads its keys, but it highlights nothing and leaves the title's focus state as
     * the previous slot set it.
     */
    private void loadSlot() {

        // Every stored field of a slot uses a fixed letter prefix followed by the slot's decimal
        // index. For example, slot 7 reads "S7", "RR7", "RT7", "RS7", "T7" and "A7". Prefixes are
        // letters and indices are digits, so "S1" and "S12" never collide.
        final String slotIndex = String.valueOf(selectedIndex);
        // Missing keys fall back to 0 or the empty string, so a slot that was never saved loads as
        // zeros with no title and no actions. prefs must already be assigned before this runs.
        speed = prefs.getInt("S" + slotIndex, 0);
        // The three repeat fields are read as long and speed as int. Whatever writes these keys
        // must store the same types, or SharedPreferences throws ClassCastException here.
        repeatCount = prefs.getLong("RR" + slotIndex, 0);
        repeatTime = prefs.getLong("RT" + slotIndex, 0);
        repeatSec = prefs.getLong("RS" + slotIndex, 0);
        slotTitle = prefs.getString("T" + slotIndex, "");
        actions = prefs.getString("A" + slotIndex, "");

        // The statics are assigned first and the inputs then show exactly those values, so the
        // shared state and the screen agree once loading is done.
        speedInput.setText(String.valueOf(speed));
        repeatCountInput.setText(String.valueOf(repeatCount));
        repeatTimeInput.setText(String.valueOf(repeatTime));
        repeatSecInput.setText(String.valueOf(repeatSec));
        titleInput.setText(slotTitle);
        refreshViews();

        // Highlight the selected slot; only slot 0's title is not editable
        switch (selectedIndex) {
            // Every branch sets the title's focus flags explicitly. Moving from slot 0 to any
            // other slot therefore makes the title editable again. A new branch must set both
            // flags as well.
            case 0:
                slotButton0.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton0.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel0.setTextColor(getResources().getColor(R.color.blue));
                slotIcon0.setBackgroundColor(getResources().getColor(R.color.resultColor));
                // Both touch-mode focus and regular focus are turned off, so the title cannot be
                // reached by touch or by keyboard.
                titleInput.setFocusableInTouchMode(false);
                titleInput.setFocusable(false);
                break;
            case 1:
                slotButton1.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton1.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel1.setTextColor(getResources().getColor(R.color.blue));
                slotIcon1.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 2:
                slotButton2.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton2.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel2.setTextColor(getResources().getColor(R.color.blue));
                slotIcon2.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 3:
                slotButton3.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton3.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel3.setTextColor(getResources().getColor(R.color.blue));
                slotIcon3.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 4:
                slotButton4.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton4.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel4.setTextColor(getResources().getColor(R.color.blue));
                slotIcon4.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 5:
                slotButton5.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton5.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel5.setTextColor(getResources().getColor(R.color.blue));
                slotIcon5.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 6:
                slotButton6.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton6.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel6.setTextColor(getResources().getColor(R.color.blue));
                slotIcon6.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 7:
                slotButton7.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton7.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel7.setTextColor(getResources().getColor(R.color.blue));
                slotIcon7.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 8:
                slotButton8.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton8.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel8.setTextColor(getResources().getColor(R.color.blue));
                slotIcon8.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 9:
                slotButton9.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton9.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel9.setTextColor(getResources().getColor(R.color.blue));
                slotIcon9.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 10:
                slotButton10.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton10.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel10.setTextColor(getResources().getColor(R.color.blue));
                slotIcon10.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 11:
                slotButton11.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton11.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel11.setTextColor(getResources().getColor(R.color.blue));
                slotIcon11.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 12:
                slotButton12.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton12.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel12.setTextColor(getResources().getColor(R.color.blue));
                slotIcon12.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 13:
                slotButton13.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton13.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel13.setTextColor(getResources().getColor(R.color.blue));
                slotIcon13.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 14:
                slotButton14.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton14.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel14.setTextColor(getResources().getColor(R.color.blue));
                slotIcon14.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 15:
                slotButton15.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton15.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel15.setTextColor(getResources().getColor(R.color.blue));
                slotIcon15.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 16:
                slotButton16.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton16.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel16.setTextColor(getResources().getColor(R.color.blue));
                slotIcon16.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 17:
                slotButton17.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton17.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel17.setTextColor(getResources().getColor(R.color.blue));
                slotIcon17.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 18:
                slotButton18.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton18.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel18.setTextColor(getResources().getColor(R.color.blue));
                slotIcon18.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 19:
                slotButton19.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton19.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel19.setTextColor(getResources().getColor(R.color.blue));
                slotIcon19.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 20:
                slotButton20.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton20.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel20.setTextColor(getResources().getColor(R.color.blue));
                slotIcon20.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 21:
                slotButton21.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton21.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel21.setTextColor(getResources().getColor(R.color.blue));
                slotIcon21.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 22:
                slotButton22.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton22.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel22.setTextColor(getResources().getColor(R.color.blue));
                slotIcon22.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 23:
                slotButton23.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton23.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel23.setTextColor(getResources().getColor(R.color.blue));
                slotIcon23.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 24:
                slotButton24.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton24.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel24.setTextColor(getResources().getColor(R.color.blue));
                slotIcon24.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 25:
                slotButton25.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton25.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel25.setTextColor(getResources().getColor(R.color.blue));
                slotIcon25.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 26:
                slotButton26.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton26.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel26.setTextColor(getResources().getColor(R.color.blue));
                slotIcon26.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 27:
                slotButton27.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton27.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel27.setTextColor(getResources().getColor(R.color.blue));
                slotIcon27.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 28:
                slotButton28.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton28.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel28.setTextColor(getResources().getColor(R.color.blue));
                slotIcon28.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 29:
                slotButton29.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton29.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel29.setTextColor(getResources().getColor(R.color.blue));
                slotIcon29.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
            case 30:
                slotButton30.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton30.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel30.setTextColor(getResources().getColor(R.color.blue));
                slotIcon30.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                break;
        }
    }

    /**
     * Reports whether this app may draw over other apps, using the given context. Before API 24 it
     * returns false without asking the system.
     */
    public boolean canDrawOverlays(Context context) {
        // Settings.canDrawOverlays is only called from API 24 (N) upward. On any older release
        // this method always reports false, whatever the user has granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Settings.canDrawOverlays(context);
        }
        return false;
    }

    /**
     * Reports whether accessibility is switched on and some enabled service's name contains this
     * app's package text. It only reads Secure settings and changes nothing.
     */
    public boolean isAccessibilityServiceEnabled() {
        int accessibilityEnabled = 0;
        try {
            // If this setting has never been written, the exception is caught and the value stays
            // 0. That is then treated as disabled instead of failing the check.
            accessibilityEnabled = Settings.Secure.getInt(
                    getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            // The stack trace is the only record of the missing setting; execution continues with
            // 0.
            e.printStackTrace();
        }

        // The enabled services are stored as one string of component names joined by ':'. For
        // example, "a.b/.One:com.brivovio.clickplanner/.Two" splits into two entries, and the
        // second one matches.
        TextUtils.SimpleStringSplitter serviceSplitter = new TextUtils.SimpleStringSplitter(':');

        // Only an exact 1 counts as switched on. Any other value skips the service list and
        // returns false.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                getApplicationContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            // The list setting can be absent even when the master switch is on. A null value falls
            // through to false.
            if (settingValue != null) {
                serviceSplitter.setString(settingValue);
                while (serviceSplitter.hasNext()) {
                    String accessibilityService = serviceSplitter.next();
                    // The match is a substring test, so any enabled entry whose component name
                    // contains this text counts, whatever its service class. The first hit ends
                    // the scan and returns true.
                    if (accessibilityService.contains("brivovio.clickplanner")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
