package com.evterix.framework.graphic.texturepacker;

/**
 * Meta block of a packed sheet; image is the texture file every frame is cut from.
 */
public class TextureListDocument$TextureMETA{
	public String app;
	public String version;
	public String image;
	public String format;
	public  TextureListDocument$TextureSize size;
	public float scale;
	public String smartupdate;
	
	
}
