/*
 * The final stage of a Goomba death. When deathEffect completes, it hides the Goomba and removes
 * it from the current level, reaching the Goomba through the death callback it holds.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.Listener;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Sprite;

class GoombaRemoveCallback implements Listener
{
	final GoombaDeathCallback listener;
	
	GoombaRemoveCallback(GoombaDeathCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onFadeComplete(Sprite sprite)
	{
		listener.goomba.visible = false;
		BaseObject.world.engine.currentLevel.removeEntity(listener.goomba);
	}

}
