package com.evterix.framework.core;

import com.evterix.framework.physics.BaseObject;

/**
 * The game clock: seconds of play, advanced once per frame.
 */
public class GameClock extends BaseObject {

	private float time;

	@Override
	public void update(float interval, BaseObject parent) {
		time += interval;
	}

	public float getTime() {
		return time;
	}

	@Override
	public void reset() {
		time = 0;
	}
}
