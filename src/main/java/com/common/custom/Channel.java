/*
 * Connects script-side requests to a game-center payment SDK and an ad SDK, and reports every
 * outcome back to the script through SdkHelper.callbackLua under fixed event names. Payment and
 * exit are fire-and-forget calls whose results arrive only in SDK callbacks. Banner and
 * interstitial ads are run by inner listener classes, and the static fields hold the current
 * controller of each kind. A start call first stops and drops any existing controller, then builds
 * a new one. The matching stop call, or the ad's own close callback, clears the field again.
 */
package com.common.custom;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.common.tools.LogTools;
import com.common.tools.SdkHelper;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.util.AppUtil;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IInterstitialAdListener;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel {
	
	static BannerImpl mBannerImpl = null;
	static InterstitialImpl mInterstitialImpl = null;
	
	/**
	 * Reads item_desc, item_name and cost from args. A missing key makes the JSONObject getter
	 * throw, so the exception reaches the caller before any payment starts. The result reaches the
	 * script only later, as an onPayResult event: code 1 for success, 0 for failure and 2 for
	 * carrier pay.
	 */
	public static void paySdk(final JSONObject args,JSONObject ret)throws Exception{
		LogTools.logClient("testOppoPay");
		final String desc = args.getString("item_desc");
		final String name = args.getString("item_name");
		final int amount = args.getInt("cost");
		LogTools.logClient("oppoPay args ok");
		// The order number is the current time in milliseconds plus a random value from 0 to 999,
		// as a string. For example, 1000000 plus 42 gives "1000042". The amount is passed to
		// PayInfo unchanged.
		PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "自定义字段", amount);
        payInfo.setProductDesc(desc);  //商品描述
        payInfo.setProductName(name);  //商品名称
        
        GameCenterSDK.getInstance().doSinglePay(SdkHelper.getActivity(), payInfo, new SinglePayCallback() {//第二个参数就是计费点的payInfo 对象
            @Override
            public void onSuccess(String resultMsg) {//成功回调
            	JSONObject obj = new JSONObject();
            	try {
	            	obj.put("code", 1);
	            	obj.put("msg", resultMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
            	SdkHelper.callbackLua("onPayResult", obj);
            	Toast.makeText(SdkHelper.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
            }
 
            @Override
            public void onFailure(String resultMsg, int resultCode) {
            	JSONObject obj = new JSONObject();
            	try {
	            	obj.put("code", 0);
	            	obj.put("msg", resultMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
            	// Both failure and user cancellation report code 0 with the SDK message, so the
            	// script cannot tell them apart by code; only the toast text differs.
            	SdkHelper.callbackLua("onPayResult", obj);
            	
            	
            	// 1004: 用户取消支付
            	if(1004 != resultCode)
            	{
            		Toast.makeText(SdkHelper.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
            		Toast.makeText(SdkHelper.getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
            	}    	
            }
 
            @Override
            public void onCallCarrierPay(PayInfo payInfo, boolean bySelectSMSPay) {
            	JSONObject obj = new JSONObject();
            	try {
	            	obj.put("code", 2);
	            	obj.put("msg", "运营商支付");
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
            	SdkHelper.callbackLua("onPayResult", obj);
            	Toast.makeText(SdkHelper.getActivity(), "运营商支付", Toast.LENGTH_SHORT).show();
            }
        });
	}
	
	
	/**
	 * The SDK runs its own exit flow. The game process ends only if the SDK calls exitGame;
	 * otherwise nothing happens.
	 */
	public static void exitSDKYesNo(final JSONObject args,JSONObject ret)throws Exception{
		LogTools.logClient("exitSDKYesNo");
		GameCenterSDK.getInstance().onExit(SdkHelper.getActivity(), new GameExitCallback() {
			@Override
			public void exitGame() {
				AppUtil.exitGameProcess(SdkHelper.getActivity());
			}
		});
	}
	
	/**
	 * Both permissions must be granted. If either is missing, both ad start methods show a warning
	 * toast and load nothing.
	 */
	private static boolean hasNecessaryPMSGranted(){
        return (ActivityCompat.checkSelfPermission(SdkHelper.getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(SdkHelper.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
	
	// 停止广告
	public static void stopBannerActivity(final JSONObject args,JSONObject ret)throws Exception{
		
		// The shared field is cleared before stop() runs, so it never points at a controller that
		// is being torn down, and a later start finds it null.
		if (mBannerImpl != null){
			
			BannerImpl v= mBannerImpl;
			mBannerImpl = null;
			v.stop();
		}
	}
	
	// 显示广告
	public static void startBannerActivity(final JSONObject args,JSONObject ret)throws Exception{
		
		boolean isPermissionGranted = hasNecessaryPMSGranted();
		if(isPermissionGranted){
			if (mBannerImpl != null){
				
				BannerImpl v= mBannerImpl;
				mBannerImpl = null;
				v.stop();
			}
			
			// BannerImpl is an inner class and needs an enclosing instance; these methods are
			// static, so a throwaway Channel supplies it.
			mBannerImpl = new Channel().new BannerImpl();
			mBannerImpl.start();
		}else{
			Toast.makeText(SdkHelper.getActivity(), "没有 READ_PHONE_STATE 或 WRITE_EXTERNAL_STORAGE 权限，SDK无法正常运行!!!", Toast.LENGTH_SHORT).show();
		}
	}
	// 停止广告
	public static void stopInterstitialActivity(final JSONObject args,JSONObject ret)throws Exception{
		
		if (mInterstitialImpl != null){
			
			InterstitialImpl v= mInterstitialImpl;
			mInterstitialImpl = null;
			v.stop();
		}
	}
	
	// 显示广告
	public static void startInterstitialActivity(final JSONObject args,JSONObject ret)throws Exception{
		
		boolean isPermissionGranted = hasNecessaryPMSGranted();
		if(isPermissionGranted){
			if (mInterstitialImpl != null){
				
				InterstitialImpl v= mInterstitialImpl;
				mInterstitialImpl = null;
				v.stop();
			}

			mInterstitialImpl = new Channel().new InterstitialImpl();
			mInterstitialImpl.start();
		}else{
			Toast.makeText(SdkHelper.getActivity(), "没有 READ_PHONE_STATE 或 WRITE_EXTERNAL_STORAGE 权限，SDK无法正常运行!!!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Owns one BannerAd and is also its listener. Close and failure events are forwarded to the
	 * script, while click, ready and show are only logged.
	 */
	public class BannerImpl implements IBannerAdListener  {
		public BannerAd mBannerAd;
		
		public void start() {
			mBannerAd = new BannerAd(SdkHelper.getActivity(), "YOUR_BANNER_POS_ID");
			mBannerAd.setAdListener(this);
			View adView = mBannerAd.getAdView();
			// If the SDK returns no view, nothing is attached to the window, but the ad is still
			// loaded below.
			if (adView != null) {
				WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
				// The height is a fixed 100 px. FLAG_NOT_FOCUSABLE lets touches and keys still
				// reach the game.
				localLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				localLayoutParams.height = 100;
				localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				WindowManager wManager = (WindowManager)(SdkHelper.getActivity().getSystemService(Context.WINDOW_SERVICE));//BannerAD是在窗口上显示的
				wManager.addView(adView, localLayoutParams);//看这里，是以widow形式显示adview
			}
			mBannerAd.loadAd();//加载广告
		}
		
		public void stop() {
			if (mBannerAd != null) {
				// start() added the view to the WindowManager, so it is taken off there.
				View adView = mBannerAd.getAdView();
				if (adView != null && adView.getParent() != null) {
					((WindowManager)(SdkHelper.getActivity().getSystemService(Context.WINDOW_SERVICE))).removeView(adView);
				}
				mBannerAd.destroyAd();
				mBannerAd = null;
			}
		}
		
		@Override
		public void onAdClick() {
	    	Log.d("IBannerAdListener", "onAdClick");
		}
		@Override
		public void onAdClose() {
	    	Log.d("IBannerAdListener", "onAdClose");
	    	// Tears down the view and the ad, then drops the shared reference. The script then
	    	// gets an empty onCloseAdsBanner event.
	    	stop();
	    	Channel.mBannerImpl = null;
	    	
	    	JSONObject obj = new JSONObject();
        	SdkHelper.callbackLua("onCloseAdsBanner", obj);
		}
		@Override
		public void onAdFailed(String message) {
			// A null message becomes an empty string so the log line and the JSON payload always
			// carry a string. The banner is left in place after a failure.
			if (message == null){
				message = "";
			}
	    	Log.d("IBannerAdListener", "onAdFailed:errMsg=" + message);
	    	
	    	JSONObject obj = new JSONObject();
	    	try {
            	obj.put("error", 1);
            	obj.put("msg", message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	SdkHelper.callbackLua("onShowAdsBannerResult", obj);
		}
		@Override
		public void onAdReady() {
			Log.d("IBannerAdListener", "onAdReady");
		}
		@Override
		public void onAdShow() {
			Log.d("IBannerAdListener", "onAdShow");
		}		
	}
	
	/**
	 * Unlike the banner, start only loads the ad; it is shown from onAdReady. Every event except
	 * failure reports error 0 on onShowAdsResult, with the event name as msg.
	 */
	public class InterstitialImpl implements IInterstitialAdListener {//看这个IInterstitialAdListener接口下具体大的广告回调接口
		public InterstitialAd mInterstitialAd;
		
		public void start() {
			
			mInterstitialAd = new InterstitialAd(SdkHelper.getActivity(), "YOUR_INTERSTITIAL_POS_ID");
			mInterstitialAd.setAdListener(this);
			mInterstitialAd.loadAd();
		}
		
		public void stop() {
			if (mInterstitialAd != null) {
				mInterstitialAd.destroyAd();
				mInterstitialAd = null;
			}
		}
		
		@Override
		public void onAdClick() {
			Log.d("IInterstitialAdListener", "onAdClick");
			
			JSONObject obj = new JSONObject();
	    	try {
            	obj.put("error", 0);
            	obj.put("msg", "onAdClick");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	SdkHelper.callbackLua("onShowAdsResult", obj);
		}

		@Override
		public void onAdClose() {
			Log.d("IInterstitialAdListener", "onAdClose");
			// Destroys the ad and drops the shared reference before notifying the script, so a new
			// start builds a fresh controller.
			stop();
			Channel.mInterstitialImpl = null;	
			
			JSONObject obj = new JSONObject();
	    	try {
            	obj.put("error", 0);
            	obj.put("msg", "onAdClose");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	SdkHelper.callbackLua("onShowAdsResult", obj);
		}
		@Override
		public void onAdFailed(String message) {
			if (message == null){
				message = "";
			}
			Log.d("IInterstitialAdListener", "onAdFailed:errMsg=" + message);
			
			JSONObject obj = new JSONObject();
	    	try {
            	obj.put("error", 1);
            	obj.put("msg", message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	SdkHelper.callbackLua("onShowAdsResult", obj);
		}
		@Override
		public void onAdReady() {
			Log.d("IInterstitialAdListener", "onAdReady");
			// Shows the ad as soon as it has loaded, then reports onAdReady to the script.
			mInterstitialAd.showAd();
			
			JSONObject obj = new JSONObject();
	    	try {
            	obj.put("error", 0);
            	obj.put("msg", "onAdReady");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	SdkHelper.callbackLua("onShowAdsResult", obj);
		}
		
		@Override
		public void onAdShow() {
			Log.d("IInterstitialAdListener", "onAdShow");
			
			JSONObject obj = new JSONObject();
	    	try {
            	obj.put("error", 0);
            	obj.put("msg", "onAdShow");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	SdkHelper.callbackLua("onShowAdsResult", obj);
		}
	}

}
