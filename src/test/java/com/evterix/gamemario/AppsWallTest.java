/*
 * Robolectric test in a German landscape setup that launches the menu with ads on, presses Back to
 * open the apps wall, and checks the wall's WebView settings and loaded page. It then presses Back
 * on the wall and answers the leave prompt twice: once to stay, once to exit. The helpers send a
 * full Back press and idle the host after each step.
 */
package com.evterix.gamemario;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.evterix.gamemario.activities.AppsWallActivity;
import com.evterix.gamemario.entity.AdFactory;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class, qualifiers = "de-rDE-w800dp-h480dp-land")
public class AppsWallTest {

	/** Outside China with ads on, Back on the menu opens the wall; its Back asks to leave. */
	@Test
	public void menuBackOpensWallWhoseBackAsksToLeave() throws Exception {
		// The static flag is set before launch, and the next assert checks that launching left it
		// on.
		AdFactory.adEnabled = true;
		Activity menu = GameHost.launch();
		assertTrue(AdFactory.adEnabled);
		Activity wall = wall(menu);
		// The WebView is taken as the first child of the content view.
		WebView web = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		WebSettings s = web.getSettings();
		assertTrue(s.getJavaScriptEnabled());
		assertTrue(s.getDomStorageEnabled());
		assertTrue(s.getUseWideViewPort());
		assertFalse(s.getAllowFileAccess());
		assertFalse(s.supportZoom());
		assertFalse(s.getBuiltInZoomControls());
		assertEquals("http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID", shadowOf(web).getLastLoadedUrl());

		// The negative answer finishes only the wall; the menu keeps running.
		answer(wall, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(wall.isFinishing());
		assertFalse(menu.isFinishing());

		// A second wall is opened from the same menu for the other answer.
		wall = wall(menu);
		// The positive answer finishes both the wall and the menu.
		answer(wall, DialogInterface.BUTTON_POSITIVE);
		assertTrue(wall.isFinishing());
		assertTrue(menu.isFinishing()); // the "exit" broadcast reached the menu
	}

	private static Activity wall(Activity menu) throws Exception {
		back(menu);
		// Gets the activity that the menu started in response to Back.
		Activity wall = GameHost.next(menu);
		assertTrue(wall instanceof AppsWallActivity);
		assertFalse(menu.isFinishing());
		return wall;
	}

	private static void answer(Activity wall, int button) {
		back(wall);
		// The prompt is the latest dialog shown, and its message must equal the prompt_ext string.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(wall.getString(R.string.prompt_ext), shadowOf(ask).getMessage().toString());
		ask.getButton(button).performClick();
		GameHost.idle(100);
	}

	private static void back(Activity activity) {
		// A whole press, down then up, is sent, followed by GameHost.idle(100) before the caller
		// checks anything.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameHost.idle(100);
	}
}
