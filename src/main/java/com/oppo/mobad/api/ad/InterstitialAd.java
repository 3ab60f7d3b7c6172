/*
 * Loading follows BannerAd's steps but keeps only the first ad item, which showAd turns into an
 * AlertDialog built from its title and subtitle. The listener is optional and is checked before
 * each call. After destroyAd, neither a load answer nor a dismissal reaches it.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.oppo.cmn.core.thread.ThreadPoolUtil;
import com.oppo.mobad.ad.base.BaseInterAd;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.biz.ad.adapter.BizAdapter;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * 插屏广告: loadAd fetches the ad and calls onAdReady; showAd shows it in a dialog.
 */
public class InterstitialAd extends BaseInterAd {

    static final int AD_TYPE = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BizAdapter bizAdapter = new BizAdapter();

    private final Activity activity;

    private IInterstitialAdListener listener;

    /**
     * Replaced by each successful load and never cleared, so showAd can show the same item again.
     */
    private AdItemData adItem;

    private AlertDialog dialog;

    /**
     * Read on the main thread by posted answers and by the dismiss listener.
     */
    private boolean destroyed = false;

    public InterstitialAd(Activity activity, String posId) {
        super(AD_TYPE, activity, posId);
        this.activity = activity;
        requestPermissionsIfNeeded(activity);
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    /** The same rules as BannerAd.loadAd. */
    public void loadAd() {
        long now = System.currentTimeMillis();
        int errorCode = checkDeviceSupport(adType);
        if (0 != errorCode) {
            fail(errorCode, getErrorMessage(errorCode));
            return;
        }
        if (!meetLimitFrequency(now)) {
            fail(BannerAd.CODE_TOO_FREQUENT, "request ad too frequently.");
            return;
        }
        setLastReqAdTime(now);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final AdData adData = requestor.requestAd(posId, adType);
                setReqAdInterval(adData.getCode(), adData);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        // A success code with an empty item list is still a failure, reported with
                        // the server's code.
                        if (BannerAd.CODE_SUCCESS != adData.getCode() || adData.getAdItems().isEmpty()) {
                            fail(adData.getCode(), "no ad.");
                            return;
                        }
                        // Any items after the first are ignored.
                        adItem = adData.getAdItems().get(0);
                        loaded = true;
                        if (listener != null) {
                            listener.onAdReady();
                        }
                    }
                });
            }
        });
    }

    private void fail(int code, String msg) {
        if (listener != null) {
            listener.onAdFailed(msg);
        }
        reportStatus(String.valueOf(code), msg);
    }

    /** Shows the loaded ad in a dialog; a click opens it, and any dismissal is a close. */
    public void showAd() {
        // Does nothing before a successful load, after destroy, or once the activity is finishing.
        if (destroyed || adItem == null || isActivityFinished(activity)) {
            return;
        }
        // Captured so that the button handler acts on the item that was shown, even if a later
        // load replaces adItem.
        final AdItemData item = adItem;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(item.getTitle())
                .setMessage(item.getSubtitle())
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The positive button also dismisses the dialog, so a click is followed by
                        // onAdClose through the dismiss listener.
                        lastClickTime = System.currentTimeMillis();
                        boolean adValid = isValidClick(item);
                        reportClick(item, adValid);
                        onAdClick(item, adValid, null);
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                })
                .setNegativeButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Back, a touch outside and the close button all end here. destroyAd sets
                        // destroyed before it dismisses, so its own dismissal sends no close.
                        if (!destroyed && listener != null) {
                            listener.onAdClose();
                        }
                    }
                })
                .create();
        dialog.show();
        // Exposure is stamped and reported only after show() returns, and onAdShow follows it.
        lastExposeTime = System.currentTimeMillis();
        reportExposure(item, isValidExpose(item));
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void destroyAd() {
        destroyed = true;
        // Only a dialog that is showing is dismissed; the reference is dropped either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    protected BizAdapter getBizAdapter() {
        return bizAdapter;
    }
}
