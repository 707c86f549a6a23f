// Stand-in for the JPush SDK (not served): push is not rebuilt, the calls are accepted and do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
