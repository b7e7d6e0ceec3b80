// Stand-in for Play Billing's SkuDetailsParams: which products a query asks for.
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    private final List<String> skusList;

    private SkuDetailsParams(List<String> skusList) {
        this.skusList = skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Package-private here, so only the stub client reads it; Play Billing's getter is public.
     */
    List<String> getSkusList() {
        return skusList;
    }

    public static final class Builder {
        private List<String> skusList;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList;
            return this;
        }

        /** Only in-app products exist here. */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skusList);
        }
    }
}
