/*
 * Compares the component an intent names with the top or the base activity of the most recent task
 * that ActivityManager.getRunningTasks(1) returns.
 */
package com.quavovan.utu.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 判断是否在顶层    或   最底层
 */

public class is_get_AboveActivity {
    /**
     * 判断指定的Activity是否在栈顶。
     * @return
     */
    public  boolean isTop(Context context,Intent intent) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(1);
        // An empty task list gives false, and an intent without an explicit component never
        // matches.
        return appTask.size() > 0 && appTask.get(0).topActivity.equals(intent.getComponent());

    }

    /**
     * 判断前台任务的底层activity是否为指定的activity。
     *
     * @param context 参数。
     * @param intent 要比较的activity。
     * @return true：已启动，false：未启动。
     */
    public boolean isRuning(Context context,Intent intent) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(1);
        // Same check as isTop, but against the task's root activity, so it stays true while other
        // screens sit above it.
        return appTask.size() > 0 && appTask.get(0).baseActivity.equals(intent.getComponent());
    }

}
