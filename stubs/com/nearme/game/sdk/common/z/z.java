// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.z;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nearme.game.sdk.common.hook.InstrumentationCallback;

/** Forwards the application's activity lifecycle to the SDK and keeps the live activities for y. */
public class z {

    public static void init(Context context, final InstrumentationCallback callback) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                y.activities.add(activity);
                callback.onActivityCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                callback.onActivityStart(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                callback.onActivityResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                callback.onActivityPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                callback.onActivityStop(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                y.activities.remove(activity);
                callback.onActivityDestroy(activity);
            }
        });
    }
}
