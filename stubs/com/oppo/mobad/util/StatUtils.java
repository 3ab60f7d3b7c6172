// Stand-in for the ad SDK's stats server, which cannot be reached here: each report is logged
// under the tag "StatUtils" as one line.
package com.oppo.mobad.util;

import android.content.Context;
import android.util.Log;

import com.oppo.mobad.biz.ui.data.AdItemData;

import java.util.Arrays;
import java.util.List;

public class StatUtils {

    private static final String TAG = "StatUtils";

    private static void report(String event, String posId, AdItemData item, String details) {
        Log.i(TAG, event + " posId=" + posId + " adId=" + (item != null ? item.getAdId() : null) + " " + details);
    }

    public static void reportExpose(Context context, String posId, boolean adValid, AdItemData item) {
        report("expose", posId, item, "valid=" + adValid);
    }

    public static void reportExposeComplete(Context context, String posId, boolean adValid, AdItemData item) {
        report("exposeComplete", posId, item, "valid=" + adValid);
    }

    public static void reportClick(Context context, String posId, AdItemData item, boolean adValid) {
        report("click", posId, item, "valid=" + adValid);
    }

    public static void reportDeeplinkClick(Context context, String posId, AdItemData item, boolean adValid, int[] coordinates) {
        report("deeplinkClick", posId, item, "valid=" + adValid + " at=" + Arrays.toString(coordinates));
    }

    public static void reportMiddlePageClick(Context context, String posId, AdItemData item, boolean adValid, int[] coordinates, String middlePageData) {
        report("middlePageClick", posId, item, "valid=" + adValid + " at=" + Arrays.toString(coordinates) + " page=" + middlePageData);
    }

    public static void reportClickResult(Context context, String posId, AdItemData item, boolean adValid, int[] coordinates, String adSource, String result) {
        report("clickResult", posId, item, "valid=" + adValid + " at=" + Arrays.toString(coordinates) + " source=" + adSource + " result=" + result);
    }

    public static void reportMonitorUrls(Context context, List<String> urls, int[] coordinates) {
        Log.i(TAG, "monitor urls=" + urls + " at=" + Arrays.toString(coordinates));
    }

    public static void reportStatus(Context context, String posId, String code, String msg) {
        Log.i(TAG, "status posId=" + posId + " code=" + code + " msg=" + msg);
    }
}
