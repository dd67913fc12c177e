package com.evterix.framework.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen and level sizes in pixels. The game is laid out for a screen 480 units high; scale turns
 * those units into pixels of this screen.
 */
public class GameConfig {

	public static float scale = 1f;
	public static float tileScale = 1f;
	public static float buttonScale = 1f;
	public static float screenScale = 1f;
	public static float initialScroll = 0f;

	public Context context;
	public int viewWidth;
	public int viewHeight;
	/** One screen width; sprites stay active within 1.5 times it of the camera centre. */
	public int activeRange;
	public int mapWidth;
	public int mapHeight;

	public GameConfig(Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		viewWidth = Math.max(dm.widthPixels, dm.heightPixels);
		viewHeight = Math.min(dm.widthPixels, dm.heightPixels);
		activeRange = viewWidth;
		scale = viewHeight / 480f;
		tileScale = scale;
		buttonScale = scale;
		screenScale = scale;
	}

	public static float scaled(float v) {
		return v * scale;
	}
}
