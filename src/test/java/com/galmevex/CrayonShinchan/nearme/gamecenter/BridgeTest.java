/*
 * Checks SdkHelper.luaCallJava's dispatch by function name. String values travel Base64-encoded in
 * both directions, nested ones included, while numbers pass unchanged. An unknown name, or args
 * that are not JSON, produce an answer with an error key instead of a thrown exception.
 */
package com.galmevex.CrayonShinchan.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.tools.SdkHelper;

import org.json.JSONObject;
import org.junit.Test;

public class BridgeTest extends GameHost {

    @Test
    public void dispatchesByNameWithBase64BothWays() throws Exception {
        launch();
        // CommonExport: the decoded args come back encoded, nested values too.
        JSONObject echo = call("echo", "{\"s\":\"你好\",\"n\":3,\"list\":[\"a\",{\"b\":\"c\"}]}");
        assertEquals("{\"s\":\"你好\",\"n\":3,\"list\":[\"a\",{\"b\":\"c\"}]}", echo.getJSONObject("result").toString());
        // This call skips call(), so both the input and the result stay in the Base64 form that
        // Lua sends and receives.
        String raw = SdkHelper.luaCallJava("sha1", "{\"input\":\"YWJj\"}");
        assertEquals("YTk5OTNlMzY0NzA2ODE2YWJhM2UyNTcxNzg1MGMyNmM5Y2QwZDg5ZA==", new JSONObject(raw).getString("result"));
        // Export, after CommonExport and Channel have no such name.
        assertEquals("x", call("test", "{\"m\":\"x\"}").getJSONObject("result").getString("m"));
        assertEquals("x", events("MsgBox").get(0).getString("m"));
    }

    @Test
    public void unknownNameOrBadInputAnswersError() throws Exception {
        launch();
        assertTrue(call("noSuchFunction", "{}").getString("error").contains("noSuchFunction"));
        // The raw text goes straight to luaCallJava because call() would throw while parsing it as
        // JSON.
        assertTrue(new JSONObject(SdkHelper.luaCallJava("echo", "not json")).has("error"));
    }
}
