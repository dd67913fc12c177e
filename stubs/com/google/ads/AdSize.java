/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.google.ads;

public final class AdSize
{
	public static final AdSize BANNER = new AdSize();
	public static final AdSize IAB_MRECT = new AdSize();

	private AdSize()
	{
	}
}
