/*
 * Stand-in for the Domob ads SDK (cn.domob.android.ads, obfuscated names).
 * It does nothing by itself and never calls a listener on its own.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

public class l extends View
{
	public l(Context context)
	{
		super(context);
	}

	public void k()
	{
	}
}
