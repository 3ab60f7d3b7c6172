// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class AppUtil {

    /** Finishes the activity and ends the game's process. */
    public static void exitGameProcess(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public static String getCurrentProcessName(Context context) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    /** Ends the SDK's plugin processes: the app's processes other than its main one. */
    public static void exitSdkPluginProcess(Context context) {
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.processName != null && info.processName.startsWith(packageName + ":")) {
                Process.killProcess(info.pid);
            }
        }
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager == null ? null : manager.getRunningAppProcesses();
        return list != null ? list : java.util.Collections.<ActivityManager.RunningAppProcessInfo>emptyList();
    }
}
