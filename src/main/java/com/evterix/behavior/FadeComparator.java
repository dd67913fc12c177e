/*
 * Orders fade entries by their alpha field, largest first, for FadeEffect's queue sort, and equal
 * values compare as 0.
 */
package com.evterix.behavior;

import java.util.Comparator;

class FadeComparator implements Comparator {
	final FadeEffect owner;

	FadeComparator(FadeEffect owner) {
		this.owner = owner;
	}
	
	public int compareAlpha(FadeEntry left, FadeEntry right) {
		float alpha1 = left.alpha;
		float alpha2 = right.alpha;
		
		if (alpha1 == alpha2) {
			return 0;
		} else if (alpha1 < alpha2) {
			// Left 3 against right 5 gives 1, so 5 sorts first.
			return 1;
		} else {
			return -1;
		}
	}

	@Override
	public int compare(Object left, Object right)
	{
		return compareAlpha((FadeEntry) left, (FadeEntry) right);
	}
}
