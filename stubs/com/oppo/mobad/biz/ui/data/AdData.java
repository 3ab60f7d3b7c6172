// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.mobad.biz.ui.data;

import java.util.List;

/** The ad server's answer for one position: its code (10000 is success) and the ads. */
public class AdData {

    private final int code;

    private final List<AdItemData> adItems;

    public AdData(int code, List<AdItemData> adItems) {
        this.code = code;
        this.adItems = adItems;
    }

    public int getCode() {
        return code;
    }

    public List getAdItemList() {
        return adItems;
    }

    public List<AdItemData> getAdItems() {
        return adItems;
    }
}
