// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.mobad.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

public class AppUtils {

    public static boolean isOppoBrand() {
        return "OPPO".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOppoManufacturer() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The OPPO ROM sets the system property ro.build.version.opporom. */
    public static boolean isOppoRom() {
        try {
            Object rom = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.build.version.opporom");
            return rom != null && rom.toString().length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the URL in the app that handles it; false when none does. */
    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return start(context, intent);
    }

    /** Opens the package's launcher activity; false when it is not installed. */
    public static boolean launchApp(Context context, String pkgName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        return intent != null && start(context, intent);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean start(Context context, Intent intent) {
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
