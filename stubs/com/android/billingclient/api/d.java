/*
 * Stand-in for Google Play Billing's purchase flow parameters.
 */
package com.android.billingclient.api;

public class d {
    final j skuDetails;

    d(j skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder j() {
        return new Builder();
    }

    public static class Builder {
        private j skuDetails;

        public Builder a(j skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public d a() {
            return new d(skuDetails);
        }
    }
}
