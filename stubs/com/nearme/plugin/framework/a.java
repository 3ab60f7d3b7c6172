// Stand-in for the game center SDK's plugin installer: there is no plugin file to install, so it
// reports the plugin installed.
package com.nearme.plugin.framework;

import android.content.Context;

public class a {

    /** Install status: the plugin was installed again over an older one. */
    public static int a = 2;

    /** Installs the named plugin from its file; 0 is a failure, 1 installed, a reinstalled. */
    public static int a(Context context, String pluginName, String fileName) {
        return 1;
    }
}
