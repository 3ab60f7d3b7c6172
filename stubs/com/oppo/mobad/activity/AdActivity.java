// Stand-in for part of the ad SDK that the project does not hold: the landing page of a clicked ad, the item's target URL in a WebView.
package com.oppo.mobad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.oppo.mobad.biz.ui.data.AdItemData;

public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdItemData item = (AdItemData) getIntent().getSerializableExtra("adItemData");
        WebView webView = new WebView(this);
        setContentView(webView);
        if (item != null && item.getTargetUrl() != null) {
            webView.loadUrl(item.getTargetUrl());
        }
    }
}
