/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.google.ads;

public interface Ad
{
}
