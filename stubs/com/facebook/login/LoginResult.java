/*
 * Stand-in for the Facebook SDK's login result.
 */
package com.facebook.login;

import com.facebook.a_2;

/**
 * Holds only the token, unlike the SDK's result, which also carries the recently granted and
 * denied permissions.
 */
public class LoginResult {
    private final a_2 token;

    LoginResult(a_2 token) {
        this.token = token;
    }

    public a_2 getAccessToken() {
        return token;
    }
}
