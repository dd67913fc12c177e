package com.evterix.behavior;

import com.evterix.framework.physics.Vector2;

public class CircleShape extends Hitbox {
	private float radius;
	private Vector2 center;
	private Vector2 delta;
	private Vector2 scratch;
	
	/**
	 * Constructor for a circular shape
	 * @param radius Distance from the center to the edge
	 * @param x Horizontal location of the center
	 * @param y Vertical location of the center
	 */
	public CircleShape(float radius, float x, float y) {
		this.radius = radius;
		
		center = new Vector2();
		delta = new Vector2();
		scratch = new Vector2();
		
		center.set(x, y);
	}

	/**
	 * With no state or no touching axis, offset is added. On a touching axis location gains state
	 * offset minus offset: x 2, offset 5, offsetX 8 gives 5.
	 */
	private static void applyOffset(Vector2 location, Vector2 offset, Overlap state) {
		if ( (state != null) && (state.touchingX || state.touchingY)) {
			if (state.touchingX) {
				location.x += state.offsetX - offset.x;
			} else {
				location.x += offset.x;
			}
			if (state.touchingY) {
				location.y += state.offsetY - offset.y;
			} else {
				location.y += offset.y;
			}
		} else {
			location.addVector(offset);
		}
	}
	
	@Override
	public void reset() {
		center.reset();
		// A zero radius makes the next onHit treat this circle as new.
		radius = 0;
		delta.reset();
		scratch.reset();
	}

	/**
	 * Set the radius for this shape.
	 * @param radius Distance from the center to the edge
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	/**
	 * Update radius to include the area of the specified shape
	 */
	@Override
	public void onHit(Hitbox area) {
		float maxX, minX, maxY, minY;
		
		// A zero radius, as left by reset, marks a circle with no hits, so its own bounds are not
		// merged.
		if (radius > 0) {
			// This is an existing circle
			maxX = Math.max(getMaxX(), area.getMaxX());
			// Merges with the other area's extents, as in Box.onHit, to the union of both bounds.
			minX = Math.min(getMinX(), area.getMinX());
			maxY = Math.max(getMaxY(), area.getMaxY());
			minY = Math.min(getMinY(), area.getMinY());
		} else {
			// This is a new circle
			maxX = area.getMaxX();
  		   minX = area.getMinX();
  		   maxY = area.getMaxY();
  		   minY = area.getMinY();
		}
		
		float width = maxX - minX;
		float height = maxY - minY;
		
		// The longer side becomes the diameter: width 10 and height 6 give radius 5, centred in
		// the merged bounds.
		float maxSide = Math.max(width, height);
		
		center.set(minX + (width / 2), minY + (height / 2));
		radius = maxSide / 2.0F;		
	}
	
	/**
	 * Move the shape to a new location
	 * @param center Position of the center of the circle
	 */
	public void setCenter(Vector2 center) {
		// Copies the values, so later changes to the argument do not move this circle.
		this.center.copyFrom(center);
	}

	@Override
	public boolean overlaps(Vector2 offset, Overlap state, Hitbox area, Vector2 offset2, Overlap state2) {
		// The result compares squared centre distance with (checkDistance + radius) squared,
		// avoiding a square root; exactly touching shapes do not overlap.
		float checkDistance;
		float distanceLimit;
		
		// A Box runs its own test with the roles swapped.
		if (area instanceof Box) {
			// Just use the box object to test if they overlap.
			return (area.overlaps(offset2, state2, this, offset, state));
		}
		
		delta.copyFrom(offset);
		applyOffset(delta, center, state);
		
		if (area instanceof CircleShape) {
			// Circular collision test.
			CircleShape circle = (CircleShape) area;
			
			scratch.copyFrom(offset2);
			applyOffset(scratch, circle.getCenter(), state2);
			
			// delta becomes the vector between the two adjusted centres.
			delta.subtract(scratch);
			
			checkDistance = circle.getRadius();
		} else {
			// Rectangle collision test.
			float width = area.rightGap(state2) - area.leftGap(state2);
			float height = area.bottomGap(state2) - area.topGap(state2);
			
			scratch.copyFrom(offset2);
			scratch.x += (width / 2.0F);
			scratch.y += (height / 2.0F);
			delta.subtract(scratch);

			// For a rectangle the longer side acts as its reach.
			checkDistance = Math.max(width, height);
		}
		
		// get the combined distance limit
		distanceLimit = checkDistance + radius;
		
		// if the center to center distance is less then overlap occurred
		return ( delta.lengthSquared() < (distanceLimit * distanceLimit) );
	}

	/**
	 * Returns the larger x, as Box does.
	 */
	@Override
	public float getMaxX() { return center.x + radius; }
	
	@Override
	public float getMinX() { return center.x - radius; }

	@Override
	public float getMaxY() { return center.y + radius; }

	@Override
	public float getMinY() { return center.y - radius; }

	/**
	 * Accessor for the shape's center
	 * @return Coordinate vector reference for the center (not a copy)
	 */
	public Vector2 getCenter() { return center; }

	/**
	 * Accessor for the shape radius
	 * @return Distance from the center to the circumference
	 */
	public float getRadius() { return radius; }
}
