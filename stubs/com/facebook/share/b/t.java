/*
 * Stand-in for the Facebook SDK's shared photo.
 */
package com.facebook.share.b;

import android.graphics.Bitmap;

public class t {
    public final Bitmap bitmap;

    t(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class a {
        private Bitmap bitmap;

        public a a(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public t c() {
            return new t(bitmap);
        }
    }
}
