/*
 * Each task runs once for each request. When there is no messenger, it posts a bind retry and
 * blocks on serviceLock. Unless the code is in preInitCodes, it then blocks on initLock behind a
 * 5000 ms timeout task. Only after both waits does it number the request, register the callback in
 * the shared callbacks map and send a Message whose replyTo is resultMessenger.
 */
package com.nearme.game.sdk;

import android.os.Bundle;
import android.os.Message;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.plugin.framework.LogUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Sends one request to the game service from an executor thread. It waits for the service
 * connection and, unless the code may run before init, for init; when either does not come, the
 * callback gets a 1010 failure.
 */
final class RequestTask implements Runnable {

	/**
	 * Seeded with the current time in ms, and each send takes the next value, so seqs are unique
	 * within the process.
	 */
	private static final AtomicLong lastSeq = new AtomicLong(System.currentTimeMillis());

	private final GameCenterInternal instance;

	private final ApiRequest request;

	private final ApiCallback callback;

	RequestTask(GameCenterInternal instance, ApiRequest request, ApiCallback callback) {
		this.instance = instance;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			synchronized (instance.serviceLock) {
				if (instance.serviceMessenger == null) {
					instance.mHandler.post(instance.bindRetryTask);
					instance.serviceLock.wait();
				}
			}
			// Checked again after the wait: a wake-up that still leaves the messenger null is
			// reported as not connected, with code 1010.
			if (instance.serviceMessenger == null) {
				fail("request " + request.requestCode + " failed, for game service not connected.");
				return;
			}
			if (!instance.initDone && !GameCenterInternal.preInitCodes.contains(request.requestCode)) {
				synchronized (instance.initLock) {
					// Rechecked under the lock so that an init which finished after the first
					// check is not waited for.
					if (!instance.initDone) {
						instance.mHandler.postDelayed(instance.initTimeoutTask, 5000);
						instance.initLock.wait();
					}
				}
				if (!instance.initDone) {
					fail("request " + request.requestCode + " failed, for init not accomplished.");
					return;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			fail("request " + request.requestCode + " interrupted.");
			return;
		}

		// The callback is registered before sending and removed if send throws, so the map keeps
		// only requests that were sent.
		request.seq = lastSeq.incrementAndGet();
		if (callback != null) {
			GameCenterInternal.callbacks.put(request.seq, callback);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("request", request);
		Message message = Message.obtain(null, request.requestCode);
		message.obj = bundle;
		message.replyTo = instance.resultMessenger;
		try {
			instance.serviceMessenger.send(message);
			LogUtils.log("GCInternal", "send request " + request.requestCode + " seq " + request.seq);
		} catch (Exception e) {
			GameCenterInternal.callbacks.remove(request.seq);
			fail("send request " + request.requestCode + " failed: " + e);
		}
	}

	private void fail(String error) {
		LogUtils.log("GCInternal", error);
		GameCenterInternal.postResult(instance, callback, error, 1010);
	}
}
