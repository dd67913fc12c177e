/*
 * Relays two game broadcasts to the owning SurfaceViewActivity: a level-clear action calls
 * onLevelComplete and a hero-death action calls showRetryOverlay. registerReceivers subscribes to
 * both actions on the activity, and unregisterReceivers must come after it.
 */
package com.evterix.gamemario.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/*
 * Event receiver for game custom messages. Observed messages include:
 * Level completed
 * Hero dead.
 */
class GameEventReceiver extends BroadcastReceiver {
	final SurfaceViewActivity activity;

	GameEventReceiver(SurfaceViewActivity activity) {
		this.activity = activity;
	}

	public void registerReceivers() {
		// Register game event receivers
		IntentFilter eventFilter = new IntentFilter();
		eventFilter.addAction("com.evterix.mario.herodie");
		eventFilter.addAction("com.evterix.mario.levelclear");

		activity.registerReceiver(this, eventFilter);

	}

	/**
	 * Android throws IllegalArgumentException if this receiver was never registered, so this call
	 * must follow registerReceivers.
	 */
	public void unregisterReceivers() {
		activity.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions other than the two registered ones fall through both branches and are ignored.
		String action = intent.getAction();

		// Handle level completion.
		if ("com.evterix.mario.levelclear".equals(action))
			activity.onLevelComplete();
		else if ("com.evterix.mario.herodie".equals(action)) {
			activity.showRetryOverlay();
		}
	}
}
