/*
 * Holds one shared Context, set by attach, and uses it to open asset streams and decode bitmaps
 * from resources or from assets by name. attach must run before open, getContext or loadBitmap
 * return anything useful, since each reads the stored context. An asset that cannot be opened is
 * logged and gives null, and loadBitmap by name then returns null too.
 */
package com.evterix.framework.core;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.log.Logger;

/**
 * Opens the application's assets and decodes its bitmaps.
 */
public class AssetManager {

	private static final AssetManager instance = new AssetManager();

	private Context context;

	public static AssetManager getInstance() {
		return instance;
	}

	public void attach(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * The asset's stream, or null when it cannot be opened.
	 */
	public InputStream open(String name) {
		try {
			return context.getAssets().open(name);
		} catch (IOException e) {
			Logger.error("AssetManager", "cannot open " + name, e);
			return null;
		}
	}

	public Bitmap loadBitmap(int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public Bitmap loadBitmap(String name) {
		InputStream is = open(name);
		if (is == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			// A failed close is ignored; the decoded bitmap is still returned.
			is.close();
		} catch (IOException ignored) {
		}
		return bitmap;
	}
}
