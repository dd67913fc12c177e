package com.evterix.framework.core;

import com.evterix.framework.config.GameConfig;
import com.evterix.framework.event.EventBus;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.input.ButtonPad;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.GraphicPool;
import com.evterix.framework.physics.SpriteLayer;
import com.evterix.framework.physics.TileHitPool;
import com.evterix.framework.physics.Vector2Pool;
import com.evterix.framework.sound.SoundManager;
import com.evterix.framework.system.ContactManager;
import com.evterix.framework.tilemap.TileMap;
import com.evterix.framework.view.GameEngine;

/**
 * What every object shares: the configuration, the engine and its managers, and the running
 * level's map and layers. The application, the engine and the level fill it in.
 */
public class World {

	public GameConfig config;
	public EventBus messageBus;
	public GameEngine engine;

	public EntityManager entityManager;
	public TextureManager textureManager;
	public SoundManager soundManager;
	public Vector2Pool vectorPool;
	public GraphicPool graphicPool;
	public TileHitPool tileHitPool;
	public ContactManager contactManager;
	public GameClock clock;
	public Camera camera;
	public ButtonPad inputSystem;

	public TileMap tileMap;
	public SpriteLayer backLayer;
	public SpriteLayer mainLayer;
}
