package com.evterix.gamemario.entity;

import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;

import com.evterix.behavior.GoalTrigger;
import com.evterix.framework.core.Camera;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Body;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.SpriteLayer;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.tilemap.TileMap;
import com.evterix.framework.tilemap.tmx.TmxObject;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.gamemario.data.GameProgress;

/*
 * General container for a level in the game.
 * 
 */
public class Level extends BaseObject implements Parcelable {

	private Hero hero;
	private TileMap tileMap;
	private EntityManager factory = world.entityManager;

	private SpriteLayer backLayer;
	private SpriteLayer mainLayer;
	private SpriteLayer flowerLayer;
	private CheckpointList checkpoints;
	private TextLayer textLayer;

	public static float scrollOffset = GameConfig.initialScroll;
	public int levelIndex;

	private LevelStats levelStats;

	private Performance performance;

	public LevelStats getLevelStats() {
		return levelStats;
	}

	public Performance getPerformance() {
		return performance;
	}

	/**
	 * Builds the tile map and layers and publishes them on world before spawning anything, so
	 * sprites created in the loop below already see the map size and layers.
	 */
	public Level(int index) {
		this.levelIndex = index;

		// Create tile map (from level map file)
		tileMap = new TileMap(index);

		backLayer = new SpriteLayer(world.config.activeRange * 1.5f);
		mainLayer = new SpriteLayer(world.config.activeRange * 1.5f);
		flowerLayer = new SpriteLayer(world.config.activeRange * 1.5f);
		world.tileMap = tileMap;

		// Configure world (to be accessible to sprites) and perspective.
		world.config.mapWidth = tileMap.widthPx;
		world.config.mapHeight = tileMap.heightPx;

		world.backLayer = backLayer;
		world.mainLayer = mainLayer;

		boolean soundEnable = GameProgress.getInstance().isSoundEnabled();
		world.soundManager.setEnabled(soundEnable);

		checkpoints = new CheckpointList();
		textLayer = new TextLayer();

		// initialize hero.
		hero = (Hero) factory.obtainSprite(Hero.class);
		// The hero is not added to any layer. draw renders it separately and release removes it
		// from the factory.
		hero.reset();
		hero.initialize();
		backLayer.setFocus(hero);

		world.camera.follow(hero);

		levelStats = new LevelStats();
		performance = new Performance();

		performance.initLevel(index);

		// Need to scan tile location array for level entities (enemies and
		// blocks)
		FixedSizeArray itemList = tileMap.getObjects();
		// When the map has no objects, nothing is spawned and the static scrollOffset keeps
		// whatever value it already had.
		if (itemList != null) {
			int itemCount = itemList.size();
			// Set start position for view scrolling.
			scrollOffset = GameConfig.initialScroll;

			// Coordinates are scaled by tileScale and truncated by the int cast, and only y is
			// shifted by scrollOffset. For example, with tileScale 2 and scrollOffset 40, item.y
			// 100 gives y = 160.
			TmxObject item;
			String objectName;
			// Only the first matching branch spawns, and a name or typeId can each select a
			// branch. Objects that match no branch are skipped.
			for (int i = 0; i < itemCount; i++) {
				item = (TmxObject) itemList.get(i);
				objectName = item.name;
				// adjust for scroll offset and apply tile scale.
				int y = (int) (item.y * GameConfig.tileScale - scrollOffset);
				int x = (int) (item.x * GameConfig.tileScale);
				int width = (int) (item.length * GameConfig.tileScale);
				int xx = (int) (item.width * GameConfig.tileScale);
				int yy = (int) (item.height * GameConfig.tileScale);

				String text = item.text;
				// Spawn entities:
				if ("M1".equals(objectName) || item.typeId == 241) {
					BaseEnemy enemy = (BaseEnemy) factory
							.obtainSprite(BaseEnemy.class);
					enemy.configure(x, y, item.startLeft);
					addToBackLayer(enemy);
					// enemyTotal and blockTotal feed the star calculation in
					// Performance.caculateAward.
					levelStats.enemyTotal++;
				}
				// 砖块
				else if ("brick".equals(objectName) || item.typeId == 1) {
					Brick brick = (Brick) factory.obtainSprite(Brick.class);
					brick.place(x, y, item.hidden);
					mainLayer.add(brick);
					levelStats.blockTotal++;
				}
				// 问号
				else if (item.typeId == 24) {
					QuestionBrick questionBrick = (QuestionBrick) factory.obtainSprite(QuestionBrick.class);
					questionBrick.spawn(x, y);
					// Exactly one flag is set per powerUp value. PowerUpHandler reads them: hasMushroom
					// gives a mushroom, hasFireItem a fire item, hasFlyItem a fly item, and none of
					// them a goomba.
					if ("true".equals(item.powerUp))
						questionBrick.hasMushroom = true;
					else if ("fire".equals(item.powerUp))
						questionBrick.hasFireItem = true;
					else if ("fly".equals(item.powerUp))
						questionBrick.hasFlyItem = true;
					mainLayer.add(questionBrick);
					levelStats.blockTotal++;
				}
				// 蘑菇敌人
				else if (item.typeId == 16) {
					Goomba goomba = (Goomba) factory.obtainSprite(Goomba.class);
					goomba.place(x, y);
					addToBackLayer(goomba);
					levelStats.goombaTotal++;
				}
				else if (item.typeId == 245) {
					WalkingEnemy walkingEnemy = (WalkingEnemy) factory.obtainSprite(WalkingEnemy.class);
					walkingEnemy.configure(x, y, 113, 79, item.startLeft);
					addToBackLayer(walkingEnemy);
				}
				else if (item.typeId == 237) {
					CrawlingEnemy crawlingEnemy = (CrawlingEnemy) factory.obtainSprite(CrawlingEnemy.class);
					crawlingEnemy.configure(x, y, 65, 37, item.startLeft);
					addToBackLayer(crawlingEnemy);
				}
				// 僵尸
				else if ("Zombie1".equals(objectName)) {
					Zombie zombie = (Zombie) factory.obtainSprite(Zombie.class);
					zombie.spawn(x, y, item.startLeft);
					addToBackLayer(zombie);
				}
				// 板子
				else if ("Platform".equals(objectName)) {
					MovingPlatform platform = (MovingPlatform) factory.obtainSprite(MovingPlatform.class);
					platform.spawn(x, y, width, xx, yy);
					mainLayer.add(platform);
				}
				// 到达终点线
				else if ("EndLine".equals(objectName)) {
					// The trigger is attached to the hero and fires at this x.
					GoalTrigger trigger = factory.obtain(GoalTrigger.class);
					trigger.setThreshold(x);
					hero.addComponent(trigger);
				}
				else if ("UpDown".equals(objectName)) {
					OneWayPlatform platform = (OneWayPlatform) factory.obtainSprite(OneWayPlatform.class);
					platform.spawn(x, y, 0, xx, yy);
					mainLayer.add(platform);
				} else if ("DDPlatform".equals(objectName)) {
					DownPlatform platform = (DownPlatform) factory.obtainSprite(DownPlatform.class);
					platform.spawn(x, y, 0, xx, yy);
					mainLayer.add(platform);
				} else if ("Flower".equals(objectName)) {
					Cower cower = (Cower) factory.obtainSprite(Cower.class);
					cower.place(x, y, xx, yy);
					flowerLayer.add(cower);
				} else if ("Fire".equals(objectName)) {
					Crawler crawler = (Crawler) factory.obtainSprite(Crawler.class);
					crawler.place(x, y, xx, yy);
					addToBackLayer(crawler);
				} else if ("SF".equals(objectName))
					checkpoints.addCheckpoint(x, y);
				else if ("TEXT".equals(objectName)) {
					textLayer.addText(x, y, xx, yy, text);
				} else if ("HeroFireItem".equals(objectName)) {
					FireItem fireItem = (FireItem) factory.obtainSprite(FireItem.class);
					fireItem.spawn(x, y, xx, yy);
					addToBackLayer(fireItem);
				} else if ("HeroFlyItem".equals(objectName)) {
					FlyItem flyItem = (FlyItem) factory.obtainSprite(FlyItem.class);
					flyItem.spawn(x, y, xx, yy);
					addToBackLayer(flyItem);
				}

			}
		}
	}

	private void addToBackLayer(Sprite entity) {
		backLayer.add(entity);
	}

	/**
	 * The hero updates before the layers, and the camera and the contacts update last.
	 */
	@Override
	public void update(float elapsed, BaseObject parent) {
		Camera camera = world.camera;
		hero.update(elapsed, hero);
		// After the hero moves, so the tiles are drawn with the camera the sprites are drawn with.
		tileMap.update(elapsed, null);

		flowerLayer.update(elapsed, null);
		backLayer.update(elapsed, null);
		mainLayer.update(elapsed, null);
		camera.update(elapsed, null);
		world.contactManager.update(elapsed, null);
	}

	/**
	 * Moves the hero to the nearest checkpoint left of x and restores its modes. If no such
	 * checkpoint exists, position and modes are left unchanged.
	 */
	public void updateHero(float x, boolean fireMode, boolean flyMode) {
		if (checkpoints != null) {
			Vector2 checkpoint = checkpoints.findNearestCheckpoint(x);
			if (checkpoint != null) {
				hero.getPosition().copyFrom(checkpoint);
				hero.updateDeathPath();
				hero.fireMode = fireMode;
				hero.flyMode = flyMode;
			}
		}
	}

	/* Render all game main-layer, non-tile visible entities */
	public void draw(Canvas canvas) {
		// First draw background
		tileMap.drawBackground(canvas);

		// Draw flower in flowerlayer
		int size = flowerLayer.size();
		// Flowers are drawn before the tiles so the tiles cover them. Back layer, main layer and
		// text follow, and the hero is drawn last so it is always on top.
		for (int i = 0; i < size; i++) {
			flowerLayer.getSprite(i).draw(canvas);
		}

		// Render level graphic tiles
		tileMap.drawTiles(canvas);

		size = backLayer.size();
		for (int i = 0; i < size; i++) {
			backLayer.getSprite(i).draw(canvas);
		}

		int size1 = mainLayer.size();
		for (int i = 0; i < size1; i++) {
			mainLayer.getSprite(i).draw(canvas);
		}
		textLayer.draw(canvas);
		// Render hero
		hero.draw(canvas);
	}

	/**
	 * Bodies go in the main layer, everything else in the back layer.
	 */
	public void addEntity(BaseObject entity) {
		if (entity instanceof Body) {
			mainLayer.add(entity);
			return;
		}
		backLayer.add(entity);
	}

	public void removeEntity(Sprite entity) {
		if (entity instanceof Body) {
			mainLayer.removeSprite(entity);
			return;
		}
		backLayer.removeSprite(entity);
	}

	public Hero getHero() {
		return hero;
	}

	public float getHeroX() {
		return hero.getPosition().x;
	}

	public boolean isHeroFireMode() {
		return hero.fireMode;
	}

	public boolean isHeroFlyMode() {
		return hero.flyMode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * After release, getLevelStats and getPerformance return null, and the world's tile map and
	 * shared managers are reset.
	 */
	public void release() {
		factory.removeSprite(hero);

		// Release limited resources.
		tileMap.release();

		// Cancel registrations.
		world.tileMap = null;
		backLayer.clearAll();
		mainLayer.clearAll();
		flowerLayer.clearAll();

		// Clean up all objects in the pipeline.
		world.contactManager.reset();
		world.camera.reset();
		world.tileHitPool.reset();
		world.messageBus.reset();

		// Relinquish unmanaged references.
		checkpoints = null;
		textLayer = null;
		performance = null;

		levelStats = null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
