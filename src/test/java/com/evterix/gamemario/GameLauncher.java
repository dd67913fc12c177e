package com.evterix.gamemario;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.app.prefs.PrefsHelper;
import com.evterix.framework.view.GameSurfaceView;

/**
 * Starts the game under Robolectric and plays one level through the game's own loop, as a player
 * would, saving each screen as a PNG under target/screens. Run by the README's start command:
 *   -Dlevel=N     the level to tap (default 1); saved progress is taken to reach it
 *   -Dseconds=S   how long to play (default 8)
 *   -Dscript=...  what the player holds, comma-separated steps of buttons and seconds, e.g.
 *                 "right:3,right+jump:0.4,right:2"; buttons are left, right, down, jump, fire,
 *                 none. After the script the pad is left alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

	private static final String NAMES = "left right down fire jump";

	private int shots;

	@Test
	public void play() throws Exception {
		int level = Integer.getInteger("level", 1);
		float seconds = Float.parseFloat(System.getProperty("seconds", "8"));
		String script = System.getProperty("script", "right:2.5,right+jump:0.5,right:3");
		if (level > 1) {
			PrefsHelper.getInstance().putInt("MAXLEVEL", level);
		}

		Activity menu = GameHost.launch();
		GameHost.idle(3000);
		show("menu", menu, null);

		menu.findViewById(R.id.main_btn_play).performClick();
		GameHost.idle(3000);
		Activity list = GameHost.next(menu);
		show("levels", list, null);

		GridView grid = (GridView) list.findViewById(R.id.levels);
		grid.performItemClick(grid.getChildAt(level - 1), level - 1, level - 1);
		Activity game = GameHost.next(list);
		if (game == null) {
			System.out.println("level " + level + " is locked");
			return;
		}
		GameSurfaceView view = GameHost.gameView(game);
		BitmapSurfaceShadow.BitmapHolder holder = GameHost.createSurface(view);

		String[] steps = script.isEmpty() ? new String[0] : script.split(",");
		float played = 0, nextShot = 0, stepEnd = 0;
		int step = 0;
		while (played < seconds) {
			if (played >= stepEnd && step < steps.length) {
				String[] parts = steps[step++].trim().split(":");
				stepEnd = played + (parts.length > 1 ? Float.parseFloat(parts[1]) : 0.2f);
				GameHost.hold(view, buttons(parts[0]));
				System.out.println("hold " + parts[0] + " until " + stepEnd + " s");
			} else if (played >= stepEnd && step == steps.length) {
				GameHost.hold(view);
				step++;
			}
			if (played >= nextShot) {
				show("game-" + Math.round(played * 10) / 10f + "s", game, holder);
				nextShot += 1f;
			}
			GameHost.idle(20);
			Thread.sleep(25);
			played += 0.02f;
		}
		show("game-end", game, holder);
		game.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		GameHost.idle(500);
	}

	private static int[] buttons(String names) {
		if (names.trim().equals("none")) {
			return new int[0];
		}
		String[] held = names.trim().split("\\+");
		int[] buttons = new int[held.length];
		for (int i = 0; i < held.length; i++) {
			buttons[i] = java.util.Arrays.asList(NAMES.split(" ")).indexOf(held[i]);
			if (buttons[i] < 0) {
				throw new IllegalArgumentException("no button " + held[i]);
			}
		}
		return buttons;
	}

	private void show(String name, Activity activity, BitmapSurfaceShadow.BitmapHolder holder) throws Exception {
		View overlay = activity.findViewById(R.id.overlay_layout);
		String extra = overlay != null && overlay.getVisibility() == View.VISIBLE ? " (overlay shown)" : "";
		String file = String.format("%02d-%s", ++shots, name);
		System.out.println(name + ": " + activity.getClass().getSimpleName() + extra + " -> "
				+ GameHost.save(GameHost.screen(activity, holder), file));
	}
}
