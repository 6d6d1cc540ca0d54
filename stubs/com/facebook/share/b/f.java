/*
 * Stand-in for the Facebook SDK's link content.
 */
package com.facebook.share.b;

import android.net.Uri;

public class f extends d {
    public final Uri url;

    f(Uri url) {
        this.url = url;
    }

    public static class a {
        private Uri url;

        public a a(Uri url) {
            this.url = url;
            return this;
        }

        public f a() {
            return new f(url);
        }
    }
}
