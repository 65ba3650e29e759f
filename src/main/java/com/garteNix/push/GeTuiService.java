package com.garteNix.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service the push SDK is started with (BaseApplication); it needs its manifest entry.
 */
public class GeTuiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
