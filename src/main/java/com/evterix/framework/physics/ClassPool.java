/*
 * Fills itself at construction with capacity instances of type, each made by reflection, so the
 * type needs an accessible no-argument constructor.
 */
package com.evterix.framework.physics;

import com.evterix.framework.pool.SimpleObjectPool;

/**
 * Fixed size cached pool of object instances.
 */
public class ClassPool extends SimpleObjectPool {

    public Class type;

    public ClassPool(Class type, int capacity) {
        super(capacity);
        this.type = type;
        populate();
    }

    /**
     * Populate the object pool
     * @see SimpleObjectPool#populate()
     */
    @Override
    protected void populate() {
        // A null type leaves the pool empty.
        if (type == null) return;

        for (int i = 0; i < getCapacity(); i++) {
            try {
                // A failed instantiation is printed and skipped, leaving fewer objects than
                // capacity.
                getPool().add(this.type.newInstance());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }
}
