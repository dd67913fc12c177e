package com.evterix.behavior;

import com.evterix.framework.physics.Vector2;

/**
 * Axis-aligned rectangle for hit testing.
 */
public class Box extends Hitbox {
	/** Position of the bottom left corner */
	private Vector2 position;
	
	/** Width and height of the shape */
	private Vector2 size;
	
	/**
	 * Constructor for the box shape
	 * @param x X position of the bottom left corner
	 * @param y Y position of the bottom left corner
	 * @param width Width of the shape
	 * @param height Height of the shape
	 */
	public Box(float x, float y, float width, float height) {
		 position = new Vector2();
		 size = new Vector2();
		 position.set(x, y);
		 size.set(width, height);
	}
	
	/**
	 * Constructor for the box shape
	 * @param x X position of the bottom left corner
	 * @param y Y position of the bottom left corner
	 * @param width Width of the shape
	 * @param height Height of the shape
	 * @param hitType Value passed on to the base hitbox as its mode
	 */
	public Box(float x, float y, float width, float height, int hitType) {
		super(hitType);
		
		position = new Vector2();
		size = new Vector2();
		position.set(x, y);
		size.set(width, height);
	}

	@Override
	public void setBox(Box box) {
		super.setBox(box);
		position.copyFrom(box.position);
		size.copyFrom(box.size);
	}

	/**
	 * @param X1 Lower X bound of shape 1
	 * @param X2 Upper X bound of shape 1
	 * @param Y1 Upper Y bound of shape 1
	 * @param Y2 Lower Y bound of shape 1
	 * @param A1 Lower X bound of shape 2
	 * @param A2 Upper X bound of shape 2
	 * @param B1 Upper Y bound of shape 2
	 * @param B2 Lower Y bound of shape 2
	 * @return True if the two shapes overlap
	 */
	public static boolean overlaps(float X1, float X2, float Y1, float Y2, float A1, float A2, float B1, float B2) {
		// Comparisons are strict, so shapes that only share an edge do not overlap: x ranges 0..10
		// and 10..20 fail 10 < 10.
		if( (X1 < A2) && (A1 < X2) && (Y1 > B2) && (B1 > Y2) ) {
			return true;
		}
		
		return false;
	}

	@Override
	public void reset() {
		// A zero size makes the next onHit treat this box as new.
		position.reset();
		size.reset();
	}

	@Override
	public void onHit(Hitbox area) {
		float maxX, minX, maxY, minY;
		
		// A zero size vector, as left by reset, marks a box that has absorbed no hit yet.
		if (size.lengthSquared() > 0) {
			// This is an existing box
			maxX = Math.max(getMaxX(), area.getMaxX());
			// Grows the box to the union: x 0..10 with 5..20 gives 0..20.
			minX = Math.min(getMinX(), area.getMinX());
			maxY = Math.max(getMaxY(), area.getMaxY());
			minY = Math.min(getMinY(), area.getMinY());
		} else {
			// This is a new box
			maxX = area.getMaxX();
  		   // A new box takes the other area's bounds unchanged.
  		   minX = area.getMinX();
  		   maxY = area.getMaxY();
  		   minY = area.getMinY();
		}
		
		float width = maxX - minX;
		float height = maxY - minY;
		
		// position becomes the smaller corner and size the span, so width and height stay
		// non-negative when each shape's extents are ordered.
		position.set(minX, minY);
		size.set(width, height);
	}

	@Override
	public boolean overlaps(Vector2 offset, Overlap state, Hitbox area, Vector2 offset2, Overlap state2) {
		float x1, x2, y1, y2, a1, a2, b1, b2;

		// Each bound is the offset plus the gap the base class gives for this overlap state.
		x1 = offset.x + leftGap(state);
		x2 = offset.x + rightGap(state);
		y1 = offset.y + topGap(state);
		y2 = offset.y + bottomGap(state);
		
		a1 = offset2.x + area.leftGap(state2);
		a2 = offset2.x + area.rightGap(state2);
		b1 = offset2.y + area.topGap(state2);
		b2 = offset2.y + area.bottomGap(state2);
		
		// Bottom-gap values fill the Y1 and B1 slots and top-gap values fill Y2 and B2.
		return overlaps(x1, x2, y2, y1, a1, a2, b2, b1) || overlaps(a1, a2, b2, b1, x1, x2, y2, y1);
	}

	/**
	 * Returns the larger x, position.x + size.x.
	 */
	@Override
	public final float getMaxX() { return position.x + size.x; }

	@Override
	public final float getMinX() { return position.x; }

	@Override
	public final float getMaxY() { return position.y + size.y; }

	@Override
	public final float getMinY() { return position.y; }

}
