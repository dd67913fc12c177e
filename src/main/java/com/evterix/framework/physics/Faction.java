package com.evterix.framework.physics;

/**
 * Enumerates the parties that may interact with each other in the game engine
 */
public enum Faction {
	/**
	 * Sprite.collideWith reacts only between different factions. NONE is the reset default.
	 */
	NONE,
	PLAYER,
	ENEMY,
	JETTY;
}
