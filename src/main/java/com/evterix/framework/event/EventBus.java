package com.evterix.framework.event;

import com.evterix.framework.physics.BaseObject;

/**
 * Shared message bus; the level resets it when it is released.
 */
public class EventBus extends BaseObject {
}
