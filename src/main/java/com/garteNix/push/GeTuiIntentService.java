/*
 * Receives callbacks from the push SDK's intent service. A registered client id is stored in
 * ApiConfig.clientId and announced over EventBus. Each pass-through payload is parsed from JSON
 * into a PushBean and acted on only when its clientId matches the stored one, so onReceiveClientId
 * must have run first. A match broadcasts "getui.push", sets ApiConfig.hasNewPush, vibrates and
 * posts a notification whose tap is delivered to NotificationReceiver, with the static mId giving
 * each notification its id.
 */
package com.garteNix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.common.okhttp.ApiConfig;
import com.common.utils.EmptyUtils;
import com.common.utils.LogUtils;
import com.common.utils.StringUtils;
import com.google.gson.Gson;
import com.garteNix.R;
import com.garteNix.event.EventMessage;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:个推消息接收 - 服务
 */

public class GeTuiIntentService extends GTIntentService {

    /**
     * Last notification id handed out, shared by every instance; it starts at 0, so the first
     * notification gets id 1, the next 2, and later notifications do not replace earlier ones
     * while the process lives.
     */
    private static int mId;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtils.logError("onReceiveClientId -> clientid = " + clientId);
        // Kept globally so onReceiveMessageData can compare each payload's clientId against it.
        ApiConfig.clientId = clientId;
        //注册后发送更新推送消息
        EventMessage update = new EventMessage("key_registered_push",null);
        EventBus.getDefault().post(update);

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // 获取透传消息
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload == null) { return; }

        // Decoded with the platform default charset.
        String data = new String(payload);
        // Gson returns null for an empty string and throws on malformed JSON; the null case is
        // filtered by the check below.
        PushBean pushBean = new Gson().fromJson(data, PushBean.class);
        System.out.println("data-------->"+data);
        //消息与当前客户端clientId一致 , 推送
        if (EmptyUtils.isNotEmpty(pushBean) && StringUtils.isNonEmptyAndEqual(ApiConfig.clientId, pushBean.getClientId())) {
            //标记有新推送消息,发送广播更新UI
            Intent intent = new Intent("getui.push");
            // The extra is only a boolean flag, so receivers of this broadcast get no message
            // content from it.
            intent.putExtra("PushBean", true);
            context.sendBroadcast(intent);
            // Nothing in this class clears the flag; it stays set for other code to read.
            ApiConfig.hasNewPush = true;
            //手机震动
            vibrate();
            //通知栏消息推送
            showNotification(pushBean);
        }
    }

    /**
     * 创建通知通栏消息推送
     */
    private void showNotification(PushBean pushBean) {
        if (EmptyUtils.isEmpty(pushBean)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //将 Builder 生成实际的通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        //点击通知后启动意图
        Intent intent = new Intent(this, NotificationReceiver.class);
        // PushBean implements Serializable, which is what lets it travel as an intent extra to
        // NotificationReceiver.
        intent.putExtra("PushBeanIntent", pushBean);
        // The request code is the id this notification gets below, so each notification keeps its
        // own PendingIntent and delivers its own PushBean.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, mId + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A null title or content is turned into an empty string before it reaches the builder.
        builder.setContentTitle(StringUtils.nullToEmpty(pushBean.getTitle()))      //设置通知标题
                .setContentText(StringUtils.nullToEmpty(pushBean.getContent()))    //设置通知内容
                .setWhen(System.currentTimeMillis())                  //设置通知被创建的时间
                .setAutoCancel(true)                                  //设置点击后取消通知
                .setContentIntent(pendingIntent)                      //设置点击意图
                .setDefaults(Notification.DEFAULT_SOUND |
                        Notification.DEFAULT_VIBRATE)                //设置消息声音/震动
                .setSmallIcon(R.mipmap.icon_app);          //设置通知的小图标

        //创建构建的通知对象,并显示通知
        mId += 1;
        Log.e("ltx", "mId=" + mId);
        Notification notification = builder.build();
        // mId now equals the request code used above: from mId 3 the PendingIntent got request
        // code 4, mId became 4, and notify uses id 4.
        notificationManager.notify(mId, notification);
    }

    /**
     * 手机震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // This runs in addition to the builder's DEFAULT_VIBRATE, which applies when the
        // notification is posted.
        vibrator.vibrate(200);          //震动200ms
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

}
