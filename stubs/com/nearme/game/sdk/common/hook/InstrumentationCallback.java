// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.hook;

import android.app.Activity;

/** The application's activity lifecycle, as the SDK hears it. */
public interface InstrumentationCallback {

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);
}
