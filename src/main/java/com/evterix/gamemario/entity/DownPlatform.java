package com.evterix.gamemario.entity;

import com.evterix.behavior.Acceleration;
import com.evterix.behavior.AnimationComponent;
import com.evterix.behavior.PlayerCollision;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.State;

/**
 * Only initialize is overridden. atlas and setPosition come from OneWayPlatform2.
 */
public class DownPlatform extends OneWayPlatform2
{
	public DownPlatform()
	{
		super(104);
	}

	@Override
	public void initialize()
	{
		faction = Faction.NONE; //ze platform kill no one
		// Must be set before setPosition reads it.
		atlas = world.textures;
		EntityManager entities = world.entities;
		AnimationComponent anim = (AnimationComponent) entities.obtain(AnimationComponent.class);
		{//setup animation
			setPosition(anim);
		}
		Acceleration accelerated = (Acceleration) entities.obtain(Acceleration.class);
		PlayerCollision pBehavior = (PlayerCollision) entities.obtain(PlayerCollision.class);
		{
			addComponent(accelerated);
			addComponent(pBehavior);
			addComponent(anim);
			initializeComponents();
			setState(State.IDLE);
			// Kept as written; other code may match on this exact string.
			className = "DownDownPlatform";
		}
	}
}
