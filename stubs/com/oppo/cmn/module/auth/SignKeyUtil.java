// Stand-in for the ad SDK's signing-key module, whose key store is not here: the key of an app
// is its package name.
package com.oppo.cmn.module.auth;

import android.content.Context;

public class SignKeyUtil {

    public static String getSignKey(Context context) {
        return context.getPackageName();
    }
}
