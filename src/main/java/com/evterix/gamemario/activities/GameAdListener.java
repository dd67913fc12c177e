package com.evterix.gamemario.activities;

import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.e_2;
import com.evterix.gamemario.R;
import com.evterix.gamemario.data.GameProgress;
import com.app.toast.Toaster;

 /**
  * Only d grants anything: two lives per call, saved at once. The other callbacks are empty.
  */
 class GameAdListener implements c_2{

		final SurfaceViewActivity activity;
		GameAdListener(SurfaceViewActivity activity){
			this.activity=activity;
		}
		@Override
		public void a(a_2 arg0) { 
			
		}
		@Override
		public void a(a_2 arg0, e_2 arg1) { 
			
		}
		@Override
		public void b(a_2 arg0) { 
			
		}
		@Override
		public void c(a_2 arg0) { 
			
		}
		@Override
		public void d(a_2 arg0) { 
			int lives = GameProgress.getInstance().getLives();
			// For example, 3 lives become 5.
			lives += 2;
			GameProgress.getInstance().setLives(lives);
			GameProgress.getInstance().save();
			Toaster.show2(activity, activity.getString(R.string.rewarded_ad_success)); 
		}
		
		
	}
