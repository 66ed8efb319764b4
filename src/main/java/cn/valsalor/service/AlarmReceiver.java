/*
 * Turns each received broadcast into a single tap-to-dismiss notification whose tap opens the
 * welcome screen.
 */
package cn.valsalor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.valsalor.R;
import cn.valsalor.WelcomeActivity;

/**
 * 每日学习提醒：闹钟到时发出通知，点击打开应用
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, WelcomeActivity.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("该学习啦，今天的练习还在等着你！")
				.setContentIntent(contentIntent).setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id of 1 means a later alarm replaces a notification that is still showing
		// instead of adding a second one.
		manager.notify(1, notification);
	}
}
