/*
 * Builds and drives the player sprite: initialize sizes it, builds its hitboxes, animations and
 * components, and loads sounds, after which collision callbacks steer it. onCollide handles a
 * side-2 hit while airborne, which shrinks or kills the hero, and the side-9 end-point walk;
 * onCollidedBy applies side-3 item pickups. Death and win motion run as Smoother tweens queued on
 * the FadeEffect component, with a listener that finishes the sequence and returns the pooled
 * vector acquired here. updateDeathPath bakes position and height into the death tweens, so it is
 * rerun just before dying.
 */
package com.evterix.gamemario.entity;

import android.content.Intent;

import com.evterix.behavior.Box;
import com.evterix.behavior.CollisionBehavior;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.FadeEffect;
import com.evterix.behavior.Gravity;
import com.evterix.behavior.Hitbox;
import com.evterix.behavior.ItemEffect;
import com.evterix.behavior.PlayerMovement;
import com.evterix.behavior.SpriteRenderer;
import com.evterix.behavior.Stun;
import com.evterix.tween.Damper;
import com.evterix.tween.Smoother;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.core.SpriteKind;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.sound.SoundSlot;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.gamemario.R;

/**
 * Player sprite. It grows when `MushroomListener` sets `big`, and a side-2 hit while `big` is set
 * shrinks it back instead of killing it.
 */
public class Hero extends Sprite {
	private TextureManager graphics;
	/**
	 * Public flags: FIRE and FLY pickups set fireMode and flyMode, and reset clears them along
	 * with locked.
	 */
	public boolean         locked   = false, fireMode = false, flyMode = false;
	private Smoother       deathRiseTween   = new Smoother(0.5f), deathFallTween = new Smoother(0.8f),
			winWalkTween = new Smoother(1f);
	private Vector2        deathPeak = new Vector2(), deathLanding = new Vector2();
	private SoundSlot      deathSound, mushroomSound, jumpSound, hitSound;

	private void setupAnimations(SpriteRenderer renderer) {
		SpriteSelector idle = new SpriteSelector(State.IDLE.ordinal(), 1);
		idle.add(new AnimationFrame(graphics.getRegion(R.drawable.mario1), 0, 0, 1, 1, 3, 0.1f));
		renderer.addAnimation(idle);
		SpriteSelector move = new SpriteSelector(State.MOVE.ordinal(), 6);
		move.add(new AnimationFrame(graphics.getRegion(R.drawable.marioimg1), 0, 0, 1, 6, 3, 0.1f));
		move.add(new AnimationFrame(graphics.getRegion(R.drawable.marioimg1), 0, 1, 1, 6, 3, 0.1f));
		move.add(new AnimationFrame(graphics.getRegion(R.drawable.marioimg1), 0, 2, 1, 6, 3, 0.1f));
		move.add(new AnimationFrame(graphics.getRegion(R.drawable.marioimg1), 0, 3, 1, 6, 3, 0.1f));
		move.add(new AnimationFrame(graphics.getRegion(R.drawable.marioimg1), 0, 4, 1, 6, 3, 0.1f));
		move.add(new AnimationFrame(graphics.getRegion(R.drawable.marioimg1), 0, 5, 1, 6, 3, 0.1f));
		move.setLooping(true);
		renderer.addAnimation(move);

		SpriteSelector rocket = new SpriteSelector(State.ROCKET.ordinal(), 2);
		rocket.add(new AnimationFrame(graphics.getRegion(R.drawable.mario_flying_1), 0, 0, 1, 1, 3, 0.1f));
		rocket.add(new AnimationFrame(graphics.getRegion(R.drawable.mario_flying_2), 0, 0, 1, 1, 3, 0.1f));
		rocket.setLooping(true);
		renderer.addAnimation(rocket);

		SpriteSelector jump = new SpriteSelector(State.JUMP.ordinal(), 1);
		jump.add(new AnimationFrame(graphics.getRegion(R.drawable.mario_jump), 0, 0, 1, 1, 3, 0.1f));
		renderer.addAnimation(jump);

		SpriteSelector death = new SpriteSelector(State.DEATH.ordinal(), 1);
		death.add(new AnimationFrame(graphics.getRegion(R.drawable.mario2), 0, 0, 1, 1, 3, 0.1f));
		renderer.addAnimation(death);
	}

	/**
	 * When the sprite already has fixture arrays, fills them in place, which needs at least three
	 * attack entries and one vulnerable entry; otherwise creates arrays with room for five and
	 * two. The boxes are built from the current width and height, so size must be set first.
	 */
	private void createBodies(ContactTracker contact) {
		FixedSizeArray<Hitbox> boxes = getAttackFixtures();
		// The head spans the last third of the height; e.g. height 47 gives a start of about 31.3
		// and a height of about 15.7.
		Box head = new Box(0, height * 2f / 3f, width, height / 3f);
		Box body = new Box(0, 0, width, height / 2f);
		Box foot = new Box(0, 0, width, height);

		// collision mode flags
		head.setMode(8);
		body.setMode(7);
		foot.setMode(3);

		Box[] hitboxes = new Box[] { head, body, foot };
		if (boxes != null) {
			for (int i = 0; i < hitboxes.length; i++) {
				boxes.get(i).setBox(hitboxes[i]);
			}
		} else {
			boxes = new FixedSizeArray<Hitbox>(5);
			boxes.add(head);
			boxes.add(body);
			boxes.add(foot);
		}
		FixedSizeArray<Hitbox> sensors = getVulnerableFixtures();
		Box stomp = new Box(0, 0, width, height / 2f, 2);
		if (sensors == null) {
			sensors = new FixedSizeArray<Hitbox>(2);
			sensors.add(stomp);
		} else {
			sensors.get(0).setBox(stomp);
		}
		// The arrays are also stored on the sprite so that a later call refills them instead of
		// allocating.
		contact.setFixtures(boxes, sensors);
		setAttackFixtures(boxes);
		setVulnerableFixtures(sensors);
	}

	@Override
	public void reset() {
		super.reset();
		fireMode = false;
		deathSound = null;
		locked = false;
		flyMode = false;
	}

	@Override
	public void onCollide(int side, Sprite by) {
		super.onCollide(side, by);
		// While `big`, a side-2 hit shrinks the hero to 37x47 scaled and clears `big`.
		// Otherwise the hero dies.
		if (side == 2 && onFloor == false) {
			// size dropped
			if (big && by != null) {
				if (hitSound != null && world.soundManager != null)
					world.soundManager.play(hitSound, false, 1);
				big = false;

				blinkTime = 3f;
				int h = (int) GameConfig.scaled(47), w = (int) GameConfig.scaled(37);
				width = w;
				height = h;

			} else // size normal, die
			{
				// Recomputed here so the rise and fall start from where the hero actually died,
				// not from the spot stored at initialize.
				updateDeathPath();
				// A pooled copy of the death spot; HeroDeathListener returns it to vectorPool when
				// the fade completes.
				final Vector2 futurePos = (Vector2) world.vectorPool.acquire();
				futurePos.copyFrom(getPosition());
				FadeEffect fade = (FadeEffect) getComponent(FadeEffect.class);
				// Queue order matters: the rise must play before the fall, because the fall starts
				// at the peak.
				fade.enqueue(deathRiseTween);
				fade.enqueue(deathFallTween);
				onWall = true;
				jumping = true;
				onFloor = true;

				setState(State.DEATH);
				if (deathSound != null && world.soundManager != null) world.soundManager.play(deathSound, false, 1);
				fade.setListener(new HeroDeathListener(this, futurePos));

				// Tells the rest of the app, through an Android broadcast, that the hero died.
				Intent intent = new Intent("com.evterix.mario.herodie");
				world.config.context.sendBroadcast(intent);
			}
		} else if (side == 9)// on end point, complete level
		{
			falling = true;
			setState(State.MOVE);
			// end is a pooled vector 250 scaled units to the right of the current spot; e.g. x 400
			// at scale 1 gives an end x of 650. HeroWinListener releases it once winWalkTween
			// finishes.
			final Vector2 start = getPosition();
			final Vector2 end = (Vector2) world.vectorPool.acquire();
			end.copyFrom(start);
			end.x += GameConfig.scaled(250);

			winWalkTween.setPath(start, end);
			if (jumpSound != null && world.soundManager != null)
				world.soundManager.play(jumpSound, false, 1);
			FadeEffect fade = (FadeEffect) getComponent(FadeEffect.class);
			fade.enqueue(winWalkTween);

			fade.setListener(new HeroWinListener(this, end));
		}
	}

	@Override
	public void onCollidedBy(int side, Sprite sprite) {
		super.onCollidedBy(side, sprite);
		ItemEffect effect = (ItemEffect) getComponent(ItemEffect.class);
		// `itemKind` carries the item kind: `FireItem` sets FIRE and `FlyItem` sets FLY.
		if (side == 3)
		{
			if (sprite.itemKind == SpriteKind.MUSHROOM.ordinal()) // mushroom, size up
			{
				if (mushroomSound != null && world.soundManager != null)
					world.soundManager.play(mushroomSound, false, 1);
				blinkTime = 3f;
				// The later assignment wins, leaving blinkTime at 2.2.
				blinkTime = 2.2f;
				// The hero does not grow yet: the Damper is queued on FadeEffect, and
				// MushroomListener applies the new size when it completes.
				Damper damper = new Damper(0.5f);
				FadeEffect fade = (FadeEffect) getComponent(FadeEffect.class);
				fade.enqueue(damper);
				fade.setListener(new MushroomListener(this));
			} else if (sprite.itemKind == SpriteKind.FIRE.ordinal()) {
				fireMode = true;
			} else if (sprite.itemKind == SpriteKind.FLY.ordinal()) {
				flyMode = true;
			}
		}
		// Runs for every side and item kind, not only for side-3 pickups, whenever the ItemEffect
		// component exists.
		if (effect != null) {
			effect.startEffect(side);
		}
	}

	public void initialize() {
		// Size is set before createBodies because the hitboxes are built from width and height.
		int h = (int) GameConfig.scaled(47), w = (int) GameConfig.scaled(42);
		height = h;
		width = w;
		graphics = world.textureManager;
		EntityManager em = world.entityManager;

		CollisionBehavior collision = em.obtain(CollisionBehavior.class);
		ContactTracker contact = em.obtain(ContactTracker.class);
		createBodies(contact);

		setPosition(new Vector2(GameConfig.scaled(96), GameConfig.scaled(144)));
		SpriteRenderer heroGfx = em.obtain(SpriteRenderer.class);
		setupAnimations(heroGfx);

		FadeEffect fade = em.obtain(FadeEffect.class);
		ItemEffect itemSlot = em.obtain(ItemEffect.class);
		Stun stunEffect = em.obtain(Stun.class);
		stunEffect.setStunTimer(2f);
		stunEffect.setFrozen(true);
		Gravity gravity = em.obtain(Gravity.class);
		PlayerMovement movement = em.obtain(PlayerMovement.class);

		addComponent(heroGfx);
		addComponent(stunEffect);
		addComponent(gravity);
		addComponent(itemSlot);
		addComponent(movement);
		addComponent(collision);
		addComponent(contact);
		addComponent(fade);
		flush();

		// Primes the death tweens from the start position; onCollide recomputes them at the moment
		// of death.
		updateDeathPath();
		className = "Hero";
		faction = Faction.PLAYER;
		if (world.soundManager != null) {
			deathSound = world.soundManager.load(R.raw.mariodie);
			mushroomSound = world.soundManager.load(R.raw.superhero);
			jumpSound = world.soundManager.load(R.raw.smb2jumpbody);
			hitSound = null;
		}
	}

	/**
	 * Death path: `deathRiseTween` rises 130 units above the hero, then `deathFallTween` drops to the
	 * screen bottom less the hero height. E.g. screen height 480 and height 47 give a final y of
	 * 433.
	 */
	public void updateDeathPath() {
		final Vector2 pos = getPosition();
		deathPeak.copyFrom(pos);
		deathPeak.add(0, -130f);
		// The landing keeps the death x and uses viewHeight minus the current height, so a size
		// change moves it.
		deathLanding.set(pos.x, world.config.viewHeight - height);
		deathRiseTween.setPath(pos, deathPeak);
		deathFallTween.setPath(deathPeak, deathLanding);
	}
}
