/*
 * Banner base that creates a BannerPresenter bound to the activity, with itself as the view
 * listener, and then asks for runtime permissions through that activity. getAdListener falls back
 * to IBannerAdListener.NONE, so subclasses can call listener methods without a null check.
 */
package com.oppo.mobad.ad.base;

import android.app.Activity;

import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.biz.ui.listener.IBannerViewListener;
import com.oppo.mobad.biz.ui.presenter.banner.BannerPresenter;
import com.oppo.mobad.biz.ui.presenter.banner.IBannerPresenter;

/**
 * Banner广告基类
 *
 */
public abstract class BaseBannerAd extends BaseInterAd implements IBannerViewListener {
    
    protected IBannerAdListener bannerListener;
    
    protected Activity activity;
    
    protected IBannerPresenter presenter;

    /**
     * @param adType   广告类型
     * @param activity 当前Activity
     * @param posId    代码位id
     */
    public BaseBannerAd(int adType, Activity activity, String posId) {
        super(adType, activity, posId);
        this.activity = activity;
        this.presenter = new BannerPresenter(this.activity, this);
        // Runs after super, so this.context is already the application context. The permission
        // check uses that context, while the request itself goes through the activity.
        this.requestPermissionsIfNeeded(this.activity);
    }

    
    protected final IBannerAdListener getAdListener() {
        return this.bannerListener != null ? this.bannerListener : IBannerAdListener.NONE;
    }

}
