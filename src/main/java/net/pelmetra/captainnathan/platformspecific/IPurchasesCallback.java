/*
 * Callbacks for a completed PurchaseSku purchase and for refreshing the purchase-related UI.
 */
package net.pelmetra.captainnathan.platformspecific;

public interface IPurchasesCallback {

    void skuPurchased(PurchaseSku sku);

    void updateUI(PurchaseSku sku);

}
