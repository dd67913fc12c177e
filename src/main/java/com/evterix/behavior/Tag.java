/*
 * An empty class with a no-argument constructor and no state.
 */
package com.evterix.behavior;

public class Tag {

    public Tag() {
    }
}
