/*
 * Stand-in for the Facebook SDK's share result.
 */
package com.facebook.share.a_2;

public class a {
}
