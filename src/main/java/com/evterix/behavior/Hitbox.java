package com.evterix.behavior;

import com.evterix.framework.physics.Vector2;
import com.evterix.framework.pool.GuardedObject;

/**
 * Abstract hit shape with four extents and an integer mode. Subclasses supply the extents and the
 * overlap test.
 */
public abstract class Hitbox extends GuardedObject {

    protected abstract float getMaxY();
    protected abstract float getMinX();
    protected abstract float getMinY();
    protected abstract float getMaxX();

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
     * When the overlap touches on y, returns offsetY minus getMinY, e.g. 10 - 4 = 6.
     * Otherwise, including a null overlap, it returns getMaxY. The other three gaps follow
     * the same pattern on their own axis.
     */
    public float bottomGap(Overlap over) {
        float gap;
        if (over != null && over.touchingY) {
            gap = getMinY();
            gap = over.offsetY - gap;
        } else {
            gap = getMaxY();
        }
        return gap;
    }

    public float topGap(Overlap over) {
        float gap;
        if (over != null && over.touchingY) {
            gap = getMaxY();
            gap = over.offsetY - gap;
        } else {
            gap = getMinY();
        }
        return gap;
    }

    public float rightGap(Overlap over) {
        float gap;
        if (over != null && over.touchingX) {
            gap = getMinX();
            gap = over.offsetX - gap;
        } else {
            gap = getMaxX();
        }
        return gap;
    }

    public float leftGap(Overlap over) {
        float gap;
        if (over != null && over.touchingX) {
            gap = getMaxX();
            gap = over.offsetX - gap;
        } else {
            gap = getMinX();
        }

        return gap;
    }

    public int getMode() {
        return mode;
    }
}
