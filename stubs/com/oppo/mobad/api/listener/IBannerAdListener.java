// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.mobad.api.listener;

public interface IBannerAdListener {

    /** Does nothing; used where no listener is set. */
    IBannerAdListener NONE = new IBannerAdListener() {
        public void onAdReady() {}
        public void onAdShow() {}
        public void onAdClick() {}
        public void onAdClose() {}
        public void onAdFailed(String message) {}
    };

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String message);
}
