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

		this.tileWidth *= scale;
		this.tileHeight *= scale;
	}

	public TileHit findHit(float x, float y, float dx, float dy,
			Sprite collidable) {
		TileHit hit = null;
		int cols = layer.tiles[0].length;
		int rows = layer.tiles.length;
		if (dx == 0f) {
			// search for vertical collisions
			int startTileY = (int) (y / tileHeight);
			int endTileY = (int) (((y + dy) - 1f) / tileHeight);
			int tileX = (int) (x / tileWidth);

			if (endTileY >= rows || startTileY < 0 || tileX < 0
					|| tileX >= cols) {
				return null;
			}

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

		return hit;
	}

	public void fillTiles(float x, float y, int[][] arr) {
		int startIndexX = (int) (x / tileWidth);
		int startIndexY = (int) (y / tileHeight);
		int totalRows = layer.tiles[0].length;
		int totalColumns = layer.tiles.length;

		int startCol = 0;
		int endCol = Math.min(arr.length, totalColumns);
		int startRow = 0;
		int endRow = Math.min(arr[0].length, totalRows);

		if (startIndexX + endRow - 1 <= totalRows
				&& startIndexY + endCol - 1 <= totalColumns) {
			if (startIndexX + endRow - 1 == totalRows
					|| startIndexY + endCol - 1 == totalColumns) {
				// last row or last column is not "full" row or column(hiding
				// the "last" columns)
				for (int row = startCol; row < Math.min(endCol, totalColumns - startIndexY); row++) {
					for (int col = startRow; col < endRow - 1; col++) {
						if (arr[row][col] == 0) {
							arr[row][col] = this.layer.tiles[startIndexY + row][startIndexX
									+ col][2];
						}
					}
				}

				// at the "last" column, hide the duplicated tiles
				for (int row = 0; row < arr.length; row++) {
					arr[row][arr[row].length - 1] = 0;
				}
			} else {
				// no hidden stuff( "last column is a full column"), just copy
				for (int row = startCol; row < endCol; row++) {
					for (int col = startRow; col < endRow; col++) {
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
