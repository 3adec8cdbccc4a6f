/*
 * Sends debug messages to Log.d only while the static debugEnabled flag, false by default, is set.
 */
package com.zalrefen.bangladictionary;

import android.util.Log;

public class DebugLog
{
    public static boolean debugEnabled = false;

    public static void log(String tag, String message)
    {
        if (debugEnabled)
        {
            Log.d(tag, message);
        }

    }
}
