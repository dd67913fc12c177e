package com.evterix.gamemario.entity;

import com.evterix.framework.physics.Vector2;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.pool.GuardedObject;

/*
 * Class collecting all checkpoints and their x coordinates in a level and
 * providing a function to return the nearest checkpoint for a given x
 * coordinate.
 * 
 */
public class CheckpointList extends GuardedObject {

	// Holds list of checkpoint locations.
	private FixedSizeArray points;

	public CheckpointList() {
		points = new FixedSizeArray(10);
	}

	/**
	 * Returns the nearest position to a given x coordinate among those recorded
	 * in the checkpoints list
	 * @param xLocation
	 *            Current hero x coordinate.
	 * @return Returns a vector containing target x and y, or null if none was
	 *         found.
	 */
	public Vector2 findNearestCheckpoint(float xLocation) {
		// Returns the checkpoint with the largest x strictly below xLocation, or null if there is
		// none. On equal x the first added wins.
		Vector2 reference = null;
		float minDiff = Integer.MIN_VALUE, delta;
		int count, i;
		count = (points == null) ? 0 : points.size();
		for (i = 0; i < count; i++) {
			Vector2 p = (Vector2) points.get(i);
			delta = p.x;
			if (delta < xLocation && delta > minDiff) {
				reference = p;
				minDiff = delta;
			}
		}
		return reference;
	}

	public void addCheckpoint(int x, int y) {
		// Stored one unit right and down, so a checkpoint at x 100 is found only for xLocation
		// above 101.
		Vector2 vector = new Vector2(x + 1, y + 1);
		points.add(vector);
	}

}
