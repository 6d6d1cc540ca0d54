/*
 * Stand-in for Google Play Billing's consume parameters.
 */
package com.android.billingclient.api;

/**
 * Unlike the library's builder, which throws when no purchase token is set, this stub builds even
 * with a null token.
 */
public class f {
    final String token;

    f(String token) {
        this.token = token;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String token;

        public Builder a(String token) {
            this.token = token;
            return this;
        }

        public f a() {
            return new f(token);
        }
    }
}
