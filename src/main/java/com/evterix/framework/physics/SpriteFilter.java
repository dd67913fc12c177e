/*
 * Decides per sprite whether SpriteLayer parks it rather than updating it.
 */
package com.evterix.framework.physics;

public interface SpriteFilter {

    boolean accepts(Sprite body);

}
