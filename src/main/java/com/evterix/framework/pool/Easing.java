package com.evterix.framework.pool;

/**
 * Cubic ease-in-out from b to c over duration d at time t.
 */
public final class Easing
{

	public static float easeInOutCubic(float b, float c, float t, float d)
	{
		if (t > 0 && t < d)
		{
			float val = c - b;

			// Rescales 0..d to 0..2. For example, d=1 and t=0.25 give t=0.5 and a result of
			// b+(c-b)*0.0625.
			t /= d / 2;

			if (t < 1)
				return b + val / 2 * t * t * t;

			t -= 2;

			return b + val / 2 * (t * t * t + 2);
		}
		else if (t >= d)
			return c;
		else
			return b;
	}

}
