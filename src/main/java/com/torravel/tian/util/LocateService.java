package com.torravel.tian.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Locates once through LocationHelper (the Baidu client); the result reaches AppState and the
 * "location change" event as LocationHelper posts it. Started by LocationRefreshReceiver.
 */
public class LocateService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationHelper.startBaiduLocation(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
