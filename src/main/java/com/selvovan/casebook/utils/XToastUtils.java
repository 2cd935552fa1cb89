/*
 * Static helpers that show XToast messages in five styles (normal, error, success, info and
 * warning), each taking text or a string resource id, with or without a duration; error also takes
 * an Exception. Every call builds a toast from the context held by XUI and shows it at once, so
 * callers need no Context of their own. The shared look and queue settings are applied once by the
 * static initializer when the class first loads. XUI must therefore be set up before the first
 * call, since both the initializer and every method read from it.
 */
package com.selvovan.casebook.utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.toast.XToast;

/**
 * toast工具类
 *
 */
public final class XToastUtils {

    static {
        // Runs once, on the first use of any method here, so these settings cover every toast
        // shown through this class; XUI.getDefaultTypeface() is read at that moment, and
        // allowQueue(false) turns queueing off in the shared config.
        XToast.Config.get()
                .setAlpha(200)
                .setToastTypeface(XUI.getDefaultTypeface())
                .allowQueue(false);
    }

    /**
     * Throwing here also blocks creation through reflection, as the class only offers static
     * methods.
     */
    private XToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 顯示一般的吐司
     *
     * @param msg
     */
    @MainThread
    public static void toast(@androidx.annotation.NonNull CharSequence msg) {
        // Text goes to XToast unchanged; a toast is built and shown on every call, with nothing
        // cached between calls.
        XToast.normal(XUI.getContext(), msg).show();
    }

    /**
     * 顯示一般的吐司
     *
     * @param msg
     */
    @MainThread
    public static void toast(@StringRes int msg) {
        // msg is a string resource id, not text, so XToast resolves it against the XUI context.
        XToast.normal(XUI.getContext(), msg).show();
    }

    /**
     * 顯示一般的吐司
     *
     * @param msg
     * @param duration
     */
    @MainThread
    public static void toast(@androidx.annotation.NonNull CharSequence msg, int duration) {
        // duration is passed straight through to XToast; no range check is made here.
        XToast.normal(XUI.getContext(), msg, duration).show();
    }

    /**
     * 顯示一般的吐司
     *
     * @param msg
     * @param duration
     */
    @MainThread
    public static void toast(@StringRes int msg, int duration) {
        XToast.normal(XUI.getContext(), msg, duration).show();
    }

    /**
     * 顯示錯誤的吐司
     *
     * @param msg
     */
    @MainThread
    public static void error(@androidx.annotation.NonNull CharSequence msg) {
        XToast.error(XUI.getContext(), msg).show();
    }

    /**
     * 顯示錯誤的吐司
     * @param msg
     */
    @MainThread
    public static void error(@androidx.annotation.NonNull Exception msg) {
        // Only getMessage() is shown, so the exception type and stack trace never appear; an
        // exception created without a message yields null text.
        XToast.error(XUI.getContext(), msg.getMessage()).show();
    }

    /**
     * 顯示錯誤的吐司
     *
     * @param msg
     */
    @MainThread
    public static void error(@StringRes int msg) {
        XToast.error(XUI.getContext(), msg).show();
    }

    /**
     * 顯示錯誤的吐司
     *
     * @param msg
     * @param duration
     */
    @MainThread
    public static void error(@androidx.annotation.NonNull CharSequence msg, int duration) {
        XToast.error(XUI.getContext(), msg, duration).show();
    }

    /**
     * 顯示錯誤的吐司
     *
     * @param msg
     * @param duration
     */
    @MainThread
    public static void error(@StringRes int msg, int duration) {
        XToast.error(XUI.getContext(), msg, duration).show();
    }

    /**
     * 顯示成功的吐司
     *
     * @param msg
     */
    @MainThread
    public static void success(@androidx.annotation.NonNull CharSequence msg) {
        // Same path as the normal toast, differing only in the XToast style chosen.
        XToast.success(XUI.getContext(), msg).show();
    }

    /**
     * 顯示成功的吐司
     *
     * @param msg
     */
    @MainThread
    public static void success(@StringRes int msg) {
        XToast.success(XUI.getContext(), msg).show();
    }

    /**
     * 顯示成功的吐司
     *
     * @param msg
     * @param duration
     */
    @MainThread
    public static void success(@androidx.annotation.NonNull CharSequence msg, int duration) {
        XToast.success(XUI.getContext(), msg, duration).show();
    }

    /**
     * 顯示成功的吐司
     *
     * @param msg
     * @param duration
     */
    @MainThread
    public static void success(@StringRes int msg, int duration) {
        XToast.success(XUI.getContext(), msg, duration).show();
    }


    /**
     * 顯示信息吐司
     *
     * @param msg
     */
    @MainThread
    public static void info(@androidx.annotation.NonNull CharSequence msg) {
        // Info overloads mirror the others: text or resource id, optional duration.
        XToast.info(XUI.getContext(), msg).show();
    }

    /**
     * 顯示信息吐司
     *
     * @param msg
     */
    @MainThread
    public static void info(@StringRes int msg) {
        XToast.info(XUI.getContext(), msg).show();
    }

    /**
     * 顯示信息吐司
     *
     * @param msg
     * @param duration
     */
    @MainThread
    public static void info(@androidx.annotation.NonNull CharSequence msg, int duration) {
        XToast.info(XUI.getContext(), msg, duration).show();
    }

    /**
     * 顯示信息吐司
     *
     * @param msg
     * @param duration
     */
    @MainThread
    public static void info(@StringRes int msg, int duration) {
        XToast.info(XUI.getContext(), msg, duration).show();
    }


    /**
     * 顯示警告吐司
     *
     * @param msg
     */
    @MainThread
    public static void warning(@androidx.annotation.NonNull CharSequence msg) {
        // Warning style; like every method here it must run on the main thread.
        XToast.warning(XUI.getContext(), msg).show();
    }

    /**
     * 顯示警告吐司
     *
     * @param msg
     */
    @MainThread
    public static void warning(@StringRes int msg) {
        XToast.warning(XUI.getContext(), msg).show();
    }

    /**
     * 顯示警告吐司
     *
     * @param msg
     * @param duration
     */
    @MainThread
    public static void warning(@androidx.annotation.NonNull CharSequence msg, int duration) {
        XToast.warning(XUI.getContext(), msg, duration).show();
    }

    /**
     * 顯示警告吐司
     *
     * @param msg
     * @param duration
     */
    @MainThread
    public static void warning(@StringRes int msg, int duration) {
        // Last overload; each style keeps the same four-way set of argument types.
        XToast.warning(XUI.getContext(), msg, duration).show();
    }
}
