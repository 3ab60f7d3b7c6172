package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.plugin.framework.LogUtils;

/**
 * 游戏中心SDK入口: 单机支付与退出
 */
public class GameCenterSDK extends GameCenterInternal {

	/** The service's answer when the pay went to the carrier instead; 1013 when the user chose SMS. */
	static final int RESULT_CODE_CARRIER_PAY = 1012;
	static final int RESULT_CODE_CARRIER_PAY_BY_SMS = 1013;

	private static GameCenterSDK sInstance;

	private GameCenterSDK(Context context, GameCenterSettings settings) {
		super(context, settings);
	}

	/** Once a process: later calls keep the first instance. */
	public static void init(GameCenterSettings settings, Context context) {
		if (sInstance == null) {
			sInstance = new GameCenterSDK(context, settings);
		}
	}

	/**
	 * Null until init has run.
	 */
	public static GameCenterSDK getInstance() {
		return sInstance;
	}

	public void doSinglePay(Activity activity, final PayInfo payInfo, final SinglePayCallback callback) {
		doApiRequest(7008, payInfo, new ApiCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				// callback must not be null, because every outcome is passed to it.
				callback.onSuccess(resultMsg);
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				// Both carrier codes go to onCallCarrierPay instead of a failure, and the flag
				// tells 1013 (SMS) apart from 1012.
				if (RESULT_CODE_CARRIER_PAY == resultCode || RESULT_CODE_CARRIER_PAY_BY_SMS == resultCode) {
					callback.onCallCarrierPay(payInfo, RESULT_CODE_CARRIER_PAY_BY_SMS == resultCode);
				} else {
					callback.onFailure(resultMsg, resultCode);
				}
			}
		});
	}

	/**
	 * Opens the service's exit screen. A confirm there (2001) tears the SDK down and calls
	 * exitGame; any other answer is only logged.
	 */
	public void onExit(Activity activity, GameExitCallback callback) {
		// Replaces any callback left by an earlier onExit.
		mAppExitCallback = callback;
		doStartPluginActivity(activity, 7015, new ApiCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				LogUtils.log("GameCenterSDK", "exit screen: " + resultMsg);
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {
				LogUtils.log("GameCenterSDK", "exit screen: " + resultCode + " " + resultMsg);
			}
		});
	}

	@Override
	protected String getTargetComponent(int requestCode) {
		// Only the exit request opens a plugin activity; every other code has no component.
		return 7015 == requestCode ? "GameExitActivity" : null;
	}
}
