// Stand-in for the instant-app platform, which is not on this device: every launch is answered
// through the callback with a failure, so the caller falls back to the web page.
package com.oppo.cmn.module.instant;

import android.content.Context;

import com.instant.app.sdk.callback.LaunchCallback;

public class InstantLauncher {

    public static final int CODE_NO_PLATFORM = -1;

    public static void launch(Context context, String pkgName, String path, String url, LaunchCallback callback,
            String origin, String extInfo) {
        callback.onResponse(new LaunchCallback.Response(CODE_NO_PLATFORM, "no instant app platform for " + pkgName));
    }
}
