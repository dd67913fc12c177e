/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads, obfuscated names).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.google.ads;

public class d_2
{
	public d_2()
	{
	}

	public void a(f value)
	{
	}
}
