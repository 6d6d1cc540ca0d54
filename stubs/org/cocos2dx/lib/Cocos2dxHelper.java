/*
 * Stand-in for the Cocos2d-x engine's helper: only the writable path, the activity's files dir.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static String sWritablePath;

    static void init(Activity activity) {
        sWritablePath = activity.getFilesDir().getAbsolutePath();
    }

    public static String getWritablePath() {
        return sWritablePath;
    }
}
