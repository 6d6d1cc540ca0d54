/*
 * Stand-in for Google Play Billing's purchase listener.
 */
package com.android.billingclient.api;

import java.util.List;

public interface i {
    void onPurchasesUpdated(e billingResult, List<h> purchases);
}
