/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.umeng.fb;

public enum NotificationType
{
	AlertDialog
}
