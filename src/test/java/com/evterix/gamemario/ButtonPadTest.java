/*
 * Robolectric tests of the on-screen pad, with helpers statically imported from GameHost. The
 * first starts level 1 and holds pad buttons while stepping the game with play, then checks the
 * hero's velocity, state, shot count and height. The second sends raw multi-touch events to a bare
 * GameSurfaceView and to a LegacyInputHandler, and reads the static ButtonPad fields after each
 * event.
 */
package com.evterix.gamemario;

import static com.evterix.gamemario.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evterix.framework.input.*;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.SpriteLayer;
import com.evterix.framework.physics.State;
import com.evterix.framework.view.GameEngine;
import com.evterix.framework.view.GameSurfaceView;
import com.evterix.gamemario.activities.SurfaceViewActivity;
import com.evterix.gamemario.entity.Hero;
import com.evterix.gamemario.entity.Jetty;

/** The on-screen pad turns touches into the hero's moves. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "w800dp-h480dp-land")
public class ButtonPadTest {

	@Test
	public void padButtonsWalkCrouchJumpRunShootAndFly() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurfaceViewActivity.class).putExtra("level", 1);
		GameSurfaceView view = gameView(Robolectric.buildActivity(SurfaceViewActivity.class, intent).setup().get());
		Hero hero = BaseObject.world.engine.currentLevel.getHero();
		// Holding no buttons releases all of them; one second of play lets the hero fall and land
		// before any move.
		hold(view);
		play(view, 1); // lands

		hold(view, RIGHT);
		assertEquals(Direction.RIGHT, ButtonPad.direction);
		play(view, 0.6f);
		// The walking speed is kept so the run with FIRE can be compared with it later.
		float walk = hero.getVelocity().x;
		assertTrue(walk > 0);
		hold(view, LEFT);
		play(view, 1.2f);
		assertTrue(hero.getVelocity().x < 0);
		// With fireMode still false, FIRE only makes the hero run faster, so no Jetty appears.
		hold(view, RIGHT, FIRE);
		assertTrue(ButtonPad.fire && ButtonPad.direction == Direction.RIGHT);
		play(view, 1.2f);
		assertTrue("fire runs faster", hero.getVelocity().x > walk);
		assertEquals("no shots without fire mode", 0, shots());
		hold(view, DOWN);
		play(view, 0.3f);
		assertEquals(State.DOWN, hero.getState());
		// The crouching speed is kept; the jump below must go faster than this in x.
		float slide = hero.getVelocity().x;
		hold(view, RIGHT, JUMP);
		assertTrue(ButtonPad.jump && ButtonPad.direction == Direction.RIGHT);
		play(view, 0.1f);
		// A negative y velocity is upward here.
		assertTrue("jumps while walking", hero.getVelocity().y < 0 && hero.getVelocity().x > slide);
		hold(view);
		play(view, 1.5f);

		// fireMode is set straight on the hero, and a single 1/30 step of FIRE must then produce
		// exactly one shot.
		hero.fireMode = true;
		hold(view, FIRE);
		play(view, 1 / 30f);
		assertEquals("a shot", 1, shots());
		hero.flyMode = true;
		hold(view, JUMP);
		play(view, 1.5f);
		// With flyMode, holding JUMP for 1.5 must bring y below 50.
		assertTrue("flies higher than a jump reaches", hero.getPosition().y < 50);
	}

	@Test
	public void eachFingerHoldsTheButtonUnderItAndAHiddenPadIgnoresTouches() {
		new GameEngine();
		GameSurfaceView view = new GameSurfaceView(RuntimeEnvironment.getApplication());
		hold(view, LEFT, RIGHT);
		assertEquals("the later finger wins", Direction.RIGHT, ButtonPad.direction);
		// The pointer index 1 shifted into the action's index bits lifts the second finger
		// (RIGHT), so the first finger's LEFT takes over.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, LEFT, RIGHT));
		assertEquals(Direction.LEFT, ButtonPad.direction);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -1));
		assertEquals("slid off the button", Direction.NONE, ButtonPad.direction);
		hold(view, DOWN, FIRE, JUMP);
		assertTrue(ButtonPad.direction == Direction.DOWN && ButtonPad.fire && ButtonPad.jump);
		// Lifting the last finger clears every button, not just the one under it.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, JUMP));
		assertTrue(ButtonPad.direction == Direction.NONE && !ButtonPad.fire && !ButtonPad.jump);

		// The legacy handler follows one finger: the second finger on RIGHT is ignored, and moving
		// onto LEFT drops JUMP.
		LegacyInputHandler legacy = new LegacyInputHandler(); // one finger only, for old systems
		legacy.handleTouch(touch(MotionEvent.ACTION_DOWN, JUMP));
		legacy.handleTouch(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, JUMP, RIGHT));
		assertTrue(ButtonPad.jump && ButtonPad.direction == Direction.NONE);
		legacy.handleTouch(touch(MotionEvent.ACTION_MOVE, LEFT));
		assertTrue(!ButtonPad.jump && ButtonPad.direction == Direction.LEFT);
		legacy.handleTouch(touch(MotionEvent.ACTION_UP, LEFT));
		assertEquals(Direction.NONE, ButtonPad.direction);

		hold(view, RIGHT);
		// Hiding the pad releases held buttons, and while it is hidden new touches set nothing.
		view.setEmuButtonVisible(false);
		assertEquals("hiding releases", Direction.NONE, ButtonPad.direction);
		hold(view, RIGHT, JUMP);
		assertFalse(ButtonPad.jump || ButtonPad.direction != Direction.NONE);
		view.setEmuButtonVisible(true);
		hold(view, RIGHT);
		assertEquals(Direction.RIGHT, ButtonPad.direction);
	}

	/** Shots flying in the level. */
	private static int shots() {
		int shots = 0;
		// Each Jetty in the back or main layer counts as one shot.
		for (SpriteLayer layer : new SpriteLayer[] { BaseObject.world.backLayer, BaseObject.world.mainLayer }) {
			layer.flush();
			for (int i = 0; i < layer.size(); i++) {
				shots += layer.getSprite(i) instanceof Jetty ? 1 : 0;
			}
		}
		return shots;
	}
}
