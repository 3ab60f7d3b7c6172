// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.mobad.request;

import com.oppo.mobad.biz.ui.data.AdData;

public interface IAdRequester {

    /** Asks the ad server for an ad of that type at the position; blocks, so call it off the UI thread. */
    AdData requestAd(String posId, int adType);
}
