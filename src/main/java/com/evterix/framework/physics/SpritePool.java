/*
 * Same reflective pre-fill as ClassPool but for sprite types: populate creates capacity instances,
 * printing and skipping any that fail, and does nothing for a null type.
 */
package com.evterix.framework.physics;

import com.evterix.framework.pool.SimpleObjectPool;

public class SpritePool extends SimpleObjectPool  {


	public Class type;

	public SpritePool(Class type, int capacity) {
		super(capacity);
		
		this.type = type;

		populate();
	}
	
	protected void populate() {

		if (type == null) {
			return;
		}

		for (int i = 0; i < getCapacity(); i++) {
			try {
				getPool().add(type.newInstance());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
	}

}
