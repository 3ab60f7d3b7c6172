// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.mobad.biz.ui.presenter.banner;

import android.view.View;

import com.oppo.mobad.biz.ui.data.AdData;

public interface IBannerPresenter {

    View getAdView();

    void bindData(AdData adData);

    void destroy();
}
