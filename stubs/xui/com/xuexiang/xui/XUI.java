package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

/**
 * A small stand-in for the XUI library's XUI class, written for this app: keeps the application
 * context for the toasts.
 */
public final class XUI {

    private static Application sContext;

    private XUI() {
    }

    /**
     * Called once from the app's Application.
     */
    public static void init(Application context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The typeface the toasts use: the system default.
     */
    public static Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }
}
