// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.mobad.api.listener;

public interface IInterstitialAdListener {

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String message);
}
