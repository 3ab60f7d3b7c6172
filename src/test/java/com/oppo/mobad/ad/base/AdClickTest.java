/*
 * Tests how a BannerAd handles clicks by interaction type, how it limits request frequency, how it
 * checks exposure and click validity windows, and how it reports a failed load. item builds
 * AdItemData with a fixed adId, traceId and targetUrl plus the given fields. click clears the log
 * and the recorded activities, clicks, and waits for the final step. report returns the first
 * StatUtils log line with that event name followed by a space, or "" when there is none.
 */
package com.oppo.mobad.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galmevex.CrayonShinchan.nearme.gamecenter.GameHost;
import com.oppo.cmn.core.codec.DigestUtil;
import com.oppo.mobad.activity.AdActivity;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.Collections;

public class AdClickTest extends GameHost {

    /**
     * A new ad for each test, created on the launched activity with position id "pos".
     */
    private BannerAd ad;

    @Before
    public void createAd() {
        launch();
        ad = new BannerAd(activity, "pos");
    }

    private static AdItemData item(String fields) {
        return new AdItemData("{\"adId\":\"ad1\",\"traceId\":\"tr1\",\"targetUrl\":\"https://a.com/p?x=1\"," + fields + "}");
    }

    /** Clicks and waits for the click's last step: the report of that event, or with none the activity started. */
    private Intent click(String fields, String event) throws Exception {
        ShadowLog.clear();
        shadowOf(app).clearNextStartedActivities();
        // The four ints are logged as at=[1, 2, 3, 4] next to the monitor urls.
        ad.onAdClick(item(fields), true, new int[]{1, 2, 3, 4});
        // With a null event, the test waits for an activity start; otherwise it waits for the
        // report of that event.
        waitFor(() -> event == null ? shadowOf(app).peekNextStartedActivity() != null : !report(event).isEmpty());
        return shadowOf(app).getNextStartedActivity();
    }

    private static String report(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatUtils")) {
            // Matching the name followed by a space avoids hits on a longer word that starts with
            // the same name.
            if (item.msg.contains(event + " ")) {
                return item.msg;
            }
        }
        return "";
    }

    /**
     * Registers another app's activity for ACTION_VIEW on this exact url, so the click's
     * resolution finds a target.
     */
    private void canOpen(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void clickIsHandledByInteractionType() throws Exception {
        // Type 1 opens AdActivity and reports its track urls, an unknown type 99 also opens
        // AdActivity, and type 3 opens it and reports the middle page data.
        assertEquals(AdActivity.class.getName(), click("\"interactionType\":1,\"trackUrls\":[\"t\"]", null).getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("StatUtils").get(0).msg.contains("monitor urls=[t] at=[1, 2, 3, 4]"));
        assertEquals(AdActivity.class.getName(), click("\"interactionType\":99", null).getComponent().getClassName());
        assertEquals(AdActivity.class.getName(), click("\"interactionType\":3,\"middlePageData\":\"m\"", "middlePageClick").getComponent().getClassName());
        assertTrue(report("middlePageClick").contains("page=m"));

        canOpen("app://deep");
        // Type 4 opens a deep link that resolves and reports valid=true; an unresolved one falls
        // back to AdActivity.
        assertEquals("app://deep", click("\"interactionType\":4,\"extraUrl\":\"app://deep\"", "deeplinkClick").getDataString());
        assertTrue(report("deeplinkClick").contains("valid=true"));
        assertEquals(AdActivity.class.getName(), click("\"interactionType\":4,\"extraUrl\":\"app://none\"", "clickResult").getComponent().getClassName());

        // Type 2 starts nothing and reports result=0 while no resolver is registered for the
        // market url; once one is, that url is opened.
        assertEquals(null, click("\"interactionType\":2,\"pkgName\":\"some.game\"", "clickResult")); // no store here
        assertTrue(report("clickResult").endsWith("result=0"));
        canOpen("market://details?id=some.game");
        assertEquals("market://details?id=some.game", click("\"interactionType\":2,\"pkgName\":\"some.game\"", "clickResult").getDataString());

        // Type 5 falls back to AdActivity and reports result=-1.
        Intent instant = click("\"interactionType\":5,\"extraUrl\":\"u\",\"instantPkgName\":\"i\",\"instantPath\":\"/p\"", "clickResult");
        assertEquals(AdActivity.class.getName(), instant.getComponent().getClassName());
        assertTrue(report("clickResult").endsWith("result=-1"));

        // Type 6 opens the installed package it names; type 7 starts nothing and reports result=0.
        Intent home = click("\"interactionType\":6,\"pkgName\":\"" + app.getPackageName() + "\"", "clickResult");
        assertEquals(app.getPackageName(), home.getComponent().getPackageName());
        assertEquals(null, click("\"interactionType\":7", "clickResult"));
        assertTrue(report("clickResult").endsWith("result=0"));
    }

    @Test
    public void jsSignIsMadeWithoutTheUnionToken() throws Exception {
        // A target url without the union token gives an empty jsSign.
        assertEquals("", click("\"interactionType\":1", null).getStringExtra("jsSign"));
        Intent web = click("\"interactionType\":1,\"targetUrl\":\"https://a.com/p?x=1&oppo_union_token=t\"", null);
        // The sign digests the package name, the URL-encoded target url with the token parameter
        // removed, the posId, the adId and the traceId, joined in that order.
        String expected = DigestUtil.digest(app.getPackageName() + URLEncoder.encode("https://a.com/p?x=1", "UTF-8") + "pos" + "ad1" + "tr1");
        assertEquals(expected, web.getStringExtra("jsSign"));
        assertEquals("pos", web.getStringExtra("posId"));
    }

    @Test
    public void frequencyControlUsesTheIntervalFromTheLastAnswer() {
        // With no earlier request, any time is allowed.
        assertTrue(ad.meetLimitFrequency(System.currentTimeMillis()));
        ad.setLastReqAdTime(10_000);
        // With the last request at 10 000, a request at 11 000 is refused and one at 11 500 is
        // allowed, so the default interval is more than 1 000 ms and at most 1 500 ms.
        assertFalse(ad.meetLimitFrequency(11_000));
        assertTrue(ad.meetLimitFrequency(11_500));
        // An answer for the request at 10000 with reqInterval 3 sets a 3 s interval: a request at
        // 12 999 is refused and one at 13 000 is allowed.
        ad.setReqAdInterval(10000, new AdData(10000, Collections.singletonList(item("\"reqInterval\":3"))));
        assertFalse(ad.meetLimitFrequency(12_999));
        assertTrue(ad.meetLimitFrequency(13_000));
        // This answer is tagged 10001, not the last request time of 10000, so its 9 s interval is
        // not applied and 13 000 stays allowed.
        ad.setReqAdInterval(10001, new AdData(10001, Collections.singletonList(item("\"reqInterval\":9"))));
        assertTrue(ad.meetLimitFrequency(13_000));
    }

    @Test
    public void exposureCountsWithinItsTimeAfterTheRequestAndClickAfterTheExposure() {
        // A value of 1 gives a 60 000 ms window. An exposure at 10 000 is 0 ms after the request
        // and is refused, 70 000 is accepted, and 70 001 is past the window.
        AdItemData item = item("\"exposeValidTime\":1,\"clickValidTime\":1");
        ad.setLastReqAdTime(10_000);
        ad.lastExposeTime = 10_000;
        assertFalse(ad.isValidExpose(item));
        ad.lastExposeTime = 70_000;
        assertTrue(ad.isValidExpose(item));
        ad.lastExposeTime = 70_001;
        assertFalse(ad.isValidExpose(item));
        // A click is measured from the exposure at 70 001: a click at 70 001 is refused, one at
        // 130 001 is accepted, and one at 130 002 is past the window.
        ad.lastClickTime = 70_001;
        assertFalse(ad.isValidClick(item));
        ad.lastClickTime = 130_001;
        assertTrue(ad.isValidClick(item));
        ad.lastClickTime = 130_002;
        assertFalse(ad.isValidClick(item));
    }

    @Test
    public void failedLoadIsReportedAsAStatus() throws Exception {
        // The load fails the brand check and is reported as a status line with code 11002.
        ad.loadAd();
        waitFor(() -> !report("status").isEmpty());
        assertEquals("status posId=pos code=11002 msg=ads must display on oppo mobile.", report("status"));
    }
}
