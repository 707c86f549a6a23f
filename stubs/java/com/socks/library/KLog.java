// Stand-in for KLog (not served): error logs through android.util.Log while enabled.
package com.socks.library;

import android.util.Log;

public final class KLog {
    private static final String TAG = "KLog";
    private static boolean sShowLog = true;

    private KLog() {
    }

    public static void init(boolean showLog) {
        sShowLog = showLog;
    }

    public static void e(Object msg) {
        if (sShowLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /**
     * The values are logged under the given tag, separated by spaces.
     */
    public static void e(String tag, Object... objects) {
        if (!sShowLog) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        Log.e(tag, sb.toString());
    }
}
