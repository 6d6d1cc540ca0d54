/*
 * Stand-in for the Facebook SDK's photo content.
 */
package com.facebook.share.b;

import java.util.ArrayList;
import java.util.List;

public class u extends d {
    public final List<t> photos;

    u(List<t> photos) {
        this.photos = photos;
    }

    public static class a {
        private final List<t> photos = new ArrayList<>();

        public a a(t photo) {
            photos.add(photo);
            return this;
        }

        public u a() {
            return new u(new ArrayList<>(photos));
        }
    }
}
