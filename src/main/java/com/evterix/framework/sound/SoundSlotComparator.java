/*
 * Orders sound slots by soundId, ascending, with null slots after all others; SoundManager builds
 * its slot cache with this comparator and sorts that cache by it.
 */
package com.evterix.framework.sound;

import java.util.Comparator;

final class SoundSlotComparator implements Comparator {

    public int compareSlots (SoundSlot a, SoundSlot b) {
        int result = 0;
        // A null slot sorts after a non-null one, and two nulls compare equal.
        if (a == null && b != null) {
            result = 1;
        }
        else if (a != null && b == null) {
            result = -1;
        }
        else if (a != null && b != null) {
            result = a.soundId - b.soundId;
        }
        return result;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        return compareSlots((SoundSlot)o1, (SoundSlot)o2);
    }
}
