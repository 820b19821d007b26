/*
 * Holds process-wide state: the current user and other static flags, a shared Typeface loaded from
 * assets, and a list of registered activities. onCreate stores the instance, loads the font and
 * installs a default uncaught-exception handler that shows a toast and calls restartApp.
 * restartApp launches MainActivity in a new task, finishes every registered activity and ends the
 * process.
 */
package com.aldevan.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Toast;

import com.aldevan.app.model.userBean;

import java.util.ArrayList;

public class MyApplication extends Application {

    private static MyApplication _instance;
    public ArrayList<Activity> activityList;
    public static boolean isfirst = true;
    public static int ISFIRSTSAVE = 0;
    public static String typeStr="";
    public static int enter =0;
    public static userBean user = null;
    //使用静态的方法创建一个公共的Application
    private  static MyApplication mAppApplication;


    private Typeface typeface;//全局的字体样式

    public static String BlueAdress="";

    @Override
    public void onCreate() {
        super.onCreate();
        mAppApplication = this;
        // The crash handler, restartApp and the font load all go through _instance, so onCreate
        // must run before any of them.
        _instance = (MyApplication) getApplicationContext();
        // 初始化应用公共字体
        typeface = Typeface.createFromAsset(_instance.getAssets(), "fonts/fzlt.ttf");
        Thread.setDefaultUncaughtExceptionHandler(restartHandler);
    }

    // 崩溃时提示并重启应用
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, final Throwable ex) {
            Toast.makeText(_instance,"程序出现未知错误，已重启",2000).show();
            restartApp();
        }
    };

    //重启
    public void restartApp() {
        Intent intent = new Intent(_instance, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _instance.startActivity(intent);
        getApp().exit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //使用过静态的方法创建一个公共的 Application
    public static MyApplication getApp() {
        if (mAppApplication == null) {
            mAppApplication = new MyApplication();
        }
        return mAppApplication;
    }


    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Creates the list on first registration; exit and clearActivity read the field directly, so
     * they expect at least one addActivity call beforehand.
     */
    public void addActivity(Activity acitivity) {
        if (activityList == null) {
            activityList = new ArrayList<Activity>();
        }
        activityList.add(acitivity);
    }

    public void clearActivity() {
        activityList.clear();
    }

    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        clearActivity();
        System.exit(0);

    }


}
