/*
 * Maps a tween's linear time fraction to its eased progress.
 */
package com.evterix.easing;

public interface Easing
{
    float ease(float t);
}
