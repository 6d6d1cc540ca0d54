/*
 * Stand-in for the Cocos2d-x JS bridge. There is no JS engine here, so each script is logged under
 * TAG instead of being evaluated.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
