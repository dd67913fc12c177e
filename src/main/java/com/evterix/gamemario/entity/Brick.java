/*
 * A 48-unit block body that either breaks into four flying coins or bounces in place, depending on
 * collision direction, hitter size and whether it is hidden. place must be called first: it runs
 * initialize to set size, fixtures, components and sounds, then sets the position, the hidden
 * state and the bump path. onCollide picks between releaseCoins and bump. bump drives a FadeEffect
 * through two smoothers, and its BrickCallback clears firstBump when that fade ends. reset sets
 * firstBump back to true for reuse.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.SpriteRenderer;
import com.evterix.behavior.Box;
import com.evterix.behavior.FadeEffect;
import com.evterix.behavior.Stun;
import com.evterix.tween.Smoother;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.physics.Body;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.sound.SoundSlot;
import com.evterix.framework.config.GameConfig;
import com.evterix.gamemario.R;

/**
 * Brick block. Breaks apart when struck by a hitting sprite, otherwise it
 * bumps and, on the first bump only, pops out a Goomba.
 */
public class Brick extends Body
{
	private TextureManager atlas;
	private SoundSlot hitSound;
	private SoundSlot coinSound;
	private SoundSlot brickSound;
	/**
	 * xDamper and yDamper get their endpoints in updateOffset. bump enqueues them in this order,
	 * so the brick moves out and then back.
	 */
	private Smoother xDamper = new Smoother(0.1f);
	private Smoother yDamper = new Smoother(0.1f);
	private Vector2 offset2 = new Vector2();
	/**
	 * Package-private so BrickCallback can clear it after the first bump's fade completes.
	 */
	boolean firstBump = true;
	
	public Brick()
	{
		super(101);
	}

	private void setupAnimations(SpriteRenderer anim)
	{
		SpriteSelector sprites;
		{// initialize the different animation states
			// HIDE builds its frame from width and height, so initialize must set those before
			// calling this method.
			sprites = new SpriteSelector(State.IDLE.ordinal(), 4);
			sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.brick), 0, 0, 1, 4, 3f, 0.80f));
			sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.brick), 0, 1, 1, 4, 3f, 0.15f));
			sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.brick), 0, 2, 1, 4, 3f, 0.15f));
			sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.brick), 0, 3, 1, 4, 3f, 0.15f));
			sprites.setLooping(true);
			SpriteSelector hidden = new SpriteSelector(State.HIDE.ordinal(), 1);
			hidden.add(new AnimationFrame(true, 0, 0, (int) width, (int) height, 0.4f));
			hidden.setLooping(true);
			// LOSE_COIN has a single coin frame and is not set to loop. bump switches to it, and
			// nothing here switches back to IDLE.
			SpriteSelector rebound = new SpriteSelector(State.LOSE_COIN.ordinal(), 1);
			rebound.add(new AnimationFrame(atlas.getRegion(R.drawable.coin), 0, 0, 16, 16, 3f, 0.4f));
			anim.addAnimation(sprites);
			anim.addAnimation(hidden);
			anim.addAnimation(rebound);
		}
	}

	private void initialize()
	{
		height = (int) GameConfig.scaled(48);
		width = (int) GameConfig.scaled(48);
		atlas = world.textureManager;
		// setup collision-fixture
		FixedSizeArray shapeList = new FixedSizeArray(2);
		Box b;
		{
			// Both boxes cover the full width by height. They are given to setVulnerableFixtures
			// together, one with setMode(7) and one built with the extra argument 10.
			b = new Box(0, 0, width, height);
			b.setMode(7);
			shapeList.add(b);
			b = new Box(0, 0, width, height, 10);
			shapeList.add(b);
		}
		setVulnerableFixtures(shapeList);
		
		EntityManager entities = world.entityManager;
		SpriteRenderer anim = entities.obtain(SpriteRenderer.class);
		{// setup animation
			setupAnimations(anim);
		}
		FadeEffect animator = entities.obtain(FadeEffect.class);
		Stun endHit = entities.obtain(Stun.class);
		{
			endHit.setStunTimer(0.2f);
		}
		
		{
			addComponent(anim);
			addComponent(endHit);
			addComponent(animator);
			// flush runs after all three components are added and before setState, matching the
			// order used by the other entities here.
			flush();
			setState(State.IDLE);
			className = "Brick";
		}
		// Without a sound manager the three slots stay null. Every play call below sits behind the
		// same null check.
		if (world.soundManager != null)
		{
			hitSound = world.soundManager.load(R.raw.bump);
			coinSound = world.soundManager.load(R.raw.coin);
			brickSound = world.soundManager.load(R.raw.break_sound);
		}
	}

	private void updateOffset()
	{
		Vector2 p = getPosition();
		offset2.copyFrom(p);
		offset2.add(0, -height/2.0f);
		xDamper.setPath(p, offset2);
		yDamper.setPath(offset2, p);
	}

	/**
	 * Index i of both arrays gives coin i's starting velocity, for example (-scaled(100),
	 * -scaled(500)) for i = 0. The loop in releaseCoins reads exactly four entries.
	 */
	private float[] coinOffsetX = { -GameConfig.scaled(100), -GameConfig.scaled(100),  GameConfig.scaled(100), GameConfig.scaled(120) };
	private float[] coinOffsetY = { -GameConfig.scaled(500), -GameConfig.scaled(600), -GameConfig.scaled(600), -GameConfig.scaled(500) };
	
	// breaks the brick and scatters four coins
	private void releaseCoins()
	{
		// The level counter is bumped before die(), so each call counts one broken brick.
		world.engine.currentLevel.getLevelStats().bricksBroken++;
		visible = false;
		die();
		
		{//release coins 
			for (int i = 0; i < 4; i++)	
			{
				// obtainSprite may return null. That coin is then skipped, so fewer than four can
				// appear.
				Coin c = (Coin) world.entityManager.obtainSprite(Coin.class);
				if (c != null)
				{
					c.spawn(this.getCenterX(), this.getCenterY());
					// Velocity is set after spawn, because spawn does not set it.
					c.getVelocity().set(coinOffsetX[i], coinOffsetY[i]);
					world.engine.currentLevel.addEntity(c);
				}
			}
			if (world.soundManager != null)
				if (world.soundManager != null)
				{
					world.soundManager.play(brickSound, false, 1);
					world.soundManager.play(hitSound, false, 1);
				}
		}
		
	}
	
	private void bump()
	{
		// Shows the coin frame while the brick bounces along the two queued smoothers.
		setState(State.LOSE_COIN);
		{
			FadeEffect brickBump = (FadeEffect) getComponent(FadeEffect.class);
			brickBump.enqueue(xDamper);
			brickBump.enqueue(yDamper);
			if (firstBump)
			{// only until the first bump has finished
				if (world.soundManager != null)
					if (world.soundManager != null)
					{
						world.soundManager.play(hitSound, false, 1);
						world.soundManager.play(coinSound, false, 1);
					}
				// The Goomba is placed one brick height above in y and killed at once, so it plays
				// its rise, fall and death sequence instead of walking.
				Goomba g = (Goomba) world.entityManager.obtainSprite(Goomba.class);
				if (g != null)
				{
					g.place((int)getPosition().x, (int)(getPosition().y - height)); 
					world.engine.currentLevel.addEntity(g);
					g.kill();
				}
			}
			else
			{
				if (world.soundManager != null)
					if (world.soundManager != null)
					{
						world.soundManager.play(coinSound, false, 1);
					}
			}
			
			// A new listener is set on every bump. firstBump stays true until one of these fades
			// completes.
			brickBump.setListener(new BrickCallback(this));
		}
		// Unhides a hidden brick and restores collision, but leaves the state at LOSE_COIN.
		setSuspended(false);
	}

	@Override
	public void reset()
	{
		super.reset();
		firstBump = true;
	}
	
	public void place(int x, int y, boolean hidden)
	{
		initialize();
		getPosition().set(x, y);
		// When hidden is true this overrides the IDLE state set by initialize with HIDE.
		setSuspended(hidden);
		updateOffset();
	}

	@Override
	public void setSuspended(boolean b)
	{
		super.setSuspended(b);
		if (b)
		{
			setState(State.HIDE);
			ignoreSide = true;
			collisionState = 2;
		}
		else
		{
			ignoreSide = false;
			collisionState = 0;
		}
	}

	@Override
	public void onCollide(int direction, Sprite sprite)
	{
		super.onCollide(direction, sprite);
		// Direction 10 always breaks the brick. Direction 7 breaks it only for a big sprite when
		// the brick is not hidden, so a hidden brick is bumped and revealed even by a big sprite.
		// Other directions only get the base handling.
		if (direction == 10) {
			releaseCoins();
		} else if (direction == 7) {
			if (sprite.big && !suspended) {
				releaseCoins();
			} else {
				bump();
			}
		}
	}
}
