/*
 * Drives a sprite up and down at a fixed scaled speed during the movement phase. It turns the
 * sprite around near the bottom and top of the view and clamps it horizontally inside the view
 * width. update does nothing while the sprite is on a wall or blocked on the left.
 */
package com.evterix.behavior;

import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.Vector2;

public class Bouncer extends PooledComponent {
	private static final int speed = (int) GameConfig.scaled(110);
	private static final Vector2 startVelocity = new Vector2(0.0F, speed);
	private static final int lowBoundary = (int) GameConfig.scaled(50);
	private static final int highBoundary = (int) GameConfig.scaled(50);

	private Vector2 velocity;
	public Bouncer() {
		setPhase(UpdatePhase.MOVEMENT.ordinal());
		
		velocity = new Vector2();
		
		velocity.copyFrom(startVelocity); 
	}
	
	/**
	 * Clamps x to the range 0 to viewWidth minus the sprite width, leaving y untouched.
	 */
	private void keepInScreen(Vector2 position, Sprite self) {
		float x = position.x;
		float y = position.y;
		
		if (x < 0f) {
			position.set(0, y);
		} else if (x >= (world.config.viewWidth - self.width)) {
			position.set(world.config.viewWidth - self.width, y);
		}
	}
	@Override
	public void reset() {
		super.reset();
		
		startVelocity.set(0, speed);
	}

	@Override
	public void update(float dt, BaseObject baseObject)
	{
		super.update(dt, baseObject);

		Sprite m = (Sprite)baseObject;
		
		if (!m.onWall && !m.blockedLeft) {
			Vector2 s = m.getVelocity();
			Vector2 l = m.getPosition();
			
			// A stopped sprite restarts at startVelocity, moving toward larger y. Otherwise its y
			// speed flips to +speed below lowBoundary and to -speed once its top edge passes
			// viewHeight minus highBoundary.
			if (s.y != 0) {
				if ((s.y < 0f) && (l.y < lowBoundary)) {
					s.y = speed;
				} else if ((s.y > 0f) && ((l.y + m.height) > (world.config.viewHeight - highBoundary))) {
					s.y = -speed;
				}
			} else {
				s.copyFrom(startVelocity);
			}
			
			// velocity holds this frame's displacement, so the sprite's own velocity stays
			// unscaled; a speed of 100 with dt 0.02 moves 2 units.
			velocity.copyFrom(s);
			velocity.scale(dt);
			
			m.setOffset(velocity.x, velocity.y);
			
			l.addVector(velocity);
			
			keepInScreen(l, m);
			
			m.setPosition(l);
		}
	}
}
