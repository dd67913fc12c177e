/*
 * Block that bounces and emits when struck. spawn runs initialize, which builds two vulnerable
 * boxes, adds renderer, fade and stun components and loads the sounds; spawn then places the block
 * and computes the bump path from that position. A collision on the box tagged 7 or 10 switches to
 * the emit frame, queues an up tween then a down tween on the FadeEffect, plays a sound and
 * installs a PowerUpHandler as the fade listener.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.Box;
import com.evterix.behavior.FadeEffect;
import com.evterix.behavior.SpriteRenderer;
import com.evterix.behavior.Stun;
import com.evterix.gamemario.R;
import com.evterix.tween.Smoother;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.Body;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.sound.SoundSlot;
import com.evterix.framework.pool.FixedSizeArray;

public class QuestionBrick extends Body {

	private TextureManager atlas;
	private SoundSlot hitSound;
	private SoundSlot emptySound;
	
	/**
	 * Both tweens take 0.1 and get their endpoints from updateBump.
	 */
	private Smoother upTween = new Smoother(0.1f);
	private Smoother downTween = new Smoother(0.1f);
	/**
	 * Holds the raised point of the bump and is reused rather than allocated on each spawn.
	 */
	private Vector2 offset4 = new Vector2();
	
	public boolean hasMushroom = false;
	public boolean hasFireItem = false;
	public boolean hasFlyItem = false;
	/**
	 * Picks the coin sound while true and the empty sound otherwise; reset sets it back to true.
	 */
	boolean unused = true;
	
	public QuestionBrick() {
		super(102);
	}

	private void setupAnimations(SpriteRenderer s){

		// One 0.8 pause followed by three 0.15 frames, 1.25 per loop.
		SpriteSelector idle = new SpriteSelector(State.IDLE.ordinal(), 4);
		
		idle.add(new com.evterix.framework.graphic.AnimationFrame(atlas.getRegion(R.drawable.question_brick),0,0,1,4,3,0.8f));
		idle.add(new com.evterix.framework.graphic.AnimationFrame(atlas.getRegion(R.drawable.question_brick),0,1,1,4,3,0.15f));
		idle.add(new com.evterix.framework.graphic.AnimationFrame(atlas.getRegion(R.drawable.question_brick),0,2,1,4,3,0.15f));
		idle.add(new com.evterix.framework.graphic.AnimationFrame(atlas.getRegion(R.drawable.question_brick),0,3,1,4,3,0.15f));
		idle.setLooping(true);

		SpriteSelector emit = new SpriteSelector(State.LOSE_COIN.ordinal(), 1);
		emit.add(new com.evterix.framework.graphic.AnimationFrame(atlas.getRegion(R.drawable.tilemap1),4,2,11,12,3,0.4f));

		s.addAnimation(idle);
		s.addAnimation(emit);

	}

	private void initialize() {
		int h = (int) GameConfig.scaled(48);
		int w = (int) GameConfig.scaled(48);

		atlas = world.textureManager;
		EntityManager manager = world.entityManager;

		
		FixedSizeArray<Box> hitboxes = new FixedSizeArray<Box>(2);
		// Thin strip on the bottom edge, at scale 1 from y 43 to 48; mode 7 matches the case in
		// onCollide. The second box covers the whole block.
		Box hit0 = new Box(0,h-GameConfig.scaled(5),w,GameConfig.scaled(5));
		Box hit1 = new Box(0,0,w,h,10);
		hit0.setMode(7);
		hitboxes.add(hit0);
		hitboxes.add(hit1);
		
		this.setVulnerableFixtures(hitboxes);

		SpriteRenderer s = manager.obtain(SpriteRenderer.class);
		setupAnimations(s);
		
		FadeEffect fadeEffect = manager.obtain(FadeEffect.class);
		Stun stun =  manager.obtain(Stun.class);
		stun.setStunTimer(0.2f);
		this.addComponent(fadeEffect);
		this.addComponent(stun);
		this.addComponent(s);

		// Size is assigned after flush, so the boxes above use the local w and h.
		flush();


		height = h;
		width = w;
		this.setState(State.IDLE);
		this.className = "QuestionBrick";
		
		if (world.soundManager!=null){
			this.hitSound = world.soundManager.load(R.raw.sound_coin);
			this.emptySound = world.soundManager.load(R.raw.sound_brick_empty);
		}
	}

	// bump path: up by half the height and back down
	private void updateBump() {
		Vector2 vector = this.getPosition();
		offset4.copyFrom(vector);
		// Negative y lifts the block: at (100, 200) with a height of 48 the raised point is (100,
		// 176).
		offset4.add(0,-height/2);
		upTween.setPath(vector, offset4);	
		downTween.setPath(offset4, vector);	
	}

	private void releaseCoin(){
		
		this.setState(State.LOSE_COIN);
	FadeEffect fade = ((FadeEffect) getComponent(FadeEffect.class));
		onFloor = true;
		fade.enqueue(upTween);
		fade.enqueue(downTween);
		if (world.soundManager!=null){
			if (unused)world.soundManager.play(hitSound,false, 1);
			else world.soundManager.play(emptySound,false, 1);		
		}
		fade.setListener(new PowerUpHandler(this));
		this.setSuspended(false);
	}

	@Override
	public void reset() {
		super.reset();
		hasMushroom = false;
		hasFlyItem = false;
		hasFireItem = false;
		unused = true;
		hitSound = null;
		emptySound = null;
	}

	public void spawn(int x, int y) {
		initialize();
		this.getPosition().set(x,y);
		// Must follow the position set, since updateBump builds the path from the current
		// position.
		updateBump();
	}
	@Override
	public void onCollide(int type, Sprite e) {
		super.onCollide(type, e);
		// Both tags trigger the same bump; any other type is ignored.
		switch (type) {
		case 7:
			releaseCoin();
			break;
		case 10:
			releaseCoin();
			break;
		default:
			break;
		}

	}
}
