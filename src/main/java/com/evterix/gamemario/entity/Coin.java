/*
 * A small falling coin. spawn attaches gravity, momentum and a one-frame idle animation, then
 * places it. The caller sets the launch velocity afterwards, as Brick.releaseCoins does.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.SpriteRenderer;
import com.evterix.behavior.Gravity;
import com.evterix.behavior.Momentum;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.gamemario.R;

public class Coin extends Sprite
{
	private TextureManager atlas;

	/**
	 * Sets the animation attributes.
	 */
	protected void setupAnimations(SpriteRenderer anim)
	{
		SpriteSelector sprites;

		{// initializes the different animation states
			sprites = new SpriteSelector(State.IDLE.ordinal(), 1);
			sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.coin), 0, 0, 16, 16, 3f, 0.4f));
			anim.addAnimation(sprites);
		}
	}

	/**
	 * atlas must be set before setupAnimations reads it. Velocity is left to the caller, which sets it
	 * after spawn.
	 */
	public void spawn(float x, float y)
	{
		// The coin is marked invincible as it spawns.
		invincible = true;
		atlas = world.textureManager;
		EntityManager entities = world.entityManager;
		SpriteRenderer anim = entities.obtain(SpriteRenderer.class);
		{
			setupAnimations(anim);
		}
		Gravity gravity = entities.obtain(Gravity.class);
		{
			// Gravity is scaled by 1.4 for coins.
			gravity.setGravityScale(1.4f);
		}
		{
			addComponent(gravity);
			addComponent(new Momentum());
			addComponent(anim);
			flush();
			// Size is a fixed 16 by 16, not passed through GameConfig.scaled, unlike the other
			// entities here.
			height = 16;
			width = 16;
			getPosition().set(x, y);
			setState(State.IDLE);
		}
	}
}
