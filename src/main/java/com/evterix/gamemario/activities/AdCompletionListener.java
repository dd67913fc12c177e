/*
 * Callback for the ad controllers that SurfaceViewActivity builds through AdFactory: a click on an
 * ad rewards the player with two lives, a load only logs, and every other event is ignored.
 */
package com.evterix.gamemario.activities;

import com.app.log.Logger;
import com.evterix.gamemario.R;
import com.evterix.gamemario.data.GameProgress;
import com.pad.android.listener.AdListener;
import com.app.toast.Toaster;

class AdCompletionListener implements AdListener {

		@Override
		public void onAdAlreadyCompleted() { 
		}

		@Override
		public void onAdClicked() {

			// Lives are read, raised and written back through the GameProgress singleton, then
			// saved at once; for example 1 life becomes 3.
			int lives = GameProgress.getInstance().getLives();
			lives += 2;
			GameProgress.getInstance().setLives(lives);
			GameProgress.getInstance().save();
			Toaster.show(activity, activity.getString(R.string.rewarded_ad_success));
			 
			
		}

		@Override
		public void onAdClosed() { 
		}

		@Override
		public void onAdCompleted() { 
		}

		@Override
		public void onAdFailed() { 
		}

		@Override
		public void onAdHidden() { 
		}

		@Override
		public void onAdLoaded() { 
			Logger.debugTagged(this,"onAdLoaded , start to close itself within "+SurfaceViewActivity.AD_CLOSE_DELAY_MS/1000+" second.");	
		}

		@Override
		public void onAdPaused() { 
		}

		@Override
		public void onAdProgress() { 
		}

		@Override
		public void onAdResumed() { 
		}
		final SurfaceViewActivity activity;
		AdCompletionListener(SurfaceViewActivity activity){
			this.activity=activity;
		}

	}
