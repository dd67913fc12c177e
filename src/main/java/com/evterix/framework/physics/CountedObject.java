package com.evterix.framework.physics;

/**
 * Base object carrying an int key, by which an ObjectArray sorts and finds it.
 */
public abstract class CountedObject extends BaseObject {

	private int expectedCount;

	public void setExpectedCount(int count) {
		expectedCount = count;
	}

	public int getExpectedCount() {
		return expectedCount;
	}
}
