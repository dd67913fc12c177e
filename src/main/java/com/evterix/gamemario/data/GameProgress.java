/*
 * Game progress shared by the whole process. getInstance creates it and loads it from preferences.
 * Without a save it falls back to level 1, 5 lives, and an empty 25-slot record array with a level
 * 1 entry. save writes the whole object as JSON under the "UserInfo" key, and recordPerformance
 * keeps the best star count per level and saves at once. The level, lives, records and save
 * methods are synchronized; the score and sound accessors and load are not.
 */
package com.evterix.gamemario.data;

import com.app.json.JsonMapper;
import com.app.prefs.PrefsHelper;
import com.evterix.gamemario.entity.Performance;

/**
 * 关于游戏进度的相关信息
 * 
 */
public class GameProgress {
	private  boolean soundEnabled = false;
	/**
	 * Number of record slots in a fresh array; LevelActivity's stars array has the same length.
	 */
	private static final int maxLevel = 25;
	private int score;
	private int lives;
	private int currentLevel;
	private Performance[] performances;
	
	public void setScore(int score) {
		this.score = score;
	}

	

	/**
	 * 记录一个关卡的纪录
	 * 
	 * @param performance
	 */
	public synchronized void recordPerformance(Performance performance) {
		// Rejects a null record, a missing or empty array, and levels outside 1..length. With 25
		// slots, level 0 or 26 returns without saving.
		if (performance == null || performances == null
				|| performances.length == 0
				|| performance.levelIndex < 1
				|| performance.levelIndex > performances.length) {
			return;
		}
		// 记录
		Performance copy = new Performance(performance);
		// The new copy is what gets stored. Level 3 goes to slot 2.
		int index = copy.levelIndex - 1;
		if (performances[index] == null) {
			// 该关卡没有记录的时候，直接设置
			performances[index] = copy;
		} else {
			// 如果成就更好，替换成更好的成绩
			if (performances[index].stars < copy.stars) {
				// Only a strictly higher star count replaces the stored record; a tie keeps the
				// older one.
				performances[index] = copy;
			}
		}

		// 保存
		save();
	}

	/**
	 * 设置是否开启声音
	 * 
	 * @param enable
	 */
	public void setSoundEnabled(boolean enable) {
		this.soundEnabled = enable;
	}

	public synchronized void setPerformances(Performance[] performances) {
		this.performances = performances;
	}

	public int getScore() {
		return score;
	}

	public synchronized void setLives(int lives) {
		this.lives = lives;
	}

	public synchronized void setCurrentLevel(int level) {
		this.currentLevel = level;
	}

	/**
	 * 获取25个关卡的纪录
	 * 
	 * @return
	 */
	public synchronized Performance[] getPerformances() {
		return performances;
	}

	/**
	 * 获取剩余生命数
	 * 
	 * @return
	 */
	public synchronized int getLives() {
		return lives;
	}

	/**
	 * 获取当前大的关卡
	 * 
	 * @return
	 */
	public synchronized int getCurrentLevel() {
		return currentLevel;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * 初始化游戏进度数据
	 */
	private void initDefaults() {
		setCurrentLevel(1);
		setLives(5);
		setPerformances(new Performance[maxLevel]);

		// 让第一关打通
		Performance p = new Performance();
		p.levelIndex = 1;

		// recordPerformance saves, so the defaults are written to preferences at once.
		recordPerformance(p);
	}

	/**
	 * 持久化游戏进度
	 */
	public synchronized void save() {
		// Serializes the static instance. getInstance assigns it before calling load, so a save
		// made during loading already finds it.
		final String serialization = JsonMapper.getInstance().toJson(instance);

		PrefsHelper.getInstance().putString(Constants.SECTION, serialization);
	}

	/**
	 * 读取用户进度数据
	 */
	public void load() {
		String jsonString = PrefsHelper.getInstance().getString(
				Constants.SECTION);
		// Only level, lives and performances are copied from the parsed object; score and the
		// sound flag are not. Unreadable JSON was logged by fromJson and counts as no save.
		GameProgress gp = jsonString == null || "".equals(jsonString) ? null
				: (GameProgress) JsonMapper.getInstance().fromJson(jsonString, GameProgress.class);
		if (gp != null) {
			setCurrentLevel(gp.getCurrentLevel());
			setLives(gp.getLives());
			setPerformances(gp.getPerformances());

			// Covers a save that has no performances field.
			if (getPerformances() == null) {
				// 如果历史记录是空的话，新建一个默认数组
				setPerformances(new Performance[maxLevel]);
			}
		} else {
			initDefaults();
		}
	}

	public GameProgress() {
	};

	private static GameProgress instance;

	public static synchronized GameProgress getInstance() {
		// The first call creates and loads the object; later calls return that same object.
		if (instance == null) {
			instance = new GameProgress();
			instance.load();
		}

		return instance;
	}

	/**
	 * SharedPreferences中储存的section，如果使用可以自己改变
	 * 
	 */
	class Constants {
		public static final String SECTION = "UserInfo";
	}
}
