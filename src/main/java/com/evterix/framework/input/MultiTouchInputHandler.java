package com.evterix.framework.input;

import android.view.MotionEvent;

import com.evterix.framework.physics.BaseObject;

/**
 * Multi-touch input: every pointer holds the button under it, so a direction, jump and fire can be
 * held at once. A pointer that slides off a button releases it; the last pointer up or a cancel
 * releases everything.
 */
public class MultiTouchInputHandler implements InputHandler {

	@Override
	public boolean handleTouch(MotionEvent event) {
		ButtonPad pad = BaseObject.world.inputSystem;
		if (pad == null) {
			return false;
		}

		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			pad.press(event.getPointerId(index), event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				pad.press(event.getPointerId(i), event.getX(i), event.getY(i));
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			pad.release(event.getPointerId(index));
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
