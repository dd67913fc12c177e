/*
 * Walks the owner horizontally at PATROL_SPEED, turning at the left map edge, at maxX and at minX.
 * Each frame it clamps the result to the map and to maxX. A zero velocity starts the walk from
 * patrolStep before any direction is recorded, and otherwise reverses the last direction. Nothing
 * moves while onWall or blockedLeft is set.
 */
package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.config.GameConfig;

public class Patrol extends PooledComponent {

    private final static int PATROL_SPEED = (int)GameConfig.scaled(100);
    /**
     * Zero turns off the maxX turn and cap, and the minX turn too.
     */
    private int maxX;
    private int minX;
    private boolean reversed;
    private float lastVx;
    private Vector2 patrolStep;

    public Patrol() {
        reversed = false;
        lastVx = 0f;
        setPhase(UpdatePhase.MOVEMENT.ordinal());
        this.patrolStep = new Vector2();
        patrolStep.set(-PATROL_SPEED, 0);
    }

    /**
     * Clamps to [0, levelWidth - width], e.g. max x 768 for 800 and 32. A nonzero maxX also
     * caps x from above.
     */
    private void clampToBounds(Vector2 pos, Sprite sprite) {
        float x = pos.x;
        float y = pos.y;

        if (x < 0) {
            pos.set(0, y);
        } else if (x >= world.config.mapWidth - sprite.width) {
            pos.set(world.config.mapWidth - sprite.width, y);
        } else {
            if (maxX != 0 && x > maxX) {
                pos.set(maxX, y);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        lastVx = 0f;
        patrolStep.set(-PATROL_SPEED, 0);
        reversed = false;
        minX = 0;
        maxX = 0;
    }

    @Override
    public void update(float dt, BaseObject obj) {
        super.update(dt, obj);
        Sprite p = (Sprite)obj;

        if (p.onWall || p.blockedLeft) {
            return;
        }

        Vector2 impulse = p.getVelocity();
        Vector2 pos = p.getPosition();

        if (impulse.x != 0) {
            // Below x 1 the owner turns right, whatever minX is.
            if (impulse.x < 0 && pos.x < 1) {
                impulse.x = PATROL_SPEED;
            } else if (impulse.x > 0 && maxX != 0 && pos.x + p.width > maxX) {
                impulse.x = -PATROL_SPEED;
            } else if (impulse.x < 0 && maxX != 0 && pos.x < minX) {
                impulse.x = PATROL_SPEED;
            }
            lastVx = impulse.x;
        } else {
            if (lastVx == 0) {
                // Reached only before any velocity is recorded, while patrolStep still holds the
                // starting velocity from reset or setReversed.
                impulse.copyFrom(patrolStep);
                lastVx = impulse.x;
            } else {
                impulse.x = -lastVx;
            }
        }
        // patrolStep is reused to hold this frame's displacement, overwriting the starting
        // velocity.
        patrolStep.copyFrom(impulse);
        patrolStep.scale(dt);
        p.setOffset(patrolStep.x, patrolStep.y);
        pos.addVector(patrolStep);
        clampToBounds(pos, p);
        p.setPosition(pos);
    }

    public void setMinX(int val) {
        this.minX = val;
    }

    /**
     * True makes the starting direction leftward and false rightward. It only matters before the
     * first frame with zero velocity, because patrolStep is copied into velocity only then.
     */
    public void setReversed(boolean on) {
        reversed = on;
        if (reversed) {
            patrolStep.set(-Math.abs(patrolStep.x), patrolStep.y);
        } else {
            patrolStep.set(Math.abs(patrolStep.x), patrolStep.y);
        }
    }

    public void setMaxX(int limit) {
        this.maxX = limit;
    }
}
