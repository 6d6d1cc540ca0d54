/*
 * Turns Java values into script calls for the game's engine: script builds the text fn(a, b),
 * quoting each String with quote and writing every other value with String.valueOf, and call or
 * callGlobal hands that text on.
 */
package com.wy.gmut;

import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Bridge to the game's script. Strings are passed as quoted JS strings, numbers, booleans and null
 * as they are.
 */
public class Js {
    /**
     * Evaluates js_native_cb('cb', args...) on the GL thread.
     */
    public static void call(String cb, Object... args) {
        Object[] all = new Object[args.length + 1];
        // The callback name goes first, so it is quoted like any other String.
        all[0] = cb;
        System.arraycopy(args, 0, all, 1, args.length);
        Rec.evalString(script("js_native_cb", all));
    }

    /**
     * Evaluates fn(args...) at once; the caller is already on the GL thread.
     */
    public static void callGlobal(String fn, Object... args) {
        Cocos2dxJavascriptJavaBridge.evalString(script(fn, args));
    }

    public static void tip(String text) {
        Toast.makeText(gmut.app, text, Toast.LENGTH_SHORT).show();
    }

    static String script(String fn, Object[] args) {
        StringBuilder sb = new StringBuilder(fn).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(args[i] instanceof String ? quote((String) args[i]) : String.valueOf(args[i]));
        }
        return sb.append(')').toString();
    }

    static String quote(String s) {
        // Backslashes are escaped before quotes so the backslash added for a quote isn't doubled:
        // it's becomes 'it\'s', and a\b becomes 'a\\b'.
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r") + "'";
    }
}
