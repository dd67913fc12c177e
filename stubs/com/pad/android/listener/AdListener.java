/*
 * Stand-in for the LeadBolt ads SDK (com.pad.android).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.pad.android.listener;

public interface AdListener
{
	void onAdAlreadyCompleted();

	void onAdClicked();

	void onAdClosed();

	void onAdCompleted();

	void onAdFailed();

	void onAdHidden();

	void onAdLoaded();

	void onAdPaused();

	void onAdProgress();

	void onAdResumed();
}
