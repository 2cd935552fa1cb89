/*
 * Writes a debug log line under the given tag.
 */
package com.selvovan.casebook.utils;

import android.util.Log;

public class AppUtil {

    /**
     * 打印调试日志；null 也按文字打印
     */
    public static void logD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
