package com.evterix.behavior;

/**
 * Type of fade effect
 */
public enum FadeType
{
	/**
	 * INVALID is ordinal 0 and LINEARFADE 1; reordering changes them.
	 */
	INVALID, LINEARFADE;
}
