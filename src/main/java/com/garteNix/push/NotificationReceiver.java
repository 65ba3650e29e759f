/*
 * Handles a tap on a push notification. If notifications are enabled for the app's channel, it
 * starts MainActivity as a launcher entry carrying a marker extra; otherwise it opens the
 * notification settings. The PushBean extra put in by GeTuiIntentService is not read here.
 */
package com.garteNix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.common.utils.NotificationUtils;
import com.garteNix.ui.common.MainActivity;

/**
 * 功能描述:通知消息接收广播
 */

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("ltx","push----->");
        if ((NotificationUtils.isNotificationEnabled(context,NotificationUtils.getChannel()))){
            //启动MainActivity
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.setClass(context, MainActivity.class);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed to start an activity from a receiver's context;
            // RESET_TASK_IF_NEEDED makes the launch behave like a launcher tap on an existing
            // task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle notificationBundle = new Bundle();
            // Key and value are the same string, so only the key's presence marks the launch as
            // coming from a notification.
            notificationBundle.putSerializable("KEY_PUSH_NEW_MESSAGE", "KEY_PUSH_NEW_MESSAGE");
            launchIntent.putExtras(notificationBundle);
            context.startActivity(launchIntent);
        }else {
            NotificationUtils.openNotificationSettings(context);
        }
    }
}
