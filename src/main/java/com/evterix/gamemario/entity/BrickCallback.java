/*
 * When a bump's fade finishes, clears the brick's firstBump flag, so later bumps only play the
 * coin sound.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.Listener;
import com.evterix.framework.physics.Sprite;

class BrickCallback implements Listener
{
	final Brick brick;
	
	BrickCallback(Brick brick) {
		this.brick = brick;
	}

	@Override
	public void onFadeComplete(Sprite sprite)
	{
		brick.firstBump = false;
	}

}
