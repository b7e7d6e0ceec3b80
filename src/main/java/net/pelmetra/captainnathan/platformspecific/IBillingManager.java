/*
 * Contract for in-app purchases keyed by PurchaseSku: ownership and block checks, starting
 * purchases, prices and refreshing them.
 */
package net.pelmetra.captainnathan.platformspecific;

public interface IBillingManager {

    boolean isUserOwnsItem(PurchaseSku sku);

    void startPurchase(PurchaseSku sku);

    void updatePricesAndPurchases();

    String getPrice(PurchaseSku sku);

    boolean isPurchaseBlocked(PurchaseSku sku);

}
