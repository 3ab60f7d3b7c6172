// Stand-in for the Cocos2d-x Lua bridge: there is no Lua VM, so a call into Lua is logged under
// the tag "Cocos2dxLuaJavaBridge" as "name value".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, luaFunctionName + " " + value);
		// Always 0 here, whereas the engine's native call runs the Lua global function.
		return 0;
	}
}
