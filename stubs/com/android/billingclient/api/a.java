/*
 * Stand-in for Google Play Billing, which can't be had here. It answers unpaid: a purchase flow
 * ends cancelled by the user and the store holds no purchase, unless a test's own call (setPaid,
 * hold) says otherwise. The store sells only "inapp" items. Listener callbacks come on the main
 * thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a {
    private static final String INAPP = "inapp";
    private static boolean paid = false;
    private static final List<h> held = new ArrayList<>();

    private final i listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    a(i listener) {
        this.listener = listener;
    }

    /** Test hook: purchase flows end paid (true) or cancelled by the user (false, the default). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test hook: the store holds a purchase of sku in state (1 purchased, 2 pending). */
    public static h hold(String sku, int state) {
        h purchase = new h(sku, state);
        held.add(purchase);
        return purchase;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        private i listener;

        public Builder a(i listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are always enabled here. */
        public Builder a() {
            return this;
        }

        public a b() {
            return new a(listener);
        }
    }

    public static class PurchasesResult {
        private final List<h> purchases;

        PurchasesResult(List<h> purchases) {
            this.purchases = purchases;
        }

        public List<h> a() {
            return purchases;
        }
    }

    public e a(String feature) {
        // Every feature answers -2, not supported, whereas Play Billing reports whether the
        // installed store supports it.
        return new e(-2, "feature not supported: " + feature);
    }

    public void a(final c listener) {
        // Setup always succeeds without connecting anywhere, unlike Play Billing, which must bind
        // the Play Store service first.
        main.post(() -> listener.onBillingSetupFinished(new e(0, "")));
    }

    public void a(k params, final l listener) {
        final List<j> details = new ArrayList<>();
        if (INAPP.equals(params.type)) {
            for (String sku : params.skus) {
                details.add(new j(sku));
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(new e(0, ""), details));
    }

    public e a(Activity activity, d params) {
        // No purchase screen opens here; Play Billing shows the store's purchase dialog before the
        // listener is told.
        if (paid) {
            final h purchase = hold(params.skuDetails.a(), 1);
            main.post(() -> listener.onPurchasesUpdated(new e(0, ""), Collections.singletonList(purchase)));
        } else {
            main.post(() -> listener.onPurchasesUpdated(new e(1, "user cancelled"), null));
        }
        return new e(0, "");
    }

    public PurchasesResult b(String skuType) {
        return new PurchasesResult(INAPP.equals(skuType) ? new ArrayList<>(held) : new ArrayList<>());
    }

    public void a(f params, final g listener) {
        final String token = params.token;
        final e result = held.removeIf(purchase -> purchase.b().equals(token))
                ? new e(0, "") : new e(8, "item not owned");
        main.post(() -> listener.onConsumeResponse(result, token));
    }
}
