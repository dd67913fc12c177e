/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads, obfuscated names).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.google.ads;

public class a_2
{
}
