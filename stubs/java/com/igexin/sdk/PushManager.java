package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the push SDK's entry point (com.igexin.sdk.PushManager), which is not served by any
 * registry. There is no push channel: it keeps the push service and the intent service that the
 * app gives it, and a test or a run hands a client id or a transmitted message to the registered
 * intent service through deliverClientId / deliverMessage, so that the app's own push code runs.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> serviceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean running;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push: records and starts the app's push service. */
    public void initialize(Context context, Class<?> userServiceClass) {
        serviceClass = userServiceClass;
        running = true;
        context.startService(new Intent(context, userServiceClass));
    }

    /** Keeps the app's intent service, which receives the client id and the messages. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }

    /** Stops the push: the push service is stopped and nothing more is delivered until initialize. */
    public void stopService(Context context) {
        running = false;
        if (serviceClass != null) {
            context.stopService(new Intent(context, serviceClass));
        }
    }

    /**
     * Hands the registered intent service a client id, as the push channel does once the device is
     * registered. Returns false (and delivers nothing) when the push is not running or no intent
     * service is registered.
     */
    public static boolean deliverClientId(Context context, String clientId) {
        GTIntentService service = INSTANCE.createIntentService(context);
        if (service == null) {
            return false;
        }
        service.onReceiveClientId(context, clientId);
        service.onDestroy();
        return true;
    }

    /**
     * Hands the registered intent service a transmitted message with this payload. Returns false
     * (and delivers nothing) when the push is not running or no intent service is registered.
     */
    public static boolean deliverMessage(Context context, byte[] payload) {
        GTIntentService service = INSTANCE.createIntentService(context);
        if (service == null) {
            return false;
        }
        service.onReceiveMessageData(context, new GTTransmitMessage(payload));
        service.onDestroy();
        return true;
    }

    private GTIntentService createIntentService(Context context) {
        if (!running || intentServiceClass == null) {
            return null;
        }
        try {
            GTIntentService service = intentServiceClass.getDeclaredConstructor().newInstance();
            service.attach(context.getApplicationContext());
            service.onCreate();
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + intentServiceClass.getName(), e);
        }
    }
}
