/*
 * Stand-in for the Facebook SDK's share content.
 */
package com.facebook.share.b;

public abstract class d {
}
