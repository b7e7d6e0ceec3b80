/*
 * Lists the in-app products with their store id strings, which toString returns. A static map is
 * built from those strings back to the constants, so getByValue("crystals_2") gives
 * PURCHASE_CRYSTALS_50, while an unknown string throws CNException instead of returning null.
 */
package net.pelmetra.captainnathan.platformspecific;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pelmetra.captainnathan.utils.CNException;

public enum PurchaseSku {

    PURCHASE_REMOVE_ADS("remove_ads"),
    PURCHASE_CRYSTALS_10("crystals_1"),
    PURCHASE_CRYSTALS_50("crystals_2"),
    PURCHASE_CRYSTALS_100("crystals_3"),
    PURCHASE_CRYSTALS_250("crystals_4"),
    PURCHASE_CRYSTALS_500("crystals_5"),
    PURCHASE_CRYSTALS_1000("crystals_6");

    private static final Map<String, PurchaseSku> map = new HashMap<>();
    static {
        for (PurchaseSku sku: PurchaseSku.values()) {
            map.put(sku.toString(), sku);
        }
    }

    public static PurchaseSku getByValue(String value) {
        if (!map.containsKey(value)) {
            throw new CNException("Wrong purchase sku value");
        }

        return map.get(value);
    }

    /**
     * Returns a new list on each call, in HashMap key order, so a caller may change it but cannot
     * rely on its order.
     */
    public static List<String> getSkuValues() {
        return new ArrayList<>(map.keySet());
    }

    private final String sku;

    PurchaseSku(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return sku;
    }

    /**
     * Only the remove-ads product counts as permanent; every crystals pack is reported as not
     * permanent.
     */
    public boolean isPermanent() {
        return this.equals(PURCHASE_REMOVE_ADS);
    }

}
