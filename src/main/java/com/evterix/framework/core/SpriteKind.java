package com.evterix.framework.core;

/**
 * What a sprite is, stored in Sprite.itemKind by ordinal.
 */
public enum SpriteKind {
	NONE, COIN, MUSHROOM, FIRE, FLY
}
