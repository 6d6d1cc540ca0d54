/*
 * Stand-in for Google Play Billing's item details query: the ids and their type.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class k {
    final List<String> skus;
    final String type;

    k(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static a d() {
        return new a();
    }

    public static class a {
        private List<String> skus = new ArrayList<>();
        private String type;

        public a a(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public a a(String type) {
            this.type = type;
            return this;
        }

        /**
         * Unlike the library, which throws when no item type is set, this stub builds even with a
         * null type.
         */
        public k a() {
            return new k(skus, type);
        }
    }
}
