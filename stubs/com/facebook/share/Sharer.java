/*
 * Stand-in for the Facebook SDK's share result.
 */
package com.facebook.share;

public interface Sharer {
    /**
     * Empty here, whereas the SDK's result carries the post id.
     */
    class Result {
    }
}
