/*
 * Stand-in for the Facebook SDK's login manager, which can't be had here. The login screen is an
 * activity started for a result; RESULT_OK signs in with a freshly made token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a_2;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    public static final String ACTION = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 0xFB01;
    static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, () -> {
            // Unlike the real SDK, where the token comes from Facebook's servers, this token is
            // made on the device: a random UUID with its dashes removed and a fixed sixty-day
            // expiry.
            a_2 token = new a_2(UUID.randomUUID().toString().replace("-", ""),
                    System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
            a_2.a(token);
            return new LoginResult(token);
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        a_2.a(null);
    }
}
