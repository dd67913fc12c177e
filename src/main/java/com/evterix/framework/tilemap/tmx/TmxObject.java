package com.evterix.framework.tilemap.tmx;

/**
 * One object of an object group, in map pixels, with the properties the levels use.
 */
public class TmxObject {

	public String name;
	public String type;
	public int typeId;
	public int x;
	public int y;
	public int width;
	public int height;
	/** Property hide = true. */
	public boolean hidden;
	/** Property facing = -1. */
	public boolean startLeft;
	/** Property length. */
	public int length;
	/** Property m. */
	public String powerUp;
	public String text;
}
