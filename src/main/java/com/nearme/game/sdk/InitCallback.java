package com.nearme.game.sdk;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.plugin.framework.LogUtils;

/**
 * The answer to init (7001). On success it wakes every request waiting for init and sends the
 * resume or pause that came before init, once.
 */
final class InitCallback implements ApiCallback {

	private final GameCenterInternal instance;

	InitCallback(GameCenterInternal instance) {
		this.instance = instance;
	}

	@Override
	public void onSuccess(String resultMsg) {
		LogUtils.log("GCInternal", "init success.");
		// initDone is set and notified under initLock, so a RequestTask checking it before it
		// waits cannot miss the wake-up.
		synchronized (instance.initLock) {
			instance.initDone = true;
			instance.initLock.notifyAll();
		}
		// Cancels the init timeout that a waiting request posted.
		instance.mHandler.removeCallbacks(instance.initTimeoutTask);
		int pending = instance.pendingRequestCode;
		if (Integer.MIN_VALUE != pending) {
			// Cleared before sending, so the pending code goes out only once; MIN_VALUE means
			// none.
			instance.pendingRequestCode = Integer.MIN_VALUE;
			instance.doApiRequest(pending);
		}
	}

	@Override
	public void onFailure(String resultMsg, int resultCode) {
		LogUtils.log("GCInternal", "init failed: " + resultCode + " " + resultMsg);
	}
}
