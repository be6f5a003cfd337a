// Stand-in for the app maker's unpublished billing library: connects to "billing" and answers
// every purchase query with OK and the purchases PurchaseStore holds (none), so the user stays
// free. No store is contacted.
package com.lanbenix.billing.billing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.PurchaseStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers are built at once with an OK code and published by LiveData.setValue, so connect and
 * queryPurchases must run on the main thread; onStart calls connect, and query results carry a
 * copy of PurchaseStore's list.
 */
public class BillingHelper implements DefaultLifecycleObserver {
    /** A purchase query's answer. */
    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchases() {
            return purchases;
        }
    }

    private final MutableLiveData<PurchasesResult> purchasesResult = new MutableLiveData<>();
    private final MutableLiveData<BillingResult> connectionResult = new MutableLiveData<>();
    private boolean ready;

    public BillingHelper(Context context) {
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        connect();
    }

    public void connect() {
        ready = true;
        connectionResult.setValue(ok());
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchases() {
        purchasesResult.setValue(new PurchasesResult(ok(), new ArrayList<>(PurchaseStore.getInstance().getPurchases())));
    }

    public LiveData<PurchasesResult> getPurchasesResult() {
        return purchasesResult;
    }

    public LiveData<BillingResult> getConnectionResult() {
        return connectionResult;
    }
}
