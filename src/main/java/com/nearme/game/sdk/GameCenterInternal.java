/*
 * Base of a game SDK client that drives a bound ProxyApiService through Messengers. The
 * constructor registers an InstrumentationCallback with z.init so that resumes and pauses of
 * non-proxy activities become requests 7016 and 7017. It then checks the plugin status and the
 * process and binds the service. onServiceConnected stores the service Messenger and sends request
 * 7001 with the settings and an InitCallback. Plain requests go through doApiRequest as ApiRequest
 * objects run on a shared executor, while doStartPluginActivity starts a plugin activity through
 * ProxyActivity, first waiting on initLock unless the code is in preInitCodes. Replies reach
 * resultMessenger, which matches them to registered callbacks by seq; subclasses map each request
 * code to an activity name.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.hook.InstrumentationCallback;
import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nearme.game.sdk.common.util.GCExecutor;
import com.nearme.game.sdk.common.util.IOUtil;
import com.nearme.game.sdk.common.util.LongSparseArray;
import com.nearme.game.sdk.common.util.MainThreadHandler;
import com.nearme.game.sdk.common.z.y;
import com.nearme.game.sdk.common.z.z;
import com.nearme.game.sdk.component.proxy.ExitActivity;
import com.nearme.game.sdk.component.proxy.ProxyActivity;
import com.nearme.game.sdk.component.proxy.ProxyApiService;
import com.nearme.plugin.framework.LogUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * 核心实现类 通用逻辑处理
 * 
 */
public abstract class GameCenterInternal {

	/**
	 * Static, so all instances share it for both request paths.
	 */
	private static GCExecutor executor = new GCExecutor();

	/**
	 * Static, so entries registered by one instance are found, and cleared by destroy, across
	 * every instance; keys are the seq values put into launch intents.
	 */
	static LongSparseArray<ApiCallback> callbacks = new LongSparseArray<ApiCallback>();

	/**
	 * Created in the constructor as a CallbackHandler; failure results are posted to it as what =
	 * 1 messages holding {callback, result}, and it also runs bindRetryTask and initTimeoutTask.
	 */
	protected final Handler mHandler;

	/**
	 * Holds the application context rather than the one passed in, so the SDK never keeps an
	 * activity alive through this field.
	 */
	protected Context mContext;

	// 第一个 onResume 的游戏 Activity
	protected WeakReference<Activity> gameHomeAct;

	// 收到退出游戏结果时回调
	protected GameExitCallback mAppExitCallback;

	/**
	 * Sent as the params of request 7001 on every connect, and read for isSingleGame before each
	 * request.
	 */
	protected GameCenterSettings mGameCenterSettings;

	/**
	 * Replaced by settings.isDebugModel in the constructor, then forwarded to the service as
	 * LOG_ENABLE.
	 */
	private boolean debugMode = true;

	/**
	 * True while a rebind may still be tried; bindRetryTask clears it on its attempt, and a
	 * connect or a timeout sets it back.
	 */
	private AtomicBoolean bindRetryAllowed = new AtomicBoolean(true);

	/**
	 * Non-null only from onServiceConnected until onServiceDisconnected; bindRetryTask rebinds
	 * only while it is null.
	 */
	Messenger serviceMessenger;

	// 不需要等init完成就可执行的request
	static List<Integer> preInitCodes = new ArrayList<Integer>();
	static {
		// doStartPluginActivity skips the init wait for these codes.
		preInitCodes.add(7001);
		preInitCodes.add(7015);
	}

	// 单机游戏可执行的request
	private static List<Integer> singleGameCodes = new ArrayList<Integer>();
	static {
		// When isSingleGame is set, any code outside this list makes doApiRequest and
		// doStartPluginActivity throw.
		singleGameCodes.add(7001);
		singleGameCodes
				.add(7008);
		singleGameCodes.add(7013);
		singleGameCodes.add(7015);
		singleGameCodes.add(7016);
		singleGameCodes.add(7017);
		singleGameCodes.add(7018);
		singleGameCodes.add(7021);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			LogUtils.log("GCInternal", "onServiceConnected service = " + service);
			serviceMessenger = new Messenger(service);

			// Every new connection starts a fresh initialisation, including a reconnect, so
			// resume/pause requests are held back and plugin activities wait again until initDone
			// is set.
			initDone = false;
			// Wakes any thread blocked on serviceLock waiting for a connection.
			synchronized (serviceLock) {
				LogUtils.log("GCInternal", "onServiceConnected release lock.");
				serviceLock.notifyAll();
			}
			bindRetryAllowed.set(true);
			doApiRequest(7001, mGameCenterSettings, new InitCallback(GameCenterInternal.this));
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			LogUtils.log("GCInternal", "onServiceDisconnected.");
			serviceMessenger = null;
		}
	};

	/**
	 * While no service is connected, the first run rebinds and reschedules itself for one second
	 * later; if the service is still missing on that second run, it gives up, wakes serviceLock
	 * waiters and re-arms the flag.
	 */
	Runnable bindRetryTask = new Runnable() {
		@Override
		public final void run() {
			synchronized (serviceLock) {
				if (serviceMessenger == null) {
					// The compare-and-set allows a single rebind until the flag is set back to
					// true.
					if (bindRetryAllowed.compareAndSet(true, false)) {
						LogUtils.log("GCInternal", "retry bind service.");
						bindGameService(mContext);
						mHandler.postDelayed(this, 1000);
					} else {
						// 超时后发出通知
						LogUtils.log("GCInternal", "waitService time out after retry release lock.");
						serviceLock.notifyAll();
						bindRetryAllowed.set(true);
					}
				}
			}
		}
	};

	/**
	 * Zero-length arrays used only as monitors.
	 */
	final byte[] serviceLock = new byte[0];

	final byte[] initLock = new byte[0];

	boolean initDone = false;

	/**
	 * Keeps only the latest 7016 or 7017 that arrived before init; MIN_VALUE means none has
	 * arrived.
	 */
	int pendingRequestCode = Integer.MIN_VALUE;

	/**
	 * Posted 5000 ms after a thread starts waiting in doStartPluginActivity; if init has still not
	 * finished by then, it wakes all waiters, and they report failure 1010.
	 */
	Runnable initTimeoutTask = new Runnable() {
		@Override
		public final void run() {
			synchronized (initLock) {
				if (!initDone) {
					LogUtils.log("GCInternal", "do init timeout release lock.");
					initLock.notifyAll();
				}
			}
		}
	};

	/**
	 * Passed to plugin activities as key_messager; each reply carries a Bundle in message.obj with
	 * an ApiResult under "result".
	 */
	Messenger resultMessenger = new Messenger(new MainThreadHandler() {
		@Override
		public final void handleMessage(Message message) {
			if (message.obj instanceof Bundle) {
				Serializable ser = ((Bundle) message.obj).getSerializable("result");
				if (ser != null && ser instanceof ApiResult) {
					ApiResult result = (ApiResult) ser;

					// A 2001 result ends the game: destroy tears the SDK down, ExitActivity is
					// started in a new task, and then mAppExitCallback runs.
					if (result.resultCode == 2001) {
						
						destroy();
						y.finishGameActivities();

						try {
							Intent intent = new Intent();
							intent.putExtra("PARAM_START_PLUGIN_INTERNAL_ACTIVITIE", true);
							intent.setClass(mContext, ExitActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							if (mContext != null) {
								mContext.startActivity(intent);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
						LogUtils.log("GCInternal", "solveServerInvoke :: RESULT_CODE_EXIT_GAME");
						if (mAppExitCallback != null)
							mAppExitCallback.exitGame();
					}
					// A registered callback also receives 2001 results. It is removed after one
					// delivery, so each seq is answered at most once.
					final ApiCallback callback = callbacks == null ? null
							: callbacks.get(result.seq);
					if (callback != null) {
						// 1001 is the only code treated as success; any other code goes to
						// onFailure together with its message.
						if (1001 == result.resultCode) {
							callback.onSuccess(result.resultMsg);
						} else {
							callback.onFailure(result.resultMsg,
									result.resultCode);
						}
						callbacks.remove(result.seq);
					}
					LogUtils.log("GCInternal", "finish handle request " + result.requestCode);
				}
			}
		}
	});

	// 通过 mHandler 把结果投递给回调
	static void postResult(GameCenterInternal instance, ApiCallback callback, String resultMsg, int resultCode) {
		// Packs the callback and result as the what = 1 payload, so mHandler delivers the callback
		// rather than the caller's thread.
		ApiResult result = new ApiResult();
		result.resultCode = resultCode;
		result.resultMsg = resultMsg;
		Object[] os = { callback, result };
		Message message = instance.mHandler.obtainMessage(1);
		message.obj = os;
		instance.mHandler.sendMessage(message);
	}

	/**
	 * Must be called in the app's main process. It throws when the process name differs from the
	 * package name or when the plugin status is 0, and it starts binding the service as its last
	 * step.
	 */
	protected GameCenterInternal(Context context, GameCenterSettings gameCenterSettings) {
		LogUtils.log("GCInternal", "Hook init.");

		z.init(context, new InstrumentationCallback() {
			
			@Override
			public void onActivityStop(Activity activity) {
			}
			
			@Override
			public void onActivityResume(Activity activity) {
				// Proxy activities are skipped, so opening an SDK screen is not reported as the
				// game resuming or pausing.
				if (!(activity instanceof ProxyActivity)) {
					GameCenterInternal.this.onResume(activity);
					LogUtils.log("GCInternal", "onActivityResume::" + activity);
				}
			}
			
			@Override
			public void onActivityPause(Activity activity) {
				if (!(activity instanceof ProxyActivity)) {
					GameCenterInternal.this.onPause();
					LogUtils.log("GCInternal", "onActivityPause::" + activity);
				}
			}
			
			@Override
			public void onActivityDestroy(Activity activity) {
			}
			
			@Override
			public void onActivityCreate(Activity activity) {
			}
			
			@Override
			public void onActivityStart(Activity activity) {
			}
		});

		mContext = context.getApplicationContext();
		mGameCenterSettings = gameCenterSettings;
		mHandler = new CallbackHandler();

		debugMode = gameCenterSettings.isDebugModel;

		LogUtils.logInit(debugMode, "GameCenterSDK");

		// Status 0 aborts construction; the status equal to com.nearme.plugin.framework.a.a leads
		// to the plugin process being stopped before binding.
		int installStatus = com.nearme.plugin.framework.a.a(context,"oppo_game_service.so", "oppo_game_service_200905.so");

		if (installStatus == 0) {
			throw new RuntimeException("install game service failed!");
		}

		if (!context.getApplicationInfo().packageName.equals(AppUtil.getCurrentProcessName(context))) {
			throw new RuntimeException("请参照接入文档只能在游戏主进程中调用init操作!");
		}

		if (com.nearme.plugin.framework.a.a == installStatus) {
			AppUtil.exitSdkPluginProcess(context);
			LogUtils.log("GCInternal", "PluginLoader.INSTALL_STATUS_REINSTALL");
		}
		
		bindGameService(context);
	}

	/**
	 * Binds ProxyApiService with extras naming the plugin file, the service component to launch
	 * and the proxy activity class; BIND_AUTO_CREATE creates the service if needed, and the
	 * outcome arrives in serviceConnection.
	 */
	private void bindGameService(Context context) {
		Intent serviceIntent = new Intent(context, ProxyApiService.class);
		serviceIntent.putExtra("PLUGIN_NAME", "oppo_game_service.so");
		serviceIntent.putExtra("LAUNCH_COMPONENT",
				"com.nearme.game.service.ui.service.ApiPluginService");
		serviceIntent.putExtra("PARAM_COMM_ACT_NAME",
				ProxyActivity.class.getName());
		serviceIntent.putExtra("LOG_ENABLE", debugMode);
		serviceIntent.putExtra("LOG_TAG", "GameCenterSDK");
		context.bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * unbindService throws IllegalArgumentException when the connection is not bound, which
	 * destroy can reach; the exception is printed only in debug mode.
	 */
	final void unbindGameService() {
		if (mContext == null || serviceConnection == null) {
			return;
		}

		try {
			mContext.unbindService(serviceConnection);
		} catch (IllegalArgumentException exception) {
			if (LogUtils.sDebug) {
				exception.printStackTrace();
			}
		}
	}
	
	void doApiRequest(int requestCode) {
		doApiRequest(requestCode, null, null);
	}

	void doApiRequest(int requestCode, ApiCallback callback) {
		doApiRequest(requestCode, null, callback);
	}

	void doApiRequest(int requestCode, Object requestParams) {
		doApiRequest(requestCode, requestParams, null);
	}

	/**
	 * Returns at once: params are serialised to bytes with IOUtil, and the request runs later on
	 * the executor, carrying the callback in its RequestTask.
	 */
	void doApiRequest(int requestCode, Object requestParams, ApiCallback callback) {

		// 如果没有初始化完成, 只缓存最新的一次resume或pause操作
		if (!initDone && (7016 == requestCode
				|| 7017 == requestCode)) {
			LogUtils.log("GCInternal", "receive resume or pause before init accomplish, request is " + requestCode);
			pendingRequestCode = requestCode;
			return;
		}

		ApiRequest request = new ApiRequest();
		request.requestCode = requestCode;
		if (requestParams != null) {
			request.params = IOUtil.ObjectToByte(requestParams);
		}

		LogUtils.log("GCInternal", "receive request " + request.requestCode);

		// Checked on the caller's thread, so a disallowed code throws to the caller instead of
		// failing on the executor.
		if (mGameCenterSettings.isSingleGame) {
			if (!singleGameCodes.contains(request.requestCode)) {
				throw new RuntimeException("单机游戏请勿调用支付、退出引导之外的其他接口, requestCode = " + request.requestCode);
			}
		}

		executor.execute(new RequestTask(this, request, callback));
	}

	/**
	 * Applies the same single-game check, then on the executor waits for init if needed and starts
	 * ProxyActivity with the plugin activity that getTargetComponent names.
	 */
	void doStartPluginActivity(final Context context, final int requestCode,
			final ApiCallback callback) {

		if (mGameCenterSettings.isSingleGame) {
			if (!GameCenterInternal.singleGameCodes.contains(requestCode)) {
				throw new RuntimeException(
						"单机游戏请勿调用支付、退出引导之外的其他接口, requestCode = " + requestCode);
			}
		}

		executor.execute(new Runnable() {
			@Override
			public final void run() {
				String targetComponent = getTargetComponent(requestCode);

				// The wait happens on an executor thread, so the caller is not blocked;
				// initTimeoutTask, posted 5000 ms ahead, wakes it if init has not finished.
				if (!initDone && !preInitCodes.contains(requestCode)) {
					try {
						synchronized (initLock) {
							// Checked again under the lock, so a thread that arrives after init
							// has finished does not start waiting.
							if (!initDone) {
								mHandler.postDelayed(initTimeoutTask, 5000);
								initLock.wait();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// initDone still false here means the timeout or an interrupt ended the wait;
					// the callback gets failure 1010 through mHandler, and no activity starts.
					if (!initDone) {
						String error = "start " + targetComponent + " failed, for init not accomplished.";
						if (callback != null) {
							ApiResult result = new ApiResult();
							result.resultCode = 1010;
							result.resultMsg = error;
							
							Object[] os = { callback, result};
							Message message = mHandler.obtainMessage(1);
							message.obj = os;
							mHandler.sendMessage(message);
						}
						
						LogUtils.log("GCInternal", error);
						return;
					}
				}

				Intent intent = new Intent(context, ProxyActivity.class);

				intent.putExtra("PLUGIN_NAME", "oppo_game_service.so");
				intent.putExtra("LAUNCH_COMPONENT",
						"com.nearme.game.service.ui.activity." + targetComponent);

				if (callback != null) {
					// The seq is the current time in milliseconds plus the callback's hash code,
					// for example 1700000000000 + 42; resultMessenger later looks the callback up
					// by this value.
					long seq = System.currentTimeMillis() + callback.hashCode();
					intent.putExtra("key_seq", seq);
					intent.putExtra("key_request_code", requestCode);
					intent.putExtra("key_messager", resultMessenger);
					if (callbacks != null) {
						callbacks.put(seq, callback);
					}
				}
				// Starting an activity from a non-activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				if (!(context instanceof Activity)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);

			}
		});

	}

	/**
	 * Returns the simple class name of a plugin activity, which is appended to the plugin's
	 * activity package to form LAUNCH_COMPONENT.
	 */
	protected abstract String getTargetComponent(int requestCode);

	/**
	 * Cancels the pending retry and timeout tasks, drops all pending callbacks, unbinds
	 * (connected or not), and stops the plugin process.
	 */
	synchronized void destroy() {
		mHandler.removeCallbacks(bindRetryTask);
		mHandler.removeCallbacks(initTimeoutTask);
		// The dropped callbacks are never invoked; because the map is static, this also clears the
		// entries of other instances.
		callbacks.clear();

		if (mContext != null) {
			unbindGameService();
			AppUtil.exitSdkPluginProcess(mContext);
		}
	}

	/**
	 * Only the first resumed game activity is remembered, weakly, so it can still be collected;
	 * every resume sends 7016.
	 */
	void onResume(Activity activity) {
		if (gameHomeAct == null) {
			gameHomeAct = new WeakReference<Activity>(activity);
		}

		doApiRequest(7016);
	}

	void onPause() {
		doApiRequest(7017);
	}
}
