package com.evterix.framework.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.physics.BaseObject;

public class SoundManager extends BaseObject {

    private SoundPool soundPool;

    private boolean enabled;

    // Guarda la cache de sonidos
    private FixedSizeArray cache;

    // Objeto reutilizado para buscar en la cache
    private SoundSlot lookup;

    private final static SoundSlotComparator comparator = new SoundSlotComparator();

    private int[] streams;

    /**
     * Stores the id in the first free slot, marked -1. When all 8 slots are taken the id is
     * dropped without notice.
     */
    private void recordStream (int streamId) {
        final int max = streams.length;
        for (int i=0; i<max; i++) {
            if (streams[i] < 0) {
                streams[i] = streamId;
                break;
            }
        }
    }

    /**
     * Reuses one shared SoundSlot as the search key. The comparator reads only soundId, so that is
     * the only field set.
     */
    private final int lookupIndex (int soundId) {
        final SoundSlot key = lookup;
        key.soundId = soundId;
        return cache.indexOf(key, false);
    }



    /**
     * Reproduce el sonido especificado.
     * @param sound Objeto del sonido
     * @param loop loop sonido
     * @param priority prioridad del sonido, usalo para decir qué sonido va a callar si hay un canal abierto.
     * @return Retorna el streamId del sonido, o -1 si el sonido esta desactivado.
     */
    public synchronized int play (SoundSlot sound, boolean loop, int priority) {
        int streamId = -1;
        if (enabled) {
            // SoundPool loops forever with -1 and plays once with 0. Both volumes and the rate are 1.
            streamId = soundPool.play(sound.sampleId, 1, 1, priority, loop ? -1 : 0, 1);
            // Only looping streams are recorded, since they never end on their own.
            if (loop) {
                recordStream(streamId);
            }
        }
        return streamId;
    }
    
    /**
     * Carga un sonido que sera reproducido mas tarde.
     * @param soundId id del sonido          
     * @return retorna el objeto del sonido
     */
    public SoundSlot load (int soundId) {
        final int index = lookupIndex(soundId);
        SoundSlot soundObj = null;
        if (index < 0) {
            // Without context parameters nothing is loaded and null is returned.
            if (world.config != null) {
                final Context context = world.config.context;
                soundObj = new SoundSlot(this);
                soundObj.soundId = soundId;
                soundObj.sampleId = soundPool.load(context, soundId, 1);
                cache.add(soundObj);
                // Re-sorted after every add to keep the cache in soundId order for comparator
                // lookups.
                cache.sort(false);
            }
        }
        else {
            soundObj = (SoundSlot) cache.get(index);
        }
        return soundObj;
    }

    @Override
    public void reset() {
        soundPool.release();
        cache.clear();
        enabled = true;
        final int max = streams.length;
        for (int i=0; i<max; i++) {
            streams[i] = -1;
        }
    }

    public synchronized void setEnabled (boolean b) {
        enabled = b;
    }

    /**
     * Player para los sonidos - SoundPool
     */
    public SoundManager() {
        // Up to 8 simultaneous streams, matching the 8 slots in streams.
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        // The cache holds at most 32 sounds.
        this.cache = new FixedSizeArray(32, comparator);
        this.lookup = new SoundSlot(this);
        streams = new int[8];
        for (int i=0; i<streams.length; i++) {
            streams[i] = -1;
        }
    }
}
