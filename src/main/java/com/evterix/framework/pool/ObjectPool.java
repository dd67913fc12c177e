/*
 * Construction sizes a FixedSizeArray and then calls the abstract populate(); release pushes
 * objects onto it and acquire pops the most recently pushed one, so objects are reused last in,
 * first out.
 */
package com.evterix.framework.pool;

import com.evterix.framework.physics.BaseObject;

/**
 * Generic object pool. Subclasses fill it in populate().
 */
public abstract class ObjectPool extends BaseObject
{

	private FixedSizeArray pool;
	private int capacity;

	public ObjectPool()
	{
		initPool(32);
	}

	public ObjectPool(int capacity)
	{
		initPool(capacity);
	}

	private void initPool(int capacity)
	{

		this.capacity = capacity;
		pool = new FixedSizeArray(this.capacity);

		// populate() runs inside the superclass constructor, before subclass field initializers,
		// so it must not rely on subclass fields.
		populate();
	}

	@Override
	public void reset()
	{
		// Nothing to reset; the pooled objects stay.
	}

	public void release(Object v)
	{
		pool.add(v);
	}

	protected Object acquire()
	{
		final Object v = pool.pop();
		// pop returns null when the pool is empty, so with assertions off acquire hands back null.
		assert v != null : "Object pool of type " + getClass().getSimpleName() + " exhausted!!";

		return v;
	}

	protected abstract void populate();

	protected FixedSizeArray getPool()
	{
		return pool;
	}

	public int getCapacity()
	{
		return capacity;
	}

	public void clear()
	{
		pool.clear();
	}

}
