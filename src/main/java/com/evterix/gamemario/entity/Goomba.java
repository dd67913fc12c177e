/*
 * An enemy with a walking IDLE animation and a three-frame DEATH animation. place sets the size,
 * attaches fade, contact and renderer components and a vulnerable collider, then positions it.
 * kill runs a chain on its FadeEffect: rise and return via two smoothers, then GoombaDeathCallback
 * switches to DEATH and plays deathEffect, then GoombaRemoveCallback hides it and removes it from
 * the level. onCollide calls kill only once, using onFloor as the flag, while Brick calls kill
 * directly after spawning one.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.SpriteRenderer;
import com.evterix.behavior.Box;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.FadeEffect;
import com.evterix.tween.Damper;
import com.evterix.tween.Smoother;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.core.SpriteKind;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.sound.SoundSlot;
import com.evterix.framework.config.GameConfig;
import com.evterix.gamemario.R;

public class Goomba extends Sprite
{
	private TextureManager atlas;
	/**
	 * Package-private so GoombaDeathCallback can enqueue it as the second fade stage.
	 */
	Damper deathEffect = new Damper(0.3f);
	private SoundSlot deathSound;
	private Smoother xDamper = new Smoother(0.12f);
	private Smoother yDamper = new Smoother(0.12f);
	private Vector2 offset3;
	
	public Goomba()
	{
		offset3 = new Vector2();
		// deathSound stays null when there is no sound manager, and onCollide checks for that
		// before playing.
		if (world.soundManager != null) {
			deathSound = world.soundManager.load(R.raw.bump);
		}
	}

	private void setupAnimations(SpriteRenderer anim)
	{
		//initialize the different animation states
		SpriteSelector sprites;

		// The frames play in the order 0,1,2,3,2,1,0 and then loop, so the walk goes forward and
		// back and frame 0 shows twice at the wrap.
		sprites = new SpriteSelector(State.IDLE.ordinal(), 7);
		sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.goomba_body), 0, 0, 1, 4, 1f, 0.4f));
		sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.goomba_body), 0, 1, 1, 4, 1f, 0.4f));
		sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.goomba_body), 0, 2, 1, 4, 1f, 0.4f));
		sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.goomba_body), 0, 3, 1, 4, 1f, 0.4f));
		sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.goomba_body), 0, 2, 1, 4, 1f, 0.4f));
		sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.goomba_body), 0, 1, 1, 4, 1f, 0.4f));
		sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.goomba_body), 0, 0, 1, 4, 1f, 0.4f));
		sprites.setLooping(true);
		
		SpriteSelector dead = new SpriteSelector(State.DEATH.ordinal(), 3);
		dead.add(new AnimationFrame(atlas.getRegion(R.drawable.goomba_dead_0), 0.1f));
		dead.add(new AnimationFrame(atlas.getRegion(R.drawable.goomba_dead_1), 0.1f));		
		dead.add(new AnimationFrame(atlas.getRegion(R.drawable.goomba_dead_2), 0.1f));		
		anim.addAnimation(sprites);
		anim.addAnimation(dead);
	}
	
	/**
	 * The offset is a full height in negative y, compared with half a height in Brick.
	 */
	private void updateOffset() {
		Vector2 p = getPosition();
		offset3.copyFrom(p);
		offset3.add(0, -height);
		xDamper.setPath(p, offset3);
		yDamper.setPath(offset3, p);
	}
	
	@Override
	public void reset() {
		super.reset();
		// place reads atlas again from world.textureManager before setupAnimations uses it.
		atlas = null;
	}
	
	public void place(int x, int y)
	{
		height = (int) GameConfig.scaled(30);
		width = (int) GameConfig.scaled(30);
		atlas = world.textureManager;

		EntityManager entities = world.entityManager;
		SpriteRenderer anim = entities.obtain(SpriteRenderer.class);
		{//setup animation
			setupAnimations(anim);
			// This runs before the position is set below. kill calls updateOffset again, so the
			// path is rebuilt from the current position before it is used.
			updateOffset();
		}
		FadeEffect animator = entities.obtain(FadeEffect.class);
		ContactTracker contact = entities.obtain(ContactTracker.class);
		{
			addCollider(contact); //mount collider-fixture
		}
		{
			addComponent(animator);
			addComponent(contact);
			addComponent(anim);
			flush();
			getPosition().set(x, y);
			setState(State.IDLE);
		}
	}

	/**
	 * The box is the tracker's second fixture set and the only vulnerable fixture. Attack fixtures
	 * are null, the reverse of Cower and Crawler.
	 */
	protected void addCollider(ContactTracker tracker)
	{
		FixedSizeArray shapeList = new FixedSizeArray(1);
		Box b;
		{
			b = new Box(0, 0, width, height, 3);
			shapeList.add(b);
		}
		tracker.setFixtures(null, shapeList);
		setAttackFixtures(null);
		setVulnerableFixtures(shapeList);
	}

	// rises and falls back, then plays the death animation
	public void kill()
	{
		// Each call counts one kill in the level stats and starts a new fade chain.
		itemKind = SpriteKind.COIN.ordinal();
		updateOffset();
		setState(State.IDLE);
		FadeEffect animator = (FadeEffect) getComponent(FadeEffect.class);
		{
			animator.enqueue(xDamper);
			animator.enqueue(yDamper);
			
			world.engine.currentLevel.getLevelStats().enemiesKilled++;
		}
		// The listener is set after enqueuing. GoombaDeathCallback then starts the second stage
		// when the rise and return completes.
		animator.setListener(new GoombaDeathCallback(this, animator));
	}
	
	@Override
	public void onCollide(int direction, Sprite sprite) {
		super.onCollide(direction, sprite);
		if (!onFloor) {
			// only the first collision kills
			onFloor = true;
			kill();
			if (deathSound != null)
				world.soundManager.play(deathSound, false, 1);
		}
	}
}
