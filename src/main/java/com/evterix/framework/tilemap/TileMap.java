/*
 * Loads the map file named from the level number, for example level 3 reads mario3.tmx, and builds
 * a tile renderer for it and, below level 20, a world background; both are added as children. Tile
 * collision queries go to the renderer. The background and the tiles are drawn by separate calls,
 * and release frees only the background.
 */
package com.evterix.framework.tilemap;

import android.graphics.Canvas;

import com.evterix.framework.config.GameConfig;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.physics.GameObjectList;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.TileHit;
import com.evterix.framework.tilemap.tmx.ObjectGroup;
import com.evterix.framework.tilemap.tmx.TmxMap;

public class TileMap extends GameObjectList {
	private TmxMap map;
	private TileRenderer tileRenderer;
	private WorldBackground background;
	public int widthPx, heightPx;

	public TileMap(int level) {
		// setup base stuff
		String mapName = "mario" + level + ".tmx";
		map = new TmxMap(mapName);

		tileRenderer = new TileRenderer(map);

		// setup map dimensions
		widthPx = (int) (map.width * map.tileWidth * GameConfig.scale);
		heightPx = (int) (map.height * map.tileHeight * GameConfig.scale);

		add(tileRenderer);

		// From level 20 up, background stays null, which drawBackground and release check for.
		if (level < 20) {
			background = new WorldBackground(level);
			add(background);
		}
	}

	public TileHit findCollision(float x, float y, float xv, float yv,
			Sprite object) {
		return tileRenderer.findCollision(x, y, xv, yv, object);
	}

	public void drawBackground(Canvas c) {
		if (background != null) {
			background.draw(c);
		}
	}

	public void drawTiles(Canvas c) {
		tileRenderer.draw(c);
	}

	public FixedSizeArray getObjects() {
		// Only the first object group is read; a null entry there gives null.
		if (map.objectGroups.get(0) != null)
			return ((ObjectGroup) map.objectGroups.get(0)).objects;
		else
			return null;
	}

	public void release() {
		if (background != null)
			background.release();
	}
}
