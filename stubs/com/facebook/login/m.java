/*
 * Stand-in for the Facebook SDK's login manager, which can't be had here. The login screen is an
 * activity started for a result; RESULT_OK signs in with a freshly made token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a_2;
import com.facebook.e;
import com.facebook.g;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class m {
    public static final String ACTION = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 0xFB01;
    static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static final m instance = new m();

    public static m a() {
        return instance;
    }

    public void a(e callbackManager, g<o> callback) {
        callbackManager.register(REQUEST_CODE, callback, () -> {
            a_2 token = new a_2(UUID.randomUUID().toString().replace("-", ""),
                    System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
            a_2.a(token);
            return new o(token);
        });
    }

    public void a(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void b() {
        a_2.a(null);
    }
}
