package com.evterix.framework.physics;

import java.util.Comparator;

import com.evterix.framework.pool.FixedSizeArray;

/**
 * KeyedObjects kept in key order and looked up by key.
 */
public class ObjectArray extends FixedSizeArray<KeyedObject> {

	private static final Comparator<KeyedObject> KEY_ORDER = new Comparator<KeyedObject>() {
		public int compare(KeyedObject a, KeyedObject b) {
			return a.getKey() - b.getKey();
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
	public KeyedObject find(int key) {
		for (int i = 0; i < size(); i++) {
			if (get(i).getKey() == key) {
				return get(i);
			}
		}
		return null;
	}
}
