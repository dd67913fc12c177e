/*
 * Faces the owner toward the hero each frame, and after the hero has stayed out of range for
 * longer than spawnInterval, queues three tweens on the owner's FadeEffect. The tweens run between
 * the owner's position and a point above it. The timer goes back to the full interval on every
 * frame the hero is close.
 */
package com.evterix.behavior;

import com.evterix.tween.Damper;
import com.evterix.tween.Smoother;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.config.GameConfig;
import com.evterix.gamemario.entity.Level;

/**
 * Periodically queues effects on the owner while the player is away from it, and sets the
 * owner's flip flag from the player's side.
 */

public class EffectTrigger extends PooledComponent {

    private Smoother dustEmitter;
    private Smoother sparkEmitter;
    private Damper puffEmitter;
    private Vector2 offset;
    private float spawnInterval;
    private float spawnTimer;

    public EffectTrigger() {
        this.dustEmitter = new Smoother(1.0f);
        this.sparkEmitter = new Smoother(1.0f);
        this.puffEmitter = new Damper(0.5f);
        this.offset = new Vector2();
        // This must be set before reset runs, because reset copies it into spawnTimer.
        spawnInterval = 4.5f;

        reset();
        setPhase(UpdatePhase.PRE_DRAW.ordinal());
    }

    private void spawnEffect(Sprite sprite) {
        Vector2 pos = sprite.getPosition();
        offset.copyFrom(pos);
        // The target point is the position moved on y by minus the owner's height plus scaled 10.
        offset.add(0, -sprite.height + GameConfig.scaled(10));

        dustEmitter.setPath(pos, offset);
        sparkEmitter.setPath(offset, pos);
    }

    @Override
    public void reset() {
        spawnTimer = spawnInterval;
    }

    @Override
    public void update(float dt, BaseObject obj) {
        super.update(dt, obj);
        Sprite me = (Sprite) obj;

        Sprite player = world.engine.currentLevel.getHero();
        Vector2 pos = player.getPosition();
        SpriteRenderer mirror = (SpriteRenderer)me.getComponent(SpriteRenderer.class);

        // Range is measured from both the owner's left and right edges and widened by
        // Level.scrollOffset.
        if (Math.abs(pos.x - me.getPosition().x) <= player.width + Level.scrollOffset ||
                Math.abs(pos.x - (me.getPosition().x + me.width)) <= Level.scrollOffset) {
            spawnTimer = spawnInterval;
        }

        // Equal x counts as flipped. The owner must carry SpriteRenderer and FadeEffect behaviors.
        if (pos.x - me.getPosition().x > 0) {
            mirror.facingRight = true;
        } else {
            mirror.facingRight = false;
        }

        // The timer counts down while non-negative, so an effect fires on the first frame after it
        // drops below zero, a little more than 4.5 seconds away.
        if (spawnTimer >= 0) {
            spawnTimer -= dt;
        } else {
            spawnTimer = spawnInterval;
            FadeEffect eff = (FadeEffect)me.getComponent(FadeEffect.class);
            spawnEffect(me);
            eff.enqueue(dustEmitter);
            eff.enqueue(puffEmitter);
            eff.enqueue(sparkEmitter);
            eff.setListener(null);
        }
    }
}
