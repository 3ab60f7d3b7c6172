// Stand-in for part of the ad SDK that the project does not hold: what the caller of a splash ad hands in.
package com.oppo.mobad.biz.ui.view.splash;

import android.widget.RelativeLayout;

import com.oppo.mobad.biz.ui.data.AdItemData;

public class SplashAdContext {

    /** Told when the ad's views have all been bound. */
    public interface AdCallback {

        void onAdBound(RelativeLayout parentLayout, AdItemData adItem);
    }

    private final AdCallback adCallback;

    public SplashAdContext(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public AdCallback getAdCallback() {
        return adCallback;
    }
}
