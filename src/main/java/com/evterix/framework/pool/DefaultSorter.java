/*
 * Sorts the first size elements with Arrays.sort and the given comparator.
 */
package com.evterix.framework.pool;

import java.util.Arrays;
import java.util.Comparator;

public class DefaultSorter extends Sorter {
	@Override
	public void sort(Object[] objs, int size, Comparator cmp) {
		Arrays.sort(objs, 0, size, cmp);
	}
}
