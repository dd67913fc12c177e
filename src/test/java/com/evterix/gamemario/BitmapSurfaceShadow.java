package com.evterix.gamemario;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The display's part for a SurfaceView under Robolectric: its holder lends a canvas on a bitmap
 * the size of the screen, and the host calls the surface callbacks through create().
 */
@Implements(SurfaceView.class)
public class BitmapSurfaceShadow extends ShadowSurfaceView {

	/** A holder whose canvas draws into frame. */
	public static class BitmapHolder extends FakeSurfaceHolder {
		public Bitmap frame;

		@Override
		public Canvas lockCanvas() {
			return frame == null ? null : new Canvas(frame);
		}

		/** Tells the callbacks that a surface of width x height exists. */
		public void create(int width, int height) {
			frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, 0, width, height);
			}
		}
	}

	private final BitmapHolder holder = new BitmapHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
