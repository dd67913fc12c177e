/*
 * A FireItem with a different single-frame image for IDLE and MOVE and the FLY item kind;
 * spawning, hitbox and collision handling all come from FireItem.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.SpriteRenderer;
import com.evterix.framework.core.SpriteKind;
import com.evterix.framework.physics.State;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.gamemario.R;

public class FlyItem extends FireItem {
	@Override
	public void setupAnimations(SpriteRenderer renderer) {
		// The texture manager is read from world here, since FireItem's graphics field is private.
		TextureManager graphics = world.textureManager;
		SpriteSelector idle = new SpriteSelector(State.IDLE.ordinal(), 1);
		idle.add(new AnimationFrame(graphics.getRegion(R.drawable.fire_turtle1), 1));
		SpriteSelector move = new SpriteSelector(State.MOVE.ordinal(), 1);
		move.add(new AnimationFrame(graphics.getRegion(R.drawable.fire_turtle1), 1));
		renderer.addAnimation(idle);
		renderer.addAnimation(move);
		// FLY replaces the FIRE kind that FireItem sets.
		itemKind = SpriteKind.FLY.ordinal();
	}
}
