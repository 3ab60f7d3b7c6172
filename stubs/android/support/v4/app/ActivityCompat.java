// Stand-in for the Android support library's ActivityCompat (the served support-v4 is too old to
// have these): both calls go to the platform.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ActivityCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Below API 23 this stub does nothing, unlike the support library, which reports the
		// current grants to the activity.
		if (Build.VERSION.SDK_INT >= 23) {
			activity.requestPermissions(permissions, requestCode);
		}
	}
}
