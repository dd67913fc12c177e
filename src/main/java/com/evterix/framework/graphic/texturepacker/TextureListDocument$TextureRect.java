package com.evterix.framework.graphic.texturepacker;

/**
 * Integer rectangle from JSON: x and y are the origin, w and h the size.
 */
public   class TextureListDocument$TextureRect{
		public int x;
		public int y;
		public int w;
		public int h;
		
	}
