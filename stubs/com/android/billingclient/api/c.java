/*
 * Stand-in for Google Play Billing's connection listener.
 */
package com.android.billingclient.api;

public interface c {
    void onBillingSetupFinished(e billingResult);

    void onBillingServiceDisconnected();
}
