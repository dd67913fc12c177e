/*
 * Turns ButtonPad input into hero motion once per MOVEMENT-phase update. It builds a target
 * velocity, fires rockets in fire mode, handles jumps, flight and queued forces, and picks the
 * animation state and hitbox size. It then integrates the position and clamps x to the map. The
 * target velocity is held in the velocity field and rebuilt from input each update.
 */
package com.evterix.behavior;

import com.evterix.framework.pool.MathUtils;
import com.evterix.framework.input.ButtonPad;
import com.evterix.framework.input.Direction;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.physics.Velocity;
import com.evterix.framework.sound.SoundSlot;
import com.evterix.framework.config.GameConfig;
import com.evterix.gamemario.R;
import com.evterix.gamemario.entity.Hero;
import com.evterix.gamemario.entity.Jetty;

public class PlayerMovement extends PooledComponent {

    /**
     * The cast truncates the scaled rocket speed to an int. Its sign is chosen from
     * hero.direction.x when a Jetty spawns.
     */
    private static final int ROCKET_SPEED = (int) GameConfig.scaled(500);
    public static final float WALK_SPEED = GameConfig.scaled(300);
    public static final float WALK_ACCELERATION = GameConfig.scaled(630);
    /**
     * This is a shared template, and only its x component is read as the walking speed.
     */
    private static final Vector2 walkVelocity = new Vector2(WALK_SPEED, 0);

    /**
     * Because the field is static, every PlayerMovement shares this one Velocity. update calls
     * setValues on it before each step.
     */
    private static Velocity walkMotion = new Velocity();
    /**
     * The jump button's value from the last update, so the jump sound plays only on the press, not
     * while the button is held.
     */
    private boolean wasJumping = false;
    private Vector2 velocity;
    private float rocketCooldown;
    private SoundSlot jumpSound;

    public PlayerMovement() {
        this.setPhase(UpdatePhase.MOVEMENT.ordinal());
        this.velocity = new Vector2();
        this.velocity.copyFrom(walkVelocity);
        this.rocketCooldown = 0.5f;
        // The world and its soundManager must exist before construction. Playback later guards
        // against null.
        jumpSound = world.soundManager.load(R.raw.sound_jump_light);
    }

    /**
     * Only x is clamped, to the range from 0 to mapWidth minus width. With mapWidth 1000 and width
     * 42, x = 970 becomes 958. y is left as it is.
     */
    private void clampToLevel(Vector2 position, Sprite hero) {
        float x = position.x;
        float y = position.y;

        if (x < 0) {
            position.set(0, y);
        } else if (x >= BaseObject.world.config.mapWidth - hero.width) {
            position.set(BaseObject.world.config.mapWidth - hero.width, y);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.rocketCooldown = 0.5f;
        this.velocity.copyFrom(walkVelocity);
    }

    @Override
    public void update(float deltaTime, BaseObject any) {
        super.update(deltaTime, any);
        Hero hero = (Hero) any;

        // While hero.jumping is set, nothing runs: no input, no integration and no clamping.
        if (hero.jumping) {
            return;
        }

        Vector2 position;
        Vector2 force;
        Vector2 forward;
        Direction direction = ButtonPad.direction;

        // The current vertical velocity is carried into the target, so earlier vertical motion
        // survives the horizontal input. A Direction value outside the branches below leaves the
        // previous target unchanged.
        forward = hero.getVelocity();
        if (direction == Direction.RIGHT) {
            hero.getWalkAcceleration().x = WALK_ACCELERATION;
            velocity.set(walkVelocity.x, forward.y);
            hero.collidable = true;
        } else if (direction == Direction.LEFT) {
            velocity.set(-walkVelocity.x, forward.y);
            hero.getWalkAcceleration().x = WALK_ACCELERATION;
            hero.collidable = false;
        } else if (direction == Direction.NONE || direction == Direction.UP || direction == Direction.DOWN) {
            velocity.set(0, forward.y);
        }

        if (ButtonPad.fire && direction != Direction.NONE) {
            // Holding fire with a direction adds a boost along the sign of x. Moving right, the
            // target becomes scaled(300) + scaled(180).
            velocity.add(MathUtils.signOf(velocity.x) * GameConfig.scaled(180), 0);
        }

        // The cooldown drops every update, even without fire. A shot needs it below 0 and sets it
        // back to 0.5, and this happens even when fireMode is off, in which case nothing spawns.
        rocketCooldown -= deltaTime;
        if (ButtonPad.fire && rocketCooldown < 0) {
            rocketCooldown = 0.5f;
            if (hero.fireMode) {
                Jetty jetty = (Jetty) world.entityManager.obtainSprite(Jetty.class);
                jetty.spawn(hero.getPosition().x, hero.getPosition().y);
                if (hero.direction.x > 0) {
                    jetty.getVelocity().set(ROCKET_SPEED, 0);
                } else {
                    jetty.getVelocity().set(-ROCKET_SPEED, 0);
                }
                world.engine.currentLevel.addEntity(jetty);
            }
        }

        // A jump is allowed from the floor, near a wall, or while blockedUp is set. It clears
        // blockedUp, so the next update needs one of the other conditions.
        if (ButtonPad.jump && (hero.isOnFloor() || hero.isNearWall() || hero.blockedUp)) {
            velocity.y = -GameConfig.scaled(480);
            hero.blockedUp = false;

            if (!wasJumping && jumpSound != null && world.soundManager != null) {
                world.soundManager.play(jumpSound, false, 1);
            }
        } else if (ButtonPad.jump && hero.getPosition().y > 0 && hero.flyMode) {
            velocity.y = -GameConfig.scaled(200);
            hero.blockedUp = false;
            hero.locked = true;
        }

        wasJumping = ButtonPad.jump;

        // Forces queued by other components are added once and then cleared, so each one affects
        // only a single update.
        force = hero.getForce();
        if (force.lengthSquared() > 0) {
            velocity.addVector(force);
            force.reset();
        }


        //####### modify state #######
        if (hero.faction == Faction.PLAYER && !hero.falling) {
            if (hero.isOnFloor() && (ButtonPad.direction == Direction.DOWN)) {
                hero.setState(State.DOWN);
                hero.locked = false;
            } else if ((hero.isOnFloor() || hero.blockedUp) && ButtonPad.direction == Direction.NONE) {
                hero.setState(State.IDLE);
                hero.locked = false;
            } else if ((hero.isOnFloor() || hero.blockedUp) && (ButtonPad.direction == Direction.RIGHT
                    || ButtonPad.direction == Direction.LEFT)) {
                hero.setState(State.MOVE);
                hero.locked = false;
            } else if (velocity.y != 0 && !hero.isOnFloor() && !hero.blockedUp) {
                hero.setState(State.JUMP);

                if (hero.locked) {
                    hero.setState(State.ROCKET);
                }
            }

            hero.setNextState(hero.getState());
        }

        if (hero.locked) {
            // Width truncates scaled(42) before the 1.33 factor and height does not. If scaled
            // returned its input, this gives a height of 62 (62.51) and a width of 55 (55.86).
            int height = (int) (GameConfig.scaled(47) * 1.33f);
            int width = (int) (((int) (GameConfig.scaled(42))) * 1.33f);
            hero.height = height;
            hero.width = width;
        } else {
            // A big hero (after a mushroom) keeps the size MushroomListener gave him.
            int height = (int) (GameConfig.scaled(hero.big ? 55 : 47));
            int width = (int) (GameConfig.scaled(hero.big ? 43 : 42));
            hero.height = height;
            hero.width = width;
        }

        if (walkMotion != null) {
            // Horizontal motion goes through walkMotion, while vertical motion is plain
            // velocity.y * deltaTime; the offset stores this frame's displacement.
            this.walkMotion.setValues(hero.getVelocity().x, velocity.x, hero.getWalkAcceleration().x);
            float offsetX = walkMotion.step(deltaTime);
            float offsetY = velocity.y * deltaTime;

            // The offset is taken as positionX minus the old x before the position moves, so it
            // equals this update's displacement.
            float positionX = hero.getPosition().x + offsetX;
            float velocityX = walkMotion.getVelocity();

            hero.setOffset(positionX - hero.getPosition().x, offsetY);
            hero.getPosition().set(positionX, hero.getPosition().y + offsetY);
            hero.getVelocity().set(velocityX, velocity.y);
        } else {
            hero.getVelocity().copyFrom(velocity);

            position = hero.getPosition();

            // scale velocity by finite time interval
            velocity.scale(deltaTime);

            // update hero's render offsets with displacement
            hero.setOffset(velocity.x, velocity.y);

            // resulting velocity is position displacement
            position.addVector(velocity);
            hero.setPosition(position);
        }

        // The clamp runs after integration, so a step past either edge is undone in the same
        // update.
        clampToLevel(hero.getPosition(), hero);
    }
}
