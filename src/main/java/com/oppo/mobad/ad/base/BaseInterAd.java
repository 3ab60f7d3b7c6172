/*
 * Shared base for ad types. It holds the application context, the code position id, a requester
 * and a data store, and gives subclasses reporting, frequency control and click handling. Request
 * times and request intervals sit in static maps keyed by position id, so every instance with the
 * same id shares one throttle: meetLimitFrequency reads both maps, and setLastReqAdTime and
 * setReqAdInterval write them. isValidExpose links the last request time to lastExposeTime, and
 * isValidClick links lastExposeTime to lastClickTime, each within a window in minutes taken from
 * the ad item. Clicks and status reports run on ThreadPoolUtil; the handle methods each try one
 * way to open the ad, report the outcome to StatUtils, and some fall back to openWebPage.
 */
package com.oppo.mobad.ad.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.oppo.cmn.core.codec.DigestUtil;
import com.oppo.cmn.core.codec.UrlCodec;
import com.oppo.cmn.core.log.LogUtil;
import com.oppo.cmn.core.thread.ThreadPoolUtil;
import com.oppo.cmn.core.util.StringUtil;
import com.oppo.cmn.module.auth.SignKeyUtil;
import com.oppo.cmn.module.download.ApkDownloader;
import com.oppo.cmn.module.instant.InstantLauncher;
import com.oppo.mobad.activity.AdActivity;
import com.oppo.mobad.biz.ad.adapter.BizAdapter;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.callback.IAdEventHandler;
import com.oppo.mobad.callback.IStatusReporter;
import com.oppo.mobad.request.AdDataStore;
import com.oppo.mobad.request.AdRequester;
import com.oppo.mobad.request.IAdDataStore;
import com.oppo.mobad.request.IAdRequester;
import com.oppo.mobad.util.AppUtils;
import com.oppo.mobad.util.StatUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告基类
 *
 */
public abstract class BaseInterAd implements IAdEventHandler, IStatusReporter {

    /**
     * InstantResponseListener logs under the same literal, so its lines group with this class's.
     */
    private static final String TAG = "InterBaseAd";

    protected static final int DEFAULT_STATE = 0;

    private static final int REQUEST_PERMISSION_CODE = 10000;

    /**
     * The trailing '=' is part of the marker, so only the parameter written with a value is found.
     */
    private static final String UNION_TOKEN_PARAM = "oppo_union_token=";

    /**
     * Requested together by requestPermissionsIfNeeded when AppUtils reports them missing.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * 30 seconds expressed in milliseconds.
     */
    protected static final long DEFAULT_TIMEOUT = 30 * 1000;

    /**
     * Static and keyed by posId, so it outlives instances and is shared by every ad with the same
     * position id; values are millisecond times. ConcurrentHashMap rejects null keys, so a null
     * posId makes the reads and writes throw, and the callers' catch blocks absorb that.
     */
    private static Map lastReqTimes = new ConcurrentHashMap();
    /**
     * Per-posId request interval in milliseconds, written by setReqAdInterval from the server's
     * seconds value.
     */
    private static Map reqIntervals = new ConcurrentHashMap();

    /**
     * Floor in milliseconds that getReqAdInterval applies to any stored interval.
     */
    private long defaultReqInterval = 1500;
    /**
     * Holds the application context, not the activity, which is why openWebPage must add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    protected Context context;
    protected String posId;

    protected int adType;

    IAdDataStore dataStore;

    protected IAdRequester requestor;
    /**
     * Compared against the last request time in isValidExpose; 0 means nothing has been recorded
     * yet.
     */
    protected long lastExposeTime = 0;
    /**
     * Compared against lastExposeTime in isValidClick; while it is still 0, the click can never be
     * valid.
     */
    protected long lastClickTime = 0;

    boolean hasShown = false;

    protected boolean loaded;

    int[] coordinates;

    AdItemData currentAdItem;

    /**
     * 获取业务广告对象
     *
     * @return 业务广告对象
     */
    protected abstract BizAdapter getBizAdapter();

    /**
     * @param adType  广告类型 接口类型
     * @param context 上下文
     * @param posId   代码位id
     */
    public BaseInterAd(int adType, Context context, String posId) {
        this.adType = adType;
        // context must be non-null. Only its application context is kept, and both the requester
        // and the data store below are built from it.
        this.context = context.getApplicationContext();
        this.posId = posId;
        this.requestor = new AdRequester(this.context);
        this.dataStore = new AdDataStore(this.context);

    }

    /**
     * Returns 0 when the ad may run. Types 1 to 4 need at least one of the AppUtils brand,
     * manufacturer or ROM checks to pass, otherwise they return 11002; any other type always
     * returns 0.
     */
    protected static int checkDeviceSupport(int adType) {
        int errorCode = 0;
        switch (adType) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (!AppUtils.isOppoBrand() && !AppUtils.isOppoManufacturer() && !AppUtils.isOppoRom()) {
                    errorCode = 11002;
                }
                break;
        }
        return errorCode;
    }

    /**
     * Returns the position of the last occurrence of the token marker, or -1 when the URL is null,
     * empty or has no marker.
     */
    private static int getJsSignParamIndex(String landingUrl) {
        int index = -1;
        try {
            if (!StringUtil.isEmpty(landingUrl)) {
                //oppo_union_token
                index = landingUrl.lastIndexOf(UNION_TOKEN_PARAM);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
        LogUtil.debug(TAG, "getJsSignParamIndex=" + index);
        return index;
    }

    /**
     * Only the first item of the list is read. The result is "" for null data or an empty list,
     * and it can be null if the item's own source is null.
     */
    protected static String getAdSource(AdData adData) {
        String adSource = "";
        AdItemData adItemData = null;
        if (adData != null && adData.getAdItemList() != null && adData.getAdItemList().size() > 0) {
            adItemData = (AdItemData) adData.getAdItemList().get(0);
            if (adItemData != null) {
                adSource = adItemData.getAdSource();
            }
        }

        LogUtil.debug(TAG, "getAdSourceFromAdData=" + (adSource != null ? adSource : ""));
        return adSource;
    }

    /**
     * Returns "" unless there are exactly four values. For example, {10, 20, 12, 22} gives
     * "downX=10,downY=20,upX=12,upY=22".
     */
    protected static String getCoordinateString(final int[] coordinates) {
        String coordinateString = "";
        if (coordinates != null && 4 == coordinates.length) {
            coordinateString = "downX=" + coordinates[0] + ",downY=" + coordinates[1] + ",upX=" + coordinates[2]
                    + ",upY=" + coordinates[3];
        }
        LogUtil.debug(TAG, "getCoordinate=" + coordinateString);
        return coordinateString;
    }


    /**
     * 上报曝光
     *
     * @param adItemData
     */
    protected final void reportExposure(AdItemData adItemData, boolean adValid) {
        if (adItemData != null) {
            try {
                StatUtils.reportExpose(context, posId, adValid, adItemData);
                //上报第三方曝光监控URL
                if (adItemData.getExposeUrls() != null && adItemData.getExposeUrls().size() > 0) {
                    // Third-party monitor URLs are sent with null coordinates, because an exposure
                    // has no touch point.
                    StatUtils.reportMonitorUrls(context, adItemData.getExposeUrls(), null);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "", e);
            }
        }
    }

    /**
     * 汇报广告完成事件
     *
     * @param adItemData 当前AdItemData对象
     * @param adValid 是否有效曝光
     */
    protected final void reportExposureCompleted(AdItemData adItemData, boolean adValid) {
        if (adItemData != null) {
            try {
                StatUtils.reportExposeComplete(context, posId, adValid, adItemData);
                //上报第三方曝光监控URL
                if (adItemData.getExposeUrls() != null && adItemData.getExposeUrls().size() > 0) {
                    StatUtils.reportMonitorUrls(context, adItemData.getExposeUrls(), null);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "", e);
            }
        }
    }

    /**
     * 上报点击
     *
     * @param currentAd
     * @param adValid
     */
    public final void reportClick(AdItemData currentAd, boolean adValid) {
        if (currentAd != null) {
            try {
                StatUtils.reportClick(context, posId, currentAd, adValid);
                if (currentAd.getClickUrls() != null && currentAd.getClickUrls().size() > 0) {
                    StatUtils.reportMonitorUrls(context, currentAd.getClickUrls(), null);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "", e);
            }
        }
    }

    /**
     * Only 11002, the code from checkDeviceSupport, has text; every other code gives "".
     */
    protected static String getErrorMessage(final int errorCode) {
        String errorMessage = "";
        switch (errorCode) {
            case 11002:
                errorMessage = "ads must display on oppo mobile.";
                break;
        }
        return errorMessage;
    }

    
    /**
     * Valid only when the exposure came after the last request for this posId and within
     * getExposeValidTime minutes of it. Example: a request at 1,000,000 ms and an exposure at
     * 1,120,000 ms with a 5-minute window give 120,000 ≤ 300,000, so the exposure is valid.
     */
    protected final boolean isValidExpose(AdItemData adItem) {
        boolean isValidExpose = false;
        if (adItem != null) {
            try {
                if (
                        getLastReqAdTime() < lastExposeTime
                                && (lastExposeTime - getLastReqAdTime()) <= adItem.getExposeValidTime() * 60 * 1000) {
                    isValidExpose = true;
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "", e);
            }
        }
        LogUtil.debug(TAG, "isValidExpose =" + isValidExpose);
        return isValidExpose;
    }

    /**
     * Valid only when the click came after the exposure and within getClickValidTime minutes of
     * it. Example: an exposure at 50,000 ms and a click at 110,000 ms with a 1-minute window give
     * 60,000 ≤ 60,000, so the click is valid.
     */
    protected final boolean isValidClick(AdItemData adItem) {
        boolean isValidClick = false;
        if (adItem != null) {
            try {
                if (
                        lastExposeTime < lastClickTime
                                && (lastClickTime - lastExposeTime) <= adItem.getClickValidTime() * 60 * 1000) {
                    isValidClick = true;
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "", e);
            }
        }
        LogUtil.debug(TAG, "isValidClick =" + isValidClick);
        return isValidClick;
    }

    /**
     * 获取lastReqAdTime
     *
     * @return
     */
    private long getLastReqAdTime() {
        long lastReqAdTime = 0;
        try {
            if (lastReqTimes.containsKey(posId)) {
                lastReqAdTime = (long) lastReqTimes.get(posId);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
        LogUtil.debug(TAG, "getLastReqAdTime=" + lastReqAdTime);
        return lastReqAdTime;
    }


    /**
     * The value is visible at once to every instance that shares this posId.
     */
    protected final void setLastReqAdTime(long reqTime) {
        try {
            LogUtil.debug(TAG, "setLastReqAdTime=" + reqTime);
            lastReqTimes.put(posId, reqTime);
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
    }
    /**
     * Reads only the first item and returns "" when there is none. Exceptions are logged, and ""
     * is returned.
     */
    protected static String getRespId(AdData adData) {
        String respId = "";
        try {
            if (null != adData && null != adData.getAdItemList() && adData.getAdItemList().size() > 0) {
                AdItemData currentAd = (AdItemData) adData.getAdItemList().get(0);
                if (null != currentAd) {
                    respId = currentAd.getRespId();
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
        LogUtil.debug(TAG, "getRespId=" + respId);
        return respId;
    }


    /**
     * Returns the input unchanged when no token is found. If the cut throws, the catch also leaves
     * the whole URL.
     */
    private static String removeUnionToken(String landingUrl) {
        String result = landingUrl;
        try {
            int index = getJsSignParamIndex(landingUrl);
            // Steps back one character so the cut also drops the separator in front of the token
            // parameter; for "a?x=1&oppo_union_token=t" the index of the token is 6 and the
            // result is "a?x=1".
            if (-1 != index) {
                --index;
                result = landingUrl.substring(0, index);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
        LogUtil.debug(TAG, "result=" + result);
        return result;
    }

    /**
     * Only interaction type 3 counts; a null item is not a middle-page ad.
     */
    static boolean isMiddlePageAd(AdItemData adItem) {
        boolean isMiddlePage = false;
        if (adItem != null && 3 == adItem.getInteractionType()) {
            isMiddlePage = true;
        }
        LogUtil.debug(TAG, "isMiddlePageAd =" + isMiddlePage);
        return isMiddlePage;
    }

    /**
     * 获取请求的间隔时间，不低于默认间隔
     *
     * @return
     */
    protected final long getReqAdInterval() {
        long reqAdInterval = defaultReqInterval;
        try {
            if (reqIntervals.containsKey(posId)) {
                reqAdInterval = (long) reqIntervals.get(posId);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
        LogUtil.debug(TAG, "getReqAdInterval before=" + reqAdInterval);
        if (reqAdInterval < defaultReqInterval) {
            reqAdInterval = defaultReqInterval;
        }
        LogUtil.debug(TAG, "getReqAdInterval after=" + reqAdInterval);
        return reqAdInterval;
    }

    /**
     * 主要给频控用
     *
     * @param requestCode accessCode
     * @param adData      广告对象
     */
    protected final void setReqAdInterval(int requestCode, AdData adData) {
        long reqAdInterval = 0;
        try {
            if (10000 == requestCode) {
                if (null != adData && null != adData.getAdItemList() && adData.getAdItemList().size() > 0) {
                    AdItemData currentAd = (AdItemData) adData.getAdItemList().get(0);
                    if (null != currentAd) {
                        // The server value is in seconds, so 3 becomes 3000 ms.
                        reqAdInterval = currentAd.getReqInterval()
                                //转毫秒
                                * 1000;
                        LogUtil.debug(TAG, "setReqAdInterval=" + reqAdInterval);
                        reqIntervals.put(posId, reqAdInterval);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
    }

    /**
     * A null activity counts as finished, so callers can use this as a single guard.
     */
    protected static boolean isActivityFinished(Activity activity) {
        boolean finished = false;
        if (null == activity || activity.isFinishing()) {
            finished = true;
        }
        LogUtil.debug(TAG, "isActivityFinished=" + finished);
        return finished;
    }

    /**
     * The digest input is, in order: the sign key, the UTF-8 URL-encoded target URL with the token
     * removed, posId, adId and traceId, with null ids taken as "". Changing the order or the
     * encoding changes the digest. Returns "" for a null item, a null URL or any exception.
     */
    private String buildJsSign(AdItemData adItem) {
        String sign = "";
        if (adItem != null && adItem.getTargetUrl() != null) {
            //1.去掉 url里的oppo_union_token
            try {
                String url = removeUnionToken(adItem.getTargetUrl());
                //2.按顺序拼接签名原文
                String key = SignKeyUtil.getSignKey(context)
                        + UrlCodec.encode(url, "UTF-8")
                        + posId
                        + (adItem.getAdId() != null ? adItem.getAdId() : "")
                        + (adItem.getTraceId() != null ? adItem.getTraceId() : "");
                sign = DigestUtil.digest(key);
            } catch (Exception e) {
                LogUtil.error(TAG, "", e);
            }
        }
        LogUtil.debug(TAG, "jsSign=" + sign);
        return sign;
    }

    /**
     * Starts AdActivity with actionType 1 and the item. A jsSign is built only when the target URL
     * carries the token marker; otherwise jsSign is sent as "".
     */
    final void openWebPage(final AdItemData adItem, boolean adValid) {
        try {
            if (adItem != null) {
                LogUtil.debug(TAG, "loadWebPage url=" + adItem.getTargetUrl());
                final Intent intent = new Intent(this.context, AdActivity.class);
                intent.putExtra("actionType", 1);
                intent.putExtra("adItemData", adItem);
                intent.putExtra("posId", this.posId);
                if (-1 != getJsSignParamIndex(adItem.getTargetUrl())) {
                    intent.putExtra("jsSign", this.buildJsSign(adItem));
                } else {
                    intent.putExtra("jsSign", "");
                }

                intent.putExtra("adValid", adValid);
                // Needed because context is the application context, and starting an activity from
                // a non-activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
    }


    /**
     * 点击
     *
     * @param adItem
     */
    public final void onAdClick(final AdItemData adItem, boolean adValid, final int[] coordinates) {
        ThreadPoolUtil.execute(new AdClickTask(this, adItem, adValid, coordinates));
    }

    /**
     * Unlike the other reports, this passes the touch coordinates to the track URLs. It is skipped
     * when there are none.
     */
    void sendTrackEvent(final AdItemData adItem, final int[] coordinates) {
        if (adItem != null) {
            if (adItem.getTrackUrls() != null && adItem.getTrackUrls().size() > 0) {
                StatUtils.reportMonitorUrls(this.context, adItem.getTrackUrls(), coordinates);
            }
        }
    }

    /**
     * Tries the item's extra URL first. If that URL is empty or AppUtils.openUrl fails, it opens
     * the landing page and reports a click result with a null source and a null result code.
     */
    void launchDeeplink(AdItemData adItem, boolean adValid, final int[] coordinates) {
        if (adItem != null) {
            try {
                String url = adItem.getExtraUrl();
                if (!StringUtil.isEmpty(url) && AppUtils.openUrl(this.context, url)) {
                    StatUtils.reportDeeplinkClick(this.context, this.posId, adItem, adValid, coordinates);
                    LogUtil.debug(TAG, "launchDeeplink open deeplink success.extraUrl = " + url);
                } else {
                    //拉起deeplink fail.支持openweb，open web
                    this.openWebPage(adItem, adValid);
                    StatUtils.reportClickResult(this.context, this.posId, adItem, adValid, coordinates, null, null);
                    LogUtil.debug(TAG, "launchDeeplink open deeplink fail.open web");
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "", e);
            }
        }
    }

    /**
     * The result code sent is "1" when ApkDownloader.download returns true and "0" otherwise.
     * There is no catch here, so an exception reaches the caller.
     */
    void handleDLApkAndSTEvent(AdItemData adItem, String adSource, boolean adValid, final int[] coordinates) {
        if (adItem != null) {
            LogUtil.debug(TAG, "handleDLApkAndSTEvent pkgName=" + adItem.getPkgName() + ",posId=" + this.posId + ",channelPkg="
                    + (adSource != null ? adSource : "null"));
			if (ApkDownloader.download(this.context, adItem.getPkgName(), this.posId, adSource, adItem.getExtInfo())){
                StatUtils.reportClickResult(this.context, this.posId, adItem, adValid, coordinates, adSource, "1");
                LogUtil.debug(TAG, "handleDLApkAndSTEvent pkgName" + adItem.getPkgName() + " = true");
            } else  {
				StatUtils.reportClickResult(this.context, this.posId, adItem, adValid, coordinates, adSource, "0");
				LogUtil.debug(TAG, "handleDLApkAndSTEvent pkgName=" + adItem.getPkgName() + " = false");
			}
        }
    }

    /**
     * Always opens the landing page, then reports a middle-page click with the item's middle-page
     * data; no success code is computed here.
     */
    void handleMiddlePageDLApkAndSTEvent(AdItemData adItem, boolean adValid, final int[] coordinates) {
        if (adItem != null) {
            LogUtil.debug(TAG, "handleMiddlePageDLApkAndSTEvent");
            this.openWebPage(adItem, adValid);
            StatUtils.reportMiddlePageClick(this.context, this.posId, adItem, adValid, coordinates, adItem.getMiddlePageData());
        }
    }

    /**
     * All three of extra URL, instant package and instant path must be non-empty to launch.
     * InstantResponseListener then reports the outcome asynchronously, so nothing is reported here
     * on the launch path.
     */
    void handleInstantAndSTEvent(AdItemData adItem, boolean adValid, final int[] coordinates) {
        try {
            if (adItem != null && !StringUtil.isEmpty(adItem.getExtraUrl()) && !StringUtil.isEmpty(adItem.getInstantPkgName())
                    && !StringUtil.isEmpty(adItem.getInstantPath())) {
                final InstantResponseListener listener = new InstantResponseListener(this, adItem, adValid,
                        coordinates);

                try {
                    InstantLauncher.launch(this.context, adItem.getInstantPkgName(), adItem.getInstantPath(), adItem.getExtraUrl(), listener, "10001", adItem.getExtInfo());
                } catch (Exception e) {
                    LogUtil.error("Utils", "", e);
                }
            } else {
                //数据为空或openInstant三个参数有一个是空，直接开web
                this.openWebPage(adItem, adValid);
                StatUtils.reportClickResult(this.context, this.posId, adItem, adValid, coordinates, null, "0");
                LogUtil.debug(TAG, "handleInstantAndSTEvent open instant fail.open web");
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
    }

    /**
     * Launches the installed app by package name and reports "1" on success. It reports "0" when
     * the name is empty or the launch fails, with no web fallback.
     */
    void handleHomePageAndSTEvent(AdItemData adItem, boolean adValid, final int[] coordinates) {

        try {
            if (adItem != null) {
                final String pkgName = adItem.getPkgName();
                if (!StringUtil.isEmpty(pkgName) && AppUtils.launchApp(this.context, pkgName)) {
                    StatUtils.reportClickResult(this.context, this.posId, adItem, adValid, coordinates, null, "1");
                    LogUtil.debug(TAG, "handleHomePageAndSTEvent pkgName=" + pkgName + " success.");
                } else {
                    StatUtils.reportClickResult(this.context, this.posId, adItem, adValid, coordinates, null, "0");
                    LogUtil.debug(TAG, "handleHomePageAndSTEvent pkgName=" + (pkgName != null ? pkgName : "null") + " fail.");
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
    }

    /**
     * Opens the target URL through AppUtils.openUrl and reports "1" or "0"; it has no web-page
     * fallback.
     */
    void handleDetailPageAndSTEvent(AdItemData adItem, boolean adValid, final int[] coordinates) {
        try {
            if (adItem != null) {
                final String targetUrl = adItem.getTargetUrl();
                if (!StringUtil.isEmpty(targetUrl) && AppUtils.openUrl(this.context, targetUrl)) {
                    StatUtils.reportClickResult(this.context, this.posId, adItem, adValid, coordinates, null, "1");
                    LogUtil.debug(TAG, "handleDetailPageAndSTEvent targetUrl=" + targetUrl + " success.");
                } else {
                    StatUtils.reportClickResult(this.context, this.posId, adItem, adValid, coordinates, null, "0");
                    LogUtil.debug(TAG, "handleDetailPageAndSTEvent targetUrl=" + (targetUrl != null ? targetUrl : "null") + " fail.");
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "", e);
        }
    }

    /**
     * 汇报状态信息
     *
     * @param code
     * @param msg
     */
    @Override
    public final void reportStatus(final String code, final String msg) {
        ThreadPoolUtil.execute(new StatusReportTask(this, code, msg));
    }

    /**
     * 频率控制
     *
     * @param currentTime
     * @return
     */
    protected final boolean meetLimitFrequency(long currentTime) {
        boolean result = false;
        long lastTime = this.getLastReqAdTime();
        long interval = this.getReqAdInterval();
        if ((currentTime - lastTime) >= interval) {
            result = true;
        }
        LogUtil.debug(TAG, "meetLimitFrequency currentTime=" + currentTime + ",lastTime="
                + lastTime + ",result=" + result);
        return result;
    }

    /**
     * 请求权限
     * @param activity 上下文
     */
    protected final void requestPermissionsIfNeeded(Activity activity) {
        if (Build.VERSION.SDK_INT > 22) {
            if (!AppUtils.hasPermissions(this.context, PERMISSIONS)) {
                LogUtil.debug(TAG, "android > 6.0,don't has dangerous permissions!request it!");
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSION_CODE);
            }
        }
    }

}
