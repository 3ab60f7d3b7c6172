// Stand-in for the Cocos2d-x engine's activity: no GL surface or Lua VM, just the members the
// project's Java code uses.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

public class Cocos2dxActivity extends Activity {

	private static Cocos2dxActivity sContext = null;

	/** Values the game keeps between calls from Lua (setGameStateVal/getGameStateVal). */
	public HashMap<String, Object> mGameState = new HashMap<String, Object>();

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	/** Immersive full screen: navigation and status bars hidden until the user swipes. */
	public void hideSystemUI() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/** There is no GL thread here, so the runnable goes to the UI thread. */
	public void runOnGLThread(Runnable runnable) {
		// Unlike the engine, which queues it on the GL surface's render thread.
		runOnUiThread(runnable);
	}
}
