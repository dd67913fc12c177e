package com.evterix.framework.input;

/**
 * The direction held on the ButtonPad. NONE when no direction button is held; no button gives UP.
 */
public enum Direction {
	NONE, LEFT, RIGHT, UP, DOWN
}
