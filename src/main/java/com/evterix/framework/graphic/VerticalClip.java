package com.evterix.framework.graphic;

import android.graphics.Rect;

/**
 * Recorta verticalmente el rectangulo que se va a "pintar"
 */
class VerticalClip {
  
  public float visibleRatio;
  
  public Rect clippedDest;
  
  public Rect clippedSource;
  
  private Rect sourceRect;
  
  private Rect destRect;
  
  final BitmapSprite owner;
  
  public VerticalClip (BitmapSprite owner, Rect dest, Rect source) {
    this.owner = owner;
    this.visibleRatio = 0;
    this.clippedDest = new Rect();
    this.clippedSource = new Rect();
    this.sourceRect = source;
    this.destRect = dest;
  }
  
  /**
  * Set how much of the sprite should be displayed.
  * 0 is full visibility, 1.0 is fully invisible
  *
  * @param percentage
  */
  public void setProgress (float percentage) {
    // 0 shows everything and 1 hides everything. A percentage of 0.25 leaves a visibleRatio of
    // 0.75.
    visibleRatio = 1 - percentage;
    
    // Copied from the owner on each call, so the clip follows moves and resizes.
    clippedDest.set(owner.desRect);
    clippedSource.set(owner.offsetToResourceRect);
    
    clippedDest.bottom = (int)(clippedDest.top + (clippedDest.height() * visibleRatio));
    // The bottom edge stays anchored. A height of 100 at 0.25 gives a 75 px destination moved down
    // by 25.
    clippedDest.offset(0, (int)(owner.desRect.height() * percentage));
    
    // The source keeps its top rows and drops the bottom ones.
    clippedSource.bottom = (int)(clippedSource.top + clippedSource.height() * visibleRatio);
  }

}
