/*
 * Plays a queue of tweens on a sprite one after another during the animation phase and tells a
 * Listener once the queue empties. Tweens must be enqueued before setListener, because setListener
 * turns fading on and enqueue ignores tweens while fading. Each update sorts the queue with
 * FadeComparator, runs the head tween and drops it once it has finished.
 */
package com.evterix.behavior;

import com.evterix.tween.Tween;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.pool.FixedSizeArray;

public class FadeEffect extends PooledComponent {
	private FixedSizeArray fadeQueue;
	private Listener listener;
	private FadeComparator comparator;
	
	private boolean fading;
	
	public FadeEffect() {
		comparator = new FadeComparator(this);
		
		fadeQueue = new FixedSizeArray(5);
		fading = false;
		setPhase(UpdatePhase.ANIMATION.ordinal());
		fadeQueue.setComparator(comparator);

		reset();
	}

	@Override
	public void reset() {
		super.reset();
		
		listener = null;
		fading = false;
		fadeQueue.clear();
	}

	@Override
	public void update(float dt, BaseObject baseObject)
	{
		super.update(dt, baseObject);

		fadeQueue.sort(true);

		boolean queue = (fadeQueue.size() > 0) && fading;

		if (queue) {
			FadeEntry entry = (FadeEntry) fadeQueue.get(0);
			
			if (entry != null) {
				Tween shape = entry.shape;
				Sprite b = (Sprite)baseObject;
				
				shape.update(dt, b);
				
				// A tween still at zero progress after its update is started here, since it was
				// stopped when enqueued.
				if (shape.getProgress() == 0f) {
					shape.start();
				} else if (shape.isFinished()) {
					fadeQueue.removeAt(0);
					
					// Clearing fading before the callback lets the listener enqueue new tweens
					// right away.
					if (fadeQueue.size() == 0) { fading = false; }
					
					if ((fadeQueue.size() == 0) && (listener != null)) {
						listener.onFadeComplete(b);
					}
				}
			}
		}
		
		if (fadeQueue.size() == 0) { fading = false; }
	}

	public void enqueue(Tween shape) {
		if (!fading && (shape != null)) {
			FadeEntry id = new FadeEntry();
			id.shape = shape;
			// alpha holds the enqueue time, the key FadeComparator sorts by, larger first.
			id.alpha = world.clock.getTime();

			shape.stop();
			
			fadeQueue.add(id);
		}
	}

	public void setListener(Listener l) {
		listener = l;
		fading = true;
	}
}
