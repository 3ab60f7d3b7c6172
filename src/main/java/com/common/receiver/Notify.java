/*
 * Schedules and cancels delayed local notifications. openNotify sets a one-shot wake-up alarm that
 * broadcasts to NotifyReceiver after _time seconds, carrying the title, content, activity class
 * name and icon. closeNotify cancels it by rebuilding a matching PendingIntent with the same _id.
 */
package com.common.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.common.tools.LogTools;
import com.common.tools.SdkHelper;

public class Notify {

	
	public static void openNotify(int _id,String title,String content,int _time){
		Intent i=new Intent();
		// Class.toString() yields "class com.x.Main", and dropping five characters leaves "
		// com.x.Main"; NotifyReceiver trims the leading space.
		String _cls=SdkHelper.getActivity().getClass().toString().substring(5);
		LogTools.logClient("Notify clsname"+_cls);
    	int iconId=SdkHelper.getContext().getResources().getIdentifier("icon", "drawable",SdkHelper.getContext().getPackageName());
    	i.putExtra("_id", _id);
    	i.putExtra("title", title);
    	i.putExtra("content", content);
    	i.putExtra("clsname",_cls);
    	i.putExtra("icon", iconId);
    	i.setClass(SdkHelper.getContext(), NotifyReceiver.class);
    	PendingIntent  p=PendingIntent.getBroadcast(SdkHelper.getContext(), _id, i, PendingIntent.FLAG_UPDATE_CURRENT);
    	AlarmManager alarmManager=(AlarmManager)SdkHelper.getContext().getSystemService(Context.ALARM_SERVICE);
    	// The long multiply avoids int overflow; for example, 90 seconds becomes 90000 ms. Reusing
    	// an _id replaces the earlier alarm and extras.
    	alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+_time*1000L, p); 
	}
	
	
	
	public static void closeNotify(int _id){
    	Intent i=new Intent();
    	i.putExtra("_id", _id);
    	i.setClass(SdkHelper.getContext(), NotifyReceiver.class);
    	// Extras don't count when PendingIntents are matched, so the same _id and receiver class
    	// are enough to find the alarm.
    	PendingIntent  p=PendingIntent.getBroadcast(SdkHelper.getContext(), _id, i, 0);
    	AlarmManager alarmManager=(AlarmManager)SdkHelper.getContext().getSystemService(Context.ALARM_SERVICE);
    	alarmManager.cancel(p); 
	}
	
}
