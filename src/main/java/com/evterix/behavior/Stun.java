package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.core.StunState;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.core.GameClock;
import com.evterix.framework.config.GameConfig;

/**
 * Filters incoming hits for its owner. A repeated id, a friendly faction, recovery or
 * invulnerability blocks a hit. Each accepted hit decrements the owner's hitPoints.
 */
public class Stun extends PooledComponent {

    private final static float STUN_TIME = GameConfig.scaled(200);

    private boolean frozen;
    private float decayRate;
    private boolean flagged;
    private float stunLimit;
    private float stunTimer;
    private boolean invulnerable;
    private boolean knockedBack;
    private boolean poisoned;
    private int hitsLeft;
    private float invulnerableWindow;
    private int lastHitIndex;
    private int hitCount;
    private float lastHitTime;
    private int lastHitId;
    private boolean recovering;
    private int phase;
    private StunState stunState;
    private int stage;
    private boolean stunned;
    private boolean grounded;
    private float hitTime;

    public Stun() {
        reset();
        setPhase(UpdatePhase.PRE_DRAW.ordinal());
    }

    @Override
    public void reset() {
        frozen = false;
        decayRate = 0.06666667f;
        flagged = false;
        stunLimit = Stun.STUN_TIME;
        stunTimer = 0;
        invulnerable = false;
        knockedBack = false;
        poisoned = false;
        hitsLeft = 6;
        invulnerableWindow = 0;
        lastHitIndex = -1;
        hitCount = 0;
        lastHitTime = -1;
        lastHitId = 0;
        recovering = false;
        stunState = StunState.INVALID;
        stage = 0;
        phase = 0;
        stunned = false;
        grounded = false;
    }

    public void setStunTimer(float val) {
        this.stunTimer = val;
    }

    public void setFrozen(boolean val) {
        this.frozen = val;
    }

    @Override
    public void update(float dt, BaseObject obj) {
        Sprite p = (Sprite)obj;
        GameClock cm = world.clock;
        float timerTime = cm.getTime();

        // The window is the stunTimer captured at the hit, so invulnerability lasts that long
        // after hitTime.
        if (invulnerable && invulnerableWindow > 0
                && cm.getTime() > hitTime + invulnerableWindow) {
            invulnerable = false;
        }

        // reset the tick counter once more than a frame has passed since the last hit
        if (timerTime - hitTime > dt) {
            p.tick = 0;
        }
    }

    /*
     * Applies a hit from the attacker unless it is friendly or the guardian is currently
     * protected; returns whether the hit was applied.
     */

    public boolean tryHit(Sprite guardian, Sprite attacker, int attackId) {
        GameClock cm = world.clock;
        float messageTime = cm.getTime();

        // An attack id equal to a nonzero lastHitId is dropped.
        if (lastHitId == attackId && lastHitId != 0) {
            lastHitTime = messageTime;
            if (!(lastHitTime < 0) && !(messageTime > (lastHitTime + 5))) {
                attackId = 0;
            }
        }

        if (attackId != 0) {
            // NONE never counts as friendly, even when both sides are NONE.
            boolean isFriendly =
                    guardian.faction == attacker.faction && guardian.faction != Faction.NONE;

            if (recovering || invulnerable || isFriendly) {
                attackId = 0;
            } else {
                // With hitPoints 2, the second hit triggers onCollide. Every further hit also triggers
                // it while hitPoints stay at or below zero.
                guardian.hitPoints--;
                hitTime = messageTime;
                if (guardian.hitPoints <= 0) {
                    guardian.onCollide(attackId, attacker);
                }

                // A positive stunTimer grants invulnerability measured from now. It never applies
                // when stunTimer is zero.
                if (stunTimer > 0) {
                    invulnerable = true;
                    invulnerableWindow = stunTimer;
                }
            }
        }

        // True only when the hit passed every filter.
        return attackId != 0;
    }
}
