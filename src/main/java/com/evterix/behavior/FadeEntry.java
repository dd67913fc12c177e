/*
 * Pairs a queued tween with the clock time FadeComparator sorts by.
 */
package com.evterix.behavior;

import com.evterix.tween.Tween;
import com.evterix.framework.physics.BaseObject;

class FadeEntry extends BaseObject {
	public float alpha;
	public Tween shape;
}
