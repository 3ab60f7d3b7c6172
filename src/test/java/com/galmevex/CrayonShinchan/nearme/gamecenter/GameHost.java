/*
 * Base class for the Robolectric tests. Before each test it binds ProxyApiService's binder for the
 * SDK, clears the log, and resets the SDK's static instance and the ad request timing maps. launch
 * runs AppActivity through setup. call sends Base64-encoded args to SdkHelper.luaCallJava and
 * decodes the answer, while events reads back what reached Lua from the Cocos2dxLuaJavaBridge log
 * tag. idle runs posted main-thread work, and waitFor also waits for work handed back by other
 * threads.
 */
package com.galmevex.CrayonShinchan.nearme.gamecenter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.common.tools.SdkHelper;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.component.proxy.ProxyApiService;
import com.oppo.mobad.ad.base.BaseInterAd;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Plays the host's and Lua's part: the game service bound, the launcher started, calls as Lua makes them. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {

    /**
     * The test application; it is set again before each test.
     */
    protected Application app;

    protected AppActivity activity;

    /**
     * Kept so that subclasses can drive the activity's lifecycle after launch.
     */
    protected ActivityController<AppActivity> controller;

    @Before
    public void registerService() {
        app = RuntimeEnvironment.getApplication();
        // Any bindService for ProxyApiService receives this binder, so the SDK connects within the
        // test process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ProxyApiService.class), new ProxyApiService().onBind(null));
        // events reads the log, so clearing it means each test starts with no events.
        ShadowLog.clear();
        // Each test is a new process for the SDK: no instance yet, no ad requests made.
        ReflectionHelpers.setStaticField(GameCenterSDK.class, "sInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(BaseInterAd.class, "lastReqTimes")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(BaseInterAd.class, "reqIntervals")).clear();
    }

    protected AppActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, and idle then runs the work
        // those steps posted.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected AppActivity launch() {
        return launch(new Intent(app, AppActivity.class));
    }

    protected void grantAdPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lua's call: string values Base64 in, the answer's strings decoded. */
    public static JSONObject call(String fnName, String json) throws Exception {
        // Only string values are encoded; numbers, booleans and nulls pass unchanged, so {"n":3}
        // stays as it is.
        JSONObject args = new JSONObject(json);
        base64(args, true);
        JSONObject answer = new JSONObject(SdkHelper.luaCallJava(fnName, args.toString()));
        base64(answer, false);
        return answer;
    }

    /** The args of each event that reached Lua under that name, decoded. */
    public static List<JSONObject> events(String eventName) throws Exception {
        // Idles first so that events posted to the main thread are logged before the log is read.
        idle();
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            // Each log message is a prefix, a space and the JSON. The text after the first space
            // is parsed, and entries whose eventName differs are skipped.
            JSONObject event = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
            if (eventName.equals(event.optString("eventName"))) {
                JSONObject args = event.getJSONObject("args");
                base64(args, false);
                list.add(args);
            }
        }
        return list;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 10 ms a step, until the condition holds, for work that other threads hand back. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds of 10 ms looper time plus 10 ms real sleep. The sleep gives other
        // threads time to hand back their work before the test fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /**
     * Walks objects and arrays recursively and replaces every string value in place; keys and
     * non-string values are left unchanged.
     */
    public static void base64(Object value, boolean encode) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            // names() returns null for an empty object, and toList turns that into an empty list,
            // so {} passes through untouched.
            for (String key : toList(obj.names())) {
                obj.put(key, convert(obj.get(key), encode));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, convert(array.get(i), encode));
            }
        }
    }

    private static Object convert(Object v, boolean encode) throws Exception {
        if (!(v instanceof String)) {
            base64(v, encode);
            return v;
        }
        String s = (String) v;
        // Encoding uses UTF-8 and NO_WRAP, so the value has no line breaks; "hi" becomes "aGk=".
        // Decoding uses the default flags.
        return encode ? Base64.encodeToString(s.getBytes("utf-8"), Base64.NO_WRAP) : new String(Base64.decode(s, 0), "utf-8");
    }

    private static List<String> toList(JSONArray names) throws Exception {
        List<String> list = new ArrayList<String>();
        for (int i = 0; names != null && i < names.length(); i++) {
            list.add(names.getString(i));
        }
        return list;
    }
}
