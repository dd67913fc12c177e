/*
 * Movable game object that owns its position, velocity, force and impulse vectors and changes them
 * in place, along with movement flags and two Hitbox arrays. The constructor calls reset, and
 * EntityManager resets a sprite again before returning it to its pool, so reset defines the
 * starting state. Contact checks use clock stamps: setPlatform, setFloorY and setWallX record a
 * value, and isOn, isOnFloor and isNearWall test whether it is close to the current world clock
 * time. collideWith routes a hit through an attached Stun or onCollide, then notifies the other
 * sprite.
 */
package com.evterix.framework.physics;

import android.graphics.Canvas;

import com.evterix.behavior.FadeType;
import com.evterix.behavior.Hitbox;
import com.evterix.behavior.Stun;
import com.evterix.behavior.Tag;
import com.evterix.framework.core.Camera;
import com.evterix.framework.core.GameClock;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.pool.MathUtils;

/**
 * Movable, animatable game object.
 */
public class Sprite extends Entity {
	/**
	 * Computed per instance from the runtime class; getCanonicalName gives null for anonymous and
	 * local classes.
	 */
	public String className = getClass().getCanonicalName();	

	public Faction faction;

	private FixedSizeArray effects;
	private FixedSizeArray pendingEffects;

	public boolean onWall;
	public boolean active;
	public boolean collidable = true;
	public boolean paused = false;
	public boolean suspended = false;
	public boolean jumping;
	public boolean falling;

	public boolean onFloor;
	public boolean big;
	public float energy;

	public boolean facingLeft;
	public boolean facingRight;
	public boolean blockedLeft;
	public boolean blockedRight;
	public boolean blockedUp;
	public boolean invincible;

	private FadeType kind = FadeType.INVALID;

	public int itemKind;
	public int tick;
	public int hitPoints;

	public float width;
	public float height;

	public int platformHash;

	public float blinkTime;

	public boolean visible = true;

	private State nextState;

	private State state;

	private Vector2 position = new Vector2();
	private Vector2 velocity = new Vector2();
	private Vector2 acceleration = new Vector2();
	private Vector2 walkAcceleration = new Vector2();
	private Vector2 force = new Vector2();
	private Vector2 impulse = new Vector2();
	private Vector2 offset = new Vector2();

	public Vector2 direction = new Vector2(1, 0);

	private Tag hitInfo = new Tag();

	public Sprite() {
		// reset is overridable, so a subclass override runs here before that subclass's own field
		// initializers.
		reset();
	}

	/**
	 * Restores the default state so the instance can be reused from a pool.
	 */
	public void reset() {
		removeAllComponents();
		flush();
		position.reset();
		velocity.reset();
		acceleration.reset();
		walkAcceleration.reset();
		force.reset();
		impulse.reset();
		// Overwrites the field initializer's (1, 0), so every sprite starts with direction (1, 1).
		direction.set(1, 1);
		state = State.INVALID;
		active = false;
		energy = 0;
		invincible = false;
		hitPoints = 1;
		faction = Faction.NONE;
		width = 0;
		height = 0;
		blinkTime = 0;

		// Each Hitbox is reset before its array is dropped. getAttackFixtures and getVulnerableFixtures then
		// return null until set again.
		if (pendingEffects != null) {
			int l = pendingEffects.size();
			for (int i = 0; i < l; i++) {
				Hitbox h = (Hitbox) pendingEffects.get(i);
				h.reset();
			}
			pendingEffects.clear();
			pendingEffects = null;
		}

		if (effects != null) {
			int l = effects.size();
			for (int i = 0; i < l; i++) {
				Hitbox h = (Hitbox) effects.get(i);
				h.reset();
			}
			effects.clear();
			effects = null;
		}

		onWall = false;
		onFloor = false;
		jumping = false;
		falling = false;
		visible = true;
		facingLeft = false;
		facingRight = false;
		blockedLeft = false;
		big = false;
		blockedRight = false;
		blockedUp = false;
		platformHash = -1;
	}

	public void setOffset(float x, float y) {
		offset.set(x, y);
	}

	/**
	 * Called once per frame by the owning layer.
	 */
	public void update(float interval, BaseObject parent) {
		super.update(interval, parent);
	}

	/**
	 * isOn compares the stored y with the clock time, so it acts as a time stamp.
	 */
	public final void setPlatform(float y, Sprite b) {
		platformY = y; platform = b;
	}

	/**
	 * Ignored unless factions differ and meToYou is nonzero, so two NONE sprites never interact;
	 * with a Stun attached, its tryHit runs instead of onCollide, and the other sprite is told
	 * either way.
	 */
	public void collideWith(int meToYou, Sprite other) {
		if (faction != other.faction && meToYou != 0) {
			Stun stunBehavior = (Stun) getComponent(Stun.class);
			if (stunBehavior != null) {
				stunBehavior.tryHit(this, other, meToYou);
			} else {
				onCollide(meToYou,other);
			}
			other.onCollidedBy(meToYou, this);
		}
	}

	/**
	 * Marks the sprite dead and hidden, then asks the current level to remove it.
	 */
	public void die() {
		setState(State.DEATH);
		visible = false;
		world.engine.currentLevel.removeEntity(this);

	}

	public void onCollidedBy(int meToYou, Sprite other) {
	}

	public void onCollide(int meToYou, Sprite other) {
	}

	public void onHit(float xx, float yy) {

	}

	/**
	 * Skipped when hidden or without a renderer; save and restore keep the camera scroll, applied
	 * on x only, from leaking into later drawing.
	 */
	public void draw(Canvas g) {
		com.evterix.behavior.SpriteRenderer gfx = (com.evterix.behavior.SpriteRenderer) this.getComponent(com.evterix.behavior.SpriteRenderer.class);
		if (visible && gfx!= null) {
			Camera am = world.camera;
			g.save();
			g.translate(-am.getScrollX(), 0);
			gfx.draw(g);
			g.restore();
		}

	}

	/**
	 * Keeps this array itself, and reset later resets its Hitboxes and clears it, which the
	 * caller's array sees too.
	 */
	public void setAttackFixtures(FixedSizeArray effects) {
		this.effects = effects;
	}

	public void moveBy(float x, float y) {
	}

	/**
	 * Copies the components, so the caller's vector can be reused afterwards.
	 */
	public final void setPosition(Vector2 position) {
		this.position.copyFrom(position);
	}

	public final Vector2 getOffset() {
		return offset;
	}

	public final void setState(State s) {
		state = s;
	}

	public void setSuspended(boolean b) {
		suspended = b;
	}

	/**
	 * False during the first 0.1 of clock time; after that, the platform stamp must match the
	 * clock within 0.05 and body must be the recorded platform.
	 */
	public final boolean isOn(Sprite body) {
		GameClock cm = world.clock;
		return cm.getTime() > 0.1f && MathUtils.approxEquals(platformY, cm.getTime(), 0.05f)
				&& body == platform;
	}

	private float wallX;

	private float platformY;

	private Sprite platform;

	private float floorY;

	private float ceilingY;



	public final void setFloorY(float y) {
		floorY = y;
	}

	/**
	 * Same stamp test as isOn, with a wider 0.22 tolerance and no platform check.
	 */
	public final boolean isOnFloor() {
		GameClock cm = world.clock;
		return cm.getTime() > 0.1f && MathUtils.approxEquals(floorY, cm.getTime(), 0.22f);
	}

	public final void setCeilingY(float y) {
		ceilingY = y;
	}

	public final void setWallX(float x) {
		wallX = x;
	}
	
	public final boolean isNearWall() {
		GameClock cm = world.clock;
		return cm.getTime() > 0.1f && MathUtils.approxEquals(wallX, cm.getTime(), 0.22f);
	}

	/**
	 * Live reference; callers that change it move the sprite.
	 */
	public final Vector2 getPosition() {
		return position;
	}

	/**
	 * For example, x 10 and width 16 give 18.
	 */
	public final float getCenterX() {
		return position.x + width / 2.0f; 
	}

	public final float getCenterY() {
		return position.y + height / 2.0f;
	}

	public final Vector2 getVelocity() {
		return velocity;
	}

	public final Vector2 getWalkAcceleration() {
		return walkAcceleration;
	}

	public final Vector2 getForce() {
		return force;
	}

	public final Vector2 getImpulse() {
		return impulse;
	}

	public final State getState() {
		return state;
	}

	/**
	 * Null after reset until setAttackFixtures is called.
	 */
	public FixedSizeArray getAttackFixtures() {
		return effects;
	}

	/**
	 * Held, and cleared by reset, just like the attack array.
	 */
	public void setVulnerableFixtures(FixedSizeArray pendingEffects) {
		this.pendingEffects = pendingEffects;
	}
	
	public void setNextState(State nextState){
		this.nextState = nextState;
	}

	public FixedSizeArray getVulnerableFixtures() {
		return pendingEffects;
	}


}
