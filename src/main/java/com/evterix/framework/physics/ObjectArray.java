package com.evterix.framework.physics;

import java.util.Comparator;

import com.evterix.framework.pool.FixedSizeArray;

/**
 * CountedObjects kept in key order and looked up by key.
 */
public class ObjectArray extends FixedSizeArray<CountedObject> {

	private static final Comparator<CountedObject> KEY_ORDER = new Comparator<CountedObject>() {
		public int compare(CountedObject a, CountedObject b) {
			return a.getExpectedCount() - b.getExpectedCount();
		}
	};

	public ObjectArray() {
		super(16, KEY_ORDER);
	}

	public void sort() {
		sort(false);
	}

	/**
	 * Returns the object whose key is key, or null.
	 */
	public CountedObject find(int key) {
		for (int i = 0; i < size(); i++) {
			if (get(i).getExpectedCount() == key) {
				return get(i);
			}
		}
		return null;
	}
}
