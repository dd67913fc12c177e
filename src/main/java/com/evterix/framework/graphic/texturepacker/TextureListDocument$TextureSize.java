package com.evterix.framework.graphic.texturepacker;

/**
 * Width and height pair, used for the atlas size and for a sprite's source size.
 */
public  class TextureListDocument$TextureSize{
		public int w;
		public int h;
		
	}
