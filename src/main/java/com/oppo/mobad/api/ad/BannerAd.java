/*
 * Requests run on the ThreadPoolUtil pool and their answers are posted to the main looper, where a
 * destroyed banner drops them without calling the listener. A failure goes both to the listener
 * and to reportStatus, with the numeric code as a string. Shows and clicks stamp their times and
 * report before the listener hears of them.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oppo.cmn.core.thread.ThreadPoolUtil;
import com.oppo.mobad.ad.base.BaseBannerAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.biz.ad.adapter.BizAdapter;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * Banner广告: the view comes from getAdView and is filled when loadAd has an ad.
 */
public class BannerAd extends BaseBannerAd {

    static final int AD_TYPE = 1;

    /**
     * The only server code taken as success, and even then the answer needs at least one ad item.
     */
    static final int CODE_SUCCESS = 10000;

    static final int CODE_TOO_FREQUENT = 11004;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BizAdapter bizAdapter = new BizAdapter();

    private boolean destroyed = false;

    public BannerAd(Activity activity, String posId) {
        super(AD_TYPE, activity, posId);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.bannerListener = listener;
    }

    public View getAdView() {
        return presenter.getAdView();
    }

    /**
     * Refused on a device that is not OPPO and within the position's request interval; else the
     * ad server is asked off the UI thread and the answer handled on it.
     */
    public void loadAd() {
        long now = System.currentTimeMillis();
        int errorCode = checkDeviceSupport(adType);
        if (0 != errorCode) {
            fail(errorCode, getErrorMessage(errorCode));
            return;
        }
        if (!meetLimitFrequency(now)) {
            fail(CODE_TOO_FREQUENT, "request ad too frequently.");
            return;
        }
        // Stamped before the request is sent, so the frequency check counts from this call, not
        // from the answer.
        setLastReqAdTime(now);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final AdData adData = requestor.requestAd(posId, adType);
                // Runs on the worker thread for every answer, success or not, so the interval is
                // always updated from the answer's code and data.
                setReqAdInterval(adData.getCode(), adData);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (CODE_SUCCESS != adData.getCode() || adData.getAdItems().isEmpty()) {
                            fail(adData.getCode(), "no ad.");
                            return;
                        }
                        // The listener hears onAdReady before bindData fills the view.
                        loaded = true;
                        getAdListener().onAdReady();
                        presenter.bindData(adData);
                    }
                });
            }
        });
    }

    private void fail(int code, String msg) {
        getAdListener().onAdFailed(msg);
        reportStatus(String.valueOf(code), msg);
    }

    @Override
    public void onBannerShow(AdItemData adItem) {
        lastExposeTime = System.currentTimeMillis();
        reportExposure(adItem, isValidExpose(adItem));
        getAdListener().onAdShow();
    }

    @Override
    public void onBannerClick(AdItemData adItem, int[] coordinates) {
        // The click is stamped, reported and handled before onAdClick reaches the listener.
        lastClickTime = System.currentTimeMillis();
        boolean adValid = isValidClick(adItem);
        reportClick(adItem, adValid);
        onAdClick(adItem, adValid, coordinates);
        getAdListener().onAdClick();
    }

    @Override
    public void onBannerClose() {
        getAdListener().onAdClose();
    }

    public void destroyAd() {
        // Set first, so an answer still in flight returns early instead of binding into a
        // destroyed presenter.
        destroyed = true;
        bannerListener = null;
        presenter.destroy();
    }

    @Override
    protected BizAdapter getBizAdapter() {
        return bizAdapter;
    }
}
