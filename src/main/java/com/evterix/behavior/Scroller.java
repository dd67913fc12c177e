/*
 * Moves the owner by its velocity times dt each movement phase and records that displacement as
 * its offset.
 */
package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.config.GameConfig;

public class Scroller extends PooledComponent {

    private final static int SCROLL_SPEED = (int)GameConfig.scaled(500);
    private Vector2 scrollStep;

    public Scroller() {
        setPhase(UpdatePhase.MOVEMENT.ordinal());
        this.scrollStep = new Vector2();
        // This value is overwritten from the owner's velocity on every update before it is used,
        // so it does not set the scroll speed.
        scrollStep.set(SCROLL_SPEED, 0);
    }

    @Override
    public void reset() {
        super.reset();
        scrollStep.set(SCROLL_SPEED, 0);
    }

    @Override
    public void update(float dt, BaseObject obj) {
        Sprite p = (Sprite)obj;

        scrollStep.copyFrom(p.getVelocity());
        scrollStep.scale(dt);
        p.getPosition().addVector(scrollStep);
        p.setOffset(scrollStep.x, scrollStep.y);
    }
}
