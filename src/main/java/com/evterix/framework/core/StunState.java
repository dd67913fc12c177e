/*
 * Enumerates stun states; INVALID is its single constant.
 */
package com.evterix.framework.core;

public enum StunState {
	INVALID
}
