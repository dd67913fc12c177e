package com.evterix.framework.physics;

import java.util.Comparator;

/**
 * Object made of components (PooledComponent), which update in ascending phase order with this entity
 * as their parent.
 */
public class Entity extends GameObjectList {

	private static final Comparator<BaseObject> PHASE_ORDER = new Comparator<BaseObject>() {
		public int compare(BaseObject a, BaseObject b) {
			return ((Component) a).getPhase() - ((Component) b).getPhase();
		}
	};

	public Entity() {
		super(32);
		getObjects().setComparator(PHASE_ORDER);
	}

	public void addComponent(PooledComponent component) {
		add(component);
	}

	/**
	 * The attached component of the given class, or null.
	 */
	public PooledComponent getComponent(Class type) {
		for (int i = 0; i < size(); i++) {
			if (type.isInstance(get(i))) {
				return (PooledComponent) get(i);
			}
		}
		return null;
	}

	/**
	 * Queues the removal of every attached component.
	 */
	public void removeAllComponents() {
		for (int i = 0; i < size(); i++) {
			remove(get(i));
		}
	}

	@Override
	public void flush() {
		super.flush();
		getObjects().sort(false);
	}
}
