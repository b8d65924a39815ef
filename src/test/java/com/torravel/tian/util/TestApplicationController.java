package com.torravel.tian.util;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric creates the application once per test in one JVM; on a device it is created once per
 * process. EventBus's default instance is static, so it is cleared before the app installs its own; so
 * are the weather side's holders of the application's city database and location client.
 */
public class TestApplicationController extends ApplicationController {
    @Override
    public void onCreate() {
        try {
            Field f = EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
            for (String[] holder : new String[][]{{"com.torravel.tian.citypicker.data.CityDataHelper", "instance"},
                    {"com.torravel.tian.util.LocationHelper", "baiduClient"}}) {
                Field h = Class.forName(holder[0]).getDeclaredField(holder[1]);
                h.setAccessible(true);
                h.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
