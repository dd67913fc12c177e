/*
 * Keeps Coin's behavior but replaces its animation set with one idle animation made of a single
 * frame from one texture region.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.SpriteRenderer;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.physics.State;
import com.evterix.gamemario.R;

public class JettyDebris extends Coin {

	@Override
	protected void setupAnimations(SpriteRenderer sprite) {
		// Add a single frame idle animation
		TextureManager atlas = world.textureManager;
		// creates one-frame animations...
		SpriteSelector animation = new SpriteSelector(State.IDLE.ordinal(), 1);
		// Grid cell 0,0 of a 1 by 1 grid, so the frame covers the whole region.
		animation.add(new AnimationFrame(atlas.getRegion(R.drawable.super_mario_frame), 0, 0, 1, 1, 3.0f, 0.4f));
		sprite.addAnimation(animation);
	}
}
