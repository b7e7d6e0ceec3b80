// Stand-in for Play Billing's BillingClient: connects, has no products or purchases (a test may add them) and takes no payment.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class BillingClient {
    /** What a test gave the store; shared by every client, as the store is. */
    private static final List<SkuDetails> PRODUCTS = new ArrayList<>();
    private static final List<Purchase> PURCHASES = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: puts a product in the store. */
    public static void addSkuDetailsForTest(SkuDetails skuDetails) {
        synchronized (PRODUCTS) {
            PRODUCTS.add(skuDetails);
        }
    }

    /** For tests only: gives the user a purchase. */
    public static void addPurchaseForTest(Purchase purchase) {
        synchronized (PURCHASES) {
            PURCHASES.add(purchase);
        }
    }

    /** For tests only: empties the store. */
    public static void resetForTest() {
        synchronized (PRODUCTS) {
            PRODUCTS.clear();
        }
        synchronized (PURCHASES) {
            PURCHASES.clear();
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (PURCHASES) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(PURCHASES));
        }
    }

    /** Answers with the store's products whose sku was asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (PRODUCTS) {
            for (SkuDetails skuDetails : PRODUCTS) {
                if (params.getSkusList().contains(skuDetails.getSku())) {
                    found.add(skuDetails);
                }
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /** The flow starts and ends without payment: the listener hears USER_CANCELED and no purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    /** Removes the purchase with the token, so it can be bought again. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = findPurchase(params.getPurchaseToken());
        if (purchase != null) {
            synchronized (PURCHASES) {
                PURCHASES.remove(purchase);
            }
        }
        listener.onConsumeResponse(resultFor(purchase), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = findPurchase(params.getPurchaseToken());
        if (purchase != null) {
            purchase.setAcknowledged();
        }
        listener.onAcknowledgePurchaseResponse(resultFor(purchase));
    }

    private static Purchase findPurchase(String purchaseToken) {
        synchronized (PURCHASES) {
            for (Purchase purchase : PURCHASES) {
                if (Objects.equals(purchase.getPurchaseToken(), purchaseToken)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static BillingResult resultFor(Purchase purchase) {
        return new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }
}
