/*
 * Defines an invincible JETTY-faction sprite whose purpose is to burst: its single box is
 * attack-only, and a moveBy call or being collided with makes spawnDebris launch up to four
 * JettyDebris pieces and then call die. spawn must run before use, because it sets the size that
 * createBodies reads and attaches the mirrored movement, contact, renderer and scroller
 * components. onHit ends the sprite without debris, and the guard in die stops the several paths
 * to death from calling the base die twice.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.Box;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Hitbox;
import com.evterix.behavior.MirroredCollision;
import com.evterix.behavior.Scroller;
import com.evterix.behavior.SpriteRenderer;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.pool.MathUtils;
import com.evterix.gamemario.R;

public class Jetty extends Sprite {
    private TextureManager graphics;
    
    private void setupAnimations(SpriteRenderer renderer) {
    	SpriteSelector idle = new SpriteSelector(State.IDLE.ordinal(), 5);
    	idle.add(new AnimationFrame(graphics.getRegion(R.drawable.jetty), 0, 0, 5,1,1f, 0.05f));
    	idle.add(new AnimationFrame(graphics.getRegion(R.drawable.jetty), 1, 0, 5,1,1f, 0.05f));
    	idle.add(new AnimationFrame(graphics.getRegion(R.drawable.jetty), 2, 0, 5,1,1f, 0.05f));
    	idle.add(new AnimationFrame(graphics.getRegion(R.drawable.jetty), 3, 0, 5,1,1f, 0.05f));
    	idle.add(new AnimationFrame(graphics.getRegion(R.drawable.jetty), 4, 0, 5,1,1f, 0.05f));
    	idle.setLooping(true);
    	renderer.addAnimation(idle);
	}
    
    /**
     * Launch velocities for debris piece i, in scaled units: x is multiplied by the sign of the
     * jetty's x velocity, and y is always negative; e.g. piece 2 gets an x of -50 scaled times
     * that sign and a y of -400 scaled.
     */
    private static float spawnOffsetX[] = new float[] {
    	  -GameConfig.scaled(12)
    	, -GameConfig.scaled(12)
    	, -GameConfig.scaled(50)
    	, -GameConfig.scaled(50)
    };
    
    private static float spawnOffsetY[] = new float[] {
      	-GameConfig.scaled(400)
    	, -GameConfig.scaled(500)
    	, -GameConfig.scaled(400)
    	, -GameConfig.scaled(500)
    };
    
    private void spawnDebris() {
    	EntityManager em = BaseObject.world.entityManager;
    	JettyDebris debris;
    	for (int i=0;i<4;i++) {
    		// A null from obtainSprite skips that piece, but die still runs after the loop.
    		if ((debris = (JettyDebris)em.obtainSprite(JettyDebris.class)) != null) {
    			Vector2 derivation = getVelocity();
    			debris.spawn(getCenterX(), getCenterY());
    			Vector2 vecBlast = debris.getVelocity();
    			vecBlast.set(MathUtils.signOf(derivation.x) * spawnOffsetX[i], spawnOffsetY[i]);
    			BaseObject.world.engine.currentLevel.addEntity(debris);
    		}
    	}
    	die();
    }
    
    protected void createBodies(ContactTracker contact) {
    	FixedSizeArray<Hitbox> boxes = new FixedSizeArray<Hitbox>(1);
    	boxes.add(new Box(0, 0, width, height, 10));
    	contact.setFixtures(boxes, null);
    	setAttackFixtures(boxes);
    	setVulnerableFixtures(null);
	}
    
    @Override
    public void moveBy(float x, float y) {
    	super.moveBy(x, y);
    	// Every call to moveBy bursts the sprite, so any movement routed through here spawns
    	// debris and kills it.
    	spawnDebris();
    }

    /**
     * A shot can be hit twice in one frame; it leaves its layer only once.
     */
    @Override
    public void die() {
    	if (getState() != State.DEATH) {
    		super.die();
    	}
    }

    @Override
	public void onHit(float x, float y) {
		super.onHit(x, y);
		die();
	}
    
    @Override
    public void onCollidedBy(int side, Sprite sprite) {
    	super.onCollidedBy(side, sprite);
    	// spawnDebris already calls die; the State.DEATH check in die absorbs this second call.
    	spawnDebris();
    	die();
    }
	
	public void spawn(float x, float y) {
    	faction = Faction.JETTY;
    	invincible = true;
    	int h = (int)GameConfig.scaled(30), w = (int)GameConfig.scaled(42);
        height = h;
        width = w;
		
        graphics = world.textureManager;
		EntityManager em = world.entityManager;
		SpriteRenderer jettyGfx = em.obtain(SpriteRenderer.class);
		setupAnimations(jettyGfx);
		
		Scroller scroller = em.obtain(Scroller.class);
		MirroredCollision movement = em.obtain(MirroredCollision.class);
		ContactTracker contact = em.obtain(ContactTracker.class);
        
        createBodies(contact);
        
        addComponent(movement);
        addComponent(contact);
        addComponent(jettyGfx);
        addComponent(scroller);
        flush();
        
        Vector2 pos = getPosition();
        // w and h equal width and height, so the x term is zero and x ends at x - 1; y gains half
        // the height, e.g. y 100 with h 30 gives 115.
        pos.set((width - w)/2.0f + x - 1, h/2 + y);
        setState(State.IDLE);
	}
}
