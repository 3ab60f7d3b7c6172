// Stand-in for the app store's download service, which is not here: it opens the app's page in a
// store on the device, and answers false when nothing can open it.
package com.oppo.cmn.module.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ApkDownloader {

    public static boolean download(Context context, String pkgName, String posId, String channelPkg, String extInfo) {
        if (pkgName == null || pkgName.length() == 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
