/*
 * Attached to both the banner and the interstitial AdView in SurfaceViewActivity, so leaving the
 * app through either one counts; the activity reference is kept only for the toast and its string.
 */
package com.evterix.gamemario.activities;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.evterix.gamemario.R;
import com.evterix.gamemario.data.GameProgress;
import com.app.toast.Toaster;

 /**
  * Only onLeaveApplication grants anything: two lives per call, saved at once. The other callbacks are empty.
  */
 class GameAdListener implements AdListener{

		final SurfaceViewActivity activity;
		GameAdListener(SurfaceViewActivity activity){
			this.activity=activity;
		}
		@Override
		public void onReceiveAd(Ad ad) { 
			
		}
		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) { 
			
		}
		@Override
		public void onPresentScreen(Ad ad) { 
			
		}
		@Override
		public void onDismissScreen(Ad ad) { 
			
		}
		@Override
		public void onLeaveApplication(Ad ad) { 
			// Same read, add, write and save sequence as AdCompletionListener.onAdClicked; for
			// example 0 lives becomes 2.
			int lives = GameProgress.getInstance().getLives();
			lives += 2;
			GameProgress.getInstance().setLives(lives);
			GameProgress.getInstance().save();
			Toaster.show(activity, activity.getString(R.string.rewarded_ad_success)); 
		}
		
		
	}
