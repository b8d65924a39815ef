package com.torravel.tian.recordfarming.weatherinfo;

import com.torravel.tian.citypicker.data.CityDataHelper;
import com.torravel.tian.util.LocationHelper;

import java.lang.reflect.Field;

/** Clears the weather side's static holders, which would otherwise keep the previous test's application. */
public final class WeatherTestSupport {
    private WeatherTestSupport() {
    }

    public static void reset() throws Exception {
        set(CityDataHelper.class, "instance", null);
        set(CityDataHelper.class, "appContext", null);
        set(LocationHelper.class, "baiduClient", null);
        set(LocationHelper.class, "baiduListener", null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
