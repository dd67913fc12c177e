package com.evterix.framework.graphic.texturepacker;

/**
 * One packed sheet read from JSON: the frame list plus the meta block naming the shared atlas
 * image.
 */
public class TextureListDocument {
	private TextureListDocument$TexturePackerFrame[] frames;
	private TextureListDocument$TextureMETA meta;
	
	public TextureListDocument$TexturePackerFrame[] getFrames(){
		return frames;
	}
	public TextureListDocument$TextureMETA getMeta (){
		return meta;
	}
	public void setFrames(TextureListDocument$TexturePackerFrame[] frames) {
		this.frames = frames;
	}
	public void setMeta(TextureListDocument$TextureMETA meta) {
		this.meta = meta;
	}
	
	
}
