/*
 * Checks two Export calls through the Lua bridge. test echoes its decoded args under result and
 * raises a MsgBox event with the same values. isAndroidAppInstalled answers 1 or 0 in isHasWeiXin.
 * install registers a bare PackageInfo with the shadow package manager so that the lookup finds
 * it.
 */
package com.common.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.galmevex.CrayonShinchan.nearme.gamecenter.GameHost;

import org.junit.Test;

public class ExportTest extends GameHost {

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void testEchoesAndShowsAMsgBox() throws Exception {
        launch();
        assertEquals("{\"result\":{\"text\":\"hi\"}}", call("test", "{\"text\":\"hi\"}").toString());
        // The MsgBox event reaches Lua through the log, and events decodes it, so the plain text
        // is compared.
        assertEquals("hi", events("MsgBox").get(0).getString("text"));
    }

    @Test
    public void isAndroidAppInstalledLooksUpThePackageOrWeChat() throws Exception {
        launch();
        install("com.example.chat");
        assertEquals(1, call("isAndroidAppInstalled", "{\"pageName\":\"com.example.chat\"}").getInt("isHasWeiXin"));
        assertEquals(0, call("isAndroidAppInstalled", "{\"pageName\":\"com.example.none\"}").getInt("isHasWeiXin"));
        // An empty pageName answers 0 until the package installed next is present, and then it
        // answers 1; an empty name therefore falls back to that fixed package.
        assertEquals(0, call("isAndroidAppInstalled", "{\"pageName\":\"\"}").getInt("isHasWeiXin"));
        install("com.tencent.mm");
        assertEquals(1, call("isAndroidAppInstalled", "{\"pageName\":\"\"}").getInt("isHasWeiXin"));
    }
}
