/*
 * Builds a patrolling ground enemy from pooled components and handles being stomped. Either
 * configure overload sets the position and an optional leftward direction. Then initialize sizes
 * the sprite, builds collision boxes from that size, attaches gravity, patrol, fade, renderer and
 * collision components, flushes them and starts in MOVE. The first collision while onFloor is
 * false squashes the sprite to a thin strip, counts a kill and queues a fade whose listener
 * removes the enemy once hitPoints reach zero. Subclasses change the look by overriding
 * setupAnimations.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.Box;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.FadeEffect;
import com.evterix.behavior.Gravity;
import com.evterix.behavior.MirroredCollision;
import com.evterix.behavior.Patrol;
import com.evterix.behavior.SpriteRenderer;
import com.evterix.gamemario.R;
import com.evterix.tween.Damper;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.graphic.texturepacker.TextureJsonParser;
import com.evterix.framework.graphic.texturepacker.TextureListDocument;
import com.evterix.framework.sound.SoundSlot;
import com.evterix.framework.pool.FixedSizeArray;

public class BaseEnemy extends Sprite {

	/**
	 * Parsed once when the class loads and shared by every instance; setupAnimations below reads
	 * its frames 0 to 3.
	 */
	private static TextureListDocument monsterDocument = TextureJsonParser.readByAssetFile("monster.json");

	protected TextureManager atlas;
	private Damper timer;
	private SoundSlot stompSound;

	private void initialize() {
		float scale = GameConfig.scale;
		// A zero product means no size was given, as when the three-argument configure is used, so
		// a scaled 40 by 40 default is applied: at a scale of 1.5 both sides become 60.
		if (width*height==0){
			width = 40*scale;
			height = scale*40;
		}
		faction = Faction.ENEMY;
		EntityManager manager = world.entityManager;
		atlas = world.textureManager;
		
		MirroredCollision collision = manager.obtain(MirroredCollision.class);
		ContactTracker contacts = manager.obtain(ContactTracker.class);
		
		// Must run after the size is settled, since every box is built from width and height.
		this.setupCollider(contacts);
	
		SpriteRenderer s = manager.obtain(SpriteRenderer.class);
		setupAnimations(s);

		Gravity gravity = manager.obtain(Gravity.class);
		this.addComponent(gravity);

		Patrol patrol = manager.obtain(Patrol.class);
		// direction.x is -1 only when configure was asked for a reversed start, which passes false
		// here.
		patrol.setReversed(direction.x>=0);
		this.addComponent(patrol);

		FadeEffect fadeEffect = manager.obtain(FadeEffect.class);
		
		this.addComponent(fadeEffect);

		this.addComponent(s);
		this.addComponent(collision);
		this.addComponent(contacts);

		// The state is set only once every component has been added and flushed.
		flush();
		this.setState(State.MOVE);
		
		// A fresh timer is made on each initialize; it is queued on the FadeEffect when the enemy
		// is stomped.
		timer = new Damper(0.5f);
		
		if (world.soundManager!=null)this.stompSound = world.soundManager.load(R.raw.sound_brick_empty);

	}
	@Override
	public void reset() {
		super.reset();
		// Dropped here and loaded again by the next initialize, if a sound manager exists.
		this.stompSound = null;
	}

	/**
	 * Position is taken unscaled while the size is scaled: w 20 at scale 2 gives a width of 40.
	 * Without reversed, the previous direction is kept.
	 */
	public void configure(int x, int y, int w, int h, boolean reversed){
		this.getPosition().set(x,y);
		float scale = GameConfig.scale;
		width = w*scale;
		height = scale*h;

		if (reversed) this.direction = new Vector2(-1,0);
		initialize();

	}

	public void configure(int x, int y, boolean reversed){
		this.getPosition().set(x,y);

		if (reversed) this.direction = new Vector2(-1,0);
		initialize();

	}

	protected void setupAnimations(SpriteRenderer s) {

		SpriteSelector idleAnimation = new SpriteSelector(State.IDLE.ordinal(), 1);
		idleAnimation.add( new com.evterix.framework.graphic.AnimationFrame(monsterDocument,0,0.1f));
		s.addAnimation(idleAnimation);

		SpriteSelector walkAnimation = new SpriteSelector(State.MOVE.ordinal(), 4);

		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(monsterDocument,0,0.1f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(monsterDocument,1,0.1f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(monsterDocument,2,0.1f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(monsterDocument,3,0.1f));
		walkAnimation.setLooping(true);
		s.addAnimation(walkAnimation);	

	}

	/**
	 * One full-size body box tagged 2 serves as the attack fixture. The vulnerable set holds a
	 * strip over the top third, tagged 8, and a full box tagged 10; for a height of 60 the strip
	 * is 20 high.
	 */
	protected void setupCollider(ContactTracker contacts){


		FixedSizeArray<Box> fixtures = new FixedSizeArray<Box>(1);
		Box box0 = new Box(0,0,width,height,2);

		fixtures.add(box0);

		FixedSizeArray<Box> hitboxes = new FixedSizeArray<Box>(2);
		Box hit0 = new Box(0,0,width,height/3,8);
		Box hit1 = new Box(0,0,width,height,10);


		hitboxes.add(hit0);
		hitboxes.add(hit1);

		contacts.setFixtures(fixtures,hitboxes);
		this.setAttackFixtures(fixtures);

		this.setVulnerableFixtures(hitboxes);
	}


	@Override
	public void onCollide(int type, Sprite e) {
		super.onCollide(type, e);
		// onFloor doubles as the already-stomped flag: it is set below, so only the first
		// collision squashes and counts, whatever its type.
		if (!onFloor) {
			if (stompSound!=null)	if (world.soundManager!=null) world.soundManager.play(stompSound,false, 1);
				onFloor = true;
				// EnemyKillListener kills only when hitPoints have reached zero or below.
				hitPoints--;
				blockedLeft = true;
				// squash: keep the bottom edge and shrink to a flat strip
				getPosition().y = getPosition().y + height -  GameConfig.scaled(10);

				// The y shift above uses the old height, so it must stay before height shrinks: y
				// 100, height 60 and a 15-unit strip give y 145, with the bottom still at 160.
				world.engine.currentLevel.getLevelStats().kills++;
				height = GameConfig.scaled(10);
				FadeEffect fe = (FadeEffect) getComponent(FadeEffect.class);
				// The fade runs the timer first, then the listener decides whether the enemy dies.
				fe.enqueue(timer);
				fe.setListener((new EnemyKillListener(this)));
				

			
			}

		}
}
