/*
 * Accepts a sprite at or beyond the layer's radius from its center, unless its energy is exactly
 * -1; SpriteLayer parks accepted sprites.
 */
package com.evterix.framework.physics;

class RadiusFilter implements SpriteFilter {

    final SpriteLayer layer;

    RadiusFilter(SpriteLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean accepts(Sprite sprite) {
        final Vector2 tmp = sprite.getPosition();
        return !(layer.center.distanceSquared(tmp) < layer.radius * layer.radius)
            && sprite.energy != -1.0f;
    }

}
