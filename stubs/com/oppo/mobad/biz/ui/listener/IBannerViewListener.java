// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.mobad.biz.ui.listener;

import com.oppo.mobad.biz.ui.data.AdItemData;

/** What the banner view tells its ad: shown, clicked (down and up x, y), closed. */
public interface IBannerViewListener {

    void onBannerShow(AdItemData adItem);

    void onBannerClick(AdItemData adItem, int[] coordinates);

    void onBannerClose();
}
