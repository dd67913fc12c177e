/*
 * Draws a scrolling backdrop. The constructor picks one of four images from the level number and
 * maps a window 70% of the image's width onto the whole view. Each update slides that window
 * across the remaining 30% in proportion to how far the camera has scrolled through the map.
 * release recycles the bitmap and nulls the rects and paint, so draw must not run after it.
 */
package com.evterix.framework.tilemap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evterix.framework.core.AssetManager;
import com.evterix.framework.physics.BaseObject;

public class WorldBackground extends BaseObject {
	private Bitmap image;
	private String imageName;
	private Rect screenRect = new Rect();
	private Rect sourceRect = new Rect();
	private Paint paint;
	private float scrollProgress = 0.0f;

	public WorldBackground(int level) {
		paint = new Paint();
		paint.setAntiAlias(true);
		// Level 5 gives (5 % 4) + 1 = 2, which selects world_bg_2.png.
		int whichWorld = (level % 4) + 1;
		imageName = "world_bg_" + whichWorld + ".png";
		image = AssetManager.getInstance().loadBitmap(imageName);
		sourceRect.set(0, 0, (int) (image.getWidth() * 0.7f),
				image.getHeight());

		screenRect.set(0, 0, world.config.viewWidth, world.config.viewHeight);
	}

	@Override
	public void reset() {
	}

	@Override
	public void update(float dt, BaseObject parent) {
		super.update(dt, parent);

		// The fraction of the scroll range covered: scrollX 600 on a 2000-pixel map with an
		// 800-pixel view gives 0.5, capped at 1.
		scrollProgress = world.camera.getScrollX() / (world.config.mapWidth - world.config.viewWidth);
		scrollProgress = Math.min(1.0f, scrollProgress);

		// At 0.5 on a 1000-pixel-wide image the window's left edge moves to 150, and offsetTo
		// keeps the window's width at 700.
		int sourceScrollLeft = (int) (scrollProgress * image.getWidth() * 0.3);
		sourceRect.offsetTo(sourceScrollLeft, sourceRect.top);
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(image, sourceRect, screenRect, paint);
	}

	public void release() {
		if (!image.isRecycled()) {
			image.recycle();
		}
		screenRect = null;
		sourceRect = null;
		image = null;
		paint = null;
	}
}
