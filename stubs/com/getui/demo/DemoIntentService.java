/*
 * Stand-in for the push service, which can't be had here: starting it only logs that it started.
 */
package com.getui.demo;

import android.content.Context;
import android.util.Log;

public class DemoIntentService {
    public static void init(Context context) {
        Log.i("DemoIntentService", "push started for " + context.getPackageName());
    }
}
