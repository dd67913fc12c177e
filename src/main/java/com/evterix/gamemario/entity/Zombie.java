/*
 * Defines a patrolling enemy. spawn fixes its size at 48 by 96, places it, optionally turns it to
 * face left, and then calls setupZombie, which builds collision boxes from that size and adds
 * gravity, patrol, rendering, mirrored collision and contact tracking. It then flushes the
 * components and starts in the MOVE state. The walk animation is a looping 14-frame cycle cut from
 * one sprite sheet.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.Box;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Gravity;
import com.evterix.behavior.MirroredCollision;
import com.evterix.behavior.Patrol;
import com.evterix.behavior.SpriteRenderer;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.gamemario.R;

public class Zombie extends Sprite {

		
	/**
	 * Set in setupZombie before setupAnimations reads it, so setupAnimations must not run before
	 * that.
	 */
	protected TextureManager		graphics;
	
	private void setupZombie() {
		faction = Faction.ENEMY;
		// Add behaviors
		graphics = world.textureManager;
		EntityManager factory = world.entityManager;
		MirroredCollision xCollision = factory.obtain(MirroredCollision.class);
		ContactTracker	track		 = factory.obtain(ContactTracker.class);
		// 本身碰撞设置
		FixedSizeArray fixtures = new FixedSizeArray(1);
		// The full-body box serves as the attack fixture. The box below covers only the top third
		// of the height, 32 of 96 px, and serves as the vulnerable fixture.
		fixtures.add(new Box(0, 0, width, height, 2)); 
		
		FixedSizeArray checks	= new FixedSizeArray(1);
		checks.add(new Box(0, 0, width, height / 3, 8));
		
		track.setFixtures(fixtures, checks);
		
		setAttackFixtures(fixtures);
		
		setVulnerableFixtures(checks);
		// Add automation
		SpriteRenderer sprite = factory.obtain(SpriteRenderer.class);
		setupAnimations(sprite);
		addComponent(factory.obtain(Gravity.class));
		Patrol patrol = factory.obtain(Patrol.class);
		// A zombie spawned with startLeft has direction.x of -1, so patrol is not reversed.
		// Otherwise the direction is left as it was, and a non-negative x reverses the patrol.
		patrol.setReversed(direction.x >= 0f);
		
		addComponent(patrol);
		addComponent(sprite); // Plug animation behavior
		addComponent(xCollision); // Plug physics behavior

		addComponent(track);
		// Runs after every component has been added; the MOVE state is set only after it, and the
		// animation below is keyed to that state.
		flush();
		setState(State.MOVE);
	}
	
	public void spawn(int x, int y, boolean startLeft) {
		// The size must be set before setupZombie, because the collision boxes are built from
		// width and height.
		this.width = 48;
		this.height= 96;
		getPosition().set(x, y);
		if (startLeft)
			this.direction = new Vector2(-1, 0);
		setupZombie();
	}
	
	protected void setupAnimations(SpriteRenderer sprite) {
		// Add walking animation
		SpriteSelector animation;
		// It will run indefinitely 
		animation = new SpriteSelector(State.MOVE.ordinal(), 14);
		//第0排第3个
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				0, 3, 4, 4, 0.5f, 0.2f));
		// Frames are taken as row, then column, in a 4 by 4 grid, with columns 3 down to 0 in each
		// row. The last row adds only columns 3 and 2, which gives 14 frames, matching the count
		// passed to SpriteSelector.
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				0, 2, 4, 4, 0.5f, 0.2f));
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				0, 1, 4, 4, 0.5f, 0.2f));
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				0, 0, 4, 4, 0.5f, 0.2f));
		
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				1, 3, 4, 4, 0.5f, 0.2f));
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				1, 2, 4, 4, 0.5f, 0.2f));
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				1, 1, 4, 4, 0.5f, 0.2f));
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				1, 0, 4, 4, 0.5f, 0.2f));
		
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				2, 3, 4, 4, 0.5f, 0.2f));
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				2, 2, 4, 4, 0.5f, 0.2f));
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				2, 1, 4, 4, 0.5f, 0.2f));
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				2, 0, 4, 4, 0.5f, 0.2f));
		
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				3, 3, 4, 4, 0.5f, 0.2f));
		animation.add(new AnimationFrame(graphics.getRegion(R.drawable.zombie_move),
				3, 2, 4, 4, 0.5f, 0.2f));
		
		// Looping makes the 14-frame walk repeat for as long as the zombie stays in MOVE.
		animation.setLooping(true);
		
		sprite.addAnimation(animation);
	}
}
