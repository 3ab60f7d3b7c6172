/*
 * Wraps Android toasts and error-level logcat output behind the single static switch isShow: each
 * method returns without doing anything while it is false, and otherwise shows or logs the message
 * under its own fixed tag.
 */
package com.common.tools;

import android.util.Log;
import android.widget.Toast;

public class LogTools
{
	public static boolean isShow = true;
	
	public static void showToast(String msg)
	{
		if (!isShow)
		{
			return;
		}
		
		Toast.makeText(SdkHelper.getContext(), msg, Toast.LENGTH_LONG).show();
	}
	
	public static void logClient(String msg)
	{
		if (!isShow)
		{
			return;
		}
		
		Log.e("cocosClient", msg);
	}
	
	public static void logLin(String msg)
	{
		if (!isShow)
		{
			return;
		}
		
		Log.e("cocosLin", msg);
	}

	public static void logUC(String msg) {
		if (!isShow)
		{
			return;
		}

		Log.e("cocosUCGameSdk", msg);
	}
}
