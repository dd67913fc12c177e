package com.evterix.gamemario.entity;

import com.evterix.behavior.Acceleration;
import com.evterix.behavior.SpriteRenderer;
import com.evterix.behavior.PlayerCollision;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.State;

/**
 * Only initialize is overridden. atlas and setupAnimations come from MovingPlatform.
 */
public class DownPlatform extends MovingPlatform
{
	public DownPlatform()
	{
		super(104);
	}

	/**
	 * True once the hero has landed on this platform.
	 */
	public boolean isFalling()
	{
		return falling;
	}

	@Override
	public void initialize()
	{
		faction = Faction.NONE; //ze platform kill no one
		// Must be set before setupAnimations reads it.
		atlas = world.textureManager;
		EntityManager entities = world.entityManager;
		SpriteRenderer anim = entities.obtain(SpriteRenderer.class);
		{//setup animation
			setupAnimations(anim);
		}
		Acceleration accelerated = entities.obtain(Acceleration.class);
		PlayerCollision pBehavior = entities.obtain(PlayerCollision.class);
		{
			addComponent(accelerated);
			addComponent(pBehavior);
			addComponent(anim);
			flush();
			setState(State.IDLE);
			className = "DownDownPlatform";
		}
	}
}
