/*
 * Moves the owner up and down between y 0 and the map height at a fixed speed. It reverses at each
 * edge, and also when velocity has been zeroed. Going up sets State.IDLE and going down sets
 * State.MOVE. Below the map height it pauses for BOOST_TIME seconds before rising.
 */
package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.config.GameConfig;

public class Jumper extends PooledComponent {

    private final static int FALL_LIMIT = (int)GameConfig.scaled(300);
    private Vector2 fallStep;
    private float lastVy = 0f;
    private static float BOOST_TIME = 1.5f;
    private float boostTimer;

    public Jumper() {
        setPhase(UpdatePhase.MOVEMENT.ordinal());
        this.fallStep = new Vector2();
        // This is the starting velocity, upward at FALL_LIMIT, used on the first update that finds
        // zero velocity.
        fallStep.set(0, -FALL_LIMIT);
    }

    @Override
    public void reset() {
        super.reset();
        fallStep.set(0, -FALL_LIMIT);
        lastVy = 0f;
        boostTimer = 0f;
    }

    @Override
    public void update(float dt, BaseObject obj) {
        Sprite p = (Sprite)obj;
        Vector2 impulse = p.getVelocity();
        Vector2 pos = p.getPosition();

        // Example: moving down past mapHeight starts the 1.5 s pause, and the next block flips
        // velocity upward, so the owner rises once the pause ends.
        if (impulse.y > 0.0f && pos.y > world.config.mapHeight && boostTimer <= 0.0f) {
            boostTimer = BOOST_TIME;
        }

        if (impulse.y != 0) {
            if (pos.y > world.config.mapHeight) {
                impulse.y = -FALL_LIMIT;
            } else if (pos.y < 0) {
                impulse.y = FALL_LIMIT;
            }
            lastVy = impulse.y;
        } else {
            if (lastVy == 0) {
                // lastVy is zero only after construction or reset, when fallStep still holds the
                // starting velocity rather than a frame displacement.
                impulse.copyFrom(fallStep);
                lastVy = impulse.y;
            } else {
                // A velocity stopped elsewhere resumes opposite to the last recorded direction.
                impulse.y = -lastVy;
            }
        }

        if (impulse.y < 0 && p.getState() != State.IDLE) {
            p.setState(State.IDLE);
        } else if (impulse.y > 0 && p.getState() != State.MOVE) {
            p.setState(State.MOVE);
        }

        // don't move while the boost timer runs
        if (boostTimer > 0) {
            boostTimer -= dt;
        } else {
            fallStep.copyFrom(p.getVelocity());
            fallStep.scale(dt);
            pos.addVector(fallStep);
            p.setOffset(fallStep.x, fallStep.y);
        }
    }
}
