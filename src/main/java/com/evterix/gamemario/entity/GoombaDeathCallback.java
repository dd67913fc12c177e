/*
 * The second stage of a Goomba death. When the rise and return fade completes, it switches the
 * Goomba to DEATH, queues deathEffect on the same FadeEffect and hands the listener on to
 * GoombaRemoveCallback. The animator is stored because this stage needs it to enqueue.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.FadeEffect;
import com.evterix.behavior.Listener;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;

class GoombaDeathCallback implements Listener
{
	final Goomba goomba;
	private final FadeEffect animator;
	
	GoombaDeathCallback(Goomba goomba, FadeEffect animator) {
		this.goomba = goomba;
		this.animator = animator;
	}

	@Override
	public void onFadeComplete(Sprite sprite)
	{
		goomba.setState(State.DEATH);
		animator.enqueue(goomba.deathEffect);
		animator.setListener(new GoombaRemoveCallback(this));
	}

}
