package com.evterix.framework.graphic.texturepacker;

/**
 * One packed sprite; frame is the rectangle cut from the atlas image for drawing.
 */
public class TextureListDocument$TexturePackerFrame {
	public  String filename;
	public  TextureListDocument$TextureRect frame;
	public  boolean rotated;
	public  boolean trimed;
	public TextureListDocument$TextureRect spriteSourceSize;
	public TextureListDocument$TextureSize sourceSize;
}
