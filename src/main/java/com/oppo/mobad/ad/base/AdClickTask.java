/*
 * The constants match the values that getInteractionType returns. Value 3 and any other unlisted
 * value fall through to the web page. A middle-page ad is handled before its type is looked at,
 * and the track event is sent first on every path except a null item.
 */
package com.oppo.mobad.ad.base;

import com.oppo.cmn.core.log.LogUtil;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * Handles one click off the UI thread: sends the track event, then opens what the ad's interaction
 * type names. An unknown type opens the web page.
 */
final class AdClickTask implements Runnable {

    static final int TYPE_WEB_PAGE = 1;
    static final int TYPE_DOWNLOAD = 2;
    static final int TYPE_DEEPLINK = 4;
    static final int TYPE_INSTANT = 5;
    static final int TYPE_HOME_PAGE = 6;
    static final int TYPE_DETAIL_PAGE = 7;

    final BaseInterAd outer;

    final AdItemData adItem;

    final boolean adValid;

    /**
     * Passed on unchanged to the track event and to every handler except openWebPage.
     */
    final int[] coordinates;

    AdClickTask(BaseInterAd outer, final AdItemData adItem, boolean adValid, final int[] coordinates) {
        this.outer = outer;
        this.adItem = adItem;
        this.adValid = adValid;
        this.coordinates = coordinates;
    }

    @Override
    public final void run() {
        // A null item returns before anything else, so not even the track event is sent.
        if (adItem == null) {
            return;
        }
        LogUtil.debug("InterBaseAd", "onAdClick interactionType=" + adItem.getInteractionType());
        outer.sendTrackEvent(adItem, coordinates);
        // Takes precedence over the interaction type: a middle-page ad with type 4 still goes
        // here, not to the deeplink.
        if (BaseInterAd.isMiddlePageAd(adItem)) {
            outer.handleMiddlePageDLApkAndSTEvent(adItem, adValid, coordinates);
            return;
        }
        switch (adItem.getInteractionType()) {
            case TYPE_DOWNLOAD:
                outer.handleDLApkAndSTEvent(adItem, adItem.getAdSource(), adValid, coordinates);
                break;
            case TYPE_DEEPLINK:
                outer.launchDeeplink(adItem, adValid, coordinates);
                break;
            case TYPE_INSTANT:
                outer.handleInstantAndSTEvent(adItem, adValid, coordinates);
                break;
            case TYPE_HOME_PAGE:
                outer.handleHomePageAndSTEvent(adItem, adValid, coordinates);
                break;
            case TYPE_DETAIL_PAGE:
                outer.handleDetailPageAndSTEvent(adItem, adValid, coordinates);
                break;
            case TYPE_WEB_PAGE:
            default:
                outer.openWebPage(adItem, adValid);
                break;
        }
    }
}
