/*
 * Stand-in for Google Play Billing's result: a response code (0 OK, 1 user cancelled, -2 feature
 * not supported, 8 item not owned) and a debug message.
 */
package com.android.billingclient.api;

public class e {
    private final int responseCode;
    private final String debugMessage;

    e(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int a() {
        return responseCode;
    }

    public String b() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return responseCode + " " + debugMessage;
    }
}
