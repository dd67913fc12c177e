/*
 * Integrates velocity into position each movement phase. It also records the frame's displacement
 * as the owner's offset, which collision code reads to choose the edges to probe.
 */
package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Vector2;

/**
 * Moves the owner by its current velocity every frame.
 */

public class Momentum extends PooledComponent {

    private Vector2 momentum;

    public Momentum() {
        setPhase(UpdatePhase.MOVEMENT.ordinal());
        this.momentum = new Vector2();
    }

    @Override
    public void update(float dt, BaseObject obj) {
        super.update(dt, obj);
        Sprite p = (Sprite)obj;

        Vector2 velocity = p.getVelocity();
        momentum.copyFrom(velocity);
        // Example: velocity (200, 0) with dt 0.02 moves the owner 4 units right.
        momentum.scale(dt);
        p.setOffset(momentum.x, momentum.y);
        p.getPosition().addVector(momentum);
    }

}
