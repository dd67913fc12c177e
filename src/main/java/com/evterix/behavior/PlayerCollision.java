package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.Vector2;
import com.evterix.gamemario.entity.MovingPlatform;

/**
 * Runs at FRAME_END for a MovingPlatform; any other object passed to update fails the cast.
 */
public class PlayerCollision extends PooledComponent {

    public PlayerCollision() {
        reset();
        this.setPhase(UpdatePhase.FRAME_END.ordinal());
    }

    @Override
    public void update(float deltaTime, BaseObject any) {
        super.update(deltaTime, any);
        MovingPlatform platform = (MovingPlatform) any;
        Sprite hero = world.engine.currentLevel.getHero();
        Vector2 velocity;

        float leftBoundary = platform.getPosition().x;
        float rightBoundary = leftBoundary + platform.width;
        float rightPosition = hero.getPosition().x + hero.width;
        // Aligned only when one hero edge lies strictly inside the platform span, so a hero
        // exactly as wide as the platform at the same x does not count.
        boolean alignedHorizontally = (hero.getPosition().x > leftBoundary && hero.getPosition().x < rightBoundary)
                || (rightPosition < rightBoundary && rightPosition > leftBoundary);


        velocity = platform.getVelocity();

        //prevent hero from clipping through the top.
        if (alignedHorizontally) {
            boolean overlapsTop = (hero.getPosition().y - hero.getOffset().y + hero.height) <= (platform.getPosition().y - platform.getOffset().y);
            if (overlapsTop) {
                // Y grows downward, so this snaps the hero to one unit above the platform top;
                // Math.min leaves a hero that is already higher where it is.
                hero.getPosition().y = Math.min(hero.getPosition().y, platform.getPosition().y - hero.height - 1);
            }
        }

        // Only the platform whose hash code the hero holds in platformHash runs the riding logic
        // below.
        if (platform.hashCode() == hero.platformHash) {
            platform.triggered = true;

            // Leaving the span clears the link and the blocked flags, so the hero stops following
            // this platform.
            if (!alignedHorizontally) {
                //reset player flags
                platform.triggered = false;
                hero.platformHash = -1;
                hero.blockedUp = false;
                hero.blockedRight = false;
            } else {
                // otherwise move with platform
                Vector2 force = hero.getForce();

                if (hero.isOn(platform) && platform.isEnabled() && platform.getVelocity().x != 0) {
                    // PlayerMovement adds this force to the hero's velocity once and then clears
                    // it.
                    force.addVector(velocity);
                } else {
                    // keep the hero on top of the platform
                    if (platform.isEnabled() && hero.blockedUp) {
                        hero.blockedRight = true;
                        hero.getVelocity().y = velocity.y;
                        hero.getPosition().y = platform.getPosition().y - hero.height - 1;
                    } else {
                        hero.blockedRight = false;
                    }
                }
            }
        }
    }
}
