package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * A small stand-in for the XUI library's XToast, written for this app: every kind is a framework
 * text toast made with Toast.makeText, shaped by the shared Config.
 */
public final class XToast {

    /**
     * The last toast made, cancelled by the next one when queueing is off.
     */
    private static Toast sLastToast;

    private XToast() {
    }

    public static Toast normal(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, @StringRes int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast normal(Context context, @StringRes int message, int duration) {
        return make(context, context.getText(message), duration);
    }

    /**
     * In the XUI library, error, success, info and warning toasts each get their own icon and
     * tinted background. Here each of them gives the same plain text toast as normal.
     */
    public static Toast error(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, @StringRes int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast error(Context context, @StringRes int message, int duration) {
        return make(context, context.getText(message), duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, @StringRes int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast success(Context context, @StringRes int message, int duration) {
        return make(context, context.getText(message), duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, @StringRes int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast info(Context context, @StringRes int message, int duration) {
        return make(context, context.getText(message), duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, @StringRes int message) {
        return make(context, context.getText(message), Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return make(context, message, duration);
    }

    public static Toast warning(Context context, @StringRes int message, int duration) {
        return make(context, context.getText(message), duration);
    }

    /**
     * Makes the toast; the caller shows it.
     */
    private static Toast make(Context context, CharSequence message, int duration) {
        Config config = Config.get();
        Toast toast = Toast.makeText(context, message, duration);
        // Newer platforms give text toasts no view; when there is one, it takes the config.
        View view = toast.getView();
        if (view != null) {
            view.setAlpha(config.mAlpha / 255f);
            TextView textView = view.findViewById(android.R.id.message);
            if (textView != null && config.mTypeface != null) {
                textView.setTypeface(config.mTypeface);
            }
        }
        if (!config.mAllowQueue) {
            if (sLastToast != null) {
                sLastToast.cancel();
            }
            sLastToast = toast;
        }
        return toast;
    }

    /**
     * Shared settings for every toast.
     */
    public static final class Config {

        private static final Config sInstance = new Config();

        private int mAlpha = 255;
        private Typeface mTypeface;
        private boolean mAllowQueue = true;

        private Config() {
        }

        public static Config get() {
            return sInstance;
        }

        /**
         * Toast opacity, 0 to 255.
         */
        public Config setAlpha(int alpha) {
            mAlpha = alpha;
            return this;
        }

        public Config setToastTypeface(Typeface typeface) {
            mTypeface = typeface;
            return this;
        }

        /**
         * false makes a new toast cancel the one still showing.
         */
        public Config allowQueue(boolean allowQueue) {
            mAllowQueue = allowQueue;
            return this;
        }
    }
}
