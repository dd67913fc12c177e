/*
 * Horizontal platform that patrols between its spawn x and an end x, and reacts to the player
 * through PlayerCollision. spawn is the entry point: it sets the collision flags, position, size
 * and endX before initialize runs. initialize then reads endX and the position to set the patrol
 * limits, adds the components, flushes them and starts in MOVE.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.Patrol;
import com.evterix.behavior.PlayerCollision;
import com.evterix.behavior.SpriteRenderer;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.Body;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.State;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.gamemario.R;

public class MovingPlatform extends Body {

	protected TextureManager atlas;

	private int endX;

	private boolean enabled = true;
	public boolean triggered = false;

	public MovingPlatform() {
		// Without an argument the body type is 100.
		super(100);
	}

	public MovingPlatform(int type) {
		super(type);
	}

	@Override
	public void reset() {
		super.reset();
		// Only triggered is cleared; endX and the size are rewritten by the next spawn.
		triggered = false;
	}

	public void spawn(int x, int y, int w, int h, int type) {
		this.ignoreSide = true;
		this.collisionState = 1;

		this.getPosition().set(x,y);
		// Width comes from the h argument unscaled, while height is a fixed scaled 20.
		this.width = h;
		this.height = GameConfig.scaled(20);
		// The span is measured from x: a spawn at x 100 with w 200 gives endX 300.
		endX  = w + x;
		initialize();
	}


	protected void setupAnimations(SpriteRenderer s){

		SpriteSelector idle = new SpriteSelector(State.IDLE.ordinal(), 1);

		idle.add(new com.evterix.framework.graphic.AnimationFrame(atlas.getRegion(R.drawable.platform),0,0,1,1,3,0.1f));
		s.addAnimation(idle);

		SpriteSelector move = new SpriteSelector(State.MOVE.ordinal(), 1);
		move.add( new com.evterix.framework.graphic.AnimationFrame(atlas.getRegion(R.drawable.platform),0,0,1,1,3,0.2f));
		move.setLooping(true);
		s.addAnimation(move);

	}

	public void initialize() {
		faction = Faction.NONE;
		atlas = world.textureManager;
		EntityManager manager = world.entityManager;
		SpriteRenderer s = manager.obtain(SpriteRenderer.class);
		setupAnimations(s);

		Patrol patrol = manager.obtain(Patrol.class);
		patrol.setReversed(direction.x>=0);

		// patrol between the spawn point and the end point
		if (endX!=getPosition().x){
			// endX is the largest x and the spawn x the smallest. With w equal to 0 the two match
			// and no limits are set.
			patrol.setMaxX(endX);
			// The cast drops any fraction of the spawn x.
			patrol.setMinX((int) getPosition().x);
		}
		this.addComponent(manager.obtain(PlayerCollision.class));

		this.addComponent(patrol);
		this.addComponent(s);

		flush();
		this.setState(State.MOVE);
		this.className = "OneWayPlatform";

	}

	public boolean isEnabled(){		
		return enabled;
	}	

}
