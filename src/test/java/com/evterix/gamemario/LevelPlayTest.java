/*
 * Checks levels against their TMX maps and against what the game draws. One test loads all 25
 * maps, each with a fresh GameEngine, and compares spawned sprites, the checkpoint, the goal,
 * ground gaps and loaded sounds with what each map lists. Another plays level 1 from the menu and
 * reads the rendered frame pixel by pixel for tiles, sprites, text and the pad, where the camera's
 * scroll should place them. The rest read the HUD digits off the frame, follow sounds and music
 * through the sound switch and the activity lifecycle, check tile reading at the map's edges, and
 * check that a recreated surface keeps a single "Game" thread.
 */
package com.evterix.gamemario;

import static com.evterix.gamemario.GameHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import java.util.*;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.*;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.evterix.behavior.GoalTrigger;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.core.AssetManager;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.SpriteLayer;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.tilemap.CollisionLayer;
import com.evterix.framework.tilemap.TileMode;
import com.evterix.framework.tilemap.tmx.*;
import com.evterix.framework.view.GameEngine;
import com.evterix.framework.view.GameSurfaceView;
import com.evterix.gamemario.activities.SurfaceViewActivity;
import com.evterix.gamemario.data.GameProgress;
import com.evterix.gamemario.entity.*;
import org.app.stats.tracker.StatsTracker;

/** A level loads from its map, is drawn with the camera on the hero, shows the HUD and sounds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "w800dp-h480dp-land")
public class LevelPlayTest {

	/** The sprite Level spawns for a map object, by name or "#gid". */
	private static final Map<String, String> SPAWNS = new HashMap<>();
	static {
		// The words come in pairs: a map object's key, then the sprite class it spawns. A named
		// object's key is its name; an unnamed one's is "#" plus its type id.
		String[] s = ("M1 BaseEnemy #241 BaseEnemy brick Brick #1 Brick #24 QuestionBrick #16 Goomba #245 WalkingEnemy"
				+ " #237 CrawlingEnemy Zombie1 Zombie Platform MovingPlatform UpDown OneWayPlatform DDPlatform DownPlatform"
				+ " Flower Cower Fire Crawler HeroFireItem FireItem HeroFlyItem FlyItem TEXT WrappedText").split(" ");
		// Even positions are keys and the following word is the class, so the string must hold an
		// even number of words.
		for (int i = 0; i < s.length; i += 2) {
			SPAWNS.put(s[i], s[i + 1]);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void everyLevelLoadsAFinishableMapWithAllItsObjects() {
		// kinds collects every key seen in any level, with its hidden and m flags; sounds collects
		// the raw resource names loaded by the sound pool.
		Set<String> kinds = new TreeSet<>(), sounds = new TreeSet<>();
		int firstLongest = 0, lastShortest = Integer.MAX_VALUE, firstEnemies = 0, lastEnemies = 0;
		for (int n = 1; n <= 25; n++) {
			TmxMap map = new TmxMap("mario" + n + ".tmx");
			assertEquals(1, map.objectGroups.size());
			// A new engine replaces the managers in world, so the layers counted below hold only
			// this level's sprites.
			new GameEngine(); // fresh managers, as each game screen has
			Level level = new Level(n);
			Hero hero = level.getHero();
			// start is the hero's starting column, in map tiles.
			int tile = (int) (map.tileWidth * GameConfig.scale), start = (int) hero.getPosition().x / tile;
			assertEquals(map.width * tile, BaseObject.world.config.mapWidth);
			Bitmap bg = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			BaseObject.world.tileMap.drawBackground(new Canvas(bg));
			// The background's corner pixel must be non-transparent for levels 1 to 19 and
			// transparent from level 20 on.
			assertEquals("world_bg below level 20", n < 20, bg.getPixel(0, 0) != 0);

			List<String> expected = new ArrayList<>(), spawned = new ArrayList<>();
			float checkpoint = -1, last = 0;
			TmxObject endLine = null;
			for (Object item : ((ObjectGroup) map.objectGroups.get(0)).objects.getItems()) {
				TmxObject o = (TmxObject) item;
				if (o == null) {
					continue;
				}
				last = Math.max(last, o.x);
				// A key with no entry in SPAWNS adds nothing to expected; SF and EndLine are
				// handled just below.
				String key = o.name.isEmpty() ? "#" + o.typeId : o.name, type = SPAWNS.get(key);
				kinds.add(key + (o.hidden ? " hidden" : "") + (o.powerUp != null ? " m=" + o.powerUp : ""));
				if (type != null) {
					// Bricks are told apart by their hidden flag and question bricks by their
					// power-up, for example "Brickfalse" or "QuestionBrickfire", to match kind()
					// on the spawned side.
					expected.add(type.equals("Brick") ? type + o.hidden : type.equals("QuestionBrick") ? type + o.powerUp : type);
				} else if (key.equals("SF")) {
					// When there are several SF objects, the furthest right one is the expected
					// restart point.
					checkpoint = Math.max(checkpoint, o.x);
				} else if (key.equals("EndLine")) {
					// endLine must still be null here, so a second EndLine fails the test.
					assertEquals("one EndLine in level " + n, null, endLine);
					endLine = o;
				}
			}
			for (Object o : new Object[] { BaseObject.world.backLayer, BaseObject.world.mainLayer, getField(level, "flowerLayer") }) {
				SpriteLayer layer = (SpriteLayer) o;
				// Each layer is flushed before it is read, so the sprites Level added show up in
				// size().
				layer.flush();
				for (int i = 0; i < layer.size(); i++) {
					spawned.add(kind(layer.getSprite(i)));
				}
			}
			// Only levels 1 to 5 and 21 to 25 feed the length and enemy comparison made after the
			// loop.
			if (n <= 5) { // to compare with the last five levels
				firstLongest = Math.max(firstLongest, endLine.x);
				firstEnemies += BaseObject.world.backLayer.size();
			} else if (n > 20) {
				lastShortest = Math.min(lastShortest, endLine.x);
				lastEnemies += BaseObject.world.backLayer.size();
			}
			// Text objects live in the level's text layer rather than a sprite layer, so each one
			// is counted as one WrappedText.
			FixedSizeArray texts = getField(getField(level, "textLayer"), "texts");
			spawned.addAll(Collections.nCopies(texts.size(), "WrappedText"));
			Collections.sort(expected);
			Collections.sort(spawned);
			assertEquals("level " + n, expected, spawned);
			hero.flush();
			assertNotNull(hero.getComponent(GoalTrigger.class));
			// With the hero placed at the EndLine's x in screen units, updateHero must send him
			// back to the furthest SF. For example, an SF at map x 3000 with tileScale 2 expects x
			// 6000.
			level.updateHero(endLine.x * GameConfig.tileScale, false, false);
			assertEquals(checkpoint * GameConfig.tileScale, hero.getPosition().x, 1);

			// Ground under the start and the EndLine, a gap between them, and the objects before the EndLine.
			int endCol = endLine.x / map.tileWidth, gaps = 0;
			// last == endLine.x means no object lies to the right of the EndLine.
			assertTrue(ground(map, start) && ground(map, endCol) && endCol < map.width && last == endLine.x);
			// Counts the columns between the start and the end whose bottom row has no tile.
			for (int c = start; c < endCol; c++) {
				gaps += ground(map, c) ? 0 : 1;
			}
			assertTrue("gaps in level " + n, gaps > 0);
			// The sound pool's shadow maps each loaded id to a resource. Every one must be a raw
			// resource, and the names gathered over all levels must equal the list checked after
			// the loop.
			SoundPool pool = getField(BaseObject.world.soundManager, "soundPool");
			SparseIntArray ids = getField(shadowOf(pool), "idToRes");
			Resources res = RuntimeEnvironment.getApplication().getResources();
			for (int i = 0; i < ids.size(); i++) {
				assertEquals("raw", res.getResourceTypeName(ids.valueAt(i)));
				sounds.add(res.getResourceEntryName(ids.valueAt(i)));
			}
		}
		for (String kind : ("brick;brick hidden;#24 m=true;#24 m=fire;#24 m=fly;M1;#16;#241;#245;#237;Zombie1;Platform;UpDown;"
				+ "DDPlatform;Flower;Fire;SF;TEXT;HeroFireItem;HeroFlyItem").split(";")) {
			assertTrue(kind + " in no level", kinds.contains(kind));
		}
		// The longest EndLine among levels 1 to 5 must fall short of the shortest among 21 to 25,
		// and the first five levels' back-layer counts summed must be lower than the last five's.
		assertTrue("later levels longer and harder", lastShortest > firstLongest && lastEnemies > firstEnemies);
		assertEquals("[break_sound, bump, coin, mariodie, smb2jumpbody, sound_boos_cow, sound_brick_empty, sound_coin,"
				+ " sound_jump_light, superhero]", sounds.toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void levelOnePlaysFromTheLevelListWithTheCameraOnTheHero() throws Exception {
		Activity menu = launch();
		menu.findViewById(R.id.main_btn_play).performClick();
		idle(3000);
		Activity list = next(menu);
		GridView grid = (GridView) list.findViewById(R.id.levels);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		GameSurfaceView view = gameView(next(list));
		// drawOn gives the surface a frame without a loop thread, so each play call renders into
		// frame on this thread.
		Bitmap frame = drawOn(view);
		Hero hero = BaseObject.world.engine.currentLevel.getHero();
		TmxMap map = new TmxMap("mario1.tmx");
		hold(view);
		play(view, 1);
		// After a second of standing at the start, the camera has not scrolled.
		assertEquals("camera at the level's start", 0, scrollX(), 0);
		assertDrawn(view, frame, map, hero);
		int w = frame.getWidth(), black = 0, text = 0, strayText = 0;
		int[] pixels = new int[w * frame.getHeight()];
		frame.getPixels(pixels, 0, w, 0, 0, w, frame.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// Pure opaque black covering under 1/20 of the frame shows that a background was
			// drawn.
			black += pixels[i] == 0xFF000000 ? 1 : 0;
			if (pixels[i] == 0xFFFFCA39) { // the text colour
				text++;
				// A text-coloured pixel counts as stray when its column lies outside every TEXT
				// object's span, widened by 4 pixels on each side.
				strayText += inTextBox(map, i % w) ? 0 : 1;
			}
		}
		assertTrue("background", black < frame.getWidth() * frame.getHeight() / 20);
		assertTrue("text drawn", text > 100);
		assertEquals("text outside its box", 0, strayText);
		// Each button is hidden, redrawn and shown again without time passing, and the pixel at
		// its centre must change, so all five are drawn where padPoint puts them.
		for (int button = 0; button < 5; button++) {
			float[] p = padPoint(button);
			view.setEmuButtonVisible(false);
			redraw(view);
			int hidden = frame.getPixel((int) p[0], (int) p[1]);
			view.setEmuButtonVisible(true);
			redraw(view);
			assertTrue("pad button " + button, hidden != frame.getPixel((int) p[0], (int) p[1]));
		}

		hold(view, RIGHT);
		play(view, 2);
		// After two seconds walking right, the camera keeps the hero's box centred within a pixel.
		assertEquals("camera follows the hero", frame.getWidth() / 2, screenRect(hero).centerX(), 1);
		assertDrawn(view, frame, map, hero);
		for (SpriteLayer layer : new SpriteLayer[] { BaseObject.world.backLayer, BaseObject.world.mainLayer }) {
			Sprite s = layer.getSprite(0); // the hero, and so the camera, goes next to an enemy, then a block
			// Puts him 200 pixels left of the layer's first sprite.
			hero.getPosition().x = s.getPosition().x - 200;
			play(view, 1 / 30f);
			assertDrawn(view, frame, map, hero, s);
		}
		// Walks right from the hero's column until the bottom row has no tile.
		int gap = (int) hero.getPosition().x / map.tileWidth;
		while (ground(map, gap)) {
			gap++;
		}
		hero.getPosition().x = gap * map.tileWidth - 50; // next to a gap
		play(view, 1 / 30f);
		assertDrawn(view, frame, map, hero);
		// Putting him at the map width drives the camera to its right limit, mapWidth minus the
		// frame width.
		hero.getPosition().x = BaseObject.world.config.mapWidth;
		play(view, 1 / 30f);
		assertEquals("camera at the level's end", BaseObject.world.config.mapWidth - frame.getWidth(), scrollX(), 0);
		assertDrawn(view, frame, map, hero);
	}

	/** The frame the game drew has the map's ground tiles and gaps at the bottom, and each sprite where it is, both moved by the camera. */
	private static void assertDrawn(GameSurfaceView view, Bitmap frame, TmxMap map, Sprite... sprites) {
		TileSet set = (TileSet) map.tileSets.get(0);
		Bitmap tiles = AssetManager.getInstance().loadBitmap(set.image.source);
		// The row checked is half a tile above the frame's bottom, and columns is how many tiles
		// fit across one row of the tileset image.
		int size = set.tileWidth, columns = set.image.width / size, y = frame.getHeight() - size / 2;
		int[] bottom = new int[map.width];
		for (int c = 0; c < map.width; c++) {
			bottom[c] = ((TmxLayer) map.layers.get(0)).tiles[map.height - 1][c][2];
		}
		for (int x = 230; x < 640; x += 4) { // clear of the pad
			// For a gap column, column 0's tile supplies the colour, which the frame must then not
			// show. For example, with 32-pixel tiles and a scroll of 100, screen x 230 is world x
			// 330, column 10, offset 10.
			int worldX = (int) (x + scrollX()), c = worldX / size, gid = bottom[c] != 0 ? bottom[c] : bottom[0];
			// gid - firstGid is the tile's index in the image. For example, gid 5 with firstGid 1
			// in an 8-column image is index 4, at x 4 * size in row 0.
			int tile = tiles.getPixel((gid - set.firstGid) % columns * size + worldX % size, (gid - set.firstGid) / columns * size + size / 2);
			// Samples within 2 pixels of a tile edge are skipped.
			if (worldX % size > 2 && worldX % size < size - 2) {
				assertEquals("tile at " + x, bottom[c] != 0, frame.getPixel(x, y) == tile);
			}
		}
		for (Sprite s : sprites) {
			Rect box = drawnBox(view, frame, s), at = screenRect(s);
			// The expected box is grown by one pixel, so rounding in screenRect cannot fail the
			// containment check.
			at.inset(-1, -1);
			assertTrue(s + " drawn at " + at + ", not " + box, box != null && at.contains(box));
		}
	}

	private static boolean inTextBox(TmxMap map, int x) {
		for (Object item : ((ObjectGroup) map.objectGroups.get(0)).objects.getItems()) {
			TmxObject o = (TmxObject) item;
			// A TEXT object covers x when x is within half the object's width plus 4 pixels of its
			// centre, in world coordinates.
			if (o != null && "TEXT".equals(o.name) && Math.abs(x + scrollX() - o.x - o.width / 2f) < o.width / 2f + 4) {
				return true;
			}
		}
		return false;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void hudShowsTwoDigitLivesAndFiveDigitScoreAndPast25000AddsALife() throws Exception {
		// The instance is cleared first, so the 7 lives and the 25000 score start from stored
		// progress, and the level's score is already past 25000.
		newProcess();
		GameProgress.getInstance().setLives(7);
		GameProgress.getInstance().setScore(25000);
		GameSurfaceView view = gameView(game(1).get());
		Bitmap frame = drawOn(view);
		Performance performance = BaseObject.world.engine.currentLevel.getPerformance();
		int score = performance.caculateScore();
		assertTrue(score > 25000);
		play(view, 1 / 30f);
		// The HUD shows lives as two digits and the score as five, zero-padded: 7 lives and 25010
		// give "0725010".
		assertEquals("07" + String.format("%05d", score), hud(frame));
		play(view, 1);
		// The reload shows 8 lives only if the game saved the extra life during that second of
		// play.
		newProcess();
		assertEquals("one life added and saved", 8, GameProgress.getInstance().getLives());
		assertEquals("08" + String.format("%05d", performance.caculateScore()), hud(frame));
		GameProgress.getInstance().setLives(42);
		play(view, 1 / 30f);
		// 42 needs no padding, and one frame is enough for the HUD to show the new value.
		assertEquals("42" + String.format("%05d", performance.caculateScore()), hud(frame));
	}

	@Test
	public void effectsPlayWhileSoundIsOnAndTheLevelMusicFollowsTheActivity() throws Exception {
		playableMedia();
		List<MediaPlayer> players = new ArrayList<>();
		// Records every MediaPlayer created, so the last one can be checked as the level's music.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<SurfaceViewActivity> game = null;
		// Sound is off in the first pass, so there must be no jump effect and no player, and on in
		// the second, when both must appear.
		for (boolean on : new boolean[] { false, true }) {
			GameProgress.getInstance().setSoundEnabled(on); // as the menu's sound switch does
			StatsTracker.getInstance().setEnabled(on);
			game = game(1);
			GameSurfaceView view = gameView(game.get());
			hold(view); // no button held from before
			play(view, 1);
			hold(view, JUMP);
			play(view, 0.2f);
			SoundPool pool = getField(BaseObject.world.soundManager, "soundPool");
			assertEquals(on, shadowOf(pool).wasResourcePlayed(R.raw.sound_jump_light));
			assertEquals(on, !players.isEmpty());
		}
		// The last player created is the second pass's music: bg_bg plus one digit, playing and
		// looping. Pausing the activity stops it and resuming starts it again.
		MediaPlayer music = players.get(players.size() - 1);
		String track = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(music).getSourceResId());
		assertTrue(track, track.matches("bg_bg\\d") && music.isPlaying() && music.isLooping());
		game.pause();
		assertFalse(music.isPlaying());
		game.resume();
		assertTrue(music.isPlaying());
	}

	@Test
	public void tileSetsWithSpacingAndViewsAtTheMapsEdgesReadTheRightTiles() throws Exception {
		// four 32-pixel tiles in one row, 2 pixels apart: 4 * 32 + 3 * 2 = 134
		String xml = "<tileset firstgid='1' name='t' tilewidth='32' tileheight='32' spacing='2'>"
				+ "<image source='t.png' width='134' height='32'/></tileset>";
		TileSet set = new TileSet(null, javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new org.xml.sax.InputSource(new java.io.StringReader(xml))).getDocumentElement(), false);
		// Gids start at firstgid 1 and the image holds four tiles, so the last is 4.
		assertEquals(4, set.lastGid);

		TmxMap map = new TmxMap("mario1.tmx");
		TmxLayer layer = (TmxLayer) map.layers.get(0);
		int rows = layer.tiles.length, cols = layer.tiles[0].length;
		CollisionLayer collision = new CollisionLayer(TileMode.EXTRUDE, layer, map.tileWidth, map.tileHeight, 1);
		// The view is one row taller than the map. Scrolled one tile down, view row r shows map
		// row r + 1, so the map's last row lands at rows - 2.
		int[][] view = new int[rows + 1][12];
		collision.fillTiles(0, map.tileHeight, view); // scrolled one row down, to the map's bottom
		assertEquals(layer.tiles[rows - 1][0][2], view[rows - 2][0]);
		assertTrue(view[rows - 2][0] != 0);
		view = new int[4][12];
		// The map's last 11 columns fill view columns 0 to 10, and column 11, past the right edge,
		// must read 0.
		collision.fillTiles((cols - 11) * map.tileWidth, 0, view); // lower than the map, at its right edge
		assertEquals(layer.tiles[3][cols - 11][2], view[3][0]);
		assertEquals(0, view[3][11]);
	}

	@Test
	public void aSurfaceCreatedAgainKeepsOneGameThread() throws Exception {
		SurfaceViewActivity game = game(1).get();
		GameSurfaceView view = gameView(game);
		createSurface(view);
		createSurface(view); // the surface comes back while the loop runs
		// Creating the surface a second time must not start a second thread named "Game".
		assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Game")).count());
		game.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}

	private static ActivityController<SurfaceViewActivity> game(int level) {
		// Goes straight to the game screen for the level, with no menu, and returns the controller
		// for lifecycle calls.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurfaceViewActivity.class).putExtra("level", level);
		return Robolectric.buildActivity(SurfaceViewActivity.class, intent).setup();
	}

	/** The digits the HUD shows, left to right, read with the HUD's own digit image. */
	private static String hud(Bitmap frame) {
		Bitmap digits = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.ysnys);
		// The digit image is 5 cells wide and 2 tall. Only the top 100 rows of the frame are
		// searched.
		int w = frame.getWidth(), cw = digits.getWidth() / 5, ch = digits.getHeight() / 2, band = 100;
		int[] screen = new int[w * band], glyphs = new int[digits.getWidth() * digits.getHeight()];
		frame.getPixels(screen, 0, w, 0, 0, w, band);
		digits.getPixels(glyphs, 0, digits.getWidth(), 0, 0, digits.getWidth(), digits.getHeight());
		StringBuilder seen = new StringBuilder();
		for (int x = 0; x + cw <= w; x++) {
			for (int y = 0; y + ch <= band; y++) {
				for (int d = 0; d < 10; d++) {
					// "2856730941" gives the digit in each cell, read left to right and top to
					// bottom. Digit 0 is at index 6, which is column 1 of row 1.
					int cell = "2856730941".indexOf('0' + d), gx = cell % 5 * cw, gy = cell / 5 * ch;
					boolean same = true;
					for (int i = 0; same && i < cw * ch; i++) {
						int g = glyphs[(gy + i / cw) * digits.getWidth() + gx + i % cw];
						// Only fully opaque glyph pixels must match, so whatever shows through a
						// digit's transparent parts is ignored.
						same = g >>> 24 != 0xFF || g == screen[(y + i / cw) * w + x + i % cw];
					}
					if (same) {
						seen.append(d);
						// After a match, x jumps past the glyph and y ends the column scan, so
						// each digit is read once, left to right.
						x += cw - 1;
						y = band;
						break;
					}
				}
			}
		}
		return seen.toString();
	}

	/** Draws the frame again without moving anything (drawing a sprite twice per update moves mirrored ones). */
	private static void redraw(GameSurfaceView view) {
		// Zero elapsed time redraws the frame without advancing the world.
		view.update(0);
		view.render(0);
	}

	private static float scrollX() {
		return BaseObject.world.camera.getScrollX();
	}

	private static Rect screenRect(Sprite s) {
		// Only x is shifted by the camera's scroll; y is used as is.
		int x = (int) (s.getPosition().x - scrollX()), y = (int) s.getPosition().y;
		return new Rect(x, y, x + (int) s.width, y + (int) s.height);
	}

	/** The box of the pixels that change on screen when s is hidden, or null. */
	private static Rect drawnBox(GameSurfaceView view, Bitmap frame, Sprite s) {
		int w = frame.getWidth(), h = frame.getHeight();
		int[] shown = new int[w * h], hidden = new int[w * h];
		redraw(view);
		frame.getPixels(shown, 0, w, 0, 0, w, h);
		// The sprite is hidden for one redraw and shown again before the comparison, so the frame
		// ends up as it was.
		s.visible = false;
		redraw(view);
		frame.getPixels(hidden, 0, w, 0, 0, w, h);
		s.visible = true;
		redraw(view);
		Rect box = null;
		for (int i = 0; i < shown.length; i++) {
			if (shown[i] != hidden[i]) {
				if (box == null) {
					// The first differing pixel starts a 1 by 1 box, and each later one is merged
					// into it by union.
					box = new Rect(i % w, i / w, i % w + 1, i / w + 1);
				}
				box.union(i % w, i / w);
			}
		}
		return box;
	}

	private static String kind(Sprite s) {
		String name = s.getClass().getSimpleName();
		if (s instanceof Brick) {
			// Bricks are keyed by name plus their suspended flag, for example "Brickfalse", to
			// match the name plus hidden built from the map.
			return name + s.suspended;
		}
		if (s instanceof QuestionBrick) {
			QuestionBrick q = (QuestionBrick) s;
			// A question brick with no item gives "QuestionBricknull", the same string a map brick
			// without a power-up yields.
			return name + (q.hasMushroom ? "true" : q.hasFireItem ? "fire" : q.hasFlyItem ? "fly" : null);
		}
		return name;
	}

	/** Whether the first tile layer, the one the hero collides with, has ground at this column. */
	private static boolean ground(TmxMap map, int col) {
		// The bottom row of the first tile layer has ground where the tile id at index 2 is
		// nonzero.
		return ((TmxLayer) map.layers.get(0)).tiles[map.height - 1][col][2] != 0;
	}
}
