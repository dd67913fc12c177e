/*
 * Ends the level-clear walk when the win tween completes: it hides and idles the hero, sets the
 * floor and jump flags, returns the pooled end vector and broadcasts a level-clear intent.
 */
package com.evterix.gamemario.entity;

import android.content.Intent;

import com.app.log.Logger;
import com.evterix.behavior.Listener;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;

class HeroWinListener implements Listener {

	final Hero hero;
	private final Vector2 position;

	HeroWinListener(Hero hero, Vector2 position) {
		this.hero = hero;
		this.position = position;
	}

	@Override
	public void onFadeComplete(Sprite sprite) {
		Logger.debug("Hero", "Hero win");
		// Acts only for the hero this listener was built with.
		if (sprite == hero) {
			hero.visible = false;
			hero.jumping = true;
			hero.onFloor = true;
			hero.falling = false;
			hero.setState(State.IDLE);
			Hero.world.vectorPool.release(position);

			Intent intent = new Intent("com.evterix.mario.levelclear");
			Hero.world.config.context.sendBroadcast(intent);
		}
	}
}
