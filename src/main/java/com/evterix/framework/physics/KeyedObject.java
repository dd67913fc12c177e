package com.evterix.framework.physics;

/**
 * Base object carrying an int key, by which an ObjectArray sorts and finds it.
 */
public abstract class KeyedObject extends BaseObject {

	private int key;

	public void setKey(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}
}
