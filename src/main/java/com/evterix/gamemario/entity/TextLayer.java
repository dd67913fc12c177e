/*
 * Holds wrapped text items placed in level coordinates and draws them so they scroll with the
 * camera.
 */
package com.evterix.gamemario.entity;

import android.graphics.Canvas;

import com.evterix.framework.core.Camera;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.WrappedText;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.pool.GuardedObject;

public class TextLayer extends GuardedObject {

	private FixedSizeArray texts;

	public TextLayer() {
		this.texts = new FixedSizeArray(10);
	}

	public void addText(int x, int y, int width, int height, String str) {
		WrappedText text = new WrappedText(x, y, width, height, str);
		this.texts.add(text);
	}

	public void draw(Canvas canvas) {
		int size = this.texts.size();

		Camera animations = BaseObject.world.camera;

		canvas.save();
		// Only the horizontal scroll is undone; y is drawn as stored. The canvas is saved first
		// and restored after the loop, so the shift does not leak into later drawing.
		canvas.translate(-animations.getScrollX(), 0);
		for (int i = 0; i < size; i++) {
			((WrappedText) this.texts.get(i)).draw(canvas);
		}
		canvas.restore();
	}
}
