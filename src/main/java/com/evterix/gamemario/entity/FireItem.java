/*
 * Sets up a falling pickup sprite in the ENEMY faction whose single box is registered only as a
 * vulnerable fixture, with no attack fixtures. spawn builds the renderer, mirrored movement,
 * gravity and contact components, flushes them, and then sizes, places and idles the sprite.
 * setupAnimations needs graphics to be set first, so spawn assigns it before the call;
 * setupAnimations also stamps itemKind as FIRE. Any collision this sprite reports through
 * onCollide costs it a hit point and calls die.
 */
package com.evterix.gamemario.entity;

import com.evterix.behavior.Box;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Gravity;
import com.evterix.behavior.Hitbox;
import com.evterix.behavior.MirroredCollision;
import com.evterix.behavior.SpriteRenderer;
import com.evterix.framework.config.GameConfig;
import com.evterix.framework.physics.EntityManager;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.core.SpriteKind;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.graphic.AnimationFrame;
import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.graphic.TextureManager;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.gamemario.R;

/**
 * The fire power-up: its `itemKind` marks it as a FIRE item for `Hero.onCollidedBy`.
 */
public class FireItem extends Sprite {
    private TextureManager graphics;
    /**
     * Centers the item horizontally within the span from left to left + w and aligns it to top;
     * e.g. left 100, w 96 and a width of 48 give x = (96 - 48) / 2 + 100 = 124.
     */
    public void spawn(int left, int top, int w, int h) {
        int height = (int)GameConfig.scaled(48), width = (int)GameConfig.scaled(48);

        graphics = world.textureManager;
        EntityManager em = world.entityManager;
        
        SpriteRenderer enemyGfx = em.obtain(SpriteRenderer.class);
        setupAnimations(enemyGfx);
        
        addComponent(enemyGfx);
        MirroredCollision movement = em.obtain(MirroredCollision.class);
        ContactTracker contact = em.obtain(ContactTracker.class);
        FixedSizeArray<Hitbox> boxes = new FixedSizeArray<Hitbox>(1);
        boxes.add(new Box(0, 0, width, height, 3));
        
        // The box goes only in the second slot, so the contact tracker gets nothing to attack
        // with.
        contact.setFixtures(null, boxes);
        setAttackFixtures(null);
        setVulnerableFixtures(boxes);
        addComponent(movement);
        addComponent(em.obtain(Gravity.class));
        addComponent(contact);
        flush();

        this.height = height;
        this.width = width;
        Vector2 pos = getPosition();
        pos.set((w - width)/ 2 + left, top);
        faction = Faction.ENEMY;
        setState(State.IDLE);
    }
    
    protected void setupAnimations(SpriteRenderer renderer) {
    	SpriteSelector idle = new SpriteSelector(State.IDLE.ordinal(),1);
        idle.add(new AnimationFrame(graphics.getRegion(R.drawable.fire_turtle3),1));
        SpriteSelector move = new SpriteSelector(State.MOVE.ordinal(),1);
        move.add(new AnimationFrame(graphics.getRegion(R.drawable.fire_turtle3),1));
        renderer.addAnimation(idle);
        renderer.addAnimation(move);
        itemKind = SpriteKind.FIRE.ordinal();
	}

    @Override
    public void onCollide(int side, Sprite other) {
        super.onCollide(side, other);
        hitPoints--;
        blockedLeft = true;
        die();
    }
}
