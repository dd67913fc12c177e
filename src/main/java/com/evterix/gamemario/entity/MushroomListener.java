/*
 * Completes a mushroom pickup when the hero's fade finishes: sets big and resizes the hero to
 * 43x55 scaled, unless big is already set.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.Listener;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.Sprite;

class MushroomListener implements Listener {
    final Hero hero;
    MushroomListener(Hero hero) {
    	this.hero = hero;
    }
	
	@Override
	public void onFadeComplete(Sprite sprite) {
		if (!(hero.big)) {
	    	hero.big = true;
	    	int h = (int)GameConfig.scaled(55), w = (int)GameConfig.scaled(43);
	    	hero.width = w;
	    	hero.height = h;
	    }
	}
}
