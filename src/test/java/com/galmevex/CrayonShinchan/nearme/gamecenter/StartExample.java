package com.galmevex.CrayonShinchan.nearme.gamecenter;

import com.common.tools.SdkHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: the host builds the launcher activity (game service bound, permissions
 * granted), then Lua calls -Dfn with the JSON in -Djson. Prints the answer and what reached Lua.
 */
public class StartExample extends GameHost {

    @Test
    public void start() throws Exception {
        grantAdPermissions();
        launch();
        // -Djson defaults to {} and -Dfn to echo; strings are encoded as call() does, but the
        // answer is printed raw.
        JSONObject args = new JSONObject(System.getProperty("json", "{}"));
        base64(args, true);
        System.out.println("answer: " + SdkHelper.luaCallJava(System.getProperty("fn", "echo"), args.toString()));
        // About a second of looper and real time so asynchronous events reach Lua before the log
        // is printed.
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(10);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            System.out.println("lua: " + item.msg);
        }
    }
}
