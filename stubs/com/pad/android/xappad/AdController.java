/*
 * Stand-in for the LeadBolt ads SDK (com.pad.android).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.pad.android.xappad;

import android.app.Activity;

public class AdController
{
	public AdController(Activity activity, String id)
	{
	}

	public void loadIcon()
	{
	}

	public void loadNotification()
	{
	}
}
