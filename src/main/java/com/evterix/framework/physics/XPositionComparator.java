/*
 * Orders sprites by ascending x position, with nulls after all non-null entries; arguments are
 * cast to Sprite.
 */
package com.evterix.framework.physics;

import java.util.Comparator;

final class XPositionComparator implements Comparator {

    public int compareX(BaseObject o1, BaseObject o2) {
        int rvalue = 0;
        if (o1 == null && o2 != null) {
            rvalue = 1;
        } else if (o1 != null && o2 == null) {
            rvalue = -1;
        } else if (o1 != null && o2 != null) {
            float n1 = ((Sprite) o1).getPosition().x;
            float n2 = ((Sprite) o2).getPosition().x;
            // Uses the sign of the difference rather than casting it to int, so a gap of 0.3 still
            // gives 1 or -1 instead of 0.
            float n3 = n1 - n2;
            if (n3 < 0.0f) {
                rvalue = -1;
            } else if (n3 > 0.0f) {
                rvalue = 1;
            }
        }
        return rvalue;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareX((BaseObject) arg0, (BaseObject) arg1);
    }

}
