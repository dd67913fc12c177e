/*
 * Builds pools for behavior components and sprite entity types at construction, creating every
 * instance up front, and keeps each group in its own array sorted by the type hash of the pooled
 * class. A lookup writes the wanted class into one reusable probe pool and searches the array for
 * a pool with that type. obtain and obtainSprite hand out instances from those pools, while
 * recycle and removeSprite reset objects and give them back. reset empties every pool and drops
 * the probes and comparators, so no lookup can follow it on this instance.
 */
package com.evterix.framework.physics;

import com.evterix.behavior.Acceleration;
import com.evterix.behavior.Aggro;
import com.evterix.behavior.Bouncer;
import com.evterix.behavior.CollisionBehavior;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.EffectTrigger;
import com.evterix.behavior.FadeEffect;
import com.evterix.behavior.GoalTrigger;
import com.evterix.behavior.Gravity;
import com.evterix.behavior.ItemEffect;
import com.evterix.behavior.Jumper;
import com.evterix.behavior.MirroredCollision;
import com.evterix.behavior.Patrol;
import com.evterix.behavior.PlayerCollision;
import com.evterix.behavior.PlayerMovement;
import com.evterix.behavior.Scroller;
import com.evterix.behavior.Stun;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.gamemario.entity.BaseEnemy;
import com.evterix.gamemario.entity.Brick;
import com.evterix.gamemario.entity.Coin;
import com.evterix.gamemario.entity.Cower;
import com.evterix.gamemario.entity.Crawler;
import com.evterix.gamemario.entity.CrawlingEnemy;
import com.evterix.gamemario.entity.DownPlatform;
import com.evterix.gamemario.entity.FireItem;
import com.evterix.gamemario.entity.FlyItem;
import com.evterix.gamemario.entity.Goomba;
import com.evterix.gamemario.entity.Hero;
import com.evterix.gamemario.entity.JettyDebris;
import com.evterix.gamemario.entity.Jetty;
import com.evterix.gamemario.entity.MushroomItem;
import com.evterix.gamemario.entity.OneWayPlatform;
import com.evterix.gamemario.entity.MovingPlatform;
import com.evterix.gamemario.entity.QuestionBrick;
import com.evterix.gamemario.entity.WalkingEnemy;
import com.evterix.gamemario.entity.Zombie;

/** 
 * Manages creation and disposal of game entities using entity pools
 */
public class EntityManager extends BaseObject {

	/** Orders class pools by pooled type */
	private ClassPoolComparator classComparator;

	/** Orders sprite pools by pooled type */
	private SpritePoolComparator spriteComparator;

	/** Array of entity pools */
	private FixedSizeArray classPools;

	/** Pool used for looking up class pools */
	private ClassPool lookupPool;

	/** Array of entity pools */
	private FixedSizeArray spritePools;

	/** Pool used for looking up sprite pools */
	private SpritePool spriteLookup;

	public EntityManager() {

		// Component pools with their capacities; each ClassPool creates all its instances right
		// away, so these numbers are the startup allocation, for example 506 renderers.
		PoolSpec pools [] = {

				new PoolSpec(this, FadeEffect.class, 256),
				new PoolSpec(this, CollisionBehavior.class, 8),
				new PoolSpec(this, ContactTracker.class, 320),
				new PoolSpec(this, Gravity.class, 320),
				new PoolSpec(this, Stun.class, 128),
				new PoolSpec(this, Aggro.class, 10),
				new PoolSpec(this, MirroredCollision.class, 30),
				new PoolSpec(this, Patrol.class, 30),
				new PoolSpec(this, PlayerCollision.class, 30),
				new PoolSpec(this, PlayerMovement.class, 8),
				new PoolSpec(this, ItemEffect.class, 8),
				new PoolSpec(this, com.evterix.behavior.SpriteRenderer.class, 506),
				new PoolSpec(this, GoalTrigger.class, 8),
				new PoolSpec(this, Bouncer.class, 30),
				new PoolSpec(this, Acceleration.class, 30),
				new PoolSpec(this, EffectTrigger.class, 32),
				new PoolSpec(this, Jumper.class, 64),
				new PoolSpec(this, Scroller.class, 64),
		};

		// Sprite entity pools; as with components, every listed instance is created here.
		PoolSpec sprites[] = {
				new PoolSpec(this, Jetty.class, 64),
				new PoolSpec(this, MushroomItem.class, 24),
				new PoolSpec(this, Brick.class, 128),
				new PoolSpec(this, Coin.class, 128),
				new PoolSpec(this, Goomba.class, 128),
				new PoolSpec(this, Hero.class, 1),
				new PoolSpec(this, FireItem.class, 8),
				new PoolSpec(this, FlyItem.class, 8),
				new PoolSpec(this, BaseEnemy.class, 64),
				new PoolSpec(this, WalkingEnemy.class, 32),
				new PoolSpec(this, CrawlingEnemy.class, 32),
				new PoolSpec(this, QuestionBrick.class, 128),
				new PoolSpec(this, MovingPlatform.class, 12),
				new PoolSpec(this, Zombie.class, 1),
				new PoolSpec(this, OneWayPlatform.class, 32), 
				new PoolSpec(this, DownPlatform.class, 32), 
				new PoolSpec(this, Cower.class, 32), 
				new PoolSpec(this, Crawler.class, 64), 
				new PoolSpec(this, JettyDebris.class, 64),
		};

		classComparator = new ClassPoolComparator();
		spriteComparator = new SpritePoolComparator();
		// Sized to the exact number of specs, so each pool fills one slot.
		classPools = new FixedSizeArray(pools.length, classComparator);
		for (int i = 0; i < pools.length; i++) {
			PoolSpec c2p = pools[i];
			classPools.add(new ClassPool(c2p.type, c2p.capacity));
		}
		// Sorted once all pools are in, in the comparator's type-hash order.
		classPools.sort(true);

		// Probe for getClassPool; populate still runs, so it holds one Object instance.
		lookupPool = new ClassPool(Object.class, 1);

		spritePools = new FixedSizeArray(sprites.length, spriteComparator);
		for (int i = 0; i < sprites.length; i++) {
			PoolSpec c2p = sprites[i];
			spritePools.add(new SpritePool(c2p.type, c2p.capacity));
		}
		spritePools.sort(true);

		spriteLookup = new SpritePool(Object.class, 1);
	}

	/**
	 * Writes the class into the probe instead of allocating a pool per call, and returns null when
	 * indexOf finds no pool with that type.
	 */
	public ClassPool getClassPool(Class cl) {
		lookupPool.type = cl;
		int i = classPools.indexOf(lookupPool, false);
		return i != -1 ? (ClassPool) classPools.get(i) : null;
	}

	/**
	 * Clears each pool before emptying the arrays; afterwards both probes are null, so
	 * getClassPool, getSpritePool, obtain, obtainSprite, recycle and removeSprite throw
	 * NullPointerException on this instance.
	 */
	public void reset() {

		for (int i = 0; i < spritePools.size(); i++) {
			((SpritePool) spritePools.get(i)).clear();
		}

		for (int i = 0; i < classPools.size(); i++) {
			((ClassPool) classPools.get(i)).clear();
		}

		classPools.clear();
		spritePools.clear();
		lookupPool = null;
		spriteLookup = null;
		classComparator = null;
		spriteComparator = null;
	}

	/**
	 * With assertions disabled, a component whose class has no pool is left untouched.
	 */
	public void recycle(PooledComponent component) {
		// The lookup uses the exact runtime class, so a subclass without its own pool is not found
		// even when its parent has one.
		ClassPool pool = getClassPool(component.getClass());
		assert pool != null;
		if (pool != null) {
			// Reset and consumed cleared before release, so the component goes back in default
			// state and will be recycled again later.
			component.reset();
			component.consumed = false;

			pool.release(component);
		}
	}

	/**
	 * Every attached item must be a PooledComponent. Consumed components are not returned to their pools,
	 * and the sprite is reset and released last.
	 */
	public void removeSprite(Sprite s) {
		s.flush();
		int size = s.size();
		for (int i = 0; i < size; i++) {
			PooledComponent component = (PooledComponent)s.get(i);
			if (!component.consumed) {
				recycle(component);
			}
		}
		// Components are detached only after the loop, so indexes stay stable while each is
		// recycled; consumed ones are dropped here without returning to any pool.
		s.removeAllComponents();
		s.flush();
		s.reset();
		// Unlike obtainSprite, the pool is not null-checked, so a sprite whose class has no pool
		// throws NullPointerException here after it has already been reset.
		getSpritePool(s.getClass()).release(s);	
	}

	/**
	 * Casts to PooledComponent, so only PooledComponent types may be requested. Returns null for a class with no
	 * pool when assertions are off.
	 */
	@SuppressWarnings("unchecked")
	public <T extends PooledComponent> T obtain(Class<T> clazz) {
		ClassPool pool = getClassPool(clazz);
		assert pool != null;
		return pool != null ? (T) pool.acquire() : null;
	}

	/**
	 * Same probe technique as getClassPool, using spriteLookup; null when no sprite pool holds
	 * this type.
	 */
	public SpritePool getSpritePool(Class cl) {
		spriteLookup.type = cl;
		int i = spritePools.indexOf(spriteLookup, false);
		return i != -1 ? (SpritePool) spritePools.get(i) : null;
	}

	/**
	 * With assertions on, a class without a pool fails the assert; with them off, null is
	 * returned.
	 */
	public Sprite obtainSprite(Class clazz) {
		SpritePool pool = getSpritePool(clazz);
		assert pool != null;
		return pool != null ? (Sprite) pool.acquire() : null;
	}
}
