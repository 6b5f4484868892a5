package com.brivovio.clickplanner;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import android.content.ComponentName;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import com.android.vending.billing.IInAppBillingService;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import java.util.Locale;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import org.json.JSONObject;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Main screen that lets the user pick one of 31 stored slots (0 to 30) and edit its speed, repeat
 * settings and title.
 *
 * Nearly all of this activity's state is static, so it is shared by every instance and survives
 * re-creation of the activity for as long as the process lives. Anything read here may have been
 * set by an earlier instance.
 */
public class MainActivity extends AppCompatActivity {

    public static boolean isLoaded;
    public static boolean isServiceBound;
    /**
     * Shared by every toast this class builds. rootLayout is the toast's own view and toastText
     * its first child. Each toast is made from scratch, placed at the bottom and set to 16dip text
     * before it is shown, so the last toast built is the one these fields refer to.
     */
    public static Toast toast;
    public static ViewGroup rootLayout;
    public static TextView toastText;
    /**
     * Created and loaded once in onCreate, reloaded whenever the ad closes and on each unready
     * retry of handler message 10. It is shown only while purchaseState is 0, so a bought ad-free
     * item stops both showing and retrying.
     */
    public static InterstitialAd interstitialAd;
    /**
     * The network extras bundle carries max_ad_content_rating set to PG. adRequest wraps it and is
     * reused for every load, so all loads ask for the same rating.
     */
    public static Bundle adExtras;
    public static AdRequest adRequest;
    /**
     * The moment onCreate ran, captured once per creation. currentDateText is that moment
     * formatted with the dd.MMM.yyyy HH:mm:ss pattern in US English, which is the same pattern
     * daysBetween parses back, so values stored from it can be compared later.
     */
    public static Date currentDate;
    public static SimpleDateFormat dateFormat;
    public static String currentDateText;
    /**
     * Stored as AppCommentDate. It is seeded with the launch time on first run and overwritten
     * with the current launch time when the user answers the review dialog. checkVersion counts
     * days from it to decide whether to ask for a review again.
     */
    public static String appCommentDate;
    /**
     * Stored as CheckUseValidDate. It is written only when the key is absent, so after the first
     * launch it keeps the first-run time, and onCreate measures the ad period from it.
     */
    public static String checkUseDate;
    /**
     * Raised by checkVersion when more than 31 whole days have passed since appCommentDate. While
     * it is true, the second back press shows the review dialog instead of closing at once. Either
     * dialog button clears it again.
     */
    public static boolean dateChecked;
    /**
     * True while fewer than 11 whole days have passed since checkUseDate, as worked out in
     * onCreate.
     */
    public static boolean isAdEnabled;
    public static SharedPreferences preferences;
    /**
     * Single editor for prefs, shared by every writer in this class. Each group of puts here ends
     * with a synchronous commit on the UI thread, so values are on disk before the next step reads
     * them back.
     */
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Open, close and bounce animations, loaded in onCreate from the application context.
     */
    public static Animation fabOpenAnim;
    public static Animation fabCloseAnim;
    public static Animation bounceAnim;
    /**
     * Overlay views attached through the window manager. hideOverlayViews detaches and nulls each
     * non-null one. A non-null menuView is what onResume and onBackPressed take as the overlay
     * being on screen.
     */
    public static View menuView;
    public static View padHView;
    public static View screenView;
    public static View stopView;
    public static long intervalTime;
    public static int recordPressCount;
    public static int padHOpenCount;
    public static boolean isSoundOn;
    public static boolean isReplayRequested;
    public static boolean isLocked;
    public static boolean isRecording;
    public static int hitCount;
    public static long beginTime;
    public static long finishTime;
    public static int clickCount;
    public static int levelIndex;
    public static int stageIndex;
    public static boolean isTimerRunning;
    public static boolean isPerforming;
    public static boolean isDoRunning;
    public static boolean isPaused;
    public static boolean isPrefsLoaded;
    public static View countdownView;
    public static View timeView;
    public static View timeSettingView;
    public static TextView statusText;
    public static Button actionButton;
    public static View recordingView;
    public static View actionView;
    /**
     * This chooses which slot's keys loadSlot reads and which views it highlights. It must be set
     * before that call.
     * This value is the suffix of every preference key written by saveSlotSettings.
     */
    public static int selectedIndex;
    public static String language;
    /**
     * Recorded action string of the selected slot, read from key A plus the slot number. A
     * non-empty A value is what gives a slot the recording icon in onResume. This activity only
     * reads the A keys.
     */
    public static String actions;
    /**
     * Trimmed title of the selected slot. The title watcher copies it into that slot's label on
     * every keystroke.
     */
    public static String slotTitle;
    public static String currentTitle;
    /**
     * Working values of the selected slot: speed 0 to 30, repeatCount shorter than 18 digits,
     * repeatTime below 10000 and repeatSec below 60, as the watchers keep them while typing. Empty
     * fields count as 0. saveSlotSettings and the save and start buttons re-read them from the
     * fields before writing.
     */
    public static int speed;
    public static long repeatCount;
    public static long repeatTime;
    public static long repeatSec;
    public static String savedActions;
    public static long startTime;
    public static long endTime;
    public static long lastTapTime;
    public static long lastActionTime;
    public static long pausedTime;
    public static int clickPlusMode;
    public static boolean isNightMode;
    public static long scheduleTime;
    public static long remainTime;
    // permission state: bit 0 overlay, bit 1 accessibility service
    private static BitSet flagBits;
    private static LinearLayout grantedLayout;
    private static LinearLayout detailLayout;
    private static Button menuButton0;
    private static Button menuButton1;
    private static Button menuButton2;
    private static Button menuButton3;
    private static Button menuButton4;
    private static Button menuButton5;
    private static Button menuButton6;
    private static Button menuButton7;
    private static Button menuButton8;
    private static Button menuButton9;
    private static Button menuButton10;
    private static Button menuButton11;
    private static Button menuButton12;
    private static Button menuButton13;
    private static Button menuButton14;
    private static Button menuButton15;
    private static TextView labelText0;
    private static TextView labelText1;
    private static TextView labelText2;
    private static TextView labelText3;
    private static TextView labelText4;
    private static TextView labelText5;
    private static TextView labelText6;
    public static boolean isDialogShown;
    public static boolean isTestRunning;
    public static int lastCode;
    public static int pendingSlot;
    public static int focusedIndex;
    public static int pendingCount;
    public static long waitTime;
    public static int slotCount;
    /**
     * True from the moment the interstitial opens until it closes. While it is set, handler
     * message 100 does nothing, which leaves starting the service and going home to onAdClosed, so
     * the two never both do it.
     */
    public static boolean homeAfterAd;
    /**
     * Explicit intent for FloatingViewService. It is started when a plan runs and stopped by
     * hideOverlayViews.
     */
    public static Intent floatingIntent;
    private static Button slotEditButton2;
    private static Button slotEditButton3;
    private static Button slotEditButton4;
    private static Button slotEditButton5;
    private static Button slotEditButton6;
    private static Button slotEditButton7;
    private static Button slotEditButton8;
    private static Button slotEditButton9;
    private static TextView slotInfoText0;
    private static TextView slotInfoText1;
    private static TextView slotInfoText2;
    private static TextView slotInfoText3;
    private static TextView slotInfoText4;
    private static TextView slotInfoText5;
    private static TextView slotInfoText6;
    private static TextView slotInfoText7;
    private static TextView slotInfoText8;
    private static TextView slotInfoText9;
    /**
     * Edit fields of the selected slot. Each one has a watcher that updates the matching static
     * value on every change, including changes made by setText from code, so loading a slot also
     * runs the watchers.
     */
    private static EditText titleInput;
    private static EditText repeatInput;
    private static EditText speedInput;
    private static EditText repeatTimeInput;
    private static EditText repeatSecInput;
    /**
     * Last accepted text of each numeric field, put back when a new entry goes over its limit. For
     * example, with speedText "25", typing a further 9 gives "259", which is over 30, so the field
     * returns to "25".
     */
    public static String speedText;
    public static String repeatTimeText;
    public static String repeatSecText;
    private static TextView labelText7;
    private static TextView labelText8;
    private static TextView labelText9;
    private static TextView labelText10;
    /**
     * View fields are named by slot: slotButtonN, slotLabelN and slotIconN belong to slot N, for N
     * from 0 to 30.
     * Slots are numbered 0 through 30. Each slot has a button, a label and an icon.
     */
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
    private static TextView slotTitleText0;
    private static TextView slotTitleText1;
    private static TextView slotTitleText2;
    private static TextView slotTitleText3;
    private static TextView slotTitleText4;
    private static TextView slotTitleText5;
    private static TextView slotTitleText6;
    private static TextView slotTitleText7;
    private static TextView slotTitleText8;
    private static TextView slotTitleText9;
    private static Button slotEditButton0;
    private static Button slotEditButton1;
    private static ImageButton iconButton23;
    private static ImageButton iconButton24;
    private static ImageButton iconButton25;
    private static ImageButton iconButton26;
    private static ImageButton iconButton27;
    private static ImageButton iconButton28;
    private static ImageButton iconButton29;
    private static ImageButton iconButton30;
    private static Button howToPlayButton;
    private static Button howToPlayButton2;
    private static ScrollView helpScrollView;
    private static boolean isHelpShown;
    private static String savedTitle;
    private static ImageView brivovioIcon;
    private static ImageView helpIcon;
    private static ImageView settingIcon;
    private static ImageButton iconButton0;
    private static ImageButton iconButton1;
    private static ImageButton iconButton2;
    private static ImageButton iconButton3;
    private static ImageButton iconButton4;
    private static ImageButton iconButton5;
    private static ImageButton iconButton6;
    private static ImageButton iconButton7;
    private static ImageButton iconButton8;
    private static ImageButton iconButton9;
    private static ImageButton iconButton10;
    private static ImageButton iconButton11;
    private static ImageButton iconButton12;
    private static ImageButton iconButton13;
    private static ImageButton iconButton14;
    private static ImageButton iconButton15;
    private static ImageButton iconButton16;
    private static ImageButton iconButton17;
    private static ImageButton iconButton18;
    private static ImageButton iconButton19;
    private static ImageButton iconButton20;
    private static ImageButton iconButton21;
    private static ImageButton iconButton22;
    public static KeyguardManager keyguardManager;
    /**
     * True while the floating service is meant to run. It is set just after hideOverlayViews and
     * before startService, and cleared by hideOverlayViews and onDestroy.
     */
    public static boolean isRunning;
    public static String lastLabel;
    public static String deviceId;
    /**
     * Display width and height in pixels, and the smaller of the two. On a 1080 by 1920 screen,
     * density is 1080 in either orientation, because getSize swaps the two values when the screen
     * turns.
     */
    public static float scaleX;
    public static float scale;
    public static float density;
    public static int firstIndex;
    public static int secondIndex;
    /**
     * 0 until the ad-free item is known to be bought, then 1. It is loaded from purchasedFlag and
     * gates the interstitial, slots 11 to 30 and the purchase menu item.
     */
    public static int purchaseState;
    /**
     * Counts unready show attempts of handler message 10. The fourth attempt resets it to 0.
     */
    public static int adRetryCount;
    /**
     * adFreeSku is the product id of the ad-free item. pendingSku holds the product being bought,
     * so that purchaseListener can match the returned purchase against it.
     */
    public static String adFreeSku;
    public static String pendingSku;
    /**
     * Connection and intent used to bind the store's in-app billing service. billingService is
     * non-null only between onServiceConnected and onServiceDisconnected.
     */
    public static ServiceConnection billingConnection;
    public static Intent billingIntent;
    public static IInAppBillingService billingService;
    public static BillingHelper billingHelper;
    /**
     * Passed as the payload when a purchase starts. onPayloadReceived overwrites it with the
     * payload that the completed purchase carries.
     */
    public static String developerPayload = null;
    public static String toastMessage = "";
    /**
     * Fixed-size tables of 1000 names and 1000 rows of six strings each. An index of 1000 or more
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String[] taskNames = new String[1000];
    public static String[][] taskTable = new String[1000][6];
    /**
     * Down and up coordinates of recorded touches, 10000 entries per array, filled in step with
     * recordedCount. Writing an entry at index 10000 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] recordedDownX = new int[10000];
    public static int[] recordedDownY = new int[10000];
    public static int[] recordedUpX = new int[10000];
    public static int[] recordedUpY = new int[10000];
    public static float offsetX = 0f;
    public static float offsetY = 0f;
    /** Index of the next free entry of the four value arrays while recording. */
    public static int recordedCount;
    public static int counterB;
    /** Clock marks in milliseconds; plannedStartTime is the set start time of a do. */
    public static long timeD;
    public static long timeE;
    public static long currentMillis;
    public static long plannedStartTime;
    public static int timeF;
    /** The last recorded touch: its down and up points and times. */
    public static long touchDownTime;
    public static long touchUpTime;
    public static long pressDuration;
    public static long tapInterval;
    public static long elapsedTime;
    public static int downX;
    public static int downY;
    public static int upX;
    public static int upY;
    /**
     * What the accessibility service is to perform: actionType 1 tap, 2 long press, 3 swipe
     * (7, 8, 9 with click-plus); keyAction 5 home, 6 back (10, 11 with click-plus). 0 is none.
     */
    public static int actionType;
    public static int keyAction;
    public static int touchState;
    public static boolean touchHandled;
    public static boolean touchRepeated;
    /** Set when a replay ends by itself, so that the overlay restores its pads and buttons. */
    public static boolean refreshPending;
    /** Runs of a do still to come and the pause before the next, counted down while it runs. */
    public static long repeatCountLeft;
    public static long repeatTimeLeft;
    /** The polling thread of the overlay runs while this is true. */
    public static boolean isFloatingRunning;
    public static TextView titleText;
    public static View overlayTen;

    /**
     * View intent for the mm_memo_url address. It is opened from both the drawer and the options
     * menu.
     */
    private Intent homeIntent;
    private ActionBar actionBar;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private WindowManager windowManager;
    /**
     * Raw JSON strings of owned purchases from the last successful restorePurchases call.
     */
    private ArrayList itemList;
    /**
     * Popup helper used for purchase outcome messages.
     */
    private PopupHelper messageHelper;
    private TextWatcher titleWatcher;
    private TextWatcher repeatWatcher;
    private TextWatcher speedWatcher;
    private TextWatcher repeatTimeWatcher;
    private TextWatcher repeatSecWatcher;
    // set on the first back press, cleared again by a delayed handler message
    private int backPressCount;
    /**
     * Reused by LoadTask. dialogTitle holds the version text scraped from the store page and is
     * null when none was found or fetching failed. dialogMessage holds the installed versionName.
     */
    private String dialogTitle;
    private String dialogMessage;
    /**
     * One builder serves both the update dialog and the exit review dialog. Each of them sets its
     * own message and buttons before create is called.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * True only when the default locale's language is Korean.
     */
    private boolean isDialogOpen;
    private int dialogIndex;

    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int result) {
            switch (result) {
                case 1:
                    break;
                default:
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }
    };

    /**
     * Built with the no-argument constructor on the UI thread, so messages run there. Three codes
     * are used: 10 tries to show the interstitial, 100 starts the floating service, and 5 closes
     * the two-press back window.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // Show the interstitial when ready, otherwise reload and retry a few times
                    if (purchaseState == 0) {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            // Worked count: with no ad ready, adRetryCount goes 1, 2, 3, and each
                            // step reloads and posts again 100 ms later. The fourth unready check,
                            // about 300 ms after the first, resets it to 0 and stops. An ad that
                            // was shown leaves the count where it was.
                            adRetryCount++;
                            if (adRetryCount <= 3) {
                                interstitialAd.loadAd(adRequest);
                                // Dropping any queued 10 first keeps at most one retry waiting in
                                // the queue.
                                messageHandler.removeMessages(10);
                                messageHandler.sendEmptyMessageDelayed(10, 100);
                            } else {
                                adRetryCount = 0;
                            }
                        }
                    }
                    break;
                case 100:
                    // Start the floating service and go back to the home screen
                    if (!homeAfterAd) {
                        // Clears overlays left by an earlier run. hideOverlayViews also stops the
                        // service and clears isRunning, so isRunning must be set after it and the
                        // service started after it.
                        hideOverlayViews();
                        isRunning = true;
                        startService(floatingIntent);
                        // ACTION_MAIN with CATEGORY_HOME opens the launcher. NEW_TASK makes it
                        // start as its own task and moves this screen to the background while the
                        // floating service keeps running.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                    }
                    break;
                case 5:
                    // Posted 3000 ms after the first back press. Clearing the count means a later
                    // press starts the two-press exit over.
                    backPressCount = 0;
                    break;
            }
        }
    };

    /**
     * Shared by the drawer's text and icon entries and the two bottom buttons. It chooses what to
     * do by the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The settings entries show the help panel and hide the slot and permission
                // panels, then close the drawer.
                case R.id.iv_setting:
                case R.id.tv_setting:
                    howToPlayButton.setTextColor(getResources().getColor(R.color.TextColor));
                    grantedLayout.setVisibility(View.GONE);
                    helpScrollView.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                    drawerLayout.closeDrawers();
                    break;

                case R.id.iv_brivovio:
                case R.id.tv_brivovio:
                    howToPlayButton.setTextColor(getResources().getColor(R.color.TextColor));
                    // Opens homeIntent with a slide-in transition, then closes the drawer.
                    startActivity(homeIntent);
                    overridePendingTransition(R.anim.anim_slide_in_top, R.anim.anim_slide_out_bottom);
                    drawerLayout.closeDrawers();
                    break;
                // Builds a plain-text ACTION_SEND whose text is sns_contents followed by app_url.
                // A chooser titled sns_title lets the user pick which app sends it.
                case R.id.tv_sns:
                    drawerLayout.closeDrawers();
                    String title = getResources().getString(R.string.sns_title);
                    String contents = getResources().getString(R.string.sns_contents) + getResources().getString(R.string.app_url);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(Intent.EXTRA_TEXT, contents);
                    intent.setType("text/plain");
                    Intent chooser = Intent.createChooser(intent, title);
                    startActivity(chooser);
                    break;
                case R.id.howToPlay:
                    // Toggles on the help panel's current visibility. When help was showing, the
                    // slot panel comes back; otherwise help replaces it. isHelpShown and the
                    // button colour follow the panel.
                    if (helpScrollView.getVisibility() == View.VISIBLE) {
                        isHelpShown = false;
                        howToPlayButton.setTextColor(getResources().getColor(R.color.TextColor));
                        grantedLayout.setVisibility(View.VISIBLE);
                        helpScrollView.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.GONE);
                    } else {
                        isHelpShown = true;
                        howToPlayButton.setTextColor(getResources().getColor(R.color.colorBright));
                        grantedLayout.setVisibility(View.GONE);
                        helpScrollView.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                    }
                    drawerLayout.closeDrawers();
                    break;
            }

        }
    };

    /**
     * BillingHelper calls this when the flow that startPurchase launched returns through
     * onActivityResult. A failure result changes nothing. A successful purchase whose SKU equals
     * pendingSku and is the ad-free item sets purchaseState to 1 and shows the mm_startad popup.
     */
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            // billingHelper is only created while purchaseState is 0, so without it there is no
            // flow to finish.
            if (billingHelper == null) return;
            if (result.isFailure()) {

            } else if (purchase != null && !onPayloadReceived(purchase)) {

            } else {
                if (purchase.getSku().equals(pendingSku)) {
                    // The ad-free item was bought: remember it and tell the user
                    if (pendingSku.equals(adFreeSku)) {
                        purchaseState = 1;
                        // Persisting the flag makes later launches skip binding billing and treat
                        // slots 11 to 30 as open.
                        prefsEditor.putInt("purchasedFlag", 1);
                        prefsEditor.commit();
                        messageHelper.showPopup(getResources().getString(R.string.mm_startad), "", 0);
                    }
                }
            }
        }
    };
    /**
     * Opened in onCreate in private mode. Besides the per-slot keys, it holds purchasedFlag,
     * AppCommentDate, CheckUseValidDate and T0.
     */
    public static SharedPreferences prefs;
    public static int levelB;
    public static int levelC;
    private static Button startButton;
    private static Button saveButton;
    private static Button permissionButton;
    private static Button overlayButton;
    private static Button accessibilityButton;
    private static Button slotButton10;
    // TextView for play
    private static TextView slotLabel0;
    private static TextView slotLabel1;
    private static TextView slotLabel2;
    private static TextView slotLabel3;
    private static TextView slotLabel4;
    private static TextView slotLabel5;
    private static TextView slotLabel6;
    public static int indexA;
    public static int indexB;
    public static long countdownSeconds;
    private static Button slotButton23;
    private static Button slotButton24;
    private static Button slotButton25;
    private static Button slotButton26;
    private static Button slotButton27;
    private static Button slotButton28;
    private static Button slotButton29;
    private static Button slotButton30;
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
    private static TextView settingText;
    private static TextView brivovioText;
    private static TextView helpText;
    private static TextView slotLabel7;
    private static TextView slotLabel8;
    private static TextView slotLabel9;
    private static TextView slotLabel10;
    private static Button slotButton11;
    private static Button slotButton12;
    private static Button slotButton13;
    private static Button slotButton14;
    private static Button slotButton15;
    private static Button slotButton16;
    private static Button slotButton17;
    private static Button slotButton18;
    private static Button slotButton19;
    private static Button slotButton20;
    private static TextView slotLabel11;
    private static TextView slotLabel12;
    private static TextView slotLabel13;
    private static TextView slotLabel14;
    private static TextView slotLabel15;
    private static TextView slotLabel16;
    private static TextView slotLabel17;
    private static TextView slotLabel18;
    private static TextView slotLabel19;
    private static TextView slotLabel20;
    private static Button slotButton21;
    private static Button slotButton22;
    // ImageButton for play.
    private static ImageButton slotIcon23;
    private static ImageButton slotIcon24;
    private static ImageButton slotIcon25;
    private static ImageButton slotIcon26;
    private static ImageButton slotIcon27;
    private static ImageButton slotIcon28;
    private static ImageButton slotIcon29;
    private static ImageButton slotIcon30;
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
    private static ImageButton slotIcon10;
    private static ImageButton slotIcon11;
    private static ImageButton slotIcon12;
    private static ImageButton slotIcon13;
    private static ImageButton slotIcon14;
    private static ImageButton slotIcon15;
    private static ImageButton slotIcon16;
    private static ImageButton slotIcon17;
    private static ImageButton slotIcon18;
    private static ImageButton slotIcon19;
    private static ImageButton slotIcon20;
    private static ImageButton slotIcon21;
    private static ImageButton slotIcon22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets everything up in one pass: screen size, counters, preferences and dates, ads,
        // views, watchers and listeners for all 31 slots, then the version check. The static flags
        // are reset here because static fields outlive an activity instance, and a re-created
        // activity would otherwise start with the last run's values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        floatingIntent = new Intent(getApplicationContext(), FloatingViewService.class);
        // getSize reports the usable display size in pixels for the current orientation.
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        scaleX = size.x;
        scale = size.y;
        // Keeps the shorter side. For 720 by 1280, density is 720; for 1280 by 720, it is also
        // 720.
        if (scaleX <= scale) density = scaleX;
        else density = scale;

        homeIntent = new Intent(Intent.ACTION_VIEW);
        homeIntent.setData(Uri.parse(getResources().getString(R.string.mm_memo_url)));

        setTitle("");

        actionBar = getSupportActionBar();

        // Counters and mode flags start fresh on each creation, whatever an earlier instance left
        // in them.
        recordPressCount = 0;
        padHOpenCount = 0;
        clickCount = 0;
        levelB = 0;
        levelC = 0;
        dialogIndex = 0;
        backPressCount = 0;
        homeAfterAd = false;

        clickPlusMode = -1;
        isNightMode = false;
        // MODE_PRIVATE keeps the file readable only by this app. The editor is taken once and
        // reused for every write below.
        prefs = getSharedPreferences("oclicking_DB", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isRunning = false;
        isHelpShown = false;
        isPerforming = false;
        isTimerRunning = false;
        isSoundOn = true;
        isReplayRequested = false;
        isLocked = false;
        isRecording = false;
        isDoRunning = false;
        isTestRunning = false;
        selectedIndex = 0;
        adRetryCount = 0;
        lastLabel = new String("");
        deviceId = new String("");
        speedText = new String("");
        repeatTimeText = new String("");
        repeatSecText = new String("");
        pendingSlot = 0;
        isPaused = false;
        isLoaded = false;
        lastCode = 0;
        indexA = 0;
        indexB = 0;
        hitCount = 0;
        countdownSeconds = 0;
        lastTapTime = 0;
        // Slot 0's title is rewritten from the main_no0 resource on every creation. This matches
        // slot 0's title field being made non-editable when that slot is selected.
        prefsEditor.putString("T0", getResources().getString(R.string.main_no0));
        prefsEditor.commit();

        currentDate = new Date();
        // The pattern and the US English locale must stay identical to the ones in daysBetween.
        // Otherwise the stored dates stop parsing and every day difference comes out as 0.
        dateFormat = new SimpleDateFormat("dd.MMM.yyyy HH:mm:ss", new Locale("en", "US"));
        currentDateText = dateFormat.format(currentDate);
        dateChecked = false;

        // On first launch AppCommentDate is seeded with the launch time, so a review prompt needs
        // more than 31 whole days, that is at least 32, from this point.
        appCommentDate = prefs.getString("AppCommentDate", "");
        if (appCommentDate == null || appCommentDate.equals("")) {
            appCommentDate = new String(currentDateText);
            prefsEditor.putString("AppCommentDate", currentDateText);
            prefsEditor.commit();
        }

        // Seeded only when missing, so it keeps the first-run time from then on.
        checkUseDate = prefs.getString("CheckUseValidDate", "");
        if (checkUseDate == null || checkUseDate.equals("")) {
            checkUseDate = new String(currentDateText);
            prefsEditor.putString("CheckUseValidDate", currentDateText);
            prefsEditor.commit();
        }

        // daysBetween(now, first run) gives whole days, rounded down. Ten days and 23 hours after
        // first launch it returns 10 and ads stay enabled; at 11 whole days it returns 11 and
        // isAdEnabled turns false.
        if (daysBetween(currentDateText, checkUseDate) < 11) {
            isAdEnabled = true;
        } else {
            isAdEnabled = false;
        }

        fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bounce_interpolator);

        // Popup helper bound to this activity, used for the purchase messages.
        messageHelper = new PopupHelper(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.drawer);
        // The listener's callbacks hold no logic, so opening or sliding the drawer changes no
        // state here.
        drawerLayout.setDrawerListener(drawerListener);
        // Swallow touches so they do not reach the views behind the drawer
        drawerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Mobile Ads is initialised with the app id resource before the interstitial and its
        // request are built.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ad_app_id));
        adExtras = new Bundle();
        adExtras.putString("max_ad_content_rating", "PG");
        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adExtras).
                a(true).build();

        // Loads the first ad at once, so one may be ready by the time the start button posts
        // message 10.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_banner_ad_unit_id));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Set so that the delayed message 100 does nothing. The hand-off to the floating
                // service then happens in onAdClosed.
                homeAfterAd = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reload the ad and start the floating service, then go to the home screen
                interstitialAd.loadAd(adRequest);
                hideOverlayViews();
                isRunning = true;
                startService(floatingIntent);
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                // Cleared last, so the next run's message 100 can start the service itself if no
                // ad opens.
                homeAfterAd = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only the superclass is told here. The next show attempt relies on the reload in
                // handler message 10's retries or in onAdClosed.
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void d() {
                super.d();
            }
        });

        // Two-letter ISO language code of the default locale, such as "ko" or "en".
        language = Locale.getDefault().getLanguage();

        if (language.equals("ko")) {
            isDialogOpen = true;
        } else {
            isDialogOpen = false;
        }

        // grantedLayout is the slot panel, detailLayout the permission panel, and helpScrollView
        // the help text. Every branch here that changes their visibility shows exactly one of the
        // three.
        grantedLayout = (LinearLayout) findViewById(R.id.LLClickPlan);
        detailLayout = (LinearLayout) findViewById(R.id.LLPermission);
        permissionButton = (Button) findViewById(R.id.btnPermission);

        startButton = (Button) findViewById(R.id.btnStart);
        saveButton = (Button) findViewById(R.id.btnSave);
        overlayButton = (Button) findViewById(R.id.button_overlay_permission);
        accessibilityButton = (Button) findViewById(R.id.button_accessibility_permission);

        helpScrollView = (ScrollView) findViewById(R.id.sv_HowToPlay);
        howToPlayButton = (Button) findViewById(R.id.howToPlay);
        howToPlayButton2 = (Button) findViewById(R.id.tv_sns);

        // The ids btn00 to btn30 are bound to slotButton0 to slotButton30 in order. The same
        // two-digit numbering with _i and _t gives each slot's icon and label.
        slotButton0 = (Button) findViewById(R.id.btn00);
        slotButton1 = (Button) findViewById(R.id.btn01);
        slotButton2 = (Button) findViewById(R.id.btn02);
        slotButton3 = (Button) findViewById(R.id.btn03);
        slotButton4 = (Button) findViewById(R.id.btn04);
        slotButton5 = (Button) findViewById(R.id.btn05);
        slotButton6 = (Button) findViewById(R.id.btn06);
        slotButton7 = (Button) findViewById(R.id.btn07);
        slotButton8 = (Button) findViewById(R.id.btn08);
        slotButton9 = (Button) findViewById(R.id.btn09);
        slotButton10 = (Button) findViewById(R.id.btn10);
        slotButton11 = (Button) findViewById(R.id.btn11);
        slotButton12 = (Button) findViewById(R.id.btn12);
        slotButton13 = (Button) findViewById(R.id.btn13);
        slotButton14 = (Button) findViewById(R.id.btn14);
        slotButton15 = (Button) findViewById(R.id.btn15);
        slotButton16 = (Button) findViewById(R.id.btn16);
        slotButton17 = (Button) findViewById(R.id.btn17);
        slotButton18 = (Button) findViewById(R.id.btn18);
        slotButton19 = (Button) findViewById(R.id.btn19);
        slotButton20 = (Button) findViewById(R.id.btn20);
        slotButton21 = (Button) findViewById(R.id.btn21);
        slotButton22 = (Button) findViewById(R.id.btn22);
        slotButton23 = (Button) findViewById(R.id.btn23);
        slotButton24 = (Button) findViewById(R.id.btn24);
        slotButton25 = (Button) findViewById(R.id.btn25);
        slotButton26 = (Button) findViewById(R.id.btn26);
        slotButton27 = (Button) findViewById(R.id.btn27);
        slotButton28 = (Button) findViewById(R.id.btn28);
        slotButton29 = (Button) findViewById(R.id.btn29);
        slotButton30 = (Button) findViewById(R.id.btn30);

        slotIcon0 = (ImageButton) findViewById(R.id.btn00_i);
        slotIcon1 = (ImageButton) findViewById(R.id.btn01_i);
        slotIcon2 = (ImageButton) findViewById(R.id.btn02_i);
        slotIcon3 = (ImageButton) findViewById(R.id.btn03_i);
        slotIcon4 = (ImageButton) findViewById(R.id.btn04_i);
        slotIcon5 = (ImageButton) findViewById(R.id.btn05_i);
        slotIcon6 = (ImageButton) findViewById(R.id.btn06_i);
        slotIcon7 = (ImageButton) findViewById(R.id.btn07_i);
        slotIcon8 = (ImageButton) findViewById(R.id.btn08_i);
        slotIcon9 = (ImageButton) findViewById(R.id.btn09_i);
        slotIcon10 = (ImageButton) findViewById(R.id.btn10_i);
        slotIcon11 = (ImageButton) findViewById(R.id.btn11_i);
        slotIcon12 = (ImageButton) findViewById(R.id.btn12_i);
        slotIcon13 = (ImageButton) findViewById(R.id.btn13_i);
        slotIcon14 = (ImageButton) findViewById(R.id.btn14_i);
        slotIcon15 = (ImageButton) findViewById(R.id.btn15_i);
        slotIcon16 = (ImageButton) findViewById(R.id.btn16_i);
        slotIcon17 = (ImageButton) findViewById(R.id.btn17_i);
        slotIcon18 = (ImageButton) findViewById(R.id.btn18_i);
        slotIcon19 = (ImageButton) findViewById(R.id.btn19_i);
        slotIcon20 = (ImageButton) findViewById(R.id.btn20_i);
        slotIcon21 = (ImageButton) findViewById(R.id.btn21_i);
        slotIcon22 = (ImageButton) findViewById(R.id.btn22_i);
        slotIcon23 = (ImageButton) findViewById(R.id.btn23_i);
        slotIcon24 = (ImageButton) findViewById(R.id.btn24_i);
        slotIcon25 = (ImageButton) findViewById(R.id.btn25_i);
        slotIcon26 = (ImageButton) findViewById(R.id.btn26_i);
        slotIcon27 = (ImageButton) findViewById(R.id.btn27_i);
        slotIcon28 = (ImageButton) findViewById(R.id.btn28_i);
        slotIcon29 = (ImageButton) findViewById(R.id.btn29_i);
        slotIcon30 = (ImageButton) findViewById(R.id.btn30_i);

        slotLabel0 = (TextView) findViewById(R.id.btn00_t);
        slotLabel1 = (TextView) findViewById(R.id.btn01_t);
        slotLabel2 = (TextView) findViewById(R.id.btn02_t);
        slotLabel3 = (TextView) findViewById(R.id.btn03_t);
        slotLabel4 = (TextView) findViewById(R.id.btn04_t);
        slotLabel5 = (TextView) findViewById(R.id.btn05_t);
        slotLabel6 = (TextView) findViewById(R.id.btn06_t);
        slotLabel7 = (TextView) findViewById(R.id.btn07_t);
        slotLabel8 = (TextView) findViewById(R.id.btn08_t);
        slotLabel9 = (TextView) findViewById(R.id.btn09_t);
        slotLabel10 = (TextView) findViewById(R.id.btn10_t);
        slotLabel11 = (TextView) findViewById(R.id.btn11_t);
        slotLabel12 = (TextView) findViewById(R.id.btn12_t);
        slotLabel13 = (TextView) findViewById(R.id.btn13_t);
        slotLabel14 = (TextView) findViewById(R.id.btn14_t);
        slotLabel15 = (TextView) findViewById(R.id.btn15_t);
        slotLabel16 = (TextView) findViewById(R.id.btn16_t);
        slotLabel17 = (TextView) findViewById(R.id.btn17_t);
        slotLabel18 = (TextView) findViewById(R.id.btn18_t);
        slotLabel19 = (TextView) findViewById(R.id.btn19_t);
        slotLabel20 = (TextView) findViewById(R.id.btn20_t);
        slotLabel21 = (TextView) findViewById(R.id.btn21_t);
        slotLabel22 = (TextView) findViewById(R.id.btn22_t);
        slotLabel23 = (TextView) findViewById(R.id.btn23_t);
        slotLabel24 = (TextView) findViewById(R.id.btn24_t);
        slotLabel25 = (TextView) findViewById(R.id.btn25_t);
        slotLabel26 = (TextView) findViewById(R.id.btn26_t);
        slotLabel27 = (TextView) findViewById(R.id.btn27_t);
        slotLabel28 = (TextView) findViewById(R.id.btn28_t);
        slotLabel29 = (TextView) findViewById(R.id.btn29_t);
        slotLabel30 = (TextView) findViewById(R.id.btn30_t);

        // The five inputs are bound before their watchers are attached below. Attaching a watcher
        // to a field that is still null would throw.
        titleInput = (EditText) findViewById(R.id.editTitle);
        speedInput = (EditText) findViewById(R.id.editSpeed);
        repeatInput = (EditText) findViewById(R.id.editRepeat);
        repeatTimeInput = (EditText) findViewById(R.id.editRepeatTime);
        repeatSecInput = (EditText) findViewById(R.id.editRepeatSec);

        settingText = (TextView) findViewById(R.id.tv_setting);
        helpText = (TextView) findViewById(R.id.tv_help);
        brivovioText = (TextView) findViewById(R.id.tv_brivovio);

        settingIcon = (ImageView) findViewById(R.id.iv_setting);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        brivovioIcon = (ImageView) findViewById(R.id.iv_brivovio);

        // Both the help button and the share button go through the shared clickListener, which
        // tells them apart by id.
        howToPlayButton.setOnClickListener(clickListener);
        howToPlayButton2.setOnClickListener(clickListener);

        settingText.setOnClickListener(clickListener);
        helpText.setOnClickListener(clickListener);
        brivovioText.setOnClickListener(clickListener);

        settingIcon.setOnClickListener(clickListener);
        helpIcon.setOnClickListener(clickListener);
        brivovioIcon.setOnClickListener(clickListener);

        // isHelpShown was cleared earlier in this method, so the permission panel shows first and
        // onResume then picks the real panel.
        if (isHelpShown) {
            grantedLayout.setVisibility(View.GONE);
            helpScrollView.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        } else {
            grantedLayout.setVisibility(View.GONE);
            helpScrollView.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        }

        adFreeSku = new String("cplanner_noads");
        // Defaults to 0, so on a fresh install billing is set up and ads and locked slots apply.
        purchaseState = prefs.getInt("purchasedFlag", 0);

        // Billing is only wired up while the item is not recorded as bought. Once purchasedFlag is
        // 1, this method neither binds the service nor creates billingHelper.
        if (purchaseState == 0) {
            billingHelper = new BillingHelper(getApplication(), getResources().getString(R.string.my_public_key));
            // billingService is filled in asynchronously when the bind completes and cleared if
            // the service process goes away.
            billingConnection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    billingService = null;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    billingService = IInAppBillingService.Stub.asInterface(service);
                }
            };
            // The explicit package is needed because newer Android releases reject implicit
            // intents passed to bindService.
            billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            billingIntent.setPackage("com.android.vending");
            bindService(billingIntent, billingConnection, BIND_AUTO_CREATE);

            if (billingHelper != null) {
                // restorePurchases runs only after setup reports success. It also reads through
                // billingService, which onServiceConnected sets separately, so the result depends
                // on both having completed.
                billingHelper.startSetup(new BillingHelper.SetupListener() {
                    @Override
                    public void onSetupFinished(BillingResult billingResult) {
                        if (billingResult.isSuccess()) {
                            restorePurchases();
                        }
                    }
                });
            }
        }

        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.textColorPrimary2)));
        // Mirrors the typed title into the label of the slot at selectedIndex as each change
        // happens. The label therefore updates before anything is saved.
        titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                String strTitle = MainActivity.titleInput.getText().toString().trim();
                // The byte length of a trimmed string is 0 only when it is empty, so blank or
                // all-space input gives an empty title.
                if (strTitle.getBytes().length <= 0) {
                    slotTitle = "";
                } else {
                    slotTitle = new String(strTitle);
                }
                // Only indexes 0 to 30 have labels. Any other selectedIndex leaves every label
                // unchanged.
                switch (selectedIndex) {
                    case 0:
                        slotLabel0.setText(slotTitle);
                        break;
                    case 1:
                        slotLabel1.setText(slotTitle);
                        break;
                    case 2:
                        slotLabel2.setText(slotTitle);
                        break;
                    case 3:
                        slotLabel3.setText(slotTitle);
                        break;
                    case 4:
                        slotLabel4.setText(slotTitle);
                        break;
                    case 5:
                        slotLabel5.setText(slotTitle);
                        break;
                    case 6:
                        slotLabel6.setText(slotTitle);
                        break;
                    case 7:
                        slotLabel7.setText(slotTitle);
                        break;
                    case 8:
                        slotLabel8.setText(slotTitle);
                        break;
                    case 9:
                        slotLabel9.setText(slotTitle);
                        break;
                    case 10:
                        slotLabel10.setText(slotTitle);
                        break;
                    case 11:
                        slotLabel11.setText(slotTitle);
                        break;
                    case 12:
                        slotLabel12.setText(slotTitle);
                        break;
                    case 13:
                        slotLabel13.setText(slotTitle);
                        break;
                    case 14:
                        slotLabel14.setText(slotTitle);
                        break;
                    case 15:
                        slotLabel15.setText(slotTitle);
                        break;
                    case 16:
                        slotLabel16.setText(slotTitle);
                        break;
                    case 17:
                        slotLabel17.setText(slotTitle);
                        break;
                    case 18:
                        slotLabel18.setText(slotTitle);
                        break;
                    case 19:
                        slotLabel19.setText(slotTitle);
                        break;
                    case 20:
                        slotLabel20.setText(slotTitle);
                        break;
                    case 21:
                        slotLabel21.setText(slotTitle);
                        break;
                    case 22:
                        slotLabel22.setText(slotTitle);
                        break;
                    case 23:
                        slotLabel23.setText(slotTitle);
                        break;
                    case 24:
                        slotLabel24.setText(slotTitle);
                        break;
                    case 25:
                        slotLabel25.setText(slotTitle);
                        break;
                    case 26:
                        slotLabel26.setText(slotTitle);
                        break;
                    case 27:
                        slotLabel27.setText(slotTitle);
                        break;
                    case 28:
                        slotLabel28.setText(slotTitle);
                        break;
                    case 29:
                        slotLabel29.setText(slotTitle);
                        break;
                    case 30:
                        slotLabel30.setText(slotTitle);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
        titleInput.addTextChangedListener(titleWatcher);

        // Keeps speed between 0 and 30 and strips a leading zero from two-digit input. Each
        // setText below runs this watcher again on the new text, which is how the accepted value
        // ends up in speedText.
        speedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                String strSpeed = MainActivity.speedInput.getText().toString().trim();
                // Empty text gives speed 0 and leaves speedText as it was.
                if (strSpeed.getBytes().length <= 0) {
                    speed = 0;
                } else {
                    speed = Integer.parseInt(strSpeed);

                    // Branches on the number of characters; for ASCII digits, bytes and characters
                    // match.
                    switch (strSpeed.getBytes().length) {
                        case 1:
                            // Any single digit 0 to 9 is within range and is taken as is.
                            speedText = MainActivity.speedInput.getText().toString().trim();
                            return;
                        case 2:
                            // For "00", the field becomes "0". For "05", speed is 5 and the field
                            // becomes "5". Either setText re-enters this watcher with one
                            // character, which stores the text in speedText.
                            if (speed == 0) {
                                speedInput.setText("0");
                                speedInput.setSelection(1);
                                speedText = MainActivity.speedInput.getText().toString().trim();
                                return;
                            } else if (speed < 10) {
                                speedInput.setText(String.valueOf(speed));
                                speedInput.setSelection(1);
                                speedText = MainActivity.speedInput.getText().toString().trim();
                                return;
                            } else {
                                // For "45", a toast shows maxspeed and the field goes back to the
                                // last accepted text. With speedText "4", the field reads "4"
                                // again and the cursor goes after it.
                                if (speed > 30) {
                                    toastMessage = getResources().getString(R.string.maxspeed);
                                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                                    rootLayout = (ViewGroup) toast.getView();
                                    toastText = (TextView) rootLayout.getChildAt(0);
                                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                    toast.show();
                                    speedInput.setText(speedText);
                                    speedInput.setSelection(1);
                                    speedText = MainActivity.speedInput.getText().toString().trim();
                                    return;
                                }
                            }
                            break;
                        // Three digits such as "125" are over 30, so they are rejected the same
                        // way, with the cursor after the second character.
                        case 3:
                            if (speed > 30) {
                                toastMessage = getResources().getString(R.string.maxspeed);
                                toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                rootLayout = (ViewGroup) toast.getView();
                                toastText = (TextView) rootLayout.getChildAt(0);
                                toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                toast.show();
                                speedInput.setText(speedText);
                                speedInput.setSelection(2);
                                speedText = MainActivity.speedInput.getText().toString().trim();
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    // Values from 10 to 30, and three-digit text such as "030" that parses to 30
                    // or less, are accepted here.
                    speedText = MainActivity.speedInput.getText().toString().trim();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
        speedInput.addTextChangedListener(speedWatcher);

        // Keeps the repeat count inside a long and strips a leading zero from two-digit input.
        repeatWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                String strRepeat = MainActivity.repeatInput.getText().toString().trim();
                if (strRepeat.getBytes().length <= 0) {
                    repeatCount = 0;
                } else {
                    // 18 or more digits resets the field to 0 with a maxrepeat toast. 17 digits is
                    // at most 99,999,999,999,999,999, well under Long.MAX_VALUE of about 9.22
                    // times 10 to the 18th, so parseLong below cannot overflow.
                    if (strRepeat.getBytes().length >= 18) {
                        repeatCount = 0;
                        repeatInput.setText("0");
                        repeatInput.setSelection(1);
                        toastMessage = getResources().getString(R.string.maxrepeat);
                        toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        rootLayout = (ViewGroup) toast.getView();
                        toastText = (TextView) rootLayout.getChildAt(0);
                        toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        toast.show();
                    } else {
                        repeatCount = Long.parseLong(strRepeat);
                        switch (strRepeat.getBytes().length) {
                            // For "07", the field becomes "7"; for "00", it becomes "0". Longer
                            // text with a leading zero is kept as typed.
                            case 2:
                                if (repeatCount == 0) {
                                    repeatInput.setText("0");
                                    repeatInput.setSelection(1);
                                } else if (repeatCount < 10) {
                                    repeatInput.setText(String.valueOf(repeatCount));
                                    repeatInput.setSelection(1);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
        repeatInput.addTextChangedListener(repeatWatcher);

        // Limits repeat time to at most four digits, that is below 10000, restoring the last
        // accepted text otherwise.
        repeatTimeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                String strRepeatTime = MainActivity.repeatTimeInput.getText().toString().trim();
                if (strRepeatTime.getBytes().length <= 0) {
                    repeatTime = 0;
                } else {
                    repeatTime = Long.parseLong(strRepeatTime);
                    switch (strRepeatTime.getBytes().length) {
                        // One digit is always within range.
                        case 1:
                            repeatTimeText = MainActivity.repeatTimeInput.getText().toString().trim();
                            return;
                        case 2:
                            // Two-digit input loses its leading zero: "03" becomes "3" and "00"
                            // becomes "0". The rewrite re-enters the watcher with one digit, which
                            // records it.
                            if (repeatTime == 0) {
                                repeatTimeInput.setText("0");
                                repeatTimeInput.setSelection(1);
                                repeatTimeText = MainActivity.repeatTimeInput.getText().toString().trim();
                                return;
                            } else if (repeatTime < 10) {
                                repeatTimeInput.setText(String.valueOf(repeatTime));
                                repeatTimeInput.setSelection(1);
                                repeatTimeText = MainActivity.repeatTimeInput.getText().toString().trim();
                                return;
                            }
                            break;
                        case 5:
                            // Any five-digit value, from 10000 to 99999, is rejected and the
                            // previous text is put back with the cursor at position 4. "09999"
                            // parses to 9999 and is kept.
                            if (repeatTime >= 10000) {
                                toastMessage = getResources().getString(R.string.maxrepeattime);
                                toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                rootLayout = (ViewGroup) toast.getView();
                                toastText = (TextView) rootLayout.getChildAt(0);
                                toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                toast.show();
                                repeatTimeInput.setText(repeatTimeText);
                                repeatTimeInput.setSelection(4);
                                repeatTimeText = MainActivity.repeatTimeInput.getText().toString().trim();
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    // Values from 10 to 9999 reach this line and become the text to restore to
                    // next time.
                    repeatTimeText = MainActivity.repeatTimeInput.getText().toString().trim();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
        repeatTimeInput.addTextChangedListener(repeatTimeWatcher);

        // Limits repeat seconds to 0 to 59, strips a leading zero from two-digit input and puts
        // back the last accepted text when the value is 60 or more.
        repeatSecWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                String strRepeatSec = MainActivity.repeatSecInput.getText().toString().trim();
                if (strRepeatSec.getBytes().length <= 0) {
                    repeatSec = 0;
                } else {
                    repeatSec = Long.parseLong(strRepeatSec);
                    switch (strRepeatSec.getBytes().length) {
                        // The single-digit case breaks instead of returning, then the same text is
                        // stored again after the switch.
                        case 1:
                            repeatSecText = MainActivity.repeatSecInput.getText().toString().trim();
                            break;
                        case 2:
                            if (repeatSec == 0) {
                                repeatSecInput.setText("0");
                                repeatSecInput.setSelection(1);
                                repeatSecText = MainActivity.repeatSecInput.getText().toString().trim();
                                return;
                            } else if (repeatSec < 10) {
                                repeatSecInput.setText(String.valueOf(repeatSec));
                                repeatSecInput.setSelection(1);
                                repeatSecText = MainActivity.repeatSecInput.getText().toString().trim();
                                return;
                            } else if (repeatSec >= 60) {
                                toastMessage = getResources().getString(R.string.maxrepeattime);
                                toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                rootLayout = (ViewGroup) toast.getView();
                                toastText = (TextView) rootLayout.getChildAt(0);
                                toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                toast.show();
                                repeatSecInput.setText(repeatSecText);
                                repeatSecInput.setSelection(1);
                                repeatSecText = MainActivity.repeatSecInput.getText().toString().trim();
                                return;
                            }
                            break;
                        case 3:
                            // Three-digit text is accepted only when it parses below 60, as "045"
                            // does. "120" is rejected with the cursor after the second character.
                            if (repeatSec >= 60) {
                                toastMessage = getResources().getString(R.string.maxrepeattime);
                                toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                rootLayout = (ViewGroup) toast.getView();
                                toastText = (TextView) rootLayout.getChildAt(0);
                                toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                toast.show();
                                repeatSecInput.setText(repeatSecText);
                                repeatSecInput.setSelection(2);
                                repeatSecText = MainActivity.repeatSecInput.getText().toString().trim();
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    repeatSecText = MainActivity.repeatSecInput.getText().toString().trim();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
        repeatSecInput.addTextChangedListener(repeatSecWatcher);

        // Every slot button repeats the same steps in the same order: reset colours, highlight
        // this slot, save the fields under the old index, switch the index, then load the new
        // slot's keys into the fields.
        slotButton0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton0.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton0.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel0.setTextColor(getResources().getColor(R.color.blue));
                slotIcon0.setBackgroundColor(getResources().getColor(R.color.resultColor));
                // Slot 0's title cannot be edited by touch. Its T0 value is rewritten from a
                // resource on every creation anyway.
                titleInput.setFocusableInTouchMode(false);
                titleInput.setFocusable(false);
                // Must run before selectedIndex changes. It writes the fields, which still show
                // the previous slot, under the previous slot's keys.
                saveSlotSettings();
                selectedIndex = 0;
                // Missing keys read as 0 or "", so a never-saved slot loads as speed 0, no repeats
                // and an empty title.
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                // Each setText runs that field's watcher. Since selectedIndex already points at
                // the new slot, the title watcher writes the loaded title into the new slot's
                // label.
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton1.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton1.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel1.setTextColor(getResources().getColor(R.color.blue));
                slotIcon1.setBackgroundColor(getResources().getColor(R.color.resultColor));
                // Slots 1 and up get an editable title, which also undoes the lock that selecting
                // slot 0 applied.
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                saveSlotSettings();
                selectedIndex = 1;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton2.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton2.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel2.setTextColor(getResources().getColor(R.color.blue));
                slotIcon2.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                // For slot 2 this saves the previous slot, then reads keys S2, RR2, RT2, RS2, T2
                // and A2.
                saveSlotSettings();
                selectedIndex = 2;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton3.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton3.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel3.setTextColor(getResources().getColor(R.color.blue));
                slotIcon3.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                // After this call selectedIndex becomes 3, so the keys read next end in 3.
                saveSlotSettings();
                selectedIndex = 3;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton4.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton4.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel4.setTextColor(getResources().getColor(R.color.blue));
                slotIcon4.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                // The current fields are saved first. Moving from slot 3 to slot 4 stores what was
                // typed for slot 3 before slot 4's values replace them.
                saveSlotSettings();
                selectedIndex = 4;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton5.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton5.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel5.setTextColor(getResources().getColor(R.color.blue));
                slotIcon5.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                // Slot 5 loads from keys ending in 5. A fresh install gives speed 0 and an empty
                // title here.
                saveSlotSettings();
                selectedIndex = 5;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton6.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton6.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel6.setTextColor(getResources().getColor(R.color.blue));
                slotIcon6.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                // Selecting the slot that is already selected saves and reloads the same keys,
                // leaving the fields as typed.
                saveSlotSettings();
                selectedIndex = 6;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton7.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton7.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel7.setTextColor(getResources().getColor(R.color.blue));
                slotIcon7.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                // Slot 7's label turns blue and its button and icon take the highlight colour
                // after applyTheme has reset all 31.
                saveSlotSettings();
                selectedIndex = 7;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton8.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton8.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel8.setTextColor(getResources().getColor(R.color.blue));
                slotIcon8.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                // Any text in the numeric fields that cannot be parsed throws out of
                // saveSlotSettings, ending this click before selectedIndex changes.
                saveSlotSettings();
                selectedIndex = 8;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton9.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton9.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel9.setTextColor(getResources().getColor(R.color.blue));
                slotIcon9.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                // For slot 9 the title watcher, run by the setText below, copies T9 into slot 9's
                // label.
                saveSlotSettings();
                selectedIndex = 9;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                applyTheme();
                slotButton10.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton10.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel10.setTextColor(getResources().getColor(R.color.blue));
                slotIcon10.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                // Slot 10 is the last slot open without the purchase; slots 11 to 30 check
                // purchaseState first.
                saveSlotSettings();
                selectedIndex = 10;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                speedInput.setText(String.valueOf(speed));
                repeatInput.setText(String.valueOf(repeatCount));
                repeatTimeInput.setText(String.valueOf(repeatTime));
                repeatSecInput.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        // Slots 11 to 30 are only available after the purchase
        slotButton11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // While the ad-free item is not bought, only a confirmPurchase toast shows. The
                // selection, the fields and the stored values are left untouched.
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton11.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton11.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel11.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon11.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Same save, switch and load order as the free slots, so the slot left behind
                    // is saved before slot 11's keys are read.
                    saveSlotSettings();
                    selectedIndex = 11;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton12.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton12.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel12.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon12.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 12 opens only once purchaseState is non-zero.
                    saveSlotSettings();
                    selectedIndex = 12;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton13.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton13.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel13.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon13.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // With purchaseState 1, slot 13's keys ending in 13 are loaded into the
                    // fields.
                    saveSlotSettings();
                    selectedIndex = 13;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton14.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton14.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel14.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon14.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // The locked-slot toast uses LENGTH_LONG, unlike the short toasts used for
                    // input limits.
                    saveSlotSettings();
                    selectedIndex = 14;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton15.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton15.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel15.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon15.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 15 follows the same order: store the old slot, then load keys ending in
                    // 15.
                    saveSlotSettings();
                    selectedIndex = 15;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton16.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton16.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel16.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon16.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // For slot 16 the highlight is applied before the save, so colours change even
                    // if saving throws.
                    saveSlotSettings();
                    selectedIndex = 16;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton17.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton17.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton17.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel17.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon17.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 17 reads S17, RR17, RT17, RS17, T17 and A17.
                    saveSlotSettings();
                    selectedIndex = 17;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton18.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton18.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton18.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel18.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon18.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 18's saved title reaches its label through the title watcher once
                    // titleInput is set.
                    saveSlotSettings();
                    selectedIndex = 18;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton19.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton19.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton19.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel19.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon19.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 19 stays locked until purchaseState is non-zero.
                    saveSlotSettings();
                    selectedIndex = 19;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton20.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton20.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton20.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel20.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon20.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 20 saves the previous slot, then loads keys ending in 20.
                    saveSlotSettings();
                    selectedIndex = 20;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton21.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton21.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton21.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel21.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon21.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 21 is handled like every other unlocked slot once bought.
                    saveSlotSettings();
                    selectedIndex = 21;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton22.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton22.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel22.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon22.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 22 reads its six keys after selectedIndex becomes 22.
                    saveSlotSettings();
                    selectedIndex = 22;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton23.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton23.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton23.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel23.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon23.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 23 saves whatever the fields showed for the previous slot first.
                    saveSlotSettings();
                    selectedIndex = 23;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton24.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton24.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton24.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel24.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon24.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 24's values replace the fields only after the old ones are stored.
                    saveSlotSettings();
                    selectedIndex = 24;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton25.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton25.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel25.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon25.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 25 loads the keys ending in 25.
                    saveSlotSettings();
                    selectedIndex = 25;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton26.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton26.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton26.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel26.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon26.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 26 needs the purchase and then follows the shared order.
                    saveSlotSettings();
                    selectedIndex = 26;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton27.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton27.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton27.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel27.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon27.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 27's label and icon are highlighted once every slot has been reset.
                    saveSlotSettings();
                    selectedIndex = 27;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton28.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton28.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton28.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel28.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon28.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 28 reads S28 through A28 after the save.
                    saveSlotSettings();
                    selectedIndex = 28;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton29.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton29.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton29.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel29.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon29.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 29 follows the same order.
                    saveSlotSettings();
                    selectedIndex = 29;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        slotButton30.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (purchaseState == 0) {
                    toastMessage = getResources().getString(R.string.ma_confirmPurchase);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } else {
                    applyTheme();
                    slotButton30.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton30.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel30.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon30.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    // Slot 30 is the highest index; the label and highlight switches stop at 30.
                    saveSlotSettings();
                    selectedIndex = 30;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    speedInput.setText(String.valueOf(speed));
                    repeatInput.setText(String.valueOf(repeatCount));
                    repeatTimeInput.setText(String.valueOf(repeatTime));
                    repeatSecInput.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        // Stores the five fields under the selected slot's keys and confirms with a toast. The A
        // key is left as it was.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Only an exactly empty field counts as 0. Any text that parseInt or parseLong
                    // rejects, including spaces alone, throws and ends in the save_error toast
                    // with nothing written.
                    if (speedInput.getText().toString().equals("")) {
                        speed = 0;
                    } else {
                        speed = Integer.parseInt(speedInput.getText().toString().trim());
                    }
                    if (repeatInput.getText().toString().equals("")) {
                        repeatCount = 0;
                    } else {
                        repeatCount = Long.parseLong(repeatInput.getText().toString().trim());
                    }
                    if (repeatTimeInput.getText().toString().equals("")) {
                        repeatTime = 0;
                    } else {
                        repeatTime = Long.parseLong(repeatTimeInput.getText().toString().trim());
                    }
                    if (repeatSecInput.getText().toString().equals("")) {
                        repeatSec = 0;
                    } else {
                        repeatSec = Long.parseLong(repeatSecInput.getText().toString().trim());
                    }
                    if (titleInput.getText().toString().equals("")) {
                        slotTitle = "";
                    } else {
                        slotTitle = titleInput.getText().toString().trim();
                    }
                    // Built the same way as in saveSlotSettings, so both write the same keys.
                    prefsEditor.putInt("S" + String.valueOf(selectedIndex), speed);
                    prefsEditor.putLong("RR" + String.valueOf(selectedIndex), repeatCount);
                    prefsEditor.putLong("RT" + String.valueOf(selectedIndex), repeatTime);
                    prefsEditor.putLong("RS" + String.valueOf(selectedIndex), repeatSec);
                    prefsEditor.putString("T" + String.valueOf(selectedIndex), slotTitle);
                    prefsEditor.commit();
                    toastMessage = getResources().getString(R.string.ma_save);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                } catch (Exception e) {
                    toastMessage = getResources().getString(R.string.save_error);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                }
            }
        });

        // Re-runs the permission check, which also refreshes the two permission buttons, then
        // shows the slot panel when both permissions are granted or the permission panel
        // otherwise.
        permissionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isSetupComplete()) {
                    grantedLayout.setVisibility(View.VISIBLE);
                    helpScrollView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    permissionButton.setText(getResources().getString(R.string.permission_ok));
                } else {
                    grantedLayout.setVisibility(View.GONE);
                    helpScrollView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    permissionButton.setText(getResources().getString(R.string.permission_nok));
                }
            }
        });

        // Saves the selected slot, requires a title, then starts the ad and service hand-off if
        // permissions allow.
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (speedInput.getText().toString().equals("")) {
                        speed = 0;
                    } else {
                        speed = Integer.parseInt(speedInput.getText().toString().trim());
                    }
                    if (repeatInput.getText().toString().equals("")) {
                        repeatCount = 0;
                    } else {
                        repeatCount = Long.parseLong(repeatInput.getText().toString().trim());
                    }
                    if (repeatTimeInput.getText().toString().equals("")) {
                        repeatTime = 0;
                    } else {
                        repeatTime = Long.parseLong(repeatTimeInput.getText().toString().trim());
                    }
                    if (repeatSecInput.getText().toString().equals("")) {
                        repeatSec = 0;
                    } else {
                        repeatSec = Long.parseLong(repeatSecInput.getText().toString().trim());
                    }
                    if (titleInput.getText().toString().equals("")) {
                        slotTitle = "";
                    } else {
                        slotTitle = titleInput.getText().toString().trim();
                    }
                    // An empty title stops the start with a noinputtitle toast. Nothing has been
                    // saved at that point.
                    if (slotTitle.equals("")) {
                        toastMessage = getResources().getString(R.string.noinputtitle);
                        toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        rootLayout = (ViewGroup) toast.getView();
                        toastText = (TextView) rootLayout.getChildAt(0);
                        toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        toast.show();
                        return;
                    }
                    // Stored before the permission check, so the slot keeps these values even when
                    // starting is refused.
                    prefsEditor.putInt("S" + String.valueOf(selectedIndex), speed);
                    prefsEditor.putLong("RR" + String.valueOf(selectedIndex), repeatCount);
                    prefsEditor.putLong("RT" + String.valueOf(selectedIndex), repeatTime);
                    prefsEditor.putLong("RS" + String.valueOf(selectedIndex), repeatSec);
                    prefsEditor.putString("T" + String.valueOf(selectedIndex), slotTitle);
                    prefsEditor.commit();
                } catch (Exception e) {
                    toastMessage = getResources().getString(R.string.save_error);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                    // Returning here keeps the handler messages from being posted after a parse
                    // failure.
                    return;
                }
                if (isSetupComplete()) {
                    // Clearing queued 10s first means a double tap does not leave two retry chains
                    // running.
                    messageHandler.removeMessages(10);
                    messageHandler.sendEmptyMessage(10);
                    // One second gives message 10 and its up to three 100 ms retries, about 300 ms
                    // in all, time to open an ad and set homeAfterAd before message 100 runs.
                    messageHandler.sendEmptyMessageDelayed(100, 1000L);
                } else {
                    toastMessage = getResources().getString(R.string.permission_not_ok);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                    // Missing permission leads the user straight to the permission panel.
                    grantedLayout.setVisibility(View.GONE);
                    helpScrollView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        overlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // API 24 and up open the system screen that grants overlay permission to this
                // package; lower versions get the not_use_condition toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    toastMessage = getResources().getString(R.string.not_use_condition);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                }
            }
        });

        accessibilityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the system accessibility settings, where the service is turned on; it has
                // the same API 24 floor as the overlay button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    toastMessage = getResources().getString(R.string.not_use_condition);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                }
            }
        });

        dialogBuilder = new AlertDialog.Builder(this);
        // The task is started from a new thread and, on Honeycomb and later, on the thread pool
        // executor, so it does not queue behind other serially executed tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new Thread() {
                @Override
                public void run() {
                    new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    new LoadTask().execute(new String[0]);
                }
            }.start();
        }
    }

    /**
     * Reads every key of the slot at selectedIndex into the static values and the fields, then
     * redraws the highlight. selectedIndex must already hold the wanted slot. Unlike the button
     * handlers, it saves nothing first.
     */
    private void loadSlot() {

        final String slotIndex = String.valueOf(selectedIndex);
        speed = prefs.getInt("S" + slotIndex, 0);
        repeatCount = prefs.getLong("RR" + slotIndex, 0);
        repeatTime = prefs.getLong("RT" + slotIndex, 0);
        repeatSec = prefs.getLong("RS" + slotIndex, 0);
        slotTitle = prefs.getString("T" + slotIndex, "");
        actions = prefs.getString("A" + slotIndex, "");

        // These setText calls run the watchers. The title watcher writes slotTitle into the label
        // of selectedIndex.
        speedInput.setText(String.valueOf(speed));
        repeatInput.setText(String.valueOf(repeatCount));
        repeatTimeInput.setText(String.valueOf(repeatTime));
        repeatSecInput.setText(String.valueOf(repeatSec));
        titleInput.setText(slotTitle);
        // Colours are reset only after the fields are filled, and the switch below then highlights
        // just the chosen slot.
        applyTheme();

        // Highlight the selected slot; only slot 0's title is not editable
        switch (selectedIndex) {
            case 0:
                slotButton0.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton0.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel0.setTextColor(getResources().getColor(R.color.blue));
                slotIcon0.setBackgroundColor(getResources().getColor(R.color.resultColor));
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

    public boolean canDrawOverlays(Context context) {
        // Settings.canDrawOverlays is only consulted from API 24. Below that this returns false,
        // so isSetupComplete never reports the overlay permission there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Settings.canDrawOverlays(context);
        }
        return false;
    }

    public boolean isAccessibilityServiceEnabled() {
        // Starts at 0, so a missing setting is treated as accessibility being off.
        int accessibilityEnabled = 0;
        try {
            // SettingNotFoundException is only logged, leaving the value at 0 and the result
            // false.
            accessibilityEnabled = Settings.Secure.getInt(
                    getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // The enabled services are stored as one string of component names joined by ':'. For
        // example, "a.b/.One:com.brivovio.clickplanner/.Two" splits into two entries, and the
        // second one matches.
        TextUtils.SimpleStringSplitter serviceSplitter = new TextUtils.SimpleStringSplitter(':');

        // The list of services is only read when accessibility as a whole is on.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                getApplicationContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            // A null list, meaning no enabled services, gives false.
            if (settingValue != null) {
                serviceSplitter.setString(settingValue);
                while (serviceSplitter.hasNext()) {
                    String accessibilityService = serviceSplitter.next();
                    // Matches by substring of the component name. Any enabled service whose name
                    // contains this text counts, whatever class it names.
                    if (accessibilityService.contains("brivovio.clickplanner")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * A further overlay view removed by hideOverlayViews, and the current slot's text.
	 */
	static public View overlayThree;
	static public String currentSlot;

	/**
	 * Stops the floating service and detaches every overlay view still attached. Each view is
	 * nulled after removal, so a second call skips it, and onDestroy, onResume and the ad paths
	 * can all call this safely in turn.
	 */
	public void hideOverlayViews() {

		isRunning = false;

		// Stopping a service that is not running has no effect, so this can run before any start.
		stopService(floatingIntent);

		if (menuView != null) {
			// removeView needs the view to still be attached to this window manager. The null
			// check only covers views already cleared here.
			windowManager.removeView(menuView);
			menuView = null;
		}
		if (padHView != null) {
			windowManager.removeView(padHView);
			padHView = null;
		}
		if (overlayThree != null) {
			windowManager.removeView(overlayThree);
			overlayThree = null;
		}
		if (screenView != null) {
			windowManager.removeView(screenView);
			screenView = null;
		}
		if (stopView != null) {
			windowManager.removeView(stopView);
			stopView = null;
		}
		if (countdownView != null) {
			windowManager.removeView(countdownView);
			countdownView = null;
		}
		if (timeView != null) {
			windowManager.removeView(timeView);
			timeView = null;
		}
		if (timeSettingView != null) {
			windowManager.removeView(timeSettingView);
			timeSettingView = null;
		}
		if (actionView != null) {
			windowManager.removeView(actionView);
			actionView = null;
		}
	}

	/**
	 * Checks overlay and accessibility permission. As a side effect it relabels and recolours both
	 * permission buttons to show which ones are granted. Returns true only when both are granted.
	 */
	protected boolean isSetupComplete() {

		boolean isOverlayGranted;
		boolean isAccessibilityGranted;

		// A new BitSet on every call, so bits from an earlier check never carry over.
		flagBits = new BitSet();

		if (canDrawOverlays(getApplicationContext())) {
			isOverlayGranted = true;
			flagBits.set(0);
			overlayButton.setText(getResources().getString(R.string.setting_ok));
			overlayButton.setBackgroundResource(R.drawable.black_button1);
		} else {
			isOverlayGranted = false;
			flagBits.clear(0);
			overlayButton.setText(getResources().getString(R.string.setting));
			overlayButton.setBackgroundResource(R.drawable.n_bg0_light);
		}

		if (isAccessibilityServiceEnabled()) {
			isAccessibilityGranted = true;
			flagBits.set(1);
			accessibilityButton.setText(getResources().getString(R.string.setting_ok));
			accessibilityButton.setBackgroundResource(R.drawable.black_button1);
		} else {
			isAccessibilityGranted = false;
			flagBits.clear(1);
			accessibilityButton.setText(getResources().getString(R.string.setting));
			accessibilityButton.setBackgroundResource(R.drawable.n_bg0_light);
		}

		// Both permissions are needed. With overlay granted and accessibility off, this returns
		// false and callers show the permission panel.
		return isOverlayGranted && isAccessibilityGranted;
	}

	// Menu action
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu resource. Returning true makes the menu visible.
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.menu, menu);

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so ids without a case are also reported as handled.
		switch (item.getItemId()) {
			case R.id.brivovio:		// DrawerLayout
				howToPlayButton.setTextColor(getResources().getColor(R.color.TextColor));
				startActivity(homeIntent);
				overridePendingTransition(R.anim.anim_slide_in_top , R.anim.anim_slide_out_bottom);
				drawerLayout.closeDrawers();
				break;

			case R.id.play_setting:		// 자동실행 설정
				howToPlayButton.setTextColor(getResources().getColor(R.color.TextColor));
				grantedLayout.setVisibility(View.GONE);
				helpScrollView.setVisibility(View.GONE);
				detailLayout.setVisibility(View.VISIBLE);
				break;

			case R.id.memo_purchase:	// 구매 결제 (7.0- Android)

				// Same API 24 floor as the permission buttons. Older devices get a toast and no
				// purchase.
				if (Build.VERSION.SDK_INT < 24) {
					toastMessage = getResources().getString(R.string.not_use_condition);
					toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM,0,0);
					rootLayout = (ViewGroup)toast.getView();
					toastText = (TextView)rootLayout.getChildAt(0);
					toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					toast.show();
					break;
				}

				// A recorded purchase, even one only set in memory by restorePurchases' failure
				// path, blocks buying again.
				if (purchaseState >= 1) {
					toastMessage = getResources().getString(R.string.mm_alreadypurchased);
					toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM,0,0);
					rootLayout = (ViewGroup)toast.getView();
					toastText = (TextView)rootLayout.getChildAt(0);
					toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					toast.show();
					break;
				} else {
					// pendingSku is set before the flow starts so purchaseListener can check the
					// returned SKU against it.
					pendingSku = adFreeSku;
					startPurchase(adFreeSku);
				}
				break;

		}
		return true;
	}
	/**
	 * Asks the bound billing service for owned in-app items and marks the ad-free item as bought
	 * if it is among them. Only a matching productId is persisted. Any exception, such as
	 * billingService not being bound yet, sets purchaseState to 1 for this process without storing
	 * it.
	 */
	public void restorePurchases() {
		try {
			// API version 3, the package name, type "inapp" and a null continuation token request
			// the first page of owned items.
			Bundle ownedItems = billingService.getPurchases(3, getPackageName(), "inapp", null);
			// A RESPONSE_CODE of 0 is the billing API's success code. Other codes leave
			// purchaseState unchanged.
			if (ownedItems.getInt("RESPONSE_CODE") == 0) {
				itemList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				// Product ids are collected in order and the loop stops at the first ad-free
				// match. An empty list leaves purchaseState as loaded.
				String[] itemsArr = new String[itemList.size()];
				for(int i = 0 ; i < itemList.size() ; i++) {
					String jsonStr = (String)itemList.get(i);
					JSONObject getJSON = new JSONObject(jsonStr);
					itemsArr[i] = getJSON.getString("productId");
					if (itemsArr[i].equals(adFreeSku)) {
						purchaseState = 1;
						prefsEditor.putInt("purchasedFlag", 1);
						prefsEditor.commit();
						break;
					}
				}
			}
		} catch(Exception e) {
			// This runs for any failure in the block, including JSON parsing, and only changes the
			// in-memory state.
			purchaseState = 1;
		}
	}
	/**
	 * Confirms through getBuyIntent that the store will sell this SKU, then lets BillingHelper run
	 * the actual purchase flow. Its result arrives in onActivityResult and then purchaseListener.
	 */
	private void startPurchase(String sku) {
		try {
			// The BUY_INTENT from this bundle is only checked for null. The flow itself is
			// launched by the helper.
			Bundle buyItemIntentBundle = billingService.getBuyIntent(3, this.getPackageName(), sku, "inapp",developerPayload);
			PendingIntent pendingIntent = buyItemIntentBundle.getParcelable("BUY_INTENT");
			if (pendingIntent != null) {
				// Request code 1001 is what handleActivityResult receives back in
				// onActivityResult.
				billingHelper.launchPurchaseFlow(this, sku, 1001,purchaseListener,developerPayload);
			} else {
				messageHelper.showPopup(getResources().getString(R.string.mm_purchasefailed), "", 0);
			}
		} catch (Exception e) {
			messageHelper.showPopup(getResources().getString(R.string.mm_purchasefailed), "", 0);
		}
	}
	/**
	 * Stores the purchase's developer payload in the shared field and returns true.
	 */
	boolean onPayloadReceived(Purchase purchase) {

		developerPayload = purchase.getDeveloperPayload();

		return true;
	}
	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode,
									final Intent data) {
		// Pass on the activity result to the helper for handling
		if (billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {

			// Only reached when a helper exists and does not take the result. With no helper, the
			// superclass is not called.
			super.onActivityResult(requestCode, resultCode, data);

		}
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	@Override
	protected void onResume() {

		super.onResume();
		
		// A non-null menuView means the overlay is still up from a running plan. Returning to this
		// screen tears it down and stops the service.
		if (menuView != null) {
			hideOverlayViews();
		}

		// Redraws all 31 slots from storage: T key to label, and the recording icon when the A key
		// is non-empty, otherwise a transparent image.
		for (int i = 0; i <= 30; i++) {
			String keyValue = prefs.getString("T" + String.valueOf(i), "");
			String temp = prefs.getString("A" + String.valueOf(i), "");

			switch (i) {
				case 0:
					slotLabel0.setText(keyValue);
					// prefs returns "" for a missing key, so a slot never recorded shows the
					// transparent image.
					if (temp != null && !temp.equals(""))
						slotIcon0.setImageResource(R.drawable.recording_36);
					else
						slotIcon0.setImageResource(R.drawable.bg_transparency);
					break;

				case 1:
					slotLabel1.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon1.setImageResource(R.drawable.recording_36);
					else
						slotIcon1.setImageResource(R.drawable.bg_transparency);
					break;

				case 2:
					slotLabel2.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon2.setImageResource(R.drawable.recording_36);
					else
						slotIcon2.setImageResource(R.drawable.bg_transparency);
					break;

				case 3:
					slotLabel3.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon3.setImageResource(R.drawable.recording_36);
					else
						slotIcon3.setImageResource(R.drawable.bg_transparency);
					break;

				case 4:
					slotLabel4.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon4.setImageResource(R.drawable.recording_36);
					else
						slotIcon4.setImageResource(R.drawable.bg_transparency);
					break;

				case 5:
					slotLabel5.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon5.setImageResource(R.drawable.recording_36);
					else
						slotIcon5.setImageResource(R.drawable.bg_transparency);
					break;

				case 6:
					slotLabel6.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon6.setImageResource(R.drawable.recording_36);
					else
						slotIcon6.setImageResource(R.drawable.bg_transparency);
					break;

				case 7:
					slotLabel7.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon7.setImageResource(R.drawable.recording_36);
					else
						slotIcon7.setImageResource(R.drawable.bg_transparency);
					break;

				case 8:
					slotLabel8.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon8.setImageResource(R.drawable.recording_36);
					else
						slotIcon8.setImageResource(R.drawable.bg_transparency);
					break;

				case 9:
					slotLabel9.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon9.setImageResource(R.drawable.recording_36);
					else
						slotIcon9.setImageResource(R.drawable.bg_transparency);
					break;

				case 10:
					slotLabel10.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon10.setImageResource(R.drawable.recording_36);
					else
						slotIcon10.setImageResource(R.drawable.bg_transparency);
					break;

				case 11:
					slotLabel11.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon11.setImageResource(R.drawable.recording_36);
					else
						slotIcon11.setImageResource(R.drawable.bg_transparency);
					break;

				case 12:
					slotLabel12.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon12.setImageResource(R.drawable.recording_36);
					else
						slotIcon12.setImageResource(R.drawable.bg_transparency);
					break;

				case 13:
					slotLabel13.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon13.setImageResource(R.drawable.recording_36);
					else
						slotIcon13.setImageResource(R.drawable.bg_transparency);
					break;

				case 14:
					slotLabel14.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon14.setImageResource(R.drawable.recording_36);
					else
						slotIcon14.setImageResource(R.drawable.bg_transparency);
					break;

				case 15:
					slotLabel15.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon15.setImageResource(R.drawable.recording_36);
					else
						slotIcon15.setImageResource(R.drawable.bg_transparency);
					break;

				case 16:
					slotLabel16.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon16.setImageResource(R.drawable.recording_36);
					else
						slotIcon16.setImageResource(R.drawable.bg_transparency);
					break;

				case 17:
					slotLabel17.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon17.setImageResource(R.drawable.recording_36);
					else
						slotIcon17.setImageResource(R.drawable.bg_transparency);
					break;

				case 18:
					slotLabel18.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon18.setImageResource(R.drawable.recording_36);
					else
						slotIcon18.setImageResource(R.drawable.bg_transparency);
					break;

				case 19:
					slotLabel19.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon19.setImageResource(R.drawable.recording_36);
					else
						slotIcon19.setImageResource(R.drawable.bg_transparency);
					break;

				case 20:
					slotLabel20.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon20.setImageResource(R.drawable.recording_36);
					else
						slotIcon20.setImageResource(R.drawable.bg_transparency);
					break;

				case 21:
					slotLabel21.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon21.setImageResource(R.drawable.recording_36);
					else
						slotIcon21.setImageResource(R.drawable.bg_transparency);
					break;

				case 22:
					slotLabel22.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon22.setImageResource(R.drawable.recording_36);
					else
						slotIcon22.setImageResource(R.drawable.bg_transparency);
					break;

				case 23:
					slotLabel23.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon23.setImageResource(R.drawable.recording_36);
					else
						slotIcon23.setImageResource(R.drawable.bg_transparency);
					break;

				case 24:
					slotLabel24.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon24.setImageResource(R.drawable.recording_36);
					else
						slotIcon24.setImageResource(R.drawable.bg_transparency);
					break;

				case 25:
					slotLabel25.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon25.setImageResource(R.drawable.recording_36);
					else
						slotIcon25.setImageResource(R.drawable.bg_transparency);
					break;

				case 26:
					slotLabel26.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon26.setImageResource(R.drawable.recording_36);
					else
						slotIcon26.setImageResource(R.drawable.bg_transparency);
					break;

				case 27:
					slotLabel27.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon27.setImageResource(R.drawable.recording_36);
					else
						slotIcon27.setImageResource(R.drawable.bg_transparency);
					break;

				case 28:
					slotLabel28.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon28.setImageResource(R.drawable.recording_36);
					else
						slotIcon28.setImageResource(R.drawable.bg_transparency);
					break;

				case 29:
					slotLabel29.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon29.setImageResource(R.drawable.recording_36);
					else
						slotIcon29.setImageResource(R.drawable.bg_transparency);
					break;

				case 30:
					slotLabel30.setText(keyValue);
					if (temp != null && !temp.equals(""))
						slotIcon30.setImageResource(R.drawable.recording_36);
					else
						slotIcon30.setImageResource(R.drawable.bg_transparency);
					break;

			}
		}

		// Reloads selectedIndex's slot, which is 0 right after creation and the last selection
		// when resuming. It also replaces any unsaved field edits with the stored values.
		loadSlot();

		// Permissions may have changed in system settings while this screen was away, so the check
		// runs on every resume.
		if (isSetupComplete()) {
			grantedLayout.setVisibility(View.VISIBLE);
			helpScrollView.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
			permissionButton.setText(getResources().getString(R.string.permission_ok));
		} else {
			grantedLayout.setVisibility(View.GONE);
			helpScrollView.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			permissionButton.setText(getResources().getString(R.string.permission_nok));
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {

		// Two-press exit. The first press arms a 3000 ms window; a press inside it exits, shown
		// here as the branch taken when the count is already 1.
		if (backPressCount > 0) {
			backPressCount = 0;

			// When checkVersion has found the last review answer more than 31 days old, exiting
			// goes through the review dialog.
			if (dateChecked != false) {

				dialogBuilder.setMessage(getResources().getString(R.string.ma_reviewexit))
						.setPositiveButton(getResources().getString(R.string.cd_review_yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(getResources().getString(R.string.app_url)));
								startActivity(intent);
								overridePendingTransition(R.anim.anim_slide_in_top , R.anim.anim_slide_out_bottom);
								// Both answers clear the flag and store the current launch time as
								// AppCommentDate, which restarts the 31-day wait.
								dateChecked = false;
								prefsEditor.putString("AppCommentDate", currentDateText);
								prefsEditor.commit();
								// Reaches the activity's own back handling from inside the
								// listener, so the screen closes only after a choice is made.
								MainActivity.super.onBackPressed();
							}
						});

				dialogBuilder.setNegativeButton(getResources().getString(R.string.cd_review_no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dateChecked = false;
						prefsEditor.putString("AppCommentDate", currentDateText);
						prefsEditor.commit();
						MainActivity.super.onBackPressed();
					}
				});

				AlertDialog alert = dialogBuilder.create();
				alert.setTitle(getResources().getString(R.string.appclose));
				alert.show();
			} else {

				super.onBackPressed();
			}
		} else if (menuView != null) {

			// While the overlay is up, back sends the user to the home screen instead of arming
			// the exit window, so the running plan is not ended.
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
		} else {
			toastMessage = getResources().getString(R.string.ma_backagain);
			toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM,0,0);
			rootLayout = (ViewGroup)toast.getView();
			toastText = (TextView)rootLayout.getChildAt(0);
			toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			toast.show();

			// Arms the window; message 5 clears it after 3 seconds, and removeMessages keeps only
			// the newest timer.
			backPressCount = 1;
			messageHandler.removeMessages(5);
			messageHandler.sendEmptyMessageDelayed(5, 3000);
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// The service and overlays are torn down with the activity, so no overlay outlives this
		// screen.
		isRunning = false;
		hideOverlayViews();
	}

	/**
	 * Resets the text and background colours of all 31 slot buttons, labels and icons, so that the
	 * caller can then highlight one slot.
	 */
	public void applyTheme()
	{
		/* set font color */
		slotButton0.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton1.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton2.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton3.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton4.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton5.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton6.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton7.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton8.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton9.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton10.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton11.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton12.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton13.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton14.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton15.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton16.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton17.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton18.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton19.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton20.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton21.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton22.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton23.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton24.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton25.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton26.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton27.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton28.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton29.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton30.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel0.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel1.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel2.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel3.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel4.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel5.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel6.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel7.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel8.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel9.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel10.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel11.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel12.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel13.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel14.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel15.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel16.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel17.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel18.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel19.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel20.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel21.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel22.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel23.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel24.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel25.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel26.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel27.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel28.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel29.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel30.setTextColor(getResources().getColor(R.color.TextColor));

		/* set background color */
		slotButton0.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton1.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton2.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton3.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton4.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton5.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton6.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton7.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton8.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton9.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton10.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton11.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton12.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton13.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton14.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton15.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton16.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton17.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton18.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton19.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton20.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton21.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton22.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton23.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton24.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton25.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton26.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton27.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton28.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton29.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton30.setBackgroundColor(getResources().getColor(R.color.bg_gray));

		slotIcon0.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon1.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon2.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon3.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon4.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon5.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon6.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon7.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon8.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon9.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon10.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon11.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon12.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon13.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon14.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon15.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon16.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon17.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon18.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon19.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon20.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon21.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon22.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon23.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon24.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon25.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon26.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon27.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon28.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon29.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon30.setBackgroundColor(getResources().getColor(R.color.bg_gray));
	}

	/**
	 * Writes the five fields under the keys of the current selectedIndex. Callers rely on it
	 * running before selectedIndex changes. The parse calls are not wrapped, so non-numeric text
	 * in a numeric field throws to the caller with nothing committed.
	 */
	public void saveSlotSettings()
	{
		if(speedInput.getText().toString().equals(""))
		{
			this.speed = 0;
		}
		else
		{
			this.speed = Integer.parseInt(speedInput.getText().toString().trim());	
		}

		if(repeatInput.getText().toString().equals(""))
		{
			this.repeatCount = 0;
		}
		else
		{
			this.repeatCount = Long.parseLong(repeatInput.getText().toString().trim());	
		}

		if(repeatTimeInput.getText().toString().equals(""))
		{
			this.repeatTime = 0;
		}
		else
		{
			this.repeatTime = Long.parseLong(repeatTimeInput.getText().toString().trim());	
		}

		if(repeatSecInput.getText().toString().equals(""))
		{
			this.repeatSec = 0;
		}
		else
		{
			this.repeatSec = Long.parseLong(repeatSecInput.getText().toString().trim());	
		}

		if(titleInput.getText().toString().equals(""))
		{
			this.slotTitle = "";
		}
		else
		{
			this.slotTitle = titleInput.getText().toString().trim();	
		}

		// Appending the int directly gives the same keys as String.valueOf, for example S12 for
		// slot 12.
		prefsEditor.putInt("S"+this.selectedIndex, this.speed);
		prefsEditor.putLong("RR"+this.selectedIndex, this.repeatCount);
		prefsEditor.putLong("RT"+this.selectedIndex, this.repeatTime);
		prefsEditor.putLong("RS"+this.selectedIndex, this.repeatSec);
		prefsEditor.putString("T"+this.selectedIndex, this.slotTitle);
		prefsEditor.commit();
	}

	/**
	 * Whole days from endDate to startDate, both in the dd.MMM.yyyy HH:mm:ss US pattern. toDays
	 * truncates toward zero: 12 days 5 hours gives 12, and a start 2 days before the end gives -2.
	 * Unparseable text returns 0.
	 */
	public long daysBetween(String startDate, String endDate)
	{
		long result = 0;

		try 
		{
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MMM.yyyy HH:mm:ss", new Locale("en", "US"));
			Date start = sdf.parse(startDate);
			Date end = sdf.parse(endDate);

            // The difference is start minus end, so callers pass the current time first to get the
            // days elapsed.
            long diff = start.getTime() - end.getTime();
            result = TimeUnit.MILLISECONDS.toDays(diff);
		} 
		catch (ParseException e) 
		{
		}		

		// A ParseException leaves result at 0, which counts as no time having passed.
		return result;
	}

	/**
	 * Fetches the app's store page off the UI thread, then compares the version it lists with the
	 * installed one. Both steps share dialogTitle as their hand-off.
	 */
	private class LoadTask extends AsyncTask
	{
		@Override
		protected Object doInBackground(Object[] params)
		{
			// The empty String array passed in is not used for the request.
			return fetchLatestVersion((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) 
		{
			// Runs with the version text, or null when nothing was found.
			checkVersion((String) result);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		/**
		 * Loads app_url with &hl=en so the label reads in English, and waits up to 30 seconds. The
		 * version is taken as the own text of the sibling elements next to the element whose own
		 * text contains "Current Version".
		 */
		protected String fetchLatestVersion(String... params)
		{
			String version = null;
			try
			{
				Document doc = Jsoup.connect(getResources().getString(R.string.app_url)+"&hl=en")
						.timeout(30000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get();

				if(doc != null)
				{
					// Each sibling overwrites dialogTitle, so the last sibling's own text is what
					// stays.
					for(Element elements : doc.getElementsContainingOwnText("Current Version"))
					{
						if(elements.siblingElements() != null)
						{
							for(Element date : elements.siblingElements())
							{
								dialogTitle = date.ownText();
							}
						}
					}
				}
				// When no element matches, version is whatever dialogTitle already held, which is
				// null on a first run.
				version = dialogTitle;
			}
			catch(Exception e)
			{
				// Any failure, network or parsing, clears dialogTitle, which makes checkVersion do
				// nothing.
				dialogTitle = null;
			}		
			return version;
		}

		/**
		 * Offers a forced update when the scraped version differs from the installed versionName.
		 * Otherwise it raises dateChecked when more than 31 days have passed since the last review
		 * answer.
		 */
		protected void checkVersion(String result)
		{
			// Null means the page gave no version, so neither the update dialog nor the review
			// check happens.
			if(dialogTitle != null)
			{
				dialogTitle = result;

				try
				{
					// versionName of the installed package is what the store text is compared
					// with.
					PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					dialogMessage = pi.versionName;
				}
				catch (PackageManager.NameNotFoundException e1)
				{
					// If this package cannot be found, the two values are made equal, which leads
					// to the review check instead of the update dialog.
					dialogMessage = dialogTitle;
				}

				// A plain string comparison, so any difference, including format, counts as a new
				// version.
				if(!dialogMessage.equals(dialogTitle))
				{
					// Not cancelable: the only way out of this dialog is its update button.
					dialogBuilder.setMessage(getResources().getString(R.string.version_update))           
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.go_update), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(getResources().getString(R.string.app_url)));
							startActivity(intent);
							// Opens the store page and closes this screen.
							finish();
						}
					});

					AlertDialog alert = dialogBuilder.create();
					alert.setTitle(getResources().getString(R.string.checkbox));
					alert.show();
				}
				else
				{
					// More than 31 whole days, so at least 32, since AppCommentDate makes the next
					// two-press exit show the review dialog.
					if(daysBetween(currentDateText, appCommentDate) > 31)
					{
						dateChecked = true;
					}
				}

				super.onPostExecute(result);
			}
		}
	}
}
