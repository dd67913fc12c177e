package com.evterix.framework.physics;

import com.evterix.framework.core.GameClock;
import com.evterix.framework.pool.MathUtils;

/**
 * Attachable, rectangular physics body making use of simple 2D axis-aligned bounding
 * box collision detection.
 */
public class Body extends Sprite {

    /** Object identifier used for custom dispatch of collision response */
    public int group;

    /** Collision state */
    public int collisionState;

    /** Collision step at which a ground platform was last touched */
    private float lastGroundY = -1;

    /** Ignore collision top-bottom collision */
    public boolean ignoreBottom;

    /** Ignore side collision left-right collision */
    public boolean ignoreSide;

    /**
     * Starts with no faction. group is only stored here, for callers to dispatch on.
     */
    public Body(int group) {
        super();
        faction = Faction.NONE;
        this.group = group;
    }

    /**
     * Returns true if two rectangles overlap
     * @param a1 Lower x bound of first bounding box
     * @param a2 Upper x bound of first bounding box
     * @param a3 Lower y bound of first bounding box
     * @param a4 Upper y bound of first bounding box
     * @param b1 Lower x bound of second bounding box
     * @param b2 Upper x bound of second bounding box
     * @param b3 Lower y bound of second bounding box
     * @param b4 Upper y bound of second bounding box
     * @return True if boxes overlap
     */
    public static boolean overlaps(float a1, float a2, float a3, float a4, float b1, float b2,
                                   float b3, float b4) {
        // The comparisons are strict, so boxes that merely touch do not overlap. For example, x
        // ranges [0,10] and [10,20] give false.
        return a1 < b2 && b1 < a2 && a3 < b4 && b3 < a4;
    }

    /**
     * Resets state
     */
    public void reset() {
        super.reset();
        collisionState = 0;
        // -1 can never match a collision step above 0.1, so a reset body reads as airborne.
        lastGroundY = -1;
    }

    /**
     * Sets the collision step at which a ground platform was last touched
     * @param f Collision step
     */
    public void setLastGroundY(float f) {
        lastGroundY = f;
    }

    public void activate(float time) {
        falling = true;
    }

    /**
     * Returns whether or not this body touched a ground platform in the current collision step
     * @return True if physics body on ground
     */
    public boolean isOnGround() {
        GameClock cm = world.clock;

        // Step values of 0.1 or less never count as ground. Otherwise the last ground step must
        // match the current step within 0.22.
        return cm.getTime() > 0.1f && MathUtils.approxEquals(lastGroundY, cm.getTime(), 0.22f);
    }

    /**
     * Performs 2D axis-aligned bounding box tests of this body against a side box
     * and a bottom box.
     * @param sideMinX Lower x bound of side box
     * @param sideMaxX Upper x bound of side box
     * @param bottomMinY Lower y bound of bottom box
     * @param bottomMaxY Upper y bound of bottom box
     * @param bottomMinX Lower x bound of bottom box
     * @param bottomMaxX Upper x bound of bottom box
     * @param sideMinY Lower y bound of side box
     * @param sideMaxY Upper y bound of side box
     * @return Bitmask of bounding box test results (0x01 side, 0x10 bottom)
     */
    public int collide(float sideMinX, float sideMaxX, float bottomMinY, float bottomMaxY,
                       float bottomMinX, float bottomMaxX, float sideMinY, float sideMaxY) {
        // The body's box runs from its position to position plus width and height.
        float lx1 = getPosition().x;
        float lx2 = getPosition().x + width;
        float ly1 = getPosition().y;
        float ly2 = getPosition().y + height;
        int result = 0;

        // A collisionState of -1 disables both the side test and the bottom test.
        if (!ignoreSide && collisionState != -1 && (overlaps(sideMinX, sideMaxX, sideMinY, sideMaxY, lx1, lx2, ly1, ly2)
                | overlaps(lx1, lx2, ly1, ly2, sideMinX, sideMaxX, sideMinY, sideMaxY))) {
            result = 0x01;
        }

        if (!ignoreBottom && collisionState != -1) {
            boolean test = true;

            // State 2 runs the bottom test only when sideMinY lies past ly2. State 1 runs it only
            // when sideMaxY lies before ly1.
            if (collisionState == 2) {
                if (sideMinY <= ly2)
                    test = false;
            } else if (collisionState == 1) {
                if (sideMaxY >= ly1)
                    test = false;
            }

            if (test && (overlaps(bottomMinX, bottomMaxX, bottomMinY, bottomMaxY, lx1, lx2, ly1, ly2)
                    | overlaps(lx1, lx2, ly1, ly2, bottomMinX, bottomMaxX, bottomMinY, bottomMaxY))) {
                // OR keeps the side bit, so a hit on both boxes returns 0x11.
                result |= 0x10;
            }
        }

        // 0 means no overlap, an ignored test, or collisionState -1.
        return result;
    }

}
