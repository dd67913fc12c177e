package com.evterix.framework.physics;

import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.pool.SimpleObjectPool;

/**
 * Pool holding a single AnimationFrame. Release resets the instance first, so the next acquire gets
 * default state.
 */
public class GraphicPool extends SimpleObjectPool {

    public GraphicPool() {
        super(1);
    }

    @Override
    public void release(Object obj) {
        ((AnimationFrame) obj).reset();
        super.release(obj);
    }

    @Override
    protected void populate() {
        for (int i = 0; i < getCapacity(); i++)
            getPool().add(new AnimationFrame());
    }
}
