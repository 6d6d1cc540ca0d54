/*
 * Stand-in for the Facebook SDK's share dialog, which can't be had here. The share screen is an
 * activity started for a result; there is no Facebook app, so only AUTOMATIC can show.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode { AUTOMATIC, NATIVE }

    public static final String ACTION = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 0xFB02;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, Sharer.Result::new);
    }

    public boolean canShow(ShareContent content, Mode mode) {
        // Ignores the content and answers yes only for AUTOMATIC, whereas the SDK checks whether
        // some handler can share this content in that mode.
        return mode == Mode.AUTOMATIC;
    }

    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(ACTION).putExtra("mode", mode.name());
        if (content instanceof ShareLinkContent) {
            intent.setData(((ShareLinkContent) content).url);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
