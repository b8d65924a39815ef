package com.torravel.tian.util;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric creates the application once per test in one JVM; on a device it is created once per
 * process. EventBus's default instance is static, so it is cleared before the app installs its own.
 */
public class TestApplicationController extends ApplicationController {
    @Override
    public void onCreate() {
        try {
            Field f = EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
