package com.evterix.framework.core;

import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Sprite;

/**
 * The camera. It follows the given sprite horizontally and keeps the view inside the level.
 */
public class Camera extends BaseObject {

	private Sprite target;

	public void follow(Sprite sprite) {
		target = sprite;
	}

	@Override
	public void reset() {
		target = null;
	}

	public float getFocusX() {
		GameConfig config = world.config;
		float half = config.viewWidth / 2f;
		float x = target != null ? target.getCenterX() : half;
		return Math.max(half, Math.min(x, config.mapWidth - half));
	}

	public float getFocusY() {
		return world.config.viewHeight / 2f;
	}

	/** Left edge of the view in level pixels. */
	public float getScrollX() {
		return getFocusX() - world.config.viewWidth / 2f;
	}
}
