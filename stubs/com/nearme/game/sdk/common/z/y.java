// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.z;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The game's live activities, as z saw them created and not yet destroyed. */
public class y {

    static final List<Activity> activities = new ArrayList<Activity>();

    public static void finishGameActivities() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
