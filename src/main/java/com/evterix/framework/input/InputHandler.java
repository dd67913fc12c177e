package com.evterix.framework.input;

import android.view.MotionEvent;

/**
 * Turns the game view's touch events into presses and releases on BaseObject.world.inputSystem.
 */
public interface InputHandler {

	/**
	 * Passes the event's pointers to the pad. Returns false when there is no pad to pass them to.
	 */
	boolean handleTouch(MotionEvent event);
}
