/*
 * Sets up process-wide state when the application starts: a static initializer registers default
 * header and footer factories for SmartRefreshLayout, attachBaseContext installs MultiDex, and
 * onCreate stores the instance in a static field. onCreate then starts push, crash capture, the
 * image loader, the task manager, TTAdManagerHolder and logging, and finally registers a
 * notification channel on Android 8.0 and later. Other code reaches the Application through
 * getAppContext, which returns null until onCreate has run.
 */
package com.solbeno.feimeng;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.solbeno.feimeng.ad.ExecuteTaskManager;
import com.solbeno.feimeng.ad.TTAdManagerHolder;
import com.solbeno.feimeng.utils.AdaptScreenUtils;
import com.solbeno.feimeng.utils.HandlerExceptionUtil;
import com.solbeno.feimeng.utils.ScreenUtils;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.image.GlideImage;
import com.solbeno.feimeng.utils.image.ImageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.socks.library.KLog;

public class App extends Application {
    /**
     * Set in onCreate and read by getAppContext.
     */
    private static App sContext;
    public static int splashShown = 0;

    static {
        // Runs once when the class loads, before onCreate. The factory is called for each refresh
        // layout that has no header of its own, so these settings act as the app-wide default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(android.R.color.darker_gray);//全局设置主题颜色
                layout.setPrimaryColors(Color.WHITE);
                // Title size is 24 design points converted to pixels and then to sp, the same size
                // the footer uses below.
                return new ClassicsHeader(context).setTextSizeTitle(ScreenUtils.pxToSp(AdaptScreenUtils.pt2Px(24)))
                        .setEnableLastTime(false)
                        //设置为false  刷新时间不显示
                        .setAccentColor(Color.parseColor("#999999"))//设置强调颜色
                        .setProgressResource(R.drawable.loading);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setEnableFooterFollowWhenLoadFinished(true);
                // Assigns a static field shared by every ClassicsFooter, so the no-more-data text
                // changes for all footers. It is written again each time a footer is created.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "哥这次真没啦！";
                ClassicsFooter footer = new ClassicsFooter(context).setProgressResource(R.drawable.loading);
                footer.setAccentColor(Color.parseColor("#999999"));
                footer.setTextSizeTitle(ScreenUtils.pxToSp(AdaptScreenUtils.pt2Px(24)));
                return footer;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initializers below, so any of them that calls getAppContext gets
        // this instance.
        sContext = this;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // 初始化崩溃捕捉
        HandlerExceptionUtil.getInstance().init(this);
        ImageUtils.getInstance().setImage(GlideImage.getInstance());
        ExecuteTaskManager.getInstance().init();
        TTAdManagerHolder.init(this);
        KLog.init(false);
        // Runs last; on versions before 8.0 initNotification does nothing.
        initNotification();
    }

    /**
     * android 8.0 适配
     */
    private void initNotification() {
        // NotificationChannel exists only from API 26, so the call is guarded; older versions post
        // notifications without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Fixed id, so each launch registers the same channel again rather than adding a new
            // one.
            String id = "1";
            String name = UIUtils.getString(R.string.feikan_app_name);// 应用名
            String description = UIUtils.getString(R.string.feikan_app_name);
            NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);

            mChannel.setDescription(description);
            mChannel.enableLights(true);// 开启指示灯
            mChannel.setLightColor(Color.RED);// 指示灯颜色
            mChannel.enableVibration(true);// 开启震动
            // Values are millisecond durations that alternate between waiting and vibrating, for
            // example a 100 ms wait followed by 200 ms of vibration.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});// 震动列表
            mManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Returns the instance stored in onCreate, or null if called before it.
     */
    public static App getAppContext() {
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here because the secondary dex files must load before onCreate or any class
        // they contain is used.
        MultiDex.install(this);
    }
}
