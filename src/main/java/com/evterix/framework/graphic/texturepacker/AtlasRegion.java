/*
 * Holds one region of a texture atlas: a fixed texture reference, plus rotation, position, size
 * and scale fields that the package or subclasses fill in.
 */
package com.evterix.framework.graphic.texturepacker;

import com.evterix.framework.pool.GuardedObject;

public class AtlasRegion extends GuardedObject {
	protected final com.evterix.framework.graphic.TextureRegion mTexture;
	
	
	protected boolean mRotated;
	protected float mTextureX;
	protected float mTextureY;
	protected float mTextureWidth;
	protected float mTextureHeight;
	protected float mScale;
	
	
	public AtlasRegion(com.evterix.framework.graphic.TextureRegion texture){
		mTexture = texture;
	}
	
	
}
