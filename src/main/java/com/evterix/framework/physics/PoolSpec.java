package com.evterix.framework.physics;

/**
 * Pool specification object
 */
class PoolSpec {

	/** The manager that declared this spec */
	final EntityManager manager;

	/** Type of objects in pool */
	public Class type;
	
	/** Number of objects in pool */
	public int capacity;

	/**
	 * Creates a new pool specification.
	 * @param type Type of objects in pool
	 * @param capacity Number of objects to allocate during initialization
	 */
	public PoolSpec(EntityManager manager, Class type, int capacity) {
		// capacity is the count allocated up front. type needs a no-argument constructor for its
		// pool to fill.
		this.manager = manager;
		this.type = type;
		this.capacity = capacity;
	}
	
}
