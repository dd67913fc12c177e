/*
 * Robolectric tests reach the level list the way a user does, by tapping play on the main menu.
 * They read each of the 25 grid cells back as short text and check which levels are locked, the
 * stars shown, what tapping does and the list's music. GameHost.newProcess runs before each test,
 * and the create listener collects every MediaPlayer made, so the newest one sits last in players.
 * openList launches the menu only on its first call in a test, so later calls tap play on the same
 * menu.
 */
package com.evterix.gamemario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.app.prefs.PrefsHelper;
import com.evterix.gamemario.activities.LevelActivity;
import com.evterix.gamemario.activities.SurfaceViewActivity;
import com.evterix.gamemario.data.GameProgress;
import com.evterix.gamemario.entity.Performance;

/** The level list, choosing a level and its music. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "w800dp-h480dp-land")
public class LevelSelectTest {

	/**
	 * Starts null in each test, since JUnit makes a new instance per test; it is set by the first
	 * openList call and reused after that.
	 */
	private Activity menu;
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void fresh() throws Exception {
		GameHost.newProcess();
		// Players are appended in creation order, so players.get(size - 1) is the one made most
		// recently, such as the list's music just after it opens.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** Opens the level list from the menu as a user does, keeping its lifecycle in hand. */
	private ActivityController<LevelActivity> openList() throws Exception {
		if (menu == null) {
			menu = GameHost.launch();
		}
		menu.findViewById(R.id.main_btn_play).performClick();
		// Lets 3000 ms of simulated time pass so that whatever the tap schedules, including the
		// list launch, has run before the started intent is read.
		GameHost.idle(3000);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records started activities, so the list is built from the menu's
		// intent; setup drives it through create, start and resume.
		ActivityController<LevelActivity> list = Robolectric.buildActivity(LevelActivity.class, intent).setup();
		GameHost.idle(100);
		return list;
	}

	private static GridView grid(Activity list) {
		return (GridView) list.findViewById(R.id.levels);
	}

	/** The cell on screen, or for one below the fold the view the adapter gives it. */
	private static View cell(Activity list, int position) {
		GridView grid = grid(list);
		// A GridView holds children only for cells laid out on screen, so a later position is
		// rendered by asking the adapter for a fresh view. This assumes the grid is unscrolled, so
		// child k is position k.
		return position < grid.getChildCount() ? grid.getChildAt(position)
				: grid.getAdapter().getView(position, null, grid);
	}

	private static boolean shows(Drawable drawable, int res) {
		// Separate loads of one resource give different Drawable objects but share a constant
		// state, so comparing constant states tells which image is shown.
		return drawable.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(res).getConstantState();
	}

	/** "NN locked", or "NN " and one '*' per earned star, '-' per empty one. */
	private static String look(View cell) {
		ViewGroup item = (ViewGroup) cell;
		TextView number = (TextView) item.getChildAt(0);
		ViewGroup stars = (ViewGroup) item.getChildAt(1);
		String look = number.getText() + " ";
		// A locked cell must hide both the number and the stars and show the lock background. Any
		// other mix is reported as "mixed", so the string comparison fails and shows the odd cell.
		if (number.getVisibility() != View.VISIBLE && stars.getVisibility() != View.VISIBLE
				&& shows(cell.getBackground(), R.drawable.level_lock)) {
			return look + "locked";
		}
		if (number.getVisibility() != View.VISIBLE || stars.getVisibility() != View.VISIBLE
				|| !shows(cell.getBackground(), R.drawable.level)) {
			return look + "mixed";
		}
		for (int k = 0; k < 3; k++) {
			Drawable star = ((ImageView) stars.getChildAt(k)).getDrawable();
			// For example, stars on, on, off make "**-", giving "02 **-"; an image that is neither
			// star drawable gives "?".
			look += shows(star, R.drawable.icon_star_on) ? "*" : shows(star, R.drawable.icon_star_off) ? "-" : "?";
		}
		return look;
	}

	private static String looks(Activity list) {
		assertEquals(25, grid(list).getAdapter().getCount());
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < 25; i++) {
			// Ends a row after indices 4, 9, 14 and so on, and uses ", " elsewhere, matching the
			// five-per-row layout of the expected strings.
			all.append(look(cell(list, i))).append(i % 5 == 4 ? "\n" : ", ");
		}
		return all.toString();
	}

	private static Performance record(int level, int stars) {
		Performance p = new Performance();
		p.levelIndex = level;
		p.stars = stars;
		return p;
	}

	@Test
	public void listShowsOpenLevelsWithStarsAndRefreshesOnResume() throws Exception {
		ActivityController<LevelActivity> list = openList();
		assertEquals("01 ---, 02 locked, 03 locked, 04 locked, 05 locked\n"
				+ "06 locked, 07 locked, 08 locked, 09 locked, 10 locked\n"
				+ "11 locked, 12 locked, 13 locked, 14 locked, 15 locked\n"
				+ "16 locked, 17 locked, 18 locked, 19 locked, 20 locked\n"
				+ "21 locked, 22 locked, 23 locked, 24 locked, 25 locked\n", looks(list.get()));

		// Progress changes while the list is stopped, so only the restart and resume path can
		// bring them on screen.
		list.pause().stop();
		// A MAXLEVEL of 30 is above all 25 levels, so every cell should be open.
		PrefsHelper.getInstance().putInt("MAXLEVEL", 30);
		GameProgress.getInstance().recordPerformance(record(1, 3));
		GameProgress.getInstance().recordPerformance(record(2, 1));
		GameProgress.getInstance().recordPerformance(record(25, 2));
		list.restart().start().resume();
		GameHost.idle(100);
		String all = looks(list.get());
		assertFalse(all, all.contains("locked"));
		// Splitting on either separator gives the 25 cells in order; cells[24] is level 25.
		String[] cells = all.split(", |\n");
		assertEquals("01 ***", cells[0]);
		assertEquals("02 *--", cells[1]);
		assertEquals("03 ---", cells[2]);
		assertEquals("25 **-", cells[24]);
	}

	@Test
	public void tappingOpenLevelStartsItLockedOneDoesNothingBackCloses() throws Exception {
		// With MAXLEVEL 3, positions 0 to 2 (levels 01 to 03) are expected open and position 3
		// locked.
		PrefsHelper.getInstance().putInt("MAXLEVEL", 3);
		Activity list = openList().get();
		// One tap on play stacks one list only, so the back image leads to the menu.
		assertNull(shadowOf(menu).getNextStartedActivity());
		GridView grid = grid(list);

		grid.performItemClick(cell(list, 3), 3, 3);
		assertNull(shadowOf(list).getNextStartedActivity());

		grid.performItemClick(cell(list, 2), 2, 2);
		Intent game = shadowOf(list).getNextStartedActivity();
		assertEquals(SurfaceViewActivity.class.getName(), game.getComponent().getClassName());
		// Position 2 starts level 3, so the extra counts levels from one.
		assertEquals(3, game.getIntExtra("level", 0));

		list.findViewById(R.id.back).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void musicPlaysOnlyWithSoundOnAndPausesWithTheList() throws Exception {
		ActivityController<LevelActivity> list = openList();
		// With sound as the fresh process leaves it, the list's newly made player must not be
		// playing.
		MediaPlayer music = players.get(players.size() - 1);
		assertFalse(music.isPlaying());
		list.get().findViewById(R.id.back).performClick();
		// The first list is taken all the way to destroy before the menu's sound toggle turns
		// sound on and a second list is opened.
		list.pause().stop().destroy();

		menu.findViewById(R.id.toggle_sound).performClick();
		list = openList();
		music = players.get(players.size() - 1);
		assertTrue(music.isPlaying());
		// The music follows the list's lifecycle: it pauses with the activity and plays again on
		// resume.
		list.pause();
		assertFalse(music.isPlaying());
		list.resume();
		assertTrue(music.isPlaying());
	}
}
