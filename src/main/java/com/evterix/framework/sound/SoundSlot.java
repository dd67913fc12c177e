package com.evterix.framework.sound;

import com.evterix.framework.pool.GuardedObject;

/**
 * soundId is the resource id the sound was loaded from. streamId is the id that SoundPool.load
 * returned for it.
 */
public class SoundSlot extends GuardedObject {
    public int soundId;
    public int streamId;
    final SoundManager owner;
    public SoundSlot (SoundManager owner) {
        this.owner = owner;
    }
}
