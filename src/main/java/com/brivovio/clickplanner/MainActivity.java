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

/**
 * Nearly all of this activity's state is static, so it is shared by every instance and survives
 * re-creation of the activity for as long as the process lives. Anything read here may have been
 * set by an earlier instance.
 */
public class MainActivity extends android.support.v7.app.c {

    public static boolean isLoaded;
    public static boolean isServiceBound;
    public static Toast toast;
    public static ViewGroup rootLayout;
    public static TextView toastText;
    public static InterstitialAd interstitialAd;
    public static Bundle adExtras;
    public static AdRequest adRequest;
    public static Date currentDate;
    public static SimpleDateFormat dateFormat;
    public static String currentDateText;
    public static String appCommentDate;
    public static String checkUseDate;
    public static boolean dateChecked;
    public static boolean isAdEnabled;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor prefsEditor;
    public static Animation fabOpenAnim;
    public static Animation fabCloseAnim;
    public static Animation bounceAnim;
    public static View menuView;
    public static View overlayTwo;
    public static View helpView;
    public static View aboutView;
    public static long intervalTime;
    public static int clickTotal;
    public static int loopCount;
    public static boolean isSoundOn;
    public static boolean isVibrateOn;
    public static boolean isLocked;
    public static boolean adOpened;
    public static int hitCount;
    public static long beginTime;
    public static long finishTime;
    public static int clickCount;
    public static int levelIndex;
    public static int stageIndex;
    public static boolean isTimerRunning;
    public static boolean isGridVisible;
    public static boolean adFailed;
    public static boolean isPaused;
    public static boolean isPrefsLoaded;
    public static View overlayFive;
    public static View overlaySix;
    public static View overlaySeven;
    public static TextView statusText;
    public static Button actionButton;
    public static View headerView;
    public static View footerView;
    public static int selectedIndex;
    public static String language;
    public static String actions;
    public static String slotTitle;
    public static String currentTitle;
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
    public static int focusedSlot;
    public static boolean isNightMode;
    public static long scheduleTime;
    public static long remainTime;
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
    public static boolean adPending;
    public static int lastCode;
    public static int pendingSlot;
    public static int focusedIndex;
    public static int pendingCount;
    public static long waitTime;
    public static int slotCount;
    public static boolean homeAfterAd;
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
    private static EditText titleInput;
    private static EditText repeatInput;
    private static EditText speedInput;
    private static EditText repeatTimeInput;
    private static EditText repeatSecInput;
    private static TextView speedText;
    private static TextView repeatTimeText;
    private static TextView repeatSecText;
    private static TextView labelText7;
    private static TextView labelText8;
    private static TextView labelText9;
    private static TextView labelText10;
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
    public static boolean isRunning;
    public static String lastLabel;
    public static String deviceId;
    public static float scaleX;
    public static float scale;
    public static float density;
    public static int firstIndex;
    public static int secondIndex;
    public static int purchaseState;
    public static int adRetryCount;
    public static String adFreeSku;
    public static String pendingSku;
    public static ServiceConnection billingConnection;
    public static Intent billingIntent;
    public static com.a.a.a.a billingService;
    public static BillingHelper billingHelper;
    public static String developerPayload = null;
    public static String toastMessage = "";
    /**
     * These are fixed capacities: 1000 task names with 6 columns each. Any index at or past them
     * throws ArrayIndexOutOfBoundsException rather than growing the array.
     */
    public static String[] taskNames = new String[1000];
    public static String[][] taskTable = new String[1000][6];
    /**
     * The four value arrays are parallel and share the same length of 10000, so one index
     * addresses one entry in each.
     */
    public static int[] firstValues = new int[10000];
    public static int[] secondValues = new int[10000];
    public static int[] thirdValues = new int[10000];
    public static int[] fourthValues = new int[10000];
    public static float offsetX = 0f;
    public static float offsetY = 0f;

    private Intent homeIntent;
    private android.support.v7.app.a actionBar;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private WindowManager windowManager;
    private ArrayList itemList;
    private PopupHelper messageHelper;
    private TextWatcher titleWatcher;
    private TextWatcher repeatWatcher;
    private TextWatcher speedWatcher;
    private TextWatcher repeatTimeWatcher;
    private TextWatcher repeatSecWatcher;
    private int backPressCount;
    private String dialogTitle;
    private String dialogMessage;
    private AlertDialog.Builder dialogBuilder;
    private boolean isDialogOpen;
    private int dialogIndex;

    DrawerLayout.c drawerListener = new DrawerLayout.c() {
        @Override
        public void a(int result) {
            switch (result) {
                case 1:
                    break;
                default:
            }
        }

        @Override
        public void b(View drawerView) {
        }

        @Override
        public void a(View drawerView) {
        }

        @Override
        public void a(View drawerView, float slideOffset) {
        }
    };

    /**
     * This Handler is built with no Looper, so it runs on the thread that constructs the activity.
     * Message codes are 10 for showing or retrying the interstitial, 100 for starting the floating
     * service and going home, and 5 for clearing the back-press count.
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
                            adRetryCount++;
                            // The counter goes 1, 2, 3 across misses, so at most three reloads are
                            // tried, 100 ms apart. The fourth miss resets it to 0, so a later
                            // message 10 gets three fresh tries.
                            if (adRetryCount <= 3) {
                                interstitialAd.loadAd(adRequest);
                                // Clearing any queued 10 first keeps only one retry pending, even
                                // if message 10 was also posted from elsewhere.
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
                        // The order is to hide the overlays, mark the activity as running, start
                        // the service, and only then bring up the launcher. This activity then
                        // moves to the background while the service keeps going.
                        hideOverlayViews();
                        isRunning = true;
                        startService(floatingIntent);
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        // The home intent gets its own task flag, so the launcher opens as a
                        // separate task rather than being stacked on this one.
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                    }
                    break;
                case 5:
                    // Message 5 zeroes backPressCount, so the next back press starts counting from
                    // 0 again.
                    backPressCount = 0;
                    break;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The icon and the text label share one handler, so tapping either gives the same
                // result. Here the help scroll view is shown and both other panels are hidden.
                case R.id.iv_setting:
                case R.id.tv_setting:
                    howToPlayButton.setTextColor(getResources().getColor(R.color.TextColor));
                    grantedLayout.setVisibility(View.GONE);
                    helpScrollView.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                    drawerLayout.b();
                    break;

                case R.id.iv_brivovio:
                case R.id.tv_brivovio:
                    howToPlayButton.setTextColor(getResources().getColor(R.color.TextColor));
                    startActivity(homeIntent);
                    overridePendingTransition(R.anim.anim_slide_in_top, R.anim.anim_slide_out_bottom);
                    drawerLayout.b();
                    break;
                case R.id.tv_sns:
                    drawerLayout.b();
                    String title = getResources().getString(R.string.sns_title);
                    // app_url is appended straight after sns_contents with no separator, so any
                    // spacing must already be in the resource strings.
                    String contents = getResources().getString(R.string.sns_contents) + getResources().getString(R.string.app_url);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(Intent.EXTRA_TEXT, contents);
                    intent.setType("text/plain");
                    Intent chooser = Intent.createChooser(intent, title);
                    startActivity(chooser);
                    break;
                case R.id.howToPlay:
                    // The help view's current visibility decides the toggle. After it runs,
                    // exactly one of grantedLayout and helpScrollView is visible, detailLayout is
                    // always hidden, and isHelpShown plus the button colour mirror which one is
                    // showing.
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
                    drawerLayout.b();
                    break;
            }

        }
    };

    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            // The result is ignored if the static billing helper has already been set to null by
            // the time this callback runs.
            if (billingHelper == null) return;
            // A failed result and a purchase whose payload check fails both end here with no state
            // change and no message.
            if (result.isFailure()) {

            } else if (purchase != null && !onPayloadReceived(purchase)) {

            } else {
                // Only the SKU that was requested is acted on. A purchase reported for any other
                // SKU is ignored.
                if (purchase.getSku().equals(pendingSku)) {
                    // The ad-free item was bought: remember it and tell the user
                    if (pendingSku.equals(adFreeSku)) {
                        // Setting purchaseState to 1 turns off the interstitial path in message 10
                        // for this process. The stored "purchasedFlag" carries the same fact in
                        // preferences.
                        purchaseState = 1;
                        prefsEditor.putInt("purchasedFlag", 1);
                        // commit() writes the flag synchronously, so it is already in preferences
                        // before the popup appears.
                        prefsEditor.commit();
                        messageHelper.showPopup(getResources().getString(R.string.mm_startad), "", 0);
                    }
                }
            }
        }
    };

}
