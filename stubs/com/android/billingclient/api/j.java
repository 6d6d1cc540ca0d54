/*
 * Stand-in for Google Play Billing's item details: the item id.
 */
package com.android.billingclient.api;

public class j {
    private final String sku;

    j(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }
}
