/*
 * Launch callback for instant apps that finishes the click report started in
 * BaseInterAd.handleInstantAndSTEvent. It keeps the item, validity flag and touch coordinates from
 * launch time and uses the outer ad's package-visible context, posId and openWebPage.
 */
package com.oppo.mobad.ad.base;

import com.instant.app.sdk.callback.LaunchCallback;
import com.oppo.cmn.core.log.LogUtil;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.util.StatUtils;

final class InstantResponseListener extends LaunchCallback {


    final BaseInterAd outer;

    final AdItemData adItem;

    final boolean adValid;

    final int[] coordinates;

    InstantResponseListener(BaseInterAd outer, final AdItemData adItem, boolean adValid, final int[] coordinates) {
        this.outer = outer;
        this.adItem = adItem;
        this.adValid = adValid;
        this.coordinates = coordinates;
    }

    @Override
    public final void onResponse(final LaunchCallback.Response response) {
        // A null response reports nothing at all.
        if (response != null) {
            LogUtil.debug("InterBaseAd", "handleInstantAndSTEvent onResponse code = " + response.getCode() + ",msg = " + (response.getMessage() != null ? response.getMessage() : "null"));
            // Code 1 reports "1". Any other code opens the landing page and reports that code as
            // text; code 2, for example, reports "2".
            if (1 == response.getCode()) {
                StatUtils.reportClickResult(outer.context, outer.posId, adItem, adValid, coordinates, null, "1");
                LogUtil.debug("InterBaseAd", "handleInstantAndSTEvent open instant success.");
            } else {
                //拉起fail.支持openweb，open web
                outer.openWebPage(adItem, adValid);
                StatUtils.reportClickResult(outer.context, outer.posId, adItem, adValid, coordinates, null, "" + response.getCode());
                LogUtil.debug("InterBaseAd", "handleInstantAndSTEvent open instant fail.open web");
            }
        }
    }
}
