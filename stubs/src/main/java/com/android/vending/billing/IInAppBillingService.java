/*
 * Stand-in for the Google Play in-app billing service interface (com.android.vending.billing.IInAppBillingService,
 * billing API version 3), with the calls the project's billing helpers make. Its Stub hands a binder to the
 * in-process store InAppBillingStore: there is no store app to bind here, so asInterface answers any binder
 * that is not a local billing service (also the null binder Robolectric gives to bindService) with that store.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface local = obj.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInAppBillingService) {
                    return (IInAppBillingService) local;
                }
            }
            // The generated asInterface gives null for a null binder and a proxy for a remote one.
            // Here both get the store.
            return InAppBillingStore.getInstance();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
