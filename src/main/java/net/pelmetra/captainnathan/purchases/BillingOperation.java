/*
 * Names each billing step so that failure logs show which step failed, using the constant's name
 * as written.
 */
package net.pelmetra.captainnathan.purchases;

public enum BillingOperation {
    BillingClientSetup,
    PurchasesQuery,
    PurchasesUpdateResponse,
    ConsumePurchase,
    AcknowledgePurchase,
    QuerySkuDetails,
    RefreshSkuDetails,
}
