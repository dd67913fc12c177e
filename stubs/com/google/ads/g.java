/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads, obfuscated names).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.google.ads;

public final class g
{
	public static final g b = new g();
	public static final g c = new g();

	private g()
	{
	}
}
