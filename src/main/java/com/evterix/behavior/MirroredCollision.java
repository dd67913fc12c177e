package com.evterix.behavior;

import com.evterix.framework.physics.Vector2;

/**
 * Collision behavior that reverses the horizontal velocity when hitting level geometry,
 * so that if you are moving left you go right or vice versa.
 */

public class MirroredCollision extends CollisionBehavior {

    @Override
    protected float getBounceX(Vector2 impulse) {
        // Example: impulse.x 120 returns -120.
        return -impulse.x;
    }

    @Override
    protected float getBounceY(Vector2 impulse) {
        return 0;
    }
}
