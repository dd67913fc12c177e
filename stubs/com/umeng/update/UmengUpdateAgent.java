/*
 * Stand-in for the Umeng update SDK (com.umeng.update).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent
{
	private UmengUpdateAgent()
	{
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi)
	{
	}

	public static void update(Context context)
	{
	}
}
