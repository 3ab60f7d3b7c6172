// Stand-in for the ad server, which cannot be reached here: with no network, it answers each
// position with code 10000 and one ad of its own, a web page to open on click.
package com.oppo.mobad.request;

import android.content.Context;

import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

import org.json.JSONObject;

import java.util.Collections;

public class AdRequester implements IAdRequester {

    private final Context context;

    public AdRequester(Context context) {
        this.context = context;
    }

    @Override
    public AdData requestAd(String posId, int adType) {
        try {
            JSONObject item = new JSONObject()
                    .put("adId", posId + "-" + adType)
                    .put("traceId", Long.toString(System.currentTimeMillis()))
                    .put("respId", context.getPackageName() + "-" + posId)
                    .put("title", "推荐游戏")
                    .put("subtitle", "点击了解详情")
                    .put("interactionType", 1)
                    .put("targetUrl", "https://example.com/ad?posId=" + posId)
                    .put("reqInterval", 3)
                    .put("exposeValidTime", 30)
                    .put("clickValidTime", 30);
            return new AdData(10000, Collections.singletonList(new AdItemData(item.toString())));
        } catch (Exception e) {
            return new AdData(10001, Collections.<AdItemData>emptyList());
        }
    }
}
