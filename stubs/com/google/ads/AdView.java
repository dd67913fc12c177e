/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	public AdView(Activity activity, AdSize size, String id)
	{
		super(activity);
	}

	public void setAdListener(AdListener listener)
	{
	}

	public void loadAd(AdRequest request)
	{
	}

	public void destroy()
	{
	}

	public void stopLoading()
	{
	}
}
