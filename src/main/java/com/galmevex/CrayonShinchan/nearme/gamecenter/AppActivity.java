package com.galmevex.CrayonShinchan.nearme.gamecenter;

import android.content.Intent;
import android.os.Bundle;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: starts the game center SDK for a single-player game and keeps the URL
 * the game was opened with under "openUrl" for Lua's getOpenUrl.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Before super.onCreate, so the SDK sees this activity created and resumed.
		GameCenterSDK.init(new GameCenterSettings(BuildConfig.DEBUG, true), this);
		super.onCreate(savedInstanceState);
		keepOpenUrl(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When the game is already running, a new launch arrives here, so getOpenUrl sees the
		// newest URL.
		super.onNewIntent(intent);
		keepOpenUrl(intent);
	}

	private void keepOpenUrl(Intent intent) {
		// An intent with no data keeps the earlier openUrl rather than clearing it.
		if (intent != null && intent.getDataString() != null) {
			mGameState.put("openUrl", intent.getDataString());
		}
	}
}
