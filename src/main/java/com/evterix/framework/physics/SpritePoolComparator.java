package com.evterix.framework.physics;

import java.util.Comparator;

/**
 * Compares SpritePool objects by comparing their contained object types.
 * @see SpritePool
 */
final class SpritePoolComparator implements Comparator {

	/**
	 * Compare two SpritePool objects
	 * @param c1 First SpritePool
	 * @param c2 Second SpritePool
	 * @return Less than zero if <code>c1</code> contains a lower typed object than <code>c2</code>
	 *         Greater than zero if <code>c1</code> contains a greater typed object than <code>c2</code>
	 *         Zero if both pooled objects are of the same class
	 */
	public int compareSpritePools(SpritePool c1, SpritePool c2) {

		// both null
		int rvalue = 0;

		// c1 null, c2 not null
		if(c1 == null && c2 != null) {
			// Null pools sort after every non-null pool.
			rvalue = 1;
		}

		// c1 not null, c2 null
		else if(c1 != null && c2 == null) {
			rvalue = -1;
		}

		// c1 not null, c2 not null
		else if(c1 != null && c2 != null) {

			// hash types just to compare integrals.
			rvalue = c1.type.hashCode() - c2.type.hashCode();
		}

		// Both pools need a non-null type, or the hash comparison throws NullPointerException.
		// Pools of the same class compare as 0.
		return rvalue;
	}

	/**
	 * Actual compare method implementation.
	 * @see Comparator#compare(Object, Object)
	 */
	@Override
	public int compare(Object arg0, Object arg1) {
		// Arguments that are not SpritePool instances throw ClassCastException.
		return compareSpritePools((SpritePool) arg0, (SpritePool) arg1);
	}

}
