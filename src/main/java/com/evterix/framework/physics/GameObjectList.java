package com.evterix.framework.physics;

import com.evterix.framework.pool.FixedSizeArray;

/**
 * List of objects updated together. Adds and removes are queued and take effect at flush(), so
 * the list can change while it is being updated.
 */
public class GameObjectList extends BaseObject {

	private FixedSizeArray<BaseObject> objects;
	private FixedSizeArray<BaseObject> pendingAdditions;
	private FixedSizeArray<BaseObject> pendingRemovals;

	public GameObjectList() {
		this(64);
	}

	public GameObjectList(int capacity) {
		objects = new FixedSizeArray<BaseObject>(capacity);
		pendingAdditions = new FixedSizeArray<BaseObject>(capacity);
		pendingRemovals = new FixedSizeArray<BaseObject>(capacity);
	}

	public void add(BaseObject object) {
		pendingAdditions.add(object);
	}

	public void remove(BaseObject object) {
		pendingRemovals.add(object);
	}

	/**
	 * Applies the queued removals, then the queued additions.
	 */
	public void flush() {
		for (int i = 0; i < pendingRemovals.size(); i++) {
			objects.remove(pendingRemovals.get(i), true);
		}
		pendingRemovals.clear();
		for (int i = 0; i < pendingAdditions.size(); i++) {
			objects.add(pendingAdditions.get(i));
		}
		pendingAdditions.clear();
	}

	public BaseObject get(int index) {
		return objects.get(index);
	}

	public int size() {
		return objects.size();
	}

	/**
	 * The live list of committed objects.
	 */
	public FixedSizeArray<BaseObject> getObjects() {
		return objects;
	}

	/**
	 * Commits queued changes, then updates every object with this list as its parent.
	 */
	@Override
	public void update(float interval, BaseObject parent) {
		flush();
		for (int i = 0; i < objects.size(); i++) {
			objects.get(i).update(interval, this);
		}
	}
}
