/*
 * Per-frame hooks that the game loop calls, update then render, with elapsed seconds.
 */
package com.evterix.framework.view;

public interface FrameCallback {

	boolean update(float dt);

	boolean render(float dt);
}
