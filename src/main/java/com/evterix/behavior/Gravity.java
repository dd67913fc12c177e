/*
 * Adds a constant downward pull to the owner's velocity each physics step. It is skipped while
 * blockedRight or onWall is set.
 */
package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.config.GameConfig;

public class Gravity extends PooledComponent {

    private final static Vector2 GRAVITY = new Vector2(0, GameConfig.scaled(980));
    private Vector2 gravity;
    private Vector2 gravityStep;

    public Gravity() {
        this.gravity = new Vector2(GRAVITY);
        this.gravityStep = new Vector2();
        setPhase(UpdatePhase.PHYSICS.ordinal());
    }


    @Override
    public void reset() {
        gravity.copyFrom(GRAVITY);
    }

    /**
     * Scales from the base constant, so factors do not compound: applying 0.5 twice still gives
     * half of scaled 980.
     */
    public void setGravityScale(float factor) {
        gravity.copyFrom(GRAVITY);
        gravity.scale(factor);
    }

    @Override
    public void update(float dt, BaseObject obj) {
        Sprite p = (Sprite)obj;

        if (p.blockedRight || p.onWall) {
            return;
        }

        gravityStep.copyFrom(gravity);
        // Scaling by dt keeps the velocity gained per second independent of frame rate.
        gravityStep.scale(dt);
        p.getVelocity().addVector(gravityStep);
    }
}
