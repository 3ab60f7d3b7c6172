// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.cmn.base.log;

import android.util.Log;

public class LogTool {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
