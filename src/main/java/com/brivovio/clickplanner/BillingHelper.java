/*
 * Runs an in-app purchase against the store's billing service in an order the code needs.
 * startSetup binds the service, and the connection callback fills the service field.
 * launchPurchaseFlow uses that field to open the store's buy screen and remembers the request
 * code, sku and listener. handleActivityResult then matches the returned result to those values
 * and reports a verified Purchase. Every outcome, even a missing service or a thrown exception,
 * reaches the caller as a BillingResult through a listener, and only one purchase can be pending
 * because each launch overwrites the remembered values.
 */
package com.brivovio.clickplanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Talks to the store's in-app billing service: binds it, starts a purchase and checks the
 * purchase that comes back against the app's public key.
 */
public class BillingHelper {
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private final Context context;
    private final String publicKey;
    /**
     * Null until onServiceConnected sets it and again after a disconnect; launchPurchaseFlow
     * refuses to work while it is null.
     */
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * The request code, sku and listener of the purchase in flight; a non-null purchaseListener is
     * what marks a purchase as pending for handleActivityResult.
     */
    private int requestCode;
    private String purchaseSku;
    private OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String publicKey) {
        // Only the application context is kept, since this object holds the service binding and
        // may outlive the activity that created it.
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    /**
     * Binds the store's billing service. The listener hears success once the service is
     * connected, and failure when no store provides it.
     */
    public void startSetup(final SetupListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, which bindService requires, and limits
        // the binding to the store's own package.
        intent.setPackage("com.android.vending");
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            listener.onSetupFinished(new BillingResult(BillingResult.ERROR, "Billing service unavailable on device."));
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onSetupFinished(new BillingResult(BillingResult.ERROR, "Billing service unavailable on device."));
                } else {
                    listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(BillingResult.ERROR, "Billing service unavailable on device."));
        }
    }

    /**
     * Asks the store for the buy screen of sku and opens it; the answer comes back through
     * handleActivityResult with the same requestCode.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String payload) {
        try {
            if (service == null) {
                throw new IllegalStateException("Billing service not connected.");
            }
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // A missing RESPONSE_CODE reads as 0 in this test, so a bundle with a BUY_INTENT but
            // no code counts as OK. On failure the store's code is passed through, or ERROR when
            // absent, so isSuccess is false for anything but 0.
            if (buyIntentBundle.getInt("RESPONSE_CODE") != BillingResult.OK || pendingIntent == null) {
                listener.onPurchaseFinished(new BillingResult(buyIntentBundle.getInt("RESPONSE_CODE", BillingResult.ERROR), "Unable to buy item."), null);
                return;
            }
            this.requestCode = requestCode;
            this.purchaseSku = sku;
            this.purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException | RuntimeException | android.os.RemoteException e) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.ERROR, e.toString()), null);
        }
    }

    /**
     * Handles the buy screen's result. Returns false when the result is not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Clearing the listener before any callback means a repeated result with this code returns
        // false above instead of reaching the listener again.
        purchaseListener = null;
        if (data == null || resultCode != Activity.RESULT_OK || data.getIntExtra("RESPONSE_CODE", BillingResult.ERROR) != BillingResult.OK) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.ERROR, "Purchase cancelled or failed."), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            // A null or malformed purchaseData, or one without productId, throws inside the try
            // and reaches the listener through the catch below as ERROR.
            Purchase purchase = new Purchase(purchaseData);
            // The sku must equal the one launched, so data for another item is refused even when
            // its signature is good.
            if (!purchase.getSku().equals(purchaseSku) || !verify(purchaseData, signature)) {
                listener.onPurchaseFinished(new BillingResult(BillingResult.ERROR, "Signature verification failed."), null);
                return true;
            }
            listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), purchase);
        } catch (Exception e) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.ERROR, e.toString()), null);
        }
        return true;
    }

    /** Checks the store's SHA1withRSA signature of data with the app's base64 public key. */
    private boolean verify(String data, String signature) {
        try {
            // The key is decoded from base64 into an X.509 public key on every call. Any failure
            // there, or a null or badly encoded signature, is caught below and counts as not
            // verified.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
