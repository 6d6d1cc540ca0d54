/*
 * Runs an image pick in two steps: getPhoto keeps the handler and opens the picker, and
 * onActivityResult, reached later with the picker's answer, copies the chosen image and reports to
 * that handler once. There is one static handler, so a pick started before the previous one is
 * answered replaces it.
 */
package com.wy.gmut;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Picks an image with the system picker and copies it to _temp_photo_file in the writable path, so
 * a new pick replaces the previous one.
 */
public class Photo {
    /**
     * onActivityResult checks this code to tell its own answer from other screens' results.
     */
    static final int REQUEST_CODE = 0x7070;
    private static PhotoHandler handler;

    interface PhotoHandler {
        void on(boolean is, String s);
    }

    static void getPhoto(Activity activity, PhotoHandler h) {
        handler = h;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Cancel, no data or a failed read give on(false, "").
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || handler == null) return;
        PhotoHandler h = handler;
        // Cleared before calling back, so each pick is reported at most once and a repeated result
        // is ignored.
        handler = null;
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            h.on(false, "");
            return;
        }
        File f = new File(Cocos2dxHelper.getWritablePath(), "_temp_photo_file");
        try (InputStream in = gmut.app.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(f)) {
            out.write(Rec.readInputStream(in));
        } catch (Exception e) {
            e.printStackTrace();
            h.on(false, "");
            return;
        }
        h.on(true, f.getPath());
    }
}
