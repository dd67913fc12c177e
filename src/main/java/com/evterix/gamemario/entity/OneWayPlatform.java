package com.evterix.gamemario.entity;

import com.evterix.behavior.Bouncer;
import com.evterix.behavior.PlayerCollision;
import com.evterix.behavior.SpriteRenderer;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.State;

public class OneWayPlatform extends MovingPlatform {

	public OneWayPlatform() {
		super(103);
	}

	@Override
	public void initialize() {

		faction = Faction.NONE;
		atlas = world.textureManager;

		// Add behaviors
		EntityManager factory = world.entityManager;
		SpriteRenderer sprite = factory.obtain(SpriteRenderer.class);
		setupAnimations(sprite);
		Bouncer bouncer = factory.obtain(Bouncer.class);

		// Add automation
		addComponent(factory
				.obtain(PlayerCollision.class));
		addComponent(bouncer); // Plug model physics behavior
		addComponent(sprite); // Plug animation behavior
		// flush runs after all three behaviors are plugged in, and the MOVE state is set
		// only after it.
		flush();

		setState(State.MOVE);
		className = "OneWayPlatform";
	}

}
