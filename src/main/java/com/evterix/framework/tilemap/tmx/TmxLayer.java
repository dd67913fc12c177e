package com.evterix.framework.tilemap.tmx;

import org.w3c.dom.Element;

/**
 * One tile layer of a map, read from its CSV data: tiles[row][col][2] is the tile's gid, 0 where
 * the cell is empty.
 */
public class TmxLayer {

	public int zIndex;
	public int[][][] tiles;

	public TmxLayer(TmxMap map, Element layerElement) {
		zIndex = map.layers.size();
		int width = Integer.parseInt(layerElement.getAttribute("width"));
		int height = Integer.parseInt(layerElement.getAttribute("height"));
		tiles = new int[height][width][3];

		Element data = (Element) layerElement.getElementsByTagName("data").item(0);
		String[] gids = data.getTextContent().trim().split("\\s*,\\s*");
		for (int i = 0; i < gids.length && i < width * height; i++) {
			tiles[i / width][i % width][2] = Integer.parseInt(gids[i]);
		}
	}
}
