/*
 * Abstract base whose reset and update do nothing until overridden; all instances share one static
 * World.
 */
package com.evterix.framework.physics;

import com.evterix.framework.core.World;
import com.evterix.framework.pool.GuardedObject;

public abstract class BaseObject extends GuardedObject {
	
	public static World world = new World();

	public BaseObject() {

	}
	
	public void reset() {
		return;
	}

	public void update(float interval, BaseObject parent) {

		return;
	}

}
