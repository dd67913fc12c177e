package com.evterix.framework.sound;

import com.evterix.framework.pool.GuardedObject;

/**
 * soundId is the resource id the sound was loaded from. sampleId is the id that SoundPool.load
 * returned for it.
 */
public class SoundSlot extends GuardedObject {
    public int soundId;
    public int sampleId;
    final SoundManager owner;
    public SoundSlot (SoundManager owner) {
        this.owner = owner;
    }
}
