/*
 * Stand-in for the store's in-app billing service interface (the store app is not part of this
 * project). Only the members the app calls are here. Stub is the binder side: by default it
 * answers as a store where nothing was bought, and only a test's own call to setOwned makes it
 * report an item as owned.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Answers locally, never reaching the store: getPurchases lists at most the setOwned item and
 * omits the signature list, getBuyIntent never gives a buy intent, and asInterface gives null
 * rather than a proxy for a remote binder.
 */
public interface IInAppBillingService extends IInterface {

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {
        /** The store's answer for an item that is not for sale to this user. */
        public static final int RESULT_ITEM_UNAVAILABLE = 4;

        private String ownedSku;

        /** Test-only: makes this stand-in report sku as bought. */
        public void setOwned(String sku) {
            ownedSku = sku;
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> data = new ArrayList<>();
            if (ownedSku != null) {
                data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + ownedSku + "\",\"purchaseState\":0}");
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            return bundle;
        }

        /** No buy screen: nothing can be paid through this stand-in. */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return bundle;
        }
    }
}
