/*
 * Runnable that showRetryOverlay runs on the UI thread. It stops StatsTracker and turns the shared
 * overlay into the retry screen with the die icon, the lives left and a retry button. It then
 * resets the saved score to 0 and shows ads.
 */
package com.evterix.gamemario.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.gamemario.R;
import com.evterix.gamemario.data.GameProgress;
import org.app.stats.tracker.StatsTracker;

class ShowRetryOverlayTask implements java.lang.Runnable {
	final SurfaceViewActivity activity;
	ShowRetryOverlayTask(SurfaceViewActivity activity){
		this.activity=activity;
	}
	public void run() {
		StatsTracker.getInstance().stop(); 
		if (activity.overlayLayout != null) {
			activity.overlayLayout.bringToFront();
			this.activity.gameView.setEmuButtonVisible(false);
			LinearLayout ll = (LinearLayout) activity.overlayLayout
					.findViewById(R.id.action_stars_layout);
			// The stars belong to the result screen and are hidden here because the overlay is
			// shared.
			ll.setVisibility(View.GONE);
			ImageView iv = (ImageView) activity.overlayLayout
					.findViewById(R.id.action_image);
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundResource(R.drawable.icon_die);

			
			// This is the view the activity wires as extraLifeButton; Button extends TextView, so
			// the cast holds.
			TextView txtAction=(TextView) activity.overlayLayout.findViewById(R.id.extra_life); 
			txtAction.setVisibility(View.VISIBLE);

			// For example, 2 lives shows the extra life text followed by "( 2 )".
			String extraText="( "+GameProgress.getInstance().getLives()+" )";
			TextView txt=(TextView) activity.overlayLayout.findViewById(R.id.extra_life);
			txt.setText(activity.getString(R.string.extra_life)+extraText);
			
			
			Button btn = (Button) activity.overlayLayout
					.findViewById(R.id.action);
			btn.setText(activity.getString(R.string.retry));
			btn.setCompoundDrawablesWithIntrinsicBounds(activity.playDrawable, null,
					null, null);
			btn.setCompoundDrawablePadding(5); 
			activity.overlayLayout.setVisibility(View.VISIBLE);
			activity.gameContainer.invalidate();
			
			 GameProgress.getInstance().setScore(0);
	     	 GameProgress.getInstance().save();
		}
		activity.showAds( );
		activity.updateAds(true);
	}
}
