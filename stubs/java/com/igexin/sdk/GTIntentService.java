package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the push SDK's intent service (com.igexin.sdk.GTIntentService), which is not served
 * by any registry. The app subclasses it and registers the subclass with
 * PushManager.registerPushIntentService; PushManager creates an instance and calls these callbacks
 * when a client id or a transmitted message is delivered to it.
 */
public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives an instance created by PushManager its base context, as the system does for a service. */
    void attach(Context base) {
        attachBaseContext(base);
    }
}
