/*
 * Stand-in for Google Play Billing's item details listener.
 */
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void onSkuDetailsResponse(e billingResult, List<j> skuDetailsList);
}
