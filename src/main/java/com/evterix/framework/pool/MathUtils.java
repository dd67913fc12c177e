/*
 * Static helpers for sign, density-based pixel conversion and float comparison within a tolerance.
 */
package com.evterix.framework.pool;

import android.content.Context;

public class MathUtils
{

	public static final int signOf(float value)
	{
		return value >= 0 ? 1 : -1;
	}

	public static int dpToPx(Context ctx, int dp)
	{
		final float scale = ctx.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the cast rounds to nearest, e.g. 10 dp at density 1.5 gives 15.5, cast
		// to 15.
		return (int) (((float) dp * scale) + 0.5f);
	}

	public static final boolean approxEquals(float a, float b)
	{
		return approxEquals(a, b, 0.0001f);
	}

	public static final boolean approxEquals(float a, float b, float tolerance)
	{
		return Math.abs(a - b) < tolerance;
	}
}
