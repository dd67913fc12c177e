/*
 * Runnable that SurfaceViewActivity.onLevelComplete runs on the UI thread. It stops StatsTracker
 * and fills the shared overlay with the finish time, score, stars and reward text. It then records
 * the level's Performance with its star count, adds any extra life, saves GameProgress and shows
 * ads.
 */
package com.evterix.gamemario.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.toast.Toaster;
import com.evterix.gamemario.R;
import com.evterix.gamemario.data.GameProgress;
import com.evterix.gamemario.entity.Performance;
import org.app.stats.tracker.StatsTracker;

 class ShowResultOverlayTask implements java.lang.Runnable {
	final SurfaceViewActivity activity ;
	ShowResultOverlayTask(SurfaceViewActivity activity){
		this.activity=activity;
	}
	public void run() {
		StatsTracker.getInstance().stop(); 
		// overlayLayout is nulled on teardown, so the result part is then skipped while ads are
		// still shown below.
		if (activity.overlayLayout != null) {
			activity.overlayLayout.bringToFront();
			this.activity.gameView.setEmuButtonVisible(false);
			activity.overlayLayout.setVisibility(View.VISIBLE);

			LinearLayout ll = (LinearLayout) activity.overlayLayout.findViewById(R.id.action_stars_layout);
			ll.setVisibility(View.VISIBLE);
			((ImageView) activity.overlayLayout.findViewById(R.id.action_image)).setVisibility(View.GONE);
			((TextView) activity.overlayLayout.findViewById(R.id.extra_life)).setVisibility(View.GONE);
			((ImageView) activity.overlayLayout.findViewById(
					R.id.action_image))
					.setBackgroundResource(R.drawable.icon_success);
			Button button=(Button) activity.overlayLayout.findViewById(R.id.action); 
			if(activity.currentLevel!=25){
			button.setText(activity.getString(R.string.next));
			}else{
				button.setText(activity.getString(R.string.next));
			}

			button.setCompoundDrawablesWithIntrinsicBounds(
					activity.animationDrawable , null, null,
					null);
			button.setCompoundDrawablePadding( Toaster.dpToPx(activity,5));

			// Every star is first reset to off because the overlay's views are reused between
			// levels.
			for (int i = 0; i < activity.starsLayout.getChildCount(); i++) {
				ImageView star = (ImageView) activity.starsLayout
						.getChildAt(i);
				star.setImageDrawable(activity.starOffDrawable);
			}
			Performance p = activity.level.getPerformance();
			float record = p.distance;
			int stars=p.caculateAward();
			// Clamps the award to 0..3 so it never indexes past the three stars; 5 becomes 3 and
			// -1 becomes 0.
			stars=Math.max(0, stars);
			stars=Math.min(3, stars);

			// The record is split into sixties and a remainder, so 125 gives 2 and 5; a zero first
			// part leaves the minute text out.
			int perRecord = (int) (record / 60);
			int currentRecord = (int) (record % 60);
			String perRecordName = perRecord == 0 ? "" : " "
					+ perRecord + activity.getString(R.string.minute);
			String finishTime = activity.getString(R.string.finish_time)
					+ perRecordName; 
			finishTime += currentRecord	+ activity.getString(R.string.second);
			finishTime += "\n" + activity.getString(R.string.finish_score)
					+ " " + p.getfinalScore();
			GameProgress.getInstance().setScore(p.score);
			int extraLife = 0;
			// Lives are read before the update, so the new total is the old count plus at most
			// one.
			int oriLives = GameProgress.getInstance().getLives();
			boolean earnedExtraLife = false;
			if (stars == 3) {
				p.already += 1; 
				extraLife = 1;
				earnedExtraLife = true;
			}
			for (int i = 0; i < stars; i++) {
				ImageView star = (ImageView) activity.starsLayout
						.getChildAt(i);
				star.setImageDrawable(activity.starOnDrawable);
			}
			if (earnedExtraLife) {
				StringBuilder sb = new StringBuilder(
						activity.getString(R.string.weapon_earned));
				// The "##" marker in the earned text is replaced by the extra life count, which is
				// 1 whenever this branch runs.
				String temp = sb.toString().replaceAll("##", "" + extraLife);
				finishTime += "\n" + temp;
			} else {
				finishTime += "\n"
						+ activity.getString(R.string.weapon_not_earned);
			}
			((TextView) activity.findViewById(R.id.end_msg))
					.setText(finishTime);
			// The clamped star count is stored on p before recording, so the saved performance
			// matches the stars drawn.
			p.stars = stars;
			GameProgress.getInstance().recordPerformance(p);
			GameProgress.getInstance().setLives(extraLife + oriLives);
			GameProgress.getInstance().save();
			activity.gameContainer.invalidate();
		}
		activity.showAds();
		activity.updateAds(true);
	}

}
