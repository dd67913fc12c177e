/*
 * Base enemy given an eight-frame walk from a second sheet and a separate stomp sound. The sound
 * slot is loaded inside setupAnimations, which the inherited initialize calls, and reset clears
 * it. Its onCollide plays that sound on every collision and does not call the inherited handler,
 * so the base class's squash, kill count and fade do not run here.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.SpriteRenderer;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.texturepacker.TextureJsonParser;
import com.evterix.framework.graphic.texturepacker.TextureListDocument;
import com.evterix.framework.sound.SoundSlot;
import com.evterix.gamemario.R;

public class WalkingEnemy extends BaseEnemy{

	private static TextureListDocument spriteDocument = TextureJsonParser.readByAssetFile("sprites.json");
	/**
	 * A field of its own that hides the base class's private field of the same name; only this
	 * class reads it.
	 */
	private SoundSlot stompSound = null;

	@Override
	public void reset() {
		super.reset();
		// Cleared so the next setupAnimations call loads the sound again instead of keeping the old
		// slot.
		this.stompSound = null;
	}

	@Override
	protected void setupAnimations(SpriteRenderer s) {

		SpriteSelector idleAnimation = new SpriteSelector(State.IDLE.ordinal(), 1);
		idleAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,9,0.1f));
		s.addAnimation(idleAnimation);

		// Capacity matches the eight frames, 0.8 per loop.
		SpriteSelector walkAnimation = new SpriteSelector(State.MOVE.ordinal(), 8);

		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,9,0.1f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,10,0.1f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,11,0.1f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,12,0.1f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,13,0.1f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,14,0.1f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,15,0.1f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,16,0.1f));
				
		walkAnimation.setLooping(true);
		s.addAnimation(walkAnimation);	
		
		// Loaded here because setupAnimations runs during every initialize, after the size and
		// collider are set; skipped when there is no sound manager.
		if (world.soundManager!=null)this.stompSound = world.soundManager.load(R.raw.sound_boos_cow);

	}

	
	@Override
	public void onCollide(int type, Sprite e) {
		
		if (stompSound!=null)	if (world.soundManager!=null) world.soundManager.play(stompSound,false, 1);
	}

}
