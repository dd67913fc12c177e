package com.evterix.framework.physics;

/**
 * One solid tile found by a collision query, in level pixels. Pooled by the TileHitPool.
 */
public class TileHit extends BaseObject {

	public int tileId;
	public int x;
	public int y;
	public int width;
	public int height;

	@Override
	public void reset() {
		tileId = 0;
		x = 0;
		y = 0;
		width = 0;
		height = 0;
	}
}
