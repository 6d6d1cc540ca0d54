/*
 * Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback
 * registered for its request code. RESULT_OK is success, RESULT_CANCELED a cancel, any other
 * code an error.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, IntConsumer> callbacks = new HashMap<>();

    /** Registers callback for requestCode; success makes the result that onSuccess gets. */
    public <T> void register(int requestCode, final FacebookCallback<T> callback, final Supplier<T> success) {
        callbacks.put(requestCode, resultCode -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(success.get());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("activity result " + resultCode));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IntConsumer callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        // Only the result code counts and data is ignored, unlike the Facebook SDK, which reads
        // the login or share result from that intent.
        callback.accept(resultCode);
        return true;
    }
}
