/*
 * Applies a brief vertical velocity change to the sprite passed to update. startEffect arms a type
 * code and a 0.1 timer, and each update while the timer is positive acts on that code and
 * subtracts deltaTime. For example, with deltaTime 0.03 the timer goes 0.1, 0.07, 0.04, 0.01 and
 * then -0.02, so the effect runs for four updates.
 */
package com.evterix.behavior;

import com.evterix.framework.pool.MathUtils;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.config.GameConfig;

public class ItemEffect extends PooledComponent {

    private Vector2 gravity;
    private Vector2 offset;
    private float effectTimer;
    private int effectType;

    public ItemEffect() {
        this.gravity = new Vector2();
        this.offset = new Vector2();
        this.gravity.set(0, -GameConfig.scaled(4800));
        this.effectTimer = 0f;
        this.effectType = 0;

        this.setPhase(UpdatePhase.POST_COLLISION.ordinal());
    }

    @Override
    public void reset() {
        // Clearing the timer and the type means a reused instance starts with no pending effect.
        super.reset();
        effectTimer = 0f;
        effectType = 0;
    }

    @Override
    public void update(float deltaTime, BaseObject any) {
        float impact;

        if (effectTimer > 0) {
            // The cast assumes the owner is a Sprite, because velocity and setWallX come from that
            // type.
            Sprite hero = (Sprite) any;
            Vector2 velocity = hero.getVelocity();

            switch (effectType) {
                case 7:
                    // stop upward motion and push the hero down
                    if (velocity.y < 0 || (MathUtils.approxEquals(velocity.y, 0))) {
                        velocity.y = GameConfig.scaled(200);
                    }
                    break;

                case 8:
                    // bounce the hero upward
                    if (velocity.y > 0) {
                        velocity.y = -GameConfig.scaled(300);
                    }

                    // Stores the game clock's current time on the hero through setWallX.
                    impact = world.clock.getTime();
                    hero.setWallX(impact);
                    break;

                // Unknown codes change nothing, but the timer still runs down.
                default:
                    break;
            }

            effectTimer -= deltaTime;
        }
    }

    public void startEffect(int itemType) {
        // A request made while an effect is active is dropped, not queued.
        if (effectTimer <= 0) {
            effectType = itemType;
            effectTimer = 0.1f;
        }
    }
}
