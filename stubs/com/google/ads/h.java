/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads, obfuscated names).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class h extends View
{
	public h(Activity activity, g size, String id)
	{
		super(activity);
	}

	public void setAdListener(c_2 listener)
	{
	}

	public void a(d_2 request)
	{
	}

	public void a()
	{
	}

	public void c()
	{
	}
}
