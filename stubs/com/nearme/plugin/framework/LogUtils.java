// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.plugin.framework;

import android.util.Log;

public class LogUtils {

    public static boolean sDebug = false;

    private static String sTag = "GameCenterSDK";

    public static void logInit(boolean debug, String tag) {
        sDebug = debug;
        sTag = tag;
    }

    public static void log(String tag, String msg) {
        if (sDebug) {
            Log.d(sTag, tag + ": " + msg);
        }
    }
}
