/*
 * Robolectric tests that drive SurfaceViewActivity through the end of a level: dying, retrying,
 * using an extra life, clearing a level and leaving. Each test builds the activity with game(),
 * optionally seeds GameProgress with progress(), and moves the hero with die() or clear() before
 * checking the overlay views and the stored values. Static state in GameProgress, PrefsHelper,
 * StatsTracker, AdFactory and BaseObject.world carries between calls, so freshProcess() resets it
 * before each test. Stored results are checked by reading GameProgress again after
 * GameHost.newProcess(). Private fields are read by reflection, and two Robolectric shadows record
 * the listeners the game hands to the ad stubs.
 */
package com.evterix.gamemario.activities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import com.app.prefs.PrefsHelper;
import com.app.toast.Toaster;
import com.evterix.framework.input.ButtonPad;
import com.evterix.framework.input.Direction;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.view.GameEngine;
import com.evterix.gamemario.BitmapSurfaceShadow;
import com.evterix.gamemario.GameHost;
import com.evterix.gamemario.R;
import com.evterix.gamemario.data.GameProgress;
import com.evterix.gamemario.entity.AdFactory;
import com.evterix.gamemario.entity.Hero;
import com.evterix.gamemario.entity.Level;
import com.evterix.gamemario.entity.Performance;
import com.google.ads.AdView;
import com.pad.android.iappad.AdController;
import com.pad.android.listener.AdListener;
import org.app.stats.tracker.StatsTracker;

/** What happens when a level ends: death, retry, extra life, level clear, leaving, rewarded ads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "w800dp-h480dp-land")
public class LevelEndTest {

	/**
	 * Set by each call to game(); the leaving test drives pause and resume through it, so it
	 * always refers to the most recently built activity.
	 */
	private ActivityController<SurfaceViewActivity> controller;

	@Before
	public void freshProcess() throws Exception {
		GameHost.newProcess();
		GameHost.playableMedia();
		StatsTracker.getInstance().setEnabled(true); // the menu's sound switch
		// This flag is static, so it is set again before every test; the ad tests depend on it
		// being on.
		AdFactory.adEnabled = true;
	}

	@Test
	public void deathShowsRetryOverlayResetsScoreAndStopsMusic() throws Exception {
		// Three lives and a score of 800: after the death, the overlay must read "Continue ( 3 )"
		// and the saved score must drop to 0.
		progress(3, 800);
		SurfaceViewActivity a = game(1);
		MediaPlayer music = music();
		assertTrue(music.isPlaying());
		assertEquals(800, new JSONObject(saved()).getInt("score"));

		die(a, 500);

		assertEquals(VISIBLE, a.findViewById(R.id.overlay_layout).getVisibility());
		assertEquals(R.drawable.icon_die, res(a.findViewById(R.id.action_image).getBackground()));
		assertEquals(GONE, a.findViewById(R.id.action_stars_layout).getVisibility());
		Button action = (Button) a.findViewById(R.id.action);
		assertEquals("Retry", action.getText().toString());
		assertEquals(R.drawable.play_icon_normal, res(action.getCompoundDrawables()[0]));
		assertEquals(VISIBLE, a.findViewById(R.id.extra_life).getVisibility());
		assertEquals("Continue ( 3 )", text(a, R.id.extra_life));
		// Holding right while the overlay is up must leave ButtonPad.direction at NONE.
		GameHost.hold(GameHost.gameView(a), GameHost.RIGHT);
		assertEquals("the pad is hidden", Direction.NONE, ButtonPad.direction);
		// On failure, the assertion message shows the stored JSON.
		assertEquals(saved(), 0, new JSONObject(saved()).getInt("score"));
		// Dying must release the player (state END) and clear StatsTracker's field, so music()
		// returns null.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertNull(music());
	}

	@Test
	public void retryReleasesTheLevelAndStartsItAgain() throws Exception {
		SurfaceViewActivity a = game(3);
		Level old = a.level;
		die(a, 500);

		a.findViewById(R.id.action).performClick();

		Level now = BaseObject.world.engine.currentLevel;
		assertNotSame(old, now);
		assertEquals(3, now.levelIndex);
		assertSame(now, GameHost.gameView(a).getCurrentLevel());
		// A null performance on the old Level shows that retry released it instead of reusing it.
		assertNull("old level released", old.getPerformance());
		assertEquals(GONE, a.findViewById(R.id.overlay_layout).getVisibility());
		assertTrue(music().isPlaying());
		// One second of holding right must carry the new hero past x 200, which proves input works
		// again after the overlay closes.
		GameHost.hold(GameHost.gameView(a), GameHost.RIGHT);
		GameHost.play(GameHost.gameView(a), 1);
		assertTrue(now.getHero().getPosition().x > 200);
	}

	@Test
	public void extraLifeResumesAtNearestCheckpointLeftWithModes() throws Exception {
		progress(2, 0);
		SurfaceViewActivity a = game(16); // checkpoints at x 2211, 4515, 6243
		a.level.getHero().fireMode = true;
		// The hero dies at x 6000. The nearest checkpoint to its left is 4515, because 6243 lies
		// to the right, so the hero must come back at x 4516.
		die(a, 6000);

		a.findViewById(R.id.extra_life).performClick();

		Level now = BaseObject.world.engine.currentLevel;
		assertEquals(16, now.levelIndex);
		assertSame(now, GameHost.gameView(a).getCurrentLevel());
		Hero hero = now.getHero();
		assertEquals(4516f, hero.getPosition().x, 0.01f);
		assertEquals(328f, hero.getPosition().y, 0.01f);
		assertTrue(hero.fireMode);
		assertFalse(hero.flyMode);
		assertEquals(GONE, a.findViewById(R.id.overlay_layout).getVisibility());
		// Lives go from 2 to 1, and the new count has to survive a fresh read.
		GameHost.newProcess();
		assertEquals(1, GameProgress.getInstance().getLives());
	}

	@Test
	public void extraLifeWithoutLivesOnlyToasts() throws Exception {
		progress(0, 0);
		SurfaceViewActivity a = game(1);
		Level level = a.level;
		die(a, 500);

		a.findViewById(R.id.extra_life).performClick();

		assertEquals("You have no lives left.", toast());
		Toast shown = ShadowToast.getLatestToast();
		// Showing a second message must not overwrite the text of the toast already on screen.
		Toaster.show(a, "Thanks! You got 2 extra lives."); // the next message, while this one shows
		assertEquals("You have no lives left.", ((TextView) shown.getView()).getText().toString());
		// With no lives, the same level stays current and the overlay stays up.
		assertSame(level, BaseObject.world.engine.currentLevel);
		assertEquals(VISIBLE, a.findViewById(R.id.overlay_layout).getVisibility());
		GameHost.newProcess();
		assertEquals(0, GameProgress.getInstance().getLives());
	}

	@Test
	public void clearingLevelShowsResultRecordsItAndGoesOn() throws Exception {
		Activity menu = GameHost.launch();
		menu.findViewById(R.id.main_btn_play).performClick();
		// The path runs from the menu to the level list to the game, so the MAXLEVEL and star
		// updates are seen by the list as well.
		GameHost.idle(3000);
		Activity list = GameHost.next(menu);
		GridView grid = (GridView) list.findViewById(R.id.levels);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		SurfaceViewActivity a = (SurfaceViewActivity) GameHost.next(list);
		a.level.getHero().getPosition().x = 3600; // just before the EndLine at 3696
		GameHost.hold(GameHost.gameView(a), GameHost.RIGHT);
		GameHost.play(GameHost.gameView(a), 3);
		// The whole seconds are taken from the performance before the overlay is read; the end
		// message must show this truncated value.
		int seconds = (int) a.level.getPerformance().distance;
		GameHost.idle(100);

		assertEquals(VISIBLE, a.findViewById(R.id.overlay_layout).getVisibility());
		assertEquals(GONE, a.findViewById(R.id.action_image).getVisibility());
		assertEquals(GONE, a.findViewById(R.id.extra_life).getVisibility());
		assertEquals("Next", text(a, R.id.action));
		assertStars(a, 3);
		assertEquals("Time: " + seconds + " sec\nScore: 800\nAll 3 stars! You've earned 1 extra life.", text(a, R.id.end_msg));
		// Clearing level 1 raises MAXLEVEL to 2.
		assertEquals(2, PrefsHelper.getInstance().getInt("MAXLEVEL"));
		GameHost.newProcess();
		assertEquals(6, GameProgress.getInstance().getLives());
		// The performance array is indexed by level minus one, so level 1 is at index 0.
		assertEquals(3, GameProgress.getInstance().getPerformances()[0].stars);

		a.findViewById(R.id.action).performClick();
		assertEquals(2, BaseObject.world.engine.currentLevel.levelIndex);
		assertEquals(GONE, a.findViewById(R.id.overlay_layout).getVisibility());

		// Back leaves the game. Resuming the list by hand must refresh its first cell to three lit
		// stars and make the first child of the second cell visible.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		new android.app.Instrumentation().callActivityOnResume(list); // the list comes back
		GameHost.idle(100);
		ViewGroup stars = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(1);
		for (int i = 0; i < 3; i++) {
			assertEquals(R.drawable.icon_star_on, res(((ImageView) stars.getChildAt(i)).getDrawable()));
		}
		assertEquals(VISIBLE, ((ViewGroup) grid.getChildAt(1)).getChildAt(0).getVisibility());
	}

	@Test
	public void resultRulesResetStarsKeepBetterRecordAndLevel25EndsTheGame() throws Exception {
		// MAXLEVEL 24 lets level 24 be played, and an existing 2-star record for level 25 is there
		// to be compared against.
		PrefsHelper.getInstance().putInt("MAXLEVEL", 24);
		Performance old = new Performance();
		old.levelIndex = 25;
		old.stars = 2;
		GameProgress.getInstance().recordPerformance(old);
		SurfaceViewActivity a = game(24);
		clear(a, 1); // 7 blocks to 9 enemies, quick: 3 stars
		assertStars(a, 3);
		a.findViewById(R.id.action).performClick();
		assertEquals(25, a.level.levelIndex);
		die(a, 500); // the retry overlay shows again what the result overlay hid
		assertEquals(VISIBLE, a.findViewById(R.id.action_image).getVisibility());
		assertEquals(VISIBLE, a.findViewById(R.id.extra_life).getVisibility());
		assertEquals(GONE, a.findViewById(R.id.action_stars_layout).getVisibility());
		a.findViewById(R.id.action).performClick();
		assertEquals(25, BaseObject.world.engine.currentLevel.levelIndex);

		clear(a, 425); // 10 blocks to 11 enemies, slow: 1 star

		assertStars(a, 1);
		// 425 seconds is shown as 7 min 5 sec (7 × 60 + 5), with two spaces after "Time:".
		assertEquals("Time:  7 min 5 sec\nScore: 1000\nGet all 3 stars to earn an extra life.", text(a, R.id.end_msg));
		assertEquals(26, PrefsHelper.getInstance().getInt("MAXLEVEL")); // all 25 done; the list opens 25
		GameHost.newProcess();
		// Only the 3-star clear of level 24 adds a life; the 1-star clear of level 25 adds none.
		assertEquals(6, GameProgress.getInstance().getLives());
		assertEquals(3, GameProgress.getInstance().getPerformances()[23].stars);
		// Level 25 keeps its older 2 stars because the new 1-star result is worse.
		assertEquals(2, GameProgress.getInstance().getPerformances()[24].stars);
		a.findViewById(R.id.action).performClick(); // after the last level, Next ends the game
		assertNull(BaseObject.world.engine);
		assertTrue(a.isFinishing());
	}

	@Test
	public void leavingPausesComingBackResumesBackShutsDown() throws Exception {
		SurfaceViewActivity a = game(1);
		GameEngine engine = BaseObject.world.engine;
		Field ready = GameEngine.class.getDeclaredField("surfaceReady");
		ready.setAccessible(true);
		ready.setBoolean(engine, true); // the surface exists; its loop thread is not started

		// Pausing must pause the loop and the music, and resuming must restart both.
		controller.pause();
		assertTrue(loopPaused(engine));
		assertFalse(music().isPlaying());
		controller.resume();
		assertFalse(loopPaused(engine));
		assertTrue(music().isPlaying());

		// The back key is consumed; it must stop the engine, clear BaseObject.world.engine and
		// finish the activity.
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(engine.isStopped());
		assertNull(BaseObject.world.engine);
		assertTrue(a.isFinishing());
	}

	@Test
	@Config(shadows = { ShadowAdView.class, Ads.class }, instrumentedPackages = { "com.google.ads", "com.pad.android" })
	public void registeredAdListenersGiveTwoLivesOnClick() throws Exception {
		// These static lists outlive a test, so they are emptied first.
		ShadowAdView.heard.clear();
		Ads.heard.clear();
		progress(3, 0);
		game(1);

		// The first AdMob listener is told the user left the app, which must give two lives.
		ShadowAdView.heard.get(0).onLeaveApplication(null);
		assertEquals("Thanks! You got 2 extra lives.", toast());
		// The reset makes toast() read the second message rather than the first.
		ShadowToast.reset();
		Ads.heard.get(0).onAdClicked();
		assertEquals("Thanks! You got 2 extra lives.", toast());

		GameHost.newProcess();
		// Three seeded lives, plus 2 and 2 from the two ad events, make 7.
		assertEquals(7, GameProgress.getInstance().getLives());
	}

	@Test
	public void overlaysShowAdsAndHandlerMessagesHideThem() throws Exception {
		SurfaceViewActivity a = game(1);
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		// Children 1 and 2 of the content view are the banner and the interstitial AdView.
		View banner = content.getChildAt(1), interstitial = content.getChildAt(2);
		assertTrue(banner instanceof AdView && interstitial instanceof AdView);
		assertEquals(GONE, banner.getVisibility());
		// After the first death and 4000 ms, no interstitial is visible, and retry hides the
		// banner.
		die(a, 500);
		GameHost.idle(4000); // 1003
		assertEquals(GONE, interstitial.getVisibility());
		a.findViewById(R.id.action).performClick();
		assertEquals(GONE, banner.getVisibility());

		// After the second death both ads show. The interstitial is still visible at 3900 ms and
		// gone by 4100 ms, while the banner stays.
		die(a, 500);
		assertEquals(VISIBLE, interstitial.getVisibility());
		assertEquals(VISIBLE, banner.getVisibility());
		GameHost.idle(3900);
		assertEquals(VISIBLE, interstitial.getVisibility());
		GameHost.idle(200);
		assertEquals(GONE, interstitial.getVisibility());
		assertEquals(VISIBLE, banner.getVisibility());

		// Dispatching message 1000 directly must hide the banner and queue message 1002.
		Handler handler = (Handler) field(a, "handler");
		handler.dispatchMessage(Message.obtain(handler, 1000));
		assertEquals(GONE, banner.getVisibility());
		assertTrue(handler.hasMessages(1002));
	}

	/** Captures the listeners the game gives the AdMob view stand-ins. */
	@Implements(AdView.class)
	public static class ShadowAdView extends ShadowView {
		/**
		 * Shared by all instances and kept across tests, so tests clear it themselves.
		 */
		static final List<com.google.ads.AdListener> heard = new ArrayList<>();

		@Implementation
		protected void setAdListener(com.google.ads.AdListener listener) {
			heard.add(listener);
		}
	}

	/** Captures the listeners the game gives the LeadBolt controller stand-ins. */
	@Implements(AdController.class)
	public static class Ads {
		static final List<AdListener> heard = new ArrayList<>();

		@Implementation
		protected void __constructor__(Activity activity, String id, AdListener listener) {
			heard.add(listener);
		}
	}

	/**
	 * setup() takes the activity through create, start and resume with the level number as an
	 * extra. The 100 ms idle lets posted work run before the tests read the views.
	 */
	private SurfaceViewActivity game(int level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurfaceViewActivity.class).putExtra("level", level);
		controller = Robolectric.buildActivity(SurfaceViewActivity.class, intent).setup();
		GameHost.idle(100);
		return controller.get();
	}

	/**
	 * Saving is needed because tests later read the values back after a fresh start.
	 */
	private static void progress(int lives, int score) {
		GameProgress.getInstance().setLives(lives);
		GameProgress.getInstance().setScore(score);
		GameProgress.getInstance().save();
	}

	/** The hero falls below the screen at x. */
	private static void die(SurfaceViewActivity a, float x) {
		// Setting y to the view height puts the hero at the bottom edge, and a single 0.1 s step
		// lets the level detect the fall.
		a.level.getHero().getPosition().set(x, BaseObject.world.config.viewHeight);
		GameHost.play(GameHost.gameView(a), 0.1f);
		GameHost.idle(100);
	}

	/** The level plays a few frames, as the loop would, and is cleared after the given seconds. */
	private static void clear(SurfaceViewActivity a, float seconds) {
		GameHost.play(GameHost.gameView(a), 0.1f);
		// Performance.distance is set directly; tests treat it as elapsed seconds when the stars
		// and end message are computed.
		a.level.getPerformance().distance = seconds;
		a.sendBroadcast(new Intent("com.evterix.mario.levelclear"));
		GameHost.idle(100);
	}

	private static void assertStars(SurfaceViewActivity a, int lit) {
		ViewGroup stars = (ViewGroup) a.findViewById(R.id.stars_layout);
		for (int i = 0; i < 3; i++) {
			// For example, lit 1 expects star 0 on and stars 1 and 2 off.
			int expected = i < lit ? R.drawable.icon_star_on : R.drawable.icon_star_off;
			assertEquals("star " + i, expected, res(((ImageView) stars.getChildAt(i)).getDrawable()));
		}
	}

	private static int res(Drawable d) {
		// Compares drawables by the resource id that Robolectric recorded when the drawable was
		// made.
		return shadowOf(d).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		// Reads only the most recent toast, so earlier messages need ShadowToast.reset() or a
		// saved reference.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static String saved() {
		// The stored JSON that holds, among other things, the saved score.
		return PrefsHelper.getInstance().getString("UserInfo");
	}

	private static MediaPlayer music() throws Exception {
		return (MediaPlayer) field(StatsTracker.getInstance(), "player");
	}

	private static boolean loopPaused(GameEngine engine) throws Exception {
		Object loop = field(engine, "loop");
		// getMethod finds only public methods; setAccessible still lets the call go through when
		// the loop's class itself is not public.
		java.lang.reflect.Method paused = loop.getClass().getMethod("isPaused");
		paused.setAccessible(true);
		return (Boolean) paused.invoke(loop);
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at fields declared on the runtime class itself, not on its
		// superclasses, so an inherited field name fails with NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
