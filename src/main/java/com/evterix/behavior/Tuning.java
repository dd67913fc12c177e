/*
 * A final class with no members, so it carries no state or behaviour.
 */
package com.evterix.behavior;

public final class Tuning {
}
