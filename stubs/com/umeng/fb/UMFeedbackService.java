/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.umeng.fb;

import android.content.Context;

public final class UMFeedbackService
{
	private UMFeedbackService()
	{
	}

	public static void enableNewReplyNotification(Context context, NotificationType type)
	{
	}

	public static void openUmengFeedbackSDK(Context context)
	{
	}
}
