/*
 * Script-callable helpers that take a JSON args object and write results into ret. One echoes its
 * args back to the script, both as an event and as the return value. The other scans the installed
 * package list for a given package name and sets isHasWeiXin to 1 if found, else 0.
 */
package com.common.custom;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.tools.LogTools;
import com.common.tools.SdkHelper;

import java.util.List;

import org.json.JSONObject;

public final class Export {
	
	public static void test(final JSONObject args,JSONObject ret)throws Exception{
		SdkHelper.callbackLua("MsgBox", args);
		ret.put("result", args);
	}
	
	public static void isAndroidAppInstalled(final JSONObject args,JSONObject ret)throws Exception{
		String pageName = args.getString("pageName");
		// An empty name falls back to a fixed default package.
		if(pageName == null || pageName.isEmpty()) pageName = "com.tencent.mm";
		LogTools.logClient("weixin-------------pageName:" + pageName);
		PackageManager packageManager = SdkHelper.getContext().getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);   
		if(pinfo != null){   
			for(int i = 0; i < pinfo.size(); i++){   
				String pn = pinfo.get(i).packageName;  
				if (pn.equals(pageName)) {
					ret.put("isHasWeiXin", 1);
					return;
				}
			}   
		}
		ret.put("isHasWeiXin", 0);
	}
	
}
