package com.evterix.framework.pool;

import java.util.Comparator;

/**
 * Sorts the first size elements of an array.
 */
public abstract class Sorter {
	/**
	 * Must order only indices 0 to size-1; FixedSizeArray leaves null slots past size.
	 */
	public abstract void sort(Object[] objs, int size, Comparator cmp);
}
