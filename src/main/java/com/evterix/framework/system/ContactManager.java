package com.evterix.framework.system;

import com.evterix.behavior.CircleShape;
import com.evterix.behavior.Hitbox;
import com.evterix.behavior.Overlap;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.pool.FixedSizeArray;

/**
 * Sprite-against-sprite contacts. Sprites report their hitboxes each frame through
 * trackContacts; update then tests every pair and tells both sprites of each hit.
 */
public class ContactManager extends BaseObject {

	private static final int CAPACITY = 128;

	private final FixedSizeArray<Sprite> sprites = new FixedSizeArray<Sprite>(CAPACITY);
	private final FixedSizeArray<CircleShape> bounds = new FixedSizeArray<CircleShape>(CAPACITY);
	private final FixedSizeArray<FixedSizeArray> attacks = new FixedSizeArray<FixedSizeArray>(CAPACITY);
	private final FixedSizeArray<FixedSizeArray> targets = new FixedSizeArray<FixedSizeArray>(CAPACITY);

	public void trackContacts(Sprite sprite, CircleShape bound, FixedSizeArray attack, FixedSizeArray target) {
		sprites.add(sprite);
		bounds.add(bound);
		attacks.add(attack);
		targets.add(target);
	}

	/**
	 * The mode of the first attack box that overlaps a target box of the same mode, or 0 for none.
	 */
	public static int testHit(FixedSizeArray attack, FixedSizeArray target, Vector2 attackPos, Vector2 targetPos,
			Overlap attackOverlap, Overlap targetOverlap) {
		if (attack == null || target == null) {
			return 0;
		}
		for (int i = 0; i < attack.size(); i++) {
			Hitbox a = (Hitbox) attack.get(i);
			for (int j = 0; j < target.size(); j++) {
				Hitbox t = (Hitbox) target.get(j);
				if (a.mode == t.mode && a.overlaps(attackPos, attackOverlap, t, targetPos, targetOverlap)) {
					return a.mode;
				}
			}
		}
		return 0;
	}

	/**
	 * Tests each tracked pair both ways; a hit goes to the target's collideWith, which tells the
	 * attacker too. The tracked list is then emptied for the next frame.
	 */
	@Override
	public void update(float interval, BaseObject parent) {
		for (int i = 0; i < sprites.size(); i++) {
			Sprite a = sprites.get(i);
			for (int j = i + 1; j < sprites.size(); j++) {
				Sprite b = sprites.get(j);
				if (!bounds.get(i).overlaps(a.getPosition(), null, bounds.get(j), b.getPosition(), null)) {
					continue;
				}
				int id = testHit(attacks.get(i), targets.get(j), a.getPosition(), b.getPosition(), null, null);
				if (id != 0) {
					b.collideWith(id, a);
				}
				id = testHit(attacks.get(j), targets.get(i), b.getPosition(), a.getPosition(), null, null);
				if (id != 0) {
					a.collideWith(id, b);
				}
			}
		}
		reset();
	}

	@Override
	public void reset() {
		sprites.clear();
		bounds.clear();
		attacks.clear();
		targets.clear();
	}
}
