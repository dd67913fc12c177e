/*
 * Power-up that walks under gravity, turns via Patrol and vanishes on its first collision. spawn
 * takes a renderer, collision, gravity, contact tracker and patrol from the pool and flushes them.
 * It then sets a scaled 32 by 32 size, the position, ENEMY faction, MUSHROOM kind and IDLE state.
 * It has a single vulnerable hitbox and no attack fixtures.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.Box;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Gravity;
import com.evterix.behavior.MirroredCollision;
import com.evterix.behavior.Patrol;
import com.evterix.behavior.SpriteRenderer;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.core.SpriteKind;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.gamemario.R;

public class MushroomItem extends Sprite {

	private TextureManager atlas;

	/**
	 * Idle and move show the same single mushroom frame, so a state change does not change the
	 * look.
	 */
	private void setupAnimations(SpriteRenderer s){

		SpriteSelector idle = new SpriteSelector(State.IDLE.ordinal(), 1);
		idle.add(new com.evterix.framework.graphic.AnimationFrame(atlas.getRegion(R.drawable.mushroom),1.0f));
		SpriteSelector move = new SpriteSelector(State.MOVE.ordinal(), 1);
		move.add(new com.evterix.framework.graphic.AnimationFrame(atlas.getRegion(R.drawable.mushroom),1.0f));
		s.addAnimation(idle);
		s.addAnimation(move);
	}

	public void spawn(int x, int y){
		// The scaled size is truncated to int: at scale 1.5 both sides become 48.
		int h = (int) GameConfig.scaled(32);
		int w = (int) GameConfig.scaled(32);
		EntityManager manager = world.entityManager;
		atlas = world.textureManager;

		SpriteRenderer s = manager.obtain(SpriteRenderer.class);
		setupAnimations(s);
		this.addComponent(s);
		
		MirroredCollision collision = manager.obtain(MirroredCollision.class);
		ContactTracker contacts = manager.obtain(ContactTracker.class);

		// Uses the local w and h, because width and height are only assigned after flush.
		FixedSizeArray<Box> hitboxes = new FixedSizeArray<Box>(1);
		Box hit0 = new Box(0,0,w,h,3);
		hitboxes.add(hit0);
		// A null fixture set leaves only the one vulnerable box, tagged 3, covering the full area.
		contacts.setFixtures(null,hitboxes);
		this.setAttackFixtures(null);
		this.setVulnerableFixtures(hitboxes);
		this.addComponent(collision);
		this.addComponent(manager.obtain(Gravity.class));
		this.addComponent(contacts);
		Patrol patrol = manager.obtain(Patrol.class);
		patrol.setReversed(direction.x>=0);
		// Starts with an x velocity of 150, set before Patrol is added.
		this.getVelocity().set(150,0);
		this.addComponent(patrol);

		flush();


		height = h;
		width = w;
		// Position, like the size, is set after flush.
		this.getPosition().set(x,y);

		faction = Faction.ENEMY;
		itemKind = SpriteKind.MUSHROOM.ordinal();
		this.setState(State.IDLE);

	}

	@Override
	public void onCollide(int type, Sprite e) {
		super.onCollide(type, e);
		// Any collision type removes it at once, and the level's deaths counter is raised after
		// die.
		hitPoints--;
		blockedLeft=true;
		this.die();

		world.engine.currentLevel.getLevelStats().deaths++;
	}

}
