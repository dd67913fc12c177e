package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.core.Camera;
import com.evterix.framework.config.GameConfig;

/**
 * Kills the owner once its hitPoints are at or below zero. A cornered owner with any impulse loses its
 * hitPoints immediately. Alerted owners far from the focus give up.
 */
public class Aggro extends PooledComponent {

    private boolean alerted;
    private float pauseTimer;
    private Vector2 wanderStep;
    private boolean idle;
    private boolean chasing;
    private boolean cornered;
    private boolean flipped;
    private int targetId;

    public Aggro() {
        this.wanderStep = new Vector2();
        reset();
        setPhase(UpdatePhase.THINK.ordinal());
    }

    @Override
    public void reset() {
        alerted = false;
        pauseTimer = -1f;
        wanderStep.reset();
        idle = true;
        chasing = false;
        cornered = false;
        flipped = false;
        targetId = -1;
    }

    private void giveUp(Sprite lte) {

    }

    @Override
    public void update(float dt, BaseObject obj) {
        Sprite p = (Sprite)obj;

        // pauseTimer starts at -1, so this countdown stays inactive until it is set positive.
        if (pauseTimer > 0) {
            pauseTimer -= dt;
            if(pauseTimer <= 0) {
                giveUp(p);
                return;
            }
        }

        if (alerted) {
            Camera mgr = world.camera;
            GameConfig cfg = world.config;

            float dx = Math.abs(p.getPosition().x - mgr.getFocusX());
            float dy = Math.abs(p.getPosition().y - mgr.getFocusY());

            // Each axis is checked separately against the camera's focus.
            if (dx > cfg.viewWidth || dy > cfg.viewHeight) {
                giveUp(p);
                return;
            }
        }

        if (p.hitPoints > 0 && cornered) {
            Vector2 impulse = p.getImpulse();
            if (impulse.lengthSquared() > 0) {
                p.hitPoints = 0;
            }
        }

        // Also fires when hitPoints are already negative, so die runs on every update until the owner
        // is removed.
        if (p.hitPoints <= 0){
            p.die();

        }
    }
}
