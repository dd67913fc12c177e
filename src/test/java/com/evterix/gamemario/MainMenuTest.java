/*
 * Robolectric tests for the main menu. They cover startup setup of shared game state, the
 * staggered entrance animation, the play button's zoom before opening the level list, the sound
 * switch, the about dialog's store, feedback and cancel buttons, and the back key with ads on. The
 * sound switch drives both the menu music and the level music player from StatsTracker. setUp
 * resets the process through GameHost, forces ads on, leaves the level player disabled and records
 * every MediaPlayer made; state() then finds the newest player on a raw track by its data source.
 * menu() builds and idles the activity, about() needs it and visitStore() needs a dialog from
 * about().
 */
package com.evterix.gamemario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.evterix.framework.core.AssetManager;
import com.evterix.framework.event.EventBus;
import com.evterix.framework.physics.BaseObject;
import com.evterix.gamemario.activities.LevelActivity;
import com.evterix.gamemario.activities.MainMenuActivity;
import com.evterix.gamemario.data.GameProgress;
import com.evterix.gamemario.entity.AdFactory;
import com.umeng.fb.UMFeedbackService;
import org.app.stats.tracker.StatsTracker;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "w800dp-h480dp-land")
public class MainMenuTest {

	/**
	 * Every player made, in order; state() scans them all and keeps the last match.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	private Application app;

	@Before
	public void setUp() throws Exception {
		GameHost.newProcess();
		GameHost.playableMedia();
		// Forced on so the back tests can see that starting the menu turns ads off.
		AdFactory.adEnabled = true;
		// Resets the shared level player from getInstance between tests by stopping and resuming
		// it. It is left disabled, so only tests that enable it get a playing track.
		StatsTracker.getInstance().stop();
		StatsTracker.getInstance().resume();
		StatsTracker.getInstance().setEnabled(false);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void startUpShowsMenuAndRunsEntrance() throws Exception {
		ShadowChoreographer.setPaused(true); // frames wait for the clock, so the entrance is still on
		Activity menu = GameHost.launch();
		assertSame(app, AssetManager.getInstance().getContext());
		assertSame(app, BaseObject.world.config.context);
		// The 800 x 480 size follows from the w800dp-h480dp-land qualifier at the default density.
		assertEquals(800, BaseObject.world.config.viewWidth);
		assertEquals(480, BaseObject.world.config.viewHeight);
		assertTrue(BaseObject.world.messageBus instanceof EventBus);
		// saved() reads the "UserInfo" JSON string; a fresh start is expected to store 5 lives.
		assertTrue(saved().contains("\"lives\":5"));
		assertEquals("Jump Hero", text(menu, R.id.main_int_name));
		for (int id : new int[] { R.id.main_string_name, R.id.main_btn_play, R.id.main_btn_more, R.id.toggle_sound }) {
			assertTrue(menu.findViewById(id).isShown());
		}
		// The start offsets stagger the entrance: play at 0 ms, more at 500, the name text at 1500
		// and the underline at 2000.
		assertEquals(0, offset(menu, R.id.main_btn_play));
		assertEquals(500, offset(menu, R.id.main_btn_more));
		assertEquals(1500, offset(menu, R.id.main_string_name));
		assertEquals(2000, offset(menu, R.id.main_layout_name_under));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.main_layout_name_under).getVisibility());
	}

	@Test
	public void playZoomsThenOpensLevelList() {
		ActivityController<MainMenuActivity> c = menu();
		MainMenuActivity menu = c.get();
		View play = menu.findViewById(R.id.main_btn_play);
		play.performClick();
		Animation zoom = play.getAnimation();
		assertEquals(400, zoom.getDuration());
		// The list is started only when the zoom ends, so right after the click no intent has been
		// recorded.
		assertNull(shadowOf(menu).getNextStartedActivity());
		GameHost.idle(100); // runs the frames up to the animation's end
		assertTrue(zoom.hasEnded());
		assertTrue(play.isEnabled());
		assertEquals(LevelActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// Back from the list: the entrance does not run again.
		c.pause().resume();
		assertNull(menu.findViewById(R.id.main_btn_more).getAnimation());
	}

	@Test
	public void soundSwitchDrivesMenuMusicAndLevelPlayer() {
		// Sound is set on before the menu starts, yet it is found off and saved off afterwards, so
		// starting the menu turns it off.
		GameProgress.getInstance().setSoundEnabled(true);
		ActivityController<MainMenuActivity> c = menu();
		ToggleButton sound = (ToggleButton) c.get().findViewById(R.id.toggle_sound);
		assertFalse(sound.isChecked());
		assertFalse(GameProgress.getInstance().isSoundEnabled());
		assertTrue(saved().contains("\"soundEnabled\":false"));
		// With sound off, the menu music is prepared but not started, and the level track gets no
		// player at all.
		assertEquals(PREPARED, state(R.raw.music));
		StatsTracker.getInstance().setTrack(R.raw.bg_bg1); // as a level begins
		assertNull(state(R.raw.bg_bg1));

		sound.performClick();
		assertTrue(GameProgress.getInstance().isSoundEnabled());
		assertEquals(STARTED, state(R.raw.music));
		assertEquals(STARTED, state(R.raw.bg_bg1));
		// With sound on the button shows speaker_off, and it shows speaker_on again once sound is
		// off.
		assertSameImage(R.drawable.speaker_off, sound.getBackground());
		c.pause();
		assertEquals(PAUSED, state(R.raw.music));
		c.resume();
		assertEquals(STARTED, state(R.raw.music));

		sound.performClick();
		assertFalse(GameProgress.getInstance().isSoundEnabled());
		// Turning sound off pauses both players rather than ending them.
		assertEquals(PAUSED, state(R.raw.music));
		assertEquals(PAUSED, state(R.raw.bg_bg1));
		assertSameImage(R.drawable.speaker_on, sound.getBackground());
	}

	@Test
	public void aboutMoreOpensStoreAndRewardsOnlyLongVisits() throws Exception {
		ActivityController<MainMenuActivity> c = menu();
		MainMenuActivity menu = c.get();
		AlertDialog about = about(menu);
		assertEquals("font.ttf", shadowOf(((TextView) about.findViewById(R.id.title_dialog_about)).getTypeface())
				.getFontDescription().getFamilyName());
		// A 29 s store visit earns nothing: lives stay 5 and no toast appears. The 31 s visit
		// below raises lives from 5 to 25.
		visitStore(c, about, 29000);
		assertEquals(5, GameProgress.getInstance().getLives());
		assertNull(ShadowToast.getLatestToast());

		// Tapping More again shows the same dialog instance.
		assertSame(about, about(menu));
		visitStore(c, about, 31000);
		// The 25 lives are read after GameHost.newProcess, so the test expects the reward to
		// outlast it.
		GameHost.newProcess();
		assertEquals(25, GameProgress.getInstance().getLives());
		TextView toast = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals(app.getString(R.string.great_lives_added), toast.getText().toString());
		assertNotNull(toast.getCompoundDrawables()[0]);
		assertNotNull(toast.getBackground());
		// Another pause and resume without a store visit must not add lives again.
		c.pause().resume();
		assertEquals(25, GameProgress.getInstance().getLives());
	}

	@Test
	@Config(shadows = { BitmapSurfaceShadow.class, FeedbackShadow.class }, instrumentedPackages = "com.umeng.fb")
	public void aboutHelpOpensFeedbackAndCancelCloses() {
		MainMenuActivity menu = menu().get();
		// The field is static and outlives each test, so it is cleared before the taps are
		// checked.
		FeedbackShadow.opened = null;
		AlertDialog about = about(menu);
		about.findViewById(R.id.btn_dialog_about_help).performClick();
		assertSame(menu, FeedbackShadow.opened);
		assertFalse(about.isShowing());
		FeedbackShadow.opened = null;
		about(menu).findViewById(R.id.btn_dialog_about_cancel).performClick();
		assertFalse(about.isShowing());
		assertNull(FeedbackShadow.opened);
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void backWithAdsOffIsNormalBack() {
		MainMenuActivity menu = menu().get();
		assertFalse(AdFactory.adEnabled); // the US turns ads off
		back(menu);
		assertTrue(menu.isFinishing());
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	@Config(qualifiers = "zh-rCN-w800dp-h480dp-land")
	public void backInChinaAsksAndYesClosesMenu() {
		MainMenuActivity menu = menu().get();
		assertFalse(AdFactory.adEnabled); // China turns ads off, so only ads turned on later ask
		AdFactory.adEnabled = true;
		back(menu);
		assertNull(shadowOf(menu).getNextStartedActivity());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.prompt_ext), shadowOf(ask).getMessage().toString());
		// The negative button is expected to read "Cancel".
		assertEquals("Cancel", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertFalse(menu.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.idle(100);
		// The menu finishes only after the positive tap and the idle, not at the first back press.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void levelPlayerPlaysOnlyWhileEnabledAndStarted() {
		// The level player is driven on its own here, with no menu running.
		StatsTracker t = StatsTracker.getInstance();
		t.setEnabled(true);
		assertTrue(players.isEmpty());
		t.setTrack(R.raw.bg_bg1);
		assertEquals(STARTED, state(R.raw.bg_bg1));
		// setTrack makes a looping player and starts it at once while the player is enabled.
		assertTrue(players.get(0).isLooping());
		t.pause();
		assertEquals(PAUSED, state(R.raw.bg_bg1));
		t.resume();
		assertEquals(STARTED, state(R.raw.bg_bg1));
		t.setEnabled(false);
		assertEquals(PAUSED, state(R.raw.bg_bg1));
		t.setEnabled(true);
		t.setTrack(R.raw.bg_bg2);
		// A new track ends the old player instead of pausing it.
		assertEquals(END, state(R.raw.bg_bg1));
		assertEquals(STARTED, state(R.raw.bg_bg2));
		t.stop();
		assertEquals(END, state(R.raw.bg_bg2));
		t.start();
		// start makes a fresh player for the remembered track, because stop ended the previous
		// one.
		assertEquals(STARTED, state(R.raw.bg_bg2));
		t.flush();
		assertEquals(END, state(R.raw.bg_bg2));
		// Three players are made: bg_bg1, bg_bg2, and the second bg_bg2 made by start.
		assertEquals(3, players.size());
	}

	/**
	 * Records the context that would open the feedback screen, so tests can check the call without
	 * any real feedback UI.
	 */
	@Implements(UMFeedbackService.class)
	public static class FeedbackShadow {
		static Context opened;

		@Implementation
		protected static void openUmengFeedbackSDK(Context context) {
			opened = context;
		}
	}

	private static ActivityController<MainMenuActivity> menu() {
		ActivityController<MainMenuActivity> c = Robolectric.buildActivity(MainMenuActivity.class).setup();
		// Lets posted work and the first frames run before the test touches the menu.
		GameHost.idle(100);
		return c;
	}

	private static AlertDialog about(Activity menu) {
		menu.findViewById(R.id.main_btn_more).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// Fails at once if the More tap did not show a dialog.
		assertTrue(about.isShowing());
		return about;
	}

	/** Taps More in the dialog and comes back from the store after the given time. */
	private static void visitStore(ActivityController<MainMenuActivity> c, AlertDialog about, long millis) throws Exception {
		about.findViewById(R.id.btn_dialog_about_more).performClick();
		// The about dialog is closed before the store intent is checked.
		assertFalse(about.isShowing());
		Intent store = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.evterix.gamemario", store.getDataString());
		c.pause().stop();
		// The menu times the visit on the wall clock, which Robolectric does not move: the
		// visit is made to have begun millis ago.
		java.lang.reflect.Field opened = MainMenuActivity.class.getDeclaredField("marketOpenTime");
		opened.setAccessible(true);
		// Shifting marketOpenTime back by millis makes the visit appear to last that long: 31000
		// gives a 31 s visit.
		opened.setLong(c.get(), opened.getLong(c.get()) - millis);
		// The return runs restart, start and resume, the path taken when coming back from the
		// store.
		c.restart().start().resume();
	}

	private static void back(Activity activity) {
		// A down and an up event form one full press; the idle afterwards lets any dialog or
		// finish that the menu posts run.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameHost.idle(100);
	}

	/** State of the last player made on the raw track, or null if none was. */
	private ShadowMediaPlayer.State state(int raw) {
		// A player made from a raw id is matched by the android.resource URI built from the
		// package name and that id.
		DataSource track = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + raw));
		ShadowMediaPlayer.State state = null;
		for (MediaPlayer p : players) {
			if (track.equals(shadowOf(p).getDataSource())) {
				state = shadowOf(p).getState();
			}
		}
		return state;
	}

	private String saved() {
		// Returns "" when nothing has been saved yet.
		return PreferenceManager.getDefaultSharedPreferences(app).getString("UserInfo", "");
	}

	private void assertSameImage(int drawable, Drawable shown) {
		// Equal constant states mean both drawables come from the same resource.
		assertSame(app.getResources().getDrawable(drawable).getConstantState(), shown.getConstantState());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static long offset(Activity a, int id) {
		Animation anim = a.findViewById(id).getAnimation();
		// The start offset in ms of the animation now on the view; the call fails if the view has
		// no animation.
		return anim.getStartOffset();
	}
}
