/*
 * Stand-in for the Facebook SDK's set-up, which can't be had here: the login and share stand-ins
 * need neither the app id nor the context, so both calls do nothing.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void setApplicationId(String id) {
    }

    public static void sdkInitialize(Context context) {
    }
}
