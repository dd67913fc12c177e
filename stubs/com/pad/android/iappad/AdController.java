/*
 * Stand-in for the LeadBolt ads SDK (com.pad.android).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.pad.android.iappad;

import android.app.Activity;

import com.pad.android.listener.AdListener;

public class AdController
{
	public AdController(Activity activity, String id)
	{
	}

	public AdController(Activity activity, String id, AdListener listener)
	{
	}

	public void loadAd()
	{
	}

	public void destroyAd()
	{
	}
}
