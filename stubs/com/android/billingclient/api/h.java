/*
 * Stand-in for Google Play Billing's purchase: an order id, a token, a state (1 purchased,
 * 2 pending) and its JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class h {
    /**
     * Random here; a real purchase reads order id and token from Google Play's JSON.
     */
    private final String orderId = UUID.randomUUID().toString();
    private final String token = UUID.randomUUID().toString();
    private final int state;
    private final String json;

    h(String sku, int state) {
        this.state = state;
        try {
            json = new JSONObject().put("orderId", orderId).put("productId", sku)
                    .put("purchaseState", state).put("purchaseToken", token).toString();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public String a() {
        return orderId;
    }

    public String b() {
        return token;
    }

    public int c() {
        return state;
    }

    public String d() {
        return json;
    }
}
