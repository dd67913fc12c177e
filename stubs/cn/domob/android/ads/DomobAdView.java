/*
 * Stand-in for the Domob ads SDK (cn.domob.android.ads).
 * It does nothing by itself and never calls a listener on its own.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

public class DomobAdView extends View
{
	public DomobAdView(Context context)
	{
		super(context);
	}

	public void requestRefreshAd()
	{
	}
}
