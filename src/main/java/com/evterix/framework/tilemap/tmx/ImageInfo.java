/*
 * Holds a tile set image's source path and pixel size, as filled in by TileSet.
 */
package com.evterix.framework.tilemap.tmx;

public class ImageInfo {
	public String source;
	public int width;
	public int height;

	public ImageInfo(){
	}
}
