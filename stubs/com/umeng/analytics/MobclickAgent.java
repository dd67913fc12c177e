/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent
{
	private MobclickAgent()
	{
	}

	public static void openActivityDurationTrack(boolean enabled)
	{
	}

	public static void onEvent(Context context, String event, int value)
	{
	}
}
