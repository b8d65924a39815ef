/*
 * Starts LocateService for any broadcast it receives, ignoring the intent's action and extras.
 */
package com.torravel.tian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torravel.tian.util.LocateService;

/**
 * 收到广播后启动定位服务
 */
public class LocationRefreshReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // If the service is already running, this delivers another start command to it instead of
        // creating a second instance.
        context.startService(new Intent(context, LocateService.class));
    }
}
