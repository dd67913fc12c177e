package com.evterix.framework.graphic;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.KeyedObject;
import com.evterix.framework.physics.GraphicPool;
import com.evterix.framework.pool.FixedSizeArray;

import java.util.Arrays;

/**
 * grupo de frames / estados de un objeto.
 */
public class SpriteSelector extends KeyedObject {

    /**
     * lista de frames, o estados, que puede tomar el objeto.
     */
    private FixedSizeArray frames;

    /**
     * Tiempo acumulado al inicio de cada frame.
     * 
     * El aumento en este array es consistente con el aumento de frames
     */
    private float[] cumulativeTimes;

    /**
     * loop / cicle / recycle al terminar de recorrer los frames.
     */
    private boolean looping;

    /** the SpriteSelector to use when the requested time is past the last frame. */
    private SpriteSelector next;

    /**
     * tiempo total para un ciclo through the frames.
     */
    private float totalDuration;

    /**
     * Obtengo un Sprite para un tiempo especifico. 
     * @param time tiempo
     * @return un Sprite
     */
    public AnimationFrame frameAt(float time) {
        AnimationFrame frameObj = null;

        final float total = totalDuration;
        if (total > 0) {
            final FixedSizeArray frameList = frames;

            // Assumes every allocated slot is filled. The binary search below scans all of
            // cumulativeTimes.
            assert frameList.size() == frameList.capacity();
            final int size = frameList.size();

            // This is the default result: the last frame, returned when time is past the end and
            // there is no next selector.
            frameObj = (AnimationFrame)frames.get(size-1);

            // if there is only one frame and no next selector, just return that frame.
            if (size > 1 || next != null) {
                // if we're looping, wrap the requested time.
                if (looping) {
                    // Java's float % keeps the sign of time, so negative times stay negative and
                    // resolve to the first frame.
                    time = time % total;
                }

                // anything past the final frame time means return the final frame.
                if (time < total) {
                    // if there are few elements, just do a manual search.
                    if (cumulativeTimes.length <= 16) {
                        float accTime = 0.0f;
                        for (int i=0; i<size; i++) {
                            final AnimationFrame curFrame = (AnimationFrame)frameList.get(i);
                            accTime += curFrame.duration;
                            if (accTime > time) {
                                return curFrame;
                            }
                        }

                        // shouldn't get here, but what the heck...
                        return frameObj;
                    }

                    // alternative to the exhaustive search, using a binary search function.
                    int index = Arrays.binarySearch(cumulativeTimes, time);
                    if (index < 0) {
                        // frame that starts right before the insertion point
                        index = Math.max(0, -(index + 1) - 1);
                    }
                    frameObj = (AnimationFrame)frameList.get(index);
                }

                // requested time has gone past our total duration.  proceed to the next one, if it is set up.
                else if (next != null) {
                    // The time beyond this selector's total carries over into the next selector.
                    frameObj = next.frameAt(time - total);
                }
            }
        }

        return frameObj;
    }

    @Override
    public void reset() {
        // Reseteo los frames
        final int count = frames.size();
        // Frames go back to the graphic pool when one exists. Otherwise they are only reset.
        final GraphicPool sp = BaseObject.world.graphicPool;
        for (int i=0; i<count; i++) {
            final AnimationFrame frame = (AnimationFrame)frames.get(i);
            
            if (frame != null) {
                frame.reset();

                if (sp != null) {
                    sp.release(frame);
                }
            }
        }
        // cumulativeTimes needs no clearing, since add rewrites each slot as frames are appended.
        frames.clear();

        looping = false;
        totalDuration = 0;
    }

    /**
     * allocates the given number of frames.
     */
    public void allocate(int key, int frameCapacity) {
        setKey(key);
        frames = new FixedSizeArray(frameCapacity);
        
        cumulativeTimes = new float[frameCapacity];
        looping = false;
        totalDuration = 0;
    }

    /**
     * agrega el frame a this animation state.  la duracion de este frame ser para usar este frame.
     */
    public void add(AnimationFrame frame) {
        // Frames beyond capacity are ignored.
        if (frames.size() < cumulativeTimes.length) {
            // The start time is stored before the duration is added. Durations 0.1 and 0.2 give
            // starts 0 and 0.1 and a total of 0.3.
            cumulativeTimes[frames.size()] = totalDuration;
            frames.add(frame);
            totalDuration += frame.duration;
        }
    }

    /**
     * Activa o desactiva el ciclo de los frames.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** create an empty SpriteSelector */
    public SpriteSelector() {
    }

    public SpriteSelector(int key, int frameCapacity) {
        // allocate sets the same key again.
        setKey(key);
        allocate(key, frameCapacity);
    }
}
