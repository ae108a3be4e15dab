package com.lornera.elementlib.common;

import android.util.Log;

/**
 * Logging helper for caught exceptions.
 */
public final class LogTool {

    public static void e(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
