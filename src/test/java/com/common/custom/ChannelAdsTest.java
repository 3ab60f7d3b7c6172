/*
 * Drives the channel's banner and interstitial ad calls through the Lua bridge and checks what
 * they leave behind: the static Channel.mBannerImpl and Channel.mInterstitialImpl handles, the
 * toasts and dialogs shown, and the events sent back to Lua. Ads are refused unless both ad
 * permissions are granted and the brand set by startOnOppo is in place, so each test that expects
 * an ad calls startOnOppo. A closed or stopped ad clears its static handle, and noAdsLeft resets
 * both handles before each test.
 */
package com.common.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmevex.CrayonShinchan.nearme.gamecenter.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChannelAdsTest extends GameHost {

    /**
     * The exact JSON Lua receives when the brand check fails; it is compared as the decoded
     * event's full string, so key order matters too.
     */
    private static final String OPPO_ONLY = "{\"error\":1,\"msg\":\"ads must display on oppo mobile.\"}";

    /**
     * Channel keeps its ad handles in static fields that outlive a single test; without this
     * reset, a handle left by an earlier test would make the assertNull checks meaningless.
     */
    @Before
    public void noAdsLeft() {
        Channel.mBannerImpl = null;
        Channel.mInterstitialImpl = null;
    }

    /**
     * Sets the brand and both permissions before launching, so they are already in place when the
     * first ad call arrives.
     */
    private void startOnOppo() {
        ShadowBuild.setBrand("OPPO");
        grantAdPermissions();
        launch();
    }

    @Test
    public void adsNeedBothPermissions() throws Exception {
        // No permissions are granted here, so the banner call answers with a toast naming the
        // missing permission, and neither call creates a handle.
        launch();
        call("startBannerActivity", "{}");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("READ_PHONE_STATE"));
        assertNull(Channel.mBannerImpl);
        call("startInterstitialActivity", "{}");
        assertNull(Channel.mInterstitialImpl);
    }

    @Test
    public void adsRefusedOnADeviceThatIsNotOppo() throws Exception {
        grantAdPermissions();
        launch();
        call("startBannerActivity", "{}");
        call("startInterstitialActivity", "{}");
        // The two ad kinds report on separate event names, and each carries the same refusal JSON
        // as its first event.
        assertEquals(OPPO_ONLY, events("onShowAdsBannerResult").get(0).toString());
        assertEquals(OPPO_ONLY, events("onShowAdsResult").get(0).toString());
    }

    @Test
    public void bannerShownAtTheBottomUntilClosed() throws Exception {
        startOnOppo();
        call("startBannerActivity", "{}");
        final View adView = Channel.mBannerImpl.mBannerAd.getAdView();
        // The view turns visible only after work is handed back from another thread, so the main
        // looper is stepped until it does.
        waitFor(() -> adView.getVisibility() == View.VISIBLE);
        assertTrue(adView.getParent() != null);
        // A non-null parent means the view is attached to the window, at the bottom and centred
        // horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) adView.getLayoutParams()).gravity);
        assertEquals("推荐游戏", ((TextView) ((ViewGroup) adView).getChildAt(0)).getText().toString());
        ((ViewGroup) adView).getChildAt(1).performClick();
        assertEquals(1, events("onCloseAdsBanner").size());
        assertNull(Channel.mBannerImpl);
        assertNull(adView.getParent());
    }

    @Test
    public void stopBannerRemovesItAndASecondRequestWaitsForTheInterval() throws Exception {
        startOnOppo();
        call("startBannerActivity", "{}");
        final View adView = Channel.mBannerImpl.mBannerAd.getAdView();
        waitFor(() -> adView.getVisibility() == View.VISIBLE);
        call("stopBannerActivity", "{}");
        assertNull(adView.getParent());
        call("startBannerActivity", "{}");
        // Right after a stop, a second request falls inside the request interval, and the first
        // onShowAdsBannerResult event carries that refusal message.
        assertEquals("request ad too frequently.", events("onShowAdsBannerResult").get(0).getString("msg"));
    }

    @Test
    public void interstitialReportsReadyShowClickClose() throws Exception {
        startOnOppo();
        call("startInterstitialActivity", "{}");
        // Two results, onAdShow and onAdReady by the later check, arrive before the dialog is
        // read.
        waitFor(() -> events("onShowAdsResult").size() == 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button adds onAdClick and then onAdClose; after that the handle is cleared.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[onAdShow, onAdReady, onAdClick, onAdClose]", messages());
        assertNull(Channel.mInterstitialImpl);
    }

    @Test
    public void stopInterstitialDestroysItWithoutAClose() throws Exception {
        startOnOppo();
        call("startInterstitialActivity", "{}");
        waitFor(() -> events("onShowAdsResult").size() == 2);
        // Stopping while the dialog is up dismisses it, and neither a click nor a close is
        // reported, so only the first two messages remain.
        call("stopInterstitialActivity", "{}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[onAdShow, onAdReady]", messages());
    }

    /**
     * Joins the msg of each onShowAdsResult event in arrival order into one string, for example
     * "[onAdShow, onAdReady]", so a whole sequence is checked with a single comparison.
     */
    private static String messages() throws Exception {
        StringBuilder list = new StringBuilder();
        for (org.json.JSONObject event : events("onShowAdsResult")) {
            list.append(list.length() == 0 ? "" : ", ").append(event.getString("msg"));
        }
        return "[" + list + "]";
    }
}
