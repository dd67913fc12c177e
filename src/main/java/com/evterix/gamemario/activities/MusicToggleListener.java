/*
 * Checked-change handler for MainMenuActivity's sound toggle that keeps the toggle's background,
 * the sound flag in GameProgress, the background music and StatsTracker's enabled state in step.
 */
package com.evterix.gamemario.activities;

import android.content.Context;
import android.media.AudioManager;
import android.widget.CompoundButton;

import com.evterix.gamemario.data.GameProgress;
import org.app.stats.tracker.StatsTracker;

class MusicToggleListener implements CompoundButton.OnCheckedChangeListener{
		final MainMenuActivity activity;

		MusicToggleListener(MainMenuActivity mainMenuActivity) {
			activity = mainMenuActivity;
		}

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// The sound flag goes to GameProgress without a save call here.
			if(isChecked){
				activity.soundToggle.setBackgroundDrawable(activity.iconOff);
				GameProgress.getInstance().setSoundEnabled(true);
				this.activity.bgMusic.start();
				// Cleared once music has started, whatever the later state of the toggle.
				activity.musicNeverStarted=false;
				StatsTracker.getInstance().setEnabled(true);
			}else{
				StatsTracker.getInstance().setEnabled(false);
				
				AudioManager am =  (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
				activity.soundToggle.setBackgroundDrawable(activity.iconOn);

				am.getStreamVolume(AudioManager.STREAM_MUSIC);
				activity.bgMusic.pause();
				GameProgress.getInstance().setSoundEnabled(false); 
			}
			
		}

}
