/*
 * Stand-in for the Facebook SDK's link content.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    /**
     * A public field here, where the SDK gives the link through getContentUrl().
     */
    public final Uri url;

    ShareLinkContent(Uri url) {
        this.url = url;
    }

    public static class Builder {
        private Uri url;

        public Builder setContentUrl(Uri url) {
            this.url = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(url);
        }
    }
}
