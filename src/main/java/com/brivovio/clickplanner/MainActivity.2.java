package com.brivovio.clickplanner;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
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
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static Animation fabOpenAnim;
    public static Animation fabCloseAnim;
    public static Animation bounceAnim;
    public static boolean adOpened;
    public static boolean adFailed;
    public static boolean adPending;
    public static int pendingSlot;
    public static int clickCount;
    public static int levelB;
    public static int levelC;
    public static boolean isGridVisible;
    public static boolean isTimerRunning;
    public static boolean isSoundOn;
    public static boolean isVibrateOn;
    public static boolean isLocked;
    public static int selectedIndex;
    public static String slotTitle;
    public static String speedText;
    public static String repeatTimeText;
    public static String repeatSecText;
    public static int speed;
    public static long repeatCount;
    public static long repeatTime;
    public static long repeatSec;
    public static String actions;
    public static int focusedSlot;
    public static boolean isNightMode;
    private static LinearLayout grantedLayout;
    private static LinearLayout detailLayout;
    private static Button buttonD;
    private static Button buttonE;
    private static Button permissionButton;
    private static Button buttonG;
    private static Button accessibilityButton;
    private static Button buttonI;
    private static Button buttonJ;
    private static Button buttonK;
    private static Button buttonL;
    private static Button buttonM;
    private static Button buttonN;
    private static Button buttonO;
    private static Button buttonP;
    private static Button buttonQ;
    private static Button buttonR;
    private static Button slotButton10;
    private static TextView slotLabel0;
    private static TextView slotLabel1;
    private static TextView slotLabel2;
    private static TextView slotLabel3;
    private static TextView slotLabel4;
    private static TextView slotLabel5;
    private static TextView slotLabel6;
    public static boolean isPaused;
    public static boolean isLoaded;
    public static int indexA;
    public static int indexB;
    public static int hitCount;
    public static int indexD;
    public static long lastTapTime;
    public static int lastCode;
    public static boolean homeAfterAd;
    public static Intent floatingIntent;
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
    private static EditText titleInput;
    private static EditText inputT;
    private static EditText inputU;
    private static EditText inputV;
    private static EditText inputW;
    private static TextView labelCX;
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
    private static ImageButton slotIcon23;
    private static ImageButton slotIcon24;
    private static ImageButton slotIcon25;
    private static ImageButton slotIcon26;
    private static ImageButton slotIcon27;
    private static ImageButton slotIcon28;
    private static ImageButton slotIcon29;
    private static ImageButton slotIcon30;
    private static Button howToPlayButton;
    private static Button howToPlayButton2;
    private static ScrollView helpScrollView;
    private static boolean isHelpShown;
    private static String language;
    private static ImageView imageA;
    private static ImageView imageC;
    private static ImageView imageB;
    private static ImageButton imageButtonD;
    private static ImageButton imageButtonE;
    private static ImageButton imageButtonF;
    private static ImageButton imageButtonG;
    private static ImageButton imageButtonH;
    private static ImageButton imageButtonI;
    private static ImageButton imageButtonJ;
    private static ImageButton imageButtonK;
    private static ImageButton imageButtonL;
    private static ImageButton imageButtonM;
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
    public static KeyguardManager keyguardManager;
    public static boolean isRunning;
    public static String lastLabel;
    public static String deviceId;
    public static float scaleX;
    public static float scale;
    public static float density;
    public static int clickTotal;
    public static int loopCount;
    public static int purchaseState;
    public static int adRetryCount;
    public static String adFreeSku;
    public static ServiceConnection billingConnection;
    public static Intent billingIntent;
    public static IInAppBillingService billingService;
    public static BillingHelper billingHelper;
    public static String toastMessage = "";
    private Intent homeIntent;
    private ActionBar actionBar;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private WindowManager windowManager;
    private PopupHelper messageHelper;
    private TextWatcher speedWatcher;
    private TextWatcher repeatWatcher;
    private TextWatcher repeatTimeWatcher;
    private TextWatcher repeatSecWatcher;
    private TextWatcher titleWatcher;
    private int backPressCount;
    private AlertDialog.Builder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        floatingIntent = new Intent(getApplicationContext(), FloatingViewService.class);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        scaleX = size.x;
        scale = size.y;
        if (scaleX <= scale) density = scaleX;
        else density = scale;

        homeIntent = new Intent(Intent.ACTION_VIEW);
        homeIntent.setData(Uri.parse(getResources().getString(R.string.mm_memo_url)));

        setTitle("");

        actionBar = getSupportActionBar();

        clickTotal = 0;
        loopCount = 0;
        clickCount = 0;
        levelB = 0;
        levelC = 0;
        dialogIndex = 0;
        backPressCount = 0;
        homeAfterAd = false;

        focusedSlot = -1;
        isNightMode = false;
        prefs = getSharedPreferences("oclicking_DB", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isRunning = false;
        isHelpShown = false;
        isGridVisible = false;
        isTimerRunning = false;
        isSoundOn = true;
        isVibrateOn = false;
        isLocked = false;
        adOpened = false;
        adFailed = false;
        adPending = false;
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
        indexD = 0;
        lastTapTime = 0;
        prefsEditor.putString("T0", getResources().getString(R.string.main_no0));
        prefsEditor.commit();

        currentDate = new Date();
        dateFormat = new SimpleDateFormat("dd.MMM.yyyy HH:mm:ss", new Locale("en", "US"));
        currentDateText = dateFormat.format(currentDate);
        dateChecked = false;

        appCommentDate = prefs.getString("AppCommentDate", "");
        if (appCommentDate == null || appCommentDate.equals("")) {
            appCommentDate = new String(currentDateText);
            prefsEditor.putString("AppCommentDate", currentDateText);
            prefsEditor.commit();
        }

        checkUseDate = prefs.getString("CheckUseValidDate", "");
        if (checkUseDate == null || checkUseDate.equals("")) {
            checkUseDate = new String(currentDateText);
            prefsEditor.putString("CheckUseValidDate", currentDateText);
            prefsEditor.commit();
        }

        if (daysBetween(currentDateText, checkUseDate) < 11) {
            isAdEnabled = true;
        } else {
            isAdEnabled = false;
        }

        fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_bounce_interpolator);

        messageHelper = new PopupHelper(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.drawer);
        drawerLayout.setDrawerListener(drawerListener);
        // Swallow touches so they do not reach the views behind the drawer
        drawerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ad_app_id));
        adExtras = new Bundle();
        adExtras.putString("max_ad_content_rating", "PG");
        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adExtras).
                a(true).build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_banner_ad_unit_id));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void b() {
                super.b();
                homeAfterAd = true;
            }

            @Override
            public void c() {
                super.c();
                // Reload the ad and start the floating service, then go to the home screen
                interstitialAd.loadAd(adRequest);
                hideOverlayViews();
                isRunning = true;
                startService(floatingIntent);
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                homeAfterAd = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void d() {
                super.d();
            }
        });


        language = Locale.getDefault().getLanguage();

        if (language.equals("ko")) {
            isDialogOpen = true;
        } else {
            isDialogOpen = false;
        }


        grantedLayout = (LinearLayout) findViewById(R.id.LLClickPlan);
        detailLayout = (LinearLayout) findViewById(R.id.LLPermission);
        permissionButton = (Button) findViewById(R.id.btnPermission);

        buttonD = (Button) findViewById(R.id.btnStart);
        buttonE = (Button) findViewById(R.id.btnSave);
        buttonG = (Button) findViewById(R.id.button_overlay_permission);
        accessibilityButton = (Button) findViewById(R.id.button_accessibility_permission);

        helpScrollView = (ScrollView) findViewById(R.id.sv_HowToPlay);
        howToPlayButton = (Button) findViewById(R.id.howToPlay);
        howToPlayButton2 = (Button) findViewById(R.id.tv_sns);

        buttonI = (Button) findViewById(R.id.btn00);
        buttonJ = (Button) findViewById(R.id.btn01);
        buttonK = (Button) findViewById(R.id.btn02);
        buttonL = (Button) findViewById(R.id.btn03);
        buttonM = (Button) findViewById(R.id.btn04);
        buttonN = (Button) findViewById(R.id.btn05);
        buttonO = (Button) findViewById(R.id.btn06);
        buttonP = (Button) findViewById(R.id.btn07);
        buttonQ = (Button) findViewById(R.id.btn08);
        buttonR = (Button) findViewById(R.id.btn09);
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

        imageButtonD = (ImageButton) findViewById(R.id.btn00_i);
        imageButtonE = (ImageButton) findViewById(R.id.btn01_i);
        imageButtonF = (ImageButton) findViewById(R.id.btn02_i);
        imageButtonG = (ImageButton) findViewById(R.id.btn03_i);
        imageButtonH = (ImageButton) findViewById(R.id.btn04_i);
        imageButtonI = (ImageButton) findViewById(R.id.btn05_i);
        imageButtonJ = (ImageButton) findViewById(R.id.btn06_i);
        imageButtonK = (ImageButton) findViewById(R.id.btn07_i);
        imageButtonL = (ImageButton) findViewById(R.id.btn08_i);
        imageButtonM = (ImageButton) findViewById(R.id.btn09_i);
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

        titleInput = (EditText) findViewById(R.id.editTitle);
        inputT = (EditText) findViewById(R.id.editSpeed);
        inputU = (EditText) findViewById(R.id.editRepeat);
        inputV = (EditText) findViewById(R.id.editRepeatTime);
        inputW = (EditText) findViewById(R.id.editRepeatSec);

        labelCX = (TextView) findViewById(R.id.tv_setting);
        helpText = (TextView) findViewById(R.id.tv_help);
        brivovioText = (TextView) findViewById(R.id.tv_brivovio);

        imageA = (ImageView) findViewById(R.id.iv_setting);
        imageB = (ImageView) findViewById(R.id.iv_help);
        imageC = (ImageView) findViewById(R.id.iv_brivovio);

        howToPlayButton.setOnClickListener(clickListener);
        howToPlayButton2.setOnClickListener(clickListener);

        labelCX.setOnClickListener(clickListener);
        helpText.setOnClickListener(clickListener);
        brivovioText.setOnClickListener(clickListener);

        imageA.setOnClickListener(clickListener);
        imageB.setOnClickListener(clickListener);
        imageC.setOnClickListener(clickListener);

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
        purchaseState = prefs.getInt("purchasedFlag", 0);

        if (purchaseState == 0) {
            billingHelper = new BillingHelper(getApplication(), getResources().getString(R.string.my_public_key));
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
            billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            billingIntent.setPackage("com.android.vending");
            bindService(billingIntent, billingConnection, BIND_AUTO_CREATE);

            if (billingHelper != null) {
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

        actionBar.a(new ColorDrawable(getResources().getColor(R.color.textColorPrimary2)));
        titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                String strTitle = MainActivity.titleInput.getText().toString().trim();
                if (strTitle.getBytes().length <= 0) {
                    slotTitle = "";
                } else {
                    slotTitle = new String(strTitle);
                }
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

        speedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                String strSpeed = MainActivity.inputT.getText().toString().trim();
                if (strSpeed.getBytes().length <= 0) {
                    speed = 0;
                } else {
                    speed = Integer.parseInt(strSpeed);

                    switch (strSpeed.getBytes().length) {
                        case 1:
                            speedText = MainActivity.inputT.getText().toString().trim();
                            return;
                        case 2:
                            if (speed == 0) {
                                inputT.setText("0");
                                inputT.setSelection(1);
                                speedText = MainActivity.inputT.getText().toString().trim();
                                return;
                            } else if (speed < 10) {
                                inputT.setText(String.valueOf(speed));
                                inputT.setSelection(1);
                                speedText = MainActivity.inputT.getText().toString().trim();
                                return;
                            } else {
                                if (speed > 30) {
                                    toastMessage = getResources().getString(R.string.maxspeed);
                                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                                    rootLayout = (ViewGroup) toast.getView();
                                    toastText = (TextView) rootLayout.getChildAt(0);
                                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                    toast.show();
                                    inputT.setText(speedText);
                                    inputT.setSelection(1);
                                    speedText = MainActivity.inputT.getText().toString().trim();
                                    return;
                                }
                            }
                            break;
                        case 3:
                            if (speed > 30) {
                                toastMessage = getResources().getString(R.string.maxspeed);
                                toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                rootLayout = (ViewGroup) toast.getView();
                                toastText = (TextView) rootLayout.getChildAt(0);
                                toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                toast.show();
                                inputT.setText(speedText);
                                inputT.setSelection(2);
                                speedText = MainActivity.inputT.getText().toString().trim();
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    speedText = MainActivity.inputT.getText().toString().trim();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
        inputT.addTextChangedListener(speedWatcher);

        repeatWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                String strRepeat = MainActivity.inputU.getText().toString().trim();
                if (strRepeat.getBytes().length <= 0) {
                    repeatCount = 0;
                } else {
                    if (strRepeat.getBytes().length >= 18) {
                        repeatCount = 0;
                        inputU.setText("0");
                        inputU.setSelection(1);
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
                            case 2:
                                if (repeatCount == 0) {
                                    inputU.setText("0");
                                    inputU.setSelection(1);
                                } else if (repeatCount < 10) {
                                    inputU.setText(String.valueOf(repeatCount));
                                    inputU.setSelection(1);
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
        inputU.addTextChangedListener(repeatWatcher);

        repeatTimeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                String strRepeatTime = MainActivity.inputV.getText().toString().trim();
                if (strRepeatTime.getBytes().length <= 0) {
                    repeatTime = 0;
                } else {
                    repeatTime = Long.parseLong(strRepeatTime);
                    switch (strRepeatTime.getBytes().length) {
                        case 1:
                            repeatTimeText = MainActivity.inputV.getText().toString().trim();
                            return;
                        case 2:
                            if (repeatTime == 0) {
                                inputV.setText("0");
                                inputV.setSelection(1);
                                repeatTimeText = MainActivity.inputV.getText().toString().trim();
                                return;
                            } else if (repeatTime < 10) {
                                inputV.setText(String.valueOf(repeatTime));
                                inputV.setSelection(1);
                                repeatTimeText = MainActivity.inputV.getText().toString().trim();
                                return;
                            }
                            break;
                        case 5:
                            if (repeatTime >= 10000) {
                                toastMessage = getResources().getString(R.string.maxrepeattime);
                                toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                rootLayout = (ViewGroup) toast.getView();
                                toastText = (TextView) rootLayout.getChildAt(0);
                                toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                toast.show();
                                inputV.setText(repeatTimeText);
                                inputV.setSelection(4);
                                repeatTimeText = MainActivity.inputV.getText().toString().trim();
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    repeatTimeText = MainActivity.inputV.getText().toString().trim();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
        inputV.addTextChangedListener(repeatTimeWatcher);

        repeatSecWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                String strRepeatSec = MainActivity.inputW.getText().toString().trim();
                if (strRepeatSec.getBytes().length <= 0) {
                    repeatSec = 0;
                } else {
                    repeatSec = Long.parseLong(strRepeatSec);
                    switch (strRepeatSec.getBytes().length) {
                        case 1:
                            repeatSecText = MainActivity.inputW.getText().toString().trim();
                            break;
                        case 2:
                            if (repeatSec == 0) {
                                inputW.setText("0");
                                inputW.setSelection(1);
                                repeatSecText = MainActivity.inputW.getText().toString().trim();
                                return;
                            } else if (repeatSec < 10) {
                                inputW.setText(String.valueOf(repeatSec));
                                inputW.setSelection(1);
                                repeatSecText = MainActivity.inputW.getText().toString().trim();
                                return;
                            } else if (repeatSec >= 60) {
                                toastMessage = getResources().getString(R.string.maxrepeattime);
                                toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                rootLayout = (ViewGroup) toast.getView();
                                toastText = (TextView) rootLayout.getChildAt(0);
                                toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                toast.show();
                                inputW.setText(repeatSecText);
                                inputW.setSelection(1);
                                repeatSecText = MainActivity.inputW.getText().toString().trim();
                                return;
                            }
                            break;
                        case 3:
                            if (repeatSec >= 60) {
                                toastMessage = getResources().getString(R.string.maxrepeattime);
                                toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.BOTTOM, 0, 0);
                                rootLayout = (ViewGroup) toast.getView();
                                toastText = (TextView) rootLayout.getChildAt(0);
                                toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                toast.show();
                                inputW.setText(repeatSecText);
                                inputW.setSelection(2);
                                repeatSecText = MainActivity.inputW.getText().toString().trim();
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    repeatSecText = MainActivity.inputW.getText().toString().trim();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };
        inputW.addTextChangedListener(repeatSecWatcher);

        buttonI.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                buttonI.setTextColor(getResources().getColor(R.color.bg_white));
                buttonI.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel0.setTextColor(getResources().getColor(R.color.blue));
                imageButtonD.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(false);
                titleInput.setFocusable(false);
                resetInputs();
                selectedIndex = 0;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        buttonJ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                buttonJ.setTextColor(getResources().getColor(R.color.bg_white));
                buttonJ.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel1.setTextColor(getResources().getColor(R.color.blue));
                imageButtonE.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                resetInputs();
                selectedIndex = 1;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        buttonK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                buttonK.setTextColor(getResources().getColor(R.color.bg_white));
                buttonK.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel2.setTextColor(getResources().getColor(R.color.blue));
                imageButtonF.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                resetInputs();
                selectedIndex = 2;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        buttonL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                buttonL.setTextColor(getResources().getColor(R.color.bg_white));
                buttonL.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel3.setTextColor(getResources().getColor(R.color.blue));
                imageButtonG.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                resetInputs();
                selectedIndex = 3;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        buttonM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                buttonM.setTextColor(getResources().getColor(R.color.bg_white));
                buttonM.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel4.setTextColor(getResources().getColor(R.color.blue));
                imageButtonH.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                resetInputs();
                selectedIndex = 4;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        buttonN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                buttonN.setTextColor(getResources().getColor(R.color.bg_white));
                buttonN.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel5.setTextColor(getResources().getColor(R.color.blue));
                imageButtonI.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                resetInputs();
                selectedIndex = 5;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        buttonO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                buttonO.setTextColor(getResources().getColor(R.color.bg_white));
                buttonO.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel6.setTextColor(getResources().getColor(R.color.blue));
                imageButtonJ.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                resetInputs();
                selectedIndex = 6;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        buttonP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                buttonP.setTextColor(getResources().getColor(R.color.bg_white));
                buttonP.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel7.setTextColor(getResources().getColor(R.color.blue));
                imageButtonK.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                resetInputs();
                selectedIndex = 7;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        buttonQ.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                buttonQ.setTextColor(getResources().getColor(R.color.bg_white));
                buttonQ.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel8.setTextColor(getResources().getColor(R.color.blue));
                imageButtonL.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                resetInputs();
                selectedIndex = 8;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        buttonR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                buttonR.setTextColor(getResources().getColor(R.color.bg_white));
                buttonR.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel9.setTextColor(getResources().getColor(R.color.blue));
                imageButtonM.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                resetInputs();
                selectedIndex = 9;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        slotButton10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSelection();
                slotButton10.setTextColor(getResources().getColor(R.color.bg_white));
                slotButton10.setBackgroundColor(getResources().getColor(R.color.resultColor));
                slotLabel10.setTextColor(getResources().getColor(R.color.blue));
                slotIcon10.setBackgroundColor(getResources().getColor(R.color.resultColor));
                titleInput.setFocusableInTouchMode(true);
                titleInput.setFocusable(true);
                resetInputs();
                selectedIndex = 10;
                speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                inputT.setText(String.valueOf(speed));
                inputU.setText(String.valueOf(repeatCount));
                inputV.setText(String.valueOf(repeatTime));
                inputW.setText(String.valueOf(repeatSec));
                titleInput.setText(slotTitle);
            }
        });

        // Slots 11 to 30 are only available after the purchase
        slotButton11.setOnClickListener(new View.OnClickListener() {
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
                    clearSelection();
                    slotButton11.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton11.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel11.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon11.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 11;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton12.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton12.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel12.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon12.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 12;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton13.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton13.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel13.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon13.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 13;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton14.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton14.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel14.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon14.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 14;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton15.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton15.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel15.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon15.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 15;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton16.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton16.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel16.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon16.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 16;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton17.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton17.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel17.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon17.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 17;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton18.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton18.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel18.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon18.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 18;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton19.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton19.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel19.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon19.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 19;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton20.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton20.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel20.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon20.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 20;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton21.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton21.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel21.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon21.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 21;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton22.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton22.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel22.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon22.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 22;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton23.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton23.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel23.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon23.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 23;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton24.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton24.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel24.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon24.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 24;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton25.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton25.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel25.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon25.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 25;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton26.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton26.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel26.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon26.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 26;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton27.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton27.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel27.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon27.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 27;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton28.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton28.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel28.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon28.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 28;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton29.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton29.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel29.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon29.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 29;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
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
                    clearSelection();
                    slotButton30.setTextColor(getResources().getColor(R.color.bg_white));
                    slotButton30.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    slotLabel30.setTextColor(getResources().getColor(R.color.blue));
                    slotIcon30.setBackgroundColor(getResources().getColor(R.color.resultColor));
                    titleInput.setFocusableInTouchMode(true);
                    titleInput.setFocusable(true);
                    resetInputs();
                    selectedIndex = 30;
                    speed = prefs.getInt("S" + String.valueOf(selectedIndex), 0);
                    repeatCount = prefs.getLong("RR" + String.valueOf(selectedIndex), 0);
                    repeatTime = prefs.getLong("RT" + String.valueOf(selectedIndex), 0);
                    repeatSec = prefs.getLong("RS" + String.valueOf(selectedIndex), 0);
                    slotTitle = prefs.getString("T" + String.valueOf(selectedIndex), "");
                    actions = prefs.getString("A" + String.valueOf(selectedIndex), "");
                    inputT.setText(String.valueOf(speed));
                    inputU.setText(String.valueOf(repeatCount));
                    inputV.setText(String.valueOf(repeatTime));
                    inputW.setText(String.valueOf(repeatSec));
                    titleInput.setText(slotTitle);
                }
            }
        });

        buttonE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (inputT.getText().toString().equals("")) {
                        speed = 0;
                    } else {
                        speed = Integer.parseInt(inputT.getText().toString().trim());
                    }
                    if (inputU.getText().toString().equals("")) {
                        repeatCount = 0;
                    } else {
                        repeatCount = Long.parseLong(inputU.getText().toString().trim());
                    }
                    if (inputV.getText().toString().equals("")) {
                        repeatTime = 0;
                    } else {
                        repeatTime = Long.parseLong(inputV.getText().toString().trim());
                    }
                    if (inputW.getText().toString().equals("")) {
                        repeatSec = 0;
                    } else {
                        repeatSec = Long.parseLong(inputW.getText().toString().trim());
                    }
                    if (titleInput.getText().toString().equals("")) {
                        slotTitle = "";
                    } else {
                        slotTitle = titleInput.getText().toString().trim();
                    }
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

        permissionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkPermissions()) {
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

        buttonD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (inputT.getText().toString().equals("")) {
                        speed = 0;
                    } else {
                        speed = Integer.parseInt(inputT.getText().toString().trim());
                    }
                    if (inputU.getText().toString().equals("")) {
                        repeatCount = 0;
                    } else {
                        repeatCount = Long.parseLong(inputU.getText().toString().trim());
                    }
                    if (inputV.getText().toString().equals("")) {
                        repeatTime = 0;
                    } else {
                        repeatTime = Long.parseLong(inputV.getText().toString().trim());
                    }
                    if (inputW.getText().toString().equals("")) {
                        repeatSec = 0;
                    } else {
                        repeatSec = Long.parseLong(inputW.getText().toString().trim());
                    }
                    if (titleInput.getText().toString().equals("")) {
                        slotTitle = "";
                    } else {
                        slotTitle = titleInput.getText().toString().trim();
                    }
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
                    return;
                }
                if (checkPermissions()) {
                    messageHandler.removeMessages(10);
                    messageHandler.sendEmptyMessage(10);
                    messageHandler.sendEmptyMessageDelayed(100, 1000L);
                } else {
                    toastMessage = getResources().getString(R.string.permission_not_ok);
                    toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    rootLayout = (ViewGroup) toast.getView();
                    toastText = (TextView) rootLayout.getChildAt(0);
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    toast.show();
                    grantedLayout.setVisibility(View.GONE);
                    helpScrollView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        buttonG.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new Thread() {
                @Override
                public void run() {
                    new StartupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    new StartupTask().execute(new String[0]);
                }
            }.start();
        }
    }

}
