/*
 * A stationary enemy sprite. It uses a seven-frame looping animation read from a texture document
 * loaded once for the class. place sets the size and a horizontally centred position, then
 * initialize attaches a contact tracker, a fade effect, an effect trigger and the renderer, and
 * sets the MOVE state with zero horizontal velocity. Its single box is an attack fixture with no
 * vulnerable fixtures.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.SpriteRenderer;
import com.evterix.behavior.Box;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.EffectTrigger;
import com.evterix.behavior.FadeEffect;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.graphic.texturepacker.TextureJsonParser;
import com.evterix.framework.graphic.texturepacker.TextureListDocument;
import com.evterix.framework.config.GameConfig;

public class Cower extends Sprite
{
	/**
	 * Parsed once when the class loads and shared by every Cower. setupAnimations reads frames 0 to 6
	 * from it.
	 */
	private static TextureListDocument cowerDocument;
	static
	{
		// Runs once when the class is first loaded, before any Cower is placed.
		cowerDocument = TextureJsonParser.readByAssetFile("cower.json");
	}
	
	protected TextureManager atlas;

	private void initialize()
	{
		width = GameConfig.scaled(48);
		height = GameConfig.scaled(66);
		faction = Faction.ENEMY;
		EntityManager entities = world.entityManager;
		atlas = world.textureManager;
		// addCollider reads width and height, so they must already be set, as place and this
		// method both do.
		ContactTracker bodyPair = entities.obtain(ContactTracker.class); //setup tracker
		{
			addCollider(bodyPair);
		}
		SpriteRenderer anim = entities.obtain(SpriteRenderer.class);
		{
			setupAnimations(anim);
		}
		FadeEffect animator = entities.obtain(FadeEffect.class);
		EffectTrigger trigger = entities.obtain(EffectTrigger.class);
		{
			addComponent(trigger);
		}
		{
			addComponent(animator);
			addComponent(anim);
			addComponent(bodyPair);
			flush();
			// The state is MOVE, although setupAnimations registers only an IDLE selector.
			setState(State.MOVE);
			getVelocity().x = 0;
		}
	}

	public void place(int x, int y, int width, int height)
	{
		this.width = GameConfig.scaled(48);
		this.height = GameConfig.scaled(66);
		// This centres the sprite in the given cell using float division. For example, a cell 96
		// wide and a sprite 48 wide put it at x + 24.
		getPosition().set(x + (width - this.width) / 2.0f, y);
		initialize();
	}

	/** Sets the animation attributes. */
	protected void setupAnimations(SpriteRenderer anim)
	{
		SpriteSelector sprites;
		{//initialize the different animation states. 
			sprites = new SpriteSelector(State.IDLE.ordinal(), 7);
			sprites.add(new AnimationFrame(cowerDocument, 0, 0.1f));
			sprites.add(new AnimationFrame(cowerDocument, 1, 0.1f));
			sprites.add(new AnimationFrame(cowerDocument, 2, 0.1f));
			sprites.add(new AnimationFrame(cowerDocument, 3, 0.1f));
			sprites.add(new AnimationFrame(cowerDocument, 4, 0.1f));
			sprites.add(new AnimationFrame(cowerDocument, 5, 0.1f));
			sprites.add(new AnimationFrame(cowerDocument, 6, 0.1f));
			sprites.setLooping(true);
			anim.addAnimation(sprites);
		}
	}

	/**
	 * One box is passed as the tracker's first fixture set and as the attack fixtures. Vulnerable
	 * fixtures are set to null.
	 */
	protected void addCollider(ContactTracker bodyPair)
	{
		FixedSizeArray shapeList = new FixedSizeArray(1);
		Box b;
		{
			b = new Box(0, 0, width, height, 2);
			shapeList.add(b);
		}
		bodyPair.setFixtures(shapeList, null);
		setAttackFixtures(shapeList);
		setVulnerableFixtures(null);
	}

}
