/*
 * Callback FadeEffect invokes with the sprite once its fade queue empties.
 */
package com.evterix.behavior;

import com.evterix.framework.physics.Sprite;

public interface Listener {
	public void onFadeComplete(Sprite object);
}
