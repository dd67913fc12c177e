/*
 * Identity easing, so a tween's progress rises at a constant rate.
 */
package com.evterix.easing;

public class Linear implements Easing
{
    @Override
    public float ease(float progress)
    {
        return progress;
    }
}
