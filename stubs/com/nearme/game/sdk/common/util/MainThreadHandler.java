// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the main looper, whatever thread creates it. */
public class MainThreadHandler extends Handler {

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }
}
