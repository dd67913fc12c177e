/*
 * Forwards debug and error messages to Android's Log while enabled is true, otherwise returns 0.
 */
package com.app.log;

import android.util.Log;

public final class GatedLog {
    private static boolean enabled = true;

    public static int debug(String tag, String msg) {
        return enabled ? Log.d(tag, msg) : 0;
    }

    public static int error(String tag, String msg) {
        return enabled ? Log.e(tag, msg) : 0;
    }
}
