package com.evterix.framework.physics;

import com.evterix.framework.pool.SimpleObjectPool;

/**
 * Pool of the TileHits that collision queries hand out; each hit is released after use.
 */
public class TileHitPool extends SimpleObjectPool {

    public TileHitPool() {
        super(16);
    }

    @Override
    public void release(Object obj) {
        ((TileHit) obj).reset();
        super.release(obj);
    }

    @Override
    protected void populate() {
        for (int i = 0; i < getCapacity(); i++)
            getPool().add(new TileHit());
    }
}
