package com.evterix.framework.physics;

import com.evterix.framework.pool.GuardedObject;

/**
 * Represents a vector in 2 dimensional space.
 */
public final class Vector2 extends GuardedObject {

    /**
     * Specifies a vector whose components are all zero.
     */
    public final static Vector2 ZERO = new Vector2(0.0f, 0.0f);

    /**
     * The x-coordinate of the vector
     */
    public float x;

    /**
     * The y-coordinate of the vector
     */
    public float y;

    /**
     * Creates a new Vector2 instance containing coordinates (0, 0).
     */
    public Vector2() {
    }

    /**
     * Creates a new Vector2 instance from the given components.
     *
     * @param x
     *            The x-coordinate of the vector
     * @param y
     *            The y-coordinate of the vector
     */
    public Vector2(float x, float y) {
        set(x, y);
    }

    /**
     * Creates a new Vector2 instance from the components of another vector.
     *
     * @param other
     *            The vector whose components will be used to initialize this
     *            vector
     */
    public Vector2(Vector2 other) {
        // Copies the components, so later changes to other do not affect this vector.
        copyFrom(other);
    }

    /**
     * Sets the value of this vector to the specified x and y coordinates.
     *
     * @param x
     *            The x-coordinate of the vector
     * @param y
     *            The y-coordinate of the vector
     */
    public final void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Sets the value of this vector to the coordinates of the given vector
     * {@code v}.
     *
     * @param v
     *            The vector to be assigned
     */
    public final void copyFrom(Vector2 v) {
        // Values are copied, so v and this stay independent afterwards. v must not be null.
        this.x = v.x;
        this.y = v.y;
    }

    /**
     * Computes the squared distance between this vector and another vector.
     *
     * @param v
     *            The second vector to compute the distance to
     * @return Returns the squared distance between this vector and <code>v</code>
     */
    public final float distanceSquared(Vector2 v) {
        float dx = x - v.x;
        float dy = y - v.y;
        // Squared distance, with no square root. Compare it against a squared radius. For example,
        // (0,0) and (3,4) give 25.
        return dx * dx + dy * dy;
    }

    /**
     * Adds the given components to this vector.
     *
     * @param x The x-component to be added
     * @param y The y-component to be added
     */
    public final void add(float x, float y) {
        this.x += x;
        this.y += y;
    }
    /**
     * Adds v's components to this vector in place and leaves v unchanged. For example, (1,2) plus
     * (3,-1) gives (4,1).
     */
    public final void addVector(Vector2 v)
    {
        this.x += v.x;
        this.y += v.y;
    }

    /**
     * Returns the length(magnitude) of this vector squared.
     *
     * @return Returns the length of this vector squared
     */
    public final float lengthSquared()
    {
        // No square root is taken, so (3,4) gives 25, not 5.
        return x * x + y * y;
    }

    /**
     * Multiplies (scales) this vector by a given scalar value.
     *
     * @param s
     *            The scalar value to multiply with the components of this
     *            vector
     */
    public final void scale(float s)
    {
        // Scaling by 0 zeroes the vector, and a negative factor reverses its direction.
        x *= s;
        y *= s;
    }

    /**
     * Sets all the components of this vector to zero
     */
    public final void reset() {
        set(0, 0);
    }

    /**
     * Subtracts the given vector <code>b</code> from this vector.
     *
     * @param b
     *            The vector to subtract
     */
    public final void subtract(Vector2 b) {
        // Works in place, so this becomes this - b. For example, (5,2) minus (1,3) is (4,-1).
        x -= b.x;
        y -= b.y;
    }
}
