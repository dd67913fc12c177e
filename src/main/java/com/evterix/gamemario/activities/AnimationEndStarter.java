/*
 * Listener that disables a view while its animation plays, then re-enables it and starts the
 * stored intent from MainMenuActivity once the animation ends.
 */
package com.evterix.gamemario.activities;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

class AnimationEndStarter implements Animation.AnimationListener {
	private Intent intent;
	private View view;
	final MainMenuActivity activity;
	public AnimationEndStarter(MainMenuActivity activity,Intent intent, View view) {
		this.activity=activity;
		this.intent = intent;
		this.view = view;
	}

	public void onAnimationEnd(Animation animation) {
		// clearAnimation below ends the animation again; only the first end starts the intent.
		animation.setAnimationListener(null);
		view.setEnabled(true);
		view.clearAnimation();
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		// Disabling here keeps taps on the view from firing again until onAnimationEnd re-enables
		// it.
		view.setEnabled(false);
	}

}
