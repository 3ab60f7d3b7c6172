// Stand-in for part of the ad SDK that the project does not hold: the banner's view, a title and a close control built in code, hidden until an ad is bound.
package com.oppo.mobad.biz.ui.presenter.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.listener.IBannerViewListener;

public class BannerPresenter implements IBannerPresenter {

    private final IBannerViewListener listener;

    private final LinearLayout adView;

    private final TextView titleView;

    private final int[] coordinates = new int[4];

    private AdItemData adItem;

    public BannerPresenter(Activity activity, IBannerViewListener listener) {
        this.listener = listener;
        adView = new LinearLayout(activity);
        adView.setGravity(Gravity.CENTER_VERTICAL);
        adView.setBackgroundColor(Color.parseColor("#263238"));
        adView.setVisibility(View.GONE);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 0, 24, 0);
        adView.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        TextView closeView = new TextView(activity);
        closeView.setText("关闭");
        closeView.setTextColor(Color.parseColor("#FFCC80"));
        closeView.setPadding(24, 0, 24, 0);
        adView.addView(closeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        closeView.setGravity(Gravity.CENTER_VERTICAL);
        adView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int offset = MotionEvent.ACTION_UP == event.getAction() ? 2 : 0;
                coordinates[offset] = (int) event.getRawX();
                coordinates[offset + 1] = (int) event.getRawY();
                return false;
            }
        });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adItem != null) {
                    BannerPresenter.this.listener.onBannerClick(adItem, coordinates.clone());
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerPresenter.this.listener.onBannerClose();
            }
        });
    }

    @Override
    public View getAdView() {
        return adView;
    }

    /** Shows the first ad of the answer. */
    @Override
    public void bindData(AdData adData) {
        adItem = adData.getAdItems().get(0);
        titleView.setText(adItem.getTitle());
        adView.setVisibility(View.VISIBLE);
        listener.onBannerShow(adItem);
    }

    /** Drops the shown ad; the view stays where its owner put it. */
    @Override
    public void destroy() {
        adItem = null;
    }
}
