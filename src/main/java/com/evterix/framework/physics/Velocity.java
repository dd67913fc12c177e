/*
 * Integrates one axis: each step moves velocity toward limit by accel, flipping its sign when
 * velocity is above limit, and returns the distance v·dt + a·dt²/2.
 */
package com.evterix.framework.physics;

import com.evterix.framework.pool.GuardedObject;

/**
 * Represents a movement of objects over time using simple integration.
 */
public class Velocity extends GuardedObject {

	/* CURRENT VELOCITY */
	private float velocity;

	/* MAX VELOCITY */
	private float limit;

	/* ACCELERATION */
	private float accel;

	private float displacement(float a, float dt) {
		return (dt * dt * a) * 0.5f;
	}

	private boolean crossesLimit(float v0, float v1, float vmax) {
		return v0 < vmax && v1 > vmax || v0 > vmax && v1 < vmax;
	}

	private float approach(float velocity, float acceleration, float limit) {

		// Within 0.0001 of the limit the step applies no acceleration.
		if (Math.abs(velocity - limit) < 0.0001f) {
			acceleration = 0.0f;
		} else {
			if (velocity > limit) {
				acceleration *= -1;
			}
		}

		return acceleration;
	}

	public float getVelocity() {
		return velocity;
	}

	public float step(float deltaTime) {
		float v1 = velocity;

		// Example: velocity 9, limit 10, accel 4 and dt 0.5 give a distance of 4.5 + 0.5 = 5.0 and
		// v1 = 11, which crosses 10, so velocity is clamped to 10.
		float acceleration = approach(velocity, this.accel, this.limit);

		// (*) POSITION OFFSET
		float rvalue = (velocity * deltaTime) + displacement(acceleration, deltaTime);

		// (*) VELOCITY UPDATE
		v1 = velocity + (deltaTime * acceleration);

		// (*) VECTOR CLAMP
		velocity = crossesLimit(velocity, v1, this.limit) ? this.limit : v1;
		return rvalue;
	}

	public void setValues(float vel, float max, float a) {
		velocity = vel;
		limit = max;
		accel = a;
	}
}
