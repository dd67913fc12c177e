/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads, obfuscated names).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.google.ads;

public interface c_2
{
	void a(a_2 ad);

	void a(a_2 ad, e_2 error);

	void b(a_2 ad);

	void c(a_2 ad);

	void d(a_2 ad);
}
