/*
 * Keeps the sprite's blockedLeft flag set for the whole tween and clears it on the final call,
 * when progress is 1.
 */
package com.evterix.tween;

import com.evterix.framework.physics.Sprite;

public class Damper extends Tween {

    public Damper(float duration) {
        super(duration);
    }

    @Override
    public void apply(float deltaTime, float progress, Sprite any) {
        any.blockedLeft = true;

        if (progress >= 1.0f) {
            any.blockedLeft = false;
        }
    }
}
