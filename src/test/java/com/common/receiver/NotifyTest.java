/*
 * Exercises Notify's openNotify and closeNotify through the bridge's staticCall, which takes a
 * class name, a method name and a params array. openNotify schedules an alarm; when the alarm
 * fires, it posts a notification whose tap intent opens AppActivity. The id in params becomes the
 * alarm PendingIntent's request code, so closeNotify cancels the alarm for one id and leaves the
 * others.
 */
package com.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galmevex.CrayonShinchan.nearme.gamecenter.AppActivity;
import com.galmevex.CrayonShinchan.nearme.gamecenter.GameHost;
import com.galmevex.CrayonShinchan.nearme.gamecenter.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotifyTest extends GameHost {

    /**
     * The params are the id 7, the title, the text and 60, a delay in seconds, as the 60_000 ms
     * check below shows.
     */
    private static final String OPEN = "{\"className\":\"com.common.receiver.Notify\",\"fnName\":\"openNotify\",\"params\":[7,\"Energy\",\"Full again\",60]}";

    @Test
    public void alarmPostsANotificationThatOpensTheGame() throws Exception {
        launch();
        long now = System.currentTimeMillis();
        call("staticCall", OPEN);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A 60 s delay puts the trigger at now plus 60 000 ms; the 5 000 ms slack covers the time
        // between reading the clock and scheduling.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 60_000) < 5_000);
        // Firing runs the receiver, and idle lets the work it posts finish before the notification
        // manager is read.
        alarms.fireAlarm(alarm);
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Energy", shadowOf(notification).getContentTitle());
        assertEquals("Full again", shadowOf(notification).getContentText());
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void closeNotifyCancelsTheAlarmWithThatId() throws Exception {
        launch();
        call("staticCall", OPEN);
        // A second alarm with id 8, so that closing id 7 can be shown to leave the other one.
        call("staticCall", OPEN.replace("[7,", "[8,"));
        call("staticCall", "{\"className\":\"com.common.receiver.Notify\",\"fnName\":\"closeNotify\",\"params\":[7]}");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Only the alarm with request code 8 is left; getNextScheduledAlarm also removes it, so
        // there is nothing left to peek at afterwards.
        assertEquals(8, shadowOf(alarms.getNextScheduledAlarm().operation).getRequestCode());
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
