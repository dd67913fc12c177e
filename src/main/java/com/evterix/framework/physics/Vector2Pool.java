/*
 * Pool of 512 Vector2 instances; release zeroes a vector first, so a reacquired vector starts at
 * (0, 0).
 */
package com.evterix.framework.physics;

import com.evterix.framework.pool.SimpleObjectPool;

public class Vector2Pool extends SimpleObjectPool {

    public Vector2Pool() {
        super(512);
    }

    @Override
    public void release(Object obj) {
        ((Vector2) obj).reset();
        super.release(obj);
    }

    @Override
    protected void populate() {
        for (int i = 0; i < getCapacity(); i++)
            getPool().add(new Vector2());
    }
}
