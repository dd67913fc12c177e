/*
 * Finishes the hero's death sequence once the queued fade tweens end: it returns the pooled
 * death-spot vector, clears the wall and jump flags set at death, and hides the hero.
 */
package com.evterix.gamemario.entity;

import com.app.log.Logger;
import com.evterix.behavior.Listener;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.Vector2;

class HeroDeathListener implements Listener {

	final Hero hero;
	private final Vector2 position;

	HeroDeathListener(Hero hero, Vector2 position) {
		this.hero = hero;
		this.position = position;
	}

	@Override
	public void onFadeComplete(Sprite sprite) {
		Logger.debug("HEOR", "onAnimationFinish");
		if (sprite == hero) {
			Hero.world.vectorPool.release(position);
			sprite.onWall = false;
			sprite.jumping = false;
			hero.visible = false;
		}
	}
}
