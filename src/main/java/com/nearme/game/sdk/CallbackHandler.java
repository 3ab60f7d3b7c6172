package com.nearme.game.sdk;

import android.os.Message;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.game.sdk.common.util.MainThreadHandler;

/**
 * Delivers results that never reached the service on the main thread. Message 1 carries
 * {ApiCallback, ApiResult}: 1001 goes to onSuccess, any other code to onFailure.
 */
final class CallbackHandler extends MainThreadHandler {

	@Override
	public void handleMessage(Message message) {
		// Any other message, or a payload that is not an array, is ignored.
		if (1 == message.what && message.obj instanceof Object[]) {
			Object[] os = (Object[]) message.obj;
			ApiCallback callback = (ApiCallback) os[0];
			ApiResult result = (ApiResult) os[1];
			// A request made without a callback has nowhere to go, so its result is dropped.
			if (callback != null) {
				if (1001 == result.resultCode) {
					callback.onSuccess(result.resultMsg);
				} else {
					callback.onFailure(result.resultMsg, result.resultCode);
				}
			}
		}
	}
}
