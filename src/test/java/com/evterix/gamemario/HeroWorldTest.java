/*
 * Plays hero and world rules on a real level-1 game screen, frame by frame through GameHost.play,
 * pressing the pad through GameHost.hold. The @Before method clears both sprite layers and the
 * hero's goal trigger, and flattens the collision tiles to two rows of ground. It keeps a
 * reference to the live tile array, so tests can carve walls and gaps by writing tile ids. Results
 * are read from the hero's fields, the sprites left in the layers, the level stats, and the death
 * and level-clear broadcasts.
 */
package com.evterix.gamemario;

import static com.evterix.framework.physics.BaseObject.world;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.GoalTrigger;
import com.evterix.behavior.Hitbox;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.SpriteLayer;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.tilemap.TileRenderer;
import com.evterix.framework.tilemap.tmx.TmxLayer;
import com.evterix.framework.tilemap.tmx.TmxMap;
import com.evterix.framework.view.GameSurfaceView;
import com.evterix.gamemario.activities.SurfaceViewActivity;
import com.evterix.gamemario.entity.*;

/**
 * Hero and world rules, played on the game screen through its frame callback.
 * Each test empties level 1, lays ground on its two bottom rows and places what it needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "w800dp-h480dp-land")
public class HeroWorldTest {

	/**
	 * Broadcast actions for the hero's death and for a cleared level; sent() searches every
	 * broadcast made so far for them.
	 */
	private static final String DIE = "com.evterix.mario.herodie", CLEAR = "com.evterix.mario.levelclear";

	private GameSurfaceView view;
	private Level level;
	private Hero hero;
	/**
	 * The map's first tile layer, indexed [row][column], with the tile id at index 2. A write here
	 * changes what the hero collides with from the next frame on.
	 */
	private int[][][] tiles;
	private int ground;
	/**
	 * tile is one tile's size in screen pixels, and floorY is the top edge of the ground. For
	 * example, a 480-pixel view with 32-pixel tiles gives 15 rows, so ground is 13 and floorY is
	 * 416.
	 */
	private float tile, floorY;

	@Before
	public void emptyLevel() {
		// The media info is set before the activity is built, so the level's music can be
		// prepared.
		GameHost.playableMedia();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SurfaceViewActivity.class).putExtra("level", 1);
		view = GameHost.gameView(Robolectric.buildActivity(SurfaceViewActivity.class, start).setup().get());
		// An empty hold sends only a cancel, so no finger stays down. play for 0.01 s runs exactly
		// one 1/30 s frame, because only t = 0 is below 0.01.
		GameHost.hold(view);
		GameHost.play(view, 0.01f);
		level = world.engine.currentLevel;
		hero = level.getHero();
		// With both layers emptied, sprites() counts only what a test adds.
		world.backLayer.clearAll();
		world.mainLayer.clearAll();
		// With the map's trigger gone, only the test that adds its own GoalTrigger, at a threshold
		// it picks, can clear the level.
		PooledComponent end = hero.getComponent(GoalTrigger.class);
		if (end != null) {
			hero.remove(end);
		}
		TmxMap map = ((TileRenderer) world.tileMap.get(0)).map;
		tiles = ((TmxLayer) map.layers.get(0)).tiles;
		tile = map.tileWidth * GameConfig.scale;
		ground = (int) (world.config.viewHeight / tile) - 2;
		floorY = ground * tile;
		// Rows from ground down get tile 1 and all rows above get 0, wiping the level's own
		// terrain.
		for (int row = 0; row < tiles.length; row++) {
			for (int col = 0; col < tiles[0].length; col++) {
				tiles[row][col][2] = row >= ground ? 1 : 0;
			}
		}
	}

	@Test
	public void heroFallsStandsOnGroundIsStoppedByAWallAndDiesInAGap() {
		// Dropped from y 0, he has landed within one second, with his top hero.height above
		// floorY.
		hero.getPosition().set(4 * tile, 0);
		GameHost.play(view, 1);
		assertEquals(floorY - hero.height, hero.getPosition().y, 0.5f);

		// A one-tile wall at column 8 stops him walking right with his right edge at 8 * tile.
		tiles[ground - 1][8][2] = 1;
		GameHost.hold(view, GameHost.RIGHT);
		GameHost.play(view, 1.5f);
		assertEquals(8 * tile - hero.width, hero.getPosition().x, 1);
		assertFalse(sent(DIE));

		// Both ground rows are removed in columns 11 to 13, leaving a three-tile gap with nothing
		// below it.
		for (int col = 11; col < 14; col++) {
			tiles[ground][col][2] = tiles[ground + 1][col][2] = 0;
		}
		GameHost.hold(view, GameHost.RIGHT, GameHost.JUMP);
		GameHost.play(view, 0.5f);
		GameHost.hold(view, GameHost.RIGHT);
		GameHost.play(view, 1.5f);
		assertTrue(sent(DIE));
		assertEquals(State.DEATH, hero.getState());
	}

	@Test
	public void stompingAnEnemyKillsIt() {
		// He starts 5 pixels above the enemy's top, so he lands on it from above.
		BaseEnemy enemy = enemy(6 * tile);
		hero.getPosition().set(enemy.getPosition().x, enemy.getPosition().y - hero.height - 5);
		GameHost.play(view, 0.2f);
		// y grows downward, so a bounce shows as negative y velocity.
		assertTrue("bounced off it", hero.getVelocity().y < 0);
		GameHost.play(view, 1);
		assertTrue(sprites(BaseEnemy.class).isEmpty());
		assertEquals(1, level.getLevelStats().kills);
		assertFalse(sent(DIE));
	}

	@Test
	public void anEnemyShrinksABigHeroAndKillsASmallOne() {
		// The enemy starts two columns to his right and heads left, into him.
		hero.getPosition().set(4 * tile, floorY - hero.height);
		hero.big = true; // big, as a mushroom leaves him
		enemy(6 * tile);
		GameHost.play(view, 2.5f);
		// The first hit only takes away big. The second enemy below then meets a small hero and
		// kills him.
		assertFalse(hero.big);
		assertFalse(sent(DIE));
		assertNotEquals(State.DEATH, hero.getState());

		enemy(6 * tile);
		GameHost.play(view, 1.5f);
		assertTrue(sent(DIE));
		assertEquals(State.DEATH, hero.getState());
	}

	@Test
	public void aBrickHitFromBelowShowsWhenHiddenAndBreaksIntoCoinsUnderABigHero() {
		hero.getPosition().set(4 * tile, floorY - hero.height);
		Brick brick = (Brick) world.entityManager.obtainSprite(Brick.class);
		// The brick sits three tiles above the floor, directly over the hero, and starts in HIDE.
		brick.place((int) (4 * tile), (int) (floorY - 3 * tile), true);
		level.addEntity(brick);
		GameHost.play(view, 0.2f);
		assertEquals(State.HIDE, brick.getState());

		// The first jump only reveals it. The second, with a small hero, only bumps it. The third,
		// with a big hero, breaks it into four coins and counts one broken brick.
		jump();
		assertNotEquals(State.HIDE, brick.getState());
		assertTrue(sprites(Brick.class).contains(brick));
		assertTrue(sprites(Coin.class).isEmpty());

		jump();
		assertTrue("a small hero only bumps it", sprites(Brick.class).contains(brick));
		hero.big = true;
		jump();
		assertFalse(sprites(Brick.class).contains(brick));
		assertEquals(4, sprites(Coin.class).size());
		assertEquals(1, level.getLevelStats().bricksBroken);
	}

	@Test
	public void aShotBreaksABrickAndLeavesItsLayerOnce() {
		hero.getPosition().set(2 * tile, floorY - hero.height);
		// fireMode lets FIRE shoot. The brick is on the floor twelve columns ahead.
		hero.fireMode = true;
		Brick brick = (Brick) world.entityManager.obtainSprite(Brick.class);
		brick.place((int) (14 * tile), (int) (floorY - tile), false);
		level.addEntity(brick);
		GameHost.play(view, 0.6f);
		GameHost.hold(view, GameHost.FIRE);
		GameHost.play(view, 0.6f); // two shots: the first hits the brick while the second flies
		GameHost.hold(view);
		GameHost.play(view, 1);
		assertFalse(sprites(Brick.class).contains(brick));
		assertEquals(4, sprites(Coin.class).size());

		// A shot let go twice would be handed out again for both of the next two shots.
		GameHost.hold(view, GameHost.FIRE);
		GameHost.play(view, 0.6f);
		List<Sprite> shots = sprites(Jetty.class);
		assertEquals(3, shots.size());
		// The HashSet matching the list's size shows that no shot object appears twice in the
		// layers.
		assertEquals(3, new HashSet<>(shots).size());
	}

	@Test
	public void questionBricksGiveTheItemTheirMNames() {
		// Each bump is four columns further right, so earlier bricks stay clear. A brick with no
		// item (null) releases a Goomba instead.
		bump(4, "fire");
		take(FireItem.class);
		assertTrue(hero.fireMode);
		bump(8, "fly");
		take(FlyItem.class);
		assertTrue(hero.flyMode);
		bump(12, null);
		assertEquals(1, sprites(Goomba.class).size());

		// "true" sets hasMushroom. The extra second of play gives him time to grow before big and
		// the height are checked.
		bump(16, "true");
		take(MushroomItem.class);
		GameHost.play(view, 1);
		assertTrue(hero.big);
		assertTrue("grown", hero.height > GameConfig.scaled(47));
	}

	@Test
	public void movingAndFallingPlatformsCarryTheHero() {
		GameHost.hold(view, GameHost.RIGHT); // he has walked before he gets onto a platform
		GameHost.play(view, 0.1f);
		GameHost.hold(view);
		// With all ground removed, only the platforms can hold him up.
		for (int col = 0; col < tiles[0].length; col++) {
			tiles[ground][col][2] = tiles[ground + 1][col][2] = 0;
		}
		MovingPlatform moving = (MovingPlatform) world.entityManager.obtainSprite(MovingPlatform.class);
		// The platform starts at column 4, one tile above the floor line, and he is dropped onto
		// it from four tiles up. It must carry him past column 6 with his feet within 2 pixels of
		// its top.
		moving.spawn((int) (4 * tile), (int) (floorY - tile), (int) (8 * tile), (int) (2 * tile), 20);
		level.addEntity(moving);
		hero.getPosition().set(4.5f * tile, floorY - 4 * tile);
		GameHost.play(view, 2);
		assertEquals(moving.getPosition().y, hero.getPosition().y + hero.height, 2);
		assertTrue(hero.getPosition().x > 6 * tile);

		DownPlatform falling = (DownPlatform) world.entityManager.obtainSprite(DownPlatform.class);
		// After 0.8 s this platform has sunk more than a tile, and he still rides it within 12
		// pixels, with no death broadcast.
		falling.spawn((int) (12 * tile), (int) (floorY - 3 * tile), 0, (int) (2 * tile), 20);
		level.addEntity(falling);
		hero.getPosition().set(12.5f * tile, floorY - 6 * tile);
		GameHost.play(view, 0.8f);
		assertTrue(falling.getPosition().y > floorY - 3 * tile + tile);
		assertEquals(falling.getPosition().y, hero.getPosition().y + hero.height, 12);
		assertFalse(sent(DIE));
	}

	@Test
	public void touchingTheEndLineWalksHimOnAndClearsTheLevel() {
		hero.getPosition().set(4 * tile, floorY - hero.height);
		GoalTrigger end = world.entityManager.obtain(GoalTrigger.class);
		// The line is at column 6. Walking right from column 4 he crosses it, and is then carried
		// at least scaled(250) further, hidden, and reported cleared.
		end.setThreshold(6 * tile);
		hero.addComponent(end);
		GameHost.hold(view, GameHost.RIGHT);
		GameHost.play(view, 2);
		assertTrue(sent(CLEAR));
		assertFalse(hero.visible);
		assertTrue(hero.getPosition().x >= 6 * tile + GameConfig.scaled(250));
		assertFalse(sent(DIE));
	}

	@Test
	public void theCameraFollowsTheHeroInsideTheLevel() {
		float width = world.config.viewWidth, map = world.config.mapWidth;
		float[] heroX = { 0, map / 2, map - hero.width };
		// At x 0 the scroll stays at 0, and at the map's end it stops at map - width. In between,
		// the hero's centre is put mid-view: for example, a 6400 map, an 800 view and a 32-wide
		// hero give 3200 + 16 - 400 = 2816.
		float[] scroll = { 0, map / 2 + hero.width / 2 - width / 2, map - width };
		for (int i = 0; i < heroX.length; i++) {
			hero.getPosition().set(heroX[i], floorY - hero.height);
			// 0.03 s of play is one frame.
			GameHost.play(view, 0.03f);
			assertEquals(scroll[i], world.camera.getScrollX(), 1);
		}
	}

	@Test
	public void theRestartPointIsTheNearestCheckpointBehindTheHero() {
		// The points are added out of x order. The expected result is the one with the largest x
		// still behind the position: 500 gives 300, not 600; 50 has none behind it, so null; 5000
		// gives 600.
		CheckpointList points = new CheckpointList();
		points.addCheckpoint(300, 200);
		points.addCheckpoint(100, 300);
		points.addCheckpoint(600, 100);
		assertNull(points.findNearestCheckpoint(50));
		Vector2 point = points.findNearestCheckpoint(500);
		assertEquals(300, point.x, 1);
		assertEquals(200, point.y, 1);
		assertEquals(600, points.findNearestCheckpoint(5000).x, 1);
	}

	/** A walker on the ground at x, heading left. */
	private BaseEnemy enemy(float x) {
		BaseEnemy enemy = (BaseEnemy) world.entityManager.obtainSprite(BaseEnemy.class);
		enemy.configure((int) x, (int) (floorY - GameConfig.scaled(40)), false);
		// Once added to the level, the enemy moves and collides from the next played frame on.
		level.addEntity(enemy);
		return enemy;
	}

	/** Jumps from the ground and lands again. */
	@Test
	public void aReleasedContactTrackerLeavesTheHitboxesItWasGiven() {
		// Recycling a tracker that was given the hero's attack hitboxes must leave all three of
		// them in the hero's array.
		FixedSizeArray<Hitbox> boxes = hero.getAttackFixtures();
		ContactTracker tracker = world.entityManager.obtain(ContactTracker.class);
		tracker.setFixtures(boxes, null);
		world.entityManager.recycle(tracker);
		assertEquals(3, boxes.size());
	}

	/**
	 * The jump is held for 0.2 s and then released for 0.6 s, which is enough to rise, hit a brick
	 * three tiles up and land.
	 */
	private void jump() {
		GameHost.hold(view, GameHost.JUMP);
		GameHost.play(view, 0.2f);
		GameHost.hold(view);
		GameHost.play(view, 0.6f);
	}

	/** A question brick three tiles up at col, set up as Level does for its m; the hero bumps it. */
	private void bump(int col, String m) {
		QuestionBrick brick = (QuestionBrick) world.entityManager.obtainSprite(QuestionBrick.class);
		brick.spawn((int) (col * tile), (int) (floorY - 3 * tile));
		// Each flag is set only when m is exactly its string, so null or any other value sets
		// none.
		brick.hasMushroom = "true".equals(m);
		brick.hasFireItem = "fire".equals(m);
		brick.hasFlyItem = "fly".equals(m);
		level.addEntity(brick);
		hero.getPosition().set(col * tile, floorY - hero.height);
		GameHost.hold(view, GameHost.JUMP);
		GameHost.play(view, 0.2f);
		GameHost.hold(view);
		GameHost.play(view, 0.3f);
	}

	/** The item of the given kind that came out, which the hero then touches. */
	private void take(Class<?> kind) {
		// Exactly one item of this kind must have come out, and 0.3 s standing on it must take it
		// away.
		List<Sprite> items = sprites(kind);
		assertEquals(kind.getSimpleName(), 1, items.size());
		hero.getPosition().copyFrom(items.get(0).getPosition());
		GameHost.play(view, 0.3f);
		assertTrue(sprites(kind).isEmpty());
	}

	/** Sprites of exactly this class in the level's layers. */
	private List<Sprite> sprites(Class<?> kind) {
		List<Sprite> found = new ArrayList<>();
		// Only the back and main layers are searched, and the exact class is compared, so
		// subclasses are not matched.
		for (SpriteLayer layer : new SpriteLayer[] { world.backLayer, world.mainLayer }) {
			for (int i = 0; i < layer.size(); i++) {
				if (layer.getSprite(i).getClass() == kind) {
					found.add(layer.getSprite(i));
				}
			}
		}
		return found;
	}

	private boolean sent(String action) {
		// The application shadow keeps every broadcast of the test, so a death sent earlier still
		// counts.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}
}
