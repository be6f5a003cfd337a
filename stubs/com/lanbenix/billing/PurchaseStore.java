// Stand-in for the app maker's unpublished billing library (com.lanbenix.billing): the cache of
// known purchases. Billing is a service that is not rebuilt here: it holds no purchase, so the user
// stays free.
package com.lanbenix.billing;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseStore {
    private static final PurchaseStore INSTANCE = new PurchaseStore();
    private final List<Purchase> purchases = new ArrayList<>();

    private PurchaseStore() {
    }

    public static PurchaseStore getInstance() {
        return INSTANCE;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }
}
