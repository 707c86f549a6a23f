/*
 * Lazy double-checked singleton over SharedPreUtils; each isNight call reads preferences again, so
 * it reflects the last setNight with no cached copy.
 */
package com.solbeno.feimeng.manager;

import com.solbeno.feimeng.utils.SharedPreUtils;

/**
 * App-wide night flag, kept across restarts.
 */
public class AppNightManager {
    private static final String TAG_APP_NIGHT = "shared_app_night";
    /**
     * volatile makes the double-checked lock publish a fully built instance to other threads.
     */
    private static volatile AppNightManager sInstance;
    private SharedPreUtils sharedPreUtils = SharedPreUtils.getInstance();

    public static AppNightManager getInstance() {
        if (sInstance == null)
            synchronized (AppNightManager.class) {
                if (sInstance == null)
                    sInstance = new AppNightManager();
            }
        return sInstance;
    }

    private AppNightManager() {
    }

    public boolean isNight() {
        // Day (false) until setNight is first called.
        return sharedPreUtils.getBoolean(TAG_APP_NIGHT, false);
    }

    public void setNight(boolean night) {
        sharedPreUtils.putBoolean(TAG_APP_NIGHT, night);
    }
}
