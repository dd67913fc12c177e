/*
 * Handler for SurfaceViewActivity's ad timers. Default dispatch runs first; then message 1000
 * hides the ads and re-arms the 1002 timeout, and 1003 hides the overlay ads that showAds put up.
 */
package com.evterix.gamemario.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SurfaceViewHandler extends Handler {
		final SurfaceViewActivity activity;

		SurfaceViewHandler(SurfaceViewActivity surfaceViewActivity) {
			activity = surfaceViewActivity;
		}

		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1000:
				activity.hideAds();
				activity.scheduleTimeout();
				break;
			case 1003:
				if(activity.googleInterstitial!=null){
	            	activity.googleInterstitial.stopLoading();
	            	activity.googleInterstitial.setVisibility(View.GONE);
	        	}
				if(activity.domobAd!=null){
	            	activity.domobAd.setVisibility(View.GONE);
	        	}
				// domobBannerAd is hidden here only while adVisible is true.
				if (activity.adVisible && activity.domobBannerAd != null) {
					activity.domobBannerAd.setVisibility(View.GONE);
				}
				break; 
			}
		}
	}
