/*
 * Two tile handling modes; the renderer builds its collision layers with EXTRUDE.
 */
package com.evterix.framework.tilemap;

public enum TileMode {
	TILE, EXTRUDE
}
