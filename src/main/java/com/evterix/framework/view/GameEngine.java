/*
 * Runs the game on a dedicated thread driven by a GameLoop and ties that thread to the surface
 * lifecycle. The constructor fills the shared BaseObject.world with fresh pools and managers, and
 * shutdown tears them down again. startLevel, resume and surfaceCreated start or wake the loop
 * depending on surfaceReady and on whether the loop is running or paused, so a level can be chosen
 * before or after the surface exists.
 */
package com.evterix.framework.view;

import android.view.SurfaceHolder;

import com.app.log.Logger;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.GraphicPool;
import com.evterix.framework.physics.TileHitPool;
import com.evterix.framework.physics.Vector2Pool;
import com.evterix.framework.sound.SoundManager;
import com.evterix.framework.core.Camera;
import com.evterix.framework.system.ContactManager;
import com.evterix.framework.core.GameClock;
import com.evterix.framework.pool.GuardedObject;
import com.evterix.gamemario.entity.Level;

public class GameEngine extends GuardedObject implements SurfaceHolder.Callback {

	// Surface Elements
	private GameSurfaceView surfaceView;
	private Thread thread;
	private SurfaceHolder holder;

	private Object lock = new Object();
	/**
	 * Set only by surfaceCreated and cleared by surfaceDestroyed; startLevel and resume check it
	 * before touching the loop.
	 */
	private boolean surfaceReady = false;
	private boolean stopped = false;

	// Game Sub System
	FrameCallback frameCallback;
	public Level currentLevel;
	private GameLoop loop;

	public GameEngine() {
		loop = new GameLoop(this);

		// These world fields are static shared state; shutdown clears and nulls each one, while
		// inputSystem is only reset.
		BaseObject.world.vectorPool = new Vector2Pool();
		BaseObject.world.graphicPool = new GraphicPool();
		BaseObject.world.tileHitPool = new TileHitPool();
		BaseObject.world.soundManager = new SoundManager();
		BaseObject.world.contactManager = new ContactManager();

		BaseObject.world.clock = new GameClock();
		BaseObject.world.camera = new Camera();
		BaseObject.world.textureManager = new TextureManager();
		BaseObject.world.entityManager = new EntityManager();
	}

	public void pause() {
		if (loop != null && !loop.isPaused()) {
			loop.setPaused(true);
		}

		try {
			// The paused flag only takes effect at the top of the loop's next iteration; the
			// caller then blocks for 400 ms whether or not the loop was already paused.
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为当前游戏引擎加载 SurfaceView
	 */
	public void attachSurface(GameSurfaceView view) {
		if (view == null) {
			throw new IllegalArgumentException("surfaceview = null");
		}

		surfaceView = view;
		holder = view.getHolder();
	}

	public void setFrameCallback(FrameCallback callback) {
		frameCallback = callback;
	}

	/**
	 * Three cases by surfaceReady and running; with the surface not ready but the loop still
	 * running, no branch matches and l is not stored.
	 */
	public void startLevel(Level l) {
		Logger.debugTagged(this, "start level method accessed");
		/*
		 * 如果当前surface已经ready,且没有thread，则启动select level
		 */
		if (surfaceReady && !loop.isRunning()) {
			Logger.debugTagged(this, "surface is ready now , but not a running thread,so start a new level");

			// Both copies matter: the loop tests this engine's currentLevel, while the view's
			// update and render use its own field.
			this.currentLevel = l;
			surfaceView.setCurrentLevel(currentLevel);

			// running must be true before start, or run() would leave its while loop at once.
			loop.setRunning(true);
			thread = new Thread(loop);
			thread.setName("Game");
			thread.start();
		}
		/*
		 * 如果当前surface已经ready,并且已经有thread存在，则select level
		 */
		else if (surfaceReady && loop.isRunning()) {
			Logger.debugTagged(this, "surface is ready now ,and thread is running now, so we just change the levle(with pause and resume action)");

			// Pause, swap, then resumeLoop, which clears the flag and notifies a thread already
			// waiting on the resume lock.
			loop.setPaused(true);
			this.currentLevel = l;
			surfaceView.setCurrentLevel(currentLevel);

			loop.resumeLoop();
		}
		/*
		 * 如果当前surface还没准备好，并且没有thread runing,则只设置level
		 */
		else if (!surfaceReady && !loop.isRunning()) {
			Logger.debugTagged(this, "surface is NOT ready ,and thread is NOT running, just set level and then wait to surface create");
			this.currentLevel = l;
			surfaceView.setCurrentLevel(currentLevel);
		}
	}

	public void resume() {
		if (loop != null && surfaceReady) {
			loop.resumeLoop();
		}
	}

	public void switchLevel(Level l) {
		this.currentLevel = l;
		surfaceView.setCurrentLevel(currentLevel);

		// Unlike startLevel this neither checks surfaceReady nor pauses first, and resumeLoop also
		// clears any pause in place.
		loop.resumeLoop();
	}

	public void shutdown() {
		stopped = true;

		// running goes false before the paused thread is woken below, so on waking its continue
		// re-checks running and the thread leaves run().
		loop.setRunning(false);

		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (loop.isPaused())
			loop.resumeLoop();

		currentLevel = null;

		BaseObject.world.vectorPool.clear();
		BaseObject.world.vectorPool = null;
		BaseObject.world.tileHitPool.clear();
		BaseObject.world.tileHitPool = null;
		BaseObject.world.contactManager.reset();
		BaseObject.world.contactManager = null;
		BaseObject.world.entityManager.reset();
		BaseObject.world.entityManager = null;
		BaseObject.world.graphicPool.clear();
		BaseObject.world.graphicPool = null;

		BaseObject.world.soundManager.reset();
		BaseObject.world.soundManager = null;
		BaseObject.world.clock.reset();
		BaseObject.world.clock = null;
		BaseObject.world.camera.reset();
		BaseObject.world.camera = null;
		BaseObject.world.textureManager.clear();
		BaseObject.world.textureManager = null;
		// Only reset, not nulled, because the view's ButtonPad installed it rather than this
		// constructor.
		BaseObject.world.inputSystem.reset();

		thread = null;
		// Afterwards pause, resume and surfaceCreated see a null loop and do nothing.
		loop = null;
	}

	public boolean isStopped() {
		return stopped;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		Logger.debugTagged(this, "call back method (SurfaceCreated) has been called,now SurfaceCreated");

		/* 如果Surface创建时，没有游戏存在，则开启新的游戏，开启新的线程 */
		if (loop != null && !loop.isRunning()) {
			loop.setRunning(true);
			thread = new Thread(loop);
			thread.setName("Game");
			thread.start();
			Logger.debugTagged(this, "start a new thread!!!!!!!");
			
			// Clears any paused flag left over, for example from a pause() issued while the
			// surface was gone.
			loop.resumeLoop();
		}
		/* 如果Surface创建时，有游戏存在，但是已经Pause，则恢复 */
		else if (loop != null && loop.isPaused()) {
			Logger.debugTagged(this, "resume to the existed runnable");

			loop.resumeLoop();
		}
		/* A loop still marked running whose thread has ended gets a new thread; a live one is left alone. */
		else if (loop != null && !thread.isAlive()) {
			loop.setRunning(true);
			thread = new Thread(loop);
			thread.setName("Game");
			thread.start();
			Logger.debugTagged(this, "start a new thread!!!!!!!");
			
			loop.resumeLoop();
		}
		// Set even when no branch ran, as when the loop is running, unpaused and its thread alive.
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
	}

}
