/*
 * A shell-like sprite. place builds IDLE and MOVE animations, each looping five frames from a
 * one-row strip, adds jumper, mirrored-collision, contact-tracker and renderer components, and
 * sets IDLE at a position centred in the given cell. The collider is one box used for attack, with
 * no vulnerable fixtures, as in Cower.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.SpriteRenderer;
import com.evterix.behavior.Box;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Jumper;
import com.evterix.behavior.MirroredCollision;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.config.GameConfig;
import com.evterix.gamemario.R;

public class Crawler extends Sprite
{
	private TextureManager atlas;

	/**
	 * Sets the animation attributes.
	 */
	private void setupAnimations(SpriteRenderer anim)
	{
		SpriteSelector sprites;

		{//initialize the different animation states
			// idle
			sprites = new SpriteSelector(State.IDLE.ordinal(), 5);
			// Each frame picks column i of a one-by-five strip. The same layout is used for the
			// shell_move strip below.
			sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.shell), 0, 0, 1, 5, 1f, .05f));
			sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.shell), 0, 1, 1, 5, 1f, .05f));
			sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.shell), 0, 2, 1, 5, 1f, .05f));
			sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.shell), 0, 3, 1, 5, 1f, .05f));
			sprites.add(new AnimationFrame(atlas.getRegion(R.drawable.shell), 0, 4, 1, 5, 1f, .05f));
			sprites.setLooping(true);
			//move 
			SpriteSelector move = new SpriteSelector(State.MOVE.ordinal(), 5);
			move.add(new AnimationFrame(atlas.getRegion(R.drawable.shell_move), 0, 0, 1, 5, 1f, .05f));
			move.add(new AnimationFrame(atlas.getRegion(R.drawable.shell_move), 0, 1, 1, 5, 1f, .05f));
			move.add(new AnimationFrame(atlas.getRegion(R.drawable.shell_move), 0, 2, 1, 5, 1f, .05f));
			move.add(new AnimationFrame(atlas.getRegion(R.drawable.shell_move), 0, 3, 1, 5, 1f, .05f));
			move.add(new AnimationFrame(atlas.getRegion(R.drawable.shell_move), 0, 4, 1, 5, 1f, .05f));
			move.setLooping(true);
			anim.addAnimation(sprites);
			anim.addAnimation(move);
		}
	}

	/**
	 * The width and height parameters describe the cell and shadow the fields. The fields are set
	 * through this.
	 */
	public void place(int x, int y, int width, int height)
	{
		// The scaled values are cast to int, so any fraction is dropped before width and height
		// are used by the collider.
		this.height = (int) GameConfig.scaled(56);
		this.width = (int) GameConfig.scaled(40);
		// atlas must be set before setupAnimations reads it.
		atlas = world.textureManager;

		EntityManager entities = world.entityManager;
		SpriteRenderer anim = entities.obtain(SpriteRenderer.class);
		{//setup animation
			setupAnimations(anim);
		}
		Jumper jumper = entities.obtain(Jumper.class);
		MirroredCollision coll = entities.obtain(MirroredCollision.class);
		ContactTracker bodyPair = entities.obtain(ContactTracker.class);
		{
			// addCollider is called after this.width and this.height are set, since the box copies
			// them.
			addCollider(bodyPair);
		}
		{
			addComponent(jumper);
			addComponent(coll);
			addComponent(bodyPair);
			addComponent(anim);
			flush();
			// centred horizontally in the given cell, using integer arithmetic
			getPosition().set((width - (int) this.width) / 2 + x - 1, y);
			setState(State.IDLE);
		}
	}

	/**
	 * Unlike Goomba, the box is the tracker's first fixture set and an attack fixture, and
	 * vulnerable fixtures are null.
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
