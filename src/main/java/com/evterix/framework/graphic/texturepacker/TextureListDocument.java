/*
 * Data model that the JSON mapper fills from an atlas description. It holds an array of frames,
 * each with its rectangle in the sheet, and a meta block that names the sheet image and gives its
 * size and scale.
 */
package com.evterix.framework.graphic.texturepacker;

public class TextureListDocument {
	private TexturePackerFrame[] frames;
	private TextureMETA meta;
	
	public TexturePackerFrame[] getFrames(){
		return frames;
	}
	public TextureMETA getMeta (){
		return meta;
	}
	public void setFrames(TexturePackerFrame[] frames) {
		this.frames = frames;
	}
	public void setMeta(TextureMETA meta) {
		this.meta = meta;
	}
	
	
	/**
	 * One packed image. TexturePackerSprite passes frame.x, frame.y, frame.w and frame.h to its
	 * grid setup.
	 */
	public static class TexturePackerFrame {
		public  String filename;
		public  TextureRect frame;
		public  boolean rotated;
		public  boolean trimed;
		public TextureRect spriteSourceSize;
		public TextureSize sourceSize;
	}
	public   static class TextureRect{
			public int x;
			public int y;
			public int w;
			public int h;
		
		}
	public  static class TextureSize{
			public int w;
			public int h;
		
		}
	public static class TextureMETA{
		public String app;
		public String version;
		public String image;
		public String format;
		public  TextureSize size;
		public float scale;
		public String smartupdate;
	
	
	}
}
