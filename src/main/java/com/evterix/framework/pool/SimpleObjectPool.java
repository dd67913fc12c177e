package com.evterix.framework.pool;

/**
 * Object pool whose acquire() is public. Acquired objects have to be released.
 */
public abstract class SimpleObjectPool extends ObjectPool
{

	public SimpleObjectPool(int size)
	{
		super(size);
	}

	/**
	 * Widens acquire() to public; callers must release each object back to the pool.
	 */
	@Override
	public Object acquire()
	{
		return super.acquire();
	}

}
