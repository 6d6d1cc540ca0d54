/*
 * Stand-in for the Facebook SDK's share dialog, which can't be had here. The share screen is an
 * activity started for a result; there is no Facebook app, so only AUTOMATIC can show.
 */
package com.facebook.share.c;

import android.app.Activity;
import android.content.Intent;

import com.facebook.e;
import com.facebook.g;
import com.facebook.share.b.d;
import com.facebook.share.b.f;

public class a {
    public enum c { AUTOMATIC, NATIVE }

    public static final String ACTION = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 0xFB02;

    private final Activity activity;

    public a(Activity activity) {
        this.activity = activity;
    }

    public void a(e callbackManager, g<com.facebook.share.a_2.a> callback) {
        callbackManager.register(REQUEST_CODE, callback, com.facebook.share.a_2.a::new);
    }

    public boolean a(d content, c mode) {
        return mode == c.AUTOMATIC;
    }

    public void b(d content, c mode) {
        Intent intent = new Intent(ACTION).putExtra("mode", mode.name());
        if (content instanceof f) {
            intent.setData(((f) content).url);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
