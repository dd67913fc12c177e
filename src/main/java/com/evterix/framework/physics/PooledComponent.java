package com.evterix.framework.physics;

/**
 * Pooled object that can be attached to a sprite.
 *
 * A consumed instance is not returned to its pool when the sprite is removed.
 */
public abstract class PooledComponent extends Component {

    public boolean consumed;

    /**
     * recycle clears this flag again before the instance returns to its pool.
     */
    public PooledComponent() {
        consumed = false;
    }

}
