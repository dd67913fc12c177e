/*
 * Sends a one-time event with id 9 when the owner's x reaches a threshold, then detaches itself
 * from the owner and goes back to its class pool if one exists.
 */
package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.ClassPool;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.UpdatePhase;

public class GoalTrigger extends PooledComponent {

    private float threshold;

    public GoalTrigger() {
        // Integer.MAX_VALUE keeps the trigger from firing until setThreshold supplies a real
        // value.
        this.threshold = Integer.MAX_VALUE;
        setPhase(UpdatePhase.FRAME_END.ordinal());
        reset();
    }

    public void setThreshold(float level) {
        this.threshold = level;
    }

    @Override
    public void update(float dt, BaseObject obj) {
        super.update(dt, obj);
        Sprite p = (Sprite)obj;

        if (p.getPosition().x >= threshold) {
            p.onCollide(9, null);
            p.remove(this);
            p.flush();
            ClassPool pool = world.entityManager.getClassPool(GoalTrigger.class);

            if (pool != null) {
                pool.release(this);
            }
        }
    }
}
