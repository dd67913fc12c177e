/*
 * Logs an error naming the class whenever any subclass is constructed while sGuardActive is true.
 */
package com.evterix.framework.pool;

import com.app.log.GatedLog;

public class GuardedObject
{
	public static boolean sGuardActive = false;

	public GuardedObject()
	{
		if (sGuardActive)
		{
			GatedLog.error("AllocGuard",
					"An allocation of type " + getClass().getName() + " occurred while the AllocGuard is active.");
		}
	}

}
