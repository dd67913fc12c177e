/*
 * Wraps the app's default SharedPreferences behind one shared instance, reading and writing int
 * and string values by key. init must run first with a Context. Until then every getter returns 0
 * or an empty string and every put is silently dropped, because ensurePreferences can only build
 * the preferences from a stored context.
 */
package com.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper
{
    protected static PrefsHelper instance = new PrefsHelper();

    protected Context context = null;
    protected static SharedPreferences preferences = null;

    public static PrefsHelper getInstance()
    {
        return instance;
    }

    public int getInt(String key)
    {
        ensurePreferences();
        int retVal = 0;
        if (preferences != null)
            retVal = preferences.getInt(key, 0);
        return retVal;
    }

    public void init(Context context)
    {
        // Stores the context on the shared instance rather than on this, so the instance returned
        // by getInstance can rebuild the preferences later.
        PrefsHelper.instance.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putInt(String key, int value)
    {
        ensurePreferences();
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            // commit writes the change to storage before returning.
            editor.commit();
        }
    }

    public void putString(String key, String value)
    {
        ensurePreferences();
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public String getString(String key)
    {
        ensurePreferences();
        String retVal = "";
        if (preferences != null)
            retVal = preferences.getString(key, "");
        return retVal;
    }

    /**
     * Rebuilds the static preferences lazily, and only once a context has been stored.
     */
    protected void ensurePreferences()
    {
        if ((preferences == null) && (context != null))
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
