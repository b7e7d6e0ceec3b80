package net.pelmetra.captainnathan.purchases;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.ApplicationLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.pelmetra.captainnathan.AndroidLauncher;
import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.R;
import net.pelmetra.captainnathan.platformspecific.IBillingManager;
import net.pelmetra.captainnathan.platformspecific.PurchaseSku;
import net.pelmetra.captainnathan.utils.StringUtils;

public class BillingManager implements IBillingManager, PurchasesUpdatedListener {

    private static final String PRICES_PREFS_KEY = "prices";
    private static final String OWNED_ITEMS_PREFS_KEY = "owned_items";
    private static final String TOKENS_PREFS_KEY = "purchase_tokens";
    private static final int ERROR_CODE_REFRESH_SKU_DETAILS_FAILED = 101; // Outside the range of BillingResponseCode values

    // Billing Client
    private BillingClient client;
    private boolean isBillingClientReady;

    private List<String> skuValues;

    // Sku details for all available SKUs. Replaced each time sku details are received.
    private HashMap<PurchaseSku, SkuDetails> skuDetailsMap;

    // SKUs of purchases received from the server, which are not confirmed yet.
    // We don't allow the user to purchase these SKUs.
    private HashSet<PurchaseSku> blockedPurchases;

    // Purchase tokens of pending purchases, which the user has already been notified about.
    private HashSet<String> pendingPurchaseTokensUserNotified;

    // In-memory cache of owned items, to avoid reading SharedPreferences on every request.
    private HashMap<PurchaseSku, Boolean> ownedItemsMemoryCache;

    private AndroidLauncher app;
    private ApplicationLogger logger;

    public BillingManager(AndroidLauncher app, ApplicationLogger logger) {
        this.app = app;
        this.logger = logger;

        // Setup Google Play Billing Client
        client = BillingClient.newBuilder(app)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        isBillingClientReady = false;

        // List of SKUs available in the game. Their details are requested from Google Play.
        skuValues = PurchaseSku.getSkuValues();
        blockedPurchases = new HashSet<>();
        pendingPurchaseTokensUserNotified = new HashSet<>();
        ownedItemsMemoryCache = new HashMap<>();
    }

    /**
     * Executes runnable if billing client connection is ready. If it's not, it starts connecting
     * to Google Play and executes this operation once the connection is established successfully.
     *
     * @param executeOnSuccess - runnable to execute after successful connection.
     */
    private void executeServiceRequest(Runnable executeOnSuccess, boolean isUserRequest) {
        if (isBillingClientReady) {
            executeOnSuccess.run();
        } else {
            startServiceConnection(executeOnSuccess, isUserRequest);
        }
    }

    private void startServiceConnection(Runnable executeOnSuccess, boolean isUserRequest) {
        if (isUserRequest) {
            // 2 is the billing progress bar code
            app.showProgressBar(2);
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    isBillingClientReady = false;
                    handleFailedBillingResult(billingResult, BillingOperation.BillingClientSetup, isUserRequest);
                    return;
                }

                // Connection successful. Execute request on a connected billing client.
                isBillingClientReady = true;
                logger.log("CN", "Billing Client successfully connected");

                if (isUserRequest) {
                    // Hide progress bar only on operation started by the user
                    app.hideProgressBar();
                }

                if (executeOnSuccess == null) return;
                executeOnSuccess.run();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The connection is set up again on the next request.
                logger.log("CN", "Billing Client disconnected");
                isBillingClientReady = false;
            }
        });
    }

    @Override
    public void updatePricesAndPurchases() {
        executeServiceRequest(() -> {
            querySkuDetailsAndUpdatePrices((queryResult, skuDetailsList) -> {
                if (queryResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // Error occurred while querying sku details
                    handleFailedBillingResult(queryResult, BillingOperation.QuerySkuDetails, false);
                    return;
                }

                // Everything is fine. Save prices and update UI.
                saveSkuDetailsAndUpdatePrices(skuDetailsList);
            });
            queryAndProcessPurchases();
        }, false);
    }

    /**
     * Implements PurchasesUpdatedListener, which is required by BillingClient.
     * Called when purchases are updated.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // Handle an error caused by a user cancelling the purchase flow or any other reason
            handleFailedBillingResult(result, BillingOperation.PurchasesUpdateResponse, true);
            return;
        }

        // Yay, purchases went through. Process them.
        processPurchases(purchases);
    }

    private void queryAndProcessPurchases() {
        logger.log("CN", "Querying purchases");
        Purchase.PurchasesResult purchasesResult = client.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // Error occurred while querying purchases
            handleFailedBillingResult(purchasesResult.getBillingResult(), BillingOperation.PurchasesQuery, false);
            return;
        }

        processPurchases(purchasesResult.getPurchasesList());
    }

    private void querySkuDetailsAndUpdatePrices(SkuDetailsResponseListener queryRequestListener) {
        logger.log("CN", "Querying sku details");
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(skuValues).setType(BillingClient.SkuType.INAPP);
        client.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), queryRequestListener);
    }

    private void saveSkuDetailsAndUpdatePrices(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null || skuDetailsList.isEmpty()) return;

        skuDetailsMap = new HashMap<>();
        for (SkuDetails skuDetails : skuDetailsList) {
            // Update sku detailed info
            final PurchaseSku purchaseSku = PurchaseSku.getByValue(skuDetails.getSku());
            skuDetailsMap.put(purchaseSku, skuDetails);
            // Update price value
            final String price = StringUtils.formatPrice(skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
            savePrice(purchaseSku, price);
            app.postRunnable(() -> CNGame.getPurchasesCallback().updateUI(purchaseSku));
        }

        logger.log("CN", "Sku details updated");
    }

    private void processPurchases(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) return;

        boolean showPendingAlert = false;
        for (Purchase purchase : purchases) {
            // Block all purchases received from server until they are confirmed
            PurchaseSku purchaseSku = PurchaseSku.getByValue(purchase.getSku());
            blockedPurchases.add(purchaseSku);
            app.postRunnable(() -> CNGame.getPurchasesCallback().updateUI(purchaseSku));

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                logger.log("CN", "Processing purchase. Sku: " + purchaseSku.toString() + ", orderId: " + purchase.getOrderId());
                // Grant purchased item
                saveAsOwnedItemIfPurchaseIsPermanent(purchaseSku);
                giveUserPurchasedItemIfNotReceivedYet(purchase);
                // Perform confirmation operation (it can be either consume(), or acknowledge() depending on sku type)
                consumeOrAcknowledgePurchase(purchase);
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                logger.log("CN", "Purchase is pending. Sku: " + purchaseSku.toString() + ", orderId: " + purchase.getOrderId());
                String purchaseToken = purchase.getPurchaseToken();
                if (!isUserNotifiedAboutPendingPurchase(purchaseToken)) {
                    // Only notify the user once about the same pending purchase
                    userNotifiedAboutPendingPurchase(purchaseToken);
                    showPendingAlert = true;
                }
            }
        }
        if (showPendingAlert) {
            // Inform the user that the purchase is waiting for the confirmation
            app.showAlert(app.getString(R.string.billing_pending_purchase));
        }
        logger.log("CN", "Purchases list has been processed");
    }

    private void giveUserPurchasedItemIfNotReceivedYet(Purchase purchase) {
        if (!isPurchaseReceivedByUser(purchase.getPurchaseToken())) {
            final PurchaseSku purchaseSku = PurchaseSku.getByValue(purchase.getSku());
            app.postRunnable(() -> CNGame.getPurchasesCallback().skuPurchased(purchaseSku));
            savePurchaseReceivedByUser(purchase.getPurchaseToken());
            logger.log("CN", "User receives new purchased item: " + purchaseSku.toString());
        }
    }

    @Override
    public void startPurchase(PurchaseSku purchaseSku) {
        executeServiceRequest(() -> {
            if (isSkuDetailsMapNeedsInitialization()) {
                // Sku details haven't been received yet. Try to load them now.
                refreshSkuDetailsAndLaunchBillingFlow(purchaseSku);
            } else {
                launchBillingFlow(purchaseSku);
            }
        }, true);
    }

    private void refreshSkuDetailsAndLaunchBillingFlow(PurchaseSku purchaseSku) {
        logger.log("CN", "Refreshing sku details");
        querySkuDetailsAndUpdatePrices((queryResult, skuDetailsList) -> {
            if (queryResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                handleFailedBillingResult(queryResult, BillingOperation.RefreshSkuDetails, true);
                return;
            }
            hideProgressBarIfBillingRequest();
            saveSkuDetailsAndUpdatePrices(skuDetailsList);

            if (isSkuDetailsMapNeedsInitialization()) {
                // No sku details were received
                informUserAboutFailedOperation(ERROR_CODE_REFRESH_SKU_DETAILS_FAILED);
                logFailedOperation(BillingOperation.RefreshSkuDetails, ERROR_CODE_REFRESH_SKU_DETAILS_FAILED);
                return;
            }
            launchBillingFlow(purchaseSku);
        });
    }

    private void launchBillingFlow(PurchaseSku purchaseSku) {
        logger.log("CN", "Launching billing flow");
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsMap.get(purchaseSku))
                .build();
        client.launchBillingFlow(app, flowParams);
    }

    private void consumeOrAcknowledgePurchase(Purchase purchase) {
        if (purchase.isAcknowledged()) {
            // Purchase has already been confirmed
            return;
        }
        PurchaseSku purchaseSku = PurchaseSku.getByValue(purchase.getSku());
        if (!purchaseSku.equals(PurchaseSku.PURCHASE_REMOVE_ADS)) {
            consumePurchase(purchase.getPurchaseToken(), purchaseSku);
        } else {
            acknowledgePurchase(purchase.getPurchaseToken(), purchaseSku);
        }
    }

    /**
     * Consume a purchase, so that the same item can be purchased again later.
     * Consumption is assumed to have failed if an error response code is returned.
     */
    private void consumePurchase(String purchaseToken, PurchaseSku purchaseSku) {
        logger.log("CN", "Consuming purchase: " + purchaseSku.toString());
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        ConsumeResponseListener listener = (billingResult, purchaseToken1) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                handleFailedBillingResult(billingResult, BillingOperation.ConsumePurchase, false);
                return;
            }

            // Successful operation. Consumable item is now available for purchase
            blockedPurchases.remove(purchaseSku);
            app.postRunnable(() -> CNGame.getPurchasesCallback().updateUI(purchaseSku));
            logger.log("CN", "Purchase has been consumed: " + purchaseSku.toString());
        };
        executeServiceRequest(() -> {
            client.consumeAsync(consumeParams, listener);
        }, false);
    }

    /**
     * Acknowledge a purchase.
     * Acknowledgment is assumed to have failed if an error response code is returned.
     */
    private void acknowledgePurchase(String purchaseToken, PurchaseSku purchaseSku) {
        logger.log("CN", "Acknowledging purchase: " + purchaseSku.toString());
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        AcknowledgePurchaseResponseListener listener = billingResult -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                handleFailedBillingResult(billingResult, BillingOperation.AcknowledgePurchase, false);
                return;
            }

            // Successful operation. Purchase has been acknowledged.
            app.postRunnable(() -> CNGame.getPurchasesCallback().updateUI(purchaseSku));
            logger.log("CN", "Purchase has been acknowledged: " + purchaseSku.toString());
        };
        executeServiceRequest(() -> client.acknowledgePurchase(acknowledgePurchaseParams, listener), false);
    }

    // Prices handlers

    @Override
    public String getPrice(PurchaseSku purchaseSku) {
        return app.getSharedPreferences(PRICES_PREFS_KEY, Context.MODE_PRIVATE).getString(
                purchaseSku.toString(), app.getString(R.string.buy));
    }

    private void savePrice(PurchaseSku purchaseSku, String price) {
        app.getSharedPreferences(PRICES_PREFS_KEY, Context.MODE_PRIVATE).edit().putString(
                purchaseSku.toString(), price).apply();
    }

    // Items handlers

    @Override
    public boolean isPurchaseBlocked(PurchaseSku purchaseSku) {
        // Sku is blocked if its purchase is received from the server, but not confirmed yet
        return blockedPurchases.contains(purchaseSku);
    }

    @Override
    public boolean isUserOwnsItem(PurchaseSku purchaseSku) {
        // If item was permanently owned by user once, then it will never be removed
        if (ownedItemsMemoryCache.containsKey(purchaseSku)) {
            Boolean isOwned = ownedItemsMemoryCache.get(purchaseSku);
            return isOwned != null ? isOwned : false;
        } else {
            boolean res = app.getSharedPreferences(OWNED_ITEMS_PREFS_KEY, Context.MODE_PRIVATE).getBoolean(
                    purchaseSku.toString(), false);
            ownedItemsMemoryCache.put(purchaseSku, res);
            return res;
        }
    }

    private void saveAsOwnedItemIfPurchaseIsPermanent(PurchaseSku purchaseSku) {
        // Mark item as owned only if it's permanent
        if (purchaseSku.isPermanent() && !isUserOwnsItem(purchaseSku)) {
            logger.log("CN", "Saving new permanently purchased item: " + purchaseSku.toString());
            app.getSharedPreferences(OWNED_ITEMS_PREFS_KEY, Context.MODE_PRIVATE).edit().putBoolean(purchaseSku.toString(), true).apply();
            ownedItemsMemoryCache.put(purchaseSku, true);
        }
    }

    private void savePurchaseReceivedByUser(String purchaseToken) {
        logger.log("CN", "Saving token of received purchase");
        app.getSharedPreferences(TOKENS_PREFS_KEY, Context.MODE_PRIVATE).edit().putBoolean(purchaseToken, true).apply();
    }

    private boolean isPurchaseReceivedByUser(String purchaseToken) {
        return app.getSharedPreferences(TOKENS_PREFS_KEY, Context.MODE_PRIVATE).getBoolean(purchaseToken, false);
    }

    private boolean isUserNotifiedAboutPendingPurchase(String purchaseToken) {
        return pendingPurchaseTokensUserNotified.contains(purchaseToken);
    }

    private void userNotifiedAboutPendingPurchase(String purchaseToken) {
        pendingPurchaseTokensUserNotified.add(purchaseToken);
    }

    // Helping methods

    private boolean isSkuDetailsMapNeedsInitialization() {
        return skuDetailsMap == null || skuDetailsMap.isEmpty();
    }

    /**
     * @param informUser whether to show an alert about the failure to the user
     */
    private void handleFailedBillingResult(BillingResult billingResult, BillingOperation billingOperation, boolean informUser) {
        int responseCode = billingResult.getResponseCode();
        hideProgressBarIfBillingRequest();
        if (informUser) {
            informUserAboutFailedOperation(responseCode);
        }
        logFailedOperation(billingOperation, responseCode);
    }

    private void hideProgressBarIfBillingRequest() {
        // 2 is the billing progress bar code
        if (app.getLoadingCode() == 2) {
            app.hideProgressBar();
        }
    }

    private void informUserAboutFailedOperation(int responseCode) {
        String errorMessage;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                errorMessage = app.getString(R.string.billing_error_not_supported);
                break;
            case BillingClient.BillingResponseCode.OK:
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return;
            default:
                errorMessage = app.getString(R.string.billing_default_error) + responseCode;
        }
        app.showAlert(errorMessage);
    }

    private void logFailedOperation(BillingOperation failedOperation, int responseCode) {
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
            case BillingClient.BillingResponseCode.USER_CANCELED:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                // These codes are not logged as errors
                break;
            default:
                final String message = "Failed billing operation \"" + failedOperation.toString() + "\". Error code: " + responseCode;
                logger.error("CN", message);
        }
    }

}
