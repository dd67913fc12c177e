package com.evterix.framework.input;

import android.view.MotionEvent;

import com.evterix.framework.physics.BaseObject;

/**
 * Single-touch input: the one pointer holds the button under it, so only one button at a time.
 */
public class LegacyInputHandler implements InputHandler {

	@Override
	public boolean handleTouch(MotionEvent event) {
		ButtonPad pad = BaseObject.world.inputSystem;
		if (pad == null) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			pad.press(0, event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pad.reset();
			break;
		default:
			break;
		}
		return true;
	}
}
