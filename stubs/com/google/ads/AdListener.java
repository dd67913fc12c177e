/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads).
 * It does nothing by itself and never calls a listener on its own.
 */
package com.google.ads;

public interface AdListener
{
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
