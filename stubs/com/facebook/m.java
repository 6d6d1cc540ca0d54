/*
 * Stand-in for the Facebook SDK's set-up, which can't be had here: it keeps the app id and context.
 */
package com.facebook;

import android.content.Context;

public class m {
    private static String appId;
    private static Context applicationContext;

    public static void a(String id) {
        appId = id;
    }

    public static void a(Context context) {
        applicationContext = context;
    }
}
