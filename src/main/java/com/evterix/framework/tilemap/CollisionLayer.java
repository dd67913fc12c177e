/*
 * Answers tile queries against one TMX layer, whose cells hold the tile id at index 2 with 0
 * meaning empty. findHit scans a single column or row of the grid along a purely vertical or
 * horizontal move and returns the first non-empty tile as a TileHit taken from the world's pool.
 * fillTiles copies the ids under a view origin into a grid the caller supplies. Both methods take
 * map pixel coordinates, because the tile sizes are stored already multiplied by scale.
 */
package com.evterix.framework.tilemap;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.TileHit;
import com.evterix.framework.tilemap.tmx.TmxLayer;

public class CollisionLayer extends BaseObject {
	private int zIndex;
	private int tileWidth;
	private int tileHeight;
	private TmxLayer layer;

	public CollisionLayer(TileMode mode, TmxLayer layer, int tileWidth,
			int tileHeight, float scale) {
		this.layer = layer;
		zIndex = layer.zIndex;

		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;

		// The compound assignment casts the float product back to int, which truncates: a 16-pixel
		// tile at scale 1.3 becomes 20.
		this.tileWidth *= scale;
		this.tileHeight *= scale;
	}

	public TileHit findHit(float x, float y, float dx, float dy,
			Sprite collidable) {
		TileHit hit = null;
		int cols = layer.tiles[0].length;
		int rows = layer.tiles.length;
		// Only axis-aligned moves are searched; when dx and dy are both non-zero, neither branch
		// runs and null is returned.
		if (dx == 0f) {
			// search for vertical collisions
			int startTileY = (int) (y / tileHeight);
			// Subtracting 1 keeps a move that ends exactly on a boundary inside its last tile: y
			// 0, dy 32 and tileHeight 32 give (int)(31/32) = 0, so only row 0 is checked.
			int endTileY = (int) (((y + dy) - 1f) / tileHeight);
			int tileX = (int) (x / tileWidth);

			// An index outside the grid yields no hit instead of an array index error.
			if (endTileY >= rows || startTileY < 0 || tileX < 0
					|| tileX >= cols) {
				return null;
			}

			// The scan runs in increasing index order, so the lowest solid tile reached wins.
			for (int ty = startTileY; ty <= endTileY; ty++) {
				if (layer.tiles[ty][tileX][2] != 0) {
					hit = (TileHit) world.tileHitPool.acquire();
					hit.tileId = (layer.tiles[ty][tileX][2]);
					hit.x = (tileWidth * tileX);
					hit.y = (tileHeight * ty);
					hit.width = (tileWidth);
					hit.height = (tileHeight);

					return hit;
				}
			}
		} else if (dy == 0f) {
			// search for horizontal collisions
			int startTileX = (int) (x / tileWidth);
			int endTileX = (int) (((x + dx) - 1f) / tileWidth);
			int tileY = (int) (y / tileHeight);

			if (endTileX >= cols || startTileX < 0 || tileY >= rows
					|| tileY < 0) {
				return null;
			}

			for (int tx = startTileX; tx <= endTileX; tx++) {
				if (layer.tiles[tileY][tx][2] != 0) {
					hit = (TileHit) world.tileHitPool.acquire();
					hit.tileId = (layer.tiles[tileY][tx][2]);
					hit.x = (tileWidth * tx);
					hit.y = (tileHeight * tileY);
					hit.width = (tileWidth);
					hit.height = (tileHeight);

					return hit;
				}
			}
		}

		// Still null here when no solid tile was found or neither delta was zero.
		return hit;
	}

	/**
	 * Writes only cells of arr that are still 0, so when several layers fill the same grid, the
	 * first layer called keeps each cell.
	 */
	public void fillTiles(float x, float y, int[][] arr) {
		int startIndexX = (int) (x / tileWidth);
		int startIndexY = (int) (y / tileHeight);
		int mapCols = layer.tiles[0].length;
		int mapRows = layer.tiles.length;

		int firstRow = 0;
		// The copied area is clipped to the map size: a 10-row array over an 8-row map copies at
		// most 8 rows.
		int rowEnd = Math.min(arr.length, mapRows);
		int firstCol = 0;
		int colEnd = Math.min(arr[0].length, mapCols);

		// arr is filled only when the area ends at most one cell past the map's last column and
		// last row; otherwise it is left unchanged.
		if (startIndexX + colEnd - 1 <= mapCols
				&& startIndexY + rowEnd - 1 <= mapRows) {
			// Ending exactly one cell past an edge: with mapCols 40, colEnd 16 and startIndexX 25,
			// columns 0 to 14 are copied from tiles 25 to 39, and rows are clamped to the map.
			if (startIndexX + colEnd - 1 == mapCols
					|| startIndexY + rowEnd - 1 == mapRows) {
				// last row or last column is not "full" row or column(hiding
				// the "last" columns)
				for (int row = firstRow; row < Math.min(rowEnd, mapRows - startIndexY); row++) {
					for (int col = firstCol; col < colEnd - 1; col++) {
						if (arr[row][col] == 0) {
							arr[row][col] = this.layer.tiles[startIndexY + row][startIndexX
									+ col][2];
						}
					}
				}

				// at the "last" column, hide the duplicated tiles
				for (int row = 0; row < arr.length; row++) {
					// Every row of arr gets its final column zeroed.
					arr[row][arr[row].length - 1] = 0;
				}
			} else {
				// no hidden stuff( "last column is a full column"), just copy
				for (int row = firstRow; row < rowEnd; row++) {
					for (int col = firstCol; col < colEnd; col++) {
						if (arr[row][col] == 0) {
							arr[row][col] = this.layer.tiles[startIndexY + row][startIndexX
									+ col][2];
						}
					}
				}
			}
		}
	}
}
