package org.app.stats.tracker;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The in-level background music (not analytics): a looping MediaPlayer on the level's raw track.
 * It plays only while music is enabled (off until setEnabled(true)), a level is running (from start
 * or setTrack until stop) and the activity is not paused.
 */
public class StatsTracker {

	private static final StatsTracker instance = new StatsTracker();

	private Context context;
	private MediaPlayer player;
	private int track;
	private boolean enabled;
	private boolean started;
	private boolean paused;

	public static StatsTracker getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	/**
	 * A level begins on this track: it plays from the top, if enabled. Each level calls this, and
	 * no start follows the stop of the level before, so it also counts as a start.
	 */
	public synchronized void setTrack(int rawResId) {
		track = rawResId;
		release();
		started = true;
		apply();
	}

	public synchronized void start() {
		started = true;
		apply();
	}

	/**
	 * The level ended or the hero died: the music stops until the next setTrack or start.
	 */
	public synchronized void stop() {
		started = false;
		release();
	}

	public synchronized void pause() {
		paused = true;
		apply();
	}

	public synchronized void resume() {
		paused = false;
		apply();
	}

	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		apply();
	}

	/**
	 * Releases the player on exit; a later start or setTrack creates a new one.
	 */
	public synchronized void flush() {
		release();
	}

	private void apply() {
		if (!enabled || !started || paused || track == 0 || context == null) {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
			return;
		}
		if (player == null) {
			// create returns null when the track cannot be opened; the level is then silent.
			player = MediaPlayer.create(context, track);
			if (player == null) {
				return;
			}
			player.setLooping(true);
		}
		if (!player.isPlaying()) {
			player.start();
		}
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
