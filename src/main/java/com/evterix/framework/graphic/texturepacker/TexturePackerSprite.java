/*
 * Builds a grid sprite from one frame of a parsed atlas. The sheet is looked up by the meta image
 * name in the world's texture manager.
 */
package com.evterix.framework.graphic.texturepacker;

import com.evterix.framework.graphic.GridSprite;
import com.evterix.framework.physics.BaseObject;

public class TexturePackerSprite extends GridSprite{
	public TexturePackerSprite(TextureListDocument document,int index){
		TextureListDocument.TexturePackerFrame[] frames = document.getFrames();
		// index must lie inside frames, and both frames and meta must be set.
		super.setup(BaseObject.world.textureManager.getRegionByName(document.getMeta().image), frames[index].frame.x, frames[index].frame.y, frames[index].frame.w, frames[index].frame.h);
	}
}
