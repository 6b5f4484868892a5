/*
 * Tests MainActivity's main screen under Robolectric: the slot buttons, the speed, repeat and
 * pause fields, saving to the oclicking_DB preferences, the permission layout, the drawer, the
 * purchase menu, back presses and the version check. Where a test needs stored slots, it writes
 * preferences first and then launches the activity so that creation reads them. It then drives
 * views by clicking them and setting their text. Static fields in MainActivity, such as
 * selectedIndex, purchaseState and dateChecked, are set and read directly. tearDown hides any
 * overlay and stops the polling thread so neither lasts past the test.
 */
package com.brivovio.clickplanner;

import static com.brivovio.clickplanner.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by launch and used by every view helper, so a test that launches twice works on the
     * second activity from then on.
     */
    private MainActivity activity;

    /**
     * MainActivity stores its slots in this same file; each key is a prefix plus the slot number,
     * such as S0 for slot 0's speed or T4 for slot 4's title.
     */
    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("oclicking_DB", Context.MODE_PRIVATE);
    }

    private MainActivity launch() {
        // setup() runs create, start, resume and visible, so the views exist and the permission
        // check has already run before a test reads anything.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The 10 ms idle runs whatever the click posted to the main looper, such as a toast or a
        // slot load.
        idle(10);
    }

    private String string(int id) {
        return activity.getString(id);
    }

    @After
    public void tearDown() throws InterruptedException {
        // menuView is static, so an overlay shown by this test would still be there for the next
        // one; it is hidden before polling stops.
        if (MainActivity.menuView != null) {
            activity.hideOverlayViews();
        }
        Host.stopPolling();
    }

    @Test
    public void startShowsTheSlotsWithSlotZerosTitle() {
        launch();
        // Slot buttons show their number, and slot 0 starts selected with its fixed title.
        assertEquals("0", text(R.id.btn00));
        assertEquals("30", text(R.id.btn30));
        assertEquals(string(R.string.main_no0), text(R.id.btn00_t));
    }

    @Test
    public void openShowsStoredSlotsAndThePermissionLayoutUntilGranted() {
        // Slot 4 gets a title and an A4 entry, and the test expects its image button to show the
        // recording icon; slot 5 has no A entry and stays transparent. Slot 0's settings are
        // stored so that the fields show them on launch.
        stored().edit().putString("T4", "Lunch").putString("A4", "1,5,5,5,5,0T1T")
                .putInt("S0", 7).putLong("RR0", 2).putLong("RT0", 1).putLong("RS0", 30).commit();
        launch();
        assertEquals("Lunch", text(R.id.btn04_t));
        assertEquals(R.drawable.recording_36, shadowOf(((ImageButton) activity.findViewById(R.id.btn04_i)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_transparency, shadowOf(((ImageButton) activity.findViewById(R.id.btn05_i)).getDrawable()).getCreatedFromResId());
        assertEquals(string(R.string.main_no0), text(R.id.editTitle));
        // Slot 0's title is the fixed string and cannot be edited.
        assertFalse(field(R.id.editTitle).isFocusable());
        assertEquals("7", text(R.id.editSpeed));
        assertEquals("2", text(R.id.editRepeat));
        assertEquals("1", text(R.id.editRepeatTime));
        assertEquals("30", text(R.id.editRepeatSec));
        // With no permissions granted, the permission layout is shown and the plan layout is
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LLPermission).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.LLClickPlan).getVisibility());

        // Permissions are read at launch, so the activity is launched again after they are
        // granted.
        Host.grantPermissions();
        launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LLClickPlan).getVisibility());
    }

    @Test
    public void pickingASlotSavesTheOldOneAndLoadsTheNewOne() {
        stored().edit().putInt("S2", 9).putString("T2", "Two").commit();
        launch();
        // The new speed is never saved by hand: picking slot 2 first stores slot 0's fields, so S0
        // becomes 4, and then loads slot 2's stored 9 and Two.
        field(R.id.editSpeed).setText("4");
        click(R.id.btn02);
        assertEquals(4, stored().getInt("S0", -1));
        assertEquals(2, MainActivity.selectedIndex);
        assertEquals("9", text(R.id.editSpeed));
        assertEquals("Two", text(R.id.editTitle));
        // Titles of slots other than 0 can be edited.
        assertTrue(field(R.id.editTitle).isFocusable());
        // The selected slot's button takes the result color as its background.
        assertEquals(activity.getResources().getColor(R.color.resultColor),
                ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.btn02).getBackground()).getColor());
    }

    @Test
    public void slotsElevenToThirtyAreLockedUntilBought() {
        launch();
        // While purchaseState is 0, slot 11 shows the purchase toast and the selection stays at 0;
        // once purchaseState is 1, the same click selects it.
        click(R.id.btn11);
        assertEquals(string(R.string.ma_confirmPurchase), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MainActivity.selectedIndex);

        MainActivity.purchaseState = 1;
        click(R.id.btn11);
        assertEquals(11, MainActivity.selectedIndex);
    }

    @Test
    public void fieldsKeepTheirLimitsWhileTyping() {
        launch();
        click(R.id.btn01);
        // Each edit is checked as it is typed: 3 followed by 5 would give 35, which is over the
        // speed limit, so the field goes back to 3 and the max-speed toast shows.
        field(R.id.editSpeed).setText("3");
        field(R.id.editSpeed).append("5");
        assertEquals("3", text(R.id.editSpeed));
        assertEquals(string(R.string.maxspeed), ShadowToast.getTextOfLatestToast());

        // A leading zero is dropped, so 05 becomes 5.
        field(R.id.editSpeed).setText("05");
        assertEquals("5", text(R.id.editSpeed));

        // An 18-digit count is past the repeat limit; the field is reset to 0 instead of keeping
        // its old text.
        field(R.id.editRepeat).setText("123456789012345678");
        assertEquals("0", text(R.id.editRepeat));
        assertEquals(string(R.string.maxrepeat), ShadowToast.getTextOfLatestToast());

        // 1000 is accepted, but appending a 0 to make 10000 is refused, so the field keeps 1000.
        field(R.id.editRepeatTime).setText("1000");
        field(R.id.editRepeatTime).append("0");
        assertEquals("1000", text(R.id.editRepeatTime));
        assertEquals(string(R.string.maxrepeattime), ShadowToast.getTextOfLatestToast());

        // 6 followed by 0 gives 60, which is refused, so the field stays at 6.
        field(R.id.editRepeatSec).setText("6");
        field(R.id.editRepeatSec).append("0");
        assertEquals("6", text(R.id.editRepeatSec));

        // Typing a title changes the selected slot's button label at once, before any save.
        field(R.id.editTitle).setText("Walk");
        assertEquals("Walk", text(R.id.btn01_t));
    }

    @Test
    public void saveStoresTheFiveValuesOrRefusesTextThatDoesNotParse() {
        launch();
        click(R.id.btn03);
        field(R.id.editSpeed).setText("12");
        field(R.id.editRepeat).setText("3");
        field(R.id.editRepeatTime).setText("2");
        field(R.id.editRepeatSec).setText("15");
        field(R.id.editTitle).setText("Feed");
        // Save writes the speed as an int and the three repeat and pause values as longs, under
        // keys that end in the slot number, 3 here.
        click(R.id.btnSave);
        assertEquals(string(R.string.ma_save), ShadowToast.getTextOfLatestToast());
        assertEquals(12, stored().getInt("S3", -1));
        assertEquals(3, stored().getLong("RR3", -1));
        assertEquals(2, stored().getLong("RT3", -1));
        assertEquals(15, stored().getLong("RS3", -1));
        assertEquals("Feed", stored().getString("T3", null));

        click(R.id.btn04);
        // A blank speed does not parse, so Save shows the error toast and nothing is written under
        // S4.
        field(R.id.editSpeed).setText(" ");
        click(R.id.btnSave);
        assertEquals(string(R.string.save_error), ShadowToast.getTextOfLatestToast());
        assertFalse(stored().contains("S4"));
    }

    @Test
    public void startNeedsATitleAndBothPermissions() {
        launch();
        click(R.id.btn01);
        // Slot 1 has no title yet, so Start refuses; the title is checked before the permissions.
        click(R.id.btnStart);
        assertEquals(string(R.string.noinputtitle), ShadowToast.getTextOfLatestToast());

        field(R.id.editTitle).setText("Go");
        // With a title but no permissions, Start shows the permission layout, although the title
        // has already been stored under T1.
        click(R.id.btnStart);
        assertEquals(string(R.string.permission_not_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LLPermission).getVisibility());
        assertEquals("Go", stored().getString("T1", null));
    }

    @Test
    public void startWithBothPermissionsStartsTheOverlayAndGoesHome() {
        Host.grantPermissions();
        launch();
        click(R.id.btn01);
        field(R.id.editTitle).setText("Go");
        click(R.id.btnStart);
        // idle(1000) runs what Start scheduled on the main looper within that second; after it,
        // the overlay intent is queued and the home screen has been started.
        idle(1000);
        assertTrue(Host.startOverlay() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void permissionScreenOpensSettingsAndChecksBothGrants() {
        launch();
        // Each permission button starts the matching system settings screen, which the test checks
        // by its action.
        click(R.id.button_overlay_permission);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(activity).getNextStartedActivity().getAction());
        click(R.id.button_accessibility_permission);
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // The check button's label reports the result: not granted before grantPermissions,
        // granted after, and the second check also shows the plan layout.
        click(R.id.btnPermission);
        assertEquals(string(R.string.permission_nok), text(R.id.btnPermission));

        Host.grantPermissions();
        click(R.id.btnPermission);
        assertEquals(string(R.string.permission_ok), text(R.id.btnPermission));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LLClickPlan).getVisibility());
    }

    @Test
    public void drawerItemsShowHelpOpenTheHomePageShareAndToggleHowToPlay() {
        launch();
        // tv_setting shows the help view; howToPlay then toggles it, and showing the plan layout
        // goes with hiding the help.
        click(R.id.tv_setting);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_HowToPlay).getVisibility());
        click(R.id.iv_brivovio);
        assertEquals(string(R.string.mm_memo_url), shadowOf(activity).getNextStartedActivity().getDataString());
        // Share starts a chooser; the shared intent is inside EXTRA_INTENT, and its text is the
        // fixed sentence followed by app_url.
        click(R.id.tv_sns);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Plan your taps with Click Planner: " + string(R.string.app_url),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.howToPlay);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LLClickPlan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_HowToPlay).getVisibility());
        click(R.id.howToPlay);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_HowToPlay).getVisibility());
    }

    @Test
    public void purchaseFailsWithoutAStoreAndIsNotOfferedOnceBought() {
        launch();
        assertEquals(0, MainActivity.purchaseState);
        // The menu handler is called directly with a fake item; with no store available, the
        // failure dialog shows and purchasedFlag stays 0.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.memo_purchase));
        assertEquals(string(R.string.mm_purchasefailed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, stored().getInt("purchasedFlag", 0));

        // Once purchaseState is 1, the same item only shows the already-purchased toast.
        MainActivity.purchaseState = 1;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.memo_purchase));
        assertEquals(string(R.string.mm_alreadypurchased), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksForASecondPressWithinThreeSeconds() {
        launch();
        // The first press shows the toast and opens a three-second window; after 3000 ms of idling
        // the window has closed, so the next press counts as a first press again, and a press
        // right after that one finishes the activity.
        activity.onBackPressed();
        assertEquals(string(R.string.ma_backagain), ShadowToast.getTextOfLatestToast());
        idle(3000);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOffersAReviewWhenDueAndGoesHomeWhileTheOverlayRuns() {
        launch();
        // dateChecked marks a review as due, so the double press shows the review dialog.
        MainActivity.dateChecked = true;
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(string(R.string.ma_reviewexit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Host.grantPermissions();
        launch();
        click(R.id.btn01);
        field(R.id.editTitle).setText("Go");
        click(R.id.btnStart);
        idle(1000);
        Host.startOverlay();
        // The home intent left over from Start is taken first, so the next started activity is the
        // one that back starts: it goes home and does not finish the activity.
        shadowOf(activity).getNextStartedActivity();
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void versionCheckPromptsForANewerVersionAndMarksAReviewDue() throws Exception {
        launch();
        // LoadTask is an inner class, so it is built by reflection with the activity as its outer
        // instance; its private fetch and check methods are called directly and the task is never
        // run.
        Constructor<?> constructor = Class.forName(MainActivity.class.getName() + "$LoadTask").getDeclaredConstructor(MainActivity.class);
        constructor.setAccessible(true);
        Object task = constructor.newInstance(activity);
        Method fetch = task.getClass().getDeclaredMethod("fetchLatestVersion", String[].class);
        Method check = task.getClass().getDeclaredMethod("checkVersion", String.class);
        fetch.setAccessible(true);
        check.setAccessible(true);
        // The test writes the version into the activity's dialogTitle field before each check.
        Field fetched = MainActivity.class.getDeclaredField("dialogTitle");
        fetched.setAccessible(true);

        // no network here: the fetch fails and nothing changes
        check.invoke(task, fetch.invoke(task, (Object) new String[0]));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(MainActivity.dateChecked);

        fetched.set(activity, "1.0");
        // An old appCommentDate makes a review due, so checkVersion sets dateChecked even though
        // no update dialog is shown.
        MainActivity.appCommentDate = "01.Jan.2020 00:00:00";
        check.invoke(task, "1.0");
        assertTrue(MainActivity.dateChecked);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        fetched.set(activity, "2.0");
        // With 2.0 in both dialogTitle and the argument, the update dialog shows.
        check.invoke(task, "2.0");
        assertEquals(string(R.string.version_update), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
