/*
 * Draws the visible part of a TMX map. The constructor builds one CollisionLayer per map layer,
 * loads each tile set's bitmap keyed by name, and sizes a grid of visible tile ids from the view
 * size. Each update sets the top-left corner of the view to the camera focus minus half the view,
 * clamped at 0, then zeros the grid and lets every layer fill it. draw then finds each id's tile
 * set and copies the source cell to its destination, so update must run first for the current
 * frame.
 */
package com.evterix.framework.tilemap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evterix.framework.core.Camera;
import com.evterix.framework.core.AssetManager;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.GameObjectList;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.TileHit;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.tilemap.tmx.TileSet;
import com.evterix.framework.tilemap.tmx.TmxLayer;
import com.evterix.framework.tilemap.tmx.TmxMap;

import java.util.Hashtable;

public class TileRenderer extends BaseObject {
	// maximum tiles(blocks) to draw on the canvas
	int columnCount;
	int rowCount;

	// this array holds the tiles
	int[][] visibleTiles;

	/**
	 * Taken from GameConfig.scale and applied to both the collision tile sizes and the destination
	 * rects.
	 */
	public float scale = 1.0f;

	/**
	 * Keyed by tile set name, the key drawTile uses to find a bitmap.
	 */
	public Hashtable tileBitmaps = new Hashtable();

	public TmxMap map; // A TMX map to watch
	private Vector2 camera;
	Rect srcRect = new Rect(), dstRect = new Rect();
	private Paint paint;

	private GameObjectList objects;

	public TileRenderer(TmxMap pTmxMap) {
		scale = GameConfig.scale;
		map = pTmxMap;

		objects = new GameObjectList();
		camera = new Vector2();
		paint = new Paint();
		paint.setAntiAlias(true);

		setupTiles();
	}

	/**
	 * Adds the camera's whole-tile offset to a grid cell, giving map pixels: camera.x 100 with
	 * 32-pixel tiles gives offset 3, so col 2 starts at (3+2)*32+1 = 161.
	 */
	private Rect cameraTileRect(Rect rect, int col, int row, int tileWidth,
			int tileHeight) {
		int cameraX = (int) (camera.x / tileWidth);
		int cameraY = (int) (camera.y / tileHeight);

		int x0 = (cameraX + col) * tileWidth + 1;
		int y0 = (cameraY + row) * tileHeight + 1;
		int x1 = x0 + tileWidth;
		int y1 = y0 + tileHeight;

		rect.set(x0, y0, x1, y1);
		return rect;
	}

	/**
	 * gid is 1-based within the set. With 8 columns, gid 8 becomes column 7 of row 0 and gid 9
	 * becomes column 0 of row 1. The pixel origin then adds one spacing and one tile width per
	 * preceding cell, plus the margin.
	 */
	private Rect tileSourceRect(Rect rect, int gid, int columns, int rows,
			int w, int h, int spacing, int margin) {
		int row = gid / columns;
		if (gid % columns != 0) {
			row++;
		}

		int column = (gid % columns) != 0 ? gid % columns : columns;
		column -= 1;
		row -= 1;
		int x0 = column * spacing + column * w + margin;
		int y0 = row * spacing + row * h + margin;

		int x1 = x0 + w;
		int y1 = y0 + h;

		rect.set(x0, y0, x1, y1);
		return rect;
	}

	private void drawTile(Canvas canvas, int tileId, int column, int row,
			Rect srcRect, Rect dstRect) {

		TileSet tileSet = null;

		int tileSetTotal = map.tileSets.size();

		// The loop does not stop at a match, so when ranges overlap, the last matching set is
		// used.
		for (int i = 0; i < tileSetTotal; i++) {
			TileSet set = (TileSet) map.tileSets.get(i);
			if (set.containsGid(tileId))
				tileSet = set;
		}

		// Ids outside every tile set's range draw nothing.
		if (tileSet == null) {
			return;
		}

		Bitmap bitmap = (Bitmap) (tileBitmaps.get(tileSet.name));
		// Converts the map-wide id to the set's 1-based index: firstGid 33 and tileId 35 give 3.
		int gid = tileId - tileSet.firstGid + 1;
		Rect src = tileSourceRect(srcRect, gid, tileSet.columns, tileSet.rows,
				tileSet.tileWidth, tileSet.tileHeight, tileSet.spacing,
				tileSet.margin);
		Rect dst = cameraTileRect(dstRect, column, row,
				(int) (tileSet.tileWidth * scale),
				(int) (tileSet.tileHeight * scale));
		canvas.drawBitmap(bitmap, src, dst, paint);

	}

	private void clearTiles(Object[] layers) {

	}

	public TileHit findCollision(float x, float y, float xv, float yv,
			Sprite object) {
		return ((CollisionLayer) objects.get(0)).findHit(x, y, xv, yv, object);
	}

	@Override
	public void update(float dt, BaseObject parent) {
		super.update(dt, parent);

		// Centres the view on the camera focus, but never lets the top-left corner go below 0.
		Camera cam = world.camera;
		float x = cam.getFocusX() - world.config.viewWidth * .5f;
		float y = cam.getFocusY() - world.config.viewHeight * .5f;

		if (x < 0) {
			x = 0;
		}

		if (y < 0) {
			y = 0;
		}

		camera.set(x, y);

		clearTiles(objects.getObjects().getItems());
		// The grid must be zeroed first, because fillTiles only writes cells that are still 0.
		for (int row = 0; row < visibleTiles.length; row++) {
			for (int col = 0; col < visibleTiles[0].length; col++) {
				visibleTiles[row][col] = 0;
			}
		}

		// Layers are filled in map order, so the earliest layer with a tile in a cell decides what
		// is drawn there.
		for (int i = 0; i < objects.size(); i++) {
			((CollisionLayer) objects.get(i)).fillTiles(x, y, visibleTiles);
		}
	}

	public void draw(Canvas canvas) {
		canvas.save();
		// Destination rects are in map pixels, so translating by the negated camera origin puts
		// them on screen; restore removes the translation afterwards.
		canvas.translate(-camera.x, -camera.y);
		for (int row = 0; row < visibleTiles.length; row++) {
			int[] rowArray = visibleTiles[row];
			for (int col = 0; col < rowArray.length; col++) {
				int gid = rowArray[col];
				drawTile(canvas, gid, col, row, srcRect, dstRect);
			}
		}

		canvas.restore();
	}

	public void setupTiles() {
		// With a null map, no layers, bitmaps or grid are set up.
		if (map != null) {
			if (map.tileSets != null) {
				FixedSizeArray layers = map.layers;
				int layerTotal = layers.size();
				for (int index = 0; index < layerTotal; index++) {
					TmxLayer layer = (TmxLayer) layers.get(index);
					CollisionLayer collisionLayer = new CollisionLayer(
							TileMode.EXTRUDE, layer, map.tileWidth,
							map.tileHeight, scale);
					objects.add(collisionLayer);
				}
				objects.flush();
			}

			if (map.tileSets != null) {
				FixedSizeArray sets = map.tileSets;
				int setTotal = sets.size();

				for (int i = 0; i < setTotal; i++) {
					TileSet set = (TileSet) sets.get(i);
					// A tile set image that cannot be decoded stops setup with an exception.
					Bitmap b = AssetManager.getInstance().loadBitmap(set.image.source);
					if (b == null)
						throw new IllegalArgumentException(
								"can not decode tile set Bitmap");
					tileBitmaps.put(set.name, b);
					tileBitmaps.put(set.name, b);
				}
			}

			int width = world.config.viewWidth;
			int height = world.config.viewHeight;

			// Counts tiles across the view: 810 pixels over 32-pixel tiles at scale 1 gives 25,
			// and the remainder of 26 adds one, for 26.
			columnCount = (int) (width / (map.tileWidth * scale));
			rowCount = (int) (height / (map.tileHeight * scale));

			if (width % map.tileWidth != 0) {
				columnCount++;
			}

			if (height % map.tileHeight != 0) {
				rowCount++;
			}

			// The grid gets one row and one column more than the counts above.
			visibleTiles = new int[rowCount + 1][columnCount + 1];
		}
	}
}
