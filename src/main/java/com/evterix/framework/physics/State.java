package com.evterix.framework.physics;

/**
 * Enumerates all possible finite state values
 */
public enum State {
    /**
     * INVALID is the value reset assigns, and die sets DEATH.
     */
    INVALID, IDLE, MOVE, DOWN, JUMP, DEATH, HIDE, FLY, LOSE_COIN, ROCKET
}
