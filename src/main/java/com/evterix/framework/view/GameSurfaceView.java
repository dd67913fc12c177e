/*
 * Draws the game on a SurfaceView and serves as the engine's FrameCallback: update advances the
 * clock, the button pad and the current level, and render paints the level and overlays onto a
 * locked canvas. Surface lifecycle events are forwarded to BaseObject.world.engine, and touches go
 * to an input handler chosen by SDK level. The level is swapped under the holder's monitor, which
 * render also holds while drawing.
 */
package com.evterix.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.log.Logger;
import com.evterix.framework.input.ButtonPad;
import com.evterix.framework.input.InputHandler;
import com.evterix.framework.input.LegacyInputHandler;
import com.evterix.framework.input.MultiTouchInputHandler;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.config.GameConfig;
import com.evterix.gamemario.entity.Level;
import com.evterix.gamemario.entity.ScoreDisplay;

/**
 * 游戏模式下的专用surface绘图view
 */

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, FrameCallback
{

	private final static String TAG = GameSurfaceView.class.getSimpleName();

	private Level currentLevel;

	private Canvas canvas = null;

	// OverLay ui elements
	private ButtonPad emuPad;
	private ScoreDisplay scoreDisplay;

	private SurfaceHolder holder;

	// Input Control
	private InputHandler inputHandler;
	/**
	 * Time of the previous touch event, used to throttle rapid move events.
	 */
	private long lastTouchTime;

	public GameSurfaceView(Context context)
	{
		super(context);

		init();
	}

	private void sleepQuietly(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	private void init()
	{
		Logger.debugTagged(this, "BaseGameView has been access into its constructor");

		// Surface events go through this view to BaseObject.world.engine, which must exist
		// before the surface is created.
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		setKeepScreenOn(true);

		// Reads BaseObject.world.config, so that must be set before this view is constructed.
		initOverlays();

		// determine which input handler to user, depending on build level
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
		{
			inputHandler = new LegacyInputHandler();
		}
		else
		{
			inputHandler = new MultiTouchInputHandler();
		}

		// Records which setType call succeeded: 1 hardware, 2 push buffers, 3 normal; if only the
		// hardware call throws, it ends as 2.
		int fail_acceleration_mode = 1;
		try
		{
			// Try setting to hardware back, if it fails, use GPU back
			holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		}
		catch (Exception ignored)
		{

			try
			{
				// If setting to GPU back fails, just use the normal surface
				fail_acceleration_mode = 2;
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			catch (Exception ignored1)
			{
				fail_acceleration_mode = 3;
				holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			}
		}
		switch (fail_acceleration_mode)
		{
		case 1:
			Logger.debug(TAG, "Hardware surface Acceleration enable!! ^_^");
			break;
		case 2:
			Logger.debug(TAG, "GPU surface Acceleration enable!");
			break;
		default:
			Logger.debug(TAG, "No hardware acceleration available");
			break;
		}
	}

	public void initOverlays()
	{
		// EM-BUTTON
		int screenHeight = BaseObject.world.config.viewHeight;
		float emBtnSize = GameConfig.buttonScale;
		emuPad = new ButtonPad(emBtnSize);
		// The pad becomes the world input system, which onTouchEvent requires before handling
		// touches and which shutdown resets.
		BaseObject.world.inputSystem = emuPad;
		// Bottom-left placement: y is the view height minus the pad image height minus a scaled 10
		// margin.
		emuPad.setPosition((int) GameConfig.scaled(10), screenHeight - emuPad.getImage().getHeight() - (int) GameConfig.scaled(10));

		// SCORE-BAR
		scoreDisplay = new ScoreDisplay();
		scoreDisplay.layout(new Vector2(GameConfig.scaled(10), GameConfig.scaled(10)));

	}

	@Override
	public boolean update(float dt)
	{
		// Runs on the loop thread; currentLevel must already be set, since it is dereferenced
		// without a check.
		BaseObject.world.clock.update(dt, null);

		emuPad.update(dt, null);
		currentLevel.update(dt, null);

		return true;
	}

	@Override
	public boolean render(float dt)
	{
		try
		{
			canvas = holder.lockCanvas();
			// lockCanvas may return null, for instance while the surface is gone; the frame is
			// then skipped.
			if (canvas != null)
			{
				// Locked on holder, the same monitor as setCurrentLevel, so the level can't be
				// swapped mid-draw.
				synchronized (holder)
				{
					canvas.drawARGB(255, 0, 0, 0);
					currentLevel.draw(canvas);
					emuPad.draw(canvas);
					// The score bar advances here, inside render, not in update.
					scoreDisplay.update(dt, null);
					scoreDisplay.draw(canvas);
				}
			}
		}
		catch (Exception e)
		{
			// A drawing exception only loses this frame; the finally block still posts a locked
			// canvas.
			e.printStackTrace();
		}
		finally
		{
			if (canvas != null)
			{
				holder.unlockCanvasAndPost(canvas);
			}
		}

		// GameLoop ignores the return value.
		return true;
	}

	public Level getCurrentLevel()
	{
		return currentLevel;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (BaseObject.world.inputSystem != null && inputHandler != null)
		{
			inputHandler.handleTouch(event);
		}

		long curTime = System.currentTimeMillis();

		// Throttle move events that arrive less than 32ms apart by sleeping on the UI thread
		if (event.getAction() == MotionEvent.ACTION_MOVE && curTime - lastTouchTime < 32)
		{
			// For example, two moves 20 ms apart make the UI thread sleep 32 ms; lastTouchTime
			// keeps the time read before sleeping.
			sleepQuietly(32);
		}

		lastTouchTime = curTime;

		return true;
	}

	public void setEmuButtonVisible(boolean visible)
	{
		emuPad.setVisible(visible);
	}
	
	public void setCurrentLevel(Level l)
	{
		// Holds the same monitor as render's drawing block, so a swap waits for the current draw
		// to finish.
		synchronized (holder)
		{
			this.currentLevel = l;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		GameEngine e = BaseObject.world.engine;
		Logger.debugTagged(this, "surfaceCreated()");

		if (e == null)
		{
			throw new IllegalArgumentException("Not existed Game Instance, surfaceCreated must follow game creation");
		}

		e.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Logger.debugTagged(this, "surfaceDestroyed()");
		BaseObject.world.engine.surfaceDestroyed(holder);
	}

}
