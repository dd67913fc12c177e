package com.evterix.gamemario.entity;

/**
 * Counts for the running level: what the map holds, counted when it loads, and what happened in
 * play.
 */
public class LevelStats {

	public int enemyTotal;
	public int blockTotal;
	public int goombaTotal;

	public int kills;
	public int deaths;
	public int bricksBroken;
	public int enemiesKilled;

	public int getBlockTotal() {
		return blockTotal;
	}

	public int getEnemyTotal() {
		return enemyTotal;
	}

	public void reset() {
		enemyTotal = 0;
		blockTotal = 0;
		goombaTotal = 0;
		kills = 0;
		deaths = 0;
		bricksBroken = 0;
		enemiesKilled = 0;
	}
}
