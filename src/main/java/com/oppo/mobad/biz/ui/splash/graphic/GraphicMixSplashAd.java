/*
 * Builds a splash ad screen entirely in code and fills it from ad data. buildView must run first:
 * buildLayout creates contentLayout with a background image, a centered column holding a rounded
 * icon inside a padded frame, a title and a subtitle, plus a bottom button, and attaches it to
 * parentLayout. bindData then hands only the first ad item to bindItem, which writes text and
 * images into those views, uses a blurred copy of the first material as the background and finally
 * notifies adCallback. The icon, background and blur bitmaps held here, together with the
 * inherited logo bitmap, are freed by recycleBitmaps.
 */
package com.oppo.mobad.biz.ui.splash.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.res.asset.AssetUtils;
import com.oppo.cmn.base.ui.display.DisplayUtils;
import com.oppo.cmn.module.ui.cmn.BlurUtils;
import com.oppo.cmn.module.ui.cmn.StateImageButton;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.data.MaterialFileData;
import com.oppo.mobad.biz.ui.utils.UiUtils;
import com.oppo.mobad.biz.ui.view.image.RoundedImageView;
import com.oppo.mobad.biz.ui.view.splash.SplashAdContext;

import java.util.List;

/**
 * 图片混合开屏广告
 */

public final class GraphicMixSplashAd extends BaseSplashAd {
    // 图片混合开屏Tag
    private static final String TAG = "GraphicMixSplash";
    // LOGO宽度
    private static final int ICON_WIDTH = 85;
    // LOGO高度
    private static final int ICON_HEIGHT = 85;
    // 按钮高度
    private static final int BUTTON_HEIGHT = 38;
    // 按钮宽度
    private static final int BUTTON_WIDTH = 176;
    // 标题字号
    private static final float TITLE_TEXT_SIZE = 22f;
    // 简介字号
    private static final float SUBTITLE_TEXT_SIZE = 15f;
    // 标题颜色值
    private static final String TITLE_COLOR = "#ffffff";
    // 副标题颜色值
    private static final String SUBTITLE_COLOR = "#ffffff";
    // 标题一行最多文字数
    private static final int TITLE_MAX_EMS = 9;
    // 副标题一行最多文字数
    private static final int SUBTITLE_MAX_EMS = 13;
    // LOGO容器左右内边距
    private static final int ICON_PADDING_HORIZONTAL = 12;
    // 广告正文距标题的距离，单位：DP
    private static final int SUBTITLE_MARGIN_TOP = 10;
    // 广告按钮距底部的距离，单位：DP
    private static final int BUTTON_BOTTOM_MARGIN = 40;
    // 标题距离顶部的边距
    private static final int TITLE_MARGIN_TOP = 75;
    // 高斯模糊比例
    private static final float BLUR_RATIO = 0.25F;
    // 高斯模糊半径
    private static final float BLUR_RADIUS = 56F;
    // 标题距ICON容器的距离
    private static final int ICON_TITLE_MARGIN = 12;
    // LOGO容器上内边距
    private static final int ICON_PADDING_TOP = 8;
    // LOGO容器下内边距
    private static final int ICON_PADDING_BOTTOM = 16;
    // 默认内容区域距离屏幕顶部的边距
    private static final int DEFAULT_CONTENT_MARGIN = 144;
    // 中等高度屏幕时内容区域距离屏幕顶部的边距
    private static final int MEDIUM_SCREEN_CONTENT_MARGIN = 182;
    // 高屏幕时内容区域距离屏幕顶部的边距
    private static final int TALL_SCREEN_CONTENT_MARGIN = 202;
    // ICON容器布局ID
    private static final int ICON_LAYOUT_ID = 2;
    // 标题布局ID
    private static final int TITLE_LAYOUT_ID = 3;
    // ICON圆角半径
    private static final float ICON_RADIUS = 33F;
    /** 背景图片名 */
    private final String bgImageName = "oppo_module_biz_ui_splash_graphic_mix_ad_bg_img.png";
    /** 广告按钮常态背景图片名 */
    private final String clickNormalImageName = "oppo_module_biz_ui_splash_click_bn_normal_img.png";
    /** 广告按钮按下态背景图片名 */
    private final String clickPressedImageName = "oppo_module_biz_ui_splash_click_bn_pressed_img.png";
    /** 标题左侧标志图片名 */
    private final String titleLeftImageName = "oppo_module_biz_ui_splash_title_tv_left_side_img.png";
    /** 标题右侧标志图片名 */
    private final String titleRightImageName = "oppo_module_biz_ui_splash_title_tv_right_side_img.png";
    /** ICON容器背景图片名 */
    private final String iconBgImageName = "oppo_module_biz_ui_splash_icon_bg_img.png";
    /** ICON视图 */
    private RoundedImageView iconView;
    /** 标题 */
    private TextView titleView;
    /** 副标题 */
    private TextView subtitleView;
    /** 背景图片 */
    private ImageView bgImage;
    /** 广告按钮 */
    private StateImageButton clickButton;
    /** 背景位图 */
    private Bitmap bgBitmap;
    /** LOGO位图 */
    private Bitmap iconBitmap;
    /** 高斯模糊位图 */
    private Bitmap blurBitmap;

    /**
     * No views exist after construction; buildView has to run before any bind call, or bindItem
     * will find its view fields null.
     */
    public GraphicMixSplashAd(Context context, SplashAdContext adContext, RelativeLayout parentView) {
        super(context, adContext, parentView);
    }

    /**
     * 添加ICON容器布局
     */
    private void addIconLayout(RelativeLayout layout) {
        // The frame gets id 2 so the title can be laid out below it; the ids only need to be
        // distinct among siblings of the same RelativeLayout.
        RelativeLayout iconLayout = new RelativeLayout(context);
        iconLayout.setId(ICON_LAYOUT_ID);
        // Padding is 12 dp left and right, 8 dp top and 16 dp bottom around the icon, which sits
        // on the frame background image.
        iconLayout.setPadding(DisplayUtils.dip2px(context, ICON_PADDING_HORIZONTAL), DisplayUtils.dip2px(context, ICON_PADDING_TOP), DisplayUtils.dip2px(context, ICON_PADDING_HORIZONTAL), DisplayUtils.dip2px(context, ICON_PADDING_BOTTOM));
        // ICON容器背景
        UiUtils.setBackground(iconLayout, AssetUtils.getDrawable(context, iconBgImageName));
        // ICON
        iconView = new RoundedImageView(context, ICON_RADIUS);
        // FIT_XY stretches whatever bitmap is bound to fill the 85 x 85 dp box, ignoring its
        // aspect ratio.
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, ICON_WIDTH), DisplayUtils.dip2px(context, ICON_HEIGHT));
        iconLayout.addView(iconView, iconParams);
        // 把ICON容器添加入布局
        RelativeLayout.LayoutParams iconContainerParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 109), DisplayUtils.dip2px(context, 109));
        iconContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(iconLayout, iconContainerParams);
    }

    /**
     * 添加标题View
     */
    private void addTitleView(RelativeLayout layout) {
        titleView = new TextView(context);
        // Id 3 is the anchor that addSubtitleView uses with RelativeLayout.BELOW, so this view
        // must be added before the subtitle.
        titleView.setId(TITLE_LAYOUT_ID);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor(TITLE_COLOR));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // With single line, at most 9 ems wide and end ellipsizing, a longer title is cut to one
        // line ending in an ellipsis.
        titleView.setMaxEms(TITLE_MAX_EMS);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        Drawable leftDrawable = AssetUtils.getDrawable(context, titleLeftImageName);
        // Each side image is as tall as the title text and half as wide; if sp2px returns 66 px
        // for 22 sp, the bounds are 33 x 66 px and the padding to the text is also 33 px.
        leftDrawable.setBounds(0, 0, DisplayUtils.sp2px(context, TITLE_TEXT_SIZE) / 2, DisplayUtils.sp2px(context, TITLE_TEXT_SIZE));
        Drawable rightDrawable = AssetUtils.getDrawable(context, titleRightImageName);
        rightDrawable.setBounds(0, 0, DisplayUtils.sp2px(context, TITLE_TEXT_SIZE) / 2, DisplayUtils.sp2px(context, TITLE_TEXT_SIZE));
        // setCompoundDrawables uses the bounds set above rather than the intrinsic image size,
        // which is why setBounds must come first.
        titleView.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        titleView.setCompoundDrawablePadding(DisplayUtils.sp2px(context, TITLE_TEXT_SIZE) / 2);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the title 12 dp under the icon frame; this needs the frame already added with id
        // 2.
        textParams.addRule(RelativeLayout.BELOW, ICON_LAYOUT_ID);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.topMargin = DisplayUtils.dip2px(context, ICON_TITLE_MARGIN);
        layout.addView(titleView, textParams);
    }

    /**
     * 添加副标题View
     */
    private void addSubtitleView(RelativeLayout layout) {
        subtitleView = new TextView(context);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextColor(Color.parseColor(SUBTITLE_COLOR));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXT_SIZE);
        // Same truncation scheme as the title but up to 13 ems, so the subtitle may be wider than
        // the title.
        subtitleView.setMaxEms(SUBTITLE_MAX_EMS);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setSingleLine();
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Hangs the subtitle 10 dp below the title through id 3.
        textParams.addRule(RelativeLayout.BELOW, TITLE_LAYOUT_ID);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.topMargin = DisplayUtils.dip2px(context, SUBTITLE_MARGIN_TOP);
        layout.addView(subtitleView, textParams);
    }

    /**
     * 动态构建视图
     */
    private void buildLayout() {
        // 父布局
        contentLayout = new RelativeLayout(context);
        // Id 1 keeps the content layout distinct from the ids 2 and 3 used inside the centered
        // column.
        contentLayout.setId(1);
        // 背景图片
        bgImage = new ImageView(context);
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bgBitmap = AssetUtils.getBitmap(context, bgImageName);
        bgImage.setImageBitmap(bgBitmap);
        // The background height matches the container height set at the end of this method, so the
        // image covers the whole content area.
        RelativeLayout.LayoutParams bgImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, getContentHeight()));
        contentLayout.addView(bgImage, bgImageParams);
        // 居中内容布局
        RelativeLayout contentCenterLayout = new RelativeLayout(context);
        // Centers the icon frame, title and subtitle horizontally inside this wrap-content column.
        contentCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addIconLayout(contentCenterLayout);
        addTitleView(contentCenterLayout);
        addSubtitleView(contentCenterLayout);
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The column's distance from the top depends on screen height; see getContentTopMargin.
        centerLayoutParams.topMargin = DisplayUtils.dip2px(context, getContentTopMargin());
        contentLayout.addView(contentCenterLayout, centerLayoutParams);
        // 广告按钮
        clickButton = new StateImageButton(context, clickNormalImageName, clickPressedImageName);
        clickButton.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, BUTTON_WIDTH), DisplayUtils.dip2px(context, BUTTON_HEIGHT));
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The button is pinned to the bottom of contentLayout and lifted 40 dp, so its position
        // follows getContentHeight rather than the column above it.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.bottomMargin = DisplayUtils.dip2px(context, BUTTON_BOTTOM_MARGIN);
        contentLayout.addView(clickButton, buttonParams);
        // 添加Logo
        addLogoView();
        // 把内容布局添加入父布局
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, getContentHeight()));
        // Attaching to parentLayout is the last step, after every child has been added.
        parentLayout.addView(contentLayout, containerParams);
    }

    /**
     * 添加背景图片
     */
    private void addBackgroundImage() {
        // 背景图片
        bgImage = new ImageView(context);
        // Same steps as the background section of buildLayout; contentLayout must already exist
        // because the image is added to it.
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        bgBitmap = AssetUtils.getBitmap(context, bgImageName);
        bgImage.setImageBitmap(bgBitmap);
        RelativeLayout.LayoutParams bgImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, getContentHeight()));
        contentLayout.addView(bgImage, bgImageParams);
    }

    /**
     * 添加内容布局
     */
    private void addContentLayout() {
        // 居中内容布局
        RelativeLayout contentCenterLayout = new RelativeLayout(context);
        // Repeats the centered-column steps of buildLayout and overwrites iconView, titleView and
        // subtitleView with the new views.
        contentCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addIconLayout(contentCenterLayout);
        addTitleView(contentCenterLayout);
        addSubtitleView(contentCenterLayout);
        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerLayoutParams.topMargin = DisplayUtils.dip2px(context, getContentTopMargin());
        contentLayout.addView(contentCenterLayout, centerLayoutParams);
    }

    /**
     * 获取内容区域距离屏幕顶部的边距
     */
    private int getContentTopMargin() {
        // The tall check runs first, so if both isTallScreen and isMediumScreen hold, the margin
        // is 202 dp; if neither holds it falls back to 144 dp.
        return isTallScreen() ? TALL_SCREEN_CONTENT_MARGIN : (isMediumScreen() ? MEDIUM_SCREEN_CONTENT_MARGIN : DEFAULT_CONTENT_MARGIN);
    }

    /**
     * 添加广告按钮
     */
    private void addClickButton() {
        // Repeats the button steps of buildLayout, replacing the clickButton field with a new
        // button.
        clickButton = new StateImageButton(context, clickNormalImageName, clickPressedImageName);
        clickButton.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, BUTTON_WIDTH), DisplayUtils.dip2px(context, BUTTON_HEIGHT));
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.bottomMargin = DisplayUtils.dip2px(context, BUTTON_BOTTOM_MARGIN);
        contentLayout.addView(clickButton, buttonParams);
    }

    @Override
    public final void bindItem(AdItemData itemData) {
        // A null item binds nothing and skips the onAdBound callback.
        if (itemData != null) {
            // 绑定背景图
            if (itemData.hasBackground()) {
                // The ad's own background is bound only when the item declares one; otherwise the
                // asset background stays.
                bindLayout(contentLayout, itemData);
            }
            // 绑定广告按钮
            bindView(clickButton, itemData);
            // 加载ICON，并用其高斯模糊图作为背景
            List<MaterialFileData> materials = itemData.getMaterials();
            if (materials != null && materials.size() > 0) {
                if (materials.get(0) != null) {
                    // Only the first material is used; it is decoded with the 85 x 85 dp icon size
                    // in pixels as the target.
                    iconBitmap = UiUtils.decodeBitmap(
                            materials.get(0).getFilePath(), DisplayUtils.dip2px(context, ICON_WIDTH),
                            DisplayUtils.dip2px(context, ICON_HEIGHT));
                    // If decoding fails, the icon view stays empty and the background keeps the
                    // asset image.
                    if (iconBitmap != null) {
                        blurBitmap = BlurUtils.blur(context, iconBitmap);
                        // The blurred icon becomes the background drawable of bgImage, so the
                        // asset bitmap set as its image source is drawn over it.
                        UiUtils.setBackground(bgImage, new BitmapDrawable(blurBitmap));
                        iconView.setImageBitmap(iconBitmap);
                    }
                }
            }
            // 绑定额外数据
            bindExtra(itemData);
            // 绑定非图片内容
            bindDetails(itemData);
            // 绑定标题
            bindText(titleView, itemData.getTitle());
            // 绑定副标题文案
            bindText(subtitleView, itemData.getSubtitle());
            // 广告已绑定
            if (null != adCallback) {
                // Called last, so the receiver sees every view already filled with this item's
                // title, subtitle and images.
                adCallback.onAdBound(parentLayout, itemData);
            }
        }
    }

    @Override
    public final void bindData(AdData adData) {
        if (adData != null) {
            List<AdItemData> adItemList = adData.getAdItems();
            // Only the first ad item is shown; a null or empty list leaves the views unbound and
            // no callback fires.
            if (adItemList != null && adItemList.size() > 0) {
                bindItem(adItemList.get(0));
            }
        }
    }

    @Override
    public final void buildView() {
        // The views must exist before onBuildFinished runs, so these two calls keep this order.
        buildLayout();
        onBuildFinished();
    }

    @Override
    public final void recycleBitmaps() {
        try {
            // Each bitmap is recycled only if it is present and not yet recycled, and the field is
            // then cleared, so calling this method twice is harmless.
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                iconBitmap.recycle();
                iconBitmap = null;
                LogTool.debug(TAG, "mIconBitmap.recycle()");
            }
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgBitmap.recycle();
                bgBitmap = null;
                LogTool.debug(TAG, "mBgBitmap.recycle()");
            }
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                blurBitmap.recycle();
                blurBitmap = null;
                LogTool.debug(TAG, "mBlurBitmap.recycle()");
            }
            // logoBitmap is an inherited field, so it is released here alongside this class's own
            // bitmaps.
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                logoBitmap.recycle();
                logoBitmap = null;
                LogTool.debug(TAG, "mLogoBitmap.recycle()");
            }
        } catch (Exception e) {
            // An exception is logged and swallowed, so any bitmap later in this sequence than the
            // one that failed is left unrecycled.
            LogTool.debug(TAG, "");
        }
    }

    @Override
    public final void release() {

    }
}
