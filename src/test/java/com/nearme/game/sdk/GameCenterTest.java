/*
 * Tests GameCenterSDK against ProxyApiService, which logs one "request <code>" line under its tag
 * for each request it receives. started launches the game and waits for initDone, and pay calls
 * paySdk and waits for one more onPayResult event. ProxyApiService.setPayAnswer sets the code and
 * message the service returns for a payment. That answer is static and shared between tests, so
 * unpaidAgain restores 1003 after each test.
 */
package com.nearme.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;

import com.galmevex.CrayonShinchan.nearme.gamecenter.GameHost;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.game.sdk.component.proxy.ExitActivity;
import com.nearme.game.sdk.component.proxy.ProxyActivity;
import com.nearme.game.sdk.component.proxy.ProxyApiService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class GameCenterTest extends GameHost {

    /**
     * The cost reaches the service as amount=600, next to the name and description.
     */
    private static final String PAY = "{\"item_name\":\"gold\",\"item_desc\":\"100 gold\",\"cost\":600}";

    @After
    public void unpaidAgain() {
        ProxyApiService.setPayAnswer(1003, "not paid");
    }

    private GameCenterSDK started() throws Exception {
        launch();
        final GameCenterSDK sdk = GameCenterSDK.getInstance();
        // Init completes through the bound service on another thread, so the test waits for the
        // flag.
        waitFor(() -> sdk.initDone);
        return sdk;
    }

    private JSONObject pay() throws Exception {
        // Counts the events first so that the new one is found by its index; for the second pay in
        // a test, before is 1 and get(1) is returned.
        int before = events("onPayResult").size();
        call("paySdk", PAY);
        waitFor(() -> events("onPayResult").size() > before);
        return events("onPayResult").get(before);
    }

    private static List<String> serviceRequests() {
        List<String> list = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ProxyApiService")) {
            // Drops everything from " seq " onward, so requests compare by code alone.
            list.add(item.msg.replaceAll(" seq .*", ""));
        }
        return list;
    }

    @Test
    public void payIsAnsweredUnpaidByTheStandInService() throws Exception {
        started();
        // The default answer 1003 reaches Lua as code 0 and shows the failure toast; the service
        // logs request 7008 with the amount, name and description.
        assertEquals(0, pay().getInt("code"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(serviceRequests().contains("request 7008"));
        assertTrue(serviceRequests().toString().contains("amount=600, productName=gold, productDesc=100 gold"));
    }

    @Test
    public void payResultCodesReachLuaAsTheirCodes() throws Exception {
        started();
        ProxyApiService.setPayAnswer(1001, "paid");
        // 1001 maps to code 1, and the message is passed through unchanged; 1004 maps to code 0
        // with the cancel toast; the carrier code maps to 2.
        assertEquals("{\"code\":1,\"msg\":\"paid\"}", pay().toString());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        ProxyApiService.setPayAnswer(1004, "cancelled");
        assertEquals(0, pay().getInt("code"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        ProxyApiService.setPayAnswer(GameCenterSDK.RESULT_CODE_CARRIER_PAY, "sms");
        assertEquals(2, pay().getInt("code"));
    }

    private AlertDialog exitDialog() throws Exception {
        call("exitSDKYesNo", "{}");
        // exitSDKYesNo starts ProxyActivity from another thread, so the test waits for the
        // recorded intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("LAUNCH_COMPONENT").endsWith(".GameExitActivity"));
        // Robolectric only records started activities, so the test builds ProxyActivity from the
        // intent itself to get the dialog.
        Robolectric.buildActivity(ProxyActivity.class, intent).setup();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmedExitTearsDownAndEndsTheGame() throws Exception {
        started();
        // Confirming finishes the game activity, starts ExitActivity, kills the process and
        // empties the pending callbacks.
        exitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(GameCenterInternal.callbacks.size() == 0);
    }

    @Test
    public void cancelledExitKeepsTheGame() throws Exception {
        started();
        exitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void initThenTheResumeThatCameBeforeIt() throws Exception {
        started();
        // The resume from launch came before init finished; it is sent after init as 7016,
        // following 7001.
        waitFor(() -> serviceRequests().size() == 2);
        assertEquals("[request 7001, request 7016]", serviceRequests().toString());
    }

    @Test
    public void onlyTheLatestResumeOrPauseBeforeInitIsSentOnce() throws Exception {
        GameCenterSDK sdk = started();
        waitFor(() -> serviceRequests().size() == 2);
        // Puts init back to pending, then queues a resume and a pause. Only the later one, the
        // pause sent as 7017, goes out, and a second init success sends nothing more.
        sdk.initDone = false;
        sdk.onResume(activity);
        sdk.onPause();
        new InitCallback(sdk).onSuccess("ok");
        new InitCallback(sdk).onSuccess("ok");
        waitFor(() -> serviceRequests().size() == 3);
        // Gives a possible duplicate request real time to arrive before the list is checked.
        Thread.sleep(100);
        assertEquals("[request 7001, request 7016, request 7017]", serviceRequests().toString());
    }

    @Test
    public void payFailsWith1010WhenInitNeverComes() throws Exception {
        Messenger silent = new Messenger(new Handler(Looper.getMainLooper()));
        // A Messenger that never answers replaces the service binder, so init never completes.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProxyApiService.class), silent.getBinder());
        launch();
        call("paySdk", PAY);
        // Advances the looper by up to 100 seconds, one second per step, so that time-based waits
        // in the SDK can run out.
        for (int i = 0; i < 100 && events("onPayResult").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        assertTrue(events("onPayResult").get(0).getString("msg").contains("init not accomplished"));
    }

    @Test
    public void singleGameMayOnlyPayAndExit() throws Exception {
        GameCenterSDK sdk = started();
        try {
            // In this setup, doApiRequest throws a RuntimeException that names the code for a
            // request outside payment and exit.
            sdk.doApiRequest(7002);
            fail("7002 is not for a single game");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("7002"));
        }
    }

    @Test
    public void aResultIsDeliveredOncePerSeq() throws Exception {
        GameCenterSDK sdk = started();
        // An array, so that the anonymous callback can increase the count.
        final int[] calls = new int[1];
        GameCenterInternal.callbacks.put(42L, new ApiCallback() {
            public void onSuccess(String resultMsg) {
                calls[0]++;
            }

            public void onFailure(String resultMsg, int resultCode) {
                calls[0]++;
            }
        });
        // Sends two results with the same seq 42; the registered callback runs only for the first
        // one.
        for (int i = 0; i < 2; i++) {
            ApiResult result = new ApiResult();
            result.seq = 42L;
            result.resultCode = 1001;
            Bundle bundle = new Bundle();
            bundle.putSerializable("result", result);
            Message message = Message.obtain();
            message.obj = bundle;
            sdk.resultMessenger.send(message);
        }
        idle();
        assertEquals(1, calls[0]);
    }
}
