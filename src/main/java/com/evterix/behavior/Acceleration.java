/*
 * Moves a falling owner straight down at a fixed speed during the movement phase and zeroes its
 * velocity once it stops falling. The owner must be a DownPlatform, because update casts to it.
 * While blockedRight or onWall is set, the component leaves velocity and position untouched.
 */
package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.config.GameConfig;
import com.evterix.gamemario.entity.DownPlatform;

public class Acceleration extends PooledComponent {

    private final static Vector2 FALL_ACCEL = new Vector2(0f, GameConfig.scaled(300));
    private Vector2 gravityForce;
    private Vector2 velocityDelta;

    @Override
    public void reset() {
        gravityForce.copyFrom(FALL_ACCEL);
    }

    public Acceleration() {
        gravityForce = new Vector2(FALL_ACCEL);
        velocityDelta = new Vector2();
        setPhase(UpdatePhase.MOVEMENT.ordinal());
    }

    @Override
    public void update(float dt, BaseObject obj) {
        super.update(dt, obj);
        DownPlatform p = (DownPlatform)obj;

        if (p.blockedRight || p.onWall) {
            return;
        }

        if (p.isFalling()) {
            // Velocity is overwritten, not increased, so a falling owner keeps the same speed each
            // frame: with dt 0.5 it moves half of scaled 300.
            p.getVelocity().copyFrom(gravityForce);
            velocityDelta.copyFrom(p.getVelocity());
            velocityDelta.scale(dt);
            p.getPosition().addVector(velocityDelta);
        } else {
            p.getVelocity().reset();
        }
    }
}
