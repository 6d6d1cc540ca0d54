/*
 * Stand-in for the Facebook SDK's access token: the token string, its expiry, and the current one.
 */
package com.facebook;

public class a_2 {
    private static a_2 current;

    private final String token;
    private final long expiresAt;

    public a_2(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public static a_2 a() {
        return current;
    }

    public static void a(a_2 token) {
        current = token;
    }

    public String d() {
        return token;
    }

    /** True once the expiry has passed. */
    public boolean o() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
