package com.evterix.framework.physics;

import java.util.Comparator;

/**
 * Object made of components (Message2), which update in ascending phase order with this entity
 * as their parent.
 */
public class Entity extends GameObjectList {

	private static final Comparator<BaseObject> PHASE_ORDER = new Comparator<BaseObject>() {
		public int compare(BaseObject a, BaseObject b) {
			return ((Message) a).getPhase() - ((Message) b).getPhase();
		}
	};

	public Entity() {
		super(32);
		getSprites().setComparator(PHASE_ORDER);
	}

	public void addComponent(Message2 component) {
		add(component);
	}

	/**
	 * The attached component of the given class, or null.
	 */
	public Message2 getComponent(Class type) {
		for (int i = 0; i < size(); i++) {
			if (type.isInstance(get(i))) {
				return (Message2) get(i);
			}
		}
		return null;
	}

	/**
	 * Queues the removal of every attached component.
	 */
	public void endIteration() {
		for (int i = 0; i < size(); i++) {
			remove(get(i));
		}
	}

	@Override
	public void flush() {
		super.flush();
		getSprites().sort(false);
	}
}
