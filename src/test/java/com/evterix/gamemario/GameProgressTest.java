/*
 * Checks how game progress is stored as JSON under the "UserInfo" preference and read back. Before
 * each test, GameHost.newProcess clears GameProgress's static instance, so the next getInstance
 * loads from the saved preferences, as a fresh process would. Each test writes through the
 * GameProgress setters and recordPerformance, then either parses the stored JSON directly or
 * reloads it through a new instance.
 */
package com.evterix.gamemario;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.app.json.JsonMapper;
import com.app.prefs.PrefsHelper;
import com.evterix.gamemario.data.GameProgress;
import com.evterix.gamemario.entity.Performance;

/** The saved progress. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "w800dp-h480dp-land")
public class GameProgressTest {

	/**
	 * Without this, an instance left in the static field by an earlier test would be reused
	 * instead of loading from this test's preferences.
	 */
	@Before
	public void fresh() throws Exception {
		GameHost.newProcess();
	}

	/**
	 * Reads the raw string stored under "UserInfo", so the test fails unless something has saved
	 * progress first.
	 */
	private static JSONObject saved() throws Exception {
		return new JSONObject(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("UserInfo", null));
	}

	/**
	 * Sets only the fields the recording rules look at: the 1-based level index, the stars and the
	 * distance. The distance tells the tests which of several records was kept.
	 */
	private static Performance record(int level, int stars, float distance) {
		Performance p = new Performance();
		p.levelIndex = level;
		p.stars = stars;
		p.distance = distance;
		return p;
	}

	@Test
	public void firstRunSavesDefaultsAndALaterProcessLoadsThemBack() throws Exception {
		// Launching is what writes the first-run defaults: level 1, 5 lives, and 25 slots in which
		// only level 1's slot is filled.
		GameHost.launch();
		JSONObject saved = saved();
		assertEquals(1, saved.getInt("currentLevel"));
		assertEquals(5, saved.getInt("lives"));
		JSONArray records = saved.getJSONArray("performances");
		assertEquals(25, records.length());
		assertEquals(1, records.getJSONObject(0).getInt("levelIndex"));
		// Empty slots are stored as JSON nulls rather than left out, so the array length stays 25.
		for (int i = 1; i < 25; i++) {
			assertTrue(records.isNull(i));
		}

		GameProgress.getInstance().setLives(7);
		GameProgress.getInstance().setCurrentLevel(3);
		// Level 3's record lands at index 2, because slots are indexed by levelIndex - 1.
		GameProgress.getInstance().recordPerformance(record(3, 2, 0));
		// Saving through any object writes the shared progress.
		new GameProgress().save();
		// After the instance is cleared, getInstance must rebuild everything from the JSON just
		// saved, including level 1's default record and the null in slot 1.
		GameHost.newProcess();
		GameProgress loaded = GameProgress.getInstance();
		assertEquals(7, loaded.getLives());
		assertEquals(3, loaded.getCurrentLevel());
		Performance[] r = loaded.getPerformances();
		assertEquals(25, r.length);
		assertEquals(1, r[0].levelIndex);
		assertNull(r[1]);
		assertEquals(3, r[2].levelIndex);
		assertEquals(2, r[2].stars);
	}

	@Test
	public void recordsOnlyLevels1To25AndReplacesOnlyWithMoreStars() throws Exception {
		// Levels 0 and 26 fall outside 1 to 25 and are dropped. For level 2, a record with equal
		// stars (distance 20) or fewer stars (distance 30) does not replace the first one, so
		// distance 10 stays.
		GameProgress progress = GameProgress.getInstance();
		progress.recordPerformance(record(0, 3, 0));
		progress.recordPerformance(record(26, 3, 0));
		progress.recordPerformance(record(25, 1, 0));
		progress.recordPerformance(record(2, 2, 10));
		progress.recordPerformance(record(2, 2, 20));
		progress.recordPerformance(record(2, 1, 30));
		assertEquals(10, progress.getPerformances()[1].distance, 0);
		// Three stars beat two, so this record replaces slot 1, and its distance of 40 is what the
		// reload shows.
		progress.recordPerformance(record(2, 3, 40));

		// No save is called, so the reload shows these records only because recordPerformance
		// stores each one it accepts.
		GameHost.newProcess();
		Performance[] r = GameProgress.getInstance().getPerformances();
		assertEquals(25, r.length);
		int kept = 0;
		for (Performance p : r) {
			kept += p == null ? 0 : 1;
		}
		// Levels 2 and 25 account for two of the three filled slots; levels 0 and 26 fill none.
		assertEquals(3, kept);
		assertEquals(3, r[1].stars);
		assertEquals(40, r[1].distance, 0);
		assertEquals(25, r[24].levelIndex);
		assertEquals(1, r[24].stars);
	}

	@Test
	public void unknownFieldsAreIgnoredAndMalformedJsonIsLoggedNotFatal() throws Exception {
		// The extra "coins" key is skipped, and a missing performances array still yields 25
		// slots.
		PrefsHelper.getInstance().putString("UserInfo", "{\"lives\":9,\"currentLevel\":4,\"coins\":12}");
		GameProgress loaded = GameProgress.getInstance();
		assertEquals(9, loaded.getLives());
		assertEquals(4, loaded.getCurrentLevel());
		assertEquals(25, loaded.getPerformances().length);

		// The instance is cleared before the broken value is written, so the next load reads that
		// value instead of reusing the instance loaded above.
		GameHost.newProcess();
		// This JSON is cut off and cannot parse. Launching must still succeed, with JsonMapper
		// logging an error and the defaults (5 lives, 25 slots) in place.
		PrefsHelper.getInstance().putString("UserInfo", "{\"lives\":");
		GameHost.launch();
		assertTrue(ShadowLog.getLogsForTag(JsonMapper.class.getName()).stream().anyMatch(l -> l.type == Log.ERROR));
		assertEquals(5, GameProgress.getInstance().getLives());
		assertEquals(25, GameProgress.getInstance().getPerformances().length);
	}
}
