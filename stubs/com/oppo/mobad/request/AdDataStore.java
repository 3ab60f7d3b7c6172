// Stand-in for part of the ad SDK that the project does not hold: the ad cache; nothing here reads it.
package com.oppo.mobad.request;

import android.content.Context;

public class AdDataStore implements IAdDataStore {

    public AdDataStore(Context context) {
    }
}
