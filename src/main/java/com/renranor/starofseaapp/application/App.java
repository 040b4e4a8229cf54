/*
 * Sets up the process when it starts. It publishes itself and the screen metrics in static fields,
 * starts the IoC container, and reads the saved login flag. It then creates the location service
 * and initialises the map SDK, ShareSDK and RongIM, with RongIM limited to the main process and
 * io.rong.push. Static helpers use ActivityManager to look up the current process.
 */
package com.renranor.starofseaapp.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.lc.sky.R;
import com.renranor.starofseaapp.locationutils.LocationService;
import com.zhl.library.handler.Handler_SharedPreferences;
import com.zhl.library.ioc.Ioc;

import io.rong.imkit.RongIM;
import io.rong.imlib.ipc.RongExceptionHandler;

import java.util.List;

public class App extends Application {

    public static Application app;
    /*
    屏幕宽度和高度
     */
    public static int width;
    /**
     * width and height are raw pixel counts read once from DisplayMetrics in onCreate, so they are
     * not refreshed later.
     */
    public static int height;
    //屏幕密度
    public static float density;

    public static boolean isLogin;
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();

        app = this;
        // 初始化ioc容器
        Ioc.getIoc().init(app, getString(R.string.app_name));


        // 初始化屏幕尺寸信息
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;

        // 读取登录信息
        isLogin = (Boolean) Handler_SharedPreferences.getValueByName("other", "login_flag", 2);

        //获取locationclient实例
        locationService = new LocationService(getApplicationContext());

        SDKInitializer.initialize(getApplicationContext());

        ShareSDK.initSDK(this);

        initRongIM();
    }

    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any SDK
        // initialisation loads classes.
        MultiDex.install(this);
    }

    private void initRongIM(){
        // Android creates the Application, and runs onCreate, in every process of the app. This
        // check keeps RongIM out of every process except the main one and io.rong.push.
        if(getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {

            RongIM.init(this);
            Log.i("MyApplication", "RongIM");

            // The default uncaught-exception handler is replaced only in the main process.
            if(getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))){
                Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));
            }
        }
    }

    /**
     * Scans the running processes for this process's pid and returns its name, or null when no
     * entry matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Looks only at the first running process whose name equals the package name.
     * IMPORTANCE_BACKGROUND gives true, any other importance gives false, and no match also gives
     * false.
     */
    public static boolean isBackground(Context context) {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
}
