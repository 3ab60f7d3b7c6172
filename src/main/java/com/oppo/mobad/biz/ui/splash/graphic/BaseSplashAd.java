package com.oppo.mobad.biz.ui.splash.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.res.asset.AssetUtils;
import com.oppo.cmn.base.ui.display.DisplayUtils;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.view.splash.SplashAdContext;

/**
 * 开屏广告基类: the parent layout and callback the caller hands in, and the binding steps that
 * every splash layout shares.
 */
public abstract class BaseSplashAd {

    private static final String TAG = "BaseSplashAd";
    // LOGO图片名
    private static final String LOGO_IMAGE_NAME = "oppo_module_biz_ui_splash_logo_img.png";
    // LOGO宽高与边距，单位：DP
    private static final int LOGO_WIDTH = 96;
    private static final int LOGO_HEIGHT = 32;
    private static final int LOGO_MARGIN = 16;
    // 高屏与中等高度屏的高宽比
    private static final float TALL_SCREEN_RATIO = 2.0f;
    private static final float MEDIUM_SCREEN_RATIO = 16f / 9f;

    protected final Context context;

    protected final RelativeLayout parentLayout;

    protected RelativeLayout contentLayout;

    protected final SplashAdContext.AdCallback adCallback;

    protected Bitmap logoBitmap;

    /** The item bound last. */
    protected AdItemData adItemData;

    protected BaseSplashAd(Context context, SplashAdContext adContext, RelativeLayout parentView) {
        this.context = context;
        this.parentLayout = parentView;
        // A null adContext leaves adCallback null, so subclasses must check it before use.
        this.adCallback = adContext != null ? adContext.getAdCallback() : null;
    }

    public abstract void buildView();

    public abstract void bindData(AdData adData);

    public abstract void bindItem(AdItemData itemData);

    public abstract void recycleBitmaps();

    public abstract void release();

    /** The ad's own background colour on the layout. */
    protected void bindLayout(RelativeLayout layout, AdItemData itemData) {
        try {
            // A colour that Color.parseColor rejects, null included, leaves the background as it
            // was and is only logged.
            layout.setBackgroundColor(Color.parseColor(itemData.getBgColor()));
        } catch (Exception e) {
            LogTool.debug(TAG, "bad background " + itemData.getBgColor());
        }
    }

    /** The ad's own word on the click button, when it has one. */
    protected void bindView(View view, AdItemData itemData) {
        // A null or empty click text keeps the view's own text.
        if (view instanceof TextView && itemData.getClickText() != null && itemData.getClickText().length() > 0) {
            ((TextView) view).setText(itemData.getClickText());
        }
    }

    /** Keeps the item as the one bound. */
    protected void bindExtra(AdItemData itemData) {
        adItemData = itemData;
    }

    /** The ad's description, read out for the whole content area. */
    protected void bindDetails(AdItemData itemData) {
        // Falls back to the title when there is no description; contentLayout must be built before
        // this runs.
        contentLayout.setContentDescription(itemData.getDesc() != null ? itemData.getDesc() : itemData.getTitle());
    }

    /** Shows the text, or hides the view when there is none. */
    protected void bindText(TextView view, String text) {
        view.setText(text);
        // Null and empty text both hide the view, and GONE also frees its space in the layout.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** The packaged logo in the top left corner of the content area. */
    protected void addLogoView() {
        logoBitmap = AssetUtils.getBitmap(context, LOGO_IMAGE_NAME);
        ImageView logoView = new ImageView(context);
        logoView.setImageBitmap(logoBitmap);
        // The size and margins are in dp and turned into pixels here: 96 x 32 dp is 288 x 96 px at
        // density 3.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, LOGO_WIDTH), DisplayUtils.dip2px(context, LOGO_HEIGHT));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = DisplayUtils.dip2px(context, LOGO_MARGIN);
        params.topMargin = DisplayUtils.dip2px(context, LOGO_MARGIN);
        contentLayout.addView(logoView, params);
    }

    /** The height of the ad area in dp: the whole screen. */
    protected int getContentHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the longer side, so the result does not change with orientation: 2340 px at density
        // 3 gives 780 dp.
        return (int) (Math.max(metrics.widthPixels, metrics.heightPixels) / metrics.density);
    }

    /** 18:9 and longer. */
    protected boolean isTallScreen() {
        return getScreenRatio() >= TALL_SCREEN_RATIO;
    }

    /** 16:9 and longer. */
    protected boolean isMediumScreen() {
        // The 0.01 slack lets sizes whose ratio falls just under 16f / 9f in float math count as
        // 16:9; 1920 x 1080 gives about 1.778.
        return getScreenRatio() >= MEDIUM_SCREEN_RATIO - 0.01f;
    }

    private float getScreenRatio() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Longer side over shorter, so the ratio is at least 1 in either orientation; the max with
        // 1 keeps a zero side from dividing by zero. 2160 x 1080 gives 2.0, which is tall.
        return (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    /** The built views are shown in the parent. */
    protected void onBuildFinished() {
        parentLayout.setVisibility(View.VISIBLE);
        LogTool.debug(TAG, "build finished");
    }
}
