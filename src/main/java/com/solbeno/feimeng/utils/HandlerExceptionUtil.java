package com.solbeno.feimeng.utils;

import android.content.Context;
import android.util.Log;

import com.socks.library.KLog;

/**
 * Crash capture: logs an uncaught exception and hands it on to the handler that was installed
 * before, so the process still ends the usual way.
 */
public class HandlerExceptionUtil implements Thread.UncaughtExceptionHandler {
    private static volatile HandlerExceptionUtil sInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static HandlerExceptionUtil getInstance() {
        if (sInstance == null)
            synchronized (HandlerExceptionUtil.class) {
                if (sInstance == null)
                    sInstance = new HandlerExceptionUtil();
            }
        return sInstance;
    }

    private HandlerExceptionUtil() {
    }

    public void init(Context context) {
        // A second init must not install this handler as its own previous one.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        KLog.e("uncaught exception in " + t.getName() + ": " + Log.getStackTraceString(e));
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
