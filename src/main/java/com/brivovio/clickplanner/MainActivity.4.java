package com.brivovio.clickplanner;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.android.vending.billing.IInAppBillingService;
import java.util.ArrayList;
import java.util.BitSet;

import org.json.JSONObject;

public class MainActivity extends android.support.v7.app.c {



	static public SharedPreferences prefs;
	static public SharedPreferences.Editor prefsEditor;

	static public int purchaseState;
	public static String adFreeSku;
	public static String developerPayload = null;
	public static IInAppBillingService billingService;
	public static BillingHelper billingHelper;

	// set on the first back press, cleared again by a delayed handler message
	private int backPressCount;
	public static String deviceId;

	// permission state: bit 0 overlay, bit 1 accessibility service
	static private BitSet flagBits;
	static public float scaleX;

	static private ScrollView helpScrollView;
	static private LinearLayout detailLayout;

	static private Button permissionButton;
	static private Button overlayButton;
	static private Button accessibilityButton;
	static private Button howToPlayButton;
	static private LinearLayout grantedLayout;

	static public TextView toastText;
	static public ViewGroup rootLayout;
	static public Toast toast ;
	static public String toastMessage = "";

	static public boolean isRunning;
	public static Intent floatingIntent;

	// ImageButton for play.
	static private ImageButton slotIcon0, slotIcon1, slotIcon2, slotIcon3, slotIcon4, slotIcon5;
	static private ImageButton slotIcon6, slotIcon7, slotIcon8, slotIcon9;
	static private ImageButton slotIcon10, slotIcon11, slotIcon12, slotIcon13, slotIcon14
	, slotIcon15, slotIcon16, slotIcon17, slotIcon18, slotIcon19, slotIcon20
	, slotIcon21, slotIcon22, slotIcon23, slotIcon24, slotIcon25, slotIcon26
	, slotIcon27, slotIcon28, slotIcon29, slotIcon30;

	// TextView for play
	static private TextView slotLabel0, slotLabel1, slotLabel2, slotLabel3, slotLabel4
	, slotLabel5, slotLabel6, slotLabel7, slotLabel8, slotLabel9, slotLabel10;
	static private TextView slotLabel11, slotLabel12, slotLabel13, slotLabel14, slotLabel15, slotLabel16
	, slotLabel17, slotLabel18, slotLabel19, slotLabel20, slotLabel21, slotLabel22
	, slotLabel23, slotLabel24, slotLabel25, slotLabel26, slotLabel27, slotLabel28
	, slotLabel29, slotLabel30;

	static public String pendingSku;

	public static String currentDateText;
	public static boolean dateChecked;

	private android.support.v7.app.a actionBar;
	private WindowManager windowManager;

	static public View menuView, footerView, overlayTwo, overlayThree;
	static public View helpView, aboutView, overlayFive;
	static public View overlaySix;
	static public View overlaySeven;
	private DrawerLayout drawerLayout;

	private Intent homeIntent;
	static public String currentSlot;
	private AlertDialog.Builder dialogBuilder;


	private ArrayList itemList;
	private PopupHelper messageHelper;


	public void hideOverlayViews() {

		isRunning = false;

		stopService(floatingIntent);

		if (menuView != null) {
			windowManager.removeView(menuView);
			menuView = null;
		}
		if (overlayTwo != null) {
			windowManager.removeView(overlayTwo);
			overlayTwo = null;
		}
		if (overlayThree != null) {
			windowManager.removeView(overlayThree);
			overlayThree = null;
		}
		if (helpView != null) {
			windowManager.removeView(helpView);
			helpView = null;
		}
		if (aboutView != null) {
			windowManager.removeView(aboutView);
			aboutView = null;
		}
		if (overlayFive != null) {
			windowManager.removeView(overlayFive);
			overlayFive = null;
		}
		if (overlaySix != null) {
			windowManager.removeView(overlaySix);
			overlaySix = null;
		}
		if (overlaySeven != null) {
			windowManager.removeView(overlaySeven);
			overlaySeven = null;
		}
		if (footerView != null) {
			windowManager.removeView(footerView);
			footerView = null;
		}
	}

	protected boolean isSetupComplete() {

		boolean isOverlayGranted;
		boolean isAccessibilityGranted;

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

		return isOverlayGranted && isAccessibilityGranted;
	}

	// Menu action
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.menu, menu);

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.brivovio:		// DrawerLayout
				howToPlayButton.setTextColor(getResources().getColor(R.color.TextColor));
				startActivity(homeIntent);
				overridePendingTransition(R.anim.anim_slide_in_top , R.anim.anim_slide_out_bottom);
				drawerLayout.b();
				break;

			case R.id.play_setting:		// 자동실행 설정
				howToPlayButton.setTextColor(getResources().getColor(R.color.TextColor));
				grantedLayout.setVisibility(View.GONE);
				helpScrollView.setVisibility(View.GONE);
				detailLayout.setVisibility(View.VISIBLE);
				break;

			case R.id.memo_purchase:	// 구매 결제 (7.0- Android)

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
					pendingSku = adFreeSku;
					startPurchase(adFreeSku);
				}
				break;

		}
		return true;
	}
	public void restorePurchases() {
		try {
			Bundle ownedItems = billingService.getPurchases(3, getPackageName(), "inapp", null);
			if (ownedItems.getInt("RESPONSE_CODE") == 0) {
				itemList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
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
			purchaseState = 1;
		}
	}
	private void startPurchase(String sku) {
		try {
			Bundle buyItemIntentBundle = billingService.getBuyIntent(3, this.getPackageName(), sku, "inapp",developerPayload);
			PendingIntent pendingIntent = buyItemIntentBundle.getParcelable("BUY_INTENT");
			if (pendingIntent != null) {
				billingHelper.launchPurchaseFlow(this, sku, 1001,purchaseListener,developerPayload);
			} else {
				messageHelper.showPopup(getResources().getString(R.string.mm_purchasefailed), "", 0);
			}
		} catch (Exception e) {
			messageHelper.showPopup(getResources().getString(R.string.mm_purchasefailed), "", 0);
		}
	}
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
		
		if (menuView != null) {
			hideOverlayViews();
		}

		for (int i = 0; i <= 30; i++) {
			String keyValue = prefs.getString("T" + String.valueOf(i), "");
			String temp = prefs.getString("A" + String.valueOf(i), "");

			switch (i) {
				case 0:
					slotLabel0.setText(keyValue);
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

		loadSlot();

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

		if (backPressCount > 0) {
			backPressCount = 0;

			if (dateChecked != false) {

				dialogBuilder.setMessage(getResources().getString(R.string.ma_reviewexit))
						.setPositiveButton(getResources().getString(R.string.cd_review_yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(getResources().getString(R.string.app_url)));
								startActivity(intent);
								overridePendingTransition(R.anim.anim_slide_in_top , R.anim.anim_slide_out_bottom);
								dateChecked = false;
								prefsEditor.putString("AppCommentDate", currentDateText);
								prefsEditor.commit();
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

			backPressCount = 1;
			messageHandler.removeMessages(5);
			messageHandler.sendEmptyMessageDelayed(5, 3000);
		}
	}


}
