/*
 * Moves a sprite in a straight line over the tween's duration. setPath resets the tween, copies
 * both points and computes one constant velocity. Each apply then adds velocity times deltaTime on
 * every unlocked axis, and the final call at progress 1 copies the end point into the position.
 */
package com.evterix.tween;

import com.evterix.framework.pool.MathUtils;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.Vector2;

public class Smoother extends Tween {

    private Vector2 endPoint;
    private Vector2 startPoint;
    private Vector2 velocity;
    private Vector2 displacement;
    private boolean lockX;
    private boolean lockY;

    public Smoother(float duration) {
        super(duration);
        this.endPoint = new Vector2();
        this.startPoint = new Vector2();
        this.velocity = new Vector2();
        this.displacement = new Vector2();
        this.lockX = false;
        this.lockY = false;
    }


    /**
     * Velocity is the remaining distance divided by the remaining time. For duration 2 at progress
     * 0 with a delta of (100, -50), that gives (50, -25). At progress 1 there is no time left, so
     * the method returns before it would divide by zero.
     */
    private void computeVelocity(Vector2 originalPosition, Vector2 nextPosition, float progress) {
        float x = 0;
        float y = 0;

        if (progress == 1) {
            return;
        }

        float deltaX = nextPosition.x - originalPosition.x;
        float deltaY = nextPosition.y - originalPosition.y;

        float timeLeft = duration * (1.0f - progress);

        x = deltaX / timeLeft;
        y = deltaY / timeLeft;

        // Near-zero components are forced to exactly 0, so an axis with no travel does not drift.
        if (MathUtils.approxEquals(x, 0)) {
            x = 0;
        }

        if (MathUtils.approxEquals(y, 0)) {
            y = 0;
        }

        displacement.set(deltaX, deltaY);
        velocity.set(x, y);
    }

    @Override
    public void apply(float deltaTime, float progress, Sprite any) {
        Sprite sprite = any;
        Vector2 position = sprite.getPosition();

        if (!lockX) {
            position.x += velocity.x * deltaTime;
        }

        if (!lockY) {
            position.y += velocity.y * deltaTime;
        }

        sprite.setPosition(position);

        if (progress == 1.0f) {
            position.copyFrom(endPoint);
        }
    }

    /**
     * The points are copied, so later changes to the caller's vectors do not alter the path. Call
     * this before start, because it resets the tween.
     */
    public void setPath(Vector2 startPoint, Vector2 endPoint) {

        reset();

        this.startPoint.copyFrom(startPoint);
        this.endPoint.copyFrom(endPoint);

        computeVelocity(this.startPoint, this.endPoint, 0);

    }
}
