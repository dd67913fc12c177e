/*
 * Gives the base enemy a different look while keeping its collision, movement and stomp handling,
 * with idle and walk frames taken from a second sprite sheet.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.SpriteRenderer;
import com.evterix.framework.physics.State;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.texturepacker.TextureJsonParser;
import com.evterix.framework.graphic.texturepacker.TextureListDocument;

public class CrawlingEnemy extends BaseEnemy{

	/**
	 * Loaded once per class and shared by all instances; frames 17 to 20 are used.
	 */
	private static TextureListDocument spriteDocument = TextureJsonParser.readByAssetFile("sprites.json");	

	@Override
	protected void setupAnimations(SpriteRenderer s) {

		SpriteSelector idleAnimation = new SpriteSelector(State.IDLE.ordinal(), 1);
		idleAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,17,0.1f));
		s.addAnimation(idleAnimation);

		// Four looping frames at 0.2 each give a 0.8 cycle, twice the base enemy's 0.4.
		SpriteSelector walkAnimation = new SpriteSelector(State.MOVE.ordinal(), 4);
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,17,0.2f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,18,0.2f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,19,0.2f));
		walkAnimation.add( new com.evterix.framework.graphic.AnimationFrame(spriteDocument,20,0.2f));
		walkAnimation.setLooping(true);
		s.addAnimation(walkAnimation);

	}

}
