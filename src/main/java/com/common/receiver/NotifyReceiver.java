/*
 * Turns the alarm broadcast from Notify into a system notification. It reads the title, content
 * and icon from the extras and tries to load the activity class named in clsname, so that tapping
 * opens that activity. If the class cannot be loaded, an empty intent is used instead.
 */
package com.common.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.tools.LogTools;

@SuppressLint("NewApi")
public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	 NotificationManager mn=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
    	 Notification.Builder builder=new Notification.Builder(context);  
    	 
    	 Intent notificationIntent = null;
	     Class<?> cls = null;
	     // trim() removes the leading space left by Notify's class-name substring.
	     String clsname = intent.getStringExtra("clsname").trim();
	    	try {
	    	 	cls = Class.forName(clsname);
	    	 	LogTools.logClient("NotifyReceiver clsname = 1" +clsname); 
	    	 	LogTools.logClient("Class.forName" + cls.toString());
			} catch (Exception e) {
				LogTools.logClient("error = " + e.toString());
			}
	        if (cls != null){
	        	notificationIntent = new Intent(context, cls);
	        	LogTools.logClient("NotifyReceiver cls = " + cls.toString());
	        }
	        else{
	        	 notificationIntent = new Intent();
	        }
	     
	     PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
	                notificationIntent, 0);
	     builder.setContentIntent(contentIntent);
	     builder.setSmallIcon(intent.getIntExtra("icon", 0));
	     builder.setTicker( intent.getStringExtra("title"));
	     builder.setContentText(intent.getStringExtra("content"));
	     builder.setContentTitle(intent.getStringExtra("title"));
	     builder.setAutoCancel(true);
	     // DEFAULT_ALL turns on the default sound, vibration and lights.
	     builder.setDefaults(Notification.DEFAULT_ALL); 
	     Notification  n=builder.build() ;
	     // The id comes from the current time, so successive notifications usually don't replace
	     // each other.
	     mn.notify((int)System.currentTimeMillis(),n);
    }
}
