package com.evterix.behavior;

import com.evterix.framework.physics.Vector2;
import com.evterix.framework.pool.GuardedObject;

/**
 * Abstract hit shape with four extents and an integer mode. Subclasses supply the extents and the
 * overlap test.
 */
public abstract class Hitbox extends GuardedObject {

    protected abstract float getTopExtent();
    protected abstract float getRightExtent();
    protected abstract float getBottomExtent();
    protected abstract float getLeftExtent();

    public int mode;

    public void reset() {

    }

    public Hitbox() {
        mode = 0;
    }

    public Hitbox(int m) {
        mode = m;
    }

    public void onHit(Hitbox target) {

    }

    /**
     * Takes over the other box's mode; Box also copies its place and size.
     */
    public void setBox(Box box) {
        mode = box.mode;
    }

    public void setMode(int m) {
        mode = m;

    }

    public abstract boolean overlaps(Vector2 p0, Overlap over, Hitbox other, Vector2 p1, Overlap over1);

    /**
     * When the overlap touches on y, returns offsetY minus the bottom extent, e.g. 10 - 4 = 6.
     * Otherwise, including a null overlap, it returns the top extent. The other three gaps follow
     * the same pattern on their own axis.
     */
    public float bottomGap(Overlap over) {
        float gap;
        if (over != null && over.touchingY) {
            gap = getBottomExtent();
            gap = over.offsetY - gap;
        } else {
            gap = getTopExtent();
        }
        return gap;
    }

    public float topGap(Overlap over) {
        float gap;
        if (over != null && over.touchingY) {
            gap = getTopExtent();
            gap = over.offsetY - gap;
        } else {
            gap = getBottomExtent();
        }
        return gap;
    }

    public float rightGap(Overlap over) {
        float gap;
        if (over != null && over.touchingX) {
            gap = getRightExtent();
            gap = over.offsetX - gap;
        } else {
            gap = getLeftExtent();
        }
        return gap;
    }

    public float leftGap(Overlap over) {
        float gap;
        if (over != null && over.touchingX) {
            gap = getLeftExtent();
            gap = over.offsetX - gap;
        } else {
            gap = getRightExtent();
        }

        return gap;
    }

    public int getMode() {
        return mode;
    }
}
