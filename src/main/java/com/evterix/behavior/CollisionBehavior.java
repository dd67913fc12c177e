/*
 * Resolves a sprite's movement for the frame against tiles, then against bodies in the main layer,
 * and writes back the final position and velocity. It compares the current bounds with the bounds
 * before movement and probes the tile map on the leading edges. On a hit it snaps to the tile and
 * replaces velocity with the bounce values that subclasses supply. Body contacts can roll an axis
 * back and run the fixture hit test. Position and velocity are written only at the end, so the
 * last rule to set resultX or resultY wins.
 */
package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Body;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.TileHit;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.tilemap.TileMap;
import com.evterix.framework.system.ContactManager;
import com.evterix.framework.pool.FixedSizeArray;

public class CollisionBehavior extends PooledComponent {

    public CollisionBehavior() {
        setPhase(UpdatePhase.COLLISION_DETECTION.ordinal());
    }

    /**
     * Returns the hit id from ContactManager.testHit between p's attack fixtures and b's
     * vulnerable fixtures, or 0 when either set is null.
     */
    private int computeOverlap(Sprite p, Sprite b) {
        FixedSizeArray attackEffects = p.getAttackFixtures();
        FixedSizeArray targetEffects = b.getVulnerableFixtures();
        int res = 0;
        if (attackEffects != null && targetEffects != null) {
            res = ContactManager.testHit(attackEffects, targetEffects, p.getPosition(), b.getPosition(), null, null);
        }
        return res;
    }


    /**
     * A nonzero id from a non-JETTY attacker goes through the target's Stun component, so the
     * target needs one. A JETTY attacker notifies both sides directly, without that filtering.
     */
    private void resolveHit(int id, Sprite p, Sprite b) {
        if (id != 0) {
            if (p.faction != Faction.JETTY) {
                ((Stun) b.getComponent(Stun.class)).tryHit(b, p, id);
            } else {
                p.onCollidedBy(id, b);
                b.onCollide(id, p);
            }
        }
    }

    /*
     * Velocity kept on the x- or y-axis after hitting level geometry; override to bounce.
     */

    protected float getBounceX(Vector2 impulse) {
        // Zero stops motion on that axis on contact, so by default the sprite does not bounce.
        return 0;
    }

    protected float getBounceY(Vector2 impulse) {
        return 0;
    }

    /*
     * Override this if you need some type of behavior other than snapping directly on top
     * of the colliding tile.
     */

    public float computeSnapPosition(Sprite p, TileHit hit, boolean toY) {
        float val = 0;
        Vector2 offset = p.getOffset();

        if (toY) {
            // Moving down rests the sprite on top of the tile: a tile at y 100 with a sprite 32
            // high snaps to 68. Moving up places it just under the tile.
            if (offset.y > 0) {
                val = hit.y - p.height;
            } else {
                val = hit.y + hit.height;
            }
        } else {
            if (offset.x > 0) {
                val = hit.x - p.width;
            } else {
                val = hit.x + hit.width;
            }
        }

        return val;
    }

    @Override
    public void reset() {

    }

    @Override
    public void update(float dt, BaseObject obj) {
        super.update(dt, obj);
        Sprite p = (Sprite)obj;

        if (p.onWall) {
            return;
        }

        Vector2 impulse = p.getVelocity();
        TileMap l = world.tileMap;
        float newVx = impulse.x, newVy = impulse.y;

        float dx = newVx * dt;
        float dy = newVy * dt;

        float x0 = p.getPosition().x;
        float y0 = p.getPosition().y;
        float x1 = x0 + p.width;
        float y1 = y0 + p.height;

        // bounds before this frame's movement
        float newX0 = x0 - dx;
        float newY0 = y0 - dy;
        float newX1 = newX0 + p.width;
        float newY1 = newY0 + p.height;

        TileHit xHit = null, yHit = null;

        Vector2 offset = p.getOffset();
        if (offset.x > 0) {
            // Probes a zero-width column on the leading side over the y span from before this
            // frame's movement. A sprite with no horizontal offset gets no x test.
            xHit = l.findCollision(x0 + p.width - 1, newY0, 0, p.height, p);
        } else if (offset.x < 0) {
            xHit = l.findCollision(x0, newY0, 0, p.height, p);
        }

        if (offset.y > 0) {
            yHit = l.findCollision(newX0, y0 + p.height - 1, p.width, 0, p);
        } else if (offset.y < 0) {
            yHit = l.findCollision(newX0, y0, p.width, 0, p);
        }

        float resultX = x0;
        float resultY = y0;

        if (xHit != null) {
            float snapped = computeSnapPosition(p, xHit, false);
            newVx = getBounceX(impulse);
            // The snap position is read before the hit goes back to the pool.
            world.tileHitPool.release(xHit);
            p.setCeilingY(world.clock.getTime());
            p.moveBy(snapped, y0);
            resultX = snapped;
        }

        if (yHit != null) {
            float snappedY = computeSnapPosition(p, yHit, true);
            newVy = getBounceY(impulse);
            world.tileHitPool.release(yHit);
            p.onHit(resultX, snappedY);
            resultY = snappedY;

            // Only a downward hit records a floor time; y grows downward here, as the snap rule
            // shows.
            if (impulse.y > 0) {
                p.setFloorY(world.clock.getTime());
            }
        }

        if (p.faction != Faction.NONE && world.mainLayer != null) {
            int nbeh = world.mainLayer.size();
            for (int i = 0; i < nbeh; i++) {
                Body b = (Body)world.mainLayer.get(i);
                int intersection = b.collide(x0, x1, y0, y1, newX0, newX1, newY0, newY1);
                // Bit 0 flags an x contact and bit 4 a y contact. The else-if gives x priority, so
                // one body never applies both. Either case rolls that axis back to its
                // pre-movement value.
                if ((intersection & 1) == 1) {
                    newVx = getBounceX(impulse);
                    p.setCeilingY(world.clock.getTime());
                    resultX = newX0;
                } else if ((intersection & 0x10) == 16) {
                    newVy = getBounceY(impulse);
                    if (impulse.y > 0) {
                        p.setFloorY(world.clock.getTime());
                    }
                    // Group values pick extra handling: 100 registers the body as the platform,
                    // 103 sets blockedUp, and 104 also activates the body.
                    if (b.group == 100) {
                        p.setPlatform(world.clock.getTime(), b);
                        p.platformHash = b.hashCode();
                    }
                    if (b.group == 103) {
                        p.blockedUp = true;
                        p.platformHash = b.hashCode();
                    }
                    if (b.group == 104) {
                        b.activate(world.clock.getTime());
                        p.blockedUp = true;
                        p.platformHash = b.hashCode();
                    }
                    resultY = newY0;
                }

                // Any contact bit, not only the two handled above, runs the fixture hit test.
                if (intersection != 0) {
                    int id = computeOverlap(p, b);
                    if (id != 0) {
                        resolveHit(id, p, b);
                    }
                }
            }
        }

        // These writes replace the position that moveBy set above.
        p.getPosition().x = resultX;
        p.getPosition().y = resultY;
        p.getVelocity().x = newVx;
        p.getVelocity().y = newVy;

        // Sends onCollide with id 2 once the player's vertical centre passes viewHeight: height 32
        // at y 470 gives 486, above a view height of 480.
        if (p.faction == Faction.PLAYER && p.height / 2f + resultY > world.config.viewHeight) {
            p.onCollide(2, null);
        }
    }
}
