/*
 * Updates sprites near the camera focus and parks the rest. Each update first flushes, centers the
 * filter on the camera focus, then moves every sprite the filter accepts out of the active list,
 * parking it in a list sorted by x or, if invincible, queuing it for release. Parked sprites the
 * filter no longer accepts are updated and returned to the active list. Queued sprites go back to
 * the EntityManager's pools on the next flush.
 */
package com.evterix.framework.physics;

import com.evterix.framework.core.Camera;
import com.evterix.framework.pool.FixedSizeArray;

public class SpriteLayer extends GameObjectList {

    private static final XPositionComparator xPositionComparator = new XPositionComparator();

    private FixedSizeArray removed;
    private FixedSizeArray sorted;
    private Sprite focus;
    private boolean iterating;
    float radius;
    Vector2 center;
    private SpriteFilter filter;

    public SpriteLayer(float radius) {
        super(384);
        this.radius = radius;
        sorted = new FixedSizeArray(384);
        sorted.setComparator(xPositionComparator);

        removed = new FixedSizeArray(384);
        iterating = false;
        center = new Vector2();
        filter = new RadiusFilter(this);
    }

    public final Sprite getSprite(int index) {
        return (Sprite) getObjects().get(index);
    }

    @Override
    public void update(float interval, BaseObject parent) {
        // Releases sprites queued since the last update before the lists are walked.
        flush();
        final Camera mgr = world.camera;

        center.set(mgr.getFocusX(), mgr.getFocusY());
        iterating = true;
        final FixedSizeArray sprites = getObjects();
        final int spriteCount = sprites.size();

        if (spriteCount > 0) {

            final Object[] spriteItems = sprites.getItems();
            // Walks down so swapWithLast brings in an already visited sprite; pop then drops the
            // leaving one without skipping any.
            for (int j = spriteCount - 1; j >= 0; j--) {
                final Sprite sprite = (Sprite) spriteItems[j];
                if (filter != null && filter.accepts(sprite)) {
                    sprites.swapWithLast(j);
                    sprites.pop();
                    // Invincible sprites out of range are released to their pools, not parked.
                    if (sprite.invincible) {
                        removed.add(sprite);
                    } else {
                        sorted.add(sprite);
                    }
                } else {
                    sprite.update(interval, this);
                }
            }
        }

        // Parked sprites are ordered by x position through XPositionComparator.
        sorted.sort(false);

        final int sortedCount = sorted.size();
        if (sortedCount > 0) {
            final Object[] sortedItems = sorted.getItems();
            // Same backward swap-and-pop; a parked sprite is updated before it rejoins the active
            // list, while those still out of range stay parked without updates.
            for (int i = sortedCount - 1; i >= 0; i--) {
                final Sprite sprite = (Sprite) sortedItems[i];
                if (filter != null && filter.accepts(sprite)) {
                    continue;
                }
                sprite.update(interval, this);
                sorted.swapWithLast(i);
                sorted.pop();
                sprites.add(sprite);
            }
        }

        iterating = false;
    }

    @Override
    public void add(BaseObject object) {
        // Anything that is not a Sprite is dropped without notice.
        if (object instanceof Sprite)
            super.add(object);
    }

    /**
     * Detached now, but returned to its pool only at the next flush.
     */
    public void removeSprite(Sprite sprite) {
        removed.add(sprite);
        remove(sprite);
    }

    @Override
    public BaseObject get(int index) {
        return getSprite(index);
    }

    @Override
    public void flush() {
        super.flush();
        final com.evterix.framework.physics.EntityManager mgr = world.entityManager;
        final int removedSize = removed.size();
        // With no EntityManager the queue is kept for a later flush.
        if (mgr != null && removedSize > 0) {
            final Object[] sprites = removed.getItems();
            for (int i = 0; i < removedSize; i++) {
                final Sprite sprite = (Sprite) sprites[i];
                mgr.removeSprite(sprite);
            }
            removed.clear();
        }
    }

    @Override
    public void remove(BaseObject object) {
        super.remove(object);
        if (object == focus) {
            focus = null;
        }
    }

    public void setFocus(Sprite sprite) {
        focus = sprite;
    }

    public void clearAll() {
        // Must not run inside update; every active and parked sprite is queued, then flush returns
        // them all to their pools.
        assert !iterating;
        // Sprites added since the last update are still queued; take them in first.
        super.flush();
        final FixedSizeArray sprites = getObjects();
        for (int i = sprites.size() - 1; i >= 0; --i) {
            removed.add((Sprite) sprites.get(i));
            sprites.removeAt(i);
        }
        for (int i = sorted.size() - 1; i >= 0; --i) {
            removed.add((Sprite) sorted.get(i));
            sorted.removeAt(i);
        }
        flush();
        focus = null;
    }

    public Sprite getFocus() {
        return focus;
    }

}
