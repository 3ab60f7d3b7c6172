/*
 * Static bridge methods through which a script layer reaches platform services: each takes an args
 * object and a ret object, reads its inputs with the JSONObject getters (which throw JSONException
 * on a missing or mistyped key), and answers by writing into ret. Work that outlives the call, the
 * big download and the GPS position, answers instead through SdkHelper.callbackLua events and
 * leaves ret untouched. State kept between calls sits in the activity's mGameState map, shared by
 * setGameStateVal, getGameStateVal and getOpenUrl. staticCall opens the rest of the app to the
 * script by invoking any public static method found through reflection.
 */
package com.common.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.common.tools.LogTools;
import com.common.tools.NETUtil;
import com.common.tools.SdkHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; the only field is the static location listener used by getGpsPos.
 */
@SuppressLint("NewApi")
public final class CommonExport {

	// 返回参数
	public static void echo(JSONObject args, JSONObject ret) throws Exception {
		// The argument object itself is nested under result, so the caller gets its own arguments
		// back unchanged.
		ret.put("result", args);
	}

	// 下载大文件
	public static void downloadBigFile(JSONObject args, JSONObject ret) throws Exception {
		Log.e("hjx", "downloadBigFile");
		// All four keys are required; a missing one throws here, before any thread starts, so the
		// error reaches the caller directly rather than through a callback.
		final String httpUrl = args.getString("url");
		final String saveFile = args.getString("saveFile");
		final int sleepTime = args.getInt("sleepTime");
		final int notifyStep = args.getInt("notifyStep");
		// The transfer runs on a new thread so this call returns at once; ret is never written,
		// and progress, completion and failure arrive only as the three onDownloadBigFile events.
		new Thread(new Runnable() {
			public void run() {
				URL url;
				try {
					Log.e("hjx", "startThread");
					url = new URL(httpUrl);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(5000);
					// Only status 200 starts the transfer; any other code, including 206 or a
					// redirect status, becomes an onDownloadBigFileError whose error is the code
					// as a string.
					if (connection.getResponseCode() == 200) {
						Log.e("hjx", "startDown");
						InputStream inputStream = connection.getInputStream();
						// getContentLength gives -1 when the server sends no length, so lenAll can
						// be -1 in every event while lenCur still counts real bytes.
						int lengthAll = connection.getContentLength();
						int lengthCur = 0;

						if (inputStream != null) {
							File file = new File(saveFile);
							FileOutputStream fileOutputStream = new FileOutputStream(file);
							byte[] buffer = new byte[1024]; // 1KB buffer
							int length;
							int iStep = 0;
							// notifyStep counts reads, not bytes, and each read yields at most
							// 1024 bytes. With notifyStep 100, an event goes out after every 100
							// reads (at most about 100 KB) and the thread first sleeps sleepTime
							// ms, which also throttles the download. A notifyStep of 0 or less
							// fires on every read.
							while ((length = inputStream.read(buffer)) != -1) {
								lengthCur += length;
								fileOutputStream.write(buffer, 0, length);
								iStep++;
								if (iStep >= notifyStep) {
									iStep = 0;
									Thread.sleep(sleepTime);
									Log.e("hjx", "lenCur" + lengthCur);
									JSONObject result = new JSONObject();
									result.put("lenAll", lengthAll);
									result.put("lenCur", lengthCur);
									SdkHelper.callbackLua("onDownloadBigFilePart", result);
								}
							}

							fileOutputStream.close();
							fileOutputStream.flush();
							// The finish event carries the same two fields as the progress events,
							// with lenCur the total number of bytes written to saveFile.
							JSONObject result = new JSONObject();
							result.put("lenAll", lengthAll);
							result.put("lenCur", lengthCur);
							SdkHelper.callbackLua("onDownloadBigFileFinish", result);
						}
						inputStream.close();
					} else {
						Log.e("hjx", "connection.getResponseCode()" + connection.getResponseCode());
						JSONObject result = new JSONObject();
						try {
							result.put("error", "" + connection.getResponseCode());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						SdkHelper.callbackLua("onDownloadBigFileError", result);
					}
				} catch (MalformedURLException e) {
					Log.e("hjx", "MalformedURLException");
					e.printStackTrace();
					JSONObject result = new JSONObject();
					try {
						result.put("error", e.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					SdkHelper.callbackLua("onDownloadBigFileError", result);
				} catch (IOException e) {
					Log.e("hjx", "IOException");
					e.printStackTrace();
					JSONObject result = new JSONObject();
					try {
						result.put("error", e.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					SdkHelper.callbackLua("onDownloadBigFileError", result);
				} catch (Exception e) {
					Log.e("hjx", "Exception");
					e.printStackTrace();
					JSONObject result = new JSONObject();
					try {
						result.put("error", e.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					SdkHelper.callbackLua("onDownloadBigFileError", result);
				}
			}
		}).start();
	}

	// 安装apk
	public static void installApk(JSONObject args, JSONObject ret) throws Exception {
		// The path is turned into a file Uri and opened with the package-archive MIME type;
		// FLAG_ACTIVITY_NEW_TASK starts the installer as its own task.
		String fileName = args.getString("fileName");
		File file = new File(fileName);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		SdkHelper.getActivity().startActivity(intent);
	}

	//复制字符串到剪切板
	public static void copyString(JSONObject args, JSONObject ret) throws Exception {
		String copy_str = args.getString("copy_str");
		ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// "Copied Text" is only the clip's label; the copied content is copy_str.
		ClipData clip = ClipData.newPlainText("Copied Text", copy_str);
		clipboard.setPrimaryClip(clip);
	}
	
	//设置全局变量
	public static void setGameStateVal(JSONObject args, JSONObject ret) throws Exception {
		String key= args.getString("key");
		String val= args.getString("val");
		// Values are stored as strings; a later set with the same key replaces the earlier value.
		SdkHelper.getActivity().mGameState.put(key, val);
	}
		
	//读取全局变量
	public static void getGameStateVal(JSONObject args, JSONObject ret) throws Exception {
		String key= args.getString("key");
		// An absent key yields null, and JSONObject.put with a null value removes the key, so ret
		// then has no val entry rather than a null one.
		Object val=SdkHelper.getActivity().mGameState.get(key);
		ret.put("val", val);
	}
	
	//获取打开的URL
	public static void getOpenUrl(JSONObject args, JSONObject ret) throws Exception {
		// The stored URL is read and then cleared, so each opened URL is handed out once; a second
		// call finds null and leaves ret without a url key.
		Object url=SdkHelper.getActivity().mGameState.get("openUrl");
		SdkHelper.getActivity().mGameState.put("openUrl", null);
		ret.put("url", url);
	}
	
	// 网络是否联网
	public static void isNetworkAvailable(JSONObject args, JSONObject ret) throws Exception {
		ret.put("result", NETUtil.isNetworkAvailable(Cocos2dxActivity.getContext()));
	}

	// 是否wifi联网
	public static void isWifi(JSONObject args, JSONObject ret) throws Exception {
		ret.put("result", NETUtil.isWifi(Cocos2dxActivity.getContext()));
	}

	public static void restartApplication(JSONObject args, JSONObject ret) throws Exception {
		Cocos2dxActivity activity = SdkHelper.getActivity();
		// The launch intent of this app's own package restarts its entry activity;
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above it in the task.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	//sha加密
	public static void sha1(JSONObject args, JSONObject ret) throws Exception {
		// Returns the SHA-1 digest of input as 40 lowercase hex characters.
		ret.put("result", CommonExport.Encrypt(args.getString("input"), "SHA-1"));
	}

	/**
	 * Hashes the string's default-charset bytes with the named MessageDigest algorithm and
	 * hex-encodes the digest. An unknown algorithm name is only printed, and the method then
	 * returns null, so callers must expect null.
	 */
	public static String Encrypt(String strSrc, String encName) {
		MessageDigest md = null;
		String strDes = null;

		byte[] bt = strSrc.getBytes();
		try {
			md = MessageDigest.getInstance(encName);
			md.update(bt);
			strDes = bytes2Hex(md.digest()); // to HexString
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return strDes;
	}

	/**
	 * Masking with 0xFF turns each signed byte into 0 to 255 before conversion. toHexString drops
	 * leading zeros, so single digits are padded: byte 10 gives "a", padded to "0a", and byte -1
	 * gives 255, which is "ff". An empty array yields an empty string.
	 */
	public static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1)
				des += "0";
			des += tmp;
		}
		return des;
	}

	// 退出程序
	public static void exit(JSONObject args, JSONObject ret) throws Exception {
		// finish alone would leave the process running; killing it right after ends the whole app,
		// so nothing in ret ever reaches the caller.
		SdkHelper.getActivity().finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	//隐藏虚拟按钮
	public static void hideSystemUI(JSONObject args, JSONObject ret) throws Exception {
		SdkHelper.getActivity().hideSystemUI();
	}

	//震动
	public static void vibrate(JSONObject args, JSONObject ret) throws Exception {
		Vibrator vibrator = (Vibrator) SdkHelper.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		// Android reads the pattern as alternating off and on times starting with off, so
		// stopTimeMS is the delay before vibrating and starTimeMS is the vibration length. count
		// is passed as the repeat index: -1 plays the pattern once, and 0 repeats it from the
		// start until cancelled.
		long[] pattern = {args.getInt("stopTimeMS"), args.getInt("starTimeMS")};
		vibrator.vibrate(pattern, args.getInt("count"));
	}

	//获取相机存储路径
	public static void getCameraDir(JSONObject args, JSONObject ret) throws Exception {
		// Returns the shared DCIM directory path without checking that it exists.
		String dir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getAbsolutePath();
		ret.put("result", dir);
	}
	
	//获取存储路径
	public static void getPublicDir(JSONObject args, JSONObject ret) throws Exception {
		String sTag = args.getString("tag");
		// tag is passed straight through as the public directory type, so it should be one of the
		// Environment.DIRECTORY_ values.
		String dir = Environment.getExternalStoragePublicDirectory(sTag).getAbsolutePath();
		ret.put("result", dir);
	}
	
	
	
	//获取存储路径
	public static void getExternalStorageDirectory(JSONObject args, JSONObject ret) throws Exception {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
		ret.put("result", dir);
	}

	// 通知新图片更新
	public static void notifyUpdatePic(JSONObject args, JSONObject ret) throws Exception {
		Activity act = SdkHelper.getActivity();
		String sFile = args.getString("file");
		// The media scanner broadcast makes the file at sFile visible to gallery and media apps.
		act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(sFile))));
	}
	
	//截屏
	public static void saveScreen(JSONObject args, JSONObject ret) throws Exception {
		Activity act = SdkHelper.getActivity();
		int iWidth = act.getWindow().getDecorView().getRootView().getWidth();
		int iHeight = act.getWindow().getDecorView().getRootView().getHeight();
		Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
		// The root decor view's drawing cache supplies the screenshot bitmap of the whole window.
		View view = act.getWindow().getDecorView().getRootView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		// Shots go into an mjpic folder under the external storage root, named by the current time
		// in milliseconds; mkdir creates only that last folder level.
		File appDir = new File(Environment.getExternalStorageDirectory(), "mjpic");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG at quality 100, the highest the encoder accepts.
			b1.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ret.put("error", e.toString());
			return;
		} catch (IOException e) {
			e.printStackTrace();
			ret.put("error", e.toString());
			return;
		}
		try {
			// Also copies the image into MediaStore; failure here is only printed, and the scan
			// broadcast below still runs for the file already on disk.
			MediaStore.Images.Media.insertImage(act.getContentResolver(), file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	//打开URL
	public static void openURL(JSONObject args, JSONObject ret) throws Exception {
		String url = args.getString("url");
		// If no app can handle the Uri, startActivity throws ActivityNotFoundException, which
		// propagates to the caller.
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		SdkHelper.getActivity().startActivity(it);
	}

	/**
	 * Resolves args.params into Java values, then invokes className.fnName statically and returns
	 * its result under result, or an error string. The literal "getActivity()" becomes the
	 * activity, "enum <class>.<constant>" becomes that enum constant, and any other value passes
	 * through as the JSON type the parser produced.
	 */
	public static void staticCall(JSONObject args, JSONObject ret) throws Exception {
		String className = args.getString("className");
		String fnName = args.getString("fnName");
		JSONArray params = args.getJSONArray("params");

		Object[] arr = new Object[params.length()];
		int i;
		for (i = 0; i < params.length(); i++) {
			Object v = params.get(i);

			if (v instanceof String && ((String) v).equals("getActivity()")) {
				arr[i] = SdkHelper.getActivity();
			} else if (v instanceof String && ((String) v).startsWith("enum ")) {
				// Example: "enum com.x.Color.RED" leaves "com.x.Color.RED", which splits into four
				// parts; the first three rebuild clsname "com.x.Color" and value becomes "RED".
				// With no dot at all, clsname stays empty and substring(0, -1) throws.
				String getparam = ((String) v).substring(5);
				String clsname = "";
				String[] strArray = getparam.split("\\.");
				int j;
				for (j = 0; j < strArray.length - 1; j++) {
					clsname += (strArray[j] + ".");
				}
				clsname = clsname.substring(0, clsname.length() - 1);
				String value = getparam.substring(clsname.length() + 1);
				Class<?> cls = Class.forName(clsname);
				Object[] obj = cls.getEnumConstants();
				for (j = 0; j < obj.length; j++) {
					// Constants are matched by toString; if none matches, arr[i] stays null.
					if (obj[j].toString().equals(value))
						arr[i] = obj[j];
				}
			} else {
				arr[i] = v;
			}
		}

		String sError = "";
		boolean hasRun = false;
		
		// getMethods lists public methods including inherited ones, in no fixed order, and
		// candidates match only by name and parameter count. If one throws, for example on
		// mismatched argument types or because it is not static, the next candidate is tried;
		// sError keeps only the last failure.
		Method[] methods = Class.forName(className).getMethods();
		for (i = 0; i < methods.length; i++) {
			Method m = methods[i];
			if (m.getName().equals(fnName) && m.getParameterTypes().length == params.length() && !hasRun) {
				try {
					LogTools.logClient("调用静态方法 staticCall");
					Object result = m.invoke(null, arr);
					hasRun = true;
					// A void method returns null, which removes the key, so ret then has neither
					// result nor error.
					ret.put("result", result);
				} catch (Exception e) {
					sError = SdkHelper.getErrorMsg(e);
				}
			}
		}

		if (!hasRun) {
			ret.put("error", "not find method or invoke error: " + className + "." + fnName + ", " + sError);
		}
	}

	public static void getAndroidID(JSONObject args, JSONObject ret) throws Exception {
		String android_id = "a";
		TelephonyManager tm = (TelephonyManager) SdkHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String DEVICE_ID = tm.getDeviceId();
		String ANDROID_ID = Settings.Secure.getString(SdkHelper.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		String SerialNumber = android.os.Build.SERIAL;// 序列号
		String Fingerprint = android.os.Build.FINGERPRINT;
		WifiManager wm = (WifiManager) SdkHelper.getActivity().getSystemService(Context.WIFI_SERVICE);
		String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		// The identifiers are joined with their label text after a leading "a"; any null value
		// appears as the text "null". getDeviceId needs the phone-state permission and throws
		// SecurityException without it.
		android_id = android_id + "DEVICE_ID" + DEVICE_ID + "ANDROID_ID" + ANDROID_ID + "SerialNumber" + SerialNumber + "Fingerprint" + Fingerprint + "m_szWLANMAC" + m_szWLANMAC;
		ret.put("android_id", android_id);
	}

	public static void getPackageInfo(JSONObject args, JSONObject ret) throws Exception {
		String pkName = SdkHelper.getActivity().getPackageName();
		PackageManager pm = SdkHelper.getContext().getPackageManager();
		PackageInfo pi = pm.getPackageInfo(SdkHelper.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
		String versionName = pi.versionName;
		int versionCode = pi.versionCode;
		// loadLabel gives the app's display name from its manifest label.
		String appName = pi.applicationInfo.loadLabel(pm).toString();
		ret.put("packageName", pkName);
		ret.put("versionName", versionName);
		ret.put("versionCode", versionCode);
		ret.put("appName", appName);
	}

	public static void isOpenGps(JSONObject args, JSONObject ret) throws Exception {
		int isOpen = 0;
		LocationManager locationManager = (LocationManager) SdkHelper.getActivity().getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Reports 1 when either the GPS or the network provider is enabled, else 0, as an int
		// rather than a boolean.
		if (gps || network) {
			isOpen = 1;
		}
		Log.e("cocos", "isOpen" + isOpen);
	    ret.put("isGpsOpen", isOpen);
	}
	
	public static void askOpenGps(JSONObject args, JSONObject ret) throws Exception {
		// The dialog is built on SdkHelper.getContext(); the confirm button opens the system
		// location settings with request code 0, and the neutral button only dismisses.
		AlertDialog.Builder dialog = new AlertDialog.Builder(SdkHelper.getContext());  
		dialog.setMessage("请打开GPS");  
		dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface arg0, int arg1) {  
                // 转到手机设置界面，用户设置GPS  
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
                SdkHelper.getActivity().startActivityForResult(intent, 0); // 设置完成后返回到原来的界面  
            }  
        });  
		dialog.setNeutralButton("取消",new DialogInterface.OnClickListener() {   
            @Override  
            public void onClick(DialogInterface arg0, int arg1) {  
                arg0.dismiss();  
            }  
		});  
		dialog.show();  
	}
	  
	public static final void openGps(Context context) {  
		Intent GPSIntent = new Intent();  
        GPSIntent.setClassName("com.android.settings","com.android.settings.widget.SettingsAppWidgetProvider");  
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");  
        GPSIntent.setData(Uri.parse("custom:3"));  
        try {
        	// The intent is wrapped in a PendingIntent and sent at once as a broadcast; a
        	// CanceledException is only printed.
        	PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Shared by the single-update requests in getGpsPos; every callback only logs, so no fix it
	 * receives is stored or returned.
	 */
	public static LocationListener locationListener = new LocationListener() {  
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数  
        @Override  
        public void onStatusChanged(String provider, int status, Bundle arg2) {
        	Log.e("cocos",provider);
        	Log.e("cocos","288");
        }
  
        // Provider被enable时触发此函数，比如GPS被打开  
        @Override  
        public void onProviderEnabled(String provider) {
        	Log.e("cocos","298" + provider);
        }
  
        // Provider被disable时触发此函数，比如GPS被关闭  
        @Override  
        public void onProviderDisabled(String provider) {
        	Log.e("cocos",provider);
        	Log.e("cocos","329");
        }  
  
        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发  
        @Override 
        public void onLocationChanged(Location location) {
        	Log.e("cocos",""+location.getLatitude() + location.getLongitude());

        	Log.e("cocos","335");
        }
    };  
      
	
	/**
	 * Answers through the onGetGpsPos event, never through ret. The position comes from the cached
	 * last known fix of the preferred provider, GPS first, then network, read synchronously. The
	 * single-update requests only reach the logging listener, so a fresh fix is not what this call
	 * returns.
	 */
	public static void getGpsPos(JSONObject args, JSONObject ret) throws Exception {
		Log.e("cocos","341");
		double[] arr = {0.0, 0.0};
	    String locationProvider = null;
	    //获取地理位置管理器
	    LocationManager locationManager = (LocationManager) SdkHelper.getActivity().getSystemService(Context.LOCATION_SERVICE);
	    //获取所有位置提供器
	    List<String> providers = locationManager.getAllProviders();
	    // getAllProviders includes disabled providers, so the chosen provider may be off, in which
	    // case it has no last fix.
	    if (providers.contains(LocationManager.GPS_PROVIDER)) {
	        //如果是GPS
	        locationProvider = LocationManager.GPS_PROVIDER;
	    } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
	    	//如果是Network
	        locationProvider = LocationManager.NETWORK_PROVIDER;
	    }else {
	    	Log.e("cocos","358");
	    }
	    // Each provider that the device has is asked for one fix; the listener is then dropped.
	    if (providers.contains(LocationManager.GPS_PROVIDER)) {
	        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
	    }
	    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
	        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
	    }
	    
	    Location location = locationProvider == null ? null : locationManager.getLastKnownLocation(locationProvider);
	    if (location != null) {
	    	arr[0] = location.getLatitude();
	    	arr[1] = location.getLongitude();
	    } else {
	    	Log.e("cocos","261");
	    }
	    // Without a provider or a cached fix, both fields report 0.0.
	    JSONObject obj = new JSONObject();
	    obj.put("longitude", arr[1]);
	    obj.put("latitude", arr[0]);
	    SdkHelper.callbackLua("onGetGpsPos", obj);
	}
	
}
