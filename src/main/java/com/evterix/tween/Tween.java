/*
 * Base for time-driven sprite effects. start records the clock time and sets running. Each update
 * divides the elapsed time by duration, eases and clamps the result to 0..1, and passes it to
 * apply. Once the elapsed time reaches duration, apply gets one final call with 1 unless the last
 * progress was already 1, and the tween is then marked finished and stops. A duration of zero or
 * less means update does nothing and the tween never finishes.
 */
package com.evterix.tween;

import com.evterix.easing.Easing;
import com.evterix.easing.Linear;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.core.GameClock;

/**
 * Tween that animates an entity over a duration.
 */
public abstract class Tween extends BaseObject {

    protected boolean finished;
    protected boolean running;
    protected float startTime;
    protected float duration;
    protected float progress;
    /**
     * Time is read from the game clock, not summed from deltaTime.
     */
    protected GameClock timer;
    protected Easing easing;

    public Tween(float duration) {
        // reset runs before duration and easing are assigned and does not touch them, so both
        // survive later resets.
        reset();
        this.duration = duration;
        this.easing = new Linear();
    }

    @Override
    public void reset() {
        super.reset();
        startTime = 0f;
        progress = 0f;
        finished = false;
        running = false;
        // Reset reads world.clock, so the world must exist before any Tween is built.
        timer = BaseObject.world.clock;
    }

    public abstract void apply(float deltaTime, float progress, Sprite any);

    @Override
    public void update(float deltaTime, BaseObject any) {
        super.update(deltaTime, any);

        if (running && duration > 0) {
            float currentTime = timer.getTime();
            Sprite sprite = (Sprite) any;

            // For example, with start at 10 and duration 2, a clock reading of 11 gives progress
            // 0.5, and a reading of 12.1 takes the finishing branch.
            if (currentTime < startTime + duration) {
                progress = (currentTime - startTime) / duration;
                progress = Math.min(Math.max(this.easing.ease(progress), 0.0f), 1.0f);

                this.apply(deltaTime, progress, sprite);
            } else {

                // call finishing iteration
                if (this.progress < 1.0f) {
                    this.apply(deltaTime, 1.0f, sprite);
                }

                progress = 1.0f;
                finished = true;
                running = false;
            }
        }
    }

    /**
     * Calling start again restarts from the current time. It does not clear finished, which stays
     * true from an earlier run until reset or stop.
     */
    public void start() {
        startTime = timer.getTime();
        running = true;
    }

    public void stop() {
        progress = 0f;
        finished = false;
        running = false;
    }

    public boolean isFinished() {
        return finished;
    }

    public float getProgress() {
        return this.progress;
    }
}
