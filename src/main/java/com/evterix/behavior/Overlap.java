package com.evterix.behavior;

/**
 * Container for overlap information used by the Hitbox gap calculations.
 */
public class Overlap {
    /**
     * Hitbox reads an offset only when its matching touching flag is true.
     */
    public float offsetX, offsetY;
    public boolean touchingX, touchingY;
}
