/*
 * Tracks one level's score and star rating. initLevel resets the fields and loads the running
 * total from GameProgress, tick adds elapsed time to distance, and the scoring methods read the
 * current level's LevelStats through BaseObject.world.engine.currentLevel, so a level must be
 * active when they are called. Instances sort by levelIndex.
 */
package com.evterix.gamemario.entity;

import com.evterix.framework.physics.BaseObject;
import com.evterix.gamemario.data.GameProgress;

public class Performance implements Comparable{

	public int levelIndex;		// 关卡索引
	public float distance;		// 路程距离
	public int score = 0;
	public int stars; 			// 关卡得到几颗星
	public int already;

	private int alreadyKill = 0;
	private int levelScore;
	/**
	 * Total score read from GameProgress in initLevel and cleared by scoreRestart.
	 */
	private int mLastScore;//进入关卡是上一次所的总分
	
	public Performance() {
	}
	
	public Performance(Performance p){
		this.levelIndex		= p.levelIndex;
		this.distance		= p.distance;
		this.score			= p.score;
		this.stars			= p.stars;
		this.already			= p.already;
		this.score			= 0;
	}
	
	// 计算Mushroom数量
	public int caculateMushroom() {
		return 1;
	}
	
	// 计算分数
	public int caculateScore() {
		// Each counted block is worth 100. For example, 7 blocks and a stored total of 1200 return
		// 1900.
		int kill = BaseObject.world.engine.currentLevel.getLevelStats().getBlockTotal();			
		score = kill * 100;
		return score + mLastScore;
	}

	public int getfinalScore() {
			// alreadyKill holds the block count saved by scoreRestart, so blocks from before a
			// restart still count after the stats are reset.
			return score + alreadyKill * 100;
	}

	public int caculateAward() {
		// 怪物
		int enemyTotal = BaseObject.world.engine.currentLevel.getLevelStats().getEnemyTotal();
		// 砖块
		int blockTotal = BaseObject.world.engine.currentLevel.getLevelStats().getBlockTotal();

		// 计算星
		float st = Math.min(1, Math.max(0, blockTotal / (enemyTotal * 1.0f)));
		// The block-to-enemy ratio is clamped to 0..1 and is worth up to 50. For example, 6 blocks
		// and 8 enemies give 0.75, which is 37.5.
		float stb = st * 50;
		
		// 分数根据距离，初始距离为0， 当所段路程小于80时，距离为0时得分最高，50分；
		// 当所段路程大于80，小于400时，最大50，最小0
		float ds = 0.f;
		// Below 80 the distance part is the full 50. From 80 it falls linearly, e.g. distance 240
		// gives 1 - 160/320 = 0.5, i.e. 25. From 400 on it is 0.
		if(distance / 80 < 1) {
			ds = 1;
		} else if (distance < 400) {
			ds = Math.min(1, Math.max(0,1 - (distance - 80) / 320));
		}
		
		// Cast truncates. Continuing the example, 37.5 plus the 25 for distance 240 gives 62,
		// which earns 1 star under the 85, 65 and 40 thresholds.
		int totsc = (int)(ds * 50 + stb);
		
		int sts = 0;
		if (totsc >= 85) {
			sts = 3;
		} else if (totsc < 85 && totsc >= 65) {
			sts = 2;
		} else if (totsc < 65 && totsc >= 40) {
			sts = 1;
		} else {
			sts = 0;
		}
		stars = sts;
		score = blockTotal * 100;
		return sts;
	}

	public void initLevel(int index) {
		levelIndex = index;
		distance = 0;
		stars = 0; // 默认0星
		score = 0;
		// 每次进入关卡以前，读取上一关卡总分
		mLastScore = GameProgress.getInstance().getScore();
	}

	public int compareTo(Performance another) {
		// Ascending by levelIndex.
		return (this.levelIndex - another.levelIndex);
	}

	public void tick(float elapsed) {
		distance += elapsed;
	}
	
	public void scoreRestart(){
		// Saves the block count before the stats reset, so getfinalScore can still add it.
		alreadyKill = BaseObject.world.engine.currentLevel.getLevelStats().getBlockTotal();
		BaseObject.world.engine.currentLevel.getLevelStats().reset();
		mLastScore = 0;
	}

	@Override
	public int compareTo(Object other) {
		return compareTo((Performance)other);
	}
}
