package com.evterix.framework.physics;

/**
 * Component base: an object updated by its owning entity in the order of its update phase.
 */
public abstract class Component extends BaseObject {

	private int phase;

	public void setPhase(int phase) {
		this.phase = phase;
	}

	public int getPhase() {
		return phase;
	}
}
