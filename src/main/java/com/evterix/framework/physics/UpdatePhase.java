package com.evterix.framework.physics;

/**
 * Enumerates the major update phases of the game engine
 */
public enum UpdatePhase {
    /**
     * Ordinals follow declaration order, so reordering changes each value's ordinal.
     */
    THINK, PHYSICS, POST_PHYSICS, MOVEMENT, COLLISION_DETECTION, COLLISION_RESPONSE, POST_COLLISION, ANIMATION, PRE_DRAW, DRAW, FRAME_END
}
