package com.evterix.framework.view;

import com.app.log.Logger;

class GameLoop implements Runnable
{
	final GameEngine engine;

	private int targetFps; // Target frame rate
	private final long frameIntervalMillis;

	private Object pauseLock;

	// 暂停时线程在此锁上等待
	private Object resumeLock;
	private volatile boolean paused;

	private volatile boolean running;

	public GameLoop(GameEngine engine)
	{
		this.engine = engine;
		this.targetFps = Integer.MAX_VALUE;
		this.frameIntervalMillis = 1000 / targetFps;
		pauseLock = new Object();
		resumeLock = new Object();
		paused = false;
		running = false;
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

	public synchronized void setRunning(boolean running)
	{
		this.running = running;
	}

	public synchronized boolean isRunning()
	{
		return running;
	}

	/**
	 * Pause Control
	 */
	public synchronized void setPaused(boolean paused)
	{
		Logger.debugTagged(this, "Game paused State is " + paused);
		this.paused = paused;
	}

	public synchronized boolean isPaused()
	{
		return paused;
	}

	/**
	 * Clears the flag before notifying, so the woken thread does not wait again.
	 */
	public void resumeLoop()
	{

		setPaused(false);

		synchronized (resumeLock)
		{
			try
			{
				Logger.debugTagged(this, "notify action,now thread is active");
				// notify must be called while holding resumeLock's monitor, or it throws
				// IllegalMonitorStateException.
				resumeLock.notify();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Game loop: waits while paused, otherwise updates and renders the current
	 * level with the time elapsed since the last frame.
	 */
	@Override
	public void run()
	{
		long lastTime = System.currentTimeMillis();

		while (running)
		{
			if (paused)
			{
				try
				{
					synchronized (resumeLock)
					{
						Logger.debugTagged(this, "thread is now PAUSED !!!!!!");
						// Blocks until resumeLoop() notifies, unless it has already cleared paused.
						// The continue then re-checks running and paused before any frame work.
						if (paused)
							resumeLock.wait();
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				Logger.debugTagged(this, "thread is now RESUMED !!!!!!");
				continue;
			}

			if (engine.currentLevel != null)
			{
				long currentTime = System.currentTimeMillis();
				long timeDifference = currentTime - lastTime;
				// Gaps of 12 ms or less are skipped, so dt is at least 0.013 s before clamping.
				if (timeDifference > 12)
				{
					// For example, a 250 ms gap gives 0.25 s, which is clamped to 0.1, so one
					// stall advances the simulation by at most 0.1 s.
					float dt = timeDifference * 0.001f;

					// Clamp dt to at most 0.1 seconds
					if (dt > 0.1f)
					{
						dt = 0.1f;
					}

					if (engine.frameCallback != null)
					{
						// Current level in update and render things
						engine.frameCallback.update(dt);
						engine.frameCallback.render(dt);
					}

					// 计算本帧 update/render 所用时间，不足一帧间隔则补足睡眠
					long divi = System.currentTimeMillis() - currentTime;
					if (divi < frameIntervalMillis)
					{
						sleepQuietly(frameIntervalMillis - divi);
					}

					engine.currentLevel.getPerformance().tick(dt);
					// lastTime is taken before update and render, so their duration counts toward
					// the next frame's dt.
					lastTime = currentTime;
				}
			}
			else
			{
				// Don't burn the CPU if the level isn't up & running yet.
				sleepQuietly(500);
			}
		}

		running = false;
	}

}
